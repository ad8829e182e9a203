/*
 * Binds a RecyclerView list of numbered labels, each row showing its one-based index inside a
 * colored circle next to its label text. The constructor picks a compact layout for some system
 * languages, and onBindViewHolder applies one of two sets of margins on every bind, so recycled
 * rows always get the spacing of the current setting. Circle colors come from colors by position,
 * so at most ten labels can be bound.
 */
package adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.TwoLabelBinding;
import app.ui.ViewFinder;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.DateTimeUtils;

import java.util.Locale;

public final class ColorNumberAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public final Typeface typeface;
    /**
     * Set once from the default locale; true selects the narrower left margins in
     * onBindViewHolder.
     */
    public boolean longLabels;
    public final String[] labels;
    /**
     * Row i uses colors[i], so the first row's circle is rgb(30, 147, 255).
     */
    public final int[] colors = new int[]{
            Color.rgb(30, 147, 255),
            Color.rgb(0, 102, 255),
            Color.rgb(82, 0, 255),
            Color.rgb(189, 0, 255),
            Color.rgb(255, 0, 199),
            Color.rgb(255, 0, 122),
            Color.rgb(255, 0, 0),
            Color.rgb(255, 107, 0),
            Color.rgb(255, 184, 0),
            Color.rgb(64, 201, 0)
    };

    public ColorNumberAdapter(Activity act, String[] titles) {
        activity = act;
        labels = titles;
        typeface = Typeface.createFromAsset(act.getAssets(), "fonts/Roboto-Medium.ttf");
        String lang = Locale.getDefault().getLanguage();
        // Locale.getLanguage returns a lowercase code, so it is upper-cased before being compared
        // with the six codes below.
        String langu = lang.toUpperCase();
        boolean flag = langu.equals("DE") || langu.equals("IT") || langu.equals("PT") || langu.equals("ES") || langu.equals("FR") || langu.equals("FI");
        this.longLabels = flag;
    }

    @Override
    public int getItemCount() {
        return labels.length;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = activity.getLayoutInflater().inflate(R.layout.goldnew_item, parent, false);
        RelativeLayout backRl = (RelativeLayout) ViewFinder.findChildViewById(R.id.back_rl, root);
        TextView numTv = (TextView) ViewFinder.findChildViewById(R.id.num_tv, root);
        TextView titleTv = (TextView) ViewFinder.findChildViewById(R.id.title_tv, root);
        // Rejects a layout lacking any of the three views; the message names the first missing
        // one, in the order back_rl, num_tv, title_tv.
        if (backRl == null || numTv == null || titleTv == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(
                    backRl == null ? R.id.back_rl : numTv == null ? R.id.num_tv : R.id.title_tv
            ));
        }
        // The inflated root is cast to RelativeLayout, so the root of goldnew_item must be one.
        return new ItemHolder(new TwoLabelBinding((RelativeLayout) root, backRl, numTv, titleTv));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemHolder vh = (ItemHolder) holder;
        // Compact layout: the circle starts 26 units from the left instead of 46, and the label
        // sits 12 units after it instead of 20. Both branches keep the 24-by-24 circle and the
        // 6-unit top and bottom margins.
        if (longLabels) {
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                    DateTimeUtils.dpToPx(activity, 24),
                    DateTimeUtils.dpToPx(activity, 24)
            );
            contentParams.setMargins(
                    DateTimeUtils.dpToPx(activity, 26),
                    DateTimeUtils.dpToPx(activity, 6),
                    0,
                    DateTimeUtils.dpToPx(activity, 6)
            );
            contentParams.gravity = Gravity.CENTER_VERTICAL;
            vh.binding.contentLayout.setLayoutParams(contentParams);

            LinearLayout.LayoutParams secondParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            secondParams.setMargins(
                    DateTimeUtils.dpToPx(activity, 12),
                    0,
                    0,
                    0
            );
            secondParams.gravity = Gravity.CENTER_VERTICAL;
            vh.binding.secondText.setLayoutParams(secondParams);
        } else {
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                    DateTimeUtils.dpToPx(activity, 24),
                    DateTimeUtils.dpToPx(activity, 24)
            );
            contentParams.setMargins(
                    DateTimeUtils.dpToPx(activity, 46),
                    DateTimeUtils.dpToPx(activity, 6),
                    0,
                    DateTimeUtils.dpToPx(activity, 6)
            );
            contentParams.gravity = Gravity.CENTER_VERTICAL;
            vh.binding.contentLayout.setLayoutParams(contentParams);

            LinearLayout.LayoutParams secondParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            secondParams.setMargins(
                    DateTimeUtils.dpToPx(activity, 20),
                    0,
                    0,
                    0
            );
            secondParams.gravity = Gravity.CENTER_VERTICAL;
            vh.binding.secondText.setLayoutParams(secondParams);
        }
        vh.binding.firstText.setTypeface(typeface);
        vh.binding.secondText.setText(labels[position]);

        // A new oval drawable is built on each bind so every row's circle gets its own color;
        // position 3 shows "4" on rgb(189, 0, 255).
        int color = colors[position];
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        vh.binding.contentLayout.setBackground(shape);

        // Displayed numbers start at 1, so position 0 shows "1".
        String value = String.valueOf(position + 1);
        vh.binding.firstText.setText(value);
    }

    /**
     * Holds the binding built in onCreateViewHolder, so onBindViewHolder can reach the circle and
     * both text views without lookups.
     */
    public final class ItemHolder extends RecyclerView.ViewHolder {
        public final TwoLabelBinding binding;

        public ItemHolder(TwoLabelBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }
    }
}
