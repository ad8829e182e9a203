/*
 * Lets the user edit a custom recurrence and returns it as a rule string built from FREQ,
 * INTERVAL, BYMONTH, BYMONTHDAY, BYDAY and BYSETPOS parts. onCreate reads the incoming rule and
 * the start calendar from the intent extras. It seeds the shared state fields (interval,
 * repeatType, weekMask, selected month days and months, week position and weekday) and sets up
 * pickers, the weekday list and the day and month grids from them. onClick changes those fields
 * and refreshes the screen through updateFrequencyText, updateViewVisibility and
 * updateRepeatSummary. The save menu item serialises the same fields and finishes with RESULT_OK.
 */
package com.obrevio.melleria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import adapter.MonthDayAdapter;
import adapter.WeekAdapter;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.RepeatRule;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.RepeatUtil;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.MyNumberPicker;
import com.google.android.gms.measurement.internal.Snippets;
import app.dialog.WeekRepeatDialog;
import listeners.ActivityCallback2;
import app.ui.StringUtils;
import app.ui.StringUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

/**
 * Implements ActivityCallback2 so that it can be handed to WeekRepeatDialog as the callback in
 * onClick.
 */
public class CustomRepeatActivity extends BaseAppCompatActivity implements View.OnClickListener, ActivityCallback2 {

    public Toolbar toolbar;
    public ListView weekListView;
    public RelativeLayout onWeekLayout;
    public TextView onWeekText;
    public String[] weekNames;
    public String[] monthNames;
    public MyNumberPicker intervalPicker;
    public MyNumberPicker unitPicker;
    public MyNumberPicker whichWeekPicker;
    public MyNumberPicker weekWhichPicker;
    /**
     * Repeat interval, held to 1 to 999 by intervalPicker; the value 1 switches every label to its
     * singular form.
     */
    public int interval;
    /**
     * Unit of recurrence: 1 daily, 2 weekly, 3 monthly, 4 yearly, as the save switch shows and
     * matching the 1 to 4 range of unitPicker.
     */
    public int repeatType;

    /**
     * Bitwise OR of MyApplication.weekints entries for the chosen weekdays; onCreate replaces this
     * default with the start date's own weekday bit.
     */
    public int weekMask = 1;
    /**
     * English list of chosen weekday names, shown after "On " and in the weekly summary sentence.
     */
    public String weekSummary = "";
    /*month */
    public boolean monthByDayOfMonth = true;
    /**
     * When true, yearly repeats use only the chosen months; when false, position and weekday are
     * added. yearCheckBox always shows the inverse.
     */
    public boolean yearByDay; //按月
    public String[] whichTimeNames;
    /**
     * Position of the weekday within the month, 1 to 6 as offered by whichWeekPicker; 6 stands for
     * the last one and is saved as -1.
     */
    public int weekOfMonth;
    /**
     * Calendar weekday 1 (Sunday) to 7 (Saturday), plus picker values 8, 9 and 10, which the save
     * path writes as grouped day lists.
     */
    public int dayOfWeek;

    public int themeColor;
    public int textColor;

    /**
     * Start date from the "gc" extra; it supplies the default weekday, week position, day of month
     * and month.
     */
    public GregorianCalendar startCalendar;

    /**
     * Rule string from the "repeatrule" extra; null or empty means a fresh rule with defaults.
     */
    public String repeatRule;

    public RelativeLayout weekRowLayout;
    public LinearLayout dayOrWeekLayout;
    public RelativeLayout monthDayLayout;
    public RelativeLayout whichWeekLayout;
    public LinearLayout yearDayLayout;
    public TextView repeatText;
    public TextView frequencyText;
    public String[] singularUnitNames;
    public String[] pluralUnitNames;



    public RecyclerView monthRecycler;
    public RecyclerView yearRecycler;
    /**
     * Day numbers 1 to 31 for monthly repeats, seeded with the start day and handed to
     * monthAdapter as its selection.
     */
    public ArrayList<Integer> selectedMonthDays = new ArrayList<>();
    /**
     * Month numbers 1 to 12, not zero-based, so monthNames is indexed with value minus one.
     */
    public ArrayList<Integer> selectedMonths = new ArrayList<>();
    public MonthDayAdapter monthAdapter;
    public MonthDayAdapter yearAdapter;

