/*
 * Opens the note detail screen when a child row of the grouped notes list is tapped. It passes the
 * tapped note's local key under "id", reading the note straight from the NotesFragment it holds.
 */
package app.tasks;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.NoteDetials;

public final class ChildClickListener implements ExpandableListView.OnChildClickListener {
    public final NotesFragment fragment;

    public ChildClickListener(NotesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        // The row view must carry an Integer tag under R.id.fab_type, or the unboxing throws; only
        // rows tagged 1 open the detail screen.
        int shown = (Integer) v.getTag(R.id.fab_type);
        if (shown == 1) {
            Intent intent = new Intent();
            intent.setClass(fragment.activity, NoteDetials.class);
            Bundle bundle = new Bundle();
            //息给详情页面，获取当笔记的数据。
            bundle.putString("id", fragment.notesByMonth.get(fragment.monthKeys.get(groupPosition)).get(childPosition).getnLocalPK());
            intent.putExtras(bundle);
            fragment.activity.startActivity(intent);
        }
        // Returning false leaves the click unconsumed.
        return false;
    }

}
