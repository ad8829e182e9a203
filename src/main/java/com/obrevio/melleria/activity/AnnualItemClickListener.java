/*
 * Handles taps on a list whose rows 0 and 1 set repeatMode to 1 and 2 and whose later rows edit or
 * add entries of selectedNumbers. Only the two mode rows copy the mode into the adapter and
 * refresh the list; the other rows open showRoundNumberDialog instead.
 */
package com.obrevio.melleria.activity;

import android.view.View;
import android.widget.AdapterView;

import adapter.AnnualAdapter;

public final class AnnualItemClickListener implements AdapterView.OnItemClickListener {
    public final AnnualActivity activity;
    public AnnualItemClickListener(AnnualActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean updateAdapter = true;
        if (position == 0) {
            activity.repeatMode = 1;
        } else if (position == 1) {
            activity.repeatMode = 2;
        } else {
            // The last row adds a new item, the others edit an existing one
            if (position == activity.selectedNumbers.size() + 2) {
                activity.showRoundNumberDialog(activity, 0);
            } else {
                // Rows map to list index position - 2; with three numbers, row 4 edits index 2 and
                // row 5 is the add row.
                activity.roundNumberText = activity.selectedNumbers.get(position - 2);
                activity.showRoundNumberDialog(activity, 1);
            }
            updateAdapter = false;
        }
        if (updateAdapter) {
            AnnualAdapter adapter = activity.adapter;
            adapter.type = activity.repeatMode;
            adapter.notifyDataSetChanged();
        }
    }
}
