/*
 * Shows the expenses of one trip, or of every trip inside a stored date range, and a details list
 * for one slice of them. onAttach restores the trip id and mode from the arguments and loads the
 * circle's users, so it must run before loadTripData, which needs dataManager and accountHelper.
 * loadTripData fills the static trip and millisecond range, sums the filtered expenses and copies
 * trip and range into a CalneVoActivity host before the pager builds its pages. setExpenseDetails
 * stores the slice and queues a rebuild on the one-thread executor, and updateHandler draws the
 * result on the main thread. Page changes and onResume share the MyApplication.needupdate flag to
 * trigger reloads.
 */
package app.tasks;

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
import androidx.viewpager.widget.ViewPager;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityTaskRunner;
import com.obrevio.melleria.activity.CreateExpenseActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.large.activity.CalneVoActivity;

import adapter.ExpenseAdapter;
import adapter.TabPagerAdapter2;
import app.melleria.store.FamilyDataStore;
import app.ui.binding.TripActivityBinding;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The tablet trip pane: one trip (or, with tabulateData, the expenses of all trips in the stored
 * filter range) with a list page and a chart page of TabulateFragments, and an expense-details
 * list of one category (viewMode 0), person (1) or bar period (2). The trip and range are handed
 * to the pages through the CalneVoActivity host.
 */
public final class TripExpenseFragment extends Fragment {
    /**
     * Static, so every instance shares it and the last load wins; it is null in all-trips mode and
     * whenever no trip was found on the first load.
     */
    public static TripRecord currentTrip;
    /**
     * Reset to currentTrip by every loadTripData run that gets past the trip lookup.
     */
    public static TripRecord selectedTrip;
    /**
     * Millisecond strings; message 1 shows this range in the date label for viewModes 0 and 1.
     */
    public static String startTimeMillis, endTimeMillis;
    /** The expenses of the details list, without month headers. */
    public static ArrayList<TripRecord> tripExpenses;

    /** Holds the fragment for the long-press menu of one expense. */
    public static final class ExpenseMenuHolder {
        public final TripExpenseFragment fragment;

        public ExpenseMenuHolder(TripExpenseFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Restored from the arguments in onAttach, so it survives recreation through the no-argument
     * constructor.
     */
    public String tripId;
    /**
     * True for the all-trips range; it is also copied into the static
     * TabulateFragment.useTabulateData.
     */
    public boolean tabulateData;
    /**
     * The attach context; loadTripData hands trip and range to it only when it is a
     * CalneVoActivity.
     */
    public Context context;
    public FamilyDataStore dataManager;
    public AppPreferences accountHelper;
    public String circleId, userId;
    /**
     * Null when the user id is not found in the circle; users then stays the empty list it starts
     * as.
     */
    public UserSettings currentUser;
    public ArrayList<UserSettings> users = new ArrayList<>();
    public TripActivityBinding binding;
    public TabPagerAdapter2 pagerAdapter;
    /**
     * The summed amount string, formatted with MyApplication.symbol into totalExpenseText.
     */
    public String totalAmount;
    /** Details list: 0 a category (selectedExpense), 1 a person (lastTitle), 2 a bar period. */
    public int viewMode;
    /**
     * The found category record, or a placeholder whose only set field is the id.
     */
    public TripRecord selectedExpense;
    /**
     * customStart and customEnd label the details list only in viewMode 2.
     */
    public String lastTitle, tripUuid, customStart, customEnd;
    /**
     * Message 1 formats this through doubleValue, so the label shows it at double precision.
     */
    public BigDecimal total = new BigDecimal("0");
    /**
     * Click handlers index this list by adapter position, so it must match what the adapter last
     * received.
     */
    public ArrayList<TripRecord> expenses = new ArrayList<>();
    public ExpenseAdapter expenseAdapter;
    /**
     * Replaced by each long press; only the latest menu dialog is kept here.
     */
    public AlertDialog longClickDialog;
    /**
     * One thread, so queued details rebuilds run one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(1);

    /** 1: the details list is built; 2: a page reports the shown total. */
    public final Handler updateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Messages that arrive before onCreateView has set binding are dropped.
            if (binding == null) {
                return;
            }
            if (msg.what == 1) {
                binding.includedLayout.amountTv.setText(MyApplication.symbol + ColorUtil.formatMoney("" + total.doubleValue()));
                // A bar period labels its own start..end; category and person lists use the trip
                // or filter range.
                binding.includedLayout.dateTv.setText(viewMode == 2 ? DateTimeUtils.formatDateRangeStrings(customStart, customEnd)
                        : DateTimeUtils.formatDateRangeStrings(startTimeMillis, endTimeMillis));
                expenseAdapter.updateExpenses(expenses, "", users, accountHelper.getTimeZone());
            } else if (msg.what == 2) {
                // A page's amount replaces the total that loadTripData wrote.
                binding.totalExpenseText.setText(msg.getData().getString("amount"));
            }
        }
    };

