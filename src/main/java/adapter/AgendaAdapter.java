/*
 * Builds the agenda list: one row per entry in the dates list, each row showing an optional month
 * header, a day header and one card per event stored under that date key. The constructor and
 * applyTheme cache colours, text sizes, margins and icons from the app-wide MyApplication flags;
 * updateSizes then lets the new-UI settings override some of them. getView parses the row's date
 * string, compares it with the previous row to decide which headers to show, sorts that day's
 * events with eventComparator and inflates a card for each. Birthday and anniversary cards show
 * their own icon and date, and other events show a time label plus either a colour dot or member
 * avatars. Touch, click and long-click listeners on each card share the adapter-wide touchX and
 * touchY fields, and they open dialogs or activities, or pass the action to the optional
 * EventViewListener.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.AnniverActivity;
import com.obrevio.melleria.activity.BirthdayActivity;
import com.google.android.gms.measurement.internal.Snippets;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.CalendarUtil;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.MonthEventRenderer;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.ColorLineTextView;
import com.obrevio.melleria.view.MyUserIcon;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.TreeMap;

import listeners.RefreshListener;
import util.StringHelper;
import app.ui.StringUtils;
import app.dialog.EventDetailsPopup;
import app.dialog.SubscriptionDialog;
import app.dialog.TripDetailsDialog;
import app.melleria.dialog.ItemLongClickDialog;
import app.util.MonthNames;

/**
 * Each row index maps to dates.get(index); getItem and getItemId carry no data, so callers must
 * work from dates and eventsByDate directly.
 */
public final class AgendaAdapter extends BaseAdapter {

    // ── Inject via constructor ────────────────────────────────────────────────
    public final RefreshListener navigator;        // passed to the detail dialogs
    /**
     * Receives long-click menu requests, but only when no EventViewListener was supplied.
     */
    public final ItemLongClickDialog dataManager;

    // ── Data ──────────────────────────────────────────────────────────────────
    public final Activity activity;
    /**
     * Looked up with the same string stored in dates, so keys must match exactly; a date with no
     * key renders a header with no cards.
     */
    public TreeMap<String, ArrayList<CalendarItem>> eventsByDate;
    /**
     * Sets both the row count and the row order; adjacent entries for the same day make the later
     * row hide its day header.
     */
    public ArrayList<String> dates;
    public TimeZone timeZone;
    public ArrayList<UserSettings> members;
    public UserSettings currentMember;
    public final String circleId;

    // ── State ─────────────────────────────────────────────────────────────────
    public final boolean compact;
    /**
     * Last touch position inside a card, relative to that card; written by every card's touch
     * listener and read by the long-click handler, so it always reflects the most recent touch in
     * any row.
     */
    public float touchX, touchY;
    /**
     * When non-null, long clicks are handed to it with action code 2 instead of opening the
     * dataManager menus.
     */
    public final MonthEventRenderer.EventViewListener listener;

    // ── Formatters (class-level, reused) ─────────────────────────────────────
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    // ── Cached prefs ──────────────────────────────────────────────────────────
    public int titleColor, moreColor, timeColor;
    /**
     * Avatar edge length in pixels: 22dp rounded to nearest, e.g. density 2.0 gives 22*2+0.5 =
     * 44.5, cast to 44.
     */
    public final int iconSize;

    /**
     * Used only to choose the highlight colour for the row whose date equals today.
     */
    public final GregorianCalendar today;
    public final AppPreferences authHelper;
    public int timeTextSize, titleTextSize, dateTextSize;
    /**
     * Space-joined member IDs built in the constructor; an event whose filtered member string
     * equals this exactly is shown with a single icon instead of individual avatars.
     */
    public String memberSummary = "";
    public int startMargin, sideMargin;
    public Drawable privacyIcon;
    public int lineColor;
    /**
     * Drawable resource IDs chosen by updateSizes according to MyApplication.newUI.
     */
    public int stripIcon, recipeIcon, anniversaryIcon, birthdayIcon;
    public final String allDayText;
    /**
     * Labels indexed by the number stored in an event's DataSpareField3, used for all-day recipe
     * events.
     */
    public final String[] eventTimeLabels;

    /**
     * Row layout and per-event card layout, fixed at construction; applyTheme does not switch
     * them.
     */
    public final int itemLayoutId;
    public final int detailLayoutId;

    /**
     * At most this many avatars are drawn per card; extra members are summarised in a "+" label.
     */
    private static final int MAX_AVATARS = 3;

    /**
     * 6dp in pixels; each avatar starts iconSize minus this after the previous one, so
     * neighbouring avatars overlap by this amount.
     */
    public final int overlapOffset;

    /**
     * Member resolved by the most recent avatar lookup.
     */
    public UserSettings lastMember;

