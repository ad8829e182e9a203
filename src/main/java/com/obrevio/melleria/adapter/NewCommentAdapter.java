/*
 * A ListView adapter that shows comments, each with its text, the author's name and avatar, and
 * either a sync date or a rotating sync indicator. getView reuses row views through a tagged
 * ViewHolder and finds the author by matching the comment's email field against user IDs in the
 * user list. The date is formatted in the time zone given to the constructor. setdata swaps the
 * comment list and redraws.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.CommentRecord;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.view.MyUserIcon;

import java.util.ArrayList;
import java.util.TimeZone;

public class NewCommentAdapter extends BaseAdapter {

    private Activity context;
    private ArrayList<CommentRecord> commentsDaos;
    /**
     * A single Animation loaded once and started on every row that is still syncing.
     */
    private Animation animation;
    private ArrayList<UserDao> userDaos;
    private TimeZone timeZone;

    public NewCommentAdapter(Activity context, ArrayList<CommentRecord> commentsDaos, ArrayList<UserDao> userDaos, TimeZone timeZone) {
        this.context = context;
        this.commentsDaos = commentsDaos;
        this.userDaos = userDaos;
        animation = AnimationUtils.loadAnimation(context, R.anim.rolata);
        this.timeZone = timeZone;
    }

    public void setdata(ArrayList<CommentRecord> commentsDaos){
        this.commentsDaos = commentsDaos;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return commentsDaos.size();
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

        ViewHolder holder;
        // A new row is inflated and its views looked up only once; recycled rows return the holder
        // stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.newcommentadapter, null);
            holder.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
            holder.icon = (MyUserIcon) convertView.findViewById(R.id.user_icon);
            holder.name_tv = (TextView) convertView.findViewById(R.id.user_name);
            holder.title_tv = (TextView) convertView.findViewById(R.id.commentcontent);
            holder.sync_iv = (ImageView) convertView.findViewById(R.id.sync_iv);
            holder.line_tv = (TextView) convertView.findViewById(R.id.line_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentRecord commentsDao = commentsDaos.get(position);
        holder.title_tv.setText(commentsDao.commentContent);
        // Returns null when no user in the list has this ID, which is handled when the author is
        // drawn.
        UserDao userDao = getuser(commentsDao.commentUserEmail);


        // A sync status of 1 hides the date and spins the sync icon; any other value shows the
        // date instead.
        if (commentsDao.syncstatus == 1) {
            holder.sync_iv.setVisibility(View.VISIBLE);
            holder.date_tv.setVisibility(View.GONE);
            holder.sync_iv.startAnimation(animation);
        } else {
            // Clearing the animation stops a spinner left running by the row this view showed
            // before.
            holder.sync_iv.clearAnimation();
            holder.sync_iv.setVisibility(View.GONE);
            holder.date_tv.setVisibility(View.VISIBLE);
        }


        holder.name_tv.getPaint().setFakeBoldText(true);
        // The date text is set even when it is hidden, so it is already correct once syncing ends.
        holder.date_tv.setText(DateFormateHelper.getmonthdaytime(context, commentsDao.commentSyncDate, timeZone));

        if (userDao != null) {
            holder.name_tv.setText(userDao.getUserName());
            // The avatar is decoded from the user's base64 icon into a round bitmap; if that
            // yields no bitmap, setinfo draws the icon from the user record instead.
            Bitmap bitmap = ImageUtils.toCircleBitmapFromBase64(userDao.getUserIcon(), true);
            if (bitmap != null) {
                holder.icon.setImageBitmap(bitmap);
            } else {
                if (userDao != null) {
                    holder.icon.setinfo(userDao, 9, false);
                }
            }
        } else {
            // Clearing the name and avatar keeps a recycled row from showing the previous author.
            holder.name_tv.setText("");
            holder.icon.setImageBitmap(null);
        }

        return convertView;
    }

    /**
     * A linear scan that compares each user ID with the given email string; if several match, the
     * last match wins.
     */
    private  UserDao getuser(String email){
        UserDao useriD = null;
        for (int i = 0; i < userDaos.size(); i++) {
            if (userDaos.get(i).getUserID().equals(email)){
                useriD =userDaos.get(i);
            }
        }
        return useriD;
    }


    class ViewHolder {
        TextView title_tv;
        ImageView sync_iv;
        MyUserIcon icon;
        TextView name_tv;
        TextView date_tv;
        TextView line_tv;
    }
}
