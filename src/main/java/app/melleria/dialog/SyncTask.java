/*
 * Runnable that tells circle members about a deletion. It builds one push text from whichever item
 * record it was given, sends the push, then splits the same text into an e-mail subject and body.
 * notifyinfo is a space-separated list of member IDs, each looked up through the owner. A member
 * who is not found, has e-mail notification off, or is the current user gets no mail.
 */
package app.melleria.dialog;

import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.DateTimeUtils;

import java.io.IOException;

import push.PushSender;

/**
 * Tells the listed members that an item was deleted: a push to the circle, then an e-mail to each
 * listed member who has e-mail notification on, except the current user.
 */
public final class SyncTask implements Runnable {
    public final ItemLongClickDialog owner;
    public final CalendarItem event;
    public final TaskDao task;
    public final BirthdayRecord birthday;
    public final NoteRecord memo;
    public final EventRecord anniversary;
    public final String notifyinfo;

    public SyncTask(ItemLongClickDialog owner, CalendarItem event, TaskDao task, BirthdayRecord birthday,
                    NoteRecord memo, EventRecord anniversary, String notifyinfo) {
        this.owner = owner;
        this.event = event;
        this.task = task;
        this.birthday = birthday;
        this.memo = memo;
        this.anniversary = anniversary;
        this.notifyinfo = notifyinfo;
    }

    @Override
    public final void run() {
        PushSender pushSender = new PushSender(owner.activity, owner.user.getCircleID(), owner.database);
        String message = pushSender.buildPushMessage(owner.activity, event, task, birthday, memo, anniversary, null,
                owner.user.getUserName(), false, owner.userId);
        try {
            // An IOException from the push is printed and swallowed, so the e-mail loop below
            // still runs.
            pushSender.notifyTaskAssignees();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The message's first line is the e-mail subject and the rest its body.
        int line = message.indexOf("\n");
        String title = message.substring(0, line);
        String body = message.substring(line + 1);
        String[] ids = notifyinfo.split(" ");
        for (int i = 0; i < ids.length; i++) {
            UserSettings member = owner.findUser(ids[i]);
            // owner.userId is compared with the member's e-mail because a user's ID is their
            // e-mail. This keeps the user who deleted the item from mailing themselves.
            if (member != null && member.getEmailnotification() == 1 && !member.getUserEmail().equals(owner.userId)) {
                DateTimeUtils.sendNotifyEmail(owner.activity, member.getUserEmail(), title, body, owner.user.getUserName(), member.getUserName());
            }
        }
    }
}
