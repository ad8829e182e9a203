/*
 * Backs an expandable "today" list whose group titles sit in one list and whose items sit in a
 * parallel list of lists at the same index. The Events and Memos groups show one child row per
 * item. Every other group counts as a task list and shows a single child that stacks up to five
 * task rows. Recycled views carry an integer fab_type tag (0 group, 1 event, 4 memo, 3 task list),
 * and a child view is reused only when its tag matches the kind needed. setdata swaps in new data
 * and re-expands every group. Memo thumbnails load through MSyncImageLoader and are matched back
 * to their ImageView by a tag string.
 */
package com.obrevio.melleria.large.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.impletems.TaskNotififidataset;
import com.obrevio.melleria.s3helper.MSyncImageLoader;
import com.obrevio.melleria.view.MyUserIcon;
import com.obrevio.melleria.widget.ProvideToday;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Row kinds are told apart by comparing each group title with the localized Events and Memos
 * strings, so a task list whose title equals one of those would be drawn as that kind.
 */
public class LargeTodayAdapter extends BaseExpandableListAdapter {
    /**
     * Index i holds the items for the title at index i of groupdata; the two lists must stay the
     * same length.
     */
    private ArrayList<ArrayList<EventDao>> alldata;
    private  ArrayList<String> groupdata;
    /**
     * Localized labels loaded once in the constructor and used to classify groups by exact string
     * equality.
     */
    private  String eventsstring,shoopingsstring,memosstring,alldaystring;
    private   Activity context;
    private CircleDBHelper db;
    private String circleID;
    private TaskNotififidataset taskNotififidataset;
    private  ArrayList<UserDao> userDaos;
    /**
     * Space-separated circle user IDs, each followed by a space; users "a" and "b" give "a b ". It
     * is compared with the filtered invitee string of an event.
     */
    private  String allemails;
    /**
     * Pixel size of a 22dp square, used for the member avatar icons on event rows.
     */
    private  int dip24;
    private Typeface typeface;
    private MSyncImageLoader mSyncImageLoader;
    private ExpandableListView listView;
    /**
     * Side length in pixels of each square memo thumbnail.
     */
    private int imagewidth;
    /**
     * Formats event start times as hours and minutes; its zone is kept in step with timeZone in
     * the constructor and in setdata.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    private TimeZone timeZone;
    private UserDao userDao;
    /**
     * Written as a side effect of getuser (the last matching user, or null) and read straight
     * after it to draw fallback avatars.
     */
    private UserDao shareuserDao;
    /**
     * Reads resource strings and builds allemails from the initial users; usersdao must not be
     * null, because it is iterated here.
     */
    public LargeTodayAdapter(Activity activity, CircleDBHelper db, String circleID, UserDao userDao, ArrayList<UserDao> usersdao,
                             ArrayList<ArrayList<EventDao>> eventsdao,
                             ArrayList<String> titledata, Typeface typeface,MSyncImageLoader mSyncImageLoader,ExpandableListView listView,int width,TimeZone timeZone) {
        this.timeZone=timeZone;
        this.context=activity;
        eventsstring=context.getResources().getString(R.string.EVENTS);
        shoopingsstring=context.getResources().getString(R.string.SHOPPPING);
        memosstring=context.getResources().getString(R.string.MEMOS);
        alldaystring=context.getResources().getString(R.string.allday);
        this.alldata=eventsdao;
        this.groupdata=titledata;
        this.userDao=userDao;
        this.db=db;
        this.circleID=circleID;
        this.userDaos=usersdao;
        dip24=dip2px(context,22);
        allemails="";
        this.typeface=typeface;
        // Builds the same "id id " format that setdata rebuilds, so the equality check in
        // seteventtext works before and after an update.
        for (int i = 0; i < usersdao.size(); i++) {
            allemails=allemails+usersdao.get(i).getUserID()+" ";
        }
        this.mSyncImageLoader=mSyncImageLoader;
        this.listView=listView;
        imagewidth=(width-dip2px(context,87))/3;

        // Thumbnails always end up 140dp square, because this replaces the width-based value
        // computed just above.
        imagewidth=dip2px(context,140);
        sdf.setTimeZone(timeZone);
    }
    /**
     * Replaces every data source at once; titledata and eventsdao must be parallel lists. After
     * the refresh, every group is expanded, so the list always opens fully.
     */
    public  void setdata(ArrayList<ArrayList<EventDao>> eventsdao,ArrayList<String> titledata,ArrayList<UserDao> users, UserDao user, ExpandableListView todaylv, TimeZone timeZone){

        this.timeZone=timeZone;
        this.sdf.setTimeZone(timeZone);
        this.alldata=eventsdao;
        this.groupdata=titledata;
        this.userDaos=users;
        this.userDao=user;
        allemails="";
        for (int i = 0; i < userDaos.size(); i++) {
            allemails=allemails+userDaos.get(i).getUserID()+" ";
        }
        // Notifying before expandGroup lets the list see the new group count, so expanding indices
        // beyond the old count works.
        notifyDataSetChanged();
        for (int i = 0; i < titledata.size(); i++) {
            todaylv.expandGroup(i);
        }
    }

