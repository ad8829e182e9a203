package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEventTest.Cal;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.large.activity.CalneVoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.UUID;

/** J26/J27 on the tablet: the tasks module lists the chosen list's tasks; checked-off tasks follow "show completed". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
public class TabletTasksTest {

    @Before
    public void setUp() throws Exception {
        Cal.reset();
    }

    static TaskDao stored(UserSettings me, String title, TaskDao list, long recorded) {
        TaskDao t = new TaskDao();
        t.setTpCircleID(me.getCircleID());
        t.setTpTitle(title);
        t.setTpLocalPK(UUID.randomUUID().toString());
        t.setWhoEdit("Android");
        t.setDataSpareField1(me.getUserEmail());
        t.setDataSpareField2("0");
        t.setLastUpdateTime(recorded);
        t.setTpRecordDate(recorded);
        if (list == null) {
            t.setTpIsList(true);
            t.setTpListSortNumber(1);
            t.setTpShowCompleted(true);
            t.setIsshowlist(1);
            Cal.store().insertList(t, false, me.getUserEmail(), me.getUserName(), false);
        } else {
            t.setTpLocalFK(list.getTpLocalPK());
            Cal.store().insertTask(t, false, me.getUserEmail(), me.getUserName(), false);
        }
        return t;
    }

    static ArrayList<String> titles(ArrayList<TaskDao> tasks) {
        ArrayList<String> titles = new ArrayList<>();
        for (TaskDao t : tasks) {
            titles.add(t.getTpTitle() + (t.getTpStatus() == 1 ? " (done)" : ""));
        }
        return titles;
    }

    static View row(RecyclerView recycler, int position) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 800, 1600);
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        assertNotNull("no row at " + position, holder);
        return holder.itemView;
    }

    /** Home holds "Water plants" then the newer "Pay bills"; Work holds "Write report". Opens the tasks module on Home. */
    static TaskListFragment tasksModule(UserSettings me) {
        long now = System.currentTimeMillis();
        TaskDao home = stored(me, "Home", null, now - 5000);
        TaskDao work = stored(me, "Work", null, now - 4000);
        stored(me, "Water plants", home, now - 3000);
        stored(me, "Pay bills", home, now - 2000);
        stored(me, "Write report", work, now - 1000);
        Cal.prefs().edit().putString("chooselist", work.getTpLocalPK()).commit();
        Intent intent = new Intent(Cal.app(), CalneVoActivity.class);
        intent.putExtra("whichview", 4);
        CalneVoActivity main = Cal.show(CalneVoActivity.class, intent);
        TaskListFragment tasks = (TaskListFragment) main.currentFragment;
        Cal.waitFor("lists shown", () -> tasks.groupAdapter != null);
        assertEquals("[Write report]", titles(tasks.visibleTasks).toString());

        row(tasks.groupList, tasks.allTasks.indexOf(findList(tasks, "Home"))).findViewById(R.id.left_all).performClick();
        Cal.idle();
        assertEquals(home.getTpLocalPK(), Cal.prefs().getString("chooselist", ""));
        return tasks;
    }

    static TaskDao findList(TaskListFragment tasks, String title) {
        for (TaskDao list : tasks.allTasks) {
            if (title.equals(list.getTpTitle())) {
                return list;
            }
        }
        throw new AssertionError("no list " + title);
    }

    static void checkOff(TaskListFragment tasks, String title) {
        row(tasks.itemList, titles(tasks.visibleTasks).indexOf(title)).findViewById(R.id.taskitem_comp_rl).performClick();
        Cal.idle();
    }

    @Test
    public void aCheckedOffTaskLeavesTheListWhileCompletedAreHidden() {
        UserSettings me = Cal.family();
        TaskListFragment tasks = tasksModule(me);
        assertEquals("[Pay bills, Water plants]", titles(tasks.visibleTasks).toString());

        checkOff(tasks, "Pay bills");
        assertEquals("[Water plants]", titles(tasks.visibleTasks).toString());
        for (TaskDao t : Cal.store().getTasks(me.getCircleID())) {
            assertEquals(t.getTpTitle(), t.getTpTitle().equals("Pay bills") ? 1 : 0, t.getTpStatus());
        }
    }

    @Test
    public void aCheckedOffTaskMovesBelowTheOpenOnesWhileCompletedAreShown() {
        UserSettings me = Cal.family();
        com.obrevio.melleria.helper.AppPreferences.getInstance(Cal.app()).setShowCompleted(true);
        Cal.prefs().edit().putBoolean("uncompletedup", true).commit();
        TaskListFragment tasks = tasksModule(me);
        assertEquals("[Pay bills, Water plants]", titles(tasks.visibleTasks).toString());

        checkOff(tasks, "Pay bills");
        assertEquals("[Water plants, Pay bills (done)]", titles(tasks.visibleTasks).toString());
    }
}
