/*
 * Shows a RecyclerView list of shopping lists with an extra first row for creating a new one, so
 * adapter positions are shifted by one against the items list. Each bind attaches an
 * OptionClickListener, which writes the tapped position back into selectedPosition and calls
 * notifyDataSetChanged, so the check mark follows the selection. Row views are looked up once in
 * onCreateViewHolder and kept in an ImageTitleBinding.
 */
package adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ViewFinder;
import app.ui.binding.ImageTitleBinding;

import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.helper.ThemeUtils;

import java.util.ArrayList;

public final class ShoppingListAdapter extends RecyclerView.Adapter<ShoppingListAdapter.ShoppingListViewHolder> {
    public final Activity activity;
    public final ArrayList<TaskDao> items;
    /**
     * Empty marker type. OptionClickListener casts whatever is stored here to
     * RecipeDialogListener, and it ignores taps while this is null.
     */
    public ListItemListener listener;
    /**
     * Chosen once in the constructor from the UI mode and reused for every item row.
     */
    public final Drawable itemIcon;
    /**
     * Holds an adapter position, so 0 is the create row and 1 is items[0]. A value that no row
     * carries shows no check mark.
     */
    public int selectedPosition;

    public ShoppingListAdapter(Activity activity, ArrayList<TaskDao> items,
                               int selectedPosition) {
        this.activity = activity;
        this.items = items;
        this.selectedPosition = selectedPosition;

        if (MyApplication.newUI) {
            itemIcon = ContextCompat.getDrawable(activity, ThemeUtils.getSecondaryIconRes());
        } else {
            itemIcon = ContextCompat.getDrawable(activity, 2131231586);
        }
    }

    @Override
    public final int getItemCount() {
        // One more than the list size, for the create row; an empty list still yields that one
        // row.
        return items.size() + 1;
    }

    @Override
    public final void onBindViewHolder(@NonNull ShoppingListViewHolder holder, final int position) {
        // Row 0 sets every view it uses, because a recycled holder may come from an item row with
        // the check mark or icon still visible.
        if (position == 0) {
            ActivityUtils.setTextFromResource(activity, R.string.createnewlist, holder.views.titleText);
            holder.views.leftImage.setVisibility(View.VISIBLE);
            holder.views.rightImage.setVisibility(View.GONE);
            holder.views.centerImage.setVisibility(View.GONE);
            holder.views.titleText.setTextColor(
                    activity.getResources().getColor(R.color.eventattent_sel));
        } else {
            if (MyApplication.backtheme) {
                holder.views.titleText.setTextColor(
                        activity.getResources().getColor(R.color.blackthemetextcolor));
            } else {
                holder.views.titleText.setTextColor(
                        activity.getResources().getColor(R.color.circle_black));
            }
            holder.views.centerImage.setImageDrawable(itemIcon);
            // The create row shifts items by one, so position 1 reads items[0].
            TaskDao todoOptionItem = items.get(position - 1);
            holder.views.leftImage.setVisibility(View.GONE);
            holder.views.titleText.setText(todoOptionItem.getTpTitle());
            if (selectedPosition == position) {
                holder.views.rightImage.setVisibility(View.VISIBLE);
            } else {
                holder.views.rightImage.setVisibility(View.GONE);
            }
            // The icon shows only when the field is exactly the string "1"; null or any other
            // value hides it.
            if (todoOptionItem.getDataSpareField2() != null &&
                    todoOptionItem.getDataSpareField2().equals("1")) {
                holder.views.centerImage.setVisibility(View.VISIBLE);
            } else {
                holder.views.centerImage.setVisibility(View.GONE);
            }
        }
        // A new listener on each bind captures the position current for this row.
        holder.views.rootLayout.setOnClickListener(new OptionClickListener(this, position));
    }

    @NonNull
    @Override
    public final ShoppingListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater()
                .inflate(R.layout.adapter_addshoppingllist_item, parent, false);
        // missingId always names the view about to be checked, so the exception reports the first
        // absent ID. For example, if sel_iv is missing, the message ends with its resource name.
        int missingId = R.id.addnew_iv;
        ImageView leftImage = (ImageView) ViewFinder.findChildViewById(R.id.addnew_iv, view);
        if (leftImage != null) {
            missingId = R.id.privacy_iconiv;
            ImageView centerImage = (ImageView) ViewFinder.findChildViewById(R.id.privacy_iconiv, view);
            if (centerImage != null) {
                missingId = R.id.right_rl;
                // This view is only checked for presence and is not kept in the binding.
                if ((LinearLayout) ViewFinder.findChildViewById(R.id.right_rl, view) != null) {
                    missingId = R.id.sel_iv;
                    ImageView rightImage = (ImageView) ViewFinder.findChildViewById(R.id.sel_iv, view);
                    if (rightImage != null) {
                        missingId = R.id.title_tv;
                        TextView titleText = (TextView) ViewFinder.findChildViewById(R.id.title_tv, view);
                        if (titleText != null) {
                            ImageTitleBinding views = new ImageTitleBinding((RelativeLayout) view, leftImage,
                                    centerImage, rightImage, titleText);
                            return new ShoppingListViewHolder(views);
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public interface ListItemListener {
    }

    public final class ShoppingListViewHolder extends RecyclerView.ViewHolder {
        public final ImageTitleBinding views;

        public ShoppingListViewHolder(ImageTitleBinding views) {
            super(views.rootLayout);
            this.views = views;
        }
    }
}
