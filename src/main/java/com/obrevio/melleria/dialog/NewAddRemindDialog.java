/*
 * Shows a reminder-offset picker as an AlertDialog inside a DialogFragment. The user picks a count
 * and a unit (minutes, hours, days or weeks for timed events; days or weeks for all-day events)
 * and, for all-day events, a time of day. The constructor and setminutes seed the fields cur_type,
 * cur_time, hour and minute, and setmaxnum derives the count limit from them. onCreateDialog then
 * builds the view, wires the listeners in initviews and loads the pickers from those fields in
 * initdata; the picker listeners write back into the same fields and refresh the two summary
 * labels. On OK the unit and count become a total in minutes, which is passed with the hour and
 * minute string to the AddRemindSave callback.
 */
package com.obrevio.melleria.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.view.MyNumberPicker;

/**
 * All picker state lives in fields, so it can be seeded before the dialog exists and read back by
 * onSaveInstanceState; the views are bound only once onCreateDialog runs.
 */
public class NewAddRemindDialog  extends DialogFragment {
    private Activity mActivity;
    private AlertDialog alertDialog;
    private RelativeLayout day_rl;
    private LinearLayout day_lin;
    private TextView day_tv;
    private RelativeLayout time_rl;
    private LinearLayout time_lin;
    private TextView time_tv;

    private MyNumberPicker times_np;
    private MyNumberPicker type_np;
    private MyNumberPicker hour_np;
    private MyNumberPicker minute_np;
    private MyNumberPicker am_np;
    /**
     * Hour of day, always kept on a 0–23 scale even when the picker shows 12-hour labels; the
     * defaults give 9:00.
     */
    private int hour = 9;
    private int minute = 0;
    /**
     * True when the AM/PM picker is on AM; initdata sets it from hour and the AM/PM listener flips
     * it.
     */
    private boolean isam;
    private boolean isallday;
    /**
     * Unit index: for timed events 0 minutes, 1 hours, 2 days, 3 weeks; for all-day events 0 days,
     * 1 weeks, matching the multipliers applied when OK is pressed.
     */
    private int cur_type;
    /**
     * Count in the cur_type unit; it is also the value shown by times_np.
     */
    private int cur_time;

    /**
     * Largest count times_np offers for the current unit; only setmaxnum assigns it.
     */
    private int maxnum;

    private int textcolor;
    private int linecolor;
    private int selectcolor;
    /**
     * Which pane, count/unit or time of day, is highlighted; in portrait it is also the only pane
     * shown.
     */
    private boolean isselectday = true;



    private boolean formate24;

    /**
     * Unit names in singular and plural form, indexed like cur_type for timed events; all-day
     * events use only entries 2 and 3.
     */
    private String[] alerttype;
    private String[] alerttypes;

    /**
     * True in landscape, where both panes stay visible.
     */
    private boolean island;
    /**
     * When set for an all-day event, the whole time-of-day section is hidden.
     */
    private boolean nottime;
    private LinearLayout time_all;

    /**
     * Defaults to 1 day before for all-day events and 15 minutes before otherwise; colours are
     * read from resources here, so they reflect the theme at construction time.
     */
    public NewAddRemindDialog(Activity mActivity, boolean isallday, boolean nottime){
        this.mActivity = mActivity;
        this.isallday = isallday;
        if(isallday){
            cur_type = 0;
            cur_time = 1;
        }
        else {
            cur_type = 0;
            cur_time = 15;
        }

        this.nottime = nottime;

        // Both branches pick the text, divider and highlight colours; a whichtheme outside 0–3
        // leaves selectcolor at 0.
        if(MyApplication.backtheme){
            textcolor = mActivity.getResources().getColor(R.color.blackthemetextcolor);
            linecolor = mActivity.getResources().getColor(R.color.blackline_color);
            switch (MyApplication.whichtheme) {
                case 0:
                    selectcolor = mActivity.getResources().getColor(R.color.blackblue_theme);
                    break;
                case 1:
                    selectcolor = mActivity.getResources().getColor(R.color.blackorange_theme);
                    break;
                case 2:
                    selectcolor = mActivity.getResources().getColor(R.color.blackgreen_theme);
                    break;
                case 3:
                    selectcolor = mActivity.getResources().getColor(R.color.blackpurple_theme);
                    break;
            }
        }
        else {
            textcolor = mActivity.getResources().getColor(R.color.circle_black);
            linecolor = mActivity.getResources().getColor(R.color.circle_adagent_select);
            switch (MyApplication.whichtheme){
                case 0:
                    selectcolor = mActivity.getResources().getColor(R.color.blue_theme);
                    break;
                case 1:
                    selectcolor = mActivity.getResources().getColor(R.color.orange_theme);
                    break;
                case 2:
                    selectcolor = mActivity.getResources().getColor(R.color.green_theme);
                    break;
                case 3:
                    selectcolor = mActivity.getResources().getColor(R.color.purple_theme);
                    break;
            }
        }
        // Called after cur_type is set so that maxnum matches the default unit.
        setmaxnum();
    }

