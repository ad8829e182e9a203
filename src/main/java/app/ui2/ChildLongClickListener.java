package app.ui2;

import android.view.View;
import android.widget.AdapterView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.RegisterPromptDialog;

/**
 * Long-press on a list row: unregistered users are asked to register; otherwise a row of fab_type 1
 * hands its item to the host's dataLoader.
 */
public final class ChildLongClickListener implements AdapterView.OnItemLongClickListener {
    public final NotesFragment host;

    public ChildLongClickListener(NotesFragment host) {
        this.host = host;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        AppPreferences prefs = host.settingsHelper;
        // When the settings helper is null, the register gate is skipped and the row is handled
        // normally.
        if (prefs != null && prefs.isSkipRegister()) { // anonymous users are gated
            new RegisterPromptDialog(host.activity, host.settingsHelper).showRegisterDialog();
            return true;
        }

        // Every row must carry an Integer fab_type tag, because unboxing a missing tag throws.
        // Rows of any other type are ignored, but the long press is still consumed.
        if ((Integer) view.getTag(R.id.fab_type) == 1) {
            int groupPosition = (Integer) view.getTag(R.id.fab_groupposition);
            int childPosition = (Integer) view.getTag(R.id.fab_childposition);
            // The group position picks a key from monthKeys, which selects that month's list in
            // notesMaps. The child position indexes into that list.
            host.dataLoader.showItemMenu(null, null,
                    host.notesMaps.get(host.monthKeys.get(groupPosition)).get(childPosition), null, null, 3);
        }

        // Returns true on every path, so the long press is always consumed.
        return true;
    }
}
