/*
 * Shows one of two expense charts in a host activity, chosen by the "type" argument: type 2 is a
 * paged bar chart with two selectable grouping cards, and any other type is a pie chart. The host
 * pushes data in through initData for the pie or initDataBar for the bars. initDataBar splits the
 * bar values into pages of 3, 5 or 7 by a grouping code read from the "trip_filter_value"
 * preference, and rebuilds the pager only when the filter or the values differ from those stored
 * by setOldmDatas. Bar taps arrive as "setOnItemClick" broadcasts, which the inner Receiver maps
 * back to an entry of bardaos and turns into a ShowExpenseListActivity launch. The receiver is
 * registered on the host context in onCreate and unregistered in onDestroy.
 */
package com.obrevio.melleria.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.ShowExpenseListActivity;
import com.obrevio.melleria.activity.TripActivity;
import adapter.TaskPagerAdapter;
import com.obrevio.melleria.dao.BundleDataDao;
import com.obrevio.melleria.dao.onShareSelected;
import com.obrevio.melleria.dao.LabelStyle;
import com.obrevio.melleria.dao.TripDao;
import com.obrevio.melleria.databinding.ChartViewFragmentBinding;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.impletems.BarSubTitlenterface;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.melleria.large.fragment.LargeTripItemFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class ChartViewFragment extends Fragment implements View.OnClickListener {
    /**
     * Which grouping card is selected: 0 for the week card, 1 for the day card; the Receiver reads
     * it to pick the page size when turning a tap position into a bardaos index.
     */
    public int click = 0;
    private ChartViewFragmentBinding binding;
    private int type;
    private TaskPagerAdapter adapter;
    private List<Fragment> fragments;
    private Receiver receiver;
    private ArrayList<LabelStyle> pieDataArrayList;
    private String allAmout;
    /**
     * Values from the previous bar load, set by setOldmDatas and compared index by index with the
     * new values to decide whether the pager must be rebuilt.
     */
    private List<Double> oldmDatas;
    private String old_trip_filter_value;
    /**
     * Bar descriptors, one per bar; initDataBar appends blank type-99 entries for padding, so
     * their indexes line up with the padded pages the Receiver indexes into.
     */
    private ArrayList<onShareSelected> bardaos;
    private List<Double> mDatas;
    private List<String> mDescribe;
    private Context context;
    private BundleDataDao dao;
    private BarSubTitlenterface barSubTitlenterface;
    /**
     * Text colour of the unselected card, picked in onAttach from the theme flag.
     */
    private int backcolor;
    private TripDao tripDao;
    private String startTime;
    private String endTime;
    private boolean isTabulateData;
    /**
     * Range start and end as UTC calendars; getFilter and setSubtitle measure the span between
     * them to choose a grouping.
     */
    private GregorianCalendar sTemp;
    private GregorianCalendar eTemp;
    /**
     * Grouping code: 1 gives pages of 7 bars, 2 pages of 5, 3 pages of 3; it keeps its last value,
     * 0 at first, when the preference is empty or not three tokens.
     */
    private int fiflter;
    /**
     * True when the preference's first token is 0, meaning the grouping came from the range span;
     * the Receiver then clamps the tapped bar's dates to the range.
     */
    private boolean isCustom;
    private SharedPreferences sp;
    private String trip_filter_value;

    /**
     * For a type 2 fragment this must be called before initDataBar, which calls equals on
     * old_trip_filter_value and throws NullPointerException if it was never set.
     */
    public void setOldmDatas(List<Double> oldmDatas, String old_trip_filter_value) {
        this.oldmDatas = oldmDatas;
        this.old_trip_filter_value = old_trip_filter_value;
    }

    /**
     * Only TripActivity and CalneVoActivity hosts supply tripDao and the time range. Other hosts
     * leave them null. The host must implement BarSubTitlenterface, or the cast throws
     * ClassCastException.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // Empty lists exist from attach on, so initDataBar can clear and refill them and a tap
        // before any data fails on the lookup inside the Receiver's catch.
        bardaos = new ArrayList<>();
        mDatas = new ArrayList<>();
        mDescribe = new ArrayList<>();
        barSubTitlenterface = (BarSubTitlenterface) context;
        if (MyApplication.backtheme) {
            backcolor = getResources().getColor(R.color.blackthemetextcolor);
        } else {
            backcolor = getResources().getColor(R.color.trip_text_black1);
        }
        if (context instanceof TripActivity) {
            tripDao = ((TripActivity) context).getTripDao();
            startTime = ((TripActivity) getActivity()).getStartTime();
            endTime = ((TripActivity) getActivity()).getEndTime();
            isTabulateData = ((TripActivity) getActivity()).isTabulateData();
        } else if (context instanceof CalneVoActivity) {
            tripDao = ((CalneVoActivity) context).getTripDao();
            startTime = ((CalneVoActivity) getActivity()).getStartTime();
            endTime = ((CalneVoActivity) getActivity()).getEndTime();
            isTabulateData = LargeTripItemFragment.isTabulateData;
        }
        // Start and end are epoch-millisecond strings parsed into UTC calendars; a calendar whose
        // time is not set keeps the current time.
        sTemp = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        if (startTime != null) {
            sTemp.setTimeInMillis(Long.parseLong(startTime));
        }
        eTemp = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        if (startTime != null) {
            eTemp.setTimeInMillis(Long.parseLong(endTime));
        }
        sp = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // Must run after sTemp and eTemp are set, because a custom filter derives its grouping
        // code from their span.
        getFilter();

    }

    /**
     * The type goes into the arguments so onCreate can read it back, including when the system
     * recreates the fragment.
     */
    public static Fragment getFragment(int type) {
        Fragment fragment = new ChartViewFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null for an instance not built through getFragment, so this line
        // would throw.
        type = getArguments().getInt("type");
        IntentFilter filter = new IntentFilter();
        filter.addAction("setOnItemClick");
        receiver = new Receiver();
        // Registered on the host context, not the view, so it lives from onCreate to onDestroy;
        // every instance registers for the same action, and only type 2 instances act on it.
        context.registerReceiver(receiver, filter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ChartViewFragmentBinding.inflate(inflater, container, false);
        // Bar layout starts with the week card highlighted, matching the initial click value of 0.
        if (type == 2) {
            binding.barLi.setVisibility(View.VISIBLE);
            binding.chartLi.setVisibility(View.GONE);
            binding.weekCardRl.setOnClickListener(this);
            binding.dayCardRl.setOnClickListener(this);
            initCardView(0);
        } else {
            binding.barLi.setVisibility(View.GONE);
            binding.chartLi.setVisibility(View.VISIBLE);
            // A pie slice tap shows the details in place on CalneVoActivity and otherwise opens
            // ShowExpenseListActivity. tripUuid is sent only when isTabulateData is false.
            binding.pieViewCategory.setOnSpecialTypeClickListener((title, uuid) -> {
                if (context instanceof CalneVoActivity) {
                    ((CalneVoActivity) context).initExpenseDetails(type, uuid, null, title, startTime, endTime);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("type", type);
                    intent.putExtra("uuid", uuid);
                    if (!isTabulateData) {
                        intent.putExtra("tripUuid", tripDao.getFc_dataId());
                    }
                    intent.putExtra("title", title);
                    intent.putExtra("startTime", startTime);
                    intent.putExtra("endTime", endTime);
                    intent.setClass(getContext(), ShowExpenseListActivity.class);
                    startActivity(intent);
                }
            });
        }
        return binding.getRoot();
    }

    /**
     * Writes through binding, so the view must already exist. Type 1 titles the pie with the "who"
     * string and other types with the "category" string; both show the total as currency symbol
     * plus formatted amount.
     */
    public void initData(ArrayList<LabelStyle> pieDataArrayList, String allAmout) {
        this.pieDataArrayList = pieDataArrayList;
        this.allAmout = allAmout;
        if (type == 1) {
            binding.pieViewCategory.setData(getActivity().getResources().getString(R.string.who), pieDataArrayList);
            binding.amount.setText(MyApplication.symbol + ColorUtil.formatMoney(allAmout));
        } else {
            binding.pieViewCategory.setData(getActivity().getResources().getString(R.string.category), pieDataArrayList);
            binding.amount.setText(MyApplication.symbol + ColorUtil.formatMoney(allAmout));
        }
    }

    /**
     * Casts the host to TripActivity and parses its start and end times, so it needs a
     * TripActivity host with both times set. The incoming lists' contents are copied into the
     * fragment's own lists, which the padding step below then extends.
     */
    public void initDataBar(ArrayList<onShareSelected> bardaos, List<Double> mDatas, List<String> mDescribe,
                            String allAmout, int iscard) {
        startTime = ((TripActivity) getActivity()).getStartTime();
        endTime = ((TripActivity) getActivity()).getEndTime();
        sTemp = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        sTemp.setTimeInMillis(Long.parseLong(startTime));
        eTemp = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        eTemp.setTimeInMillis(Long.parseLong(endTime));
        if (this.bardaos != null) {
            this.bardaos.clear();
        } else {
            this.bardaos = new ArrayList<>();
        }
        if (this.mDatas != null) {
            this.mDatas.clear();
        } else {
            this.mDatas = new ArrayList<>();
        }
        if (this.mDescribe != null) {
            this.mDescribe.clear();
        } else {
            this.mDescribe = new ArrayList<>();
        }
        this.bardaos.addAll(bardaos);
        this.mDatas.addAll(mDatas);
        this.mDescribe.addAll(mDescribe);
        // Rereads the filter for the new range so fiflter and isCustom match the current
        // preference and span; initCardView then relabels the cards and highlights the week card
        // for iscard 0 and the day card otherwise.
        getFilter();
        initCardView(iscard);
        Log.e("Tag", "aaa  initDataBar" + old_trip_filter_value + " " + trip_filter_value);
        if (type == 2) {
            fragments = new ArrayList<>();
            int barHeight = 42;
            boolean isDataChange = false;
            // Week card: every bar goes on a single page in one BarChartFragment, so the
            // Receiver's page index stays 0.
            if (iscard == 0) {
                Bundle bundle = new Bundle();
                dao = new BundleDataDao();
                dao.setmDatas(this.mDatas);
                dao.setmDescribe(this.mDescribe);
                dao.setAllAmout(allAmout);
                dao.setBarHeight(barHeight);
                dao.setBardaos(this.bardaos);
                bundle.putSerializable("dao", dao);
                // No rebuild only when the filter string matches the previous one, an adapter
                // exists, and oldmDatas has the same size and equal Double values at every index;
                // any mismatch sets isDataChange.
                if (old_trip_filter_value.equals(trip_filter_value) && adapter != null) {
                    if (oldmDatas != null) {
                        if (oldmDatas.size() == this.mDatas.size()) {
                            for (int i = 0; i < this.mDatas.size(); i++) {
                                if (!oldmDatas.get(i).equals(this.mDatas.get(i))) {
                                    isDataChange = true;
                                }
                            }
                        } else {
                            isDataChange = true;
                        }
                    } else {
                        isDataChange = true;
                    }

                } else {
                    isDataChange = true;
                }
                // When nothing changed, the current adapter and page are left as they are.
                if (isDataChange) {
                    BarChartFragment barChartFragment = BarChartFragment.newInstance(bundle);
                    fragments.add(barChartFragment);
                    adapter = new TaskPagerAdapter(getActivity(), fragments);
                    binding.pager.setAdapter(adapter);
                }

            } else {
                List<List<String>> listmDescribe = new ArrayList<>();
                List<List<Double>> listmDatas = new ArrayList<>();
                int mDescribeSize = 3;
                // Page size and bar height follow the grouping code; code 0 or any other value
                // keeps 3 bars at height 42.
                switch (fiflter) {
                    case 1:
                        mDescribeSize = 7;
                        barHeight = 36;
                        break;
                    case 2:
                        mDescribeSize = 5;
                        barHeight = 42;
                        break;
                    case 3:
                        mDescribeSize = 3;
                        barHeight = 42;
                        break;
                }
                // pad with blank bars so every page holds a full set
                if (this.mDatas.size() % mDescribeSize != 0) {
                    // Example: 10 values with page size 7 give 10 % 7 = 3, so 7 - 3 = 4 blanks are
                    // added, making 14 values on 2 pages. Each blank is 0.00 with label "--" and
                    // type 99, which the Receiver ignores on tap.
                    int i = mDescribeSize - this.mDatas.size() % mDescribeSize;
                    for (int z = 0; z < i; z++) {
                        this.mDatas.add(Double.parseDouble("0.00"));
                        this.mDescribe.add("--");
                        onShareSelected blankBarItemDao = new onShareSelected();
                        blankBarItemDao.setType(99);
                        this.bardaos.add(blankBarItemDao);
                    }
                }
                // A new chunk starts at each index that is a multiple of the page size and is
                // added once its last slot is filled; padding makes the final chunk complete.
                // Example: page size 5, index 7 gives x = 2, the third slot of the second chunk.
                List<Double> idata = new ArrayList<>();
                for (int i = 0; i < this.mDatas.size(); i++) {
                    int x = i % mDescribeSize;
                    if (x == 0) {
                        idata = new ArrayList<>();
                    }
                    idata.add(this.mDatas.get(i));
                    if (x == mDescribeSize - 1) {
                        listmDatas.add(idata);
                    }
                }
                // Labels are chunked the same way; the loop below reads listmDatas.get(d) for each
                // label page, so both lists need the same page count, which holds when the
                // incoming mDatas and mDescribe have equal length.
                List<String> sdata = new ArrayList<>();
                for (int j = 0; j < this.mDescribe.size(); j++) {
                    int y = j % mDescribeSize;
                    if (y == 0) {
                        sdata = new ArrayList<>();
                    }
                    sdata.add(this.mDescribe.get(j));
                    if (y == mDescribeSize - 1) {
                        listmDescribe.add(sdata);
                    }
                }
                // Each page gets its own slice of values and labels but the whole bardaos list.
                for (int d = 0; d < listmDescribe.size(); d++) {
                    Bundle bundle = new Bundle();
                    dao = new BundleDataDao();
                    dao.setmDatas(listmDatas.get(d));
                    dao.setmDescribe(listmDescribe.get(d));
                    dao.setAllAmout(allAmout);
                    dao.setBarHeight(barHeight);
                    dao.setBardaos(this.bardaos);
                    bundle.putSerializable("dao", dao);
                    BarChartFragment barChartFragment = BarChartFragment.newInstance(bundle);
                    fragments.add(barChartFragment);
                }
                // Same change test as the single-page case, but against the padded values in
                // this.mDatas.
                if (old_trip_filter_value.equals(trip_filter_value) && adapter != null) {
                    if (oldmDatas != null) {
                        if (oldmDatas.size() == this.mDatas.size()) {
                            for (int i = 0; i < this.mDatas.size(); i++) {
                                if (!oldmDatas.get(i).equals(this.mDatas.get(i))) {
                                    isDataChange = true;
                                }
                            }
                        } else {
                            isDataChange = true;
                        }
                    } else {
                        isDataChange = true;
                    }

                } else {
                    isDataChange = true;
                }
                if (isDataChange) {
                    adapter = new TaskPagerAdapter(getActivity(), fragments);
                    binding.pager.setAdapter(adapter);
                    // After a rebuild the pager returns to the first page.
                    binding.pager.setCurrentItem(0);
                }
            }
            binding.barAmount.setText(MyApplication.symbol + ColorUtil.formatMoney(allAmout));
        }
    }

    @Override
    public void onClick(View v) {
        // The day card sets click to 1 and reports index 0 with its label to the host; the week
        // card sets click to 0 and reports index 1, so the host's index runs opposite to click.
        if (v.getId() == R.id.day_card_rl) {
            click = 1;
            initCardView(1);
            barSubTitlenterface.clickSubTitle(0, binding.dayTv.getText().toString());
        } else if (v.getId() == R.id.week_card_rl) {
            click = 0;
            initCardView(0);
            barSubTitlenterface.clickSubTitle(1, binding.weekTv.getText().toString());

        }
    }

    /**
     * Returns the label of whichever card click marks as selected.
     */
    public String getCategoryName() {
        if (click == 1) {
            return binding.dayTv.getText().toString();
        } else {
            return binding.weekTv.getText().toString();
        }

    }

    /**
     * Makes the pager visible and relabels the cards, then gives the chosen card a blue background
     * with white text and the other a transparent background with backcolor text; 0 chooses the
     * week card, any other value the day card.
     */
    private void initCardView(int i) {
        binding.pager.setVisibility(View.VISIBLE);
        setSubtitle(fiflter);
        if (i == 0) {
            binding.weekCardRl.setCardBackgroundColor(ContextCompat.getColor(context, R.color.trip_blue));
            binding.dayCardRl.setCardBackgroundColor(Color.TRANSPARENT);
            binding.weekTv.setTextColor(ContextCompat.getColor(context, R.color.white));
            binding.dayTv.setTextColor(backcolor);
        } else {
            binding.weekCardRl.setCardBackgroundColor(Color.TRANSPARENT);
            binding.dayCardRl.setCardBackgroundColor(ContextCompat.getColor(context, R.color.trip_blue));
            binding.weekTv.setTextColor(backcolor);
            binding.dayTv.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    /**
     * Codes 3, 2 and 1 label the cards quarter/month, month/week and week/natural day. For other
     * codes a non-empty preference leaves the labels as they were; an empty one picks them from
     * the span with the thresholds getFilter uses: at least 3 months, at most 30 days, or in
     * between.
     */
    private void setSubtitle(int filter) {
        if (filter == 3) {
            binding.weekTv.setText(getResources().getString(R.string.quarter));
            binding.dayTv.setText(getResources().getString(R.string.mainmonth));
        } else if (filter == 2) {
            binding.weekTv.setText(getResources().getString(R.string.mainmonth));
            binding.dayTv.setText(getResources().getString(R.string.mainweek));
        } else if (filter == 1) {
            binding.weekTv.setText(getResources().getString(R.string.mainweek));
            binding.dayTv.setText(getResources().getString(R.string.naturalday));
        } else {
            // Also refreshes trip_filter_value as a side effect.
            trip_filter_value = sp.getString("trip_filter_value", "");
            if (trip_filter_value.length() > 0) {
                return;
            } else {
                if (DateFormateHelper.getMonthDifference(sTemp, eTemp) >= 3) {
                    binding.weekTv.setText(getResources().getString(R.string.quarter));
                    binding.dayTv.setText(getResources().getString(R.string.mainmonth));
                } else {
                    if (DateFormateHelper.getDayDifference(sTemp, eTemp) <= 30) {
                        binding.weekTv.setText(getResources().getString(R.string.mainweek));
                        binding.dayTv.setText(getResources().getString(R.string.naturalday));
                    } else {
                        binding.weekTv.setText(getResources().getString(R.string.mainmonth));
                        binding.dayTv.setText(getResources().getString(R.string.mainweek));
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // on the host context after the fragment is gone.
        context.unregisterReceiver(receiver);
    }

    /**
     * Expects three space-separated tokens whose first is the grouping code; any other token count
     * leaves fiflter and isCustom unchanged, and a non-numeric first token throws
     * NumberFormatException. Code 0 picks 3 for a span of at least 3 months, 1 for at most 30
     * days, else 2; e.g. a 20-day range gives 1.
     */
    private void getFilter() {
        trip_filter_value = sp.getString("trip_filter_value", "");
        if (trip_filter_value.length() > 0) {
            String[] s = trip_filter_value.split(" ");
            if (s.length == 3) {
                fiflter = Integer.parseInt(s[0]);
                if (fiflter == 0) {
                    isCustom = true;
                    if (DateFormateHelper.getMonthDifference(sTemp, eTemp) >= 3) {
                        fiflter = 3;
                    } else {
                        if (DateFormateHelper.getDayDifference(sTemp, eTemp) <= 30) {
                            fiflter = 1;
                        } else {
                            fiflter = 2;
                        }
                    }
                } else {
                    isCustom = false;
                }
            }
        }
    }

    /**
     * Resolves a tapped bar to its descriptor and opens the expense list for that bar's period and
     * category.
     */
    public class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (type == 2) {
                try {
                    int i1 = intent.getIntExtra("position", 0);
                    int j = 3;
                    // Page size as initDataBar used it: 3 while the week card is selected or for
                    // code 3 and code 0, 5 for code 2, 7 for code 1.
                    if (click == 0 || fiflter == 3) {
                        j = 3;
                    } else if (fiflter == 2) {
                        j = 5;
                    } else if (fiflter == 1) {
                        j = 7;
                    }
                    // Global index is page times page size plus position; e.g. page 2 with 7 bars
                    // per page and position 4 gives 18. The x == 0 branch gives the same result as
                    // the formula.
                    int x = binding.pager.getCurrentItem();
                    int k = 0;
                    if (x == 0) {
                        k = i1;
                    } else {
                        k = x * j + i1;
                    }
                    // An out-of-range index or an unparsable time ends up in the catch below and
                    // is only printed.
                    onShareSelected dao = bardaos.get(k);
                    // Blank padding bars open nothing.
                    if (dao.getType() != 99) {
                        Intent intent1 = new Intent();
                        intent1.putExtra("type", 2);
                        intent1.putExtra("uuid", dao.getCategroyID());
                        intent1.putExtra("title", dao.getCategoryName());
                        String starttime = dao.getStartTime();
                        String endtime = dao.getEndTime();
                        int n = dao.getGroup();
                        if (isCustom) {
                            GregorianCalendar sectionStart = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                            sectionStart.setTimeInMillis(Long.parseLong(startTime));
                            GregorianCalendar sectionEnd = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                            sectionEnd.setTimeInMillis(Long.parseLong(endTime));
                            GregorianCalendar startE = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                            startE.setTimeInMillis(Long.parseLong(bardaos.get(k).getStartTime()));
                            GregorianCalendar endE = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                            endE.setTimeInMillis(Long.parseLong(bardaos.get(k).getEndTime()));
                            // For groups 2 and 3, when the bar starts in the same UTC year and
                            // month as the range, the list starts at the range start instead of
                            // the bar's own start.
                            if (n == 2 || n == 3) {
                                if (sectionStart.get(Calendar.YEAR) == startE.get(Calendar.YEAR) && sectionStart.get(Calendar.MONTH) == startE.get(Calendar.MONTH)) {
                                    starttime = startTime;
                                }
                            }
                            // A bar ending at or after the range end is cut to the range end.
                            if (Long.parseLong(endtime) >= Long.parseLong(endTime)) {
                                endtime = endTime;
                            }
                            // Launches only when the clamped bar period overlaps the range;
                            // otherwise the tap does nothing.
                            if (Long.parseLong(endtime) >= Long.parseLong(startTime) && Long.parseLong(starttime) <= Long.parseLong(endTime)) {
                                intent1.putExtra("startTime", starttime);
                                intent1.putExtra("endTime", endtime);
                                intent1.setClass(context, ShowExpenseListActivity.class);
                                startActivity(intent1);
                            }
                        } else {
                            intent1.putExtra("startTime", starttime);
                            intent1.putExtra("endTime", endtime);
                            intent1.setClass(context, ShowExpenseListActivity.class);
                            startActivity(intent1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
