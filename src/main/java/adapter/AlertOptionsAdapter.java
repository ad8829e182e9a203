/*
 * Backs a single-choice list of alert options with one extra row at the end for a custom choice.
 * getView fills each row by position from a holder kept in the row view's tag, so recycled rows
 * are rebound rather than reinflated. A row is checked when its position equals selectedIndex, and
 * that index can point at the custom row.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.DateTimeUtils;

public final class AlertOptionsAdapter extends BaseAdapter {
    public final Context context;
    public final String[] options;
    public final String timeSuffix;
    public final boolean showTimeSuffix;
    /**
     * Index of the checked row. A value of options.length checks the trailing custom row.
     */
    public int selectedIndex;

    public AlertOptionsAdapter(Activity context, String[] options, int selectedIndex, boolean showTimeSuffix) {
        this.context = context;
        this.options = options;
        this.selectedIndex = selectedIndex;
        this.showTimeSuffix = showTimeSuffix;
        // Replaces the literal "09:00" in the attime string with the output of
        // DateTimeUtils.formatTime(9, 0). The suffix is built once here and shared by every row.
        this.timeSuffix = context.getResources().getString(R.string.attime)
                .replace("09:00", DateTimeUtils.formatTime(9, 0));
    }

    @Override
    public int getCount() {
        // The extra row is the custom choice. With 3 options there are 4 rows: positions 0 to 2
        // show options and position 3 shows the custom text.
        return options.length + 1;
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
        AlertOptionViewHolder holder;

        if (convertView == null) {
            holder = new AlertOptionViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.alertadapteritem, null);
            holder.text = (CheckedTextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (AlertOptionViewHolder) convertView.getTag();
        }

        if (position == options.length) {
            holder.text.setText(context.getResources().getString(R.string.custom));
        } else {
            if (showTimeSuffix) {
                holder.text.setText(options[position] + " " + timeSuffix);
            } else {
                holder.text.setText(options[position]);
            }
        }

        // Both branches set the check state because a recycled view keeps the state its previous
        // row left.
        if (position == selectedIndex) {
            holder.text.setChecked(true);
        } else {
            holder.text.setChecked(false);
        }

        return convertView;
    }

    public final class AlertOptionViewHolder {
        public CheckedTextView text;
    }
}
