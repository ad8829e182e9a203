/*
 * Shows one round colour swatch per entry of MyApplication.COLOR_RGB_CALEN and handles the pick.
 * getView builds every cell from its position alone, so getItem and getItemId carry no data. A tap
 * closes the optional dialog, tints the optional preview, stores the index in selectedColor and
 * raises the two MyApplication flags before the host is told. The same adapter serves a dialog
 * (dialog set, preview null, as MemberListAdapter uses it) or an inline grid, so every
 * collaborator is null-checked.
 */
package adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.DateTimeUtils;

import listeners.DayChangeListener;

/**
 * Grid of the calendar colours (indexes into MyApplication.COLOR_RGB_CALEN) shown in a dialog or
 * inline. The cell at selectedColor carries the check. A tap closes the dialog, tints the preview
 * image and hands the index, with the flag and user given here, to the host.
 */
public final class ColorPickerAdapter extends BaseAdapter {
    /**
     * Used only to inflate cells and create the swatch views.
     */
    public final Activity activity;
    /**
     * Tinted with the chosen colour on a tap; may be null, and then no tint is applied.
     */
    public final ImageView preview;
    public final AlertDialog dialog;
    public int selectedColor;
    public final DayChangeListener host;
    public final boolean joint;
    public final UserSettings user;

    public ColorPickerAdapter(Activity activity, ImageView preview, AlertDialog dialog, int selectedColor,
                              DayChangeListener host, boolean joint, UserSettings user) {
        this.activity = activity;
        this.preview = preview;
        this.dialog = dialog;
        // Only the cell whose position equals this index shows the check mark.
        this.selectedColor = selectedColor;
        this.host = host;
        this.joint = joint;
        this.user = user;
    }

    @Override
    public int getCount() {
        // One cell per palette entry, so a position is always a valid index into COLOR_RGB_CALEN.
        return MyApplication.COLOR_RGB_CALEN.length;
    }

    @Override
    public Object getItem(int position) {
        // The grid never asks for an item; callers work from the position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh cell every call, so the colour dot is never added twice to a reused layout.
        convertView = LayoutInflater.from(activity).inflate(R.layout.calendar_color_dialog_item, null);
        LinearLayout colorLayout = (LinearLayout) convertView.findViewById(R.id.calendarColorLayout);
        ImageView checked = (ImageView) convertView.findViewById(R.id.color_checked);

        // A solid oval filled with this position's palette colour, sized to 36 dp square when
        // added to the layout.
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(MyApplication.COLOR_RGB_CALEN[position]);
        View dotView = new View(activity);
        dotView.setBackgroundDrawable(dot);
        int size = DateTimeUtils.dpToPx(activity, 36);
        colorLayout.addView(dotView, new LinearLayout.LayoutParams(size, size));

        checked.setVisibility(position == selectedColor ? View.VISIBLE : View.GONE);

        // The listener sits on the cell's layout rather than the grid, so the grid's own item
        // click is not used.
        colorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the host is called, so the host runs with the picker
                // already gone.
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (preview != null) {
                    // SRC_IN keeps the drawable's shape and alpha but replaces its colour with the
                    // chosen one.
                    preview.getDrawable().setColorFilter(MyApplication.COLOR_RGB_CALEN[position], PorterDuff.Mode.SRC_IN);
                }
                // The stored index changes, but no redraw is requested, so the check mark stays
                // where it was until the grid is rebuilt.
                selectedColor = position;
                MyApplication.firstdaychange = true;
                MyApplication.needupdate = true;
                if (host != null) {
                    // The host gets the flag and user given at construction, so one callback can
                    // tell which member and which mode the pick belongs to.
                    host.onColorSelected(joint, selectedColor, user);
                }
            }
        });
        return convertView;
    }
}
