package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrevio.melleria.activity.CreateExpenseActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.TripActivity;
import com.obrevio.melleria.adapter.ChartViewPagerAdapter;
import com.obrevio.melleria.dao.CategoryPieItemDao;
import com.obrevio.melleria.dao.LabelStyle;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.DateTimeUtils;

import adapter.CategoryChartAdapter;
import adapter.ExpenseAdapter;
import app.melleria.store.FamilyDataStore;
import app.tasks.MyFamilyFragment;
import app.ui.binding.TripItemFragmentBinding;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One page of the trip screen: tabIndex 0 is the month-grouped expense list, 1 the category and
 * person pies and, for all trips together (byPerson), the bar chart. Data comes from the
 * TripActivity host and is built on executor by StatsLoadTask / DataLoadTask, which report back
 * through handler: 1 list built, 2 pies built, 3 bars regrouped (with a "title").
 */
public final class ChartFragment2 extends Fragment {
    public int tabIndex;
    public Context context;
    public Activity activityRef;
    public FamilyDataStore dataHelper;
    public AppPreferences prefHolder;
    public String circleId, userId;
    public TripRecord trip;
    /** All trips together (the host's isTabulateData): no single trip, time filter and bars. */
    public boolean byPerson;
    public String startTime, endTime, totalAmount;
    public ArrayList<TripRecord> records = new ArrayList<>();
    public ArrayList<TripRecord> listItems = new ArrayList<>();
    public int recordCount;
    public ArrayList<UserSettings> users = new ArrayList<>();
    public final ArrayList<String> memberEmails = new ArrayList<>();
    public ArrayList<LabelStyle> labelStyles = new ArrayList<>(), labelStylesByPeople = new ArrayList<>();
    public ArrayList<CategoryPieItemDao> categoryItems = new ArrayList<>(), peopleItems = new ArrayList<>();
    /** The rows behind the three category lists: people (type 1), bars (type 2), categories. */
    public ArrayList<CategoryPieItemDao> categoriesTypeOne = peopleItems, categoriesTypeTwo = new ArrayList<>(), categoriesAll = categoryItems;
    public final ExpenseAmountComparator comparator = new ExpenseAmountComparator();
    public int[] colors;
    /** Filter type of "trip_filter_value"; 0 means all periods, which clamps bar taps to the range. */
    public int groupMode;
    public ChartFragment categoryChart, peopleChart, pieFragment;
    /** Bar amounts and filter of the last shown bars, handed to the bar card to skip unchanged data. */
    public List<Double> savedList, currentList;
    public String savedMode, currentMode;
    public final ArrayList<Double> barAmounts = new ArrayList<>();
    public final ArrayList<String> barLabels = new ArrayList<>();
    public final ExecutorService executor = Executors.newFixedThreadPool(3);
    public TripItemFragmentBinding binding;
    public ExpenseAdapter adapter;
    public CategoryChartAdapter categoryAdapter, peopleAdapter;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Loads can finish after the page is gone; their results are dropped.
            if (!isAdded() || binding == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    binding.topLine.setVisibility(msg.getData().getInt("countSITES", 0) <= 1 ? View.VISIBLE : View.GONE);
                    adapter.updateExpenses(listItems, "", users, prefHolder.getTimeZone());
                    break;
                case 2:
                    categoriesTypeOne = peopleItems;
                    categoriesAll = categoryItems;
                    if (categoryChart.isAdded()) {
                        categoryChart.showHeader(totalAmount, labelStyles);
                    }
                    if (peopleChart.isAdded()) {
                        peopleChart.showHeader(totalAmount, labelStylesByPeople);
                    }
                    if (categoryAdapter != null) {
                        categoryAdapter.setData(categoryItems, Double.parseDouble(totalAmount));
                        categoryAdapter.notifyDataSetChanged();
                        peopleAdapter.setData(peopleItems, Double.parseDouble(totalAmount));
                        peopleAdapter.notifyDataSetChanged();
                        MyFamilyFragment.setListViewHeight(binding.categoryListView1);
                        MyFamilyFragment.setListViewHeight(binding.categoryListView2);
                    }
                    showBars();
                    break;
                case 3:
                    binding.textView10.setText(msg.getData().getString("title"));
                    showBars();
                    break;
            }
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        activityRef = (Activity) context;
        dataHelper = new FamilyDataStore(context);
        prefHolder = AppPreferences.getInstance(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabIndex = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TripItemFragmentBinding.inflate(inflater, container);
        readHost();
        adapter = new ExpenseAdapter(activityRef, users, prefHolder.getTimeZone());
        adapter.itemListener = new ExpenseAdapter.ExpenseItemListener() {
            @Override
            public void onItemClick(int position) {
                editExpense(listItems.get(position));
            }

            @Override
            public void onItemLongClick(int position) {
                editExpense(listItems.get(position));
            }

            @Override
            public void onItemActionClick(int position) {
                editExpense(listItems.get(position));
            }
        };
        binding.recyclerView.setNestedScrollingEnabled(false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(adapter);
        if (tabIndex == 0) {
            // A new expense needs one trip to belong to.
            binding.addButton.setVisibility(byPerson ? View.GONE : View.VISIBLE);
            binding.addButton.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClass(context, CreateExpenseActivity.class);
                intent.putExtra("tripId", trip.getFc_dataId());
                startActivity(intent);
            });
            binding.expenseLayoutBox.setVisibility(View.VISIBLE);
            binding.chartLayout.setVisibility(View.GONE);
        } else {
            binding.addButton.setVisibility(View.GONE);
            binding.expenseLayoutBox.setVisibility(View.GONE);
            binding.chartLayout.setVisibility(View.VISIBLE);
            ArrayList<Fragment> charts = new ArrayList<>();
            categoryChart = ChartFragment.newInstance(0);
            peopleChart = ChartFragment.newInstance(1);
            charts.add(categoryChart);
            charts.add(peopleChart);
            if (byPerson) {
                pieFragment = ChartFragment.newInstance(2);
                charts.add(pieFragment);
            } else {
                pieFragment = new ChartFragment();
            }
            ChartViewPagerAdapter chartAdapter = new ChartViewPagerAdapter(getChildFragmentManager());
            chartAdapter.setFragments(charts);
            binding.categoryPager.setOffscreenPageLimit(2);
            binding.categoryPager.setAdapter(chartAdapter);
            binding.categoryPager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int page) {
                    onCountChanged(page);
                }
            });
            if (binding.categoryListView1 != null) {
                categoryAdapter = new CategoryChartAdapter(activityRef);
                peopleAdapter = new CategoryChartAdapter(activityRef);
                // The pies colour their slices as the rows colour their swatches.
                colors = categoryAdapter.colors;
                binding.categoryListView1.setAdapter(categoryAdapter);
                binding.categoryListView1.setOnItemClickListener(new ExpenseListItemClickListener(this, 2));
                binding.categoryListView2.setAdapter(peopleAdapter);
                binding.categoryListView2.setOnItemClickListener(new ExpenseListItemClickListener(this, 0));
            }
        }
        return binding.rootLayout;
    }

    public void editExpense(TripRecord expense) {
        // Month header rows (SITE 1) are not expenses.
        if (expense.getSITE() == 1) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, CreateExpenseActivity.class);
        intent.putExtra("neworupdate", 1);
        intent.putExtra("fc_dataId", expense.getFc_dataId());
        startActivity(intent);
    }

    /** Takes the trip, range, total and members from the TripActivity host. */
    public void readHost() {
        if (!(activityRef instanceof TripActivity)) {
            return;
        }
        TripActivity host = (TripActivity) activityRef;
        circleId = host.circleId;
        userId = host.userId;
        trip = host.trip;
        byPerson = host.isTabulateData;
        startTime = host.startDate;
        endTime = host.endDate;
        totalAmount = host.totalAmount;
        if (host.currentUser != null) {
            users = dataHelper.getUsersWithColors(circleId, host.currentUser.getOtherusercolors(), userId);
        }
        groupMode = filterType(prefHolder.prefs);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads on every return; the charts only after a change flagged needupdate.
        if (tabIndex == 0) {
            refresh();
        } else if (MyApplication.needupdate) {
            refresh();
            MyApplication.needupdate = false;
        }
    }

    /** Reloads this page from the host's current trip, range and expenses. */
    public void refresh() {
        if (binding == null) {
            return;
        }
        readHost();
        if (startTime == null || (trip == null && !byPerson)) {
            return;
        }
        if (tabIndex == 0) {
            // The list shows the host's expenses that start within the range.
            records = new ArrayList<>(((TripActivity) activityRef).expenseList);
            ColorUtil.filterEventsByTime(startTime, endTime, records);
        }
        executor.execute(new StatsLoadTask(tabIndex, this, DateFormateHelper.getDate(startTime, endTime, null)));
    }

    /** Called when the chart page is shown again. */
    public void reloadData() {
        refresh();
    }

    /** The pie pages report the shown page; the header and the rows shown name what that pie splits by. */
    public void onCountChanged(int page) {
        if (binding == null) {
            return;
        }
        if (page == 2 && pieFragment.isAdded() && pieFragment.binding != null) {
            binding.textView10.setText(pieFragment.binding.summaryText.getText());
        } else if (page == 1) {
            binding.textView10.setText(getResources().getString(com.obrevio.melleria.R.string.who));
        } else {
            binding.textView10.setText(getResources().getString(com.obrevio.melleria.R.string.category));
        }
        // Under the pie the rows of what it splits by: categories on page 0, members on page 1.
        binding.categoryListView1.setVisibility(page == 1 ? View.GONE : View.VISIBLE);
        binding.categoryListView2.setVisibility(page == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Groups the records into bars for the bar card: group 0 the finer and any other the coarser
     * period of the stored filter.
     */
    public void showRecords(ArrayList<TripRecord> list, int group) {
        ArrayList<CategoryPieItemDao> bars = new ArrayList<>();
        ArrayList<Double> amounts = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        groupBars(list, group, startTime, endTime, prefHolder.prefs, bars, amounts, labels);
        synchronized (barAmounts) {
            categoriesTypeTwo = bars;
            barAmounts.clear();
            barAmounts.addAll(amounts);
            barLabels.clear();
            barLabels.addAll(labels);
        }
    }

    public void showBars() {
        if (!byPerson || !pieFragment.isAdded() || pieFragment.binding == null) {
            return;
        }
        synchronized (barAmounts) {
            pieFragment.dataKey = currentMode == null ? "" : currentMode;
            pieFragment.lastAmounts = currentList;
            pieFragment.initDataBar(categoriesTypeTwo, barAmounts, barLabels, totalAmount, pieFragment.selectedTab);
            savedList = new ArrayList<>(pieFragment.amounts);
            savedMode = pieFragment.tripFilterValue;
            currentList = savedList;
            currentMode = savedMode;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        executor.shutdown();
    }

    /** The first of the three tokens of "trip_filter_value", 0 when none is stored. */
    public static int filterType(SharedPreferences prefs) {
        String[] parts = prefs.getString("trip_filter_value", "").split(" ");
        return parts.length == 3 ? Integer.parseInt(parts[0]) : 0;
    }

    /**
     * Splits start..end (epoch millis as text) into day, week, month or quarter buckets and adds
     * one bar per bucket: its total (amounts), its label, and its expenses as a type 1 item
     * (bars). The bucket size follows the stored filter: 3 month/quarter, 2 week/month, 1
     * day/week, finer for group 0. With no filter the span decides: 3 or more months as filter 3,
     * up to 30 days as filter 1 (counted from the start day), else as filter 2.
     */
    public static void groupBars(ArrayList<TripRecord> list, int group, String start, String end, SharedPreferences prefs,
                                 ArrayList<CategoryPieItemDao> bars, ArrayList<Double> amounts, ArrayList<String> labels) {
        GregorianCalendar from = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        from.setTimeInMillis(Long.parseLong(start));
        GregorianCalendar to = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        to.setTimeInMillis(Long.parseLong(end));
        int filter = filterType(prefs);
        boolean fromStartDay = false;
        if (filter != 1 && filter != 2 && filter != 3) {
            fromStartDay = true;
            if (DateTimeUtils.monthsBetween(from, to) >= 3) {
                filter = 3;
                fromStartDay = false;
            } else {
                filter = DateTimeUtils.daysBetween(from, to) <= 30 ? 1 : 2;
            }
        }
        // kind: 0 day, 1 week, 2 month, 3 quarter
        int kind = filter == 3 ? (group == 0 ? 2 : 3) : filter == 2 ? (group == 0 ? 1 : 2) : (group == 0 ? 0 : 1);
        GregorianCalendar cal = (GregorianCalendar) from.clone();
        if (kind >= 2 || !fromStartDay) {
            cal.set(Calendar.DAY_OF_MONTH, 1);
        }
        for (int i = 0; kind == 3 ? i < 4 : cal.before(to); i++) {
            long bucketStart = cal.getTimeInMillis();
            String label;
            if (kind == 3) {
                cal.add(Calendar.MONTH, 3);
                // Quarters past the end still get a slot, labelled "-", but no bar item.
                label = bucketStart > to.getTimeInMillis() ? "-"
                        : DateFormateHelper.getutcstringtime2(bucketStart) + "-" + DateFormateHelper.getutcstringtime2(cal.getTimeInMillis() - 1);
            } else if (kind == 2) {
                label = DateFormateHelper.getutcstringtime2(bucketStart);
                cal.add(Calendar.MONTH, 1);
            } else if (kind == 1) {
                label = DateFormateHelper.getutcstringtime1(bucketStart);
                cal.add(Calendar.DATE, 7);
            } else {
                label = DateFormateHelper.getutcstringtime1(bucketStart);
                cal.add(Calendar.DATE, 1);
            }
            long bucketEnd = cal.getTimeInMillis() - 1;
            if (kind == 1) {
                // The last week is cut at the end of the range.
                if (!cal.before(to)) {
                    bucketEnd = to.getTimeInMillis();
                }
                label = label + "-" + DateFormateHelper.getutcstringtime1(bucketEnd);
            }
            BigDecimal sum = new BigDecimal("0");
            ArrayList<TripRecord> inBucket = new ArrayList<>();
            for (TripRecord record : list) {
                long time = Long.parseLong(record.getFc_startTime());
                if (time >= bucketStart && time <= bucketEnd) {
                    sum = sum.add(new BigDecimal(record.getFc_amount()));
                    inBucket.add(record);
                }
            }
            labels.add(label);
            amounts.add(sum.doubleValue());
            if (!label.equals("-")) {
                CategoryPieItemDao bar = new CategoryPieItemDao();
                bar.setGroup(kind);
                bar.setStartTime("" + bucketStart);
                bar.setEndTime("" + bucketEnd);
                bar.setAllamount(sum);
                bar.setCategoryName(label);
                bar.setExpenseDaos(inBucket);
                bar.setType(1);
                bars.add(bar);
            }
        }
    }
}
