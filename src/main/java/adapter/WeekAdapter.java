/*
 * Lists the given weekday names as CheckedTextViews and checks each one whose flag from
 * MyApplication.weekints is fully set in selectedWeekMask. Views are reused through a holder
 * stored as each view's tag.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;

@SuppressWarnings("ALL")
public final class WeekAdapter extends BaseAdapter {

    public final class WeekViewHolder {
        public CheckedTextView checkedTextView;
    }

    public final Context context;

    public final String[] weekNames;
    /**
     * Bitmask of selected days. weekints gives the flag for each position, so it needs at least
     * weekNames.length entries.
     */
    public int selectedWeekMask;

    public WeekAdapter(Context context, String[] weekNames, int selectedWeekMask) {
        this.context = context;
        this.weekNames = weekNames;
        this.selectedWeekMask = selectedWeekMask;
    }

    @Override
    public int getCount() {
        return weekNames.length;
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
        View itemView;
        final WeekViewHolder holder;

        if (convertView == null) {
            holder = new WeekViewHolder();
            itemView =  LayoutInflater.from(context).inflate(R.layout.weekrecycleitem, null);
            holder.checkedTextView = (CheckedTextView) itemView.findViewById(R.id.textview);
            itemView.setTag(holder);
        } else {
            holder = (WeekViewHolder) convertView.getTag();
            itemView = convertView;
        }

        holder.checkedTextView.setText(weekNames[position]);
        // A day counts as selected only if all bits of its flag are set. With flag 4 and mask 5
        // (binary 101), 5 & 4 = 4, so it is checked; with mask 3 it is not.
        if ((selectedWeekMask & MyApplication.weekints[position]) == MyApplication.weekints[position]) {
            holder.checkedTextView.setChecked(true);
        } else {
            holder.checkedTextView.setChecked(false);
        }
        return itemView;
    }
}
