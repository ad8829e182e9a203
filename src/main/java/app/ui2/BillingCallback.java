/*
 * Handles a tap on a row of the contact group list. It either stores the chosen group under the
 * "choosegroup" preference and asks the hosting activity to refresh, or opens the new-group dialog
 * for the last row. Taps are ignored while the fragment is in sort mode.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;

import adapter.ContactGroupAdapter;

import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.large.activity.CalneVoActivity;

/** Group list callback: selecting a group applies it, or shows the add-group dialog. */
public final class BillingCallback implements ContactGroupAdapter.ItemClickListener {

    public final ContactListFragment fragment;

    public BillingCallback(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        ContactListFragment f = fragment;
        // Sort mode is for reordering, so a tap must not change the stored selection.
        if (f.sortMode) {
            return;
        }
        // Row 0 is "all", rows 1 to n map to groups, and row n+1 is the add row. With 3 groups,
        // position 4 opens the dialog and position 2 stores the id of groups.get(1).
        if (position == f.groups.size() + 1) {
            ContactListFragment.showNewGroupDialog(f);
        } else {
            String packageName = f.activity.getPackageName();
            SharedPreferences preferences = f.activity.getSharedPreferences(
                    packageName + "_preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            if (position == 0) {
                editor.putString("choosegroup", "all");
            } else {
                editor.putString("choosegroup", f.groups.get(position - 1).contactID);
            }
            editor.commit();
            MyApplication.whichview = 13;
            // Update view based on device type
            if (MyApplication.ispad) {
                ((CalneVoActivity) f.activity).hideOverlayViews();
            } else {
                ((MainActivity) f.activity).postViewRefresh();
            }
        }
    }
}
