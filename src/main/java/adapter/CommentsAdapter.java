/*
 * Binds a list of CommentRecord entries to rows showing the comment text, the author's name and
 * avatar, and either a sync icon or a time stamp. The author is found by matching each
 * UserSettings user ID against the comment's commentUserEmail. A comment on the day given by the
 * calendar that DateTimeUtils.initCalendar prepares shows only its time. Any other comment gets a
 * date prefix in one of three layouts chosen by DateTimeUtils.getDateFormat. New-UI styling is
 * cached in the constructor and applied on each bind. Clicks, long clicks and taps on the
 * sync-problem icon go to listener objects that receive this adapter and the bound position.
 */
package adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.data.callback.BillingAwsLogger;
import app.melleria.store.FamilyDataStore;
import app.ui.StringUtils2;
import listeners.ColorSelectionListener;
import app.util.MonthNames;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.NoteDetials;
import com.obrevio.melleria.dao.CommentRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.MyUserIcon;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class CommentsAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    /**
     * Not assigned by the constructor, so it stays null until set from outside; onItemSelected
     * takes a comment position.
     */
    public CommentListener listener;
    public ArrayList<com.obrevio.melleria.dao.CommentRecord> comments;
    public final ArrayList<UserSettings> users;
    public final ColorSelectionListener noteHelper;
    public final BillingAwsLogger calendarHelper;
    public final TimeZone timeZone;
    public final com.obrevio.melleria.helper.AppPreferences dateHelper;

    /**
     * Loaded once in the constructor and shared by every row whose comment is still syncing.
     */
    public final Animation syncAnimation;
    public final FamilyDataStore userHelper;

    /**
     * textColor, dateColor, typeface and dividerColor are set only in the new UI; in the old UI
     * they stay 0 or null, and bind reads them only inside its new-UI branch.
     */
    public int textColor;

    public int dateColor;

    public Typeface typeface;

    public int dividerColor;


    public CommentsAdapter(NoteDetials activity, ArrayList<com.obrevio.melleria.dao.CommentRecord> comments, ArrayList<com.obrevio.melleria.dao.UserSettings> users, FamilyDataStore userHelper, NoteDetials noteHelper, BillingAwsLogger calendarHelper, TimeZone timeZone) {
        this.activity = activity;
        this.comments = comments;
        this.users = users;
        syncAnimation = AnimationUtils.loadAnimation(activity, R.anim.rolata);

        this.userHelper = userHelper;
        // The activity's syncrefresh method is adapted to the ColorSelectionListener interface
        // through a method reference bound to that activity instance.
        this.noteHelper = noteHelper::syncrefresh;
        this.calendarHelper = calendarHelper;
        this.timeZone = timeZone;

        dateHelper = com.obrevio.melleria.helper.AppPreferences.getInstance(activity);
        if (MyApplication.newUI) {

            textColor = ThemeUtils.getPrimaryTextColor(activity);
            dateColor = ThemeUtils.getHintTextColor(activity);
            typeface = ThemeUtils.getRegularTypeface(activity);
            dividerColor = ThemeUtils.getNewLineColor(activity);

            ThemeUtils.createCornerDrawable(activity);
        }

    }

    @Override
    public final int getItemCount() {
        return comments.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position1) {
        CommentViewHolder holder1 = (CommentViewHolder) holder;
        // Uses the position argument directly, and the click listeners capture that same value.
        CommentRecord occurrence = comments.get(position1);

        holder1.contentView.setText(occurrence.commentContent);

        if (MyApplication.newUI) {
            holder1.contentView.setTextColor(textColor);
            holder1.dateView.setTextColor(dateColor);

            holder1.userName.setTextColor(dateColor);

            holder1.contentView.setTypeface(typeface);
            holder1.dateView.setTypeface(typeface);
            holder1.userName.setTypeface(typeface);

            holder1.lineView.setBackgroundColor(dividerColor);
            holder1.itemView.setBackground(ThemeUtils.createCornerDrawable(activity));

            // Each card gets a 10dp bottom margin, converted to pixels for the screen density, by
            // changing the existing layout params object.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder1.itemView.getLayoutParams();
            params.setMargins(0, 0, 0, ColorUtil.dpToPx(activity, 10.0F));
        }

        UserSettings userSettings = null;
        // The loop does not stop at the first match, so if two users share an ID the last one
        // wins. With no match, the name is blank and userSettings stays null for the avatar step.
        for (int i = 0; i < users.size(); i++) {

            if (users.get(i).getUserID().equals(occurrence.commentUserEmail)) {
                userSettings = users.get(i);
            }
        }
        holder1.userName.setText(userSettings != null ? userSettings.getUserName() : "");

        // occurrence.syncstatus is the sync state. 1 shows the spinning sync icon instead of the date. 2
        // shows the problem icon, and tapping it goes to CommentInsertListener. Any other value
        // shows the date. Each branch resets the icon's animation and visibility because holders
        // are recycled.
        if (occurrence.syncstatus == 1) {

            holder1.syncIcon.setImageResource(R.drawable.synccomment);
            holder1.syncIcon.setVisibility(View.VISIBLE);
            holder1.dateView.setVisibility(View.GONE);
            holder1.syncIcon.startAnimation(syncAnimation);
            holder1.syncIcon.setOnClickListener(null);
            holder1.syncIcon.setClickable(false);
        } else if (occurrence.syncstatus == 2) {

            holder1.syncIcon.setImageResource(R.drawable.ic_sync_problem_black_24dp);
            holder1.syncIcon.clearAnimation();
            holder1.syncIcon.setVisibility(View.VISIBLE);
            holder1.dateView.setVisibility(View.GONE);

            holder1.syncIcon.setOnClickListener(new CommentInsertListener(this, occurrence, position1));
        } else {
            holder1.syncIcon.clearAnimation();
            holder1.syncIcon.setVisibility(View.GONE);
            holder1.dateView.setVisibility(View.VISIBLE);
        }

        // The divider is hidden in the new UI, where rows are spaced by the margin set above. In
        // the old UI it is hidden only under the last row, for example at position 2 of 3
        // comments.
        if (MyApplication.newUI) {
            holder1.lineView.setVisibility(View.GONE);
        } else {
            if (position1 == comments.size() - 1) {
                holder1.lineView.setVisibility(View.GONE);
            } else {
                holder1.lineView.setVisibility(View.VISIBLE);
            }
        }

        // Bold comes from the paint's fake-bold flag, set again on every bind, so it also applies
        // over the regular typeface used in the new UI.
        holder1.userName.getPaint().setFakeBoldText(true);

        long lcStartMillis = occurrence.commentSyncDate;


        // Both calendars use the adapter's timeZone, so the same-day comparison and the displayed
        // hour and minute agree.
        Calendar calendar1 = new GregorianCalendar(timeZone);
        calendar1.setTimeInMillis(lcStartMillis);

        int dateFormat = com.obrevio.melleria.helper.DateTimeUtils.getDateFormat(activity);
        int dd = calendar1.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so mm and month run from 0 to 11 and are passed that way
        // to the month-name helpers.
        int mm = calendar1.get(Calendar.MONTH);
        int yy = calendar1.get(Calendar.YEAR);
        int hh = calendar1.get(Calendar.HOUR_OF_DAY);
        int min = calendar1.get(Calendar.MINUTE);

        // A fresh calendar prepared by DateTimeUtils.initCalendar from the app preferences
        // supplies the reference year, month and day.
        GregorianCalendar calendar = new GregorianCalendar(timeZone);
        com.obrevio.melleria.helper.DateTimeUtils.initCalendar(com.obrevio.melleria.helper.AppPreferences.getInstance(activity),calendar,  null,null);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        String date = "";
        // A comment on the reference day keeps date as the empty string, so the stamp becomes two
        // spaces followed by the time.
        if (!(year == yy && month == mm && dayOfMonth == dd)) {
            switch (dateFormat) {

                case 0:
                    date = ViewTextHelper.appendText(mm, activity, StringUtils2.concat(dd, " "), ", ", yy);
                    break;
                case 1:

                    // Format 1 builds month name, day, comma and year; for example, day 5 in the
                    // month at index 2 gives that month's name, then " 5, " and the year.
                    StringBuffer monthStr = new StringBuffer();
                    monthStr.append(MonthNames.getMonthName(mm,activity)).append(" ")
                            .append(dd).append(", ").append(yy);
                    date = monthStr.toString();

                    break;
                case 2:
                    date = ViewTextHelper.appendText(mm, activity, StringUtils2.concat(yy, ", "), " ", dd);
                    break;
                default:
                    date = null;
                    break;
            }
        }

        // The hour comes from HOUR_OF_DAY (0 to 23) and is passed with the minutes to
        // DateTimeUtils.formatTime.
        holder1.dateView.setText(date + "  " + com.obrevio.melleria.helper.DateTimeUtils.formatTime(hh, min));



            // Avatar order: first the user's Base64 icon decoded to a round bitmap, else
            // MyUserIcon.bindUser for a known user, else a cleared image so a recycled row shows
            // no previous avatar.
            Bitmap decodedByte = userSettings != null ? ImageUtils.toCircleBitmapFromBase64(userSettings.getUserIcon(), true) : null;


        if (decodedByte != null) {


            holder1.userIcon.setImageBitmap(decodedByte);

        } else if (userSettings != null) {
            holder1.userIcon.bindUser(userSettings, 5, false);
        } else {
            holder1.userIcon.setImageBitmap(null);
        }

        // Both listeners receive this adapter, the holder and the bind-time position.
        holder1.itemView.setOnLongClickListener(new NoteLongClickListener(this, holder1, position1));

        holder1.itemView.setOnClickListener(new NoteClickListener(this, holder1, position1));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType1) {
        // Inflating against parent with attachToRoot false gives the row RecyclerView layout
        // params, which the margin code above casts and changes.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.commentsadapter, parent, false);
        return new CommentViewHolder(inflate);
    }

    /**
     * Looks up the row's six views once per holder; lineView is a TextView used as a divider
     * strip.
     */
    public final class CommentViewHolder extends RecyclerView.ViewHolder {
        public final TextView dateView;
        public final MyUserIcon userIcon;
        public final TextView contentView;
        public final ImageView syncIcon;
        public final TextView userName;
        public final TextView lineView;


        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.date_tv);
            userIcon = (MyUserIcon) itemView.findViewById(R.id.user_icon);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            contentView = (TextView) itemView.findViewById(R.id.commentcontent);
            syncIcon = (ImageView) itemView.findViewById(R.id.sync_iv);
            lineView = (TextView) itemView.findViewById(R.id.line_tv);
        }
    }

    /**
     * Callback taking a comment position; nothing in this class calls it.
     */
    public interface CommentListener {
        void onItemSelected(int position);
    }
}