    // ── Constructor ───────────────────────────────────────────────────────────
    public AgendaAdapter(Activity navigator,
                         TreeMap<String, ArrayList<CalendarItem>> eventsByDate,
                         ArrayList<String> dates,
                         ArrayList<UserSettings> members,
                         String circleId,
                         ItemLongClickDialog dataManager,
                         UserSettings currentMember,
                         TimeZone timeZone,
                         MonthEventRenderer.EventViewListener listener,
                         RefreshListener evetnav,
                         boolean compact) {

        // The constructor parameter named navigator is the Activity and evetnav is the
        // RefreshListener; the field named navigator stores the listener.
        this.navigator = evetnav;
        this.timeZone = timeZone;
        this.activity = navigator;
        this.eventsByDate = eventsByDate;
        this.dates = dates;
        this.members = members;
        this.circleId = circleId;
        this.dataManager = dataManager;
        this.currentMember = currentMember;

        // Pre-compute once
        this.iconSize = (int) (22 * navigator.getResources().getDisplayMetrics().density + 0.5f);
        this.today = new GregorianCalendar(this.timeZone);

        this.authHelper = AppPreferences.getInstance(this.activity);
        // today is handed to CalendarUtil.overrideCalendarDates together with the preferences
        // before it is used for the today highlight.
        CalendarUtil.overrideCalendarDates(authHelper, today, null, null);

        // Each pass wraps the current summary in a new builder and lets StringUtils.appendMember
        // add the next member with a single-space separator; the member order therefore fixes the
        // string that is later compared with event member lists.
        for (int i = 0; i < members.size(); i++) {
            memberSummary = StringUtils.appendMember(members.get(i), new StringBuilder().append(this.memberSummary), " ");
        }


        this.compact = compact;

        // Colors
        navigator.getResources().getColor(R.color.weekenddaycolor);
        navigator.getResources().getColor(R.color.blue_theme);
        navigator.getResources().getColor(R.color.orange_theme);
        navigator.getResources().getColor(R.color.green_theme);
        navigator.getResources().getColor(R.color.purple_theme);
        navigator.getResources().getColor(R.color.circle_gray);

        this.allDayText = navigator.getResources().getString(R.string.allday);
        navigator.getResources().getStringArray(R.array.weekstring);
        // Must follow the timeZone assignment so formatted start times use the adapter's zone
        // rather than the device default.
        timeFormat.setTimeZone(this.timeZone);

        // Theme dependent
        if (MyApplication.backtheme) {
            titleColor = navigator.getResources().getColor(R.color.blackthemetextcolor);
            moreColor = navigator.getResources().getColor(R.color.blackthemetextcolor);
            timeColor = navigator.getResources().getColor(R.color.blackgraytext);
            navigator.getResources().getColor(R.color.blacktheme);
            privacyIcon = navigator.getResources().getDrawable(R.drawable.lock_big_white);
        } else {
            titleColor = navigator.getResources().getColor(R.color.circle_black);
            moreColor = navigator.getResources().getColor(R.color.circle_black);
            timeColor = navigator.getResources().getColor(R.color.circle_gray);
            navigator.getResources().getColor(R.color.white);
            privacyIcon = navigator.getResources().getDrawable(R.drawable.lock_big);
        }
        lineColor = ThemeUtils.getLineColor(navigator);
        // DisplayTextSize 2 makes every text two units larger (15/17/16 instead of 13/15/14);
        // TextView.setTextSize with an int uses scaled-pixel units.
        if (MyApplication.DisplayTextSize == 2) {
            timeTextSize = 15;
            titleTextSize = 17;
            dateTextSize = 16;
        } else {
            timeTextSize = 13;
            titleTextSize = 15;
            dateTextSize = 14;
        }
        int dayColor = ColorUtil.ZERO;

        ThemeHelper.getThemeDarkColor(navigator);

        this.overlapOffset = CalendarUtil.dpToPx(activity, 6);

        this.listener = listener;

        this.eventTimeLabels = activity.getResources().getStringArray(R.array.event_time);

        // newUI selects the alternative row and card layouts; both must provide the view IDs that
        // getView looks up.
        if (MyApplication.newUI) {
            itemLayoutId = R.layout.adagenteitem_new;
            detailLayoutId = R.layout.eventinfo_new;
        } else {
            itemLayoutId = R.layout.adagenteitem;
            detailLayoutId = R.layout.eventinfo;
        }

        // Runs last so that under newUI its privacyIcon and timeColor replace the theme values
        // chosen above.
        updateSizes();
    }

