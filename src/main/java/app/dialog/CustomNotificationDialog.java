/*
 * Builds a reminder picker dialog in which a count picker and a unit picker set how far ahead the
 * reminder fires; when beforeEvent is set, hour, minute and AM/PM pickers also set a time of day.
 * The constructor fixes the starting amount, type and theme colors and calls computeMaxValue.
 * onCreateDialog inflates the layout, wires each picker's change listener to update the shared
 * fields amount, type, hour, minute and amSelected, then loads the pickers from those fields.
 * updateLabel rewrites the summary after each change, and the OK button turns amount and type into
 * minutes and passes them, with the time, to the ReminderListener.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.view.MyNumberPicker;

import util.DialogHelper;
import app.ui.StringUtils;

@SuppressLint("ValidFragment")
public final class CustomNotificationDialog extends DialogFragment {
    public Activity activity;
    public AlertDialog dialog;
    /**
     * When set, the units are days and weeks and a time of day is offered; otherwise the units run
     * from minutes to weeks and the time section is hidden.
     */
    public boolean beforeEvent;
    /**
     * Index of the chosen unit. With beforeEvent, 0 is days and 1 is weeks; otherwise 0 to 3 are
     * minutes, hours, days and weeks, as the OK handler's conversion to minutes shows.
     */
    public int type;
    /**
     * The count in the chosen unit, kept between 0 and maxValue by the count picker.
     */
    public int amount;
    /**
     * Time of day in 24-hour form (0 to 23) whatever the picker layout, so the default start is
     * 9:00.
     */
    public int hour = 9;
    public int minute = 0;
    public RelativeLayout dayRow;
    public LinearLayout dayLinear;
    public TextView dayText;
    public RelativeLayout timeRow;
    public LinearLayout timeLinear;
    public MyNumberPicker dayTimesPicker;
    public MyNumberPicker dayTypePicker;
    public TextView timeText;
    public MyNumberPicker hourPicker;
    public MyNumberPicker minutePicker;
    public MyNumberPicker amPicker;
    /**
     * The largest count allowed for the current type, set by computeMaxValue.
     */
    public int maxValue;
    public String[] alertTypes;
    public String[] alertTypesPlural;
    public boolean is24Hour;
    public boolean dayMode = true;
    /**
     * True when hour is before noon; the hour and AM/PM listeners keep it in step with hour.
     */
    public boolean amSelected;
    public ReminderListener listener;
    public boolean landscape;
    public LinearLayout all;
    public boolean hideTime;
    public int  themeColor;
    public int textColor;
    public int linecolor;

    /**
     * Android recreates fragments through the no-argument constructor. An instance made this way
     * has none of the fields the other constructor sets, so onCreate closes it.
     */
    public CustomNotificationDialog() {
    }

    /**
     * Both modes start on unit 0, so a new dialog offers 1 day before the event, or 15 minutes
     * when beforeEvent is false.
     */
    public CustomNotificationDialog(Activity activity, boolean beforeEvent, boolean hideTime) {
        this.activity = activity;
        this.beforeEvent = beforeEvent;
        if (beforeEvent) {
            this.type = 0;
            this.amount = 1;
        } else {
            this.type = 0;
            this.amount = 15;
        }
        this.hideTime = hideTime;
        // Dark theme (backtheme) and light theme take text, divider and accent colors from
        // different resources. whichtheme picks one of four accents, and any other value leaves
        // themeColor at 0 unless newUI replaces it below.
        if (MyApplication.backtheme) {
            this.textColor = activity.getResources().getColor(R.color.blackthemetextcolor);
            this.linecolor = activity.getResources().getColor(R.color.blackline_color);


            int whichtheme = MyApplication.whichtheme;
            switch (whichtheme) {
                case 0:
                    themeColor = activity.getResources().getColor(R.color.blackblue_theme);

                    break;
                case 1:
                    themeColor = activity.getResources().getColor(R.color.blackorange_theme);
                    break;
                case 2:
                    themeColor = activity.getResources().getColor(R.color.blackgreen_theme);

                    break;
                case 3:

                    themeColor = activity.getResources().getColor(R.color.blackpurple_theme);

                    break;

            }



        } else {
            this.textColor = activity.getResources().getColor(R.color.circle_black);
            this.linecolor = activity.getResources().getColor(R.color.circle_adagent_select);


            int whichtheme = MyApplication.whichtheme;
            switch (whichtheme) {
                case 0:
                    themeColor = activity.getResources().getColor(R.color.blue_theme);

                    break;
                case 1:
                    themeColor = activity.getResources().getColor(R.color.orange_theme);
                    break;
                case 2:
                    themeColor = activity.getResources().getColor(R.color.green_theme);

                    break;
                case 3:

                    themeColor = activity.getResources().getColor(R.color.purple_theme);

                    break;

            }


        }

        // With newUI the accent comes from ThemeHelper and overrides whatever the switch above
        // chose.
        if(MyApplication.newUI){
            themeColor = ThemeHelper.getThemeDarkColor(activity);
        }

        // maxValue must match the starting type before onCreateDialog sizes the count picker from
        // it.
        computeMaxValue();
    }

    /**
     * Shows the reminder in the largest whole unit, so the label can differ from the unit picker.
     * A count of 0 shows the on-day or at-time text; any other count is reduced and paired with a
     * singular or plural resource string. Needs dayText, so it works only after onCreateDialog has
     * found the views.
     */
    public void updateLabel(int number, int typeId) {
        String labelText = null;
        int actualValue = 0;
        int buttonId;
        if (number == 0) {
            if (this.beforeEvent) {
                labelText = this.activity.getResources().getString(R.string.ondayofevent);
            } else {
                labelText = this.activity.getResources().getString(R.string.attimeofevent);
            }
        } else {
            if (this.beforeEvent) {
                // In before-event mode a day count that is a multiple of 7 is shown in weeks: 14
                // days reads as 2 weeks, while 10 days stays 10 days. A type of 1 is already
                // weeks.
                if (typeId == 0) {
                    if (number % 7 != 0) {
                        buttonId = 2;
                        actualValue = number;
                    } else {
                        buttonId = 3;
                        actualValue = number / 7;
                    }
                } else {
                    buttonId = 3;
                    actualValue = number;
                }
            } else {
                // convert to minutes, then pick the largest unit that divides evenly
                switch (typeId) {
                    case 0:
                        actualValue = number;
                        break;
                    case 1:
                        actualValue = number * 60;
                        break;
                    case 2:
                        actualValue = number * 60 * 24;
                        break;
                    case 3:
                        actualValue = number * 60 * 24 * 7;
                        break;

                    default:
                        break;
                }
                // Example: 48 hours gives 2880 minutes, which divides by 60 to 48 hours, then by
                // 24 to 2 days, and 2 is not a multiple of 7, so the label shows 2 days. 90
                // minutes fails the first test and stays in minutes.
                if (actualValue % 60 != 0) {
                    buttonId = 0;
                } else {
                    actualValue = actualValue / 60;
                    if (actualValue % 24 != 0) {
                        buttonId = 1;
                    } else {
                        actualValue = actualValue / 24;
                        if (actualValue % 7 != 0) {
                            buttonId = 2;
                        } else {
                            buttonId = 3;
                            actualValue = actualValue / 7;
                        }
                    }
                }
            }

            // Cases 0 to 3 pick the minute, hour, day or week text; the count goes through
            // DialogHelper.numberWithSeparator before it is joined to that string.
            switch (buttonId) {
                case 0:
                    // A count of exactly 1 uses the singular string, and every other count uses
                    // the plural one.
                    if (actualValue == 1) {
                        labelText = ActivityUtils
                                .appendResourceString(this.activity, R.string.beforebyminute,
                                        DialogHelper.numberWithSeparator(actualValue, " "));
                    } else {
                        labelText = ActivityUtils
                                .appendResourceString(this.activity, R.string.beforebyminutes,
                                        DialogHelper.numberWithSeparator(actualValue, " "));
                    }

                    break;
                case 1:
                    if (actualValue == 1) {
                        labelText = ActivityUtils
                                .appendResourceString(this.activity, R.string.beforebyhour,
                                        DialogHelper.numberWithSeparator(actualValue, " "));
                    } else {
                        labelText = ActivityUtils
                                .appendResourceString(this.activity, R.string.beforebyhours,
                                        DialogHelper.numberWithSeparator(actualValue, " "));
                    }
                    break;
                case 2:
                    if (actualValue == 1) {
                        labelText = ActivityUtils
                                .appendResourceString(this.activity, R.string.beforebyday,
                                        DialogHelper.numberWithSeparator(actualValue, " "));
                    } else {
                        labelText = ActivityUtils
                                .appendResourceString(this.activity, R.string.beforebydays,
                                        DialogHelper.numberWithSeparator(actualValue, " "));
                    }
                    break;
                case 3:
                    if (actualValue == 1) {
                        labelText = ActivityUtils
                                .appendResourceString(this.activity, R.string.beforebyweek,
                                        DialogHelper.numberWithSeparator(actualValue, " "));
                    } else {
                        labelText = ActivityUtils
                                .appendResourceString(this.activity, R.string.beforebyweeks,
                                        DialogHelper.numberWithSeparator(actualValue, " "));
                    }
                    break;
                default:
                    break;
            }
        }
        this.dayText.setText(labelText);
    }

    /**
     * Before the event, counts go up to 28 days or 4 weeks; otherwise up to 180 minutes, 24 hours,
     * 28 days or 4 weeks. A type outside 0 to 3 keeps the previous maxValue.
     */
    public void computeMaxValue() {
        switch (this.type) {
            case 0:
                if (this.beforeEvent) {
                    this.maxValue = 28;
                } else {
                    this.maxValue = 180;
                }
                break;
            case 1:
                if (this.beforeEvent) {
                    this.maxValue = 4;
                } else {
                    this.maxValue = 24;
                }
                break;
            case 2:
                this.maxValue = 28;
                break;
            case 3:
                this.maxValue = 4;
                break;
            default:
                break;
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activity == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Landscape is recorded here so the before-event layout can show the day and time picker
        // groups at the same time.
        Configuration cf = getResources().getConfiguration();
        int Orientation = cf.orientation;
        if (Orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.landscape = true;
        }
        LayoutInflater inflater = this.activity.getLayoutInflater();

        View customNotificationView = inflater.inflate(R.layout.editnewcustomnotification, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(this.activity.getResources().getString(R.string.customnotification));

        builder.setView(customNotificationView).setPositiveButton(R.string.dialogok, null).setNegativeButton(R.string.dialogcancel, null);

        this.dialog = builder.create();

        this.dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its buttons are looked up, because AlertDialog.getButton
        // returns null until the dialog has been created.
        this.dialog.show();

        // A listener set on the button itself replaces the builder's default handling, so the
        // dialog no longer closes by itself. This handler dismisses it explicitly, and does so
        // only when a ReminderListener is set.
        this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CustomNotificationDialog.this.listener != null) {
                    CustomNotificationDialog.this.dialog.dismiss();
                    int minutes = 0;
                    // Converts amount to minutes by mode and unit. Before the event, 3 days gives
                    // 3 × 24 × 60 = 4320 and 2 weeks gives 20160; otherwise 2 hours gives 120. A
                    // type outside 0 to 3 sends 0.
                    switch (CustomNotificationDialog.this.type) {
                        case 0:
                            if (!CustomNotificationDialog.this.beforeEvent) {
                                minutes = CustomNotificationDialog.this.amount;
                            } else {
                                minutes = CustomNotificationDialog.this.amount * 24 * 60;
                            }
                            break;
                        case 1:
                            if (!CustomNotificationDialog.this.beforeEvent) {
                                minutes = CustomNotificationDialog.this.amount * 60;
                            } else {
                                minutes = CustomNotificationDialog.this.amount * 24 * 60 * 7;
                            }
                            break;
                        case 2:
                            minutes = CustomNotificationDialog.this.amount * 24 * 60;
                            break;
                        case 3:
                            minutes = CustomNotificationDialog.this.amount * 60 * 24 * 7;
                            break;
                        default:
                            break;
                    }
                    // The time is the formatted hour and the formatted minute joined with no
                    // separator. It is sent in either mode, even when the time pickers are hidden.
                    CustomNotificationDialog.this.listener.onReminderSet(minutes,
                            DateTimeUtils.formatNumber(CustomNotificationDialog.this.hour)
                                    + DateTimeUtils.formatNumber(CustomNotificationDialog.this.minute));
                }
            }
        });

        this.dayRow = (RelativeLayout) customNotificationView.findViewById(R.id.day_rl);
        this.dayLinear = (LinearLayout) customNotificationView.findViewById(R.id.day_lin);
        this.dayText = (TextView) customNotificationView.findViewById(R.id.day_tv);
        this.timeRow = (RelativeLayout) customNotificationView.findViewById(R.id.time_rl);
        this.timeLinear = (LinearLayout) customNotificationView.findViewById(R.id.time_lin);
        this.timeText = (TextView) customNotificationView.findViewById(R.id.time_tv);
        all = (LinearLayout) customNotificationView.findViewById(R.id.time_all);
        this.dayTimesPicker = (MyNumberPicker) customNotificationView.findViewById(R.id.daytimes_np);
        this.dayTypePicker = (MyNumberPicker) customNotificationView.findViewById(R.id.daytype_np);
        this.hourPicker = (MyNumberPicker) customNotificationView.findViewById(R.id.hour_np);
        this.minutePicker = (MyNumberPicker) customNotificationView.findViewById(R.id.minute_np);
        this.amPicker = (MyNumberPicker) customNotificationView.findViewById(R.id.am_np);
        // Turning off focus on each picker and blocking focus to its children keeps the inner text
        // field from taking focus, so values change only by scrolling.
        this.dayTimesPicker.setFocusable(false);
        this.dayTypePicker.setFocusable(false);
        this.hourPicker.setFocusable(false);
        this.minutePicker.setFocusable(false);
        this.amPicker.setFocusable(false);

        this.dayTimesPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        this.dayTypePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        this.hourPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        this.minutePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        this.amPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Dividers use the theme line color at a thickness of 1 dp, converted to pixels.
        this.dayTimesPicker.setDividerStyle(this.linecolor, DateTimeUtils.dpToPx(this.activity, 1));
        this.dayTypePicker.setDividerStyle(this.linecolor, DateTimeUtils.dpToPx(this.activity, 1));
        this.hourPicker.setDividerStyle(this.linecolor, DateTimeUtils.dpToPx(this.activity, 1));
        this.minutePicker.setDividerStyle(this.linecolor, DateTimeUtils.dpToPx(this.activity, 1));
        this.amPicker.setDividerStyle(this.linecolor, DateTimeUtils.dpToPx(this.activity, 1));


        this.dayRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        this.timeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        this.dayTimesPicker.setOnValueChangedListener(new MyNumberPicker
                .OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                // A count of 0 means the event itself, so the time-of-day pickers are hidden; the
                // AM/PM picker comes back only in 12-hour mode.
                if (newVal == 0) {
                    CustomNotificationDialog.this.minutePicker.setVisibility(View.GONE);
                    CustomNotificationDialog.this.hourPicker.setVisibility(View.GONE);
                    CustomNotificationDialog.this.amPicker.setVisibility(View.GONE);
                } else {
                    CustomNotificationDialog.this.minutePicker.setVisibility(View.VISIBLE);
                    CustomNotificationDialog.this.hourPicker.setVisibility(View.VISIBLE);
                    CustomNotificationDialog.this.amPicker.setVisibility(
                            CustomNotificationDialog.this.is24Hour ? View.GONE : View.VISIBLE);
                }
                CustomNotificationDialog.this.amount = CustomNotificationDialog.this.dayTimesPicker.getValue();
                CustomNotificationDialog.this.updateLabel(CustomNotificationDialog.this.amount,
                        CustomNotificationDialog.this.type);

            }
        });
        this.dayTypePicker.setOnValueChangedListener(new MyNumberPicker
                .OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                // Changing the unit changes the allowed range. The new maxValue is applied first,
                // and the count is then read back from the picker rather than kept from before,
                // before the label is redone.
                CustomNotificationDialog.this.type = newVal;
                CustomNotificationDialog.this.computeMaxValue();
                CustomNotificationDialog.this.dayTimesPicker.setMaxValue(CustomNotificationDialog.this.maxValue);
                CustomNotificationDialog.this.amount = CustomNotificationDialog.this.dayTimesPicker.getValue();

                CustomNotificationDialog.this.updateLabel(CustomNotificationDialog.this.amount,
                        CustomNotificationDialog.this.type);

            }
        });
        this.hourPicker.setOnValueChangedListener(new MyNumberPicker
                .OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                // In 24-hour mode the picker index is the hour itself, and only amSelected has to
                // be derived.
                if (CustomNotificationDialog.this.is24Hour) {
                    CustomNotificationDialog.this.hour = newVal + 0;
                    if (CustomNotificationDialog.this.hour >= 12) {
                        CustomNotificationDialog.this.amSelected = false;
                    } else {
                        CustomNotificationDialog.this.amSelected = true;
                    }
                } else {
                    // The 12-hour indices 0 to 11 show hours 1 to 12. With AM, index 11 (shown as
                    // 12) becomes hour 0 and index 2 becomes 3. With PM the hour is (index + 1) %
                    // 12 + 12, so index 11 gives 12 and index 0 gives 13.
                    if (CustomNotificationDialog.this.amSelected) {
                        int buff = newVal + 1;
                        if (buff == 12) {
                            CustomNotificationDialog.this.hour = 0;
                        } else {
                            CustomNotificationDialog.this.hour = buff;
                        }

                    } else {
                        CustomNotificationDialog.this.hour = (newVal + 1) % 12 + 12;
                    }
                }
                CustomNotificationDialog.this.timeText.setText(DateTimeUtils.formatTime(CustomNotificationDialog.this.hour,
                        CustomNotificationDialog.this.minute));
            }
        });
        this.minutePicker.setOnValueChangedListener(new MyNumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                CustomNotificationDialog.this.minute = newVal * 5;
                CustomNotificationDialog.this.timeText.setText(DateTimeUtils.formatTime(CustomNotificationDialog.this.hour,
                        CustomNotificationDialog.this.minute));
            }
        });
        this.amPicker.setOnValueChangedListener(new MyNumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                CustomNotificationDialog.this.amSelected = newVal == 0;
                // Moves the hour into the chosen half of the day while keeping its place within
                // that half: 15 with AM picked gives 0 × 12 + 3 = 3, and 3 with PM picked gives
                // 15.
                CustomNotificationDialog.this.hour = newVal * 12 + CustomNotificationDialog.this.hour % 12;
                CustomNotificationDialog.this.timeText.setText(DateTimeUtils.formatTime(CustomNotificationDialog.this.hour,
                        CustomNotificationDialog.this.minute));
            }
        });

        this.alertTypes = this.activity.getResources().getStringArray(R.array.alerttype);
        this.alertTypesPlural = this.activity.getResources().getStringArray(R.array.alerttypes);
        // A systemhour value of 2 selects the 24-hour layout without the AM/PM picker; any other
        // value uses the 12-hour layout.
        if (MyApplication.systemhour == 2) {
            this.amPicker.setVisibility(View.GONE);
            this.is24Hour = true;
        } else {
            this.amPicker.setVisibility(View.VISIBLE);
            this.is24Hour = false;
        }
        String[] AMPMStr = {"AM", "PM"};
        this.amPicker.setMinValue(0);
        this.amPicker.setMaxValue(1);
        this.amPicker.setDisplayedValues(AMPMStr);
        // The AM/PM picker and amSelected start from hour, which is 9 by default and so starts on
        // AM.
        if (this.hour >= 12) {
            this.amSelected = false;
            this.amPicker.setValue(1);
        } else {
            this.amSelected = true;
            this.amPicker.setValue(0);
        }
        String[] alerttypes = null;
        if (this.beforeEvent) {
            // only the day and week units apply before the event day
            alerttypes = new String[2];
            // Unit names are singular when the starting amount is below 2 and plural otherwise.
            // This choice is made once here and is not updated as the count changes.
            if (this.amount < 2) {
                alerttypes[0] = this.alertTypes[2];
                alerttypes[1] = this.alertTypes[3];
            } else {
                alerttypes[0] = this.alertTypesPlural[2];
                alerttypes[1] = this.alertTypesPlural[3];
            }
            // hideTime removes the time-of-day section entirely. Otherwise dayMode picks whether
            // the day group or the time group shows, and landscape shows both.
            if (this.hideTime) {
                this.timeRow.setVisibility(View.GONE);
                this.timeLinear.setVisibility(View.GONE);
                if (all!=null){
                    all.setVisibility(View.GONE);
                }
            } else {
                this.timeRow.setVisibility(View.VISIBLE);
                if (this.dayMode) {
                    this.dayLinear.setVisibility(View.VISIBLE);
                    this.timeLinear.setVisibility(View.GONE);
                } else {
                    this.dayLinear.setVisibility(View.GONE);
                    this.timeLinear.setVisibility(View.VISIBLE);
                }
                if (this.landscape) {
                    this.dayLinear.setVisibility(View.VISIBLE);
                    this.timeLinear.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (this.amount < 2) {
                alerttypes = this.alertTypes;
            } else {
                alerttypes = this.alertTypesPlural;
            }
            // Outside before-event mode there is no time of day, so the whole time section is
            // hidden.
            this.timeRow.setVisibility(View.GONE);
            this.timeLinear.setVisibility(View.GONE);
            if (all!=null){
                all.setVisibility(View.GONE);
            }
        }

        this.dayTypePicker.setMinValue(0);
        // The unit picker's range follows the names array: indices 0 to 1 before the event, and
        // otherwise one index for each entry of the resource array.
        this.dayTypePicker.setMaxValue(alerttypes.length - 1);
        this.dayTypePicker.setDisplayedValues(alerttypes);
        this.dayTypePicker.setValue(this.type);
        this.dayTimesPicker.setMinValue(0);
        this.dayTimesPicker.setMaxValue(this.maxValue);
        String[] dayTypeNums;
        // There is one label for each count from 0 to maxValue inclusive, so a maxValue of 28
        // gives 29 entries.
        dayTypeNums = new String[(this.maxValue + 1)];
        for (int i = 0; i < (this.maxValue + 1); i++) {
            dayTypeNums[i] = StringUtils.formatValue(i, "");
        }
        this.dayTimesPicker.setDisplayedValues(dayTypeNums);
        // The starting values come from amount and type, so they must already lie within the
        // ranges set above.
        this.dayTimesPicker.setValue(this.amount);

        String[] hours = null;
        if (this.is24Hour) {
            hours = new String[24];
            for (int i = 0; i < 24; i++) {
                hours[i] = DateTimeUtils.formatNumber(i + 0);
            }
            this.hourPicker.setMinValue(0);
            this.hourPicker.setMaxValue(hours.length - 1);
            this.hourPicker.setDisplayedValues(hours);
            this.hourPicker.setValue(this.hour);
        } else {
            // In 12-hour mode the picker shows 1 to 12 at indices 0 to 11, and the 24-hour value
            // is mapped back to an index: 0 and 12 map to 11 (shown as 12), 15 maps to 2 (shown as
            // 3), and 9 maps to 8 (shown as 9).
            hours = new String[12];
            for (int i = 0; i < 12; i++) {
                hours[i] = DateTimeUtils.formatNumber(i + 1);
            }
            this.hourPicker.setMinValue(0);
            this.hourPicker.setMaxValue(hours.length - 1);
            this.hourPicker.setDisplayedValues(hours);
            int buffer = this.hour;

            if (buffer == 0) {
                buffer = 11;
            } else if (buffer > 12) {
                buffer = buffer - 13;
            } else {
                if (buffer == 12) {
                    buffer = 11;
                } else {
                    buffer = buffer - 1;
                }
            }
            this.hourPicker.setValue(buffer);
        }

        // Minutes move in 5-minute steps: index k shows and stores k × 5, so index 11 is 55 and a
        // minute of 30 opens at index 6.
        this.minutePicker.setMinValue(0);
        this.minutePicker.setMaxValue(11);
        String[] minutes = new String[12];
        for (int i = 0; i < 12; i++) {
            minutes[i] = DateTimeUtils.formatNumber(i * 5 + 0);
        }
        this.minutePicker.setValue(this.minute / 5);
        this.minutePicker.setDisplayedValues(minutes);

        // Both summary texts are filled from the starting state here, because the change listeners
        // run only on user changes.
        this.updateLabel(this.amount, this.type);
        String time = DateTimeUtils.formatTime(this.hour, this.minute);
        this.timeText.setText(time);
        // The group in focus gets the accent color and the other group the plain text color; the
        // day group is in focus when dayMode is set.
        if (this.dayMode) {
            this.dayText.setTextColor(themeColor);
            this.timeText.setTextColor(textColor);


        } else {
            this.dayText.setTextColor(textColor);
            this.timeText.setTextColor(themeColor);


        }

        return this.dialog;
    }

    /**
     * number is the offset in minutes, and time is the hour and minute text built in the OK
     * handler.
     */
    public interface ReminderListener {
        public void onReminderSet(int number, String time);
    }
}
