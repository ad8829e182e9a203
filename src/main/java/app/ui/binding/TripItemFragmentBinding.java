/*
 * Inflates the trip_item_fragment layout and gathers its views into one holder that separates
 * required views from optional ones. The static inflate method looks up every ID. For a required
 * ID, a null lookup throws a NullPointerException naming the resource; optional lookups are passed
 * on as they are and may be null. Required fields carry @NonNull, and callers must null-check the
 * rest, since inflate does not check them. The constructor only stores references, and the
 * included view with ID layout is wrapped in a nested TotalItemBinding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.PageNumberPoint;
import com.obrevio.melleria.view.PieChartView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ui.ViewFinder;

public final class TripItemFragmentBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final FloatingActionButton addButton;

    public final TextView amount1Text;

    public final TextView amount2Text;

    public final TextView barAmountText;

    public final TextView barCategoryNameText;

    /**
     * A ViewPager2, unlike categoryPager and categoryPagerSecond, which are androidx ViewPager
     * instances. ViewPager2 takes a RecyclerView.Adapter, while ViewPager takes a PagerAdapter.
     */
    public final ViewPager2 barPager;

    @NonNull
    public final View bottomLine;

    /**
     * Required, from category_pager; categoryPagerSecond from category_pager1 is optional.
     */
    @NonNull
    public final ViewPager categoryPager;

    public final ViewPager categoryPagerSecond;

    /**
     * A LinearLayout in this layout, whereas TripActivityBinding casts its own chart_li to
     * RelativeLayout.
     */
    @NonNull
    public final LinearLayout chartLayout;

    public final CardView dayCard;

    public final TextView dayText;

    /**
     * Holds the RelativeLayout with ID expense_li, which is distinct from the LinearLayout looked
     * up under expense_layout.
     */
    @NonNull
    public final RelativeLayout expenseLayoutBox;

    public final RelativeLayout largeChartLayout;

    /**
     * Nested binding for the include with ID layout, built only after that include's root passed
     * its null check.
     */
    @NonNull
    public final TotalItemBinding includedLayout;

    public final LinearLayout liner1Layout;

    public final LinearLayout liner3Layout;

    /**
     * Only mListView is required among the five ListViews; mListView1 to mListView3 and
     * mListView_page may be null.
     */
    @NonNull
    public final ListView categoryListView;

    public final ListView categoryListView1;

    public final ListView categoryListView2;

    public final ListView categoryListView3;

    public final ListView pageListView;

    /**
     * From myPoint, required; secondPageNumberPoint comes from myPoint1 and may be null.
     */
    @NonNull
    public final PageNumberPoint pageNumberPoint;

    public final PageNumberPoint secondPageNumberPoint;

    public final PieChartView pieChart1;

    public final PieChartView pieChart2;

    /**
     * Required; it is looked up under recyleview, the same ID TripActivityBinding uses in its own
     * layout.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * titleLayout1 to titleLayout3 and titleLayoutPage come from rl_title_mListView1 to
     * rl_title_mListView3 and rl_title_mListView_page, and each may be null.
     */
    public final RelativeLayout titleLayout1;

    public final RelativeLayout titleLayout2;

    public final RelativeLayout titleLayout3;

    public final RelativeLayout titleLayoutPage;

    public final TextView text12;

    /**
     * Required: inflate throws if textView10 is missing.
     */
    @NonNull
    public final TextView textView10;

    @NonNull
    public final View topLine;

    /**
     * Optional CardView from week_card_rl; dayCard, from day_card_rl, is optional as well.
     */
    public final CardView weekCard;

    public final TextView weekText;

    // expenseLayout is accepted but not kept in a field
    public TripItemFragmentBinding(
        @NonNull RelativeLayout rootLayout,
        @NonNull FloatingActionButton addButton,
        TextView amount1Text,
        TextView amount2Text,
        TextView barAmountText,
        TextView barCategoryNameText,
        ViewPager2 barPager,
        @NonNull View bottomLine,
        @NonNull ViewPager categoryPager,
        ViewPager categoryPagerSecond,
        @NonNull LinearLayout chartLayout,
        CardView dayCard,
        TextView dayText,
        LinearLayout expenseLayout,
        @NonNull RelativeLayout expenseLayoutBox,
        RelativeLayout largeChartLayout,
        @NonNull TotalItemBinding includedLayout,
        LinearLayout liner1Layout,
        LinearLayout liner3Layout,
        @NonNull ListView categoryListView,
        ListView categoryListView1,
        ListView categoryListView2,
        ListView categoryListView3,
        ListView pageListView,
        @NonNull PageNumberPoint pageNumberPoint,
        PageNumberPoint secondPageNumberPoint,
        PieChartView pieChart1,
        PieChartView pieChart2,
        @NonNull RecyclerView recyclerView,
        RelativeLayout titleLayout1,
        RelativeLayout titleLayout2,
        RelativeLayout titleLayout3,
        RelativeLayout titleLayoutPage,
        TextView text12,
        @NonNull TextView textView10,
        @NonNull View topLine,
        CardView weekCard,
        TextView weekText
    ) {
        // Nullable arguments are stored as given, so a null argument becomes a null field with no
        // error.
        this.rootLayout = rootLayout;
        this.addButton = addButton;
        this.amount1Text = amount1Text;
        this.amount2Text = amount2Text;
        this.barAmountText = barAmountText;
        this.barCategoryNameText = barCategoryNameText;
        this.barPager = barPager;
        this.bottomLine = bottomLine;
        this.categoryPager = categoryPager;
        this.categoryPagerSecond = categoryPagerSecond;
        this.chartLayout = chartLayout;
        this.dayCard = dayCard;
        this.dayText = dayText;
        this.expenseLayoutBox = expenseLayoutBox;
        this.largeChartLayout = largeChartLayout;
        this.includedLayout = includedLayout;
        this.liner1Layout = liner1Layout;
        this.liner3Layout = liner3Layout;
        this.categoryListView = categoryListView;
        this.categoryListView1 = categoryListView1;
        this.categoryListView2 = categoryListView2;
        this.categoryListView3 = categoryListView3;
        this.pageListView = pageListView;
        this.pageNumberPoint = pageNumberPoint;
        this.secondPageNumberPoint = secondPageNumberPoint;
        this.pieChart1 = pieChart1;
        this.pieChart2 = pieChart2;
        this.recyclerView = recyclerView;
        this.titleLayout1 = titleLayout1;
        this.titleLayout2 = titleLayout2;
        this.titleLayout3 = titleLayout3;
        this.titleLayoutPage = titleLayoutPage;
        this.text12 = text12;
        this.textView10 = textView10;
        this.topLine = topLine;
        this.weekCard = weekCard;
        this.weekText = weekText;
    }

    /**
     * Passes attachToRoot false, so the caller must attach rootLayout itself. A non-null parent
     * only provides layout parameters, and parent may be null.
     */
    @NonNull
    public static TripItemFragmentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.trip_item_fragment, parent, false);
        // A required lookup throws a NullPointerException, with a message of the form
        // package:id/add_iv, as soon as its view is missing, so later lookups never run. Optional
        // lookups keep whatever ViewFinder.find returns.
        FloatingActionButton addButtonView = (FloatingActionButton) ViewFinder.find(R.id.add_iv, root);
        if (addButtonView == null) {
            String missingId = root.getResources().getResourceName(R.id.add_iv);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        // Lookups not followed by an if block are optional. They may leave null, which the
        // constructor accepts for its parameters without @NonNull.
        TextView amount1 = (TextView) ViewFinder.find(R.id.amount1, root);
        TextView amount2 = (TextView) ViewFinder.find(R.id.amount2, root);
        TextView barAmount = (TextView) ViewFinder.find(R.id.bar_amount, root);
        TextView barCategoryName = (TextView) ViewFinder.find(R.id.bar_category_name, root);
        // Optional lookups still cast their result, so a view of the wrong class under bar_li or
        // any other optional ID throws ClassCastException. A null result casts without error.
        LinearLayout barLayout = (LinearLayout) ViewFinder.find(R.id.bar_li, root);
        ViewPager2 barPager = (ViewPager2) ViewFinder.find(R.id.barpager, root);
        View bottomLineView = ViewFinder.find(R.id.bottom_line, root);
        if (bottomLineView == null) {
            String missingId = root.getResources().getResourceName(R.id.bottom_line);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        ViewPager categoryPager = (ViewPager) ViewFinder.find(R.id.category_pager, root);
        if (categoryPager == null) {
            String missingId = root.getResources().getResourceName(R.id.category_pager);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        ViewPager categoryPagerSecond = (ViewPager) ViewFinder.find(R.id.category_pager1, root);
        LinearLayout chartLayout = (LinearLayout) ViewFinder.find(R.id.chart_li, root);
        if (chartLayout == null) {
            String missingId = root.getResources().getResourceName(R.id.chart_li);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        CardView dayCard = (CardView) ViewFinder.find(R.id.day_card_rl, root);
        TextView dayText = (TextView) ViewFinder.find(R.id.day_tv, root);
        // expense_layout is an optional LinearLayout, while expense_li below is a required
        // RelativeLayout; the latter fills expenseLayoutBox.
        LinearLayout expenseLayout = (LinearLayout) ViewFinder.find(R.id.expense_layout, root);
        RelativeLayout expenseLayoutSpan = (RelativeLayout) ViewFinder.find(R.id.expense_li, root);
        if (expenseLayoutSpan == null) {
            String missingId = root.getResources().getResourceName(R.id.expense_li);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        RelativeLayout largeChartLayout = (RelativeLayout) ViewFinder.find(R.id.large_chart_li, root);
        View includedTotalView = ViewFinder.find(R.id.layout, root);
        if (includedTotalView == null) {
            String missingId = root.getResources().getResourceName(R.id.layout);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        // bind is reached only after the null check above, so it always receives the include's
        // root view.
        TotalItemBinding includedTotalBinding = TotalItemBinding.bind(includedTotalView);
        LinearLayout chartLine1 = (LinearLayout) ViewFinder.find(R.id.li_chart1, root);
        LinearLayout chartLine2 = (LinearLayout) ViewFinder.find(R.id.li_chart2, root);
        LinearLayout chartLine3 = (LinearLayout) ViewFinder.find(R.id.li_chart3, root);
        // line2 must be present for inflate to succeed, as must textView11 and textView3 below.
        RelativeLayout line2Layout = (RelativeLayout) ViewFinder.find(R.id.line2, root);
        if (line2Layout == null) {
            String missingId = root.getResources().getResourceName(R.id.line2);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        LinearLayout liner1 = (LinearLayout) ViewFinder.find(R.id.liner1, root);
        LinearLayout liner3 = (LinearLayout) ViewFinder.find(R.id.liner3, root);
        ListView categoryListView = (ListView) ViewFinder.find(R.id.mListView, root);
        if (categoryListView == null) {
            String missingId = root.getResources().getResourceName(R.id.mListView);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        ListView categoryListView1 = (ListView) ViewFinder.find(R.id.mListView1, root);
        ListView categoryListView2 = (ListView) ViewFinder.find(R.id.mListView2, root);
        ListView categoryListView3 = (ListView) ViewFinder.find(R.id.mListView3, root);
        ListView pageListView = (ListView) ViewFinder.find(R.id.mListView_page, root);
        PageNumberPoint pageNumberPoint = (PageNumberPoint) ViewFinder.find(R.id.myPoint, root);
        if (pageNumberPoint == null) {
            String missingId = root.getResources().getResourceName(R.id.myPoint);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        PageNumberPoint secondPageNumberPoint = (PageNumberPoint) ViewFinder.find(R.id.myPoint1, root);
        PieChartView pieChart1View = (PieChartView) ViewFinder.find(R.id.pie_view_category1, root);
        PieChartView pieChart2View = (PieChartView) ViewFinder.find(R.id.pie_view_category2, root);
        RecyclerView recyclerViewView = (RecyclerView) ViewFinder.find(R.id.recyleview, root);
        if (recyclerViewView == null) {
            String missingId = root.getResources().getResourceName(R.id.recyleview);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        RelativeLayout titleLayout1 = (RelativeLayout) ViewFinder.find(R.id.rl_title_mListView1, root);
        RelativeLayout titleLayout2 = (RelativeLayout) ViewFinder.find(R.id.rl_title_mListView2, root);
        RelativeLayout titleLayout3 = (RelativeLayout) ViewFinder.find(R.id.rl_title_mListView3, root);
        RelativeLayout titleLayoutPage = (RelativeLayout) ViewFinder.find(R.id.rl_title_mListView_page, root);
        ScrollView scrollView = (ScrollView) ViewFinder.find(R.id.srcollview, root);
        TextView text12View = (TextView) ViewFinder.find(R.id.text12, root);
        TextView textView10View = (TextView) ViewFinder.find(R.id.textView10, root);
        if (textView10View == null) {
            String missingId = root.getResources().getResourceName(R.id.textView10);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        TextView textView11 = (TextView) ViewFinder.find(R.id.textView11, root);
        if (textView11 == null) {
            String missingId = root.getResources().getResourceName(R.id.textView11);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        TextView textView3 = (TextView) ViewFinder.find(R.id.textView3, root);
        if (textView3 == null) {
            String missingId = root.getResources().getResourceName(R.id.textView3);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        TextView textView31 = (TextView) ViewFinder.find(R.id.textView31, root);
        TextView textView32 = (TextView) ViewFinder.find(R.id.textView32, root);
        TextView textView33 = (TextView) ViewFinder.find(R.id.textView33, root);
        TextView textView34 = (TextView) ViewFinder.find(R.id.textView34, root);
        View topLineView = ViewFinder.find(R.id.top_line, root);
        if (topLineView == null) {
            String missingId = root.getResources().getResourceName(R.id.top_line);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        CardView weekCard = (CardView) ViewFinder.find(R.id.week_card_rl, root);
        TextView weekText = (TextView) ViewFinder.find(R.id.week_tv, root);
        // The root cast throws ClassCastException unless trip_item_fragment's top-level element is
        // a RelativeLayout. expenseLayout and expenseLayoutSpan line up with the constructor's
        // expenseLayout and expenseLayoutBox parameters, in that order.
        return new TripItemFragmentBinding(
            (RelativeLayout) root,
            addButtonView,
            amount1,
            amount2,
            barAmount,
            barCategoryName,
            barPager,
            bottomLineView,
            categoryPager,
            categoryPagerSecond,
            chartLayout,
            dayCard,
            dayText,
            expenseLayout,
            expenseLayoutSpan,
            largeChartLayout,
            includedTotalBinding,
            liner1,
            liner3,
            categoryListView,
            categoryListView1,
            categoryListView2,
            categoryListView3,
            pageListView,
            pageNumberPoint,
            secondPageNumberPoint,
            pieChart1View,
            pieChart2View,
            recyclerViewView,
            titleLayout1,
            titleLayout2,
            titleLayout3,
            titleLayoutPage,
            text12View,
            textView10View,
            topLineView,
            weekCard,
            weekText
        );
    }
}
