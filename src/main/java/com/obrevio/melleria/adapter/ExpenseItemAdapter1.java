/*
 * Backs a two-level expandable list of trip expense entries, where group order comes from a key
 * list and each key maps to its child entries in a TreeMap. setAdapterData swaps both structures
 * and triggers a redraw, and the count and view methods find a child by first looking up the key
 * at its group position. Each child row shows a highlighted title, an image, a date in the given
 * time zone, up to three overlapping member avatars with a "+n" label, and a formatted amount. The
 * image is a built-in category icon, a local file loaded by Glide, or a placeholder while a
 * download is requested. getuser fills shareuserDao as a side effect, and the avatar drawing then
 * reads that field.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.TripDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.Common;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.ColorUtil;
import app.ui.ViewFinder;
import com.obrevio.melleria.view.MyUserIcon;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpenseItemAdapter1 extends BaseExpandableListAdapter {

    private Activity context;

    /**
     * Child entries keyed by group key; a group whose key is absent here reports zero children.
     */
    private TreeMap<String, ArrayList<TripDao>> alllist;
    /**
     * Group order: the group at position n shows the entries stored in alllist under the n-th key
     * of this list.
     */
    private ArrayList<String> mnotegrouplist;
    private ArrayList<UserDao> userDaos;
    private TimeZone timeZone;
    /**
     * Avatar width and height in pixels, converted from 22 dp.
     */
    private int dip24;
    /**
     * Overlap between neighbouring avatars in pixels; each avatar starts dip24 - margindip pixels
     * to the right of the previous one.
     */
    private int margindip;
    /**
     * Image ids already passed to ViewFinder.downloadImages. Ids are never removed here, so each
     * id is requested at most once per adapter instance.
     */
    private ArrayList<String> downloadingids = new ArrayList<String>();
    /**
     * Search text that setContext colours inside each title.
     */
    private String querystr = "";
    private Drawable noimagedraw;
    private String path;
    private Common common;
    /**
     * Every user id from userDaos, each followed by one space, in list order; getChildView
     * compares it with the filtered member string to detect an entry shared with all users.
     */
    private String allemails;
    /**
     * User last matched by getuser, or null; reset on each getuser call and read while drawing
     * avatars.
     */
    private UserDao shareuserDao;
    private int moretextcolor;
    private int textsize16;
    private Typeface typeface;


    public ExpenseItemAdapter1(Activity context, TimeZone timeZone, ArrayList<UserDao> userDaos) {
        this.context = context;
        this.timeZone = timeZone;
        this.userDaos = userDaos;
        alllist = new TreeMap<String, ArrayList<TripDao>>();
        mnotegrouplist = new ArrayList<String>();
        dip24 = DateFormateHelper.dip2px(context, 22);
        margindip = DateFormateHelper.dip2px(context, 6);
        // Folder holding downloaded images; a long image id is a file name inside it.
        path = context.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/";
        common = new Common();
        if (MyApplication.backtheme) {
            noimagedraw = context.getResources().getDrawable(R.drawable.norecipephotodark);
        } else {
            noimagedraw = context.getResources().getDrawable(R.drawable.norecipephoto);
        }

        allemails="";
        // Example: users "a" and "b" give "a b ", the same form getChildView builds for members,
        // so a plain equals can compare the two.
        for (int i = 0; i < userDaos.size(); i++) {
            allemails=allemails+userDaos.get(i).getUserID()+" ";
        }

        if (MyApplication.backtheme) {
            moretextcolor = context.getResources().getColor(R.color.blackgraytext);
        } else {
            moretextcolor = context.getResources().getColor(R.color.tasks_gray);
        }

        // Display size setting 2 raises the text size to 17; any other value gives 16.
        if (MyApplication.DisplayTextSize == 2) {
            textsize16 = 17;
        } else {
            textsize16 = 16;
        }


    }

    //将传进来的TreeMap和分组数据设置到当前类的属性中并刷新
    public void setAdapterData(TreeMap<String, ArrayList<TripDao>> alllist, ArrayList<String> mnotegrouplist) {
        // Both collections are stored by reference, so later changes the caller makes to them
        // appear on the next redraw.
        this.alllist = alllist;
        this.mnotegrouplist = mnotegrouplist;

        // Asks the list to rebind every visible group and child with the new data.
        this.notifyDataSetChanged();
        // Debug log of each group key and, below, each map key with its child count.
        for (String key : mnotegrouplist) {
            Log.e("Tag", "ggggg:::::" + key + " ");
        }
        for (Map.Entry<String, ArrayList<TripDao>> entry : alllist.entrySet()) {
            Log.e("Tag", "cccccc:::::" + entry.getKey() + " " + entry.getValue().size());
        }
    }

    @Override
    public int getGroupCount() {// 返回一级列表的总和
        return mnotegrouplist.size();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getChildrenCount(int groupPosition) {// 返回二级列表的总和
        // A null key, or a key missing from alllist, counts as an empty group instead of throwing.
        if (mnotegrouplist.get(groupPosition) == null || alllist.get(mnotegrouplist.get(groupPosition)) == null) {
            return 0;
        }
        return alllist.get(mnotegrouplist.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {// 获取一级标签内容
        return mnotegrouplist.get(groupPosition);
    }

    @Override
    public TripDao getChild(int groupPosition, int childPosition) {// 获取二级标签内容
        // Unlike getChildrenCount there is no null check here, so the key at groupPosition must be
        // present in alllist.
        return alllist.get(mnotegrouplist.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) { // 获取一级标签的ID
        // Ids are plain positions, which fits hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {// 获取二级标签的ID
        return childPosition;
    }

    private class GroupViewHolder {
        TextView title_tv;
    }


    private static class ViewHolder {
        TextView titleTv;
        ImageView imageview;
        RelativeLayout menberLin;
        RelativeLayout itemview;
        TextView dateTv;
        TextView expenseTv;

    }


    @Override
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {// 获取一级标签的视图

        GroupViewHolder groupViewHolder;

        // A recycled view already carries its holder as a tag, so inflation and lookups happen
        // only for new views.
        if (view == null) {
            groupViewHolder = new GroupViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.group, null);
            groupViewHolder.title_tv = (TextView) view.findViewById(R.id.title_tv);
            view.setTag(groupViewHolder);
        }else {
            groupViewHolder = (GroupViewHolder) view.getTag();
        }

       groupViewHolder.title_tv.setText(groupPosition+"");
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean b, View view, ViewGroup viewGroup) {// 获取二级标签的视图
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.expense_item_adapter, null);
            holder.titleTv = (TextView) view.findViewById(R.id.title_tv);
            holder.dateTv = (TextView) view.findViewById(R.id.date_tv);
            holder.expenseTv = (TextView) view.findViewById(R.id.expense_tv);
            holder.imageview =  view.findViewById(R.id.imageview);
            holder.menberLin =  view.findViewById(R.id.menber_lin);
            holder.itemview =  view.findViewById(R.id.itemview);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Same lookup as getChild: key at the group position, then the entry at the child
        // position.
        TripDao tripDao = alllist.get(mnotegrouplist.get(groupPosition)).get(childPosition);

        String title = tripDao.getFc_title();
        // setContext sets the title and colours the matches of querystr inside it.
        if (title!=null) {
            setContext(title, querystr, holder.titleTv);
        } else {
            holder.titleTv.setText("");
        }

        String imageid = tripDao.getFc_imageId();
        // Clearing any pending Glide request first keeps an earlier load for a recycled row from
        // landing in this row.
        Glide.with(context).clear(holder.imageview);
        if (imageid == null || imageid.equals("")) {
            holder.imageview.setImageDrawable(noimagedraw);
        } else {
            // Ids of up to four characters are parsed as an index into NEW_CATEGORY_ICON, so "3"
            // shows NEW_CATEGORY_ICON[3]; longer ids name files under path.
            if (imageid.length() <= 4) {
                Drawable drawable = ContextCompat.getDrawable(context, common.NEW_CATEGORY_ICON[Integer.parseInt(imageid)]);
                holder.imageview.setImageDrawable(drawable);
            } else {
                holder.imageview.setVisibility(View.VISIBLE);
                File file = new File(path + imageid);
                if (file.exists()) {
                    // A signature built from lastModified makes Glide reload the image when a file
                    // with the same name is rewritten.
                    Glide.with(context).load(file).signature(new ObjectKey(file.lastModified()))
                            .into(holder.imageview);
                } else {
                    String[] downids = new String[]{imageid};
                    // Each id is requested once; the row shows the placeholder until it is bound
                    // again after the file exists.
                    if (!downloadingids.contains(imageid)) {
                        downloadingids.add(imageid);
                        ViewFinder.downloadImages(context, downids);
                    }
                    holder.imageview.setTag(imageid);
                    Glide.with(context).load(noimagedraw).into(holder.imageview);
                }

            }
        }

        // Avatars left from a previous binding of a recycled row are removed before new ones are
        // added.
        holder.menberLin.removeAllViews();
        String neeUserMail = tripDao.getFc_whichPeople();
        String finalUserMail = "";
        // Keeps only the space-separated ids in fc_whichPeople that appear in userDaos, in the
        // entry's order, each followed by a space. Example: "a x b" with users a and b gives "a b
        // ".
        if (neeUserMail != null && !neeUserMail.equals("")) {
            boolean have;
            String[] needUsers = neeUserMail.split(" ");
            for (int j = 0; j < needUsers.length; j++) {
                have = false;
                for (int i = 0; i < userDaos.size(); i++) {
                    if (needUsers[j].equals(userDaos.get(i).getUserID())) {
                        have = true;
                        break;
                    }
                }
                if (have) {
                    finalUserMail = finalUserMail + needUsers[j] + " ";
                }
            }
        }


        GregorianCalendar calendar = new GregorianCalendar(timeZone);
        // fc_startTime is parsed as epoch milliseconds and shown in the adapter's time zone.
        calendar.setTimeInMillis(Long.parseLong(tripDao.getFc_startTime()));
        String DateStr = DateFormateHelper.tripShowDateFormat(calendar);


        holder.dateTv.setText(DateStr);


        if (finalUserMail != null && !finalUserMail.equals("")) {

        // When the filtered ids equal allemails, meaning the same users in the same order, one
        // avatar is drawn from shareuserDao, the user getuser found last.
        if (finalUserMail.equals(allemails)){
            MyUserIcon imageView = new MyUserIcon(context);
            imageView.setinfo(shareuserDao,3,true);
            holder.menberLin.addView(imageView);
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(dip24, dip24);
            params3.setMargins(DateFormateHelper.dip2px(context, 5), 0, 0, 0);
            imageView.setLayoutParams(params3);
        }else {

            String[] users = finalUserMail.split(" ");

            int max;
            // At most three avatars are drawn; the rest are counted in the "+n" label below.
            if (users.length > 3) {
                max = 3;
            } else {
                max = users.length;
            }

            ArrayList<MyUserIcon> orderlist = new ArrayList<>();


            for (int i = 0; i < max; i++) {
                MyUserIcon imageView = new MyUserIcon(context);
                // getuser also sets shareuserDao to this user, which the fallback on the next
                // lines draws when no icon bitmap can be built.
                Bitmap bitmap = ImageUtils.toCircleBitmapFromBase64(getuser(users[i]), true);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setinfo(shareuserDao,3,false);
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dip24, dip24);
                // Example: avatar i starts i * (dip24 - margindip) pixels from the left, so each
                // avatar covers the previous one by margindip pixels.
                int allmargin = (dip24 - margindip) * i;
                params.setMargins(allmargin, 0, 0, 0);
                holder.menberLin.addView(imageView);
                orderlist.add(imageView);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                imageView.setLayoutParams(params);
            }

            // Bringing the avatars to the front from last to first leaves the first one on top, so
            // earlier avatars cover the overlapping edge of later ones.
            for (int i = orderlist.size() - 1; i >= 0; i--) {
                orderlist.get(i).bringToFront();
            }

            // Example: five users draw three avatars and a " +2" label placed just past the third
            // avatar slot, plus 4 dp.
            if (users.length > 3) {
                TextView moretv = new TextView(context);
                moretv.setText(" +" + (users.length - 3));
                moretv.setTextColor(moretextcolor);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int allmargin = (dip24 - margindip) * 3;
                params2.setMargins(DateFormateHelper.dip2px(context, 4) + allmargin, 0, 0, 0);
                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                moretv.setLayoutParams(params2);
                holder.menberLin.addView(moretv);
            }
            }
        }

        // The amount is prefixed with the app-wide currency symbol; a null amount clears text left
        // over from a recycled row.
        if (tripDao.getFc_amount()!=null){
            holder.expenseTv.setText(MyApplication.symbol+ ColorUtil.formatMoney(tripDao.getFc_amount()));
        } else {
            holder.expenseTv.setText("");
        }


        return view;
    }


    /**
     * Sets title on textView and colours every case-insensitive match of searchStr in blue_theme.
     * searchStr is quoted, so it is matched literally.
     */
    private void setContext(String title, String searchStr, TextView textView) {
        /*设置不同字体颜色*/
        SpannableString spannableString = new SpannableString(title);
        Matcher matcher = Pattern.compile(Pattern.quote(searchStr), Pattern.CASE_INSENSITIVE).matcher(title);
        while (matcher.find()) {
            int indexstart = matcher.start();
            int indexend = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_theme)), indexstart, indexend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
    }

    /**
     * Returns the icon string of the last user in userDaos whose id equals us, or null when none
     * matches, and stores that user in shareuserDao, or null.
     */
    private String getuser(String us) {
        String userIc = null;
        shareuserDao=null;
        for (int i = 0; i < userDaos.size(); i++) {
            if (userDaos.get(i).getUserID().equals(us)) {
                userIc = userDaos.get(i).getUserIcon();
                shareuserDao=userDaos.get(i);
            }
        }
        return userIc;
    }




}
