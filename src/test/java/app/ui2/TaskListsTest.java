package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEventTest.Cal;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.UUID;

/** J26 task lists, J27 tasks in a list, J28 shopping lists: the phone list screens on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class TaskListsTest {

    @Before
    public void setUp() throws Exception {
        Cal.reset();
        MyApplication.actionID = null;
    }

    /** A list stored as the "new list" dialog stores it (status 10 marks a shopping list). */
    static TaskDao list(UserSettings me, String title, boolean shopping) {
        TaskDao list = new TaskDao();
        list.setTpIsList(true);
        list.setTpCircleID(me.getCircleID());
        list.setTpTitle(title);
        list.setTpLocalPK(UUID.randomUUID().toString());
        list.setTpListSortNumber(1);
        list.setTpShowCompleted(true);
        list.setIsshowlist(1);
        list.setWhoEdit("Android");
        list.setDataSpareField1(me.getUserEmail());
        list.setDataSpareField2("0");
        list.setLastUpdateTime(System.currentTimeMillis());
        list.setTpRecordDate(System.currentTimeMillis());
        if (shopping) {
            list.setTpStatus(10);
        }
        Cal.store().insertList(list, false, me.getUserEmail(), me.getUserName(), false);
        return list;
    }

    static View row(RecyclerView recycler, int position) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        assertNotNull("no row at " + position, holder);
        return holder.itemView;
    }

    static ArrayList<String> titles(ArrayList<TaskDao> tasks) {
        ArrayList<String> titles = new ArrayList<>();
        for (TaskDao t : tasks) {
            titles.add(t.getTpTitle());
        }
        return titles;
    }

    /** Taps a list row on the lists screen; returns the screen of its items. */
    static TaskListFragment2 open(MainActivity main, TaskListFragment lists, String title) {
        int pos = titles(lists.tasks).indexOf(title);
        assertTrue(titles(lists.tasks).toString(), pos >= 0);
        row(lists.recyclerView, pos).findViewById(R.id.left_all).performClick();
        Cal.idle();
        assertTrue("items screen not shown: " + main.currentFragment, main.currentFragment instanceof TaskListFragment2);
        return (TaskListFragment2) main.currentFragment;
    }

    /** Types a name into the quick-add field and presses "done" on the keyboard. */
    static void quickAdd(TaskListFragment2 items, String title) {
        items.newTaskEdit.setText(title);
        items.newTaskEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Cal.idle();
    }

    static TaskDao stored(UserSettings me, String title) {
        for (TaskDao t : Cal.store().getTasks(me.getCircleID())) {
            if (title.equals(t.getTpTitle())) {
                return t;
            }
        }
        throw new AssertionError("not stored: " + title);
    }

    @Test
    public void newListFromTheAddRowIsStoredAndListed() {
        UserSettings me = Cal.family();
        MainActivity main = Cal.show(MainActivity.class, Cal.main(4));
        TaskListFragment lists = (TaskListFragment) main.currentFragment;

        row(lists.recyclerView, lists.tasks.size()).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.send_name)).setText("Chores");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Cal.idle();

        TaskDao chores = stored(me, "Chores");
        assertTrue(chores.isTpIsList());
        assertEquals(0, chores.getTpStatus());
        assertEquals(me.getUserEmail(), chores.getDataSpareField1());
        assertTrue(titles(lists.tasks).contains("Chores"));
    }

    @Test
    public void choosingAListShowsItsTasksAndAQuickAddedTaskChecksOff() {
        UserSettings me = Cal.family();
        TaskDao home = list(me, "Home", false);
        MainActivity main = Cal.show(MainActivity.class, Cal.main(4));
        TaskListFragment2 items = open(main, (TaskListFragment) main.currentFragment, "Home");
        assertEquals(home.getTpLocalPK(), Cal.prefs().getString("chooselist", ""));

        quickAdd(items, "Water plants");
        TaskDao task = stored(me, "Water plants");
        assertEquals(home.getTpLocalPK(), task.getTpLocalFK());
        assertEquals(0, task.getTpStatus());
        assertTrue(titles(items.tasks).contains("Water plants"));

        int pos = titles(items.tasks).indexOf("Water plants");
        row(items.recyclerView, pos).findViewById(R.id.taskitem_comp_rl).performClick();
        Cal.idle();
        assertEquals(1, stored(me, "Water plants").getTpStatus());
    }

    @Test
    public void shoppingShowsOnlyShoppingListsAndAddsItemsToTheChosenOne() {
        UserSettings me = Cal.family();
        list(me, "Home", false);
        TaskDao groceries = list(me, "Groceries", true);
        MainActivity main = Cal.show(MainActivity.class, Cal.main(3));
        TaskListFragment lists = (TaskListFragment) main.currentFragment;
        assertEquals("[Groceries]", titles(lists.tasks).toString());

        TaskListFragment2 items = open(main, lists, "Groceries");
        assertTrue(items.isShopping);
        assertEquals(groceries.getTpLocalPK(), Cal.prefs().getString("chooseshoppinglist", ""));
        quickAdd(items, "Milk");
        assertEquals(groceries.getTpLocalPK(), stored(me, "Milk").getTpLocalFK());
    }

    @Test
    public void aListMadePrivateIsHiddenFromTheOtherMembers() {
        UserSettings me = Cal.family();
        TaskDao home = list(me, "Home", false);
        MainActivity main = Cal.show(MainActivity.class, Cal.main(4));
        TaskListFragment lists = (TaskListFragment) main.currentFragment;
        row(lists.recyclerView, titles(lists.tasks).indexOf("Home")).findViewById(R.id.privacy_rl).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.private_rl).performClick();
        Cal.idle();
        assertEquals("1", stored(me, "Home").getDataSpareField2());

        UserSettings bob = Cal.other(me);
        assertTrue(titles(Cal.store().getAllTasks(me.getCircleID(), me.getUserEmail())).contains("Home"));
        assertTrue(!titles(Cal.store().getAllTasks(me.getCircleID(), bob.getUserEmail())).contains(home.getTpTitle()));
    }

    @Test
    public void deletingTheChosenListDeletesItsTasksAndChoosesTheNextList() {
        UserSettings me = Cal.family();
        TaskDao home = list(me, "Home", false);
        TaskDao work = list(me, "Work", false);
        MainActivity main = Cal.show(MainActivity.class, Cal.main(4));
        TaskListFragment2 items = open(main, (TaskListFragment) main.currentFragment, "Home");
        quickAdd(items, "Water plants");

        main.setview(4);
        Cal.idle();
        TaskListFragment lists = (TaskListFragment) main.currentFragment;
        row(lists.recyclerView, titles(lists.tasks).indexOf("Home")).findViewById(R.id.delete_rl).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Cal.idle();

        assertEquals("[Work]", titles(lists.tasks).toString());
        assertEquals("[Work]", titles(Cal.store().getTasks(me.getCircleID())).toString());
        assertEquals(work.getTpLocalPK(), Cal.prefs().getString("chooselist", ""));
        assertTrue(Cal.store().findTasks(me.getCircleID(), home.getTpLocalPK()).isEmpty());
    }

    @Test
    public void addButtonOpensTheEditorAndTheSavedTaskGoesToTheChosenList() {
        UserSettings me = Cal.family();
        TaskDao home = list(me, "Home", false);
        MainActivity main = Cal.show(MainActivity.class, Cal.main(4));
        TaskListFragment2 items = open(main, (TaskListFragment) main.currentFragment, "Home");
        items.fab.performClick();
        android.content.Intent editor = Cal.nextStarted();
        assertEquals(com.obrevio.melleria.activity.EditTask.class.getName(), editor.getComponent().getClassName());
        assertTrue(!editor.getBooleanExtra("isshopping", true));

        com.obrevio.melleria.activity.EditTask edit = Cal.show(com.obrevio.melleria.activity.EditTask.class, editor);
        edit.titleEditText.setText("Call the plumber");
        Cal.clickToolbar(edit.toolbar, R.id.save_rl);
        TaskDao task = stored(me, "Call the plumber");
        assertEquals(home.getTpLocalPK(), task.getTpLocalFK());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aListIsRenamedFromItsLongPressMenu() {
        UserSettings me = Cal.family();
        TaskDao home = list(me, "Home", false);
        MainActivity main = Cal.show(MainActivity.class, Cal.main(4));
        TaskListFragment lists = (TaskListFragment) main.currentFragment;
        row(lists.recyclerView, titles(lists.tasks).indexOf("Home")).findViewById(R.id.left_all).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.longclickedit_rl).performClick();
        android.content.Intent edit = Cal.nextStarted();
        assertEquals(com.obrevio.melleria.activity.NewTaskList.class.getName(), edit.getComponent().getClassName());

        com.obrevio.melleria.activity.NewTaskList screen = Cal.show(com.obrevio.melleria.activity.NewTaskList.class, edit);
        assertEquals("Home", screen.titleEdit.getText().toString());
        screen.titleEdit.setText("House");
        Cal.clickToolbar(screen.toolbar, R.id.save_rl);
        assertEquals(home.getTpLocalPK(), stored(me, "House").getTpLocalPK());
        assertEquals(1, Cal.store().getUnfinishedTaskLists(me.getCircleID(), me.getUserEmail()).size());
    }

    @Test
    public void inTheSampleFamilyAddingAListAsksToRegisterFirst() {
        Cal.prefs().edit().putBoolean("haspermission", true).commit();
        com.obrevio.melleria.activity.Welcoming welcoming = Cal.show(com.obrevio.melleria.activity.Welcoming.class,
                new android.content.Intent(Cal.app(), com.obrevio.melleria.activity.Welcoming.class));
        welcoming.findViewById(R.id.signup_tv).performClick();
        Cal.show(com.obrevio.melleria.activity.WelcomeExploreMelleriaActivity.class, Cal.nextStarted());
        String circle = Cal.prefs().getString("circleID", "");
        int before = Cal.store().getTasks(circle).size();

        MainActivity main = Cal.show(MainActivity.class, Cal.main(4));
        TaskListFragment lists = (TaskListFragment) main.currentFragment;
        assertTrue(lists.tasks.size() > 0);
        row(lists.recyclerView, lists.tasks.size()).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.register));
        assertEquals(before, Cal.store().getTasks(circle).size());
    }

    @Test
    public void thePriorityArrowMarksOnlyTheNextQuickAddedTask() {
        UserSettings me = Cal.family();
        list(me, "Home", false);
        MainActivity main = Cal.show(MainActivity.class, Cal.main(4));
        TaskListFragment2 items = open(main, (TaskListFragment) main.currentFragment, "Home");
        items.priorityLayout.performClick();
        quickAdd(items, "Pay bills");
        quickAdd(items, "Water plants");
        assertEquals(1, stored(me, "Pay bills").getTpNewPriority());
        assertEquals(0, stored(me, "Water plants").getTpNewPriority());
    }

    @Test
    public void checkingOffADailyTaskKeepsADoneCopyAndMovesTheTaskToTheNextDay() {
        UserSettings me = Cal.family();
        TaskDao home = list(me, "Home", false);
        java.util.GregorianCalendar due = Cal.today(18);
        due.add(java.util.Calendar.DAY_OF_MONTH, 1);
        TaskDao bins = new TaskDao();
        bins.setTpCircleID(me.getCircleID());
        bins.setTpLocalFK(home.getTpLocalPK());
        bins.setTpTitle("Take out bins");
        bins.setWhoEdit("Android");
        bins.setDataSpareField1(me.getUserEmail());
        bins.setTpRecordDate(System.currentTimeMillis());
        bins.setLastUpdateTime(System.currentTimeMillis());
        bins.setDataSpareField5("{\"whenTime\":\"" + due.getTimeInMillis() / 1000 + "\",\"whenRepeat\":\"FREQ=DAILY;INTERVAL=1\",\"whenAllday\":\"0\",\"whenAlert\":\"\"}");
        Cal.store().insertTask(bins, false, me.getUserEmail(), me.getUserName(), false);

        MainActivity main = Cal.show(MainActivity.class, Cal.main(4));
        TaskListFragment2 items = open(main, (TaskListFragment) main.currentFragment, "Home");
        row(items.recyclerView, titles(items.tasks).indexOf("Take out bins")).findViewById(R.id.taskitem_comp_rl).performClick();
        Cal.idle();

        long open = -1;
        long done = -1;
        for (TaskDao t : Cal.store().getTasks(me.getCircleID())) {
            if (t.getTpTitle().equals("Take out bins")) {
                if (t.getTpStatus() == 1) {
                    done = t.getWhenTime();
                } else {
                    open = t.getWhenTime();
                }
            }
        }
        assertEquals(due.getTimeInMillis(), done);
        due.add(java.util.Calendar.DAY_OF_MONTH, 1);
        assertEquals(due.getTimeInMillis(), open);
    }
}
