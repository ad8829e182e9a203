/*
 * One click listener serves six dialog actions, chosen by type. The fields first and second hold
 * the objects each action needs, and each branch casts them to fixed types, so a mismatched pair
 * fails with ClassCastException. Types 1, 3, 5 and the default branch soft-delete a trip or
 * expense record through the owning screen's deleteTrip. Type 0 opens a second confirmation for
 * deleting a category, type 2 opens the reminder time picker, and type 4 validates and saves a
 * category edited in CategoryFragment.
 */
package com.obrevio.melleria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.helper.DelayedTask;
import com.obrevio.melleria.large.activity.CalneVoActivity;

import app.dialog.CategoryFragment;
import app.dialog.ReminderTimeDialog;
import app.dialog.TripDetailsDialog;
import app.tasks.TripExpenseFragment;
import util.DialogHelper;
import app.ui.ViewFinder;

import java.io.File;
import java.util.Iterator;

/**
 * Handles the clicks of several dialog actions; the type selects the action.
 */
public final class DialogActionClickListener implements View.OnClickListener {
    /**
     * Action selector: 0 to 5 have their own branches, and any other value runs the default
     * branch.
     */
    public final int type;
    /**
     * Receiver of the action. Its expected class depends on type: CategoryActivityCallback for 0,
     * CreateExpenseActivity for 1, EditTask for 2, TripActivity for 3, CategoryFragment for 4,
     * TripDetailsDialog for 5 and TripExpenseFragment otherwise.
     */
    public final Object first;
    /**
     * The dialog to dismiss for 1, 3, 5 and default; the category record for 0; the time TextView
     * for 2; the name EditText for 4.
     */
    public final Object second;

