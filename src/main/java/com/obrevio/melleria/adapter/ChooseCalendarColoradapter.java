/*
 * Shows one cell per color in MyApplication.COLOR_RGB_CALEN, with a check mark on the index held
 * in whichcolor. Tapping a cell dismisses the dialog and tints iv with that color. It then stores
 * the index, raises two MyApplication flags, and hands the choice, changeshowcolor and clickuser
 * to the ChooseColor callback. iv, the dialog and the callback may each be null, and that step is
 * then skipped.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.impletems.ChooseColor;
import app.calendar.view.ColorDotView;

public class ChooseCalendarColoradapter extends BaseAdapter {

    private Activity mActivity;
    private ImageView iv;
    private AlertDialog mDialog;
    /**
     * An index into MyApplication.COLOR_RGB_CALEN, not a color value.
     */
    private int whichcolor;
    private ChooseColor chooseColor;
    private boolean changeshowcolor;
    private UserDao clickuser;

    public ChooseCalendarColoradapter(Activity mActivity, ImageView iv, AlertDialog mDialog, int whichcolor, ChooseColor chooseColor, boolean changeshowcolor, UserDao clickuser) {
        this.mActivity = mActivity;
        this.iv = iv;
        this.mDialog = mDialog;
        this.whichcolor = whichcolor;
        this.chooseColor = chooseColor;
        this.changeshowcolor = changeshowcolor;
        this.clickuser = clickuser;

    }

    /**
     * Moves the check mark and redraws every cell.
     */
    public void setwhichcolor(int which){
        whichcolor = which;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // One cell for each entry in the shared color table.
        return MyApplication.COLOR_RGB_CALEN.length;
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
        ViewHolder viewHolder=new ViewHolder();
        // A fresh row is inflated on every call. Reusing convertView would add a second
        // ColorDotView to the same layout.
        convertView = LayoutInflater.from(mActivity).inflate(R.layout.calendar_color_dialog_item,null);
        viewHolder.calendarColorLayout=(LinearLayout) convertView.findViewById(R.id.calendarColorLayout);

        viewHolder.color_checked= (ImageView) convertView.findViewById(R.id.color_checked);
        // Each cell gets its own ColorDotView, built with the color at this position.
        ColorDotView mCalendarColorView = new ColorDotView(mActivity, MyApplication.COLOR_RGB_CALEN[position]);
        viewHolder.calendarColorLayout.addView(mCalendarColorView);

        if (position == whichcolor){
            viewHolder.color_checked.setVisibility(View.VISIBLE);
        }else {
            viewHolder.color_checked.setVisibility(View.GONE);
        }

        viewHolder.calendarColorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                if (iv != null){
                    // SRC_IN keeps the drawable's shape and alpha but paints it entirely in the
                    // chosen color.
                    iv.getDrawable().setColorFilter(MyApplication.COLOR_RGB_CALEN[position], PorterDuff.Mode.SRC_IN);
                }

                // The grid is not redrawn here. The check mark follows this value only on the next
                // setwhichcolor or redraw.
                whichcolor = position;

                // Both flags are set on MyApplication itself, so they stay set after this adapter
                // is gone.
                MyApplication.firstdaychange = true;
                MyApplication.needupdate = true;
                if (chooseColor != null){
                    chooseColor.setcolor(changeshowcolor,whichcolor,clickuser);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder{
        public LinearLayout calendarColorLayout;
        private ImageView color_checked;
    }
}
