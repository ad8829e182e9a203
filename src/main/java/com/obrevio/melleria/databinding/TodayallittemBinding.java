/*
 * Binds the views of the todayallittem layout. The inflate methods build that layout, optionally
 * attach it to a parent, and pass the root to bind. bind looks up six required children by id, in
 * the order add_rl, add_view, hide_rl, hide_tv, show_rl, title_tv, and wraps them with the root in
 * one object. If a child is missing, bind throws NullPointerException naming the first id not
 * found; the root itself must be a LinearLayout.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;

/**
 * 添加，显示，隐藏 的 栏目的绑定类
 */
public final class TodayallittemBinding implements ViewBinding {
    /**
     * The inflated layout root itself, not a child; bind casts it to LinearLayout and getRoot
     * returns it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout addRl;

    @NonNull
    public final LinearLayout addView;

    @NonNull
    public final RelativeLayout hideRl;//隐藏布局

    @NonNull
    public final TextView hideTv;//隐藏 标签 控件

    @NonNull
    public final RelativeLayout showRl;//显示布局

    @NonNull
    public final TextView titleTv;//显示 标签的控件

    private TodayallittemBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout addRl,
                                 @NonNull LinearLayout addView, @NonNull RelativeLayout hideRl,
                                 @NonNull TextView hideTv, @NonNull RelativeLayout showRl,
                                 @NonNull TextView titleTv) {
        this.rootView = rootView;
        this.addRl = addRl;
        this.addView = addView;
        this.hideRl = hideRl;
        this.hideTv = hideTv;
        this.showRl = showRl;
        this.titleTv = titleTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TodayallittemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means no layout params come from a parent and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TodayallittemBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false, so the returned view is the layout root rather than the
        // parent; attaching is done by addView instead. When attachToParent is true, parent must
        // be non-null or the next step throws.
        View root = inflater.inflate(R.layout.todayallittem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TodayallittemBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the id that
        // failed. The code after the block can therefore name that exact view. Reaching the return
        // means all six views were found.
        missingId:
        {
            id = R.id.add_rl;
            RelativeLayout addRl = ViewBindings.findChildViewById(rootView, id);
            if (addRl == null) {
                break missingId;
            }

            id = R.id.add_view;
            LinearLayout addView = ViewBindings.findChildViewById(rootView, id);
            if (addView == null) {
                break missingId;
            }

            id = R.id.hide_rl;
            RelativeLayout hideRl = ViewBindings.findChildViewById(rootView, id);
            if (hideRl == null) {
                break missingId;
            }

            id = R.id.hide_tv;
            TextView hideTv = ViewBindings.findChildViewById(rootView, id);
            if (hideTv == null) {
                break missingId;
            }

            id = R.id.show_rl;
            RelativeLayout showRl = ViewBindings.findChildViewById(rootView, id);
            if (showRl == null) {
                break missingId;
            }

            id = R.id.title_tv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            // A root of any type other than LinearLayout fails here with ClassCastException.
            return new TodayallittemBinding((LinearLayout) rootView, addRl, addView, hideRl, hideTv,
                    showRl, titleTv);
        }
        // If hide_rl is found but hide_tv is not, id is R.id.hide_tv here, and getResourceName
        // turns it into its full name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
