/*
 * Shows amounts either as a pie chart or, when the "type" argument is 2, as paged bar charts with
 * two selectable cards that switch the grouping. The host calls showHeader for pie data and
 * initDataBar for bar data. initDataBar reads the period from the host, derives filterType from
 * the saved "trip_filter_value" preference, pads the amounts to full pages and builds one
 * TripChartFragment per page for the ViewPager2. barItems, filterType, allPeriods and selectedTab
 * are shared with the inner ItemClickReceiver, which maps a bar-tap broadcast back to its item and
 * opens ShowExpenseListActivity. onAttach must run before onCreate, which registers the receiver
 * on the stored context; onDestroy unregisters it.
 */
package app.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.DelegatingCallback;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.ShowExpenseListActivity;
import com.obrevio.melleria.activity.TripActivity;
import com.obrevio.melleria.dao.BarChartData;
import com.obrevio.melleria.dao.CategoryPieItemDao;
import com.obrevio.melleria.dao.LabelStyle;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.melleria.view.PieChartView;

import adapter.TaskPagerAdapter;
import app.tasks.TabulateFragment;
import app.ui.StringUtils2;
import app.ui.ViewFinder;
import app.ui.binding.ChartCardBinding;
import listeners.ChartListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public final class ChartFragment extends Fragment implements View.OnClickListener {
    public ItemClickReceiver itemClickReceiver;
    /**
     * 0 selects the four-bars-per-page grouping, 1 the grouping chosen by filterType; the receiver
     * uses it to work out page size.
     */
    public int selectedTab = 0;
    public BarChartData chartData;
    /**
     * Period bounds as decimal millisecond strings, parsed with Long.parseLong wherever they are
     * used.
     */
    public String startTimeMillis;
    public String endTimeMillis;
    public SharedPreferences preferences;
    public boolean isDetailMode;
    /**
     * Grouping code 1, 2 or 3, which picks the captions and the bars per page (7, 5 or 3); a
     * stored 0 is replaced in loadFilter by a value derived from the period length.
     */
    public int filterType;
    public String tripFilterValue;
    /**
     * Set when the stored filter code was 0; the receiver then clamps the tapped bar's time range
     * to the period.
     */
    public boolean allPeriods = false;
    public List<LabelStyle> expenses;
    public ArrayList chartFragments;
    public TaskPagerAdapter pagerAdapter;
    /**
     * Compared with tripFilterValue in initDataBar, which calls equals on it, so it must be
     * non-null before bar pages are built.
     */
    public String dataKey;
    /**
     * One item per bar, parallel to amounts and descriptions, padded with type 99 placeholders;
     * the receiver indexes it by page and bar position.
     */
    public ArrayList<CategoryPieItemDao> barItems;
    public ArrayList amounts;
    public ArrayList descriptions;
    public int textColor;
    public GregorianCalendar startCalendar;
    public GregorianCalendar endCalendar;
    public ChartCardBinding binding;
    /**
     * When it matches amounts element by element and dataKey equals the filter value, initDataBar
     * keeps the current pager adapter.
     */
    public List<Double> lastAmounts;
    /**
     * Chart kind from the "type" argument: 2 shows bar charts, 1 titles the pie with the "who"
     * string, any other value with the category string.
     */
    public int type;

    public ChartListener listener;
    public TripRecord trip;
    public Context context;

    /**
     * Stores index as the "type" argument that onCreate reads back, so the value survives fragment
     * recreation.
     */
    public static ChartFragment newInstance(int index) {
        ChartFragment chartFragment = new ChartFragment();
        Bundle args = new Bundle();
        args.putInt("type", index);
        chartFragment.setArguments(args);
        return chartFragment;
    }

    /**
     * Expects the preference as three space-separated tokens whose first is an integer; an empty
     * value or another token count leaves filterType and allPeriods as they were, and a
     * non-integer first token throws NumberFormatException.
     */
    public final void loadFilter()
    {
        tripFilterValue = preferences.getString("trip_filter_value", "");
        if (tripFilterValue.length() > 0)
        {
            String[] filterValues = tripFilterValue.split(" ");
            if (filterValues.length == 3)
            {
                filterType = Integer.parseInt(filterValues[0]);
                if (filterType == 0)
                {
                    allPeriods = true;
                    // A code of 0 means the whole range, so the grouping comes from startCalendar
                    // and endCalendar, which must be set first. For example, a range of 45 days
                    // that is under three months gives 2, and one of 20 days gives 1.
                    int m = DateTimeUtils.monthsBetween(startCalendar, endCalendar);
                    if (m >= 3)
                    {
                        filterType = 3; // quarter
                    }
                    else if (DateTimeUtils.daysBetween(startCalendar, endCalendar) <= 30)
                    {
                        filterType = 1; // one week
                    }
                    else
                    {
                        filterType = 2; // one month
                    }
                }
                else
                {
                    allPeriods = false;
                }
            }
        }
    }

    /**
     * Sets the two card captions from filterType and highlights the card for position. Codes 3, 2
     * and 1 give quarter/month, month/week and week/day captions.
     */
    public final void updateTabStyle(int position){
        binding.pager.setVisibility(View.VISIBLE);
        if (filterType == 3)
        {
            binding.summaryText.setText(getResources().getString(R.string.quarter));
            binding.labelText.setText(getResources().getString(R.string.mainmimimonth));
        }
        else if (filterType == 2)
        {
            binding.summaryText.setText(getResources().getString(R.string.mainmimimonth));
            binding.labelText.setText(getResources().getString(R.string.mainweek));
        }
        else if (filterType == 1)
        {
            binding.summaryText.setText(getResources().getString(R.string.mainweek));
            binding.labelText.setText(getResources().getString(R.string.naturalday));
        }
        else
        {
            // Reached for any other code; the captions are derived from the range length only when
            // no filter preference is saved, otherwise they keep their previous text.
            tripFilterValue = preferences.getString("trip_filter_value", "");
            if (tripFilterValue.length() <= 0)
            {
                int m = DateTimeUtils.monthsBetween(startCalendar, endCalendar);
                if (m >= 3)
                {
                    binding.summaryText.setText(getResources().getString(R.string.quarter));
                    binding.labelText.setText(getResources().getString(R.string.mainmimimonth));
                }
                else if (DateTimeUtils.daysBetween(startCalendar, endCalendar) <= 30)
                {
                    binding.summaryText.setText(getResources().getString(R.string.mainweek));
                    binding.labelText.setText(getResources().getString(R.string.naturalday));
                }
                else
                {
                    binding.summaryText.setText(getResources().getString(R.string.mainmimimonth));
                    binding.labelText.setText(getResources().getString(R.string.mainweek));
                }
            }
        }

        int color = 0;

        // With the new UI both colors come from the theme; otherwise textColor keeps the value set
        // in onAttach.
        if (MyApplication.newUI) {
            color = ThemeHelper.getThemeDarkColor(context);
            textColor= ThemeUtils.getPrimaryTextColor(context);
        }else{
            color = ContextCompat.getColor(context,R.color.trip_blue);
        }

        // Position 0 fills the summary card with the color and white text; any other position
        // fills the chart card instead, and the other card is made transparent.
        if (position == 0) {
            binding.summaryCard.setCardBackgroundColor(color);
            binding.chartCard.setCardBackgroundColor(Color.TRANSPARENT);

            binding.summaryText.setTextColor(ContextCompat.getColor(context,R.color.white));
            binding.labelText.setTextColor(textColor);
        } else {
            binding.summaryCard.setCardBackgroundColor(Color.TRANSPARENT);
            binding.chartCard.setCardBackgroundColor(color);

            binding.summaryText.setTextColor(textColor);
            binding.labelText.setTextColor(ContextCompat.getColor(context,R.color.white));
        }

    }
    public ChartFragment() {
        // Required empty public constructor
    }

    /**
     * Passes data to the pie chart under a title chosen by type, keeps the list in expenses, and
     * shows the formatted total prefixed with the app currency symbol.
     */
    public final void showHeader(String allAmount, ArrayList<LabelStyle> data){
        expenses = data;
        if (type == 1){
            binding.pieChart.setData(getActivity().getResources().getString(R.string.who),data);
            binding.leftText.setText(MyApplication.symbol+ ColorUtil.formatMoney(allAmount));
        }else {
            binding.pieChart.setData(getActivity().getResources().getString(R.string.category),data);
            binding.leftText.setText(MyApplication.symbol+ ColorUtil.formatMoney(allAmount));
        }
    }

    /**
     * Copies the three parallel lists into the fields, reloads the filter and restyles the cards
     * for position; only for type 2 does it then split the data into pages. Position 0 always uses
     * four bars per page, any other position the count chosen by filterType.
     */
    public final void initDataBar(ArrayList<CategoryPieItemDao> data, ArrayList amounts, ArrayList descriptions, String allAmout, int position) {
        // Unlike onAttach, this reads the period only from a TripActivity host.
        startTimeMillis = ((TripActivity) getActivity()).startDate;
        endTimeMillis = ((TripActivity) getActivity()).endDate;

        startCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        startCalendar.setTimeInMillis(Long.parseLong(startTimeMillis));
        endCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        endCalendar.setTimeInMillis(Long.parseLong(endTimeMillis));

        // The arguments are copied into the field lists, and the padding below is applied to these
        // copies.
        if (this.barItems != null) {
            this.barItems.clear();
        } else {
            this.barItems = new ArrayList();
        }

        if (this.amounts != null) {
            this.amounts.clear();
        } else {
            this.amounts = new ArrayList();
        }

        if (this.descriptions != null) {
            this.descriptions.clear();
        } else {
            this.descriptions = new ArrayList();
        }

        this.barItems.addAll(data);
        this.amounts.addAll(amounts);
        this.descriptions.addAll(descriptions);



        // loadFilter relies on the calendars just rebuilt, and updateTabStyle relies on the
        // filterType it sets.
        loadFilter();
        updateTabStyle(position);

        Log.e("Tag", "aaa  initDataBar::" +dataKey +" trip_filter_value:"+tripFilterValue+ " type:" +type);

       if (type == 2){
            chartFragments = new ArrayList();
            if (position == 0){
                Bundle bundle;
                TripChartFragment chartFragment;
                ArrayList mamounts = new ArrayList();
                ArrayList mDescribe = new ArrayList();
                // Pads with zero amounts, "--" labels and type 99 placeholder items up to a
                // multiple of 4; for example 10 amounts get 2 placeholders and form 3 pages.
                // barItems stays aligned only if the three lists arrived with equal lengths.
                if(this.amounts.size() % 4 != 0) {
                    int i = 4 - this.amounts.size() % 4;

                    for (int k = 0; k < i; ++k) {
                        this.amounts.add(Double.parseDouble("0.00"));
                        this.descriptions.add("--");
                        CategoryPieItemDao naItem = new CategoryPieItemDao();
                        naItem.setType(99);
                        this.barItems.add(naItem);
                    }
                }

                ArrayList tmps = new ArrayList();

                // A group is added only when its fourth value arrives, which the padding
                // guarantees for every group; an empty list yields no pages.
                for (int j = 0; j < this.amounts.size(); ++j) {
                    int kk = j % 4;
                    if (kk == 0) {
                        tmps = new ArrayList();
                    }

                    tmps.add((Double) this.amounts.get(j));

                    if (kk == 3) {
                        mamounts.add(tmps);
                    }
                }

                ArrayList tmps1 = new ArrayList();

                // The loop below counts pages from mDescribe but indexes mamounts with the same
                // index, so both lists need equal lengths.
                for (int j = 0; j < this.descriptions.size(); ++j) {
                    int kk = j % 4;
                    if (kk == 0) {
                        tmps1 = new ArrayList();
                    }

                    tmps1.add((String) this.descriptions.get(j));

                    if (kk == 3) {
                        mDescribe.add(tmps1);
                    }
                }

                // Each page gets its own BarChartData with four amounts and labels, the overall
                // total, bar height 42 and the full padded barItems, passed under "dao" to a new
                // TripChartFragment. The chartData field ends up holding the last page's data.
                for (int jj = 0; jj < mDescribe.size(); ++jj) {
                    bundle = new Bundle();
                    chartData = new BarChartData();
                    chartData.setmDatas((List<Double>) mamounts.get(jj));
                    chartData.setmDescribe((List<String>) mDescribe.get(jj));
                    chartData.setAllAmout(allAmout);
                    chartData.setBarHeight(42);
                    chartData.setBardaos(this.barItems);
                    bundle.putSerializable("dao", chartData);
                    chartFragment = new TripChartFragment();
                    chartFragment.setArguments(bundle);
                    chartFragments.add(chartFragment);
                }

                // The adapter is replaced unless the filter key is unchanged, an adapter exists
                // and the previous amounts equal the new ones element by element; a different
                // length always counts as changed.
                boolean isDataChanged = true;
                if (dataKey.equals(tripFilterValue) && pagerAdapter != null)
                {
                    if (lastAmounts != null && lastAmounts.size() == this.amounts.size())
                    {
                        isDataChanged = false;
                        for (int i = 0; i < this.amounts.size(); ++i)
                        {
                            if (!lastAmounts.get(i).equals(this.amounts.get(i)))
                            {
                                isDataChanged = true;
                            }
                        }
                    }
                }

                if (isDataChanged)
                {
                    pagerAdapter = new TaskPagerAdapter(getActivity(), chartFragments);
                    binding.pager.setAdapter(pagerAdapter);
                }

            }else {
                Bundle bundle;
                TripChartFragment chartFragment;
                ArrayList mamounts = new ArrayList();
                ArrayList mDescribe = new ArrayList();
                // Bars per page and bar height by filterType: 3 gives 3 bars, 2 gives 5, 1 gives 7
                // with height 36; any other code keeps 4 bars and height 42.
                int fourNumberItem = 4;
                int itemNumber = 42;
                if (filterType == 3){
                    fourNumberItem = 3;
                    itemNumber = 42;
                }else if (filterType == 2){
                    fourNumberItem = 5;
                    itemNumber = 42;
                }else if(filterType == 1){
                    fourNumberItem = 7;
                    itemNumber = 36;
                }
                // For example, 12 amounts with filterType 2 get 5 - 12 % 5 = 3 placeholders,
                // reaching 15 and forming 3 pages.
                if(this.amounts.size() % fourNumberItem != 0) {
                    int i = fourNumberItem - this.amounts.size() % fourNumberItem;

                    for (int k = 0; k < i; ++k) {
                        this.amounts.add(Double.parseDouble("0.00"));
                        this.descriptions.add("--");
                        CategoryPieItemDao naItem = new CategoryPieItemDao();
                        naItem.setType(99);
                        this.barItems.add(naItem);
                    }
                }

                ArrayList tmps = new ArrayList();

                // Same slicing as the position 0 branch, with fourNumberItem values per group.
                for (int j = 0; j < this.amounts.size(); ++j) {
                    int kk = j % fourNumberItem;
                    if (kk == 0) {
                        tmps = new ArrayList();
                    }

                    tmps.add((Double) this.amounts.get(j));

                    if (kk == fourNumberItem-1) {
                        mamounts.add(tmps);
                    }
                }

                ArrayList tmps1 = new ArrayList();

                for (int j = 0; j < this.descriptions.size(); ++j) {
                    int kk = j % fourNumberItem;
                    if (kk == 0) {
                        tmps1 = new ArrayList();
                    }

                    tmps1.add((String) this.descriptions.get(j));

                    if (kk == fourNumberItem-1) {
                        mDescribe.add(tmps1);
                    }
                }


                for (int jj = 0; jj < mDescribe.size(); ++jj) {
                    bundle = new Bundle();
                    chartData = new BarChartData();
                    chartData.setmDatas((List<Double>) mamounts.get(jj));
                    chartData.setmDescribe((List<String>) mDescribe.get(jj));
                    chartData.setAllAmout(allAmout);
                    chartData.setBarHeight(itemNumber);
                    chartData.setBardaos(this.barItems);
                    bundle.putSerializable("dao", chartData);
                    chartFragment = new TripChartFragment();
                    chartFragment.setArguments(bundle);
                    chartFragments.add(chartFragment);
                }

                // Unlike the position 0 branch, a new adapter here also resets the pager to its
                // first page.
                boolean isDataChanged = true;
                if (dataKey.equals(tripFilterValue) && pagerAdapter != null)
                {
                    if (lastAmounts != null && lastAmounts.size() == this.amounts.size())
                    {
                        isDataChanged = false;
                        for (int i = 0; i < this.amounts.size(); ++i)
                        {
                            if (!lastAmounts.get(i).equals(this.amounts.get(i)))
                            {
                                isDataChanged = true;
                            }
                        }
                    }
                }

                if (isDataChanged)
                {
                    pagerAdapter = new TaskPagerAdapter(getActivity(), chartFragments);
                    binding.pager.setAdapter(pagerAdapter);
                    binding.pager.setCurrentItem(0);
                }
            }
            // Shows the total on the right for either position; this line is reached only for type
            // 2.
            binding.rightText.setText(MyApplication.symbol+ ColorUtil.formatMoney(allAmout));
        }
    }

    /**
     * Stores the context and casts it to ChartListener, so the host must implement that interface
     * or a ClassCastException is thrown. It then sets the default text color from
     * MyApplication.backtheme, reads the trip, period and detail mode from a TripActivity or
     * CalneVoActivity host, builds the UTC calendars and loads the filter.
     */
    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        barItems = new ArrayList<>();
        amounts  = new ArrayList<>();
        descriptions  = new ArrayList<>();
        listener = (ChartListener) this.context;


        if (MyApplication.backtheme){
            textColor = getResources().getColor(R.color.blackthemetextcolor);
        }else {
            textColor = getResources().getColor(R.color.trip_text_black1);
        }

        // With any other host the period strings keep their previous values; while they are null
        // the calendars below stay at the current time.
        if (context instanceof TripActivity) {
            trip = ((TripActivity) context).trip;
            startTimeMillis = ((TripActivity) getActivity()).startDate;
            endTimeMillis = ((TripActivity) getActivity()).endDate;
            isDetailMode = ((TripActivity) getActivity()).isTabulateData;
        } else if (context instanceof CalneVoActivity){
            trip = ((CalneVoActivity) context).getFragmentCalendar();
            startTimeMillis = ((CalneVoActivity) getActivity()).getFragmentTagP();
            endTimeMillis = ((CalneVoActivity) getActivity()).getFragmentTagQ();
            isDetailMode = TabulateFragment.useTabulateData;
        }

        startCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        if(startTimeMillis != null) {
            startCalendar.setTimeInMillis(Long.parseLong(startTimeMillis));
        }
        endCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        if(startTimeMillis != null) {
            endCalendar.setTimeInMillis(Long.parseLong(endTimeMillis));
        }

        // preferences must be set here, before loadFilter reads them.
        preferences = StringUtils2.getPreferences(context.getPackageName(), "_preferences", context, Context.MODE_PRIVATE);
        loadFilter();
    }

    /**
     * The index reported to the listener is the opposite of selectedTab: the day card sets tab 1
     * and reports 0 with the label caption, and the week card sets tab 0 and reports 1 with the
     * summary caption.
     */
    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.day_card_rl){
            selectedTab = 1;
            updateTabStyle(1);
            listener.onTabSelected(0,binding.labelText.getText().toString());
        } else if (v.getId() == R.id.week_card_rl){
            selectedTab = 0;
            updateTabStyle(0);
            listener.onTabSelected(1,binding.summaryText.getText().toString());
        }
    }

    /**
     * Reads the chart type and registers the receiver for the "setOnItemClick" action on the
     * context stored in onAttach. On TIRAMISU and later it is registered as not exported, so
     * broadcasts from other apps do not reach it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment was created through newInstance or was given
        // arguments some other way.
        type = getArguments().getInt("type");

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("setOnItemClick");
        itemClickReceiver = new ItemClickReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(itemClickReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(itemClickReceiver, intentFilter);
        }
    }

    /**
     * Looks up each required child in turn, updating id before each lookup so the exception names
     * the first missing view. Once all exist it builds the binding and sets up either bar mode,
     * with both cards clickable and card 0 highlighted, or pie mode, with pie taps forwarded
     * through DelegatingCallback.
     */
    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.chart_view_fragment, container, false);
        // id of the view being looked up, reported if it is missing
        int id = R.id.amount;
        TextView amountText = (TextView) ViewFinder.findChildView(R.id.amount, view);
        if (amountText != null) {
            id = R.id.bar_amount;
            TextView barAmountText = (TextView) ViewFinder.findChildView(R.id.bar_amount, view);
            if (barAmountText != null) {
                id = R.id.bar_li;
                LinearLayout barLayout = (LinearLayout) ViewFinder.findChildView(R.id.bar_li, view);
                if (barLayout != null) {
                    id = R.id.chart_li;
                    LinearLayout chartLayout = (LinearLayout) ViewFinder.findChildView(R.id.chart_li, view);
                    if (chartLayout != null) {
                        id = R.id.day_card_rl;
                        CardView dayCard = (CardView) ViewFinder.findChildView(R.id.day_card_rl, view);
                        if (dayCard != null) {
                            id = R.id.day_tv;
                            TextView dayText = (TextView) ViewFinder.findChildView(R.id.day_tv, view);
                            if (dayText != null) {
                                id = R.id.pager;
                                ViewPager2 viewPager = (ViewPager2) ViewFinder.findChildView(R.id.pager, view);
                                if (viewPager != null) {
                                    id = R.id.pie_view_category;
                                    PieChartView pieView = (PieChartView) ViewFinder.findChildView(R.id.pie_view_category, view);
                                    if (pieView != null) {
                                        id = R.id.week_card_rl;
                                        CardView weekCard = (CardView) ViewFinder.findChildView(R.id.week_card_rl, view);
                                        if (weekCard != null) {
                                            id = R.id.week_tv;
                                            TextView weekText = (TextView) ViewFinder.findChildView(R.id.week_tv, view);
                                            if (weekText != null) {
                                                binding = new ChartCardBinding((LinearLayout) view, amountText, barAmountText,
                                                        barLayout, chartLayout, dayCard, dayText, viewPager, pieView, weekCard, weekText);
                                                if (type == 2){
                                                    barLayout.setVisibility(View.VISIBLE);
                                                    binding.contentLayout.setVisibility(View.GONE);
                                                    binding.chartCard.setOnClickListener(this);
                                                    binding.summaryCard.setOnClickListener(this);
                                                    // Highlights card 0 to match the default selectedTab
                                                    // of 0.
                                                    updateTabStyle(0);
                                                } else { // Pie chart

                                                    barLayout.setVisibility(View.GONE);
                                                    binding.contentLayout.setVisibility(View.VISIBLE);
                                                    binding.pieChart.setOnSpecialTypeClickListener(new DelegatingCallback(this, 5));
                                                }
                                                return binding.rootView;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message carries the resource name of the
        // last id checked.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered on the same stored context.
        context.unregisterReceiver(itemClickReceiver);
    }


    /**
     * Turns a bar-tap broadcast into an expense list. The "position" extra is the bar index within
     * the visible page, so the item index is that position plus the current page times the bars
     * per page; the receiver acts only for type 2.
     */
    public final class ItemClickReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (type == 2){
                try {
                    int position = intent.getIntExtra("position", 0);

                    int GroupCount;

                    // Bars per page must match the grouping initDataBar used: 4 for tab 0,
                    // otherwise 3, 5 or 7 by filterType. Example: tab 1, filterType 2, page 2 and
                    // position 3 give index 3 + 2 * 5 = 13.
                    if (selectedTab == 0) {
                        GroupCount = 4;
                    } else {
                        if (filterType == 3) {
                            GroupCount = 3;
                        } else if (filterType == 2) {
                            GroupCount = 5;
                        } else if (filterType == 1) {
                            GroupCount = 7;
                        }else{
                            GroupCount = 4;
                        }
                    }
                    int tmpPosition = position + binding.pager.getCurrentItem() * GroupCount;
                    // An index past the end throws and is caught below, so the tap is ignored.
                    CategoryPieItemDao itemDao = barItems.get(tmpPosition);
                    int groupType = itemDao.getType();

                    // Type 99 marks padding bars, which open nothing.
                    if (groupType != 99) {
                        Intent listIntent = new Intent();
                        listIntent.putExtra("type", 2);

                        listIntent.putExtra("uuid", itemDao.getCategroyID());
                        listIntent.putExtra("title", itemDao.getCategoryName());

                        String fixStartTime = itemDao.getStartTime();
                        String fixEndTime = itemDao.getEndTime();
                        int group = itemDao.getGroup();

                        // For the whole-range filter, a month or quarter group (group 2 or 3) that
                        // starts in the period's first month is moved to the period start, an end
                        // past the period end is cut to it, and the list opens only if the ranges
                        // still overlap. For example, with period 100 to 200 a bar from 150 to 250
                        // becomes 150 to 200, while one from 210 to 300 opens nothing.
                        if (allPeriods)
                        {
                            Calendar currentStartCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                            currentStartCalendar.setTimeInMillis(Long.parseLong(startTimeMillis));
                            Calendar currentEndCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                            currentEndCalendar.setTimeInMillis(Long.parseLong(endTimeMillis));

                            Calendar newStartCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                            // barItems.get(tmpPosition) is itemDao, so these parse the same
                            // strings that fixStartTime and fixEndTime started from.
                            newStartCalendar.setTimeInMillis(Long.parseLong(barItems.get(tmpPosition).getStartTime()));
                            Calendar newEndCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                            newEndCalendar.setTimeInMillis(Long.parseLong(barItems.get(tmpPosition).getEndTime()));

                            if (group == 2 || group == 3) {
                                if (currentStartCalendar.get(Calendar.YEAR) == newStartCalendar.get(Calendar.YEAR)
                                        && currentStartCalendar.get(Calendar.MONTH) == newStartCalendar.get(Calendar.MONTH))
                                {
                                    fixStartTime = startTimeMillis;
                                }
                            }

                            if (Long.parseLong(fixEndTime) >= Long.parseLong(endTimeMillis)) {
                                fixEndTime = endTimeMillis;
                            }

                            if (Long.parseLong(fixEndTime) >= Long.parseLong(startTimeMillis) && Long.parseLong(fixStartTime) <= Long.parseLong(endTimeMillis)) {
                                listIntent.putExtra("startTime", fixStartTime);
                                listIntent.putExtra("endTime", fixEndTime);
                                listIntent.setClass(context, ShowExpenseListActivity.class);
                                startActivity(listIntent);
                            }
                        }else {
                            // Without the whole-range filter the bar's own range is passed
                            // unchanged.
                            listIntent.putExtra("startTime", fixStartTime);
                            listIntent.putExtra("endTime", fixEndTime);
                            listIntent.setClass(context, ShowExpenseListActivity.class);
                            startActivity(listIntent);
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as a bad index or an unparsable time string, only prints
                    // its stack trace.
                    e.printStackTrace();
                }
            }
        }
    }
}