    public DialogActionClickListener(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0: {
                CategoryActivityCallback callback = (CategoryActivityCallback) first;
                TripRecord category = (TripRecord) second;
                CategoryActivity activity = callback.activity;
                // Closes the earlier dialog before opening the delete confirmation, so the two are
                // never shown together.
                activity.confirmDialog.dismiss();
                String message = activity.getResources().getString(R.string.categorydeletemessage);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // No positive listener is set in the builder. The listener is attached to the
                // shown button instead, so the click reaches MultiActionClickListener without
                // the builder's automatic dismiss.
                AlertDialog dialog = DialogHelper.showDialog(builder.setMessage(message).setPositiveButton(R.string.dialogok, null),
                        R.string.dialogcancel, null, builder);
                // The confirmed delete is handed to MultiActionClickListener with action 0, along
                // with this dialog and the category record.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new MultiActionClickListener(callback, dialog, category, 0));
                break;
            }
            case 1: {
                CreateExpenseActivity activity = (CreateExpenseActivity) first;
                AlertDialog dialog = (AlertDialog) second;
                dialog.dismiss();
                // Soft delete: the record is flagged, stamped with the current time and given sync
                // status 1 rather than removed. It then goes to deleteTrip. Only this branch and
                // the expense list listener also clear the image id.
                activity.expense.setFc_hasDelete(1);
                activity.expense.setFc_dataUpdateTime(System.currentTimeMillis());
                activity.expense.setSyncstatus(1);
                activity.expense.setFc_imageId(null);
                activity.dataManager.deleteTrip(activity.expense, activity.userId, activity.currentUser.getUserName());
                MyApplication.needupdate = true;
                activity.finish();
                break;
            }
            case 2: {
                EditTask task = (EditTask) first;
                TextView timeView = (TextView) second;
                // The view's tag must be a Long; a null tag throws NullPointerException when
                // unboxed.
                long time = (Long) timeView.getTag();
                ReminderTimeDialog timeDialog = new ReminderTimeDialog(task, time, task.timeZone, task.weekStart, task.theme);
                // TimePickListener receives the same TextView that held the starting time.
                timeDialog.timeSetListener = new TimePickListener(task, timeView);
                timeDialog.show(task.getSupportFragmentManager(), "");
                break;
            }
            case 3: {
                TripActivity activity = (TripActivity) first;
                AlertDialog dialog = (AlertDialog) second;
                dialog.dismiss();
                // Same soft-delete steps as branch 1, but the trip keeps its image id.
                activity.trip.setFc_hasDelete(1);
                activity.trip.setFc_dataUpdateTime(System.currentTimeMillis());
                activity.trip.setSyncstatus(1);
                activity.dataHelper.deleteTrip(activity.trip, activity.userId, activity.currentUser.getUserName());
                MyApplication.needupdate = true;
                activity.finish();
                break;
            }
            case 4: {
                CategoryFragment fragment = (CategoryFragment) first;
                EditText nameText = (EditText) second;
                String name = nameText.getText().toString().trim();
                // Loads candidate records from getTrips, with the typed name among the arguments.
                // The loop flags a duplicate only when a record has the same title but a different
                // data id, so the edited category's own record never counts.
                Iterator iterator = fragment.imageLoader.getTrips(fragment.defaultName, 2, 0, fragment.title, name).iterator();
                boolean exists = false;
                TripRecord category = fragment.category;
                while (iterator.hasNext()) {
                    TripRecord record = (TripRecord) iterator.next();
                    if (record.getFc_title().equals(name) && !record.getFc_dataId().equals(category.getFc_dataId())) {
                        exists = true;
                    }
                }
                Activity activity = fragment.activity;
                // Checks run in order: duplicate name, then empty name, then a chosen icon, where
                // null or "0" gives the no-icon toast. For example, an empty name with no other
                // record titled "" shows the empty-name toast.
                if (exists) {
                    Toast.makeText(activity, R.string.same_categgory_name, Toast.LENGTH_SHORT).show();
                } else if (name.length() <= 0) {
                    Toast.makeText(activity, R.string.no_categgory_name, Toast.LENGTH_SHORT).show();
                } else if (fragment.imageName != null && !fragment.imageName.equals("0")) {
                    category.setFc_title(name);
                    category.setFc_dataWhoEdit("Android");
                    category.setSyncstatus(1);
                    category.setFc_hasDelete(0);
                    category.setFc_imageId(fragment.imageName);
                    category.setFc_dataUpdateTime(System.currentTimeMillis());
                    // Mode 0 creates a new category. It also gets a creation time and the category
                    // type string, is inserted, and a DelayedTask is scheduled. Any other mode
                    // updates the existing record.
                    if (fragment.mode == 0) {
                        category.setFc_createTime(System.currentTimeMillis());
                        category.setIsaddorType(fragment.getResources().getString(R.string.category));
                        fragment.imageLoader.insertFamilyRecord(category, true, fragment.title, fragment.repository.getUserName());
                        new DelayedTask(activity, category.getIsaddorType()).scheduleDelayedTask();
                    } else {
                        fragment.imageLoader.updateFamilyRecord(category, true, fragment.title, fragment.repository.getUserName());
                    }
                    // Ids longer than 4 characters are treated as file names under
                    // MelleRia/IMAGESFOLDER. The file is scanned only if it exists.
                    if (fragment.imageName.length() > 4) {
                        File file = new File(activity.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/" + fragment.imageName);
                        if (file.exists()) {
                            ViewFinder.onImageSaved(activity, file.getPath());
                        }
                    }
                    fragment.dismiss();
                    ((CategoryActivity) activity).loadRecipes();
                } else {
                    Toast.makeText(activity, R.string.no_category_icon, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 5: {
                TripDetailsDialog tripDialog = (TripDetailsDialog) first;
                AlertDialog dialog = (AlertDialog) second;
                dialog.dismiss();
                TripRecord trip = tripDialog.trip;
                // Same soft-delete steps as branches 1 and 3, applied to the trip held by the
                // details dialog.
                trip.setFc_hasDelete(1);
                trip.setFc_dataUpdateTime(System.currentTimeMillis());
                trip.setSyncstatus(1);
                String userName = tripDialog.currentUser.getUserName();
                tripDialog.database.deleteTrip(trip, tripDialog.userId, userName);
                MyApplication.needupdate = true;
                // Closes the details dialog and its alert, each only if it exists and is showing,
                // then asks the refresh listener, if any, to reload.
                if (tripDialog.dialog != null && tripDialog.dialog.isShowing()) {
                    tripDialog.dialog.dismiss();
                }
                if (tripDialog.alertDialog != null && tripDialog.alertDialog.isShowing()) {
                    tripDialog.alertDialog.dismiss();
                }
                if (tripDialog.refreshListener != null) {
                    tripDialog.refreshListener.refresh();
                }
                break;
            }
            default: {
                TripExpenseFragment fragment = (TripExpenseFragment) first;
                AlertDialog dialog = (AlertDialog) second;
                dialog.dismiss();
                // Deletes the static selectedTrip shared through TripExpenseFragment, not a
                // per-instance record, so it must be set before this runs. Unlike the other delete
                // branches, this one does not raise needupdate.
                TripExpenseFragment.selectedTrip.setFc_hasDelete(1);
                TripExpenseFragment.selectedTrip.setFc_dataUpdateTime(System.currentTimeMillis());
                TripExpenseFragment.selectedTrip.setSyncstatus(1);
                fragment.dataManager.deleteTrip(TripExpenseFragment.selectedTrip, fragment.userId, fragment.currentUser.getUserName());
                // fragment.context must be a CalneVoActivity.
                CalneVoActivity activity = (CalneVoActivity) fragment.context;
                Log.e("Tag", "222222=========initTripExpense");
                // Resets the fragment index to 0 and selects menu entry 16 in both MyApplication
                // and the menu adapter, then rebuilds the trip expense view.
                MyApplication.tripFragment = 0;
                MyApplication.whichview = 16;
                activity.menuAdapter.setSelectedType(16);
                activity.menuAdapter.notifyDataSetChanged();
                activity.initTripExpense();
                break;
            }
        }
    }
}
