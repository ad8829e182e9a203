package app.tasks;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.EditTask;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import app.ui2.TaskListsTest;

/** J26/J27 on the tablet: the tasks module shows the chosen list's tasks beside the lists; a task is added and checked off. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
public class TabletTasksTest {

    @Before
    public void setUp() {
        Family.reset();
        MyApplication.actionID = null;
    }

    static ArrayList<String> titles(ArrayList<TaskDao> tasks) {
        ArrayList<String> titles = new ArrayList<>();
        for (TaskDao t : tasks) {
            titles.add(t.getTpTitle() + (t.getTpStatus() == 1 ? " (done)" : ""));
        }
        return titles;
    }

    /** The tasks module opened from the drawer, with the list of the given title touched in the lists pane. */
    static TaskListFragment tasksModule(Activity main, String list) {
        Family.openModule(main, "Tasks");
        TaskListFragment tasks = (TaskListFragment) ((CalneVoActivity) main).currentFragment;
        Ui.waitFor("lists shown", () -> tasks.groupAdapter != null && tasks.groupList.getChildCount() > 0, 20);
        Family.settle(main);
        dismissGuide(tasks);
        Ui.tap(TaskListsTest.row(tasks.groupList, list).findViewById(R.id.left_all));
        Family.settle(main);
        dismissGuide(tasks);
        return tasks;
    }

    /** Touches away the swipe guide that the module shows over its rows the first time. */
    static void dismissGuide(TaskListFragment tasks) {
        if (tasks.guideView != null && tasks.guideView.isShown()) {
            Ui.tap(tasks.guideView);
        }
    }

    static void checkOff(TaskListFragment tasks, String title) {
        Ui.tap(TaskListsTest.row(tasks.itemList, title).findViewById(R.id.taskitem_comp_rl));
        Family.settle(tasks.getActivity());
    }

    /** Home holds "Water plants"; Work holds "Write report" and is the chosen list. Returns Home. */
    static TaskDao twoLists(UserSettings me) {
        long now = System.currentTimeMillis();
        TaskDao home = TaskListsTest.list(me, "Home", false);
        TaskDao work = TaskListsTest.list(me, "Work", false);
        TaskListsTest.task(me, home, "Water plants", now - 3000, null);
        TaskListsTest.task(me, work, "Write report", now - 1000, null);
        Family.prefs().edit().putString("chooselist", work.getTpLocalPK()).commit();
        return home;
    }

    @Test
    public void aTaskIsAddedToTheChosenListAndLeavesItWhenCheckedOff() {
        UserSettings me = TaskListsTest.signIn();
        twoLists(me);
        Activity main = Family.launchToMain();
        TaskListFragment tasks = tasksModule(main, "Home");
        assertEquals("[Water plants]", titles(tasks.visibleTasks).toString());
        Ui.shot(main, "tasks-tablet");

        Ui.tap(tasks.addButton);
        EditTask edit = (EditTask) Ui.follow(5);
        Ui.shot(edit, "tasks-editor-tablet");
        Ui.type(edit.titleEditText, "Pay bills");
        Family.tapMenuItem(edit.toolbar, edit.getString(R.string.save));
        assertEquals(TaskListsTest.stored(me, "Water plants").getTpLocalFK(), TaskListsTest.stored(me, "Pay bills").getTpLocalFK());

        Family.resume(main);
        assertEquals("[Pay bills, Water plants]", titles(tasks.visibleTasks).toString());
        checkOff(tasks, "Pay bills");
        assertEquals("[Water plants]", titles(tasks.visibleTasks).toString());
        assertEquals(1, TaskListsTest.stored(me, "Pay bills").getTpStatus());
        assertEquals(0, TaskListsTest.stored(me, "Water plants").getTpStatus());
    }

    @Test
    public void aCheckedOffTaskMovesBelowTheOpenOnesWhileCompletedAreShown() {
        UserSettings me = TaskListsTest.signIn();
        TaskListsTest.task(me, twoLists(me), "Pay bills", System.currentTimeMillis(), null);
        com.obrevio.melleria.helper.AppPreferences.getInstance(Ui.app()).setShowCompleted(true);
        Family.prefs().edit().putBoolean("uncompletedup", true).commit();
        Activity main = Family.launchToMain();
        TaskListFragment tasks = tasksModule(main, "Home");
        assertEquals("[Pay bills, Water plants]", titles(tasks.visibleTasks).toString());

        checkOff(tasks, "Pay bills");
        assertEquals("[Water plants, Pay bills (done)]", titles(tasks.visibleTasks).toString());
    }

    @Test
    public void aLongPressedTaskRowShowsTheSelectedColour() {
        UserSettings me = TaskListsTest.signIn();
        twoLists(me);
        Activity main = Family.launchToMain();
        TaskListFragment tasks = tasksModule(main, "Home");
        Ui.longPress(TaskListsTest.row(tasks.itemList, "Water plants").findViewById(R.id.left_all));
        Ui.shot(main, "tasks-selected-tablet");

        TaskListsTest.drawnInTheSelectedColour(TaskListsTest.row(tasks.itemList, "Water plants"));
    }
}
