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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.obrevio.melleria.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * A view binding class for the layout file {@code trip_activity.xml}.
 * This class provides direct, type-safe references to the views defined in
 * the layout, eliminating the need for findViewById().
 */
public final class TripActivityBinding implements ViewBinding {
    /** The root view of the layout. */
    @NonNull
    private final RelativeLayout rootView;

    /** References to specific views in the layout. */
    @NonNull
    public final AppBarLayout appbar;
    @NonNull
    public final LinearLayout expenseLi;
    /**
     * Not a view but a nested binding for an included layout. Its root is the view with id layout,
     * and its own fields were resolved when this binding was built.
     */
    @NonNull
    public final TripTotalLayoutBinding layout;
    @NonNull
    public final LinearLayout liTrip;
    @NonNull
    public final RelativeLayout mainTitleRl;
    @NonNull
    public final TextView mianTitleTv;
    @NonNull
    public final RecyclerView recyleview;
    @NonNull
    public final TabLayout tablayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ViewPager viewpager;
    @NonNull
    public final ImageView xiabiaoIv;

    /**
     * Creates a new instance of this binding class.
     *
     * @param rootView The root view of the layout
     * @param appbar Reference to the app bar layout
     * @param expenseLi Reference to the expense linear layout
     * @param layout Reference to the trip total layout binding
     * @param liTrip Reference to the trip linear layout
     * @param mainTitleRl Reference to the main title relative layout
     * @param mianTitleTv Reference to the main title TextView
     * @param recyleview Reference to the RecyclerView
     * @param tablayout Reference to the TabLayout
     * @param toolbar Reference to the Toolbar
     * @param viewpager Reference to the ViewPager
     * @param xiabiaoIv Reference to the xiabiao ImageView
     */
    private TripActivityBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appbar,
            @NonNull LinearLayout expenseLi, @NonNull TripTotalLayoutBinding layout,
            @NonNull LinearLayout liTrip, @NonNull RelativeLayout mainTitleRl,
            @NonNull TextView mianTitleTv, @NonNull RecyclerView recyleview,
            @NonNull TabLayout tablayout, @NonNull Toolbar toolbar, @NonNull ViewPager viewpager,
            @NonNull ImageView xiabiaoIv) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.expenseLi = expenseLi;
        this.layout = layout;
        this.liTrip = liTrip;
        this.mainTitleRl = mainTitleRl;
        this.mianTitleTv = mianTitleTv;
        this.recyleview = recyleview;
        this.tablayout = tablayout;
        this.toolbar = toolbar;
        this.viewpager = viewpager;
        this.xiabiaoIv = xiabiaoIv;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TripActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TripActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params. Attaching goes through addView below, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.trip_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TripActivityBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Eleven required lookups run in field order, and the first null breaks out with id set to
        // it. The root is never looked up, so no field here refers to the root itself.
        missingId: {
            id = R.id.appbar;
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            id = R.id.expense_li;
            LinearLayout expenseLi = ViewBindings.findChildViewById(rootView, id);
            if (expenseLi == null) {
                break missingId;
            }

            id = R.id.layout;
            // The include's root is fetched as a plain View because its type belongs to the nested
            // binding; only its presence is checked here.
            View layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }
            // Binding the include can itself throw a NullPointerException naming a view missing
            // inside the included layout. This happens before the remaining lookups here run, so
            // such failures are reported ahead of li_trip and the later ids.
            TripTotalLayoutBinding binding_layout = TripTotalLayoutBinding.bind(layout);

            id = R.id.li_trip;
            LinearLayout liTrip = ViewBindings.findChildViewById(rootView, id);
            if (liTrip == null) {
                break missingId;
            }

            id = R.id.main_title_rl;
            RelativeLayout mainTitleRl = ViewBindings.findChildViewById(rootView, id);
            if (mainTitleRl == null) {
                break missingId;
            }

            id = R.id.mian_title_tv;
            TextView mianTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (mianTitleTv == null) {
                break missingId;
            }

            id = R.id.recyleview;
            RecyclerView recyleview = ViewBindings.findChildViewById(rootView, id);
            if (recyleview == null) {
                break missingId;
            }

            id = R.id.tablayout;
            TabLayout tablayout = ViewBindings.findChildViewById(rootView, id);
            if (tablayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.viewpager;
            ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
            if (viewpager == null) {
                break missingId;
            }

            id = R.id.xiabiao_iv;
            ImageView xiabiaoIv = ViewBindings.findChildViewById(rootView, id);
            if (xiabiaoIv == null) {
                break missingId;
            }

            // binding_layout is stored, not the raw include view, so callers reach the included
            // views through the fields of layout.
            return new TripActivityBinding((RelativeLayout) rootView, appbar, expenseLi, binding_layout,
                    liTrip, mainTitleRl, mianTitleTv, recyleview, tablayout, toolbar, viewpager,
                    xiabiaoIv);
        }
        // The message carries the full resource name of the first missing id, ending in
        // ":id/tablayout" when the tab layout is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
