/*
 * Drives the task-list, list-item and shopping-list screens by touch under Robolectric, on a 360
 * by 720 dp screen with native graphics so that drawn pixels can be read back. Each test signs a
 * fresh circle in, seeds lists and tasks straight into the store with the static helpers, and
 * launches to the main screen. It then opens a module's lists screen or a list's items screen and
 * taps, types, long-presses or drags, and checks both the shown rows and the stored rows. lists
 * and openList read the main activity's current fragment, so they must be called after launch.
 * setUp runs before every test and clears state that would otherwise carry over from the previous
 * one.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.EditTask;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MainScreenHostTest;
import com.obrevio.melleria.activity.NewTaskList;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.UUID;

/** J26 task lists, J27 tasks in a list, J28 shopping lists: from the launcher through the main screen's modules by touch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class TaskListsTest {

    @Before
    public void setUp() {
        // Family.reset runs first; actionID is a static field on the application class, and static
        // fields outlive a single test in the same JVM, so it is set back to null here.
        Family.reset();
        com.obrevio.melleria.activity.MyApplication.actionID = null;
    }

    /** A signed-in owner of a new circle of its own, so that no two runs share cloud rows. */
    public static UserSettings signIn() {
        // The first eight characters of a random UUID are shared by the circle name and the
        // owner's e-mail, so each call yields a circle and an account that no other run uses.
        String id = UUID.randomUUID().toString().substring(0, 8);
        return Family.signIn("circle-tasks-" + id, "tasks-ann-" + id + "@family.example", "Ann");
    }

    /** A list stored as the "new list" dialog stores it (status 10 marks a shopping list). */
    public static TaskDao list(UserSettings me, String title, boolean shopping) {
        TaskDao list = new TaskDao();
        // Marking the row as a list is what lets stored() find lists and tasks alike in the
        // circle's rows, as the first test does for "Chores".
        list.setTpIsList(true);
        list.setTpCircleID(me.getCircleID());
        list.setTpTitle(title);
        // The random local key is what tasks point at through setTpLocalFK and what the chooselist
        // and chooseshoppinglist preferences hold once a list is opened.
        list.setTpLocalPK(UUID.randomUUID().toString());
        // Every list gets sort number 1 here; the drag test sets 1, 2, 3 afterwards and saves them
        // with updateTaskSortNumber.
        list.setTpListSortNumber(1);
        list.setTpShowCompleted(true);
        list.setIsshowlist(1);
        list.setWhoEdit("Android");
        list.setDataSpareField1(me.getUserEmail());
        // "0" is the shared state: the rename test reads "1" back after the list is made private,
        // and then another member no longer sees it.
        list.setDataSpareField2("0");
        list.setLastUpdateTime(System.currentTimeMillis());
        list.setTpRecordDate(System.currentTimeMillis());
        // Lists that are not shopping lists keep the default status, which the first test reads
        // back as 0.
        if (shopping) {
            list.setTpStatus(10);
        }
        Family.store().insertList(list, false, me.getUserEmail(), me.getUserName(), false);
        return list;
    }

    /** A task of the list stored as the quick-add row stores it; whenJson is null for no due time. */
    public static TaskDao task(UserSettings me, TaskDao list, String title, long recorded, String whenJson) {
        TaskDao t = new TaskDao();
        t.setTpCircleID(me.getCircleID());
        // The foreign key ties the task to its list's local key; the shopping and editor tests
        // compare it with the list's key.
        t.setTpLocalFK(list.getTpLocalPK());
        t.setTpLocalPK(UUID.randomUUID().toString());
        t.setTpTitle(title);
        t.setWhoEdit("Android");
        t.setDataSpareField1(me.getUserEmail());
        // Record date and last update both take the given time, so a caller can put one task a
        // second before another.
        t.setTpRecordDate(recorded);
        t.setLastUpdateTime(recorded);
        // whenJson carries whenTime in seconds while getWhenTime returns milliseconds: a due of
        // 1,086,360,000 ms is written as "1086360".
        t.setDataSpareField5(whenJson);
        Family.store().insertTask(t, false, me.getUserEmail(), me.getUserName(), false);
        return t;
    }

    public static TaskDao stored(UserSettings me, String title) {
        // A linear scan over the circle's rows, lists included, returning the first title that
        // matches; a checked-off repeating task leaves two rows with one title, so the tests that
        // need both copies loop themselves.
        for (TaskDao t : Family.store().getTasks(me.getCircleID())) {
            if (title.equals(t.getTpTitle())) {
                return t;
            }
        }
        // Throwing an AssertionError makes a missing row fail the test with the title it looked
        // for instead of a null pointer later.
        throw new AssertionError("not stored: " + title);
    }

    static ArrayList<String> titles(ArrayList<TaskDao> tasks) {
        // Order is kept, so toString gives "[Work, School, Home]" for direct comparison with the
        // expected order.
        ArrayList<String> titles = new ArrayList<>();
        for (TaskDao t : tasks) {
            titles.add(t.getTpTitle());
        }
        return titles;
    }

    /**
     * The module's lists screen, opened from the drawer once the start's sync has ended (its refresh rebuilds
     * the module); the swipe guide shown over it the first time is touched away.
     */
    public static TaskListFragment lists(Activity main, String module) {
        MainScreenHostTest.startSyncEnds();
        Family.openModule(main, module);
        // The cast assumes the module shows a TaskListFragment; another fragment type fails here
        // with a ClassCastException.
        TaskListFragment lists = (TaskListFragment) ((MainActivity) main).currentFragment;
        // The guide may be null or already gone, and is touched only when it is showing, so a
        // later tap does not land on it.
        if (lists.guideView != null && lists.guideView.isShown()) {
            Ui.tap(lists.guideView);
        }
        return lists;
    }

    /** Touches the list's row on the module's lists screen; returns the screen of its items. */
    public static TaskListFragment2 openList(Activity main, String module, String title) {
        // Each call goes through lists() again, so the module is reopened from the drawer even if
        // its lists screen is already up.
        TaskListFragment lists = lists(main, module);
        // The tap lands on the row's left_all area, which opens the list; the swipe and long-press
        // tests use the same area or the row itself.
        Ui.tap(row(lists.recyclerView, title).findViewById(R.id.left_all));
        Family.settle(main);
        assertTrue("items screen not shown", ((MainActivity) main).currentFragment instanceof TaskListFragment2);
        TaskListFragment2 items = (TaskListFragment2) ((MainActivity) main).currentFragment;
        // The footer is touched away only when it shows, in the same way as the guide above.
        if (items.footerView != null && items.footerView.isShown()) {
            Ui.tap(items.footerView);
        }
        return items;
    }

    /** The shown row of a list whose title is exactly the given one. */
    public static View row(ViewGroup list, String title) {
        // Only attached children are searched, so in a RecyclerView a row that is not laid out is
        // not found; the match is exact and the text must be shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            for (View v : Ui.all(list.getChildAt(i))) {
                if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(title)) {
                    // The direct child of the list is returned, not the matching TextView, so
                    // callers can find the row's other views by id.
                    return list.getChildAt(i);
                }
            }
        }
        // The failure message lists every text under the list, which shows what was on screen
        // instead.
        throw new AssertionError("no row \"" + title + "\" in " + Ui.texts(list));
    }

    /** Touches the positive button of the dialog shown last. */
    public static void ok() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The last dialog may be a platform or an appcompat AlertDialog; both take the same
        // positive-button constant, and any other dialog type fails the cast.
        if (dialog instanceof AlertDialog) {
            Ui.tap(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE));
        } else {
            Ui.tap(((androidx.appcompat.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE));
        }
    }

    /** Types into the field and presses the keyboard's done key. */
    public static void enter(EditText field, String text) {
        Ui.type(field, text);
        // The done action is sent straight to the field rather than as a key press, and idling
        // afterwards lets the work it posts finish before the caller checks.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Ui.idle();
    }

    @Test
    public void aNewListIsCreatedFromTheAddRowAndListed() {
        UserSettings me = signIn();
        Activity main = Family.launchToMain();
        TaskListFragment lists = lists(main, "Tasks");
        Ui.shot(main, "tasks-lists-phone");

        // The add row is found by its localised text, so the test does not depend on its position
        // in the list.
        Ui.tap(row(lists.recyclerView, main.getString(R.string.addnewlist)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Ui.type(dialog.findViewById(R.id.send_name), "Chores");
        // The positive button saves the typed title; the checks below read the stored row back.
        ok();

        // A list made in the dialog should match the helper: status 0 (not shopping), "0" shared,
        // and the creator's e-mail in DataSpareField1.
        TaskDao chores = stored(me, "Chores");
        assertTrue(chores.isTpIsList());
        assertEquals(0, chores.getTpStatus());
        assertEquals("0", chores.getDataSpareField2());
        assertEquals(me.getUserEmail(), chores.getDataSpareField1());
        Ui.assertSeen(row(lists.recyclerView, "Chores"));
    }

    @Test
    public void aTaskWithADueDateARepeatAndAReminderIsAddedAndCheckedOff() {
        UserSettings me = signIn();
        TaskDao home = list(me, "Home", false);
        Activity main = Family.launchToMain();
        TaskListFragment2 items = openList(main, "Tasks", "Home");
        // Opening a list stores its local key under chooselist.
        assertEquals(home.getTpLocalPK(), Family.prefs().getString("chooselist", ""));
        Ui.tap(items.fab);
        EditTask edit = (EditTask) Ui.follow(5);

        Ui.type(edit.titleEditText, "Take out bins");
        Ui.tap(edit.findViewById(R.id.when_rl));
        // The choice dialog is kept so that its own positive button can be touched after the day
        // picker it opens has closed.
        Dialog when = edit.pickerDialog.dialog;
        // The second entry of the choice list opens a separate day picker, which the next
        // assertion checks by identity.
        Ui.tap(edit.pickerDialog.choiceList.getChildAt(1));
        Dialog day = ShadowDialog.getLatestDialog();
        assertTrue(day != when);
        Ui.shot(day.getWindow().getDecorView(), "tasks-due-date-phone");
        // ok() confirms the latest dialog, the day picker; the choice dialog is confirmed next
        // through the reference kept above.
        ok();
        Ui.tap(((AlertDialog) when).getButton(AlertDialog.BUTTON_POSITIVE));
        Ui.tap(edit.findViewById(R.id.repear_rl));
        Ui.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.daily));
        Ui.tap(edit.addRemindTv);
        Ui.shot(edit, "tasks-editor-phone");
        Family.tapMenuItem(edit.toolbar, main.getString(R.string.save));
        // A finishing editor shows that save was accepted; an invalid form would keep it open.
        assertTrue(edit.isFinishing());

        TaskDao task = stored(me, "Take out bins");
        assertEquals(home.getTpLocalPK(), task.getTpLocalFK());
        long due = task.getWhenTime();
        assertTrue(due > System.currentTimeMillis());
        assertTrue(task.getWhenRepeat(), task.getWhenRepeat().startsWith("FREQ=DAILY"));
        assertFalse(task.getWhenAlert().isEmpty());

        // Returning to the main activity lets the items screen show the saved task before its
        // completion area is touched.
        Family.resume(main);
        Ui.tap(row(items.recyclerView, "Take out bins").findViewById(R.id.taskitem_comp_rl));
        long open = -1;
        long done = -1;
        // Checking off a repeating task leaves two rows with this title: a copy with status 1 and
        // an open copy; -1 stays if either is missing, so the assertions fail.
        for (TaskDao t : Family.store().getTasks(me.getCircleID())) {
            if (t.getTpTitle().equals("Take out bins")) {
                if (t.getTpStatus() == 1) {
                    done = t.getWhenTime();
                } else {
                    open = t.getWhenTime();
                }
            }
        }
        assertEquals("the checked-off copy keeps the due time", due, done);
        long day1 = 24L * 3600 * 1000;
        // One hour either way is allowed around a day: a gap of 82,800,000 or 90,000,000 ms
        // passes, 79,200,000 fails.
        assertTrue("the task moves to the next day: " + (open - due), Math.abs(open - due - day1) <= 3600 * 1000);
    }

    /**
     * The due-date choice and the day picker it opened are showing while the editor turns: the
     * editor comes back without them and the due-date choice opens again by touch.
     */
    @Test
    public void theDueDateDialogsOpenWhileTheEditorTurnsCloseAndOpenAgain() {
        // The editor comes from newTaskEditorThatTurns, so turned.recreate() can tear it down and
        // build it again.
        ActivityController<EditTask> turned = newTaskEditorThatTurns();

        Ui.tap(turned.get().findViewById(R.id.when_rl));
        Dialog when = turned.get().pickerDialog.dialog;
        Ui.tap(turned.get().pickerDialog.choiceList.getChildAt(1));
        Dialog day = ShadowDialog.getLatestDialog();
        // Both dialogs must be up together, so the recreate below is tested with two open dialogs.
        assertTrue(day != when && when.isShowing() && day.isShowing());
        // recreate replaces the activity instance, so turned.get() after it returns a new editor
        // and the old dialog references belong to the old one.
        turned.recreate();
        Ui.idle();
        EditTask edit = turned.get();
        assertFalse(when.isShowing());
        assertFalse(day.isShowing());
        // The latest dialog also being hidden shows that the new editor did not reopen one by
        // itself.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Ui.tap(edit.findViewById(R.id.when_rl));
        Dialog again = edit.pickerDialog.dialog;
        // A new dialog, not the old one shown again, must appear, and it must offer the no-date
        // choice.
        assertTrue(again != when && again.isShowing());
        Ui.withText(again.getWindow().getDecorView(), edit.getString(R.string.nodate));
    }

    /**
     * The repeat choice, and then the repeat-end choice, are showing while the editor turns: the
     * editor comes back without them and each opens again by touch.
     */
    @Test
    public void theRepeatDialogsOpenWhileTheEditorTurnsCloseAndOpenAgain() {
        ActivityController<EditTask> turned = newTaskEditorThatTurns();

        // Both rows are run in turn on the same controller, so the second pass starts on an editor
        // that has already been recreated once.
        for (int row : new int[]{R.id.repear_rl, R.id.end_rl}) {
            Dialog open = openRepeatRow(turned.get(), row);
            assertTrue(open.isShowing());
            turned.recreate();
            Ui.idle();
            assertFalse(open.isShowing());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            Dialog again = openRepeatRow(turned.get(), row);
            assertTrue(again != open && again.isShowing());
            // The repeat choice is recognised by its daily entry and the repeat-end choice by its
            // ends entry.
            Ui.withText(again.getWindow().getDecorView(), turned.get().getString(row == R.id.repear_rl ? R.string.daily : R.string.ends));
            // Dismissing and idling leaves no dialog showing when the next pass begins.
            again.dismiss();
            Ui.idle();
        }
    }

    /** A new task's editor, opened by touch from the Home list, under a controller that can turn it. */
    private ActivityController<EditTask> newTaskEditorThatTurns() {
        UserSettings me = signIn();
        list(me, "Home", false);
        TaskListFragment2 items = openList(Family.launchToMain(), "Tasks", "Home");
        Ui.tap(items.fab);
        // The intent started by the add button is used to build a second editor under a
        // controller; the editor started by the tap is not the one this controller turns.
        ActivityController<EditTask> turned = Robolectric.buildActivity(EditTask.class, Ui.nextStarted(5)).setup();
        Ui.idle();
        return turned;
    }

    /** Gives the new task a due date (and for the end row a daily repeat), then touches the row. */
    static Dialog openRepeatRow(EditTask edit, int row) {
        Ui.tap(edit.findViewById(R.id.when_rl));
        Dialog when = edit.pickerDialog.dialog;
        // The same due-date steps as in the editor test: second choice, confirm the day picker,
        // then confirm the choice dialog.
        Ui.tap(edit.pickerDialog.choiceList.getChildAt(1));
        ok();
        Ui.tap(((AlertDialog) when).getButton(AlertDialog.BUTTON_POSITIVE));
        if (row == R.id.end_rl) {
            // A daily repeat is chosen before the end row is touched.
            Ui.tap(edit.findViewById(R.id.repear_rl));
            Ui.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), edit.getString(R.string.daily));
        }
        Ui.tap(edit.findViewById(row));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aDailyTaskCompletedInItsEditorMovesToTheNextDay() {
        UserSettings me = signIn();
        TaskDao home = list(me, "Home", false);
        // Now is rounded down to a whole minute and a day is added, so due/1000 is exact:
        // 1,000,000,123 ms gives 16,666 minutes, plus 1,440 is 18,106, times 60,000 is
        // 1,086,360,000 ms.
        long due = (System.currentTimeMillis() / 60000 + 24 * 60) * 60000;
        // The JSON holds whenTime in seconds, a daily rule, not all day and no alert.
        task(me, home, "Feed the cat", System.currentTimeMillis(), "{\"whenTime\":\"" + due / 1000
                + "\",\"whenRepeat\":\"FREQ=DAILY;INTERVAL=1\",\"whenAllday\":\"0\",\"whenAlert\":\"\"}");
        Activity main = Family.launchToMain();
        TaskListFragment2 items = openList(main, "Tasks", "Home");
        Ui.tap(row(items.recyclerView, "Feed the cat").findViewById(R.id.left_all));
        EditTask edit = (EditTask) Ui.follow(5);

        // Completion is done from the editor this time, not from the row's completion area.
        Ui.tap(edit.completeIv);
        Family.tapMenuItem(edit.toolbar, main.getString(R.string.save));
        assertTrue(edit.isFinishing());

        long open = -1;
        long done = -1;
        for (TaskDao t : Family.store().getTasks(me.getCircleID())) {
            if (t.getTpTitle().equals("Feed the cat")) {
                if (t.getTpStatus() == 1) {
                    done = t.getWhenTime();
                } else {
                    open = t.getWhenTime();
                }
            }
        }
        assertEquals("the completed copy keeps the due time", due, done);
        // Because due has no seconds or milliseconds, the open copy must be exactly 86,400,000 ms
        // later.
        assertEquals("the task moves to the next day", due + 24L * 3600 * 1000, open);
    }

    /** A task repeating on the last Tuesday of each month, checked off in December 2027, moves to 25 January 2028. */
    @Test
    public void aTaskOnTheLastTuesdayCompletedInItsEditorMovesToTheLastTuesdayOfTheNextMonth() {
        UserSettings me = signIn();
        TaskDao home = list(me, "Home", false);
        java.util.GregorianCalendar day = new java.util.GregorianCalendar();
        // Clearing the calendar zeroes seconds and milliseconds, so the due time and the expected
        // time differ only in the date fields set.
        day.clear();
        day.set(2027, java.util.Calendar.DECEMBER, 28, 10, 0);
        long due = day.getTimeInMillis();
        // BYDAY=TU with BYSETPOS=-1 is the recurrence rule for the last Tuesday of each month.
        task(me, home, "Pay the rent", System.currentTimeMillis(), "{\"whenTime\":\"" + due / 1000
                + "\",\"whenRepeat\":\"FREQ=MONTHLY;INTERVAL=1;BYDAY=TU;BYSETPOS=-1;\",\"whenAllday\":\"0\",\"whenAlert\":\"\"}");
        Activity main = Family.launchToMain();
        TaskListFragment2 items = openList(main, "Tasks", "Home");
        Ui.tap(row(items.recyclerView, "Pay the rent").findViewById(R.id.left_all));
        EditTask edit = (EditTask) Ui.follow(5);

        Ui.tap(edit.completeIv);
        Family.tapMenuItem(edit.toolbar, main.getString(R.string.save));
        assertTrue(edit.isFinishing());

        long open = -1;
        for (TaskDao t : Family.store().getTasks(me.getCircleID())) {
            // Only the open copy is taken; the completed one keeps the old due time.
            if (t.getTpTitle().equals("Pay the rent") && t.getTpStatus() != 1) {
                open = t.getWhenTime();
            }
        }
        // The same cleared default-zone calendar is reused, so the expected value keeps 10:00 and
        // the zero seconds.
        day.set(2028, java.util.Calendar.JANUARY, 25, 10, 0);
        assertEquals("the task moves to the last Tuesday of January", day.getTimeInMillis(), open);
    }

    /** A task due at 10:00 on a winter day, in a zone that keeps summer time, is listed at 10:00. */
    @Test
    public void aTaskDueOnAWinterDayInASummerTimeZoneIsListedAtItsDueTime() {
        UserSettings me = signIn();
        // The app's timezone setting and the calendar below use the same zone, so 10:00 is local
        // time in that zone.
        Family.prefs().edit().putString("timezone", "America/New_York").commit();
        TaskDao home = list(me, "Home", false);
        java.util.GregorianCalendar day = new java.util.GregorianCalendar(java.util.TimeZone.getTimeZone("America/New_York"));
        day.clear();
        day.set(2027, java.util.Calendar.JANUARY, 15, 10, 0);
        task(me, home, "Dentist", System.currentTimeMillis(), "{\"whenTime\":\"" + day.getTimeInMillis() / 1000
                + "\",\"whenRepeat\":\"\",\"whenAllday\":\"0\",\"whenAlert\":\"\"}");
        Activity main = Family.launchToMain();
        TaskListFragment2 items = openList(main, "Tasks", "Home");

        String shown = Ui.texts(row(items.recyclerView, "Dentist")).toString();
        // The expected text comes from the app's own formatter, so the check does not depend on
        // the time format the formatter picks.
        assertTrue(shown, shown.contains(com.obrevio.melleria.helper.DateTimeUtils.formatTimeOfDay(10, 0)));
    }

    @Test
    public void aTaskRepeatingEveryTwoWeeksCompletedInItsEditorMovesTwoWeeksOn() {
        UserSettings me = signIn();
        TaskDao home = list(me, "Home", false);
        // Rounded to a whole minute and a day ahead, in the same way as the daily test.
        long due = (System.currentTimeMillis() / 60000 + 24 * 60) * 60000;
        task(me, home, "Water the plants", System.currentTimeMillis(), "{\"whenTime\":\"" + due / 1000
                + "\",\"whenRepeat\":\"FREQ=WEEKLY;INTERVAL=2\",\"whenAllday\":\"0\",\"whenAlert\":\"\"}");
        Activity main = Family.launchToMain();
        TaskListFragment2 items = openList(main, "Tasks", "Home");
        Ui.tap(row(items.recyclerView, "Water the plants").findViewById(R.id.left_all));
        EditTask edit = (EditTask) Ui.follow(5);

        Ui.tap(edit.completeIv);
        Family.tapMenuItem(edit.toolbar, main.getString(R.string.save));
        assertTrue(edit.isFinishing());

        long open = -1;
        for (TaskDao t : Family.store().getTasks(me.getCircleID())) {
            // Only the open copy is taken, whose due time has moved.
            if (t.getTpTitle().equals("Water the plants") && t.getTpStatus() != 1) {
                open = t.getWhenTime();
            }
        }
        long day1 = 24L * 3600 * 1000;
        // Two weeks is 14 × 86,400,000 = 1,209,600,000 ms, with one hour allowed either way.
        assertTrue("the task moves two weeks on: " + (open - due), Math.abs(open - due - 14 * day1) <= 3600 * 1000);
    }

    @Test
    public void theShoppingModuleShowsShoppingListsAndAnItemIsAddedInItsEditor() {
        UserSettings me = signIn();
        list(me, "Home", false);
        TaskDao groceries = list(me, "Groceries", true);
        Activity main = Family.launchToMain();
        TaskListFragment lists = lists(main, "Shopping");
        // The shopping module lists only the list with status 10; Home is left out.
        assertEquals("[Groceries]", titles(lists.tasks).toString());

        TaskListFragment2 items = openList(main, "Shopping", "Groceries");
        // A shopping list is remembered under its own key, chooseshoppinglist, not chooselist.
        assertEquals(groceries.getTpLocalPK(), Family.prefs().getString("chooseshoppinglist", ""));
        Ui.tap(items.fab);
        EditTask edit = (EditTask) Ui.follow(5);
        Ui.shot(edit, "shopping-editor-phone");
        // A shopping item's editor hides the due-date row.
        assertFalse(edit.findViewById(R.id.when_rl).isShown());
        Ui.type(edit.titleEditText, "Milk");
        Family.tapMenuItem(edit.toolbar, main.getString(R.string.save));

        assertEquals(groceries.getTpLocalPK(), stored(me, "Milk").getTpLocalFK());
    }

    @Test
    public void thePriorityArrowMarksOnlyTheNextQuickAddedTask() {
        UserSettings me = signIn();
        list(me, "Home", false);
        Activity main = Family.launchToMain();
        TaskListFragment2 items = openList(main, "Tasks", "Home");
        // The priority arrow is touched once, before two quick adds; only the first gets priority
        // 1.
        Ui.tap(items.priorityLayout);
        enter(items.newTaskEdit, "Pay bills");
        enter(items.newTaskEdit, "Water plants");
        assertEquals(1, stored(me, "Pay bills").getTpNewPriority());
        assertEquals(0, stored(me, "Water plants").getTpNewPriority());
        Ui.assertSeen(row(items.recyclerView, "Water plants"));
    }

    @Test
    public void aLongPressedTaskRowShowsTheSelectedColour() {
        UserSettings me = signIn();
        TaskDao home = list(me, "Home", false);
        task(me, home, "Water plants", System.currentTimeMillis(), null);
        Activity main = Family.launchToMain();
        TaskListFragment2 items = openList(main, "Tasks", "Home");
        // A long press on the row's left_all area selects it.
        Ui.longPress(row(items.recyclerView, "Water plants").findViewById(R.id.left_all));
        Ui.shot(main, "tasks-selected-phone");

        drawnInTheSelectedColour(row(items.recyclerView, "Water plants"));
    }

    @Test
    public void theSelectionActionsStandInTheToolbarTitledByWhatTheyDoAndDeleteOnlyTheSelectedRow() {
        UserSettings me = signIn();
        TaskDao home = list(me, "Home", false);
        task(me, home, "Water plants", System.currentTimeMillis(), null);
        // The second task is recorded a second earlier, so the two rows have different times.
        task(me, home, "Pay bills", System.currentTimeMillis() - 1000, null);
        Activity main = Family.launchToMain();
        TaskListFragment2 items = openList(main, "Tasks", "Home");
        // Before any row is selected, no delete action can be found in the toolbar.
        assertNull("a selection action shows with no row selected", items.toolbar.findViewById(R.id.delete_rl));
        Ui.longPress(row(items.recyclerView, "Water plants").findViewById(R.id.left_all));

        View window = main.getWindow().getDecorView();
        // The whole window is drawn once, and each action's centre pixel is then read from that
        // bitmap.
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        int[] ids = {R.id.completed_rl, R.id.uncompleted_rl, R.id.delete_rl};
        String[] titles = {"Mark selected as done", "Mark selected as not done", "Delete selected items"};
        for (int i = 0; i < ids.length; i++) {
            View action = items.toolbar.findViewById(ids[i]);
            Ui.assertSeen(action);
            assertEquals(titles[i], String.valueOf(action.getContentDescription()));
            int[] at = new int[2];
            action.getLocationInWindow(at);
            // A centre pixel that differs from the toolbar's background shows that an icon is
            // drawn there; the cast needs the toolbar background to be a ColorDrawable.
            assertNotEquals(titles[i] + "'s icon is drawn in the toolbar's colour", ((ColorDrawable) items.toolbar.getBackground()).getColor(),
                    drawn.getPixel(at[0] + action.getWidth() / 2, at[1] + action.getHeight() / 2));
        }
        Ui.tap(items.toolbar.findViewById(R.id.delete_rl));
        assertEquals("Delete the selected items?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ok();

        // Both the adapter's list and the store must have lost only the selected row.
        assertEquals("[Pay bills]", titles(items.tasks).toString());
        assertFalse(titles(Family.store().getTasks(me.getCircleID())).contains("Water plants"));
    }

    /** The row, drawn, shows the selected colour at its top. */
    public static void drawnInTheSelectedColour(View row) {
        // The row is drawn off screen at its laid-out size, so it must already have a width and
        // height.
        Bitmap drawn = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(drawn));
        // The pixel two rows down at the centre is read; both colours are compared as hex strings,
        // so a failure shows readable values.
        assertEquals(Integer.toHexString(row.getResources().getColor(R.color.selected_color)),
                Integer.toHexString(drawn.getPixel(row.getWidth() / 2, 2)));
    }

    @Test
    public void aListRenamedAndMadePrivateFromItsLongPressMenuIsHiddenFromTheOtherMembers() {
        UserSettings me = signIn();
        TaskDao home = list(me, "Home", false);
        list(me, "Work", false);
        Activity main = Family.launchToMain();
        TaskListFragment lists = lists(main, "Tasks");
        Ui.longPress(row(lists.recyclerView, "Home").findViewById(R.id.left_all));
        // The long-press menu's edit item opens the list screen for the existing list.
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.longclickedit_rl));
        NewTaskList screen = (NewTaskList) Ui.follow(5);
        Ui.type(screen.titleEdit, "House");
        // Touching this box is what sets DataSpareField2 to "1" in the check below.
        Ui.tap(screen.completedCheckBox);
        Family.tapMenuItem(screen.toolbar, main.getString(R.string.save));

        TaskDao house = stored(me, "House");
        // The local key is unchanged, so the list was renamed in place and not added as a new row.
        assertEquals(home.getTpLocalPK(), house.getTpLocalPK());
        assertEquals("1", house.getDataSpareField2());
        assertTrue(titles(Family.store().getAllTasks(me.getCircleID(), me.getUserEmail())).contains("House"));
        // Another member's e-mail does not get the private list back, while the creator's does.
        assertFalse(titles(Family.store().getAllTasks(me.getCircleID(), "tasks-bob@family.example")).contains("House"));
    }

    /** Sort from a list's long-press menu, one drag two rows down, Sort again: the saved order is the shown one. */
    @Test
    public void aListDraggedTwoRowsDownIsSavedInTheShownOrder() {
        UserSettings me = signIn();
        String[] titles = {"Home", "Work", "School"};
        for (int i = 0; i < titles.length; i++) {
            TaskDao list = list(me, titles[i], false);
            // list() stores sort number 1 for each, so 1, 2 and 3 are written afterwards to give a
            // known starting order.
            list.setTpListSortNumber(i + 1);
            Family.store().updateTaskSortNumber(list);
        }
        Activity main = Family.launchToMain();
        TaskListFragment lists = lists(main, "Tasks");
        Ui.longPress(row(lists.recyclerView, "Home").findViewById(R.id.left_all));
        // The sort item from the long-press menu puts the lists screen into its drag mode.
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.longclicksort_rl));
        Family.settle(main);

        View home = row(lists.recyclerView, "Home");
        float x = home.getWidth() / 2f;
        float y = home.getTop() + home.getHeight() / 2f;
        // The finger's target is Home's centre moved by School's offset from Home, plus 5 px, so
        // it ends just past School's centre.
        float to = y + row(lists.recyclerView, "School").getTop() - home.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        lists.recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling past the tap and long-press timeouts, plus 100 ms, lets the held finger count as
        // a long press before it moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        // the list takes the finger over on the first move, and moves the row on the next
        lists.recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        lists.recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, to, 0));
        lists.recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, to, 0));
        Family.settle(main);
        // Touching sort in the toolbar again ends the mode; the saved order is checked after it.
        Family.tapMenuItem(((MainActivity) main).binding.toolbar, R.id.title_sort_rl);

        assertEquals("[Work, School, Home]", titles(lists.tasks).toString());
        ArrayList<TaskDao> saved = new ArrayList<>(Family.store().getTasks(me.getCircleID()));
        // Sorting the stored rows by sort number rebuilds the order that was saved.
        saved.sort((a, b) -> Integer.compare(a.getTpListSortNumber(), b.getTpListSortNumber()));
        assertEquals("[Work, School, Home]", titles(saved).toString());
    }

    @Test
    public void deletingTheChosenListDeletesItsTasksAndChoosesTheNextList() {
        UserSettings me = signIn();
        TaskDao home = list(me, "Home", false);
        TaskDao work = list(me, "Work", false);
        task(me, home, "Water plants", System.currentTimeMillis(), null);
        // Home is made the chosen list before launch, so deleting it must move the choice.
        Family.prefs().edit().putString("chooselist", home.getTpLocalPK()).commit();
        Activity main = Family.launchToMain();
        TaskListFragment lists = lists(main, "Tasks");

        View row = row(lists.recyclerView, "Home");
        // The swipe shows the row's delete button, which is touched after the row settles.
        Family.swipeLeft(row);
        Family.settle(main);
        Ui.tap(row.findViewById(R.id.delete_rl));
        ok();

        assertEquals("[Work]", titles(lists.tasks).toString());
        // Only Work is left in the store, with Home's task gone as well.
        assertEquals("[Work]", titles(Family.store().getTasks(me.getCircleID())).toString());
        assertEquals(work.getTpLocalPK(), Family.prefs().getString("chooselist", ""));
        // No row keyed to Home remains in the store after the delete.
        assertTrue(Family.store().findTasks(me.getCircleID(), home.getTpLocalPK()).isEmpty());
    }

    @Test
    public void aFamilyThatSkippedRegisteringIsAskedToRegisterBeforeAddingAList() {
        UserSettings me = signIn();
        list(me, "Home", false);
        // The skip flag is set before launch, so the main screen starts as a family that skipped
        // registering.
        Family.prefs().edit().putBoolean("skip_register", true).commit();
        Activity main = Family.launchToMain();
        TaskListFragment lists = lists(main, "Tasks");
        Ui.tap(row(lists.recyclerView, main.getString(R.string.addnewlist)));
        // The dialog that appears holds a register view instead of the new-list form.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.register));
        // Only Home is stored, so no list was added while the register prompt was shown.
        assertEquals(1, Family.store().getTasks(me.getCircleID()).size());
    }
}