    /**
     * Recomputes margins and icon choices; only a tablet in non-compact mode with the old UI gets
     * wider margins (52dp start, 40dp sides), and every other case uses 24dp and 12dp.
     */
    public final void updateSizes() {
        startMargin = CalendarUtil.dpToPx(activity, 24);

        if (MyApplication.ispad && !compact) {
            if (MyApplication.newUI) {
                startMargin = CalendarUtil.dpToPx(activity, 24);
            } else {
                startMargin = CalendarUtil.dpToPx(activity, 52);
            }
        }

        sideMargin = CalendarUtil.dpToPx(activity, 12);

        if (MyApplication.ispad && !compact) {
            if (MyApplication.newUI) {
                sideMargin = CalendarUtil.dpToPx(activity, 12);
            } else {
                sideMargin = CalendarUtil.dpToPx(activity, 40);
            }
        }

        // Under newUI the privacy icon and time colour come from ThemeUtils, overriding what the
        // constructor or applyTheme set; the old UI keeps those values.
        if (MyApplication.newUI) {
            stripIcon = R.drawable.shuoping;
            recipeIcon = R.drawable.recipe_new;
            anniversaryIcon = R.drawable.anniversary_icon;
            birthdayIcon = R.drawable.birthday_icon_new;
            privacyIcon = activity.getResources().getDrawable(ThemeUtils.getSecondaryIconRes()) ;
            timeColor = ThemeUtils.getHintTextColor(activity) ;
        } else {
            stripIcon = R.drawable.triplater;
            recipeIcon = R.drawable.recipe;
            anniversaryIcon = R.drawable.anniversary_icon_two;
            birthdayIcon = R.drawable.birthday_icon_two;
        }
    }

    /**
     * Swaps in new data and time zone and rereads theme colours, text sizes and line colour; it
     * does not call notifyDataSetChanged, and in the old UI it leaves privacyIcon as chosen at
     * construction.
     */
    public final void applyTheme(TreeMap<String, ArrayList<CalendarItem>> eventsByDate,
                           ArrayList<String> dates, TimeZone timeZone) {
        this.eventsByDate = eventsByDate;
        this.dates = dates;
        this.timeZone = timeZone;
        timeFormat.setTimeZone(timeZone);

        if (MyApplication.backtheme) {
            titleColor = activity.getResources().getColor(R.color.blackthemetextcolor);
            moreColor = activity.getResources().getColor(R.color.blackthemetextcolor);
            timeColor = activity.getResources().getColor(R.color.blackgraytext);
            activity.getResources().getColor(R.color.blacktheme);
        } else {
            titleColor = activity.getResources().getColor(R.color.circle_black);
            moreColor = activity.getResources().getColor(R.color.circle_black);
            timeColor = activity.getResources().getColor(R.color.circle_gray);
            activity.getResources().getColor(R.color.white);
        }
        if (MyApplication.DisplayTextSize == 2) {
            timeTextSize = 15;
            titleTextSize = 17;
            dateTextSize = 16;
        } else {
            timeTextSize = 13;
            titleTextSize = 15;
            dateTextSize = 14;
        }
        lineColor = ThemeUtils.getLineColor(activity);
        // Called after the colour block so that under newUI its timeColor takes precedence again.
        updateSizes();
    }

    @Override
    public int getCount() {
        // One row per date string, whether or not that date has events.
        return dates.size();
    }

