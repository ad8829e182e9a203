/*
 * Vertical LinearLayoutManager whose canScrollVertically always returns false, which stops
 * vertical scrolling of the RecyclerView using it.
 */
package app.calnevo;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class NonScrollVerticalLayoutManager extends LinearLayoutManager {

    public NonScrollVerticalLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
