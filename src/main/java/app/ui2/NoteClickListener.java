/*
 * Opens NoteDetials for a tapped child of the notes list when the row view's R.id.fab_type tag is
 * 1, passing the note's local key as the id extra. It always returns false, leaving the click
 * unconsumed.
 */
package app.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.NoteDetials;
import com.obrevio.melleria.dao.NoteRecord;

import java.util.ArrayList;

public final class NoteClickListener implements ExpandableListView.OnChildClickListener {

    public final NotesFragment noteFragment;

    public NoteClickListener(NotesFragment notesFragment) {
        noteFragment = notesFragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        int listType = (int) v.getTag(R.id.fab_type);
        if (listType == 1) {
            Intent intent = new Intent();
            intent.setClass(this.noteFragment.activity, NoteDetials.class);
            Bundle bu = new Bundle();
            // groupPosition indexes monthKeys and childPosition indexes that month's list in
            // notesMaps, so both structures must be rebuilt together.
            ArrayList<NoteRecord> temps = this.noteFragment.notesMaps.get(this.noteFragment.monthKeys.get(groupPosition));
            NoteRecord data = temps.get(childPosition);
            bu.putString("id", data.getnLocalPK());
            intent.putExtras(bu);
            this.noteFragment.activity.startActivity(intent);

        }
        return false;
    }

}
