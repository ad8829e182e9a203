/*
 * Handles toolbar item clicks for the trip expense screen and reloads it when a filter is saved.
 * Edit, delete and export items all first check whether the user skipped registration, and in that
 * case only show the registration prompt. Otherwise edit opens the trip editor for the static
 * current trip. Delete asks for confirmation. The export icons open the export screen either for
 * tabulated data or for the current trip. Items that match no branch are ignored.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import app.ui.StringUtils2;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CreateTripActivity;
import com.obrevio.melleria.activity.DialogActionClickListener;
import com.obrevio.melleria.activity.ExportSetActivity;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import listeners.ExtraActionListener;

public final class TripMenuListener implements Toolbar.OnMenuItemClickListener, ExtraActionListener {

    public final TripExpenseFragment owner;

    public TripMenuListener(TripExpenseFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onFilterSaved() {
        // A saved filter only triggers a reload of the owner.
        owner.reload();
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        // Edit opens the trip screen in update mode, with neworupdate set to 1 and the current
        // trip's id; nothing happens when no trip is selected.
        if (id == R.id.trip_edit || id == R.id.edit_iv) {
            if (owner.accountHelper != null && owner.accountHelper.isSkipRegister()) {
                new RegisterPromptDialog((Activity) owner.context, owner.accountHelper).showRegisterDialog();
                return true;
            }
            if (TripExpenseFragment.currentTrip != null) {
                Intent intent = new Intent();
                intent.setClass(owner.context, CreateTripActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("neworupdate", 1);
                bundle.putString("tripID", TripExpenseFragment.currentTrip.getFc_dataId());
                intent.putExtras(bundle);
                owner.startActivity(intent);
            }
        } else {
            // Delete ids skip to the confirmation branch below; all other ids are handled here.
            if (id != R.id.trip_delete && id != R.id.delete_iv) {
                // This export item only shows the registration prompt; for a registered user it
                // does nothing.
                if (id == R.id.trip_export) {
                    if (owner.accountHelper != null && owner.accountHelper.isSkipRegister()) {
                        new RegisterPromptDialog((Activity) owner.context, owner.accountHelper).showRegisterDialog();
                        return true;
                    }

                } else if (id == R.id.trip_export_iv || id == R.id.export_iv) {
                    if (owner.accountHelper != null && owner.accountHelper.isSkipRegister()) {
                        new RegisterPromptDialog((Activity) owner.context, owner.accountHelper).showRegisterDialog();
                    } else if (owner.tabulateData) {
                        Intent intent = new Intent();
                        intent.putExtra("exporttype", 2);
                        intent.putExtra("uuid", "");
                        intent.setClass(owner.context, ExportSetActivity.class);
                        owner.startActivity(intent);
                    } else if (TripExpenseFragment.currentTrip != null) {
                        Intent intent = new Intent();
                        intent.putExtra("exporttype", 1);
                        intent.putExtra("uuid", TripExpenseFragment.currentTrip.getFc_dataId());
                        intent.setClass(owner.context, ExportSetActivity.class);
                        owner.startActivity(intent);
                    }
                }
            } else {
                if (owner.accountHelper != null && owner.accountHelper.isSkipRegister()) {
                    new RegisterPromptDialog((Activity) owner.context, owner.accountHelper).showRegisterDialog();
                } else {
                    if (TripExpenseFragment.currentTrip != null) {
                        // The builder's positive button gets a null listener; its real handler is
                        // attached after the dialog is built.
                        final AlertDialog.Builder builder = new AlertDialog.Builder(owner.context)
                                .setMessage(R.string.tripdeletemessage)
                                .setPositiveButton(R.string.dialogok, null);
                        final AlertDialog dialog = StringUtils2.buildNegativeDialog(builder, R.string.dialogcancel, null, builder);

                        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        // A listener set directly on the button replaces the dialog's default
                        // handling, so the dialog is not dismissed automatically and is passed to
                        // action 6 instead.
                        positiveButton.setOnClickListener(new DialogActionClickListener(6, owner, dialog));

                    }
                }
            }
        }

        // Every path reports the click as handled, even when nothing was done.
        return true;
    }
}
