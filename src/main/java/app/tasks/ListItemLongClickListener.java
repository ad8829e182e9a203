/*
 * Long-press handler for the notes list that reacts only to rows whose fab_type tag is 1. For
 * those rows it uses the group and child tags to find the note in notesByMonth, keyed by
 * monthKeys, and opens syncTask's item menu for it. It returns true for every row, so the press is
 * always consumed.
 */
package app.tasks;

import android.view.View;
import android.widget.AdapterView;

import com.obrevio.melleria.R;

public final class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final NotesFragment controller;

    public ListItemLongClickListener(NotesFragment notesFragment) {
        this.controller = notesFragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Rows with any other fab_type tag are consumed without a menu; every row must carry this
        // tag, or the Integer cast fails.
        if (((Integer) view.getTag(R.id.fab_type)).intValue() != 1) {
            return true;
        }
        int groupPosition = ((Integer) view.getTag(R.id.fab_groupposition)).intValue();
        int childPosition = ((Integer) view.getTag(R.id.fab_childposition)).intValue();
        NotesFragment notesFragment = this.controller;
        notesFragment.syncTask.showItemMenu(null, null, notesFragment.notesByMonth.get(notesFragment.monthKeys.get(groupPosition)).get(childPosition), null, null, 3);
        return true;
    }
}
