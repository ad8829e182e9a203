/*
 * Fills a popup's list of reminder labels. The row at selectedIndex is colored with selectedColor
 * and every other row with normalColor. Row views are reused through a holder stored in each
 * view's tag.
 */
package adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;

import java.util.ArrayList;

public final class ReminderPopAdapter extends BaseAdapter {
    public final Activity activity;
    /**
     * This empty initial list is replaced by the constructor argument; getCount reads its size.
     */
    public ArrayList<String> items = new ArrayList<>();
    public int normalColor;
    public final int selectedColor;
    public final int selectedIndex;


    public ReminderPopAdapter(Activity activity, ArrayList<String> items, int selectedIndex) {
        this.activity = activity;
        this.items = items;
        this.selectedIndex = selectedIndex;
        // The theme-based normal color chosen here is overwritten under newUI by ThemeUtils'
        // primary text color.
        if (MyApplication.backtheme) {
            normalColor = activity.getResources().getColor(R.color.blackthemetextcolor);
        } else {
            normalColor = activity.getResources().getColor(R.color.circle_black);
        }
        if (MyApplication.newUI) {
            selectedColor = ThemeHelper.getThemeDarkColor(activity);
            normalColor = ThemeUtils.getPrimaryTextColor(activity);
        } else {
            // The old UI uses a fixed RGB accent instead of the theme's dark color.
            selectedColor = Color.rgb(66, 133, 244);
        }
    }

    @Override
    public int getCount() {
        return items.size();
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
        ReminderViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater()
                    .inflate(R.layout.remind_pop_list_item, null);

            holder = new ReminderViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.reming_pop_listitem_tv);
            ImageView image = (ImageView) convertView.findViewById(R.id.reming_pop_listitem_iv);

            convertView.setTag(holder);
        } else {
            holder = (ReminderViewHolder) convertView.getTag();
        }

        holder.text.setText(items.get(position));
        // Both branches set a color because a recycled row may previously have been the selected
        // one.
        if (selectedIndex == position) {
            holder.text.setTextColor(selectedColor);
        } else {
            holder.text.setTextColor(normalColor);
        }
        return convertView;
    }

    public final class ReminderViewHolder {
        public TextView text;
    }
}
