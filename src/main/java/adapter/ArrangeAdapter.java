/*
 * Feeds a RecyclerView with one row per CategoryInfo module. Each row shows a label, a sort
 * handle, an edit toggle and, in the older look, a tinted module icon. The constructor resolves
 * drawables, text color and text size once from the global MyApplication flags, so a change to
 * those flags only shows in a new adapter. onCreateViewHolder inflates arrange_module_item and
 * wraps its six required views in an IconRowBinding held by ArrangeViewHolder. onBindViewHolder
 * then picks icons from each item's label string and attaches an IndexClickListener built from the
 * adapter and the row's position.
 */
package adapter;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import app.ui.ViewFinder;
import app.ui.binding.IconRowBinding;
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.helper.ThemeUtils;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/** Adapter for showing Arrange module data (icons + labels + actions). */
public final class ArrangeAdapter extends RecyclerView.Adapter {

    public final Activity activity;
    /**
     * Set from the constructor's isWhere argument; when true, every row hides contentLayout and
     * shows hiddenIcon in place of the edit toggle.
     */
    public final boolean hideEditIcon;

    /**
     * Read by position in onBindViewHolder and sized by getItemCount; the field holds the caller's
     * list reference, so changes the caller makes to that list show up here.
     */
    public ArrayList<CategoryInfo> items;
    public ItemClickListener itemClickListener;

    // Cached UI setup
    public final Drawable hiddenIcon;
    public final Drawable disabledIcon;
    public final Drawable enabledIcon;
    public final Drawable sortIcon;
    public final int textColor;
    public final int textSize;

