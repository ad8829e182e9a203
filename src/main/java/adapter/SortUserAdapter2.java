/*
 * Lists users in a checkable list, showing each user's name or, when it is null, the email, plus a
 * color mark. The row whose user id equals currentUserId is checked. The row layout is picked once
 * in the constructor from MyApplication.newUI. Rows reuse their child views through a
 * SortUserHolder stored as the view's tag.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.UserSettings;

import java.util.ArrayList;

public final class SortUserAdapter2 extends BaseAdapter {
    public final Activity activity;
    public String currentUserId;
    public final int layoutId;
    public ArrayList<UserSettings> users = new ArrayList<>();

    public SortUserAdapter2(Activity activity, ArrayList<UserSettings> items, String currentUserId) {
        this.activity = activity;
        this.users = items;
        this.currentUserId = currentUserId;
        int layoutId = R.layout.sortuser;
        if (MyApplication.newUI) {
            layoutId = R.layout.sortuser_new;
        }
        this.layoutId = layoutId;
    }

    public int getCount() {
        return this.users.size();
    }

    public Object getItem(int position) {
        // getItem and getItemId return fixed values, so callers index users by position
        // themselves.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        SortUserHolder holder;
        // A new row is inflated and its child views looked up once; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            holder = new SortUserHolder();
            view = LayoutInflater.from(this.activity).inflate(this.layoutId, null);
            holder.nameView = (CheckedTextView) view.findViewById(R.id.text1);
            holder.colorView = (ImageView) view.findViewById(R.id.event_color);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SortUserHolder) convertView.getTag();
        }
        try {
            UserSettings bean = this.users.get(position);
            if (bean.getUserName() == null) {
                holder.nameView.setText(bean.getUserEmail());
            } else {
                holder.nameView.setText(bean.getUserName());
            }
            holder.colorView.setVisibility(View.VISIBLE);
            // currentUserId is the receiver of equals, so it must not be null; a user whose id is
            // null simply stays unchecked.
            if (this.currentUserId.equals(bean.getUserID())) {
                holder.nameView.setChecked(true);
            } else {
                holder.nameView.setChecked(false);
            }
            // getSetedshowcolor indexes COLOR_RGB_CALEN, so its value must lie within that array's
            // bounds.
            holder.colorView.setColorFilter(MyApplication.COLOR_RGB_CALEN[bean.getSetedshowcolor()]);
            return view;
        } catch (Exception e) {
            return view;
        }
    }

    public final class SortUserHolder {
        public CheckedTextView nameView;

        public ImageView colorView;

    }
}
