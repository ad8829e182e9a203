/*
 * Feeds a RecyclerView with a mixed "today" list built from ListPrivacyDao rows, each drawn as a
 * list header, an event, a note with up to three thumbnails, or a block of up to five tasks.
 * getItemViewType picks the layout from each row, onCreateViewHolder inflates it, and
 * onBindViewHolder fills it through seteventtext, setnotetext or setnewtaskstext. Theme colours,
 * text sizes, the time formatter and the space-joined member id string are computed once in the
 * constructor and again in setdata, and every bind reads them. Clicks and long clicks go back to
 * the caller through OnItemClickListener with a type code and the bound position. Note thumbnails
 * load through MSyncImageLoader, and results that arrive later are matched to views by tag.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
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
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.ListPrivacyDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.SetColorUtils;
import com.obrevio.melleria.helper.ViewUtils;
import com.obrevio.melleria.s3helper.MSyncImageLoader;
import com.obrevio.melleria.view.MyUserIcon;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Holds no data of its own beyond the caller's lists; privacyDaos supplies one row per adapter
 * position, and userDaos is the member list that event invitees and note creators are resolved
 * against.
 */
public class TodaySubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ListPrivacyDao> privacyDaos = new ArrayList<>();
    private ArrayList<UserDao> userDaos;
    private Activity context;
    private TimeZone timeZone;
    private UserDao userDao;
    private String allemails;
    /**
     * May be null, and every click handler checks for that before calling it.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * The four view type codes; getItemViewType returns them and onCreateViewHolder compares
     * against them, so the two must stay in step.
     */
    private int VIEWTYPE_LIST = 1;
    private int VIEWTYPE_EVENT = 2;
    private int VIEWTYPE_TASK = 3;
    private int VIEWTYPE_NOTE = 4;

    /**
     * Formats an event's start time as hours and minutes; its time zone is set in the constructor
     * and reset in setdata, so shown times follow the zone passed in most recently.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    private String alldaystring;

    private MSyncImageLoader mSyncImageLoader;
    private int mImageSource;
    private RecyclerView recyclerView;
    private int textsize12;
    private int textsize13;
    private int textsize15;

    //note
    private int imagewidth;

    private int textcolor;
    private int linecolor;
    private int graytextcolor;
    private int moretextcolor;

    /**
     * Pixel sizes: dip24 is converted from 22 dp and sizes the member icons, and dip40 is the
     * width of a task's status area.
     */
    private int dip24,dip40;

    private int backcolor;

    private Drawable privacydrawable;

    /**
     * Fills every field that binding reads: colours and the privacy drawable follow
     * MyApplication.backtheme, text sizes follow MyApplication.DisplayTextSize, and allemails is
     * built from userDaos. The userDaos list must not be null, because its size is read here.
     */
    public TodaySubAdapter(Activity context, ArrayList<ListPrivacyDao> privacyDaos, TimeZone timeZone, UserDao userDao,
                           ArrayList<UserDao> userDaos, int screenWidth, MSyncImageLoader mSyncImageLoader,
                           RecyclerView recyclerView, OnItemClickListener onItemClickListener){
        super();
        this.privacyDaos = privacyDaos;
        this.context = context;
        this.timeZone = timeZone;
        this.userDao = userDao;
        this.userDaos = userDaos;
        sdf.setTimeZone(timeZone);
        this.onItemClickListener = onItemClickListener;
        this.mSyncImageLoader = mSyncImageLoader;
        this.recyclerView = recyclerView;

        alldaystring = context.getResources().getString(R.string.allday);

        // On a tablet each thumbnail is a fixed 140 dp. On a phone three thumbnails share the
        // width left after 87 dp, for example a 1080 px screen where 87 dp converts to 261 px
        // gives (1080 - 261) / 3 = 273 px each.
        if (MyApplication.ispad) {
            imagewidth = DateFormateHelper.dip2px(context, 140);
        } else {
            imagewidth = (screenWidth - DateFormateHelper.dip2px(context, 87)) / 3;
        }

        if (MyApplication.backtheme){
            backcolor = context.getResources().getColor(R.color.blacktheme);
            textcolor = context.getResources().getColor(R.color.blackthemetextcolor);
            linecolor = context.getResources().getColor(R.color.blackline_color);
            graytextcolor = context.getResources().getColor(R.color.blackgraytext);
            moretextcolor = context.getResources().getColor(R.color.blackgraytext);
            privacydrawable = context.getResources().getDrawable(R.drawable.privacywhite_iv);
        }else {
            backcolor = context.getResources().getColor(R.color.white);
            textcolor = context.getResources().getColor(R.color.circle_black);
            linecolor = context.getResources().getColor(R.color.line_color);
            graytextcolor = context.getResources().getColor(R.color.circle_gray);
            moretextcolor = context.getResources().getColor(R.color.tasks_gray);
            privacydrawable = context.getResources().getDrawable(R.drawable.privacy_iv);
        }
        mImageSource = R.drawable.loaddefault;

        // Display size setting 2 adds 2 sp to each base size, turning 12/13/15 into 14/15/17; any
        // other value keeps the base sizes.
        if (MyApplication.DisplayTextSize == 2) {
            textsize12 = 14;
            textsize13 = 15;
            textsize15 = 17;
        } else {
            textsize12 = 12;
            textsize13 = 13;
            textsize15 = 15;
        }


        // Builds every user id followed by a space, for example "a b " for users a and b.
        // seteventtext compares a filtered invitee string, built the same way, against this value
        // to decide whether an event involves the whole group.
        allemails = "";
        for (int i = 0; i < userDaos.size(); i++) {
            allemails = allemails+ userDaos.get(i).getUserID()+" ";
        }

        dip24 = DateFormateHelper.dip2px(context, 22);
        dip40 = DateFormateHelper.dip2px(context, 40);

        new SetColorUtils().settodayiconcolorfilter(context);
    }


    /**
     * Replaces the data and time zone and rebuilds allemails, theme colours and text sizes before
     * notifyDataSetChanged, so a theme or size change made since construction shows on the next
     * bind. imagewidth and the dp sizes are not recomputed here.
     */
    public void setdata(ArrayList<ListPrivacyDao> privacyDaos, ArrayList<UserDao> userDaos,
                        UserDao userDao, TimeZone timeZone){
        this.timeZone = timeZone;
        this.privacyDaos = privacyDaos;
        this.userDaos = userDaos;
        this.userDao = userDao;
        sdf.setTimeZone(timeZone);

        allemails = "";
        for (int i = 0; i < userDaos.size(); i++) {
            allemails = allemails+ userDaos.get(i).getUserID()+" ";
        }

        if (MyApplication.backtheme){
            backcolor = context.getResources().getColor(R.color.blacktheme);
            textcolor = context.getResources().getColor(R.color.blackthemetextcolor);
            linecolor = context.getResources().getColor(R.color.blackline_color);
            graytextcolor = context.getResources().getColor(R.color.blackgraytext);
            moretextcolor = context.getResources().getColor(R.color.blackgraytext);
            privacydrawable = context.getResources().getDrawable(R.drawable.privacywhite_iv);
        }else {
            backcolor = context.getResources().getColor(R.color.white);
            textcolor = context.getResources().getColor(R.color.circle_black);
            linecolor = context.getResources().getColor(R.color.line_color);
            graytextcolor = context.getResources().getColor(R.color.circle_gray);
            moretextcolor = context.getResources().getColor(R.color.tasks_gray);
            privacydrawable = context.getResources().getDrawable(R.drawable.privacy_iv);
        }
        mImageSource = R.drawable.loaddefault;

        if (MyApplication.DisplayTextSize == 2) {
            textsize12 = 14;
            textsize13 = 15;
            textsize15 = 17;
        } else {
            textsize12 = 12;
            textsize13 = 13;
            textsize15 = 15;
        }
        notifyDataSetChanged();

    }

    /**
     * Header rows win over the type field. For the rest, type 10 is an event, type 13 a note, and
     * any other value a task block; a non-header row of type 5, for example, binds as tasks.
     */
    @Override
    public int getItemViewType(int position) {
        if (privacyDaos.get(position).isIslist()){
            return VIEWTYPE_LIST;
        }else {
            if (privacyDaos.get(position).getType()==10){
                return VIEWTYPE_EVENT;
            }else if (privacyDaos.get(position).getType()==13){
                return VIEWTYPE_NOTE;
            }else {
                return VIEWTYPE_TASK;
            }

        }

    }

    /**
     * Each view type gets its own layout and holder class, and onBindViewHolder relies on that
     * pairing when it tells holders apart with instanceof.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEWTYPE_LIST){
            View listview = LayoutInflater.from(context).inflate(R.layout.todaygroup, parent, false);
            return new ListViewHolder(listview);
        }else {
            if (viewType == VIEWTYPE_EVENT){
                View eventview = LayoutInflater.from(context).inflate(R.layout.eventinfo, parent, false);
                return new EventHolder(eventview);
            }else if (viewType == VIEWTYPE_NOTE){
                View noteview = LayoutInflater.from(context).inflate(R.layout.memoadapter, parent, false);
                return new NoteHolder(noteview);
            }else {
                View todayTask = LayoutInflater.from(context).inflate(R.layout.todaytaskitem, parent, false);
                return new TaskHolder(todayTask);
            }

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ListViewHolder){
            ListViewHolder listViewHolder = (ListViewHolder) holder;
            // Header background, title colour and text size are set on every bind because a
            // recycled holder still carries the values from its previous row.
            listViewHolder.group_allrl.setBackgroundColor(backcolor);

            // Title colour follows the app theme index 0 to 3; any other index leaves whatever
            // colour the view already had.
            switch (MyApplication.whichtheme){
                case 0:
                    listViewHolder.grouptitle_tv.setTextColor(context.getResources().getColor(R.color.blue_theme));
                    break;
                case 1:
                    listViewHolder.grouptitle_tv.setTextColor(context.getResources().getColor(R.color.orange_theme));
                    break;
                case 2:
                    listViewHolder.grouptitle_tv.setTextColor(context.getResources().getColor(R.color.green_theme));
                    break;
                case 3:
                    listViewHolder.grouptitle_tv.setTextColor(context.getResources().getColor(R.color.purple_theme));
                    break;
            }


            listViewHolder.grouptitle_tv.setText(privacyDaos.get(position).getTitle());
            listViewHolder.grouptitle_tv.setTextSize(textsize13);
            // The privacy icon starts hidden, and only the else branch below can show it, so
            // headers of type 1 or 4 never show it.
            listViewHolder.groupprivacy_iv.setVisibility(View.GONE);
            listViewHolder.groupprivacy_iv.setImageDrawable(privacydrawable);
            // Header types 1 and 4 hide the hide area and its label. Every other type shows both
            // and shows the privacy icon only when the row is private.
            if (privacyDaos.get(position).getType() == 1){
                listViewHolder.grouphide_rl.setVisibility(View.GONE);
                listViewHolder.grouphide_tv.setVisibility(View.GONE);
            }else if (privacyDaos.get(position).getType() == 4){
                listViewHolder.grouphide_rl.setVisibility(View.GONE);
                listViewHolder.grouphide_tv.setVisibility(View.GONE);
            }else {
                listViewHolder.grouphide_rl.setVisibility(View.VISIBLE);
                listViewHolder.grouphide_tv.setVisibility(View.VISIBLE);
                if (privacyDaos.get(position).isIsprivate()){
                    listViewHolder.groupprivacy_iv.setVisibility(View.VISIBLE);
                }else {
                    listViewHolder.groupprivacy_iv.setVisibility(View.GONE);
                }
            }
            // Only the hide area reacts to clicks on a header, and it reports type code 0 with the
            // position this bind received.
            listViewHolder.grouphide_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null){
                        onItemClickListener.onItemclick(0,position);
                    }
                }
            });
        }else if (holder instanceof EventHolder){
            EventHolder eventHolder = (EventHolder) holder;

            eventHolder.title_tv.setTextSize(textsize15);
            eventHolder.time_tv.setTextSize(textsize13);
            eventHolder.privacy_iv.setImageDrawable(privacydrawable);
            // Title, time, member icons and icon visibility all come from the row's single
            // EventDao.
            seteventtext(eventHolder,privacyDaos.get(position).getEventDao());

            eventHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null){
                        onItemClickListener.onItemclick(1,position);
                    }
                }
            });
            // Both long-click handlers return false, so the event is not marked as consumed after
            // the listener runs.
            eventHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemClickListener != null){
                        onItemClickListener.onItemLongClick(1,position);
                    }
                    return false;
                }
            });

        }else if (holder instanceof NoteHolder){
            NoteHolder noteHolder = (NoteHolder) holder;
            noteHolder.note_content.setTextSize(textsize15);
            noteHolder.note_date.setTextSize(textsize13);
            noteHolder.num_tv.setTextSize(textsize12);
            noteHolder.privacy_iv.setImageDrawable(privacydrawable);

            // The position is passed in but setnotetext does not use it.
            setnotetext(noteHolder,privacyDaos.get(position).getEventDao(),position);

            noteHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null){
                        onItemClickListener.onItemclick(4,position);
                    }
                }
            });
            noteHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemClickListener != null){
                        onItemClickListener.onItemLongClick(4,position);
                    }
                    return false;
                }
            });
        }else {
            // The five title rows share one text size; status icons and row visibility are set in
            // setnewtaskstext.
            TaskHolder taskHolder = (TaskHolder) holder;
            taskHolder.title1.setTextSize(textsize15);
            taskHolder.title2.setTextSize(textsize15);
            taskHolder.title3.setTextSize(textsize15);
            taskHolder.title4.setTextSize(textsize15);
            taskHolder.title5.setTextSize(textsize15);
            taskHolder.moretv.setTextSize(textsize12);

            // A task block binds the row's EventDao list, not its single EventDao, so rows of this
            // type need that list filled.
            setnewtaskstext(taskHolder,privacyDaos.get(position).getEventDaos());


            taskHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null){
                        onItemClickListener.onItemclick(3,position);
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
     * Holder for a list header; its fields map the layout's show, title, hide and privacy views.
     */
    class ListViewHolder extends RecyclerView.ViewHolder{
        LinearLayout group_allrl;
        TextView grouptitle_tv;
        RelativeLayout grouphide_rl;
        TextView grouphide_tv;
        ImageView groupprivacy_iv;

        public ListViewHolder(@NonNull View itemView) {
            super(itemView);
            group_allrl = itemView.findViewById(R.id.show_rl);
            grouptitle_tv = itemView.findViewById(R.id.title_tv);
            grouphide_rl = itemView.findViewById(R.id.hide_rl);
            grouphide_tv = itemView.findViewById(R.id.hide_tv);
            groupprivacy_iv = itemView.findViewById(R.id.privacy_iv);
        }
    }


    /**
     * Holder for one event row. user_lin is the container that seteventtext empties and refills
     * with member icons on each bind.
     */
    class EventHolder extends RecyclerView.ViewHolder{
        ImageView color_iv;
        TextView time_tv;
        TextView title_tv;
        TextView event_line;
        LinearLayout user_lin;

        ImageView birthday_icon;

        ImageView privacy_iv;

        public EventHolder(@NonNull View itemView) {
            super(itemView);
            color_iv = itemView.findViewById(R.id.event_color);
            time_tv = itemView.findViewById(R.id.event_time);
            title_tv = itemView.findViewById(R.id.event_title);

            event_line = itemView.findViewById(R.id.event_line);
            user_lin = itemView.findViewById(R.id.menber_lin);

            birthday_icon = itemView.findViewById(R.id.birthday_icon);

            privacy_iv = itemView.findViewById(R.id.privacy_iv);
        }
    }

    /**
     * Holds five fixed task rows (heng1..heng5), each with a title, a status icon and a status
     * area whose left margin shows nesting; setnewtaskstext fills them in index order.
     */
    class TaskHolder extends RecyclerView.ViewHolder{
        RelativeLayout heng1;
        TextView title1;
        ImageView status1;
        RelativeLayout heng2;
        TextView title2;
        ImageView status2;
        RelativeLayout heng3;
        TextView title3;
        ImageView status3;
        RelativeLayout heng4;
        TextView title4;
        ImageView status4;
        RelativeLayout heng5;
        TextView title5;
        ImageView status5;
        TextView moretv;
        TextView note_line;

        RelativeLayout status_rl1;
        RelativeLayout status_rl2;
        RelativeLayout status_rl3;
        RelativeLayout status_rl4;
        RelativeLayout status_rl5;
        public TaskHolder(@NonNull View itemView) {
            super(itemView);
            heng1 = itemView.findViewById(R.id.heng1);
            title1 = itemView.findViewById(R.id.list_addtitle1);
            status1 = itemView.findViewById(R.id.taskitem_comp_cb1);

            heng2 = itemView.findViewById(R.id.heng2);
            title2 = itemView.findViewById(R.id.list_addtitle2);
            status2 = itemView.findViewById(R.id.taskitem_comp_cb2);

            heng3 = itemView.findViewById(R.id.heng3);
            title3 = itemView.findViewById(R.id.list_addtitle3);
            status3 = itemView.findViewById(R.id.taskitem_comp_cb3);

            heng4 = itemView.findViewById(R.id.heng4);
            title4 = itemView.findViewById(R.id.list_addtitle4);
            status4 = itemView.findViewById(R.id.taskitem_comp_cb4);

            heng5 = itemView.findViewById(R.id.heng5);
            title5 = itemView.findViewById(R.id.list_addtitle5);
            status5 = itemView.findViewById(R.id.taskitem_comp_cb5);

            moretv =  itemView.findViewById(R.id.more_tv);
            note_line = itemView.findViewById(R.id.task_line);

            status_rl1 =  itemView.findViewById(R.id.taskitem_comp_rl1);
            status_rl2 =  itemView.findViewById(R.id.taskitem_comp_rl2);
            status_rl3 =  itemView.findViewById(R.id.taskitem_comp_rl3);
            status_rl4 =  itemView.findViewById(R.id.taskitem_comp_rl4);
            status_rl5 =  itemView.findViewById(R.id.taskitem_comp_rl5);
        }
    }

    /**
     * Holder for a note: text, date, creator icon, three thumbnail slots and a comment-count area.
     */
    class NoteHolder extends RecyclerView.ViewHolder{
        TextView note_content;
        TextView note_date;
        MyUserIcon user_icon;
        RelativeLayout showcomment_rl;

        ImageView iv1,iv2,iv3;
        LinearLayout imagelin;

        TextView num_tv;
        ImageView privacy_iv;

        LinearLayout showcomment_lin;

        public NoteHolder(@NonNull View itemView) {
            super(itemView);
            note_content = itemView.findViewById(R.id.note_content);
            note_date = itemView.findViewById(R.id.note_time);
            user_icon = itemView.findViewById(R.id.user_iv);
            showcomment_rl = itemView.findViewById(R.id.showcomment_rl);
            iv1 = itemView.findViewById(R.id.image1);
            iv2 = itemView.findViewById(R.id.image2);
            iv3 = itemView.findViewById(R.id.image3);
            imagelin = itemView.findViewById(R.id.imagelin);
            num_tv = itemView.findViewById(R.id.num_tv);
            privacy_iv = itemView.findViewById(R.id.privacy_iv);
            showcomment_lin = itemView.findViewById(R.id.comment_num_lin);
        }
    }

    /**
     * The type argument tells the row kind: 0 for a header's hide area, 1 for an event, 3 for a
     * task block and 4 for a note. Long clicks are sent only for events and notes.
     */
    public interface OnItemClickListener{
        void onItemclick(int type, int position);
        void onItemLongClick(int type, int position);
    }

    /**
     * Text colours and the divider colour are reset first, and user_lin is emptied, because the
     * holder may be recycled from another event and icons would otherwise pile up.
     */
    private void seteventtext(EventHolder holder, EventDao eventDao) {
        holder.title_tv.setTextColor(textcolor);
        holder.time_tv.setTextColor(graytextcolor);

        holder.title_tv.setText(eventDao.getTitle());
        holder.event_line.setBackgroundColor(linecolor);
        holder.user_lin.removeAllViews();

        // Birthday and anniversary rows show the birthday name instead of the title and an icon in
        // place of the colour dot, member icons and privacy icon.
        if (eventDao.isIsbirthday()){

            holder.title_tv.setText(eventDao.getBirthdayname());

            holder.color_iv.setVisibility(View.GONE);
            holder.user_lin.setVisibility(View.GONE);
            holder.birthday_icon.setVisibility(View.VISIBLE);
            holder.privacy_iv.setVisibility(View.GONE);

            // Anniversaries format the real date. Birthdays stored without a year (flag 1) show
            // only month and day in the current zone, and other birthdays show the full birthday
            // date.
            if (eventDao.isIsanniverary()){
                holder.birthday_icon.setImageResource(R.drawable.anniicon);
                holder.time_tv.setText(DateFormateHelper.setdate(context,eventDao.getBirthdayrealdate()));

            }else {
                holder.birthday_icon.setImageResource(R.drawable.birthdayicon);
                if (eventDao.getBirthwithoutyear()==1){
                    holder.time_tv.setText(DateFormateHelper.getmonthday(context,eventDao.getBirthdaydate(),timeZone));
                }else {
                    holder.time_tv.setText(DateFormateHelper.setdate(context,eventDao.getBirthdaydate()));
                }
            }
        }else {

            // Ordinary events show the member container and hide the birthday icon; the time text
            // comes next.
            holder.birthday_icon.setVisibility(View.GONE);
            holder.user_lin.setVisibility(View.VISIBLE);
            long startTime = eventDao.getRepeatStartTime();

            // All-day events show the localised all-day string. Otherwise the current user's
            // setting decides: value 1 shows a start-to-end range, and any other value shows only
            // the start time formatted by sdf.
            if (eventDao.getRepeatIsAllDay() == 1)
                holder.time_tv.setText(alldaystring);
            else {
                if (userDao.getShoweventendtime() == 1){
                    holder.time_tv.setText(DateFormateHelper.geteventbegintoendtime(context,eventDao,timeZone));
                }else {

                    holder.time_tv.setText(DateFormateHelper.set24hour(sdf.format(new Date(startTime))));
                }
            }

            // Local events show a colour dot and no privacy icon. An event colour of 0 counts as
            // unset, so the dot falls back to the calendar colour.
            if (eventDao.getIslocal() == 1) { //local
                int task_color = eventDao.getEvent_color();
                if (task_color == 0) {
                    task_color = eventDao.getCalendar_color();
                }
                holder.color_iv.setColorFilter(task_color);
                holder.color_iv.setVisibility(View.VISIBLE);
                holder.privacy_iv.setVisibility(View.GONE);

            } else {

                // Non-local events take their privacy icon visibility from the spare field and
                // never show the colour dot, so they rely on member icons.
                ViewUtils.setviewvisiblebyprivacy(holder.privacy_iv,eventDao.getDataSpareField2());

                holder.color_iv.setVisibility(View.GONE);

                // Invitees is a space-separated list of member ids. An empty or null value leaves
                // user_lin empty.
                String Invitees = eventDao.getWhoMembers();

                if (Invitees != null && !Invitees.equals("")) {

                    // Ids not found in userDaos are dropped, and the survivors are rejoined with a
                    // trailing space so the result can match allemails. For example, "a x b" with
                    // users a and b becomes "a b ".
                    String[] membersid = Invitees.split(" ");

                    // keep only the members that belong to the current user list
                    Invitees = "";
                    for (int j = 0; j < membersid.length; j++) {
                        boolean ismine = false;
                        for (int k = 0; k < userDaos.size(); k++) {
                            if (membersid[j].equals(userDaos.get(k).getUserID())) {
                                ismine = true;
                                break;
                            }
                        }
                        if (ismine) {
                            Invitees = Invitees + membersid[j] + " ";
                        }
                    }

                }

                if (Invitees != null && !Invitees.equals("")) { //显示全部用户
                    // The whole-group case needs an exact string match, so the kept ids must
                    // appear in the same order as userDaos and each only once. In that case a
                    // single group icon is shown instead of one icon per member.
                    if (Invitees.equals(allemails)){
                        MyUserIcon usericon = new MyUserIcon(context);
                        usericon.setinfo(shareuserDao,3,true);

                        holder.user_lin.addView(usericon);
                        LinearLayout.LayoutParams usericonlayoutParams = new LinearLayout.LayoutParams(dip24,dip24);
                        usericonlayoutParams.setMargins(DateFormateHelper.dip2px(context,5),0,0,0);
                        usericon.setLayoutParams(usericonlayoutParams);

                    }else {//显示usesid对应的用户icon

                        String[] membersid = Invitees.split(" ");

                        // At most three member icons are drawn; with five kept ids the first three
                        // get icons and " +2" follows.
                        int showusernum;
                        if (membersid.length>3){
                            showusernum = 3;
                        }else {
                            showusernum = membersid.length;
                        }

                        for (int i = 0; i < showusernum; i++) {

                            MyUserIcon usericon = new MyUserIcon(context);

                            // getuser returns the member's base64 icon and also sets shareuserDao
                            // to that member, which the fallback on the next branch uses when no
                            // bitmap can be made.
                            Bitmap bitmap = ImageUtils.toCircleBitmapFromBase64(getuser(membersid[i]),true);

                            if (bitmap != null) {
                                usericon.setImageBitmap(bitmap);

                            } else {
                                usericon.setinfo(shareuserDao,3,false);
                            }


                            LinearLayout.LayoutParams usericonlayoutParams = new LinearLayout.LayoutParams(dip24,dip24);
                            usericonlayoutParams.setMargins(DateFormateHelper.dip2px(context,5),0,0,0);
                            holder.user_lin.addView(usericon);
                            usericon.setLayoutParams(usericonlayoutParams);
                        }
                        // The overflow label counts ids beyond the first three and uses the
                        // secondary text colour.
                        if (membersid.length>3){
                            TextView textView = new TextView(context);
                            textView.setText(" +"+(membersid.length-3));
                            textView.setTextColor(moretextcolor);

                            holder.user_lin.addView(textView);
                        }

                    }
                }
            }

        }

    }

    /**
     * Hides all five rows first so a recycled holder never shows rows left over from a longer
     * list. It then shows the rows for the first five tasks only.
     */
    private void setnewtaskstext(TaskHolder holder, ArrayList<EventDao> eventDaos) {
        int tasknum = eventDaos.size();

        holder.heng1.setVisibility(View.GONE);
        holder.heng2.setVisibility(View.GONE);
        holder.heng3.setVisibility(View.GONE);
        holder.heng4.setVisibility(View.GONE);
        holder.heng5.setVisibility(View.GONE);

        holder.note_line.setBackgroundColor(linecolor);

        // The "more" label takes the theme colour for indexes 0 to 3 and otherwise keeps its
        // previous colour.
        switch (MyApplication.whichtheme){
            case 0:
                holder.moretv.setTextColor(context.getResources().getColor(R.color.blue_theme));
                break;
            case 1:
                holder.moretv.setTextColor(context.getResources().getColor(R.color.orange_theme));
                break;
            case 2:
                holder.moretv.setTextColor(context.getResources().getColor(R.color.green_theme));
                break;
            case 3:
                holder.moretv.setTextColor(context.getResources().getColor(R.color.purple_theme));
                break;
        }

        // With eight tasks, for example, the label reads "+3 more" and tasknum is then capped at
        // 5, so rows 1 to 5 show the first five tasks in list order.
        if (tasknum > 5){
            holder.moretv.setText("+"+(tasknum - 5)+" more");
            holder.moretv.setVisibility(View.VISIBLE);
        }else {
            holder.moretv.setVisibility(View.GONE);
        }

        if (tasknum > 5){
            tasknum = 5;
        }
        // The switch maps list index i onto the holder's matching fixed row, since the rows are
        // separate fields and not an array.
        for (int i = 0; i < tasknum; i++) {

            switch (i) {
                case 0:
                    sethengtasktext(eventDaos.get(i), holder.heng1, holder.title1, holder.status1,holder.status_rl1);
                    break;

                case 1:
                    sethengtasktext(eventDaos.get(i), holder.heng2, holder.title2, holder.status2,holder.status_rl2);
                    break;

                case 2:
                    sethengtasktext(eventDaos.get(i), holder.heng3, holder.title3, holder.status3,holder.status_rl3);
                    break;

                case 3:
                    sethengtasktext(eventDaos.get(i), holder.heng4, holder.title4, holder.status4,holder.status_rl4);
                    break;

                case 4:
                    sethengtasktext(eventDaos.get(i), holder.heng5, holder.title5, holder.status5,holder.status_rl5);
                    break;

            }

        }
    }


    /**
     * Fills one task row and makes it visible; the caller hides rows beforehand, so only rows
     * passed here are shown.
     */
    private void sethengtasktext(EventDao taskDao, RelativeLayout relativeLayout, TextView title_tv, ImageView iv,RelativeLayout task_rl) {

        title_tv.setText(taskDao.getTitle());

        // Task status 1 draws a strikethrough over the whole title, greys it and shows the
        // completed icon. A null title skips the span and keeps the plain text set above.
        if (taskDao.getTaskstatus() == 1) {// completed
            if (taskDao.getTitle() != null) {
                SpannableString spannableString = new SpannableString(taskDao.getTitle());
                spannableString.setSpan(new StrikethroughSpan(), 0, taskDao.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                title_tv.setText(spannableString);
            }
            title_tv.setTextColor(context.getResources().getColor(R.color.circle_gray));
            iv.setImageResource(R.drawable.today_gou);
        } else {
            title_tv.setTextColor(textcolor);
            // Open tasks use the normal text colour. Priority 0 gets the plain icon, in a
            // dark-theme variant when needed, and any other priority gets a different icon.
            if (taskDao.getTaskpriority() == 0) {
                if (MyApplication.backtheme){
                    iv.setImageResource(R.drawable.today_quan_black);
                }else {
                    iv.setImageResource(R.drawable.today_quan);
                }

            }else {
                iv.setImageResource(R.drawable.today_xing);
            }

        }

        // Parent tasks sit flush left and subtasks are indented by 20 dp. The status area is 40 dp
        // wide, and MATCH_PARENT high.
        if(taskDao.isTaskisparent()) {
                // New layout params are set on every bind because the same row view can alternate
                // between parent and subtask rows.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dip40,ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(0,0,0,0);
                task_rl.setLayoutParams(layoutParams);
        }else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dip40,ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(DateFormateHelper.dip2px(context,20),0,0,0);
            task_rl.setLayoutParams(layoutParams);
        }

        relativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Binds one note: thumbnails, text, privacy icon, comment area, creator icon and date.
     */
    private void setnotetext(NoteHolder holder, EventDao eventDao, int i) {

        // The spare field is read as an integer share flag, and null or empty counts as 0. A
        // non-numeric value would make Integer.parseInt throw NumberFormatException.
        int isshare;
        if (eventDao.getDataSpareField2()==null || eventDao.getDataSpareField2().equals("")){
            isshare = 0;
        }else {
            isshare = Integer.parseInt(eventDao.getDataSpareField2());
        }

        // The first thumbnail has no margin and the second and third are spaced 8 dp to its left.
        // All three are imagewidth square, so three fit the width measured in the constructor.
        LinearLayout.LayoutParams image1param = new LinearLayout.LayoutParams(imagewidth,imagewidth);
        holder.iv1.setLayoutParams(image1param);

        LinearLayout.LayoutParams imageparam = new LinearLayout.LayoutParams(imagewidth,imagewidth);
        imageparam.setMargins(DateFormateHelper.dip2px(context,8),0,0,0);
        holder.iv2.setLayoutParams(imageparam);
        holder.iv3.setLayoutParams(imageparam);


        if (eventDao.getNoteimageids() == null || eventDao.getNoteimageids().equals("")){
            holder.imagelin.setVisibility(View.GONE);
        }else {
            holder.imagelin.setVisibility(View.VISIBLE);
        }


        // onload decides each thumbnail's visibility itself; the imagelin call above only hides or
        // shows the whole strip.
        onload(holder.iv1,holder.iv2,holder.iv3,eventDao.getNoteimageids(),eventDao.getNotepk());

        holder.note_content.setText(eventDao.getTitle());
        holder.note_content.setTextColor(textcolor);
        holder.num_tv.setTextColor(moretextcolor);


        // Any nonzero share flag shows the privacy icon.
        if (isshare == 0){
            holder.privacy_iv.setVisibility(View.GONE);
        }else {
            holder.privacy_iv.setVisibility(View.VISIBLE);
        }


        // With no comments, a share flag of exactly 1 shows the comment area without its count,
        // and any other flag hides the area and shows the count. With at least one comment, both
        // are visible.
        if (eventDao.getNotecommentnum() == 0){
            if (isshare == 1){
                holder.showcomment_rl.setVisibility(View.VISIBLE);
                holder.showcomment_lin.setVisibility(View.GONE);
            }else {
                holder.showcomment_rl.setVisibility(View.GONE);
                holder.showcomment_lin.setVisibility(View.VISIBLE);
            }
        }else {
            holder.showcomment_lin.setVisibility(View.VISIBLE);
            holder.showcomment_rl.setVisibility(View.VISIBLE);
        }

        holder.num_tv.setText(""+eventDao.getNotecommentnum());

        holder.user_icon.setVisibility(View.VISIBLE);

        // The creator is looked up in userDaos. If no bitmap comes back and the creator is not
        // found, the icon is hidden; if the creator is found but has no usable image, it draws
        // from that user's info instead.
        Bitmap userbitmap = ImageUtils.toCircleBitmapFromBase64(getuser(eventDao.getNotecreateuserid()),true);
        if (userbitmap != null) {
            holder.user_icon.setImageBitmap(userbitmap);
        } else {
            if (shareuserDao == null) {
                holder.user_icon.setVisibility(View.GONE);
            } else {
                holder.user_icon.setinfo(shareuserDao, 8, false);
            }
        }

        String showTV = DateFormateHelper.getmonthday(context,eventDao.getRepeatStartTime(),timeZone);
        holder.note_date.setText(showTV);


        // This replaces the month-day text set just above, so the date field ends up showing the
        // localised "today" string.
        holder.note_date.setText(R.string.main_today);

    }


    /**
     * Splits the comma-separated image ids and loads up to three thumbnails; ids after the third
     * are ignored. Slots start INVISIBLE so unused ones keep their space, and with no ids all
     * three are GONE.
     */
    public void onload(ImageView memo_image, ImageView memo_image2, ImageView memo_image3, String noteimageids, String pk) {

        if (noteimageids != null && !noteimageids.equals("")){
            String[] noteids = noteimageids.split(",");

            memo_image.setVisibility(View.INVISIBLE);
            memo_image2.setVisibility(View.INVISIBLE);
            memo_image3.setVisibility(View.INVISIBLE);

            for (int j = 0; j < noteids.length; j++) {
                // Each image gets its own listener. The loader's immediate return value is applied
                // straight away through setDrawable, so a null result shows the placeholder until
                // the listener's onLoaded delivers the real image.
                OnAvatarLoadListener onAvatarLoadListener = new OnAvatarLoadListener();
                if (j == 0) {
                    memo_image.setVisibility(View.VISIBLE);
                    Log.v("mtest","mSyncImageLoader  setdrawbale");
                    // The tag is the id with "_s" appended and matches the key passed to the
                    // loader, so onLoaded can later find this exact view with findViewWithTag.
                    memo_image.setTag(noteids[j]+"_s");
                    Bitmap bitmap = mSyncImageLoader.loadimage(noteids[j]+"_s", context, noteids[j]+"_s", onAvatarLoadListener);
                    onAvatarLoadListener.setDrawable(memo_image,bitmap);
                } else if (j == 1) {
                    memo_image2.setVisibility(View.VISIBLE);
                    memo_image2.setTag(noteids[j]+"_s");
                    Bitmap bitmap = mSyncImageLoader.loadimage(noteids[j]+"_s", context, noteids[j]+"_s", onAvatarLoadListener);
                    onAvatarLoadListener.setDrawable(memo_image2,bitmap);
                } else if (j == 2) {
                    memo_image3.setVisibility(View.VISIBLE);
                    memo_image3.setTag(noteids[j]+"_s");
                    Bitmap bitmap = mSyncImageLoader.loadimage(noteids[j]+"_s", context, noteids[j]+"_s", onAvatarLoadListener);
                    onAvatarLoadListener.setDrawable(memo_image3,bitmap);
                }
            }
        }else {
            memo_image.setVisibility(View.GONE);
            memo_image2.setVisibility(View.GONE);
            memo_image3.setVisibility(View.GONE);
        }
    }

    /**
     * Links the loader's callback to a view: on load it looks the image view up in the
     * RecyclerView by tag, and subclasses decide how to draw it.
     */
    private abstract class OnImageLoadListener implements MSyncImageLoader.OnImageLoadListener {

        @Override
        public void onLoaded(String imageTag, Bitmap loadedImage) {
            // 通过图片的Tag属性取得需要显示该图片的ImageView对象（由于RecyclerView的重用，需要对显示图片对象做再次的确认）
            ImageView displayImage = (ImageView) recyclerView.findViewWithTag(imageTag);
            // 为显示该图片的ImageView对象设置显示的图片
            setDrawable(displayImage, loadedImage);
        }

        /**
         * A failed load changes nothing, so the view keeps whatever the immediate setDrawable call
         * gave it, usually the placeholder.
         */
        @Override
        public void onFailed(IOException e, String imageTag) {
        }

        public abstract void setDrawable(ImageView displayImage,
                                         Bitmap loadedImage);
    }

    /**
     * Returns early for a missing view, and shows the placeholder resource for a null or recycled
     * bitmap instead of the image.
     */
    private class OnAvatarLoadListener extends OnImageLoadListener {
        public void setDrawable(ImageView displayImage, Bitmap loadedImage) {
            Log.v("mtest","setdrawbale");
            if (displayImage == null) {
                return;
            }

            if (loadedImage == null || loadedImage.isRecycled()) {
                displayImage.setImageResource(mImageSource);
            } else {
                displayImage.setImageBitmap(loadedImage);
            }
        }
    }

    /**
     * Shared, not per-row, state: each getuser call resets it and then sets it to the user just
     * found, so it is only meaningful right after a getuser call.
     */
    private UserDao shareuserDao;
    /**
     * Scans every user without stopping early, so if the same id appears twice the last match wins
     * for both the icon and shareuserDao. It returns null, and leaves shareuserDao null, when the
     * id is not found.
     */
    private String getuser(String userID) {
        String usericon = null;
        shareuserDao = null;
        for (int i = 0; i < userDaos.size(); i++) {

            if (userDaos.get(i).getUserID().equals(userID)) {
                usericon = userDaos.get(i).getUserIcon();
                shareuserDao = userDaos.get(i);
            }
        }

        return usericon;
    }
}
