/*
 * Feeds a RecyclerView with the rows of a "today" screen, built from a list of ListPrivacyDao
 * items: section headers, event cards, note cards, ad cards, trip expense cards and task cards.
 * getItemViewType maps each item to a view type, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills it, inflating one sub-row per EventDao for event, trip and task
 * cards. Theme colours, text sizes and the space-joined member ID strings are computed in the
 * constructor and again in setdata, which must be called whenever the data changes. Every click is
 * reported through OnItemClickListener as an integer type code plus an adapter position.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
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
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.ListPrivacyDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.SetColorUtils;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.ViewUtils;
import com.obrevio.melleria.s3helper.MSyncImageLoader;
import com.obrevio.melleria.view.ColorLineTextView;
import com.obrevio.melleria.view.MyUserIcon;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * A single adapter serves every row type. Child rows inside cards are inflated again on each bind
 * rather than recycled, and the avatar lookups share state with the binding code through the
 * shareuserDao and shareuserExpenseDao fields.
 */
public class TodaySubAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One entry per adapter position; getItemCount returns its size, and getItemViewType reads its
     * islist flag and type.
     */
    private ArrayList<ListPrivacyDao> privacyDaos = new ArrayList<>();
    /**
     * Set by getExpenseuser to the last userExpenseDaos entry whose ID matched, or null when none
     * matched. settriptext reads it right after that call to draw the fallback avatar.
     */
    private UserDao shareuserExpenseDao;
    /**
     * Set by getuser to the last userDaos entry whose ID matched, or null when none matched. The
     * note and event avatar fallbacks and the note author name read it right after that call.
     */
    private UserDao shareuserDao;
    private TimeZone timeZone;
    private Activity context;
    /**
     * backcolor through usercolor hold the light or dark theme colours, chosen from
     * MyApplication.backtheme in both the constructor and setdata.
     */
    private int backcolor;
    private int graytextcolor;
    private int textcolor;
    private int linecolor;
    private int moretextcolor;
    private int usercolor;
    /**
     * Formats an event's start time as hours and minutes. It uses the adapter's time zone, which
     * is set in the constructor and reset in setdata.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    /**
     * Side length in pixels of each square note thumbnail. It is fixed at 140 dp on a pad; on a
     * phone it is a third of the width left after 111 dp.
     */
    private int imagewidth;
    private MSyncImageLoader mSyncImageLoader;
    private RecyclerView recyclerView;
    /**
     * Label shown in place of a time for all-day events.
     */
    private String alldaystring;
    private OnItemClickListener onItemClickListener;
    /**
     * textsize12 through textsize18 are sp sizes passed to setTextSize. Each is 2 larger when
     * MyApplication.DisplayTextSize is 2.
     */
    private int textsize12;
    private int textsize13;
    private int textsize14;
    private int textsize15;
    private int textsize16;
    private int textsize18;
    /**
     * Drawable used when a thumbnail bitmap is null or recycled.
     */
    private int mImageSource;
    /**
     * Every userDaos ID followed by a space, for example "A B " for users A and B. seteventtext
     * compares the filtered member string against it to decide whether to draw one group icon.
     */
    private String allemails;
    /**
     * Privacy icon matching the current theme. It is shared by note, event and task group views.
     */
    private Drawable privacydrawable;
    private Typeface typeface;
    private UserDao userDao;
    /**
     * Side length of a member avatar in pixels, computed from 22 dp.
     */
    private int dip24;
    private int dip40;
    /**
     * Horizontal card margin: 40 dp on a pad, 12 dp otherwise.
     */
    private int marginleft;
    /**
     * Overlap between neighbouring member avatars. Each next avatar starts dip24 minus this value
     * to the right of the previous one.
     */
    private int margindip;
    /**
     * userDaos plus one placeholder UserDao for each trip participant ID not found in userDaos.
     * Trip rows resolve their avatars against this list.
     */
    private ArrayList<UserDao> userExpenseDaos;
    private String allExpenseemails;//拼接的消费email，用于显示头像
    private ArrayList<UserDao> userDaos;
    /**
     * Reads the theme, display size and device type from MyApplication once, loads the font and
     * the recipe time labels, and builds allemails and allExpenseemails. width is used only on
     * phones to size note thumbnails. userDaos must not be null, because its size is read straight
     * away.
     */
    public TodaySubAdapterNew(Activity context, ArrayList<ListPrivacyDao> privacyDaos, TimeZone timeZone, UserDao userdao , ArrayList<UserDao> userDaos , int width , MSyncImageLoader mSyncImageLoader, RecyclerView recyclerView, OnItemClickListener onItemClickListener) {
        this.privacyDaos = privacyDaos;
        this.context = context;
        this.timeZone = timeZone;
        this.userDao = userdao;
        this.userDaos = userDaos;
        sdf.setTimeZone(timeZone);
        this.onItemClickListener = onItemClickListener;
        this.mSyncImageLoader = mSyncImageLoader;
        this.recyclerView = recyclerView;
        alldaystring = context.getResources().getString(R.string.allday);
        userExpenseDaos = userDaos;
        // Example on a phone: with a width of 1080 and dip2px(111) returning 333, each thumbnail
        // is (1080 - 333) / 3 = 249 pixels wide.
        if (MyApplication.ispad){
            imagewidth = DateFormateHelper.dip2px(context, 140);
        }else{
            imagewidth = (width - DateFormateHelper.dip2px(context, 111)) / 3;
        }

        // The dark theme swaps every card, text, line and user colour and uses the white privacy
        // icon.
        if (MyApplication.backtheme){
            backcolor = context.getResources().getColor(R.color.blackthemecard);
            textcolor = context.getResources().getColor(R.color.blackthemetextcolor);
            linecolor = context.getResources().getColor(R.color.blackline_color);
            graytextcolor = context.getResources().getColor(R.color.blackgraytext);
            moretextcolor = context.getResources().getColor(R.color.blackgraytext);
            privacydrawable = context.getResources().getDrawable(R.drawable.privacywhite_iv);
            usercolor = context.getResources().getColor(R.color.usercolorblack);
        }else{
            backcolor = context.getResources().getColor(R.color.white);
            textcolor = context.getResources().getColor(R.color.circle_black);
            linecolor = context.getResources().getColor(R.color.line_color);
            graytextcolor = context.getResources().getColor(R.color.circle_gray);
            moretextcolor = context.getResources().getColor(R.color.tasks_gray);
            privacydrawable = context.getResources().getDrawable(R.drawable.privacy_iv);
            usercolor = context.getResources().getColor(R.color.usercolor);
        }
        mImageSource = R.drawable.loaddefault;

        // Display size 2 raises every size by 2, so textsize16 becomes 18 and textsize18 becomes
        // 20.
        if(MyApplication.DisplayTextSize==2){
            textsize12 = 14;
            textsize13 = 15;
            textsize15 = 17;
            textsize14 = 16;
            textsize16 = 18;
            textsize18 = 20;
        }else{
            textsize12 = 12;
            textsize13 = 13;
            textsize15 = 15;
            textsize14 = 14;
            textsize16 = 16;
            textsize18 = 18;
        }
        // The font is loaded from assets once per adapter and reused for the card titles.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        allemails = "" ;
        // Every ID gets a trailing space, so a single user A gives "A ". The member strings
        // rebuilt in seteventtext have the same shape, which lets the two be compared with equals.
        for (int j =0 ; j < userDaos.size() ; j ++){
            allemails =allemails  + userDaos.get(j).getUserID() +" ";
        }
        // dip24 is 22 dp and margindip is 6 dp, so consecutive avatars step (dip24 - margindip)
        // pixels to the right.
        dip24 = DateFormateHelper.dip2px(context, 22);
        dip40 = DateFormateHelper.dip2px(context, 40);
        margindip = DateFormateHelper.dip2px(context, 6);
        if (MyApplication.ispad){
            marginleft = DateFormateHelper.dip2px(context, 40);
        }else{
            marginleft = DateFormateHelper.dip2px(context, 12);
        }
        new SetColorUtils().settodayiconcolorfilter(context);
        // Labels indexed by the number stored in an event's DataSpareField3 when the event is a
        // recipe; seteventtext reads them.
        recipetimes = context.getResources().getStringArray(R.array.event_time);
        // For each trip event, every space-separated participant ID missing from userDaos gets a
        // placeholder UserDao appended to userExpenseDaos. This lets trip rows find a name and
        // colour for people outside the shared user list.
        for (int s = 0 ; s < privacyDaos.size() ; s ++) {
            ListPrivacyDao listPrivacyDao = privacyDaos.get(s);
            ArrayList<EventDao> eventDaos1 = listPrivacyDao.getEventDaos();
            if (eventDaos1 != null) {
                for (int k = 0; k < eventDaos1.size(); k++) {
                    EventDao eventDao = eventDaos1.get(k);
                    if (eventDao.isIstrip()) {
                        String fc_whichPeople = eventDao.getFc_whichPeople();
                        if (fc_whichPeople != null && !fc_whichPeople.equals("")) {
                            String[] splits = fc_whichPeople.split(" ");
                            for (int j = 0; j < splits.length; j++) {
                                boolean b = true;
                                for (int o = 0; o < userDaos.size(); o++) {
                                    String userID = userDaos.get(o).getUserID();
                                    if (splits[j].equals(userID)) {
                                        b = false;
                                        break;
                                    }
                                }
                                if (b) {
                                    String userid = splits[j];
                                    // An ID that does not end in ".com" and is exactly 36
                                    // characters long is given the no_email_show string as its
                                    // display name; the raw ID is still kept as the user ID.
                                    if (!userid.endsWith(".com") && userid.length() == 36) {
                                        userid = context.getString(R.string.no_email_show);
                                    }
                                    UserDao userDao = new UserDao();
                                    userDao.setUserID(splits[j]);
                                    userDao.setUserName(userid);
                                    userDao.setSetedshowcolor(18);
                                    userDao.setRemovb(true);
                                    userExpenseDaos.add(userDao);
                                }
                            }
                        }

                    }

                }
            }
        }
        // Built after the placeholders are appended, so it lists userDaos IDs first and then the
        // added trip participants, each followed by a space.
        allExpenseemails = "" ;
        for (int j =0 ; j < userExpenseDaos.size() ; j ++){
            allExpenseemails = allExpenseemails  + userExpenseDaos.get(j).getUserID() +" ";
        }

    }
 

    /**
     * Replaces the data and recomputes the theme colours, text sizes and both joined ID strings
     * before notifyDataSetChanged. The font, recipe labels, margins and thumbnail width keep their
     * constructor values.
     */
    public void setdata(ArrayList<ListPrivacyDao> privacyDaos, ArrayList<UserDao> userDaos , UserDao userdao, TimeZone timeZone1){
        timeZone = timeZone1;
        this.privacyDaos = privacyDaos;
        this.userDaos = userDaos;
        userDao = userdao;
        userExpenseDaos = userDaos;
        sdf.setTimeZone(timeZone);

        allemails = "" ;
        for (int j =0 ; j < userDaos.size() ; j ++){
            allemails =allemails  + userDaos.get(j).getUserID() +" ";
        }
        // Recomputed here so that a theme change made since construction shows on the next redraw.
        if (MyApplication.backtheme){
            backcolor = context.getResources().getColor(R.color.blackthemecard);
            textcolor = context.getResources().getColor(R.color.blackthemetextcolor);
            linecolor = context.getResources().getColor(R.color.blackline_color);
            graytextcolor = context.getResources().getColor(R.color.blackgraytext);
            moretextcolor = context.getResources().getColor(R.color.blackgraytext);
            privacydrawable = context.getResources().getDrawable(R.drawable.privacywhite_iv);
            usercolor = context.getResources().getColor(R.color.usercolorblack);
        }else{
            backcolor = context.getResources().getColor(R.color.white);
            textcolor = context.getResources().getColor(R.color.circle_black);
            linecolor = context.getResources().getColor(R.color.line_color);
            graytextcolor = context.getResources().getColor(R.color.circle_gray);
            moretextcolor = context.getResources().getColor(R.color.tasks_gray);
            privacydrawable = context.getResources().getDrawable(R.drawable.privacy_iv);
            usercolor = context.getResources().getColor(R.color.usercolor);
        }
        mImageSource = R.drawable.loaddefault;

        if(MyApplication.DisplayTextSize==2){
            textsize12 = 14;
            textsize13 = 15;
            textsize15 = 17;
            textsize14 = 16;
            textsize16 = 18;
            textsize18 = 20;
        }else{
            textsize12 = 12;
            textsize13 = 13;
            textsize15 = 15;
            textsize14 = 14;
            textsize16 = 16;
            textsize18 = 18;
        }
        // The same placeholder pass as in the constructor: participants of trip events missing
        // from userDaos are appended to userExpenseDaos.
        for (int s = 0 ; s < privacyDaos.size() ; s ++) {
            ListPrivacyDao listPrivacyDao = privacyDaos.get(s);
            ArrayList<EventDao> eventDaos1 = listPrivacyDao.getEventDaos();
            if (eventDaos1 != null) {
                for (int k = 0; k < eventDaos1.size(); k++) {
                    EventDao eventDao = eventDaos1.get(k);
                    if (eventDao.isIstrip()) {
                        String fc_whichPeople = eventDao.getFc_whichPeople();
                        if (fc_whichPeople != null && !fc_whichPeople.equals("")) {
                            String[] splits = fc_whichPeople.split(" ");
                            for (int j = 0; j < splits.length; j++) {
                                boolean b = true;
                                for (int o = 0; o < userDaos.size(); o++) {
                                    String userID = userDaos.get(o).getUserID();
                                    if (splits[j].equals(userID)) {
                                        b = false;
                                        break;
                                    }
                                }
                                if (b) {
                                    String userid = splits[j];
                                    if (!userid.endsWith(".com") && userid.length() == 36) {
                                        userid = context.getString(R.string.no_email_show);
                                    }
                                    UserDao userDao = new UserDao();
                                    userDao.setUserID(splits[j]);
                                    userDao.setUserName(userid);
                                    userDao.setSetedshowcolor(18);
                                    userDao.setRemovb(true);
                                    userExpenseDaos.add(userDao);
                                }
                            }
                        }

                    }

                }
            }
        }
        // Must follow the placeholder pass, or the IDs just appended would be missing and the
        // "everyone" comparison in settriptext would not match.
        allExpenseemails = "" ;
        for (int j =0 ; j < userExpenseDaos.size() ; j ++){
            allExpenseemails = allExpenseemails  + userExpenseDaos.get(j).getUserID() +" ";
        }
        // Forces every visible row to rebind with the new lists, colours and sizes.
        notifyDataSetChanged();
    }

    /**
     * Base for MSyncImageLoader callbacks. It finds the target view by the tag that onload set and
     * lets the subclass draw into it.
     */
    private abstract class OnImageLoadListener implements MSyncImageLoader.OnImageLoadListener {
        @Override
        public void onLoaded(String tag, Bitmap bitmap) {
            // Looks the view up by tag at callback time instead of holding a reference. A row that
            // has been recycled and re-tagged in the meantime no longer matches, and
            // findViewWithTag then returns null.
            ImageView imageView = (ImageView) recyclerView.findViewWithTag(tag);
            setDrawable(imageView, bitmap);
        }
        /**
         * A failed load does nothing, so the view keeps whatever the synchronous call in onload
         * already set.
         */
        @Override
        public void onFailed(IOException e, String tag) {
        }
        public abstract void setDrawable(ImageView imageView, Bitmap bitmap);
    }

    /**
     * Draws a loaded thumbnail, or the default image when there is nothing usable.
     */
    private class OnAvatarLoadListener extends OnImageLoadListener {
        @Override
        public void setDrawable(ImageView imageView, Bitmap bitmap) {
            Log.v("mtest", "setdrawbale");
            if (imageView == null) {
                return;
            }
            // A null bitmap, such as the synchronous result before the image has loaded, or a
            // recycled one, shows mImageSource so the slot is never left blank.
            if (bitmap == null || bitmap.isRecycled()) {
                imageView.setImageResource(mImageSource);
            } else {
                imageView.setImageBitmap(bitmap);

            }
        }

    }

    /**
     * Filled from R.array.event_time in the constructor.
     */
    private String[] recipetimes;
    /**
     * Inflates one layout per view type. Anything that is not list, note, event, ad or trip falls
     * through to the task card.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEWTYPE_LIST) {
            View item_view = LayoutInflater.from(context).inflate(R.layout.todaygroupitem, parent, false);
            return new ListViewHolder(item_view);
        }else if (viewType == VIEWTYPE_NOTE) {
            View item_view = LayoutInflater.from(context).inflate(R.layout.memoadapter, parent, false);
            return new NoteHolder(item_view);
        }else if (viewType == VIEWTYPE_EVENT){
            View item_view = LayoutInflater.from(context).inflate(R.layout.todayeventitemcard, parent, false);
            return new EventHolder(item_view);
        }else if (viewType == VIEWTYPE_AD){
            View item_view = LayoutInflater.from(context).inflate(R.layout.todayaditemcard, parent, false);
            return new AdHolder(item_view);
        } else if (viewType == VIEWTYPE_TRIP) {
            View item_view = LayoutInflater.from(context).inflate(R.layout.todaytripexpenseitemcard, parent, false);
            return new TripHolder(item_view);
        } else {
            View item_view = LayoutInflater.from(context).inflate(R.layout.todaytaskitemcard, parent, false);
            return new TaskHolder(item_view);
        }
    }
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private int VIEWTYPE_LIST = 1;
    private int VIEWTYPE_EVENT = 2;
    private int VIEWTYPE_TASK = 3;
    private int VIEWTYPE_NOTE = 4;
    private int VIEWTYPE_TRIP = 12;
    private int VIEWTYPE_AD = 11;
    /**
     * The islist flag is checked first, so a header keeps its header layout whatever its type.
     * After that, type 10 gives an event card, 13 a note, 11 an ad, 14 a trip, and any other value
     * a task card.
     */
    @Override
    public int getItemViewType(int position) {
        if(privacyDaos.get(position).isIslist()){
            return VIEWTYPE_LIST;
        }else if(privacyDaos.get(position).getType()==10){
            return VIEWTYPE_EVENT;
        }else if(privacyDaos.get(position).getType()==13){
            return VIEWTYPE_NOTE;
        }else if(privacyDaos.get(position).getType()==11){
            return VIEWTYPE_AD;
        }else if(privacyDaos.get(position).getType()==14){
            return VIEWTYPE_TRIP;
        }else{
            return VIEWTYPE_TASK;
        }
    }

    /**
     * Chooses the bind path from the holder's class. Each path sets sizes, colours and margins,
     * rebuilds any child rows, and installs click listeners that capture the current position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position is captured as final because the click listeners below report it later.
        final int index = holder.getAdapterPosition();
        if (holder instanceof ListViewHolder) {
            ListViewHolder listViewHolder = (ListViewHolder) holder;
            listViewHolder.title_tv.setText(privacyDaos.get(index).getTitle());
            listViewHolder.title_tv.setTypeface(typeface);
            listViewHolder.title_tv.setTextSize(textsize18);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A header is inset 12 dp more than the cards on each side, with 12 dp above and 4 dp
            // below.
            param.setMargins(marginleft + DateFormateHelper.dip2px(context, 12),
                    DateFormateHelper.dip2px(context, 12),
                    marginleft + DateFormateHelper.dip2px(context, 12),
                    DateFormateHelper.dip2px(context, 4));
            listViewHolder.all_rl.setLayoutParams(param);

        }else if (holder instanceof NoteHolder){
            NoteHolder noteHolder = (NoteHolder) holder;
            noteHolder.note_content.setTextSize(textsize16);
            noteHolder.note_user.setTextSize(textsize18);
            noteHolder.note_date.setTextSize(textsize13);
            noteHolder.num_tv.setTextSize(textsize12);
            noteHolder.privacy_iv.setImageDrawable(privacydrawable);
            setnotetext(noteHolder, privacyDaos.get(index).getEventDao(), index);

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Reads the row above, so a note card must not be at position 0. It sits flush under a
            // header and 10 dp below any other card.
            if (privacyDaos.get(index-1).isIslist()) {
                param.setMargins(marginleft, 0, marginleft,
                        0);
            } else {
                param.setMargins(marginleft, DateFormateHelper.dip2px(context, 10),
                        marginleft, 0);
            }

            noteHolder.all_rl.setLayoutParams(param);
            // Reports type 4 with the adapter position.
            noteHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener!=null){
                        onItemClickListener.onItemclick(4,index);
                    }
                }
            });
            // Returning false leaves the long press unconsumed, so the click listener still runs
            // when the finger lifts.
            noteHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(onItemClickListener!=null){
                        onItemClickListener.onItemLongClick(4,index);
                    }
                    return false;
                }
            });
        } else if (holder instanceof EventHolder) {
            EventHolder eventHolder = (EventHolder) holder;
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.setMargins(marginleft, 0, marginleft, 0);
            eventHolder.all_rl.setLayoutParams(param);
            // Only type 10 fills the card. Its rows are cleared first because the holder may be
            // reused from another event card.
            if (privacyDaos.get(index).getType() == 10) {
                ListPrivacyDao listPrivacyDao = privacyDaos.get(index);
                eventHolder.add_lin.removeAllViews();
                // One today_eventitem row per event. The last row hides its divider.
                for (int k = 0; k < listPrivacyDao.getEventDaos().size(); k++) {
                    View inflate = LayoutInflater.from(context).inflate(R.layout.today_eventitem, null);
                    boolean islast = k == listPrivacyDao.getEventDaos().size() - 1;
                    seteventtext(listPrivacyDao.getEventDaos().get(k), inflate, islast, k);
                    eventHolder.add_lin.addView(inflate);
                }
            }
        }else if (holder instanceof AdHolder){
            AdHolder adHolder = (AdHolder) holder;
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Same margin rule as note cards: flush under a header, 10 dp below anything else.
            // Position 0 is not allowed.
            if (privacyDaos.get(index-1).isIslist()){
                param.setMargins(marginleft, 0, marginleft,
                        0);
            }else{
                param.setMargins(marginleft, DateFormateHelper.dip2px(context, 10),
                        marginleft,0);
            }
            adHolder.all_rl.setLayoutParams(param);
            // Gives the go-back area a rounded filled background built in code.
            adHolder.goback_rl.setBackgroundDrawable(newSelector());
            // The hide area reports type 12. The rest of the card reports type 11.
            adHolder.hide_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener!=null){
                        onItemClickListener.onItemclick(12,index);
                    }
                }
            });
            adHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null){
                        onItemClickListener.onItemclick(11,index);
                    }
                }
            });
        } else if (holder instanceof TripHolder){
            TripHolder tripHolder = (TripHolder) holder;
            ListPrivacyDao listPrivacyDao = privacyDaos.get(index);
            tripHolder.grouptitle_tv.setText(listPrivacyDao.getTitle());
            tripHolder.grouptitle_tv.setTextSize(textsize14);

            tripHolder.grouptitle_tv.setTypeface(typeface);
            tripHolder.groupprivacy_iv.setImageDrawable(privacydrawable);
            int showchild;

            if (privacyDaos.get(index).isIsprivate()){
                tripHolder.groupprivacy_iv.setVisibility(View.VISIBLE);
            } else{
                tripHolder.groupprivacy_iv.setVisibility(View.GONE);
            }
            // At most 5 rows are drawn. For example, 8 trip events show 5 rows and " +3".
            if (listPrivacyDao.getEventDaos().size() > 5) {
                tripHolder.more_tv.setVisibility(View.VISIBLE);
                showchild = 5;
                tripHolder.more_tv.setText(" +" + (listPrivacyDao.getEventDaos().size() - 5));
            } else {
                tripHolder.more_tv.setVisibility(View.GONE);
                showchild = listPrivacyDao.getEventDaos().size();
            }
            // The header date spans the item's own EventDao start and end times, in the adapter's
            // time zone.
            String date = DateFormateHelper.getDate(listPrivacyDao.getEventDao().getFc_startTime(), listPrivacyDao.getEventDao().getFc_endTime(), timeZone);
            tripHolder.date_tv.setText(date);
            String symbol = MyApplication.symbol;
            // The total is shown with the app currency symbol but without the formatMoney step
            // that the child rows use.
            tripHolder.total_value_te.setText(symbol + listPrivacyDao.getEventDao().getFc_amount());
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            if (privacyDaos.get(index-1).isIslist()) {
                param.setMargins(marginleft, 0, marginleft,
                        0);
            } else {
                param.setMargins(marginleft, DateFormateHelper.dip2px(context, 10),
                        marginleft, 0);
            }


            tripHolder.all_rl.setLayoutParams(param);

            tripHolder.add_lin.removeAllViews();
            // With no events, a single placeholder row is shown whose empty-state area reports
            // type 16 instead of drawing trip rows.
            if (showchild <= 0){
                View inflate = LayoutInflater.from(context).inflate(R.layout.todaytripsubitem, null);
                RelativeLayout all_rl = (RelativeLayout) inflate.findViewById(R.id.all_rl);
                RelativeLayout no_data_re = (RelativeLayout) inflate.findViewById(R.id.no_data_re);
                no_data_re.setVisibility(View.VISIBLE);
                all_rl.setVisibility(View.GONE);
                tripHolder.add_lin.addView(inflate);
                no_data_re.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener!=null){
                            onItemClickListener.onItemclick(16,index);
                        }
                    }
                });
            }else{
                // Each trip row receives the card's adapter position and its own child index.
                for (int k = 0; k < showchild; k++) {
                    View inflate = LayoutInflater.from(context).inflate(R.layout.todaytripsubitem, null);
                    boolean islast = k == showchild - 1;
                    settriptext(listPrivacyDao.getEventDaos().get(k), inflate, islast, index, k);
                    tripHolder.add_lin.addView(inflate);
                }
            }


            // The hide area reports type 15. The whole card body reports type 14.
            tripHolder.grouphide_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null) {
                        onItemClickListener.onItemclick(15,index);
                    }
                }
            });
            tripHolder.all_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemclick(14, index);
                    }
                }
            });
        } else if (holder instanceof TaskHolder){
            TaskHolder taskHolder = (TaskHolder) holder;
            ListPrivacyDao listPrivacyDao = privacyDaos.get(index);
            taskHolder.grouptitle_tv.setText(listPrivacyDao.getTitle());
            taskHolder.grouptitle_tv.setTextSize(textsize14);
            taskHolder.grouptitle_tv.setTypeface(typeface);
            taskHolder.groupprivacy_iv.setImageDrawable(privacydrawable);
            int showchild;
            final boolean isprivate;
            // The privacy flag is captured here so the task status callbacks can report it.
            if (privacyDaos.get(index).isIsprivate()){
                taskHolder.groupprivacy_iv.setVisibility(View.VISIBLE);
                isprivate = true;
            } else{
                taskHolder.groupprivacy_iv.setVisibility(View.GONE);
                isprivate = false;
            }
            // The same cap as for trips: more than 5 tasks draw 5 rows plus a " +N" counter.
            if (listPrivacyDao.getEventDaos().size() > 5) {
                taskHolder.more_tv.setVisibility(View.VISIBLE);
                showchild = 5;
                taskHolder.more_tv.setText(" +" + (listPrivacyDao.getEventDaos().size() - 5));
            } else {
                taskHolder.more_tv.setVisibility(View.GONE);
                showchild = listPrivacyDao.getEventDaos().size();
            }
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (privacyDaos.get(index-1).isIslist()) {
                param.setMargins(marginleft, 0, marginleft,
                        0);
            } else {
                param.setMargins(marginleft, DateFormateHelper.dip2px(context, 10),
                        marginleft, 0);
            }


            taskHolder.all_rl.setLayoutParams(param);

            taskHolder.add_lin.removeAllViews();
            // Each row's completion toggle calls onStatusChange with this card's position and the
            // row's child index.
            for (int k = 0; k < showchild; k++) {
                View inflate = LayoutInflater.from(context).inflate(R.layout.todaytasksubitem, null);
                boolean islast = k == showchild -1;
                settasktext(listPrivacyDao.getEventDaos().get(k), inflate, islast, index, k, isprivate);
                taskHolder.add_lin.addView(inflate);
            }
            // The hide area reports type 0. The card body reports type 3.
            taskHolder.grouphide_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null) {
                        onItemClickListener.onItemclick(0,index);
                    }
                }
            });
            taskHolder.all_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemclick(3, index);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return privacyDaos.size();
    }

    /**
     * Binds one task row inside a task card: the title with a strike-through when done, the
     * priority star, the divider, and the indent for subtasks. The completion toggle reports the
     * task's local key instead of going through onItemclick.
     */
    private void settasktext(final EventDao eventDao, View inflate, boolean islast, final int index, final int childindex, final boolean isprivate){
        TextView taskitem_title_tv = (TextView) inflate.findViewById(R.id.title_tv);
        final ImageView taskitem_comp_cb = (ImageView) inflate.findViewById(R.id.taskitem_comp_cb);
        RelativeLayout taskitem_comp_rl = (RelativeLayout) inflate.findViewById(R.id.taskitem_comp_rl);

        ImageView proiroty_iv = (ImageView) inflate.findViewById(R.id.proiroty_iv);
        TextView line_tv = (TextView) inflate.findViewById(R.id.line_tv);
        taskitem_title_tv.setTextSize(textsize16);
        // The tap area around the checkbox, not the image itself, triggers the status change.
        taskitem_comp_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null) {
                    onItemClickListener.onStatusChange(eventDao.getTasklocalpk(), index, childindex, isprivate);
                }
            }
        });
        if (islast) {
            line_tv.setVisibility(View.GONE);
        } else {
            line_tv.setVisibility(View.VISIBLE);
        }
        taskitem_title_tv.setText(eventDao.getTitle());
        // Status 1 marks a completed task. Its title gets a strike-through span over the whole
        // text and a grey colour chosen by theme.
        if(eventDao.getTaskstatus()==1){
            taskitem_comp_cb.setImageResource(R.drawable.yougou_hui);
            if(eventDao.getTitle()!=null){
                SpannableString spannableString = new SpannableString(eventDao.getTitle());
                StrikethroughSpan span = new StrikethroughSpan();
                // The span covers index 0 up to the title length, so the whole title is struck
                // through.
                spannableString.setSpan(span,0,eventDao.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                taskitem_title_tv.setText(spannableString);
            }

            if (MyApplication.backtheme){
                taskitem_title_tv.setTextColor(context.getResources().getColor(R.color.texthint));
            }else{
                taskitem_title_tv.setTextColor(context.getResources().getColor(R.color.circle_gray));
            }

        }else{

            // The colour is reset for undone tasks, so views reused after showing a completed task
            // do not stay grey.
            taskitem_title_tv.setTextColor(textcolor);
            taskitem_comp_cb.setImageResource(R.drawable.task_status_drawable);
        }
        // Priority 0 hides the star. Any other value shows the selected star.
        if (eventDao.getTaskpriority() == 0) {
            proiroty_iv.setImageResource(R.drawable.wujiaoxing);
            proiroty_iv.setVisibility(View.GONE);
        } else {
            proiroty_iv.setVisibility(View.VISIBLE);
            proiroty_iv.setImageResource(R.drawable.wujiaoxing_sel);
        }

        // Parent tasks keep the 40 dp checkbox area flush left. Other tasks are inset by 28 dp,
        // which shows them as subtasks.
        if(eventDao.isTaskisparent()){
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    dip40, ViewGroup.LayoutParams.MATCH_PARENT);
            param.setMargins(0,0,0,0);
            taskitem_comp_rl.setLayoutParams(param);
        }else{
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    dip40, ViewGroup.LayoutParams.MATCH_PARENT);
            param.setMargins(DateFormateHelper.dip2px(context, 28),0,0,0);
            taskitem_comp_rl.setLayoutParams(param);
        }
    }

    /**
     * Binds one trip expense row: the title, the formatted amount, a fixed "today" date, and up to
     * three participant avatars or a single group icon. index and childindex are accepted but not
     * read here.
     */
    private void settriptext(EventDao eventDao, View inflate, boolean islast, int index, int childindex){
        TextView title_tv = (TextView) inflate.findViewById(R.id.title_tv);
        TextView expense_tv = (TextView) inflate.findViewById(R.id.expense_tv);
        TextView date_tv = (TextView) inflate.findViewById(R.id.date_tv);
        RelativeLayout menber_lin = (RelativeLayout) inflate.findViewById(R.id.menber_lin);
        RelativeLayout all_rl = (RelativeLayout) inflate.findViewById(R.id.all_rl);
        RelativeLayout no_data_re = (RelativeLayout) inflate.findViewById(R.id.no_data_re);
        // The same layout doubles as the empty placeholder, so the placeholder part is hidden and
        // the content shown.
        no_data_re.setVisibility(View.GONE);
        all_rl.setVisibility(View.VISIBLE);
        TextView line_tv = (TextView) inflate.findViewById(R.id.line_tv);
        title_tv.setTextSize(textsize16);
        if (islast) {
            line_tv.setVisibility(View.GONE);
        } else {
            line_tv.setVisibility(View.VISIBLE);
        }
        title_tv.setText(eventDao.getFc_title());
        // The amount is formatted through ColorUtil.formatMoney and prefixed with the app-wide currency
        // symbol.
        expense_tv.setText(MyApplication.symbol + ColorUtil.formatMoney(eventDao.getFc_amount()));
        date_tv.setText(context.getResources().getString(R.string.main_today));

        title_tv.setTextColor(textcolor);
        date_tv.setTextColor(graytextcolor);
        // Rebuilds fc_whichPeople, space-separated with a trailing space, keeping only IDs
        // found in userExpenseDaos.
        String fc_whichPeople = eventDao.getFc_whichPeople();
        if (fc_whichPeople != null && !fc_whichPeople.equals("")) {
            String[] split = fc_whichPeople.split(" ");
            fc_whichPeople ="";
            for (int k = 0 ; k < split.length ; k++){
                boolean b = true ;
                // A participant is kept only if some userExpenseDaos entry has that exact ID.
                // Because the constructor appended placeholders for unknown participants, IDs
                // found by that pass survive here.
                for (int j = 0 ; j < userExpenseDaos.size() ; j++){
                    String userID = userExpenseDaos.get(j).getUserID();
                    if (split[k].equals(userID)){
                        b = false;
                        break;
                    }
                }
                if (!b){
                    fc_whichPeople = fc_whichPeople + split[k] + " ";
                }
            }

        }
        // Nothing is drawn when the string was empty to begin with or when no ID survived
        // filtering.
        if (fc_whichPeople != null && !fc_whichPeople.equals("")){
            // A match means the row's participants are exactly everyone in userExpenseDaos, in the
            // same order. A single group-style icon is then drawn using whatever
            // shareuserExpenseDao currently holds.
            if (fc_whichPeople.equals(allExpenseemails)){
                MyUserIcon myUserIcon= new MyUserIcon(context);
                myUserIcon.setinfo(shareuserExpenseDao,3,true);
                menber_lin.addView(myUserIcon);
                RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(dip24,dip24);
                param.setMargins(DateFormateHelper.dip2px(context, 5),0,0,0);
                myUserIcon.setLayoutParams(param);
            }else{
                String[] split = fc_whichPeople.split(" ");
                // Only the first three participants get avatars. For example, five participants
                // draw three icons and " +2".
                int length = split.length > 3 ? 3 : split.length;
                ArrayList<MyUserIcon> myUserIconsd = new ArrayList<>();
                for (int j = 0 ; j < length ; j ++){
                    final MyUserIcon myUserIcon= new MyUserIcon(context);
                    // Sets shareuserExpenseDao as a side effect, and the fallback setinfo call
                    // below relies on it.
                    String user = getExpenseuser(split[j]);

                    // When no round bitmap comes back from the icon string, the icon is drawn by
                    // setinfo from the matched user instead.
                    Bitmap roundAvatar = ImageUtils.toCircleBitmapFromBase64(user, true);
                    if(roundAvatar!=null){
                        myUserIcon.setImageBitmap(roundAvatar);
                    }else{
                        myUserIcon.setinfo(shareuserExpenseDao,3,false);
                    }

                    RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(dip24,dip24);
                    // Avatar j starts (dip24 - margindip) * j pixels from the left, so the icons
                    // overlap. With 22 dp icons and a 6 dp overlap they sit at 0, 16 and 32 dp.
                    param.setMargins((dip24 - margindip) * j, 0,0,0);
                    menber_lin.addView(myUserIcon);
                    myUserIconsd.add(myUserIcon);
                    param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    myUserIcon.setLayoutParams(param);
                }
                // Brings the icons to the front from last to first, so the first avatar is brought
                // forward last and ends on top of the stack.
                for (int k = (myUserIconsd.size() - 1); k >= 0; k--) {
                    myUserIconsd.get(k).bringToFront();
                }
                // The counter starts just past where a fourth avatar would begin, (dip24 -
                // margindip) * 3 plus 4 dp: 52 dp with the sizes above.
                if(split.length>3){
                    TextView moremember = new TextView(context);
                    moremember.setText(" +" + (split.length - 3));
                    moremember.setTextColor(moretextcolor);
                    RelativeLayout.LayoutParams textparam=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    textparam.setMargins((dip24-margindip)*3+DateFormateHelper.dip2px(context, 4),0,0,0);
                    textparam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    moremember.setLayoutParams(textparam);
                    menber_lin.addView(moremember);
                }
            }
        }
    }

    /**
     * Returns the icon string of the last userExpenseDaos entry with this ID, or null. It stores
     * that entry in shareuserExpenseDao, which is cleared first so a miss leaves it null.
     */
    private String getExpenseuser(String owner){
        String returnid = null;
        shareuserExpenseDao = null;
        for (int i = 0 ; i < userExpenseDaos.size() ; i ++){
            String userid = userExpenseDaos.get(i).getUserID();
            // The loop does not stop at the first match, so a later duplicate ID wins.
            if (userid.equals(owner)){
                returnid = userExpenseDaos.get(i).getUserIcon();
                shareuserExpenseDao = userExpenseDaos.get(i);
            }
        }
        return returnid;
    }

    /**
     * Binds one row inside an event card. Birthdays and anniversaries show their own icon and
     * date. Other events show a colour line, a time or all-day label, and either a local calendar
     * colour or shared-member avatars. index here is the row's position within the card, not the
     * adapter position.
     */
    private void seteventtext(EventDao eventDao, View inflate, boolean islast, int index){
        LinearLayout all_lin = (LinearLayout) inflate.findViewById(R.id.all_lin);
        // Tap reports type 1 with the row's index inside the card. A long press reports the same,
        // and since it returns false the tap also fires afterwards.
        all_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null) {
                    onItemClickListener.onItemclick(1,index);
                }
            }
        });
        all_lin.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.onItemLongClick(1,index);
                }
                return false;
            }
        });
        ImageView event_color = (ImageView) inflate.findViewById(R.id.event_color);
        TextView event_time = (TextView) inflate.findViewById(R.id.event_time);
        TextView event_title = (TextView) inflate.findViewById(R.id.event_title);
        TextView event_line = (TextView) inflate.findViewById(R.id.event_line);
        RelativeLayout menber_lin = (RelativeLayout) inflate.findViewById(R.id.menber_lin);
        ImageView birthday_icon = (ImageView) inflate.findViewById(R.id.birthday_icon);
        ImageView privacy_iv = (ImageView) inflate.findViewById(R.id.privacy_iv);
        ColorLineTextView color_line = (ColorLineTextView) inflate.findViewById(R.id.color_line);
        ImageView recipe_iv = (ImageView) inflate.findViewById(R.id.recipe_iv);
        boolean inrecipe = false ;
        // A non-empty DataSpareField1 marks the event as a recipe. That shows the recipe icon and
        // lets the all-day label be replaced by a recipe time.
        if (eventDao.getDataSpareField1() != null && !eventDao.getDataSpareField1().equals("")){
            recipe_iv.setVisibility(View.VISIBLE);
            inrecipe = true;
        }else{
            recipe_iv.setVisibility(View.GONE);
        }
        event_title.setTextSize(textsize15);
        event_time.setTextSize(textsize12);
        privacy_iv.setImageDrawable(privacydrawable);
        event_title.setTextColor(textcolor);
        event_time.setTextColor(graytextcolor);
        event_title.setText(eventDao.getTitle());
        event_line.setBackgroundColor(linecolor);
        // The member container is cleared on every bind before any avatars are added.
        menber_lin.removeAllViews();
        if (islast){
            event_line.setVisibility(View.GONE);
        }else{
            event_line.setVisibility(View.VISIBLE);
        }
        // The birthday path hides the colour line, the colour dot, the members and the privacy
        // icon, and shows the birthday name instead of the title.
        if (eventDao.isIsbirthday()){
            color_line.setVisibility(View.GONE);
            event_title.setText(eventDao.getBirthdayname());
            event_color.setVisibility(View.GONE);
            menber_lin.setVisibility(View.GONE);
            birthday_icon.setVisibility(View.VISIBLE);
            privacy_iv.setVisibility(View.GONE);
            if (eventDao.isIsanniverary()){
                birthday_icon.setImageResource(R.drawable.anniicon);
                event_time.setText(DateFormateHelper.setdate(context, eventDao.getBirthdayrealdate()));
            }else{
                birthday_icon.setImageResource(R.drawable.birthdayicon);
                // A value of 1 in birthwithoutyear shows only month and day in the adapter's time
                // zone. Otherwise the full date is shown.
                if (eventDao.getBirthwithoutyear() == 1) {
                    event_time.setText(DateFormateHelper.getmonthday(context, eventDao.getBirthdaydate(), timeZone));
                } else {
                    event_time.setText(DateFormateHelper.setdate(context, eventDao.getBirthdaydate()));
                }

            }
        }else{
            color_line.setColor(eventDao.getWhichcolor());
            color_line.setVisibility(View.VISIBLE);
            birthday_icon.setVisibility(View.GONE);
            menber_lin.setVisibility(View.VISIBLE);
            long startTime;
            startTime = eventDao.getRepeatStartTime();
            // All-day events normally show alldaystring. Recipe events instead use recipetimes at
            // the index parsed from DataSpareField3, so "1" shows the second label.
            if (eventDao.getRepeatIsAllDay()==1){
                event_time.setText(alldaystring);
                if (inrecipe){
                    // A number that does not parse, or an index outside recipetimes, is swallowed
                    // here, and the all-day label set just above stays.
                    try{
                        if (eventDao.getDataSpareField3() != null && !eventDao.getDataSpareField3().equals("")){
                            int timemodel = Integer.parseInt(eventDao.getDataSpareField3());
                            event_time.setText(recipetimes[timemodel]);
                        }
                    }catch(Exception e){

                    }

                }
            }else{
                // The user's showeventendtime setting of 1 shows a start-to-end range. Otherwise
                // only the start is shown, formatted through sdf and then set24hour.
                if (userDao.getShoweventendtime()==1){
                    event_time.setText(DateFormateHelper.geteventbegintoendtime(context,eventDao,timeZone));
                }else{
                    event_time.setText(DateFormateHelper.set24hour(sdf.format(new Date(startTime))));
                }

            }

            // Local events take their own colour when it is non-zero and the calendar colour when
            // it is 0. They never show member avatars or the privacy icon.
            if (eventDao.getIslocal() ==1 ){
                int event_color1 = eventDao.getEvent_color();
                if(event_color1==0){
                    event_color.setColorFilter(eventDao.getCalendar_color());
                }else{
                    event_color.setColorFilter(event_color1);
                }
                event_color.setVisibility(View.VISIBLE);
                privacy_iv.setVisibility(View.GONE);
            }else{
                // Shared events hide the colour dot, let DataSpareField2 decide the privacy icon,
                // and draw member avatars from whoMembers.
                ViewUtils.setviewvisiblebyprivacy(privacy_iv, eventDao.getDataSpareField2());
                event_color.setVisibility(View.GONE);
                String whoMembers = eventDao.getWhoMembers();
                // Rebuilds whoMembers, space-separated with a trailing space, keeping only IDs
                // that are found in userDaos.
                if (whoMembers != null && !whoMembers.equals("")){
                    String[] split = whoMembers.split(" ");
                    whoMembers = "";
                    for (int k = 0 ; k < split.length ; k++){
                        boolean b = true ;
                        for (int j = 0 ; j < userDaos.size() ; j++){
                            String userID = userDaos.get(j).getUserID();
                            if (split[k].equals(userID)){
                                b = false;
                                break;
                            }
                        }
                        if (!b){
                            whoMembers = whoMembers + split[k] + " ";
                        }
                    }

                }
                if (whoMembers != null && !whoMembers.equals("")){
                    // A match means the members equal all of userDaos in order. For users [A, B],
                    // whoMembers "A B" rebuilds to "A B " and matches, while "B A X" rebuilds to
                    // "B A " and draws separate icons.
                    if(whoMembers.equals(allemails)){
                        MyUserIcon myUserIcon= new MyUserIcon(context);
                        myUserIcon.setinfo(shareuserDao,3,true);
                        menber_lin.addView(myUserIcon);
                        RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(dip24,dip24);
                        param.setMargins(DateFormateHelper.dip2px(context, 5),0,0,0);
                        myUserIcon.setLayoutParams(param);
                    }else{
                        String[] split = whoMembers.split(" ");
                        int length = split.length > 3 ? 3 : split.length;
                        ArrayList<MyUserIcon> myUserIcons = new ArrayList<>();

                        for (int j = 0 ; j < length ; j ++){
                            MyUserIcon myUserIcon= new MyUserIcon(context);
                            // Sets shareuserDao as a side effect, and the setinfo fallback below
                            // reads it.
                            String user = getuser(split[j]);

                            Bitmap roundAvatar = ImageUtils.toCircleBitmapFromBase64(user, true);
                            if(roundAvatar!=null){
                                myUserIcon.setImageBitmap(roundAvatar);
                            }else{
                                myUserIcon.setinfo(shareuserDao,3,false);
                            }
                            RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(dip24,dip24);
                            // The same overlapping layout as trip rows: each avatar is shifted
                            // (dip24 - margindip) pixels further right.
                            param.setMargins((dip24- margindip) * j, 0,0,0);
                            menber_lin.addView(myUserIcon);
                            myUserIcons.add(myUserIcon);
                            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            myUserIcon.setLayoutParams(param);
                        }
                        // Reversing the bring-to-front order leaves the first member's avatar on
                        // top.
                        for (int k = (myUserIcons.size() - 1); k >= 0; k--) {
                            myUserIcons.get(k).bringToFront();
                        }
                        // Members beyond three are summarised as " +N", placed after the third
                        // avatar slot plus 4 dp.
                        if(split.length>3){
                            TextView moremember = new TextView(context);
                            moremember.setText(" +" + (split.length - 3));
                            moremember.setTextColor(moretextcolor);
                            RelativeLayout.LayoutParams textparam=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                            textparam.setMargins((dip24- margindip)*3+DateFormateHelper.dip2px(context, 4),0,0,0);
                            textparam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            moremember.setLayoutParams(textparam);
                            menber_lin.addView(moremember);
                        }
                    }

                }
            }
        }
    }

    /**
     * Binds a note card: up to three image thumbnails, the content, the comment count, the privacy
     * icon, the author's avatar and name, and the date. index is accepted but not read here.
     */
    private void setnotetext(NoteHolder noteHolder, EventDao eventDao, int index) {
        int privacytype = 0;
        // DataSpareField2 holds the privacy type as a number. Empty or null means 0, and any
        // non-number throws out of this method.
        if (eventDao.getDataSpareField2() != null && !eventDao.getDataSpareField2().equals("")){
            privacytype = Integer.parseInt(eventDao.getDataSpareField2());
        }

        // The first thumbnail has no left margin. The second and third share one params object
        // with an 8 dp left gap, each square at imagewidth.
        LinearLayout.LayoutParams framelayoutparams = new LinearLayout.LayoutParams(imagewidth, imagewidth);
        noteHolder.iv1_cd.setLayoutParams(framelayoutparams);
        LinearLayout.LayoutParams imagelayoutparams = new LinearLayout.LayoutParams(imagewidth, imagewidth);
        imagelayoutparams.setMargins(DateFormateHelper.dip2px(context, 8), 0, 0, 0);
        noteHolder.iv2_cd.setLayoutParams(imagelayoutparams);
        noteHolder.iv3_cd.setLayoutParams(imagelayoutparams);
        if (eventDao.getNoteimageids() != null && !eventDao.getNoteimageids().equals(""))
            noteHolder.imagelin.setVisibility(View.VISIBLE);
        else
            noteHolder.imagelin.setVisibility(View.GONE);

        // Thumbnail loading starts before the text is set. Callbacks may land later and find the
        // views by tag.
        onload(noteHolder.iv1, noteHolder.iv2, noteHolder.iv3, eventDao.getNoteimageids(), eventDao.getNotepk());
        noteHolder.note_content.setText(eventDao.getTitle());
        noteHolder.note_content.setTextColor(moretextcolor);
        noteHolder.note_user.setTextColor(textcolor);
        noteHolder.num_tv.setTextColor(moretextcolor);
        // Privacy type 0 hides the lock icon. Any other value shows it.
        if (privacytype == 0)
            noteHolder.privacy_iv.setVisibility(View.GONE);
        else
            noteHolder.privacy_iv.setVisibility(View.VISIBLE);
        // With no comments, privacy type 1 keeps the comment area but hides the count, and other
        // types do the reverse. With one or more comments both are shown.
        if (eventDao.getNotecommentnum() == 0) {
            if (privacytype == 1) {
                noteHolder.showcomment_rl.setVisibility(View.VISIBLE);
                noteHolder.showcomment_lin.setVisibility(View.GONE);
            } else {
                noteHolder.showcomment_rl.setVisibility(View.GONE);
                noteHolder.showcomment_lin.setVisibility(View.VISIBLE);
            }
        } else {
            noteHolder.showcomment_lin.setVisibility(View.VISIBLE);
            noteHolder.showcomment_rl.setVisibility(View.VISIBLE);
        }
        noteHolder.num_tv.setText(eventDao.getNotecommentnum() + "");
        noteHolder.user_icon.setVisibility(View.VISIBLE);
        // Also sets shareuserDao to the note's creator, or to null when the creator is not in
        // userDaos. The avatar fallback and the author name below depend on that.
        String user = getuser(eventDao.getNotecreateuserid());
        Bitmap roundAvatar = ImageUtils.toCircleBitmapFromBase64(user, true);
        if (roundAvatar != null) {
            noteHolder.user_icon.setImageBitmap(roundAvatar);
        } else {
            // A creator not found in userDaos leaves shareuserDao null, which hides the avatar,
            // and the code below also hides the name.
            if(shareuserDao==null){
                noteHolder.user_icon.setVisibility(View.GONE);
            }else{
                noteHolder.user_icon.setinfo(shareuserDao, 12, false);
            }

        }

        noteHolder.note_user.setTextColor(usercolor);
        if (shareuserDao != null){
            noteHolder.note_user.setText(shareuserDao.getUserName());
            noteHolder.note_user.setVisibility(View.VISIBLE);
        }else{
            noteHolder.note_user.setVisibility(View.GONE);
        }

        // The date is the note's repeat start time shown as month and day in the adapter's time
        // zone.
        String date = DateFormateHelper.getmonthday(context, eventDao.getRepeatStartTime(), timeZone);
        noteHolder.note_date.setText(date);

    }

    /**
     * Splits the comma-separated image IDs and loads at most the first three into the three slots.
     * Each slot is tagged with its ID plus "_s", which is also the loader key. notepk is not read
     * here.
     */
    public void onload(ImageView im1, ImageView im2, ImageView im3, String urlid, String notepk) {
        if (urlid != null && !urlid.equals("")) {
            String[] split = urlid.split(",");
            // All three slots are reset to INVISIBLE first, so a reused card never shows old
            // thumbnails. Slots without an ID keep their space; the ID string "a,b" leaves the
            // third slot invisible.
            im1.setVisibility(View.INVISIBLE);
            im2.setVisibility(View.INVISIBLE);
            im3.setVisibility(View.INVISIBLE);

            for (int i = 0; i < split.length; i++) {
                OnAvatarLoadListener onImageLoadListener = new OnAvatarLoadListener();
                if (i == 0) {
                    im1.setVisibility(View.VISIBLE);
                    Log.v("mtest", "mSyncImageLoader  setdrawbale");
                    // The tag must equal the key passed to loadimage, because the async callback
                    // finds the view with findViewWithTag using that key.
                    im1.setTag(split[i] + "_s");
                    // The loader's immediate return value is drawn right away. A null result shows
                    // the default image until the callback supplies the real bitmap.
                    onImageLoadListener.setDrawable(im1, mSyncImageLoader.loadimage(split[i] + "_s",context, split[i] + "_s", onImageLoadListener));
                } else if (i == 1) {
                    im2.setVisibility(View.VISIBLE);
                    im2.setTag(split[i] + "_s");
                    onImageLoadListener.setDrawable(im2, mSyncImageLoader.loadimage(split[i] + "_s",context, split[i] + "_s", onImageLoadListener));
                } else if (i == 2) {
                    im3.setVisibility(View.VISIBLE);
                    im3.setTag(split[i] + "_s");
                    onImageLoadListener.setDrawable(im3, mSyncImageLoader.loadimage(split[i] + "_s",context, split[i] + "_s", onImageLoadListener));
                }
            }

        } else {
            // With no IDs at all, the slots take no space. The image row itself is also hidden by
            // setnotetext.
            im1.setVisibility(View.GONE);
            im2.setVisibility(View.GONE);
            im3.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the icon string of the last userDaos entry with this ID, or null. It stores that
     * entry in shareuserDao, which is cleared first so a miss leaves it null.
     */
    private String getuser(String owner) {
        String returnemail = null;
        shareuserDao = null;
        for (int i = 0; i < userDaos.size(); i++) {
            String userID = userDaos.get(i).getUserID();
            // Calls equals on each stored user ID, so every entry in userDaos needs a non-null ID.
            if (userID.equals(owner)) {
                returnemail = userDaos.get(i).getUserIcon();
                shareuserDao = userDaos.get(i);
            }
        }
        return returnemail;
    }
    /**
     * Builds the ad card's go-back background: a rectangle filled with the goback colour, with all
     * four corners rounded to 13 dp.
     */
    private Drawable newSelector(){

        int color = context.getResources().getColor(R.color.goback);
        int whiteradius = DateFormateHelper.dip2px(context, 0);
        int blackradius = DateFormateHelper.dip2px(context, 13);

        GradientDrawable normalDrawable = new GradientDrawable();
        //状态_默认
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        // whiteradius is 0 dp, so this stroke is zero width and only the fill colour shows.
        normalDrawable.setStroke(whiteradius, color);
        normalDrawable.setColor(color);//内部填充颜色
        //设置圆角,顺时针,左上，右上，右下，左下
        normalDrawable.setCornerRadii(new float[]{blackradius,blackradius,blackradius,blackradius,blackradius,blackradius,blackradius,blackradius});
        return  normalDrawable;
    }

    /**
     * Holds the event card's card view, used for margins, and the container that seteventtext rows
     * are added to.
     */
    class EventHolder extends RecyclerView.ViewHolder {
        LinearLayout add_lin;
        CardView all_rl;

        public EventHolder(@NonNull View itemView) {
            super(itemView);
            add_lin = (LinearLayout) itemView.findViewById(R.id.add_lin);
            all_rl = (CardView) itemView.findViewById(R.id.all_rl);
        }
    }
    /**
     * Holds the ad card, its hide area, which reports type 12, and the area that gets the rounded
     * go-back background.
     */
    class AdHolder extends RecyclerView.ViewHolder{
        RelativeLayout hide_rl;
        CardView all_rl;
        RelativeLayout goback_rl;

        public AdHolder(@NonNull View itemView) {
            super(itemView);
            hide_rl = (RelativeLayout) itemView.findViewById(R.id.hide_rl);
            all_rl = (CardView) itemView.findViewById(R.id.all_rl);
            goback_rl = (RelativeLayout) itemView.findViewById(R.id.goback_rl);
        }
    }
    /**
     * Holds every view the note card binds, including the three thumbnail images and their card
     * frames, which setnotetext sizes.
     */
    class NoteHolder extends RecyclerView.ViewHolder {
        TextView note_content;
        TextView note_date;
        MyUserIcon user_icon;
        LinearLayout showcomment_rl;
        ImageView iv1;
        ImageView iv2;
        ImageView iv3;
        CardView iv1_cd, iv2_cd, iv3_cd;
        LinearLayout imagelin;
        TextView num_tv;
        TextView note_user;
        ImageView privacy_iv;
        LinearLayout showcomment_lin;
        CardView all_rl;
        public NoteHolder (@NonNull View itemView) {
            super(itemView);
            note_content = (TextView) itemView.findViewById(R.id.note_content);
            note_date = (TextView) itemView.findViewById(R.id.note_time);
            user_icon = (MyUserIcon) itemView.findViewById(R.id.user_iv);
            showcomment_rl = (LinearLayout) itemView.findViewById(R.id.comment_rl);
            iv1 = (ImageView) itemView.findViewById(R.id.image1);
            iv2 = (ImageView) itemView.findViewById(R.id.image2);
            iv3 = (ImageView) itemView.findViewById(R.id.image3);
            iv1_cd = (CardView) itemView.findViewById(R.id.image1_cd);
            iv2_cd = (CardView) itemView.findViewById(R.id.image2_cd);
            iv3_cd = (CardView) itemView.findViewById(R.id.image3_cd);
            imagelin = (LinearLayout) itemView.findViewById(R.id.imagelin);
            num_tv = (TextView) itemView.findViewById(R.id.num_tv);
            note_user = (TextView) itemView.findViewById(R.id.note_user);
            privacy_iv = (ImageView) itemView.findViewById(R.id.privacy_iv);
            showcomment_lin = (LinearLayout) itemView.findViewById(R.id.comment_num_lin);
            all_rl = (CardView) itemView.findViewById(R.id.all_rl);
        }
    }
    /**
     * Holds the section header's title and the layout whose margins onBindViewHolder sets.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {
        private TextView title_tv;
        RelativeLayout all_rl;
        public ListViewHolder(@NonNull View itemView) {
            super(itemView);
            title_tv = (TextView) itemView.findViewById(R.id.title_tv);
            all_rl = (RelativeLayout) itemView.findViewById(R.id.all_rl);
        }
    }

    /**
     * Holds the task group card's title, privacy icon, " +N" counter, hide area, tap area and the
     * container for task rows.
     */
    class TaskHolder extends RecyclerView.ViewHolder{
        CardView all_rl;
        TextView more_tv;
        LinearLayout all_lin;
        TextView grouptitle_tv;
        RelativeLayout grouphide_rl;
        ImageView groupprivacy_iv;
        LinearLayout add_lin;

        public TaskHolder(@NonNull View itemView) {
            super(itemView);
            all_rl = (CardView) itemView.findViewById(R.id.all_rl);
            more_tv = (TextView) itemView.findViewById(R.id.more_tv);
            all_lin = (LinearLayout) itemView.findViewById(R.id.all_lin);
            grouptitle_tv = (TextView) itemView.findViewById(R.id.title_tv);
            grouphide_rl = (RelativeLayout) itemView.findViewById(R.id.hide_rl);
            groupprivacy_iv = (ImageView) itemView.findViewById(R.id.privacy_iv);
            add_lin = (LinearLayout) itemView.findViewById(R.id.add_lin);
        }
    }

    /**
     * Holds the same views as TaskHolder plus the trip's date range and its total amount.
     */
    class TripHolder extends RecyclerView.ViewHolder{
        CardView all_rl;
        TextView more_tv;
        LinearLayout all_lin;
        TextView grouptitle_tv;
        RelativeLayout grouphide_rl;
        ImageView groupprivacy_iv;
        LinearLayout add_lin;
        TextView date_tv;
        TextView total_value_te;

        public TripHolder(@NonNull View itemView) {
            super(itemView);
            all_rl = (CardView) itemView.findViewById(R.id.all_rl);
            more_tv = (TextView) itemView.findViewById(R.id.more_tv);
            all_lin = (LinearLayout) itemView.findViewById(R.id.all_lin);
            grouptitle_tv = (TextView) itemView.findViewById(R.id.title_tv);
            grouphide_rl = (RelativeLayout) itemView.findViewById(R.id.hide_rl);
            groupprivacy_iv = (ImageView) itemView.findViewById(R.id.privacy_iv);
            add_lin = (LinearLayout) itemView.findViewById(R.id.add_lin);
            date_tv = (TextView) itemView.findViewById(R.id.date_tv);
            total_value_te = (TextView) itemView.findViewById(R.id.total_value_te);
        }
    }

    /**
     * Receives every interaction from this adapter. Types are 0 task hide, 1 event row, 3 task
     * card, 4 note, 11 ad, 12 ad hide, 14 trip card, 15 trip hide, and 16 empty trip.
     */
    public interface OnItemClickListener {
        /**
         * index is the adapter position for every type except 1, where it is the row's position
         * inside its event card.
         */
        void onItemclick(int type, int index);
        void onItemLongClick(int type , int index);
        /**
         * Called when a task row's completion area is tapped. It passes the task's local key, the
         * card's adapter position, the row's child index, and the card's privacy flag.
         */
        void onStatusChange(String task_localpk , int index ,int childindex , boolean isprivate);
    }
}
