/*
 * Lists user names, each with a checkbox and a colour swatch, for picking users. userarray
 * supplies the labels and the row count; userDaos supplies checked state and colour index. When
 * userarray has more than one entry, row 0 is an "all" row and row n maps to userDaos entry n-1;
 * with exactly one entry, row 0 maps to userDaos entry 0. setselectall swaps in new users and the
 * all flag, then redraws.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.content.Context;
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

public class SoreuserAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<UserDao> userDaos;
    /**
     * Row labels; its size is the row count, so it can be one longer than userDaos.
     */
    private ArrayList<String> userarray;
    private boolean isall;

    public SoreuserAdapter(Activity context,ArrayList<UserDao> userDaos,ArrayList<String> userarray) {

        this.context = context;
         this.userDaos=userDaos;
        this.userarray=userarray;
    }




    @Override
    public int getCount() {
        return userarray.size();
    }

    @Override
    public Object getItem(int i) {
        // Items and ids are not exposed; callers work from positions.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.sortuser, null);
            holder.checkedTextView=(CheckedTextView) convertView.findViewById(R.id.text1);
            holder.color_iv=(ImageView)convertView.findViewById(R.id.event_color);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding, such as an index past the end of userDaos, is caught, and
        // the row is returned with whatever was bound before it.
        try{
            holder.checkedTextView.setText(userarray.get(position));
            // Single-entry case: the only row is a real user, so no position shift applies.
            if (userarray.size()==1){
                holder.color_iv.setVisibility(View.VISIBLE);
                holder.checkedTextView.setChecked(userDaos.get(position).isIschecked());
                // The user's colour index selects an entry of COLOR_RGB_CALEN for the swatch tint.
                holder.color_iv.setColorFilter(MyApplication.COLOR_RGB_CALEN[userDaos.get(position).getSetedshowcolor()]);

            }
            else {
                // row 0 is the "all" entry; user rows are shifted by one
                if (position==0){
                    holder.color_iv.setVisibility(View.INVISIBLE);
                }else {
                    holder.color_iv.setVisibility(View.VISIBLE);
                    holder.checkedTextView.setChecked(userDaos.get(position-1).isIschecked());
                    holder.color_iv.setColorFilter(MyApplication.COLOR_RGB_CALEN[userDaos.get(position-1).getSetedshowcolor()]);
                }
            }
            // This block runs last and sets the final checked state: with isall, only row 0 is
            // checked; otherwise each user row mirrors its userDaos entry.
            if (isall){
                 if (position==0){
                     holder.checkedTextView.setChecked(true);
                 }else {
                     holder.checkedTextView.setChecked(false);
                 }
            }else {
                if (position==0){
                    // Row 0 is checked only in the single-entry case and only when that user is
                    // checked; as the "all" row it stays unchecked.
                    holder.checkedTextView.setChecked(userarray.size()==1 && userDaos.get(0).isIschecked());
                }else {
                    holder.checkedTextView.setChecked(userDaos.get(position-1).isIschecked());
                }

            }
          }catch (Exception e){

        }

        return convertView;
    }
    public void setselectall(boolean isall, ArrayList<UserDao> userDaos){
        this.isall=isall;
        this.userDaos=userDaos;
        notifyDataSetChanged();
    }

    class ViewHolder {
        CheckedTextView checkedTextView;
        ImageView color_iv;

    }

}
