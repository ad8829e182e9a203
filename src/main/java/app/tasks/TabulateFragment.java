/*
 * Shows one page of a trip pane: position 0 lists expenses, any other position shows a pager of
 * pie charts, plus a bar chart when useTabulateData is set, with a list under the shown pie.
 * onAttach, onCreate and onCreateView set up the stores, the arguments and the views. refresh then
 * reads the host's circle, user, trip and range, loads and sums the records on the executor and
 * runs TabulateTask there, which reports to handler. useTabulateData is static, so the page
 * created last sets it for every page.
 */
package app.tasks;

import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CreateExpenseActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.adapter.ChartViewPagerAdapter;
import com.obrevio.melleria.dao.CategoryPieItemDao;
import com.obrevio.melleria.dao.LabelStyle;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.Common;
import com.obrevio.melleria.large.activity.CalneVoActivity;

import adapter.CategoryChartAdapter;
import adapter.ExpenseAdapter;
import app.melleria.store.FamilyDataStore;
import app.ui.binding.TripItemFragmentBinding;
import app.ui2.ChartFragment;
import app.ui2.ChartFragment2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One page of the tablet trip pane (TripExpenseFragment): position 0 is the month-grouped expense
 * list, 1 the category and person pies with their lists and, for all trips together
 * (useTabulateData), the bar chart. The trip and range come from the CalneVoActivity host;
 * TabulateTask and DataLoadTask build the data on executor and report through handler: 1 list
 * built, 2 pies built, 3 bars regrouped (with a "title").
 */
public final class TabulateFragment extends Fragment {
    /** All trips together rather than the host's current trip. */
    public static boolean useTabulateData;

    /** Holds the fragment for the long-press menu of one expense. */
    public static final class ExpenseDetailHolder {
        public final TabulateFragment fragment;

        public ExpenseDetailHolder(TabulateFragment fragment) {
            this.fragment = fragment;
        }
    }

    /** Holds the fragment for the list under the shown pie. */
    public static final class ModeHolder {
        public final TabulateFragment owner;

        public ModeHolder(TabulateFragment owner) {
            this.owner = owner;
        }
    }

