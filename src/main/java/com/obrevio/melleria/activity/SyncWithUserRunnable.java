package com.obrevio.melleria.activity;

import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.DateTimeUtils;

import push.PushSender;

/**
 * Tells the assignees of a deleted task or shopping item: one push to the circle members named in
 * emails, then an email to each of them whose email notification is on, other than the current user.
 */
public final class SyncWithUserRunnable implements Runnable {
    public final EditTask editTask;
    public final String action;
    public final TaskDao task;
    public final String[] emails;

    public SyncWithUserRunnable(EditTask editTask, String action, TaskDao task, String[] emails) {
        this.editTask = editTask;
        this.action = action;
        this.task = task;
        this.emails = emails;
    }

    @Override
    public void run() {
        PushSender pushSender = new PushSender(editTask, editTask.currentUser.getCircleID(), editTask.dataAccess);
        pushSender.members = editTask.circleMembers;
        pushSender.notifyMembers = task.getTpAssignToEmails();
        String message = pushSender.buildTaskMessage(editTask, editTask.userID, task.isFromshopping(), true, false,
                editTask.currentUser.getUserName(), task.getTpTitle(), task.getTpLocalPK());
        try {
            pushSender.notifyTaskAssignees();
        } catch (Exception e) {
        }

        for (int i = 0; i < emails.length; i++) {
            UserSettings user = editTask.findMemberByID(emails[i]);
            if (user == null || user.getEmailnotification() != 1 || user.getUserEmail().equals(editTask.currentUser.getUserEmail())) {
                continue;
            }
            DateTimeUtils.sendNotificationEmail(editTask, user.getUserEmail(), action, message,
                    editTask.currentUser.getUserName(), user.getUserName());
        }
    }
}
