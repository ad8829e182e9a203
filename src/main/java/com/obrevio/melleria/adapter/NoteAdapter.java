/*
 * Feeds an ExpandableListView with notes grouped by month: each group key in mnotegrouplist starts
 * with a year and month, and alllist maps that key to its notes. Group rows show the month title,
 * highlighted when it is the month the adapter was built in. Child rows show content, author,
 * date, privacy and comment markers, and up to three thumbnails. Theme colours and text sizes are
 * computed in the constructor and again in setdata or setfontsize, then read on every bind.
 * getuser leaves the author in the shared userDao field, which getChildView reads straight after
 * it.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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

import androidx.cardview.widget.CardView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.SetColorUtils;
import com.obrevio.melleria.s3helper.MSyncImageLoader;
import com.obrevio.melleria.setview.LongClick;
import com.obrevio.melleria.view.MyUserIcon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Group positions follow mnotegrouplist order, not TreeMap key order, so callers must keep that
 * list consistent with the map's keys.
 */
public class NoteAdapter extends BaseExpandableListAdapter {

    private Activity context;
    private TreeMap<String, ArrayList<NoteRecord>> alllist;
    private ArrayList<String> mnotegrouplist;
    private ArrayList<UserDao> users;
    private Typeface typeface;
    private LongClick longClick;
    private MSyncImageLoader mSyncImageLoader;
    /**
     * Drawable shown when a thumbnail load yields no bitmap.
     */
    private int mImageSource;
    private ExpandableListView listView;
    private boolean mIsScrolling = false;
    /**
     * mFirstPosition and mLastPosition hold the visible range from setPositionRange; a nonzero
     * mLastPosition switches getChildView from loading images to reading cached ones only.
     */
    private int mFirstPosition = 0;
    private int mLastPosition = 0;
    private int mPrevFirstPosition = 0;
    private int mPrevLastPosition = 0;
    /**
     * Side length in pixels of each square thumbnail card.
     */
    private int imagewidth;
    /**
     * Values are passed to TextView.setTextSize, so they are in sp.
     */
    private int textsize12,textsize13,textsize16,textsize18;
    /**
     * Together with mLastPosition == 0, decides whether getChildView starts image loads; set from
     * setisdownloaddata.
     */
    private boolean isfirst = true;
    private boolean needselected;
    private int selectedgroup;
    private int selectedchild;
    private TimeZone timeZone;

    /**
     * Recomputes the thumbnail size for three cards across the screen after 111dp of other space
     * is taken. For example, at 1080px width and density 3, dip2px gives 333, so each card is
     * (1080 - 333) / 3 = 249px.
     */
    public void setissearch(boolean issearch,int screenWidth) {
        this.issearch = issearch;
        // This overwrites the fixed 140dp pad width the constructor may have set, on phone and pad
        // alike.
        imagewidth = (screenWidth - dip2px(context, 111)) / 3;
        notifyDataSetChanged();
    }

    private boolean issearch;
    private GregorianCalendar nowgc;
    private UserDao userDao;
    private int backcolor;
    private int textcolor;
    private int linecolor;
    private int graytextcolor;
    private int moretextcolor;
    private int selectedcolor;
    private Drawable privacydrawable;
    private int usercolor;

