/*
 * Lets the user choose how a repeating event ends: never, on a date, or after a number of
 * occurrences. The result goes to an EndListener as a rule fragment. The constructor copies the
 * start calendar and picks the divider colour and layout from app-wide flags. onCreateDialog reads
 * the incoming rrule to preset mode, date or count, fills three number pickers, and wires a count
 * field and three row clicks that switch mode. OK replaces rrule with "", "UNTIL=...;" or
 * "COUNT=n;". onDismiss also hands rrule to the listener, so Cancel or an outside touch reports
 * the rule unchanged.
 */
package app.dialog;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.view.MyNumberPicker;
import com.google.android.gms.measurement.internal.Snippets;

import listeners.EndListener;

import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The ValidFragment lint check is suppressed because the class keeps a constructor with arguments
 * beside the no-argument one.
 */
@SuppressLint("ValidFragment")
public final class RepeatEndDialog extends DialogFragment {
    public Activity activity;

    /**
     * Zone used to turn the chosen end date into that day's 23:59:59 before it is formatted for
     * UNTIL.
     */
    public TimeZone zone;

    /**
     * Divider colour for all three pickers, chosen by the dark-theme flag.
     */
    public int color;

    /**
     * On entry, the existing rule, scanned for UNTIL= or COUNT=. After OK it holds only the end
     * part.
     */
    public String rrule;

    public int layoutId;

    /**
     * onCreateDialog reads the year from this calendar and then moves it forward two months in
     * place.
     */
    public GregorianCalendar calendar;

    /**
     * Set by the caller after construction; when null, results stay only in rrule.
     */
    public EndListener listener;
    public AlertDialog dialog;

    public RadioButton neverRadio;
    public RadioButton dateRadio;
    public RadioButton occurRadio;

    public EditText countEdit;

    public RelativeLayout neverLayout;
    public RelativeLayout dateLayout;
    public RelativeLayout occurLayout;
    public RelativeLayout dateChooseLayout;

    public MyNumberPicker dayPicker;
    public MyNumberPicker monthPicker;
    public MyNumberPicker yearPicker;

    public TextView dateText;
    public TextView occurText;

    /**
     * Chosen end date. month is 1-based (1 = January), unlike Calendar.MONTH, and indexes
     * monthNames as month - 1.
     */
    public int day, month, year;

    public String[] monthNames;
    /**
     * 1 = never ends, 2 = ends on a date, 3 = ends after count occurrences.
     */
    public int mode = 1;
    /**
     * Occurrence count for mode 3. The text watcher resets it to 1 when the field is empty or
     * reads 0.
     */
    public int count = 5;

    /**
     * First year the year picker offers; the picker covers 100 years from it.
     */
    public int startYear;

    /**
     * Android recreates fragments through the no-argument constructor. An instance made this way
     * has none of the fields the other constructor sets, so onCreate closes it.
     */
    public RepeatEndDialog() {
    }

    public RepeatEndDialog(Activity activity, String rrule, GregorianCalendar calendar, TimeZone zone) {
        this.activity = activity;
        this.rrule = rrule;
        this.zone = zone;
        this.calendar = new GregorianCalendar();
        // Working on a clone keeps the caller's calendar untouched when onCreateDialog adds two
        // months.
        this.calendar = (GregorianCalendar) calendar.clone();
        if (MyApplication.backtheme) {
            this.color = this.activity.getResources().getColor(R.color.blackline_color);
        } else {
            this.color = this.activity.getResources().getColor(R.color.circle_adagent_select);
        }
        if (MyApplication.newUI) {
            this.layoutId = R.layout.repeatend_new;
        } else {
            this.layoutId = R.layout.repeatend;
        }
    }

    /**
     * Builds "ShortName day, year"; for example, month 3 and day 7 give the third short name, then
     * " 7, " and the year. month must be 1 to 12 or the array index fails.
     */
    public final void updateDateText() {
        dateText.setText(monthNames[month - 1] + " " + day + ", " + year);
    }

    /**
     * For a count other than 1, every "2" in the after2occurences string becomes the count; count
     * 12 turns each "2" into "12".
     */
    public final void updateOccurText() {
        if (count == 1) {
            ActivityUtils.setTextFromResource(activity, R.string.after1occurences, occurText);
        } else {
            occurText.setText(activity.getResources().getString(R.string.after2occurences).replace("2", count + ""));
        }
    }

