/*
 * Sends invitation notices for one event. It builds a push message from the popup's activity,
 * current user and database, and pushes it to task assignees. It then emails each address in the
 * space-separated list whose user has email notification switched on, skipping the address equal
 * to the popup's userID. The first line of the push message becomes the email subject and the rest
 * the body.
 */
package app.dialog;

import java.io.IOException;
import java.util.GregorianCalendar;

import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.DateTimeUtils;

import push.PushSender;

/**
 * 邀请邮件发送任务
 * 
 * 功能说明：
 * 1. 向事件参与者发送邀请通知推送
 * 2. 向事件参与者发送邮件通知
 * 3. 处理推送消息的构建和发送
 * 4. 处理邮件内容的处理和发送
 */
public final class InvitationEmailTask implements Runnable {

    /** 事件对象 */
    public final CalendarItem event;
    /** EventEditor引用 */
    public final EventDetailsPopup dialogthis;
    /** 任务对象 */
    public final TaskDao taskeach;
    /** 日历对象 */
    public final BirthdayRecord myCaldarToShow;
    /** 邮件列表 */
    public final String emails;

    /**
     * 构造函数
     * @param dialogthis EventEditor引用
     * @param calendarItemtemp 事件对象
     * @param emails 邮件列表
     */
    public InvitationEmailTask(EventDetailsPopup dialogthis, CalendarItem calendarItemtemp, String emails) {
        this.dialogthis = dialogthis;
        this.event = calendarItemtemp;
        // No task or calendar record is involved, so the message is built from the event alone.
        this.taskeach = null;
        this.myCaldarToShow = null;
        this.emails = emails;
    }

    /**
     * 执行邀请邮件发送任务
     */
    @Override
    public final void run() {
        // 构建推送消息
        PushSender pushSender = new PushSender(dialogthis.activity, dialogthis.currentUser.getCircleID(), dialogthis.database);
        String send_message = pushSender.buildPushMessage(dialogthis.activity, event, taskeach, myCaldarToShow, null, null, null, dialogthis.currentUser.getUserName(), false, dialogthis.userID);

        // 发送推送通知
        try {
            // A failed push is only logged, so the email step below still runs.
            pushSender.notifyTaskAssignees();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 发送邮件通知
        String[] emailarray = emails.split(" ");
        // The message must contain a newline: the text before the first one is the subject and
        // everything after it is the body.
        int line = send_message.indexOf("\n");
        int message_last = send_message.length();
        String title = send_message.substring(0, line);
        String message = send_message.substring(line + 1, message_last);

        for (int i = 0; i < emailarray.length; i++) {
            // Addresses that findUser cannot match give null and are skipped.
            final UserSettings useralg = dialogthis.findUser(emailarray[i]);
            if (useralg != null) {
                if (useralg.getEmailnotification() == 1) {
                    if (!useralg.getUserEmail().equals(dialogthis.userID)) {
                        GregorianCalendar tempc = new GregorianCalendar(dialogthis.timeZone);
                        DateTimeUtils.sendNotifyEmail(dialogthis.activity, useralg.getUserEmail(),
                                title, message, dialogthis.currentUser.getUserName(), useralg.getUserName());
                    }
                }
            }
        }
    }
}
