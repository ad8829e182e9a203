/*
 * These tests check task rules through the UI. Saving from the editor with no title keeps the
 * editor open and shows a toast. The quick-add row rejects a whitespace-only name and leaves the
 * text in place. The order menu item cycles from title, to newest first, to due time, and back to
 * title. Each test creates the list "Home", which is itself a stored task row, so a count of 1
 * means no task was added.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;

import app.ui2.TaskListFragment2;
import app.ui2.TaskListsTest;

/** J27 rules: an empty task title (editor and quick-add row) and the order the list's order item cycles through. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class TaskRulesTest {

    @Before
    public void setUp() {
        Family.reset();
        // actionID is a static field on the application, so it is cleared to keep a value from an
        // earlier test from affecting these screens.
        MyApplication.actionID = null;
    }

    @Test
    public void theEditorKeepsATaskWithoutATitleUnsavedAndSaysSo() {
        UserSettings me = TaskListsTest.signIn();
        TaskListsTest.list(me, "Home", false);
        Activity main = Family.launchToMain();
        Ui.tap(TaskListsTest.openList(main, "Tasks", "Home").fab);
        EditTask edit = (EditTask) Ui.follow(5);

        Family.tapMenuItem(edit.toolbar, edit.getString(R.string.save));

        assertFalse(edit.isFinishing());
        assertEquals(edit.getString(R.string.notasktitletip), ShadowToast.getTextOfLatestToast());
        // The single row is the "Home" list itself, so nothing was saved for the untitled task.
        assertEquals(1, Family.store().getTasks(me.getCircleID()).size());
    }

    @Test
    public void theQuickAddRowRejectsABlankNameAndKeepsIt() {
        UserSettings me = TaskListsTest.signIn();
        TaskListsTest.list(me, "Home", false);
        Activity main = Family.launchToMain();
        TaskListFragment2 items = TaskListsTest.openList(main, "Tasks", "Home");

        // Three spaces count as blank. The toast appears, the text stays in the field, and no row
        // is stored.
        TaskListsTest.enter(items.newTaskEdit, "   ");

        assertEquals(main.getString(R.string.notasknametip), ShadowToast.getTextOfLatestToast());
        assertEquals("   ", items.newTaskEdit.getText().toString());
        assertEquals(1, Family.store().getTasks(me.getCircleID()).size());
        assertTrue(items.tasks.isEmpty());
    }

    static String due(GregorianCalendar day) {
        // Builds a due-time JSON with whenTime in whole seconds. For example, 1,700,000,000,000 ms
        // becomes "1700000000", with no repeat, not all day, and no alert.
        return "{\"whenTime\":\"" + day.getTimeInMillis() / 1000 + "\",\"whenRepeat\":\"\",\"whenAllday\":\"0\",\"whenAlert\":\"\"}";
    }

    @Test
    public void theOrderItemCyclesTitleThenNewestFirstThenDueTime() {
        UserSettings me = TaskListsTest.signIn();
        TaskDao home = TaskListsTest.list(me, "Home", false);
        long now = System.currentTimeMillis();
        // Due days are counted in the app's time zone from tomorrow at 9 o'clock, with the minutes
        // left as they are. Bread is due on day +1, Apples on day +3 (after +2), and Cheese on day
        // +2 (after −1).
        GregorianCalendar day = new GregorianCalendar(com.obrevio.melleria.helper.AppPreferences.getInstance(Ui.app()).getTimeZone());
        day.add(Calendar.DAY_OF_MONTH, 1);
        day.set(Calendar.HOUR_OF_DAY, 9);
        // Creation times are set so that Apples (now−1000) is newest, then Cheese (now−2000), then
        // Bread (now−3000).
        TaskListsTest.task(me, home, "Bread", now - 3000, due(day));
        day.add(Calendar.DAY_OF_MONTH, 2);
        TaskListsTest.task(me, home, "Apples", now - 1000, due(day));
        day.add(Calendar.DAY_OF_MONTH, -1);
        TaskListsTest.task(me, home, "Cheese", now - 2000, due(day));
        Activity main = Family.launchToMain();
        TaskListFragment2 items = TaskListsTest.openList(main, "Tasks", "Home");
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The list opens in title order.
        assertEquals("[Apples, Bread, Cheese]", titles(items).toString());

        // Each tap moves to the next order: newest first gives Apples, Cheese, Bread, and earliest
        // due gives Bread, Cheese, Apples.
        Family.tapMenuItem(toolbar, main.getString(R.string.orderbycreatetime));
        assertEquals("[Apples, Cheese, Bread]", titles(items).toString());
        Family.tapMenuItem(toolbar, main.getString(R.string.orderchronologically));
        assertEquals("[Bread, Cheese, Apples]", titles(items).toString());
        Family.tapMenuItem(toolbar, main.getString(R.string.orderbyalpha));
        assertEquals("[Apples, Bread, Cheese]", titles(items).toString());
        // Coming back to title order stores 0 under "tasksortype".
        assertEquals(0, Family.prefs().getInt("tasksortype", -1));
    }

    static java.util.ArrayList<String> titles(TaskListFragment2 items) {
        // Copies the titles in the fragment's current order, so a list's toString can be compared
        // with the expected text.
        java.util.ArrayList<String> titles = new java.util.ArrayList<>();
        for (TaskDao t : items.tasks) {
            titles.add(t.getTpTitle());
        }
        return titles;
    }
}
