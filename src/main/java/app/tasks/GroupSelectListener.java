/*
 * Handles taps in the group list of the contacts screen; nothing happens while the fragment is in
 * edit mode. With N groups, position 0 selects all ungrouped contacts, positions 1 to N select
 * groups.get(pos - 1), and position N + 1 opens a dialog for naming a new group. Selecting a group
 * stores its key under "choosegroup", highlights it in the group adapter and hands its contacts to
 * the contact adapter.
 */
package app.tasks;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import app.tasklist.ContactListAdapter;
import util.StringHelper;
import app.ui.StringUtils2;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.Contact;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.RegisterPromptDialog;

import java.util.ArrayList;
import android.content.Context;
import android.content.DialogInterface;

public final class GroupSelectListener implements ContactListAdapter.ItemClickListener {
    public final GroupContactsFragment host;

    public GroupSelectListener(GroupContactsFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final void onGroupSelected(int pos) {
        GroupContactsFragment host = this.host;
        if (!host.isEditMode) {
            // The entry after the last group creates a new group
            if (pos == host.groups.size() + 1) {
                AppPreferences prefs = host.helper;
                // Null preferences count as not skipping, so the name dialog is still shown; with
                // skip-register set, only the register prompt appears.
                if (prefs == null || !prefs.isSkipRegister()) {
                    View editView = LayoutInflater.from(host.activity).inflate(R.layout.changenamedialog, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(host.activity);
                    // The OK button gets a null listener here; the real handler is attached
                    // further down, after the dialog exists.
                    AlertDialog dialog = StringHelper.addCancelButton(StringUtils2.setViewAndButtons(builder, editView, R.string.newgroup, R.string.dialogok, null), R.string.dialogcancel, null, builder, true);
                    EditText editText = (EditText)editView.findViewById(R.id.send_name);
                    editText.setHint(R.string.groupname);
                    editText.requestFocus();
                    // The keyboard is requested 200 ms later on the UI thread, after the dialog
                    // has been shown.
                    editText.postDelayed(new ShowKeyboardTask3(editText), 200L);
                    // CreateGroupListener receives the field and the dialog, so it reads the typed
                    // name and closes the dialog itself.
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new CreateGroupListener(host, editText, dialog));
                } else {
                    new RegisterPromptDialog(host.activity, host.helper).showRegisterDialog();
                }
            } else {
                ArrayList<Contact> list;
                // For example, with groups A, B and C, position 0 selects "all", position 2
                // selects B's contactID and position 4 is the new-group entry handled above.
                if (pos == 0) {
                    host.selectedGroup = "all";
                    list = host.unGroups;
                } else {
                    host.selectedGroup = host.groups.get(pos - 1).contactID;
                    // A group with no entry in groupMap yields null here, which is replaced by an
                    // empty list before the contact adapter is updated.
                    list = host.groupMap.get(host.selectedGroup);
                }
                String packageName = host.activity.getPackageName();
                // Writes the default preferences file. commit() is
                // synchronous, so the chosen group is stored before the lists refresh.
                SharedPreferences.Editor editor = host.activity.getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE).edit();
                editor.putString("choosegroup", host.selectedGroup);
                editor.commit();
                
                ContactListAdapter adapter = host.groupAdapter;
                if (adapter != null) {
                    // The group adapter receives the selected key, so the redraw can highlight the
                    // chosen row.
                    adapter.selectedKey = host.selectedGroup;
                    adapter.notifyDataSetChanged();
                }

                if (host.contactAdapter != null) {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    host.contactAdapter.setContacts(list);
                }
            }
        }
    }
}
