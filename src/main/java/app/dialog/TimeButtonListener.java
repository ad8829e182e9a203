/*
 * Opens an hour-and-minute chooser for the reminder dialog when its time button is tapped. If the
 * reminder setting's position is 1, it shows the system TimePickerDialog, seeded from
 * startCalendar and reporting to TimeSetListener. Otherwise it builds a dialog of three
 * MyNumberPicker wheels: hour, minute in five-minute steps, and AM/PM. These wheels share state
 * through ReminderTimeDialog: pickedHour and initialized are seeded here and then kept current by
 * HourChangeListener and AmPmChangeListener.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import app.ui.StringUtils;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.view.MyNumberPicker;

import java.util.Calendar;

/**
 * 时间选择按钮监听器，根据提醒设置选择系统时间选择器或自定义滚轮选择器
 */
public final class TimeButtonListener implements View.OnClickListener {

    public final ReminderTimeDialog eventEdit;

    public TimeButtonListener(ReminderTimeDialog eventEdit) {
        this.eventEdit = eventEdit;
    }

    /**
     * Labels for the two-value AM/PM wheel: index 0 is AM and index 1 is PM.
     */
    private static final String[] amAndPmArr = new String[]{"AM", "PM"};

    @Override
    public void onClick(View v) {
        // A null reminderSetting also takes the custom-wheel branch. The system picker's 24-hour
        // flag comes from MyApplication.syshour, not from is24Hour.
        if (eventEdit.reminderSetting != null && eventEdit.reminderSetting.position == 1) {
            TimePickerDialog timePicker = new TimePickerDialog(eventEdit.activity,
                    new TimeSetListener(this), eventEdit.startCalendar.get(Calendar.HOUR_OF_DAY), eventEdit.startCalendar.get(Calendar.MINUTE),
                    MyApplication.syshour);
            timePicker.show();
        } else {
            // pickedHour is seeded from the start time before the wheels exist, because the AM/PM
            // side and the 12-hour index below are both derived from it.
            eventEdit.pickedHour = eventEdit.startCalendar.get(Calendar.HOUR_OF_DAY);

            LayoutInflater li = LayoutInflater.from(eventEdit.activity);
            @SuppressLint("InflateParams") View view = li.inflate(R.layout.timepicker, null);

            Builder builder = new Builder(eventEdit.activity);
            builder.setView(view);
            // The OK button gets no listener here; its real handler is attached at the end of this
            // method.
            builder.setPositiveButton(R.string.dialogok, null);
            AlertDialog dialog = StringUtils.createWithCancel(builder, R.string.dialogcancel, null, builder, true);


            MyNumberPicker hourNP = view.findViewById(R.id.hour_np);
            MyNumberPicker minuteNP = view.findViewById(R.id.minute_np);
            MyNumberPicker aNp = view.findViewById(R.id.am_np);
            RelativeLayout amRl = view.findViewById(R.id.am_rl);

            int dividerHeight = DateTimeUtils.dpToPx(eventEdit.activity, 1.0F);

            hourNP.setDividerStyle(eventEdit.pickerType, dividerHeight);
            minuteNP.setDividerStyle(eventEdit.pickerType, DateTimeUtils.dpToPx(eventEdit.activity, 1.0F));
            aNp.setDividerStyle(eventEdit.pickerType, DateTimeUtils.dpToPx(eventEdit.activity, 1.0F));

            aNp.setMinValue(0);
            aNp.setMaxValue(1);
            aNp.setDisplayedValues(amAndPmArr);

            // initialized is true for AM, and HourChangeListener reads it. For example, 13:00
            // gives PM and false.
            if (eventEdit.pickedHour >= 12) {
                aNp.setValue(1);
                eventEdit.initialized = false;
            } else {
                eventEdit.initialized = true;
                aNp.setValue(0);
            }

            // In 24-hour mode the AM/PM row is hidden, and wheel index i shows and means hour i,
            // so the start hour is the index.
            if (eventEdit.is24Hour) {
                amRl.setVisibility(View.GONE);
                int hourCount = 24;
                int hourStart = 0;
                String[] hours = new String[hourCount];
                for (int i = 0; i < hourCount; i++)
                    hours[i] = DateTimeUtils.formatValue(hourStart + i);
                hourNP.setMinValue(0);
                hourNP.setMaxValue(23);
                hourNP.setDisplayedValues(hours);
                hourNP.setValue(eventEdit.startCalendar.get(Calendar.HOUR_OF_DAY));
            } else {
                amRl.setVisibility(View.VISIBLE);
                // In 12-hour mode indices 0 to 11 show 01 to 12.
                int hourCount = 12;
                int hourStart = 1;
                String[] hours = new String[hourCount];
                for (int i = 0; i < hourCount; i++)
                    hours[i] = DateTimeUtils.formatValue(hourStart + i);

                hourNP.setMinValue(0);
                hourNP.setMaxValue(11);
                hourNP.setDisplayedValues(hours);
                // 24小时制的小时换算为12小时制滚轮的索引（索引11对应12点）
                int pickedHour = eventEdit.pickedHour;
                // Examples: 0 maps to index 11 (12 AM), 12 to index 11 (12 PM), 15 to index 2 (03
                // PM), and 9 to index 8.
                if (pickedHour == 0) {
                    pickedHour = 11;
                } else {
                    if (pickedHour > 12) {
                        pickedHour = pickedHour - 13;
                    } else if (pickedHour == 12) {
                        pickedHour = 11;
                    } else {
                        pickedHour = pickedHour - 1;
                    }
                }


                hourNP.setValue(pickedHour);
            }

            // Twelve minute slots: index i shows i times 5, from 00 to 55.
            int minuteCount = 12;
            int minuteStart = 0;
            minuteNP.setMinValue(0);
            minuteNP.setMaxValue(minuteCount - 1);
            String[] minutes = new String[minuteCount];
            for (int i = 0; i < minuteCount; i++)
                minutes[i] = DateTimeUtils.formatValue(minuteStart + i * 5);
            // Integer division rounds down to the nearest slot, so a start minute of 37 selects
            // index 7, shown as 35.
            minuteNP.setValue(eventEdit.startCalendar.get(Calendar.MINUTE) / 5);
            minuteNP.setDisplayedValues(minutes);

            hourNP.setFocusable(false);
            minuteNP.setFocusable(false);
            hourNP.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS); //阻止内部输入框获取焦点
            minuteNP.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // The hour and AM/PM listeners update pickedHour and initialized as the wheels turn.
            // Minute changes are ignored here.
            hourNP.setOnValueChangedListener(new HourChangeListener(eventEdit));
            minuteNP.setOnValueChangedListener(new NoOpValueListener());
            aNp.setOnValueChangedListener(new AmPmChangeListener(eventEdit));

            // The OK button's listener is attached after the dialog is built, replacing the null
            // given to the builder. It receives the dialog and the minute wheel.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new TimePickerConfirmListener(eventEdit, dialog, minuteNP));
        }
    }
}
