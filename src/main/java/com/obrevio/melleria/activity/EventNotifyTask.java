/*
 * Sends notifications for one calendar event. A PushSender for the current user's circle composes
 * the message text and notifies task assignees. The same text is then split at its first newline
 * into a mail subject and body. These are emailed to each listed address whose user has email
 * notification set to 1, skipping the current user. Circle, store, user, user id and time zone are
 * all read from the EventDetails fields.
 */
package com.obrevio.melleria.activity;

import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.DateTimeUtils;

import java.io.IOException;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import push.PushSender;

/**
 * 事件通知任务 — 构建推送消息，并给开启邮件通知的成员发送邮件。
 *
 * @see EventDetails
 * @see PushSender
 */
public final class EventNotifyTask implements Runnable {

    /** 事件详情 Activity，通过其字段获取用户、圈子、时区等上下文信息 */
    public final EventDetails details;

    /** 事件数据对象 */
    public final CalendarItem eventRecord;

    /** 任务记录（构造时为 null） */
    public final TaskDao unusedRecord;

    /** 生日记录（构造时为 null） */
    public final BirthdayRecord unusedItem;

    /** 待通知邮箱列表（空格分隔字符串） */
    public final String emailList;

    /**
     * @param details    EventDetails Activity 引用
     * @param eventRecord 事件数据
     * @param emails     收件人邮箱列表（空格分隔）
     */
    public EventNotifyTask(EventDetails details, CalendarItem eventRecord, String emails) {
        this.details = details;
        this.eventRecord = eventRecord;
        this.emailList = emails;
        // The task and birthday slots are always null, so buildPushMessage gets the calendar item
        // as its only record argument.
        this.unusedRecord = null;
        this.unusedItem = null;
    }

    @Override
    public void run() {
        // ============================================================
        // 构建推送消息："<主题>\n<正文>"
        // ============================================================
        PushSender sender = new PushSender(details, details.currentUser
                .getCircleID(), details.familyStore);

        String message = sender.buildPushMessage(details, eventRecord, unusedRecord,
                unusedItem, null, null, null,
                details.currentUser.getUserName(), false, details.userId);

        try {
            // An IOException from notifying assignees is printed and swallowed, so the email loop
            // still runs.
            sender.notifyTaskAssignees();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Addresses are split on single spaces. Example: "a@x b@y" gives two entries, while "a@x
        // b@y" also yields an empty entry that is looked up like any other.
        String[] subscribedemailList = emailList.split(" ");
        // 提取邮件主题（第一行）和正文（从第二行到末尾）
        int subindex = message.indexOf("\n");
        int wholeindex = message.length();
        // Example: "Meeting\nAt 5\nRoom 2" gives the subject "Meeting" and the body "At 5\nRoom
        // 2".
        String subject = message.substring(0, subindex);
        String mailContent = message.substring(subindex + 1, wholeindex);

        // ============================================================
        // 逐个发送邮件通知
        // ============================================================
        // 条件检查：
        //   1. findUserById(emailList[i]) — 根据邮箱查找用户
        //   2. getEmailnotification() == 1 — 用户开启了邮件通知
        //   3. !userEmail.equals(userId) — 排除自己
        for (int whichruser = 0; whichruser < subscribedemailList.length; whichruser++) {
            UserSettings thisUser = details.findUserById(
                    subscribedemailList[whichruser]);
            if (thisUser != null) {
                if (thisUser.getEmailnotification() == 1
                        && !thisUser.getUserEmail().equals(
                        details.userId)) {
                    TimeZone timeZone = details.timeZone;
                    GregorianCalendar holderCal = new GregorianCalendar(
                            timeZone);
                    // Each mail carries the current user's name as sender and the matched user's
                    // name as recipient.
                    DateTimeUtils.sendEmail(details,
                            thisUser.getUserEmail(), subject, mailContent,
                            details.currentUser.getUserName(),
                            thisUser.getUserName());
                }
            } else {
                continue; // 未找到用户，跳过
            }
        }
    }
}
