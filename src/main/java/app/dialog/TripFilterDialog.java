/*
 * Shows a bottom-sheet dialog where the user picks the date range that filters trips, in one of
 * four modes: custom start and end days, one month, one quarter or one whole year. The constructor
 * reads the stored filter from shared preferences as "type startMillis endMillis" and collects a
 * day key for each visible trip so the calendar can mark days that have trips. onCreateDialog
 * inflates and styles the views, then calls applyTabState, which sets up the panel for
 * selectedType and seeds startDate and endDate. Tab clicks, the date pickers, the number pickers
 * and the calendar all write those two calendars. Save writes them back to preferences in the same
 * format and notifies the listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.melleria.store.CircleDatabaseHelper;
import app.melleria.store.DataMapper;
import androidx.core.content.ContextCompat;
import app.ui.StringUtils;
import app.ui.StringUtils2;
import app.util.MonthNames;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.MonthDateView;
import com.obrevio.melleria.view.WeekDayView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import listeners.ExtraActionListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.TimeZone;

/**
 * Acts as the click listener for every button, tab and arrow, as the DatePicker change listener
 * for both date pickers, and as the slide listener of the month calendar. All of them route
 * through onClick, onDateChanged or updateRangeLabels.
 */
public final class TripFilterDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener,
        DatePicker.OnDateChangedListener, MonthDateView.OnSlideClickListener {


    public Context context;
    /**
     * Receives onFilterSaved only after a valid range has been committed to preferences.
     */
    public ExtraActionListener listener;
    /**
     * Formats the start and end labels of the custom panel; the constructor switches it to UTC.
     */
    public final SimpleDateFormat displayFormat = new SimpleDateFormat("EE, MMM d, yyyy");
    /**
     * Builds day keys with year, month and day not zero-padded, so the seventh day of March gives
     * a key ending in "-3-7". refreshEventDays rebuilds keys by hand in the same shape, so the two
     * must stay in step.
     */
    public final SimpleDateFormat keyFormat = new SimpleDateFormat("yyyy-M-d");

    /**
     * Null until onCreateDialog runs; onClick and onConfigurationChanged check for null before
     * dismissing it.
     */
    public BottomSheetDialog dialog;

    /**
     * Current mode: 0 custom, 1 month, 2 quarter, 3 year. applyTabState and onDateChanged branch
     * on this value.
     */
    public int selectedType;
    /**
     * Carried across instance-state saves under the key "filterString"; the constructor sets it to
     * empty.
     */
    public String filterString;
    /**
     * Mode and range read from preferences in the constructor. A tab reuses savedStart and
     * savedEnd only when its mode equals savedType and both calendars are non-null.
     */
    public int savedType;
    public GregorianCalendar savedStart;
    public GregorianCalendar savedEnd;
    /**
     * Working range edited by the UI. Save requires startDate strictly before endDate.
     */
    public GregorianCalendar startDate;
    public GregorianCalendar endDate;
    /**
     * Holds the current instant in UTC; it supplies the year, month and day for each tab's default
     * range.
     */
    public GregorianCalendar todayCalendar;

    public SharedPreferences prefs;
    /**
     * Zone returned by AppPreferences; the constructor uses it for the calendar that holds each
     * trip's start time.
     */
    public TimeZone timeZone;


    public RelativeLayout customRow;
    public RelativeLayout monthRow;
    public RelativeLayout quarterRow;
    public RelativeLayout yearRow;
    public TextView customText;
    public TextView monthText;
    public TextView quarterText;
    public TextView yearTabText;
    /**
     * Theme's dark color, used for unselected tab text, borders, ripples and calendar highlights.
     */
    public int accentColor;
    public Resources resources;
    public int weekdayColor;
    public int weekendColor;

    /**
     * Fill for a focused or pressed tab that is not selected. It stays 0 when the theme index is
     * outside 0 to 3.
     */
    public int bgColor;
    /**
     * Fill for a tab in the default state.
     */
    public int cardColor;

    /**
     * Panels for the four modes; applyTabState shows only the one that matches selectedType.
     */
    public LinearLayout customLayout;
    public LinearLayout monthLayout;
    public LinearLayout quarterLayout;
    public LinearLayout yearLayout;

    public WeekDayView weekDayView;
    public MonthDateView monthDateView;
    public ImageView leftArrow;
    public ImageView rightArrow;
    public TextView yearHeaderText;
    public ImageView yearArrow;

    /**
     * Holds the grid calendar. The year header click swaps it with customDatePicker.
     */
    public LinearLayout calendarLayout;
    public DatePicker customDatePicker;
    public TextView startDateText;
    public TextView endDateText;
    public DatePicker monthDatePicker;

    /**
     * The quarter picker indexes quarterNames. Both year pickers span 1900 to 2100 and do not
     * wrap.
     */
    public NumberPicker quarterPicker;
    public NumberPicker quarterYearPicker;
    public NumberPicker yearPicker;

    public String[] quarterNames;

    /**
     * Keys in keyFormat's shape for days on which at least one visible trip starts.
     */
    public HashSet<String> datesWithEvents;

    /**
     * Tint for the year arrow, chosen by the dark-theme flag.
     */
    public int iconTint;
    public Drawable yearArrowDrawable;
    public Drawable headerImage;
    public Drawable leftArrowDrawable;
    public Drawable rightArrowDrawable;
    public ImageView cancelButton;
    public TextView saveButton;

    /**
     * Android recreates fragments through the no-argument constructor. An instance made this way
     * has none of the fields the other constructor sets, so onCreate closes it.
     */
    public TripFilterDialog() {
    }

    public TripFilterDialog(Context context, ExtraActionListener listener) {
        filterString = "";
        this.listener = listener;
        this.context = context;
        AppPreferences appPreferences = AppPreferences.getInstance(context);
        // The file name is the package name plus "_preferences", the name Android uses for default
        // shared preferences. The filter value and the user ids are read from it.
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // familyId limits both trip queries; nickname is compared with a parent trip's
        // publicString in the visibility check below.
        String familyId = prefs.getString("circleID", "");
        String nickname = prefs.getString("userID", "");

        new ArrayList<>();
        AppPreferences.getInstance(context);
        SQLiteDatabase db = CircleDatabaseHelper.getInstance(context).getWritableDatabase();
        db.enableWriteAheadLogging();
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        sharedPreferences.edit();
        sharedPreferences.getString("circleID", "");

        // The icon tint and the image set below depend on the dark-theme flag.
        timeZone = appPreferences.getTimeZone();
        accentColor = ThemeHelper.getThemeDarkColor(context);
        resources = context.getResources();
        int tintColor;
        if (MyApplication.backtheme) {
            tintColor = context.getResources().getColor(R.color.white);
        } else {
            tintColor = context.getResources().getColor(R.color.blacktheme);
        }

        Drawable cancelIcon = context.getResources().getDrawable(ThemeHelper.getCloseIconId());
        cancelIcon.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        weekdayColor = ThemeUtils.getPrimaryTextColor(context);
        weekendColor = ThemeUtils.getHintTextColor(context);
        // todayCalendar and both formatters use UTC, so today's year, month and day and every
        // formatted label and key follow the UTC clock.
        TimeZone utc = TimeZone.getTimeZone("UTC");
        todayCalendar = new GregorianCalendar(utc);
        displayFormat.setTimeZone(utc);
        keyFormat.setTimeZone(utc);

        // The tab background is chosen by the dark-theme flag and the theme index 0 to 3.
        if (MyApplication.backtheme) {
            switch (MyApplication.whichtheme) {
                case 0:
                    bgColor = resources.getColor(R.color.blackalphablue_theme);
                    break;
                case 1:
                    bgColor = resources.getColor(R.color.blackalphaorange_theme);
                    break;
                case 2:
                    bgColor = resources.getColor(R.color.blackalphagreen_theme);
                    break;
                case 3:
                    bgColor = resources.getColor(R.color.blackalphapurple_theme);
                    break;
                default:
                    break;
            }
        } else {
            switch (MyApplication.whichtheme) {
                case 0:
                    bgColor = resources.getColor(R.color.alphablue_theme);
                    break;
                case 1:
                    bgColor = resources.getColor(R.color.alphaorange_theme);
                    break;
                case 2:
                    bgColor = resources.getColor(R.color.alphagreen_theme);
                    break;
                case 3:
                    bgColor = resources.getColor(R.color.alphapurple_theme);
                    break;
                default:
                    break;
            }
        }

        // In the dark theme the card color depends on the tablet flag; the light theme always uses
        // white. The header and arrow images are picked per theme.
        if (MyApplication.backtheme) {
            if (MyApplication.ispad) {
                cardColor = resources.getColor(R.color.blackthemecard);
            } else {
                cardColor = resources.getColor(R.color.blacktheme);
            }
            headerImage = resources.getDrawable(2131231754);
            leftArrowDrawable = resources.getDrawable(2131231747);
            rightArrowDrawable = resources.getDrawable(2131231754);
            iconTint = resources.getColor(R.color.white);
        } else {
            cardColor = resources.getColor(R.color.white);
            headerImage = resources.getDrawable(2131231753);
            leftArrowDrawable = resources.getDrawable(2131231746);
            rightArrowDrawable = resources.getDrawable(2131231753);
            iconTint = resources.getColor(R.color.blacktheme);
        }

        // Loaded and tinted once here, then set on the year arrow view in onCreateDialog.
        yearArrowDrawable = resources.getDrawable(2131231633);
        yearArrowDrawable.setColorFilter(iconTint, PorterDuff.Mode.SRC_IN);

        // Stored as "type startMillis endMillis" by the save branch of onClick. Only a value with
        // exactly three space-separated parts is parsed. Anything else leaves type 0 with null
        // dates, and a non-numeric part throws NumberFormatException.
        String stored = prefs.getString("trip_filter_value", "");
        int parsedType = 0;
        GregorianCalendar parsedStart = null;
        GregorianCalendar parsedEnd = null;

        if (stored.length() > 0) {
            String[] parts = stored.split(" ");
            if (parts.length == 3) {
                parsedType = Integer.parseInt(parts[0]);
                parsedStart = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                parsedStart.setTimeInMillis(Long.parseLong(parts[1]));
                parsedEnd = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                parsedEnd.setTimeInMillis(Long.parseLong(parts[2]));
            }
        }

        // The saved and working fields point at the same calendar objects, so replacing startDate
        // later does not change savedStart, but mutating it in place would.
        savedType = parsedType;
        savedStart = parsedStart;
        savedEnd = parsedEnd;
        selectedType = parsedType;
        startDate = parsedStart;
        endDate = parsedEnd;

        quarterNames = context.getResources().getStringArray(R.array.quarterstring);

        // Loads undeleted trips of type 1 for this family, newest start time first.
        Cursor cursor = db.query("trip", null,
                com.google.android.gms.measurement.internal.Snippets.concat("fc_hasDelete=0 and fc_famliyId = '", familyId, "' and fc_type= '1'"),
                null, null, null, "fc_startTime desc");
        // Converts the cursor rows into TripRecord objects.
        ArrayList<TripRecord> trips = DataMapper.cursorToOtherTables(cursor);
        ArrayList<TripRecord> filteredTrips = DataMapper.cursorToOtherTables(cursor);

        // Loads the family's type-0 rows, which act as parents in the visibility check below.
        ArrayList<TripRecord> revamps = DataMapper.cursorToOtherTables(
                db.query("trip", null,
                        com.google.android.gms.measurement.internal.Snippets.concat("fc_hasDelete=0 and fc_famliyId = '", familyId, "' and fc_type=0 "),
                        null, null, null, null));

        // A trip is skipped when it has a parent that is hidden (dataVisible 0) and has a non-null
        // publicString different from the current user id. A trip with no matching parent always
        // passes.
        for (TripRecord trip : trips) {
            boolean shouldAdd = true;
            for (TripRecord revamp : revamps) {
                if (trip.getFc_parentId().equals(revamp.getFc_dataId())
                        && revamp.getFc_dataVisible() == 0
                        && revamp.getFc_publicString() != null
                        && !revamp.getFc_publicString().equals(nickname)) {
                    shouldAdd = false;
                    break;
                }
            }
            if (shouldAdd) {
                filteredTrips.add(trip);
            }
        }

        // From here on, trips holds the result of the visibility filter.
        trips.clear();
        trips.addAll(filteredTrips);

            // For each trip, the start time is converted with parseSecondsToMillis and written
            // back into the record. The record's value then parses as a long for the calendar, and
            // the calendar's date becomes a day key.
            datesWithEvents = new HashSet<>();
            for (TripRecord trip : trips) {
                String start = ColorUtil.parseSecondsToMillis(trip.getFc_startTime()) + "";
                trip.setFc_startTime(start);
                Calendar calendar = new GregorianCalendar(timeZone);
                calendar.setTimeInMillis(Long.parseLong(trip.getFc_startTime()));

                String dateKey = keyFormat.format(calendar.getTime());
                datesWithEvents.add(dateKey);
            }

    }

    /**
     * Handles a change on the custom tab after the selected bound has been assigned. It refreshes
     * the selected bound's label. If that bound has crossed the other one, the other bound is
     * moved to the same calendar day the month view has selected. Example: end is the end of day 5
     * and the user picks day 9 as the start, so end becomes the end of day 9 and the range covers
     * that one day.
     */
    public final void updateRangeLabels() {
        if (startDateText.isSelected()) {
            startDateText.setText(displayFormat.format(startDate.getTime()));
            // Start of day and end of day on the same date still differ, so a one-day range passes
            // the start-before-end check on save.
            if (startDate.getTimeInMillis() > endDate.getTimeInMillis()) {
                endDate = MonthDateView.getEndOfDay(
                        monthDateView.getmSelYear(),
                        monthDateView.getmSelMonth(),
                        monthDateView.getmSelDay()
                );
                endDateText.setText(displayFormat.format(endDate.getTime()));
            }
        } else {
            endDateText.setText(displayFormat.format(endDate.getTime()));
            if (endDate.getTimeInMillis() < startDate.getTimeInMillis()) {
                startDate = MonthDateView.getStartOfDay(
                        monthDateView.getmSelYear(),
                        monthDateView.getmSelMonth(),
                        monthDateView.getmSelDay()
                );
                startDateText.setText(displayFormat.format(startDate.getTime()));
            }
        }
    }

    /**
     * The first block styles the four tabs and panels. The selected tab's text turns white and the
     * others use the accent color. The row's selected flag drives its state-list background, and
     * only the matching panel stays visible. The second part seeds startDate and endDate for the
     * mode, from the saved range when savedType matches and both saved calendars are non-null, or
     * else from a default built from todayCalendar. Switching tabs therefore drops any unsaved
     * edits.
     */
    public final void applyTabState() {
        int activeColor;

        if (selectedType >= 0 && selectedType <= 3) {
            if (selectedType == 0) {
                activeColor = resources.getColor(R.color.white);
            } else {
                activeColor = accentColor;
            }
            customText.setTextColor(activeColor);
            if (selectedType == 1) {
                activeColor = resources.getColor(R.color.white);
            } else {
                activeColor = accentColor;
            }
            monthText.setTextColor(activeColor);
            if (selectedType == 2) {
                activeColor = resources.getColor(R.color.white);
            } else {
                activeColor = accentColor;
            }
            quarterText.setTextColor(activeColor);
            if (selectedType == 3) {
                activeColor = resources.getColor(R.color.white);
            } else {
                activeColor = accentColor;
            }
            yearTabText.setTextColor(activeColor);
            customRow.setSelected(selectedType == 0);
            monthRow.setSelected(selectedType == 1);
            quarterRow.setSelected(selectedType == 2);
            yearRow.setSelected(selectedType == 3);
            customLayout.setVisibility(selectedType == 0 ? View.VISIBLE : View.GONE);
            monthLayout.setVisibility(selectedType == 1 ? View.VISIBLE : View.GONE);
            quarterLayout.setVisibility(selectedType == 2 ? View.VISIBLE : View.GONE);
            yearLayout.setVisibility(selectedType == 3 ? View.VISIBLE : View.GONE);
        }
        // The custom panel hides the day spinner of its DatePicker, which it finds through the
        // platform id "day".
        if (selectedType == 0) {
            View daySpinner = customDatePicker
                    .findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
            daySpinner.setVisibility(View.GONE);
            // The end label starts out selected, so picker and calendar edits go to endDate until
            // the start label is tapped.
            startDateText.setSelected(false);
            endDateText.setSelected(true);
            weekDayView.setmWeedayColor(weekdayColor);
            weekDayView.setmWeekendColor(weekendColor);
            monthDateView.setmCurrentColor(accentColor);
            monthDateView.setmSelectBGColor(accentColor);
            monthDateView.setmDayColor(weekdayColor);
            monthDateView.setmCircleColor(accentColor);
            // Only the custom tab registers the slide listener, because only its grid calendar is
            // used.
            monthDateView.setOnSlideClickListener(this);
            if (savedType == 0 && savedStart != null && savedEnd != null) {
                startDate = savedStart;
                endDate = savedEnd;
                // The grid calendar jumps to the saved end day only when a saved custom range is
                // restored; otherwise it keeps its current selection.
                monthDateView.setSelectedDate(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE));
            } else {
                // The default custom range runs from the start of 1 January of the current UTC
                // year to the end of today.
                startDate = MonthDateView.getStartOfDay(todayCalendar.get(Calendar.YEAR), 0, 1);
                endDate = MonthDateView.getEndOfDay(todayCalendar.get(Calendar.YEAR), todayCalendar.get(Calendar.MONTH), todayCalendar.get(Calendar.DATE));
            }
            // init also registers this dialog, so later spinner changes reach onDateChanged.
            customDatePicker.init(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE), this);
            startDateText.setText(displayFormat.format(startDate.getTime()));
            endDateText.setText(displayFormat.format(endDate.getTime()));
            // Marks the trip days for the month now shown in the grid calendar.
            refreshEventDays();

        } else if (selectedType == 1) {
            // The month panel also hides its day spinner, since only the year and month are
            // chosen.
            View daySpinner = monthDatePicker
                    .findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
            daySpinner.setVisibility(View.GONE);
            if (savedType == 1 && savedStart != null && savedEnd != null) {
                startDate = savedStart;
                endDate = savedEnd;
            } else {
                // The default month range runs from day 1 to the last day of the current month;
                // getActualMaximum gives 28 to 31.
                startDate = MonthDateView.getStartOfDay(todayCalendar.get(Calendar.YEAR), todayCalendar.get(Calendar.MONTH), 1);
                endDate = MonthDateView.getEndOfDay(
                        todayCalendar.get(Calendar.YEAR),
                        todayCalendar.get(Calendar.MONTH),
                        todayCalendar.getActualMaximum(Calendar.DATE)
                );
            }
            // The picker starts at the range's first day; onDateChanged ignores the day for this
            // mode.
            monthDatePicker.init(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE), this);
        } else if (selectedType == 2) {
            quarterPicker.setMinValue(0);
            // The quarter index runs from 0 to quarterNames.length minus 1.
            quarterPicker.setMaxValue(quarterNames.length - 1);
            quarterPicker.setDisplayedValues(quarterNames);
            quarterYearPicker.setMinValue(1900);
            quarterYearPicker.setMaxValue(2100);
            quarterYearPicker.setWrapSelectorWheel(false);

            if (savedType == 2 && savedStart != null && savedEnd != null) {
                startDate = savedStart;
                endDate = savedEnd;
            } else {
                Pair<GregorianCalendar, GregorianCalendar> quarterRange =
                        MonthNames.getQuarterRange(todayCalendar);
                startDate = quarterRange.first;
                endDate = quarterRange.second;
            }

            quarterYearPicker.setValue(startDate.get(Calendar.YEAR));
            // Maps a 0-based month to a quarter index: 0–2 gives 0, 3–5 gives 1, 6–8 gives 2, 9–11
            // gives 3. For example, month 7 gives 2.
            quarterPicker.setValue(
                    startDate.get(Calendar.MONTH) < 3 ? 0 :
                            (startDate.get(Calendar.MONTH) < 6 ? 1 :
                                    (startDate.get(Calendar.MONTH) < 9 ? 2 : 3))
            );

            // The listeners edit a clone, so startDate and savedStart are not changed in place.
            // The quarter and year listeners share this one clone, so changing the year keeps the
            // chosen quarter and changing the quarter keeps the chosen year.
            final GregorianCalendar base = (GregorianCalendar) startDate.clone();
            // NumberPicker.setValue does not fire this listener, so the range above stays as
            // seeded until the user scrolls a picker.
            quarterPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public final void onValueChange(NumberPicker picker, int index, int newIndex) {
                    int month;
                    // Moves base to the first month of the chosen quarter, so index 1 sets month
                    // 3. Any index above 2 maps to month 9. getQuarterRange then returns that
                    // quarter's bounds.
                    if (newIndex == 0) {
                        month = 0;
                    } else if (newIndex == 1) {
                        month = 3;
                    } else if (newIndex == 2) {
                        month = 6;
                    } else {
                        month = 9;
                    }
                    base.set(Calendar.MONTH, month);
                    Pair<GregorianCalendar, GregorianCalendar> quarterRange =
                            MonthNames.getQuarterRange(base);
                    startDate = quarterRange.first;
                    endDate = quarterRange.second;
                }
            });
            quarterYearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public final void onValueChange(NumberPicker picker, int index, int newYear) {
                    // Changes only the year of base; the month left by the quarter listener, or by
                    // the seed, picks the quarter.
                    base.set(Calendar.YEAR, newYear);
                    Pair<GregorianCalendar, GregorianCalendar> quarterRange =
                            MonthNames.getQuarterRange(base);
                    startDate = quarterRange.first;
                    endDate = quarterRange.second;
                }
            });
        } else if (selectedType == 3) {
            yearPicker.setMinValue(1900);
            yearPicker.setMaxValue(2100);
            yearPicker.setWrapSelectorWheel(false);
            if (savedType == 3 && savedStart != null && savedEnd != null) {
                startDate = savedStart;
                endDate = savedEnd;
            } else {
                // The default year range runs from the start of 1 January to the end of 31
                // December of the current UTC year.
                startDate = MonthDateView.getStartOfDay(todayCalendar.get(Calendar.YEAR), 0, 1);
                endDate = MonthDateView.getEndOfDay(todayCalendar.get(Calendar.YEAR), 11, 31);
            }
            yearPicker.setValue(startDate.get(Calendar.YEAR));
            // This clone belongs to the year panel; only its year is read when the range is
            // rebuilt.
            final GregorianCalendar base = (GregorianCalendar) startDate.clone();
            yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public final void onValueChange(NumberPicker picker, int index, int newYear) {
                    base.set(Calendar.YEAR, newYear);
                    startDate = MonthDateView.getStartOfDay(base.get(Calendar.YEAR), 0, 1);
                    endDate = MonthDateView.getEndOfDay(base.get(Calendar.YEAR), 11, 31);
                }
            });
        }
    }

    /**
     * Builds a key for every day of the month the grid calendar shows and passes the list of days
     * that have trips back to the view. The view's month is 0-based, so 1 is added for the key:
     * month 2 gives keys ending "-3-1" through "-3-31".
     */
    public final void refreshEventDays() {
        int year = monthDateView.getmSelYear();
        int month = monthDateView.getmSelMonth();
        monthDateView.getmSelDay();
        ArrayList<Integer> days = new ArrayList<>();
        // This calendar serves only to find the month's length, for example 29 for February of a
        // leap year.
        GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar.set(year, month, 1);
        int maxDay = calendar.getActualMaximum(Calendar.DATE);
        for (int i = 1; i <= maxDay; i++) {
            String key = StringUtils2.newBuilder(year, "-")
                    .append(month + 1).append("-").append(i).toString();
            if (datesWithEvents.contains(key)) {
                days.add(i);
            }
        }
        monthDateView.setDaysHasThingList(days);
    }

    /**
     * Dispatches on the clicked view's id; each branch returns, so only one action runs per click.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancle) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            return;
        }
        if (id == R.id.save) {
            // A range whose start is not strictly before its end shows a toast, and the dialog
            // stays open.
            if (startDate.getTimeInMillis() >= endDate.getTimeInMillis()) {
                Toast.makeText(context, R.string.choose_end_date, Toast.LENGTH_SHORT).show();
            } else {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                String value = selectedType + " " + startDate.getTimeInMillis() + " " + endDate.getTimeInMillis();
                // The value is written with commit, which is synchronous, before the listener
                // runs, so a listener that reads the preference sees the new value.
                prefs.edit().putString("trip_filter_value", value).commit();
                listener.onFilterSaved();
            }
            Log.e("Tag", "aaaaa------保存:" + startDate.getTime() + " " + endDate.getTime());
            return;
        }
        // Each tab click sets the mode and re-seeds the range through applyTabState.
        if (id == R.id.custom_rl) {
            selectedType = 0;
            applyTabState();
            refreshEventDays();
            return;
        }
        if (id == R.id.month_rl) {
            selectedType = 1;
            applyTabState();
            return;
        }
        if (id == R.id.quarter_rl) {
            selectedType = 2;
            applyTabState();
            return;
        }
        if (id == R.id.year_rl) {
            selectedType = 3;
            applyTabState();
            return;
        }
        // Pages the grid calendar, then marks the trip days for the newly shown month.
        if (id == com.appsflyer.R.id.left) {
            monthDateView.showPreviousMonth();
            refreshEventDays();
            return;
        }
        if (id == com.appsflyer.R.id.right) {
            monthDateView.showNextMonth();
            refreshEventDays();
            return;
        }
        // The arrow's rotation serves as the toggle state: 0 means the grid is shown. Turning to
        // the spinner view initializes the DatePicker at whichever bound's label is selected.
        if (id == R.id.text_year) {
            if (yearArrow.getRotation() != 0.0F) {
                yearArrow.animate().rotation(0.0F);
                customDatePicker.setVisibility(View.GONE);
                calendarLayout.setVisibility(View.VISIBLE);
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
            } else {
                yearArrow.animate().rotation(-90.0F);
                customDatePicker.setVisibility(View.VISIBLE);
                calendarLayout.setVisibility(View.GONE);
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
                if (startDateText.isSelected()) {
                    customDatePicker.init(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE), this);
                } else {
                    customDatePicker.init(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE), this);
                }
            }
            refreshEventDays();
            return;
        }
        // Selecting the start label makes later picks edit startDate, and moves the spinner and
        // the grid to that day.
        if (id == R.id.custom_start) {
            startDateText.setSelected(true);
            endDateText.setSelected(false);
            customDatePicker.init(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE), this);
            monthDateView.setSelectedDate(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE));
            monthDateView.updateSelection();
            refreshEventDays();
            return;
        }
        // Selecting the end label does the same for endDate.
        if (id == R.id.custom_end) {
            startDateText.setSelected(false);
            endDateText.setSelected(true);
            customDatePicker.init(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE), this);
            monthDateView.setSelectedDate(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE));
            monthDateView.updateSelection();
            refreshEventDays();
        }
    }

    /**
     * The tablet width is set from the orientation only in onCreateDialog, so on a configuration
     * change the dialog is closed rather than resized.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment recreated without the constructor's fields turns off dialog mode before
        // dismissing, so onCreateDialog, which needs context, is not called.
        if (context == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the value written in onSaveInstanceState.
            filterString = savedInstanceState.getString("filterString");
        }
        dialog = new BottomSheetDialog(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.filter_trip_dialog_new, null);
        dialog.setContentView(dialogView);
        // The inflated view's parent is the sheet container, which carries the bottom-sheet
        // behavior; it is opened fully expanded.
        BottomSheetBehavior.from((View) dialogView.getParent()).setState(BottomSheetBehavior.STATE_EXPANDED);
        // Clears the sheet container's background so only the layout's own background shows.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
        dialog.show();
        // On tablets the window takes 65% of the display width in portrait and 55% in landscape;
        // for example, 1600 px in portrait gives 1040.
        if (MyApplication.ispad) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                params.width = (int) (display.getWidth() * 0.65);
            } else {
                params.width = (int) (display.getWidth() * 0.55);
            }
            dialog.getWindow().setAttributes(params);
        }


        cancelButton = dialogView.findViewById(R.id.cancle);
        saveButton = dialogView.findViewById(R.id.save);

        customRow = dialogView.findViewById(R.id.custom_rl);
        monthRow = dialogView.findViewById(R.id.month_rl);
        quarterRow = dialogView.findViewById(R.id.quarter_rl);
        yearRow = dialogView.findViewById(R.id.year_rl);
        customText = dialogView.findViewById(R.id.custom_tv);
        monthText = dialogView.findViewById(R.id.month_tv);
        quarterText = dialogView.findViewById(R.id.quarter_tv);
        yearTabText = dialogView.findViewById(R.id.year_tv);

        customLayout = dialogView.findViewById(R.id.custom_layout);
        monthLayout = dialogView.findViewById(R.id.month_layout);
        quarterLayout = dialogView.findViewById(R.id.quarter_layout);
        yearLayout = dialogView.findViewById(R.id.year_layout);

        weekDayView = dialogView.findViewById(R.id.weeklayout);
        monthDateView = dialogView.findViewById(R.id.monthDateView);
        leftArrow = dialogView.findViewById(com.appsflyer.R.id.left);
        rightArrow = dialogView.findViewById(com.appsflyer.R.id.right);
        yearHeaderText = dialogView.findViewById(R.id.text_year);
        yearArrow = dialogView.findViewById(R.id.xia);
        // Hands the header text view to the calendar and redraws it.
        monthDateView.yearText = yearHeaderText;
        monthDateView.invalidate();

        yearArrow.setImageDrawable(yearArrowDrawable);
        leftArrow.setImageDrawable(leftArrowDrawable);
        rightArrow.setImageDrawable(rightArrowDrawable);

        calendarLayout = dialogView.findViewById(R.id.li_calendar);
        customDatePicker = dialogView.findViewById(R.id.custom_datepicker);
        startDateText = dialogView.findViewById(R.id.custom_start);
        endDateText = dialogView.findViewById(R.id.custom_end);
        monthDatePicker = dialogView.findViewById(R.id.month_datepicker);
        quarterPicker = dialogView.findViewById(R.id.quarter_picker);
        quarterYearPicker = dialogView.findViewById(R.id.quarter_year_picker);
        yearPicker = dialogView.findViewById(R.id.year_picker);

        // The first matching state set wins, so a pressed or selected label is drawn in the accent
        // color and any other in the weekday color.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_selected},
                new int[]{}
        };
        int[] colors = new int[]{accentColor, accentColor, weekdayColor};
        ColorStateList colorStateList = new ColorStateList(states, colors);

        startDateText.setTextColor(colorStateList);
        endDateText.setTextColor(colorStateList);
        // setFlags replaces all paint flags with the underline flag, so anti-aliasing has to be
        // turned back on afterwards.
        startDateText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        startDateText.getPaint().setAntiAlias(true);
        endDateText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        endDateText.getPaint().setAntiAlias(true);
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
        // Taps on calendar days go to a MonthViewListener built around this dialog.
        monthDateView.setDateClick(new MonthViewListener(this));

        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        yearHeaderText.setOnClickListener(this);
        ((ImageView) dialogView.findViewById(com.appsflyer.R.id.image)).setImageDrawable(headerImage);

        // All tab texts start in the accent color; applyTabState at the end turns the selected one
        // white.
        customText.setTextColor(accentColor);
        monthText.setTextColor(accentColor);
        quarterText.setTextColor(accentColor);
        yearTabText.setTextColor(accentColor);

        cancelButton.setImageDrawable(ContextCompat.getDrawable(context, ThemeHelper.getCloseIconId()));
        saveButton.setTextColor(accentColor);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        customRow.setOnClickListener(this);
        monthRow.setOnClickListener(this);
        quarterRow.setOnClickListener(this);
        yearRow.setOnClickListener(this);

        // Converts dp to px with rounding. At density 2.75, 1 dp gives (int)(2.75 + 0.5) = 3 px
        // and 5 dp gives (int)(13.75 + 0.5) = 14 px.
        float density = context.getResources().getDisplayMetrics().density;
        int strokeWidth = (int) (1.0f * density + 0.5f);
        int cornerRadius = (int) (5.0f * density + 0.5f);

        //left panel
        GradientDrawable left_defaultShape = new GradientDrawable();
        // Corner radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left, so
        // the first tab rounds only its left corners.
        left_defaultShape.setShape(GradientDrawable.RECTANGLE);
        left_defaultShape.setStroke(strokeWidth, accentColor);
        left_defaultShape.setColor(bgColor);
        left_defaultShape.setCornerRadii(new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius});

        GradientDrawable left_checkedShape = new GradientDrawable();
        left_checkedShape.setShape(GradientDrawable.RECTANGLE);
        left_checkedShape.setStroke(strokeWidth, accentColor);
        left_checkedShape.setColor(accentColor);
        left_checkedShape.setCornerRadii(new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius});

        GradientDrawable left_otherShape = new GradientDrawable();
        left_otherShape.setShape(GradientDrawable.RECTANGLE);
        left_otherShape.setStroke(strokeWidth, accentColor);
        left_otherShape.setColor(cardColor);
        // Among the states added here, the first matching set wins. A focused row therefore shows
        // bgColor even when it is selected, and the empty set at the end falls back to cardColor.
        StateListDrawable left_defaultStateList =
                StringUtils.newStateListWithRadii(left_otherShape,
                        new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius});
        left_defaultStateList.addState(new int[]{android.R.attr.state_focused}, left_defaultShape);
        left_defaultStateList.addState(new int[]{android.R.attr.state_selected}, left_checkedShape);
        left_defaultStateList.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected}, left_defaultShape);
        left_defaultStateList.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_selected}, left_checkedShape);
        left_defaultStateList.addState(new int[]{}, left_otherShape);

        customRow.setBackgroundDrawable(left_defaultStateList);
        // setBackground replaces the drawable set just above; the ripple keeps the state list as
        // its content, so selection colors still show beneath the ripple.
        RippleDrawable leftripple = new RippleDrawable(ColorStateList.valueOf(accentColor), left_defaultStateList, null);

        customRow.setBackground(leftripple);

        //month panel
        GradientDrawable right_defaultShape = new GradientDrawable();
        right_defaultShape.setShape(GradientDrawable.RECTANGLE);
        right_defaultShape.setStroke(strokeWidth, accentColor);
        right_defaultShape.setColor(bgColor);
        // The month tab is square on all corners because it sits between the end tabs.
        right_defaultShape.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});

        GradientDrawable right_checkedShape = new GradientDrawable();
        right_checkedShape.setShape(GradientDrawable.RECTANGLE);
        right_checkedShape.setStroke(strokeWidth, accentColor);
        right_checkedShape.setColor(accentColor);
        right_checkedShape.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});

        GradientDrawable right_otherShape = new GradientDrawable();
        right_otherShape.setShape(GradientDrawable.RECTANGLE);
        right_otherShape.setStroke(strokeWidth, accentColor);
        right_otherShape.setColor(cardColor);

        StateListDrawable right_defaultStateList =
                StringUtils.newStateListWithRadii(right_otherShape,
                        new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        right_defaultStateList.addState(new int[]{android.R.attr.state_focused}, right_defaultShape);
        right_defaultStateList.addState(new int[]{android.R.attr.state_selected}, right_checkedShape);
        right_defaultStateList.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected}, right_defaultShape);
        right_defaultStateList.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_selected}, right_checkedShape);
        right_defaultStateList.addState(new int[]{}, right_otherShape);

        monthRow.setBackgroundDrawable(right_defaultStateList);
        RippleDrawable monthripple = new RippleDrawable(ColorStateList.valueOf(accentColor), right_defaultStateList, null);
        monthRow.setBackground(monthripple);

        //quarter panel
        GradientDrawable middle_defaultShape = new GradientDrawable();
        middle_defaultShape.setShape(GradientDrawable.RECTANGLE);
        middle_defaultShape.setStroke(strokeWidth, accentColor);
        middle_defaultShape.setColor(bgColor);
        // The quarter tab is also square on all corners.
        middle_defaultShape.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});

        GradientDrawable middle_checkedShape = new GradientDrawable();
        middle_checkedShape.setShape(GradientDrawable.RECTANGLE);
        middle_checkedShape.setStroke(strokeWidth, accentColor);
        middle_checkedShape.setColor(accentColor);
        middle_checkedShape.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});

        GradientDrawable middle_otherShape = new GradientDrawable();
        middle_otherShape.setShape(GradientDrawable.RECTANGLE);
        middle_otherShape.setStroke(strokeWidth, accentColor);
        middle_otherShape.setColor(cardColor);

        StateListDrawable right_quarterStateList =
                StringUtils.newStateListWithRadii(middle_otherShape,
                        new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        right_quarterStateList.addState(new int[]{android.R.attr.state_focused}, middle_defaultShape);
        right_quarterStateList.addState(new int[]{android.R.attr.state_selected}, middle_checkedShape);
        right_quarterStateList.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected}, middle_defaultShape);
        right_quarterStateList.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_selected}, middle_checkedShape);
        right_quarterStateList.addState(new int[]{}, middle_otherShape);

        quarterRow.setBackgroundDrawable(right_quarterStateList);
        RippleDrawable quarterripple = new RippleDrawable(ColorStateList.valueOf(accentColor), right_quarterStateList, null);
        quarterRow.setBackground(quarterripple);

        GradientDrawable right2_defaultShape = new GradientDrawable();
        right2_defaultShape.setShape(GradientDrawable.RECTANGLE);
        right2_defaultShape.setStroke(strokeWidth, accentColor);
        right2_defaultShape.setColor(bgColor);
        // The year tab rounds only its top-right and bottom-right corners, closing the row of
        // tabs.
        right2_defaultShape.setCornerRadii(new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0});

        GradientDrawable right2_checkedShape = new GradientDrawable();
        right2_checkedShape.setShape(GradientDrawable.RECTANGLE);
        right2_checkedShape.setStroke(strokeWidth, accentColor);
        right2_checkedShape.setColor(accentColor);
        right2_checkedShape.setCornerRadii(new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0});

        GradientDrawable right2_otherShape = new GradientDrawable();
        right2_otherShape.setShape(GradientDrawable.RECTANGLE);
        right2_otherShape.setStroke(strokeWidth, accentColor);
        right2_otherShape.setColor(cardColor);
        StateListDrawable right2_defaultStateList =
                StringUtils.newStateListWithRadii(right2_otherShape,
                        new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0});
        right2_defaultStateList.addState(new int[]{android.R.attr.state_focused}, right2_defaultShape);
        right2_defaultStateList.addState(new int[]{android.R.attr.state_selected}, right2_checkedShape);
        right2_defaultStateList.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected}, right2_defaultShape);
        right2_defaultStateList.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_selected}, right2_checkedShape);
        right2_defaultStateList.addState(new int[]{}, right2_otherShape);

        yearRow.setBackgroundDrawable(right2_defaultStateList);
        RippleDrawable ripple = new RippleDrawable(ColorStateList.valueOf(accentColor), right2_defaultStateList, null);

        yearRow.setBackground(ripple);
        // Runs last because it needs every view found above and the tab backgrounds in place to
        // reflect the selected state.
        applyTabState();
        return dialog;
    }

    /**
     * Both DatePickers report here. On the custom tab the selected bound becomes the start or the
     * end of the picked day, the grid calendar follows, and updateRangeLabels keeps the range
     * ordered. On the month tab the picked day is ignored and the range covers the whole month.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        if (selectedType == 0) {
            if (startDateText.isSelected()) {
                startDate = MonthDateView.getStartOfDay(year, month, day);
                monthDateView.setSelectedDate(
                        startDate.get(Calendar.YEAR),
                        startDate.get(Calendar.MONTH),
                        startDate.get(Calendar.DATE)
                );
                updateRangeLabels();
            } else {
                endDate = MonthDateView.getEndOfDay(year, month, day);
                monthDateView.setSelectedDate(
                        endDate.get(Calendar.YEAR),
                        endDate.get(Calendar.MONTH),
                        endDate.get(Calendar.DATE)
                );
                updateRangeLabels();
            }
            monthDateView.updateSelection();
        } else if (selectedType == 1) {
            startDate = MonthDateView.getStartOfDay(year, month, 1);
            // getActualMaximum on the new startDate gives that month's length, so February of a
            // leap year ends on day 29.
            endDate = MonthDateView.getEndOfDay(
                    year,
                    month,
                    startDate.getActualMaximum(Calendar.DATE)
            );
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only filterString is kept; the range is rebuilt from preferences by the constructor.
        outState.putString("filterString", filterString);
    }



}
