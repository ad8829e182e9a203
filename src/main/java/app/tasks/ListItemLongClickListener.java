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
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i8, long j8) {
        // Only rows tagged with type 1 open the item menu. Every long click returns true so it is
        // consumed.
        if (((Integer) view.getTag(R.id.fab_type)).intValue() != 1) {
            return true;
        }
        // The group tag indexes monthKeys and the child tag indexes that month's notes.
        int intValue = ((Integer) view.getTag(R.id.fab_groupposition)).intValue();
        int intValue2 = ((Integer) view.getTag(R.id.fab_childposition)).intValue();
        NotesFragment notesFragment = this.controller;
        notesFragment.syncTask.showItemMenu(null, null, notesFragment.notesByMonth.get(notesFragment.monthKeys.get(intValue)).get(intValue2), null, null, 3);
        return true;
    }
}
