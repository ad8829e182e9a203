/*
 * Lists AlertItem reminder choices by name in a RecyclerView and appends one extra row labelled
 * with the custom string. The constructor fixes a normal text color and a highlight color from the
 * MyApplication theme flags. onBindViewHolder paints the row whose item equals selectedItem in the
 * highlight color, and every other row, including the custom one, in the normal color. Each row's
 * click goes to an OptionClickListener2 built from the adapter, holder and position.
 */
package adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.AlertItem;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;

import java.util.ArrayList;

public final class RemindPopAdapter extends RecyclerView.Adapter {

    public final Activity activity;
    public final AlertItem selectedItem;

    public interface SelectionListener {
    }

    public ArrayList<AlertItem> items = new ArrayList<>();
    public SelectionListener listener;

    public int textColor;
    public final int selectedColor;

    /**
     * textColor is first chosen by backtheme, then replaced by the theme's primary text color when
     * newUI is set, so backtheme only decides it in the older look. Outside newUI the highlight is
     * the fixed RGB 66, 133, 244.
     */
    public RemindPopAdapter(Activity activity, ArrayList<AlertItem> items, AlertItem selectedItem) {
        this.activity = activity;
        this.items = items;
        this.selectedItem = selectedItem;

        if (MyApplication.backtheme) {
            textColor = activity.getResources().getColor(R.color.blackthemetextcolor);
        }else {
            textColor = activity.getResources().getColor(R.color.circle_black);
        }
        if (MyApplication.newUI) {
            selectedColor = ThemeHelper.getThemeDarkColor(activity);
            textColor = ThemeUtils.getPrimaryTextColor(activity);
        }else {
            selectedColor = Color.rgb(66, 133, 244);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.remind_pop_list_item, parent, false);
        return new RemindPopViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            RemindPopViewHolder h = (RemindPopViewHolder) holder;

            // Positions 0 to items.size()-1 are real items, and position items.size() is the
            // custom row that getItemCount adds. For example, with 3 items, position 3 shows
            // R.string.custom.
            if (position < items.size()) {
                ArrayList<AlertItem> p = items;
                h.titleView.setText(p.get(position).getName());
                // selectedItem must be non-null here, because equals is called on it for every
                // item row.
                if (selectedItem.equals(p.get(position))) {
                    h.titleView.setTextColor(selectedColor);
                } else {
                    h.titleView.setTextColor(textColor);
                }
            } else {
                ActivityUtils.setTextFromResource(activity, R.string.custom, h.titleView);
                h.titleView.setTextColor(textColor);
            }

            h.itemView.setOnClickListener(new OptionClickListener2(this, h, position));

    }


    @Override
    public int getItemCount() {
        // The extra last row is the custom option
        return items.size() + 1;
    }

    public final class RemindPopViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public RemindPopViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.reming_pop_listitem_tv);}
    }
}
