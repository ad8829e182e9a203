/*
 * A vertical LinearLayoutManager whose canScrollVertically returns false, so the RecyclerView
 * itself never scrolls vertically.
 */
package com.obrevio.melleria.activity;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class NoVerticalScrollLayoutManager extends LinearLayoutManager {
    public NoVerticalScrollLayoutManager(Context context) {
        super(context);
    }
    
    @Override
    public final boolean canScrollVertically() {
        return false;
    }
}
