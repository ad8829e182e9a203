/*
 * Shows checkable user labels with a color swatch, taking the text from labels and the checked
 * state and color from items. With one label, row 0 is bound straight to items.get(0). With more,
 * row 0 is a header with no swatch and row k reads items.get(k - 1). The allSelected flag then
 * overrides the checked marks. Any exception thrown while binding is caught, and the row is
 * returned only partly filled.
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

public final class SortUserAdapter extends BaseAdapter {

    public ArrayList<UserSettings> items;
    public final ArrayList<String> labels;
    public boolean allSelected;
    public final Activity activity;
    public final int layoutId;

    public SortUserAdapter(Activity activity,ArrayList<UserSettings> circleUsers,ArrayList<String> strings) {
        this.items = circleUsers;
        this.labels = strings;
        this.activity = activity;
        layoutId = MyApplication.newUI
                ? R.layout.sortuser_new
                : R.layout.sortuser;
    }

    @Override
    public int getCount() {
        // The count follows labels, not items, so with more than one label items needs
        // labels.size() - 1 entries.
        return labels.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        SortUserViewHolder holder;

        final ArrayList<String> strings = labels;
        if (convertView == null) {
            holder = new SortUserViewHolder();
            convertView = LayoutInflater.from(activity).inflate(layoutId, null);
            holder.label = convertView.findViewById(R.id.text1);
            holder.colorIcon = convertView.findViewById(R.id.event_color);
            convertView.setTag(holder);
        } else {
            holder = (SortUserViewHolder) convertView.getTag();
        }

        try {
            switch (getCount()) {
                // Returns early, so in the single-label case the allSelected block below never
                // runs.
                case 1:
                    holder.label.setText(strings.get(position));
                    holder.colorIcon.setVisibility(View.VISIBLE);
                    holder.label.setChecked(items.get(position)
                            .isIschecked());
                    holder.colorIcon
                            .setColorFilter(MyApplication.COLOR_RGB_CALEN[items.get(position)
                                    .getSetedshowcolor()]);
                    return convertView;
                default:
                    holder.label.setText(strings.get(position));
                    if (position == 0) {
                        // INVISIBLE keeps the swatch's space, so the header text lines up with the
                        // user rows.
                        holder.colorIcon.setVisibility(View.INVISIBLE);
                    } else {
                        holder.colorIcon.setVisibility(View.VISIBLE);
                        holder.label.setChecked(items.get(position - 1).isIschecked());

                        holder.colorIcon.setColorFilter(MyApplication.COLOR_RGB_CALEN[items.get(position - 1)
                                .getSetedshowcolor()]);
                    }
                    break;
            }
            // With more than one label, this block runs after the switch, so it replaces the
            // checked state set there. When allSelected is true, only row 0 stays checked.
            if (allSelected) {
                if (position == 0) {
                    holder.label.setChecked(true);
                } else {
                    holder.label.setChecked(false);
                }
            } else {
                // For example, with 3 labels and allSelected false, row 0 is unchecked and rows 1
                // and 2 follow items 0 and 1; with it true, only row 0 is checked.
                if (position == 0) {
                    holder.label.setChecked(false);
                } else {
                    holder.label.setChecked(items.get(position - 1).isIschecked());
                }
            }

        } catch (Exception e) {
        }

        return convertView;
    }

    public final class SortUserViewHolder {
        public CheckedTextView label;
        public ImageView colorIcon;
    }
}