    /**无论是在dialog还是activity中，如果使用接口，接口声明为内部接口
     * 将回调的方法抽象出来
     */

    public interface AddRemindSave {
        /**
         * time is the total offset in minutes, alltype is always 0 from this dialog, and ontime is
         * the hour string followed by the minute string.
         */
        void AddOk(int time, int alltype, String ontime);
    }

    /**
     * Without a listener the OK button neither saves nor closes the dialog.
     */
    public void setImpleted(AddRemindSave addListSave) {
        this.addRemindSave = addListSave;
    }

    private AddRemindSave addRemindSave;

    /**
     * Splits a stored total back into the largest unit that divides it evenly: 2880 gives 48
     * hours, then 2 days, so type 2 with count 2, while 90 stays type 0 with count 90. For all-day
     * events only the 7 test is made, so 14 gives type 1 with count 2 and 10 gives type 0 with
     * count 10. Zero maps to type 0, count 0.
     */
    public void setminutes(int minutes,String ontime){
        if(isallday){
            if(minutes!=0&&minutes%(7)==0){
                cur_type = 1;
                cur_time = minutes/7;
            }
            else {
                cur_type = 0;
                cur_time = minutes;
            }
        }
        else {
            if(minutes!=0&&minutes%60==0){
                int hours = minutes/60;
                if(hours%24==0){
                    int days = hours/24;
                    if(days%7==0){
                        int weeks = days/7;
                        cur_type = 3;
                        cur_time = weeks;
                    }
                    else {
                        cur_type = 2;
                        cur_time = days;
                    }
                }
                else {
                    cur_type = 1;
                    cur_time = hours;
                }
            }
            else {
                cur_type = 0;
                cur_time = minutes;
            }
        }

        // ontime must hold at least four digit characters, the hour in the first two and the
        // minute in the next two, or substring or parseInt throws; null or empty keeps the current
        // time.
        if(ontime!=null && (!ontime.equals(""))){
            hour = Integer.parseInt(ontime.substring(0,2));
            minute = Integer.parseInt(ontime.substring(2,4));
        }
        // Recomputed last because cur_type may have changed above.
        setmaxnum();
    }



    /**
     * Limits per unit: all-day 28 days or 4 weeks; timed 180 minutes, 24 hours, 28 days or 4
     * weeks. Any other cur_type leaves maxnum as it was.
     */
    private void setmaxnum() {
        switch (cur_type){
            case 0:if(isallday){
                       maxnum = 4*7;
                   }
                   else maxnum = 180;
                break;
            case 1: if(isallday){
                        maxnum = 4;
                    }else maxnum = 24;
                break;
            case 2: maxnum = 4*7;
                break;
            case 3: maxnum = 4;
                break;
        }
    }