    /**
     * Display size mode 2 raises each size by one to two steps. The same table appears in the
     * constructor, so both must change together.
     */
    public void setfontsize() {
        if (MyApplication.DisplayTextSize == 2) {

            textsize12 = 14;
            textsize13 = 15;
            textsize16 = 17;
            textsize18 = 20;
        }else {
            textsize12 = 12;
            textsize13 = 13;
            textsize16 = 16;
            textsize18 = 18;
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the target row, rebinds, then expands every group so that row can be on screen.
     */
    public void setSelecteditem(int groupPosition,int childPosition,boolean needsel,ExpandableListView expandableListView) {
        selectedchild = childPosition;
        selectedgroup = groupPosition;
        needselected = needsel;
        notifyDataSetChanged();
        for (int i = 0; i < mnotegrouplist.size(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    /**
     * Base listener: when a load finishes, it finds the row image by the tag equal to the image
     * key. If that row was recycled and retagged, the lookup may return null, which setDrawable
     * must handle.
     */
    private abstract class OnImageLoadListener implements
            MSyncImageLoader.OnImageLoadListener {

        @Override
        public void onLoaded(String imageUrl, Bitmap loadedImage) {

            ImageView imageView = (ImageView) listView
                    .findViewWithTag(imageUrl);
            setDrawable(imageView, loadedImage);
        }

        /**
         * A failed load changes nothing, so the view keeps the picture it already shows.
         */
        @Override
        public void onFailed(IOException e, String imageUrl) {

        }

        public abstract void setDrawable(ImageView imageView, Bitmap bitmap);

    }

    private class OnAvatarLoadListener extends OnImageLoadListener {

        /**
         * A null view means the row is no longer tagged with this key, so nothing is drawn. A null
         * bitmap falls back to mImageSource.
         */
        @Override
        public void setDrawable(ImageView imageView, Bitmap bitmap) {
            Log.v("mtest", "setdrawbale");

            if (imageView == null)
                return;

            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(mImageSource);
            }
        }
    }

    /**
     * Stores the given list, map and user references as they are, so later changes made by the
     * caller show up on the next rebind.
     */
    public NoteAdapter(Activity context, TreeMap<String, ArrayList<NoteRecord>> alllist, ArrayList<String> notegrouplist, ArrayList<UserDao> users, Typeface typeface, LongClick longClick, MSyncImageLoader mSyncImageLoader, ExpandableListView listView,int screenWidth, TimeZone timeZone) {
        this.alllist = alllist;
        this.context = context;
        this.mnotegrouplist = notegrouplist;
        this.users = users;
        this.typeface = typeface;
        this.longClick = longClick;
        this.mSyncImageLoader = mSyncImageLoader;
        this.listView = listView;
        // On a pad, issearch still holds its default false here, so the 140dp size applies until
        // setissearch recomputes it.
        if (MyApplication.ispad) {
            if (issearch) {
                imagewidth = (screenWidth - dip2px(context, 111)) / 3;
            }else {
                imagewidth = (dip2px(context, 140));
            }
        }else {
            imagewidth = (screenWidth - dip2px(context, 111)) / 3;
        }
        this.timeZone = timeZone;
        // Captured once, so the highlighted "current month" is the month in effect when the
        // adapter was built.
        nowgc = new GregorianCalendar();

        // Dark theme and light theme each fill the same set of colour fields and the privacy icon.
        // setdata repeats this block so a theme change takes effect there.
        if (MyApplication.backtheme) {
            backcolor = context.getResources().getColor(R.color.blacktheme);
            textcolor = context.getResources().getColor(R.color.blackthemetextcolor);

            linecolor  = context.getResources().getColor(R.color.blackline_color);
            graytextcolor = context.getResources().getColor(R.color.blackgraytext);
            moretextcolor = context.getResources().getColor(R.color.blackgraytext);
            selectedcolor = context.getResources().getColor(R.color.blackselected_color);
            privacydrawable = context.getResources().getDrawable(R.drawable.privacywhite_iv);
            usercolor = context.getResources().getColor(R.color.usercolorblack);
        }else {
            backcolor  = context.getResources().getColor(R.color.white);
            textcolor = context.getResources().getColor(R.color.circle_black);

            linecolor  = context.getResources().getColor(R.color.line_color);
            graytextcolor = context.getResources().getColor(R.color.circle_gray);
            moretextcolor = context.getResources().getColor(R.color.tasks_gray);
            selectedcolor = context.getResources().getColor(R.color.selected_color);
            privacydrawable = context.getResources().getDrawable(R.drawable.privacy_iv);
            usercolor = context.getResources().getColor(R.color.usercolor);
        }
        mImageSource = R.drawable.loaddefault;

        if (MyApplication.DisplayTextSize == 2) {
            textsize12 = 14;
            textsize13 = 15;
            textsize16 = 17;
            textsize18 = 20;
        }else {
            textsize12 = 12;
            textsize13 = 13;
            textsize16 = 16;
            textsize18 = 18;
        }
        SetColorUtils setColorUtils = new SetColorUtils();
        setColorUtils.setmemoadapter(context);
    }

    /**
     * Replaces all data references and the time zone, rereads theme colours, rebinds, and expands
     * every group so no month stays collapsed.
     */
    public void setdata(TreeMap<String, ArrayList<NoteRecord>> alllist, ArrayList<String> notegrouplist, ArrayList<UserDao> users, ExpandableListView expandableListView, TimeZone timeZone) {
        this.alllist = alllist;
        this.users = users;
        this.mnotegrouplist = notegrouplist;
        this.timeZone = timeZone;
        if (MyApplication.backtheme) {
            backcolor = context.getResources().getColor(R.color.blacktheme);
            textcolor = context.getResources().getColor(R.color.blackthemetextcolor);

            linecolor  = context.getResources().getColor(R.color.blackline_color);
            graytextcolor = context.getResources().getColor(R.color.blackgraytext);
            moretextcolor = context.getResources().getColor(R.color.blackgraytext);
            selectedcolor = context.getResources().getColor(R.color.blackselected_color);
            privacydrawable = context.getResources().getDrawable(R.drawable.privacywhite_iv);
            usercolor = context.getResources().getColor(R.color.usercolorblack);
        }else {
            backcolor  = context.getResources().getColor(R.color.white);
            textcolor = context.getResources().getColor(R.color.circle_black);

            linecolor  = context.getResources().getColor(R.color.line_color);
            graytextcolor = context.getResources().getColor(R.color.circle_gray);
            moretextcolor = context.getResources().getColor(R.color.tasks_gray);
            selectedcolor = context.getResources().getColor(R.color.selected_color);
            privacydrawable = context.getResources().getDrawable(R.drawable.privacy_iv);
            usercolor = context.getResources().getColor(R.color.usercolor);
        }
        mImageSource = R.drawable.loaddefault;
        notifyDataSetChanged();

        // Expansion follows notifyDataSetChanged so the group count used is the new list's size.
        for (int i=0;i<mnotegrouplist.size();i++) {
            expandableListView.expandGroup(i);
        }
    }

    @Override
    public int getGroupCount() {
        return mnotegrouplist.size();
    }

    /**
     * Returns 0 when the key is null or has no list in the map, so such groups show as empty
     * headers.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (mnotegrouplist.get(groupPosition) != null && alllist.get(mnotegrouplist.get(groupPosition)) != null) {
            return alllist.get(mnotegrouplist.get(groupPosition)).size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mnotegrouplist.get(groupPosition);
    }

    /**
     * Unlike getChildrenCount, this does not guard against a missing list; it is only safe for
     * positions that count reported.
     */
    @Override
    public NoteRecord getChild(int groupPosition, int childPosition) {
        return alllist.get(mnotegrouplist.get(groupPosition)).get(childPosition);
    }

    /**
     * Ids are plain positions, which matches hasStableIds returning false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Shifts the current range into the previous-range fields before storing the new one.
     */
    public void setPositionRange(int mFirstPosition, int mLastPosition) {
        this.mPrevFirstPosition = this.mFirstPosition;
        this.mPrevLastPosition = this.mLastPosition;
        this.mFirstPosition = mFirstPosition;
        this.mLastPosition = mLastPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh group view is inflated on every call and convertView is ignored, so no recycled
        // state carries over.
        convertView = LayoutInflater.from(context).inflate(R.layout.notegroup, null);
        RelativeLayout allrl = convertView.findViewById(R.id.all_rl);
        TextView title = convertView.findViewById(R.id.title_tv);
        title.setTypeface(typeface);
        String titlestr = mnotegrouplist.get(groupPosition);
        // The key must have at least seven characters with digits at 0-3 and 5-6; otherwise
        // substring or parseInt throws. Month text such as "07" becomes 6 because Calendar months
        // count from zero.
        int year = Integer.parseInt(titlestr.substring(0, 4));
        int month = Integer.parseInt(titlestr.substring(5, 7)) - 1;
        title.setText(DateFormateHelper.getyearmonth(context,titlestr));
        title.setTextSize(textsize16);

        if (MyApplication.ispad) {
            if (MyApplication.backtheme) {
                if (issearch) {
                    allrl.setBackgroundColor(context.getResources().getColor(R.color.blackthemecard));
                }
            }
        }

        // The current month is highlighted in the theme color
        if (year == nowgc.get(GregorianCalendar.YEAR) && month == nowgc.get(GregorianCalendar.MONTH)) {

            // A theme number outside 0-3 leaves the title in the layout's own colour.
            switch (MyApplication.whichtheme){
                case 0:
                    title.setTextColor(context.getResources().getColor(R.color.blue_theme));
                    break;
                case 1:
                    title.setTextColor(context.getResources().getColor(R.color.orange_theme));

                    break;
                case 2:
                    title.setTextColor(context.getResources().getColor(R.color.green_theme));

                    break;
                case 3:
                    title.setTextColor(context.getResources().getColor(R.color.purple_theme));

                    break;
            }
        } else {
            title.setTextColor(textcolor);
        }

        // Left padding is 24dp, except 52dp on a pad outside search. Right padding is always 20dp.
        int padh = 0;
        int padd = DateFormateHelper.dip2px(context,20);
        if (MyApplication.ispad) {
            if (issearch) {
                padh = DateFormateHelper.dip2px(context,24);
            }else {
                padh = DateFormateHelper.dip2px(context,52);
            }
        }else {
            padh = DateFormateHelper.dip2px(context,24);
        }
        title.setPadding(padh,0,padd,0);
        // The fab_type tag marks group rows with 0 and child rows with 1, so code walking the list
        // views can tell them apart.
        convertView.setTag(R.id.fab_type,0);
        return convertView;
    }

    public int getlastposition() {
        return mLastPosition;
    }
    public void setisdownloaddata(boolean isdownload) {
        isfirst = isdownload;
    }
    /**
     * Uses the ViewHolder pattern: ViewHolder is made once per inflated row and reused when
     * convertView is recycled. Every visibility and text below is therefore set on each bind, so a
     * recycled row keeps no state from its last note.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            Log.v("mtest", "childposition==null" + childPosition);
            convertView = LayoutInflater.from(context).inflate(R.layout.memoadapter, null);
            viewHolder = new ViewHolder();
            viewHolder.note_content = convertView.findViewById(R.id.note_content);
            viewHolder.note_date = convertView.findViewById(R.id.note_time);
            viewHolder.user_icon = convertView.findViewById(R.id.user_iv);
            viewHolder.icon_iv = convertView.findViewById(R.id.user_icon);

            viewHolder.note_user = convertView.findViewById(R.id.note_user);
            viewHolder.iv1 = convertView.findViewById(R.id.image1);
            viewHolder.iv2 = convertView.findViewById(R.id.image2);
            viewHolder.iv3 = convertView.findViewById(R.id.image3);
            viewHolder.num_tv = convertView.findViewById(R.id.num_tv);
            viewHolder.imagelin = convertView.findViewById(R.id.imagelin);
            viewHolder.comment_rl = convertView.findViewById(R.id.comment_rl);
            viewHolder.privacy_iv = convertView.findViewById(R.id.privacy_iv);
            viewHolder.showcomment_lin = convertView.findViewById(R.id.comment_num_lin);
            viewHolder.iv1_cd = convertView.findViewById(R.id.image1_cd);
            viewHolder.iv2_cd = convertView.findViewById(R.id.image2_cd);
            viewHolder.iv3_cd = convertView.findViewById(R.id.image3_cd);
            viewHolder.all_rl = convertView.findViewById(R.id.all_rl);
            viewHolder.all_lin = convertView.findViewById(R.id.all_lin);
            viewHolder.back_rl = convertView.findViewById(R.id.back_rl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Position tags are rewritten on every bind because a recycled view may now show a
        // different note.
        convertView.setTag(R.id.fab_type,1);
        convertView.setTag(R.id.fab_childposition,childPosition);
        convertView.setTag(R.id.fab_groupposition,groupPosition);

        final NoteRecord noteDao = alllist.get(mnotegrouplist.get(groupPosition)).get(childPosition);

        int privacy = 0;
        viewHolder.privacy_iv.setImageDrawable(privacydrawable);
        if (MyApplication.ispad) {
            if (MyApplication.backtheme) {
                if (issearch) {
                    viewHolder.all_lin.setBackgroundColor(context.getResources().getColor(R.color.blackthemecard));
                    viewHolder.back_rl.setBackgroundColor(context.getResources().getColor(R.color.blackpopopback));
                    viewHolder.iv1_cd.setCardBackgroundColor(context.getResources().getColor(R.color.blackpopopback));
                    viewHolder.iv2_cd.setCardBackgroundColor(context.getResources().getColor(R.color.blackpopopback));
                    viewHolder.iv3_cd.setCardBackgroundColor(context.getResources().getColor(R.color.blackpopopback));
                }
            }
        }

        viewHolder.note_user.setTextColor(usercolor);

        // The privacy flag is parsed from this field; null or empty means 0, and a non-numeric
        // value makes parseInt throw.
        if (noteDao.getDataSpareField2() != null && !noteDao.getDataSpareField2().equals("")) {
            privacy = Integer.parseInt(noteDao.getDataSpareField2());
        }

        // The first child of a group gets no top margin and later ones get 10dp. Side margins are
        // 12dp, or 40dp on a pad outside search.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int padmargin = DateFormateHelper.dip2px(context, 12);
        if (MyApplication.ispad) {
            if (issearch) {
                padmargin = DateFormateHelper.dip2px(context, 12);
            }else {
                padmargin = DateFormateHelper.dip2px(context, 40);
            }
        }
        if (childPosition == 0) {
            layoutParams.setMargins(padmargin,0,padmargin,0);
        }else{
            layoutParams.setMargins(padmargin,(DateFormateHelper.dip2px(context,10)),padmargin,0);
        }
        viewHolder.all_rl.setLayoutParams(layoutParams);

        if (privacy == 0) {
            viewHolder.privacy_iv.setVisibility(View.GONE);
        }else {
            viewHolder.privacy_iv.setVisibility(View.VISIBLE);
        }

        // With comments, both the comment area and its count show. With none, a privacy value of 1
        // keeps the area but hides the count, and any other value hides the area.
        if (noteDao.getCommentnum() != 0) {
            viewHolder.showcomment_lin.setVisibility(View.VISIBLE);
            viewHolder.comment_rl.setVisibility(View.VISIBLE);
        } else {
            if (privacy == 1) {
                viewHolder.comment_rl.setVisibility(View.VISIBLE);
                viewHolder.showcomment_lin.setVisibility(View.GONE);
            } else {
                viewHolder.comment_rl.setVisibility(View.GONE);
                viewHolder.showcomment_lin.setVisibility(View.VISIBLE);
            }
        }
        // Concatenating with "" makes the count a string, so setText does not read the int as a
        // resource id.
        viewHolder.num_tv.setText("" + noteDao.getCommentnum());


        viewHolder.note_content.setText( noteDao.getnContentHtml());

        viewHolder.note_content.setTextColor(moretextcolor);
        viewHolder.num_tv.setTextColor(moretextcolor);
        viewHolder.note_date.setTextColor(graytextcolor);
        viewHolder.note_user.setTextSize(textsize18);
        viewHolder.note_content.setTextSize(textsize16);
        viewHolder.note_date.setTextSize(textsize13);
        viewHolder.num_tv.setTextSize(textsize12);

        // Cards are square at imagewidth; the second and third get an 8dp left gap.
        LinearLayout.LayoutParams imageparms = new LinearLayout.LayoutParams(imagewidth, imagewidth);
        viewHolder.iv1_cd.setLayoutParams(imageparms);

        LinearLayout.LayoutParams imageparms2 = new LinearLayout.LayoutParams(imagewidth, imagewidth);
        imageparms2.setMargins(dip2px(context, 8), 0, 0, 0);
        viewHolder.iv2_cd.setLayoutParams(imageparms2);
        viewHolder.iv3_cd.setLayoutParams(imageparms2);

        if (noteDao.getNoteimageids() == null || noteDao.getNoteimageids().equals("")) {
            viewHolder.imagelin.setVisibility(View.GONE);
        } else {
            viewHolder.imagelin.setVisibility(View.VISIBLE);
        }

        // Load images only on the first pass; otherwise show cached thumbnails
        if (mLastPosition == 0 && isfirst) {
            // mLastPosition stays 0 until setPositionRange reports a nonzero last position. From
            // then on, rows only show thumbnails already in the loader's cache.
            onload(viewHolder.iv1, viewHolder.iv2, viewHolder.iv3, noteDao);
        } else {
            setdefaultimage(viewHolder.iv1, viewHolder.iv2, viewHolder.iv3, noteDao);
        }

        // getuser runs as the argument here and sets userDao, which the next checks read; a null
        // bitmap leads to the fallbacks below.
        Bitmap bitmap = ImageUtils.toCircleBitmapFromBase64(getuser(noteDao.getnCreateUserId()), true);

        if (userDao != null) {
            viewHolder.note_user.setText( userDao.getUserName());
            viewHolder.note_user.setVisibility(View.VISIBLE);
        } else {
            viewHolder.note_user.setVisibility(View.GONE);
        }

        // A bitmap shows the round image. Without one, a known user gets the MyUserIcon view, and
        // an unknown user shows neither.
        if (bitmap != null) {
            viewHolder.icon_iv.setImageBitmap(bitmap);
            viewHolder.icon_iv.setVisibility(View.VISIBLE);
            viewHolder.user_icon.setVisibility(View.GONE);
        } else {

            if (userDao == null) {
                viewHolder.icon_iv.setVisibility(View.GONE);
                viewHolder.user_icon.setVisibility(View.GONE);
            }else {
                viewHolder.icon_iv.setVisibility(View.GONE);
                viewHolder.user_icon.setVisibility(View.VISIBLE);
                viewHolder.user_icon.setinfo(userDao,12, false);
            }
        }

        String date = null;
        // The note date is formatted with the time zone passed to the constructor or setdata.
        date = DateFormateHelper.getmonthday(context,noteDao.getnDate(), timeZone);

        viewHolder.note_date.setText(date);
        return convertView;
    }
    private static class ViewHolder {
        public TextView note_content;
        public TextView note_date;
        public MyUserIcon user_icon;
        public ImageView icon_iv;
        public TextView note_user;
        public ImageView iv1;
        public ImageView iv2;
        public ImageView iv3;
        public TextView num_tv;
        public LinearLayout comment_rl;
        public LinearLayout imagelin;
        ImageView privacy_iv;
        LinearLayout showcomment_lin;
        CardView iv1_cd;
        CardView iv2_cd;
        CardView iv3_cd;
        CardView all_rl;
        LinearLayout all_lin;
        RelativeLayout back_rl;
    }

    // Returns the icon of the given user and remembers the matching user in userDao
    private String getuser(String userid) {
        // Scans every user without stopping, so if several share the id the last one wins.
        // Resetting userDao first stops a miss from keeping the previous row's author.
        String icon = null;
        userDao = null;

        for (int j = 0; j < users.size(); j++) {
            if (users.get(j).getUserID().equals(userid)) {
                icon = users.get(j).getUserIcon();
                userDao = users.get(j);
            }
        }

        return icon;
    }

    /**
     * Shows only cached small thumbnails (key plus "_s"), without starting loads. Tags are cleared
     * so a load finishing later for an earlier note cannot draw into these recycled views.
     */
    public void setdefaultimage(ImageView imageView1, ImageView imageView2, ImageView imageView3, NoteRecord noteDao) {
        String noteimageid = noteDao.getNoteimageids();
        if (noteimageid != null) {
            // Only the first three ids are shown and the rest are ignored. An empty string splits
            // into one empty id, which leaves the first view visible; getChildView hides imagelin
            // in that case.
            String[] noteimagelist = noteimageid.split(",");
            imageView1.setImageResource(R.drawable.loaddefault);
            imageView2.setImageResource(R.drawable.loaddefault);
            imageView3.setImageResource(R.drawable.loaddefault);
            imageView1.setTag(null);
            imageView2.setTag(null);
            imageView3.setTag(null);
            imageView2.setVisibility(View.INVISIBLE);
            imageView3.setVisibility(View.INVISIBLE);
            for (int i = 0; i < noteimagelist.length; i++) {
                if (i == 0) {
                    imageView1.setVisibility(View.VISIBLE);
                    // On a cache miss the view keeps the loaddefault picture set above.
                    if (mSyncImageLoader.loadcaceimage(noteimagelist[i] + "_s") != null)
                        imageView1.setImageBitmap(mSyncImageLoader.loadcaceimage(noteimagelist[i] + "_s"));

                } else if (i == 1) {
                    if (mSyncImageLoader.loadcaceimage(noteimagelist[i] + "_s") != null)
                        imageView2.setImageBitmap(mSyncImageLoader.loadcaceimage(noteimagelist[i] + "_s"));

                    imageView2.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    if (mSyncImageLoader.loadcaceimage(noteimagelist[i] + "_s") != null)
                        imageView3.setImageBitmap(mSyncImageLoader.loadcaceimage(noteimagelist[i] + "_s"));

                    imageView3.setVisibility(View.VISIBLE);
                }
            }
        } else {
            imageView1.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);
            imageView3.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a load for up to three thumbnails, each with its own listener. Each view is tagged
     * with its key before the load so onLoaded can find it later.
     */
    public void onload(ImageView imageView1, ImageView imageView2, ImageView imageView3, NoteRecord noteDao) {
        Log.v("mtest", "childposition   load" + noteDao.getnLocalPK());
        String noteimageid = noteDao.getNoteimageids();
        noteDao.getnLocalPK();
        if (noteimageid != null && !noteimageid.equals("")) {
            String[] noteimagelist = noteimageid.split(",");
            imageView1.setVisibility(View.INVISIBLE);
            imageView2.setVisibility(View.INVISIBLE);
            imageView3.setVisibility(View.INVISIBLE);
            for (int i = 0; i < noteimagelist.length; i++) {
                OnAvatarLoadListener avatarLoadListener = new OnAvatarLoadListener();
                if (i == 0) {
                    imageView1.setVisibility(View.VISIBLE);
                    Log.v("mtest", "mSyncImageLoader  setdrawbale");
                    imageView1.setTag(noteimagelist[i] + "_s");
                    Bitmap thumbnail = mSyncImageLoader.loadimage(noteimagelist[i] + "_s", context,
                            noteimagelist[i] + "_s", avatarLoadListener);
                    // Whatever loadimage returns right away is drawn at once, with null giving the
                    // default picture, before any later callback replaces it.
                    avatarLoadListener.setDrawable(imageView1, thumbnail);
                } else if (i == 1) {
                    imageView2.setVisibility(View.VISIBLE);
                    imageView2.setTag(noteimagelist[i] + "_s");
                    Bitmap thumbnail = mSyncImageLoader.loadimage(noteimagelist[i] + "_s", context,
                            noteimagelist[i] + "_s", avatarLoadListener);
                    avatarLoadListener.setDrawable(imageView2, thumbnail);
                } else if (i == 2) {
                    imageView3.setVisibility(View.VISIBLE);
                    imageView3.setTag(noteimagelist[i] + "_s");
                    Bitmap thumbnail = mSyncImageLoader.loadimage(noteimagelist[i] + "_s", context,
                            noteimagelist[i] + "_s", avatarLoadListener);
                    avatarLoadListener.setDrawable(imageView3, thumbnail);
                }
            }
        }
        else {
            // Null or empty ids hide all three views.
            imageView1.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);
            imageView3.setVisibility(View.GONE);
        }
    }
    /**
     * Converts dp to pixels, adding 0.5 so the int cast rounds to nearest. For example, 111dp at
     * density 2.75 gives 305.25 + 0.5 = 305.75, which becomes 305px.
     */
    public static int dip2px(Context context,
                             float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;

        return (int) (dpValue * scale + 0.5f);
    }
}
