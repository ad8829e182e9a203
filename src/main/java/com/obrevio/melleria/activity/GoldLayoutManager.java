/*
 * A linear layout manager that reports it cannot scroll vertically, so the RecyclerView it serves
 * does not scroll vertically under touch.
 */
package com.obrevio.melleria.activity;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class GoldLayoutManager extends LinearLayoutManager {
    public GoldLayoutManager(Context context) {
        super(context);
    }
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
