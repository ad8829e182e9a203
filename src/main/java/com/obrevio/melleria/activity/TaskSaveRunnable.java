/*
 * Runnable that announces a saved task. It builds a push message for the task, asks the PushSender
 * to notify the task's assignees, and then e-mails each listed user who has e-mail notification
 * set to 1. The message's first line becomes the mail subject and the rest becomes the body.
 * Members whose e-mail equals activity.userID are skipped.
 */
package com.obrevio.melleria.activity;

import java.io.IOException;

import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.DateTimeUtils;
import push.PushSender;

public final class TaskSaveRunnable implements Runnable {
    public final EditTask activity;
    public final String taskName;
    public final TaskDao taskDao;
    public final String[] userIds;

    public TaskSaveRunnable(EditTask activity, String taskName, TaskDao taskDao, String[] userIds) {
        this.activity = activity;
        this.taskName = taskName;
        this.taskDao = taskDao;
        this.userIds = userIds;
    }

    public final void run() {
        EditTask activity = this.activity;
        PushSender pushSender = new PushSender(activity, activity.currentUser.getCircleID(), activity.dataAccess);
        String s = taskName;
        // needPush is true only when taskName contains "added", and it is passed into the message
        // builder.
        boolean needPush = s.contains("added");
        String msg = pushSender.buildPushMessage(activity, null, taskDao, null, null, null, null, activity.currentUser.getUserName(), needPush, activity.userID);
        try {
            // keeps the IOException handler valid for the compiler
            if (false) {
                throw (IOException) null;
            }
            pushSender.notifyTaskAssignees();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // msg must contain a newline, because indexOf returns -1 without one and substring(0, -1)
        // throws. For example, "Title\nBody" gives divider 5, subject "Title" and body "Body".
        int divider = msg.indexOf("\n");
        int length = msg.length();
        String subject = msg.substring(0, divider);
        String body = msg.substring(divider + 1, length);

        for (int j = 0; j < userIds.length; j++) {
            EditTask activity2 = this.activity;
            UserSettings member = activity2.findMemberByID(userIds[j]);
            // Ids with no matching member, and members whose emailnotification is not 1, are
            // skipped.
            if (member != null && member.getEmailnotification() == 1) {
                String target = member.getUserEmail();
                if (!target.equals(activity2.userID)) {
                    DateTimeUtils.sendTaskEmail(this.activity, target, subject, body, activity2.currentUser.getUserName(), member.getUserName());
                }
            }
        }
    }
}
