/*
 * A vertical linear layout manager that reports it cannot scroll vertically. As a result, the
 * RecyclerView using it does not scroll its items vertically.
 */
package com.obrevio.melleria.activity;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class NonScrollingLayoutManager2 extends LinearLayoutManager {
    public NonScrollingLayoutManager2(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
