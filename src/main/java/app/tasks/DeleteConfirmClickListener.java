/*
 * Soft-deletes a trip expense once the user confirms. The record is flagged as deleted, given a
 * new update time, set to sync status 1 and stripped of its image id. It is then passed to the
 * fragment's database helper together with the current period key and user name. After that, a
 * static update flag in MyApplication is raised, and the parent fragment reloads its trip data
 * and, when it has one, the pages of its pager.
 */
package app.tasks;

import android.app.AlertDialog;
import android.view.View;

import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.TripRecord;

import java.util.Objects;

/**
 * Confirm button of the expense delete dialog: marks the expense as deleted,
 * saves it and reloads the parent {@link TripExpenseFragment}. Both actions
 * do the same.
 */
public final class DeleteConfirmClickListener implements View.OnClickListener {

    public final TabulateFragment.ExpenseDetailHolder holder;
    public final AlertDialog dialog;
    public final TripRecord trip;
    public final int action;

    public DeleteConfirmClickListener(TabulateFragment.ExpenseDetailHolder holder,
                                      AlertDialog dialog, TripRecord trip, int action) {
        this.holder = holder;
        this.dialog = dialog;
        this.trip = trip;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                dialog.dismiss();
                // These fields are set before deleteTrip so that the record it writes already
                // carries the delete flag, the new timestamp and sync status 1.
                trip.setFc_hasDelete(1);
                trip.setFc_dataUpdateTime(System.currentTimeMillis());
                trip.setSyncstatus(1);
                trip.setFc_imageId(null);
                TabulateFragment frag = holder.fragment;
                frag.dbHelper.deleteTrip(trip, frag.periodKey, frag.currentUser.getUserName());
                MyApplication.needupdate = true;
                // requireNonNull throws NullPointerException when the fragment has no parent, and
                // the cast throws ClassCastException when the parent is not a TripExpenseFragment.
                TripExpenseFragment parentFragment = (TripExpenseFragment) Objects.requireNonNull(frag.getParentFragment());
                parentFragment.loadTripData();
                // The pager adapter may still be null, so refreshing its pages is skipped and only
                // the trip data is reloaded.
                if (parentFragment.pagerAdapter != null) {
                    parentFragment.pagerAdapter.refreshFragments();
                }
                break;
            }
            default: {
                dialog.dismiss();
                trip.setFc_hasDelete(1);
                trip.setFc_dataUpdateTime(System.currentTimeMillis());
                trip.setSyncstatus(1);
                trip.setFc_imageId(null);
                TabulateFragment frag = holder.fragment;
                frag.dbHelper.deleteTrip(trip, frag.periodKey, frag.currentUser.getUserName());
                MyApplication.needupdate = true;
                TripExpenseFragment parentFragment = (TripExpenseFragment) Objects.requireNonNull(frag.getParentFragment());
                parentFragment.loadTripData();
                if (parentFragment.pagerAdapter != null) {
                    parentFragment.pagerAdapter.refreshFragments();
                }
                break;
            }
        }
    }
}
