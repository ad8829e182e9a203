/*
 * Shows a reminder picker made of a CalendarView and a time row inside an AlertDialog fragment.
 * The main constructor stores the activity, start time, zone and week start; reminderSetting is
 * read when the dialog is built. onCreateDialog wires the confirm, cancel, time, clear and
 * date-change listeners to helper classes that hold this fragment. It then derives
 * displayCalendar, startCalendar and the shown date from startTime. When a setting is selected,
 * startTime is read as a UTC date at 00:00; otherwise its hour and minute in the given zone are
 * kept. The helper listeners and updateTimeText share these public fields.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CalendarView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import util.StringHelper;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.ReminderState;
import com.obrevio.melleria.helper.DateTimeUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final
class ReminderTimeDialog extends DialogFragment {
    public TimeZone timeZone;
    public Activity activity;
    public TimeSetListener timeSetListener;
    public boolean initialized;
    public DeleteListener deleteListener;
    /**
     * Epoch milliseconds the picker starts from; read again for both displayCalendar and
     * startCalendar.
     */
    public long startTime;
    public int firstDayOfWeek;
    public int pickerType;
    /**
     * True only when MyApplication.systemhour equals 2 at construction; later changes are not
     * picked up.
     */
    public boolean is24Hour;
    public int dayOfMonth;
    public TextView timeText;
    public RelativeLayout timeLayout;
    public RelativeLayout deleteLayout;
    /**
     * Read in onCreateDialog, so it must be assigned before the dialog is created; null takes the
     * unselected paths.
     */
    public ReminderState reminderSetting;
    public GregorianCalendar displayCalendar;
    /**
     * Source of the hour and minute shown by updateTimeText.
     */
    public GregorianCalendar startCalendar;
    public CalendarView calendarView;
    public int pickedHour;

    /**
     * Android recreates fragments through the no-argument constructor. An instance made this way
     * has none of the fields the other constructor sets, so onCreate closes it.
     */
    public ReminderTimeDialog() {
    }

    public ReminderTimeDialog( Activity activity, long currentTime, TimeZone timeZone, int firstDayOfWeek, int pickerType) {
        this.activity = activity;
        this.timeZone=timeZone;
        startTime = currentTime;
        this.firstDayOfWeek=firstDayOfWeek;
        this.is24Hour=MyApplication.systemhour == 2;
        this.pickerType=pickerType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activity == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public
    Dialog onCreateDialog( Bundle savedInstanceState) {
        Activity _activity=activity;
        View view;
        view=View.inflate(_activity, R.layout.taskreminddialog, null);
        // No click listeners are given to the builder; the buttons get their own listeners after
        // the dialog exists.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setView(view).setPositiveButton(R.string.dialogok, null);
        AlertDialog dlg = StringHelper.addCancelButton(dialogBuilder, R.string.dialogcancel, null, dialogBuilder, true);
        Display display=activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        display.getHeight();
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        // On non-pad devices the dialog takes 80% of the display width, e.g. 1080 px gives 864 px;
        // pads keep the default width.
        if (!MyApplication.ispad){
            lp.width = (int) (width * 0.8);
        }
        dlg.getWindow().setAttributes(lp);
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ConfirmClickListener2(this, dlg));
        dlg.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new CancelClickListener2(this, dlg));
        timeText = view.findViewById(R.id.time_tv);
        timeLayout = view.findViewById(R.id.time_rl);

        calendarView = view.findViewById(R.id.calendar);
        deleteLayout = view.findViewById(R.id.delete);
        deleteLayout.setVisibility(View.GONE);

        timeLayout.setOnClickListener(new TimeButtonListener(this));

        deleteLayout.setOnClickListener(new ClearTimeListener(this));

        // Built from the current time, so it is now in the given zone; it becomes the earliest
        // selectable date below.
        Calendar min = new GregorianCalendar(timeZone);

        displayCalendar=new GregorianCalendar(timeZone);
        // Adds one to a zero-based week start so it matches the Calendar day constants, e.g. 0
        // becomes Calendar.SUNDAY (1).
        calendarView.setFirstDayOfWeek(firstDayOfWeek+1);

        // For a selected setting, startTime is read in UTC and its date is shown at 00:00 in the
        // default zone.
        if(reminderSetting!=null && reminderSetting.selected){
            GregorianCalendar g2 = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            g2.setTimeInMillis(startTime);
            g2.set(Calendar.HOUR_OF_DAY, 0);
            g2.set(Calendar.SECOND,0);
            g2.set(Calendar.MILLISECOND, 0);

            // Taking the day from the UTC reading keeps the stored date, so a startTime at 23:00
            // UTC on the 5th shows the 5th in any default zone.
            dayOfMonth = g2.get(Calendar.DAY_OF_MONTH);

            Calendar calendar=new GregorianCalendar();
            calendar.set(g2.get(Calendar.YEAR), g2.get(Calendar.MONTH), dayOfMonth);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.MINUTE, 0);

            displayCalendar.setTimeInMillis(calendar.getTimeInMillis());
            calendarView.setDate(calendar.getTimeInMillis());

            Log.e("Tag","9999992======="+startTime+" "+calendar.getTimeInMillis()+ " g2:"+calendar.get(Calendar.DAY_OF_MONTH)+" "+ g2.getTimeInMillis()+" getGc:"+displayCalendar.get(Calendar.DAY_OF_MONTH));

        }else{
            // Here the date and time are read in the dialog's zone and only seconds and
            // milliseconds are cleared, so displayCalendar keeps the hour and minute.
            Calendar g2 = new GregorianCalendar(timeZone);
            g2.setTimeInMillis(startTime);
            g2.set(Calendar.SECOND,0);
            g2.set(Calendar.MILLISECOND, 0);

            displayCalendar.setTimeInMillis(g2.getTimeInMillis());

            // The view is moved to midnight in the default zone on the same year, month and day.
            Calendar calendar=new GregorianCalendar();
            calendar.set(g2.get(Calendar.YEAR), g2.get(Calendar.MONTH), g2.get(Calendar.DAY_OF_MONTH));
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.MINUTE, 0);

            calendarView.setDate(calendar.getTimeInMillis());

            Log.e("Tag","9999993======="+startTime+" "+calendar.getTimeInMillis()+ " "+displayCalendar.get(Calendar.DAY_OF_MONTH)+" "+ g2.getTimeInMillis()+" "+g2.get(Calendar.DAY_OF_MONTH));

        }

        // A setting at position 1 may pick past dates; in all other cases today is the minimum.
        if (reminderSetting == null || reminderSetting.position != 1){
            calendarView.setMinDate(min.getTimeInMillis());
        }

        calendarView.setOnDateChangeListener(new DateChangeListener(this));

        // A selected setting starts from 00:00 UTC on the stored date; otherwise startTime is kept
        // to the minute in the dialog's zone.
        if (reminderSetting!=null && reminderSetting.selected) {
            startCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            startCalendar.setTimeInMillis(startTime);
            startCalendar.set(Calendar.SECOND, 0);
            startCalendar.set(Calendar.MILLISECOND, 0);
            startCalendar.set(Calendar.MINUTE, 0);
            startCalendar.set(Calendar.HOUR_OF_DAY,0);
        } else {
            startCalendar = new GregorianCalendar(timeZone);
            startCalendar.setTimeInMillis(startTime);
            startCalendar.set(Calendar.SECOND, 0);
            startCalendar.set(Calendar.MILLISECOND, 0);
        }
        deleteLayout.setVisibility(View.GONE);
        // For a selected setting this writes 00:00, which the position-1 branch below may replace
        // with the choose-time prompt.
        updateTimeText();

        // At position 1, a positive timestamp offers the clear row only when not selected; no
        // timestamp or a selected one shows the prompt instead.
        if(reminderSetting!=null && reminderSetting.position==1){

            if (reminderSetting.timestamp > 0 ) {
                if (reminderSetting.selected) {
                    timeText.setText(getResources().getString(R.string.choosetime));
                }else{
                    deleteLayout.setVisibility(View.VISIBLE);
                }
            }else {
                timeText.setText(getResources().getString(R.string.choosetime));
            }
        }

        return dlg;
    }

    /**
     * Reads startCalendar and timeText, so it can only run after onCreateDialog has set both.
     */
    public final
    void updateTimeText() {
        timeText.setText(DateTimeUtils.formatTimeOfDay(startCalendar.get(Calendar.HOUR_OF_DAY),startCalendar.get(Calendar.MINUTE)));
    }

    public
    interface TimeSetListener {
        void onTimeSet(int num, long time);
    }

    public
    interface DeleteListener {
        void onDelete();
    }
}
