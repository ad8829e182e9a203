/*
 * Shows a dialog for choosing when a repeating event ends: never, on a picked date, or after a
 * number of occurrences. It returns the choice as a rule fragment: an empty string, "UNTIL=...;"
 * or "COUNT=n;". onCreateDialog parses the incoming rule to preselect a choice, then wires the
 * radio rows, the three date pickers and the count field. All of these write the shared fields
 * type, num, year, month and day, and the OK button builds the fragment from those fields. The
 * result goes to RepeatInertface.setchooserepeat, so the listener should be set through
 * SetRepeatInertface before the dialog is shown, and the dialog must be built with the
 * four-argument constructor.
 */
package com.obrevio.melleria.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.impletems.RepeatInertface;
import com.obrevio.melleria.view.MyNumberPicker;

import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A DialogFragment that builds its AlertDialog by hand, so all state lives in fields rather than
 * in fragment arguments.
 */
public class RepeatEndDialog extends DialogFragment {

    private Activity context;
    /**
     * Holds the rule passed in until OK replaces it, so a cancel or outside touch hands the
     * original rule back through onDismiss.
     */
    private String repeatrule;

    private RepeatInertface repeatInertface;
    private RelativeLayout never_rl;
    private RelativeLayout onadate_rl;
    private RelativeLayout occur_rl;

    private RadioButton never_rb;
    private RadioButton ondate_rb;
    private RadioButton occur_rb;

    private EditText editText;
    private RelativeLayout choose_rl;
    private MyNumberPicker month_np;
    private MyNumberPicker day_np;
    private MyNumberPicker year_np;

    private TextView date_tv;
    private TextView occur_tv;

    String[] months;

    /**
     * Selected ending: 1 means never, 2 means until the picked date, 3 means after num
     * occurrences.
     */
    private   int type = 1;
    /**
     * Occurrence count shown when the count option is chosen and no COUNT value was parsed.
     */
    private   int num = 5;
    private int year;
    private int month;
    private int day;

    private AlertDialog dialog;

    private TimeZone timeZone;

    private GregorianCalendar startgc;
    private int startyear;

    /**
     * Divider colour for the three pickers, picked from the theme flag once in the constructor.
     */
    private int linecolor;

    /**
     * Android recreates fragments through the no-argument constructor. An instance made this way
     * has none of the fields the other constructor sets, so onCreate closes it.
     */
    public RepeatEndDialog() {
    }


    public RepeatEndDialog(Activity context, String repeatrule, GregorianCalendar startgc, TimeZone timeZone){
        this.context = context;
        this.repeatrule = repeatrule;
        this.timeZone = timeZone;

        this.startgc = new GregorianCalendar();
        // Works on a clone, because onCreateDialog adds two months to this calendar and the
        // caller's object must stay unchanged.
        this.startgc = (GregorianCalendar) startgc.clone();
        if (MyApplication.backtheme) {
            linecolor = context.getResources().getColor(R.color.blackline_color);
        } else {
            linecolor = context.getResources().getColor(R.color.circle_adagent_select);
        }
    }