    /**
     * Indexed by the label chain in onBindViewHolder: slots 0 to 11 follow the order of the label
     * checks there, and slot 11 is shared by main_export and any unknown label, so reordering this
     * array changes which icon each module gets.
     */
    public final int[] iconResIds = new int[] {
            2131231463,
            2131231437,
            2131231451,
            2131231453,
            2131231445,
            2131231447,
            2131231439,
            2131231181,
            2131231435,
            2131231432,
            R.drawable.main_arrange,
            2131231441
    };

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Builds every cached drawable and style value once. textColor checks newUI first, so
     * backtheme only decides the text color when newUI is false.
     */
    public ArrangeAdapter(Activity activity, ArrayList<CategoryInfo> items, boolean isWhere) {
        this.activity = activity;
        this.items = items;
        this.hideEditIcon = isWhere;

        if (MyApplication.backtheme) {
            disabledIcon = ContextCompat.getDrawable(activity, 2131230978);
        } else {
            disabledIcon = ContextCompat.getDrawable(activity, 2131230977);
        }

        hiddenIcon = ContextCompat.getDrawable(activity, 2131230828);
        enabledIcon = ContextCompat.getDrawable(activity, 2131230976);

        textColor = MyApplication.newUI
                ? ThemeUtils.getPrimaryTextColor(activity)
                : (MyApplication.backtheme
                ? ContextCompat.getColor(activity, R.color.blackthemetextcolor)
                : ContextCompat.getColor(activity, R.color.trip_text_black1));

        // TextView.setTextSize treats the number as scaled pixels, so rows get 16sp under newUI
        // and 14sp otherwise.
        textSize = MyApplication.newUI ? 16 : 14;

        if (MyApplication.newUI) {
            sortIcon = ContextCompat.getDrawable(activity, 2131231206);
            // Tint the sort drawable with the theme's icon color
            int iconColor = ThemeUtils.getIconColor(activity);
            activity.getResources().getDrawable(2131231206).setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        } else {
            sortIcon = ContextCompat.getDrawable(activity, 2131231423);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the RecyclerView's layout params
        // but leaves attaching it to the RecyclerView.
        View itemView = activity.getLayoutInflater()
                .inflate(R.layout.arrange_module_item, parent, false);
        // missingId moves to the next ID just before each lookup, so when a lookup returns null it
        // still names the absent view. The nested checks stop at the first gap: a layout lacking
        // only title_te passes five checks and reports title_te.
        int missingId = R.id.edit_iv;
        ImageView editIcon = (ImageView) ViewFinder.findChild(R.id.edit_iv, itemView);
        if (editIcon != null) {
            missingId = R.id.icon_iv;
            ImageView moduleIcon = (ImageView) ViewFinder.findChild(R.id.icon_iv, itemView);
            if (moduleIcon != null) {
                missingId = R.id.item_re;
                if ((RelativeLayout) ViewFinder.findChild(R.id.item_re, itemView) != null) {
                    missingId = R.id.list_sort_iv;
                    ImageView sortView = (ImageView) ViewFinder.findChild(R.id.list_sort_iv, itemView);
                    if (sortView != null) {
                        missingId = R.id.list_sort_rl;
                        RelativeLayout sortLayout = (RelativeLayout) ViewFinder.findChild(R.id.list_sort_rl, itemView);
                        if (sortLayout != null) {
                            missingId = R.id.title_te;
                            TextView titleView = (TextView) ViewFinder.findChild(R.id.title_te, itemView);
                            if (titleView != null) {
                                // The root is cast to LinearLayout, so arrange_module_item must
                                // have a LinearLayout root or this throws ClassCastException.
                                IconRowBinding binding = new IconRowBinding((LinearLayout) itemView, editIcon,
                                        moduleIcon, sortView, sortLayout, titleView);
                                return new ArrangeViewHolder(binding);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the resource entry name makes the exception
        // message say which view is missing.
        String resourceName = itemView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Item lookups and the click listener use the holder's current adapter position rather
        // than the position argument.
        int itemPosition = holder.getAdapterPosition();
        ArrangeViewHolder h = (ArrangeViewHolder) holder;
        // Under newUI the module icon is hidden and none of the tint or icon work below runs.
        if (MyApplication.newUI) {
            h.binding.secondIcon.setVisibility(View.GONE);
        } else {
                h.binding.secondIcon.setVisibility(View.VISIBLE);
                CategoryInfo info = items.get(itemPosition);
                // Chosen from the backtheme flag and the whichtheme index 0 to 3. Any other index
                // leaves iconColor at 0, the ARGB value with zero alpha.
                int iconColor;
                if (MyApplication.backtheme) {
                    if (MyApplication.whichtheme == 0) {
                        iconColor = activity.getResources().getColor(R.color.blackblue_theme);
                    } else if (MyApplication.whichtheme == 1) {
                        iconColor = activity.getResources().getColor(R.color.blackorange_theme);
                    } else if (MyApplication.whichtheme == 2) {
                        iconColor = activity.getResources().getColor(R.color.blackgreen_theme);
                    } else if (MyApplication.whichtheme == 3) {
                        iconColor = activity.getResources().getColor(R.color.blackpurple_theme);
                    } else {
                        iconColor = 0;
                    }
                } else {
                    if (MyApplication.whichtheme == 0) {
                        iconColor = activity.getResources().getColor(R.color.blue_theme);
                    } else if (MyApplication.whichtheme == 1) {
                        iconColor = activity.getResources().getColor(R.color.orange_theme);
                    } else if (MyApplication.whichtheme == 2) {
                        iconColor = activity.getResources().getColor(R.color.green_theme);
                    } else if (MyApplication.whichtheme == 3) {
                        iconColor = activity.getResources().getColor(R.color.purple_theme);
                    } else {
                        iconColor = 0;
                    }
                }
            // Each known label maps to its slot in iconResIds. For example, main_note selects
            // iconResIds[4], while main_export and any unlisted label both use iconResIds[11].
            Drawable iconDrawable;
            if (info.label.equals("main_today")) {
                iconDrawable = activity.getResources().getDrawable(iconResIds[0]);
            } else if (info.label.equals("main_calendar")) {
                iconDrawable = activity.getResources().getDrawable(iconResIds[1]);
            } else if (info.label.equals("main_shopping")) {
                iconDrawable = activity.getResources().getDrawable(iconResIds[2]);
            } else if (info.label.equals("main_task")) {
                iconDrawable = activity.getResources().getDrawable(iconResIds[3]);
            } else if (info.label.equals("main_note")) {
                iconDrawable = activity.getResources().getDrawable(iconResIds[4]);
            } else if (info.label.equals("main_recipe")) {
                iconDrawable = activity.getResources().getDrawable(iconResIds[5]);
            } else if (info.label.equals("main_contacts")) {
                iconDrawable = activity.getResources().getDrawable(iconResIds[6]);
            } else if (info.label.equals("main_trip")) {
                iconDrawable = activity.getResources().getDrawable(iconResIds[7]);
            } else if (info.label.equals("main_birthday")) {
                iconDrawable = activity.getResources().getDrawable(iconResIds[8]);
            } else if (info.label.equals("main_anniversaries")) {
                iconDrawable = activity.getResources().getDrawable(iconResIds[9]);
            } else if (info.label.equals("main_arrange")) {
                iconDrawable = activity.getResources().getDrawable(iconResIds[10]);
            } else if (info.label.equals("main_export")) {
                iconDrawable = activity.getResources().getDrawable(iconResIds[11]);
            } else {
                iconDrawable = activity.getResources().getDrawable(iconResIds[11]);
            }
            // SRC_IN keeps the drawable's shape and replaces its colors with iconColor.
            iconDrawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            h.binding.secondIcon.setImageDrawable(iconDrawable);
        }

        // The row text comes from the item's colorHex field and is styled with the color and size
        // cached in the constructor.
        h.binding.labelText.setText(items.get(itemPosition).colorHex);
        h.binding.labelText.setTextColor(textColor);
        h.binding.labelText.setTextSize(textSize);
        h.binding.thirdIcon.setImageDrawable(sortIcon);
        // The edit toggle depends on both hideEditIcon and the item's label; the four labels
        // checked below get disabledIcon and a disabled view.
        if (!hideEditIcon) {
            h.binding.contentLayout.setVisibility(View.VISIBLE);
            // Fixed modules cannot be edited
            if (!items.get(itemPosition).label.equals("main_arrange")
                    && !items.get(itemPosition).label.equals("main_today")
                    && !items.get(itemPosition).label.equals("main_calendar")
                    && !items.get(itemPosition).label.equals("main_export")) {
                // The other branch calls setEnabled(false), so touches on those rows do not run
                // the listener attached below.
                h.binding.firstIcon.setEnabled(true);
                h.binding.firstIcon.setImageDrawable(enabledIcon);
            } else {
                h.binding.firstIcon.setEnabled(false);
                h.binding.firstIcon.setImageDrawable(disabledIcon);
            }
        } else {
            h.binding.contentLayout.setVisibility(View.GONE);
            h.binding.firstIcon.setImageDrawable(hiddenIcon);
        }

        // A new listener is made on every bind and carries this adapter and the position, so a
        // recycled row does not keep the previous item's position.
        h.binding.firstIcon.setOnClickListener(new IndexClickListener(this, itemPosition));
    }

    @Override
    public int getItemCount() {
        // Exactly one row per item; unlike RemindPopAdapter, there is no extra trailing row.
        return items.size();
    }

    /** Holds the bound views of one row. */
    public final class ArrangeViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the views found in onCreateViewHolder; its rootView is the inflated row handed to
         * the ViewHolder.
         */
        public final IconRowBinding binding;

        public ArrangeViewHolder(IconRowBinding binding) {
            super(binding.rootView);
            this.binding = binding;
        }
    }
}
