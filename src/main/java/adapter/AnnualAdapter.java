/*
 * Shows the rows used to pick how an event repeats: an annual row, a round-number row and, unless
 * type is 1, one row per round-number string followed by an add row. getCount caches the row total
 * in count, and getView and the click handler use it to find the last row, so the values are right
 * only after getCount has run for the current data. Tapping an item row deletes that item. Tapping
 * a fixed row goes through listener, which must be an AnnualActivity, and either changes its
 * repeatMode and this adapter's type or opens its round-number dialog.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callbacks.ActivityCallback;

import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.AnnualActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ThemeUtils;
import com.google.android.gms.measurement.internal.Snippets;

import java.util.ArrayList;

public final class AnnualAdapter extends BaseAdapter {
    /**
     * The caller's list, so removals made on tap also change it.
     */
    public ArrayList<String> items = new ArrayList<String>();
    public final Activity activity;
    /**
     * A value of 1 shows only the two fixed rows, and 2 adds the item rows and the add row.
     */
    public int type;
    public int titleColor;
    public int grayColor;
    /**
     * Written by getCount and read by getView and the click handler.
     */
    public int count;
    /**
     * Cast to AnnualActivity when a fixed row is tapped, so any other implementation would throw
     * there.
     */
    public ActivityCallback listener;
    public final int layoutRes;

    public AnnualAdapter(Activity activity, ArrayList<String> items, int type) {
        this.activity = activity;
        this.type = type;
        this.items = items;
        if (MyApplication.backtheme) {
            titleColor = activity.getResources().getColor(R.color.blackthemetextcolor);
            grayColor = activity.getResources().getColor(R.color.blackgraytext);
        } else {
            titleColor = activity.getResources().getColor(R.color.textcolorblack);
            grayColor = activity.getResources().getColor(R.color.tasks_gray);
        }

        // newUI replaces the palette colors with the theme's primary and hint text colors.
        if (MyApplication.newUI) {
            layoutRes = R.layout.annualsitem_new;
            titleColor = ThemeUtils.getPrimaryTextColor(activity);
            grayColor = ThemeUtils.getHintTextColor(activity);
        } else {
            layoutRes = R.layout.annualsitem;
        }
    }

    @Override
    public int getCount() {
        // For example, type 2 with three items gives 6 rows: row 0 annual, row 1 round numbers,
        // rows 2 to 4 the items and row 5 the add row.
        if (type == 1) {
            count = 2;
            return 2;
        } else {
            count = items.size() + 3;
            return items.size() + 3;
        }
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
    public View getView(final int position, View view, ViewGroup parent) {
        AnnualViewHolder holder;

        final Activity activity = this.activity;
        if (view == null) {
            holder = new AnnualViewHolder();
            view = LayoutInflater.from(activity).inflate(layoutRes, null);
            holder.titleText = (TextView)view.findViewById(R.id.title_tv);
            holder.iconView = (ImageView) view.findViewById(R.id.iv);
            holder.rowLayout = (RelativeLayout) view.findViewById(R.id.rl);
            view.setTag(holder);
        } else {
            holder = (AnnualViewHolder) view.getTag();
        }
        holder.titleText.setTextColor(titleColor);
        if (position == 0) {

            ActivityUtils.setTextFromResource(activity, R.string.annual, holder.titleText);
        } else if (position == 1) {

            ActivityUtils.setTextFromResource(activity, R.string.roundnumber, holder.titleText);
        } else if (position == count - 1) {

            ActivityUtils.setTextFromResource(activity, R.string.addround, holder.titleText);
        } else {

            // Item rows start at position 2, so the item index is position minus 2.
            holder.titleText.setText(DateTimeUtils.getRoundNumberText(activity, this.items.get(position - 2)));
        }

        // The two fixed rows share one drawable, and the item and add rows use another.
        if (position == 0) {
            holder.iconView.setImageResource(R.drawable.s_selected_1);
        } else if (position == 1) {
            holder.iconView.setImageResource(R.drawable.s_selected_1);
        } else {
            holder.iconView.setImageResource(R.drawable.s_selected_0);
        }

        // Type 1 shows the icon on the annual row only. Type 2 hides it on the annual and add
        // rows, shows it on the rest and grays the add row's text.
        if (type == 1) {
            if (position == 0) {
                holder.iconView.setVisibility(View.VISIBLE);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }
        } else if (type == 2) {
            if (position == 0) {
                holder.iconView.setVisibility(View.GONE);
            } else if (position == count -1) {
                holder.iconView.setVisibility(View.GONE);
                holder.titleText.setTextColor(grayColor);
            } else {
                holder.iconView.setVisibility(View.VISIBLE);
            }
        }

        // A new listener is attached on each bind so it captures this row's current position.
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position >= 2 && position < count - 1) {
                    // Removing an item shrinks the list, and the refresh renumbers the rows below
                    // it.
                    items.remove(position - 2);
                    notifyDataSetChanged();
                } else {
                    if (listener != null) {
                        AnnualActivity mactivity = (AnnualActivity) listener;
                        boolean needRefresh = false;
                        if (position == 0) {
                            needRefresh = true;
                            mactivity.repeatMode = 1;
                        } else if (position == 1) {
                            needRefresh = true;
                            mactivity.repeatMode = 2;
                        } else if (position == mactivity.selectedNumbers.size() + 2) {
                            mactivity.showRoundNumberDialog(mactivity, 0);
                        }
                        if (needRefresh) {
                            // The chosen repeatMode becomes the adapter type, so tapping the
                            // annual row collapses the list to two rows and tapping the
                            // round-number row expands it.
                            int count = mactivity.repeatMode;
                            mactivity.adapter.type = count;
                            mactivity.adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        return view;
    }

    /**
     * Cached per row in its tag to avoid repeated view lookups.
     */
    public final class AnnualViewHolder {
        public TextView titleText;
        public ImageView iconView;
        public RelativeLayout rowLayout;
    }

}
