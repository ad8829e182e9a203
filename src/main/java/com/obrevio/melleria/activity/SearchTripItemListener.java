/*
 * Handles taps on search results: a long press opens the trip menu through searchController, and a
 * tap opens TripActivity.
 */
package com.obrevio.melleria.activity;

import android.content.Intent;

import adapter.TripsAdapter;

public final class SearchTripItemListener implements TripsAdapter.TripActionListener {
    public final SearchTripActivity activity;
    
    public SearchTripItemListener(SearchTripActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onItemLongClick(int position) {
        // position must be a valid index into trips.
        activity.searchController.showTripMenu(activity.trips.get(position), true);
    }
    
    @Override
    public final void onItemClick(int position) {
        Intent intent = new Intent();
        intent.putExtra("type", 0);
        // The intent carries type 0 and the trip's fc_dataId. The position indexes activity.trips
        // directly, so trips must match the adapter's order.
        intent.putExtra("fc_dataId", activity.trips.get(position).getFc_dataId());
        intent.setClass(activity, TripActivity.class);
        activity.startActivity(intent);
    }
}
