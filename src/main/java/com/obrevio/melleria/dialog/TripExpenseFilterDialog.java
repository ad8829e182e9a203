/*
 * Lets the user pick a date range for filtering trip expenses: a whole month, a three-month span,
 * a year, or a custom start and end day. The range is saved in shared preferences as "type
 * startMillis endMillis", and the caller is told through TripFilterInterface.filterRefresh.
 * onCreateDialog shows a list of options, and the saved filter, if any, marks one of them.
 * Clicking an option closes the list and opens either a date picker (month, quarter, year) or a
 * start/end sub-dialog whose start and end each open a further date picker. The fields sTemp and
 * eTemp carry the chosen bounds between these dialogs until an OK button writes them.
 */
package com.obrevio.melleria.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.impletems.TripFilterInterface;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TripExpenseFilterDialog extends DialogFragment implements View.OnClickListener{

    /**
     * Filter type codes; they are the first token of the saved value and also the type argument of
     * showDate.
     */
    private static final int CUSTOM=0;
    private static final int MONTH=1;
    private static final int QUARTER=2;
    private static final int YEAR=3;
    private Context context;
    private CheckedTextView custom;
    private CheckedTextView month;
    private CheckedTextView quarter;
    private CheckedTextView year;
    private TripFilterInterface tripFilterInterface;
    private AlertDialog dialog;
    /**
     * Opened in onAttach, so onCreateDialog must not run before the fragment is attached.
     */
    private SharedPreferences sp;

    private GregorianCalendar startTime;
    private GregorianCalendar endTime;

    /**
     * -1 means no saved filter was read, so initCheck leaves every option unchecked.
     */
    private int filterType=-1;

    /**
     * OK button of the custom-range dialog, enabled or disabled by the start/end date pickers.
     */
    private Button customOk;
    private CheckedTextView start;
    private CheckedTextView end;
    /**
     * Working bounds not yet saved: start at 00:00:00.000 and end at 23:59:59.999, both in UTC.
     */
    private GregorianCalendar sTemp;
    private GregorianCalendar eTemp;
    /**
     * Toast text shown when a custom range fails the order or length check.
     */
    private String messsge;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context= context;
        // Package name plus "_preferences" is the same file the default SharedPreferences uses.
        sp = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        messsge=context.getString(R.string.with12months);
    }

    /**
     * Must be set before any OK button that saves a filter is pressed, because filterRefresh is
     * called on it with no null check.
     */
    public void initInterface(TripFilterInterface tripFilterInterface){
        this.tripFilterInterface=tripFilterInterface;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // show() builds and already shows the AlertDialog; the same instance is then handed to the
        // DialogFragment.
        show();
        return dialog;

    }
    private void show() {
        // saved filter format: "<type> <startMillis> <endMillis>"
        String filterValue = sp.getString("trip_filter_value", "");
        // Restores the saved filter only when it splits into exactly three tokens; a malformed
        // number makes parseInt or parseLong throw NumberFormatException.
        if (filterValue.length() > 0) {
            String[] fv = filterValue.split(" ");
            if (fv.length == 3) {
                filterType = Integer.parseInt(fv[0]);
                startTime = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                startTime.setTimeInMillis(Long.parseLong(fv[1]));
                endTime = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                endTime.setTimeInMillis(Long.parseLong(fv[2]));
            }
        }

        View view = LayoutInflater.from(context).inflate(R.layout.trip_filter_dialog, null);
        custom=view.findViewById(R.id.custom);
        month=view.findViewById(R.id.month);
        quarter=view.findViewById(R.id.quarter);
        year=view.findViewById(R.id.year);
        custom.setText(getResources().getString(R.string.custom_range));
        month.setText(getResources().getString(R.string.mainmonth));
        quarter.setText(getResources().getString(R.string.quarter));
        year.setText(getResources().getString(R.string.year));
        custom.setOnClickListener(this);
        month.setOnClickListener(this);
        quarter.setOnClickListener(this);
        year.setOnClickListener(this);
        // Marks the saved type, or nothing when filterType is still -1.
        initCheck(filterType);
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        // The list's OK and Cancel have null listeners, so both just close it; only the option
        // flows save a filter.
        builder.setView(view)
                .setTitle("")
                .setPositiveButton(R.string.dialogok,null)
                .setNegativeButton(R.string.dialogcancel,null);

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    /**
     * Builds the start/end dialog, pre-filled with the saved bounds when the saved filter is a
     * custom one; the type argument is not read.
     */
    private void showCustom(int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.trip_filter_custom_dialog, null);
        start=view.findViewById(R.id.start);
        end=view.findViewById(R.id.end);
        start.setText(getResources().getString(R.string.START));
        end.setText(getResources().getString(R.string.END));
        // Pre-fills only from a saved custom filter, so a saved month or year range never becomes
        // the default custom range.
        if (filterType == CUSTOM && startTime != null) {
            start.setChecked(true);
            end.setChecked(false);
            start.setText(DateFormateHelper.tripShowDateFormat(startTime));
            sTemp = startTime;

        }
        if (filterType == CUSTOM && endTime != null) {
            end.setText(DateFormateHelper.tripShowDateFormat(endTime));
            eTemp = endTime;
        }

        start.setOnClickListener(this);
        end.setOnClickListener(this);

        AlertDialog.Builder builder=new AlertDialog.Builder(context);

        builder.setView(view)
                .setTitle("")
                .setPositiveButton(R.string.dialogok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Saves only when both bounds exist; the end is stored as is, because the
                        // end picker already set it to 23:59:59.999.
                        if (sTemp != null && eTemp != null) {
                            String value = "0 " + sTemp.getTimeInMillis() + " " + (eTemp.getTimeInMillis());
                            // commit writes synchronously, so the new value is in place before
                            // filterRefresh is called.
                            sp.edit().putString("trip_filter_value", value).commit();
                            tripFilterInterface.filterRefresh();
                        }
                    }
                })
                .setNegativeButton(R.string.dialogcancel,null);
        dialog=builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The positive button is looked up after show(), once the dialog's buttons exist.
        customOk=dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Without a saved custom range, OK stays disabled until a start or end picker enables it
        // after checking both bounds.
        if (filterType!=CUSTOM){
            customOk.setEnabled(false);
        }
    }

    /**
     * type is a filter code (0 custom, 1 month, 2 quarter, 3 year); target is 0 for the custom
     * start, 1 for the custom end, or -1 when picking a whole period.
     */
    private void showDate(int type, int target) {
        View view = LayoutInflater.from(context).inflate(R.layout.trip_filter_check_date_dialog, null);
        // Current time in the local zone; its year, month and day seed the UTC bounds below.
        GregorianCalendar mCalendar = new GregorianCalendar();
        // For period types, sTemp is preset to the first of the current month at 00:00 UTC, so
        // pressing OK without touching the picker still has a start.
        if (type != 0) {
            if (target == 1) {
                eTemp = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                eTemp.set(Calendar.YEAR, mCalendar.get(Calendar.YEAR));
                eTemp.set(Calendar.MONTH, mCalendar.get(Calendar.MONTH));
                eTemp.set(Calendar.DAY_OF_MONTH, mCalendar.get(Calendar.DAY_OF_MONTH));
                eTemp.set(Calendar.HOUR_OF_DAY, 23);
                eTemp.set(Calendar.MINUTE, 59);
                eTemp.set(Calendar.SECOND, 59);
                eTemp.set(Calendar.MILLISECOND, 999);
            }
            if (target == 0 || target == -1) {
                sTemp = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                sTemp.set(Calendar.YEAR, mCalendar.get(Calendar.YEAR));
                sTemp.set(Calendar.MONTH, mCalendar.get(Calendar.MONTH));
                sTemp.set(Calendar.DAY_OF_MONTH, 1);
                sTemp.set(Calendar.HOUR_OF_DAY, 0);
                sTemp.set(Calendar.MINUTE, 0);
                sTemp.set(Calendar.SECOND, 0);
                sTemp.set(Calendar.MILLISECOND, 0);
            }
        }
        // Bounds the picker from 1 January 1970 to 31 December 2099 in local time.
        GregorianCalendar minCalendar = new GregorianCalendar();
        minCalendar.set(Calendar.YEAR,1970);
        minCalendar.set(Calendar.MONTH,0);
        minCalendar.set(Calendar.DAY_OF_MONTH, 1);

        GregorianCalendar maxCalendar = new GregorianCalendar();
        maxCalendar.set(Calendar.YEAR, 2099);
        maxCalendar.set(Calendar.MONTH, 11);
        maxCalendar.set(Calendar.DAY_OF_MONTH, 31);

        DatePicker dp = (DatePicker) view.findViewById(R.id.datepicker);
        dp.setMaxDate(maxCalendar.getTimeInMillis());
        dp.setMinDate(minCalendar.getTimeInMillis());
        // Hides the system picker's day column for month and quarter, and also the month column
        // for year, so only the needed fields can be changed.
        if (type == 1 || type == 2) {
            dp.findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
        } else if (type == 3) {
            dp.findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
            dp.findViewById(Resources.getSystem().getIdentifier("month", "id", "android")).setVisibility(View.GONE);
        }

        // Chooses the date the picker opens on: the current bound for custom start or end (or
        // today in UTC), the saved start when reopening the same period type, otherwise the preset
        // sTemp.
        if (type == CUSTOM) {
            if (target == 0) {
                if (sTemp != null) {
                    mCalendar = (GregorianCalendar) sTemp.clone();
                } else {
                    mCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                }
            } else if (target == 1) {
                if (eTemp != null) {
                    mCalendar = (GregorianCalendar) eTemp.clone();
                } else {
                    mCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                }
            }
        } else if (type == MONTH || type == QUARTER) {
            // Restores the saved start only when this period type matches the saved filter;
            // switching from a saved month to quarter starts from the current month instead.
            if (target == -1 && startTime != null && type == filterType) {
                mCalendar = (GregorianCalendar) startTime.clone();
                sTemp = (GregorianCalendar) startTime.clone();
            } else {
                mCalendar = (GregorianCalendar) sTemp.clone();
            }
        }

        // The change listener rebuilds the bound on every picker change, so the OK handler below
        // just reads sTemp or eTemp.
        dp.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH),
                (picker, year, month, dayOfMonth) -> {
                    if (target == 1) {
                        eTemp = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                        eTemp.set(Calendar.YEAR, year);
                        eTemp.set(Calendar.MONTH, month);
                        eTemp.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        eTemp.set(Calendar.HOUR_OF_DAY, 23);
                        eTemp.set(Calendar.MINUTE, 59);
                        eTemp.set(Calendar.SECOND, 59);
                        eTemp.set(Calendar.MILLISECOND, 999);
                    } else {
                        sTemp = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                        sTemp.set(Calendar.YEAR, year);
                        sTemp.set(Calendar.MONTH, month);
                        // Custom start keeps the picked day; period picks force day 1 so the range
                        // starts at the beginning of the month.
                        if (target == 0) {
                            sTemp.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        } else {
                            sTemp.set(Calendar.DAY_OF_MONTH, 1);
                        }

                        sTemp.set(Calendar.HOUR_OF_DAY, 0);
                        sTemp.set(Calendar.MINUTE, 0);
                        sTemp.set(Calendar.SECOND, 0);
                        sTemp.set(Calendar.MILLISECOND, 0);
                    }
                });

        AlertDialog.Builder builder=new AlertDialog.Builder(context);

        builder.setView(view)
                .setTitle("")
                .setPositiveButton(R.string.dialogok, (dialogInterface, i) -> {
                    // Custom start: disable OK first, default to today if nothing was picked, show
                    // the date, then re-enable only if the pair passes.
                    if (target == 0) {
                        customOk.setEnabled(false);
                        if (sTemp == null) {
                            GregorianCalendar calendar = new GregorianCalendar();
                            sTemp = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                            sTemp.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                            sTemp.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                            sTemp.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
                            sTemp.set(Calendar.HOUR_OF_DAY, 0);
                            sTemp.set(Calendar.MINUTE, 0);
                            sTemp.set(Calendar.SECOND, 0);
                            sTemp.set(Calendar.MILLISECOND, 0);
                        }

                        start.setText(DateFormateHelper.tripShowDateFormat(sTemp));
                        if (sTemp != null && eTemp != null) {
                            // Valid when start is strictly before end and
                            // DateFormateHelper.getMonthDifference reports under 12 months;
                            // otherwise the toast shows and the custom OK stays disabled.
                            if (sTemp.before(eTemp) && DateFormateHelper.getMonthDifference(sTemp, eTemp) < 12) {
                                customOk.setEnabled(true);
                            } else {
                                Toast.makeText(context, messsge, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (target == 1) {
                        customOk.setEnabled(false);
                        if (eTemp == null) {
                            GregorianCalendar calendar = new GregorianCalendar();
                            eTemp = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                            eTemp.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                            eTemp.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                            eTemp.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
                            eTemp.set(Calendar.HOUR_OF_DAY, 23);
                            eTemp.set(Calendar.MINUTE, 59);
                            eTemp.set(Calendar.SECOND, 59);
                            eTemp.set(Calendar.MILLISECOND, 999);
                        }
                        end.setText(DateFormateHelper.tripShowDateFormat(eTemp));
                        if (sTemp != null && eTemp != null) {
                            if (sTemp.before(eTemp) && DateFormateHelper.getMonthDifference(sTemp, eTemp) < 12) {
                                customOk.setEnabled(true);
                            } else {
                                Toast.makeText(context, messsge, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // Month: end is the next month's first instant minus 1 ms, so picking
                        // March saves 1 March 00:00:00.000 to 31 March 23:59:59.999 UTC.
                        if (type == MONTH) {
                            startTime = (GregorianCalendar) sTemp.clone();
                            endTime = (GregorianCalendar) sTemp.clone();
                            endTime.add(Calendar.MONTH, 1);
                            String value = type + " " + startTime.getTimeInMillis() + " " + (endTime.getTimeInMillis() - 1);
                            sp.edit().putString("trip_filter_value", value).commit();
                            tripFilterInterface.filterRefresh();
                        } else if (type == QUARTER) {
                            // Quarter covers three months from the picked month, not a calendar
                            // quarter; picking May saves May through the end of July.
                            startTime = (GregorianCalendar) sTemp.clone();
                            endTime = (GregorianCalendar) sTemp.clone();
                            endTime.add(Calendar.MONTH, 3);
                            String value = type + " " + startTime.getTimeInMillis() + " " + (endTime.getTimeInMillis() - 1);
                            sp.edit().putString("trip_filter_value", value).commit();
                            tripFilterInterface.filterRefresh();
                        } else if (type==YEAR){
                            // Year resets to 1 January of the picked year and ends 1 ms before the
                            // next 1 January.
                            startTime = (GregorianCalendar) sTemp.clone();
                            startTime.set(Calendar.MONTH, 0);
                            startTime.set(Calendar.DAY_OF_MONTH, 1);
                            endTime = (GregorianCalendar) startTime.clone();
                            endTime.add(Calendar.YEAR, 1);
                            String value = type + " " + startTime.getTimeInMillis() + " " + (endTime.getTimeInMillis() - 1);
                            sp.edit().putString("trip_filter_value", value).commit();
                            tripFilterInterface.filterRefresh();
                        }
                    }
                })
                .setNegativeButton(R.string.dialogcancel,null);
        dialog=builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.custom){
            if(dialog!=null){
                dialog.dismiss();
            }
            initCheck(CUSTOM);
            showCustom(CUSTOM);
        } else if(view.getId()==R.id.month){
            if(dialog!=null){
                dialog.dismiss();
            }
            initCheck(MONTH);
            showDate(1, -1);
        } else if(view.getId()==R.id.quarter){
            if(dialog!=null){
                dialog.dismiss();
            }
            initCheck(QUARTER);
            showDate(2, -1);
        } else if(view.getId()==R.id.year){
            if(dialog!=null){
                dialog.dismiss();
            }
            initCheck(YEAR);
            showDate(3, -1);
        } else if(view.getId()==R.id.start){
            // The check marks show which bound the date picker will edit.
            start.setChecked(true);
            end.setChecked(false);
            showDate(0, 0);
        } else if(view.getId()==R.id.end){
            start.setChecked(false);
            end.setChecked(true);
            showDate(0, 1);
        }
    }
    /**
     * Checks exactly one option for a known type code and clears all four for any other value,
     * such as -1.
     */
    private void initCheck(int type) {
        if (type == CUSTOM) {
            custom.setChecked(true);
            month.setChecked(false);
            quarter.setChecked(false);
            year.setChecked(false);
        } else if (type == MONTH) {
            custom.setChecked(false);
            month.setChecked(true);
            quarter.setChecked(false);
            year.setChecked(false);
        } else if (type == QUARTER) {
            custom.setChecked(false);
            month.setChecked(false);
            quarter.setChecked(true);
            year.setChecked(false);
        } else if (type == YEAR){
            custom.setChecked(false);
            month.setChecked(false);
            quarter.setChecked(false);
            year.setChecked(true);
        } else {
            custom.setChecked(false);
            month.setChecked(false);
            quarter.setChecked(false);
            year.setChecked(false);
        }
    }

    /**
     * Counts whole months as (year difference × 12) + month difference; for example, a first date
     * in November and a second in February of the next year give 12 + (1 − 10) = 3.
     */
    public int getMonthDifference(Calendar c1, Calendar c2) {
        int deltaYears = c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR);
        int deltaMonths = c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH);
        // getMinimum returns the field's smallest allowed value, which is 1 for DAY_OF_MONTH, not
        // c2's own day.
        int deltaDays = c2.getMinimum(Calendar.DAY_OF_MONTH) - c1.get(Calendar.DAY_OF_MONTH);

        int count = deltaYears * 12 + deltaMonths;
        if (deltaDays > 0) {
            count++;
        }
        return count;
    }
}
