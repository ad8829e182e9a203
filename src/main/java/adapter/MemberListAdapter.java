/*
 * Lists circle members, each with avatar, name or e-mail, owner mark and a dashed colour ring, and
 * ends with one extra "add member" row. getCount adds one to the list size, and getView treats
 * position == list.size() as that extra row. A tap on a member's ring opens a dialog whose grid is
 * a ColorPickerAdapter built with this adapter's host, so the pick reaches the host's
 * onColorSelected with the member and a joint flag derived from isCreate and the member's
 * registration. updateList and setData swap the list and redraw.
 */
package adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.view.MyUserIcon;

import listeners.DayChangeListener;

import java.util.ArrayList;

/**
 * Member rows plus one trailing "add member" row, so the count is always list.size() + 1 (the
 * hosts open the add screen for position == list.size()). A member's colour ring opens the colour
 * grid; the chosen index goes to the host's onColorSelected.
 */
public final class MemberListAdapter extends BaseAdapter {
    public final Activity activity;
    /**
     * Not copied; the adapter reads the caller's list directly, so changes to it show after the
     * next redraw.
     */
    public ArrayList<UserSettings> list;
    public final DayChangeListener host;
    /** Sign-up mode: registered members' colours are shown with joint false, others true. */
    public final boolean isCreate;
    /**
     * Ring stroke of 1 dp, drawn as 4 dp dashes with 2 dp gaps.
     */
    public final int strokeWidth;
    public final int dashGap;
    public final int dashWidth;
    /**
     * Fill inside the colour ring, fixed when the adapter is built, so later theme changes do not
     * reach it.
     */
    public final int backColor;

    public MemberListAdapter(ArrayList<UserSettings> list, Activity activity, DayChangeListener host, boolean isCreate) {
        this.list = list;
        this.activity = activity;
        this.host = host;
        this.isCreate = isCreate;
        strokeWidth = DateTimeUtils.dpToPx(activity, 1);
        dashGap = DateTimeUtils.dpToPx(activity, 2);
        dashWidth = DateTimeUtils.dpToPx(activity, 4);
        // In sign-up mode the ring is always filled white; otherwise it follows the dark theme.
        if (!isCreate && MyApplication.backtheme) {
            backColor = activity.getResources().getColor(R.color.blacktheme);
        } else {
            backColor = activity.getResources().getColor(R.color.white);
        }
    }

    /**
     * Replaces the list reference and redraws; getCount follows the new size plus the add row.
     */
    public void updateList(ArrayList<UserSettings> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Same effect as updateList.
     */
    public void setData(ArrayList<UserSettings> list) {
        updateList(list);
    }

    @Override
    public int getCount() {
        // For example, three members give four rows, positions 0 to 2 for members and 3 for the
        // add row.
        return list.size() + 1;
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
        // Each call inflates a new row and ignores convertView, so no state from a reused row has
        // to be reset.
        View row = activity.getLayoutInflater().inflate(R.layout.circle_member, null);
        TextView userEmail = (TextView) row.findViewById(R.id.user_email);
        TextView userName = (TextView) row.findViewById(R.id.user_name);
        TextView addMember = (TextView) row.findViewById(R.id.addmember);
        TextView childName = (TextView) row.findViewById(R.id.childname);
        MyUserIcon userIcon = (MyUserIcon) row.findViewById(R.id.user_icon);
        ImageView addIv = (ImageView) row.findViewById(R.id.add_member_iv);
        ImageView ownerIv = (ImageView) row.findViewById(R.id.owner);
        ImageView colorIv = (ImageView) row.findViewById(R.id.color_iv);
        RelativeLayout userRl = (RelativeLayout) row.findViewById(R.id.show_member);
        RelativeLayout colorRl = (RelativeLayout) row.findViewById(R.id.color_rl);
        RelativeLayout colorBack = (RelativeLayout) row.findViewById(R.id.back_iv_rl);

        // The add row only swaps visibility and returns early; it gets no click listener here.
        if (position == list.size()) {
            addIv.setVisibility(View.VISIBLE);
            addMember.setVisibility(View.VISIBLE);
            userRl.setVisibility(View.GONE);
            userIcon.setVisibility(View.GONE);
            ownerIv.setVisibility(View.GONE);
            colorRl.setVisibility(View.GONE);
            childName.setVisibility(View.GONE);
            return row;
        }
        final UserSettings user = list.get(position);
        addIv.setVisibility(View.GONE);
        addMember.setVisibility(View.GONE);
        userIcon.setVisibility(View.VISIBLE);
        colorRl.setVisibility(View.VISIBLE);
        userEmail.setText(user.getShowEmail());
        userName.setText(user.getUserName());
        ownerIv.setVisibility(user.isRegister() ? View.VISIBLE : View.GONE);
        // Child accounts show only their name.
        if (user.getIschildaccount() == 1) {
            childName.setText(user.getUserName());
            childName.setVisibility(View.VISIBLE);
            userRl.setVisibility(View.GONE);
        } else {
            childName.setVisibility(View.GONE);
            userRl.setVisibility(View.VISIBLE);
        }
        // getSetedshowcolor() is used as a palette index, so it must lie within COLOR_RGB_CALEN.
        int color = MyApplication.COLOR_RGB_CALEN[user.getSetedshowcolor()];
        // The small colour image and the dashed ring both take the member's colour.
        colorIv.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setStroke(strokeWidth, color, dashWidth, dashGap);
        ring.setColor(backColor);
        colorBack.setBackgroundDrawable(ring);
        // The stored icon is decoded from Base64 to a round bitmap; when that gives null, the icon
        // draws itself from the user data.
        Bitmap bitmap = ImageUtils.toCircleBitmapFromBase64(user.getUserIcon(), false);
        if (bitmap == null) {
            userIcon.bindUser(user, 2, false);
        } else {
            userIcon.setImageBitmap(bitmap);
        }
        colorRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // joint is false only in sign-up mode for a registered member; outside sign-up
                // mode it is always true.
                showColorDialog(user, !(isCreate && user.isRegister()));
            }
        });
        return row;
    }

    /** Shows the colour grid for one member; the grid reports to the host with joint and user. */
    public void showColorDialog(UserSettings user, boolean joint) {
        // The dialog is shown before the grid gets its adapter, so the adapter receives an already
        // created dialog to dismiss on a pick.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = View.inflate(activity, R.layout.calendar_color_choicer, null);
        GridView colorsGrid = (GridView) view.findViewById(R.id.colors_gridView);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        // No preview is passed, so a pick only closes the dialog and informs the host; the grid
        // starts with the member's current colour checked.
        colorsGrid.setAdapter(new ColorPickerAdapter(activity, null, dialog, user.getSetedshowcolor(), host, joint, user));
    }
}
