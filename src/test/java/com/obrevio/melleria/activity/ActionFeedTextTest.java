package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.ActionRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J49: the feed rows name the member and the item (the Activity_* and who_* templates). */
@RunWith(RobolectricTestRunner.class)
public class ActionFeedTextTest {
    private final ActionActivityTest kit = new ActionActivityTest();

    @Before
    public void setUp() {
        kit.setUp();
    }

    private View row(ActionActivity activity, int position) {
        ListView list = activity.listView;
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void taskRowShowsTheTaskTheMemberAndTheList() {
        ActionRecord a = new ActionRecord();
        a.circleID = ActionActivityTest.CIRCLE;
        a.actionID = "task-1";
        a.editType = 3;
        a.editItemName = "Buy milk";
        a.editUserID = ActionActivityTest.DAD;
        a.editUserName = "Dad";
        a.currentListName = "Groceries";
        a.editDateTime = System.currentTimeMillis();
        kit.store.insertAction(a, false);

        View row = row(kit.open(), 0);
        assertEquals("Buy milk", ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("Dad added a task to Groceries",
                ((TextView) row.findViewById(R.id.action_desc)).getText().toString());
    }

    @Test
    public void tripRowNamesTheMember() {
        kit.feed(22, "trip-1", "Lake weekend", 0);

        View row = row(kit.open(), 0);
        assertEquals("Dad added a trip", ((TextView) row.findViewById(R.id.action_desc)).getText().toString());
    }
}
