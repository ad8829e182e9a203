/*
 * Holds six view references of the trial screen. No lookup happens here, so the caller finds each
 * view and passes it in field order.
 */
package app.ui.binding;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;

/**
 * The views of the trial screen, bound by TrialWorksActivity.
 */
public final class TrialWorksViews {
    public final RelativeLayout rootView;
    public final RelativeLayout backRl;
    public final CardView buy;
    public final TextView dateTe;
    public final TextView freeYear3day;
    public final CheckBox remind;

    /**
     * Only assigns. dateTe and freeYear3day are both TextViews, so swapping their arguments would
     * compile unnoticed.
     */
    public TrialWorksViews(RelativeLayout rootView, RelativeLayout backRl, CardView buy,
            TextView dateTe, TextView freeYear3day, CheckBox remind) {
        this.rootView = rootView;
        this.backRl = backRl;
        this.buy = buy;
        this.dateTe = dateTe;
        this.freeYear3day = freeYear3day;
        this.remind = remind;
    }
}