    /**
     * Page index from the arguments; 0 picks the expense list, anything else the charts.
     */
    public int position;
    public Activity context;
    public FamilyDataStore dbHelper;
    public AppPreferences prefs;
    /** Circle and user of the queries. */
    public String queryId, periodKey;
    public UserSettings currentUser;
    public ArrayList<UserSettings> userList = new ArrayList<>();
    public final ArrayList<String> userEmails = new ArrayList<>();
    public TripRecord currentTrip;
    public String startTime, endTime, totalAmount;
    public ArrayList<TripRecord> records = new ArrayList<>();
    public ArrayList<TripRecord> displayList = new ArrayList<>();
    public int recordCount;
    /**
     * Grouped totals read by onCountChanged for the list under the categories (mode 0) or people
     * (mode 1) pie.
     */
    public ArrayList<CategoryPieItemDao> categoryGroups = new ArrayList<>(), peopleGroups = new ArrayList<>();
    /**
     * Rows handed to each pie's showHeader together with totalAmount when message 2 arrives.
     */
    public ArrayList<LabelStyle> categoryItems = new ArrayList<>(), peopleItems = new ArrayList<>();
    public final AmountComparator amountComparator = new AmountComparator();
    public int[] colors;
    /** The pie shown: 0 categories, 1 people. */
    public int displayMode;
    /** The bar card's tab: 0 the coarser period, else the finer one. */
    public int sortOrder;
    /** Bar amounts and filter of the last shown bars, handed to the bar card to skip unchanged data. */
    public List<Double> savedRecords, lastList;
    /**
     * The bar card's tripFilterValue, copied after each draw and handed back as dataKey on the
     * next one.
     */
    public String firstComingFlag, showFirstComing;
    /**
     * Written by showRecords and read by showBars, both holding the barAmounts lock.
     */
    public ArrayList<CategoryPieItemDao> barItems = new ArrayList<>();
    public final ArrayList<Double> barAmounts = new ArrayList<>();
    public final ArrayList<String> barLabels = new ArrayList<>();
    public AlertDialog dialog;
    public Animator showAnimation, hideAnimation;
    public ViewGroup overlayContainer;
    public View overlayView;
    /**
     * Three worker threads for refresh; shut down in onDestroy, after which execute throws
     * RejectedExecutionException.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(3);
    public TripItemFragmentBinding binding;
    public ExpenseAdapter adapter;
    public CategoryChartAdapter pageAdapter;
    public ChartFragment categoryChart, peopleChart, barChart;

    /**
     * Bound to the main looper, so view updates run on the UI thread even though the data is built
     * on the executor.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Messages arriving after the fragment left its activity, or before a view exists, are
            // dropped.
            if (!isAdded() || binding == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // The top line shows when countSITES is 0 or 1; a missing key reads as 0, so
                    // it shows.
                    binding.topLine.setVisibility(msg.getData().getInt("countSITES", 0) <= 1 ? View.VISIBLE : View.GONE);
                    adapter.updateExpenses(displayList, "", userList, prefs.getTimeZone());
                    break;
                case 2:
                    if (categoryChart.isAdded()) {
                        categoryChart.showHeader(totalAmount, categoryItems);
                    }
                    if (peopleChart.isAdded()) {
                        peopleChart.showHeader(totalAmount, peopleItems);
                    }
                    // Reapplies the list and header for whichever pie is current, now that the
                    // groups are filled.
                    onCountChanged(displayMode);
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
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        this.context = (Activity) context;
        dbHelper = new FamilyDataStore(context);
        prefs = AppPreferences.getInstance(context);
        colors = new Common().categoryColors;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be set; absent keys give position 0 and isTabulateData false.
        position = getArguments().getInt("position");
        useTabulateData = getArguments().getBoolean("isTabulateData");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // binding doubles as the "view exists" flag checked by handler, refresh and
        // onCountChanged.
        binding = TripItemFragmentBinding.inflate(inflater, container);
        // Runs before the adapter is built so that userList is already loaded.
        readHost();
        adapter = new ExpenseAdapter(context, userList, prefs.getTimeZone());
        adapter.itemListener = new ExpenseAdapter.ExpenseItemListener() {
            @Override
            public void onItemClick(int index) {
                // The index refers to displayList, the same list given to the adapter in message
                // 1.
                TripRecord expense = displayList.get(index);
                // Records with SITE 1 neither open the editor nor the long-press menu.
                if (expense.getSITE() != 1) {
                    Intent intent = new Intent();
                    intent.setClass(context, CreateExpenseActivity.class);
                    intent.putExtra("neworupdate", 1);
                    intent.putExtra("fc_dataId", expense.getFc_dataId());
                    startActivity(intent);
                }
            }

            @Override
            public void onItemActionClick(int index) {
                onItemLongClick(index);
            }

            @Override
            public void onItemLongClick(int index) {
                TripRecord expense = displayList.get(index);
                if (expense.getSITE() == 1) {
                    return;
                }
                // Edit or delete, each behind the registration check of ExpenseMenuClickListener.
                View menu = LayoutInflater.from(context).inflate(R.layout.longclick, null);
                dialog = new AlertDialog.Builder(context).create();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setView(menu);
                dialog.show();
                ExpenseDetailHolder holder = new ExpenseDetailHolder(TabulateFragment.this);
                // Mode 0 deletes and mode 1 edits the pressed expense.
                menu.findViewById(R.id.longclickdelete_rl).setOnClickListener(new ExpenseMenuClickListener(holder, expense, 0));
                menu.findViewById(R.id.longclickedit_rl).setOnClickListener(new ExpenseMenuClickListener(holder, expense, 1));
            }
        };
        // Turned off so the list scrolls together with its container instead of on its own.
        binding.recyclerView.setNestedScrollingEnabled(false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(adapter);
        binding.addButton.setVisibility(View.GONE);
        if (position == 0) {
            binding.expenseLayoutBox.setVisibility(View.VISIBLE);
            binding.chartLayout.setVisibility(View.GONE);
        } else {
            binding.expenseLayoutBox.setVisibility(View.GONE);
            binding.chartLayout.setVisibility(View.VISIBLE);
            ArrayList<Fragment> charts = new ArrayList<>();
            categoryChart = ChartFragment.newInstance(0);
            peopleChart = ChartFragment.newInstance(1);
            charts.add(categoryChart);
            charts.add(peopleChart);
            if (useTabulateData) {
                // Page 2 exists only for all trips together; otherwise an unattached ChartFragment
                // keeps barChart non-null, and its isAdded false makes showBars and onCountChanged
                // skip it.
                barChart = ChartFragment.newInstance(2);
                charts.add(barChart);
            } else {
                barChart = new ChartFragment();
            }
            ChartViewPagerAdapter chartAdapter = new ChartViewPagerAdapter(getChildFragmentManager());
            chartAdapter.setFragments(charts);
            // A limit of 2 keeps all three chart pages alive, so their headers can be filled while
            // another page is shown.
            binding.categoryPager.setOffscreenPageLimit(2);
            binding.categoryPager.setAdapter(chartAdapter);
            binding.categoryPager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int page) {
                    onCountChanged(page);
                }
            });
            // The layout may lack pageListView; then pageAdapter stays null and onCountChanged
            // skips the list.
            if (binding.pageListView != null) {
                pageAdapter = new CategoryChartAdapter(context);
                binding.pageListView.setAdapter(pageAdapter);
            }
        }
        return binding.rootLayout;
    }

    /** Takes the trip, range and members from the CalneVoActivity host. */
    public void readHost() {
        // queryId takes the circle id and periodKey the user id, both empty strings when unset.
        queryId = prefs.prefs.getString("circleID", "");
        periodKey = prefs.prefs.getString("userID", "");
        currentUser = dbHelper.findUserInCurrentCircle(periodKey);
        // If the user isn't found, userList keeps its previous contents.
        if (currentUser != null) {
            userList = dbHelper.getUsersWithColors(queryId, currentUser.getOtherusercolors(), periodKey);
        }
        // Any host other than CalneVoActivity leaves trip and range as they were, null at first,
        // so refresh then returns early.
        if (context instanceof CalneVoActivity) {
            CalneVoActivity host = (CalneVoActivity) context;
            currentTrip = host.getFragmentCalendar();
            startTime = host.getFragmentTagP();
            endTime = host.getFragmentTagQ();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list page reloads on every resume; chart pages reload only while
        // MyApplication.needupdate is set.
        if (position == 0 || MyApplication.needupdate) {
            refresh();
        }
    }

    /** Reloads this page from the host's trip and range. */
    public void refresh() {
        if (binding == null) {
            return;
        }
        readHost();
        // Needs a start time, and also a trip unless all trips are shown together.
        if (startTime == null || (currentTrip == null && !useTabulateData)) {
            return;
        }
        executor.execute(() -> {
            // A null trip id asks for all trips together, matching useTabulateData.
            records = dbHelper.loadTripsSorted(queryId, useTabulateData ? null : currentTrip.getFc_dataId(), periodKey, 0);
            for (TripRecord record : records) {
                // Each start time is replaced, as a string, by the result of
                // ColorUtil.parseSecondsToMillis before summing and grouping.
                record.setFc_startTime("" + com.obrevio.melleria.helper.ColorUtil.parseSecondsToMillis(record.getFc_startTime()));
            }
            TripRecord sum = new TripRecord();
            // sumAmounts fills the scratch record, whose amount becomes totalAmount for the
            // headers and percentages.
            dbHelper.sumAmounts(sum, queryId, periodKey, records);
            totalAmount = sum.getFc_amount();
            // Runs on the same worker thread, after records and totalAmount are set, so the task
            // sees both.
            new TabulateTask(this, position).run();
        });
    }

    /** The pie pager moved: the header and the list follow the shown pie. */
    public void onCountChanged(int page) {
        if (binding == null) {
            return;
        }
        // The bar page only copies its summary into the header; displayMode stays on the last pie,
        // so the list below keeps showing it.
        if (page == 2 && barChart.isAdded() && barChart.binding != null) {
            binding.textView10.setText(barChart.binding.summaryText.getText());
            return;
        }
        displayMode = page;
        binding.textView10.setText(getResources().getString(page == 1 ? R.string.who : R.string.category));
        if (pageAdapter != null && totalAmount != null) {
            ArrayList<CategoryPieItemDao> items = page == 1 ? peopleGroups : categoryGroups;
            // totalAmount must parse as a number, e.g. "250.5" gives 250.5; non-numeric text
            // throws NumberFormatException.
            pageAdapter.setData(items, Double.parseDouble(totalAmount));
            pageAdapter.notifyDataSetChanged();
            // The listener is rebuilt with the current items and page so that a click maps to the
            // list actually shown.
            binding.pageListView.setOnItemClickListener(new ModeItemClickListener(new ModeHolder(this), items, page));
        }
    }

    /** Opens the expenses of one category (isCategory) or person of the shown range. */
    public static void onCategoryClick(TabulateFragment owner, boolean isCategory, CategoryPieItemDao item, int index) {
        ((CalneVoActivity) owner.context).showExpenseDetails(item.getCategroyID(),
                useTabulateData ? null : owner.currentTrip.getFc_dataId(), isCategory ? 0 : 1,
                item.getCategoryName(), owner.startTime, owner.endTime);
    }

    /** Groups the records into bars: group 0 the finer and any other the coarser period. */
    public void showRecords(ArrayList<TripRecord> list, int group) {
        // Filled outside the lock, so the lock is held only for the swap below.
        ArrayList<CategoryPieItemDao> bars = new ArrayList<>();
        ArrayList<Double> amounts = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        ChartFragment2.groupBars(list, group, startTime, endTime, prefs.prefs, bars, amounts, labels);
        // Shares the barAmounts lock with showBars, so a draw never sees half-replaced bars.
        synchronized (barAmounts) {
            barItems = bars;
            barAmounts.clear();
            barAmounts.addAll(amounts);
            barLabels.clear();
            barLabels.addAll(labels);
        }
    }

    public void showBars() {
        // Only for all trips together, and only once the bar card is attached and has its view.
        if (!useTabulateData || !barChart.isAdded() || barChart.binding == null) {
            return;
        }
        synchronized (barAmounts) {
            // sortOrder mirrors the tab last chosen on the bar card.
            sortOrder = barChart.selectedTab;
            // dataKey is "" before the first draw; lastAmounts hands over the previous amounts.
            barChart.dataKey = showFirstComing == null ? "" : showFirstComing;
            barChart.lastAmounts = lastList;
            barChart.initDataBar(barItems, barAmounts, barLabels, totalAmount, barChart.selectedTab);
            // Copies the amounts the card just drew; as lastList they become the comparison base
            // for the next draw.
            savedRecords = new ArrayList<>(barChart.amounts);
            firstComingFlag = barChart.tripFilterValue;
            lastList = savedRecords;
            showFirstComing = firstComingFlag;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets running loads finish but accepts no new ones.
        executor.shutdown();
    }
}
