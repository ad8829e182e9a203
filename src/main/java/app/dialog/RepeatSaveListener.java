/*
 * Applies the option picked in the save-choice dialog for a repeating event held by the popup. The
 * choice index comes from the popup's selectedChoice, which the choice list's click listener sets
 * to the tapped row. Choice 0 writes a separate one-time event record linked to the series. Choice
 * 1 ends the series rule with an UNTIL and moves the series start to this occurrence. Choice 2
 * hands off to the popup's delete routine. After any branch, invitations are sent to the event's
 * notify members.
 */
package app.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.google.android.gms.measurement.internal.Snippets;

import app.ui.StringUtils;
import app.ui.StringUtils2;

import listeners.RefreshListener;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 重复事件保存监听器
 * 
 * 功能说明：
 * 1. 处理重复事件的保存选项
 * 2. 根据用户选择执行不同的保存逻辑
 * 3. 处理事件的更新、删除和创建新事件
 * 4. 支持"仅当前事件"、"所有事件"和"从此事件开始"三种模式
 * 5. 处理事件通知和成员分享
 */
public final class RepeatSaveListener implements View.OnClickListener {
    /** 引用EventEditor */
    public final EventDetailsPopup dialogthis;
    /** 保存选项对话框 */
    public final AlertDialog savealg;

    /**
     * 构造函数
     * @param dialogthis EventEditor引用
     * @param savealg 保存选项对话框
     */
    public RepeatSaveListener(EventDetailsPopup dialogthis, AlertDialog savealg) {
        this.dialogthis = dialogthis;
        this.savealg = savealg;
    }

