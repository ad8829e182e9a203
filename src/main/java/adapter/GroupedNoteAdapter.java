/*
 * Binds notes grouped under month keys to an expandable list. Each group row shows a month title,
 * and each child row shows a card with the note's text, author, time, comment count, privacy lock
 * and up to three thumbnails. groupKeys fixes the group order, childrenByGroup holds each group's
 * notes, and users is searched to find each note's author. The constructor and refreshData pick
 * colours from the MyApplication theme flags, then applyThemeResources overrides them for the new
 * UI. Thumbnails come from BitmapLoader through ImageViewCallback, which finds the target view in
 * listView by its tag.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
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

import app.util.MonthNames;
import app.download.BitmapLoader;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.MyUserIcon;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.TreeMap;

public final class GroupedNoteAdapter  extends BaseExpandableListAdapter {
    /**
     * Maps each group key to its notes; getChild and getChildView look up the list with no null
     * check, so each key reachable by a child position must have an entry here.
     */
    public TreeMap<String, ArrayList<NoteRecord>> childrenByGroup;
    public final Activity activity;
    /**
     * Display order of groups; getGroupView reads characters 0-3 of each key as the year and
     * characters 5-6 as the month.
     */
    public ArrayList<String> groupKeys;
    /**
     * Searched by getChildView to match a note's creator id to a user's name and avatar.
     */
    public ArrayList<UserSettings> users;
    /**
     * Text sizes are passed to TextView.setTextSize(float), which reads them as sp units.
     */
    public int timeTextSize;
    public int textColor;
    public int timeColor;
    public int contentColor;
    public int userColor;
    public int nameTextSize;
    public int smallTextSize;
    public TimeZone timeZone;

    public final BitmapLoader imageLoader;
    public final ExpandableListView listView;
    /**
     * Fixed at true, so getChildView always takes the callback-based branch of the image loading
     * code.
     */
    public final boolean loadImagesAsync = true;
    /**
     * Reference "now" for highlighting the current month's group title; it is initialised once in
     * the constructor and not refreshed afterwards.
     */
    public final GregorianCalendar calendar;
    public Typeface typeface = null;
    public Drawable commentIconDrawable;
    public Drawable privacyDrawable2;
    /**
     * Reassigned for every child row that is bound, so it only reflects the row bound most
     * recently.
     */
    public UserSettings selectedUser;
    public int placeholderRes;
    public int groupLayoutRes;
    public boolean padLayout;
    public int childLayoutRes;
    public int contentTextSize;
    /**
     * Pixel width and height of each square thumbnail card.
     */
    public int itemWidth;


    public GroupedNoteAdapter(Activity activity, TreeMap<String, ArrayList<NoteRecord>> children, ArrayList<String> keys, ArrayList<UserSettings> mAvatar, BitmapLoader loader, ExpandableListView listView2, int edittextWidth, TimeZone timeZone) {
        new ArrayList<>();
        this.childrenByGroup = children;
        this.activity = activity;
        this.groupKeys = keys;
        this.users = mAvatar;
        typeface = null;
        imageLoader = loader;
        listView = listView2;
        AppPreferences prefs = AppPreferences.getInstance(activity);
        // padLayout has not been assigned yet, so it still holds false here and a pad gets a fixed
        // 140dp. On a phone, the width left after 111dp is split into three: at 1080px and density
        // 3, (1080 - 333) / 3 = 249px.
        if (MyApplication.ispad == true) {
            if (padLayout == true) {
                itemWidth = (edittextWidth - dpToPx(activity, 111.0f)) / 3;
            } else {
                itemWidth = dpToPx(activity, 140.0f);
            }
        } else {
            itemWidth = (edittextWidth - dpToPx(activity, 111.0f)) / 3;
        }
        this.timeZone = timeZone;
        calendar = new GregorianCalendar();
        // Sets the calendar up from the stored preferences; getGroupView compares against it
        // later.
        DateTimeUtils.initCalendar(prefs, calendar, null, null);

        // Dark and light themes differ only in the colours and lock icon chosen here; refreshData
        // repeats the same choice.
        if (MyApplication.backtheme) {
            activity.getResources().getColor(R.color.blacktheme);
            textColor = activity.getResources().getColor(R.color.blackthemetextcolor);
            activity.getResources().getColor(R.color.blackline_color);
            timeColor = activity.getResources().getColor(R.color.blackgraytext);
            contentColor = activity.getResources().getColor(R.color.blackgraytext);
            activity.getResources().getColor(R.color.blackselected_color);
            privacyDrawable2 = activity.getResources().getDrawable(R.drawable.icon_lock_gray_dark);
            userColor = activity.getResources().getColor(R.color.usercolorblack);
        } else {
            activity.getResources().getColor(R.color.white);
            textColor = activity.getResources().getColor(R.color.circle_black);
            activity.getResources().getColor(R.color.line_color);
            timeColor = activity.getResources().getColor(R.color.circle_gray);
            contentColor = activity.getResources().getColor(R.color.tasks_gray);
            activity.getResources().getColor(R.color.selected_color);
            privacyDrawable2 = activity.getResources().getDrawable(R.drawable.icon_lock_gray);
            userColor = activity.getResources().getColor(R.color.usercolor);
        }
        placeholderRes = R.drawable.memo_placeholder;
        // Must run after the theme block so that new-UI values replace the ones just set; it also
        // picks the layouts that both getView methods inflate.
        applyThemeResources();
        // A DisplayTextSize of 2 selects the larger set; any other value gets the default sizes.
        if (MyApplication.DisplayTextSize == 2) {
            smallTextSize = 14;
            timeTextSize = 15;
            contentTextSize = 17;
            nameTextSize = 20;
        } else {
            smallTextSize = 12;
            timeTextSize = 13;
            contentTextSize = 16;
            nameTextSize = 18;
        }

        int color;
        if (MyApplication.backtheme) {
            color = activity.getResources().getColor(R.color.blackthemetextcolor);
        } else {
            color = activity.getResources().getColor(R.color.signin_user_bg);
        }
        Drawable drawable = activity.getResources().getDrawable(R.drawable.addbutton_icon);
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Only the new UI overrides typeface, lock icon, text, time and user colours, and the comment
     * icon. The old UI only sets layouts, so typeface stays null and titles use the default font.
     * contentColor is left unchanged in both cases.
     */
    public final void applyThemeResources() {
        if (MyApplication.newUI) {
            typeface = ThemeUtils.getRegularTypeface(activity);
            privacyDrawable2 = activity.getResources().getDrawable(ThemeUtils.getSecondaryIconRes());
            textColor = ThemeUtils.getPrimaryTextColor(activity);
            timeColor = ThemeUtils.getHintTextColor(activity);
            ThemeUtils.getLineColor(activity);
            userColor = ThemeHelper.getThemeColor(activity);
            groupLayoutRes = R.layout.notegroup_new;
            childLayoutRes = R.layout.memoadapter_new;
            commentIconDrawable = ThemeUtils.getThemedDrawable(activity);
        } else {
            groupLayoutRes = R.layout.notegroup;
            childLayoutRes = R.layout.memoadapter;
        }
    }

    /**
     * Swaps in new data and time zone, then re-derives theme colours, because the theme may have
     * changed since construction. Text sizes are left alone; applyTextSizes handles those.
     */
    public final void refreshData(TreeMap<String, ArrayList<NoteRecord>> children, ArrayList<String> keys, ArrayList<UserSettings> mAvatar, ExpandableListView expandableList, TimeZone timeZone) {
        this.childrenByGroup = children;
        this.users = mAvatar;
        this.groupKeys = keys;
        this.timeZone = timeZone;
        if (MyApplication.backtheme) {
            activity.getResources().getColor(R.color.blacktheme);
            textColor = activity.getResources().getColor(R.color.blackthemetextcolor);
            activity.getResources().getColor(R.color.blackline_color);
            timeColor = activity.getResources().getColor(R.color.blackgraytext);
            contentColor = activity.getResources().getColor(R.color.blackgraytext);
            activity.getResources().getColor(R.color.blackselected_color);
            privacyDrawable2 = activity.getResources().getDrawable(R.drawable.icon_lock_gray_dark);
            userColor = activity.getResources().getColor(R.color.usercolorblack);
        } else {
            activity.getResources().getColor(R.color.white);
            textColor = activity.getResources().getColor(R.color.circle_black);
            activity.getResources().getColor(R.color.line_color);
            timeColor = activity.getResources().getColor(R.color.circle_gray);
            contentColor = activity.getResources().getColor(R.color.tasks_gray);
            activity.getResources().getColor(R.color.selected_color);
            privacyDrawable2 = activity.getResources().getDrawable(R.drawable.icon_lock_gray);
            userColor = activity.getResources().getColor(R.color.usercolor);
        }
        placeholderRes = R.drawable.memo_placeholder;
        applyThemeResources();
        // Notifying first lets the list see the new group count before each group is expanded, so
        // all groups show open after every refresh.
        notifyDataSetChanged();
        for (int i = 0; i < groupKeys.size(); i++) {
            expandableList.expandGroup(i);
        }
    }

    /**
     * Recomputes the four text sizes from the current DisplayTextSize and redraws rows so they
     * take effect.
     */
    public final void applyTextSizes() {
        if (MyApplication.DisplayTextSize == 2) {
            smallTextSize = 14;
            timeTextSize = 15;
            contentTextSize = 17;
            nameTextSize = 20;
        } else {
            smallTextSize = 12;
            timeTextSize = 13;
            contentTextSize = 16;
            nameTextSize = 18;
        }
        notifyDataSetChanged();
    }

    /**
     * Assumes the group key has a list in childrenByGroup; an unmapped key makes get return null
     * before indexing.
     */
    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return childrenByGroup.get(groupKeys.get(groupPosition)).get(childPosition);
    }

    /**
     * Ids are plain positions, which matches hasStableIds returning false.
     */
    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                   View convertView, ViewGroup parent) {
        ViewHolder holder;
        Activity context = activity;

        // A recycled row is reused unless the new UI is on and the row lacks the comment icon or
        // divider. That means it was inflated from the old layout, where findViewById returned
        // null for those views, so it is inflated again.
        if (convertView == null || (MyApplication.newUI
                && (((ViewHolder) convertView.getTag()).commentIcon == null
                || ((ViewHolder) convertView.getTag()).lineView == null))) {
            Log.v("mtest", "childposition==null" + childPosition);
            convertView = LayoutInflater.from(context).inflate(childLayoutRes, null);

            holder = new ViewHolder();
            holder.noteContent = (TextView) convertView.findViewById(R.id.note_content);

            holder.noteTime = (TextView) convertView.findViewById(R.id.note_time);

            holder.userIcon = (MyUserIcon) convertView.findViewById(R.id.user_iv);
            holder.userAvatar = (ImageView) convertView.findViewById(R.id.user_icon);
            holder.noteUser = (TextView) convertView.findViewById(R.id.note_user);
            holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
            holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
            holder.image3 = (ImageView) convertView.findViewById(R.id.image3);
            holder.numText = (TextView) convertView.findViewById(R.id.num_tv);
            holder.imageLinear = (LinearLayout) convertView.findViewById(R.id.imagelin);
            holder.commentLinear = (LinearLayout) convertView.findViewById(R.id.comment_rl);
            holder.privacyIcon = (ImageView) convertView.findViewById(R.id.privacy_iv);
            holder.commentNumLinear = (LinearLayout) convertView.findViewById(R.id.comment_num_lin);

            holder.image1Card = (CardView) convertView.findViewById(R.id.image1_cd);
            holder.image2Card = (CardView) convertView.findViewById(R.id.image2_cd);
            holder.image3Card = (CardView) convertView.findViewById(R.id.image3_cd);

            holder.allCard = (CardView) convertView.findViewById(R.id.all_rl);
            holder.allLinear = (LinearLayout) convertView.findViewById(R.id.all_lin);
            holder.backRelative = (RelativeLayout) convertView.findViewById(R.id.back_rl);
            holder.lineView = (TextView) convertView.findViewById(R.id.line);

            holder.commentIcon = (ImageView) convertView.findViewById(R.id.comment_iv);

            // Caches the looked-up views so recycled rows skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Keyed tags sit beside the holder tag without replacing it: type 1 marks a child row,
        // type 0 a group row, and the child and group positions are stored for code that inspects
        // the view.
        convertView.setTag(R.id.fab_type, 1);
        convertView.setTag(R.id.fab_childposition, childPosition);
        convertView.setTag(R.id.fab_groupposition, groupPosition);

        final NoteRecord note = childrenByGroup.get(groupKeys.get(groupPosition)).get(childPosition);

        // The lock drawable is set on every bind, so theme changes made by refreshData reach
        // recycled rows.
        holder.privacyIcon.setImageDrawable(privacyDrawable2);

        int privacy0 = 0;
        // Dark card backgrounds are applied only on a pad with the dark theme, padLayout and the
        // old UI.
        if (MyApplication.ispad && MyApplication.backtheme && (padLayout == true) && !MyApplication.newUI) {
            holder.allLinear.setBackgroundColor(context.getResources().getColor(R.color.blackthemecard));
            holder.backRelative.setBackgroundColor(context.getResources().getColor(R.color.blackpopopback));

            holder.image1Card.setCardBackgroundColor(context.getResources().getColor(R.color.blackpopopback));
            holder.image2Card.setCardBackgroundColor(context.getResources().getColor(R.color.blackpopopback));
            holder.image3Card.setCardBackgroundColor(context.getResources().getColor(R.color.blackpopopback));

        }
        if (MyApplication.newUI) {
            holder.commentIcon.setImageDrawable(commentIconDrawable);
        }
        holder.noteUser.setTextColor(userColor);
        // An absent or empty field counts as 0 (public); a non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        if (note.getDataSpareField2() != null && !note.getDataSpareField2().equals("")) {
            privacy0 = Integer.parseInt(note.getDataSpareField2());
        } else {
            privacy0 = 0;
        }

        // A new params object per bind keeps rows from sharing margins. The first child has no top
        // margin and the others get 10dp; side margins are 40dp on a pad without padLayout and
        // 12dp otherwise.
        LinearLayout.LayoutParams allcardparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int topmargin;
        if (MyApplication.ispad && (padLayout == false)) {
            topmargin = DateTimeUtils.dpToPx(activity, 40.0f);
        } else {
            topmargin = DateTimeUtils.dpToPx(activity, 12.0f);
        }
        if (childPosition == 0) {
            allcardparams.setMargins(topmargin, 0, topmargin, 0);
        } else {
            allcardparams.setMargins(topmargin, DateTimeUtils.dpToPx(activity, 10.0f), topmargin, 0);
        }
        holder.allCard.setLayoutParams(allcardparams);
        // Any privacy value other than 0 shows the lock.
        if (privacy0 == 0) {
            holder.privacyIcon.setVisibility(View.GONE);
        } else {
            holder.privacyIcon.setVisibility(View.VISIBLE);
        }
        // With zero comments, privacy 1 shows the comment row but hides the count, and any other
        // privacy value hides the comment row while keeping the count visible. With comments, both
        // are shown.
        if (note.getCommentnum() == 0) {
            if (privacy0 == 1) {
                holder.commentLinear.setVisibility(View.VISIBLE);
                holder.commentNumLinear.setVisibility(View.GONE);
            } else {
                holder.commentLinear.setVisibility(View.GONE);
                holder.commentNumLinear.setVisibility(View.VISIBLE);
            }
        } else {
            holder.commentNumLinear.setVisibility(View.VISIBLE);
            holder.commentLinear.setVisibility(View.VISIBLE);
        }


        // Concatenating with an empty string turns the int count into text; a count of 0 displays
        // as "0".
        holder.numText.setText(note.getCommentnum() + "");
        holder.noteContent.setText(note.getnContentHtml());
        // The new UI colours note text with the primary text colour and shows the divider; the old
        // UI uses contentColor.
        if (MyApplication.newUI) {
            holder.noteContent.setTextColor(textColor);
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.noteContent.setTextColor(contentColor);
        }
        holder.numText.setTextColor(contentColor);
        holder.noteTime.setTextColor(timeColor);

        holder.noteUser.setTextSize(nameTextSize);
        holder.noteContent.setTextSize(contentTextSize);
        holder.noteTime.setTextSize(timeTextSize);
        holder.numText.setTextSize(smallTextSize);

        // The first card gets square itemWidth params with no margin. The second and third share
        // one params object with an 8dp left gap.
        LinearLayout.LayoutParams image1Params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        holder.image1Card.setLayoutParams(image1Params);

        LinearLayout.LayoutParams paramslili = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        paramslili.setMargins(dpToPx(activity, 8.0f), 0, 0, 0);
        holder.image2Card.setLayoutParams(paramslili);
        holder.image3Card.setLayoutParams(paramslili);

        // 加载图片
        if (note.getNoteimageids() != null && !note.getNoteimageids().equals("")) {

            // The thumbnail strip is collapsed when the note has no image ids.
            holder.imageLinear.setVisibility(View.VISIBLE);

        } else {
            holder.imageLinear.setVisibility(View.GONE);
        }
        if (loadImagesAsync) {
            ImageView mImageview1 = holder.image1;
            ImageView mImageview2 = holder.image2;
            ImageView mImageview3 = holder.image3;
            int len;
            Log.v("mtest", "childposition   load" + note.getnLocalPK());
            String ids = note.getNoteimageids();
            note.getnLocalPK();
            if (ids != null && !ids.equals("")) {
                String[] idarray;
                // A comma-separated id list. Trailing empty pieces are dropped by split, so "a,b,"
                // gives two ids, and only the first three ids get a slot.
                idarray = ids.split(",");
                len = idarray.length;
                // All three slots start INVISIBLE, and only slots that receive an id turn VISIBLE.
                // With two ids, the third keeps its space but shows nothing; with no ids, the else
                // branch makes all three GONE.
                mImageview1.setVisibility(View.INVISIBLE);
                mImageview2.setVisibility(View.INVISIBLE);
                mImageview3.setVisibility(View.INVISIBLE);
                for (int h = 0; h < len; h++) {
                    // A fresh callback per image, so each one carries no state from another slot.
                    ImageViewCallback imageViewCallback = new ImageViewCallback();
                    if (h == 0) {
                        mImageview1.setVisibility(View.VISIBLE);
                        Log.v("mtest", "mSyncImageLoader  setdrawbale");
                        // The tag equals the load key, so onLoaded can find this exact view with
                        // findViewWithTag. If the row is recycled for another note first, the tag
                        // changes and the late bitmap finds no view.
                        mImageview1.setTag(idarray[h] + "_s");
                        Bitmap cachedBitmap = imageLoader.load(idarray[h] + "_s", activity, idarray[h] + "_s", imageViewCallback);
                        // Whatever load returns immediately is shown at once; a null shows the
                        // placeholder until a later onLoaded delivers the bitmap.
                        imageViewCallback.showBitmap(mImageview1, cachedBitmap);
                    } else if (h == 1) {
                        mImageview2.setVisibility(View.VISIBLE);
                        mImageview2.setTag(idarray[h] + "_s");
                        Bitmap cachedBitmap = imageLoader.load(idarray[h] + "_s", activity, idarray[h] + "_s", imageViewCallback);
                        imageViewCallback.showBitmap(mImageview2, cachedBitmap);
                    } else if (h == 2) {
                        mImageview3.setVisibility(View.VISIBLE);
                        mImageview3.setTag(idarray[h] + "_s");
                        Bitmap cachedBitmap = imageLoader.load(idarray[h] + "_s", activity, idarray[h] + "_s", imageViewCallback);
                        imageViewCallback.showBitmap(mImageview3, cachedBitmap);
                    }
                }
            } else {
                mImageview1.setVisibility(View.GONE);
                mImageview2.setVisibility(View.GONE);
                mImageview3.setVisibility(View.GONE);
            }
        } else {

            ImageView mImageview1 = holder.image1;
            ImageView mImageview2 = holder.image2;
            ImageView mImageview3 = holder.image3;
            String ids = note.getNoteimageids();
            String[] idarray;
            if (ids != null) {
                idarray = ids.split(",");
                mImageview1.setImageResource(R.drawable.memo_placeholder);
                mImageview2.setImageResource(R.drawable.memo_placeholder);
                mImageview3.setImageResource(R.drawable.memo_placeholder);


                for (int h = 0; h < idarray.length; h++) {
                    if (h == 0) {
                        mImageview1.setVisibility(View.VISIBLE);
                        if (imageLoader.getCached(idarray[h] + "_s") != null) {

                            mImageview1.setImageBitmap(imageLoader.getCached(idarray[h] + "_s"));
                        }
                    } else if (h == 1) {


                        if (imageLoader.getCached(idarray[h] + "_s") != null) {
                            mImageview2.setImageBitmap(imageLoader.getCached(idarray[h] + "_s"));
                        }
                        mImageview2.setVisibility(View.VISIBLE);
                    } else if (h == 2) {
                        if (imageLoader.getCached(idarray[h] + "_s") != null) {
                            mImageview3.setImageBitmap(imageLoader.getCached(idarray[h] + "_s"));
                        }
                        mImageview3.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                mImageview1.setVisibility(View.GONE);
                mImageview2.setVisibility(View.GONE);
                mImageview3.setVisibility(View.GONE);
            }
        }
        // Scans every user with no early exit, so when ids repeat, the last matching user wins;
        // color holds that user's encoded icon string, or null if none matched.
        String id = note.getnCreateUserId();
        String color;
        selectedUser = null;
        color = null;
        for (int ii = 0; ii < users.size(); ii++) {
            if (users.get(ii).getUserID().equals(id)) {
                color = users.get(ii).getUserIcon();
                this.selectedUser = users.get(ii);
            }
        }
        // The circular avatar is built from the matched user's icon string before the visibility
        // decision below.
        Bitmap avatar = ImageUtils.toCircleBitmapFromBase64(color, true);
        if (selectedUser != null) {
            holder.noteUser.setText(this.selectedUser.getUserName());
            holder.noteUser.setVisibility(View.VISIBLE);
        } else {
            holder.noteUser.setVisibility(View.GONE);
        }

        // A decoded avatar wins. With no avatar, a matched user falls back to MyUserIcon drawn
        // from the user's data, and an unmatched note hides both views, just as it hides the name.
        if (avatar != null) {
            holder.userAvatar.setImageBitmap(avatar);
            holder.userAvatar.setVisibility(View.VISIBLE);
            holder.userIcon.setVisibility(View.GONE);
        } else {
            if (selectedUser == null) {
                holder.userAvatar.setVisibility(View.GONE);
                holder.userIcon.setVisibility(View.GONE);
            } else {
                holder.userAvatar.setVisibility(View.GONE);
                holder.userIcon.setVisibility(View.VISIBLE);
                holder.userIcon.bindUser(this.selectedUser, 12, false);
            }
        }


        // The numeric date is turned into text and formatted in the adapter's current time zone.
        String nDate = String.valueOf(note.getnDate());

        String free = DateTimeUtils.formatNoteTime(activity, nDate, timeZone);
        holder.noteTime.setText(free);

        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // A null key or a key missing from the map both yield an empty group rather than an
        // exception.
        if (groupKeys.get(groupPosition) == null) {
            return 0;
        }
        if (childrenByGroup.get(groupKeys.get(groupPosition)) != null) {
            return childrenByGroup.get(groupKeys.get(groupPosition)).size();
        } else {
            return 0;
        }
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return groupKeys.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return groupKeys.size();
    }

    /**
     * Positional id, consistent with hasStableIds returning false.
     */
    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded,
                                   View convertView, ViewGroup parent) {
        Activity context = activity;
        // Group rows are always inflated fresh and convertView is ignored, so no stale title
        // colour or background carries over.
        convertView = LayoutInflater.from(context).inflate(groupLayoutRes, null);

        RelativeLayout allRl = convertView.findViewById(R.id.all_rl);
        TextView titleName = (TextView) convertView.findViewById(R.id.title_tv);
        titleName.setTypeface(typeface);


        // The month digits are reduced by one to match Calendar's zero-based months: "07" at
        // characters 5-6 becomes 6.
        int mGroupyear = Integer.parseInt(groupKeys.get(groupPosition).substring(0, 4));

        int mGroupmonth = Integer.parseInt(groupKeys.get(groupPosition).substring(5, 7)) - 1;

        String key = groupKeys.get(groupPosition);
        int which = DateTimeUtils.getDateFormatType(activity);
        StringBuilder date = new StringBuilder();
        String year = key.substring(0, 4);
        int intYear = Integer.parseInt(year);
        String month = key.substring(5, 7);
        int intMonth = Integer.parseInt(month) - 1;
        // Formats 0 and 1 give "Month , year", format 2 gives "year , Month", and any other value
        // leaves the title empty.
        switch (which) {
            case 0:
                date.append(MonthNames.getMonthName(intMonth, activity)).append(" , " ).append(intYear);;
                break;
            case 1:

                date.append(MonthNames.getMonthName(intMonth, activity)).append(" , " ).append(intYear);
                break;
            case 2:

                date.append(intYear).append(" , ").append(MonthNames.getMonthName(intMonth, activity));
                break;

            default:
                break;

        }

        titleName.setText(date.toString());
        titleName.setTextSize(contentTextSize);
        // Dark pad backgrounds are applied only when padLayout is set; the new UI uses a different
        // dark colour.
        if (MyApplication.ispad && MyApplication.backtheme && (padLayout == true)) {
            if (MyApplication.newUI) {
                allRl.setBackgroundColor(activity.getResources().getColor(R.color.iapblackback));
            } else {
                allRl.setBackgroundColor(activity.getResources().getColor(R.color.blackthemecard));
            }
        }


        // Only the group matching the calendar's year and month is highlighted: in the theme
        // colour for the new UI, or by whichtheme 0-3 for the old UI. An unknown whichtheme keeps
        // the layout's own colour.
        if (mGroupyear == calendar.get(Calendar.YEAR) && mGroupmonth == calendar.get(Calendar.MONTH)) {
            if (MyApplication.newUI) {
                titleName.setTextColor(ThemeHelper.getThemeColor(activity));
            } else {
                switch (MyApplication.whichtheme) {
                    case 0:
                        titleName.setTextColor(activity.getResources().getColor(R.color.blue_theme));
                        break;
                    case 1:
                        titleName.setTextColor(activity.getResources().getColor(R.color.orange_theme));
                        break;
                    case 2:
                        titleName.setTextColor(activity.getResources().getColor(R.color.green_theme));
                        break;
                    case 3:
                        titleName.setTextColor(activity.getResources().getColor(R.color.purple_theme));
                        break;
                    default:
                        break;
                }
            }
        } else {
            if (MyApplication.newUI) {
                titleName.setTextColor(timeColor);
            } else {
                titleName.setTextColor(textColor);
            }
        }

        // Left padding lines the title up with the card margins in getChildView: 52dp on a pad
        // without padLayout, otherwise 24dp, with a fixed 20dp on the right.
        int padding;
        if (MyApplication.ispad && (padLayout == false)) {
            padding = DateTimeUtils.dpToPx(activity, 52.0f);
        } else {
            padding = DateTimeUtils.dpToPx(activity, 24.0f);
        }
        titleName.setPadding(padding, 0, DateTimeUtils.dpToPx(activity, 20.0f), 0);
        // Type 0 marks a group row, as opposed to the child rows tagged 1.
        convertView.setTag(R.id.fab_type, 0);
        return convertView;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 12dp at density 2.625 is 31.5,
     * plus 0.5 gives 32.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * An inner (non-static) class, so callbacks can reach listView and placeholderRes. Subclasses
     * only decide how a bitmap is shown.
     */
    public abstract class ImageCallback implements BitmapLoader.BitmapLoadCallback {
        @Override
        public final void onLoaded(final String key, final Bitmap b) {
            // The lookup goes by the key, which getChildView also sets as the view's tag; a null
            // result, meaning the view was recycled or scrolled away, is handled in showBitmap.
            final ImageView image = (ImageView) listView.findViewWithTag(key);
            showBitmap(image, b);
        }

        @Override
        public final void onFailed() {

        }

        /**
         * 根据获取到的bitamp显示图片.
         */
        public abstract void showBitmap(ImageView iv, Bitmap b);
    }

    /**
     * Used for both the immediate result of load and the later onLoaded delivery.
     */
    public final class ImageViewCallback extends ImageCallback {

        @Override
        public final void showBitmap(ImageView iv, Bitmap b) {
            Log.v("mtest", "setdrawbale");
            // A missing view means there is nothing to update, so the bitmap is dropped.
            if (iv == null)
                return;
            if (b != null) {
                iv.setImageBitmap(b);
            } else {
                iv.setImageResource(placeholderRes);
            }
        }
    }

    /**
     * Holds the views of one child row, looked up once at inflation and reused while the row is
     * recycled.
     */
    public static final class ViewHolder {
        public TextView noteContent;

        public TextView noteTime;
        public MyUserIcon userIcon;
        public TextView noteUser;
        public ImageView userAvatar;
        public ImageView image1;
        public ImageView image2;
        public ImageView image3;
        public ImageView commentIcon;
        public LinearLayout imageLinear;
        public LinearLayout commentLinear;
        public ImageView privacyIcon;
        public TextView numText;
        public LinearLayout allLinear;
        public LinearLayout commentNumLinear;
        public CardView image1Card;
        public CardView image2Card;
        public CardView image3Card;

        public CardView allCard;
        public RelativeLayout backRelative;
        public TextView lineView;

    }
}