    public RelativeLayout firstOptionLayout;
    public RelativeLayout secondOptionLayout;
    public RadioButton firstRadio;
    public RadioButton secondRadio;
    public String[] positionNames;

    public String[] weekdayNames;
    /**
     * Two-letter codes in Calendar order, so index DAY_OF_WEEK - 1 and index i of weekints both
     * refer to the same day, starting with Sunday.
     */
    public final String[] weekdayCodes = new String[]{"SU",
            "MO", "TU", "WE", "TH", "FR", "SA"};

    /**
     * Used to sort the day and month lists ascending before they are summarised.
     */
    public final IntegerComparator intComparator = new IntegerComparator();

    public RelativeLayout yearOptionLayout;
    public CheckBox yearCheckBox;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ThemeUtils.applyActivityThemeLocked(this);
        // themeColor, used later for the picker dividers, comes from the new-UI line color or from
        // one of two fixed colors picked by the back-theme flag.
        if(MyApplication.newUI){
            themeColor = ThemeUtils.getNewLineColor(CustomRepeatActivity.this);
            setContentView(R.layout.customrepeatactivity_new);
        } else {
            if (MyApplication.backtheme){
                themeColor = getResources().getColor(R.color.blackline_color);
            }else {

                themeColor = getResources().getColor(R.color.circle_adagent_select);
            }

            setContentView(R.layout.customrepeatactivity);
        }


