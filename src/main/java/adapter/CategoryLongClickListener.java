/*
 * Handles a long press on a category card by opening a dialog with edit and delete actions for the
 * record at the stored position. It casts the adapter's listener to CategoryActivityCallback and
 * uses that callback's CategoryActivity to build the dialog, fetch the record from recipes and
 * check it against tripids. The delete and edit rows then get listeners that receive the callback
 * and the record.
 */
package adapter;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CategoryActivity;
import com.obrevio.melleria.activity.CategoryActivityCallback;
import com.obrevio.melleria.activity.CategoryEditClickListener;
import com.obrevio.melleria.activity.DialogActionClickListener;
import com.obrevio.melleria.dao.TripRecord;

import java.util.Arrays;

public final class CategoryLongClickListener implements View.OnLongClickListener {
    public final CategoryListAdapter adapter;
    /**
     * Captured at bind time; it indexes activity.recipes rather than the adapter's categories, so
     * both lists must share the same order.
     */
    public final int position;

    public CategoryLongClickListener(CategoryListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(final View view) {
        final CategoryListAdapter.CategoryItemListener listener = this.adapter.listener;
        if (listener != null) {
            final CategoryActivityCallback callback = (CategoryActivityCallback) listener;
            CategoryActivity activity = callback.activity;
            TripRecord tripRecord = activity.recipes.get(position);
            View inflate = LayoutInflater.from(activity).inflate(R.layout.longclick, null);
            // The dialog is kept on the activity, replacing any earlier one stored there.
            activity.confirmDialog = new AlertDialog.Builder(activity).create();
            activity.confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            activity.confirmDialog.setCanceledOnTouchOutside(true);
            activity.confirmDialog.setView(inflate);
            activity.confirmDialog.show();
            RelativeLayout deleteLayout = inflate.findViewById(R.id.longclickdelete_rl);
            RelativeLayout editLayout = inflate.findViewById(R.id.longclickedit_rl);
            // Protected categories cannot be deleted
            if (Arrays.asList(activity.tripids).contains(tripRecord.getFc_dataId())) {
                // Reached when the record's dataId appears in tripids, so only the edit row stays;
                // Arrays.asList lets contains compare the array entries with equals.
                deleteLayout.setVisibility(View.GONE);
            }
            deleteLayout.setOnClickListener(new DialogActionClickListener(
                    0,
                    callback,
                    tripRecord
            ));
            editLayout.setOnClickListener(new CategoryEditClickListener(callback, tripRecord));
        }

        // Returning true consumes the press even when no listener is set, so no click fires after
        // the long press.
        return true;
    }
}
