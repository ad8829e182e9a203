/*
 * Lists users with a check mark and a color dot. Each row shows the user's name, or the email when
 * the name is null. A row is checked when the user's ID equals showwhoemail, and its dot is tinted
 * with the user's calendar color index. setshowwho moves the check and redraws.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.UserDao;

import java.util.ArrayList;

public class ChooseColorAdapter extends BaseAdapter {
    private Activity context;
    /**
     * Kept by reference; getCount reads its size on every call.
     */
    private ArrayList<UserDao> userDaos;
    private String showwhoemail;

    public ChooseColorAdapter(Activity con, ArrayList<UserDao> userDaos, String showwhoemail) {
        this.context = con;
        this.userDaos = userDaos;
        this.showwhoemail = showwhoemail;
    }

    public void setshowwho(String user){
        showwhoemail = user;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return userDaos.size();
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
        // A row is inflated only when there is no recycled view. The holder is stored in the
        // view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.sortuser, null);
            holder.checkedTextView = (CheckedTextView) convertView
                    .findViewById(R.id.text1);
            holder.color_iv = (ImageView) convertView.findViewById(R.id.event_color);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // Any exception while binding is caught and ignored, so the row keeps whatever it showed
        // before.
        try {
            UserDao userDao = userDaos.get(position);
            if (userDao.getUserName() == null){
                holder.checkedTextView.setText(userDao.getUserEmail());
            }else {
                holder.checkedTextView.setText(userDao.getUserName());
            }
            holder.color_iv.setVisibility(View.VISIBLE);

            // showwhoemail is compared with the user ID, not the email. A null showwhoemail leaves
            // the row unchecked.
            if (showwhoemail != null && showwhoemail.equals(userDao.getUserID())) {
                holder.checkedTextView.setChecked(true);
            } else {
                holder.checkedTextView.setChecked(false);
            }

            int colorIndex = userDao.getSetedshowcolor();
            // For example, index -1 or an index past the table clears the filter, so a recycled
            // row does not keep another user's tint.
            if (colorIndex >= 0 && colorIndex < MyApplication.COLOR_RGB_CALEN.length) {
                holder.color_iv.setColorFilter(MyApplication.COLOR_RGB_CALEN[colorIndex]);
            } else {
                holder.color_iv.clearColorFilter();
            }
        } catch (Exception e) {

        }

        return convertView;
    }

    class ViewHolder {
        CheckedTextView checkedTextView;
        ImageView color_iv;
    }
}
