/*
 * Binds one day's CalendarItem list to list rows, choosing per row between a birthday or
 * anniversary layout and a regular event layout. The constructor fixes theme colors, text sizes,
 * icon resources and pixel sizes, and joins all member IDs into the memberIds string; updateEvents
 * swaps the list and re-reads the text size setting before asking the list to redraw. getView
 * reuses rows through ViewHolder tags and, when a long-click listener was given, wires touch,
 * long-click and click handlers to each row. The touch handler stores touchX and touchY, which the
 * long-click handler later forwards. Click handlers read events at click time, so they see any
 * list passed to updateEvents.
 */
package adapter;

import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog.EventDetailsPopup;
import app.dialog.TripDetailsDialog;
import app.ui.StringUtils;
import app.ui.StringUtils2;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.AnniverActivity;
import com.obrevio.melleria.activity.BirthdayActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.MonthEventRenderer;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.ColorLineTextView;
import com.obrevio.melleria.view.MyUserIcon;
import com.google.android.gms.measurement.internal.Snippets;
import app.util.MonthNames;
import listeners.RefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class EventListAdapter extends BaseAdapter {
    /**
     * Held by reference; replaced wholesale by updateEvents and read by getCount, getView and the
     * row click handlers.
     */
    private ArrayList<CalendarItem> events;
    private final Activity activity;
    private final ArrayList<UserSettings> members;
    private final RefreshListener listener;
    private final MonthEventRenderer.EventViewListener longClickListener;
    /**
     * Last touch position inside a row, relative to that row, written by the touch listener and
     * read when a long-click fires; one pair shared by all rows.
     */
    private float touchX, touchY;
    private final String dateString; // "YYYY-MM-DD"
    private final TimeZone timeZone;

    /**
     * Formats start times as 24-hour HH:mm; the constructor moves it to the adapter's time zone.
     */
    private final SimpleDateFormat timeFormat =
            new SimpleDateFormat("HH:mm");
    private Drawable eventIcon;
    private final int textColor;
    private final int titleColor;
    /**
     * timeTextSize and titleTextSize are in sp, the unit TextView.setTextSize(float) takes, and
     * are reset by updateEvents.
     */
    private int timeTextSize;
    private int titleTextSize;
    private final String allDayText;
    private final String[] repeatArr;

    /**
     * lastMember is overwritten while matching avatar IDs and keeps its value between rows and
     * between calls.
     */
    private UserSettings userSettings, lastMember;
    private final AppPreferences helper;
    /**
     * Every member's ID joined by appendUserId with space separators; getView compares an event's
     * filtered member string against it to detect an all-members event.
     */
    private String memberIds = "";
    /**
     * Both in pixels; iconSize minus iconSpacing is the horizontal step between overlapping
     * avatars.
     */
    private final int iconSize, iconSpacing;
    private final int lineColor;

    /**
     * members must be non-null, and user is read in getView for the end-time setting and the group
     * icon; a null longClickListener leaves rows without any handlers.
     */
    public EventListAdapter(Activity activity, ArrayList<CalendarItem> events,
                            ArrayList<UserSettings> members, UserSettings user, TimeZone timeZone,
                            MonthEventRenderer.EventViewListener longClickListener, String dateString, RefreshListener listener) {
        this.listener = listener;
        this.dateString = dateString;
        this.longClickListener = longClickListener;
        this.events = events;
        this.timeZone = timeZone;
        this.activity = activity;
        this.members = members;
        helper = AppPreferences.getInstance(activity);
        // 22 dp rounded to whole pixels: at density 2.0 this is 44.5 truncated to 44, at 1.5 it is
        // 33.5 truncated to 33.
        iconSize = (int) (22 * activity.getResources().getDisplayMetrics().density + 0.5f);
        // Because getView uses String.equals, an event counts as all-members only when its
        // filtered IDs come in this same order and join format.
        for (int i = 0; i < members.size(); i++) {
            memberIds = StringUtils.appendUserId(members.get(i), new StringBuilder().append(memberIds), " ");
        }

        userSettings = user;

        allDayText = activity.getResources().getString(R.string.allday);
        // Without this the HH:mm text would follow the device's default zone rather than the zone
        // the list is shown in.
        timeFormat.setTimeZone(timeZone);

        // backtheme picks light text and the dark lock icon; the else branch uses black text and
        // the light lock icon.
        if (MyApplication.backtheme) {
            textColor = activity.getResources().getColor(R.color.blackthemetextcolor);
            titleColor = activity.getResources().getColor(R.color.blackthemetextcolor);
            eventIcon = activity.getResources().getDrawable(R.drawable.status_bar_locked_dark);
        } else {
            textColor = activity.getResources().getColor(R.color.circle_black);
            titleColor = activity.getResources().getColor(R.color.circle_black);
            eventIcon = activity.getResources().getDrawable(R.drawable.circle_locked);
        }

        // DisplayTextSize 2 selects the larger pair, 15 and 17; any other value gives 13 and 15.
        if (MyApplication.DisplayTextSize == 2) {
            timeTextSize = 15;
            titleTextSize = 17;
        } else {
            timeTextSize = 13;
            titleTextSize = 15;
        }
        iconSpacing = DateTimeUtils.dpToPx(activity, 6);
        // Indexed in getView by DataSpareField3 parsed as an integer.
        repeatArr = activity.getResources().getStringArray(R.array.event_time);
        int goldFlag = ColorUtil.ZERO;
        // Used as the color line color for trip rows.
        lineColor = ThemeHelper.getThemeColor(activity);

        // newUI swaps the row layout and the icon set, and replaces the privacy icon chosen by the
        // theme branch above.
        if (MyApplication.newUI) {
            layoutId = R.layout.eventinfo_new;
            stripIconId = R.drawable.suitcase_gray;
            recipeIconId = R.drawable.fork_gray;
            anniverIconId = R.drawable.anniversary_gray;
            birthdayIconId = R.drawable.gift_gray;
            eventIcon = activity.getResources().getDrawable(ThemeUtils.getSecondaryIconRes());
        } else {
            layoutId = R.layout.eventinfo;
            stripIconId = R.drawable.suitcase;
            recipeIconId = R.drawable.fork;
            anniverIconId = R.drawable.anniversary_red;
            birthdayIconId = R.drawable.gift_red;
        }
    }

    /**
     * Resource IDs set once in the constructor from MyApplication.newUI: the row layout and the
     * icons getView puts on trip, recipe, anniversary and birthday rows.
     */
    private int layoutId;
    private int stripIconId;
    private int recipeIconId;

    private int anniverIconId;
    private int birthdayIconId;


    /**
     * Takes the new list by reference, refreshes the text sizes from the current display setting
     * so a changed setting takes effect, then notifyDataSetChanged makes the list call getView
     * again.
     */
    public void updateEvents(ArrayList<CalendarItem> newEvents) {
        userSettings = userSettings;

        events = newEvents;
        if (MyApplication.DisplayTextSize == 2) {
            timeTextSize = 15;
            titleTextSize = 17;
        } else {
            timeTextSize = 13;
            titleTextSize = 15;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of failing.
        return events == null ? 0 : events.size();
    }

    @Override
    public Object getItem(int position) {
        // getView and its handlers index events directly and do not use getItem or getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches a row's child views so a recycled row skips findViewById; stored as the row's tag.
     */
    private final class ViewHolder {
        ImageView eventColor;
        TextView time;
        TextView title;
        ImageView privacyIcon;
        RelativeLayout memberLayout, allLayout, backLayout;
        ImageView birthdayIcon;
        ColorLineTextView colorLine;
        ImageView recipeIcon;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        View contentView = null;
        // A null convertView means a new row: inflate the layout chosen in the constructor and tag
        // it with a fresh holder. A reused row still carries the previous item's visibility and
        // content, so anything one branch below hides or changes stays that way unless the branch
        // taken now sets it.
        if (convertView == null) {
            contentView = LayoutInflater.from(activity).inflate(layoutId, null);
            vh = new ViewHolder();
            vh.eventColor = (ImageView) contentView.findViewById(R.id.event_color);
            vh.colorLine = (ColorLineTextView) contentView.findViewById(R.id.color_line);
            vh.time = (TextView) contentView.findViewById(R.id.event_time);
            vh.title = (TextView) contentView.findViewById(R.id.event_title);
            vh.memberLayout = (RelativeLayout) contentView.findViewById(R.id.menber_lin);
            vh.birthdayIcon = (ImageView) contentView.findViewById(R.id.birthday_icon);
            vh.privacyIcon = (ImageView) contentView.findViewById(R.id.privacy_iv);
            vh.allLayout = (RelativeLayout) contentView.findViewById(R.id.all_lin);
            vh.backLayout = (RelativeLayout) contentView.findViewById(R.id.back_rl);
            vh.recipeIcon = (ImageView) contentView.findViewById(R.id.recipe_iv);
            contentView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
            contentView = convertView;
        }

        // Only tablets on the old UI with the dark theme recolor the card and its background.
        if (MyApplication.ispad) {
            if (!MyApplication.newUI) {
                if (MyApplication.backtheme) {
                    vh.allLayout.setBackgroundColor(activity.getResources().getColor(R.color.blackthemecard));
                    vh.backLayout.setBackgroundColor(activity.getResources().getColor(R.color.blackpopopback));
                }
            }
        }

        vh.title.setTextColor(titleColor);
        vh.title.setTextSize(titleTextSize);
        vh.time.setTextSize(timeTextSize);

        CalendarItem event = events.get(position);
        // Set before branching; birthday and local rows hide it again below.
        vh.privacyIcon.setImageDrawable(eventIcon);

        // istrip ends up true only when DataSpareField1 is non-empty, which shows the recipe icon
        // whatever isIstrip says; with that field null or empty, the strip icon shows only for
        // trip events.
        boolean istrip = false;
        if ((event.getDataSpareField1() == null || event.getDataSpareField1().equals(""))) {
            if (event.isIstrip()) {
                vh.recipeIcon.setVisibility(View.VISIBLE);
                vh.recipeIcon.setImageResource(stripIconId);
            } else {
                vh.recipeIcon.setVisibility(View.GONE);
            }
        } else {
            vh.recipeIcon.setVisibility(View.VISIBLE);
            vh.recipeIcon.setImageResource(recipeIconId);
            istrip = true;
        }

        // Anniversaries also carry the birthday flag, so isIsanniverary splits this branch; both
        // hide the color line, color dot, privacy icon and member avatars and show a type icon
        // instead.
        if (event.isIsbirthday()) {
            vh.colorLine.setVisibility(View.GONE);
            vh.privacyIcon.setVisibility(View.GONE);
            if (event.isIsanniverary()) {
                // Anniversaries use the event's own title and begin date.
                vh.title.setText(event.getTitle());
                vh.time.setText(DateTimeUtils.formatDate(activity, event.getBegin()));
                vh.eventColor.setVisibility(View.GONE);


                vh.birthdayIcon.setImageResource(anniverIconId);
                vh.memberLayout.setVisibility(View.GONE);
                vh.birthdayIcon.setVisibility(View.VISIBLE);
            } else {
                // When the name is null the title stays as set here; otherwise the suffix_birthday
                // template replaces it, with each XXX swapped for the name.
                vh.title.setText(event.getBirthdayname());
                if (event.getBirthdayname() != null) {
                    String text = activity.getResources().getString(R.string.suffix_birthday);
                    String titleText = text.replace("XXX",
                            event.getBirthdayname());
                    vh.title.setText(titleText);
                }

                // birthwithoutyear 1 leaves the year out of the shown date, which is then
                // formatted in the adapter's time zone.
                if (event.getBirthwithoutyear() == 1) {
                    vh.time.setText(DateTimeUtils.formatDateWithoutYear(activity, event.getBirthdayrealdate(), timeZone));
                } else {
                    vh.time.setText(DateTimeUtils.formatDate(activity, event.getBirthdayrealdate()));
                }

                vh.eventColor.setVisibility(View.GONE);
                vh.birthdayIcon.setImageResource(birthdayIconId);
                vh.memberLayout.setVisibility(View.GONE);
                vh.birthdayIcon.setVisibility(View.VISIBLE);
            }
        } else {
            // Trip rows hide the color line but still give it the theme color, while other events
            // take their own line color.
            vh.colorLine.setVisibility(View.VISIBLE);
            if (event.isIstrip()) {
                vh.colorLine.setVisibility(View.GONE);
                vh.colorLine.setColor(lineColor);
            } else {
                vh.colorLine.setColor(event.getWhichcolor());
            }
            vh.memberLayout.setVisibility(View.VISIBLE);
            vh.birthdayIcon.setVisibility(View.GONE);
            vh.title.setText(event.getTitle());

            // isAllDay 1 means no clock time is shown for this occurrence.
            long startLong = event.getRepeatStartTime();
            int isAllDay = event.getRepeatIsAllDay();
            if (isAllDay == 1) {
                if (event.isIstrip()) {
                    // Trips show their span, with start and end passed as decimal strings of their
                    // long values.
                    String time = DateTimeUtils.formatDateRange("" + event.getRepeatStartTime(), "" + event.getRepeatEndTime());
                    vh.time.setText(time);
                } else {
                    vh.time.setText(allDayText);
                }
                // For rows flagged istrip above, a numeric DataSpareField3 replaces the text with
                // that entry of repeatArr, e.g. "1" shows repeatArr[1]; a non-numeric value or an
                // index outside the array is caught and the earlier text stays.
                try {
                    if (istrip) {
                        if (event.getDataSpareField3() != null && !event.getDataSpareField3().equals("")) {
                            vh.time.setText(repeatArr[Integer.parseInt(event.getDataSpareField3())]);
                        }
                    }
                } catch (Exception e) {

                }
            } else {
                // A showeventendtime setting of 1 shows start and end; otherwise only the start,
                // formatted to HH:mm in the adapter's zone before formatTime.
                if (userSettings.getShoweventendtime() == 1) {
                    vh.time.setText(DateTimeUtils.formatEventTimeRange(activity, event, timeZone));
                } else {
                    final String time = timeFormat.format(new Date(startLong));
                    vh.time.setText(DateTimeUtils.formatTime(time));
                }
            }

            // A reused row may still hold avatars from its previous item, so they are removed
            // before any are added.
            vh.memberLayout.removeAllViews();
            int visibility = event.getIslocal();
            // islocal 1 marks a local event: it gets a colored dot and no privacy icon or avatars;
            // an event color of 0 falls back to the calendar's color.
            if (visibility == 1) {
                vh.privacyIcon.setVisibility(View.GONE);
                int color = event.getEvent_color();
                if (color == 0) {
                    color = event.getCalendar_color();
                }

                vh.eventColor.setColorFilter(color);
                vh.eventColor.setVisibility(View.VISIBLE);
            } else {
                // Shared events get a privacy icon from DataSpareField2, no dot, and avatars built
                // from the who-members string.
                MonthNames.setPrivacyIcon(vh.privacyIcon, event.getDataSpareField2());
                vh.eventColor.setVisibility(View.GONE);
                String newWhoMembers = event.getWhoMembers();
                if (newWhoMembers == null || newWhoMembers.equals("")) {
                } else {
                    //检查是否包括不存在的用户ID
                    String[] memberIds = newWhoMembers.split(" ");
                    // Rebuilt from scratch: only IDs equal to some member's user ID are kept, in
                    // their original order, so unknown users never get an avatar.
                    newWhoMembers = "";
                    for (int j = 0; j < memberIds.length; j++) {
                        // refresh stays true when no member matches, and the ID is then skipped.
                        boolean refresh = true;
                        for (int k = 0; k < members.size(); k++) {
                            if (memberIds[j].equals(members.get(k).getUserID())) {
                                refresh = false;
                                break;
                            }
                        }
                        if (!refresh) {
                            newWhoMembers = StringUtils2.appendToString(Snippets.builderOf(newWhoMembers), memberIds[j], " ");
                        }
                    }
                }

                if (newWhoMembers != null && !newWhoMembers.equals("")) {
                    // This compares against the memberIds field, the all-members string from the
                    // constructor, not the array declared above. A match means every member is
                    // attending, and one icon bound to userSettings is shown.
                    if (newWhoMembers.equals(memberIds)) {
                        // One icon stands for the whole group, bound to the current user's
                        // settings, with a 5 dp left margin.
                        MyUserIcon view1 = new MyUserIcon(activity);
                        view1.bindUser(userSettings, 3, true);
                        vh.memberLayout.addView(view1);
                        RelativeLayout.LayoutParams layoutParams2
                                = new RelativeLayout.LayoutParams(iconSize, iconSize);
                        layoutParams2.setMargins(DateTimeUtils.dpToPx(activity, 5), 0, 0, 0);
                        view1.setLayoutParams(layoutParams2);
                    } else {
                        // At most three avatars are drawn; e.g. five IDs give three icons followed
                        // by a count label.
                        String[] memberIds = newWhoMembers.split(" ");
                        int membersNumber;
                        if (memberIds.length > 3) {
                            membersNumber = 3;
                        } else {
                            membersNumber = memberIds.length;
                        }
                        ArrayList<MyUserIcon> MyUserIconArrayList = new ArrayList<MyUserIcon>();
                        for (int i = 0; i < membersNumber; i++) {
                            MyUserIcon myUserIcon = new MyUserIcon(activity);
                            String mid = memberIds[i];
                            String iconStr = null;
                            // No break here, so the last member with a matching ID wins; when none
                            // matches, lastMember keeps whatever it held before, possibly from an
                            // earlier row.
                            for (int j = 0; j < members.size(); j++) {
                                if (members.get(j).getUserID().equals(mid)) {
                                    iconStr = members.get(j).getUserIcon();
                                    lastMember = members.get(j);
                                }
                            }
                            // Decodes the member's base64 icon as a circle; when that yields no
                            // bitmap, the icon is drawn from lastMember instead.
                            Bitmap bitmap = ImageUtils.toCircleBitmapFromBase64(iconStr, true);
                            if (bitmap != null) {
                                myUserIcon.setImageBitmap(bitmap);
                            } else {
                                myUserIcon.bindUser(lastMember, 3, false);
                            }
                            RelativeLayout.LayoutParams layoutParams2
                                    = new RelativeLayout.LayoutParams(iconSize, iconSize);
                            // Each icon starts (iconSize - iconSpacing) px after the previous one,
                            // so neighbours overlap by iconSpacing: with 44 px icons and 12 px
                            // spacing they start at 0, 32 and 64 px.
                            layoutParams2.setMargins((iconSize - iconSpacing) * (i), 0, 0, 0);
                            vh.memberLayout.addView(myUserIcon);
                            MyUserIconArrayList.add(myUserIcon);
                            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            myUserIcon.setLayoutParams(layoutParams2);
                        }
                        // bringToFront moves a child to the end of the draw order; going from last
                        // to first leaves the first avatar drawn on top of the ones it overlaps.
                        for (int i = MyUserIconArrayList.size() - 1; i >= 0; i--) {
                            MyUserIcon imageView1 = MyUserIconArrayList.get(i);
                            imageView1.bringToFront();
                        }
                        // The count label starts 4 dp past the point where a fourth icon would
                        // begin, three steps of iconSize - iconSpacing; setCountText gets the
                        // total and the three already shown.
                        if (memberIds.length > 3) {
                            TextView textView = new TextView(activity);
                            StringBuilder txt = new StringBuilder(" +");
                            StringUtils2.setCountText(memberIds.length, 3, txt, "", textView);
                            textView.setTextColor(textColor);
                            RelativeLayout.LayoutParams layoutParams2
                                    = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams2.setMargins(DateTimeUtils.dpToPx(activity, 4) + (iconSize - iconSpacing) * 3, 0, 0, 0);
                            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            textView.setLayoutParams(layoutParams2);
                            vh.memberLayout.addView(textView);
                        }
                    }
                }
            }
        }

        // Without a long-click listener no touch, long-click or click handler is attached here.
        if (this.longClickListener != null) {
            vh.allLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Returning false leaves the touch unconsumed so click and long-click still
                    // fire; the coordinates are passed to onEventAction.
                    touchX = event.getX();
                    touchY = event.getY();
                    return false;
                }
            });

            // Captured as final so the anonymous listener can pass the row view to onEventAction.
            final RelativeLayout allLayout = vh.allLayout;
            allLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if (longClickListener != null) {
                        // A new GregorianCalendar holds the current instant and only year, month
                        // and day are replaced, so timeS is that date at the current clock time in
                        // timeZone, not at midnight.
                        GregorianCalendar day = new GregorianCalendar(timeZone);

                        // dateString is parsed by fixed positions, so it must hold four year
                        // digits, a separator, two month digits, a separator and two day digits;
                        // the month is 1-based, so "03" becomes Calendar.MONTH 2.
                        int year = Integer.parseInt(dateString.substring(0, 4));
                        int month = Integer.parseInt(dateString.substring(5, 7));
                        int dayNum = Integer.parseInt(dateString.substring(8, 10));
                        day.set(Calendar.YEAR, year);
                        day.set(Calendar.MONTH, month - 1);
                        day.set(Calendar.DAY_OF_MONTH, dayNum);

                        Calendar calportrait = (GregorianCalendar) day.clone();
                        long timeS = calportrait.getTimeInMillis();
                        // Action code 2 goes to the listener with the row view, the item, the
                        // day's millis and the last touch point.
                        longClickListener.onEventAction(2, allLayout, events.get(position), timeS, touchX, touchY);
                    }

                    // Returning true consumes the long press, so the click listener does not also
                    // fire for it.
                    return true;
                }
            });

            vh.allLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Birthday-flagged rows, which include anniversaries, open their own editor;
                    // when preferences say registration was skipped, a register prompt shows
                    // instead and nothing opens.
                    if (events.get(position).isIsbirthday()) {
                        if (helper != null && helper.isSkipRegister()) {
                            new RegisterPromptDialog(activity, helper).showRegisterDialog();
                            return;
                        }
                        // Anniversaries are opened by event ID, birthdays by birthday ID; both
                        // pass neworupdate 1.
                        if (events.get(position).isIsanniverary()) {
                            Intent intent = new Intent();
                            intent.setClass(activity, AnniverActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("anniverID",
                                    events.get(position).getEventID());
                            bundle.putInt("neworupdate", 1);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(activity, BirthdayActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("birthdayID",
                                    events.get(position).getBirthdayID());
                            bundle.putInt("neworupdate", 1);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        }
                    } else {
                        // Other rows open a detail view only when a refresh listener exists, and
                        // that listener is handed to the dialog; trips are looked up by event ID,
                        // other events pass the item itself.
                        if (listener != null) {
                            if (events.get(position).isIstrip()) {
                                new TripDetailsDialog(activity,
                                        events.get(position).getEventID(), listener).showTripDialog();
                            } else {
                                new EventDetailsPopup(activity, events.get(position), listener).showDetails();
                            }
                        }
                    }
                }
            });
        }

        return contentView;
    }
}
