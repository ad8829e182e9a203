/*
 * Maps the list toolbar's menu IDs to actions on the owning TaskListFragment2, reading and
 * changing its public fields (tasks, childrenByParent, parentTasks, editedIds, settings) and using
 * its data store directly. Most actions first stop skip-register users with the register prompt,
 * change status or order through the store, and then call refresh so the fragment rebuilds its
 * lists. Selection actions also call updateActionIcons. Delete and delete-all only open
 * confirmation dialogs whose OK listeners do the work. Every path returns true.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Html;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.dialog.TaskSortDialog;
import app.ui.StringUtils;
import app.ui.StringUtils2;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.ScheduleInfo;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.RepeatUtil;
import com.obrevio.melleria.widget.ProvideList;
import com.obrevio.melleria.widget.ProvideShopping;
import com.obrevio.melleria.widget.ProvideToday;
import com.google.android.gms.measurement.internal.Snippets;

import java.util.ArrayList;

/**
 * Handles toolbar actions for TaskListFragment2.
 */
public final class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    /**
     * The fragment each action reads and changes; DeleteAllDialogListener also reaches it through
     * this field.
     */
    public final TaskListFragment2 fragment;


    public ToolbarMenuListener(TaskListFragment2 f) {
        fragment = f;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        TaskListFragment2 f = this.fragment;
        switch (item.getItemId()) {
            case R.id.checkall_rl: { 


                if (f.settings != null && f.settings.isSkipRegister()) {

                    new RegisterPromptDialog(f.activity, f.settings).showRegisterDialog();
                    return true;

                }
                // newTasks collects the keys of repeating parents handled by RepeatUtil, and of
                // their children, so the second pass does not also mark them done.
                ArrayList<String> newTasks = new ArrayList<>();
                int i = 0;
                // The while loop is the first pass over tasks. When i reaches the end it runs the
                // second pass, refreshes and breaks out.
                while (true) {
                    if (i >= f.tasks.size()) {
                        // Second pass: each status-0 row is set to 1, except repeating rows in
                        // task lists (skipped whether or not they are parents) and keys from the
                        // first pass. That key check keeps the non-repeating children of a
                        // rolled-forward parent open.
                        for (int j = 0; j < f.tasks.size(); j++) {
                            if (f.tasks.get(j).getTpStatus() == 0) {
                                String repeat = f.tasks.get(j).getWhenRepeat();
                                f.tasks.get(j).getWhenTime();

                                if (!(repeat == null || repeat.equals("")) && !f.isShopping) {
                                    continue;
                                }
                                if (!newTasks.contains(f.tasks.get(j).getTpLocalPK())) {

                                    f.dbHelper.updateTaskStatus(f.tasks.get(j), 1);
                                }
                            }
                        }

                        f.refresh();
                        break;
                    } else {
                        if (f.tasks.get(i).getTpStatus() == 0) {
                            String repeat = f.tasks.get(i).getWhenRepeat();
                            long whenTime = f.tasks.get(i).getWhenTime();
                            // First pass: a status-0 repeating parent in a task list is passed to
                            // RepeatUtil.saveRepeatedEvent. The ScheduleInfo carries the task, its
                            // repeat rule, its time, the store, its children, the share flag, the
                            // time zone and the user. Only visible rows are handled, because tasks
                            // is already filtered by showCompleted.
                            if (!(repeat == null || repeat.equals("")) && f.tasks.get(i).isIsparenttask() && !f.isShopping) {
                                boolean shareFlag = false;
                                if (f.parentTask != null && f.parentTask.getDataSpareField2() != null && f.parentTask.getDataSpareField2().equals("1")) {
                                    shareFlag = true;
                                }
                                // childTasks is null for a parent with no children, since
                                // loadTasks stores only non-empty lists.
                                ArrayList<TaskDao> childTasks = f.childrenByParent.get(f.tasks.get(i).getTpLocalPK());

                                ScheduleInfo repeatedEvent = new ScheduleInfo();
                                repeatedEvent.reminder = f.tasks.get(i);
                                repeatedEvent.title = repeat;
                                repeatedEvent.startMillis = whenTime;
                                repeatedEvent.color = f.dbHelper;
                                repeatedEvent.reminders = childTasks;
                                repeatedEvent.allDay = shareFlag;
                                repeatedEvent.timeZone = f.timeZone;
                                repeatedEvent.repeatInfo = f.user;
                                RepeatUtil.saveRepeatedEvent(repeatedEvent);
                                if (childTasks != null) {
                                    int size2 = childTasks.size();
                                    for (int k = 0; k < size2; k++) {
                                        TaskDao childTask = childTasks.get(k);
                                        String childPk = childTask.getTpLocalPK();

                                        newTasks.add(childPk);
                                    }
                                }
                                String pk = f.tasks.get(i).getTpLocalPK();
                                newTasks.add(pk);
                            }
                        }
                        i++;
                    }
                }
                break;
            }


            case R.id.completed_rl: { 


                if (f.settings != null && f.settings.isSkipRegister()) {

                    new RegisterPromptDialog(f.activity, f.settings).showRegisterDialog();
                    return true;

                }
                // syncQueue plays the role that newTasks has in check-all, limited here to
                // selected rows.
                ArrayList<String> syncQueue = new ArrayList<>();
                ArrayList<TaskDao> snapshot;
                String repeat;
                String pk;

                int i;
                int k;


                for (i = 0; i < f.tasks.size(); i++) {
                    k = f.tasks.get(i).getTpStatus();
                    if (k == 0) {
                        repeat = f.tasks.get(i).getWhenRepeat();
                        long whenTime = f.tasks.get(i).getWhenTime();
                        // First pass only for selected repeating parents in task lists. Each is
                        // removed from editedIds and rolled forward through RepeatUtil, and its
                        // key and its children's keys are queued.
                        if (!(repeat == null || repeat.equals("")) && f.tasks.get(i).isIsparenttask() && !f.isShopping && f.tasks.get(i).isIsedit()) {


                            f.editedIds.remove(f.tasks.get(i).getTpLocalPK());
                            boolean shareFlag = false;
                            if (f.parentTask != null && f.parentTask.getDataSpareField2() != null && f.parentTask.getDataSpareField2().equals("1")) {
                                shareFlag = true;
                            }
                            ArrayList<TaskDao> childTasks = f.childrenByParent.get(f.tasks.get(i).getTpLocalPK());


                            ScheduleInfo repeatedEvent = new ScheduleInfo();
                            repeatedEvent.reminder = f.tasks.get(i);
                            repeatedEvent.title = repeat;
                            repeatedEvent.startMillis = whenTime;
                            repeatedEvent.color = f.dbHelper;
                            repeatedEvent.reminders = childTasks;
                            repeatedEvent.allDay = shareFlag;
                            repeatedEvent.timeZone = f.timeZone;
                            repeatedEvent.repeatInfo = f.user;
                            RepeatUtil.saveRepeatedEvent(repeatedEvent);
                            if (childTasks != null) {
                                k = childTasks.size();
                                for (int o = 0; o < k; o++) {
                                    TaskDao t = childTasks.get(o);
                                    String pk1 = t.getTpLocalPK();

                                    syncQueue.add(pk1);
                                }
                            }
                            pk = f.tasks.get(i).getTpLocalPK();
                            syncQueue.add(pk);
                        }
                    }

                }





                for (i = 0; i < f.tasks.size(); i++) {

                    k = f.tasks.get(i).getTpStatus();
                    if (k == 0) {
                        TaskDao temp = f.tasks.get(i);

                        repeat = f.tasks.get(i).getWhenRepeat();

                        // Second pass: a selected status-0 row that does not repeat (or any
                        // selected row in a shopping list) and is not queued is set to 1. A parent
                        // with children also sets each of its status-0 children to 1, even
                        // unselected ones.
                        if ((repeat == null || repeat.equals("")) || f.isShopping) {
                            if (!syncQueue.contains(f.tasks.get(i).getTpLocalPK())) {
                                if (f.tasks.get(i).isIsedit() ) {

                                    f.editedIds.remove(f.tasks.get(i).getTpLocalPK());
                                    if (temp.getTpStatus() == 0) {
                                        if (temp.isIsparenttask()) {
                                            snapshot = f.childrenByParent.get(temp.getTpLocalPK());
                                            if (snapshot != null && snapshot.size() > 0) {
                                                f.syncTaskState(temp, 1);
                                                for (int j = 0; j < snapshot.size(); j++) {
                                                    if (snapshot.get(j).getTpStatus() == 0) {
                                                        f.syncTaskState(snapshot.get(j), 1);
                                                    }
                                                }
                                            } else {

                                                f.syncTaskState(temp, 1);
                                            }
                                        } else {
                                            f.syncTaskState(temp, 1);
                                        }


                                    }


                                }

                            }


                        }
                    }
                }


                // refresh restores the selected flag only for keys still in editedIds, so handled
                // rows drop out of the selection; updateActionIcons then disables the actions if
                // nothing is left.
                f.refresh();
                f.updateActionIcons();
                break;
            }

            case R.id.delete_rl: { 


                if (f.settings != null && f.settings.isSkipRegister()) {

                    new RegisterPromptDialog(f.activity, f.settings).showRegisterDialog();
                    return true;

                }
                // The OK button is created without a listener and then given
                // DialogConfirmListener. Because that listener replaces the button's default
                // handling, the dialog closes only when the listener dismisses it.
                AlertDialog.Builder builder = new AlertDialog.Builder(f.activity);
                AlertDialog alertDialog = StringUtils2.withCancelButton(builder.setMessage(R.string.deleteall)
                        .setPositiveButton(R.string.dialogok, null), R.string.dialogcancel, null, builder);
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DialogConfirmListener(f, alertDialog));
                break;
            }
            case R.id.deleteall_rl: { 


                if (f.settings != null && f.settings.isSkipRegister()) {

                    new RegisterPromptDialog(f.activity, f.settings).showRegisterDialog();
                    return true;

                }
                // Same dialog pattern; DeleteAllDialogListener receives this listener to reach the
                // fragment.
                AlertDialog.Builder builder = new AlertDialog.Builder(f.activity);
                AlertDialog deleteDialog = StringUtils2.withCancelButton(builder.setMessage(R.string.deleteallchecked)
                        .setPositiveButton(R.string.dialogok, null), R.string.dialogcancel, null, builder);
                deleteDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DeleteAllDialogListener(this, deleteDialog));
                break;
            }
            case R.id.export_rl: { 


                if (f.settings != null && f.settings.isSkipRegister()) {

                    new RegisterPromptDialog(f.activity, f.settings).showRegisterDialog();
                    return true;

                }
                // Requires parentTask to be set. Builds an HTML outline: the list title in bold,
                // then one line per visible row. Children are indented by seven non-breaking
                // spaces, done rows get √ and open rows □, and a "(when)" suffix is added when the
                // row has a time.
                String html1 = "<b>" + f.parentTask.getTpTitle() + "</b><br/><br/><br/>";
                String html2 = "";

                for (int i = 0; i < f.tasks.size(); i++) {
                    String space = "";
                    String lineBreak = "";
                    if (!f.tasks.get(i).isIsparenttask()) {
                        space = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
                    }

                    // Both alternatives reduce to "not the last row and the next row is a parent",
                    // so an extra break separates parent groups; for rows P, C, P the break
                    // follows C.
                    if(i<f.tasks.size()-1&&!f.tasks.get(i).isIsparenttask()&&f.tasks.get(i+1).isIsparenttask()
                            ||(  i<f.tasks.size()-1 &&f.tasks.get(i).isIsparenttask()&&f.tasks.get(i+1).isIsparenttask() )){
                        lineBreak="<br/>";

                    }
                    if (f.tasks.get(i).getTpStatus() == 1) {
                        space = space + "√&nbsp;&nbsp;&nbsp;";
                    } else if (f.tasks.get(i).getTpStatus() == 0) {
                        space = space + "□&nbsp;";
                    }
                    String html3 = "";
                    if (f.tasks.get(i).getWhenTime() > 0) {
                        String when = DateTimeUtils.formatWhen(f.activity, f.tasks.get(i).getWhenAllday(), f.tasks.get(i).getWhenTime(), f.timeZone);
                        String s = space.replace("√", "");
                        s=s.replace("□","");
                        
                        
                        html3 = Snippets.concat(" (" , when,")");
                    }
                    html2=StringUtils.startBuilder(html2, space).append( f.tasks.get(i).getTpTitle())
                            .append(html3)
                            .append("<br/>").append(lineBreak).toString();

                }
                // Html.fromHtml turns the markup into styled text for EXTRA_TEXT, the subject is
                // the list title, and the chooser title is the literal "text".
                String gen_html = StringUtils2.wrapHtml(html1, html2, "");
                String title = f.parentTask.getTpTitle();
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        Html.fromHtml(gen_html));



                shareIntent.setType("text/plain");
                f.startActivity(Intent.createChooser(shareIntent, "text"));

                break;
            }
            case R.id.order_rl:


                // Nothing happens if orderItem was never found. Shopping lists toggle alphabetical
                // sorting on and off. Task lists cycle type 0 to 1 to 2 and back to 0, with the
                // title set to match, and a type outside 0 to 2 is left as it is. Widgets are then
                // notified and the list reloads.
                if (f.orderItem != null) {

                    if (f.isShopping) {
                        if (f.settings.isSortByAlphat()) {
                            f.orderItem.setTitle(R.string.orderbyalpha);
                            f.settings.setSortByAlphat(false);
                        } else {
                            f.orderItem.setTitle(R.string.orderbycreatetime);
                            f.settings.setSortByAlphat(true);
                        }
                    } else {

                        if (f.settings.getTaskSortType() == 0) {
                            f.orderItem.setTitle(R.string.orderchronologically);
                            f.settings.setTaskSortType(1);
                        } else if (f.settings.getTaskSortType() == 1) {
                            f.orderItem.setTitle(R.string.orderbyalpha);
                            f.settings.setTaskSortType(2);
                        } else if (f.settings.getTaskSortType() == 2) {
                            f.orderItem.setTitle(R.string.orderbycreatetime);
                            f.settings.setTaskSortType(0);
                        }
                    }

                    Intent i = new Intent(f.activity, ProvideToday.class);
                    i.setAction("taskinfochange");
                    f.activity.sendBroadcast(i);

                    i.setClass(f.activity, ProvideList.class);
                    f.activity.sendBroadcast(i);
                    i.setClass(f.activity, ProvideShopping.class);
                    f.activity.sendBroadcast(i);

                    f.refresh();
                }

                break;
            case R.id.title_tasksort_rl: { 


                // The fragment is set as the dialog's listener, and isItems tells the dialog
                // whether this is a shopping list.
                TaskSortDialog dialog = new TaskSortDialog();
                boolean isitem = f.isShopping;
                dialog.listener = f;
                dialog.isItems = isitem;
                dialog.show(f.activity.getFragmentManager(), "");
                break;
            }
            case R.id.uncheckall_rl: {

                if (f.settings != null && f.settings.isSkipRegister()) {

                    new RegisterPromptDialog(f.activity, f.settings).showRegisterDialog();
                    return true;

                }
                // Every status-1 row in tasks is set back to 0 through the store. When
                // showCompleted is false, tasks holds only status-0 rows, so nothing changes in
                // that case.
                String checkedIds = "";
                String checkedTitles = "";
                for (int i = 0; i < f.tasks.size(); i++) {
                    if (f.tasks.get(i).getTpStatus() == 1) {
                        f.dbHelper.updateTaskStatus(f.tasks.get(i), 0);
                        if (checkedIds.equals("")) {
                            checkedIds = f.tasks.get(i).getTpLocalPK();
                        }


                        checkedTitles = Snippets.builderOf(checkedTitles).append(f.tasks.get(i).getTpTitle()).append("\n").toString();
                    }
                }
                f.refresh();
                break;
            }
            case R.id.uncompleted_rl: { 


                if (f.settings != null && f.settings.isSkipRegister()) {

                    new RegisterPromptDialog(f.activity, f.settings).showRegisterDialog();
                    return true;

                }
                // Each selected row leaves editedIds. A selected row that is done is reopened. A
                // reopened child also reopens its parent when that parent is done, found by
                // matching its tpLocalFK against parentTasks.
                for (int i = 0; i < f.tasks.size(); i++) {
                    TaskDao parent = f.tasks.get(i);
                    if (parent.isIsedit() ) {

                        f.editedIds.remove(parent.getTpLocalPK());
                        if (parent.getTpStatus() == 1) {
                            f.syncTaskState(parent, 0);
                            if (!parent.isIsparenttask()) {

                                for (int j = 0; j < f.parentTasks.size(); j++) {
                                    TaskDao parent2 = f.parentTasks.get(j);
                                    String pk2 = parent2.getTpLocalPK();
                                    String localFK = parent.getTpLocalFK();
                                    if (pk2.equals(localFK)) {
                                        if (f.parentTasks.get(j).getTpStatus() == 1) {
                                            f.syncTaskState(f.parentTasks.get(j), 0);
                                        }
                                        break;
                                    }
                                }
                            }
                        }


                    }

                }






                // Reloading drops the handled rows from the selection, and updateActionIcons then
                // disables the actions if none are left selected.
                f.refresh();

                f.updateActionIcons();
                break;
            }
        }
        return true;
    }
}