    @Override                                   //获取组的个数
    public int getGroupCount() {
        // Logs the group count each time the list asks for it.
        Log.v("mtest", groupdata.size()+"groupsize");
        return groupdata.size();
    }

    /**
     * Events and Memos groups have one child per item. Any other group reports exactly one child,
     * even when its item list is empty, because that child holds all of the group's task rows.
     */
    @Override                    //获取指定组中的子元素个数
    public int getChildrenCount(int groupPosition) {
        Log.v("mtest", alldata.get(groupPosition).size()+"childcountsize  "+groupPosition);

        if (groupdata.get(groupPosition).equals(eventsstring)){
            return alldata.get(groupPosition).size();
        }else if (groupdata.get(groupPosition).equals(memosstring)){
            return alldata.get(groupPosition).size();
        }else {
            return 1;
        }
    }

    @Override                    //获取指定组中的数据
    public Object getGroup(int groupPosition) {
        return groupdata.get(groupPosition);
    }

    @Override                     //获取指定组中的指定子元素数据
    public Object getChild(int groupPosition, int childPosition) {
        return alldata.get(groupPosition).get(childPosition);
    }

    /**
     * Positions serve as IDs, which change when data shifts, so hasStableIds reports false.
     */
    @Override                     //获取指定组的ID,这个组ID必须是唯一的
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override                     //获取指定组中的指定子元素ID
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }


    @Override                      //分组和子选项是否持有稳定的ID,就是说底层数据的改变会不会影响到它们。
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Must be called before any group's hide control is tapped, because the click handler calls
     * getdate on this object.
     */
    public  void setimplet(TaskNotififidataset taskNotififidataset){
        this.taskNotififidataset=taskNotififidataset;
    }
    /*设置group*/
    @Override                               //获取显示指定组的视图对象
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.todaygroup, null);
            holder.grouptitle_tv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.grouphide_rl =(RelativeLayout)convertView.findViewById(R.id.hide_rl);
            holder.grouphide_tv =(TextView)convertView.findViewById(R.id.hide_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Tag 0 marks a header view; child binding checks for 1, 3 or 4, so a header is never
        // reused as a child row.
        convertView.setTag(R.id.fab_type,0);
        // Only themes 0 to 3 set a color; any other value leaves whatever color the recycled view
        // already had.
        switch (MyApplication.whichtheme){
            case 0:
                holder.grouptitle_tv.setTextColor(context.getResources().getColor(R.color.blue_theme));
                break;
            case 1:
                holder.grouptitle_tv.setTextColor(context.getResources().getColor(R.color.orange_theme));
                break;
            case 2:
                holder.grouptitle_tv.setTextColor(context.getResources().getColor(R.color.green_theme));
                break;
            case 3:
                holder.grouptitle_tv.setTextColor(context.getResources().getColor(R.color.purple_theme));
                break;
        }
        holder.grouptitle_tv.setText(groupdata.get(groupPosition));
        holder.grouptitle_tv.setTypeface(typeface);
        if (groupdata.get(groupPosition).equals(eventsstring)){
            holder.grouphide_rl.setVisibility(View.GONE);
            holder.grouphide_tv.setVisibility(View.GONE);
        }else if (groupdata.get(groupPosition).equals(memosstring)){
            holder.grouphide_rl.setVisibility(View.GONE);
            holder.grouphide_tv.setVisibility(View.GONE);
        }
        else{
            // Task-list titles carry a suffix that is cut off for display. A title ending in
            // "TASKS" loses those 5 characters ("HomeTASKS" shows "Home"); any other title loses
            // its last 8.
            String substask=groupdata.get(groupPosition);
            if (substask.substring(substask.length()-5,substask.length()).equals("TASKS")){
                holder.grouptitle_tv.setText(groupdata.get(groupPosition).toString().substring(0,groupdata.get(groupPosition).toString().length()-5));
            }else{
                holder.grouptitle_tv.setText(groupdata.get(groupPosition).toString().substring(0,groupdata.get(groupPosition).toString().length()-8));
            }
            holder.grouphide_rl.setVisibility(View.VISIBLE);
            holder.grouphide_tv.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on every bind, so the one on a recycled header always uses
        // the current groupPosition.
        holder.grouphide_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String PACKAGE_NAME=context.getPackageName();
                SharedPreferences sp = context.getSharedPreferences(PACKAGE_NAME + "_preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();

                // get(0) below needs the group to have at least one item; the bound check only
                // guards the outer index.
                if (groupPosition<alldata.size()){
                    // Toggles the show or hide flag of the list that the group's first task
                    // belongs to, then broadcasts a refresh to the widget provider.
                    db.updatelistshoworhide(alldata.get(groupPosition).get(0).getTasklocalfk(),circleID);
                    Intent intent = new Intent(context, ProvideToday.class);
                    intent.setAction("todaywidgetrefresh");
                    context.sendBroadcast(intent);
                }
                editor.commit();
                // Asks the host to reload, which leads to a new setdata call with the list's new
                // state.
                taskNotififidataset.getdate();
            }
        });

        return convertView;
    }
    /*设置item的*/
    @Override              //获取一个视图对象，显示指定组中的指定子元素数据。
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        final EventDao event;
        final ViewHolder viewHolder;
        if (groupdata.get(groupPosition).equals(eventsstring)){
            ViewHolder eventviewHolder;
            // Every view this adapter returns carries a fab_type tag, so the unboxing here always
            // has a value.
            if(convertView != null && (Integer) convertView.getTag(R.id.fab_type) == 1){
                eventviewHolder = (ViewHolder) convertView.getTag();
                Log.v("mtets", groupPosition + "  " + childPosition+" loadevent");
            }else{
                eventviewHolder=new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.eventinfo, null);
                eventviewHolder.color_iv=(ImageView)convertView.findViewById(R.id.event_color);
                eventviewHolder.time_tv=(TextView)convertView.findViewById(R.id.event_time);
                eventviewHolder.title_tv=(TextView)convertView.findViewById(R.id.event_title);
                eventviewHolder.event_line=(TextView)convertView.findViewById(R.id.event_line);
                eventviewHolder.icon_iv=(ImageView) convertView.findViewById(R.id.event_icon);
                eventviewHolder.user_lin=(LinearLayout) convertView.findViewById(R.id.menber_lin);
                eventviewHolder.birthday_icon=(ImageView) convertView.findViewById(R.id.birthday_icon);
                convertView.setTag(eventviewHolder);
            }
            convertView.setTag(R.id.fab_type,1);
            // The row kind and positions are stored on the view itself, so other code holding the
            // view can tell what it shows.
            convertView.setTag(R.id.fab_childposition,childPosition);
            convertView.setTag(R.id.fab_groupposition,groupPosition);
            event=alldata.get(groupPosition).get(childPosition);
            seteventtext(eventviewHolder,event,groupPosition,childPosition);
        }else if (groupdata.get(groupPosition).equals(memosstring)){
            ViewHolder viewholder;
            if(convertView != null && (Integer) convertView.getTag(R.id.fab_type) == 4){
                viewholder = (ViewHolder) convertView.getTag();
                Log.v("mtets", groupPosition + "  " + childPosition+" loadmemo");
            }else{
                viewholder=new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.newnoteitemadapter, null);
                viewholder.note_content=(TextView)convertView.findViewById(R.id.note_content);
                viewholder.note_date=(TextView)convertView.findViewById(R.id.note_time);
                viewholder.user_icon=(MyUserIcon)convertView.findViewById(R.id.user_iv);
                viewholder.note_line=(TextView)convertView.findViewById(R.id.note_line);
                viewholder.showcomment_rl=(RelativeLayout)convertView.findViewById(R.id.showcomment_rl);
                viewholder.iv1=(ImageView) convertView.findViewById(R.id.image1);
                viewholder.iv2=(ImageView) convertView.findViewById(R.id.image2);
                viewholder.iv3=(ImageView) convertView.findViewById(R.id.image3);
                viewholder.imagelin=(LinearLayout) convertView.findViewById(R.id.imagelin);
                viewholder.num_tv=(TextView) convertView.findViewById(R.id.num_tv);
                convertView.setTag(viewholder);
            }
            convertView.setTag(R.id.fab_type,4);
            convertView.setTag(R.id.fab_childposition,childPosition);
            convertView.setTag(R.id.fab_groupposition,groupPosition);
            event=alldata.get(groupPosition).get(childPosition);
            setnotetext(viewholder,event,groupPosition,childPosition);
        }else{
            if(convertView != null && (Integer) convertView.getTag(R.id.fab_type) == 3){
                viewHolder = (ViewHolder) convertView.getTag();
                Log.v("mtets", groupPosition + "  " + childPosition+" loadtask");
            }else{
                viewHolder=new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.todayfragmentadd, null);
                viewHolder.add_lin=(LinearLayout) convertView.findViewById(R.id.add_view);
                convertView.setTag(viewHolder);
            }
            convertView.setTag(R.id.fab_type,3);
            convertView.setTag(R.id.fab_childposition,childPosition);
            convertView.setTag(R.id.fab_groupposition,groupPosition);
            // At most five rows are drawn; with 8 tasks, rows 0 to 4 appear and the fifth row
            // shows "+3 more".
            int size = alldata.get(groupPosition).size();
            if (size>5){
                size=5;
            }
            // A reused container still holds the rows of its previous bind, so they are cleared
            // before new ones are added.
            viewHolder.add_lin.removeAllViews();
            for (int i = 0; i < size; i++) {
                // Task rows are inflated fresh on each bind rather than recycled.
                View projectview = LayoutInflater.from(context).inflate(R.layout.newtaskitem, null);
                settasktext(projectview,alldata.get(groupPosition).get(i),groupPosition,i);
                viewHolder.add_lin.addView(projectview);
            }
        }

       return  convertView;
    }
    /**
     * Fills an event row: birthdays get a name, a date and an icon; other events get a time and
     * either a color dot or member avatars.
     */
    private  void  seteventtext(ViewHolder viewHolder, final EventDao event, int i, int childPosition){
        viewHolder.title_tv.setText(event.getTitle());
        // Clears avatars left from a previous bind of this recycled row.
        viewHolder.user_lin.removeAllViews();
        if (event.isIsbirthday()){
            viewHolder.title_tv.setText(event.getBirthdayname());
            // A value of 1 means the birthday has no year, so only month and day are shown.
            if (event.getBirthwithoutyear()==1){
                viewHolder.time_tv.setText(DateFormateHelper.getmonthday(context,event.getBirthdaydate(),timeZone));
            }else {
                viewHolder.time_tv.setText(DateFormateHelper.setdate(context,event.getBirthdaydate()));
            }
            viewHolder.color_iv.setVisibility(View.GONE);
            viewHolder.icon_iv.setVisibility(View.GONE);
            viewHolder.birthday_icon.setImageResource(R.drawable.birthdayicon);
            viewHolder.user_lin.setVisibility(View.GONE);
            viewHolder.birthday_icon.setVisibility(View.VISIBLE);
        }else {
            viewHolder.birthday_icon.setVisibility(View.GONE);
            viewHolder.user_lin.setVisibility(View.VISIBLE);
            long begintime=event.getRepeatStartTime();
            // All-day events show the all-day label. Otherwise the user's setting chooses between
            // a begin-to-end range and the start time alone in HH:mm.
            if (event.getRepeatIsAllDay()==1){
                viewHolder.time_tv.setText(alldaystring);
            }else {
                if (userDao.getShoweventendtime()==1){
                    viewHolder.time_tv.setText(DateFormateHelper.geteventbegintoendtime(context,event,timeZone));
                }else {
                    viewHolder.time_tv.setText(DateFormateHelper.set24hour(sdf.format(new Date(begintime))));
                }
            }

            // Local events show a color dot using the event color, or the calendar color when the
            // event color is 0.
            if (event.getIslocal()== 1){
                int color=event.getEvent_color();
                if (color==0){
                    color=event.getCalendar_color();
                }
                viewHolder.color_iv.setColorFilter(color);
                viewHolder.color_iv.setVisibility(View.VISIBLE);
                viewHolder.icon_iv.setVisibility(View.GONE);
            }else{
                viewHolder.color_iv.setVisibility(View.GONE);
                viewHolder.icon_iv.setVisibility(View.GONE);
                // Invitees are space-separated user IDs, filtered here to members of the circle;
                // "a x b" with circle users a and b becomes "a b ".
                String einvitees=event.getWhoMembers();
                if (einvitees!=null&&!einvitees.equals("")){
                    // keep only the members that belong to the circle
                    String  others="";
                    String[] part=einvitees.split(" ");
                    for (int i1 = 0; i1 < part.length; i1++) {
                        boolean isadduser = false;
                        for (int i2 = 0; i2 < userDaos.size(); i2++) {
                            if (part[i1].equals(userDaos.get(i2).getUserID())){
                                isadduser=true;
                                break;
                            }
                        }
                        if (isadduser){
                            others = others +part[i1] +" ";
                        }
                    }
                    einvitees=others;
                }
                if (einvitees!=null&&!einvitees.equals("")){
                    int partlength=einvitees.split(" ").length;
                    // An exact match with allemails (same IDs in the same order) means the whole
                    // circle is invited, so one icon is drawn using whichever user getuser last
                    // stored.
                    if (einvitees.equals(allemails)){

                        MyUserIcon imageView=new MyUserIcon(context);
                        imageView.setinfo(shareuserDao,3,true);
                        viewHolder.user_lin.addView(imageView);
                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(dip24, dip24);
                        layoutParams1.setMargins(dip2px(context,5),0,0,0);
                        imageView.setLayoutParams(layoutParams1);
                    }else {
                        // Shows the first min(3, count) filtered invitees as avatars.
                        int showcount=3;
                        if(einvitees.split(" ").length>showcount){
                            showcount=3;
                        }else{
                            showcount=einvitees.split(" ").length;
                        }
                        String[] invitersplit=einvitees.split(" ");
                        for (int c = 0; c < showcount; c++) {
                            Bitmap bitmap1=null;
                            // getuser also sets shareuserDao, which the fallback just below uses
                            // when the base64 icon gives no bitmap.
                            String imageName1=getuser(invitersplit[c]);
                            MyUserIcon imageView=new MyUserIcon(context);
                            bitmap1= ImageUtils.toCircleBitmapFromBase64(imageName1,true);
                            if (bitmap1!=null){
                                imageView.setImageBitmap(bitmap1);
                            }else{
                                imageView.setinfo(shareuserDao,3,false);
                            }
                            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(dip24, dip24);
                            layoutParams1.setMargins(dip2px(context,5),0,0,0);
                            viewHolder.user_lin.addView(imageView);
                            imageView.setLayoutParams(layoutParams1);
                        }
                        // Extra invitees collapse into a count label; 5 members give three icons
                        // and " +2".
                        if (partlength>3){
                            TextView textView=new TextView(context);
                            textView.setPadding(0,dip2px(context,5),0,0);
                            textView.setText(" +"+(partlength-3));
                            viewHolder.user_lin.addView(textView);
                        }
                    }

                }
            }
        }

    }
    /**
     * Binds one inflated task row. The "+N more" label appears only on the fifth row (index 4) of
     * a group with more than five tasks.
     */
    private void settasktext(View convertView1, final EventDao event, final int groupPosition, int childPosition) {
        ImageView check_cb = (ImageView) convertView1.findViewById(R.id.taskitem_comp_cb);
        TextView list_addtitle = (TextView) convertView1.findViewById(R.id.list_addtitle);
        TextView more_tv = (TextView) convertView1.findViewById(R.id.more_tv);
        switch (MyApplication.whichtheme){
            case 0:
                more_tv.setTextColor(context.getResources().getColor(R.color.blue_theme));
                break;
            case 1:
                more_tv.setTextColor(context.getResources().getColor(R.color.orange_theme));
                break;
            case 2:
                more_tv.setTextColor(context.getResources().getColor(R.color.green_theme));
                break;
            case 3:
                more_tv.setTextColor(context.getResources().getColor(R.color.purple_theme));
                break;
        }
        list_addtitle.setText(event.getTitle());

        if (alldata.get(groupPosition).size()>5&&childPosition==4){
            more_tv.setVisibility(View.VISIBLE);
            more_tv.setText("+"+(alldata.get(groupPosition).size()-5)+" "+"more");
        }else {
            more_tv.setVisibility(View.GONE);
        }
        // Status 1 marks a completed task: struck-through gray title with a check icon. Open tasks
        // show a plain icon for priority 0 and a different one for any other priority.
        if (event.getTaskstatus() == 1) {
            //加个删除线
            if (event.getTitle() != null) {
                // The span covers the whole title, from 0 to its length.
                SpannableString spannableString = new SpannableString(event.getTitle());
                StrikethroughSpan span = new StrikethroughSpan();
                spannableString.setSpan(span, 0, event.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                list_addtitle.setText(spannableString);
            }
            list_addtitle.setTextColor(context.getResources().getColor(R.color.circle_gray));
            check_cb.setImageResource(R.drawable.today_gou);
        } else {
            list_addtitle.setTextColor(context.getResources().getColor(R.color.circle_black));
            if (event.getTaskpriority() == 0) {
                check_cb.setImageResource(R.drawable.today_quan);
            } else {
                check_cb.setImageResource(R.drawable.today_xing);
            }
        }

    }
    /**
     * Same binding as the overload above, applied to ViewHolder fields instead of looking views up
     * in a row.
     */
    private void settasktext(ViewHolder viewHolder, final EventDao event, final int groupPosition, int childPosition) {
        switch (MyApplication.whichtheme){
            case 0:
                viewHolder.more_tv.setTextColor(context.getResources().getColor(R.color.blue_theme));
                break;
            case 1:
                viewHolder.more_tv.setTextColor(context.getResources().getColor(R.color.orange_theme));
                break;
            case 2:
                viewHolder.more_tv.setTextColor(context.getResources().getColor(R.color.green_theme));
                break;
            case 3:
                viewHolder.more_tv.setTextColor(context.getResources().getColor(R.color.purple_theme));
                break;
        }
        viewHolder.addproject_tv.setText(event.getTitle());

        if (alldata.get(groupPosition).size()>5&&childPosition==4){
            viewHolder.more_tv.setVisibility(View.VISIBLE);
            viewHolder.more_tv.setText("+"+(alldata.get(groupPosition).size()-5)+" "+"more");
        }else {
            viewHolder.more_tv.setVisibility(View.GONE);
        }
        if (event.getTaskstatus() == 1) {
            //加个删除线
            if (event.getTitle() != null) {
                SpannableString spannableString = new SpannableString(event.getTitle());
                StrikethroughSpan span = new StrikethroughSpan();
                spannableString.setSpan(span, 0, event.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.addproject_tv.setText(spannableString);
            }
            viewHolder.addproject_tv.setTextColor(context.getResources().getColor(R.color.circle_gray));
            viewHolder.status_iv.setImageResource(R.drawable.today_gou);
        } else {
            viewHolder.addproject_tv.setTextColor(context.getResources().getColor(R.color.circle_black));
            if (event.getTaskpriority() == 0) {
                viewHolder.status_iv.setImageResource(R.drawable.today_quan);
            } else {
                viewHolder.status_iv.setImageResource(R.drawable.today_xing);
            }
        }

    }
    /**
     * Fills a memo row. The divider is hidden under the last memo of the group; the row also shows
     * thumbnails, a comment count badge and the creator's avatar.
     */
    private  void   setnotetext(ViewHolder viewHolder, final EventDao event, int groupname, int childPosition) {
        if (alldata.get(groupname).size()==childPosition+1){
            viewHolder.note_line.setVisibility(View.GONE);
        }else {
            viewHolder.note_line.setVisibility(View.VISIBLE);
        }
        // The first thumbnail has no margin, and the second and third get an 8dp left margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imagewidth, imagewidth);
        viewHolder.iv1.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(imagewidth, imagewidth);
        layoutParams1.setMargins(dip2px(context,8),0,0,0);
        viewHolder.iv2.setLayoutParams(layoutParams1);
        viewHolder.iv3.setLayoutParams(layoutParams1);
        // The image strip shows only when the memo has image IDs; onload then decides each
        // thumbnail's visibility.
        if (event.getNoteimageids()!=null&&!event.getNoteimageids().equals("")){
            viewHolder.imagelin.setVisibility(View.VISIBLE);
        }else {
            viewHolder.imagelin.setVisibility(View.GONE);
        }
        onload(viewHolder.iv1,viewHolder.iv2,viewHolder.iv3,event.getNoteimageids(),event.getNotepk());
        viewHolder.note_content.setText(event.getTitle());
        // The comment badge is hidden when the count is zero, but the number text is still set.
        if (event.getNotecommentnum()==0){
            viewHolder.showcomment_rl.setVisibility(View.GONE);
        }else{
            viewHolder.showcomment_rl.setVisibility(View.VISIBLE);
        }

        viewHolder.num_tv.setText(""+event.getNotecommentnum());
        viewHolder.user_icon.setVisibility(View.VISIBLE);
        // Uses the creator's base64 icon when it decodes. Otherwise it falls back to the creator's
        // user info, with a different size code on tablets, or hides the avatar when the creator
        // is not in the circle.
        Bitmap bitmap1= ImageUtils.toCircleBitmapFromBase64(getuser(event.getNotecreateuserid()),true);
        if (bitmap1!=null){
            viewHolder.user_icon.setImageBitmap(bitmap1);
        }else {
            if (shareuserDao==null){
                viewHolder.user_icon.setVisibility(View.GONE);
            }else{
                if (MyApplication.ispad){
                    viewHolder.user_icon.setinfo(shareuserDao,9,false);
                }else{
                    viewHolder.user_icon.setinfo(shareuserDao,8,false);
                }
            }
        }
        String tempdate=DateFormateHelper.getmonthday(context,event.getRepeatStartTime(),timeZone);
        viewHolder.note_date.setText(tempdate);
        // The label ends up as the main_today string, replacing the month-day text set on the line
        // before.
        viewHolder.note_date.setText(R.string.main_today);
    }
    /**
     * Splits comma-separated image IDs and fills up to three thumbnails. Slots without an ID stay
     * INVISIBLE so the row keeps its spacing; "p1,p2" shows the first two and hides the third.
     * When there are no IDs, all three are GONE.
     */
    public void onload(ImageView image1,ImageView image2,ImageView image3,String imagepk,String imagename){
        if (imagepk!=null&&!imagepk.equals("")){
            String[] split=imagepk.split(",");
            image1.setVisibility(View.INVISIBLE);
            image2.setVisibility(View.INVISIBLE);
            image3.setVisibility(View.INVISIBLE);
            for(int i=0;i<split.length;i++){
                // Each image gets its own listener so its callback paints the right slot.
                OnAvatarLoadListener      onAvatarLoadListener= new OnAvatarLoadListener();
                if (i==0){
                    image1.setVisibility(View.VISIBLE);
                    Log.v("mtest", "mSyncImageLoader  setdrawbale");
                    // The tag must match the loader key, because onLoaded finds the view again
                    // with findViewWithTag. A view rebound to another memo no longer matches the
                    // old key.
                    image1.setTag(split[i]+"_s");
                    // Whatever loadimage returns is shown at once; a null return shows the
                    // loaddefault placeholder.
                    onAvatarLoadListener.setDrawable(image1,mSyncImageLoader.loadimage(split[i] + "_s",
                            context, split[i] + "_s", onAvatarLoadListener));
                }else if(i==1){
                    image2.setVisibility(View.VISIBLE);
                    image2.setTag(split[i]+"_s");
                    onAvatarLoadListener.setDrawable(image2,mSyncImageLoader.loadimage(split[i] + "_s",
                            context, split[i] + "_s", onAvatarLoadListener));
                }else if(i==2){
                    image3.setVisibility(View.VISIBLE);
                    image3.setTag(split[i]+"_s");
                    onAvatarLoadListener.setDrawable(image3,mSyncImageLoader.loadimage(split[i] + "_s",
                            context, split[i] + "_s", onAvatarLoadListener));
                }
            }
        }else{
            image1.setVisibility(View.GONE);
            image2.setVisibility(View.GONE);
            image3.setVisibility(View.GONE);
        }

    }
    /**
     * One holder class serves every row kind; each layout fills only the fields it inflates, and
     * the rest stay null.
     */
    class ViewHolder {

        ImageView color_iv,icon_iv,status_iv,birthday_icon;
        TextView title_tv,time_tv,event_line,grouptitle_tv,grouphide_tv,addproject_tv,more_tv;
        TextView note_content,note_date,note_line,num_tv;
        MyUserIcon user_icon;
        RelativeLayout grouphide_rl,showcomment_rl;
        LinearLayout user_lin,add_lin,imagelin;
        ImageView  iv1,iv2,iv3;

    }
    /**
     * Bridges loader callbacks to views. onLoaded looks the target up by its tag within the list,
     * so a view that was rebound or scrolled away gives null and is skipped.
     */
    private abstract class OnImageLoadListener implements MSyncImageLoader.OnImageLoadListener {
        @Override
        public void onLoaded(String imageUrl, Bitmap bitmap) {
            ImageView mImageView = (ImageView) listView.findViewWithTag(imageUrl);
            Log.v("mtest", "tag"+imageUrl+"childposition");
            setDrawable(mImageView, bitmap);
        }

        /**
         * Failed loads leave the image as it was, such as the placeholder.
         */
        @Override
        public void onFailed(IOException e, String url) {

        }

        public abstract void setDrawable(ImageView view, Bitmap drawable);
    }

    /**
     * Shows the bitmap, or the loaddefault image when the bitmap is null; a missing view is
     * ignored.
     */
    private class OnAvatarLoadListener extends OnImageLoadListener {
        private int mImageSource = R.drawable.loaddefault;
        @Override
        public void setDrawable(ImageView view, Bitmap bitmap) {
            Log.v("mtest", "setdrawbale");
            if (view == null)
                return;
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            } else {
                view.setImageResource(mImageSource);
            }
        }
    }
    /**
     * Returns the icon of the user whose ID matches and stores that user in shareuserDao. There is
     * no break, so the last match wins; when nothing matches, both the result and shareuserDao are
     * null.
     */
    private String getuser(String inviters){
        String useravatar = null;
        shareuserDao=null;
        for (int i = 0; i < userDaos.size(); i++) {
            if (userDaos.get(i).getUserID().equals(inviters)) {
                useravatar = userDaos.get(i).getUserIcon();
                shareuserDao=userDaos.get(i);
            }
        }
        return useravatar;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncating; 5dp at density 1.5 gives
        // 7.5 + 0.5, which is 8.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
