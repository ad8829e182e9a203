/*
 * Immutable holder for the views of one screen layout. The constructor stores each of its 28 view
 * arguments in the public final field of the same name, and callers read the views straight from
 * those fields. Nothing is looked up or checked here, so the non-null promise of every @NonNull
 * rests on whoever calls the constructor.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * Views of the newcirclegold paywall layout. CircleGoldNew looks every one up and checks it before
 * building this holder, so none is null.
 */
public final class ActivityBinding {
    /**
     * The layout's root; its declared type is RelativeLayout, so a root of any other type cannot
     * be stored here.
     */
    @NonNull
    public final RelativeLayout rootView;

    /**
     * final fixes the reference after construction, but the view itself stays mutable, so callers
     * change its text, visibility or listeners through it.
     */
    @NonNull
    public final RelativeLayout backRl;

    @NonNull
    public final TextView buildTv1;

    @NonNull
    public final TextView buildTv2;

    @NonNull
    public final TextView buyTv;

    @NonNull
    public final RelativeLayout freetrialRl;

    @NonNull
    public final RelativeLayout lifeRl;

    @NonNull
    public final TextView moneyTv1;

    @NonNull
    public final TextView moneyTv2;

    @NonNull
    public final TextView moneyTv3;

    @NonNull
    public final RelativeLayout monthRl;

    @NonNull
    public final TextView oldmoneyTv1;

    @NonNull
    public final TextView oldmoneyTv2;

    @NonNull
    public final TextView oldmoneyTv3;

    @NonNull
    public final RecyclerView recyleview;

    @NonNull
    public final TextView saveTv1;

    @NonNull
    public final TextView saveTv2;

    @NonNull
    public final TextView saveTv3;

    @NonNull
    public final NestedScrollView scrollview;

    /**
     * This is the framework android.widget.Switch, so the view passed in must be that class or a
     * subclass.
     */
    @NonNull
    public final Switch switchBtn;

    @NonNull
    public final TextView termsTv;

    @NonNull
    public final TextView tipTv1;

    @NonNull
    public final RelativeLayout upgradeRl;

    /**
     * Typed as the androidx ViewPager, so only that class or a subclass can be stored here.
     */
    @NonNull
    public final ViewPager viewpage;

    @NonNull
    public final ImageView whichiv1;

    @NonNull
    public final ImageView whichiv2;

    @NonNull
    public final ImageView whichiv3;

    @NonNull
    public final RelativeLayout yearRl;

    /**
     * Parameters come in field order. Many share a type (TextView, RelativeLayout, ImageView), so
     * swapping two of the same type compiles without error and only shows at run time as the wrong
     * view.
     */
    public ActivityBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout backRl,
            @NonNull TextView buildTv1,
            @NonNull TextView buildTv2,
            @NonNull TextView buyTv,
            @NonNull RelativeLayout freetrialRl,
            @NonNull RelativeLayout lifeRl,
            @NonNull TextView moneyTv1,
            @NonNull TextView moneyTv2,
            @NonNull TextView moneyTv3,
            @NonNull RelativeLayout monthRl,
            @NonNull TextView oldmoneyTv1,
            @NonNull TextView oldmoneyTv2,
            @NonNull TextView oldmoneyTv3,
            @NonNull RecyclerView recyleview,
            @NonNull TextView saveTv1,
            @NonNull TextView saveTv2,
            @NonNull TextView saveTv3,
            @NonNull NestedScrollView scrollview,
            @NonNull Switch switchBtn,
            @NonNull TextView termsTv,
            @NonNull TextView tipTv1,
            @NonNull RelativeLayout upgradeRl,
            @NonNull ViewPager viewpage,
            @NonNull ImageView whichiv1,
            @NonNull ImageView whichiv2,
            @NonNull ImageView whichiv3,
            @NonNull RelativeLayout yearRl) {
        // These are plain assignments with no null checks; androidx @NonNull is read by tooling
        // such as lint and is not enforced at run time.
        this.rootView = rootView;
        this.backRl = backRl;
        this.buildTv1 = buildTv1;
        this.buildTv2 = buildTv2;
        this.buyTv = buyTv;
        this.freetrialRl = freetrialRl;
        this.lifeRl = lifeRl;
        this.moneyTv1 = moneyTv1;
        this.moneyTv2 = moneyTv2;
        this.moneyTv3 = moneyTv3;
        this.monthRl = monthRl;
        this.oldmoneyTv1 = oldmoneyTv1;
        this.oldmoneyTv2 = oldmoneyTv2;
        this.oldmoneyTv3 = oldmoneyTv3;
        this.recyleview = recyleview;
        this.saveTv1 = saveTv1;
        this.saveTv2 = saveTv2;
        this.saveTv3 = saveTv3;
        this.scrollview = scrollview;
        this.switchBtn = switchBtn;
        this.termsTv = termsTv;
        this.tipTv1 = tipTv1;
        this.upgradeRl = upgradeRl;
        this.viewpage = viewpage;
        this.whichiv1 = whichiv1;
        this.whichiv2 = whichiv2;
        this.whichiv3 = whichiv3;
        this.yearRl = yearRl;
    }
}
