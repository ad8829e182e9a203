/*
 * Fragment for export options: a date label, a row of selected-user icons and a private-events
 * toggle. onAttach copies the calendar reference, selected ids and private flag from an
 * ExportActivity, onCreate reads arguments and preferences, and onCreateView loads the circle's
 * users, draws the icons and fills the label, so firstDayOfWeek and users are ready only after
 * onCreateView. viewMode picks both the label format and the picker opened from the time row. Each
 * change is stored in a field and then reported to listener, the attached activity, when one
 * exists.
 */
package app.ui2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.datepicker.CalendarGridView;
import app.datepicker.DatePickerFragment;
import app.dialog.ShareChoiceDialog;
import app.melleria.store.FamilyDataStore;
import app.theme.ThemeState;
import app.ui.StringUtils;
import app.ui.StringUtils2;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ExportActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.MyUserIcon;
import com.google.android.gms.measurement.internal.Snippets;
import listeners.CircleSelectionListener;
import listeners.NotifySelectionListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class ExportFragment extends Fragment implements View.OnClickListener, NotifySelectionListener, DatePickerFragment.DatePickerCallback {
    public LinearLayout timeLayout;
    public LinearLayout shareLayout;
    public TextView timeText;
    public LinearLayout shareClickLayout;
    public RelativeLayout privateRow;
    public ImageView privateIcon;
    /**
     * 1 shows month and year and opens a date picker, 2 shows a week range and opens the picker
     * with weekMode set, and any other value opens the year and month wheels; only 3 also updates
     * the label. privateIconOn/Off hold drawable ids chosen in onCreate.
     */
    public int viewMode = 1, privateIconOn, privateIconOff;


    public FamilyDataStore userStore;
    /**
     * Space-separated user ids of the current selection; an empty string means none, and a value
     * equal to shareText means every user.
     */
    public String shareUserIds = "";
    public ArrayList<UserSettings> users = new ArrayList<>();
    /**
     * Display names for the share dialog, the name or, if null, the email of each user, preceded
     * by All when there is more than one user, so indexes are then one ahead of users.
     */
    public final ArrayList<String> userNames = new ArrayList<>();
    /**
     * Built by StringUtils.appendUser over every user in order; compared with shareUserIds to
     * detect the all-users selection.
     */
    public String shareText = "";

    /**
     * Pixel sizes from DateTimeUtils.dpToPx of 5 and 20: the gap after each user icon and its side
     * length.
     */
    public int iconSpacing, iconSize;
    public FragmentActivity context;
    /**
     * Same object as ExportActivity's calendar when attached to one, so each set here also changes
     * the activity's date; otherwise created in onCreateView.
     */
    public GregorianCalendar calendar;
    public DatePickerFragment datePicker;
    public boolean darkTheme, privateShown;
    /**
     * Taken from user settings in onCreateView; adding 1 gives a Calendar day constant, so 0 means
     * Sunday and the accepted range is 0 to 6.
     */
    public int firstDayOfWeek;
    public TimeZone timeZone;
    public AppPreferences settings;
    public String[] monthNamesShort;
    public String[] monthNamesAll;
    public CircleSelectionListener listener;

    /**
     * The seven consecutive days of the displayed week, rebuilt only in week mode.
     */
    public final ArrayList<GregorianCalendar> weekDates = new ArrayList<>();

    /**
     * ShareChoiceDialog callback: stores the chosen space-separated ids and forwards them
     * unchanged.
     */
    @Override
    public final void onShareSelected(String text) {
        shareUserIds = text;
        if (listener != null) {
            listener.onUserIdsChanged(text);
        }
    }

    /**
     * DatePickerFragment callback: month is zero-based as Calendar expects; the shared calendar is
     * updated, the label redrawn, then the listener told.
     */
    @Override
    public final void onDateSet(DatePickerFragment picker, int year, int month, int day) {
        calendar.set(year, month, day);
        updateTimeText();
        if (listener != null) {
            listener.onDateChanged(calendar);
        }
    }

    /**
     * Linear scan over users; with duplicate ids the last match wins, and null comes back when no
     * id matches.
     */
    public final UserSettings findUserById(String id) {
        UserSettings user = null;
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getUserID().equals(id)) {
                user = users.get(i);
            }
        }
        return user;
    }

    /**
     * Rewrites timeText from calendar according to viewMode; values other than 1, 2 and 3 leave
     * the label as it is.
     */
    public final void updateTimeText() {
        if (viewMode == 1) {
            timeText.setText(DateTimeUtils.formatMonthYear(context, calendar));
        } else if (viewMode == 2) {
            weekDates.clear();
            GregorianCalendar c = calendar;
            int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
            // Clone so moving to the week start leaves the shared calendar untouched.
            GregorianCalendar weekStart = (GregorianCalendar) c.clone();
            // Days back to the week start. Example: week starting Monday (firstDayOfWeek 1) on a
            // Wednesday (DAY_OF_WEEK 4) gives 4-1-1 = 2; on a Sunday (1) it gives -1, wrapped to
            // 6, back to the previous Monday.
            int diff = dayOfWeek - this.firstDayOfWeek - 1;
            if (diff < 0) {
                diff += 7;
            }
            weekStart.add(Calendar.DATE, -diff);
            for (int i = 0; i < 7; ++i) {
                // Each day is its own clone. Adding to weekStart directly would shift every later entry.
                GregorianCalendar date1 = (GregorianCalendar) weekStart.clone();
                date1.add(GregorianCalendar.DAY_OF_MONTH, i);
                weekDates.add(date1);
            }
            // Label spans the first to the last of the seven days, using short month names.
            timeText.setText(DateTimeUtils.formatWeekRange(context, weekDates.get(0), weekDates.get(6), monthNamesShort));
        } else if (viewMode == 3) {
            TextView tv = timeText;
            FragmentActivity act = context;
            Calendar month = calendar;
            String[] monthArray = monthNamesAll;
            // Codes 0 and 1 give month then year, 2 gives year then month, and any other code
            // leaves the label empty.
            int dateType = DateTimeUtils.getDateFormat(act);
            String date = "";
            switch (dateType) {
                case 0:
                    // MONTH runs 0 to 11, so monthNamesAll needs at least twelve entries.
                    date = monthArray[month.get(Calendar.MONTH)] + " " + month.get(Calendar.YEAR);
                    break;
                case 1:
                    date = monthArray[month.get(Calendar.MONTH)] + " " + month.get(Calendar.YEAR);
                    break;
                case 2:
                    date = month.get(Calendar.YEAR) + " " + monthArray[month.get(Calendar.MONTH)];
                    break;
            }
            tv.setText(date);
        }
    }

    /**
     * Runs before onCreate. Only an ExportActivity supplies state and becomes the listener; with
     * any other host, calendar stays null until onCreateView and changes are not reported.
     */
    @Override
    public final void onAttach(Activity context) {
        super.onAttach(context);
        if (context != null && context instanceof ExportActivity) {
            ExportActivity myactivity;
            myactivity = (ExportActivity) context;
            calendar = myactivity.calendar;
            shareUserIds = myactivity.selectedUserIds;
            privateShown = myactivity.allChecked;
            // The cast throws ClassCastException if the activity does not implement
            // CircleSelectionListener.
            listener = (CircleSelectionListener) context;
        }
    }


    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_clicklin:
                // Opens the user chooser with the current users, selection and names; the choice
                // comes back through onShareSelected once callback is set.
                ShareChoiceDialog mDialogb = new ShareChoiceDialog(context, users, shareUserIds, userNames, null, 1, false);
                mDialogb.show(context.getFragmentManager(), "");
                mDialogb.callback = this;
                break;
            case R.id.time_lin:
                // Month mode: a fresh DatePickerFragment is seeded from calendar; years above 2100
                // or below 1800 throw out of onClick and no picker appears.
                if (viewMode == 1) {
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int date = calendar.get(Calendar.DATE);
                    TimeZone tz = timeZone;
                    boolean isDarkTheme = darkTheme;
                    DatePickerFragment fragment = new DatePickerFragment();
                    if (2100 < year) {
                        throw new IllegalArgumentException("year end must < 2100");
                    } else if (1800 > year) {
                        throw new IllegalArgumentException("year end must > 1800");
                    } else {
                        fragment.callback = this;
                        // This local shadows the field and is the picker's own calendar, so the
                        // fragment's date changes only when onDateSet runs.
                        Calendar calendar = fragment.calendar;
                        calendar.setTimeZone(tz);
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DATE, date);
                        fragment.showTitle = false;
                        fragment.timeZone = tz;
                        fragment.darkTheme = isDarkTheme;
                        // Sets a static flag as well as the picker's own field.
                        ThemeState.darkTheme = isDarkTheme;
                        this.datePicker = fragment;
                        // Converts the stored 0-based day to a Calendar constant, e.g. 1 becomes
                        // Calendar.MONDAY; the variable's name does not mean the value is Sunday.
                        int sunday = firstDayOfWeek + 1;
                        if (sunday < Calendar.SUNDAY || sunday > Calendar.SATURDAY) {
                            throw new IllegalArgumentException("Value must be between Calendar.SUNDAY and Calendar.SATURDAY");
                        }
                        fragment.firstDayOfWeek = sunday;
                        // The grid may be null on a new fragment; when present it is rebuilt for
                        // the new first day.
                        CalendarGridView gridView = fragment.gridView;
                        if (gridView != null) {
                            gridView.rebuild();
                            gridView.setAdapter(gridView.adapter);

                        }
                        datePicker.refresh();
                        datePicker.animate = (false);
                        // Shown with animation off under tag 1 on the activity's framework
                        // fragment manager.
                        datePicker.show(context.getFragmentManager(), "1");
                    }
                } else if (viewMode == 2) {
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int date = calendar.get(Calendar.DATE);
                    TimeZone tz = timeZone;
                    boolean isDarkTheme = darkTheme;
                    DatePickerFragment fragment = new DatePickerFragment();
                    if (2100 < year) {
                        throw new IllegalArgumentException("year end must < 2100");
                    }
                    if (1800 > year) {
                        throw new IllegalArgumentException("year end must > 1800");
                    }
                    fragment.callback = this;
                    Calendar calendar = fragment.calendar;
                    calendar.setTimeZone(tz);
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DATE, date);
                    fragment.showTitle = false;
                    fragment.weekMode = true;
                    fragment.darkTheme = isDarkTheme;
                    ThemeState.darkTheme = isDarkTheme;
                    fragment.timeZone = tz;
                    this.datePicker = fragment;
                    int sunday = firstDayOfWeek + 1;
                    if (sunday < Calendar.SUNDAY || sunday > Calendar.SATURDAY) {
                        throw new IllegalArgumentException("Value must be between Calendar.SUNDAY and Calendar.SATURDAY");
                    }
                    fragment.firstDayOfWeek = sunday;
                    CalendarGridView gridView = fragment.gridView;
                    if (gridView != null) {
                        gridView.rebuild();
                        gridView.setAdapter(gridView.adapter);

                    }

                    datePicker.refresh();
                    datePicker.animate = (false);
                    datePicker.show(context.getFragmentManager(), "1");
                } else {
                    // Any other mode: a dialog with a year wheel (zimm) and a month wheel (shuzi);
                    // nothing changes until ok is pressed, while cancel or a touch outside only
                    // closes it.
                    View contentView = View.inflate(context, R.layout.priority_numpicker, null);
                    AlertDialog.Builder numPickerBuilder = new AlertDialog.Builder(context);
                    numPickerBuilder.setView(contentView);
                    final AlertDialog alertDialog = numPickerBuilder.create();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                    TextView tv = contentView.findViewById(R.id.title);
                    RelativeLayout cancle = contentView.findViewById(R.id.cancel);
                    RelativeLayout done = contentView.findViewById(R.id.ok);
                    TextView sure = contentView.findViewById(R.id.ok_tv);
                    TextView exit = contentView.findViewById(R.id.cancel_tv);
                    if (MyApplication.newUI) {
                        sure.setTextColor(ThemeHelper.getThemeDarkColor(context));
                        exit.setTextColor(ThemeHelper.getThemeDarkColor(context));
                    }
                    tv.setText("Pick Date...");
                    cancle.setOnClickListener(new DismissOnClickListener(alertDialog));
                    // Keeps the soft keyboard hidden while the dialog is up.
                    alertDialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    final NumberPicker zimm = contentView.findViewById(R.id.add_numpicker_zimm_np);
                    final NumberPicker shuzi = contentView.findViewById(R.id.add_numpicker_shuzi_np);

                    zimm.setMinValue(0);
                    shuzi.setMinValue(0);
                    // Month values 0 to 11 match Calendar.MONTH directly.
                    shuzi.setMaxValue(11);
                    shuzi.setValue(calendar.get(Calendar.MONTH));

                    // 135 labels from 1902 to 2036; wheel value v stands for year v + 1902, e.g.
                    // 2024 is value 122.
                    String[] months1 = new String[135];
                    for (int i = 0; i < months1.length; i++)
                        months1[i] = i + 1902 + "";
                    zimm.setMaxValue(months1.length - 1);
                    zimm.setDisplayedValues(months1);
                    zimm.setValue(calendar.get(Calendar.YEAR) - 1902);
                    // setDisplayedValues throws unless monthNamesShort has at least twelve
                    // entries, one per value 0 to 11.
                    shuzi.setDisplayedValues(monthNamesShort);
                    // Unfocusable wheels with blocked descendants cannot be typed into, only
                    // scrolled.
                    zimm.setFocusable(false);
                    shuzi.setFocusable(false);
                    zimm.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                    shuzi.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                    // Neither listener changes state; the values are read only when ok is pressed.
                    zimm.setOnValueChangedListener(new DebugValueChangeListener());
                    shuzi.setOnValueChangedListener(new NoOpValueChangeListener());

                    done.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // Only YEAR and MONTH change. The day of the month stays, capped at the new month's length.
                            alertDialog.dismiss();
                            int day = calendar.get(Calendar.DAY_OF_MONTH);
                            // Moving to day 1 first stops a long day from rolling over. Example:
                            // on 31 January, picking February of a non-leap year sets day 1, then
                            // February, then min(31, 28) = 28, giving 28 February instead of a
                            // date in March.
                            calendar.set(Calendar.DAY_OF_MONTH, 1);
                            calendar.set(Calendar.YEAR, zimm.getValue() + 1902);
                            calendar.set(Calendar.MONTH, shuzi.getValue());
                            calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                            // Label then listener, the same order as onDateSet.
                            updateTimeText();
                            if (listener != null) {
                                listener.onDateChanged(calendar);
                            }
                        }
                    });
                }
                break;
            case R.id.showprivate_rl:
                // Toggles the private flag, swaps the icon to match and reports the new value.
                if (privateShown) {
                    privateShown = false;
                } else {
                    privateShown = true;
                }
                if (privateShown) {
                    privateIcon.setImageResource(privateIconOn);
                } else {
                    privateIcon.setImageResource(privateIconOff);
                }
                if (listener != null) {
                    listener.onAllCheckedChanged(privateShown);
                }
                break;
        }
    }

    /**
     * Runs after onAttach. The position argument plus one becomes viewMode, so positions 0, 1 and
     * 2 give month, week and year-month modes; without arguments viewMode stays 1.
     */
    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        Bundle bundle = this.getArguments();
        if (getArguments() != null) {
            bundle = this.getArguments();
            this.viewMode = bundle.getInt("position", 0) + 1;
            boolean havePrivate = bundle.getBoolean("haveprivateevent", false);
        }
        // The stored activity serves as the context below and in every dialog this fragment opens.
        context = this.getActivity();

        // Time zone from preferences is used for new calendars and for the pickers.
        settings = AppPreferences.getInstance(context);
        timeZone = settings.getTimeZone();
        this.userStore = new FamilyDataStore(this.context);
        this.monthNamesShort = getResources().getStringArray(R.array.monthStringsshort);
        this.monthNamesAll = getResources().getStringArray(R.array.monthStringsall);
        // Dark theme flag comes from a static application field and is passed on to the pickers.
        darkTheme = MyApplication.backtheme;
        // Icon pair for the private toggle depends on which UI style is active.
        if (MyApplication.newUI) {
            privateIconOn = R.drawable.task_status_ison_drawable_new;
            privateIconOff = R.drawable.task_status_drawable_new;
        } else {
            privateIconOn = R.drawable.ison;
            privateIconOff = R.drawable.task_status_drawable;
        }
    }

    /**
     * Loads the circle's users, draws either one all-users icon or up to one row of selected
     * icons, and finally sets the label, which needs firstDayOfWeek and calendar to be set here
     * first.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters from the XML are not applied.
        View view = inflater.inflate(R.layout.exportfragment, null);

        if (MyApplication.newUI) {
            view.setBackgroundColor(ThemeUtils.getBackgroundColor(context));
        }
        this.timeLayout = view.findViewById(R.id.time_lin);
        this.shareLayout = view.findViewById(R.id.share_lin);
        this.timeText = view.findViewById(R.id.time_tv);
        this.shareClickLayout = view.findViewById(R.id.share_clicklin);
        this.privateRow = view.findViewById(R.id.showprivate_rl);
        this.privateIcon = view.findViewById(R.id.imageview);
        // All three clickable rows route to this fragment's onClick, which switches on the view
        // id.
        this.shareClickLayout.setOnClickListener(this);
        this.timeLayout.setOnClickListener(this);
        this.privateRow.setOnClickListener(this);
        this.privateRow.setVisibility(View.VISIBLE);
        this.iconSpacing = DateTimeUtils.dpToPx(this.context, 5);
        this.iconSize = DateTimeUtils.dpToPx(this.context, 20);
        // The current user id comes from preferences, empty when unset; that user's settings
        // supply the first weekday, colors and circle.
        SharedPreferences pref = Snippets.getSharedPreferences(context.getPackageName(), "_preferences", this.context, Context.MODE_PRIVATE);
        String userId = pref.getString("userID", "");
        UserSettings usersettings = this.userStore.findUserInCurrentCircle(userId);
        firstDayOfWeek = usersettings.getFirstDayofWeek();
        String userColors = usersettings.getOtherusercolors();
        this.users = userStore.getUsersWithColors(usersettings.getCircleID(), userColors, userId);
        this.userNames.clear();
        // An All entry is added only when there is more than one user to choose from.
        if (users.size() > 1) {
            this.userNames.add("All");
        }

        this.shareText = "";
        for (int i = 0; i < this.users.size(); i++) {
            // Falls back to the email when no name is set.
            if (this.users.get(i).getUserName() == null) {
                this.userNames.add(this.users.get(i).getUserEmail());
            } else {
                this.userNames.add(this.users.get(i).getUserName());
            }
            this.shareText = StringUtils.appendUser(this.users.get(i), new StringBuilder().append(this.shareText), " ");
        }

        // Initial icon reflects the flag taken from the activity.
        if (privateShown) {
            privateIcon.setImageResource(privateIconOn);
        } else {
            privateIcon.setImageResource(privateIconOff);
        }
        // All users selected: a single icon bound with no user replaces the per-user icons.
        if (shareText.equals(shareUserIds)) {
            MyUserIcon userIcon = new MyUserIcon(context);
            userIcon.bindUser(null, 10, true);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(this.iconSize, this.iconSize);
            lp.setMargins(0, 0, this.iconSpacing, 0);
            userIcon.setLayoutParams(lp);
            this.shareLayout.addView(userIcon);
        } else if (!this.shareUserIds.equals("")) {
            int width = context.getWindowManager().getDefaultDisplay().getWidth();
            float temp3 = (float) width - DateTimeUtils.dpToPx(context, 45);

            // Columns = (screen width - dpToPx(45)) / dpToPx(25), cast to int before an integer
            // division. Example: width 1080 with dpToPx giving 135 and 75 yields 945 / 75 = 12
            // columns.
            int column = (int) temp3 / DateTimeUtils.dpToPx(context, 25);

            MyUserIcon userIcon;
            String userids = this.shareUserIds;
            if (userids != null && !userids.equals("")) {
                // Keeps only ids that belong to a loaded user, rebuilding shareUserIds in the same
                // order; duplicates are kept, and findUserById below then never returns null.
                String[] selected = this.shareUserIds.split(" ");
                this.shareUserIds = "";
                for (int i = 0; i < selected.length; i++) {
                    boolean out = true;
                    for (int j = 0; j < this.users.size(); j++) {
                        if (selected[i].equals(this.users.get(j).getUserID())) {
                            out = false;
                        }
                    }
                    if (!out) {
                        this.shareUserIds = StringUtils2.appendWithSeparator(new StringBuilder().append(this.shareUserIds), selected[i], " ");
                    }
                }
            }
            // Guarded because splitting an empty string yields one empty id, not zero.
            String[] selectedids = this.shareUserIds.equals("") ? new String[0] : this.shareUserIds.split(" ");
            // shownum is the smaller of the selection size and the column count.
            int shownum = selectedids.length < column ? selectedids.length : column;
            for (int i = 0; i < shownum; ++i) {
                userIcon = new MyUserIcon(context);
                UserSettings user = findUserById(selectedids[i]);
                // Uses the user's stored image when it decodes, otherwise an icon bound to the
                // user's settings.
                Bitmap icon = ImageUtils.toCircleBitmapFromBase64(user.getUserIcon(), true);
                if (icon != null) {
                    userIcon.setImageBitmap(icon);
                } else {
                    userIcon.bindUser(user, 10, false);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(this.iconSize, this.iconSize);
                lp.setMargins(0, 0, this.iconSpacing, 0);
                userIcon.setLayoutParams(lp);
                this.shareLayout.addView(userIcon);
            }
            // Ids beyond the row are summarized in a text view after a leading plus sign, e.g. 15
            // selected with 12 shown; StringUtils2.appendOverflowCount gets both counts and the
            // target view.
            if (selectedids.length > shownum) {
                TextView more = new TextView(this.context);
                more.setPadding(0, this.iconSpacing, 0, 0);
                StringBuilder temp1 = new StringBuilder();
                temp1.append(" +");
                StringUtils2.appendOverflowCount(selectedids.length, shownum, temp1, "", more);
                this.shareLayout.addView(more);
            }
        }
        // Null when not attached to an ExportActivity; a new calendar in the preference time zone
        // is then set up from settings.
        if (calendar == null) {
            calendar = new GregorianCalendar(timeZone);
            DateTimeUtils.setupCalendar(settings, calendar, null, null);
        }
        // Label last, once firstDayOfWeek and calendar are both ready.
        updateTimeText();
        return view;
    }
}
