/*
 * Lays out an agenda list with one row per entry in the date list; each row shows a date header
 * and a stack of event cards. getView parses the row's date string, hides the header when the date
 * matches the previous row, and colours today's header with the theme colour. It then sorts that
 * date's events with the shared comparator and inflates one card per event showing time, title,
 * colour, recipe, privacy and member icons. Each card's checkbox adds the event to or removes it
 * from the selectedEvents map, which is handed back to the export activity. Unless in-app billing
 * is active, adding an event while another is already selected starts a purchase flow instead.
 */
package adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ICSExportActivity;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.ColorLineTextView;
import com.obrevio.melleria.view.MyUserIcon;
import com.google.android.gms.measurement.internal.Snippets;
import app.ui.StringUtils;
import app.ui.StringUtils2;
import app.util.MonthNames;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Rows are positions in dates, not events; eventsByDate must be keyed by the same strings so each
 * row can find its events.
 */
public final class EventAgendaAdapter extends BaseAdapter {
    /**
     * One stateless comparator shared by every adapter instance; getView uses it to sort each
     * date's list in place.
     */
    public static final EventOrderComparator eventOrder = new EventOrderComparator();
    public final Typeface typeface;
    public final String allDayText;
    public final Activity activity;
    public final UserSettings currentUser;
    /**
     * Formats start times in 24-hour form; its zone is reset whenever the adapter's zone changes,
     * so printed times follow the displayed zone.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Indexed by the integer stored in an item's third spare field to label meal-type all-day
     * entries.
     */
    public final String[] timeLabels;
    public final ArrayList<UserSettings> users;
    public final boolean isCompact;
    public final SelectionListener listener;
    public final GregorianCalendar today;
    /**
     * Edge length in pixels of each member avatar, set once from screen density.
     */
    public final int iconSize;
    /**
     * Amount in pixels by which each avatar overlaps the one before it.
     */
    public final int iconSpacing;
    /**
     * Shared with the export activity; it must be assigned before any checkbox is toggled, since
     * the handlers read and change it directly.
     */
    public HashMap<String, CalendarItem> selectedEvents;
    public TreeMap<String, ArrayList<CalendarItem>> eventsByDate;
    /**
     * Space-joined IDs of every known user; a filtered member string equal to it is drawn as one
     * icon instead of individual avatars.
     */
    public String allUserIds = "";
    public TimeZone timeZone;
    public ArrayList<String> dates;
    /**
     * Set during the member lookup in getView and read when an avatar has no bitmap and in the
     * single-icon case; it keeps its last value between cards and rows.
     */
    public UserSettings iconOwner;
    public int textColor;
    public int secondaryTextColor;
    public int grayTextColor;
    public int newUiBackground;
    public int recipeIconRes;
    public int itemLayoutRes;
    public int timeTextSize;
    public int titleTextSize;
    public int dateTextSize;
    public Drawable privacyIcon;