    public void SetRepeatInertface(RepeatInertface repeatInertface){
        this.repeatInertface = repeatInertface;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            // Turning off showsDialog stops the framework from calling onCreateDialog, which needs
            // context.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater  inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.repeatend, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(layout).setTitle(R.string.ends);
        builder.setPositiveButton(R.string.dialogok,null)
                .setNegativeButton(R.string.dialogcancel,null);
        dialog = builder.create();

        // The negative button and outside touches close the dialog without touching repeatrule.
        dialog.setCanceledOnTouchOutside(true);

        // The dialog is shown here because getButton returns the positive button only after show.
        // The OK listener is attached below for the same reason.
        dialog.show();

        never_rl = (RelativeLayout) layout.findViewById(R.id.never_rl);
        onadate_rl = (RelativeLayout) layout.findViewById(R.id.date_rl);
        occur_rl = (RelativeLayout) layout.findViewById(R.id.occur_rl);

        never_rb = (RadioButton)layout.findViewById(R.id.never_rb);
        ondate_rb = (RadioButton)layout.findViewById(R.id.date_rb);
        occur_rb = (RadioButton)layout.findViewById(R.id.occur_rb);

        editText = (EditText)layout.findViewById(R.id.edit_et);
        choose_rl = (RelativeLayout)layout.findViewById(R.id.date_choose_rl);
        month_np = (MyNumberPicker) layout.findViewById(R.id.month_np);
        day_np = (MyNumberPicker) layout.findViewById(R.id.day_np);
        year_np = (MyNumberPicker) layout.findViewById(R.id.year_np);

        date_tv = (TextView)layout.findViewById(R.id.date_tv);
        occur_tv = (TextView)layout.findViewById(R.id.occur_tv);

        // The year is read before the two months are added, so the year picker starts at the
        // event's own year even when the default end date falls in the next year.
        startyear = startgc.get(GregorianCalendar.YEAR);
        // The default end date is two months after the start. For example, a start in month 11
        // gives month 1 of the following year.
        startgc.add(GregorianCalendar.MONTH, 2);
        month = startgc.get(GregorianCalendar.MONTH)+1;// calendar months are 0-based, the picker uses 1-12
        day = startgc.get(GregorianCalendar.DAY_OF_MONTH);
        year = startgc.get(GregorianCalendar.YEAR);

        months = context.getResources().getStringArray(R.array.monthStringsshort);

        month_np.setDividerStyle(linecolor, DateFormateHelper.dip2px(context,1));
        year_np.setDividerStyle(linecolor, DateFormateHelper.dip2px(context,1));
        day_np.setDividerStyle(linecolor, DateFormateHelper.dip2px(context,1));

        // setdata runs after the defaults are computed, so an UNTIL or COUNT value in the incoming
        // rule overrides the default date or count. setvisible then checks the matching radio
        // button.
        setdata();
        setvisible();

        if (type == 2){
            setdatetext();
        }else if (type == 3){
            editText.setText(""+ num);
            editText.setSelection((""+num).length());
            setoccurtext();

            editText.requestFocus();

            // The keyboard request is delayed 200 ms on a Timer thread, after the show call above,
            // so the count field already has focus when the request runs.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    InputMethodManager inputManager =
                            (InputMethodManager)editText.getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editText, 0);
                }
            }, 200);
        }

        month_np.setMinValue(1);
        month_np.setMaxValue(12);
        month_np.setDisplayedValues(months);
        month_np.setValue(month);


        String[] wr = new String[100];
        int lenth = 100;
        for(int i = 0; i < lenth; i ++){
            // Index i shows year startyear + i, matching the picker range set below. With start
            // year Y, the values run from Y to Y + 99.
            wr[i] = "" + (startyear + i);
        }

        year_np.setMinValue(startyear);
        year_np.setMaxValue(startyear + lenth - 1);
        year_np.setDisplayedValues(wr);
        year_np.setValue(year);

        String[] wr1 = new String[31];
        int lenth1 = 31;
        for(int i = 0; i < lenth1; i ++){
            wr1[i] = "" + (i + 1);
        }

        day_np.setMinValue(1);
        // Day values run 1 to 31 regardless of the chosen month. setuntildate relies on the
        // calendar's default leniency, so day 31 with month 4 rolls into month 5, day 1.
        day_np.setMaxValue(31);
        day_np.setDisplayedValues(wr1);
        day_np.setValue(day);

        // keep the pickers' inner text fields from taking focus
        day_np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        month_np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        year_np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String temp = s.toString();
                // An empty field counts as 1 occurrence. Typing 0 also sets 1 and clears the
                // field, which fires this listener again with empty text.
                if (temp != null && !temp.equals("")){
                    num = Integer.parseInt(temp);
                    if (num == 0){
                        num = 1;
                        editText.setText("");
                    }
                }else {
                    num = 1;
                }
                setoccurtext();
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });


        day_np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                day = newVal;

                setdatetext();

            }
        });

        month_np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                month = newVal;

                setdatetext();
            }
        });

        year_np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                year = newVal;

                setdatetext();
            }
        });


        // Each row click sets type, refreshes the radio buttons and the picker area, and either
        // hides or shows the keyboard depending on whether the row needs the count field.
        never_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                setvisible();

                InputMethodManager imm = (InputMethodManager)context.getSystemService(context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        });

        onadate_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                setvisible();
                setdatetext();

                InputMethodManager imm = (InputMethodManager)context.getSystemService(context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

            }
        });

        occur_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editText.requestFocus();

                type = 3;

                // Writing the text fires the TextWatcher, which parses it back into num and
                // refreshes the occurrence label.
                editText.setText(""+ num);
                editText.setSelection((""+num).length());

                setvisible();
                setoccurtext();

                InputMethodManager inputManager =
                        (InputMethodManager)editText.getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);

            }
        });

        // Replacing the positive button's click listener after show stops the automatic dismissal,
        // so the rule is built before this code dismisses the dialog itself.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                InputMethodManager imm = (InputMethodManager)editText.getContext().getSystemService(context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                if (type == 1){   //never
                    repeatrule = "";
                }else if (type == 2){
                    // The picked day is turned into an end-of-day instant in the event's time zone
                    // and formatted by setuntildate.
                    repeatrule = "UNTIL="+setuntildate(timeZone)+";";
                }else if (type == 3){
                    repeatrule = "COUNT="+num+";";
                }

                if (dialog != null){
                    dialog.dismiss();
                }

                if (repeatInertface != null){
                    repeatInertface.setchooserepeat(repeatrule);
                }

            }
        });

        return dialog;
    }
    /**
     * Runs for every way of closing, including cancel, back and outside touch. In those cases
     * repeatrule still holds the value given to the constructor, so the listener gets the rule
     * unchanged.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (repeatInertface != null){
            repeatInertface.setchooserepeat(repeatrule);
        }
        super.onDismiss(dialog);
    }

    private void setdatetext(){
        // months is the short month-name array, indexed from 0. Month 1 reads months[0].
        date_tv.setText(months[month-1]+" "+day+", "+year);

    }

    private void setoccurtext(){

        if (num == 1){
            occur_tv.setText(context.getResources().getString(R.string.after1occurences));
        }else {
            // Replaces every '2' in the plural string with the count. For num 7, each '2' in that
            // string becomes '7'.
            occur_tv.setText(context.getResources().getString(R.string.after2occurences).replace("2",""+num));
        }
    }

    private void setdata(){

        // A null rule leaves the defaults from onCreateDialog in place: type 1 and a count of 5.
        if (repeatrule != null){
            if(repeatrule.contains("UNTIL")){
                type = 2;
                int index = repeatrule.indexOf("UNTIL=");

                // The offset 6 skips the six characters of "UNTIL=". Characters are then collected
                // up to the next ';' or the end of the rule.
                int start = index + 6;
                int upEndIndex = start;
                String upString = "";
                while (upEndIndex < repeatrule.length()&&upEndIndex < repeatrule.length()&& repeatrule.charAt(upEndIndex) != ';') {
                    upString = upString + repeatrule.charAt(upEndIndex);
                    upEndIndex++;
                }

                // The value must start with eight digits: the first four are the year, the next
                // two the month (1-12) and the last two the day. This matches what the pickers and
                // setdatetext expect.
                year = Integer.parseInt(upString.substring(0,4));
                month = Integer.parseInt(upString.substring(4,6));
                day = Integer.parseInt(upString.substring(6,8));



            }else if (repeatrule.contains("COUNT")){
                type = 3;
                int index = repeatrule.indexOf("COUNT=");
                int start = index + 6;
                int upEndIndex = start;
                String upString = "";
                // Collection stops at the first non-digit, and num is updated after each digit.
                // "COUNT=12;" gives 1, then 12. If no digit follows "COUNT=", num keeps its
                // previous value.
                while (upEndIndex < repeatrule.length()&&upEndIndex < repeatrule.length()&& repeatrule.charAt(upEndIndex) != ';'
                        && repeatrule.charAt(upEndIndex) >= '0'&&repeatrule.charAt(upEndIndex) <='9') {
                    upString = upString + repeatrule.charAt(upEndIndex);
                    num = Integer.parseInt(upString);
                    upEndIndex++;
                }

            }else {
                type = 1;
            }
        }
    }

    /**
     * Exactly one radio button is checked for each type. The date pickers are visible only for
     * type 2.
     */
    private void setvisible(){

        if (type == 1){
            ondate_rb.setChecked(false);
            never_rb.setChecked(true);
            occur_rb.setChecked(false);
            choose_rl.setVisibility(View.GONE);
        }else if (type == 2){
            ondate_rb.setChecked(true);
            never_rb.setChecked(false);
            occur_rb.setChecked(false);
            choose_rl.setVisibility(View.VISIBLE);
        }else if (type == 3){
            ondate_rb.setChecked(false);
            never_rb.setChecked(false);
            occur_rb.setChecked(true);
            choose_rl.setVisibility(View.GONE);
        }
    }

    private String setuntildate(TimeZone timeZone){
        // Date fields are set on a fresh calendar in the event's time zone. The time is pinned to
        // 23:59:59 so the end instant covers the whole chosen day before it is formatted with
        // DateFormateHelper.format2445.
        GregorianCalendar c = new GregorianCalendar();
        c.setTimeZone(timeZone);

        c.set(GregorianCalendar.YEAR, year);
        c.set(GregorianCalendar.MONTH, month -1);
        c.set(GregorianCalendar.DAY_OF_MONTH, day);
        c.set(GregorianCalendar.HOUR_OF_DAY, 23);
        c.set(GregorianCalendar.MINUTE, 59);
        c.set(GregorianCalendar.SECOND, 59);
        String untils = DateFormateHelper.format2445(c.getTimeInMillis());
        return untils;
    }

}
