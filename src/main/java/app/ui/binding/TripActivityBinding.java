/*
 * Inflates the trip_activity layout and gathers its views into one immutable holder. The static
 * inflate method inflates the layout without attaching it and looks up each view by ID, in the
 * order written. It stops with a NullPointerException naming the resource at the first lookup that
 * returns null. It wraps the two include roots and the total item in nested bindings and hands
 * everything to the constructor, which only stores references. Callers attach the view returned by
 * getRoot and then read the public fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.NoScrollViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import app.ui.ViewFinder;

public final class TripActivityBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Typed as RelativeLayout here, while TripItemFragmentBinding casts its own chart_li to
     * LinearLayout. A view's class depends on which layout the ID is resolved in.
     */
    @NonNull
    public final RelativeLayout chartLayout;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final LinearLayout expenseLayout;

    /**
     * Nested binding built from the included view with ID layout; that include's child views are
     * reached through this object rather than as fields of this class.
     */
    @NonNull
    public final TotalItemBinding includedLayout;

    @NonNull
    public final LinearLayout tripLayout;

    @NonNull
    public final LinearLayout viewPagerLayout;

    @NonNull
    public final RelativeLayout mainTitleLayout;

    /**
     * Holds the same RelativeLayout instance as rootLayout, because inflate passes the inflated
     * root for both parameters.
     */
    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final TextView mainTitleText;

    @NonNull
    public final NewLayoutBinding newLayout;

    @NonNull
    public final NewLayoutBinding newLayoutSecond;

    @NonNull
    public final LinearLayout oldAppbarLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView totalExpenseText;

    /**
     * Comes from the viewpager ID; the cast in inflate throws ClassCastException if the layout
     * declares a different view class under that ID.
     */
    @NonNull
    public final NoScrollViewPager viewPager;

    /**
     * Filled from the view with ID xiabiao_iv, not from iv_into.
     */
    @NonNull
    public final ImageView dropdownImage;

    /**
     * Stores each argument unchanged, with no null checks and no lookups. There are four
     * RelativeLayout, four LinearLayout and three TextView parameters, so a misordered call still
     * compiles. Arguments must follow the declared order.
     */
    public TripActivityBinding(
        @NonNull RelativeLayout rootLayout,
        @NonNull RelativeLayout chartLayout,
        @NonNull TextView dateText,
        @NonNull LinearLayout expenseLayout,
        @NonNull TotalItemBinding includedLayout,
        @NonNull LinearLayout tripLayout,
        @NonNull LinearLayout viewPagerLayout,
        @NonNull RelativeLayout mainTitleLayout,
        @NonNull RelativeLayout contentLayout,
        @NonNull TextView mainTitleText,
        @NonNull NewLayoutBinding newLayout,
        @NonNull NewLayoutBinding newLayoutSecond,
        @NonNull LinearLayout oldAppbarLayout,
        @NonNull RecyclerView recyclerView,
        @NonNull TabLayout tabLayout,
        @NonNull Toolbar toolbar,
        @NonNull TextView totalExpenseText,
        @NonNull NoScrollViewPager viewPager,
        @NonNull ImageView dropdownImage
    ) {
        this.rootLayout = rootLayout;
        this.chartLayout = chartLayout;
        this.dateText = dateText;
        this.expenseLayout = expenseLayout;
        this.includedLayout = includedLayout;
        this.tripLayout = tripLayout;
        this.viewPagerLayout = viewPagerLayout;
        this.mainTitleLayout = mainTitleLayout;
        this.contentLayout = contentLayout;
        this.mainTitleText = mainTitleText;
        this.newLayout = newLayout;
        this.newLayoutSecond = newLayoutSecond;
        this.oldAppbarLayout = oldAppbarLayout;
        this.recyclerView = recyclerView;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.totalExpenseText = totalExpenseText;
        this.viewPager = viewPager;
        this.dropdownImage = dropdownImage;
    }

    /**
     * Returns the inflated top-level view, which inflate did not attach to any parent; the caller
     * is responsible for adding it to the hierarchy.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TripActivityBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.trip_activity, parent, false);
        // Each lookup below follows one pattern: ViewFinder.find on the inflated root, then a cast
        // to the expected class. On a null result it throws a NullPointerException whose message
        // carries the full name from getResourceName, of the form package:id/appbar.
        AppBarLayout appBarLayoutView = (AppBarLayout) ViewFinder.find(R.id.appbar, root);
        if (appBarLayoutView == null) {
            // The resource name is resolved only on the failure path, so a successful inflate
            // performs no name lookups.
            String missingId = root.getResources().getResourceName(R.id.appbar);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        RelativeLayout chartLayoutView = (RelativeLayout) ViewFinder.find(R.id.chart_li, root);
        if (chartLayoutView == null) {
            String missingId = root.getResources().getResourceName(R.id.chart_li);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        TextView dateTextView = (TextView) ViewFinder.find(R.id.date_tv, root);
        if (dateTextView == null) {
            String missingId = root.getResources().getResourceName(R.id.date_tv);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        LinearLayout expenseLayoutView = (LinearLayout) ViewFinder.find(R.id.expense_li, root);
        if (expenseLayoutView == null) {
            String missingId = root.getResources().getResourceName(R.id.expense_li);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        // iv_into has to be present for inflate to succeed; dropdownImage is taken from xiabiao_iv
        // further down.
        ImageView dropdownIcon = (ImageView) ViewFinder.find(R.id.iv_into, root);
        if (dropdownIcon == null) {
            String missingId = root.getResources().getResourceName(R.id.iv_into);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        // The include root is fetched as a plain View and checked before TotalItemBinding.bind
        // runs, so bind never receives null.
        View includedTotalView = ViewFinder.find(R.id.layout, root);
        if (includedTotalView == null) {
            String missingId = root.getResources().getResourceName(R.id.layout);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        TotalItemBinding includedTotalBinding = TotalItemBinding.bind(includedTotalView);
        LinearLayout tripContainer = (LinearLayout) ViewFinder.find(R.id.li_trip, root);
        if (tripContainer == null) {
            String missingId = root.getResources().getResourceName(R.id.li_trip);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        LinearLayout viewPagerContainer = (LinearLayout) ViewFinder.find(R.id.li_viewpage, root);
        if (viewPagerContainer == null) {
            String missingId = root.getResources().getResourceName(R.id.li_viewpage);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        RelativeLayout titleContainerLayout = (RelativeLayout) ViewFinder.find(R.id.main_title_rl, root);
        if (titleContainerLayout == null) {
            String missingId = root.getResources().getResourceName(R.id.main_title_rl);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        // The cast throws ClassCastException unless trip_activity's top-level element is a
        // RelativeLayout; this one reference later fills both rootLayout and contentLayout.
        RelativeLayout activityRoot = (RelativeLayout) root;
        TextView titleTextView = (TextView) ViewFinder.find(R.id.mian_title_tv, root);
        if (titleTextView == null) {
            String missingId = root.getResources().getResourceName(R.id.mian_title_tv);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        // newlayout and newlayout1 are bound separately into two NewLayoutBinding instances.
        // Swapping the IDs would swap newLayout and newLayoutSecond with no compile error.
        View newLayoutFirstView = ViewFinder.find(R.id.newlayout, root);
        if (newLayoutFirstView == null) {
            String missingId = root.getResources().getResourceName(R.id.newlayout);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        NewLayoutBinding newLayoutFirstBinding = NewLayoutBinding.bind(newLayoutFirstView);
        View newLayoutSecondView = ViewFinder.find(R.id.newlayout1, root);
        if (newLayoutSecondView == null) {
            String missingId = root.getResources().getResourceName(R.id.newlayout1);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        NewLayoutBinding newLayoutSecondBinding = NewLayoutBinding.bind(newLayoutSecondView);
        LinearLayout oldAppbar = (LinearLayout) ViewFinder.find(R.id.old_appbar, root);
        if (oldAppbar == null) {
            String missingId = root.getResources().getResourceName(R.id.old_appbar);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        RecyclerView swipeRecycler = (RecyclerView) ViewFinder.find(R.id.recyleview, root);
        if (swipeRecycler == null) {
            String missingId = root.getResources().getResourceName(R.id.recyleview);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        TabLayout tabLayoutView = (TabLayout) ViewFinder.find(R.id.tablayout, root);
        if (tabLayoutView == null) {
            String missingId = root.getResources().getResourceName(R.id.tablayout);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        // text1 must also be present for inflation to succeed, like appbar at the start.
        TextView toolbarTitle = (TextView) ViewFinder.find(R.id.text1, root);
        if (toolbarTitle == null) {
            String missingId = root.getResources().getResourceName(R.id.text1);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        Toolbar toolbarView = (Toolbar) ViewFinder.find(R.id.toolbar, root);
        if (toolbarView == null) {
            String missingId = root.getResources().getResourceName(R.id.toolbar);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        TextView totalExpenseView = (TextView) ViewFinder.find(R.id.total_expense_tv, root);
        if (totalExpenseView == null) {
            String missingId = root.getResources().getResourceName(R.id.total_expense_tv);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        NoScrollViewPager secondaryViewPager = (NoScrollViewPager) ViewFinder.find(R.id.viewpager, root);
        if (secondaryViewPager == null) {
            String missingId = root.getResources().getResourceName(R.id.viewpager);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        ImageView dropdownIconSecond = (ImageView) ViewFinder.find(R.id.xiabiao_iv, root);
        if (dropdownIconSecond == null) {
            String missingId = root.getResources().getResourceName(R.id.xiabiao_iv);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        // Arguments follow the constructor's declared order: activityRoot appears twice, for
        // rootLayout and contentLayout, and dropdownIconSecond fills dropdownImage.
        return new TripActivityBinding(
            activityRoot,
            chartLayoutView,
            dateTextView,
            expenseLayoutView,
            includedTotalBinding,
            tripContainer,
            viewPagerContainer,
            titleContainerLayout,
            activityRoot,
            titleTextView,
            newLayoutFirstBinding,
            newLayoutSecondBinding,
            oldAppbar,
            swipeRecycler,
            tabLayoutView,
            toolbarView,
            totalExpenseView,
            secondaryViewPager,
            dropdownIconSecond
        );
    }
}