    /**
     * Initializes a new EventAgendaAdapter instance.
     *
     * @param activity     Current activity context
     * @param eventsByDate Map of events organized by date
     * @param dateList     List of dates to display
     * @param userList     List of users
     * @param font         Typeface to use for text
     * @param user         Current user settings
     * @param timeZone     Time zone to use for date/time display
     * @param listener     Selection listener for event checkboxes
     */
    public EventAgendaAdapter(
            Activity activity,
            TreeMap<String, ArrayList<CalendarItem>> eventsByDate,
            ArrayList<String> dateList,
            ArrayList<UserSettings> userList,
            Typeface font,
            UserSettings user,
            TimeZone timeZone,
            SelectionListener listener) {
        this.timeZone = timeZone;
        this.activity = activity;
        this.eventsByDate = eventsByDate;
        this.dates = dateList;
        this.users = userList;
        this.typeface = font;
        this.currentUser = user;
        this.listener = listener;
        // Converts 22 dp to pixels and rounds to nearest; at density 3 this gives (int)(66 + 0.5)
        // = 66.
        iconSize = (int) ((22 * this.activity.getResources().getDisplayMetrics().density) + 0.5f);

        // Created in the adapter's zone so its year, month and day fields can be compared directly
        // with each row's calendar.
        today = new GregorianCalendar(this.timeZone);
        DateTimeUtils.setupCalendar(AppPreferences.getInstance(this.activity), today,
                null, null);
        // Builds allUserIds once from the user list; it is not rebuilt when updateData supplies
        // new events.
        for (int i = 0; i < this.users.size(); i++) {
            allUserIds = StringUtils.appendUserId(this.users.get(i), new StringBuilder().append(allUserIds), " ");
        }
        isCompact = false;
        allDayText = this.activity.getResources().getString(R.string.allday);
        this.timeFormat.setTimeZone(this.timeZone);
        // Dark-theme colours come first; initStyle runs last and may override them when the new UI
        // is on.
        if (MyApplication.backtheme) {
            textColor = this.activity.getResources().getColor(R.color.blackthemetextcolor);
            secondaryTextColor = this.activity.getResources().getColor(R.color.blackthemetextcolor);
            grayTextColor = this.activity.getResources().getColor(R.color.blackgraytext);
            privacyIcon = this.activity.getResources().getDrawable(R.drawable.privacy_black);
        } else {
            textColor = this.activity.getResources().getColor(R.color.circle_black);
            secondaryTextColor = this.activity.getResources().getColor(R.color.circle_black);
            grayTextColor = this.activity.getResources().getColor(R.color.circle_gray);
            privacyIcon = this.activity.getResources().getDrawable(R.drawable.privacy);
        }

        // setTextSize with a float uses sp, so the large setting makes time, title and date text 2
        // sp bigger.
        if (MyApplication.DisplayTextSize == 2) {
            timeTextSize = 15;
            titleTextSize = 17;
            dateTextSize = 16;
        } else {
            timeTextSize = 13;
            titleTextSize = 15;
            dateTextSize = 14;
        }
        iconSpacing = DateTimeUtils.dpToPx(this.activity, 6);
        timeLabels = this.activity.getResources().getStringArray(R.array.event_time);
        // Must come after the theme colours above, because under the new UI it replaces textColor,
        // grayTextColor and privacyIcon.
        initStyle();
    }

    /**
     * Chooses the row layout and recipe icon, and under the new UI takes text, hint and background
     * colours from ThemeUtils. Both the constructor and updateData call it after setting their own
     * colours.
     */
    public final void initStyle() {
        if (MyApplication.newUI) {

            privacyIcon = activity.getResources().getDrawable(ThemeUtils.getSecondaryIconRes());
            textColor = ThemeUtils.getPrimaryTextColor(activity);
            grayTextColor = ThemeUtils.getHintTextColor(activity);
            newUiBackground = ThemeUtils.getBackgroundColor(activity);
            // itemLayoutRes is read by getView on every fresh inflate, so the style must be chosen
            // before the list first draws.
            recipeIconRes = R.drawable.ic_recipe;
            itemLayoutRes = R.layout.adagenteitem_new;
        } else {
            recipeIconRes = R.drawable.recipe1;
            itemLayoutRes = R.layout.adagenteitem;
        }
    }