        textColor = ThemeHelper.getThemeDarkColor(this);
        new ThemeHelper().initIconsWithExtra(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.custom));
        // The event menu is reused; only its save_rl item matters here, and it is retitled to the
        // completion label and handled by saveMenuListener.
        toolbar.inflateMenu(R.menu.circleeventmenu);
        toolbar.getMenu().findItem(R.id.save_rl).setTitle(getResources().getString(R.string.completed_label));
        toolbar.setOnMenuItemClickListener(saveMenuListener);
        if (MyApplication.ispad){
            StringUtils.applyToolbarStyle(getResources(), toolbar);
        }else {
            StringUtils2.applyToolbarStyle(getResources(), toolbar);
        }

        toolbar.setNavigationOnClickListener(new CustomRepeatCloseListener(this));

        NestedScrollView nsv = findViewById(R.id.scrollview);
        unitPicker = (MyNumberPicker) findViewById(R.id.add_numpicker_zimm_np);
        intervalPicker = (MyNumberPicker) findViewById(R.id.add_numpicker_shuzi_np);
        weekListView = (ListView) findViewById(R.id.week_lv);

        weekRowLayout = (RelativeLayout) findViewById(R.id.week_rl);
        dayOrWeekLayout = (LinearLayout) findViewById(R.id.choosedayorweek_rl);
        onWeekLayout = (RelativeLayout) findViewById(R.id.onweel_rl);

        monthDayLayout = (RelativeLayout) findViewById(R.id.month_day_rl);
        whichWeekLayout = (RelativeLayout) findViewById(R.id.which_week_rl);

        yearDayLayout = (LinearLayout) findViewById(R.id.year_day_rl);

        onWeekText = (TextView) findViewById(R.id.onweek_tv);
        firstOptionLayout = findViewById(R.id.line1);
        secondOptionLayout = findViewById(R.id.line2);
        firstRadio = findViewById(R.id.rb1);
        secondRadio = findViewById(R.id.rb2);

        firstOptionLayout.setOnClickListener(this);
        secondOptionLayout.setOnClickListener(this);

        repeatText = (TextView) findViewById(R.id.repeat_tv);
        frequencyText = (TextView) findViewById(R.id.repeatsfrency);

        onWeekLayout.setOnClickListener(this);

        whichWeekPicker = (MyNumberPicker) findViewById(R.id.whichweek_np);
        weekWhichPicker = (MyNumberPicker) findViewById(R.id.weekwhich_np);

        monthRecycler = findViewById(R.id.month_rv);
        yearRecycler = findViewById(R.id.year_rv);
        yearOptionLayout = findViewById(R.id.year_dayorweek_rl);
        yearCheckBox = findViewById(R.id.checkbox);
        yearOptionLayout.setOnClickListener(this);

        frequencyText.setTextColor(textColor);

        // getExtras must be non-null and must carry "gc", since both bundle and startCalendar are
        // dereferenced without a check.
        Bundle bundle = getIntent().getExtras();

        weekNames = getResources().getStringArray(R.array.weekstringen);
        monthNames = getResources().getStringArray(R.array.monthStringsallEN);
        whichTimeNames = getResources().getStringArray(R.array.whichtimes);
        singularUnitNames = getResources().getStringArray(R.array.recurrence_type);
        pluralUnitNames = getResources().getStringArray(R.array.recurrence_types);
        weekdayNames = getResources().getStringArray(R.array.repeatweekstringen);
        positionNames = getResources().getStringArray(R.array.repeatweekstring);
        repeatRule = bundle.getString("repeatrule", "");
        startCalendar = (GregorianCalendar) bundle.getSerializable("gc");
        // DAY_OF_WEEK runs 1 (Sunday) to 7, so minus one indexes weekints; a fresh rule therefore
        // starts with the start date's weekday selected.
        weekMask = MyApplication.weekints[startCalendar.get(Calendar.DAY_OF_WEEK) - 1];


        // Defaults for positional repeats: a start date on the third Tuesday of its month gives
        // weekOfMonth 3 and dayOfWeek 3.
        weekOfMonth = startCalendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
        dayOfWeek = startCalendar.get(Calendar.DAY_OF_WEEK);
        selectedMonthDays.add(startCalendar.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH is zero-based, hence plus one to match the 1 to 12 months used everywhere
        // else.
        selectedMonths.add(startCalendar.get(Calendar.MONTH) + 1);

        // With no stored rule, the screen opens as every 1 day, with both monthly and yearly set
        // to their by-day modes.
        if ((repeatRule == null) || (repeatRule.equals(""))) {
            interval = 1;
            repeatType = 1;
            monthByDayOfMonth = true;
            yearByDay = true;
        } else {
            // The parsed RepeatRule reuses its fields: day holds the interval, month the type,
            // minute the weekday mask, selected the by-day flag, hour the week position and second
            // the weekday.
            RepeatRule repeatrule = RepeatUtil.parseRepeatRule(repeatRule, startCalendar);

            interval = repeatrule.day;
            repeatType = repeatrule.month;
            // Any part the stored type does not cover keeps the start-date values from above, so
            // switching type later starts from them.
            if (repeatType == 2) {
                weekMask = repeatrule.minute;
            }

            if (repeatType == 3) {
                monthByDayOfMonth = repeatrule.selected;
                if (monthByDayOfMonth) {
                    // The parsed list replaces the seeded one, so the start day is dropped unless
                    // the rule contains it.
                    selectedMonthDays = repeatrule.monthDays;
                } else {
                    //第几个周的第几天
                    weekOfMonth = repeatrule.hour;
                    //周，周几
                    dayOfWeek = repeatrule.second;
                }
            }
            if (repeatType == 4) {
                yearByDay = repeatrule.selected;
                // Months are read for both yearly modes; position and weekday only when the rule
                // is not by day.
                selectedMonths = repeatrule.weekDays;
                if (!yearByDay) {
                    //第几个周的第几天
                    weekOfMonth = repeatrule.hour;
                    //周，周几
                    dayOfWeek = repeatrule.second;
                }

            }
        }


        // Collects indexes 0 to 6 of the weekdays whose weekints bits are all present in weekMask.
        ArrayList<Integer> currentChoice = new ArrayList<Integer>();
        for (int i = 0; i < MyApplication.weekints.length; i++) {
            if ((weekMask & MyApplication.weekints[i]) == MyApplication.weekints[i]) {
                currentChoice.add(i);
            }
        }
        // With two or more days, the names at indexes 0 to size-3 are joined with ", " in front of
        // the pair taken through getItem and joined with " and ".
        if (currentChoice.size() >= 2) {
            weekSummary = weekNames[StringUtils.getItem(currentChoice, 2)] + " and " + weekNames[StringUtils.getItem(currentChoice, 1)];
            String tmp = "";
            for (int i = 0; i < currentChoice.size() - 2; ++i) {
                tmp = StringUtils2.appendWithSeparator(Snippets.builderOf(tmp), weekNames[currentChoice.get(i)], ", ");
            }
            weekSummary = Snippets.builderOf(tmp).append(weekSummary).toString();
        } else {
            // A single day takes its name from weekdayNames, not weekNames; weekMask must hold at
            // least one weekday here, because index 0 is read unconditionally.
            weekSummary = weekdayNames[currentChoice.get(0)];
        }

        // Multiple choice lets several weekday rows stay checked at once; WeekAdapter is also
        // given weekMask.
        weekListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        String[] addWeekTwo = getResources().getStringArray(R.array.weekstringall);
        final WeekAdapter adapter = new WeekAdapter(this, addWeekTwo, weekMask);

        weekListView.setAdapter(adapter);
        weekListView.setDivider(null);
        // Checks each row whose weekday bit is set, in the same index order as weekints.
        for (int i = 0; i < MyApplication.weekints.length; i++) {
            if ((weekMask & MyApplication.weekints[i]) == MyApplication.weekints[i]) {
                weekListView.setItemChecked(i, true);
            }
        }
        // Sets the list height to the sum of its rows' measured heights plus dividers, so every
        // row fits without the list scrolling. measure(0, 0) measures each row with an unspecified
        // size.
        ListView myListView = weekListView;
        Adapter myListAdapter = myListView.getAdapter();
        if (myListAdapter != null) {
            int totalHeight = 0;
            for (int size = 0; size < myListAdapter.getCount(); size++) {
                View listItem = myListAdapter.getView(size, null, myListView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            //最后加上分割线的高度
            ViewGroup.LayoutParams params = myListView.getLayoutParams();
            params.height = totalHeight + (myListView.getDividerHeight() * (myListAdapter.getCount() - 1));
            myListView.setLayoutParams(params);
        }
        weekListView.setOnItemClickListener(new CustomRepeatWeekItemClickListener(this,adapter));
        onWeekText.setText("On " + weekSummary);

        // Labels "1" to "999". NumberPicker needs max - min + 1 displayed values, so value v shows
        // label v, and a stored interval must lie in 1 to 999.
        String[] displayedValues = new String[999];
        for (int i = 0; i < displayedValues.length; i++) {
            displayedValues[i] = i + 1 + "";
        }

        intervalPicker.setMinValue(1);
        intervalPicker.setMaxValue(999);
        intervalPicker.setDisplayedValues(displayedValues);
        intervalPicker.setValue(interval);
        intervalPicker.setWrapSelectorWheel(false);

        unitPicker.setMinValue(1);
        unitPicker.setMaxValue(4);
        unitPicker.setValue(repeatType);
        unitPicker.setWrapSelectorWheel(false);
        // The unit names are singular only for interval 1; an interval of 2 selects the plural
        // array.
        if (interval == 1) {
            unitPicker.setDisplayedValues(singularUnitNames);
        } else {
            unitPicker.setDisplayedValues(pluralUnitNames);
        }
        intervalPicker.setFocusable(false);
        unitPicker.setFocusable(false);

        // A stored rule with position -1 arrives here as -1 and is mapped to picker entry 6.
        if (weekOfMonth == -1) {
            // the last week is shown as the sixth picker entry
            weekOfMonth = 6;
        }

        //控制NumberPicker显示
        whichWeekPicker.setDividerStyle(themeColor,  DateTimeUtils.dpToPx(this,1));
        weekWhichPicker.setDividerStyle(themeColor, DateTimeUtils.dpToPx(this,1));
        intervalPicker.setDividerStyle(themeColor,  DateTimeUtils.dpToPx(this,1));
        unitPicker.setDividerStyle(themeColor, DateTimeUtils.dpToPx(this,1));

        // Six positions labelled by whichTimeNames, the sixth standing for the last week.
        whichWeekPicker.setMinValue(1);
        whichWeekPicker.setMaxValue(6);
        whichWeekPicker.setValue(weekOfMonth);
        whichWeekPicker.setDisplayedValues(whichTimeNames);


        // Ten weekday choices: 1 to 7 are single days, and 8 to 10 are the grouped choices that
        // the save path expands.
        weekWhichPicker.setMinValue(1);
        weekWhichPicker.setMaxValue(10);
        weekWhichPicker.setValue(dayOfWeek);
        weekWhichPicker.setDisplayedValues(positionNames);

        //MonthDay
        ArrayList<Integer> days = new ArrayList<>();
        // Day numbers 1 to 31 shown in seven columns, with selectedMonthDays as the adapter's
        // selection.
        for (int i = 0; i < 31; i++) {
            days.add(i + 1);
        }

        monthAdapter = new MonthDayAdapter(this, days, selectedMonthDays, false);
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL);
        monthRecycler.setLayoutManager(layoutManager);
        monthRecycler.setAdapter(monthAdapter);

        ArrayList<Integer> listDays = new ArrayList<>();
        // Month numbers 1 to 12 shown in four columns, with selectedMonths as the selection and
        // the last constructor flag set to true.
        for (int i = 0; i < 12; i++) {
            listDays.add(i + 1);
        }

        yearAdapter = new MonthDayAdapter(this, listDays, selectedMonths,true);
        final StaggeredGridLayoutManager yearlayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        yearRecycler.setLayoutManager(yearlayoutManager);
        yearRecycler.setAdapter(yearAdapter);

        yearAdapter.listener = new CustomRepeatSelectionListener(this,listDays);

        monthAdapter.listener = new CustomRepeatSelectListener(this, days);
        // The checkbox is checked when yearly repeats use position and weekday, the inverse of
        // yearByDay.
        if (yearByDay) {
            yearCheckBox.setChecked(false);

        } else {
            yearCheckBox.setChecked(true);
        }

        if (monthByDayOfMonth) {
            firstRadio.setChecked(true);
            secondRadio.setChecked(false);
        } else {
            firstRadio.setChecked(false);
            secondRadio.setChecked(true);
        }

        // Text, visibility and summary are refreshed once every field and view they read has been
        // set.
        updateFrequencyText();
        updateViewVisibility();
        updateRepeatSummary();

        // Blocking descendant focus keeps each picker's inner text field from taking focus.
        intervalPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        unitPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        whichWeekPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        weekWhichPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Value listeners are attached only after every picker has been seeded.
        intervalPicker.setOnValueChangedListener(new CustomRepeatPickerListener(this));

        unitPicker.setOnValueChangedListener(new RepeatValueChangeListener(this));


        whichWeekPicker.setOnValueChangedListener(new CustomRepeatPickerListener2(this));

        weekWhichPicker.setOnValueChangedListener(new CustomRepeatEndPickerListener(this));
    }

    /**
     * Serialises the current state into a rule string and returns it. Every part starts empty, so
     * the parts a type does not use add nothing.
     */
    public final Toolbar.OnMenuItemClickListener saveMenuListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.save_rl) {

                String freq = "";
                String interval2 = "";
                String byday = "";
                String bymonth = "";
                String bymonthday = "";
                String bysetpos = "";
                switch (repeatType) {
                    case 1:
                        freq = "DAILY";

                        break;
                    case 2:
                        freq = "WEEKLY";
                        String days = "";

                        // Weekly: collects the codes of each set bit in Sunday-first order, e.g. a
                        // mask with the Monday and Friday bits yields MO and FR.
                        for (int i = 0; i < MyApplication.weekints.length; i++) {
                            if ((weekMask & MyApplication.weekints[i]) == MyApplication.weekints[i]) {
                                days = StringUtils2.appendWithSeparator(Snippets.builderOf(days), weekdayCodes[i], ",");
                            }
                        }
                        String newchoice =days;
                        byday = Snippets.concat("BYDAY=", StringUtils.substring(newchoice, 1, 0), ";");
                        break;
                    case 3:
                        freq = "MONTHLY";
                        if (monthByDayOfMonth) {
                            //选择日期
                            String monthday = "";
                            // Each day is followed by a comma, so days 5 and 20 build "5,20,"
                            // before substring is applied.
                            for (int i = 0; i < selectedMonthDays.size(); i++) {
                                monthday = Snippets.builderOf(monthday).append(selectedMonthDays.get(i)).append(",").toString();
                            }
                            bymonthday = Snippets.concat("BYMONTHDAY=", StringUtils.substring(monthday, 1, 0), ";");
                        } else {
                            //月 第几周(时间)
                            String days2 = "SU,SA";
                            if(dayOfWeek == 8){
                                days2 = "SU,MO,TU,WE,TH,FR,SA";
                            }else if(dayOfWeek == 9){
                                days2 = "MO,TU,WE,TH,FR";
                            }else if(dayOfWeek == 10) {
                                days2 = "SU,SA";

                            }else {
                                days2 = weekdayCodes[dayOfWeek - 1];
                            }
                            byday = Snippets.concat("BYDAY=", days2, ";");
                            // Positions 1 to 5 are appended after "BYSETPOS=" as they are; entry 6
                            // is written as -1.
                            if (weekOfMonth != 6) {
                                bysetpos = ActivityUtils.appendIntAndString(new StringBuilder("BYSETPOS="), weekOfMonth, ";");
                            } else {
                                // the sixth entry stands for the last week
                                bysetpos = "BYSETPOS=-1;";
                            }
                        }
                        break;
                    case 4:
                        freq = "YEARLY";
                        //选择月份
                        String months = "";
                        // Yearly always lists its months, e.g. March and July build "3,7,". BYDAY
                        // and BYSETPOS are added only when not by day, using the same mapping as
                        // monthly.
                        for (int i = 0; i < selectedMonths.size(); i++) {
                            months = Snippets.builderOf(months).append(selectedMonths.get(i)).append(",").toString();
                        }

                        bymonth = Snippets.concat("BYMONTH=", StringUtils.substring(months, 1, 0), ";");

                        if (!yearByDay) {
                            //月 第几周
                            String days2 = "SU,SA";
                            if(dayOfWeek == 8){
                                days2 = "SU,MO,TU,WE,TH,FR,SA";
                            }else if(dayOfWeek == 9){
                                days2 = "MO,TU,WE,TH,FR";
                            }else if(dayOfWeek == 10) {
                                days2 = "SU,SA";

                            }else {
                                days2 = weekdayCodes[dayOfWeek - 1];
                            }

                            byday = Snippets.concat("BYDAY=", days2, ";");
                            if (weekOfMonth != 6) {
                                bysetpos = ActivityUtils.appendIntAndString(new StringBuilder("BYSETPOS="), weekOfMonth, ";");
                            } else {
                                // the sixth entry stands for the last week
                                bysetpos = "BYSETPOS=-1;";
                            }
                        }
                        break;
                }
                // Interval 1 is written literally; any other value is appended after "INTERVAL="
                // with a trailing ";".
                if (interval == 1) {
                    interval2 = "INTERVAL=1;";

                } else {
                    interval2 = ActivityUtils.appendIntAndString(new StringBuilder("INTERVAL="), interval, ";");
                }

                // Parts are passed in the order FREQ, INTERVAL, BYMONTH, BYMONTHDAY, BYDAY,
                // BYSETPOS; the unused ones stay empty strings.
                String rule = StringUtils2.finishRule(
                        StringUtils2.buildSentence("FREQ=", freq, ";", interval2, bymonth), bymonthday, byday, bysetpos);


                Intent intent=new Intent();

                //3.准备一个Bundle对象
                Bundle bundle=new Bundle();
                // Uses the same key that onCreate reads, so a returned rule can be passed in
                // again.
                bundle.putString("repeatrule", rule);
                //4.将Bundle对象赋给intent，并返回给主页面
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
            // Returns true for any item, so the click is consumed even when it is not save_rl.
            return true;
        }
    };

    /**
     * Uses the singular resource for interval 1. Otherwise it takes the plural one and replaces
     * every "2" character with the interval, e.g. interval 3 turns each "2" into "3". A repeatType
     * outside 1 to 4 leaves the label empty.
     */
    public final void updateFrequencyText() {
        String frequencyName = "";

        switch (repeatType) {
            case 1:
                if (interval == 1) {
                    frequencyName = getResources().getString(R.string.daily);

                } else {
                    frequencyName = getResources().getString(R.string.everydays);
                    frequencyName = frequencyName.replace("2", interval + "");
                }
                break;
            case 2:
                if (interval == 1) {
                    frequencyName = getResources().getString(R.string.weekly);

                } else {
                    frequencyName = getResources().getString(R.string.everyweeks);
                    frequencyName = frequencyName.replace("2", interval + "");
                }
                break;
            case 3:
                if (interval == 1) {
                    frequencyName = getResources().getString(R.string.monthly);
                } else {
                    frequencyName = getResources().getString(R.string.everymonths);
                    frequencyName = frequencyName.replace("2", interval + "");
                }
                break;
            case 4:
                if (interval == 1) {
                    frequencyName = getResources().getString(R.string.yearly);
                } else {
                    frequencyName = getResources().getString(R.string.everyyears);
                    frequencyName = frequencyName.replace("2", interval + "");

                }
                break;
        }
        frequencyText.setText(frequencyName);
    }

    /**
     * Builds the English sentence for repeatText from the same fields the save path uses; at most
     * one of summaryString, onmonthString and onyearString is filled for a given type.
     */
    public final void updateRepeatSummary() {
        String time = "";
        String summaryString = "";
        String onmonthString = "";
        String onyearString = "";
        String units = "";
        switch (repeatType) {
            case 1:
                if (interval == 1) {
                    units = "day";
                } else {
                    units = "days";
                }
                break;
            case 2:
                if (interval == 1) {
                    units = "week";
                } else {
                    units = "weeks";
                }
                summaryString = "on " + weekSummary;
                break;
            case 3:
                //When monthly
                Collections.sort(selectedMonthDays, intComparator);
                if (interval == 1) {
                    units = "month";
                } else {
                    units = "months";
                }

                if (monthByDayOfMonth) {
                    // Same joining scheme as the weekday summary: leading items separated by ", ",
                    // then the getItem pair joined by " and ".
                    if (selectedMonthDays.size() >= 2) {
                        onmonthString = DateTimeUtils.ordinalText(StringUtils.getItem(selectedMonthDays, 2)) + " and " + DateTimeUtils.ordinalText(StringUtils.getItem(selectedMonthDays, 1));
                        String temp = "";
                        for (int i = 0; i < selectedMonthDays.size() - 2; i++) {
                            temp = Snippets.builderOf(temp).append(DateTimeUtils.ordinalText(selectedMonthDays.get(i))).append(", ").toString();
                        }
                        onmonthString = Snippets.concat("on the ", temp, onmonthString);
                    } else {
                        onmonthString = "on the " + DateTimeUtils.ordinalText(selectedMonthDays.get(0));
                    }
                } else {
                    // Entry 6 is turned back into -1 before ordinalText, matching the -1 saved for
                    // the last position.
                    int a = weekOfMonth;
                    if (weekOfMonth == 6) {
                        a = -1;
                    }
                    onmonthString = "on the " + DateTimeUtils.ordinalText(a) + " " + weekdayNames[dayOfWeek - 1];
                }
                break;
            case 4:
                // Sorted in place like the day list, which also orders the BYMONTH list written on
                // save.
                Collections.sort(selectedMonths, intComparator);
                if (interval == 1) {
                    units = "year";
                } else {
                    units = "years";
                }
                String a = "";
                // By-day yearly repeats read "in" followed by the months; otherwise the prefix is
                // built from the position, the weekday name and " of ".
                if (yearByDay) {
                    a = "in ";
                } else {
                    //月 第几周
                    int b = weekOfMonth;
                    if (weekOfMonth == 6) {
                        b = -1;
                    }
                    a = StringUtils2.appendWithSeparator(new StringBuilder("on the ").append(DateTimeUtils.ordinalText(b)).append(" "), weekdayNames[dayOfWeek - 1], " of ");
                }
                if (selectedMonths.size() >= 2) {
                    onyearString = monthNames[(StringUtils.getItem(selectedMonths, 2)) - 1] + " and " + monthNames[(StringUtils.getItem(selectedMonths, 1)) - 1];
                    String temp = "";
                    for (int i = 0; i < selectedMonths.size() - 2; i++) {
                        temp = StringUtils2.appendWithSeparator(Snippets.builderOf(temp), monthNames[selectedMonths.get(i) - 1], ", ");
                    }
                    onyearString = StringUtils2.joinThree(a,temp, onyearString);
                } else {
                    // A single month reads index 0, so at least one month must be selected.
                    onyearString = Snippets.builderOf(a).append(monthNames[selectedMonths.get(0) - 1]).toString();
                }

                break;
        }


        // time stays empty for interval 1, so a daily rule reads "Repeats occur every day.".
        if (interval != 1) {
            time = ActivityUtils.appendIntAndString(new StringBuilder(""), interval, " ");
        }

        // Daily repeats fill none of the three phrases and take the short form.
        if (summaryString.equals("") && onmonthString.equals("") && onyearString.equals("")) {
            repeatText.setText("Repeats occur every " + time + units + ".");
        } else {
            onmonthString = StringUtils2.buildSentence("Repeats occur every ", time, units, " ", summaryString)
                    .append(onmonthString).append(onyearString).append(".").toString();
            repeatText.setText(onmonthString);
        }
    }


    /**
     * Shows only the sections for repeatType: weekly the weekday row, monthly the mode chooser
     * plus either the day grid or the position pickers, yearly the month grid plus the position
     * pickers when not by day. Any other value changes nothing.
     */
    public final void updateViewVisibility() {
        switch (repeatType) {
            case 1:
                weekRowLayout.setVisibility(View.GONE);
                dayOrWeekLayout.setVisibility(View.GONE);
                monthDayLayout.setVisibility(View.GONE);
                whichWeekLayout.setVisibility(View.GONE);
                yearDayLayout.setVisibility(View.GONE);
                break;
            case 2:
                weekRowLayout.setVisibility(View.VISIBLE);
                dayOrWeekLayout.setVisibility(View.GONE);
                monthDayLayout.setVisibility(View.GONE);
                whichWeekLayout.setVisibility(View.GONE);
                yearDayLayout.setVisibility(View.GONE);
                break;
            case 3:
                weekRowLayout.setVisibility(View.GONE);
                dayOrWeekLayout.setVisibility(View.VISIBLE);
                if (monthByDayOfMonth) {
                    //选择日期
                    monthDayLayout.setVisibility(View.VISIBLE);
                    whichWeekLayout.setVisibility(View.GONE);
                } else {
                    //月 第几周(时间)
                    monthDayLayout.setVisibility(View.GONE);
                    whichWeekLayout.setVisibility(View.VISIBLE);

                }
                yearDayLayout.setVisibility(View.GONE);
                break;
            case 4:
                weekRowLayout.setVisibility(View.GONE);
                dayOrWeekLayout.setVisibility(View.GONE);

                yearDayLayout.setVisibility(View.VISIBLE);
                if (yearByDay) {
                    whichWeekLayout.setVisibility(View.GONE);
                } else {
                    //月 第几周
                    whichWeekLayout.setVisibility(View.VISIBLE); }
                monthDayLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Selects the by-day-of-month mode and swaps the position pickers for the grid
            // directly, without calling updateViewVisibility.
            case R.id.line1:
                firstRadio.setChecked(true);
                secondRadio.setChecked(false);


                monthByDayOfMonth = true;
                whichWeekLayout.setVisibility(View.GONE);
                if (repeatType == 3) {
                    monthDayLayout.setVisibility(View.VISIBLE);
                } else if (repeatType == 4) {
                    yearDayLayout.setVisibility(View.VISIBLE);
                }
                updateRepeatSummary();
                break;
            // Selects position-and-weekday mode, showing the pickers and hiding the grid for the
            // current type.
            case R.id.line2:
                firstRadio.setChecked(false);
                secondRadio.setChecked(true);


                monthByDayOfMonth = false;
                whichWeekLayout.setVisibility(View.VISIBLE);
                if (repeatType == 3) {
                    monthDayLayout.setVisibility(View.GONE);
                } else if (repeatType == 4) {
                    yearDayLayout.setVisibility(View.GONE);
                }

                updateRepeatSummary();
                break;
            case R.id.onweel_rl:
                // Opens the weekday dialog with the current mask, passing this activity as its
                // callback.
                WeekRepeatDialog weekDialog = new WeekRepeatDialog(this, weekMask,this);
                weekDialog.show(getFragmentManager(), "");
                break;
            case R.id.year_dayorweek_rl:
                // Toggles the yearly mode; the checkbox ends up checked exactly when the position
                // pickers are visible.
                if (yearByDay) {
                    yearCheckBox.setChecked(true);
                    yearByDay = false;
                    //月 第几周
                    whichWeekLayout.setVisibility(View.VISIBLE);
                } else {
                    yearCheckBox.setChecked(false);
                    yearByDay = true;
                    whichWeekLayout.setVisibility(View.GONE);
                }

                updateRepeatSummary();
                break;
            default:
                break;
        }

    }

}
