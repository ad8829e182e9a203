package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.EditTask;
import com.obrevio.melleria.activity.MainScreenHostTest;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.ActionRecord;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import app.ui2.TaskListsTest;
import push.PushSenderTest;

/**
 * J26/J27 on the tablet: the tasks module shows the chosen list's tasks beside the lists; a task is added and checked off,
 * and a check-off and a deletion reach another install; the selected rows' actions stand in the toolbar.
 */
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

    /**
     * Two tablets of one family: Mom checks a task of a family list off and deletes another she
     * selected, and syncs; Dad's sync brings both changes and their feed entries.
     */
    @Test
    public void aTaskCheckedOffAndOneDeletedInAFamilyListReachTheOtherInstall() throws Exception {
        String circle = "circle-tasks-" + UUID.randomUUID();
        Family.signIn(circle, "dad@" + circle + ".example", "Dad");
        Family.launchToMain();
        Ui.waitFor("Dad's first sync", () -> !Family.prefs().getString(circle + "action", "").isEmpty(), 60);
        File dadsInstall = PushSenderTest.putAside();

        UserSettings mom = Family.signIn(circle, "mom@" + circle + ".example", "Mom");
        TaskListsTest.task(mom, twoLists(mom), "Pay bills", System.currentTimeMillis(), null);
        // Mom's rows were saved before, on her tablet: the start's sync uploads them.
        for (TaskDao t : Family.store().getTasks(circle)) {
            Family.store().updateTask(t);
        }
        Activity main = Family.launchToMain();
        Ui.waitFor("Mom's rows to be uploaded", () -> TaskListsTest.stored(mom, "Pay bills").getSyncstatus() == 0, 60);
        MainScreenHostTest.startSyncEnds();
        TaskListFragment tasks = tasksModule(main, "Home");
        checkOff(tasks, "Pay bills");
        String plants = TaskListsTest.stored(mom, "Water plants").getTpLocalPK();
        Ui.longPress(TaskListsTest.row(tasks.itemList, "Water plants").findViewById(R.id.left_all));
        Family.tapMenuItem((Toolbar) main.findViewById(R.id.toolbarheng), R.id.delete_rl);
        TaskListsTest.ok();
        Family.openModule(main, "Today");
        Toolbar bar = main.findViewById(R.id.toolbarheng);
        Family.tapMenuItem(bar, "Sync");
        Ui.waitFor("Mom's sync", () -> bar.getMenu().findItem(R.id.title_sync_rl).getActionView() == null, 60);
        // the deletion stands on Mom's tablet after her sync: no undeleted row with its key, and her list no more shows it
        assertEquals(0, Family.store().getTasks(circle, plants).size());
        TaskListFragment home = tasksModule(main, "Home");
        assertFalse(Ui.texts(home.itemList).contains("Water plants"));
        assertEquals("[Home, 0]", Ui.texts(TaskListsTest.row(home.groupList, "Home")).toString());

        PushSenderTest.putBack(dadsInstall);
        Family.launchToMain();
        Ui.waitFor("Mom's rows on Dad's tablet", () -> !Family.store().getTasks(circle).isEmpty(), 60);
        MainScreenHostTest.startSyncEnds();
        ArrayList<String> tasksHere = titles(Family.store().getTasks(circle));
        Collections.sort(tasksHere);
        assertEquals("[Home, Pay bills (done), Work, Write report]", tasksHere.toString());
        ArrayList<String> feed = new ArrayList<>();
        for (ActionRecord a : Family.store().getActions(circle)) {
            feed.add(a.editType + " " + a.editItemName);
        }
        assertEquals("[5 Water plants, 6 Pay bills]", feed.toString());
    }

    /** The selected rows' actions stand in the toolbar as icons, titled by what they do. */
    @Test
    public void theSelectedRowsToolbarIconsMarkThemDoneAndAskBeforeDeleting() {
        UserSettings me = TaskListsTest.signIn();
        TaskListsTest.task(me, twoLists(me), "Pay bills", System.currentTimeMillis(), null);
        Activity main = Family.launchToMain();
        TaskListFragment tasks = tasksModule(main, "Home");
        Ui.longPress(TaskListsTest.row(tasks.itemList, "Water plants").findViewById(R.id.left_all));
        Ui.shot(main, "tasks-selected-actions-tablet");
        Toolbar bar = main.findViewById(R.id.toolbarheng);
        View done = action(bar, R.id.completed_rl, "Mark selected as done");
        action(bar, R.id.uncompleted_rl, "Mark selected as not done");
        action(bar, R.id.delete_rl, "Delete selected items");

        Ui.tap(done);
        assertEquals(1, TaskListsTest.stored(me, "Water plants").getTpStatus());
        Ui.longPress(TaskListsTest.row(tasks.itemList, "Pay bills").findViewById(R.id.left_all));
        Ui.tap(action(bar, R.id.delete_rl, "Delete selected items"));
        Ui.assertSeen(Ui.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete the selected items?"));
    }

    /**
     * The first opening of the tasks module with two or more tasks in the user's own list
     * shows the list guide and the task guide at once; a tap on each removes that one, and the list
     * then takes touches.
     */
    @Test
    public void bothFirstTimeGuidesGoByATapEachAndTheListIsThenUsable() {
        UserSettings me = TaskListsTest.signIn();
        long now = System.currentTimeMillis();
        TaskDao home = TaskListsTest.list(me, "Home", false);
        TaskListsTest.task(me, home, "Water plants", now - 3000, null);
        TaskListsTest.task(me, home, "Pay bills", now, null);
        Family.prefs().edit().putString("chooselist", home.getTpLocalPK()).commit();
        Activity main = Family.launchToMain();
        Family.openModule(main, "Tasks");
        TaskListFragment tasks = (TaskListFragment) ((CalneVoActivity) main).currentFragment;
        Ui.waitFor("both guides shown", () -> tasks.isGuideShowing && tasks.isNewTaskFocused, 20);
        Family.settle(main);
        // The task guide lies over the list guide, each over the whole window.
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        View taskGuide = tasks.guideView;
        View listGuide = decor.getChildAt(decor.indexOfChild(taskGuide) - 1);
        assertEquals(R.id.all_rl, listGuide.getId());

        Ui.tap(taskGuide);
        assertNull(taskGuide.getParent());
        Ui.tap(listGuide);
        assertNull(listGuide.getParent());
        checkOff(tasks, "Pay bills");
        assertEquals(1, TaskListsTest.stored(me, "Pay bills").getTpStatus());
    }

    /** The toolbar's own view of the menu item, shown as its icon, with the title as its description. */
    static View action(Toolbar bar, int id, String title) {
        for (View v : Ui.all(bar)) {
            if (v instanceof ActionMenuItemView && v.getId() == id) {
                Ui.assertSeen(v);
                assertEquals(title, String.valueOf(v.getContentDescription()));
                assertEquals("", ((ActionMenuItemView) v).getText().toString());
                assertNotNull(((ActionMenuItemView) v).getCompoundDrawables()[0]);
                return v;
            }
        }
        throw new AssertionError("the toolbar shows no icon \"" + title + "\": " + Ui.texts(bar));
    }
}
