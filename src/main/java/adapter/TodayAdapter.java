/*
 * Feeds a RecyclerView with the rows of a day summary: section headers, cards of calendar events,
 * memo cards with up to three thumbnails, an ad card, trip expense cards and task or shopping
 * cards. The constructor fixes colors, sizes and layout resources (through applyTheme) and builds
 * space-joined id strings for members and trip attendees. getItemViewType maps each EventBundle to
 * a view type, onCreateViewHolder inflates it and onBindViewHolder fills it, adding one child view
 * per event or task. Taps go to the listener, cast to TodayFragment2, as numeric action codes.
 */
package adapter;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.download.BitmapLoader;
import app.melleria.store.DataMapper;
import app.ui.StringUtils;
import app.ui2.TodayFragment2;
import app.util.MonthNames;

import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.EventBundle;
import com.obrevio.melleria.dao.ScheduleInfo;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.RepeatUtil;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.ColorLineTextView;
import com.obrevio.melleria.view.MyUserIcon;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * All theme-dependent fields are filled once, in the constructor and applyTheme, before any holder
 * is created; the binding code reads them but never changes them, except for the lookup results
 * matchedUser and iconUser.
 */
public final class TodayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One entry per adapter position; the same list is read by getItemViewType and
     * onBindViewHolder, so anyone changing it must notify the adapter before the next layout pass.
     */
    public ArrayList<EventBundle> items = new ArrayList<>();
    public final Activity activity;
    public final String allDayLabel;
    /**
     * Formats plain start times as 24-hour hours and minutes; the constructor pins it to the
     * adapter's time zone, so later changes to the timeZone field do not reach it.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    public TimeZone timeZone;
    public  UserSettings ownerUser;
    /**
     * Circle members used to resolve avatars and names; findUserIcon scans this list, and after
     * the constructor it also holds the placeholder users added for trip participants.
     */
    public ArrayList<UserSettings> members;
    public final ActionListener listener;
    public final BitmapLoader imageLoader;
    /**
     * Refers to the same list object as members, not a copy, so adding placeholders here grows
     * members too.
     */
    public ArrayList<UserSettings> attendees;
    /**
     * Space-joined ids of the members as they were before placeholders were added; an event whose
     * filtered participant string equals this exactly is shown with a single icon instead of
     * per-person avatars.
     */
    public String memberIds;
    /**
     * Written by findUserIcon as a side result: the last member whose id matched, or null when
     * none matched; readers must call findUserIcon first.
     */
    public UserSettings matchedUser;
    /**
     * Same idea as memberIds but built after the trip placeholders were added, and compared
     * against trip expense participants in bindEventRow.
     */
    public String attendeeIds;
    /**
     * Its isSkipRegister check gates the edit actions: when it returns true, a register prompt is
     * shown instead of forwarding the tap.
     */
    public final AppPreferences lockHelper;

    /**
     * View type constants returned by getItemViewType; they are separate from the count codes
     * stored in EventBundle, so typeTrip is 12 while the trip count code is 14.
     */
    public final int typeHeader = 1;
    public final int typeEvent = 2;
    public final int typeTask = 3;
    public final int typeNote = 4;
    public final int typeAd = 11;
    public final int typeTrip = 12;
    /**
     * Layout for one task row inside a task card; chosen by applyTheme according to the new or old
     * UI.
     */
    public int  taskSubLayoutRes ;
    public Drawable eventIcon, tripIcon, shoppingIcon, taskIcon, memoIcon;
    /**
     * Like the other colors below, these are first set in the constructor and may be overwritten
     * by applyTheme when the new UI is active.
     */
    public int hintColor;
    public int userNameColor;
    public int separatorColor;
    public Drawable recipeDrawable;

    /**
     * Pixel sizes converted once from dp: avatar diameter 22dp, status column width 40dp and
     * avatar overlap 6dp.
     */
    public final int avatarSize;
    public final int groupBarWidth;
    public final int avatarOverlap;
    public final int sideMargin;
    /**
     * Labels indexed by the number stored in an event's third spare field; read for all-day events
     * that carry a recipe.
     */
    public final String[] timeLabels;

    public int priorityIconRes;
    public int taskDueIconRes;
    public int taskStatusIconRes;
    public int taskDoneIconRes;
    public int memoLayoutRes;
    public int dayGroupLayoutRes;
    /**
     * Drawn in the delete icon of trip and task card headers.
     */
    public Drawable headerIcon ;
    public int noPriorityIconRes;

    /**
     * Used by ImageTarget to find the thumbnail view that currently carries a load tag, since the
     * holder that started a load may have been recycled by the time it finishes.
     */
    public final RecyclerView recyclerView;
    public Drawable privacyIcon;
    public int primaryTextColor;
    public int noteTextSize;
    public int cardBgRes;
    public int headerTextSize;
    public int dueColor;

    public int lineColor;
    public int bodyTextSize;
    public int titleTextSize;
    public int subTextSize;
    public int smallTextSize;
    public int cardBackgroundColor;
    public int secondaryTextColor;
    public int recipeIconRes;
    public int anniversaryIconRes;
    public int birthdayIconRes;

    public int shadeColor;
    /**
     * Side length of each memo thumbnail in pixels, fixed at construction.
     */
    public final int itemWidth;
    public int tripItemLayoutRes;
    public int tripExpenseLayoutRes;
    public Typeface regularFont;
    public Typeface mediumFont;
    /**
     * Written by bindEventRow while it looks up trip participants, and read again in its
     * whole-group branch.
     */
    public UserSettings iconUser;

    /**
     * The raw ArrayList parameters are expected to contain EventBundle and UserSettings objects;
     * the casts below fail at run time otherwise.
     */
    public TodayAdapter(FragmentActivity activity, ArrayList items, TimeZone timeZone, UserSettings ownerUser
            , ArrayList members, int screenWidth, BitmapLoader imageLoader, RecyclerView recyclerView, ActionListener callback) {
        this.items = items;
        this.activity = activity;
        this.timeZone = timeZone;
        this.ownerUser = ownerUser;
        this.members = members;
        // Without this the formatter would use the device's default zone and plain event times
        // would disagree with the rest of the screen.
        timeFormat.setTimeZone(timeZone);
        this.listener = callback;
        this.imageLoader = imageLoader;
        this.recyclerView = recyclerView;
        allDayLabel = activity.getResources().getString(R.string.allday);
        // Aliases members, see the field comment: placeholders added below end up in both lists.
        attendees = members;
        lockHelper = AppPreferences.getInstance(activity);

        // On a phone, three thumbnails plus margins share the width after 111dp is subtracted. For
        // example, if dpToPx(111) gives 333 on a 1080-pixel screen, each thumbnail is (1080 - 333)
        // / 3 = 249 pixels; a pad uses a fixed 140dp.
        if (MyApplication.ispad) {
            itemWidth = DateTimeUtils.dpToPx(activity, 140);
        } else {
            itemWidth = (screenWidth - DateTimeUtils.dpToPx(activity, 111)) / (3);
        }
        // Base colors for the dark and light themes; applyTheme runs later and replaces several of
        // them for the new UI.
        if(MyApplication.backtheme){
            cardBackgroundColor = activity.getResources().getColor(R.color.blackthemecard);
            secondaryTextColor = activity.getResources().getColor(R.color.blackgraytext);
            primaryTextColor = activity.getResources().getColor(R.color.blackthemetextcolor);
            lineColor = activity.getResources().getColor(R.color.blackline_color);
            shadeColor = Color.argb(120, 64, 64, 64);
            hintColor = activity.getResources().getColor(R.color.blackgraytext);
            userNameColor = activity.getResources().getColor(R.color.usercolorblack);
        } else {
            cardBackgroundColor = activity.getResources().getColor(R.color.white);
            secondaryTextColor = activity.getResources().getColor(R.color.tasks_gray);
            primaryTextColor = activity.getResources().getColor(R.color.circle_black);
            lineColor = activity.getResources().getColor(R.color.line_color);
            shadeColor = Color.argb(120, 229, 229, 229);
            hintColor = activity.getResources().getColor(R.color.circle_gray);
            userNameColor = activity.getResources().getColor(R.color.usercolor);
        }
        // Replaces the value just chosen by the theme branch, so the card color always comes from
        // ThemeUtils.
        cardBackgroundColor = ThemeUtils.getCardBackgroundColor(activity);
        cardBgRes = R.drawable.cardview_selector;
        // Display size setting 2 raises every text size by 2sp over the default set.
        if (MyApplication.DisplayTextSize == 2) {
            smallTextSize = 14;
            subTextSize = 15;
            titleTextSize = 17;
            bodyTextSize = 16;
            noteTextSize = 18;
            headerTextSize = 20;
        } else {
            smallTextSize = 12;
            subTextSize = 13;
            titleTextSize = 15;
            bodyTextSize = 14;
            noteTextSize = 16;
            headerTextSize = 18;
        }
        // Must run before any view holder is created, because onCreateViewHolder reads the layout
        // resources it sets.
        applyTheme();

        // Despite its name this holds a resolved color value, not a resource id.
        int  colorRes;
        if (MyApplication.backtheme) {
            colorRes = activity.getResources().getColor(R.color.blackthemetextcolor);
        } else {
            colorRes = activity.getResources().getColor(R.color.signin_user_bg);
        }

        // SRC_IN keeps the drawable's alpha shape and replaces its colors with colorRes; the
        // drawable itself is not stored.
        activity.getResources().getDrawable(R.drawable.pastel_mask).setColorFilter(colorRes, PorterDuff.Mode.SRC_IN);

        int userres;
        if (MyApplication.newUI) {
            userres = R.drawable.usersp;
        } else {
            userres = R.drawable.newuser;
        }
        activity.getResources().getDrawable(userres).setColorFilter(colorRes, PorterDuff.Mode.SRC_IN);

        // Appends each member in list order; the same order matters later, since the event binder
        // compares strings exactly.
        memberIds = "";
        for (int i=0;i<members.size();i++){
            memberIds =   StringUtils.appendUser((UserSettings) members.get(i), new StringBuilder().append(memberIds), " ");
        }

        avatarSize = DateTimeUtils.dpToPx(activity, 22);
        groupBarWidth = DateTimeUtils.dpToPx(activity, 40);
        avatarOverlap = DateTimeUtils.dpToPx(activity, 6);
        // Horizontal card margin: 12dp or 40dp on a pad, 6dp or 12dp on a phone, the smaller value
        // in each pair for the new UI.
        if (MyApplication.ispad) {
            if (MyApplication.newUI) {
                sideMargin = DateTimeUtils.dpToPx(activity, 12);
            } else {
                sideMargin = DateTimeUtils.dpToPx(activity, 40);
            }
        } else {
            if (MyApplication.newUI) {
                sideMargin = DateTimeUtils.dpToPx(activity, 6);
            } else {
                sideMargin = DateTimeUtils.dpToPx(activity, 12);
            }
        }
        timeLabels = activity.getResources().getStringArray(R.array.event_time);

        // trip participants who are not circle members get a placeholder user
        for(EventBundle be:(ArrayList<EventBundle>)items){
            if (be.events!=null){
                for(CalendarItem cd:be.events){
                    if (cd.isIstrip()){
                        String people = cd.getFc_whichPeople();

                        if (people!=null&&!people.equals("")){
                            // Participant ids are separated by single spaces; each one is searched
                            // for linearly in members.
                            String[] whichPeoples = people.split(" ");
                            for(int j = 0;j<whichPeoples.length;j++){
                                boolean flag = true;
                                for (int k = 0; k <members.size() ; k++) {
                                    if (whichPeoples[j].equals(((UserSettings) members.get(k)).getUserID())){
                                        flag =false;
                                        break;
                                    }
                                }
                                if (flag){
                                    String id = whichPeoples[j];
                                    String name = id;
                                    if (!id.endsWith(".com") && id.length() == 36) {
                                        name = activity.getString(R.string.no_email_show);
                                    }
                                    UserSettings  userss = new UserSettings();
                                    userss.setUserID(id);
                                    userss.setUserName(name);
                                    userss.setSetedshowcolor(18); //写死
                                    userss.setRemovb(true);
                                    // There is no check against placeholders added earlier, so an
                                    // outsider id that appears in two trips is added twice.
                                    attendees.add(userss);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Built after the placeholder loop, so it includes the outsiders that memberIds lacks.
        attendeeIds = "";
        for (int i=0;i<attendees.size();i++){
            attendeeIds =   StringUtils.appendUser(attendees.get(i), new StringBuilder().append(attendeeIds), " ");
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The loaded flag wins over the count code, so a header is detected first; count 10 maps
        // to events, 13 to notes, 11 to the ad and 14 to trips.
        if (items.get(position).loaded) {
            return typeHeader;
        } else if (items.get(position).count == 10) {
            return typeEvent;
        } else if (items.get(position).count == 13) {
            return typeNote;
        } else if (items.get(position).count == 11) {
            return typeAd;
        } else if (items.get(position).count == 14) {
            return typeTrip;
        }
        // Any other count code, including a zero, falls through to the task or shopping card.
        return typeTask;
    }
    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header, note and trip layouts come from fields set by applyTheme; event, ad and task
        // cards use fixed layouts.
        if (viewType == typeHeader) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(dayGroupLayoutRes, parent, false);
            return new GroupHolder(view);
        } else if (viewType == typeNote) {
            View view = LayoutInflater.from(activity).inflate(memoLayoutRes, parent, false);
            return new NoteHolder(view);
        } else if (viewType == typeEvent) {
            View view = LayoutInflater.from(activity).inflate(R.layout.todayeventitemcard, parent, false);
            return new EventHolder(view);
        } else if (viewType == typeAd) {
            View view = LayoutInflater.from(activity).inflate(R.layout.todayaditemcard, parent, false);
            return new AdHolder(view);
        } else if (viewType == typeTrip) {
            View view = LayoutInflater.from(activity).inflate(tripExpenseLayoutRes, parent,false);
           return new TripHolder(view);
        }else{
            View view = LayoutInflater.from(activity).inflate(R.layout.todaytaskitemcard, parent, false);

            return new TaskHolder(view);
        }

    }

    @Override
    public final void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The adapter position is captured as a final value so the click listeners built below
        // report the position this holder was bound at.
        final int pos = holder.getAdapterPosition();
        if (holder instanceof GroupHolder) {
            GroupHolder gh = (GroupHolder) holder;
            String groupName = items.get(pos).name;
            gh.titleText.setText(groupName);
            gh.titleText.setTypeface(mediumFont);
            gh.titleText.setTextSize(headerTextSize);
            // Holders are recycled, so the icon and its visibility are reset before a matching
            // name may set them again; otherwise a header could keep another section's icon.
            gh.groupIcon.setImageDrawable(null); //设置为空先清除
            gh.groupIcon.setVisibility(View.GONE);

            if(MyApplication.newUI){
                // Sections are recognized by comparing the header text with localized strings, so
                // the icon shows only when the row name is exactly one of these strings in the
                // current language.
                if(groupName.equals(activity.getResources().getString(R.string.EVENTS))){
                    gh.groupIcon.setVisibility(View.VISIBLE);
                    gh.groupIcon.setImageDrawable(eventIcon);
                } else if(groupName.equals(activity.getResources().getString(R.string.maintrip_expenses))){
                    gh.groupIcon.setVisibility(View.VISIBLE);
                    gh.groupIcon.setImageDrawable(tripIcon);
                } else if(groupName.equals(activity.getResources().getString(R.string.SHOPPPING))){
                    gh.groupIcon.setVisibility(View.VISIBLE);
                    gh.groupIcon.setImageDrawable(shoppingIcon);
                } else if(groupName.equals(activity.getResources().getString(R.string.main_task))){
                    gh.groupIcon.setVisibility(View.VISIBLE);
                    gh.groupIcon.setImageDrawable(taskIcon);
                } else if(groupName.equals(activity.getResources().getString(R.string.MEMOS))){
                    gh.groupIcon.setVisibility(View.VISIBLE);
                    gh.groupIcon.setImageDrawable(memoIcon);
                }
                gh.nullLayout.setVisibility(View.GONE);
                // A complete flag marks an empty section: the empty panel replaces the list area
                // and its add button receives an action index, 0 for events, 1 for trips and 4 for
                // memos.
                if(items.get(pos).complete){//只有新主题的空分组才会有的情况 显示空 分组
                    gh.nullLayout.setVisibility(View.VISIBLE);
                    gh.emptyLayout.setVisibility(View.GONE);
                    if(groupName.equals(activity.getResources().getString(R.string.EVENTS))){
                        gh.nullTitle.setText(activity.getResources().getString(R.string.today_evnet_empty));
                        gh.addDataLayout.setOnClickListener(new ItemActionClickListener(this,0));
                    } else if(groupName.equals(activity.getResources().getString(R.string.maintrip_expenses))){
                        gh.nullTitle.setText(activity.getResources().getString(R.string.today_trip_empty));
                        gh.addDataLayout.setOnClickListener(new ItemActionClickListener(this,1));
                    } else if(groupName.equals(activity.getResources().getString(R.string.MEMOS))){
                        gh.nullTitle.setText(activity.getResources().getString(R.string.today_note_empty));
                        gh.addDataLayout.setOnClickListener(new ItemActionClickListener(this,4));
                    }
                }
            }
            gh.titleText.setTextColor(primaryTextColor);
            // Side margins are sideMargin plus 12dp; the top gap is 24dp in the new UI and 12dp in
            // the old one. These are LinearLayout params, so the parent of all_rl must be a
            // LinearLayout.
            LinearLayout.LayoutParams layoutParam  = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (MyApplication.newUI) {
                layoutParam.setMargins(sideMargin+DateTimeUtils.dpToPx(activity, 12), DateTimeUtils.dpToPx(activity, 24), sideMargin+DateTimeUtils.dpToPx(activity, 12), DateTimeUtils.dpToPx(activity, 4));
            } else {
                layoutParam.setMargins(sideMargin+DateTimeUtils.dpToPx(activity, 12), DateTimeUtils.dpToPx(activity, 12), sideMargin+DateTimeUtils.dpToPx(activity, 12), DateTimeUtils.dpToPx(activity, 4));
            }
            gh.allLayout.setLayoutParams(layoutParam);

        } else if (holder instanceof NoteHolder) {
            NoteHolder nh = (NoteHolder) holder;
            // Sizes are reapplied on every bind because a recycled holder may come from before a
            // settings change.
            nh.noteContent.setTextSize(noteTextSize);
            nh.noteUser.setTextSize(headerTextSize);
            nh.noteTime.setTextSize(subTextSize);
            nh.numText.setTextSize(smallTextSize);
            nh.privacyIcon.setImageDrawable(privacyIcon);
            if(MyApplication.newUI){

                nh.commentIcon.setImageDrawable(recipeDrawable);
            }
            final CalendarItem item = items.get(pos).event;

            // A null or empty field means privacy 0; Integer.parseInt throws on anything
            // non-numeric, so this field must hold digits.
            int privacy = 0;
            if (item.getDataSpareField2()!=null&&!item.getDataSpareField2().equals("")) {
                privacy = Integer.parseInt(item.getDataSpareField2());
            }
            // All three thumbnail cards are square at itemWidth; the second and third get an 8dp
            // left gap.
            LinearLayout.LayoutParams image1LayoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
            nh.image1Card.setLayoutParams(image1LayoutParams);
            LinearLayout.LayoutParams image2LayoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
            image2LayoutParams.setMargins(DateTimeUtils.dpToPx(activity, 8), 0, 0, 0);
            nh.image2Card.setLayoutParams(image2LayoutParams);
            LinearLayout.LayoutParams image3LayoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
            image3LayoutParams.setMargins(DateTimeUtils.dpToPx(activity, 8), 0, 0, 0);
            nh.image3Card.setLayoutParams(image3LayoutParams);
            if (item.getNoteimageids()!=null&&!item.getNoteimageids().equals("")) {
                nh.imageLayout.setVisibility(View.VISIBLE);
            } else {
                nh.imageLayout.setVisibility(View.GONE);
            }
            String imageurls = item.getNoteimageids();

            String noteId = item.getNotepk();
            // Image ids are comma-separated; the views start INVISIBLE so unused slots keep their
            // space. With "a,b" the first two show and the third stays invisible.
            if (imageurls!=null&&!imageurls.equals("")) {
                String[] allImage = imageurls.split(",");
                nh.image1.setVisibility(View.INVISIBLE);
                nh.image2.setVisibility(View.INVISIBLE);
                nh.image3.setVisibility(View.INVISIBLE);

                // Only indexes 0, 1 and 2 do anything, so ids after the third are ignored.
                for (int i = 0; i < allImage.length; i++) {
                    final TagImageTarget noteTarget = new TagImageTarget();
                      if (i == 0) {
                        nh.image1.setVisibility(View.VISIBLE);
                        Log.v("mtest", "mSyncImageLoader  setdrawbale");
                        // The tag must equal the key given to the loader, because ImageTarget
                        // finds the view by this tag when the bitmap arrives.
                        nh.image1.setTag(allImage[i]+"_s" );
                        // Whatever load returns is shown at once; a null return puts the cardBgRes
                        // placeholder in the view until onLoaded delivers the bitmap.
                        noteTarget.setImage(nh.image1, imageLoader
                                .load(allImage[i]+"_s", activity,allImage[i]+"_s", noteTarget));

                    } else if (i == 1) {
                        nh.image2.setVisibility(View.VISIBLE);
                        nh.image2.setTag(allImage[i]+"_s" );
                        noteTarget.setImage(nh.image2, imageLoader.load(allImage[i]+"_s", activity,  allImage[i]+"_s", noteTarget));
                    } else if (i == 2) {
                        nh.image3.setVisibility(View.VISIBLE);
                        nh.image3.setTag(allImage[i]+"_s" );
                        noteTarget.setImage(nh.image3, imageLoader
                                .load(allImage[i]+"_s", activity, allImage[i]+"_s", noteTarget));
                    }

                }
            } else {
                // With no images the thumbnails are GONE rather than INVISIBLE, so they take no
                // space.
                nh.image1.setVisibility(View.GONE);
                nh.image2.setVisibility(View.GONE);
                nh.image3.setVisibility(View.GONE);
            }

            nh.noteContent.setText(item.getTitle());
            nh.noteContent.setTextColor(secondaryTextColor);
            nh.noteUser.setTextColor(primaryTextColor);
            nh.numText.setTextColor(secondaryTextColor);
            // Privacy 0 hides the lock icon; any other value shows it.
            if (privacy == 0) {
                nh.privacyIcon.setVisibility(View.GONE);
            } else {
                nh.privacyIcon.setVisibility(View.VISIBLE);
            }
            // With no comments, privacy 1 shows the comment area without the count, any other
            // privacy shows the count area only; with comments both are shown.
            if (item.getNotecommentnum() == 0) {
                if(privacy == 1){
                    nh.commentLayout.setVisibility(View.VISIBLE);
                    nh.commentNumLayout.setVisibility(View.GONE);
                }else {
                    nh.commentLayout.setVisibility(View.GONE);
                    nh.commentNumLayout.setVisibility(View.VISIBLE);
                }
            } else {
                nh.commentNumLayout.setVisibility(View.VISIBLE);
                nh.commentLayout.setVisibility(View.VISIBLE);
            }
            nh.numText.setText("" + item.getNotecommentnum());
            nh.userIcon.setVisibility(View.VISIBLE);
            // This call also sets matchedUser, which the fallback avatar and the name label below
            // depend on.
            String userIdValue = findUserIcon(item.getNotecreateuserid());
            Bitmap userIcon = ImageUtils.toCircleBitmapFromBase64(userIdValue, true);
            // A decodable stored icon is drawn as a circle; otherwise the member itself is bound,
            // and if no member matched the avatar is hidden.
            if (userIcon != null) {
                nh.userIcon.setImageBitmap(userIcon);
            } else {
                if (matchedUser == null) {
                    nh.userIcon.setVisibility(View.GONE);
                } else {
                    nh.userIcon.bindUser(matchedUser, 12, false);
                }
            }
            nh.noteUser.setTextColor(userNameColor);
            // The creator's name shows only when the creator is found among members.
            if (matchedUser != null) {
                nh.noteUser.setText(matchedUser.getUserName());
                nh.noteUser.setVisibility(View.VISIBLE);
            } else {
                nh.noteUser.setVisibility(View.GONE);
            }

            // Formatted from the repeat start time in the adapter's time zone.
            nh.noteTime.setText(DateTimeUtils.formatTime(activity, item.getRepeatStartTime(), timeZone));
            LinearLayout.LayoutParams nlayoutParam  = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The previous row's loaded flag decides the top gap: directly under a header the card
            // has none, otherwise it gets 10dp.
            if(items.get(pos -1).loaded){//表头上一条是备忘的时候去掉空值
                nlayoutParam.setMargins(sideMargin,0,sideMargin,0);
            }else {
                nlayoutParam.setMargins(sideMargin,DateTimeUtils.dpToPx(activity, 10),sideMargin,0);
            }
            nh.cardRoot.setLayoutParams(nlayoutParam);
            nh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is declared as an empty interface, so it must really be a
                    // TodayFragment2 for this cast to work; action code 4 opens the memo.
                    if (listener != null) {
                        ((TodayFragment2) listener).onItemClick(4, pos);
                    }
                }
            });
            // The long press is always consumed; unregistered users get the register prompt,
            // others trigger saveItem with action code 4.
            nh.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (lockHelper != null && lockHelper.isSkipRegister()) {
                        new RegisterPromptDialog(activity, lockHelper).showRegisterDialog();
                        return true;
                    } else {
                        if (listener != null) {
                            ((TodayFragment2) listener).saveItem(4, pos);

                        }
                    }
                    return true;
                }
            });
        } else if (holder instanceof EventHolder) {
            EventHolder eh = (EventHolder) holder;
            // Event cards use the side margin only, with no top gap.
            LinearLayout.LayoutParams layoutParam  = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParam.setMargins(sideMargin,0,sideMargin,0);
            eh.cardRoot.setLayoutParams(layoutParam);
            eh.addLayout.setBackgroundColor(cardBackgroundColor);
            if(MyApplication.newUI){
                // Square corners in the new UI let consecutive cards join into one block.
                eh.cardRoot.setRadius(0);
            }
            if (items.get(pos).count == 10) {
                EventBundle beRow = items.get(pos);
                // The child rows are rebuilt on every bind, so old rows from a recycled holder
                // must be removed first.
                eh.addLayout.removeAllViews();
                for (int i = 0; i < beRow.events.size(); i++) {
                    View v = LayoutInflater.from(activity).inflate(R.layout.today_eventitem, null);
                    // The last row decides where the separator goes: in the new UI only the last
                    // row shows the new-style line; in the old UI every row except the last shows
                    // the plain line.
                    boolean lastItem= (i == beRow.events.size() - 1);
                    final CalendarItem item = beRow.events.get(i);
                    final  LinearLayout allLin = (LinearLayout) v.findViewById(R.id.all_lin);
                    // Each listener receives the row's index within this bundle, not the adapter
                    // position.
                    allLin.setOnClickListener(new ItemClickListener2(this,i));
                    allLin.setOnLongClickListener(new ItemLongClickListener(this,i));
                    ImageView colorIcon = (ImageView) v.findViewById(R.id.event_color);
                    TextView timeTv = (TextView) v.findViewById(R.id.event_time);
                    TextView titleTv = (TextView) v.findViewById(R.id.event_title);
                    TextView line = (TextView) v.findViewById(R.id.event_line);
                    final TextView lineNew = (TextView) v.findViewById(R.id.event_line_new);
                    RelativeLayout meberLin = (RelativeLayout) v.findViewById(R.id.menber_lin);
                    ImageView birthdayIcon = (ImageView) v.findViewById(R.id.birthday_icon);
                    ImageView privacyIconMember = (ImageView) v.findViewById(R.id.privacy_iv);
                    final ColorLineTextView colorLine = (ColorLineTextView) v.findViewById(R.id.color_line);
                    final ImageView recipeIcon = (ImageView) v.findViewById(R.id.recipe_iv);

                    boolean showRecipe = false;
                    // A non-empty first spare field marks an event with a recipe and shows the
                    // recipe icon.
                    if(item.getDataSpareField1()!=null&&!item.getDataSpareField1().equals("")){
                        showRecipe = true;
                        recipeIcon.setVisibility(View.VISIBLE);
                        recipeIcon.setImageResource(recipeIconRes);
                    }else {
                        recipeIcon.setVisibility(View.GONE);
                    }
                    titleTv.setTextSize(titleTextSize);
                    timeTv.setTextSize(smallTextSize);
                    privacyIconMember.setImageDrawable(privacyIcon);
                    titleTv.setTextColor(primaryTextColor);
                    timeTv.setTextColor(hintColor);
                    titleTv.setText(item.getTitle());
                    line.setBackgroundColor(lineColor);
                    line.setBackgroundColor(separatorColor);
                    // regularFont is only loaded in the new UI, so the old UI keeps the layout's
                    // typeface.
                    if (regularFont != null) {
                        titleTv.setTypeface(regularFont);
                        timeTv.setTypeface(regularFont);
                    }
                    // Avatar views are added by code below, so the container is cleared even
                    // though the row was just inflated.
                    meberLin.removeAllViews();
                    if(MyApplication.newUI){
                        line.setVisibility(View.GONE);
                        if ( lastItem) {
                            lineNew.setVisibility(View.VISIBLE);
                        } else {
                            lineNew.setVisibility(View.GONE);
                        }
                    }else {
                        lineNew.setVisibility(View.GONE);
                        if ( lastItem) { //是否是最后一个
                            line.setVisibility(View.GONE);
                        } else {
                            line.setVisibility(View.VISIBLE);
                        }
                    }

                    // Birthday and anniversary rows drop the color bar, the calendar dot, the
                    // avatars and the privacy icon and show a dedicated icon.
                    if (item.isIsbirthday()) {
                        colorLine.setVisibility(View.GONE);
                        titleTv.setText(item.getBirthdayname());
                        colorIcon.setVisibility(View.GONE);
                        meberLin.setVisibility(View.GONE);
                        birthdayIcon.setVisibility(View.VISIBLE);
                        privacyIconMember.setVisibility(View.GONE);
                        if (item.isIsanniverary()) {
                            birthdayIcon.setImageResource(anniversaryIconRes);
                            // Anniversaries show the real date as the time text.
                            String thisTime = DateTimeUtils.formatDate(activity, item.getBirthdayrealdate());
                            timeTv.setText(thisTime);
                        } else {
                            if (item.getBirthdayname()!=null){
                                // Birthdays replace the XXX placeholder in the localized suffix
                                // string with the person's name.
                                String titleStr = activity.getResources().getString(R.string.suffix_birthday).replace("XXX",item.getBirthdayname());
                                titleTv.setText(titleStr);
                            }

                            birthdayIcon.setImageResource(birthdayIconRes);
                            // A value of 1 formats the birthday date through formatTime with the
                            // adapter's time zone; anything else uses formatDate.
                            if(item.getBirthwithoutyear()== 1){
                                String thisTime = DateTimeUtils.formatTime(activity, item.getBirthdaydate(), timeZone);
                                timeTv.setText(thisTime);
                            }else {
                                String thisTime = DateTimeUtils.formatDate(activity, item.getBirthdaydate());
                                timeTv.setText(thisTime);
                            }
                        }
                    } else {
                        colorLine.setColor(item.getWhichcolor());
                        colorLine.setVisibility(View.VISIBLE);
                        birthdayIcon.setVisibility(View.GONE);
                        meberLin.setVisibility(View.VISIBLE);
                        long fc_startTime = item.getRepeatStartTime();
                        // All-day events show the all-day label, which a recipe event may replace
                        // with a label from timeLabels.
                        if (item.getRepeatIsAllDay() == 1) {
                            timeTv.setText(allDayLabel);
                            if(showRecipe){
                                // A non-numeric or out-of-range index throws here and is ignored,
                                // leaving the all-day label; for example "2" shows timeLabels[2].
                                try {//有可能存了空字符串
                                    if(item.getDataSpareField3()!=null&&!item.getDataSpareField3().equals("")){
                                        timeTv.setText(timeLabels[Integer.parseInt(item.getDataSpareField3())]);
                                    }
                                }catch (Exception e){

                                }
                            }
                        } else {
                            // The owner's setting 1 shows the start and end through
                            // formatEventTime; otherwise only the HH:mm start from timeFormat is
                            // passed to formatTimeLabel.
                            if(ownerUser.getShoweventendtime()==1){
                                String thisTime = DateTimeUtils.formatEventTime(activity, item, timeZone);
                                timeTv.setText(thisTime);
                            }else {
                                timeTv.setText( DateTimeUtils.formatTimeLabel(timeFormat.format(new Date(fc_startTime))));
                            }
                        }
                        // Local calendar events show a tinted dot and no members or privacy icon.
                        if (item.getIslocal() == 1) {
                            int itemColor = item.getEvent_color();
                            // An event color of 0 means none was set, so the calendar's color is
                            // used.
                            if (itemColor == 0) {
                                itemColor = item.getCalendar_color();
                            }
                            colorIcon.setColorFilter(itemColor);
                            colorIcon.setVisibility(View.VISIBLE);
                            privacyIconMember.setVisibility(View.GONE);
                        } else {
                            MonthNames.bindPrivacy(privacyIconMember, item.getDataSpareField2());
                            colorIcon.setVisibility(View.GONE);
                            String whetherPeople = item.getWhoMembers();

                            // Keeps only ids that are found in members and rebuilds the string
                            // from them, dropping everyone else.
                            if (whetherPeople!=null&&!whetherPeople.equals("")){
                                String[] whichPeoples = whetherPeople.split(" ");
                                whetherPeople = "";
                                for(int j = 0;j<whichPeoples.length;j++){
                                    boolean flag = true;
                                    for (int k = 0; k <members.size() ; k++) {
                                        if (whichPeoples[j].equals(members.get(k).getUserID())){
                                            flag =false;
                                            break;
                                        }
                                    }
                                    if (!flag){
                                        whetherPeople =   StringUtils.appendWithSeparator(com.google.android.gms.measurement.internal.Snippets.builderOf(whetherPeople), whichPeoples[j], " ");
                                    }
                                }
                            }

                            // Nothing is drawn when no listed participant is a member.
                            if (whetherPeople!=null&&!whetherPeople.equals("")){
                                // An exact string match, so the order and separators must agree
                                // with how memberIds was built; a match means the whole circle
                                // attends.
                                if(!whetherPeople.equals(memberIds)){
                                    String[] whichPeoples = whetherPeople.split(" ");
                                    int count = 0;                  // 只显示3个
                                    // At most three avatars are drawn; more participants get a
                                    // "+N" label after them.
                                    if (whichPeoples.length > 3) {
                                        count = 3;
                                    } else {
                                        count = whichPeoples.length;
                                    }
                                    ArrayList<MyUserIcon> tempViews = new ArrayList<>();
                                    for (int j = 0; j < count; j++) {
                                        MyUserIcon utemp = new MyUserIcon(activity);

                                        String id = whichPeoples[j];
                                        // Refreshes matchedUser for this participant before the
                                        // fallback below reads it.
                                        String userIdValue1 = findUserIcon(id);

                                        Bitmap userIcon1 = ImageUtils.toCircleBitmapFromBase64(userIdValue1, true);
                                        if(userIcon1!=null){
                                            utemp.setImageBitmap(userIcon1);
                                        }else {
                                            utemp.bindUser(matchedUser, 3, false);
                                        }

                                        RelativeLayout.LayoutParams layoutParams  = new RelativeLayout.LayoutParams(avatarSize,avatarSize);

                                        // Each avatar shifts right by avatarSize minus
                                        // avatarOverlap, about 16dp, so avatars 0, 1 and 2 start
                                        // at 0, 16 and 32dp and overlap by 6dp.
                                        layoutParams.setMargins(j * (avatarSize - avatarOverlap) ,0,0,0);

                                        meberLin.addView(utemp);

                                        tempViews.add(utemp);
                                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                                        utemp.setLayoutParams(layoutParams);
                                    }
                                    // Bringing views to front from last to first leaves the first
                                    // avatar on top of the overlapping stack.
                                    for (int j = tempViews.size() - 1; j >= 0; j--) {
                                        tempViews.get(j).bringToFront();
                                    }
                                    if (whichPeoples.length > 3) {
                                        TextView tv = new TextView(activity);
                                        StringBuilder percent = new StringBuilder(" +");
                                        StringUtils.setCountText(whichPeoples.length, 3, percent, "", tv);
                                        tv.setTextColor(secondaryTextColor);
                                        RelativeLayout.LayoutParams layoutParams  = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

                                        // The count label starts 4dp after three avatar steps,
                                        // about 4 + 3 × 16 = 52dp from the left.
                                        layoutParams.setMargins(DateTimeUtils.dpToPx(activity, 4)+3*(avatarSize-avatarOverlap),0,0,0);
                                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                                        tv.setLayoutParams(layoutParams);

                                        meberLin.addView(tv);
                                    }
                                }else {
                                    // No lookup happens in this branch, so matchedUser holds
                                    // whatever the last findUserIcon call set, or null.
                                    MyUserIcon utemp = new MyUserIcon(activity);
                                    utemp.bindUser(matchedUser, 3, true);
                                    meberLin.addView(utemp);
                                    RelativeLayout.LayoutParams layoutParams  = new RelativeLayout.LayoutParams(avatarSize,avatarSize);

                                    layoutParams.setMargins(DateTimeUtils.dpToPx(activity, 5),0,0,0);

                                    utemp.setLayoutParams(layoutParams);
                                }
                            }
                        }
                    }
                    eh.addLayout.addView(v);
                }
            }

        } else if (holder instanceof AdHolder) {
            AdHolder ah1 = (AdHolder) holder;
            // Same rule as memo cards: no top gap directly under a header, 10dp otherwise.
            RelativeLayout.LayoutParams layoutParam  = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if(items.get(pos -1).loaded){//表头上一条是备忘的时候去掉空值
                layoutParam.setMargins(sideMargin,0,sideMargin,0);
            }else {
                layoutParam.setMargins(sideMargin,DateTimeUtils.dpToPx(activity, 10),sideMargin,0);
            }
            ah1.cardRoot.setLayoutParams(layoutParam);
            int bColor = activity.getResources().getColor(R.color.goback);
            int stroke = DateTimeUtils.dpToPx(activity, 0);
            // A 0-width stroke in the fill color with 13dp radius on all corners gives a plain
            // rounded block.
            int round =DateTimeUtils.dpToPx(activity, 13);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setStroke(stroke, bColor);
            gradientDrawable.setColor(bColor);
            // GradientDrawable takes an x and y radius for each of the four corners, hence eight
            // values.
            gradientDrawable.setCornerRadii(new float[]{round,round,round,round,round,round,round,round});
            ah1.gobackLayout.setBackgroundDrawable(gradientDrawable);

            // The hide button sends action code 12, a tap anywhere else on the card sends 11.
            View.OnClickListener hideListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        ((TodayFragment2) listener).onItemClick(12, pos);
                    }
                }
            };
            ah1.hideLayout.setOnClickListener(hideListener);

            ah1.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        ((TodayFragment2) listener).onItemClick(11, pos);
                    }
                }
            });
        } else if(holder instanceof TripHolder){
            TripHolder th =(TripHolder)holder;
            EventBundle beRow = items.get(pos);
            String groupName = beRow.name;
            th.titleText.setText(groupName);
            th.titleText.setTextSize(bodyTextSize);
            if(!MyApplication.newUI){
                th.titleText.setTypeface(mediumFont);
            }
            th.deleteIcon.setImageDrawable(headerIcon);
            th.privacyIcon.setImageDrawable(privacyIcon);
            // The row's hasMore flag toggles the lock icon in the card header.
            if(items.get(pos).hasMore){
                th.privacyIcon.setVisibility(View.VISIBLE);
            }else {
                th.privacyIcon.setVisibility(View.GONE);
            }
            int rowInonecount = beRow.events.size();
            int showCount =rowInonecount;
            // At most five expense rows are drawn; with 8 events five are shown and the header
            // reads " +3".
            if (rowInonecount > 5) {
                showCount = 5;
                th.moreText.setVisibility(View.VISIBLE);
                rowInonecount = rowInonecount - 5;
                th.moreText.setText(" +" + rowInonecount);
            } else {
                th.moreText.setVisibility(View.GONE);
            }
            // The date range and total come from the bundle's own event, not from the expense
            // rows.
            String startTime = DateTimeUtils.formatTimeRange(beRow.event.getFc_startTime(), beRow.event.getFc_endTime());
            th.dateText.setText(startTime);
            // The amount is shown as it is stored, prefixed with the app's currency symbol.
            String amount =  MyApplication.symbol +beRow.event.getFc_amount();
            th.totalValueText.setText(amount);
            if (regularFont != null) {
                th.dateText.setTypeface(regularFont);
                th.totalValueText.setTypeface(regularFont);
                th.totalText.setTypeface(regularFont);
            }
            th.titleText.setTextColor(primaryTextColor);
            th.totalText.setTextColor(primaryTextColor);
            th.dateText.setTextColor(hintColor);
            th.containerLayout.setBackgroundColor(cardBackgroundColor);
            th.lineText.setBackgroundColor(shadeColor);
            // The new UI shows the total in the primary color with square corners; the old UI uses
            // the due color.
            if(MyApplication.newUI){
                th.totalValueText.setTextColor(primaryTextColor);
                th.cardRoot.setRadius(0);
            } else {
                th.totalValueText.setTextColor(dueColor);
            }
            th.lineText.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams layoutParam  = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            if(items.get(pos -1).loaded){//表头上一条是备忘的时候去掉空值
                layoutParam.setMargins(sideMargin,0,sideMargin,0);
            }else {
                layoutParam.setMargins(sideMargin,DateTimeUtils.dpToPx(activity, 10),sideMargin,0);
            }
            th.cardRoot.setLayoutParams(layoutParam);

            // Rows are rebuilt on each bind, so views from a recycled holder are cleared first.
            th.addLayout.removeAllViews();
            // A trip with no expenses gets one row from the same layout with its data area hidden
            // and the no-data panel shown; tapping it sends action code 16.
            if (showCount <= 0) {
                View noTrip = LayoutInflater.from(activity).inflate(tripItemLayoutRes, null);
                RelativeLayout allRl = (RelativeLayout) noTrip.findViewById(R.id.itemview) ;
                RelativeLayout allrl2 = (RelativeLayout) noTrip.findViewById(R.id.all_rl);
                RelativeLayout nodateRe = (RelativeLayout) noTrip.findViewById(R.id.no_data_re);
                nodateRe.setVisibility(View.VISIBLE);
                allrl2.setVisibility(View.GONE);
                th.addLayout.addView(noTrip);
                allRl.setBackgroundColor(cardBackgroundColor);
                TextView line_new = (TextView) noTrip.findViewById(R.id.line_new) ;
                if(MyApplication.newUI){
                    line_new.setVisibility(View.VISIBLE);
                } else {
                    line_new.setVisibility(View.GONE);
                }
                nodateRe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (lockHelper != null && lockHelper.isSkipRegister()) {
                            new RegisterPromptDialog(activity, lockHelper).showRegisterDialog();

                        } else {
                            if (listener != null) {
                                ((TodayFragment2) listener).onItemClick(16, pos);
                            }
                        }
                    }
                });
            } else {
                // Filled trip rows are bound by bindEventRow, which also hides the no-data panel.
                for(int i=0;i<showCount;i++){
                    View v = LayoutInflater.from(activity).inflate(tripItemLayoutRes, null);
                    boolean lastItem= (i == showCount - 1);
                    CalendarItem tripitem = beRow.events.get(i);
                    bindEventRow(tripitem, v,lastItem);
                    th.addLayout.addView(v);
                }
            }

            // The header's add button sends action code 15 for registered users; a tap on the card
            // body sends 14 without the register check.
            View.OnClickListener createListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lockHelper != null && lockHelper.isSkipRegister()) {
                        new RegisterPromptDialog(activity, lockHelper).showRegisterDialog();
                    } else {
                        if (listener != null) {
                            ((TodayFragment2) listener).onItemClick(15, pos);
                        }
                    }

                }
            };
            th.hideLayout.setOnClickListener(createListener);
            View.OnClickListener dIngo = new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        ((TodayFragment2) listener).onItemClick(14, pos);
                    }
                }
            };
            th.containerLayout.setOnClickListener(dIngo);
        }else if (holder instanceof TaskHolder) {
            // Task and shopping cards share this holder; the bundle name becomes the card title.
            TaskHolder th =(TaskHolder)holder;
            EventBundle beRow = items.get(pos);
            String groupName = beRow.name;
            th.titleText.setText(groupName);
            th.titleText.setTextSize(bodyTextSize);
            th.titleText.setTypeface(mediumFont);
            th.privacyIcon.setImageDrawable(privacyIcon);
            if(MyApplication.newUI){
                th.cardRoot.setRadius(0);
                th.containerLayout.setBackgroundColor(cardBackgroundColor);
                th.titleText.setTextColor(primaryTextColor);
            }
            th.deleteIcon.setImageDrawable(headerIcon);
            // hasMore both shows the header lock icon and is forwarded to each task row.
            boolean needMore = false;
            if(items.get(pos).hasMore){
                needMore = true;
                th.privacyIcon.setVisibility(View.VISIBLE);
            }else {
                th.privacyIcon.setVisibility(View.GONE);
            }
            int rowInonecount = beRow.events.size();
            int showCount =rowInonecount;
            // As with trips, at most five rows are drawn and the rest are counted in the header.
            if (rowInonecount > 5) {
                showCount = 5;
                th.moreText.setVisibility(View.VISIBLE);
                rowInonecount = rowInonecount - 5;
                th.moreText.setText(" +" + rowInonecount);
            } else {
                th.moreText.setVisibility(View.GONE);
            }

            RelativeLayout.LayoutParams layoutParam  = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if(items.get(pos -1).loaded){//表头上一条是备忘的时候去掉空值
                layoutParam.setMargins(sideMargin,0,sideMargin,0);
            }else {
                layoutParam.setMargins(sideMargin,DateTimeUtils.dpToPx(activity, 10),sideMargin,0);
            }
            th.cardRoot.setLayoutParams(layoutParam);
            th.addLayout.removeAllViews();
            // separatorColor is 0 in the old UI, which is a fully transparent color.
            th.lineText.setBackgroundColor(separatorColor);
            boolean lastItem=false;
            for(int i=0;i<showCount;i++){
                View v = LayoutInflater.from(activity).inflate(taskSubLayoutRes, null);
                lastItem= (i == showCount - 1);
                // needMore is passed as the allday argument of bindTaskRow, which forwards it to
                // the status updates.
                bindTaskRow(beRow.events.get(i), v,lastItem, pos,i,needMore);
                th.addLayout.addView(v);
            }

            // Action code 0 for the header's add button, gated by the register check; action code
            // 3 for a tap on the card body.
            View.OnClickListener createListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lockHelper != null && lockHelper.isSkipRegister()) {
                        new RegisterPromptDialog(activity, lockHelper).showRegisterDialog();
                    } else {
                        if (listener != null) {
                            ((TodayFragment2) listener).onItemClick(0, pos);
                        }
                    }

                }
            };
            th.hideLayout.setOnClickListener(createListener);
            View.OnClickListener dIngo = new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        ((TodayFragment2) listener).onItemClick(3, pos);
                    }
                }
            };
            th.containerLayout.setOnClickListener(dIngo);
        }

    }

    /** Returns the icon of the member with this id and remembers that member in matchedUser. */
    public final String findUserIcon(String reluserID) {
        // Scans all members without stopping, so with duplicate ids the last match wins; returns
        // null and leaves matchedUser null when no id matches.
        String userInfo = null ;
        matchedUser = null;
        for (int h=0;h<members.size();h++){
            if (members.get(h).getUserID().equals(reluserID)){
                userInfo =  members.get(h).getUserIcon();
                matchedUser = members.get(h);
            }
        }
        return userInfo;
    }

    /**
     * Looks up the ad card's views once, at creation, so binding does not repeat findViewById.
     */
    public final class AdHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout hideLayout;
        public final CardView cardRoot;
        public final RelativeLayout gobackLayout;

        public AdHolder(@NonNull View itemView) {
            super(itemView);

            hideLayout = (RelativeLayout) itemView.findViewById(R.id.hide_rl);
            cardRoot = (CardView) itemView.findViewById(R.id.all_rl);
            gobackLayout = (RelativeLayout) itemView.findViewById(R.id.goback_rl);
        }
    }

    /**
     * The event card holds only its container; event rows are inflated into addLayout at bind
     * time.
     */
    public final class EventHolder extends RecyclerView.ViewHolder {
        public final LinearLayout addLayout;
        public final CardView cardRoot;

        public EventHolder(@NonNull View itemView) {
            super(itemView);

            addLayout = (LinearLayout) itemView.findViewById(R.id.add_lin);
            cardRoot = (CardView) itemView.findViewById(R.id.all_rl);
        }
    }

    /**
     * Header views, including the empty-section panel and its add button used when the section has
     * no items.
     */
    public final class GroupHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final ViewGroup allLayout;
        public final ImageView groupIcon;
        public final LinearLayout nullLayout;
        public final TextView nullTitle;
        public final RelativeLayout emptyLayout;
        public final RelativeLayout addDataLayout;

        public GroupHolder(@NonNull View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.title_tv);
            allLayout = (ViewGroup) itemView.findViewById(R.id.all_rl);
            groupIcon = (ImageView) itemView.findViewById(R.id.group_iv);
            nullLayout = (LinearLayout) itemView.findViewById(R.id.re_null);
            nullTitle = (TextView) itemView.findViewById(R.id.title_null);
            ImageView addIv = (ImageView) itemView.findViewById(R.id.icon_null);
            ImageView hideIv = (ImageView) itemView.findViewById(R.id.iv_delete);
            TextView title_null = (TextView) itemView.findViewById(R.id.title_list_null);
            emptyLayout = (RelativeLayout) itemView.findViewById(R.id.re_list_empty);
            addDataLayout = (RelativeLayout) itemView.findViewById(R.id.re_add_data);
        }
    }

    /**
     * Memo card views: text, author, time, comment counters and the three thumbnail slots with
     * their cards.
     */
    public final class NoteHolder extends RecyclerView.ViewHolder {
        public final LinearLayout imageLayout;
        public final TextView noteContent;
        public final LinearLayout commentLayout;
        public final ImageView image1;
        public final ImageView image2;
        public final ImageView image3;
        public final CardView image1Card;
        public final CardView image2Card;
        public final CardView image3Card;


        public final  TextView noteTime;
        public final  TextView numText;
        public final  TextView noteUser;
        public final ImageView privacyIcon;
        public final ImageView commentIcon;
        public final LinearLayout commentNumLayout;
        public final MyUserIcon userIcon;
        public final CardView cardRoot;

        public NoteHolder(@NonNull View itemView) {
            super(itemView);
            noteContent = (TextView) itemView.findViewById(R.id.note_content);
            noteTime = (TextView) itemView.findViewById(R.id.note_time);
            userIcon = (MyUserIcon) itemView.findViewById(R.id.user_iv);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.comment_rl);
            image1 = (ImageView) itemView.findViewById(R.id.image1);
            image2 = (ImageView) itemView.findViewById(R.id.image2);
            image3 = (ImageView) itemView.findViewById(R.id.image3);

            image1Card = (CardView) itemView.findViewById(R.id.image1_cd);
            image2Card = (CardView) itemView.findViewById(R.id.image2_cd);
            image3Card = (CardView) itemView.findViewById(R.id.image3_cd);
            imageLayout = (LinearLayout) itemView.findViewById(R.id.imagelin);

            numText = (TextView) itemView.findViewById(R.id.num_tv);
            noteUser = (TextView) itemView.findViewById(R.id.note_user);
            privacyIcon = (ImageView) itemView.findViewById(R.id.privacy_iv);
            commentNumLayout = (LinearLayout) itemView.findViewById(R.id.comment_num_lin);

            cardRoot = (CardView) itemView.findViewById(R.id.all_rl);
            commentIcon = (ImageView) itemView.findViewById(R.id.comment_iv);
        }
    }

    /**
     * Task card views; the task rows themselves are inflated into addLayout at bind time.
     */
    public final class TaskHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final CardView cardRoot;
        public final TextView moreText;
        public final LinearLayout containerLayout;
        public final RelativeLayout hideLayout;
        public final ImageView privacyIcon;
        public final LinearLayout addLayout;

        public final ImageView deleteIcon;
        public final TextView lineText;

        public TaskHolder(@NonNull View itemView) {
            super(itemView);

            cardRoot = (CardView) itemView.findViewById(R.id.all_rl);
            moreText = (TextView) itemView.findViewById(R.id.more_tv);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.all_lin);
            titleText = (TextView) itemView.findViewById(R.id.title_tv);
            hideLayout = (RelativeLayout) itemView.findViewById(R.id.hide_rl);
            privacyIcon = (ImageView) itemView.findViewById(R.id.privacy_iv);
            addLayout = (LinearLayout) itemView.findViewById(R.id.add_lin);
            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_delete);
            lineText = (TextView) itemView.findViewById(R.id.line_tv);
            RelativeLayout task_rl = (RelativeLayout) itemView.findViewById(R.id.re_task);
            RelativeLayout add_rl = (RelativeLayout) itemView.findViewById(R.id.re_add_data);
        }
    }
    /**
     * Trip card views: title, date range, total and the container for expense rows.
     */
    public final class TripHolder extends RecyclerView.ViewHolder{
        public final TextView titleText;
        public final CardView cardRoot;
        public final TextView moreText;
        public final LinearLayout containerLayout;
        public final RelativeLayout hideLayout;
        public final ImageView privacyIcon;
        public final LinearLayout addLayout;
        public final TextView dateText;
        public final TextView totalValueText;
        public final TextView totalText;
        public final TextView lineText;
        public final ImageView deleteIcon;
        public TripHolder(@NonNull View itemView) {
            super(itemView);
            cardRoot = (CardView) itemView.findViewById(R.id.all_rl);
                        moreText = (TextView) itemView.findViewById(R.id.more_tv);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.all_lin);
            titleText = (TextView) itemView.findViewById(R.id.title_tv);
            hideLayout = (RelativeLayout) itemView.findViewById(R.id.hide_rl);
            privacyIcon = (ImageView) itemView.findViewById(R.id.privacy_iv);
            addLayout = (LinearLayout) itemView.findViewById(R.id.add_lin);
            dateText = (TextView) itemView.findViewById(R.id.date_tv);
            totalValueText = (TextView) itemView.findViewById(R.id.total_value_te);
            totalText = (TextView) itemView.findViewById(R.id.total_te);
            lineText = (TextView) itemView.findViewById(R.id.line_tv);
            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }
    /**
     * Chooses fonts, icons, layouts and colors for the new or old UI; the new-UI branch overwrites
     * colors the constructor set earlier, so it must run after them.
     */
    public final void applyTheme() {
        if (MyApplication.newUI) {
            int darkColor = ThemeHelper.getThemeDarkColor(activity);
            // Both fonts are loaded from assets in the new UI; the old UI loads only the medium
            // one, leaving regularFont null.
            mediumFont = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Medium.ttf");
            regularFont = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.ttf");
            // Section icons are tinted with the theme's dark color and only used by headers in the
            // new UI.
            eventIcon = ThemeHelper.tintMutableDrawable(activity, R.drawable.calendar_today, darkColor);
            tripIcon = ThemeHelper.tintMutableDrawable(activity, R.drawable.trips, darkColor);
            shoppingIcon = ThemeHelper.tintMutableDrawable(activity, R.drawable.shopping_carticon, darkColor);
            taskIcon = ThemeHelper.tintMutableDrawable(activity, R.drawable.tasks_icon, darkColor);
            memoIcon = ThemeHelper.tintMutableDrawable(activity, R.drawable.memos_icon, darkColor);
            anniversaryIconRes = R.drawable.anniverary;
            birthdayIconRes = R.drawable.birthday;
            recipeIconRes = R.drawable.recipe_notes;
            dueColor =  activity.getResources().getColor(MyApplication.backtheme?R.color.rednewdark:R.color.rednew);
            taskDoneIconRes = R.drawable.task_status_icon_done_new;
            taskStatusIconRes = R.drawable.task_status_drawable_new;
            taskDueIconRes = R.drawable.task_status_drawable_due_new;
            memoLayoutRes = R.layout.memoadapter_new;
            // The privacy icon resource comes from ThemeUtils in the new UI and is fixed in the
            // old one.
            privacyIcon = activity.getResources().getDrawable(ThemeUtils.getSecondaryIconRes());
            if(MyApplication.backtheme){
                primaryTextColor = activity.getResources().getColor(R.color.white);
                lineColor = activity.getResources().getColor(R.color.blackline_colornew);
                hintColor = activity.getResources().getColor(R.color.blacktexthintnew);
                separatorColor = activity.getResources().getColor(R.color.blackline_colornew);
                noPriorityIconRes = R.drawable.priority_null_new;
            }else {
                primaryTextColor = activity.getResources().getColor(R.color.textcolorblack1);
                lineColor = activity.getResources().getColor(R.color.line_colornew);
                hintColor = activity.getResources().getColor(R.color.addphotograynew);
                separatorColor = activity.getResources().getColor(R.color.todayline);
                noPriorityIconRes = R.drawable.priority_list_new;
            }
            // Author names take the theme's dark color in the new UI.
            userNameColor= darkColor;

            dayGroupLayoutRes = R.layout.todaygroupitem_new;
            taskSubLayoutRes = R.layout.todaytasksubitem_new;
            headerIcon = ContextCompat.getDrawable(activity,ThemeUtils.getLeftIconRes());
            secondaryTextColor = MyApplication.backtheme? ContextCompat.getColor(activity, R.color.white):ContextCompat.getColor(activity, R.color.circle_black);
            priorityIconRes = R.drawable.priority_set_new;
            recipeDrawable =ThemeUtils.getThemedDrawable(activity);
            tripItemLayoutRes = R.layout.todaytripsubitem_new;
            tripExpenseLayoutRes = R.layout.todaytripexpenseitemcard_new;
        } else {
            mediumFont = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Medium.ttf");
            anniversaryIconRes = R.drawable.holiday;
            birthdayIconRes = R.drawable.birth_icon;
            recipeIconRes = R.drawable.todaynote_icon;
            dueColor =  activity.getResources().getColor(R.color.waringcolor);
            taskDoneIconRes = R.drawable.task_status_icon_done_b;
            taskStatusIconRes = R.drawable.task_status_drawable;
            taskDueIconRes = R.drawable.task_status_drawable_due;
            memoLayoutRes = R.layout.memoadapter;
            privacyIcon = activity.getResources().getDrawable(R.drawable.ic_privacy_today);

            dayGroupLayoutRes = R.layout.todaygroupitem;
            headerIcon = ContextCompat.getDrawable(activity,R.drawable.newuser);
            taskSubLayoutRes = R.layout.todaytasksubitem;
            // A color of 0 is transparent, so separators painted with it are invisible in the old
            // UI.
            separatorColor =0;
            noPriorityIconRes = R.drawable.task_status_null_b;
            priorityIconRes = R.drawable.priority_set_b;
            tripItemLayoutRes= R.layout.todaytripsubitem;
            tripExpenseLayoutRes = R.layout.todaytripexpenseitemcard;
        }
    }