    /**
     * Updates the adapter data and reloads the display settings.
     *
     * @param eventsByDate Updated map of events organized by date
     * @param dateList     Updated list of dates to display
     * @param timeZone     Updated time zone to use for date/time display
     */
    public void updateData(TreeMap<String, ArrayList<CalendarItem>> eventsByDate,
                           ArrayList<String> dateList,
                           TimeZone timeZone) {
        // Swaps in new data without recreating the adapter; callers still need
        // notifyDataSetChanged for the list to redraw.
        this.eventsByDate = eventsByDate;
        this.dates = dateList;
        this.timeZone = timeZone;
        // Moves the existing today calendar and the time formatter to the new zone so header and
        // time comparisons stay consistent.
        this.today.setTimeZone(timeZone);
        this.timeFormat.setTimeZone(timeZone);

        if (MyApplication.backtheme) {
            textColor = activity.getResources().getColor(R.color.blackthemetextcolor);
            secondaryTextColor = activity.getResources().getColor(R.color.blackthemetextcolor);
            grayTextColor = activity.getResources().getColor(R.color.blackgraytext);
        } else {
            textColor = activity.getResources().getColor(R.color.circle_black);
            secondaryTextColor = activity.getResources().getColor(R.color.circle_black);
            grayTextColor = activity.getResources().getColor(R.color.circle_gray);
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
        initStyle();
    }

    @Override
    public int getCount() {
        // An empty dates list gives an empty agenda even if eventsByDate has entries.
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed through the adapter; callers must look rows up in dates and
        // eventsByDate.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView;
        // ViewHolder pattern: only new rows inflate and look up their views; recycled rows reuse
        // the holder stored in the tag.
        if (convertView == null) {
            rowView = LayoutInflater.from(activity).inflate(itemLayoutRes, null);
            holder = new ViewHolder();
            holder.eventContainer = rowView.findViewById(R.id.add_view);
            holder.dateLabel = rowView.findViewById(R.id.month_tv);
            holder.allDayContainer = rowView.findViewById(R.id.all_lin);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        }
        holder.dateLabel.setTypeface(typeface);
        holder.dateLabel.setTextSize(dateTextSize);
        // The header's left margin is 50 dp on phones, 78 dp on tablets in the non-compact layout,
        // and 12 dp under the new UI, which overrides both.
        int left = DateTimeUtils.dpToPx(activity, 50);
        if (MyApplication.ispad&&!isCompact) {
            left = DateTimeUtils.dpToPx(activity, 78);
        }
        if (MyApplication.ispad && MyApplication.backtheme && isCompact) {
            holder.allDayContainer.setBackgroundColor(activity.getResources().getColor(R.color.blackthemecard));

        }
        if (MyApplication.newUI) {
            holder.allDayContainer.setBackgroundColor(newUiBackground);
            left = DateTimeUtils.dpToPx(activity, 12);
        }
        LinearLayout.LayoutParams layoutParms1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParms1.setMargins(left, DateTimeUtils.dpToPx(activity, 10), 0, DateTimeUtils.dpToPx(activity, 4));
        holder.dateLabel.setLayoutParams(layoutParms1);
        // The date string is read by position: characters 0–3 are the year, 5–6 the month, 8–9 the
        // day of month.
        String currentDate = dates.get(position);
        GregorianCalendar currentCal = new GregorianCalendar(timeZone);

        ActivityUtils.setCalendarField(currentDate, 0, 4, currentCal, Calendar.YEAR);
        // Calendar months start at zero, so a month text of "03" becomes index 2.
        currentCal.set(Calendar.MONTH,
                Integer.parseInt(currentDate.substring(5, 7)) - 1);
        ActivityUtils.setCalendarField(currentDate, 8, 10, currentCal, Calendar.DATE);
        // The first row always shows its header. Later rows hide it when the previous entry in
        // dates is the same calendar day, so repeated date strings share one header.
        if (position == 0) {
            holder.dateLabel.setVisibility(View.VISIBLE);
        } else {
            String previousDate = dates.get(position - 1);
            GregorianCalendar previousCal = new GregorianCalendar(timeZone);

            ActivityUtils.setCalendarField(previousDate, 0, 4, previousCal, Calendar.YEAR);
            Snippets.setFieldFromDigits(previousDate, 5,
                    7, 1, previousCal, Calendar.MONTH);
            ActivityUtils.setCalendarField(previousDate, 8, 10, previousCal, Calendar.DATE);
            if (currentCal.get(Calendar.YEAR) == previousCal
                    .get(Calendar.YEAR)
                    && currentCal.get(Calendar.MONTH) == previousCal.get(Calendar.MONTH)
                    && currentCal.get(Calendar.DAY_OF_MONTH) == previousCal.get(Calendar.DAY_OF_MONTH)) {
                holder.dateLabel.setVisibility(View.GONE);
            } else {
                holder.dateLabel.setVisibility(View.VISIBLE);
            }
        }
        // Today's header uses the theme colour; other days use the normal text colour.
        if (currentCal.get(Calendar.DATE) == today.get(Calendar.DATE) && currentCal.get(Calendar.MONTH) == today.get(Calendar.MONTH) && currentCal.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            if (MyApplication.newUI) {
                holder.dateLabel.setTextColor(ThemeHelper.getThemeDarkColor(activity));
            } else {
                // whichtheme values 0–3 pick blue, orange, green or purple; any other value leaves
                // the colour at 0.
                int theme = 0;
                switch (MyApplication.whichtheme) {
                    case 0:
                        theme = activity.getResources().getColor(R.color.blue_theme);
                        break;
                    case 1:
                        theme = activity.getResources().getColor(R.color.orange_theme);
                        break;
                    case 2:
                        theme = activity.getResources().getColor(R.color.green_theme);
                        break;
                    case 3:
                        theme = activity.getResources().getColor(R.color.purple_theme);
                        break;
                    default:
                        break;
                }
                holder.dateLabel.setTextColor(theme);
            }
        } else {
            holder.dateLabel.setTextColor(textColor);
        }

        if (isCompact) {
            holder.dateLabel.setText(DateTimeUtils.formatDate(activity, currentCal));
        } else {
            String weekStr = null;
            // The user's date-format type fixes the order of day, month name and weekday; type 0
            // gives "day month, weekday", type 1 "weekday, month day", type 2 "month day,
            // weekday".
            switch (DateTimeUtils.getDateFormatType(activity)) {
                case 0:
                    weekStr = StringUtils2.startBuilder(currentCal.get(Calendar.DAY_OF_MONTH), " ")
                            .append(MonthNames.getMonthName(
                                    currentCal.get(Calendar.MONTH), activity)).append(", ").append(MonthNames.getWeekdayName(
                                    currentCal.get(Calendar.DAY_OF_WEEK), activity)).toString();
                    break;
                case 1:
                    weekStr = MonthNames.getWeekdayName(
                            currentCal.get(Calendar.DAY_OF_WEEK), activity) + ", " + MonthNames.getMonthName(
                            currentCal.get(Calendar.MONTH), activity) + " " + currentCal.get(Calendar.DAY_OF_MONTH);
                    break;
                case 2:
                    weekStr = MonthNames.getMonthName(
                            currentCal.get(Calendar.MONTH), activity) + " " + currentCal.get(Calendar.DAY_OF_MONTH) + ", " + MonthNames.getWeekdayName(
                            currentCal.get(Calendar.DAY_OF_WEEK), activity);
                    break;
                default:
                    break;
            }
            String showTimeStr;
            // The year is added only when the row's year differs from today's year.
            if (today.get(Calendar.YEAR) != currentCal.get(Calendar.YEAR)) {
                showTimeStr = weekStr + " "
                        + currentCal.get(Calendar.YEAR);
            } else {
                showTimeStr = weekStr;
            }
            holder.dateLabel.setText(showTimeStr);
        }

        // A date with no entry in eventsByDate yields null and the row shows only its header.
        ArrayList<CalendarItem> events = eventsByDate.get(dates.get(position));
        // A recycled row still holds the previous date's cards, so they are cleared before this
        // date's cards are added.
        holder.eventContainer.removeAllViews();
        if (events != null) {
            // Sorts the list stored in eventsByDate itself, so the map's order changes as rows are
            // drawn.
            Collections.sort(events, eventOrder);


            for (int i = 0; i < events.size(); i++) {

                final CalendarItem item = events.get(i);
                // Cards are inflated fresh on every bind, not recycled, so each card's listeners
                // capture only its own item.
                View convertView2 = LayoutInflater.from(activity).inflate(R.layout.ics_event_item, null);

                CardView mcardView = convertView2.findViewById(R.id.all_rl);
                RelativeLayout mallrlLayout = convertView2.findViewById(R.id.all_lin);
                RelativeLayout mbackrlLayout = convertView2.findViewById(R.id.back_rl);
                ImageView recipe = convertView2.findViewById(R.id.recipe_iv);
                View lineView = convertView2.findViewById(R.id.line);
                boolean isincludefood = false;
                // A non-empty first spare field marks the event as including a recipe; that flag
                // later lets the meal-time label replace the all-day text.
                if (item.getDataSpareField1() != null && !item.getDataSpareField1().equals("")) {
                    isincludefood = true;
                    recipe.setVisibility(View.VISIBLE);
                    recipe.setImageResource(recipeIconRes);
                } else {
                    recipe.setVisibility(View.GONE);
                }
                if (MyApplication.ispad && MyApplication.backtheme && isCompact) {
                    mallrlLayout.setBackgroundColor(activity.getResources().getColor(R.color.blackthemecard));
                    mbackrlLayout.setBackgroundColor(activity.getResources().getColor(R.color.blackpopopback));
                }
                if (MyApplication.newUI) {
                    mallrlLayout.setBackgroundColor(newUiBackground);
                    mbackrlLayout.setBackgroundColor(newUiBackground);
                    // The divider line is shown only under the new UI.
                    lineView.setVisibility(View.VISIBLE);
                }
                ImageView eventColor = convertView2.findViewById(R.id.event_color);
                TextView startTimeTV = convertView2.findViewById(R.id.event_time);
                TextView title = convertView2.findViewById(R.id.event_title);
                ColorLineTextView colorLineTextView = convertView2.findViewById(R.id.color_line);
                RelativeLayout rlLayout = convertView2.findViewById(R.id.menber_lin);
                ImageView birthdayIcon = convertView2.findViewById(R.id.birthday_icon);
                ImageView privateView = convertView2.findViewById(R.id.privacy_iv);
                privateView.setImageDrawable(privacyIcon);
                title.setTextSize(titleTextSize);
                startTimeTV.setTextSize(timeTextSize);
                title.setText(item.getTitle());
                title.setTextColor(textColor);

                startTimeTV.setTextColor(grayTextColor);
                colorLineTextView.setVisibility(View.VISIBLE);
                // Multi-day (trip) events hide the colour stripe; all others colour it from
                // getWhichcolor.
                if (item.isIstrip()) {
                    colorLineTextView.setVisibility(View.GONE);
                } else {
                    colorLineTextView.setColor(item.getWhichcolor());
                }
                birthdayIcon.setVisibility(View.GONE);
                rlLayout.setVisibility(View.VISIBLE);

                long begintime = item.getRepeatStartTime();
                rlLayout.removeAllViews();

                // All-day trips show their start-to-end range, other all-day events show the
                // localised all-day text.
                if (item.getRepeatIsAllDay() == 1) {
                    if (item.isIstrip()) {

                        startTimeTV.setText(DateTimeUtils.formatTripDates(
                                item.getRepeatStartTime() + "",
                                item.getRepeatEndTime() + ""));
                    } else {
                        startTimeTV.setText(allDayText);
                    }
                    // A recipe event whose third spare field parses to an index into timeLabels
                    // shows that label instead. A number that fails to parse or falls outside the
                    // array is ignored, and the text set just above stays.
                    try {
                        if (isincludefood && item.getDataSpareField3() != null && !item.getDataSpareField3().equals("")) {
                            startTimeTV.setText(timeLabels[Integer.parseInt(item.getDataSpareField3())]);
                        }
                    } catch (Exception ignored) {
                    }

                } else {
                    // Users with the end-time setting see the start–end text from formatEventTime;
                    // others see only the start in HH:mm.
                    if (currentUser.getShoweventendtime() == 1) {
                        startTimeTV.setText(DateTimeUtils.formatEventTime(activity, item, timeZone));
                    } else {
                        String timeStr = timeFormat.format(new Date(begintime));

                        startTimeTV.setText(DateTimeUtils.formatTime(timeStr));
                    }

                }

                // Local events hide the privacy icon and tint the colour dot. An event colour of 0
                // counts as unset and falls back to the calendar colour.
                if (item.getIslocal() == 1) {
                    privateView.setVisibility(View.GONE);
                    int color = item.getEvent_color();
                    if (color == 0) {
                        color = item.getCalendar_color();
                    }
                    eventColor.setColorFilter(color);
                    eventColor.setVisibility(View.VISIBLE);
                } else {
                    // Shared events show a privacy icon chosen from the second spare field and
                    // show member avatars instead of a colour dot.
                    MonthNames.setPrivacyIcon(privateView, item.getDataSpareField2());
                    eventColor.setVisibility(View.GONE);
                    if (item.getWhoMembers() != null && !item.getWhoMembers().equals("")) {
                        String eventMembers = item.getWhoMembers();

                        // keep only the members that are known users
                        String[] strmember = eventMembers.split(" ");
                        // The rebuilt string keeps the original order and duplicates and ends each
                        // kept ID with a space: members "a x b" with known users a and b give "a b
                        // ".
                        eventMembers = "";
                        for (int k = 0; k < strmember.length; k++) {
                            boolean shouldAdd = false;
                            for (int j = 0; j < users.size(); j++) {
                                if (strmember[k].equals(users.get(j).getUserID())) {
                                    shouldAdd = true;
                                    break;
                                }
                            }
                            if (shouldAdd) {
                                eventMembers = eventMembers + strmember[k] + " ";
                            }
                        }
                        if (eventMembers != null && !eventMembers.equals("")) {
                            int strlength = 0;
                            // Avatars are drawn only when the members are not exactly the full
                            // user set; the full set is shown as one icon in the else branch.
                            if (!eventMembers.equals(allUserIds)) {
                                String[] memberIds = eventMembers.split(" ");
                                // At most three avatars are drawn; with seven members three are
                                // drawn and the rest go to the counter below.
                                if (memberIds.length > 3) {
                                    strlength = 3;
                                } else {
                                    strlength = memberIds.length;
                                }
                                ArrayList<MyUserIcon> myUserIcons = new ArrayList<MyUserIcon>();
                                for (int k = 0; k < strlength; k++) {

                                    MyUserIcon iconView = new MyUserIcon(activity);
                                    String mUserName = null;
                                    // A later user with the same ID overwrites an earlier match,
                                    // so the last match supplies both the icon string and
                                    // iconOwner.
                                    for (int j = 0; j < users.size(); j++) {
                                        if (users.get(j).getUserID().equals(memberIds[k])) {
                                            mUserName = users.get(j).getUserIcon();
                                            iconOwner = users.get(j);
                                        }
                                    }


                                    // The stored icon string is decoded to a circular bitmap; when
                                    // that yields null, the icon is drawn from the user record
                                    // instead.
                                    Bitmap userBitmap = ImageUtils.toCircleBitmapFromBase64(mUserName, true);
                                    if (userBitmap != null) {
                                        iconView.setImageBitmap(userBitmap);
                                    } else {
                                        iconView.bindUser(iconOwner, 3, false);
                                    }
                                    RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
                                    // Each avatar starts (iconSize − iconSpacing) pixels after the
                                    // previous one, so they overlap: with iconSize 44 and
                                    // iconSpacing 12 they start at 0, 32 and 64 px.
                                    iconParams.setMargins((iconSize - iconSpacing) * k, 0, 0, 0);

                                    rlLayout.addView(iconView);
                                    myUserIcons.add(iconView);
                                    iconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    iconView.setLayoutParams(iconParams);
                                }
                                // Bringing views to front from last to first leaves the first
                                // avatar on top of the overlapping stack.
                                for (int d = myUserIcons.size() - 1; d >= 0; d--) {
                                    myUserIcons.get(d).bringToFront();
                                }
                                // Beyond three members a counter is added; its text is built by
                                // StringUtils2.setCountText from the total and the three already
                                // shown.
                                if (memberIds.length > 3) {
                                    TextView plusSignTextView = new TextView(activity);
                                    StringBuilder eventStr = new StringBuilder(" +");
                                    StringUtils2.setCountText(memberIds.length, 3, eventStr, "", plusSignTextView);
                                    plusSignTextView.setTextColor(secondaryTextColor);

                                    RelativeLayout.LayoutParams plusSignParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    // The counter starts where a fourth avatar would be, plus 4
                                    // dp, so it sits just right of the third icon.
                                    plusSignParams.setMargins((iconSize - iconSpacing) * 3 + DateTimeUtils.dpToPx(activity, 4), 0, 0, 0);
                                    plusSignParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    plusSignTextView.setLayoutParams(plusSignParams);
                                    rlLayout.addView(plusSignTextView);
                                }


                            } else {
                                // Members equal to the whole user set are shown as one icon bound
                                // to iconOwner with the flag set to true.
                                MyUserIcon oneIcon = new MyUserIcon(activity);

                                oneIcon.bindUser(iconOwner, 3, true);
                                rlLayout.addView(oneIcon);
                                RelativeLayout.LayoutParams onnParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
                                onnParams.setMargins(DateTimeUtils.dpToPx(activity, 5), 0, 0, 0);
                                oneIcon.setLayoutParams(onnParams);
                            }

                        }
                    }
                }
                final CheckBox checkBox = convertView2.findViewById(R.id.check);

                // The initial state comes from the item's note flag, set before the listener is
                // attached so restoring it does not change the selection map.
                if (events.get(i).isIsnote()) {
                    checkBox.setChecked(true);

                } else {
                    checkBox.setChecked(false);

                }
                // Final copies let the anonymous listeners below reach this card's list and item
                // after the loop moves on.
                final ArrayList<CalendarItem> eventList = events;
                final CalendarItem finalItem = item;
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The change is applied when billing is active, the list is empty, nothing
                        // is selected yet, or the box is being cleared. A non-billing user with
                        // one event already selected who checks a second gets the purchase flow,
                        // so without billing at most one event stays selected.
                        if (MyApplication.isIAB || eventList.size() <= 0 || selectedEvents.size() <= 0 || !isChecked) {
                            if (isChecked) {
                                selectedEvents.put(finalItem.getEventID(), finalItem);

                                finalItem.setIsnote(true);
                            } else {
                                // Removal runs on a concurrent copy so the iterator can delete
                                // entries; every entry keyed by this event's ID is dropped.
                                ConcurrentHashMap<String, CalendarItem> concurrentHashMap = new ConcurrentHashMap<String, CalendarItem>(selectedEvents);
                                Iterator iterator = concurrentHashMap.entrySet().iterator();
                                while (iterator.hasNext()) {
                                    Map.Entry<String, CalendarItem> entry = (Map.Entry<String, CalendarItem>) iterator.next();
                                    if (finalItem.getEventID().equals(entry.getKey())) {
                                        iterator.remove();
                                    }
                                }

                                finalItem.setIsnote(false);
                                // The result is copied back into the same HashMap instance, so
                                // anyone holding selectedEvents, such as the export activity, sees
                                // the change.
                                HashMap<String, CalendarItem> hashMap = new HashMap<String, CalendarItem>(concurrentHashMap);
                                selectedEvents.clear();
                                selectedEvents.putAll(hashMap);

                            }

                            // The activity receives the same map instance that this adapter
                            // changes, not a copy.
                            if (listener != null) {
                                HashMap<String, CalendarItem> selection = selectedEvents;
                                // The listener must be an ICSExportActivity, or this cast throws.
                                // In result mode 0 the activity also refreshes its own list; in any
                                // other mode it only stores the map.
                                ICSExportActivity exportActivity = (ICSExportActivity) listener;
                                if (exportActivity.resultMode == 0) {
                                    exportActivity.selectedEvents = selection;
                                    exportActivity.updateSelectionBar(selection, 0);
                                    exportActivity.adapter.notifyDataSetChanged();
                                } else {
                                    exportActivity.selectedEvents = selection;
                                }
                            }
                        } else {
                            // Rejected checks open the purchase flow and untick the box. That
                            // untick fires this listener again with isChecked false, which runs
                            // the removal branch and clears the item's note flag.
                            ColorUtil.startGoldPurchaseWithType(activity, false, 5, -1, 5);
                            checkBox.setChecked(false);
                        }
                    }
                });


                // Tapping a card toggles its checkbox under the same rule as the checkbox itself.
                // The checkbox change then updates selectedEvents through the listener above.
                convertView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        if (MyApplication.isIAB || eventList.size() <= 0 || selectedEvents.size() <= 0 || checkBox.isChecked()) {
                            if (checkBox.isChecked()) {
                                checkBox.setChecked(false);
                                finalItem.setIsnote(false);
                            } else {
                                checkBox.setChecked(true);
                                finalItem.setIsnote(true);
                            }
                        } else {

                            ColorUtil.startGoldPurchaseWithType(activity, false, 5, -1, 5);

                        }
                    }
                });
                // Cards are added in sorted order, so the comparator decides the top-to-bottom
                // order within each date.
                holder.eventContainer.addView(convertView2);
            }

        }
        return rowView;
    }

    /**
     * Has no methods; it is only passed through to the checkbox handler, which casts it to
     * ICSExportActivity.
     */
    public interface SelectionListener {
    }

    /**
     * Holds the header, event container and all-day container of one row so recycled rows skip
     * findViewById.
     */
    public final class ViewHolder {
        public TextView dateLabel;
        public LinearLayout eventContainer;
        public LinearLayout allDayContainer;
    }

    /**
     * Raw Comparator whose compare casts both arguments to CalendarItem; any other element type
     * throws ClassCastException.
     */
    public static class EventOrderComparator implements Comparator {
        /**
         * A null string sorts before a non-null one, and two nulls compare equal.
         */
        public static int compareStrings(String s1, String s2) {
            if (s1 == null) {
                return s2 == null ? 0 : -1;
            } else if (s2 == null) {
                return 1;
            } else if (s1.equals(s2)) {
                return 0;
            } else {
                return s1.compareTo(s2);
            }
        }

        // Anniversaries, birthdays, all-day and multi-day events are placed first.
        @Override
        public int compare(Object o1, Object o2) {
            CalendarItem event1 = (CalendarItem) o1;
            CalendarItem event2 = (CalendarItem) o2;

            boolean isAnniversary1 = event1.isIsanniverary();
            boolean isAnniversary2 = event2.isIsanniverary();
            boolean isBirthday1 = event1.isIsbirthday();
            boolean isBirthday2 = event2.isIsbirthday();
            boolean isMultiDay1 = event1.isIstrip();
            boolean isMultiDay2 = event2.isIstrip();

            // Anniversaries come before everything else and are ordered among themselves by title
            // alone.
            if (isAnniversary1 != isAnniversary2) {
                return isAnniversary1 ? -1 : 1;
            }

            if (isAnniversary1) {
                return compareStrings(event1.getTitle(), event2.getTitle());
            }

            // Birthdays come next and are ordered by the birthday name, not the event title.
            if (isBirthday1 != isBirthday2) {
                return isBirthday1 ? -1 : 1;
            }

            if (isBirthday1) {
                return compareStrings(event1.getBirthdayname(), event2.getBirthdayname());
            }

            // A higher all-day value sorts first, so with values 1 and 0 the all-day event leads.
            if (event1.getRepeatIsAllDay() != event2.getRepeatIsAllDay()) {
                return event1.getRepeatIsAllDay() > event2.getRepeatIsAllDay() ? -1 : 1;
            }

            if (isMultiDay1 != isMultiDay2) {
                return isMultiDay1 ? -1 : 1;
            }

            // Multi-day events run in descending start time: one starting later comes before one
            // starting earlier, and equal starts compare equal.
            if (isMultiDay1) {
                if (event1.getRepeatStartTime() != event2.getRepeatStartTime()) {
                    return (event1.getRepeatStartTime() > event2.getRepeatStartTime()) ? -1 : 1;
                } else {
                    return 0;
                }

            }

            // Other events run in ascending start time; ties fall back to title, then to
            // getIslocal with the lower value first, and 0 only when all of these match.
            if (event1.getRepeatStartTime() != event2.getRepeatStartTime()) {
                return event1.getRepeatStartTime() > event2.getRepeatStartTime() ? 1 : -1;
            } else {
                if (compareStrings(event1.getTitle(), event2.getTitle()) != 0) {
                    return compareStrings(event1.getTitle(), event2.getTitle());
                }
                if (event1.getIslocal() != event2.getIslocal()) {
                    return event1.getIslocal() > event2.getIslocal() ? 1 : -1;
                }
            }
            return 0;
        }
    }
}
