/*
 * Shows a dialog for choosing how an event repeats, and turns the choices into a recurrence rule
 * string and a readable summary. The constructor takes the existing rule, the event's start and
 * the caller's text view. onCreateDialog parses that rule through EditEventHelper to preset the
 * switch, spinners, weekday boxes and month radio buttons, and then attaches the listeners. The
 * callbacks keep the views consistent: unit words, visibility, at least one weekday checked, and
 * the Done button's state. Done chooses one builder by frequency and end type, which writes mRRULE
 * from the shared FREQ, INTERVAL, UNTIL, COUNT, WKST and BYDAY fields, puts the summary on the
 * caller's view, and leaves the rule to be read through getRule.
 */
package com.obrevio.melleria.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.EditEventHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * The dialog is its own listener for clicks, spinner selection, check boxes, the radio group and
 * the date picker, and each callback tells its sources apart by view id. Any new widget routed
 * here therefore needs a case in the matching switch.
 */
public class RepeatDialog extends DialogFragment implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener,DatePickerDialog.OnDateSetListener{
    /**
     * Frequency positions are 0 daily, 1 weekly, 2 monthly and 3 yearly. End positions are 0
     * forever, 1 until a date and 2 after a count. The code below relies on these indexes
     * throughout.
     */
    private Spinner mFreqSpinner,mEndSpinner;
    private Switch mRepeatSwitch;
    private Button mRepeatDone_btn;
    private TextView  mIntervalPre_tv, mRepeat_btn, mIntervalType_tv, mEndCount_tv, mUntil2_tv;
    private EditText mInterval_et, mEndCount_et;
    private CheckBox mCheckBox1, mCheckBox2, mCheckBox3, mCheckBox4, mCheckBox5, mCheckBox6, mCheckBox7;
    private RadioGroup monthGroup;
    private LinearLayout mWeekLayout;
    private RadioButton month1,month2;
    /**
     * Kept in a field so the picker created in onClick reports back to onDateSet on this instance.
     */
    DatePickerDialog datePickerDialog;
    /**
     * Gets the UTC zone in onCreateDialog and onDateSet, so the date it shows is the calendar day
     * stored in mUntilCalen.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * True when the monthly rule repeats on an ordinal weekday, so the monthly builders append
     * BYDAY. False when it repeats on the day of the month.
     */
    private boolean mHasByday = false;
    /**
     * The finished rule, written only by the builder methods and returned by getRule. It stays
     * empty until Done is pressed with repeating switched on.
     */
    private String mRRULE = "";
    /**
     * Rule parts shared between onClick, the radio group callback, getBodyOfWeekkly, setuntildate
     * and the builders. Each value stays set until overwritten, so a builder uses whatever the
     * last writer left.
     */
    private String FREQ = "", UNTIL = "", INTERVAL = "", WKST = "", COUNT = "", BYDAY = "";
    /**
     * Selects the monthly summary form: true gives the day of the month, false gives the weekday
     * form from EditEventHelper.getMon.
     */
    private boolean mIsFirst = true;
    private Context mContext;
    private SPHelper spHelper;
    /**
     * choosewhich mirrors the last frequency position passed to repeatRecurrence and picks the
     * unit word in the interval watcher. firstdayofweek is passed to the date picker after adding
     * one.
     */
    private int firstdayofweek,choosewhich;
    private Dialog mDialong;
    /**
     * The rule the dialog was opened with. The literal "one time event" marks a non-repeating
     * event and is the same text onClick writes when repeating is off.
     */
    private String mOriRule;
    /**
     * mCheckStateCalen is the event's start and supplies its weekday, day of month and
     * week-in-month. mUntilCalen holds the end date as UTC calendar fields.
     */
    private GregorianCalendar mCheckStateCalen, mUntilCalen;
    private TimeZone timeZone;

    private boolean isdark;

    public RepeatDialog() {
    }


