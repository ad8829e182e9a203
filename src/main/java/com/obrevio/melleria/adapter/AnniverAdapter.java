/*
 * Binds a list of EventRecord rows into recycled list items, each showing a title, a formatted
 * date, either a count or member avatars, and a remaining-days label. The constructor and setdata
 * read theme colors, text sizes and margins from MyApplication flags into fields, and getView
 * applies those fields to every row, so a change to those flags only shows after setdata or
 * setfontsize runs. The constructor also joins every user ID into allemails, and getView compares
 * that string with an event's filtered member list to choose between one single icon and up to
 * three individual avatars. getuser looks up a member's icon by ID and leaves the matched user in
 * shareuserDao, where the MyUserIcon fallback that follows it reads it.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.view.MyUserIcon;

import java.util.ArrayList;
import java.util.TimeZone;

public class AnniverAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference: setdata swaps it, and getCount and getView index straight into it.
     */
    private ArrayList<EventRecord> annivDaos;
    private ArrayList<UserDao> userDaos=new ArrayList<UserDao>();
    private String todayString;
    private String tomorrowString;
    /**
     * Template for the remaining-days label; getView puts the real day count in place of its digit
     * 2.
     */
    private String daysleft;
    /**
     * Written by getuser as a side effect and read by the MyUserIcon.setinfo calls in getView.
     */
    private UserDao shareuserDao;
    private int dip24;
    /**
     * Every user ID from userDaos, each followed by one space, so users a and b give "a b ".
     * getView builds the filtered member list in the same shape.
     */
    private String allemails;
    /**
     * Row index to highlight; it is only read while needselected is true.
     */
    private int selecteditem;
    private boolean needselected;
    /**
     * One shared 13dp size span that getView applies to the tail of the times text.
     */
    private CharacterStyle span_2;

    private int backcolor;
    private int textcolor;
    private int linecolor;
    private int graytextcolor;
    /**
     * Color of the remaining-days label when more than seven days remain.
     */
    private int withincolor;
    private int selectedcolor;
    private int textsize14;
    private int textsize16;
    /**
     * Left and right card margin in pixels, wider when MyApplication.ispad is set.
     */
    private int marginleft;
    /**
     * Leaves context and annivDaos null, and getCount and getView need both.
     */
    public AnniverAdapter() {
        super();
    }

    public AnniverAdapter(Context context, ArrayList<EventRecord> annivDaos, ArrayList<UserDao> userDaos) {
        super();
        this.context=context;
        this.annivDaos=annivDaos;
        todayString=context.getResources().getString(R.string.main_today);
        tomorrowString=context.getResources().getString(R.string.tomorrow);
        daysleft=context.getResources().getString(R.string.birthday2daysleft);
        this.userDaos=userDaos;
        // Avatar width and height in pixels, converted from 22dp.
        dip24=DateFormateHelper.dip2px(context,22);
        allemails="";
        // Builds allemails in userDaos order with a trailing space after each ID, the same format
        // that getView's filter loop produces.
        for (int i=0;i<userDaos.size();i++){
            allemails=allemails+userDaos.get(i).getUserID()+" ";
        }
        span_2 =new AbsoluteSizeSpan(DateFormateHelper.dip2px(context,13));


        // Theme colors are resolved here and again in setdata. In the dark theme the
        // remaining-days color is the same as the gray text color.
        if(MyApplication.backtheme){
            backcolor=context.getResources().getColor(R.color.blackthemecard);
            textcolor=context.getResources().getColor(R.color.blackthemetextcolor);
            linecolor=context.getResources().getColor(R.color.blackline_color);
            graytextcolor=context.getResources().getColor(R.color.blackgraytext);
            withincolor=context.getResources().getColor(R.color.blackgraytext);

            selectedcolor=context.getResources().getColor(R.color.blackselected_color);
        }else{
            backcolor=context.getResources().getColor(R.color.white);
            textcolor =context.getResources().getColor(R.color.circle_black);
            linecolor=context.getResources().getColor(R.color.line_color);
            graytextcolor=context.getResources().getColor(R.color.circle_gray);
            selectedcolor=context.getResources().getColor(R.color.selected_color);
            withincolor= Color.rgb(141,141,141);
        }
        // DisplayTextSize 2 raises both sizes by 2. TextView.setTextSize reads these numbers as
        // sp.
        if (MyApplication.DisplayTextSize==2){
            textsize14=16;
            textsize16=18;
        }else{
            textsize14=14;
            textsize16=16;
        }
        if (MyApplication.ispad){
            marginleft=DateFormateHelper.dip2px(context,40);
        }else{
            marginleft=DateFormateHelper.dip2px(context,12);
        }
    }

    /**
     * Stores the row to highlight and redraws. Passing needselected false gives every row the
     * plain background.
     */
    public void setSelecteditem(int selecteditem,boolean needselected) {
        this.selecteditem = selecteditem;
        this.needselected=needselected;
        notifyDataSetChanged();
    }

    /**
     * Rereads only the text sizes; theme colors keep the values from the constructor or the last
     * setdata.
     */
    public void setfontsize(){
        if (MyApplication.DisplayTextSize==2){
            textsize14=16;
            textsize16=18;
        }else{
            textsize14=14;
            textsize16=16;
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the list and rereads text sizes and theme colors before redrawing, so a theme
     * switch shows up on the next call.
     */
    public void setdata(ArrayList<EventRecord> annivDaos, TimeZone timeZone){
        if (MyApplication.DisplayTextSize==2){
            textsize14=16;
            textsize16=18;
        }else{
            textsize14=14;
            textsize16=16;
        }
        this.annivDaos=annivDaos;
        if(MyApplication.backtheme){
            backcolor=context.getResources().getColor(R.color.blackthemecard);
            textcolor=context.getResources().getColor(R.color.blackthemetextcolor);
            linecolor=context.getResources().getColor(R.color.blackline_color);
            graytextcolor=context.getResources().getColor(R.color.blackgraytext);
            withincolor=context.getResources().getColor(R.color.blackgraytext);

            selectedcolor=context.getResources().getColor(R.color.blackselected_color);
        }else{
            backcolor=context.getResources().getColor(R.color.white);
            textcolor =context.getResources().getColor(R.color.circle_black);
            linecolor=context.getResources().getColor(R.color.line_color);
            graytextcolor=context.getResources().getColor(R.color.circle_gray);
            selectedcolor=context.getResources().getColor(R.color.selected_color);
            withincolor=Color.rgb(141,141,141);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return annivDaos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        View view=null;

        // Only new rows inflate the layout and cache their child views in a ViewHolder tag;
        // recycled rows reuse those cached lookups.
        if(convertView==null){
            holder = new ViewHolder();
            view=LayoutInflater.from(context).inflate(R.layout.anniveritem, null);
            holder.name_tv= (TextView) view.findViewById(R.id.name_tv);
            holder.date_tv= (TextView) view.findViewById(R.id.date_tv);
            holder.times_tv= (TextView) view.findViewById(R.id.times_tv);
            holder.within_tv= (TextView) view.findViewById(R.id.within_tv);
            holder.member_lin= (LinearLayout) view.findViewById(R.id.menber_lin);
            holder.all_Lin=(RelativeLayout)view.findViewById(R.id.all_rl);
            holder.all_card = (CardView) view.findViewById(R.id.all_card);
            view.setTag(holder);
        }else{
            view=convertView;
            holder=(ViewHolder)view.getTag();
        }

        // A fresh LayoutParams is set on every bind, giving the card marginleft on both sides and
        // 10dp on top.
        RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(marginleft,DateFormateHelper.dip2px(context,10),marginleft,0);
        holder.all_card.setLayoutParams(param);

        final EventRecord dao=annivDaos.get(position);
        holder.name_tv.setText(annivDaos.get(position).getTitle());
        holder.name_tv.setTextSize(textsize16);
        holder.times_tv.setTextSize(textsize16);
        holder.date_tv.setTextSize(textsize14);
        holder.within_tv.setTextSize(textsize14);

        // The cast needs the adapter's context to be an Activity; any other Context throws
        // ClassCastException here.
        holder.date_tv.setText(DateFormateHelper.getyearmonthday((Activity) context,dao.getShowdate()));
        holder.name_tv.setTextColor(textcolor);
        holder.times_tv.setTextColor(textcolor);
        holder.date_tv.setTextColor(graytextcolor);

        // A times value of 0 shows the theday string. Any other value shows the formatted count
        // with its last two characters shrunk to 13dp by span_2.
        if(dao.getTimes()==0){
            holder.times_tv.setText(context.getResources().getString(R.string.theday));
        }else{
            holder.times_tv.setText(DateFormateHelper.setday(""+dao.getTimes(),false));
            String textString=DateFormateHelper.setday(""+dao.getTimes(),false);
            // Start of the last two characters: for a 6-character string the span covers indices 4
            // to 6. A string shorter than two characters makes setSpan throw.
            int count=textString.length()-2;
            SpannableString spannableString=new SpannableString(textString);
            spannableString.setSpan(span_2,count,textString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.times_tv.setText(spannableString);
        }

        // isShowtimes chooses between the count and the strip of member avatars; only the avatar
        // branch rebuilds member_lin.
        if(dao.isShowtimes()){
            holder.times_tv.setVisibility(View.VISIBLE);
            holder.member_lin.setVisibility(View.GONE);
        }else{
            holder.times_tv.setVisibility(View.GONE);
            holder.member_lin.setVisibility(View.VISIBLE);
            // Clearing is needed because a recycled row still holds the icons of the event it
            // showed before.
            holder.member_lin.removeAllViews();
            String whoids=dao.getWhoMembers();
            if (whoids!=null&&!whoids.equals("")){
                // keep only members that still belong to the family
                String []whos=whoids.split(" ");
                whoids="";
                for (int i = 0; i < whos.length; i++) {
                    boolean isremove=true;
                    for (int j = 0; j < userDaos.size(); j++) {
                        if (whos[i].equals(userDaos.get(j).getUserID())) {
                            isremove=false;
                            break;
                        }
                    }
                    if (!isremove){
                        whoids=whoids+whos[i]+" ";
                    }
                }
            }
                // An empty result after filtering means no members remain, so member_lin stays
                // empty.
                if (whoids!=null&&!whoids.equals("")){
                    // Equality holds only when the filtered IDs appear in exactly the userDaos
                    // order; in that case one icon is drawn instead of one per member.
                    if (whoids.equals(allemails)){
                        MyUserIcon userIcon=new MyUserIcon(context);
                        userIcon.setinfo(shareuserDao,3,true);
                        holder.member_lin.addView(userIcon);
                        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(dip24,dip24);
                        layoutParams.setMargins(DateFormateHelper.dip2px(context,5),0,0,0);
                        userIcon.setLayoutParams(layoutParams);
                    }else{
                        String []whos=whoids.split(" ");
                        // At most three avatars are drawn. For example, five members give three
                        // icons plus a " +2" label from the block below.
                        int num=whos.length>3?3:whos.length;
                        for (int i = 0; i < num; i++) {
                            MyUserIcon userIcon=new MyUserIcon(context);
                            Bitmap bitmap=null;
                            // getuser returns the member's stored icon and sets shareuserDao to
                            // that member. The setinfo fallback uses that user when no bitmap
                            // comes back.
                            bitmap=ImageUtils.toCircleBitmapFromBase64(getuser(whos[i]),true);
                            if (bitmap !=null){
                                userIcon.setImageBitmap(bitmap);
                            }else{
                                userIcon.setinfo(shareuserDao,3,false);
                            }
                            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(dip24,dip24);
                            layoutParams.setMargins(DateFormateHelper.dip2px(context,5),0,0,0);
                            holder.member_lin.addView(userIcon);
                            userIcon.setLayoutParams(layoutParams);
                        }

                        if (whos.length>3){
                            TextView textView=new TextView(context);
                            textView.setPadding(0,DateFormateHelper.dip2px(context,5),0,0);
                            textView.setText(" +"+(whos.length-3));
                            holder.member_lin.addView(textView);
                        }
                    }
                }
        }


        // A leftday of 0 or 1 uses a fixed string; any other value fills in the daysleft template.
        if (dao.getLeftday()==0){
            holder.within_tv.setText(todayString);
        }else if(dao.getLeftday()==1){
            holder.within_tv.setText(tomorrowString);
        }else{
            // The template must contain the digit 2, otherwise indexOf gives -1 and substring
            // throws. replace swaps every 2 in the template, so a leftday of 15 turns each 2 into
            // 15.
            int opoint=daysleft.indexOf("2");
            String oldcontent = daysleft;
            String daysleftstring =oldcontent.replace(oldcontent.substring(opoint, opoint + 1),dao.getLeftday()+"");
            holder.within_tv.setText(daysleftstring);
        }

        // Seven days or fewer, including today and tomorrow, is drawn in red (255,64,64).
        if (dao.getLeftday()<=7){
            holder.within_tv.setTextColor(Color.rgb(255,64,64));
        }else{
            holder.within_tv.setTextColor(withincolor);
        }

        // The background is set on every bind so a recycled row doesn't keep an earlier highlight.
        if (needselected) {
            if (position == selecteditem) {
                holder.all_Lin.setBackgroundColor(selectedcolor);
            } else {
                holder.all_Lin.setBackgroundColor(backcolor);
            }
        }else{
            holder.all_Lin.setBackgroundColor(backcolor);
        }
        return view;
    }
    /**
     * Scans all of userDaos, so with duplicate IDs the last match wins. With no match it returns
     * null and leaves shareuserDao null.
     */
    private String getuser(String id){
        String icon=null;
        shareuserDao=null;
        for (int i=0;i<userDaos.size();i++){
            if (userDaos.get(i).getUserID().equals(id)){
                icon=userDaos.get(i).getUserIcon();
                shareuserDao=userDaos.get(i);
            }
        }
        return icon;
    }


    class ViewHolder {
        TextView times_tv;
        TextView name_tv;
        TextView date_tv;
        TextView within_tv;
        LinearLayout member_lin;
        RelativeLayout all_Lin;
        CardView all_card;

    }
}