    /**
     * Checks only the radio that matches mode and shows the date pickers only in mode 2. Any other
     * mode value leaves the views as they are.
     */
    public final void updateRadios() {
        switch (mode) {
            case 1:
                dateRadio.setChecked(false);
                neverRadio.setChecked(true);
                occurRadio.setChecked(false);
                dateChooseLayout.setVisibility(View.GONE);
                break;
            case 2:
                dateRadio.setChecked(true);
                neverRadio.setChecked(false);
                occurRadio.setChecked(false);
                dateChooseLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                dateRadio.setChecked(false);
                neverRadio.setChecked(false);
                occurRadio.setChecked(true);
                dateChooseLayout.setVisibility(View.GONE);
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
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(layoutId, null);
        builder.setView(v)
               .setTitle(R.string.ends)
               .setPositiveButton(R.string.dialogok, null)
               .setNegativeButton(R.string.dialogcancel,

                                  null);
        dialog = builder.create();

        dialog.setCanceledOnTouchOutside(true);
        // Shown before the positive button is fetched, since AlertDialog creates its buttons only
        // on show.
        dialog.show();
        neverLayout = (RelativeLayout) v.findViewById(R.id.never_rl);
        dateLayout = (RelativeLayout) v.findViewById(R.id.date_rl);
        occurLayout = (RelativeLayout) v.findViewById(R.id.occur_rl);
        neverRadio = (RadioButton) v.findViewById(R.id.never_rb);
        dateRadio = (RadioButton) v.findViewById(R.id.date_rb);
        occurRadio = (RadioButton) v.findViewById(R.id.occur_rb);
        countEdit = (EditText) v.findViewById(R.id.edit_et);
        dateChooseLayout = (RelativeLayout) v.findViewById(R.id.date_choose_rl);
        monthPicker = (MyNumberPicker) v.findViewById(R.id.month_np);
        dayPicker = (MyNumberPicker) v.findViewById(R.id.day_np);
        yearPicker = (MyNumberPicker) v.findViewById(R.id.year_np);
        dateText = (TextView) v.findViewById(R.id.date_tv);
        occurText = (TextView) v.findViewById(R.id.occur_tv);
        // cal is the field itself, not a copy, so the add below changes calendar.
        GregorianCalendar cal = calendar;
        // The year is read before the two-month shift. A start in November therefore gives a
        // default end in January of the next year, while startYear stays the start's year.
        startYear = cal.get(cal.YEAR);
        cal.add(cal.MONTH, 2);
        // Calendar.MONTH is 0-based; adding 1 matches the 1-based month field.
        month = cal.get(cal.MONTH) + 1;
        day = cal.get(cal.DAY_OF_MONTH);
        year = cal.get(cal.YEAR);

        monthNames = activity.getResources().getStringArray(R.array.monthStringsshort);

        monthPicker.setDividerStyle(color, DateTimeUtils.dip2px(activity, 1.0F));//设置分割线的颜色值
        yearPicker.setDividerStyle(color, DateTimeUtils.dip2px(activity, 1.0F));//设置分割线的颜色值
        dayPicker.setDividerStyle(color, DateTimeUtils.dip2px(activity, 1.0F));//设置分割线的颜色值
        String currentRule = this.rrule;
        // A null rule keeps mode 1 and the date two months after the start.
        if (currentRule != null) {
            // UNTIL is tested first, so it wins over COUNT if both are present.
            if (currentRule.contains("UNTIL")) {
                mode = 2;
                // Adding 6 skips "UNTIL=". The value runs to the next ';' or the end of the rule.
                int pos = this.rrule.indexOf("UNTIL=");
                pos += 6;
                String until = "";
                while (pos < this.rrule.length() && this.rrule.charAt(pos) != ';') {
                    until = until + this.rrule.charAt(pos);
                    pos++;
                }
                // the value starts with yyyyMMdd
                year = Integer.parseInt(until.substring(0, 4));
                // The month digits are already 1-based, like the field, so no adjustment is
                // needed. Characters after the eighth are ignored.
                month = Integer.parseInt(until.substring(4, 6));
                day = Integer.parseInt(until.substring(6, 8));
            } else if (currentRule.contains("COUNT")) {
                mode = 3;
                // Collects digits after "COUNT=" up to a ';', a non-digit or the end, parsing the
                // growing string each step. "COUNT=12;" gives count 1, then 12. With no digits,
                // count keeps its default of 5.
                int pos = this.rrule.indexOf("COUNT=");
                pos += 6;
                String countStr = "";
                while (pos < this.rrule.length() && this.rrule.charAt(pos) != ';' && this.rrule.charAt(pos) >= '0' && this.rrule.charAt(pos) <= '9') {
                    countStr = countStr + this.rrule.charAt(pos);
                    count = Integer.parseInt(countStr);
                    pos++;
                }
            } else {
                mode = 1;
            }
        }
        updateRadios();
        if (mode == 2) {
            updateDateText();
        } else if (mode == 3) {
            // The cursor goes to the end of the prefilled count, and the field takes focus for
            // typing.
            countEdit.setText(count + "");
            countEdit.setSelection((count + "").length());
            updateOccurText();
            countEdit.requestFocus();
            // The keyboard request runs on the Timer's own thread, 200 ms later.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputManager =
                            (InputMethodManager) countEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(countEdit, 0);
                }
            }, 200);
        }

        // Picker values are the 1-based month numbers, shown as the short names.
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setDisplayedValues(monthNames);
        monthPicker.setValue(month);

        // Year labels run from startYear to startYear + 99, one per picker value from min to max.
        String[] years = new String[100];
        for (int i = 0; i < 100; i++) {
            years[i] = (startYear + i) + "";
        }
        // The day picker always offers 1 to 31, whatever month is chosen.
        String[] days = new String[31];
        for (int i = 0; i < 31; i++) {
            days[i] = (i + 1) + "";
        }
        yearPicker.setMinValue(startYear);
        yearPicker.setMaxValue(startYear + 100 - 1);
        yearPicker.setDisplayedValues(years);
        yearPicker.setValue(year);
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(31);
        dayPicker.setDisplayedValues(days);
        dayPicker.setValue(day);
        // keeps the pickers' inner text fields from taking focus
        dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String countText = s.toString();
                if (countText != null && !countText.equals("")) {
                    // RepeatEndDialog.this is needed because this method's count parameter hides
                    // the field.
                    RepeatEndDialog.this.count = Integer.parseInt(countText);
                    // Entering 0 resets count to 1 and clears the field. Clearing it fires this
                    // watcher again with empty text, which also gives 1.
                    if (RepeatEndDialog.this.count == 0) {
                        RepeatEndDialog.this.count = 1;
                        countEdit.setText("");
                    }
                } else {
                    RepeatEndDialog.this.count = 1;
                }
                // The occurrence text is refreshed after each edit, so typing 3 shows the plural
                // string with each "2" replaced by 3.
                updateOccurText();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Each picker writes its value straight into its field and redraws the date text.
                day = newVal;
                updateDateText();
            }
        });
        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                month = newVal;
                updateDateText();
            }
        });
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                year = newVal;
                updateDateText();
            }
        });

        neverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The never and date rows hide the keyboard, because the count field is no longer
                // in use.
                mode = 1;
                updateRadios();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(countEdit.getWindowToken(), 0);
            }
        });
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = 2;
                updateRadios();
                updateDateText();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(countEdit.getWindowToken(), 0);
            }
        });
        occurLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rewriting the field with count fires the text watcher, which parses the same
                // value again.
                countEdit.requestFocus();
                mode = 3;
                countEdit.setText(count + "");
                countEdit.setSelection((count + "").length());
                updateRadios();
                updateOccurText();
                InputMethodManager inputManager =
                        (InputMethodManager) countEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(countEdit, 0);
            }
        });

        // With its own click listener, OK no longer dismisses automatically; the handler closes
        // the dialog itself after building rrule.
        Button okbutton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm =
                        (InputMethodManager) countEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(countEdit.getWindowToken(), 0);
                if (mode == 1) {
                    // An empty string means the repeat never ends.
                    rrule = "";
                } else if (mode == 2) {
                    rrule = "UNTIL=";
                    GregorianCalendar cal = new GregorianCalendar();
                    cal.setTimeZone(zone);
                    cal.set(cal.YEAR, year);
                    cal.set(cal.MONTH, month - 1);
                    cal.set(cal.DAY_OF_MONTH, day);
                    // Setting 23:59:59 makes the whole chosen day part of the range. The value is
                    // then formatted by DateTimeUtils.formatUntil and ends with ';'.
                    cal.set(cal.HOUR_OF_DAY, 23);
                    cal.set(cal.MINUTE, 59);
                    cal.set(cal.SECOND, 59);
                    rrule += DateTimeUtils.formatUntil(cal.getTimeInMillis()) + ";";
                } else if (mode == 3) {
                    // For example, count 5 gives "COUNT=5;".
                    rrule = "COUNT=" + count + ";";
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onRepeatRuleSelected(rrule);
                }
            }
        });
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, including Cancel and an outside touch. On Cancel, rrule is
        // still the rule passed to the constructor.
        if (listener != null) {
            listener.onRepeatRuleSelected(rrule);
        }
        super.onDismiss(dialog);
    }
}
