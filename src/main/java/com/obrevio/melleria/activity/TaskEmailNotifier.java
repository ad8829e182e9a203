/*
 * Notifies the assignees of a batch of tasks about new, changed and deleted assignments. Tasks are
 * first grouped by assignee email into three sorted maps. Each map is then walked with one shared
 * PushSender: for every recipient, the task titles are joined, a message is built and a digest is
 * sent. An email follows only when that member has email notification on and is not the current
 * user.
 */
package com.obrevio.melleria.activity;

import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.DateTimeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import util.StringHelper;
import push.PushSender;

public final class TaskEmailNotifier implements Runnable {
    public final EditTask editTask;
    /**
     * A raw list whose elements are cast to TaskDao in run. Any other element type fails with
     * ClassCastException.
     */
    public final ArrayList tasks;

    public TaskEmailNotifier(EditTask task, ArrayList pendingTasks) {
        editTask = task;
        tasks = pendingTasks;
    }

    @Override
    public void run() {
        // TreeMaps keep recipients sorted by email, so within each group the recipients are
        // processed in key order.
        TreeMap<String, ArrayList<TaskDao>> newAlertTaskDaoMap = new TreeMap<>();
        TreeMap<String, ArrayList<TaskDao>> changeAlertTaskDaoMap = new TreeMap<>();
        TreeMap<String, ArrayList<TaskDao>> deleteAlertTaskDaoMap = new TreeMap<>();
        for (int i = 0; i < tasks.size(); i++) {
            TaskDao taskDao = (TaskDao) tasks.get(i);
            String assignedEmails = taskDao.getTpAssignToEmails();
            // Tasks with a null or empty assignee string are skipped entirely.
            if (assignedEmails == null || assignedEmails.equals("")) {
            } else {
                // Assignees are stored as one space-separated string. For example, "u1 u2" files
                // the task under two keys.
                String[] emails = assignedEmails.split(" ");
                // isIsnew is checked first, so a task flagged both new and edited counts only as
                // new. A task flagged neither way is not notified.
                if (taskDao.isIsnew()) {
                    for (int j = 0; j < emails.length; j++) {
                        ArrayList<TaskDao> addtask;
                        if (newAlertTaskDaoMap.containsKey(emails[j])) {
                            addtask = newAlertTaskDaoMap.get(emails[j]);
                        } else {
                            addtask = new ArrayList<>();
                        }
                        addtask.add(taskDao);
                        newAlertTaskDaoMap.put(emails[j], addtask);


                    }

                } else if (taskDao.isIsedit()) {
                    // Edited tasks go to the delete group or the change group, depending on
                    // isDelete.
                    if (taskDao.isDelete()) {
                        for (int j = 0; j < emails.length; j++) {
                            ArrayList<TaskDao> addtask;
                            if (deleteAlertTaskDaoMap.containsKey(emails[j])) {
                                addtask = deleteAlertTaskDaoMap.get(emails[j]);
                            } else {
                                addtask = new ArrayList<>();
                            }
                            addtask.add(taskDao);
                            deleteAlertTaskDaoMap.put(emails[j], addtask);


                        }
                    } else {
                        for (int j = 0; j < emails.length; j++) {
                            ArrayList<TaskDao> addtask;
                            if (changeAlertTaskDaoMap.containsKey(emails[j])) {
                                addtask = changeAlertTaskDaoMap.get(emails[j]);
                            } else {
                                addtask = new ArrayList<>();
                            }
                            addtask.add(taskDao);
                            changeAlertTaskDaoMap.put(emails[j], addtask);


                        }
                    }

                }
            }

        }
        // One PushSender, built from the editor's circle ID and data access, serves all three
        // groups.
        PushSender pushSender = new PushSender(editTask, editTask.currentUser.getCircleID(), editTask.dataAccess);


        Iterator<String> newkeys = newAlertTaskDaoMap.keySet().iterator();
        while (newkeys.hasNext()) {
            String key = newkeys.next();
            ArrayList<TaskDao> addtask = newAlertTaskDaoMap.get(key);
            String title = "";

            for (int k = 0; k < addtask.size(); k++) {
                // Titles are joined with a trailing comma. For example, "Milk" and "Eggs" give
                // "Milk,Eggs," before StringHelper.slice(title, 1, 0) is applied.
                title = title + addtask.get(k).getTpTitle() + ",";
            }

            title = StringHelper.slice(title, 1, 0);
            // The two booleans after isShopping mark the group: false and true for new, false and
            // false for changed, true and false for deleted.
            String msg = pushSender.buildTaskMessage(editTask, key, editTask.isShopping, false, true, editTask.currentUser.getUserName(), title, editTask.localPK);
            // Failures from sendUserDigest are swallowed, so the email step for this recipient
            // still runs.
            try {
                pushSender.sendUserDigest();

            } catch (Exception exception) {
            }
            UserSettings userSettings = editTask.findMemberByID(key);
            // The map key is looked up as a member ID. No email is sent when no member matches,
            // when notifications are off, or when the member's email is the current user's.
            if (userSettings != null && userSettings.getEmailnotification() == 1 && !userSettings.getUserEmail().equals(editTask.currentUser.getUserEmail())) {
                // The message must contain a newline. The text before the first newline becomes
                // the first email argument and the rest becomes the second; for example, "A\nB\nC"
                // gives "A" and "B\nC". Without a newline, substring(0, -1) throws.
                int newline = msg.indexOf("\n");
                int length = msg.length();
                String actxt = msg.substring(0, newline);
                String mtxt = msg.substring(newline + 1, length);


                DateTimeUtils.sendNotificationEmail(editTask, userSettings.getUserEmail(), actxt, mtxt, editTask.currentUser.getUserName(), userSettings.getUserName());
            }

        }

        Iterator<String> modikeys = changeAlertTaskDaoMap.keySet().iterator();
        while (modikeys.hasNext()) {
            String key = modikeys.next();
            ArrayList<TaskDao> addtask = changeAlertTaskDaoMap.get(key);
            String title = "";

            for (int k = 0; k < addtask.size(); k++) {
                title = title + addtask.get(k).getTpTitle() + ",";
            }

            title = StringHelper.slice(title, 1, 0);
            // Changed tasks take the same path as new ones and differ only in the flags passed to
            // buildTaskMessage.
            String msg = pushSender.buildTaskMessage(editTask, key, editTask.isShopping, false, false, editTask.currentUser.getUserName(), title, editTask.localPK);

            try {
                pushSender.sendUserDigest();

            } catch (Exception exception) {
            }

            UserSettings userSettings = editTask.findMemberByID(key);
            if (userSettings != null && userSettings.getEmailnotification() == 1 && !userSettings.getUserEmail().equals(editTask.currentUser.getUserEmail())) {
                int newline = msg.indexOf("\n");
                int length = msg.length();
                String actxt = msg.substring(0, newline);
                String mtxt = msg.substring(newline + 1, length);


                DateTimeUtils.sendNotificationEmail(editTask, userSettings.getUserEmail(), actxt, mtxt, editTask.currentUser.getUserName(), userSettings.getUserName());
            }

        }

        Iterator<String> deletekeys = deleteAlertTaskDaoMap.keySet().iterator();
        while (deletekeys.hasNext()) {
            String key = deletekeys.next();
            ArrayList<TaskDao> addtask = deleteAlertTaskDaoMap.get(key);
            String title = "";

            for (int k = 0; k < addtask.size(); k++) {
                title = title + addtask.get(k).getTpTitle() + ",";
            }

            title = StringHelper.slice(title, 1, 0);
            // Deleted tasks follow the same steps, with the deletion flag set in buildTaskMessage.
            String msg = pushSender.buildTaskMessage(editTask, key, editTask.isShopping, true, false, editTask.currentUser.getUserName(), title, editTask.localPK);

            try {
                pushSender.sendUserDigest();

            } catch (Exception exception) {
            }

            UserSettings userSettings = editTask.findMemberByID(key);
            if (userSettings != null && userSettings.getEmailnotification() == 1 && !userSettings.getUserEmail().equals(editTask.currentUser.getUserEmail())) {
                int newline = msg.indexOf("\n");
                int length = msg.length();
                String actxt = msg.substring(0, newline);
                String mtxt = msg.substring(newline + 1, length);
                DateTimeUtils.sendNotificationEmail(editTask, userSettings.getUserEmail(), actxt, mtxt, editTask.currentUser.getUserName(), userSettings.getUserName());
            }

        }
    }
}
