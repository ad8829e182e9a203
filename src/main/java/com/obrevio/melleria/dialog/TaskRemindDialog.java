/*
 * Lets the user pick a reminder date and time, then hands the result back as epoch milliseconds.
 * onCreateDialog builds and shows the dialog and wires its views. initdata then seeds the shared
 * calendar gc from the given time, with seconds and milliseconds cleared. Day taps on the calendar
 * write year, month and day into gc, while a nested picker dialog edits the hour and a five-minute
 * slot and writes them into gc on its own OK. The outer OK passes gc's milliseconds to the
 * SetTimeCallBack registered through setInterface.
 */
package com.obrevio.melleria.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CalendarView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.view.MyNumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TaskRemindDialog extends DialogFragment {
    /**
     * Working selection shared by every listener; it is created in initdata, so it is null until
     * onCreateDialog has run.
     */
    private GregorianCalendar gc;
    private TimeZone timeZone;
    private long time;
    private Activity context;
    private TextView time_tv;
    private RelativeLayout time_rl;
    private CalendarView calendarView;
    private boolean formate24;
    /**
     * Hour of day (0–23) being edited in the time picker; it is copied from gc when the picker
     * opens and written back to gc only on the picker's OK.
     */
    int hour;
    /**
     * True while the AM/PM picker shows AM; the hour listener uses it to turn a 12-hour index into
     * an hour of day.
     */
    boolean isam;
    private SetTimeCallBack setTimeCallBack;
    private int firstdayofweek;
    private int linecolor;
    public TaskRemindDialog(Activity context, long time, TimeZone timeZone,int firstdayofweek,int linecolor){
        this.context=context;
        this.timeZone=timeZone;
        this.time=time;
        this.firstdayofweek=firstdayofweek;
        // A systemhour of 2 selects the 24-hour picker layout; any other value selects 12-hour
        // with AM/PM.
        if (MyApplication.systemhour==2){
            formate24=true;
        }else {
            formate24=false;
        }
        this.linecolor=linecolor;
    }

    public void setInterface(SetTimeCallBack setTimInterface){
        this.setTimeCallBack=setTimInterface;
    }

    @NonNull
    @Override
    public AlertDialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View inflate = View.inflate(context, R.layout.taskreminddialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The buttons get null listeners here and the OK handler is attached after show(), because
        // getButton returns null until the dialog is shown.
        builder.setView(inflate).setPositiveButton(R.string.dialogok,null)
                .setNegativeButton(R.string.dialogcancel,null);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (setTimeCallBack!=null){
                    // gc already holds the chosen day and any time confirmed in the picker, with
                    // seconds cleared in initdata.
                    setTimeCallBack.setok(gc.getTimeInMillis());
                }

            }
        });

        // Views must be looked up before initdata, which calls settimetv and so needs time_tv.
        initviews(inflate);

        initdata();

        return alertDialog;
    }

    private void initviews(View view) {
        time_tv=view.findViewById(R.id.time_tv);
        time_rl = view.findViewById(R.id.time_rl);
        calendarView = view.findViewById(R.id.calendar);
        time_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showtimepicker(context);
            }

        });

    }
    private void initdata() {
        GregorianCalendar gregorianCalendar = new GregorianCalendar(timeZone);

        // Shifts a zero-based day index onto the Calendar constants, where SUNDAY is 1; e.g. 0
        // becomes 1 (Sunday).
        calendarView.setFirstDayOfWeek(firstdayofweek+1);
        calendarView.setDate(time);
        // The minimum is the moment the dialog opens, so earlier days cannot be picked.
        calendarView.setMinDate(gregorianCalendar.getTimeInMillis());
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                // Only the date fields change, so the hour and minute already in gc are kept;
                // month is zero-based as in Calendar.
                gc.set(Calendar.YEAR,year);
                gc.set(Calendar.MONTH,month);
                gc.set(Calendar.DAY_OF_MONTH,dayOfMonth);
            }
        });

        //the first time given
        gc=new GregorianCalendar(timeZone);
        gc.setTimeInMillis(time);
        // Clearing seconds and milliseconds makes the returned time land exactly on the minute
        // shown.
        gc.set(Calendar.SECOND,0);
        gc.set(Calendar.MILLISECOND,0);
        settimetv();

    }

    private void showtimepicker(Activity context) {
        //shows timepicker as a dialog
        hour = gc.get(Calendar.HOUR_OF_DAY);



        // A second AlertDialog opens on top of this one, and the same show-then-getButton order
        // applies to it.
        View inflate = View.inflate(context, R.layout.timepicker, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(inflate).setPositiveButton(R.string.dialogok,null)
                .setNegativeButton(R.string.dialogcancel,null);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();



        MyNumberPicker hour_np = inflate.findViewById(R.id.hour_np);
        MyNumberPicker min_np = inflate.findViewById(R.id.minute_np);
        MyNumberPicker am_np = inflate.findViewById(R.id.am_np);
        RelativeLayout am_rl = inflate.findViewById(R.id.am_rl);


        hour_np.setDividerStyle(linecolor, DateFormateHelper.dip2px(context,1));
        min_np.setDividerStyle(linecolor,DateFormateHelper.dip2px(context,1));
        am_np.setDividerStyle(linecolor,DateFormateHelper.dip2px(context,1));


        String[] strings={"AM","PM"};
        am_np.setMinValue(0);
        am_np.setMaxValue(1);
        am_np.setDisplayedValues(strings);

        // Decides AM/PM from the 24-hour value; e.g. 15 gives PM (value 1) and 9 gives AM (value
        // 0).
        if (hour>=12){
            am_np.setValue(1);
            isam=false;
        }else {
            isam=true;
            am_np.setValue(0);
        }

        if (formate24){
            //若是24小时制，没有isam、pm，不显示这个
            am_rl.setVisibility(View.GONE);

            // In 24-hour mode the index equals the hour of day, 0 to 23.
            String[] stringhour=new String[24];
            for (int i=0;i<24;i++){
                stringhour[i]= DateFormateHelper.changedate(i+0);
            }
            hour_np.setMinValue(0);
            hour_np.setMaxValue(23);
            hour_np.setDisplayedValues(stringhour);
            hour_np.setValue(gc.get(Calendar.HOUR_OF_DAY));


        }else {
            am_rl.setVisibility(View.VISIBLE);


            // In 12-hour mode index i holds the label for hour i+1, so indexes 0–11 show 1 to 12.
            String[] stringhour=new String[12];
            for (int i=0;i<12;i++){
                stringhour[i]= DateFormateHelper.changedate(i+1);

            }
            hour_np.setMinValue(0);
            hour_np.setMaxValue(11);
            hour_np.setDisplayedValues(stringhour);
            int hour=this.hour;
            // Maps the hour of day to an index: 0 (midnight) and 12 (noon) both go to index 11,
            // labelled 12; 15 goes to 15-13=2, labelled 3; 9 goes to 9-1=8, labelled 9.
            if (hour==0){
                hour=11;
                hour_np.setValue(hour);
            }else{
                if (hour>12){
                    hour=hour-13;
                }else if (hour==12){
                    hour=11;
                }else {
                    hour=hour-1;
                }

                hour_np.setValue(hour);
            }



        }

        // Minutes use twelve five-minute slots, where index i stands for i*5 minutes.
        min_np.setMinValue(0);
        min_np.setMaxValue(11);
        String[] stringmin = new String[12];
        for (int i=0;i<12;i++){
            stringmin[i]=DateFormateHelper.changedate(0+i*5);
        }
        // Integer division rounds down to a slot; e.g. minute 37 gives index 7, which is saved
        // back as 35.
        min_np.setValue(gc.get(Calendar.MINUTE)/5);
        min_np.setDisplayedValues(stringmin);

        hour_np.setFocusable(false);
        min_np.setFocusable(false);

        // Blocking descendant focus keeps the pickers' text fields from opening for typing, so
        // values change only by scrolling.
        hour_np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        min_np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);


        hour_np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Rebuilds the hour of day from the index: index 11 gives 0 under AM or 12 under
                // PM, and any other index n gives n+1 under AM or n+13 under PM; e.g. 2 under PM
                // gives 15.
                if (formate24){
                    hour=newVal;
                }else {
                    if (newVal==11){
                        if (isam){
                            hour=0;
                        }else {
                            hour=12;
                        }
                    }else {
                        if (isam){
                            hour=newVal+1;
                        }else {
                            hour=newVal+13;
                        }
                    }

                }

            }
        });

        min_np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            }
        });


        am_np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                //is am
                if (newVal==1){
                    isam=false;

                }else {
                    isam=true;
                }
                // Switching AM/PM shifts the stored hour by 12 in the matching direction; e.g. 15
                // becomes 3 when AM is chosen.
                if (isam){
                    hour=hour-12;
                }else {
                    hour=hour+12;
                }

            }
        });

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                // Only this OK copies the edited hour and minute into gc, so Cancel leaves gc as
                // it was.
                gc.set(Calendar.HOUR_OF_DAY,hour);
                gc.set(Calendar.MINUTE,min_np.getValue()*5);
                settimetv();

            }
        });


    }

    private void settimetv() {
        // Reads hour and minute back from gc, so the label reflects gc rather than the picker
        // state.
        String attimeformate = DateFormateHelper.getattimeformate(gc.get(Calendar.HOUR_OF_DAY),gc.get(Calendar.MINUTE));
        time_tv.setText(attimeformate);
    }



    /**
     * Receives the chosen reminder time in epoch milliseconds when the outer OK is pressed.
     */
    public interface SetTimeCallBack{
        void setok(long timeInMillis);
    }
}
