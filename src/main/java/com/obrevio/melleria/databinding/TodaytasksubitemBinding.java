package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

/**
 * A view binding class for the layout file {@code todaytasksubitem.xml}.
 * This class provides direct, type-safe references to the views defined in
 * the layout, eliminating the need for findViewById().
 */
public final class TodaytasksubitemBinding implements ViewBinding {
    /** The root view of the layout. */
    @NonNull
    private final RelativeLayout rootView;

    /** References to specific views in the layout. */
    @NonNull
    public final TextView lineTv;
    @NonNull
    public final ImageView proirotyIv;
    @NonNull
    public final LinearLayout proirotyLin;
    @NonNull
    public final ImageView taskitemCompCb;
    @NonNull
    public final RelativeLayout taskitemCompRl;
    @NonNull
    public final TextView titleTv;

    /**
     * Creates a new instance of this binding class.
     *
     * @param rootView The root view of the layout
     * @param lineTv Reference to the line TextView
     * @param proirotyIv Reference to the priority ImageView
     * @param proirotyLin Reference to the priority LinearLayout
     * @param taskitemCompCb Reference to the task completion ImageView
     * @param taskitemCompRl Reference to the task completion RelativeLayout
     * @param titleTv Reference to the title TextView
     */
    private TodaytasksubitemBinding(@NonNull RelativeLayout rootView, @NonNull TextView lineTv,
            @NonNull ImageView proirotyIv, @NonNull LinearLayout proirotyLin,
            @NonNull ImageView taskitemCompCb, @NonNull RelativeLayout taskitemCompRl,
            @NonNull TextView titleTv) {
        this.rootView = rootView;
        this.lineTv = lineTv;
        this.proirotyIv = proirotyIv;
        this.proirotyLin = proirotyLin;
        this.taskitemCompCb = taskitemCompCb;
        this.taskitemCompRl = taskitemCompRl;
        this.titleTv = titleTv;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TodaytasksubitemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no layout params from a container and is not
        // attached; callers must add it themselves.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TodaytasksubitemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the root take layout params from it, while false keeps the inflater
        // from attaching. Attaching happens only through addView below, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.todaytasksubitem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Every view looked up below is required. The binding is built only when all six are found;
     * otherwise a NullPointerException naming the missing id is thrown and nothing is returned.
     */
    @NonNull
    public static TodaytasksubitemBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // The checks run in field order and stop at the first null. When several views are
        // missing, only the first is reported, so line_tv is named before title_tv.
        missingId: {
            id = R.id.line_tv;
            TextView lineTv = ViewBindings.findChildViewById(rootView, id);
            if (lineTv == null) {
                break missingId;
            }

            id = R.id.proiroty_iv;
            ImageView proirotyIv = ViewBindings.findChildViewById(rootView, id);
            if (proirotyIv == null) {
                break missingId;
            }

            id = R.id.proiroty_lin;
            LinearLayout proirotyLin = ViewBindings.findChildViewById(rootView, id);
            if (proirotyLin == null) {
                break missingId;
            }

            id = R.id.taskitem_comp_cb;
            ImageView taskitemCompCb = ViewBindings.findChildViewById(rootView, id);
            if (taskitemCompCb == null) {
                break missingId;
            }

            id = R.id.taskitem_comp_rl;
            RelativeLayout taskitemCompRl = ViewBindings.findChildViewById(rootView, id);
            if (taskitemCompRl == null) {
                break missingId;
            }

            id = R.id.title_tv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            // No field here is the root itself; the root is only cast, and a root that is not a
            // RelativeLayout fails with a ClassCastException.
            return new TodaytasksubitemBinding((RelativeLayout) rootView, lineTv, proirotyIv,
                    proirotyLin, taskitemCompCb, taskitemCompRl, titleTv);
        }
        // id still holds the value of the failed lookup, which is one of the R.id constants above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
