/*
 * Holds fixed references to the views of the three-page offer dialog, so callers can reach them
 * without lookups. The constructor only stores what it is given: it inflates nothing, finds
 * nothing and checks nothing for null. Whoever builds it must already have found every view in the
 * inflated layout. All fields are public and final, so a binding always points at the views it was
 * built with.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.view.MarkerView;
import com.obrevio.melleria.view.StackCardContainer;

/**
 * The views of the limited-time offer dialog (limitedtimeofferdialognew), bound by OfferRunnable
 * and used by SubscriptionPresenter and PurchaseHandler. The three offer pages each have a label,
 * a year price, a month price, a price row with its countdown and a done marker; the comments give
 * the layout id each view comes from.
 */
public final class LimitedOfferDialogBinding {
    public final RelativeLayout root;
    public final LinearLayout buy;
    public final RelativeLayout cancelRl;
    /**
     * The first two old prices are TextViews, but thirdOldPriceView is a RelativeLayout. Code that
     * writes an old price therefore has to reach the third page through a different view type.
     */
    public final TextView firstOldPriceText; // centerPic1
    public final TextView secondOldPriceText; // centerPic2
    public final RelativeLayout thirdOldPriceView; // centerPic3
    public final TextView lastYearPriceText; // centerPic3TvSave
    public final MarkerView firstDoneView; // endTv1
    public final MarkerView secondDoneView; // endTv2
    public final MarkerView thirdDoneView; // endTv3
    public final LinearLayout firstPageView; // pic1
    public final TextView firstYearPriceText; // pic1Tv
    public final TextView firstMonthPriceText; // pic1TvSave
    public final LinearLayout secondPageView; // pic2
    public final TextView secondYearPriceText; // pic2Tv
    public final TextView secondMonthPriceText; // pic2TvSave
    public final LinearLayout thirdPageView; // pic3
    public final TextView thirdYearPriceText; // pic3Tv
    public final TextView thirdMonthPriceText; // pic3TvSave
    /**
     * There is only one increase-percent text; unlike the per-page views, it has no first or
     * second counterpart.
     */
    public final TextView increasePercentText; // saveTv3
    /**
     * A StackCardContainer rather than a standard Android layout, so its page handling is not
     * defined by this binding.
     */
    public final StackCardContainer pageIndicator; // stack
    /**
     * The price layouts, countdown texts, done markers, label texts and page views come in first,
     * second and third sets, one per offer page. Code that picks one set by page must pick the
     * matching member of every other set.
     */
    public final LinearLayout firstPriceLayout; // timeLi1
    public final LinearLayout secondPriceLayout; // timeLi2
    public final LinearLayout thirdPriceLayout; // timeLi3
    public final TextView firstCountdownText; // timeTv1
    public final TextView secondCountdownText; // timeTv2
    public final TextView thirdCountdownText; // timeTv3
    public final TextView title;
    public final TextView firstLabelText; // title1
    public final TextView secondLabelText; // title2
    public final TextView thirdLabelText; // title3

    /**
     * Parameters arrive in the same order as the fields. Most of them are TextViews, so two
     * swapped arguments still compile and only show up at run time as text landing in the wrong
     * view. Match each argument to its field name when adding or moving a view.
     */
    public LimitedOfferDialogBinding(RelativeLayout root,
            LinearLayout buy,
            RelativeLayout cancelRl,
            TextView firstOldPriceText,
            TextView secondOldPriceText,
            RelativeLayout thirdOldPriceView,
            TextView lastYearPriceText,
            MarkerView firstDoneView,
            MarkerView secondDoneView,
            MarkerView thirdDoneView,
            LinearLayout firstPageView,
            TextView firstYearPriceText,
            TextView firstMonthPriceText,
            LinearLayout secondPageView,
            TextView secondYearPriceText,
            TextView secondMonthPriceText,
            LinearLayout thirdPageView,
            TextView thirdYearPriceText,
            TextView thirdMonthPriceText,
            TextView increasePercentText,
            StackCardContainer pageIndicator,
            LinearLayout firstPriceLayout,
            LinearLayout secondPriceLayout,
            LinearLayout thirdPriceLayout,
            TextView firstCountdownText,
            TextView secondCountdownText,
            TextView thirdCountdownText,
            TextView title,
            TextView firstLabelText,
            TextView secondLabelText,
            TextView thirdLabelText) {
        this.root = root;
        this.buy = buy;
        this.cancelRl = cancelRl;
        this.firstOldPriceText = firstOldPriceText;
        this.secondOldPriceText = secondOldPriceText;
        this.thirdOldPriceView = thirdOldPriceView;
        this.lastYearPriceText = lastYearPriceText;
        this.firstDoneView = firstDoneView;
        this.secondDoneView = secondDoneView;
        this.thirdDoneView = thirdDoneView;
        this.firstPageView = firstPageView;
        this.firstYearPriceText = firstYearPriceText;
        this.firstMonthPriceText = firstMonthPriceText;
        this.secondPageView = secondPageView;
        this.secondYearPriceText = secondYearPriceText;
        this.secondMonthPriceText = secondMonthPriceText;
        this.thirdPageView = thirdPageView;
        this.thirdYearPriceText = thirdYearPriceText;
        this.thirdMonthPriceText = thirdMonthPriceText;
        this.increasePercentText = increasePercentText;
        this.pageIndicator = pageIndicator;
        this.firstPriceLayout = firstPriceLayout;
        this.secondPriceLayout = secondPriceLayout;
        this.thirdPriceLayout = thirdPriceLayout;
        this.firstCountdownText = firstCountdownText;
        this.secondCountdownText = secondCountdownText;
        this.thirdCountdownText = thirdCountdownText;
        this.title = title;
        this.firstLabelText = firstLabelText;
        this.secondLabelText = secondLabelText;
        this.thirdLabelText = thirdLabelText;
    }
}