    @Override
    public Object getItem(int index) {
        return null;
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        final Context context = activity;

        ViewHolder viewHolder;
        View view;
        // Rows are inflated without a parent and their ViewHolder is stored as the tag; a recycled
        // row reuses the holder but gets all visible state reset below.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(itemLayoutId, null);
            viewHolder = new ViewHolder();
            viewHolder.addView = view.findViewById(R.id.add_view);
            viewHolder.dateView = view.findViewById(R.id.month_tv);
            viewHolder.monthView = view.findViewById(R.id.month);
            viewHolder.allLayout = view.findViewById(R.id.all_lin);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.dateView.setTextSize(dateTextSize);
        // The dark card background is applied only on tablets in dark theme and compact mode;
        // newUI selects a different colour.
        if (MyApplication.ispad && MyApplication.backtheme && compact) {
            if (MyApplication.newUI) {
                viewHolder.allLayout.setBackgroundColor(context.getResources()
                        .getColor(R.color.iapblackback));
            } else {
                viewHolder.allLayout.setBackgroundColor(context.getResources()
                        .getColor(R.color.blackthemecard));
            }
        }

        // Day header gets startMargin on the left, 10dp above and 4dp below.
        LinearLayout.LayoutParams dateParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dateParams.setMargins(startMargin, CalendarUtil.dpToPx(context, 10),
                0, CalendarUtil.dpToPx(context, 4));
        viewHolder.dateView.setLayoutParams(dateParams);

        // The date string must have a four-digit year at characters 0–3 and a two-digit month at
        // 5–6; anything shorter or non-numeric makes parseInt or substring throw. Month becomes
        // zero-based for Calendar, e.g. "07" becomes 6.
        String curDateStr = dates.get(index);
        GregorianCalendar itemCal = new GregorianCalendar(timeZone);
        int year = Integer.parseInt(curDateStr.substring(0, 4));
        int month = Integer.parseInt(curDateStr.substring(5, 7)) - 1;
        itemCal.set(Calendar.YEAR, year);
        itemCal.set(Calendar.MONTH, month);
        // The day of month is filled from characters 8–10 of the same string through
        // Snippets.setFieldFromDigits.
        Snippets.setFieldFromDigits(curDateStr, 8, 10, 0, itemCal, Calendar.DATE);

        // Hidden first because a recycled row may have shown it; the branches below show it only
        // when a new month starts.
        viewHolder.monthView.setVisibility(View.GONE);

        // The first row always shows its day header, and outside compact mode also the month and
        // year header.
        if (index == 0) {
            viewHolder.dateView.setVisibility(View.VISIBLE);
            if (!compact) {
                viewHolder.monthView.setVisibility(View.VISIBLE);
                viewHolder.monthView.setText(
                        MonthNames.getMonthName(month, context) + " " + year);
            }
        } else {
            String prevDateStr = dates.get(index - 1);
            GregorianCalendar prevCal = new GregorianCalendar(timeZone);
            int prevYear = Integer.parseInt(prevDateStr.substring(0, 4));
            int prevMonth = Integer.parseInt(prevDateStr.substring(5, 7)) - 1;
            prevCal.set(Calendar.YEAR, prevYear);
            prevCal.set(Calendar.MONTH, prevMonth);
            Snippets.setFieldFromDigits(prevDateStr, 8, 10, 0, prevCal, Calendar.DATE);

            // Consecutive rows for the same calendar day share one day header, e.g. two entries
            // for the 5th of the same month show the header only on the first.
            if (itemCal.get(Calendar.YEAR) == prevCal.get(Calendar.YEAR)
                    && itemCal.get(Calendar.MONTH) == prevCal.get(Calendar.MONTH)
                    && itemCal.get(Calendar.DATE) == prevCal.get(Calendar.DATE)) {
                viewHolder.dateView.setVisibility(View.GONE);
            } else {
                viewHolder.dateView.setVisibility(View.VISIBLE);
            }

            // A month header appears when the month differs within the same year or when the year
            // changes, and never in compact mode.
            if (year == prevYear) {
                if (month != prevMonth && !compact) {
                    viewHolder.monthView.setVisibility(View.VISIBLE);
                    viewHolder.monthView.setText(
                            MonthNames.getMonthName(month, context) + " " + year);
                }
            } else if (!compact) {
                viewHolder.monthView.setVisibility(View.VISIBLE);
                viewHolder.monthView.setText(
                        MonthNames.getMonthName(month, context) + " " + year);
            }
        }


        // Today's day header is tinted with the theme colour; all other headers use the regular
        // time or title colour.
        if (itemCal.get(Calendar.DATE) == today.get(Calendar.DATE)
                && itemCal.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                && itemCal.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            if (MyApplication.newUI) {
                viewHolder.dateView.setTextColor(ThemeHelper.getThemeDarkColor(activity));
            } else {
                int todayColor = 0;
                // A whichtheme value outside 0–3 leaves todayColor at 0.
                switch (MyApplication.whichtheme) {
                    case 0:
                        todayColor = context.getResources().getColor(R.color.blue_theme);
                        break;
                    case 1:
                        todayColor = context.getResources().getColor(R.color.orange_theme);
                        break;
                    case 2:
                        todayColor = context.getResources().getColor(R.color.green_theme);
                        break;
                    case 3:
                        todayColor = context.getResources().getColor(R.color.purple_theme);
                        break;
                }
                viewHolder.dateView.setTextColor(todayColor);
            }
        } else {
            if (MyApplication.newUI) {
                viewHolder.dateView.setTextColor(timeColor);
            }else {
                viewHolder.dateView.setTextColor(titleColor);
            }

        }

        // Compact mode uses DateTimeUtils.formatDate; otherwise the format type picks the order,
        // e.g. type 2 with short month name M, day 5 and weekday W gives "M 5, W". A type other
        // than 0–2 leaves dateText null, so the header shows empty text.
        if (compact) {
            viewHolder.dateView.setText(DateTimeUtils.formatDate(activity, itemCal));
        } else {
            int fdow = DateTimeUtils.getDateFormatType(context);
            String monthName = MonthNames.getMonthShortName(itemCal.get(Calendar.MONTH), context);
            int day = itemCal.get(Calendar.DATE);
            String weekdayName = MonthNames.getWeekdayName(itemCal.get(Calendar.DAY_OF_WEEK), context);
            String dateText = null;
            switch (fdow) {
                case 0: {  // day month, weekday
                    dateText = StringHelper.newBuilderWithDay(day, " ").append(monthName).append(", ").append(weekdayName).toString();
                    break;
                }
                case 1: {  // weekday, month day
                    dateText = weekdayName + ", " + monthName + " " + day;
                    break;
                }
                case 2: {  // month day, weekday
                    dateText = monthName + " " + day + ", " + weekdayName;
                    break;
                }
            }
            viewHolder.dateView.setText(dateText);
        }

        // The events list is fetched with the same key string as the header, so the two always
        // describe the same date.
        ArrayList<CalendarItem> dayEvents = eventsByDate.get(dates.get(index));

        // A recycled row still holds the cards of the date it showed before, so they are removed
        // before new cards are added.
        viewHolder.addView.removeAllViews();

        if (dayEvents != null) {


            // Sorts the list stored in eventsByDate in place, so the map's own lists are reordered
            // each time a row is drawn.
            Collections.sort(dayEvents, eventComparator);

            // Every card is inflated fresh; cards are not recycled, only the outer row.
            for (int j = 0; j < dayEvents.size(); j++) {
                final CalendarItem event = dayEvents.get(j);
                View childView = LayoutInflater.from(context).inflate(detailLayoutId, null);
                final CardView rowLayout = childView.findViewById(R.id.all_rl);
                ImageView recipe = childView.findViewById(R.id.recipe_iv);
                final RelativeLayout allLine = childView.findViewById(R.id.all_lin);
                final RelativeLayout backLayout = childView.findViewById(R.id.back_rl);

                if (MyApplication.newUI) {
                    View viewById = childView.findViewById(R.id.line);
                    viewById.setBackgroundColor(lineColor);
                }

                boolean shouldalert = false;

                // An empty or null DataSpareField1 shows the trip icon for trips and no icon
                // otherwise; any other value shows the recipe icon and marks the event so an
                // all-day label can be replaced further down.
                if (event.getDataSpareField1() == null || event.getDataSpareField1().equals("")) {
                    if (event.isIstrip()) {
                        recipe.setVisibility(View.VISIBLE);
                        recipe.setImageResource(stripIcon);
                    } else {
                        recipe.setVisibility(View.GONE);
                    }
                } else {
                    recipe.setImageResource(recipeIcon);
                    recipe.setVisibility(View.VISIBLE);
                    shouldalert = true;
                }

                if (MyApplication.ispad && MyApplication.backtheme && compact) {
                    if (MyApplication.newUI) {
                        allLine.setBackgroundColor(context.getResources().getColor(R.color.iapblackback));
                        backLayout.setBackgroundColor(context.getResources().getColor(R.color.iapblackback));
                    } else {
                        allLine.setBackgroundColor(context.getResources().getColor(R.color.blackthemecard));
                        backLayout.setBackgroundColor(context.getResources().getColor(R.color.blackpopopback));
                    }
                }

                ImageView colorView = childView.findViewById(R.id.event_color);
                TextView timeView = childView.findViewById(R.id.event_time);
                TextView titleView = childView.findViewById(R.id.event_title);
                ColorLineTextView colorLineTextView = childView.findViewById(R.id.color_line);
                RelativeLayout menberLin = childView.findViewById(R.id.menber_lin);
                ImageView birthIcon = childView.findViewById(R.id.birthday_icon);
                ImageView privacy = childView.findViewById(R.id.privacy_iv);
                privacy.setImageDrawable(privacyIcon);

                titleView.setTextSize(titleTextSize);
                timeView.setTextSize(timeTextSize);

                titleView.setText(event.getTitle());

                // Under newUI the title and time colours are left to the layout.
                if (!MyApplication.newUI) {
                    titleView.setTextColor(titleColor);
                    timeView.setTextColor(timeColor);
                }


                RelativeLayout.LayoutParams reParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                // The first card sits flush with the day header; later cards get an 8dp gap above
                // them.
                if (j == 0) {
                    reParams.setMargins(sideMargin, 0,
                            sideMargin, 0);
                } else {
                    reParams.setMargins(sideMargin, CalendarUtil.dpToPx(context, 8),
                            sideMargin, 0);
                }
                rowLayout.setLayoutParams(reParams);

                // Birthdays and anniversaries hide the colour line, privacy icon, colour dot and
                // member row and show their own icon; the time line shows the real date instead of
                // a time.
                if (event.isIsbirthday()) {
                    colorLineTextView.setVisibility(View.GONE);
                    privacy.setVisibility(View.GONE);
                    titleView.setText(event.getBirthdayname());
                    colorView.setVisibility(View.GONE);
                    menberLin.setVisibility(View.GONE);
                    birthIcon.setVisibility(View.VISIBLE);
                    if (event.isIsanniverary()) {
                        birthIcon.setImageResource(anniversaryIcon);
                        timeView.setText(DateTimeUtils.formatDate(activity,
                                event.getBirthdayrealdate()));
                    } else {
                        if (event.getBirthdayname() != null) {
                            String strName = event.getBirthdayname();
                            // The localised suffix string holds the placeholder XXX, which is
                            // replaced with the person's name.
                            String birth = context.getResources()
                                    .getString(R.string.suffix_birthday).replace("XXX", strName);
                            titleView.setText(birth);
                        }
                        birthIcon.setImageResource(birthdayIcon);
                        // A value of 1 means the birthday has no known year, so the date is
                        // formatted without one in the adapter's time zone.
                        if (event.getBirthwithoutyear() == 1) {
                            timeView.setText(
                                    DateTimeUtils.formatDateWithoutYear(activity,
                                            event.getBirthdayrealdate(), timeZone));
                        } else {
                            timeView.setText(DateTimeUtils.formatDate(activity,
                                    event.getBirthdayrealdate()));
                        }
                    }
                } else {
                    // Trips hide the colour line; other events colour it from their colour index.
                    colorLineTextView.setVisibility(View.VISIBLE);
                    if (event.isIstrip()) {
                        colorLineTextView.setVisibility(View.GONE);
                    } else {
                        colorLineTextView.setColor(event.getWhichcolor());
                    }

                    birthIcon.setVisibility(View.GONE);
                    menberLin.setVisibility(View.VISIBLE);
                    long repeatstartTimeMill = event.getRepeatStartTime();

                    menberLin.removeAllViews();


                    // All-day trips show their start-to-end range, built from the raw millisecond
                    // values as strings; other all-day events show the localised all-day text.
                    if (event.getRepeatIsAllDay() == 1) {
                        if (event.isIstrip()) {
                            timeView.setText(DateTimeUtils.formatTripDates(
                                    "" + event.getRepeatStartTime(),
                                    "" + event.getRepeatEndTime()));
                        } else {
                            timeView.setText(allDayText);
                        }
                        // For recipe events a numeric DataSpareField3 picks the label, e.g. "2"
                        // shows eventTimeLabels[2]; a non-numeric or out-of-range value throws, is
                        // caught here, and the earlier text stays.
                        try {
                            if (shouldalert) {
                                if (event.getDataSpareField3() != null && !event.getDataSpareField3().equals("")) {
                                    timeView.setText(eventTimeLabels[Integer.parseInt(event.getDataSpareField3())]);
                                }
                            }

                        } catch (Exception e) {
                        }

                    } else {
                        // Timed events show the start and end range when the current member's
                        // setting is 1, otherwise only the start time in the adapter's time zone.
                        if (currentMember.getShoweventendtime() == 1) {
                            String endDateFormat = DateTimeUtils.formatEventTime(context, event, timeZone);
                            timeView.setText(endDateFormat);
                        } else {
                            timeView.setText(DateTimeUtils.formatTime(timeFormat.format(new Date(repeatstartTimeMill))));
                        }


                    }
                    // Local events use their own colour, falling back to the calendar colour when
                    // the event colour is 0, and show no privacy icon or members.
                    if (event.getIslocal() == 1) {
                        privacy.setVisibility(View.GONE);
                        int event_color = event.getEvent_color();
                        if (event_color == 0) {
                            event_color = event.getCalendar_color();
                        }
                        colorView.setColorFilter(event_color);
                        colorView.setVisibility(View.VISIBLE);
                    } else {
                        // Non-local events show a privacy icon derived from DataSpareField2 and
                        // may list members instead of a colour dot.
                        MonthNames.setPrivacyIcon(privacy, event.getDataSpareField2());
                        colorView.setVisibility(View.GONE);

                        String whoMember = event.getWhoMembers();
                        if (whoMember != null && !whoMember.equals("")) {

                            // keep only the members that belong to this circle
                            String memberStr = "";
                            // IDs are split on single spaces and kept in their original order,
                            // e.g. "a x b" with members a and b becomes "a b"; if none match, the
                            // result is empty and no avatars are drawn.
                            String[] ss = whoMember.split(" ");

                            for (int i = 0; i < ss.length; i++) {
                                boolean isHere = false;

                                for (int j1 = 0; j1 < members.size(); j1++) {
                                    String memberId = members.get(j1).getUserID();
                                    if (ss[i].equals(memberId)) {
                                        isHere = true;
                                        break;
                                    }
                                }
                                if (isHere) {
                                    StringBuilder product = com.google.android.gms.measurement.internal.Snippets.builderOf(memberStr);
                                    memberStr = StringHelper.appendWithSeparator(product, ss[i], " ");
                                }
                            }
                            whoMember = memberStr;

                        }
                        if (whoMember != null && !whoMember.equals("")) {

                            // Shows one icon instead of per-member avatars only when the filtered
                            // IDs equal memberSummary exactly, including order and separators. The
                            // icon is bound to currentMember.
                            if (whoMember.equals(memberSummary)) {
                                MyUserIcon imageView = new MyUserIcon(context);
                                imageView.bindUser(currentMember, 3, true);
                                menberLin.addView(imageView);

                                // The single icon sits 5dp from the left edge of the member area.
                                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
                                iconParams.setMargins(CalendarUtil.dpToPx(context, 5), 0, 0, 0);

                                imageView.setLayoutParams(iconParams);
                            } else {
                                String[] splitwhoMember = whoMember.split(" ");

                                int save;

                                // Only the first MAX_AVATARS IDs get avatars, e.g. five members
                                // give three avatars plus an overflow label.
                                if (splitwhoMember.length > MAX_AVATARS) {
                                    save = MAX_AVATARS;
                                } else {
                                    save = splitwhoMember.length;
                                }

                                java.util.List<MyUserIcon> avatarViews = new java.util.ArrayList<>();
                                for (int i = 0; i < save; i++) {
                                    MyUserIcon imageView = new MyUserIcon(context);
                                    String nameStr = null;
                                    String memberID = splitwhoMember[i];

                                    // The whole members list is scanned; if an ID appears more
                                    // than once, the last match supplies both the icon data and
                                    // lastMember.
                                    for (int k = 0; k < members.size(); k++) {
                                        if (members.get(k).getUserID().equals(memberID)) {
                                            nameStr = members.get(k).getUserIcon();
                                            lastMember = members.get(k);
                                        }
                                    }
                                    // The member's icon string is decoded into a round bitmap; if
                                    // that yields nothing, the icon is bound to lastMember
                                    // instead.
                                    Bitmap bitmap = ImageUtils.toCircleBitmapFromBase64(nameStr, true);
                                    if (bitmap != null) {
                                        imageView.setImageBitmap(bitmap);
                                    } else {
                                        imageView.bindUser(lastMember, 3, false);
                                    }

                                    RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
                                    // Avatars step right by iconSize minus overlapOffset, e.g.
                                    // iconSize 44 and overlapOffset 12 place them at 0, 32 and 64
                                    // pixels.
                                    iconParams.setMargins((iconSize - overlapOffset) * i, 0, 0, 0);

                                    menberLin.addView(imageView);
                                    avatarViews.add(imageView);

                                    iconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    imageView.setLayoutParams(iconParams);
                                }
                                // bringToFront moves a child to the end of the drawing order;
                                // doing so from last to first leaves the first avatar on top of
                                // its neighbours.
                                for (int i = avatarViews.size() - 1; i >= 0; i--) {
                                    avatarViews.get(i).bringToFront();
                                }
                                // The overflow label is filled by StringHelper.appendOverflowCount
                                // from the total count and the cap, and placed 4dp past the last
                                // avatar slot, e.g. 8 + 32*3 = 104 pixels with the numbers above.
                                if (splitwhoMember.length > MAX_AVATARS) {
                                    TextView othercount = new TextView(context);
                                    StringBuilder buffer = new StringBuilder(" +");

                                    StringHelper.appendOverflowCount(splitwhoMember.length, MAX_AVATARS, buffer, "", othercount);
                                    othercount.setTextColor(moreColor);
                                    RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    iconParams.setMargins(CalendarUtil.dpToPx(context, 4) + (iconSize - overlapOffset) * MAX_AVATARS, 0, 0, 0);
                                    iconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    othercount.setLayoutParams(iconParams);
                                    menberLin.addView(othercount);
                                }
                            }

                        }
                    }
                }

                // The card's inner layout is passed to the listener as the view the action refers
                // to.
                final RelativeLayout layout = childView.findViewById(R.id.all_lin);

                // Returns false so the touch is not consumed and click and long-click still fire;
                // it only records where the finger went down.
                childView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        touchX = event.getX();
                        touchY = event.getY();
                        return false;
                    }
                });