    /**
     * Used when the caller creates the dialog. The framework recreates it through the no-argument
     * constructor, so onCreateDialog restores these values from the saved Bundle instead.
     */
    public RepeatDialog(Context context,String oldruler,GregorianCalendar gre, TextView repeat_btn,int fisrtdofweek,boolean isdark) {

        spHelper = SPHelper.getInstance(context);
        timeZone =spHelper.getTimeZone();
        firstdayofweek = fisrtdofweek;
        mContext = context;
        mOriRule = oldruler;
        // Cloned so the weekday and day-of-month reads below are not affected if the caller later
        // changes its calendar.
        mCheckStateCalen = (GregorianCalendar) gre.clone();
        // Copies the start's date and time fields into a UTC calendar, so the until date keeps the
        // same calendar day the event shows in its own zone and the UTC formatter prints that day.
        mUntilCalen=new GregorianCalendar();
        mUntilCalen.setTimeZone(TimeZone.getTimeZone("UTC"));
        mUntilCalen.set(Calendar.YEAR,gre.get(Calendar.YEAR));
        mUntilCalen.set(Calendar.MONTH,gre.get(Calendar.MONTH));
        mUntilCalen.set(Calendar.DATE,gre.get(Calendar.DATE));
        mUntilCalen.set(Calendar.HOUR,gre.get(Calendar.HOUR));
        mUntilCalen.set(Calendar.MINUTE, gre.get(Calendar.MINUTE));
        mUntilCalen.set(Calendar.SECOND, gre.get(Calendar.SECOND));
        mUntilCalen.set(Calendar.MILLISECOND, gre.get(Calendar.MILLISECOND));
        mRepeat_btn=repeat_btn;
        this.isdark=isdark;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The activity replaces the constructor's context, because a recreated fragment has none.
        Activity activity = getActivity();
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        mContext=activity;
        // A non-null Bundle means the fragment was recreated, so the constructor fields are empty.
        // The four values written by onSaveInstanceState are read back, and the caller's text
        // view, helper and time zone are fetched again.
        if (savedInstanceState!=null){
            mUntilCalen=(GregorianCalendar) savedInstanceState.getSerializable("mUntilCalen");
            mCheckStateCalen=(GregorianCalendar) savedInstanceState.getSerializable("mCheckStateCalen");
            firstdayofweek =savedInstanceState.getInt("firstdayofweek");
            mOriRule = savedInstanceState.getString("rule");
            mRepeat_btn=CircleEvent.gettextview();
            spHelper = SPHelper.getInstance(activity);
            timeZone = spHelper.getTimeZone();
        }
        // Builds a plain Dialog without a title and inflates the recurrence layout into it. Every
        // view lookup must finish before the state presets below use those views.
        mDialong = new Dialog(mContext);
        mDialong.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(mContext, R.layout.recurrence_dialog, null);
        mFreqSpinner = (Spinner) view.findViewById(R.id.freqSpinner);
        mRepeatSwitch = (Switch) view.findViewById(R.id.repeat_switch);
        mIntervalPre_tv = (TextView) view.findViewById(R.id.intervalPreText);
        mInterval_et = (EditText) view.findViewById(R.id.interval);
        mIntervalType_tv = (TextView) view.findViewById(R.id.intervalPostText);
        mWeekLayout = (LinearLayout) view.findViewById(R.id.weekCheckboxLayout);
        mCheckBox1 = (CheckBox) view.findViewById(R.id.checkBox1);
        mCheckBox2 = (CheckBox) view.findViewById(R.id.checkBox2);
        mCheckBox3 = (CheckBox) view.findViewById(R.id.checkBox3);
        mCheckBox4 = (CheckBox) view.findViewById(R.id.checkBox4);
        mCheckBox5 = (CheckBox) view.findViewById(R.id.checkBox5);
        mCheckBox6 = (CheckBox) view.findViewById(R.id.checkBox6);
        mCheckBox7 = (CheckBox) view.findViewById(R.id.checkBox7);
        mCheckBox1.getPaint().setAntiAlias(true);
        monthGroup = (RadioGroup) view.findViewById(R.id.monthGroup);
        mEndCount_et = (EditText) view.findViewById(R.id.endCount);
        mEndCount_tv = (TextView) view.findViewById(R.id.postEndCount);
        // Keeps the occurrence count at 1 or more and matches the label to it. Setting "1"
        // re-enters this watcher, which then sets the singular label. An empty field is also
        // labelled singular, and onClick treats it as 1.
        mEndCount_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals("0")){
                    mEndCount_et.setText("1");
                    mEndCount_et.setSelection(1);
                }
                if (mEndCount_et.getText().toString().equals("")||mEndCount_et.getText().toString().equals("1")){
                    mEndCount_tv.setText("event");
                }else {
                    mEndCount_tv.setText("events");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mInterval_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "0" interval becomes "1". An empty interval disables Done. Otherwise Done
                // is enabled, except that the weekly frequency also needs at least one weekday box
                // checked.
                if (s.toString().equals("0")) {
                    mInterval_et.setText("1");
                    mInterval_et.setSelection(1);
                }
                // The weekly check reads position 1. The unit word below uses choosewhich, which
                // repeatRecurrence updates, so it can lag the spinner until that runs.
                if (s.toString().equals("")) {
                    mRepeatDone_btn.setEnabled(false);
                } else if (mFreqSpinner.getSelectedItemPosition() != 1 || mCheckBox1.isChecked() || mCheckBox2.isChecked() || mCheckBox3.isChecked
                        () || mCheckBox4.isChecked() || mCheckBox5.isChecked() || mCheckBox6.isChecked() || mCheckBox7.isChecked()) {
                    mRepeatDone_btn.setEnabled(true);
                } else {
                    mRepeatDone_btn.setEnabled(false);
                }
                // Empty or "1" gives the singular unit. For example, typing "3" with choosewhich 2
                // shows "months".
                if (mInterval_et.getText().toString().equals("1") ||
                        mInterval_et.getText().toString().equals("")) {
                    switch (choosewhich) {
                        case 0:
                            mIntervalType_tv.setText("day");
                            break;
                        case 1:
                            mIntervalType_tv.setText("week");
                            break;
                        case 2:
                            mIntervalType_tv.setText("month");
                            break;
                        case 3:
                            mIntervalType_tv.setText("year");
                            break;

                    }
                } else {
                    switch (choosewhich) {
                        case 0:
                            mIntervalType_tv.setText("days");
                            break;
                        case 1:
                            mIntervalType_tv.setText("weeks");
                            break;
                        case 2:
                            mIntervalType_tv.setText("months");
                            break;
                        case 3:
                            mIntervalType_tv.setText("years");
                            break;

                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        month1 = (RadioButton) view.findViewById(R.id.month1);
        month2 = (RadioButton) view.findViewById(R.id.month2);
        mEndSpinner = (Spinner) view.findViewById(R.id.endSpinner);
        mUntil2_tv = (TextView) view.findViewById(R.id.untilDate_tv);
        mRepeatDone_btn = (Button) view.findViewById(R.id.repaet_done_btn);
        // The second monthly option shows the weekday-in-month text that EditEventHelper.getMon
        // builds from the start date.
        month2.setText(EditEventHelper.getMon(mCheckStateCalen));
        // Editing an existing rule: each control is preset from what EditEventHelper reads out of
        // it. The listeners are not attached yet, so check boxes and the radio group set here do
        // not run their callbacks.
        if (!mOriRule.equals("one time event")) {
            mRepeatSwitch.setChecked(true);
            mFreqSpinner.setSelection(EditEventHelper.getFreqSelectionByRRule(mOriRule));
            mEndSpinner.setSelection(EditEventHelper.getEndSelectionByRRule(mOriRule));
            mInterval_et.setText("" + EditEventHelper.getIntervalByRRule(mOriRule));

            // Puts the cursor after the preset interval. For example, an interval of 12 gives
            // selection 2.
            mInterval_et.setSelection(("" + EditEventHelper.getIntervalByRRule(mOriRule)).length());

            if (mFreqSpinner.getSelectedItemPosition() == 1) {
                // Weekday tokens from the rule check the matching box, Sunday first. Any token not
                // in the seven names falls back to checking the start date's weekday instead.
                ArrayList<String> al = EditEventHelper.getCheckBoxState(mOriRule);
                for (String s : al) {
                    if (s.equals("Sun")) {
                        mCheckBox1.setChecked(true);
                    } else if (s.equals("Mon")) {
                        mCheckBox2.setChecked(true);
                    } else if (s.equals("Tue")) {
                        mCheckBox3.setChecked(true);
                    } else if (s.equals("Wed")) {
                        mCheckBox4.setChecked(true);
                    } else if (s.equals("Thu")) {
                        mCheckBox5.setChecked(true);
                    } else if (s.equals("Fri")) {
                        mCheckBox6.setChecked(true);
                    } else if (s.equals("Sat")) {
                        mCheckBox7.setChecked(true);
                    } else {
                        getCheckState(mCheckStateCalen);
                    }
                }
            }

            if (mFreqSpinner.getSelectedItemPosition() == 2) {
                // A zero result from getMon on the rule means day-of-month repetition. Otherwise
                // BYDAY is rebuilt from the start date, not copied from the rule. For example, the
                // 15th falls in week-in-month 3, since (15 - 1) / 7 + 1 = 3, so BYDAY starts with
                // "3".
                if (EditEventHelper.getMon(mOriRule) == 0) {
                    mIsFirst = true;
                    mHasByday = false;
                    month1.setChecked(true);
                } else {
                    BYDAY = mCheckStateCalen.get(Calendar.DAY_OF_WEEK_IN_MONTH) + EditEventHelper.getSuoXie
                            (mCheckStateCalen);
                    mHasByday = true;
                    mIsFirst = false;
                    month2.setChecked(true);
                }
            }

            if (mEndSpinner.getSelectedItemPosition() == 1) {
                // Cloned so that onDateSet later edits this dialog's own calendar and not the
                // object the helper returned.
                mUntilCalen = (GregorianCalendar) EditEventHelper.getUntilGre(mOriRule).clone();
            }
            if (mEndSpinner.getSelectedItemPosition() == 2) {
                // Fills the count field only when the end type is "after a count". The watcher on
                // that field then sets the "event"/"events" label.
                mEndCount_et.setText(EditEventHelper.getTimesByRRule(mOriRule));
            }
        } else {
            // A new rule starts out switched on and weekly, with the start's weekday checked and
            // the until date one month after the start.
            mRepeatSwitch.setChecked(true);
            mFreqSpinner.setSelection(1);
            getCheckState(mCheckStateCalen);
            mUntilCalen.add(Calendar.MONTH, 1);
        }
        // Shows the until date for every end type, so the field is ready if the user later chooses
        // "until".
        mUntil2_tv.setText(sdf.format(mUntilCalen.getTime()));
        // No setup code here calls repeatRecurrence or endViewVisibilty. They run from
        // onItemSelected, which the spinners report after the listeners below are attached, and
        // that sets the initial unit words and visibility.
        viewEnableByCheckable(mRepeatSwitch.isChecked());
        mRepeatSwitch.setOnCheckedChangeListener(this);
        mFreqSpinner.setOnItemSelectedListener(this);
        mCheckBox1.setOnCheckedChangeListener(this);
        mCheckBox2.setOnCheckedChangeListener(this);
        mCheckBox3.setOnCheckedChangeListener(this);
        mCheckBox4.setOnCheckedChangeListener(this);
        mCheckBox5.setOnCheckedChangeListener(this);
        mCheckBox6.setOnCheckedChangeListener(this);
        mCheckBox7.setOnCheckedChangeListener(this);
        monthGroup.setOnCheckedChangeListener(this);
        mEndSpinner.setOnItemSelectedListener(this);
        mUntil2_tv.setOnClickListener(this);
        mRepeatDone_btn.setOnClickListener(this);
        mDialong.setContentView(view);
        return mDialong;
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which is the box order
     * mCheckBox1 to mCheckBox7. A Wednesday start gives 4 and checks mCheckBox4. This only ever
     * checks a box and never clears the others.
     */
    private void getCheckState(GregorianCalendar gre) {
        switch (gre.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                mCheckBox1.setChecked(true);
                break;
            case 2:
                mCheckBox2.setChecked(true);
                break;
            case 3:
                mCheckBox3.setChecked(true);
                break;
            case 4:
                mCheckBox4.setChecked(true);
                break;
            case 5:
                mCheckBox5.setChecked(true);
                break;
            case 6:
                mCheckBox6.setChecked(true);
                break;
            case 7:
                mCheckBox7.setChecked(true);
                break;
        }
    }

    /**
     * Records the frequency for the interval watcher, sets the unit word, and shows only the
     * section that frequency needs: weekday boxes for weekly, the month radio group for monthly.
     * Choosing weekly also checks the start's weekday again. Here only "1" counts as singular, so
     * an empty interval reads plural.
     */
    private void repeatRecurrence(int choose) {
        choosewhich=choose;
        switch (choose) {
            case 0:
                if (mInterval_et.getText().toString().equals("1")) {
                    mIntervalType_tv.setText("day");
                } else {
                    mIntervalType_tv.setText("days");
                }
                mWeekLayout.setVisibility(View.GONE);
                monthGroup.setVisibility(View.GONE);
                break;
            case 1:
                getCheckState(mCheckStateCalen);
                if (mInterval_et.getText().toString().equals("1")) {
                    mIntervalType_tv.setText("week");
                } else {
                    mIntervalType_tv.setText("weeks");
                }
                mWeekLayout.setVisibility(View.VISIBLE);
                monthGroup.setVisibility(View.GONE);
                break;
            case 2:
                if (mInterval_et.getText().toString().equals("1")) {
                    mIntervalType_tv.setText("month");
                } else {
                    mIntervalType_tv.setText("months");
                }
                mWeekLayout.setVisibility(View.GONE);
                monthGroup.setVisibility(View.VISIBLE);
                break;
            case 3:
                if (mInterval_et.getText().toString().equals("1")) {
                    mIntervalType_tv.setText("year");
                } else {
                    mIntervalType_tv.setText("years");
                }
                mWeekLayout.setVisibility(View.GONE);
                monthGroup.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shows the until date for position 1 and the count field with its label for position 2.
     * Position 0 hides all three, and any other value leaves visibility unchanged.
     */
    private void endViewVisibilty(int choose) {
        switch (choose) {
            case 0:
                mUntil2_tv.setVisibility(View.GONE);
                mEndCount_et.setVisibility(View.GONE);
                mEndCount_tv.setVisibility(View.GONE);
                break;
            case 1:
                mUntil2_tv.setVisibility(View.VISIBLE);
                mEndCount_et.setVisibility(View.GONE);
                mEndCount_tv.setVisibility(View.GONE);
                break;
            case 2:
                mUntil2_tv.setVisibility(View.GONE);
                mEndCount_et.setVisibility(View.VISIBLE);
                mEndCount_tv.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Turning repeating off disables every rule control but leaves its values in place, so
     * switching back on restores the earlier choices. The switch itself and Done are not touched.
     */
    private void viewEnableByCheckable(boolean enable) {
        if (enable) {
            mFreqSpinner.setEnabled(true);
            mIntervalPre_tv.setEnabled(true);
            mInterval_et.setEnabled(true);
            mIntervalType_tv.setEnabled(true);
            mCheckBox1.setEnabled(true);
            mCheckBox2.setEnabled(true);
            mCheckBox3.setEnabled(true);
            mCheckBox4.setEnabled(true);
            mCheckBox5.setEnabled(true);
            mCheckBox6.setEnabled(true);
            mCheckBox7.setEnabled(true);
            month1.setEnabled(true);
            month2.setEnabled(true);
            mEndSpinner.setEnabled(true);
            mUntil2_tv.setEnabled(true);
            mEndCount_et.setEnabled(true);
            mEndCount_tv.setEnabled(true);
        } else {
            mFreqSpinner.setEnabled(false);
            mIntervalPre_tv.setEnabled(false);
            mInterval_et.setEnabled(false);
            mIntervalType_tv.setEnabled(false);
            mCheckBox1.setEnabled(false);
            mCheckBox2.setEnabled(false);
            mCheckBox3.setEnabled(false);
            mCheckBox4.setEnabled(false);
            mCheckBox5.setEnabled(false);
            mCheckBox6.setEnabled(false);
            mCheckBox7.setEnabled(false);
            month1.setEnabled(false);
            month2.setEnabled(false);
            mEndSpinner.setEnabled(false);
            mUntil2_tv.setEnabled(false);
            mEndCount_et.setEnabled(false);
            mEndCount_tv.setEnabled(false);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repaet_done_btn:
                // The dialog is dismissed before the rule is built, but the view fields still
                // point at the inflated views, so their values can still be read below.
                if (mDialong.isShowing()) {
                    mDialong.dismiss();
                    mDialong=null;
                }
                // When repeating is off, only the summary text changes and mRRULE keeps whatever
                // it last held, which is empty on a fresh instance.
                if (mRepeatSwitch.isChecked()){
                    String endCountString = mEndCount_et.getText().toString();
                    // An empty count field becomes "1". The watcher on that field already turns
                    // "0" into "1", so COUNT is at least 1 whenever it is numeric.
                    if (endCountString == null || endCountString.equals("")){
                        endCountString = "1";
                    }
                    COUNT=endCountString;

                    // Sets FREQ and WKST before calling the builder, because the builders read
                    // both from the fields. Weekly also fills BYDAY from the boxes first, which
                    // replaces any monthly BYDAY left in the field.
                    switch (mFreqSpinner.getSelectedItemPosition()) {
                        case 0:
                            FREQ = "DAILY";
                            WKST = "SU";
                            switch (mEndSpinner.getSelectedItemPosition()) {
                                case 0:
                                    getDaylyForever();
                                    break;
                                case 1:
                                    getDaylyUntil();
                                    break;
                                case 2:
                                    getDaylyCount();
                                    break;
                            }
                            break;
                        case 1:
                            FREQ = "WEEKLY";
                            WKST = "SU";
                            getBodyOfWeekkly();
                            switch (mEndSpinner.getSelectedItemPosition()) {
                                case 0:
                                    getWeeklyForever();
                                    break;
                                case 1:
                                    getWeeklyUntil();
                                    break;
                                case 2:
                                    getWeeklyCount();
                                    break;
                            }
                            break;
                        case 2:
                            FREQ = "MONTHLY";
                            WKST = "SU";
                            switch (mEndSpinner.getSelectedItemPosition()) {
                                case 0:
                                    getMonthlyForever();
                                    break;
                                case 1:
                                    getMonthlyUntil();
                                    break;
                                case 2:
                                    getMonthlyCount();
                                    break;
                            }
                            break;
                        case 3:
                            FREQ = "YEARLY";
                            WKST = "SU";
                            switch (mEndSpinner.getSelectedItemPosition()) {
                                case 0:
                                    getYearlyForever();
                                    break;
                                case 1:
                                    getYearlyUntil();
                                    break;
                                case 2:
                                    getYearlyCount();
                                    break;
                            }
                            break;
                    }

                    // Builds the summary from the same views. For example, interval "2", weekly,
                    // Mon and Wed checked, and a count of 5 give "Every 2 weeks on Mon,Wed; after
                    // 5 occurrences", with the rule
                    // "FREQ=WEEKLY;INTERVAL=2;COUNT=5;WKST=SU;BYDAY=MO,WE".
                    String everyString = "",freqString = "",onString = "",endString = "";
                    String intervalString = mInterval_et.getText().toString();
                    boolean isOne = false;
                    if (intervalString.equals("1")) {
                        isOne = true;
                    } else {
                        isOne = false;
                    }
                    if (FREQ.equals("WEEKLY")) {
                        if (isOne) {
                            freqString = "week";
                        } else {
                            freqString = "weeks";
                        }
                        onString = " on "+getOn();
                    } else if (FREQ.equals("DAILY")) {
                        if (isOne) {
                            freqString = "day";
                        } else {
                            freqString = "days";
                        }
                    } else if (FREQ.equals("MONTHLY")) {
                        if (isOne) {
                            freqString = "month";
                        } else {
                            freqString = "months";
                        }
                        // The day-of-month form adds " on " and the day, for example " on 15". The
                        // weekday form appends the getMon text exactly as returned.
                        if (mIsFirst) {
                            onString = " on " + mCheckStateCalen.get(Calendar.DAY_OF_MONTH);
                        } else {
                            onString = EditEventHelper.getMon(mCheckStateCalen);
                        }
                    } else if (FREQ.equals("YEARLY")) {
                        if (isOne) {
                            freqString = "year";
                        } else {
                            freqString = "years";
                        }
                    }
                    switch (mEndSpinner.getSelectedItemPosition()) {
                        case 0:
                            endString = "forever";
                            break;
                        case 1:
                            // Uses the same UTC formatter as the until field, so the summary shows
                            // the date the user picked.
                            endString = "until "+sdf.format(mUntilCalen.getTime());
                            break;
                        case 2:
                            String endStringCount = mEndCount_et.getText().toString();
                            if (endStringCount == null || endStringCount.equals("")){
                                endStringCount = "1";
                            }
                            endString = "after " + endStringCount + " occurrences";
                            break;
                        default:
                            break;
                    }
                    everyString="Every "+intervalString+" "+freqString+onString+"; "+endString;
                    // The summary goes to the caller's text view. When the dialog was recreated,
                    // that view is the one CircleEvent.gettextview returned in onCreateDialog.
                    mRepeat_btn.setText(everyString);
                }else {
                    mRepeat_btn.setText("one time event");
                }
                break;
            case R.id.untilDate_tv:
                // Opens the picker at the current until date, using the user's time zone and the
                // dark-theme flag. The picker stays open after a day is tapped, and its result
                // arrives in onDateSet.
                datePickerDialog = DatePickerDialog.newInstance(this, mUntilCalen.get(Calendar.YEAR), mUntilCalen
                        .get(Calendar.MONTH), mUntilCalen.get(Calendar.DATE),timeZone,isdark);

                datePickerDialog.setFirstDayOfWeek(firstdayofweek+1);

                datePickerDialog.setYearRange(1970, 2036);
                datePickerDialog.setCloseOnSingleTapDay(false);
                datePickerDialog.show(getFragmentManager(), "1");
                break;

            default:
                break;
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.freqSpinner:
                // Any frequency change fills an empty interval with "1" and re-enables Done before
                // repeatRecurrence updates the view.
                if (mInterval_et.getText().toString().equals("")) {
                    mInterval_et.setText("1");
                    mInterval_et.setSelection(1);
                }
                mRepeatDone_btn.setEnabled(true);
                repeatRecurrence(position);
                break;
            case R.id.endSpinner:
                // The end spinner only changes which end field is visible. The value is read when
                // Done is pressed.
                endViewVisibilty(position);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // Flipping the switch either way fills an empty interval and enables Done before
            // enabling or disabling the rule controls.
            case R.id.repeat_switch:
                if (mInterval_et.getText().toString().equals("")) {
                    mInterval_et.setText("1");
                    mInterval_et.setSelection(1);
                }
                mRepeatDone_btn.setEnabled(true);
                viewEnableByCheckable(isChecked);
                break;
            // Each weekday case keeps at least one box checked. Unchecking the last checked box
            // checks it again, and that re-entry arrives here with isChecked true, which fills an
            // empty interval and enables Done. The seven cases differ only in which box is the
            // current one.
            case R.id.checkBox1:
                if (!isChecked) {
                    if (!mCheckBox2.isChecked() && !mCheckBox3.isChecked() && !mCheckBox4.isChecked() &&
                            !mCheckBox5.isChecked() && !mCheckBox6.isChecked() && !mCheckBox7.isChecked()) {
                        mCheckBox1.setChecked(true);
                    }
                } else {
                    if (mInterval_et.getText().toString().equals("")) {
                        mInterval_et.setText("1");
                        mInterval_et.setSelection(1);
                    }
                    mRepeatDone_btn.setEnabled(true);
                }
                break;
            case R.id.checkBox2:
                if (!isChecked) {
                    if (!mCheckBox1.isChecked() && !mCheckBox3.isChecked() && !mCheckBox4.isChecked() &&
                            !mCheckBox5.isChecked() && !mCheckBox6.isChecked() && !mCheckBox7.isChecked()) {
                        mCheckBox2.setChecked(true);
                    }
                } else {
                    if (mInterval_et.getText().toString().equals("")) {
                        mInterval_et.setText("1");
                        mInterval_et.setSelection(1);
                    }
                    mRepeatDone_btn.setEnabled(true);
                }
                break;
            case R.id.checkBox3:
                if (!isChecked) {
                    if (!mCheckBox2.isChecked() && !mCheckBox1.isChecked() && !mCheckBox4.isChecked() &&
                            !mCheckBox5.isChecked() && !mCheckBox6.isChecked() && !mCheckBox7.isChecked()) {
                        mCheckBox3.setChecked(true);
                    }
                } else {
                    if (mInterval_et.getText().toString().equals("")) {
                        mInterval_et.setText("1");
                        mInterval_et.setSelection(1);
                    }
                    mRepeatDone_btn.setEnabled(true);
                }
                break;
            case R.id.checkBox4:
                if (!isChecked) {
                    if (!mCheckBox2.isChecked() && !mCheckBox3.isChecked() && !mCheckBox1.isChecked() &&
                            !mCheckBox5.isChecked() && !mCheckBox6.isChecked() && !mCheckBox7.isChecked()) {
                        mCheckBox4.setChecked(true);
                    }
                } else {
                    if (mInterval_et.getText().toString().equals("")) {
                        mInterval_et.setText("1");
                        mInterval_et.setSelection(1);
                    }
                    mRepeatDone_btn.setEnabled(true);
                }
                break;
            case R.id.checkBox5:
                if (!isChecked) {
                    if (!mCheckBox2.isChecked() && !mCheckBox3.isChecked() && !mCheckBox4.isChecked() &&
                            !mCheckBox1.isChecked() && !mCheckBox6.isChecked() && !mCheckBox7.isChecked()) {
                        mCheckBox5.setChecked(true);
                    }
                } else {
                    if (mInterval_et.getText().toString().equals("")) {
                        mInterval_et.setText("1");
                        mInterval_et.setSelection(1);
                    }
                    mRepeatDone_btn.setEnabled(true);
                }
                break;
            case R.id.checkBox6:
                if (!isChecked) {
                    if (!mCheckBox2.isChecked() && !mCheckBox3.isChecked() && !mCheckBox4.isChecked() &&
                            !mCheckBox5.isChecked() && !mCheckBox1.isChecked() && !mCheckBox7.isChecked()) {
                        mCheckBox6.setChecked(true);
                    }
                } else {
                    if (mInterval_et.getText().toString().equals("")) {
                        mInterval_et.setText("1");
                        mInterval_et.setSelection(1);
                    }
                    mRepeatDone_btn.setEnabled(true);
                }
                break;
            case R.id.checkBox7:
                if (!isChecked) {
                    if (!mCheckBox2.isChecked() && !mCheckBox3.isChecked() && !mCheckBox4.isChecked() &&
                            !mCheckBox5.isChecked() && !mCheckBox6.isChecked() && !mCheckBox1.isChecked()) {
                        mCheckBox7.setChecked(true);
                    }
                } else {
                    if (mInterval_et.getText().toString().equals("")) {
                        mInterval_et.setText("1");
                        mInterval_et.setSelection(1);
                    }
                    mRepeatDone_btn.setEnabled(true);
                }
                break;
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // month1 selects the day-of-month form. month2 rebuilds BYDAY from the start date's
        // week-in-month and weekday and sets mHasByday so the monthly builders append it.
        switch (checkedId) {
            case R.id.month1:
                mIsFirst = true;
                mHasByday = false;
                break;
            case R.id.month2:
                BYDAY = mCheckStateCalen.get(Calendar.DAY_OF_WEEK_IN_MONTH) + EditEventHelper
                        .getSuoXie(mCheckStateCalen);
                mIsFirst = false;
                mHasByday = true;
                break;
        }

    }

    /**
     * Joins the checked weekdays as two-letter codes in Sunday-first order, separated by commas.
     * For example, Monday and Friday give "MO,FR". onClick calls this only for weekly rules,
     * before the weekly builder.
     */
    private void getBodyOfWeekkly() {
        // start from an empty list so a monthly BYDAY value is not carried over
        BYDAY = "";
        ArrayList<String> arrayList = new ArrayList<String>();
        if (mCheckBox1.isChecked()) {
            arrayList.add("SU");
        }
        if (mCheckBox2.isChecked()) {
            arrayList.add("MO");
        }
        if (mCheckBox3.isChecked()) {
            arrayList.add("TU");
        }
        if (mCheckBox4.isChecked()) {
            arrayList.add("WE");
        }
        if (mCheckBox5.isChecked()) {
            arrayList.add("TH");
        }
        if (mCheckBox6.isChecked()) {
            arrayList.add("FR");
        }
        if (mCheckBox7.isChecked()) {
            arrayList.add("SA");
        }
        for (int i = 0; i < arrayList.size(); i++) {
            if (i != arrayList.size() - 1) {
                BYDAY += arrayList.get(i) + ",";
            } else {
                BYDAY += arrayList.get(i);
            }
        }


    }
    /**
     * Builds the same list with three-letter names for the summary. For example, Monday and Friday
     * give "Mon,Fri". The order matches getBodyOfWeekkly, so the summary and the rule list the
     * same days.
     */
    private String getOn() {
        String string = "";
        ArrayList<String> arrayList = new ArrayList<String>();
        if (mCheckBox1.isChecked()) {
            arrayList.add("Sun");
        }
        if (mCheckBox2.isChecked()) {
            arrayList.add("Mon");
        }
        if (mCheckBox3.isChecked()) {
            arrayList.add("Tue");
        }
        if (mCheckBox4.isChecked()) {
            arrayList.add("Wed");
        }
        if (mCheckBox5.isChecked()) {
            arrayList.add("Thu");
        }
        if (mCheckBox6.isChecked()) {
            arrayList.add("Fri");
        }
        if (mCheckBox7.isChecked()) {
            arrayList.add("Sat");
        }
        for (int i = 0; i < arrayList.size(); i++) {
            if (i != arrayList.size() - 1) {
                string += arrayList.get(i) + ",";
            } else {
                string += arrayList.get(i);
            }
        }
        return string;
    }
    /**
     * Each builder puts INTERVAL in the rule only when the interval is not "1". The field order is
     * FREQ, then UNTIL or COUNT, then INTERVAL, then WKST, then BYDAY.
     */
    private void getWeeklyForever() {
        if (!mInterval_et.getText().toString().equals("1")) {
            INTERVAL = mInterval_et.getText().toString();
            mRRULE = "FREQ=" + FREQ + ";" + "INTERVAL=" + INTERVAL + ";" + "WKST=" + WKST + ";" + "BYDAY=" + BYDAY;
        } else {
            mRRULE = "FREQ=" + FREQ + ";" + "WKST=" + WKST + ";" + "BYDAY=" + BYDAY;
        }
    }

    private void getWeeklyUntil() {

        // UNTIL has to be computed here, because no other caller refreshes it before the rule is
        // joined.
        setuntildate();

        if (!mInterval_et.getText().toString().equals("1")) {
            INTERVAL = mInterval_et.getText().toString();
            mRRULE = "FREQ=" + FREQ + ";" + "UNTIL=" + UNTIL + ";" + "INTERVAL=" + INTERVAL + ";" + "WKST=" + WKST +
                    ";" + "BYDAY=" + BYDAY;
        } else {
            mRRULE = "FREQ=" + FREQ + ";" + "UNTIL=" + UNTIL + ";" + "WKST=" + WKST + ";" + "BYDAY=" + BYDAY;
        }
    }

    private void getWeeklyCount() {
        if (!mInterval_et.getText().toString().equals("1")) {
            INTERVAL = mInterval_et.getText().toString();
            mRRULE = "FREQ=" + FREQ + ";" + "INTERVAL=" + INTERVAL + ";" + "COUNT=" + COUNT + ";" + "WKST=" + WKST +
                    ";" + "BYDAY=" + BYDAY;
        } else {
            mRRULE = "FREQ=" + FREQ + ";" + "COUNT=" + COUNT + ";" + "WKST=" + WKST + ";" + "BYDAY=" + BYDAY;
        }
    }

    //daily
    private void getDaylyForever() {
        // The daily builders follow the weekly pattern without BYDAY. An interval of "1" leaves
        // out the INTERVAL part, for example "FREQ=DAILY;WKST=SU".
        if (!mInterval_et.getText().toString().equals("1")) {
            INTERVAL = mInterval_et.getText().toString();
            mRRULE = "FREQ=" + FREQ + ";" + "INTERVAL=" + INTERVAL + ";" + "WKST=" + WKST;
        } else {
            mRRULE = "FREQ=" + FREQ + ";" + "WKST=" + WKST;
        }
    }

    private void getDaylyUntil() {
        setuntildate();

        if (!mInterval_et.getText().toString().equals("1")) {
            INTERVAL = mInterval_et.getText().toString();
            mRRULE = "FREQ=" + FREQ + ";" + "UNTIL=" + UNTIL + ";" + "INTERVAL=" + INTERVAL + ";" + "WKST=" + WKST;
        } else {
            mRRULE = "FREQ=" + FREQ + ";" + "UNTIL=" + UNTIL + ";" + "WKST=" + WKST;
        }
    }

    private void getDaylyCount() {
        if (!mInterval_et.getText().toString().equals("1")) {
            INTERVAL = mInterval_et.getText().toString();
            mRRULE = "FREQ=" + FREQ + ";" + "INTERVAL=" + INTERVAL + ";" + "COUNT=" + COUNT + ";" + "WKST=" + WKST;
        } else {
            mRRULE = "FREQ=" + FREQ + ";" + "COUNT=" + COUNT + ";" + "WKST=" + WKST;
        }
    }

    // monthly
    private void getMonthlyForever() {
        // The monthly builders take four forms, from whether the interval is 1 and whether
        // mHasByday is set. For example, interval 3 with a weekday rule gives
        // "FREQ=MONTHLY;INTERVAL=3;WKST=SU;BYDAY=" and then the value built from the start date.
        if (!mInterval_et.getText().toString().equals("1")) {
            INTERVAL = mInterval_et.getText().toString();
            if (mHasByday) {
                mRRULE = "FREQ=" + FREQ + ";" + "INTERVAL=" + INTERVAL + ";" + "WKST=" + WKST + ";" + "BYDAY=" + BYDAY;
            } else {
                mRRULE = "FREQ=" + FREQ + ";" + "INTERVAL=" + INTERVAL + ";" + "WKST=" + WKST;
            }
        } else {
            if (mHasByday) {
                mRRULE = "FREQ=" + FREQ + ";" + "WKST=" + WKST + ";" + "BYDAY=" + BYDAY;
            } else {
                mRRULE = "FREQ=" + FREQ + ";" + "WKST=" + WKST;
            }
        }
    }

    private void getMonthlyUntil() {
        setuntildate();

        if (!mInterval_et.getText().toString().equals("1")) {
            INTERVAL = mInterval_et.getText().toString();
            if (mHasByday) {
                mRRULE = "FREQ=" + FREQ + ";" + "UNTIL=" + UNTIL + ";" + "INTERVAL=" + INTERVAL + ";" + "WKST=" +
                        WKST + ";" + "BYDAY=" + BYDAY;
            } else {
                mRRULE = "FREQ=" + FREQ + ";" + "UNTIL=" + UNTIL + ";" + "INTERVAL=" + INTERVAL + ";" + "WKST=" + WKST;
            }
        } else {
            if (mHasByday) {
                mRRULE = "FREQ=" + FREQ + ";" + "UNTIL=" + UNTIL + ";" + "WKST=" + WKST + ";" + "BYDAY=" + BYDAY;
            } else {
                mRRULE = "FREQ=" + FREQ + ";" + "UNTIL=" + UNTIL + ";" + "WKST=" + WKST;
            }
        }
    }

    private void getMonthlyCount() {
        if (!mInterval_et.getText().toString().equals("1")) {
            INTERVAL = mInterval_et.getText().toString();
            if (mHasByday) {
                mRRULE = "FREQ=" + FREQ + ";" + "INTERVAL=" + INTERVAL + ";" + "COUNT=" + COUNT + ";" + "WKST=" +
                        WKST + ";" + "BYDAY=" + BYDAY;
            } else {
                mRRULE = "FREQ=" + FREQ + ";" + "INTERVAL=" + INTERVAL + ";" + "COUNT=" + COUNT + ";" + "WKST=" + WKST;
            }
        } else {
            if (mHasByday) {
                mRRULE = "FREQ=" + FREQ + ";" + "COUNT=" + COUNT + ";" + "WKST=" + WKST + ";" + "BYDAY=" + BYDAY;
            } else {
                mRRULE = "FREQ=" + FREQ + ";" + "COUNT=" + COUNT + ";" + "WKST=" + WKST;
            }

        }
    }

    // yearly
    private void getYearlyForever() {
        // The yearly rules carry no BYDAY, so the year repetition follows whatever the rule's
        // start supplies.
        if (!mInterval_et.getText().toString().equals("1")) {
            INTERVAL = mInterval_et.getText().toString();
            mRRULE = "FREQ=" + FREQ + ";" + "INTERVAL=" + INTERVAL + ";" + "WKST=" + WKST;
        } else {
            mRRULE = "FREQ=" + FREQ + ";" + "WKST=" + WKST;
        }
    }
    /**
     * Moves the chosen UTC calendar day into the user's time zone at 23:59:59 on that day, so
     * occurrences during the last day come before UNTIL. The instant is then formatted by
     * DateFormateHelper.format2445. The date fields are copied from mUntilCalen because
     * setTimeZone alone would change which day the same instant falls on.
     */
    private void  setuntildate(){
        GregorianCalendar c = (GregorianCalendar) mUntilCalen.clone();
        c.setTimeZone(timeZone);
        c.set(Calendar.YEAR,mUntilCalen.get(Calendar.YEAR));
        c.set(Calendar.MONTH,mUntilCalen.get(Calendar.MONTH));
        c.set(Calendar.DATE,mUntilCalen.get(Calendar.DATE));
        c.set(Calendar.HOUR_OF_DAY,23);
        c.set(Calendar.MINUTE,59);
        c.set(Calendar.SECOND,59);
        UNTIL = DateFormateHelper.format2445(c.getTimeInMillis());
    }

    private void getYearlyUntil() {
        setuntildate();
        if (!mInterval_et.getText().toString().equals("1")) {
            INTERVAL = mInterval_et.getText().toString();
            mRRULE = "FREQ=" + FREQ + ";" + "UNTIL=" + UNTIL + ";" + "INTERVAL=" + INTERVAL + ";" + "WKST=" + WKST;
        } else {
            mRRULE = "FREQ=" + FREQ + ";" + "UNTIL=" + UNTIL + ";" + "WKST=" + WKST;
        }
    }

    private void getYearlyCount() {
        if (!mInterval_et.getText().toString().equals("1")) {
            INTERVAL = mInterval_et.getText().toString();
            mRRULE = "FREQ=" + FREQ + ";" + "INTERVAL=" + INTERVAL + ";" + "COUNT=" + COUNT + ";" + "WKST=" + WKST;
        } else {
            mRRULE = "FREQ=" + FREQ + ";" + "COUNT=" + COUNT + ";" + "WKST=" + WKST;
        }
    }
    /**
     * Returns the rule built by the last Done press with repeating on, or an empty string before
     * that.
     */
    public String getRule (){
        return mRRULE;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves exactly the four values that onCreateDialog reads back after recreation, under the
        // same keys.
        super.onSaveInstanceState(outState);
        outState.putSerializable("mCheckStateCalen",mCheckStateCalen);
        outState.putSerializable("mUntilCalen",mUntilCalen);
        outState.putString("rule",mOriRule);
        outState.putInt("firstdayofweek", firstdayofweek);
    }

    /**
     * Only the date fields change, and the time carried over from the event start stays the same.
     * The date is shown in UTC, matching how mUntilCalen stores it, and setuntildate applies the
     * end-of-day time later.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        mUntilCalen.set(Calendar.YEAR,year);
        mUntilCalen.set(Calendar.MONTH,monthOfYear);
        mUntilCalen.set(Calendar.DATE,dayOfMonth);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        mUntil2_tv.setText(sdf.format(mUntilCalen.getTime()));
    }
}
