/*
 * Holds the seventeen view references of the lifetime Gold screen in public final fields. It
 * inflates and looks up nothing, so the caller supplies every view.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;

/**
 * The views of the lifetime-Gold screen (lifttimegold), bound by LifeTimeGold.
 */
public final class ViewHolder {
    public final RelativeLayout rootView;
    public final RelativeLayout backRl;
    public final CardView buy;
    public final TextView buyTip;
    public final LinearLayout chahua;
    public final TextView click1;
    public final TextView click2;
    public final LinearLayout li3;
    public final LinearLayout liMoney;
    public final TextView lifetimeTitle;
    /**
     * moneyTv1 and oldmoneyTv1 are neighbouring TextViews in the constructor. A swap would compile
     * and put each price in the other's view.
     */
    public final TextView moneyTv1;
    public final TextView oldmoneyTv1;
    public final ImageView saveIv;
    public final TextView saveTv1;
    public final ScrollView srcollview;
    public final TextView summary;
    public final TextView title;

    /**
     * Parameters follow field order exactly. Most are TextViews or LinearLayouts, so the compiler
     * catches few misorderings; match each argument to its field by name.
     */
    public ViewHolder(RelativeLayout rootView, RelativeLayout backRl, CardView buy, TextView buyTip,
            LinearLayout chahua, TextView click1, TextView click2, LinearLayout li3,
            LinearLayout liMoney, TextView lifetimeTitle, TextView moneyTv1, TextView oldmoneyTv1,
            ImageView saveIv, TextView saveTv1, ScrollView srcollview, TextView summary,
            TextView title) {
        this.rootView = rootView;
        this.backRl = backRl;
        this.buy = buy;
        this.buyTip = buyTip;
        this.chahua = chahua;
        this.click1 = click1;
        this.click2 = click2;
        this.li3 = li3;
        this.liMoney = liMoney;
        this.lifetimeTitle = lifetimeTitle;
        this.moneyTv1 = moneyTv1;
        this.oldmoneyTv1 = oldmoneyTv1;
        this.saveIv = saveIv;
        this.saveTv1 = saveTv1;
        this.srcollview = srcollview;
        this.summary = summary;
        this.title = title;
    }
}