                // The row calendar is cloned inside the handler so the listener receives its own
                // copy of the row's date in milliseconds.
                final GregorianCalendar finalItemCal = itemCal;
                childView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Users who skipped registration get the register prompt instead of any
                        // long-click action.
                        if (authHelper != null && authHelper.isSkipRegister()) {
                            RegisterPromptDialog dialog = new RegisterPromptDialog(activity, authHelper);
                            dialog.showRegisterDialog();
                            return true;
                        }
                        if (listener != null) {
                            GregorianCalendar date = (GregorianCalendar) finalItemCal.clone();
                            listener.onEventAction(2,
                                    layout, event, date.getTimeInMillis(),
                                    touchX, touchY);
                        } else {
                            // Without a listener, anniversaries get the anniversary menu,
                            // birthdays the item menu with type 5, other non-trip events the item
                            // menu with type 1, and trips get no menu.
                            if (event.isIsbirthday()) {
                                if (event.isIsanniverary()) {
                                    EventRecord dataItem = new EventRecord();
                                    dataItem.setCircleID(circleId);
                                    dataItem.setDataID(event.getEventID());
                                    dataItem.setNotify(event.getNotifyMembers());
                                    dataItem.setTitle(event.getTitle());
                                    dataManager.showAnniversaryMenu(dataItem);
                                } else {
                                    BirthdayRecord birthday = new BirthdayRecord();
                                    birthday.setCircleID(circleId);
                                    birthday.setBirthdayID(event.getBirthdayID());
                                    birthday.setBirthdayNotify(event.getBirthdaynofify());
                                    birthday.setBirthdayName(event.getBirthdayname());
                                    dataManager.showItemMenu(null, null, null, null, birthday, 5);
                                }
                            } else {
                                if (!event.isIstrip()) {
                                    dataManager.showItemMenu(event, null, null, null, null, 1);
                                }
                            }
                        }
                        return true;
                    }
                });

                // Birthday and anniversary cards check registration first; other cards open the
                // trip dialog or the event details popup without that check.
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (event.isIsbirthday()) {
                            if (authHelper != null && authHelper.isSkipRegister()) {
                                RegisterPromptDialog dialog = new RegisterPromptDialog(activity, authHelper);
                                dialog.showRegisterDialog();
                                return;
                            }
                            if (event.isIsanniverary()) {
                                Intent intent = new Intent();
                                // The anniversary and birthday editors open only when
                                // MyApplication.isIAB is set; otherwise a subscription dialog is
                                // shown, with type 4 for anniversaries and 3 for birthdays.
                                if (MyApplication.isIAB) {
                                    Bundle b = new Bundle();
                                    b.putString("anniverID", event.getBirthdayID());
                                    b.putInt("neworupdate", 1);
                                    intent.putExtras(b);
                                    intent.setClass(activity, AnniverActivity.class);
                                    activity.startActivity(intent);
                                } else {
                                    SubscriptionDialog subscription = new SubscriptionDialog(
                                            activity, 4);
                                    subscription.showDialog();
                                }
                            } else {
                                Intent intent = new Intent();
                                if (MyApplication.isIAB) {
                                    Bundle b = new Bundle();
                                    b.putString("birthdayID", event.getBirthdayID());
                                    b.putInt("neworupdate", 1);
                                    intent.putExtras(b);
                                    intent.setClass(activity, BirthdayActivity.class);
                                    activity.startActivity(intent);
                                } else {
                                    SubscriptionDialog subscription = new SubscriptionDialog(
                                            activity, 3);
                                    subscription.showDialog();
                                }
                            }
                        } else {
                            if (event.isIstrip()) {
                                TripDetailsDialog tripDetailsShowShowfragment = new TripDetailsDialog(
                                        activity, event.getEventID(),
                                        navigator);
                                tripDetailsShowShowfragment.showTripDialog();
                            } else {
                                EventDetailsPopup eventDetail = new EventDetailsPopup(
                                        activity, event, navigator);
                                eventDetail.showDetails();
                            }
                        }
                    }
                });

                viewHolder.addView.addView(childView);
            }
        }

        return view;
    }

    /**
     * Row views found once at inflation and kept in the row's tag so recycled rows skip the
     * lookups.
     */
    public final class ViewHolder {
        public TextView dateView;
        public TextView monthView;
        public LinearLayout addView;
        public LinearLayout allLayout;
    }

    // ── Anniversaries, birthdays, all-day events and trips sort first ────────
    public static final Comparator<CalendarItem> eventComparator = new Comparator<CalendarItem>() {
        @Override
        public int compare(CalendarItem e1, CalendarItem e2) {
            int anniversary1 = e1.isIsanniverary() ? 1 : 0;
            int anniversary2 = e2.isIsanniverary() ? 1 : 0;
            int birthday1 = e1.isIsbirthday() ? 1 : 0;
            int birthday2 = e2.isIsbirthday() ? 1 : 0;
            int trip1 = e1.isIstrip() ? 1 : 0;
            int trip2 = e2.isIstrip() ? 1 : 0;

            if (anniversary1 != anniversary2) return anniversary1 > anniversary2 ? -1 : 1;
            if (anniversary1 != 0) return compareStrings(e1.getTitle(), e2.getTitle());

            if (birthday1 != birthday2) return birthday1 > birthday2 ? -1 : 1;
            if (birthday1 != 0) return compareStrings(e1.getBirthdayname(), e2.getBirthdayname());

            // A higher RepeatIsAllDay value sorts first, so all-day events (1) come before timed
            // ones.
            if (e1.getRepeatIsAllDay() != e2.getRepeatIsAllDay())
                return e1.getRepeatIsAllDay() > e2.getRepeatIsAllDay() ? -1 : 1;

            if (trip1 != trip2) return trip1 > trip2 ? -1 : 1;

            if (trip1 == 0) {
                // Non-trip events run in ascending start time, then by title, then with lower
                // Islocal values first.
                if (e1.getRepeatStartTime() != e2.getRepeatStartTime())
                    return e1.getRepeatStartTime() > e2.getRepeatStartTime() ? 1 : -1;

                if (compareStrings(e1.getTitle(), e2.getTitle()) != 0)
                    return compareStrings(e1.getTitle(), e2.getTitle());

                if (e1.getIslocal() != e2.getIslocal()) return e1.getIslocal() > e2.getIslocal() ? 1 : -1;

                return 0;
            } else {
                // Trips sharing the same all-day flag run in descending start time, so the
                // latest-starting trip is listed first.
                if (e1.getRepeatStartTime() != e2.getRepeatStartTime())
                    return e1.getRepeatStartTime() < e2.getRepeatStartTime() ? 1 : -1;
                return 0;
            }
        }

        // Null strings sort before any non-null string, and two nulls compare equal.
        private int compareStrings(String a, String b) {
            if (a == null) return b == null ? 0 : -1;
            if (b == null) return 1;
            if (a.equals(b)) return 0;
            return a.compareTo(b);
        }
    };
}