    /**
     * 保存事件点击事件处理
     * 
     * 功能流程：
     * 1. 关闭对话框
     * 2. 根据用户选择类型处理不同情况
     * 3. 处理事件的更新、删除和创建新事件
     * 4. 刷新界面并通知成员
     * 
     * @param v 点击的视图
     */
    @Override
    public final void onClick(View v) {
        savealg.dismiss();
        int selectType = dialogthis.selectedChoice;
        CalendarItem calendarItemtemp = dialogthis.event;
        
        // 当前事件即重复起点时按类型2处理
        if (selectType == 1 && calendarItemtemp != null &&
                calendarItemtemp.getRepeatStartTime() == calendarItemtemp.getEventstarttime()) {
            // If this event is the series start, choice 1 is turned into 2 on the popup itself, so
            // both the re-read below and any later reader of selectedChoice see 2.
            dialogthis.selectedChoice = 2;
        }
        selectType = dialogthis.selectedChoice;
        EventDetailsPopup currenteditor = dialogthis;
        RefreshListener refreshListener = currenteditor.refreshListener;
        
        // 根据选择类型处理不同情况
        switch (selectType) {
            case 0: //新的事件
                // 创建新的一次性事件
                CalendarItem calendarItem = new CalendarItem();
                calendarItem.setContent(calendarItemtemp.getContent());
                calendarItem.seteCircleID(calendarItemtemp.geteCircleID());
                calendarItem.setEventID(UUID.randomUUID().toString());
                // The new record gets hasDeleted 1 and a fresh random ID. It also takes the
                // series' ID and repeat start and end as its original fields, which ties it to the
                // series.
                calendarItem.setHasDeleted(1);
                calendarItem.setLastUpdatateTime(System.currentTimeMillis());

                calendarItem.setOriginalEventID(calendarItemtemp.getEventID());
                calendarItem.setOriginalStartTime(calendarItemtemp.getRepeatStartTime());
                calendarItem.setOriginalEndTime(calendarItemtemp.getRepeatEndTime());
                calendarItem.setRepeat("one time event");
                if (currenteditor.memberIDs != null && !currenteditor.memberIDs.equals("")) {
                    // Member IDs are trimmed on the popup field itself before being copied, and
                    // only when non-empty; null or empty values pass through unchanged.
                    currenteditor.memberIDs = DateTimeUtils.trimTrailingSpace(currenteditor.memberIDs);
                }
                calendarItem.setWhoMembers(currenteditor.memberIDs);
                calendarItem.setRepeatIsAllDay(calendarItemtemp.getRepeatIsAllDay());
                calendarItem.setRepeatStartTime(calendarItemtemp.getRepeatStartTime());
                calendarItem.setRepeatEndTime(calendarItemtemp.getRepeatEndTime());
                calendarItem.setTitle(calendarItemtemp.getTitle());
                calendarItem.setWhere(calendarItemtemp.getWhere());
                calendarItem.setWhoEdit("Android");
                calendarItem.setSyncstatus(1);
                currenteditor.database.insertEvent(calendarItem, currenteditor.currentUser.getUserID(),
                        currenteditor.currentUser.getUserName(), true);
                // Raises the app-wide needupdate flag, then closes both popup dialogs if present
                // and refreshes the caller's view; choice 1 repeats these same steps.
                MyApplication.needupdate = true;
                if (currenteditor.dialog != null) {
                    currenteditor.dialog.dismiss();
                }
                if (currenteditor.alertDialog != null) {
                    if (currenteditor.alertDialog.isShowing()) {
                        currenteditor.alertDialog.dismiss();
                    }
                }
                if (refreshListener != null) {
                    refreshListener.refresh();
                }
                break;
            case 1: //直到现在
                // 修改重复规则，设置结束时间
                String repeat = calendarItemtemp.getRepeat();
                GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                // The UNTIL moment is one day before the stored repeat start. All-day series keep
                // that instant's UTC time of day, while timed series end at 23:59:59 UTC of the
                // previous day.
                if (calendarItemtemp.getRepeatIsAllDay() == 1) {
                    calendar.setTimeInMillis(calendarItemtemp.getRepeatStartTime());
                    calendar.add(Calendar.DATE, -1);
                } else {
                    GregorianCalendar temp = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                    temp.setTimeZone(currenteditor.timeZone);
                    temp.setTimeInMillis(calendarItemtemp.getRepeatStartTime());

                    //UTC时间
                    calendar.setTimeInMillis(calendarItemtemp.getRepeatStartTime());
                    // Year, month and day come from the repeat start seen in the editor's time
                    // zone, and the time of day is set afterwards. A start just after local
                    // midnight therefore still ends the series on the local previous date.
                    calendar.set(temp.get(Calendar.YEAR), temp.get(Calendar.MONTH), temp.get(Calendar.DATE));
                    calendar.add(Calendar.DATE, -1);
                    calendar.set(Calendar.HOUR_OF_DAY, 23);
                    calendar.set(Calendar.MINUTE, 59);
                    calendar.set(Calendar.SECOND, 59);
                }
                String UNTILstr = Snippets.concat("UNTIL=", DateTimeUtils.toIcsDateTimeUtc(calendar.getTimeInMillis()), ";");
                int index;
                String wkString = "";
                // Each of WKST, COUNT and UNTIL is located by scanning from just past its key up
                // to the next ';' or the end of the rule, which yields its value.
                if (repeat.contains("WKST")) {
                    String wkst = "";
                    index = repeat.indexOf("WKST=") + 5;
                    while (true) {
                        if (index < repeat.length() && index < repeat.length()) {
                            if (repeat.charAt(index) == ';') {
                                break;
                            }
                        } else {
                            break;
                        }

                        wkst = StringUtils2.appendCharAt(repeat, index, Snippets.builderOf(wkst));
                        index++;
                    }
                    wkString = Snippets.concat("WKST=", wkst, ";");
                    // A pair at the end of the rule has no trailing ';', so the bare form is
                    // removed instead. WKST is taken out here and appended again after the new
                    // UNTIL.
                    if (!repeat.contains(wkString)) {
                        wkString = StringUtils.concat("WKST=", wkst);
                    }
                    repeat = repeat.replace(wkString, "");

                }
                if (repeat.contains("COUNT")) {
                    String count = "";
                    index = repeat.indexOf("COUNT=") + 6;
                    while (true) {
                        if (index < repeat.length() && index < repeat.length()) {
                            if (repeat.charAt(index) == ';') {
                                break;
                            }
                        } else {
                            break;
                        }

                        count = StringUtils2.appendCharAt(repeat, index, Snippets.builderOf(count));
                        index++;
                    }
                    String removeCount = Snippets.concat("COUNT=", count, ";");
                    if (!repeat.contains(removeCount)) {
                        removeCount = StringUtils.concat("COUNT=", count);
                    }
                    // COUNT is removed without replacement, leaving UNTIL as the only end
                    // condition.
                    repeat = repeat.replace(removeCount, "");
                }
                if (repeat.contains("UNTIL")) {
                    String until = "";
                    index = repeat.indexOf("UNTIL=") + 6;
                    while (true) {
                        if (index < repeat.length() && index < repeat.length()) {
                            if (repeat.charAt(index) == ';') {
                                break;
                            }
                        } else {
                            break;
                        }

                        until = StringUtils2.appendCharAt(repeat, index, Snippets.builderOf(until));
                        index++;
                    }
                    String removeuntil = Snippets.concat("UNTIL=", until, ";");
                    if (!repeat.contains(removeuntil)) {
                        removeuntil = StringUtils.concat("UNTIL=", until);
                    }
                    // An existing UNTIL is swapped in place for the new one.
                    String until2 = repeat.replace(removeuntil, UNTILstr);
                    calendarItemtemp.setRepeat(until2 + wkString);
                } else {
                    // Without an UNTIL, the new one is appended, with a ';' added only if the rule
                    // does not already end in one. Example: "FREQ=WEEKLY;COUNT=5;WKST=MO" loses
                    // "WKST=MO" and "COUNT=5;", leaving "FREQ=WEEKLY;", and ends up as
                    // "FREQ=WEEKLY;UNTIL=…;WKST=MO".
                    if (repeat.length() >= 1) {
                        if (repeat.substring(repeat.length() - 1, repeat.length()).equals(";")) {
                            repeat = StringUtils.concat(repeat, UNTILstr);
                        } else {
                            repeat = StringUtils2.joinThree(repeat, ";", UNTILstr);
                        }
                    } else {
                        repeat = StringUtils.concat(repeat, UNTILstr);
                    }
                    calendarItemtemp.setRepeat(repeat + wkString);
                }
                calendarItemtemp.setLastUpdatateTime(System.currentTimeMillis());
                long between = calendarItemtemp.getEventstarttime();
                // The repeat end moves by the same distance as the start, so the span is kept:
                // start 1000, end 4600 and event start 87400 give end 91000. This must run before
                // the next line overwrites the start.
                calendarItemtemp.setRepeatEndTime(calendarItemtemp.getRepeatEndTime() + between - calendarItemtemp.getRepeatStartTime());
                calendarItemtemp.setRepeatStartTime(calendarItemtemp.getEventstarttime());
                currenteditor.database.updateRepeatEvent(calendarItemtemp,
                        currenteditor.currentUser.getUserID(), currenteditor.currentUser.getUserName());
                MyApplication.needupdate = true;
                if (currenteditor.dialog != null) {
                    currenteditor.dialog.dismiss();
                }
                if (currenteditor.alertDialog != null) {
                    if (currenteditor.alertDialog.isShowing()) {
                        currenteditor.alertDialog.dismiss();
                    }
                }
                if (refreshListener != null) {
                    refreshListener.refresh();
                }
                break;
            case 2:
                // Choice 2 goes entirely through the popup's delete routine; this method itself
                // sets no flag and calls no refresh for it.
                EventDetailsPopup.deleteEvent(currenteditor);
                break;
        }
        // Runs for every choice, including the delete path, using the event read before the
        // switch.
        EventDetailsPopup.sendInvitations(currenteditor, calendarItemtemp, calendarItemtemp.getNotifyMembers());
    }

}
