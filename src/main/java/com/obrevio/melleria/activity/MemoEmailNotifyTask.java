/*
 * Background job run after a memo is saved. It builds one push message for the memo, notifies task
 * assignees through PushSender, then emails that same text to the listed members. Create wording
 * is chosen when the action string contains "added".
 */
package com.obrevio.melleria.activity;

import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.DateTimeUtils;

import push.PushSender;

import java.io.IOException;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Sends the memo notification email to each member who has email notifications on.
 */
public final class MemoEmailNotifyTask implements Runnable {
    public final NewMemo memo2;
    public final String action;
    public final NoteRecord memo;
    public final String[] emails;

    public MemoEmailNotifyTask(NewMemo memo2, String action, NoteRecord memo, String[] emails) {
        this.memo2 = memo2;
        this.action = action;
        this.memo = memo;
        this.emails = emails;
    }

    @Override
    public void run() {
        PushSender pushSender = new PushSender(memo2,memo2.currentUser.getCircleID(),memo2.dataManager);
        boolean isCreate = action.contains("added");
        String message = pushSender.buildPushMessage(memo2, null, null, null, memo, null, null, memo2.currentUser.getUserName(), isCreate,memo2.userId);
        try {
            // An IOException from the push is only printed, so the emails are still sent.
            pushSender.notifyTaskAssignees();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The first line of the message is the subject, the rest is the body
        int indexOfTheSlashN = message.indexOf("\n");
        int msgLenght = message.length();
        // The message must contain a newline; with none, indexOf returns -1 and substring throws.
        // For example, "Title\nText" gives subject "Title" and body "Text".
        String msgSubject = message.substring(0,indexOfTheSlashN);
        String msgBody = message.substring(indexOfTheSlashN+1,msgLenght);

        for (int i=0; i<emails.length; i++) {
            UserSettings assignedUserRecord = memo2.findUserById(emails[i]);
            // Skips ids that match no member, members whose email notification is not 1, and
            // members whose email equals memo2.userId.
            if (assignedUserRecord == null || assignedUserRecord.getEmailnotification() != 1 || assignedUserRecord.getUserEmail().equals(memo2.userId)) continue;

            GregorianCalendar due = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            due.setTimeInMillis(memo.getnDate());
            DateTimeUtils.sendEmail(memo2, assignedUserRecord.getUserEmail(), msgSubject, msgBody, memo2.currentUser.getUserName(), assignedUserRecord.getUserName());
        }
    }
}