    //创建对话框，最基本的
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read on each creation so the pane layout follows the current orientation.
        if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
            island = true;
        }
        View editview = mActivity.getLayoutInflater().inflate(R.layout.editnewcustomnotification,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(mActivity.getResources().getString(R.string.customnotification));
        // Null listeners here; the positive button gets its own click listener after show(), so
        // pressing it does not dismiss the dialog automatically.
        builder.setView(editview)
                .setPositiveButton(R.string.dialogok, null)
                .setNegativeButton(R.string.dialogcancel,null);
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        // show() must come before getButton, which returns null until the dialog has been created.
        alertDialog.show();
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(addRemindSave != null){
                    alertDialog.dismiss();
                    // Converts the count and unit to minutes: timed type 1 with count 2 gives 120,
                    // and all-day type 1 with count 2 gives 2*24*60*7 = 20160.
                    int alltimes = 0;
                    switch (cur_type){
                        case 0:if(isallday){
                            alltimes = cur_time*24*60;
                        }
                        else alltimes = cur_time;
                            break;
                        case 1: if(isallday){
                            alltimes = cur_time*24*60*7;
                        }else alltimes = cur_time*60;
                            break;
                        case 2:
                            alltimes = cur_time*24*60;
                            break;
                        case 3:
                            alltimes = cur_time*24*60*7;
                            break;
                    }
                    addRemindSave.AddOk(alltimes,0,
                            DateFormateHelper.changedate(hour)+DateFormateHelper.changedate(minute));
                }
            }
        });

        // Runs after show() so the inflated views are attached; initviews must precede initdata
        // because initdata uses the view fields that initviews assigns.
        initviews(editview);
        initdata();
        return alertDialog;
    }

    /**
     * Returns false until onCreateDialog has built the dialog.
     */
    public boolean isshowing(){
        return alertDialog!=null&&alertDialog.isShowing();
    }

    //初始化所有的view
    private void initviews(View editview) {

        day_rl = editview.findViewById(R.id.day_rl);
        day_lin = editview.findViewById(R.id.day_lin);
        day_tv = editview.findViewById(R.id.day_tv);
        time_rl = editview.findViewById(R.id.time_rl);
        time_lin = editview.findViewById(R.id.time_lin);
        time_tv = editview.findViewById(R.id.time_tv);

        times_np = editview.findViewById(R.id.daytimes_np);
        type_np = editview.findViewById(R.id.daytype_np);
        hour_np= editview.findViewById(R.id.hour_np);
        minute_np= editview.findViewById(R.id.minute_np);
        am_np = editview.findViewById(R.id.am_np);
        time_all = editview.findViewById(R.id.time_all);

        // Disabling focus and blocking descendant focus keeps the pickers' inner text fields from
        // taking focus, so values are changed through the wheel rather than typed.
        times_np.setFocusable(false);
        type_np.setFocusable(false);
        hour_np.setFocusable(false);
        minute_np.setFocusable(false);
        am_np.setFocusable(false);

        times_np.setDescendantFocusability(MyNumberPicker.FOCUS_BLOCK_DESCENDANTS);
        type_np.setDescendantFocusability(MyNumberPicker.FOCUS_BLOCK_DESCENDANTS);
        hour_np.setDescendantFocusability(MyNumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minute_np.setDescendantFocusability(MyNumberPicker.FOCUS_BLOCK_DESCENDANTS);
        am_np.setDescendantFocusability(MyNumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // All five pickers get the same divider colour and width.
        times_np.setDividerStyle(linecolor, DateFormateHelper.dip2px(mActivity,1));
        type_np.setDividerStyle(linecolor, DateFormateHelper.dip2px(mActivity,1));
        hour_np.setDividerStyle(linecolor, DateFormateHelper.dip2px(mActivity,1));
        minute_np.setDividerStyle(linecolor, DateFormateHelper.dip2px(mActivity,1));
        am_np.setDividerStyle(linecolor, DateFormateHelper.dip2px(mActivity,1));

        // In portrait the day and time panes swap; in landscape both stay visible and only the
        // highlighted label changes.
        day_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isselectday = true;
                if(!island){
                    time_lin.setVisibility(View.GONE);

                }
                day_lin.setVisibility(View.VISIBLE);
                day_tv.setTextColor(selectcolor);
                time_tv.setTextColor(textcolor);
            }
        });

        time_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isselectday = false;
                time_lin.setVisibility(View.VISIBLE);
                if(!island){
                    day_lin.setVisibility(View.GONE);
                }
                day_tv.setTextColor(textcolor);
                time_tv.setTextColor(selectcolor);
            }
        });

        // Labels are swapped only when the count crosses the 1/2 boundary: 1 to 2 switches to the
        // plural names and 2 to 1 back to the singular ones, while moves among values of 2 and
        // above keep the current labels.
        times_np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener(){
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                cur_time = newVal;
                String[] alerttypes1 = null;
                if(oldVal<2&&newVal>1){
                    if(isallday){
                        alerttypes1 = new String[2];
                        // Inside this branch newVal is always above 1, so the plural pair is used;
                        // all-day events show only entries 2 and 3, the day and week names.
                        if(newVal>1){
                            alerttypes1[0]=alerttypes[2];
                            alerttypes1[1]=alerttypes[3];
                        }
                        else {
                            alerttypes1[0]=alerttype[2];
                            alerttypes1[1]=alerttype[3];
                        }
                    }else {
                        if(newVal>1){
                            alerttypes1 = alerttypes;
                        }
                        else
                            alerttypes1 = alerttype;
                    }

                    type_np.setDisplayedValues(alerttypes1);
                }
                else if(oldVal>1&&newVal<2){
                    // Here newVal is always below 2, so the singular names are chosen.
                    if(isallday){
                        alerttypes1 = new String[2];
                        if(newVal>1){
                            alerttypes1[0]=alerttypes[2];
                            alerttypes1[1]=alerttypes[3];
                        }
                        else {
                            alerttypes1[0]=alerttype[2];
                            alerttypes1[1]=alerttype[3];
                        }
                    }else {
                        if(newVal>1){
                            alerttypes1 = alerttypes;
                        }
                        else
                            alerttypes1 = alerttype;
                    }

                    type_np.setDisplayedValues(alerttypes1);
                }
                setdaytextview(cur_time,cur_type);
            }
        });

        type_np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener(){
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                // The old limit decides the order of the range and label updates below.
                int i = maxnum;
                cur_type = newVal;
                setmaxnum();
                // The count is clamped to the new limit, e.g. 90 minutes switched to hours becomes
                // 24.
                if(cur_time>=maxnum){
                    cur_time = maxnum;
                }
                String[] timearray = new String[maxnum+1];
                for (int j=0;j<maxnum+1;j++) {
                    timearray[j] = j +"";
                }
                times_np.setValue(cur_time);
                // NumberPicker looks labels up by value, so the label array must cover the range
                // at every step: when the range grows the longer labels go in first, and when it
                // shrinks the maximum drops first.
                if(maxnum>i){
                    times_np.setDisplayedValues(timearray);
                    times_np.setMinValue(0);
                    times_np.setMaxValue(maxnum);

                }
                else {
                    times_np.setMinValue(0);
                    times_np.setMaxValue(maxnum);
                    times_np.setDisplayedValues(timearray);
                }
                setdaytextview(cur_time,cur_type);
            }
        });

        hour_np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener(){
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // hour stays on 0–23 whatever the display. In 12-hour mode index 11 shows 12 and
                // maps to 0 for AM or 12 for PM; other indexes map to index+1 for AM and index+13
                // for PM, e.g. index 2 on PM gives 15.
                if(formate24){
                    hour = newVal+0;
                }else {
                    if(newVal==11){
                        if(isam){
                            hour = 0;
                        }
                        else {
                            hour = 12;
                        }
                    }else {
                        if(isam){
                            hour = newVal+0+1;
                        }
                        else {
                            hour = newVal+0+13;
                        }
                    }
                }
                settimetextview(hour,minute);
            }
        });

        minute_np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener(){
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Picker indexes are 5-minute steps, e.g. index 7 gives 35.
                minute= newVal*5;
                settimetextview(hour,minute);
            }
        });

        am_np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener(){
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                // Value 1 is PM. hour moves by 12 to stay on the 0–23 scale: 15 switched to AM
                // becomes 3, and 0 switched to PM becomes 12.
                if(newVal==1){
                    isam=false;
                }
                else {
                    isam=true;
                }
                if(isam){
                    hour = hour-12;
                }
                else {
                    hour = hour+12;
                }
                settimetextview(hour,minute);
            }
        });

    }
    //初始化控件数据
    private void initdata() {
        alerttype = mActivity.getResources().getStringArray(R.array.alerttype);//单数形式的类型
        alerttypes = mActivity.getResources().getStringArray(R.array.alerttypes);//复数形式的类型

        if (MyApplication.systemhour==2){//判断12小时或24小时，2为24小时制
            am_np.setVisibility(View.GONE);
            formate24 = true;
        }else {
            am_np.setVisibility(View.VISIBLE);
            formate24 = false;
        }

        // The range is set before the labels so the two-item array matches values 0–1.
        String[] amvalue = {"AM","PM"};
        am_np.setMinValue(0);
        am_np.setMaxValue(1);
        am_np.setDisplayedValues(amvalue);
        // AM/PM follows the current hour, so a restored isam is replaced here.
        if(hour>=12){
            am_np.setValue(1);
            isam=false;
        }
        else {
            isam=true;
            am_np.setValue(0);
        }

        String[] alerttypes1 = null;
        // All-day events show only the day and week names, in singular form when the count is 0 or
        // 1.
        if(isallday){
            alerttypes1 = new String[2];
            if(cur_time<2){
                alerttypes1[0]=alerttype[2];
                alerttypes1[1]=alerttype[3];
            }
            else {
                alerttypes1[0]=alerttypes[2];
                alerttypes1[1]=alerttypes[3];
            }
            if(nottime){
                time_rl.setVisibility(View.GONE);
                time_lin.setVisibility(View.GONE);
                if(time_all!=null){
                    time_all.setVisibility(View.GONE);
                }
            }
            else {
                time_rl.setVisibility(View.VISIBLE);
                if(isselectday){
                    day_lin.setVisibility(View.VISIBLE);
                    time_lin.setVisibility(View.GONE);
                }
                else {
                    day_lin.setVisibility(View.GONE);
                    time_lin.setVisibility(View.VISIBLE);
                }
                // Landscape overrides the pane choice above and shows both panes.
                if(island){

                    day_lin.setVisibility(View.VISIBLE);
                    time_lin.setVisibility(View.VISIBLE);
                }
            }
        }else {
            // Timed events use the full four-unit list, and their time-of-day section is always
            // hidden.
            if(cur_time<2){
                alerttypes1 = alerttype;
            }
            else {
                alerttypes1 = alerttypes;
            }

            time_rl.setVisibility(View.GONE);
            time_lin.setVisibility(View.GONE);
            if(time_all!=null){
                time_all.setVisibility(View.GONE);
            }
        }

        // The value is set after the labels so cur_type indexes the right array; for all-day
        // events cur_type must be 0 or 1 to fit the two labels.
        type_np.setMinValue(0);
        type_np.setMaxValue(alerttypes1.length-1);
        type_np.setDisplayedValues(alerttypes1);
        type_np.setValue(cur_type);

        times_np.setMinValue(0);
        times_np.setMaxValue(maxnum);


        // Labels are the plain numbers 0 to maxnum, one per picker value.
        String[] timearray = new String[maxnum+1];
        for (int j=0;j<maxnum+1;j++) {
            timearray[j] = j +"";
        }
        times_np.setDisplayedValues(timearray);
        times_np.setValue(cur_time);

        if(formate24){
            String[] hourarray = new String[24];
            for (int j=0;j<24;j++) {
                hourarray[j] = DateFormateHelper.changedate(j+0);
            }
            hour_np.setMinValue(0);
            hour_np.setMaxValue(23);
            hour_np.setDisplayedValues(hourarray);
            hour_np.setValue(hour);
        }
        else {
            // 12-hour labels are built from 1 to 12, so index 0 is 1 o'clock and index 11 is 12.
            String[] hourarray = new String[12];
            for (int j=0;j<12;j++) {
                hourarray[j] = DateFormateHelper.changedate(j+0+1);
            }
            hour_np.setMinValue(0);
            hour_np.setMaxValue(11);
            hour_np.setDisplayedValues(hourarray);
            // Maps the 0–23 hour to an index: 0 and 12 both go to 11, 15 goes to 2 and 9 goes to
            // 8.
            int curr = 0;
            if(hour==0){
                curr = 11;
            }else if(hour>12) {
                curr = hour-13;
            }else if(hour == 12){
                curr = 11;
            }else {
                curr = hour-1;
            }
            hour_np.setValue(curr);
        }
        String[] minarray = new String[12];
        minute_np.setMinValue(0);
        minute_np.setMaxValue(11);
        for (int j=0;j<12;j++) {
            minarray[j] = DateFormateHelper.changedate(j*5+0);
        }
        // Integer division rounds down to a 5-minute step, e.g. 37 shows as 35, while minute
        // itself stays 37 until the picker moves.
        minute_np.setValue(minute/5);
        minute_np.setDisplayedValues(minarray);

        setdaytextview(cur_time,cur_type);
        settimetextview(hour,minute);
        // The highlight follows isselectday, which may come from a restored state.
        if(isselectday){
            day_tv.setTextColor(selectcolor);
            time_tv.setTextColor(textcolor);
        }
        else {
            day_tv.setTextColor(textcolor);
            time_tv.setTextColor(selectcolor);
        }

    }

    /**
     * The parameters shadow the fields, so the conversions below only change local copies. The
     * text names the offset in the largest whole unit: for all-day events 14 days reads as 2 weeks
     * and 10 days stays 10 days; for timed events the value is first turned into minutes, then
     * raised, so 120 minutes reads as 2 hours and 24 hours as 1 day. A count of 0 gives the
     * at-the-event text.
     */
    private void setdaytextview(int cur_time, int cur_type) {
        String remindText = null;
        if(cur_time==0){
            if(isallday){
                remindText = mActivity.getResources().getString(R.string.ondayofevent);
            }
            else  {
                remindText = mActivity.getResources().getString(R.string.attimeofevent);
            }
        }else {
            //0分钟，1小时，2天，3周
            int daytype = 0;
            if(isallday){
                if(cur_type==0){
                    if(cur_time%7!=0){
                        daytype = 2;
                    }
                    else {
                        daytype = 3;
                        cur_time = cur_time/7;
                    }
                }else {
                    daytype = 3;
                }
            }
            else {
                switch (cur_type){
                    case 0:cur_time = cur_time*1;
                        break;
                    case 1:cur_time = cur_time*60;
                        break;
                    case 2:cur_time = cur_time*60*24;
                        break;
                    case 3:cur_time = cur_time*60*24*7;
                        break;
                    default:cur_time = 0;
                        break;
                }
                // A total not divisible by 60 keeps daytype 0, e.g. 90 minutes.
                if(cur_time%60==0){
                    cur_time = cur_time/60;
                    if(cur_time%24==0){
                        cur_time = cur_time/24;
                        if(cur_time%7==0){
                            daytype = 3;
                            cur_time = cur_time/7;
                        }
                        else {
                            daytype = 2;
                        }
                    }
                    else {
                        daytype = 1;
                    }
                }
            }
            // A count of 1 takes the singular string and any other count the plural one.
            switch (daytype){
                case 0:if(cur_time==1){
                    remindText = cur_time+" "+mActivity.getResources().getString(R.string.beforebyminute);}else remindText = cur_time+" "+mActivity.getResources().getString(R.string.beforebyminutes);break;
                case 1:if(cur_time==1){
                        remindText = cur_time+" "+mActivity.getResources().getString(R.string.beforebyhour);}else remindText = cur_time+" "+mActivity.getResources().getString(R.string.beforebyhours);break;
                case 2:if(cur_time==1){
                    remindText = cur_time+" "+mActivity.getResources().getString(R.string.beforebyday);}else remindText = cur_time+" "+mActivity.getResources().getString(R.string.beforebydays);break;
                case 3:if(cur_time==1){
                    remindText = cur_time+" "+mActivity.getResources().getString(R.string.beforebyweek);}else remindText = cur_time+" "+mActivity.getResources().getString(R.string.beforebyweeks);break;
            }
        }
        day_tv.setText(remindText);

    }

    /**
     * Summary label for the time pane, built from the 0–23 hour and the minute.
     */
    private void settimetextview(int hour, int minute) {
        String tx = DateFormateHelper.getattimeformate(hour,minute);
        time_tv.setText(tx);
    }

    /**
     * A plain method, not the Fragment callback: it returns a new Bundle that
     * onRestoreInstanceState reads with the same six keys, where isselectday is stored under
     * isselectedday.
     */
    public Bundle onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putInt( "cur_type",cur_type);
        bundle.putInt( "cur_time",cur_time);
        bundle.putInt( "hour",hour);
        bundle.putInt( "minute",minute);
        bundle.putBoolean( "isam",isam);
        bundle.putBoolean( "isselectedday",isselectday);

        return bundle;
    }

    /**
     * Only fields are set, not views, so the restored values reach the screen when initdata next
     * runs in onCreateDialog; maxnum is recomputed because it is not stored.
     */
    public void onRestoreInstanceState(Bundle bundle) {
        cur_time = bundle.getInt("cur_time");
        cur_type = bundle.getInt("cur_type");
        hour = bundle.getInt("hour");
        minute = bundle.getInt("minute");
        isam = bundle.getBoolean("isam");
        isselectday = bundle.getBoolean("isselectedday");
        setmaxnum();

    }


}
