/*
 * Binds the trip_item_fragment_new layout: a RelativeLayout root holding a floating add button,
 * pagers, list views, pie charts, a RecyclerView, and a nested total section bound through
 * TotalItemBinding. inflate walks the ids in one pass. Required views are checked and abort the
 * build when absent, while optional ones are looked up and passed on even when null.
 * TotalItemBinding.bind runs in the middle of that pass, so its own checks can also stop
 * inflation. Fields without @NonNull mirror the optional lookups, and callers must test them
 * before use.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.ViewFinder;
import com.obrevio.melleria.R;
import com.obrevio.melleria.view.PageNumberPoint;
import com.obrevio.melleria.view.PieChartView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class TripItemFragmentBinding2 {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final FloatingActionButton addButton;

    /**
     * Set from the optional amount1 lookup and may be null; amount2 below works the same way.
     */
    public final TextView amount1;

    public final TextView amount2;

    /**
     * The bar fields come from optional lookups and may be null even when every required view
     * around them exists.
     */
    public final TextView barAmount;

    public final TextView barCategoryName;

    public final ViewPager2 barPager;

    @NonNull
    public final View bottomLine;

    /**
     * Required: inflate fails when category_pager is missing, while categoryPager1 below is
     * optional.
     */
    @NonNull
    public final ViewPager categoryPager;

    public final ViewPager categoryPager1;

    /**
     * Filled from the required view with id chart_li.
     */
    @NonNull
    public final LinearLayout barLayout;

    /**
     * dayCard and weekCard are filled from the ids day_card_rl and week_card_rl and may be null.
     */
    public final CardView dayCard;

    public final TextView dayTv;

    @NonNull
    public final RelativeLayout expenseLi;

    public final RelativeLayout largeChartLi;

    /**
     * Nested binding made from the child with id layout; it exists only if that child holds every
     * view TotalItemBinding.bind checks.
     */
    @NonNull
    public final TotalItemBinding totalLayout;

    /**
     * Filled from liner1 and liner3; both may be null.
     */
    public final LinearLayout linerLayout1;

    public final LinearLayout linerLayout3;

    /**
     * Filled from the required mListView; the four ListViews below come from mListView1 to
     * mListView3 and mListView_page and may be null.
     */
    @NonNull
    public final ListView mainListView;

    public final ListView listView1;

    public final ListView listView2;

    public final ListView listView3;

    public final ListView pageListView;

    /**
     * Filled from the required myPoint; pageNumberPoint1 below is the optional myPoint1.
     */
    @NonNull
    public final PageNumberPoint pageNumberPoint;

    public final PageNumberPoint pageNumberPoint1;

    /**
     * noDataText comes from the required no_data_te, and noDataCard from the required
     * no_data_te_click card.
     */
    @NonNull
    public final TextView noDataText;

    @NonNull
    public final CardView noDataCard;

    public final PieChartView pieChart1;

    public final PieChartView pieChart2;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The four title layouts come from the rl_title_ ids that match the list views and may be
     * null.
     */
    public final RelativeLayout titleLayout1;

    public final RelativeLayout titleLayout2;

    public final RelativeLayout titleLayout3;

    public final RelativeLayout titlePageLayout;

    /**
     * summaryText is the optional text12; headerText below is the required textView10.
     */
    public final TextView summaryText;

    @NonNull
    public final TextView headerText;

    /**
     * topLine and bottomLine are required plain Views, so any view type with those ids passes the
     * check.
     */
    @NonNull
    public final View topLine;

    public final CardView weekCard;

    public final TextView weekTv;

    /**
     * Arguments are assigned by position and many share a type, so two swapped TextViews or
     * ListViews still compile and bind the wrong views. The call in inflate must keep the order of
     * this signature.
     */
    public TripItemFragmentBinding2(@NonNull RelativeLayout rootView,
            @NonNull FloatingActionButton addButton, TextView amount1, TextView amount2,
            TextView barAmount, TextView barCategoryName, ViewPager2 barPager,
            @NonNull View bottomLine, @NonNull ViewPager categoryPager, ViewPager categoryPager1,
            @NonNull LinearLayout barLayout, CardView dayCard, TextView dayTv,
            LinearLayout expenseLayout, @NonNull RelativeLayout expenseLi,
            RelativeLayout largeChartLi, @NonNull TotalItemBinding totalLayout,
            LinearLayout linerLayout1, LinearLayout linerLayout3, @NonNull ListView mainListView,
            ListView listView1, ListView listView2, ListView listView3, ListView pageListView,
            @NonNull PageNumberPoint pageNumberPoint, PageNumberPoint pageNumberPoint1,
            @NonNull TextView noDataText, @NonNull CardView noDataCard, PieChartView pieChart1,
            PieChartView pieChart2, @NonNull RecyclerView recyclerView,
            RelativeLayout titleLayout1, RelativeLayout titleLayout2, RelativeLayout titleLayout3,
            RelativeLayout titlePageLayout, TextView summaryText, @NonNull TextView headerText,
            @NonNull View topLine, CardView weekCard, TextView weekTv) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.amount1 = amount1;
        this.amount2 = amount2;
        this.barAmount = barAmount;
        this.barCategoryName = barCategoryName;
        this.barPager = barPager;
        this.bottomLine = bottomLine;
        this.categoryPager = categoryPager;
        this.categoryPager1 = categoryPager1;
        this.barLayout = barLayout;
        this.dayCard = dayCard;
        this.dayTv = dayTv;
        this.expenseLi = expenseLi;
        this.largeChartLi = largeChartLi;
        this.totalLayout = totalLayout;
        this.linerLayout1 = linerLayout1;
        this.linerLayout3 = linerLayout3;
        this.mainListView = mainListView;
        this.listView1 = listView1;
        this.listView2 = listView2;
        this.listView3 = listView3;
        this.pageListView = pageListView;
        this.pageNumberPoint = pageNumberPoint;
        this.pageNumberPoint1 = pageNumberPoint1;
        this.noDataText = noDataText;
        this.noDataCard = noDataCard;
        this.pieChart1 = pieChart1;
        this.pieChart2 = pieChart2;
        this.recyclerView = recyclerView;
        this.titleLayout1 = titleLayout1;
        this.titleLayout2 = titleLayout2;
        this.titleLayout3 = titleLayout3;
        this.titlePageLayout = titlePageLayout;
        this.summaryText = summaryText;
        this.headerText = headerText;
        this.topLine = topLine;
        this.weekCard = weekCard;
        this.weekTv = weekTv;
    }

    @NonNull
    public static TripItemFragmentBinding2 inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
        // parent supplies layout parameters only; with attachToRoot false the returned root is not
        // added to parent. If parent is null, the root's layout_ attributes are not resolved
        // against a container.
        View root = inflater.inflate(R.layout.trip_item_fragment_new, parent, false);
        // Only some views are required; the others may be missing from a layout variant and stay null.
        int id;
        missingId: {
            id = R.id.add_iv;
            FloatingActionButton addIv = (FloatingActionButton) ViewFinder.findChildViewById(id, root);
            if (addIv == null) {
                break missingId;
            }

            // Optional lookups keep a null result and hand it to the constructor; casting null
            // succeeds, so an absent optional view never stops inflation.
            TextView amount1 = (TextView) ViewFinder.findChildViewById(R.id.amount1, root);
            TextView amount2 = (TextView) ViewFinder.findChildViewById(R.id.amount2, root);
            TextView barAmount = (TextView) ViewFinder.findChildViewById(R.id.bar_amount, root);
            TextView barCategoryName = (TextView) ViewFinder.findChildViewById(R.id.bar_category_name, root);
            LinearLayout barLi = (LinearLayout) ViewFinder.findChildViewById(R.id.bar_li, root);
            ViewPager2 barpager = (ViewPager2) ViewFinder.findChildViewById(R.id.barpager, root);

            // Found as a plain View with no cast, so any widget type with this id satisfies the
            // check.
            id = R.id.bottom_line;
            View bottomLine = ViewFinder.findChildViewById(id, root);
            if (bottomLine == null) {
                break missingId;
            }

            id = R.id.category_pager;
            ViewPager categoryPager = (ViewPager) ViewFinder.findChildViewById(id, root);
            if (categoryPager == null) {
                break missingId;
            }

            ViewPager categoryPager1 = (ViewPager) ViewFinder.findChildViewById(R.id.category_pager1, root);

            // chart_li is required and becomes the barLayout field.
            id = R.id.chart_li;
            LinearLayout chartLi = (LinearLayout) ViewFinder.findChildViewById(id, root);
            if (chartLi == null) {
                break missingId;
            }

            CardView dayCardRl = (CardView) ViewFinder.findChildViewById(R.id.day_card_rl, root);
            TextView dayTv = (TextView) ViewFinder.findChildViewById(R.id.day_tv, root);
            LinearLayout expenseLayout = (LinearLayout) ViewFinder.findChildViewById(R.id.expense_layout, root);

            id = R.id.expense_li;
            RelativeLayout expenseLi = (RelativeLayout) ViewFinder.findChildViewById(id, root);
            if (expenseLi == null) {
                break missingId;
            }

            RelativeLayout largeChartLi = (RelativeLayout) ViewFinder.findChildViewById(R.id.large_chart_li, root);

            // Looked up as a plain View and checked before bind. A missing layout child produces
            // this method's message, while a missing view inside it produces TotalItemBinding's
            // message.
            id = R.id.layout;
            View layout = ViewFinder.findChildViewById(id, root);
            if (layout == null) {
                break missingId;
            }
            // bind can throw here even when every required view found so far exists; for example,
            // a layout child without total_tv fails the whole inflation.
            TotalItemBinding binding_layout = TotalItemBinding.bind(layout);

            LinearLayout liChart1 = (LinearLayout) ViewFinder.findChildViewById(R.id.li_chart1, root);
            LinearLayout liChart2 = (LinearLayout) ViewFinder.findChildViewById(R.id.li_chart2, root);
            LinearLayout liChart3 = (LinearLayout) ViewFinder.findChildViewById(R.id.li_chart3, root);

            // line2 is required for inflation to continue, although the binding keeps no reference
            // to it; textView11 and textView3 below are checked the same way.
            id = R.id.line2;
            RelativeLayout line2 = (RelativeLayout) ViewFinder.findChildViewById(id, root);
            if (line2 == null) {
                break missingId;
            }

            LinearLayout liner1 = (LinearLayout) ViewFinder.findChildViewById(R.id.liner1, root);
            LinearLayout liner3 = (LinearLayout) ViewFinder.findChildViewById(R.id.liner3, root);

            id = R.id.mListView;
            ListView mListView = (ListView) ViewFinder.findChildViewById(id, root);
            if (mListView == null) {
                break missingId;
            }

            ListView mListView1 = (ListView) ViewFinder.findChildViewById(R.id.mListView1, root);
            ListView mListView2 = (ListView) ViewFinder.findChildViewById(R.id.mListView2, root);
            ListView mListView3 = (ListView) ViewFinder.findChildViewById(R.id.mListView3, root);
            ListView mListViewPage = (ListView) ViewFinder.findChildViewById(R.id.mListView_page, root);

            id = R.id.myPoint;
            PageNumberPoint myPoint = (PageNumberPoint) ViewFinder.findChildViewById(id, root);
            if (myPoint == null) {
                break missingId;
            }

            PageNumberPoint myPoint1 = (PageNumberPoint) ViewFinder.findChildViewById(R.id.myPoint1, root);

            id = R.id.no_data_te;
            TextView noDataTe = (TextView) ViewFinder.findChildViewById(id, root);
            if (noDataTe == null) {
                break missingId;
            }

            id = R.id.no_data_te_click;
            CardView noDataTeClick = (CardView) ViewFinder.findChildViewById(id, root);
            if (noDataTeClick == null) {
                break missingId;
            }

            PieChartView pieViewCategory1 = (PieChartView) ViewFinder.findChildViewById(R.id.pie_view_category1,
                    root);
            PieChartView pieViewCategory2 = (PieChartView) ViewFinder.findChildViewById(R.id.pie_view_category2,
                    root);

            // recyleview is required here too, as in ContentToolbarBinding and ShoppingListBinding
            // for their own layouts.
            id = R.id.recyleview;
            RecyclerView recyleview = (RecyclerView) ViewFinder.findChildViewById(id, root);
            if (recyleview == null) {
                break missingId;
            }

            RelativeLayout rlTitleMListView1 = (RelativeLayout) ViewFinder.findChildViewById(R.id.rl_title_mListView1,
                    root);
            RelativeLayout rlTitleMListView2 = (RelativeLayout) ViewFinder.findChildViewById(R.id.rl_title_mListView2,
                    root);
            RelativeLayout rlTitleMListView3 = (RelativeLayout) ViewFinder.findChildViewById(R.id.rl_title_mListView3,
                    root);
            RelativeLayout rlTitleMListViewPage = (RelativeLayout) ViewFinder.findChildViewById(
                    R.id.rl_title_mListView_page, root);
            NestedScrollView srcollview = (NestedScrollView) ViewFinder.findChildViewById(R.id.srcollview, root);
            TextView text12 = (TextView) ViewFinder.findChildViewById(R.id.text12, root);

            // textView10 becomes headerText; textView11 and textView3 next are required checks
            // only.
            id = R.id.textView10;
            TextView textView10 = (TextView) ViewFinder.findChildViewById(id, root);
            if (textView10 == null) {
                break missingId;
            }

            id = R.id.textView11;
            TextView textView11 = (TextView) ViewFinder.findChildViewById(id, root);
            if (textView11 == null) {
                break missingId;
            }

            id = R.id.textView3;
            TextView textView3 = (TextView) ViewFinder.findChildViewById(id, root);
            if (textView3 == null) {
                break missingId;
            }

            TextView textView31 = (TextView) ViewFinder.findChildViewById(R.id.textView31, root);
            TextView textView32 = (TextView) ViewFinder.findChildViewById(R.id.textView32, root);
            TextView textView33 = (TextView) ViewFinder.findChildViewById(R.id.textView33, root);
            TextView textView34 = (TextView) ViewFinder.findChildViewById(R.id.textView34, root);

            id = R.id.top_line;
            View topLine = ViewFinder.findChildViewById(id, root);
            if (topLine == null) {
                break missingId;
            }

            CardView weekCardRl = (CardView) ViewFinder.findChildViewById(R.id.week_card_rl, root);
            TextView weekTv = (TextView) ViewFinder.findChildViewById(R.id.week_tv, root);

            // Reached only when every required check passed and bind returned. The root cast
            // requires the layout's root to be a RelativeLayout. Arguments follow the constructor
            // order, for example chartLi fills barLayout, text12 fills summaryText and textView10
            // fills headerText.
            return new TripItemFragmentBinding2((RelativeLayout) root, addIv, amount1, amount2,
                    barAmount, barCategoryName, barpager, bottomLine, categoryPager, categoryPager1,
                    chartLi, dayCardRl, dayTv, expenseLayout, expenseLi, largeChartLi, binding_layout,
                    liner1, liner3, mListView, mListView1, mListView2, mListView3, mListViewPage,
                    myPoint, myPoint1, noDataTe, noDataTeClick, pieViewCategory1, pieViewCategory2,
                    recyleview, rlTitleMListView1, rlTitleMListView2, rlTitleMListView3,
                    rlTitleMListViewPage, text12, textView10, topLine, weekCardRl, weekTv);
        }
        // Reached only through a break, so id is the required id whose lookup just returned null;
        // getResourceName turns it into a package:type/name string for the message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
