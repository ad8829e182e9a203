package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEventTest.Cal;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.UUID;

import app.ui2.TaskListFragment;
import app.ui2.TaskListFragment2;

/** J27 rules: an empty task title (editor and quick-add row) and the order the list's sort item cycles through. */
@RunWith(RobolectricTestRunner.class)
public class TaskRulesTest {

    @Before
    public void setUp() throws Exception {
        Cal.reset();
        MyApplication.actionID = null;
    }

    /** A list row or task row stored as the app stores them; due is 0 for no due time. */
    static TaskDao task(UserSettings me, String parent, String title, long recordDate, long due) {
        TaskDao t = new TaskDao();
        t.setTpIsList(parent == null);
        t.setTpCircleID(me.getCircleID());
        t.setTpLocalPK(UUID.randomUUID().toString());
        if (parent == null) {
            t.setTpListSortNumber(1);
            t.setTpShowCompleted(true);
            t.setIsshowlist(1);
            t.setDataSpareField2("0");
        } else {
            t.setTpLocalFK(parent);
        }
        t.setTpTitle(title);
        t.setWhoEdit("Android");
        t.setDataSpareField1(me.getUserEmail());
        t.setTpRecordDate(recordDate);
        t.setLastUpdateTime(recordDate);
        if (due > 0) {
            t.setDataSpareField5("{\"whenTime\":\"" + due / 1000 + "\",\"whenRepeat\":\"\",\"whenAllday\":\"0\",\"whenAlert\":\"\"}");
        }
        if (parent == null) {
            Cal.store().insertList(t, false, me.getUserEmail(), me.getUserName(), false);
        } else {
            Cal.store().insertTask(t, false, me.getUserEmail(), me.getUserName(), false);
        }
        return t;
    }

    static View row(RecyclerView recycler, int position) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static ArrayList<String> titles(ArrayList<TaskDao> tasks) {
        ArrayList<String> titles = new ArrayList<>();
        for (TaskDao t : tasks) {
            titles.add(t.getTpTitle());
        }
        return titles;
    }

    /** Main screen on the task lists, the list "Home" tapped: its items screen. */
    static TaskListFragment2 openHome(MainActivity main) {
        TaskListFragment lists = (TaskListFragment) main.currentFragment;
        row(lists.recyclerView, titles(lists.tasks).indexOf("Home")).findViewById(R.id.left_all).performClick();
        Cal.idle();
        return (TaskListFragment2) main.currentFragment;
    }

    @Test
    public void theEditorKeepsATaskWithoutATitleUnsavedAndSaysSo() {
        UserSettings me = Cal.family();
        task(me, null, "Home", System.currentTimeMillis(), 0);
        MainActivity main = Cal.show(MainActivity.class, Cal.main(4));
        openHome(main).fab.performClick();
        EditTask edit = Cal.show(EditTask.class, Cal.nextStarted());
        int before = Cal.store().getTasks(me.getCircleID()).size();

        Cal.clickToolbar(edit.toolbar, R.id.save_rl);

        assertFalse(edit.isFinishing());
        assertEquals(edit.getString(R.string.notasktitletip), ShadowToast.getTextOfLatestToast());
        assertEquals(before, Cal.store().getTasks(me.getCircleID()).size());
    }

    @Test
    public void theQuickAddRowRejectsABlankNameAndKeepsIt() {
        UserSettings me = Cal.family();
        task(me, null, "Home", System.currentTimeMillis(), 0);
        MainActivity main = Cal.show(MainActivity.class, Cal.main(4));
        TaskListFragment2 items = openHome(main);
        int before = Cal.store().getTasks(me.getCircleID()).size();

        items.newTaskEdit.setText("   ");
        items.newTaskEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Cal.idle();

        assertEquals(main.getString(R.string.notasknametip), ShadowToast.getTextOfLatestToast());
        assertEquals("   ", items.newTaskEdit.getText().toString());
        assertEquals(before, Cal.store().getTasks(me.getCircleID()).size());
        assertTrue(items.tasks.isEmpty());
    }

    @Test
    public void theOrderItemCyclesTitleThenNewestFirstThenDueTime() {
        UserSettings me = Cal.family();
        String home = task(me, null, "Home", System.currentTimeMillis() - 10000, 0).getTpLocalPK();
        long now = System.currentTimeMillis();
        GregorianCalendar due = Cal.today(9);
        due.add(Calendar.DAY_OF_MONTH, 1);
        long day = 24L * 3600 * 1000;
        task(me, home, "Bread", now - 3000, due.getTimeInMillis());
        task(me, home, "Apples", now - 1000, due.getTimeInMillis() + 2 * day);
        task(me, home, "Cheese", now - 2000, due.getTimeInMillis() + day);
        MainActivity main = Cal.show(MainActivity.class, Cal.main(4));
        TaskListFragment2 items = openHome(main);
        assertEquals("[Apples, Bread, Cheese]", titles(items.tasks).toString());
        assertEquals(main.getString(R.string.orderbycreatetime), items.orderItem.getTitle().toString());

        Cal.clickToolbar(items.toolbar, R.id.order_rl);
        assertEquals("[Apples, Cheese, Bread]", titles(items.tasks).toString());
        assertEquals(main.getString(R.string.orderchronologically), items.orderItem.getTitle().toString());

        Cal.clickToolbar(items.toolbar, R.id.order_rl);
        assertEquals("[Bread, Cheese, Apples]", titles(items.tasks).toString());

        Cal.clickToolbar(items.toolbar, R.id.order_rl);
        assertEquals("[Apples, Bread, Cheese]", titles(items.tasks).toString());
        assertEquals(0, Cal.prefs().getInt("tasksortype", -1));
    }
}