/**
 * Fills one trip expense row: separators, title, formatted amount, the fixed "today" date label
 * and up to three participant avatars filtered against attendees.
 */
public final void bindEventRow(CalendarItem item, View view,boolean lastItem) {

    RelativeLayout allRl = (RelativeLayout)view.findViewById(R.id.itemview) ;
    TextView title_tv =(TextView) view.findViewById(R.id.title_tv);
    TextView expense_tv = (TextView)view.findViewById(R.id.expense_tv);
    TextView date_tv = (TextView)view.findViewById(R.id.date_tv);
    RelativeLayout menber = (RelativeLayout)view.findViewById(R.id.menber_lin);
    RelativeLayout allrl2 = (RelativeLayout) view.findViewById(R.id.all_rl);
    RelativeLayout nodateRe = (RelativeLayout) view.findViewById(R.id.no_data_re);
    // The layout also serves the empty state, so the no-data panel is hidden and the data area
    // shown.
    nodateRe.setVisibility(View.GONE);
    allrl2.setVisibility(View.VISIBLE);
    TextView line_tv = (TextView) view.findViewById(R.id.line_tv);
    TextView line_new = (TextView) view.findViewById(R.id.event_line_new);
    // New UI: only the last row shows the new line. Old UI: every row except the last shows the
    // plain line.
    if(MyApplication.newUI){
        line_tv.setVisibility(View.GONE);
        if ( lastItem) {
            line_new.setVisibility(View.VISIBLE);
        } else {
            line_new.setVisibility(View.GONE);
        }
        expense_tv.setTextColor(hintColor);
        title_tv.setTextSize(titleTextSize);
    }else {
        line_new.setVisibility(View.GONE);
        if ( lastItem) { //是否是最后一个
            line_tv.setVisibility(View.GONE);
        } else {
            line_tv.setVisibility(View.VISIBLE);
        }
        expense_tv.setTextColor(dueColor);
        title_tv.setTextSize(noteTextSize);
    }
    title_tv.setText(item.getFc_title());
    // The amount goes through formatMoney and is prefixed with the currency symbol.
    String api = MyApplication.symbol + ColorUtil.formatMoney(item.getFc_amount()) ;
    expense_tv.setText(api);
    ActivityUtils.setTextFromResource(activity, R.string.main_today, date_tv);
    title_tv.setTextColor(primaryTextColor);
    date_tv.setTextColor(hintColor);
    line_tv.setTextColor(lineColor);
    allRl.setBackgroundColor(cardBackgroundColor);
        String whetherPeople = item.getFc_whichPeople();
        if (whetherPeople!=null&&!whetherPeople.equals("")){
            String[] whichPeoples = whetherPeople.split(" ");
            whetherPeople = "";
            for(int j = 0;j<whichPeoples.length;j++){
                boolean flag = true;
                // Keeps only ids found in attendees, which include the placeholders made in the
                // constructor.
                for (int k = 0; k <attendees.size() ; k++) {
                    if (whichPeoples[j].equals(attendees.get(k).getUserID())){
                        flag =false;
                        break;
                    }
                }
                if (!flag){
                    whetherPeople =   StringUtils.appendWithSeparator(com.google.android.gms.measurement.internal.Snippets.builderOf(whetherPeople), whichPeoples[j], " ");
                }
            }
        }

        if (whetherPeople!=null&&!whetherPeople.equals("")) {
            // An exact match with attendeeIds means every attendee is present, shown as one
            // whole-group icon.
            if (!whetherPeople.equals(attendeeIds)) {
                String[] whichPeoples = whetherPeople.split(" ");
                int count = 0;                  // 只显示3个
                if (whichPeoples.length > 3) {
                    count = 3;
                } else {
                    count = whichPeoples.length;
                }
                ArrayList<MyUserIcon> tempViews = new ArrayList<>();
                for (int j = 0; j < count; j++) {
                    MyUserIcon utemp = new MyUserIcon(activity);

                    String id = whichPeoples[j];
                    String userInfo = null;
                    // iconUser is reset for each participant; as in findUserIcon, the last
                    // matching attendee wins.
                    iconUser = null;
                    for (int h = 0; h < attendees.size(); h++) {
                        if (attendees.get(h).getUserID().equals(id)) {
                            userInfo = attendees.get(h).getUserIcon();
                            iconUser =  attendees.get(h);
                        }
                    }
                    String userIdValue = userInfo;
                    Bitmap userIcon = ImageUtils.toCircleBitmapFromBase64(userIdValue, true);
                    if (userIcon != null) {
                        utemp.setImageBitmap(userIcon);
                    } else {
                        utemp.bindUser(iconUser , 3, false);
                    }

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);

                    // Same overlap rule as event rows: each avatar starts avatarSize minus
                    // avatarOverlap further right.
                    layoutParams.setMargins(j * (avatarSize - avatarOverlap), 0, 0, 0);

                    menber.addView(utemp);

                    tempViews.add(utemp);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                    utemp.setLayoutParams(layoutParams);
                }

                // Reverse order leaves the first avatar on top.
                for (int j = tempViews.size() - 1; j >= 0; j--) {
                    tempViews.get(j).bringToFront();
                }
                if (whichPeoples.length > 3) {
                    TextView tv = new TextView(activity);
                    StringBuilder percent = new StringBuilder(" +");
                    StringUtils.setCountText(whichPeoples.length, 3, percent, "", tv);
                    tv.setTextColor(secondaryTextColor);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    layoutParams.setMargins(DateTimeUtils.dpToPx(activity, 4) + 3 * (avatarSize - avatarOverlap), 0, 0, 0);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                    tv.setLayoutParams(layoutParams);

                    menber.addView(tv);
                }
            } else {
                // No lookup runs in this branch, so iconUser holds the value left by the most
                // recent avatar lookup, or null.
                MyUserIcon utemp = new MyUserIcon(activity);
                utemp.bindUser(iconUser, 3, true);
                menber.addView(utemp);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);

                layoutParams.setMargins(DateTimeUtils.dpToPx(activity, 5), 0, 0, 0);
                utemp.setLayoutParams(layoutParams);
            }
        }
}


    /**
     * Binds one task or shopping row and its check box. groupPos and childIndex must point to the
     * same task in the fragment's rows, since the click handler reads it from there.
     */
    public final void bindTaskRow(final CalendarItem item,
                             View view, boolean lastItem, final int groupPos, final int childIndex, final boolean allday) {
        RelativeLayout  all_rl = (RelativeLayout) view.findViewById(
                R.id.re_add_data);
        RelativeLayout  task_rl = (RelativeLayout) view.findViewById(
                R.id.re_task);

        // A row whose local foreign key is "empty" is a placeholder for an empty list; type 2
        // shows the shopping empty text, anything else the task empty text.
        if (item.getTasklocalfk().equals("empty")) { //空数据提示
            all_rl.setVisibility(View.VISIBLE);
            task_rl.setVisibility(View.GONE);
            TextView title_null =
                    (TextView) view.findViewById(R.id.title_null);
            if (item.getType() == 2) {
                ActivityUtils.setTextFromResource(activity,R.string.today_shopp_empty, title_null);
            } else {
                ActivityUtils.setTextFromResource(activity,R.string.today_task_empty, title_null);
            }
            // Tapping the placeholder opens the editor for the row's type and local key.
            all_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TodayFragment2) listener).openCreateEditor(item.getType(), item.getTasklocalpk());

                }
            });
        } else {
            all_rl.setVisibility(View.GONE);
            task_rl.setVisibility(View.VISIBLE);
            final TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
            final ImageView taskCb = (ImageView) view.findViewById(
                    R.id.taskitem_comp_cb);
            final RelativeLayout taskCompRl = (RelativeLayout) view.findViewById(
                    R.id.taskitem_comp_rl);
            final ImageView proirityIv =
                    (ImageView) view.findViewById(R.id.proiroty_iv);
            final TextView lineTv = (TextView) view.findViewById(R.id.line_tv);
            final TextView whenTv = (TextView) view.findViewById(R.id.when_tv);
            titleTv.setTextSize(titleTextSize);
            // Toggles completion: a done task is reopened, an open one is completed, then the
            // fragment refreshes.
            taskCompRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lockHelper != null && lockHelper.isSkipRegister()) {
                        new RegisterPromptDialog(activity, lockHelper).showRegisterDialog();
                    } else {
                        if (listener != null) {
                            String calendarId = item.getTasklocalpk();
                            TodayFragment2 fragment = (TodayFragment2) listener;
                            // The task is read again from the fragment's rows at click time, not
                            // from the captured item.
                            if(fragment.rows.get(groupPos).events.get(childIndex).getTaskstatus() == 1){

                                    fragment.updateEventStatus(fragment.rows.get(groupPos).events.get(childIndex),0,allday);
                                    // A reopened child task also reopens its parent, found by the
                                    // child's foreign key in the same circle among non-deleted
                                    // tasks.
                                    if(!fragment.rows.get(groupPos).events.get(childIndex).isTaskisparent()){ //看看父级任务是否完成
                                        TaskDao dao = null;
                                        Cursor cursor = fragment.database.database.query("task", null,
                                                "tpCircleID = ? and isDelete=0 and tpLocakPK= ?",
                                                new String[]{String.valueOf(fragment.circleId), String.valueOf(fragment.rows.get(groupPos).events.get(childIndex).getTasklocalfk())}, null, null, null);
                                        if (cursor!=null&&cursor.getCount()>0){

                                            cursor.moveToFirst();

                                            dao = DataMapper.cursorToTask(cursor);

                                        }
                                        // The cursor is closed whether or not a row was read.
                                        if (cursor != null) {
                                            cursor.close();
                                        }
                                        // Only a parent marked done is reopened; an open parent is
                                        // left alone.
                                        if(dao!=null&&dao.getTpStatus()==1){//如果父级是完成了
                                            fragment.updateTaskStatus(dao,0,allday);
                                        }
                                    }
                            } else {
                                // Completing: the repeat text comes from the task's TaskDao.
                                final TaskDao reminder = fragment.rows.get(groupPos).events.get(childIndex).getTaskdao();
                                String title = reminder.getWhenRepeat();
                                long startMillis = fragment.rows.get(groupPos).events.get(childIndex)
                                        .getTaskwhenTime();
                                boolean canrepeat = title != null && !title.equals("") ;
                                // Repeat handling applies to parent tasks only; a child with a
                                // repeat text is completed like a plain task.
                                canrepeat = fragment.rows.get(groupPos).events.get(childIndex).isTaskisparent()?canrepeat:false;

                                if(canrepeat){
                                    // Packs the task, repeat text, start time, time zone and
                                    // fragment objects for RepeatUtil.saveRepeatedEvent, which
                                    // handles the repeat instead of a status update here.
                                    ScheduleInfo scheduInfo = new ScheduleInfo();
                                    scheduInfo.reminder = reminder;
                                    scheduInfo.title = title;
                                    scheduInfo.startMillis = startMillis;
                                    scheduInfo.color = fragment.database;
                                    scheduInfo.reminders = null;
                                    scheduInfo.allDay = allday;
                                    scheduInfo.timeZone = fragment.timeZone;
                                    scheduInfo.repeatInfo = fragment.circle;
                                    RepeatUtil.saveRepeatedEvent(scheduInfo);
                                } else if(fragment.rows.get(groupPos).events.get(childIndex).isTaskisparent()){

                                    // Children are the tasks whose foreign key equals this
                                    // parent's local key, newest record first and then by title.
                                    Cursor cursor = fragment.database.database.query("task", null,
                                            "tpCircleID = ? and isDelete=0 and tpLocalFK= ?",
                                            new String[]{String.valueOf(fragment.circleId), String.valueOf(fragment.rows.get(groupPos).events.get(childIndex).getTasklocalpk())}, null, null, "tpRecordDate desc,tpTitle asc");
                                    ArrayList<TaskDao> taskaddrowlist  = new ArrayList<TaskDao>();

                                    while (cursor.moveToNext()){
                                        TaskDao taskDao = DataMapper.cursorToTask(cursor);
                                        taskaddrowlist.add(taskDao);

                                    }
                                    cursor.close();

                                    // The parent is marked done and each child still at status 0
                                    // is marked done too; with no children only the parent is
                                    // updated.
                                    if (taskaddrowlist.size()>0){
                                        fragment.updateEventStatus(fragment.rows.get(groupPos).events.get(childIndex),1,allday);
                                        for(int cindex = 0;cindex<taskaddrowlist.size();cindex++){
                                            if(taskaddrowlist.get(cindex).getTpStatus()==0){//看看子级任务是否完成
                                                fragment.updateTaskStatus(taskaddrowlist.get(cindex),1,allday); //子级任务更新完成状态
                                            }
                                        }
                                    }else {
                                        fragment.updateEventStatus(fragment.rows.get(groupPos).events.get(childIndex),1,allday);
                                    }

                                } else {

                                    // Plain tasks and children are just marked done.
                                    fragment.updateEventStatus(fragment.rows.get(groupPos).events.get(childIndex),1,allday);
                                }
                            }
                            // Runs after every branch so the list reflects the new statuses.
                            fragment.refresh();//更新首页ui
                        }
                    }

                }
            });
            // The new UI hides row separators; the old UI shows them on every row except the last.
            if(MyApplication.newUI){
                lineTv.setVisibility(View.GONE);
            }else {
                if ( lastItem) { //是否是最后一个
                    lineTv.setVisibility(View.GONE);
                } else {
                    lineTv.setVisibility(View.VISIBLE);
                }
            }

            if (regularFont != null) {
                whenTv.setTypeface(regularFont);
                titleTv.setTypeface(regularFont);
            }
            titleTv.setTextColor(primaryTextColor);
            whenTv.setTextColor(hintColor);
            lineTv.setTextColor(lineColor);
            // Only non-shopping tasks with a positive time show it; a due task switches the time
            // to the due color.
            if (!item.isTaskissiopping() && item.getTaskwhenTime() > 0) { //task
                whenTv.setVisibility(View.VISIBLE);
                DateTimeUtils.setTimeText(activity, whenTv, item.getTaskwhenTime(), item.getRepeatIsAllDay(),timeZone);
                if(item.getTaskisdue()){

                    whenTv.setTextColor(dueColor);
                }
            } else {
                whenTv.setVisibility(View.GONE);
            }

            titleTv.setText(item.getTitle());

            // Status 1 means done: the done icon, the whole title struck through and a gray color
            // per theme.
            if (item.getTaskstatus() == 1) { //完成
                taskCb.setImageResource(taskDoneIconRes);
                if( item.getTitle() != null) {
                    SpannableString spanString = new SpannableString(item.getTitle());
                    StrikethroughSpan span = new StrikethroughSpan();
                    spanString.setSpan(span, 0, item.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleTv.setText(spanString);
                }
                if(MyApplication.backtheme){
                    titleTv.setTextColor(activity.getResources().getColor(R.color.texthint));
                }else {
                    titleTv.setTextColor(activity.getResources().getColor(R.color.circle_gray));
                }
            } else {
                titleTv.setTextColor(primaryTextColor);
                // An open, due, non-shopping task gets the due icon; every other open task gets
                // the normal icon.
                if(!item.isTaskissiopping() && item.getTaskisdue()){     //task 到期
                    taskCb.setImageResource(taskDueIconRes);
                } else {
                    taskCb.setImageResource(taskStatusIconRes);
                }
            }

            //优先级
            if (item.getTaskpriority() == 0) {
                // Priority 0 hides the icon; any other value shows the single priority icon.
                proirityIv.setImageResource(noPriorityIconRes);
                proirityIv.setVisibility(View.GONE);
            } else {
                proirityIv.setVisibility(View.VISIBLE);
                proirityIv.setImageResource(priorityIconRes);
            }
            // Parent tasks put the check box column at the left edge; children are indented by
            // 28dp under them.
            if(item.isTaskisparent()){
                RelativeLayout.LayoutParams layoutParams  = new RelativeLayout.LayoutParams(groupBarWidth,ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(0,0,0,0);
                taskCompRl.setLayoutParams(layoutParams);
            }else {
                RelativeLayout.LayoutParams layoutParams  = new RelativeLayout.LayoutParams(groupBarWidth,ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(DateTimeUtils.dpToPx(activity, 28),0,0,0);
                taskCompRl.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Declares no methods; callers cast it to TodayFragment2 to reach its actions.
     */
    public interface ActionListener {
    }


    /** Delivers a loaded bitmap to the image view in the list that carries the load tag. */
    public abstract class ImageTarget implements BitmapLoader.BitmapLoadCallback {
        /**
         * Looks the view up by tag in the whole list when the bitmap arrives; if no view carries
         * the tag any more, setImage receives null.
         */
        @Override
        public final void onLoaded(String tag, Bitmap bitmap) {
            setImage((ImageView) recyclerView.findViewWithTag(tag), bitmap);
        }

        /**
         * Does nothing, so a failed load keeps whatever setImage showed when the load started.
         */
        @Override
        public final void onFailed() {

        }

        public abstract void setImage(ImageView imageView, Bitmap bitmap);
    }
    /**
     * Fills the found thumbnail, falling back to the placeholder drawable.
     */
    public final class TagImageTarget extends ImageTarget {
        public TagImageTarget() {
            super();
        }

        @Override
        public final void setImage(ImageView imageView, Bitmap bitmap) {
            Log.v("mtest", "setdrawbale");
            // A null view means the row left the screen or was retagged before the bitmap arrived.
            if (imageView == null) {
                return;
            }
            // A null or recycled bitmap cannot be drawn, so the cardBgRes placeholder is shown
            // instead.
            if (bitmap != null &&!bitmap.isRecycled()) {
                imageView.setImageBitmap(bitmap);
            }else {
                imageView.setImageResource(cardBgRes);
            }
        }
    }
}
