/*
 * Binds a list of comment records to list rows, each showing the comment text, the author's name
 * and avatar, and either a spinning sync icon or a date-and-time label. The author is found by
 * matching the comment's user email against the user list's IDs. Rows are recycled through a
 * holder kept in the view's tag, so getView resets every view it changes, or a reused row would
 * keep the previous comment's author, icon or spinner. The row layout is fixed in the constructor,
 * and every date is worked out in the time zone passed in.
 */
package adapter;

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
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.dao.CommentRecord;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.view.MyUserIcon;

import app.ui.StringUtils2;
import app.util.MonthNames;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class CommentAdapter extends BaseAdapter {

    public final Activity activity;
    public ArrayList<CommentRecord> comments;
    public final ArrayList<UserSettings> users;
    /**
     * Loaded once and shared, then started on the sync icon of each row whose comment is still
     * syncing.
     */
    public final Animation animation;
    /**
     * Used both for the comment's own calendar fields and for "now", so the today check compares
     * calendar days in this zone rather than the device's default zone.
     */
    public final TimeZone timeZone;

    public final int layoutId;
    public CommentAdapter(Activity activity, ArrayList<CommentRecord> comments, ArrayList<UserSettings> circleUsers, TimeZone time) {
        this.activity = activity;
        this.comments = comments;
        this.animation= AnimationUtils.loadAnimation(activity, R.anim.rolata);
        this.users=circleUsers;
        this.timeZone = time;
        // Picked once at construction, so changing MyApplication.newUI later has no effect on an
        // adapter that already exists.
        layoutId = MyApplication.newUI
                ? R.layout.newcommentadapter_new
                : R.layout.newcommentadapter;
    }
    @Override
    public int getCount() {
        // The row count reads the live list, so after the list is changed or replaced the caller
        // must notify the adapter.
        return comments.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CommentViewHolder holder;
        // Views are looked up only when a row is first inflated; reused rows get them back from
        // the tag.
        if(view==null){
            holder = new CommentViewHolder();
            view= LayoutInflater.from(activity).inflate(layoutId,null);
            holder.dateView=(TextView) view.findViewById(R.id.date_tv);
            holder.avatar=(MyUserIcon) view.findViewById(R.id.user_icon);
            holder.userName=(TextView) view.findViewById(R.id.user_name);
            holder.content=(TextView) view.findViewById(R.id.commentcontent);
            holder.syncIcon=(ImageView) view.findViewById(R.id.sync_iv);
            TextView lineTv = (TextView) view.findViewById(R.id.line_tv);
            view.setTag(holder);
        }else {
            holder=(CommentViewHolder)view.getTag();
        }
        CommentRecord comment=comments.get(i);
        String date="";
        holder.content.setText(comment.commentContent);
        String uid=comment.commentUserEmail;
        UserSettings user=null;
        // Scans every user without breaking, so when several share the ID the last match wins;
        // with no match, user stays null and the row is cleared further down.
        for (int j=0;j<users.size();j++){
            if(users.get(j).getUserID().equals(uid))

                user=users.get(j);
        }
        // Only syncstatus 1 swaps the date for the spinning sync icon. The else branch clears the
        // animation, since a recycled row may still be spinning.
        if(comment.syncstatus==1){
            holder.syncIcon.setVisibility(View.VISIBLE);
            holder.dateView.setVisibility(View.GONE);
            holder.syncIcon.startAnimation(animation);

        }else {
            holder.syncIcon.clearAnimation();
            holder.syncIcon.setVisibility(View.GONE);
            holder.dateView.setVisibility(View.VISIBLE);
        }
        holder.userName.getPaint().setFakeBoldText(true);

        TextView dateTextView = holder.dateView;

        // Read as epoch milliseconds and split into fields in timeZone, not the device zone.
        long timeMillis = comment.commentSyncDate;

        // === Display format ===
        int dateFormatType = DateTimeUtils.getDateFormatType(activity);

        Calendar eventCal = new GregorianCalendar(timeZone);
        eventCal.setTimeInMillis(timeMillis);

        int eventYear = eventCal.get(Calendar.YEAR);
        int eventMonth = eventCal.get(Calendar.MONTH);
        int eventDay = eventCal.get(Calendar.DATE);
        int eventHour = eventCal.get(Calendar.HOUR_OF_DAY);
        int eventMin = eventCal.get(Calendar.MINUTE);

        int nowYear, nowMonth, nowDay;
        {
            Calendar nowCal = new GregorianCalendar(timeZone);
            nowYear = nowCal.get(Calendar.YEAR);
            nowMonth = nowCal.get(Calendar.MONTH);
            nowDay = nowCal.get(Calendar.DATE);
        }

        String dateStr;
        // All three fields must match, so an event at 23:30 the previous day still shows its day
        // and month instead of the today label.
        if (nowYear == eventYear && nowMonth == eventMonth && nowDay == eventDay) {
            dateStr = activity.getString(R.string.main_today);
        }else {
            // Type 0 gives the day number, a space, then the month name. Types 1 and 2 are built
            // by ViewTextHelper.appendText with the month first.
            switch (dateFormatType) {
                case 0:
                    dateStr = StringUtils2.builderOf(eventDay, " ")
                            .append(MonthNames.getMonthName(eventMonth, activity)).toString();
                    break;
                case 1:
                case 2:
                    dateStr = ViewTextHelper.appendText(eventMonth, activity, new StringBuilder(), " ", eventDay);
                    break;
                default:
                    dateStr = null;
                    break;
            }
        }
        String timeStr = DateTimeUtils.formatTime(eventHour, eventMin);
        // Date and time are joined with two spaces, for example the today label, two spaces, then
        // whatever formatTime returns for 9 and 5.
        date = dateStr + "  " + timeStr;
        dateTextView.setText(date);
        if(user!=null){
            holder.userName.setText(user.getUserName());
            Bitmap bimap=ImageUtils.toCircleBitmapFromBase64(user.getUserIcon(), true);
            if(bimap!=null){
                holder.avatar.setImageBitmap(bimap);
            }else {
                // No bitmap came from the stored base64 icon, so the icon view is asked to draw
                // the user itself.
                holder.avatar.bindUser(user, 9, false);
            }
        }else {
            // Without this, a recycled row whose author isn't in the user list would keep the
            // previous row's name and picture.
            holder.userName.setText("");
            holder.avatar.setImageBitmap(null);
        }
        return view;
    }

    public final class CommentViewHolder {
        public MyUserIcon avatar;
        public TextView userName;
        public TextView content;
        public TextView dateView;
        public ImageView syncIcon;
    }
}
