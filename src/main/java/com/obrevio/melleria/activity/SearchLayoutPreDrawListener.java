package com.obrevio.melleria.activity;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * Tablet search screen: once laid out, the content width replaces the display width taken in
 * onCreate, and a memo list laid out for tablets sizes its three thumbnails from it.
 */
public final class SearchLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final NewSearchActivity activity;
    public final LinearLayout layout;

    public SearchLayoutPreDrawListener(NewSearchActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public boolean onPreDraw() {
        activity.screenWidth = layout.getMeasuredWidth();
        if (activity.memoAdapter != null && activity.memoAdapter.padLayout) {
            activity.memoAdapter.itemWidth = (activity.screenWidth - NewSearchActivity.dpToPx(activity, 111.0f)) / 3;
            activity.memoAdapter.notifyDataSetChanged();
        }
        layout.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
