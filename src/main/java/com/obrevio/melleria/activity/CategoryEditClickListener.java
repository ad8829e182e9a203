package com.obrevio.melleria.activity;

import android.view.View;

import app.dialog.CategoryFragment;
import com.obrevio.melleria.dao.TripRecord;

/**
 * Opens the category editor for one trip record.
 */
public final class CategoryEditClickListener implements View.OnClickListener {
    public final CategoryActivityCallback callback;
    public final TripRecord trip;

    public CategoryEditClickListener(CategoryActivityCallback callback, TripRecord trip) {
        this.callback = callback;
        this.trip = trip;
    }

    @Override
    public void onClick(View v) {
        // The open dialog is dismissed before the editor is shown. The new fragment replaces
        // photoPickerFragment, so only the latest one is kept.
        callback.activity.confirmDialog.dismiss();
        callback.activity.photoPickerFragment = new CategoryFragment(callback.activity, trip, 1, callback.activity.dataManager, callback.activity.userId, callback.activity.user, callback.activity.circleId);
        callback.activity.photoPickerFragment.show(callback.activity.fragmentManager, "dialog");
    }
}