    /**
     * Android recreates fragments through the no-argument constructor; onAttach takes the trip id
     * and mode back from the arguments that the other constructor stores.
     */
    public TripExpenseFragment() {
    }

    /**
     * Keeping both values in the arguments lets onAttach read the same ones after the system
     * recreates the fragment.
     */
    public TripExpenseFragment(String tripId, boolean tabulateData) {
        this.tripId = tripId;
        this.tabulateData = tabulateData;
        Bundle args = new Bundle();
        args.putString("tripId", tripId);
        args.putBoolean("tabulateData", tabulateData);
        setArguments(args);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // requireArguments throws IllegalStateException when no arguments were set, so the
        // no-argument constructor only works for system recreation.
        tripId = requireArguments().getString("tripId");
        tabulateData = requireArguments().getBoolean("tabulateData");
        this.context = context;
        dataManager = new FamilyDataStore(context);
        accountHelper = AppPreferences.getInstance(context);
        circleId = accountHelper.prefs.getString("circleID", "");
        userId = accountHelper.prefs.getString("userID", "");
        currentUser = dataManager.findUserInCurrentCircle(userId);
        if (currentUser != null) {
            // Only reached with a known user, whose other-user colours are passed along.
            users = dataManager.getUsersWithColors(circleId, currentUser.getOtherusercolors(), userId);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TripActivityBinding.inflate(inflater, container);
        binding.toolbar.setVisibility(View.GONE);
        // Static, so the pane created last decides the mode that every TabulateFragment reads.
        TabulateFragment.useTabulateData = tabulateData;
        // Runs before the pager adapter is made, so the host already has trip and range when the
        // pages are built.
        loadTripData();
        pagerAdapter = new TabPagerAdapter2(getChildFragmentManager(), getResources().getStringArray(R.array.triptitles), true, tabulateData);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.viewPager.setAdapter(pagerAdapter);
        // Matches page 0, which the ViewPager shows first.
        MyApplication.tripFragment = 0;
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each page switch records the position, flags an update and rebuilds the pages.
                MyApplication.tripFragment = position;
                MyApplication.needupdate = true;
                pagerAdapter.refreshFragments();
            }
        });
        expenseAdapter = new ExpenseAdapter(getActivity(), users, accountHelper.getTimeZone());
        expenseAdapter.itemListener = new ExpenseAdapter.ExpenseItemListener() {
            @Override
            public void onItemClick(int position) {
                // Records whose SITE is 1 are ignored here and by long press.
                TripRecord expense = expenses.get(position);
                if (expense.getSITE() != 1) {
                    Intent intent = new Intent();
                    intent.setClass(context, CreateExpenseActivity.class);
                    // Extra neworupdate 1 and the expense's fc_dataId go to CreateExpenseActivity.
                    intent.putExtra("neworupdate", 1);
                    intent.putExtra("fc_dataId", expense.getFc_dataId());
                    startActivity(intent);
                }
            }

            @Override
            public void onItemActionClick(int position) {
                // The action button opens the same menu as a long press.
                onItemLongClick(position);
            }

            @Override
            public void onItemLongClick(int position) {
                TripRecord expense = expenses.get(position);
                if (expense.getSITE() == 1) {
                    return;
                }
                View menu = LayoutInflater.from(context).inflate(R.layout.longclick, null);
                longClickDialog = new AlertDialog.Builder(context).create();
                // requestWindowFeature is called before show.
                longClickDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                longClickDialog.setCanceledOnTouchOutside(true);
                longClickDialog.setView(menu);
                longClickDialog.show();
                ExpenseMenuHolder holder = new ExpenseMenuHolder(TripExpenseFragment.this);
                // Action code 0 is bound to the delete row and 1 to the edit row, each with the
                // pressed expense.
                menu.findViewById(R.id.longclickdelete_rl).setOnClickListener(new ExpenseActionListener(holder, expense, 0));
                menu.findViewById(R.id.longclickedit_rl).setOnClickListener(new ExpenseActionListener(holder, expense, 1));
            }
        };
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(expenseAdapter);
        return binding.rootLayout;
    }

    /**
     * Reloads the trip (or, for all trips, the stored filter range, by default this year up to
     * today) and its total, and hands trip and range to the host for the pages.
     */
    public void loadTripData() {
        ArrayList<TripRecord> list;
        if (tabulateData) {
            currentTrip = null;
            // Start is January 1 of the current UTC year at 00:00:00.000.
            GregorianCalendar from = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            from.set(Calendar.MONTH, 0);
            from.set(Calendar.DATE, 1);
            from.set(Calendar.HOUR_OF_DAY, 0);
            from.set(Calendar.MINUTE, 0);
            from.set(Calendar.SECOND, 0);
            from.set(Calendar.MILLISECOND, 0);
            GregorianCalendar now = new GregorianCalendar();
            // End takes its year from the UTC calendar, its month and day from the local calendar,
            // and is set to 23:59:59.999 UTC.
            GregorianCalendar to = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            to.set(Calendar.MONTH, now.get(Calendar.MONTH));
            to.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
            to.set(Calendar.HOUR_OF_DAY, 23);
            to.set(Calendar.MINUTE, 59);
            to.set(Calendar.SECOND, 59);
            to.set(Calendar.MILLISECOND, 999);
            startTimeMillis = from.getTimeInMillis() + "";
            endTimeMillis = to.getTimeInMillis() + "";
            // Only a value with exactly three space-separated parts replaces the default range: "x
            // 100 200" gives start "100" and end "200"; part 0 is not read here.
            String[] filter = accountHelper.prefs.getString("trip_filter_value", "").split(" ");
            if (filter.length == 3) {
                startTimeMillis = filter[1];
                endTimeMillis = filter[2];
            }
            // A null trip id loads the expenses of all trips of the circle.
            list = dataManager.loadTripsSorted(circleId, null, userId, 0);
        } else {
            // When no trip is found the method returns at once, leaving the static fields, the
            // host and the total text as the previous load set them.
            currentTrip = dataManager.findLatestTrip(0, tripId, circleId);
            if (currentTrip == null) {
                return;
            }
            // The trip's stored times are converted from seconds to milliseconds in place, so the
            // static range is in milliseconds.
            currentTrip.setFc_startTime("" + ColorUtil.parseSecondsToMillis(currentTrip.getFc_startTime()));
            currentTrip.setFc_endTime("" + ColorUtil.parseSecondsToMillis(currentTrip.getFc_endTime()));
            startTimeMillis = currentTrip.getFc_startTime();
            endTimeMillis = currentTrip.getFc_endTime();
            list = dataManager.loadTripsSorted(circleId, currentTrip.getFc_dataId(), userId, 0);
        }
        selectedTrip = currentTrip;
        for (TripRecord expense : list) {
            // Expense start times get the same conversion, so they compare with the millisecond
            // range.
            expense.setFc_startTime("" + ColorUtil.parseSecondsToMillis(expense.getFc_startTime()));
        }
        ColorUtil.filterEventsByTime(startTimeMillis, endTimeMillis, list);
        // In all-trips mode the sum goes into a fresh record, because currentTrip is null.
        TripRecord sum = currentTrip != null ? currentTrip : new TripRecord();
        dataManager.sumAmounts(sum, circleId, userId, list);
        totalAmount = sum.getFc_amount();
        // Any other host gets neither trip nor range.
        if (context instanceof CalneVoActivity) {
            CalneVoActivity host = (CalneVoActivity) context;
            host.currentTrip = currentTrip;
            host.rangeStart = startTimeMillis;
            host.rangeEnd = endTimeMillis;
        }
        // reload can call this before onCreateView, when there is no view to update yet.
        if (binding != null) {
            binding.totalExpenseText.setText(MyApplication.symbol + ColorUtil.formatMoney(totalAmount));
        }
    }

    /** After the trip filter was saved: new range, new pages. */
    public void reload() {
        loadTripData();
        if (pagerAdapter != null) {
            pagerAdapter.refreshFragments();
        }
    }

    /** 0 shows the chart page, any other mode the list page. */
    public void setupPageMode(int mode) {
        // Mode 0 selects page 1, any other mode page 0, without the scroll animation.
        binding.viewPager.setCurrentItem(mode == 0 ? 1 : 0, false);
    }

    /**
     * Shows the expenses of one category (type 0, id a category or "Default"), person (1, id the
     * person) or bar period (2, start..end), of trip tripUuid or of all trips (null).
     */
    public void setExpenseDetails(String id, String tripUuid, int type, String start, String end) {
        // These fields are set before the rebuild is queued, because the task reads them from this
        // fragment.
        viewMode = type;
        this.tripUuid = tripUuid;
        lastTitle = id;
        customStart = start;
        customEnd = end;
        // A miss, such as the id "Default" with no record, leaves a placeholder that holds only
        // the id.
        selectedExpense = dataManager.findLatestTrip(2, id, circleId);
        if (selectedExpense == null) {
            selectedExpense = new TripRecord();
            selectedExpense.setFc_dataId(id);
        }
        // The trip pane is hidden and the details list shown.
        binding.tripLayout.setVisibility(View.GONE);
        binding.expenseLayout.setVisibility(View.VISIBLE);
        loadDataAsync();
    }

    /** Rebuilds the details list on the executor; the result arrives as updateHandler message 1. */
    public void loadDataAsync() {
        // Task code 8 on the single-thread executor.
        executor.execute(new ActivityTaskRunner(this, 8));
    }

    @Override
    public void onResume() {
        super.onResume();
        // needupdate is read here but not reset, so later resumes reload again while it stays
        // true.
        if (MyApplication.needupdate && binding != null) {
            loadTripData();
            // The details list is rebuilt only while it is the visible pane.
            if (binding.expenseLayout.getVisibility() == View.VISIBLE) {
                loadDataAsync();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After shutdown the executor takes no new task, so loadDataAsync must not run after
        // onDestroy.
        executor.shutdown();
    }
}
