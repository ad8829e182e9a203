/*
 * Shows upgrade feature rows in a RecyclerView, each with a title and an icon chosen by position.
 * The row count comes from descriptions, which are never displayed, so titles needs at least that
 * many entries. icons holds eight drawables in a fixed order.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;

public final class UpgradeAdapter extends RecyclerView.Adapter {
    public final int[] icons;
    public final Activity activity;
    public final String[] descriptions;
    public final String[] titles;

    public UpgradeAdapter(Activity activity, String[] titles,String[] descriptions) {
        // icons is indexed by row position, so its order must match titles; only positions 0 to 7
        // have an icon, so descriptions may hold at most eight entries for every row to bind.
        this.icons = new int[]{R.drawable.home_upgrade_recipes, R.drawable.home_upgrade_calendars,
                R.drawable.home_upgrade_whiteboard, R.drawable.home_upgrade_custom, R.drawable.home_upgrade_pin,
                R.drawable.home_upgrade_location, R.drawable.home_upgrade_weather, R.drawable.home_upgrade_multiplecalendars};
        this.activity = activity;
        this.descriptions = descriptions;
        this.titles = titles;


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UpgradeViewHolder upgradeViewHolder = (UpgradeViewHolder) holder;
        upgradeViewHolder.title.setText(titles[position]);
        upgradeViewHolder.icon.setImageResource(icons[position]);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.upgradeitem, parent, false);
        return new UpgradeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The row count comes from descriptions, not titles, so both arrays have to be kept the
        // same length.
        return descriptions.length;
    }

    public final class UpgradeViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;

        /**
         * The icon and title views are looked up once per holder and reused on every bind.
         */
        public UpgradeViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv);
            title = view.findViewById(R.id.up_tv);
        }
    }
}
