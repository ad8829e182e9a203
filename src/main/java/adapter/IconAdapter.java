/*
 * Binds a RecyclerView of rows that each pair a title with an icon, with titles and iconRes
 * matched by position. onCreateViewHolder checks the inflated golditem layout for its icon and
 * title views and wraps them in a binding held by IconHolder. onBindViewHolder only sets the text
 * and the image.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.IconTextItemBinding;
import app.ui.ViewFinder;

import com.obrevio.melleria.R;

public final class IconAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public final String[] titles;
    public final int[] iconRes;

    public IconAdapter(Activity act, String[] strs) {
        super();
        // Nine fixed image resource ids; because onBindViewHolder reads iconRes[position], titles
        // may hold at most nine entries.
        iconRes = new int[]{2131231096, 2131231122, 2131231127, 2131231108, 2131231104, 2131231100, 2131231116, 2131231112, 2131231126};
        activity = act;
        titles = strs;
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IconHolder iconholder = (IconHolder)holder;
        iconholder.binding.textView.setText(titles[position]);
        iconholder.binding.iconView.setImageResource(iconRes[position]);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = activity.getLayoutInflater().inflate(R.layout.golditem, parent, false);
        ImageView icon = (ImageView) ViewFinder.findChildViewById(R.id.icon_iv, itemView);
        TextView title = (TextView) ViewFinder.findChildViewById(R.id.title_tv, itemView);
        // A missing view fails early with its resource name, checking icon_iv before title_tv. The
        // root is cast to RelativeLayout, so the layout's root must be one.
        if(icon == null || title == null) {
            throw new NullPointerException("Missing required view with ID: " + itemView.getResources().getResourceName(icon == null ? R.id.icon_iv : R.id.title_tv));
        }
        IconTextItemBinding binding = new IconTextItemBinding((RelativeLayout) itemView, icon, title);
        return new IconHolder(binding);
    }

    /**
     * Keeps the binding so that binds need no view lookups.
     */
    public final class IconHolder extends RecyclerView.ViewHolder {
        public final IconTextItemBinding binding;

        public IconHolder(IconTextItemBinding itemBinding) {
            super(itemBinding.rootView);
            binding = itemBinding;
        }
    }

}
