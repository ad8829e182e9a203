/*
 * Converts app records between Android SQLite cursor rows, the in-memory DAO objects the screens
 * use, and the FamilyAllData, FamilyMember, FamilyComments, FamilyActivitys and FamilyOtherTable
 * objects used on the remote side. It also builds DynamoDB attribute updates for user settings and
 * a fastjson layout for the main-menu modules. Cursor readers map the current row by column name,
 * and the list builders loop a cursor, filter rows whose DataSpareField2 is "1" against the
 * caller's email, then close it. Outbound converters stamp a numeric dataType (task 0, note 1,
 * event 2, birthday 3, contact 4, contact group 5, anniversary 6, recipe 7) and dataWhoEdit
 * "Android". Inbound ones turn decimal-second strings into milliseconds and mostly set syncstatus
 * 2. Every method is static and no state is kept between calls.
 */
package com.obrevio.melleria.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.AttributeValueUpdate;
import com.amazonaws.services.dynamodbv2.model.UpdateItemRequest;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.ActionDao;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.CalendarDao;
import com.obrevio.melleria.dao.ChangeEmailDao;
import com.obrevio.melleria.dao.CommentRecord;
import com.obrevio.melleria.dao.ContactsDao;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.FamilyActivitys;
import com.obrevio.melleria.dao.FamilyAllData;
import com.obrevio.melleria.dao.FamilyComments;
import com.obrevio.melleria.dao.FamilyMember;
import com.obrevio.melleria.dao.FamilyOtherTable;
import com.obrevio.melleria.dao.FamilySubscription;
import com.obrevio.melleria.dao.FamilyToken;
import com.obrevio.melleria.dao.LocationDao;
import com.obrevio.melleria.dao.MainViewDao;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.NoteImageDao;
import com.obrevio.melleria.dao.RecipeDao;
import com.obrevio.melleria.dao.SearchTaskDao;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.TripDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.ThemeHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.UUID;

public class DaoHelper {
    /**
     * Returns a new anniversary record filled field by field from the source, so the caller can
     * change the copy while the source keeps its values. syncstatus and showdate are not among the
     * copied fields and are left unset on the copy.
     */
    public static EventRecord copyanniverdao(EventRecord dao){
        EventRecord annivDao = new EventRecord();
        annivDao.setLastupdatetime(dao.getLastupdatetime());
        annivDao.setIsdelete(dao.getIsdelete());
        annivDao.setDataSpareField5(dao.getDataSpareField5());
        annivDao.setDataSpareField4(dao.getDataSpareField4());
        annivDao.setDataSpareField3(dao.getDataSpareField3());
        annivDao.setDataSpareField2(dao.getDataSpareField2());
        annivDao.setDataSpareField1(dao.getDataSpareField1());
        annivDao.setCircleID(dao.getCircleID());
        annivDao.setNote(dao.getNote());
        annivDao.setNotify(dao.getNotify());
        annivDao.setRepeat(dao.getRepeat());
        annivDao.setTitle(dao.getTitle());
        annivDao.setWhoMembers(dao.getWhoMembers());
        annivDao.setAlerts(dao.getAlerts());
        annivDao.setDataID(dao.getDataID());
        annivDao.setCreateDate(dao.getCreateDate());
        annivDao.setDate(dao.getDate());
        annivDao.setCreateUserID(dao.getCreateUserID());

        return annivDao;
    }
    /**
     * Returns a new UserDao carrying the source's settings one setter at a time. whichview,
     * showcompleted, hourformat, whichlanguage, colorForCurUser and setedshowcolor, which
     * getuserdaocursor fills, are not copied and stay unset on the result.
     */
    public static UserDao copyuserdao(UserDao dao){
        UserDao userDao = new UserDao();
        userDao.setCircleID(dao.getCircleID());
        userDao.setCircleImg(dao.getCircleImg());
        userDao.setCircleName(dao.getCircleName());
        userDao.setDefaultAlert(dao.getDefaultAlert());
        userDao.setDefaultAllDayAlert(dao.getDefaultAllDayAlert());
        userDao.setDefaultDuration(dao.getDefaultDuration());
        userDao.setDefaultPriority(dao.getDefaultPriority());
        userDao.setExpirationDate(dao.getExpirationDate());
        userDao.setIsgold(dao.getIsgold());
        userDao.setFirstDayofWeek(dao.getFirstDayofWeek());
        userDao.setIsmonthtext(dao.isIsmonthtext());
        userDao.setIsShowLocalCal(dao.getIsShowLocalCal());
        userDao.setLastupdatetime(dao.getLastupdatetime());
        userDao.setRegister(dao.isRegister());
        userDao.setSyncstatus(dao.getSyncstatus());
        userDao.setTaskNotifiation(dao.getTaskNotifiation());
        userDao.setTaskNotificationOn(dao.getTaskNotificationOn());
        userDao.setTimePicInterval(dao.getTimePicInterval());
        userDao.setUpComingMean(dao.getUpComingMean());
        userDao.setUserEmail(dao.getUserEmail());

        userDao.setShowEmail(dao.getShowEmail());
        userDao.setUserIcon(dao.getUserIcon());
        userDao.setUserID(dao.getUserID());
        userDao.setUserName(dao.getUserName());
        userDao.setUserNewPwd(dao.getUserNewPwd());
        userDao.setUserOeder(dao.getUserOeder());
        userDao.setUserownercolor(dao.getUserownercolor());
        userDao.setUserPwd(dao.getUserPwd());
        userDao.setUserTheme(dao.getUserTheme());
        userDao.setUserVersion(dao.getUserVersion());
        userDao.setEmailnotification(dao.getEmailnotification());
        userDao.setShowweeknum(dao.getShowweeknum());
        userDao.setOtherusercolors(dao.getOtherusercolors());
        userDao.setIschildaccount(dao.getIschildaccount());
        userDao.setShownewcomments(dao.getShownewcomments());
        userDao.setShoweventendtime(dao.getShoweventendtime());
        userDao.setJointColor(dao.getJointColor());
        userDao.setUserSpareField1(dao.getUserSpareField1());
        userDao.setUserSpareField2(dao.getUserSpareField2());
        userDao.setUserSpareField3(dao.getUserSpareField3());
        userDao.setUserSpareField4(dao.getUserSpareField4());

        // A UserSpareField5 of one to three characters is passed through
        // DateFormateHelper.changedate4 before it is stored. Null, empty and values of four or
        // more characters are copied unchanged. For example, a 2-character value is converted,
        // while a 6-character value is kept as it is. getTableUser applies the same length rule
        // when it builds the remote member.
        if (dao.getUserSpareField5()!=null&&dao.getUserSpareField5().length()<4&&dao.getUserSpareField5().length()>0){
            userDao.setUserSpareField5(DateFormateHelper.changedate4(dao.getUserSpareField5()));
        }else {
            userDao.setUserSpareField5(dao.getUserSpareField5());
        }
        userDao.setUserSpareField6(dao.getUserSpareField6());
        userDao.setUserSpareField7(dao.getUserSpareField7());
        userDao.setUserSpareField8(dao.getUserSpareField8());
        userDao.setUserSpareField9(dao.getUserSpareField9());
        userDao.setUserSpareField10(dao.getUserSpareField10());
        userDao.setIsshowalert(dao.getIsshowalert());
        userDao.setIconsync(dao.getIconsync());
        userDao.setBacksync(dao.getBacksync());
        userDao.setBackupdate(dao.getBackupdate());
        userDao.setIconupdate(dao.getIconupdate());
        return userDao;
    }
    /**
     * Builds a display copy of an event pinned to a grid cell. eventstarttime always comes from
     * gridviewtime, never from the source. The isLocal argument alone picks which field set is
     * carried over; the source's own islocal value does not affect that choice, although it is
     * copied in both branches.
     */
    public static EventDao getEventDao(EventDao dao,boolean isLocal ,long gridviewtime){
        EventDao eventDao=new EventDao();
        eventDao.setEventstarttime(gridviewtime);
        // Local branch: copies the calendar-style fields (colors, access level, calendar id and
        // name, dtstart and dtend, timezone, begin and end, sync id, status) and repeat data. It
        // copies no eventID, eCircleID, membership, alarm or spare fields.
        if (isLocal){
            eventDao.setContent(dao.getContent());
            eventDao.setRepeat(dao.getRepeat());
            eventDao.setRepeatIsAllDay(dao.getRepeatIsAllDay());
            eventDao.setTitle(dao.getTitle());
            eventDao.setWhere(dao.getWhere());

            eventDao.setOldevent_color(dao.getOldevent_color());
            eventDao.setEvent_color_key(dao.getEvent_color_key());
            eventDao.setCalendaracess_level(dao.getCalendaracess_level());
            eventDao.setCalendar_color(dao.getCalendar_color());
            eventDao.setEvent_color(dao.getEvent_color());
            eventDao.setLocal_id(dao.getLocal_id());
            eventDao.setIslocal(dao.getIslocal());
            eventDao.setIsevent(dao.isIsevent());
            eventDao.setCalendar_name(dao.getCalendar_name());
            eventDao.setDtstart(dao.getDtstart());
            eventDao.setDtend(dao.getDtend());
            eventDao.setTimezone(dao.getTimezone());
            eventDao.setCalendar_id(dao.getCalendar_id());

            // The repeat start and end are copied as they are; this branch does not apply the +1
            // all-day end adjustment that the getCopy helpers apply to non-local events.
            eventDao.setRepeatStartTime(dao.getRepeatStartTime());
            eventDao.setRepeatEndTime(dao.getRepeatEndTime());

            eventDao.setOriginalEventID(dao.getOriginalEventID());
            eventDao.setEvent_sync_id(dao.getEvent_sync_id());

            eventDao.setBegin(dao.getBegin());
            eventDao.setEnd(dao.getEnd());
            eventDao.setEventstatus(dao.getEventstatus());



        }else {
            // Remote branch: copies identity, membership, alarm, coordinate and spare fields, plus
            // deletion and edit metadata. It leaves out dtstart, begin and end, and the calendar
            // colors, so views that rely on those fields see them unset.
            eventDao.setContent(dao.getContent());
            eventDao.setRepeat(dao.getRepeat());
            eventDao.setRepeatIsAllDay(dao.getRepeatIsAllDay());
            eventDao.setTitle(dao.getTitle());
            eventDao.setWhere(dao.getWhere());
            eventDao.seteCircleID(dao.geteCircleID());
            eventDao.setEventID(dao.getEventID());
            eventDao.setHasDeleted(dao.getHasDeleted());
            eventDao.setLastUpdatateTime(dao.getLastUpdatateTime());
            eventDao.setWhoEdit(dao.getWhoEdit());
            // isevent is forced to true whatever the source held, so anything passed through this
            // branch is treated as a shared event.
            eventDao.setIsevent(true);
            eventDao.setAlarmsString(dao.getAlarmsString());
            eventDao.setDataauserID(dao.getDataauserID());

            eventDao.setWhoMembers(dao.getWhoMembers());
            eventDao.setNotifyMembers(dao.getNotifyMembers());

            eventDao.setLocal_id(dao.getLocal_id());
            eventDao.setIslocal(dao.getIslocal());
            eventDao.setSharebylocal(dao.getSharebylocal());
            eventDao.setShowcolor(dao.getShowcolor());
            eventDao.setEventCoordinate(dao.getEventCoordinate());

            eventDao.setDataSpareField1(dao.getDataSpareField1());
            eventDao.setDataSpareField2(dao.getDataSpareField2());
            eventDao.setDataSpareField3(dao.getDataSpareField3());
            eventDao.setDataSpareField4(dao.getDataSpareField4());
            eventDao.setDataSpareField5(dao.getDataSpareField5());
        }

        return eventDao;
    }
    /**
     * Same field set as the remote branch of the three-argument overload, including the forced
     * isevent true, but eventstarttime is not set, so the result carries no grid position.
     */
    public static EventDao getEventDao(EventDao dao){
        EventDao eventDao=new EventDao();
        eventDao.setContent(dao.getContent());
        eventDao.setRepeat(dao.getRepeat());
        eventDao.setRepeatIsAllDay(dao.getRepeatIsAllDay());
        eventDao.setTitle(dao.getTitle());
        eventDao.setWhere(dao.getWhere());
        eventDao.seteCircleID(dao.geteCircleID());
        eventDao.setEventID(dao.getEventID());
        eventDao.setHasDeleted(dao.getHasDeleted());
        eventDao.setLastUpdatateTime(dao.getLastUpdatateTime());
        eventDao.setWhoEdit(dao.getWhoEdit());
        eventDao.setIsevent(true);
        eventDao.setAlarmsString(dao.getAlarmsString());
        eventDao.setDataauserID(dao.getDataauserID());

        eventDao.setWhoMembers(dao.getWhoMembers());
        eventDao.setNotifyMembers(dao.getNotifyMembers());

        eventDao.setLocal_id(dao.getLocal_id());
        eventDao.setIslocal(dao.getIslocal());
        eventDao.setSharebylocal(dao.getSharebylocal());
        eventDao.setShowcolor(dao.getShowcolor());
        eventDao.setEventCoordinate(dao.getEventCoordinate());
        eventDao.setDataSpareField1(dao.getDataSpareField1());
        eventDao.setDataSpareField2(dao.getDataSpareField2());
        eventDao.setDataSpareField3(dao.getDataSpareField3());
        eventDao.setDataSpareField4(dao.getDataSpareField4());
        eventDao.setDataSpareField5(dao.getDataSpareField5());
        return eventDao;
    }

    /**
     * Produces a minimal task that carries only the title, primary key, assignee emails and
     * DataSpareField1. Every other field is left unset, so callers needing a due date, status or
     * notes cannot rely on this copy for them.
     */
    public static TaskDao getCopyTask(TaskDao taskDao){
        TaskDao newTask=new TaskDao();
        newTask.setTpTitle(taskDao.getTpTitle());
        newTask.setTpLocalPK(taskDao.getTpLocalPK());
        newTask.setTpAssignToEmails(taskDao.getTpAssignToEmails());
        newTask.setDataSpareField1(taskDao.getDataSpareField1());
        return newTask;
    }
    /**
     * Copies both the calendar-style fields and the sharing fields of an event, including
     * eventstarttime, occurretimes and istrip. The tail of the method then diverges on the
     * source's islocal value.
     */
    public static EventDao getCopyEventAll(EventDao eventDao){
        EventDao copyEvent = new EventDao();
        copyEvent.setContent(eventDao.getContent());
        copyEvent.setTitle(eventDao.getTitle());
        copyEvent.setWhere(eventDao.getWhere());

        copyEvent.setCalendar_color(eventDao.getCalendar_color());
        copyEvent.setEvent_color(eventDao.getEvent_color());

        copyEvent.setOldevent_color(eventDao.getOldevent_color());
        copyEvent.setEvent_color_key(eventDao.getEvent_color_key());

        copyEvent.setLocal_id(eventDao.getLocal_id());
        copyEvent.setIslocal(eventDao.getIslocal());

        // isevent is copied rather than forced, unlike getEventDao, so a copied task or note
        // wrapper keeps isevent false.
        copyEvent.setIsevent(eventDao.isIsevent());
        copyEvent.setCalendar_name(eventDao.getCalendar_name());
        copyEvent.setDtstart(eventDao.getDtstart());
        copyEvent.setDtend(eventDao.getDtend());
        copyEvent.setTimezone(eventDao.getTimezone());
        copyEvent.setCalendar_id(eventDao.getCalendar_id());

        copyEvent.setRepeat(eventDao.getRepeat());
        copyEvent.setRepeatIsAllDay(eventDao.getRepeatIsAllDay());
        copyEvent.setRepeatStartTime(eventDao.getRepeatStartTime());
        copyEvent.setRepeatEndTime(eventDao.getRepeatEndTime());

        copyEvent.setOriginalEventID(eventDao.getOriginalEventID());
        copyEvent.setEvent_sync_id(eventDao.getEvent_sync_id());

        copyEvent.setEventstatus(eventDao.getEventstatus());
        copyEvent.setWhichcolor(eventDao.getWhichcolor());
        copyEvent.setColorint(eventDao.getColorint());

        copyEvent.seteCircleID(eventDao.geteCircleID());
        copyEvent.setShowcolor(eventDao.getShowcolor());
        copyEvent.setAlarmsString(eventDao.getAlarmsString());
        copyEvent.setDataauserID(eventDao.getDataauserID());

        copyEvent.setEventCoordinate(eventDao.getEventCoordinate());

        copyEvent.setWhoMembers(eventDao.getWhoMembers());
        copyEvent.setNotifyMembers(eventDao.getNotifyMembers());
        copyEvent.setEventID(eventDao.getEventID());

        // eventstarttime and occurretimes describe the displayed occurrence rather than the
        // series, so the copy lands on the same grid slot as the source.
        copyEvent.setEventstarttime(eventDao.getEventstarttime());
        copyEvent.setOccurretimes(eventDao.getOccurretimes());
        copyEvent.setIstrip(eventDao.isIstrip());

        // An islocal of exactly 1 keeps the access level and skips the spare fields. Any other
        // value, including 0 as set by geteventdaocursor, takes the else branch.
        if (eventDao.getIslocal()==1){
            copyEvent.setCalendaracess_level(eventDao.getCalendaracess_level());
        }else {
            // For non-local all-day events, the copied repeatEndTime is one greater than the
            // source's: a source end of 5000 becomes 5001. getCopyeditEventAll and getCopyEvent
            // add the same +1, so copying an already copied all-day event adds it again, giving
            // 5002.
            if (copyEvent.getRepeatIsAllDay()==1){
                copyEvent.setRepeatEndTime(eventDao.getRepeatEndTime()+1);
            }

            // Spare fields, including the DataSpareField2 "1" marker that the list filters test,
            // are carried only for non-local events.
            copyEvent.setDataSpareField1(eventDao.getDataSpareField1());
            copyEvent.setDataSpareField2(eventDao.getDataSpareField2());
            copyEvent.setDataSpareField3(eventDao.getDataSpareField3());
            copyEvent.setDataSpareField4(eventDao.getDataSpareField4());
            copyEvent.setDataSpareField5(eventDao.getDataSpareField5());
        }
    return copyEvent;
    }
    /**
     * Same as getCopyEventAll, but it also carries originalStartTime, originalEndTime, hasDeleted
     * and sharebylocal, and it does not copy istrip. The islocal split, including the +1 all-day
     * end for non-local events, is identical.
     */
    public static EventDao getCopyeditEventAll(EventDao eventDao){
        EventDao copyEvent = new EventDao();
        copyEvent.setContent(eventDao.getContent());
        copyEvent.setTitle(eventDao.getTitle());
        copyEvent.setWhere(eventDao.getWhere());

        copyEvent.setCalendar_color(eventDao.getCalendar_color());
        copyEvent.setEvent_color(eventDao.getEvent_color());
        copyEvent.setOldevent_color(eventDao.getOldevent_color());
        copyEvent.setEvent_color_key(eventDao.getEvent_color_key());

        copyEvent.setLocal_id(eventDao.getLocal_id());
        copyEvent.setIslocal(eventDao.getIslocal());

        copyEvent.setIsevent(eventDao.isIsevent());
        copyEvent.setCalendar_name(eventDao.getCalendar_name());
        copyEvent.setDtstart(eventDao.getDtstart());
        copyEvent.setDtend(eventDao.getDtend());
        copyEvent.setTimezone(eventDao.getTimezone());
        copyEvent.setCalendar_id(eventDao.getCalendar_id());

        copyEvent.setRepeat(eventDao.getRepeat());
        copyEvent.setRepeatIsAllDay(eventDao.getRepeatIsAllDay());
        copyEvent.setRepeatStartTime(eventDao.getRepeatStartTime());
        copyEvent.setRepeatEndTime(eventDao.getRepeatEndTime());

        copyEvent.setOriginalEventID(eventDao.getOriginalEventID());
        copyEvent.setEvent_sync_id(eventDao.getEvent_sync_id());

        copyEvent.setEventstatus(eventDao.getEventstatus());
        copyEvent.setWhichcolor(eventDao.getWhichcolor());
        copyEvent.setColorint(eventDao.getColorint());

        copyEvent.seteCircleID(eventDao.geteCircleID());
        copyEvent.setShowcolor(eventDao.getShowcolor());
        copyEvent.setAlarmsString(eventDao.getAlarmsString());
        copyEvent.setDataauserID(eventDao.getDataauserID());

        copyEvent.setEventCoordinate(eventDao.getEventCoordinate());

        copyEvent.setWhoMembers(eventDao.getWhoMembers());
        copyEvent.setNotifyMembers(eventDao.getNotifyMembers());
        copyEvent.setEventID(eventDao.getEventID());

        copyEvent.setEventstarttime(eventDao.getEventstarttime());
        copyEvent.setOccurretimes(eventDao.getOccurretimes());

        // The original start and end times are kept so that an edited copy of one occurrence still
        // identifies which instance of its series it came from.
        copyEvent.setOriginalEndTime(eventDao.getOriginalEndTime());
        copyEvent.setOriginalStartTime(eventDao.getOriginalStartTime());

        copyEvent.setHasDeleted(eventDao.getHasDeleted());

        copyEvent.setSharebylocal(eventDao.getSharebylocal());

        // An islocal of 1 keeps the access level. Otherwise the all-day end is bumped by one and
        // the spare fields are copied, the same as in getCopyEventAll.
        if (eventDao.getIslocal()==1){
            copyEvent.setCalendaracess_level(eventDao.getCalendaracess_level());
        }else {
            if (copyEvent.getRepeatIsAllDay()==1){
                copyEvent.setRepeatEndTime(eventDao.getRepeatEndTime()+1);
            }

            copyEvent.setDataSpareField1(eventDao.getDataSpareField1());
            copyEvent.setDataSpareField2(eventDao.getDataSpareField2());
            copyEvent.setDataSpareField3(eventDao.getDataSpareField3());
            copyEvent.setDataSpareField4(eventDao.getDataSpareField4());
            copyEvent.setDataSpareField5(eventDao.getDataSpareField5());
        }
        return copyEvent;
    }
    /**
     * Lighter copy. It leaves out oldevent_color, event_color_key, eCircleID, showcolor, alarms,
     * dataauserID, the coordinate, whoMembers, notifyMembers, eventstarttime, occurretimes and the
     * access level, even for local events.
     */
    public static EventDao getCopyEvent(EventDao eventDao){
        EventDao copyEvent = new EventDao();
        copyEvent.setEventID(eventDao.getEventID());
        copyEvent.setContent(eventDao.getContent());
        copyEvent.setTitle(eventDao.getTitle());
        copyEvent.setWhere(eventDao.getWhere());

        copyEvent.setCalendar_color(eventDao.getCalendar_color());
        copyEvent.setEvent_color(eventDao.getEvent_color());

        copyEvent.setLocal_id(eventDao.getLocal_id());
        copyEvent.setIslocal(eventDao.getIslocal());

        copyEvent.setIsevent(eventDao.isIsevent());
        copyEvent.setCalendar_name(eventDao.getCalendar_name());
        copyEvent.setDtstart(eventDao.getDtstart());
        copyEvent.setDtend(eventDao.getDtend());
        copyEvent.setTimezone(eventDao.getTimezone());
        copyEvent.setCalendar_id(eventDao.getCalendar_id());

        copyEvent.setRepeat(eventDao.getRepeat());
        copyEvent.setRepeatIsAllDay(eventDao.getRepeatIsAllDay());
        copyEvent.setRepeatStartTime(eventDao.getRepeatStartTime());
        copyEvent.setRepeatEndTime(eventDao.getRepeatEndTime());

        copyEvent.setOriginalEventID(eventDao.getOriginalEventID());
        copyEvent.setEvent_sync_id(eventDao.getEvent_sync_id());

        copyEvent.setEventstatus(eventDao.getEventstatus());
        copyEvent.setWhichcolor(eventDao.getWhichcolor());
        copyEvent.setColorint(eventDao.getColorint());
        copyEvent.setIstrip(eventDao.isIstrip());
        // Non-local events get the +1 end adjustment for all-day repeats and their spare fields;
        // local events get neither.
        if (eventDao.getIslocal()!=1){
            if (copyEvent.getRepeatIsAllDay()==1){
                copyEvent.setRepeatEndTime(eventDao.getRepeatEndTime()+1);
            }

            copyEvent.setDataSpareField1(eventDao.getDataSpareField1());
            copyEvent.setDataSpareField2(eventDao.getDataSpareField2());
            copyEvent.setDataSpareField3(eventDao.getDataSpareField3());
            copyEvent.setDataSpareField4(eventDao.getDataSpareField4());
            copyEvent.setDataSpareField5(eventDao.getDataSpareField5());
        }

        return copyEvent;
    }

    /**
     * Reads the cursor's current row into a UserDao by column name. The caller must have moved the
     * cursor onto a valid row and keeps ownership of it, because nothing here closes it.
     */
    public static UserDao getuserdaocursor(Cursor userCursor){
        UserDao user = new UserDao();
        user.setCircleID(userCursor.getString(userCursor.getColumnIndex("circleID")));
        user.setUserEmail(userCursor.getString(userCursor.getColumnIndex("userEmail")));
        user.setUserIcon(userCursor.getString(userCursor.getColumnIndex("userIcon")));
        // The isMonthText and isRegister columns become true only when they equal 1, so 0, 2 or -1
        // all read as false.
        int ismonthtext=userCursor.getInt(userCursor.getColumnIndex("isMonthText"));
        if (ismonthtext==1){
            user.setIsmonthtext(true);
        }else {
            user.setIsmonthtext(false);
        }
        user.setUserownercolor(userCursor.getInt(userCursor.getColumnIndex("userOwnColor")));
        user.setUserName(userCursor.getString(userCursor.getColumnIndex("userName")));
        user.setUserPwd(userCursor.getString(userCursor.getColumnIndex("userPwd")));
        user.setUserNewPwd(userCursor.getString(userCursor.getColumnIndex("userNewPwd")));
        user.setUserTheme(userCursor.getInt(userCursor.getColumnIndex("userTheme")));
        user.setIsShowLocalCal(userCursor.getInt(userCursor.getColumnIndex("isShowLocalCal")));
        user.setFirstDayofWeek(userCursor.getInt(userCursor.getColumnIndex("firstDayofWeek")));
        user.setDefaultDuration(userCursor.getInt(userCursor.getColumnIndex("defaultDuration")));
        user.setDefaultAlert(userCursor.getInt(userCursor.getColumnIndex("defaultAlert")));
        user.setDefaultAllDayAlert(userCursor.getInt(userCursor.getColumnIndex("defaultAllDayAlert")));
        user.setDefaultPriority(userCursor.getInt(userCursor.getColumnIndex("defaultPriority")));
        // taskNotification and expirationDate are read as longs; getUserDao stores
        // taskNotification as milliseconds.
        user.setTaskNotifiation(userCursor.getLong(userCursor.getColumnIndex("taskNotification")));
        user.setTimePicInterval(userCursor.getInt(userCursor.getColumnIndex("timePicInterval")));
        user.setUpComingMean(userCursor.getInt(userCursor.getColumnIndex("upComingmean")));
        user.setCircleName(userCursor.getString(userCursor.getColumnIndex("circleName")));
        user.setCircleImg(userCursor.getString(userCursor.getColumnIndex("circleImg")));
        int isregister=userCursor.getInt(userCursor.getColumnIndex("isRegister"));
        if (isregister==1){
            user.setRegister(true);
        }else {
            user.setRegister(false);
        }
        user.setTaskNotificationOn(userCursor.getInt(userCursor.getColumnIndex("taskNotificationOn")));
        user.setSyncstatus(userCursor.getInt(userCursor.getColumnIndex("syncstatus")));
        user.setExpirationDate(userCursor.getLong(userCursor.getColumnIndex("expirationDate")));
        user.setUserVersion(userCursor.getString(userCursor.getColumnIndex("userVersion")));
        user.setUserOeder(userCursor.getInt(userCursor.getColumnIndex("userOrder")));
        user.setWhichview(userCursor.getInt(userCursor.getColumnIndex("whichview")));
        user.setShowcompleted(userCursor.getInt(userCursor.getColumnIndex("showcompleted")));
        user.setHourformat(userCursor.getInt(userCursor.getColumnIndex("hourformat")));
        user.setEmailnotification(userCursor.getInt(userCursor.getColumnIndex("emailNotification")));
        user.setIschildaccount(userCursor.getInt(userCursor.getColumnIndex("ischildaccount")));
        user.setShowweeknum(userCursor.getInt(userCursor.getColumnIndex("showweeknum")));
        user.setOtherusercolors(userCursor.getString(userCursor.getColumnIndex("otherusercolors")));
        user.setColorForCurUser(userCursor.getInt(userCursor.getColumnIndex("colorForCurUser")));
        user.setShowEmail(userCursor.getString(userCursor.getColumnIndex("showEmail")));
        user.setShownewcomments(userCursor.getInt(userCursor.getColumnIndex("shownewcomments")));
        user.setShoweventendtime(userCursor.getInt(userCursor.getColumnIndex("showendtime")));
        user.setWhichlanguage(userCursor.getInt(userCursor.getColumnIndex("whichlanguage")));
        user.setJointColor(userCursor.getInt(userCursor.getColumnIndex("jointColor")));
        user.setUserSpareField1(userCursor.getString(userCursor.getColumnIndex("userSpareField1")));
        user.setUserSpareField2(userCursor.getString(userCursor.getColumnIndex("userSpareField2")));
        user.setUserSpareField3(userCursor.getString(userCursor.getColumnIndex("userSpareField3")));
        user.setUserSpareField4(userCursor.getString(userCursor.getColumnIndex("userSpareField4")));
        user.setUserSpareField5(userCursor.getString(userCursor.getColumnIndex("userSpareField5")));
        user.setUserSpareField6(userCursor.getString(userCursor.getColumnIndex("userSpareField6")));
        user.setUserSpareField7(userCursor.getString(userCursor.getColumnIndex("userSpareField7")));
        user.setUserSpareField8(userCursor.getString(userCursor.getColumnIndex("userSpareField8")));
        user.setUserSpareField9(userCursor.getString(userCursor.getColumnIndex("userSpareField9")));
        user.setUserSpareField10(userCursor.getString(userCursor.getColumnIndex("userSpareField10")));
        user.setIconsync(userCursor.getInt(userCursor.getColumnIndex("iconsyncstatus")));
        user.setBacksync(userCursor.getInt(userCursor.getColumnIndex("backgroundsyncstatus")));
        user.setIconupdate(userCursor.getInt(userCursor.getColumnIndex("iconneedupdate")));
        user.setBackupdate(userCursor.getInt(userCursor.getColumnIndex("backgroundneedupdate")));
        user.setIsshowalert(userCursor.getInt(userCursor.getColumnIndex("isshowalert")));
        user.setIsgold(userCursor.getInt(userCursor.getColumnIndex("isgold")));
        // A null or empty showEmail falls back to the login email, so a display address exists
        // whenever userEmail is set.
        if (user.getShowEmail()==null||user.getShowEmail().equals("")){
            user.setShowEmail(user.getUserEmail());
        }
        // userID is filled from the userEmail column, so for rows read here both fields hold the
        // same string.
        user.setUserID(userCursor.getString(userCursor.getColumnIndex("userEmail")));
        // setedshowcolor starts out equal to userOwnColor.
        user.setSetedshowcolor(user.getUserownercolor());


        return  user;
    }
    /**
     * Maps one row of the events table to an EventDao. The GUID column goes into local_id and the
     * ewhere column into where. The caller must position the cursor, and this method does not
     * close it.
     */
    public static EventDao geteventdaocursor(Cursor cursor){
        EventDao eventDao=new EventDao();
        eventDao.seteCircleID(cursor.getString(cursor.getColumnIndex("eCircleID")));
        eventDao.setEventID(cursor.getString(cursor.getColumnIndex("eventID")));
        eventDao.setTitle(cursor.getString(cursor.getColumnIndex("title")));

        eventDao.setWhere(cursor.getString(cursor.getColumnIndex("ewhere")));
        eventDao.setWhoEdit(cursor.getString(cursor.getColumnIndex("whoEdit")));
        eventDao.setContent(cursor.getString(cursor.getColumnIndex("content")));

        // originalStartTime, originalEndTime and originalEventID are read so that
        // single-occurrence edits can be matched to their series; setonlythisevent reads only
        // these three.
        eventDao.setOriginalStartTime(cursor.getLong(cursor.getColumnIndex("originalStartTime")));
        eventDao.setOriginalEndTime(cursor.getLong(cursor.getColumnIndex("originalEndTime")));
        eventDao.setOriginalEventID(cursor.getString(cursor.getColumnIndex("originalEventID")));

        eventDao.setRepeatIsAllDay(cursor.getInt(cursor.getColumnIndex("repeatIsAllDay")));
        eventDao.setRepeat(cursor.getString(cursor.getColumnIndex("repeat")));

        eventDao.setSharebylocal(cursor.getInt(cursor.getColumnIndex("sharebylocal")));
        eventDao.setRepeatStartTime(cursor.getLong(cursor.getColumnIndex("repeatStartTime")));
        eventDao.setRepeatEndTime(cursor.getLong(cursor.getColumnIndex("repeatEndTime")));
        eventDao.setHasDeleted(cursor.getInt(cursor.getColumnIndex("hasDeleted")));

        eventDao.setAlarmsString(cursor.getString(cursor.getColumnIndex("alarmsString")));
        eventDao.setSyncstatus(cursor.getInt(cursor.getColumnIndex("syncstatus")));
        eventDao.setLastUpdatateTime(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));

        eventDao.setNotifyMembers(cursor.getString(cursor.getColumnIndex("notifyMembers")));
        eventDao.setDataauserID(cursor.getString(cursor.getColumnIndex("dataUserID")));
        eventDao.setWhoMembers(cursor.getString(cursor.getColumnIndex("whoMembers")));
        eventDao.setLocal_id(cursor.getString(cursor.getColumnIndex("GUID")));

        eventDao.setShowcolor(cursor.getString(cursor.getColumnIndex("showColor")));
        eventDao.setEventCoordinate(cursor.getString(cursor.getColumnIndex("eventCoordinate")));
        eventDao.setDataSpareField1(cursor.getString(cursor.getColumnIndex("dataSpareField1")));
        eventDao.setDataSpareField2(cursor.getString(cursor.getColumnIndex("dataSpareField2")));
        eventDao.setDataSpareField3(cursor.getString(cursor.getColumnIndex("dataSpareField3")));
        eventDao.setDataSpareField4(cursor.getString(cursor.getColumnIndex("dataSpareField4")));
        eventDao.setDataSpareField5(cursor.getString(cursor.getColumnIndex("dataSpareField5")));

        // islocal is forced to 0 and isevent to true for every row read here, so the copy helpers
        // always take their non-local branches for these events.
        eventDao.setIslocal(0);
        eventDao.setIsevent(true);
        return eventDao;
    }

    /**
     * Reads every remaining row into a TaskDao through gettaskdaocursor, without filtering, then
     * closes the cursor. A null cursor yields an empty list.
     */
    public static ArrayList<TaskDao> setsearchtaskdao(Cursor taskcursor){
        ArrayList<TaskDao> taskdaos = new ArrayList<>();
        if(taskcursor!=null){
            // moveToNext starts from the cursor's current position. A fresh cursor at position -1
            // yields every row, while a cursor that was already moved yields only the rows after
            // its position. The list builders below follow the same pattern.
            while (taskcursor.moveToNext()){

                TaskDao task =gettaskdaocursor(taskcursor);
                taskdaos.add(task);
            }
            taskcursor.close();
        }
        return taskdaos;
    }
    /**
     * Flattens a cursor whose rows each hold two task records side by side into one ordered list.
     * The order is: a parent task, preceded when needed by its own list taken from tasklists, then
     * the child task. pks records every primary key already placed, so each task appears once.
     * numsize counts the rows that reach the child step. tasklists is modified in place, and the
     * cursor is left open for the caller.
     */
    public static SearchTaskDao gettasksdaocursor(Cursor taskcursor,ArrayList<TaskDao> tasklists,String userEmail){
        SearchTaskDao searchtaskdao = new SearchTaskDao();
        ArrayList<TaskDao> taskdaos = new ArrayList<>();
        ArrayList<String> pks=new ArrayList<>();
        int numsize=0;
        // moveToFirst rewinds to the first row whatever the prior position. It returns false for
        // an empty cursor, in which case numsize stays 0 and the list stays empty.
        if(taskcursor!=null&&taskcursor.moveToFirst()){
            do {
                    // columns is half the column count. The code treats each named index as the
                    // parent copy and the index minus columns as the same column of the child
                    // copy. With 40 columns, columns is 20, so a tpTitle found at 24 is read for
                    // the child at 4. Both halves must therefore share one column order.
                    int columns=taskcursor.getColumnCount()/2;
                    int tpCircleID=taskcursor.getColumnIndex("tpCircleID");
                    int tpLocakPK=taskcursor.getColumnIndex("tpLocakPK");
                    int tpLocalFK=taskcursor.getColumnIndex("tpLocalFK");
                    int tpTitle=taskcursor.getColumnIndex("tpTitle");
                    int tpNewPriority=taskcursor.getColumnIndex("tpNewPriority");
                    int whoEdit=taskcursor.getColumnIndex("whoEdit");
                    int isDelete=taskcursor.getColumnIndex("isDelete");
                    int tpRecordDate=taskcursor.getColumnIndex("tpRecordDate");
                    int tpStatus=taskcursor.getColumnIndex("tpStatus");
                    int tpIsList=taskcursor.getColumnIndex("tpIsList");
                    int isshowlist=taskcursor.getColumnIndex("isshowlist");
                    int tpListSortNumber=taskcursor.getColumnIndex("tpListSortNumber");
                    int syncstatus=taskcursor.getColumnIndex("syncstatus");
                    int tpLastUpdateTime=taskcursor.getColumnIndex("tpLastUpdateTime");
                    int tpAssignToEmails=taskcursor.getColumnIndex("tpAssignToEmails");
                    int dataSpareField1=taskcursor.getColumnIndex("dataSpareField1");
                    int dataSpareField2=taskcursor.getColumnIndex("dataSpareField2");
                    int dataSpareField3=taskcursor.getColumnIndex("dataSpareField3");
                    int dataSpareField4=taskcursor.getColumnIndex("dataSpareField4");
                    int dataSpareField5=taskcursor.getColumnIndex("dataSpareField5");

                    // The parent's key is read first so that a parent already placed by an earlier
                    // row is skipped and control goes straight to the child step.
                    String pk1=taskcursor.getString(tpLocakPK);
                    if (!pks.contains(pk1)){
                        TaskDao taskDao1=new TaskDao();
                        // isparenttask marks this entry; the single-task changetaskdaotoeventdao
                        // later passes it on as taskisparent.
                        taskDao1.setIsparenttask(true);
                        taskDao1.setTpCircleID(taskcursor.getString(tpCircleID));
                        taskDao1.setTpLocalPK(taskcursor.getString(tpLocakPK));

                        taskDao1.setTpLocalFK(taskcursor.getString(tpLocalFK));
                        taskDao1.setTpTitle(taskcursor.getString(tpTitle));
                        taskDao1.setTpNewPriority(taskcursor.getInt(tpNewPriority));
                        taskDao1.setWhoEdit(taskcursor.getString(whoEdit));
                        // The 0/1 columns become booleans only for exactly 1, the same rule
                        // gettaskdaocursor uses.
                        int isdelete=taskcursor.getInt(isDelete);
                        if (isdelete==1){
                            taskDao1.setDelete(true);
                        }else {
                            taskDao1.setDelete(false);
                        }
                        taskDao1.setTpRecordDate(taskcursor.getLong(tpRecordDate));
                        taskDao1.setTpStatus(taskcursor.getInt(tpStatus));
                        int tpislist=taskcursor.getInt(tpIsList);
                        if (tpislist==1){
                            taskDao1.setTpIsList(true);
                        }else {
                            taskDao1.setTpIsList(false);
                        }
                        taskDao1.setIsshowlist(taskcursor.getInt(isshowlist));
                        taskDao1.setTpListSortNumber(taskcursor.getInt(tpListSortNumber));
                        taskDao1.setSyncstatus(taskcursor.getInt(syncstatus));
                        taskDao1.setLastUpdateTime(taskcursor.getLong(tpLastUpdateTime));
                        taskDao1.setTpAssignToEmails(taskcursor.getString(tpAssignToEmails));
                        taskDao1.setDataSpareField1(taskcursor.getString(dataSpareField1));
                        taskDao1.setDataSpareField2(taskcursor.getString(dataSpareField2));
                        taskDao1.setDataSpareField3(taskcursor.getString(dataSpareField3));
                        taskDao1.setDataSpareField4(taskcursor.getString(dataSpareField4));
                        taskDao1.setDataSpareField5(taskcursor.getString(dataSpareField5));


                        boolean isadd=true;
                        // A parent that is itself a list is kept unless its DataSpareField2 is "1"
                        // and its DataSpareField1 differs from userEmail. A parent that is not a
                        // list needs its own list, found through tpLocalFK, either already placed
                        // or present in tasklists.
                        if (taskDao1.isTpIsList()){
                            if (taskDao1.getDataSpareField2()!=null&&taskDao1.getDataSpareField2().equals("1")){
                                if (taskDao1.getDataSpareField1()!=null&&taskDao1.getDataSpareField1().equals(userEmail)){

                                }else {
                                    isadd=false;
                                }
                            }

                        }else {
                            // If that list is not yet placed, the first tasklists entry whose
                            // primary key equals the parent's tpLocalFK is moved into the result
                            // ahead of the parent and removed from tasklists. Example: tasklists
                            // holds L1 and L2 and the parent's FK is L2. L1 sets flag 1, L2
                            // matches and is appended and removed, and flag 0 then records L2 in
                            // pks.
                            if (!pks.contains(taskDao1.getTpLocalFK())){
                                int flag=1;
                                // flag is overwritten on every pass, so only the last comparison
                                // before the break or the end of the loop counts. An empty
                                // tasklists leaves flag at 1, which drops this parent.
                                for (int q=0;q<tasklists.size();q++){
                                    if (tasklists.get(q).getTpLocalPK().equals(taskDao1.getTpLocalFK())){
                                        taskdaos.add(tasklists.get(q));
                                        tasklists.remove(q);
                                        flag=0;
                                        break;
                                    }else {
                                        flag=1;
                                    }
                                }
                                // Recording the list's key lets later parents that share this list
                                // pass the pks test without searching tasklists again.
                                if (flag==0){
                                    pks.add(taskDao1.getTpLocalFK());
                                }else {
                                    isadd=false;
                                }


                            }

                        }
                        // a skipped parent row also skips the child columns of this row
                        if (!isadd){
                            continue;
                        }
                        // The parent's key is recorded before the parent is appended, so later
                        // rows that share this parent go straight to the child step.
                        pks.add(pk1);
                        taskdaos.add(taskDao1);


                    }

                // The child's key is read from the offset column. numsize rises for every row that
                // reaches this point, so three surviving rows where one child repeats give numsize
                // 3 while only two children are added.
                String pk=taskcursor.getString(tpLocakPK-columns);
                    numsize++;
                // A child whose key is already in pks is not added again, including a task that
                // appeared earlier as a parent or as a list.
                if (!pks.contains(pk)){
                    pks.add(pk);
                    TaskDao taskDao = new TaskDao();
                    taskDao.setTpCircleID(taskcursor.getString(tpCircleID-columns));
                    taskDao.setTpLocalPK(taskcursor.getString(tpLocakPK-columns));

                    taskDao.setTpLocalFK(taskcursor.getString(tpLocalFK-columns));
                    taskDao.setTpTitle(taskcursor.getString(tpTitle-columns));
                    taskDao.setTpNewPriority(taskcursor.getInt(tpNewPriority-columns));
                    taskDao.setWhoEdit(taskcursor.getString(whoEdit-columns));
                    int isdelete=taskcursor.getInt(isDelete-columns);
                    if (isdelete==1){
                        taskDao.setDelete(true);
                    }else {
                        taskDao.setDelete(false);
                    }
                    taskDao.setTpRecordDate(taskcursor.getLong(tpRecordDate-columns));
                    taskDao.setTpStatus(taskcursor.getInt(tpStatus-columns));
                    int tpislist=taskcursor.getInt(tpIsList-columns);
                    if (tpislist==1){
                        taskDao.setTpIsList(true);
                    }else {
                        taskDao.setTpIsList(false);
                    }
                    taskDao.setIsshowlist(taskcursor.getInt(isshowlist-columns));
                    taskDao.setTpListSortNumber(taskcursor.getInt(tpListSortNumber-columns));
                    taskDao.setSyncstatus(taskcursor.getInt(syncstatus-columns));
                    taskDao.setLastUpdateTime(taskcursor.getLong(tpLastUpdateTime-columns));
                    taskDao.setTpAssignToEmails(taskcursor.getString(tpAssignToEmails-columns));
                    taskDao.setDataSpareField1(taskcursor.getString(dataSpareField1-columns));
                    taskDao.setDataSpareField2(taskcursor.getString(dataSpareField2-columns));
                    taskDao.setDataSpareField3(taskcursor.getString(dataSpareField3-columns));
                    taskDao.setDataSpareField4(taskcursor.getString(dataSpareField4-columns));
                    taskDao.setDataSpareField5(taskcursor.getString(dataSpareField5-columns));




                    taskdaos.add(taskDao);
                }

            }while (taskcursor.moveToNext());

        }
        searchtaskdao.setNumsize(numsize);
        searchtaskdao.setTaskDaos(taskdaos);
        return searchtaskdao;
    }
    /**
     * Maps the current row of the task table into a TaskDao. The cursor must already be positioned
     * and stays open. Each 0/1 column becomes true only for exactly 1. The primary key comes from
     * the column spelled tpLocakPK.
     */
    public static TaskDao gettaskdaocursor(Cursor taskcursor){
        TaskDao taskDao = new TaskDao();
        String shareemails=taskcursor.getString(taskcursor.getColumnIndex("tpShareEmails"));
        taskDao.setTpCircleID(taskcursor.getString(taskcursor.getColumnIndex("tpCircleID")));
        taskDao.setTpLocalPK(taskcursor.getString(taskcursor.getColumnIndex("tpLocakPK")));

        taskDao.setTpLocalFK(taskcursor.getString(taskcursor.getColumnIndex("tpLocalFK")));
        taskDao.setTpTitle(taskcursor.getString(taskcursor.getColumnIndex("tpTitle")));
        // A null title becomes an empty string, so callers can sort or search titles without a
        // null check.
        if (taskDao.getTpTitle()==null){
            taskDao.setTpTitle("");
        }
        int tpDueDateNo=taskcursor.getInt(taskcursor.getColumnIndex("tpDueDateNo"));
        if (tpDueDateNo==1){
            taskDao.setTpDueDateNo(true);
        }else {
            taskDao.setTpDueDateNo(false);
        }
        // tpDueDate is read as a long; changetaskdaotoeventdao places the task at this value
        // through repeatStartTime.
        taskDao.setTpDueDate(taskcursor.getLong(taskcursor.getColumnIndex("tpDueDate")));
        int tpIsProject=taskcursor.getInt(taskcursor.getColumnIndex("tpIsProject"));
        if (tpIsProject==1){
            taskDao.setTpIsProject(true);
        }else {
            taskDao.setTpIsProject(false);
        }
        taskDao.setTpNewPriority(taskcursor.getInt(taskcursor.getColumnIndex("tpNewPriority")));
        int tpRepeat=taskcursor.getInt(taskcursor.getColumnIndex("tpRepeat"));
        if (tpRepeat==1){
            taskDao.setTpRepeat(true);
        }else {
            taskDao.setTpRepeat(false);
        }
        taskDao.setTpRepeatCycle(taskcursor.getInt(taskcursor.getColumnIndex("tpRepeatCycle")));
        taskDao.setTpRepeatType(taskcursor.getInt(taskcursor.getColumnIndex("tpRepeatType")));
        int tpAlert=taskcursor.getInt(taskcursor.getColumnIndex("tpAlert"));
        if (tpAlert==1){
            taskDao.setTpAlert(true);
        }else {
            taskDao.setTpAlert(false);
        }
        taskDao.setTpAlertTime(taskcursor.getLong(taskcursor.getColumnIndex("tpAlertTime")));
        taskDao.setWhoEdit(taskcursor.getString(taskcursor.getColumnIndex("whoEdit")));
        taskDao.setTpNote(taskcursor.getString(taskcursor.getColumnIndex("tpNote")));
        int isdelete=taskcursor.getInt(taskcursor.getColumnIndex("isDelete"));
        if (isdelete==1){
            taskDao.setDelete(true);
        }else {
            taskDao.setDelete(false);
        }
        taskDao.setTpRecordDate(taskcursor.getLong(taskcursor.getColumnIndex("tpRecordDate")));
        taskDao.setTpStatus(taskcursor.getInt(taskcursor.getColumnIndex("tpStatus")));
        int tpislist=taskcursor.getInt(taskcursor.getColumnIndex("tpIsList"));
        if (tpislist==1){
            taskDao.setTpIsList(true);
        }else {
            taskDao.setTpIsList(false);
        }
        taskDao.setIsshowlist(taskcursor.getInt(taskcursor.getColumnIndex("isshowlist")));
        taskDao.setTpListSortNumber(taskcursor.getInt(taskcursor.getColumnIndex("tpListSortNumber")));
        taskDao.setTpProjectSortType(taskcursor.getInt(taskcursor.getColumnIndex("tpProjectSortType")));
        int showcompleted=taskcursor.getInt(taskcursor.getColumnIndex("tpShowCompleted"));
        if (showcompleted==1){
            taskDao.setTpShowCompleted(true);
        }else {
            taskDao.setTpShowCompleted(false);
        }
        taskDao.setTpShareEmails(taskcursor.getString(taskcursor.getColumnIndex("tpShareEmails")));
        taskDao.setSyncstatus(taskcursor.getInt(taskcursor.getColumnIndex("syncstatus")));
        taskDao.setLastUpdateTime(taskcursor.getLong(taskcursor.getColumnIndex("tpLastUpdateTime")));
        taskDao.setTpAssignToEmails(taskcursor.getString(taskcursor.getColumnIndex("tpAssignToEmails")));
        taskDao.setDataSpareField1(taskcursor.getString(taskcursor.getColumnIndex("dataSpareField1")));
        taskDao.setDataSpareField2(taskcursor.getString(taskcursor.getColumnIndex("dataSpareField2")));
        taskDao.setDataSpareField3(taskcursor.getString(taskcursor.getColumnIndex("dataSpareField3")));
        taskDao.setDataSpareField4(taskcursor.getString(taskcursor.getColumnIndex("dataSpareField4")));
        taskDao.setDataSpareField5(taskcursor.getString(taskcursor.getColumnIndex("dataSpareField5")));
        return taskDao;
    }
    /**
     * Maps one note row. commentnum is not part of the row; setnotedaos fills it separately with a
     * comments query.
     */
    public static NoteRecord getnotedaocursor(Cursor noteCursor){
        NoteRecord note = new NoteRecord();
        note.setnCircleID(noteCursor.getString(noteCursor.getColumnIndex("nCircleID")));
        note.setnLocalPK(noteCursor.getString(noteCursor.getColumnIndex("nLocalPK")));
        note.setnDate(noteCursor.getLong(noteCursor.getColumnIndex("nDate")));
        note.setnContentHtml(noteCursor.getString(noteCursor.getColumnIndex("nContentHtml")));
        note.setnRecordDate(noteCursor.getLong(noteCursor.getColumnIndex("nRecordDate")));
        note.setnCreateUserId(noteCursor.getString(noteCursor.getColumnIndex("nCreateUserId")));
        note.setnShareUsers(noteCursor.getString(noteCursor.getColumnIndex("nShareUsers")));
        note.setIsDelete(noteCursor.getInt(noteCursor.getColumnIndex("isDelete")));
        note.setnLastUpdateTime(noteCursor.getLong(noteCursor.getColumnIndex("nLastUpdateTime")));
        // The time of the last comment sync is read from the nlastcommentssynctime column into
        // commentlastsynctime.
        note.setCommentlastsynctime(noteCursor.getLong(noteCursor.getColumnIndex("nlastcommentssynctime")));
        note.setNoteimageids(noteCursor.getString(noteCursor.getColumnIndex("nnoteimageids")));
        note.setDataSpareField1(noteCursor.getString(noteCursor.getColumnIndex("dataSpareField1")));
        note.setDataSpareField2(noteCursor.getString(noteCursor.getColumnIndex("dataSpareField2")));
        note.setDataSpareField3(noteCursor.getString(noteCursor.getColumnIndex("dataSpareField3")));
        note.setDataSpareField4(noteCursor.getString(noteCursor.getColumnIndex("dataSpareField4")));
        note.setDataSpareField5(noteCursor.getString(noteCursor.getColumnIndex("dataSpareField5")));
        return  note;
    }
    /**
     * Maps one contact or contact-group row. isgroup is kept as the raw int that
     * getTableBirthdayAndContact later turns into dataType 5 or 4.
     */
    public static ContactsDao getcontactdaocursor(Cursor contactCursor){
        ContactsDao contacts=new ContactsDao();

        contacts.setContactID(contactCursor.getString(contactCursor.getColumnIndex("contactID")));
        contacts.setPersonAddresses(contactCursor.getString(contactCursor.getColumnIndex("personAddresses")));
        contacts.setIsgroup(contactCursor.getInt(contactCursor.getColumnIndex("isgroup")));
        contacts.setCircleID(contactCursor.getString(contactCursor.getColumnIndex("circleID")));
        contacts.setPersonCompany(contactCursor.getString(contactCursor.getColumnIndex("personCompany")));
        contacts.setCreateDate(contactCursor.getLong(contactCursor.getColumnIndex("createDate")));
        contacts.setPersonEmail(contactCursor.getString(contactCursor.getColumnIndex("personEmail")));
        contacts.setPersomFirstName(contactCursor.getString(contactCursor.getColumnIndex("persomFirstName")));
        contacts.setGroupID(contactCursor.getString(contactCursor.getColumnIndex("groupID")));
        contacts.setPersonLastName(contactCursor.getString(contactCursor.getColumnIndex("personLastName")));
        contacts.setPersonMiddleName(contactCursor.getString(contactCursor.getColumnIndex("presonMiddleName")));
        contacts.setPersonName(contactCursor.getString(contactCursor.getColumnIndex("personName")));

        contacts.setPesonNote(contactCursor.getString(contactCursor.getColumnIndex("pesonNote")));
        contacts.setPresonPhones(contactCursor.getString(contactCursor.getColumnIndex("presonPhones")));
        contacts.setIsDelete(contactCursor.getInt(contactCursor.getColumnIndex("isDelete")));

        contacts.setLocalID(contactCursor.getString(contactCursor.getColumnIndex("localID")));
        contacts.setLastUpdateTime(contactCursor.getLong(contactCursor.getColumnIndex("lastUpdateTime")));
        contacts.setGroupName(contactCursor.getString(contactCursor.getColumnIndex("groupName")));
        contacts.setGroupsortnumber(contactCursor.getInt(contactCursor.getColumnIndex("groupsortnumber")));
        contacts.setSyncstatus(contactCursor.getInt(contactCursor.getColumnIndex("syncstatus")));
        contacts.setPersonImageData(contactCursor.getString(contactCursor.getColumnIndex("personImageData")));
        contacts.setPersonCoordinate(contactCursor.getString(contactCursor.getColumnIndex("personCoordinate")));
        contacts.setDataSpareField1(contactCursor.getString(contactCursor.getColumnIndex("dataSpareField1")));
        contacts.setDataSpareField2(contactCursor.getString(contactCursor.getColumnIndex("dataSpareField2")));
        contacts.setDataSpareField3(contactCursor.getString(contactCursor.getColumnIndex("dataSpareField3")));
        contacts.setDataSpareField4(contactCursor.getString(contactCursor.getColumnIndex("dataSpareField4")));
        contacts.setDataSpareField5(contactCursor.getString(contactCursor.getColumnIndex("dataSpareField5")));
        return contacts;
    }
    /**
     * Maps one birthday row. withoutyear stays the raw int that changebirthdaydaotoeventdao passes
     * on and getTableBirthdayAndContact turns into a boolean.
     */
    public static BirthdayRecord getbirthdaydaocursor(Cursor birthdayCursor){
        BirthdayRecord birthday = new BirthdayRecord();
        birthday.setCircleID(birthdayCursor.getString(birthdayCursor.getColumnIndex("circleID")));
        birthday.setBirthdayID(birthdayCursor.getString(birthdayCursor.getColumnIndex("birthdayID")));
        birthday.setAlert(birthdayCursor.getString(birthdayCursor.getColumnIndex("alert")));
        birthday.setBirthdayName(birthdayCursor.getString(birthdayCursor.getColumnIndex("birthdayName")));
        birthday.setBirthdayNote(birthdayCursor.getString(birthdayCursor.getColumnIndex("birthdayNote")));
        birthday.setBirthdayNotify(birthdayCursor.getString(birthdayCursor.getColumnIndex("birthdayNotify")));
        birthday.setIsDelete(birthdayCursor.getInt(birthdayCursor.getColumnIndex("isDelete")));
        birthday.setLastUpdateTime(birthdayCursor.getLong(birthdayCursor.getColumnIndex("lastUpdateTime")));
        birthday.setBirthdayDate(birthdayCursor.getLong(birthdayCursor.getColumnIndex("birthdayDate")));
        birthday.setSyncstatus(birthdayCursor.getInt(birthdayCursor.getColumnIndex("syncstatus")));
        birthday.setCreateDate(birthdayCursor.getLong(birthdayCursor.getColumnIndex("createDate")));
        birthday.setWithoutyear(birthdayCursor.getInt(birthdayCursor.getColumnIndex("withoutyear")));
        birthday.setDataSpareField1(birthdayCursor.getString(birthdayCursor.getColumnIndex("dataSpareField1")));
        birthday.setDataSpareField2(birthdayCursor.getString(birthdayCursor.getColumnIndex("dataSpareField2")));
        birthday.setDataSpareField3(birthdayCursor.getString(birthdayCursor.getColumnIndex("dataSpareField3")));
        birthday.setDataSpareField4(birthdayCursor.getString(birthdayCursor.getColumnIndex("dataSpareField4")));
        birthday.setDataSpareField5(birthdayCursor.getString(birthdayCursor.getColumnIndex("dataSpareField5")));
        return birthday;
    }
    /**
     * Maps one anniversary row into an EventRecord. showdate, which changeanniverdaytoeventdao
     * uses for placement, is not read from the row and is not set here.
     */
    public static EventRecord getanniverdao(Cursor anniverCursor){
        EventRecord annivDao = new EventRecord();
        annivDao.setCreateUserID(anniverCursor.getString(anniverCursor.getColumnIndex("createUserID")));
        annivDao.setLastupdatetime(anniverCursor.getLong(anniverCursor.getColumnIndex("lastupdatetime")));
        annivDao.setCreateDate(anniverCursor.getLong(anniverCursor.getColumnIndex("createDate")));
        annivDao.setSyncstatus(anniverCursor.getInt(anniverCursor.getColumnIndex("syncstatus")));
        annivDao.setDataID(anniverCursor.getString(anniverCursor.getColumnIndex("dataID")));
        annivDao.setDate(anniverCursor.getLong(anniverCursor.getColumnIndex("date")));
        annivDao.setAlerts(anniverCursor.getString(anniverCursor.getColumnIndex("alerts")));
        annivDao.setWhoMembers(anniverCursor.getString(anniverCursor.getColumnIndex("whoMembers")));
        annivDao.setTitle(anniverCursor.getString(anniverCursor.getColumnIndex("title")));
        annivDao.setRepeat(anniverCursor.getString(anniverCursor.getColumnIndex("repeat")));
        annivDao.setNotify(anniverCursor.getString(anniverCursor.getColumnIndex("notify")));
        annivDao.setNote(anniverCursor.getString(anniverCursor.getColumnIndex("note")));
        annivDao.setIsdelete(anniverCursor.getInt(anniverCursor.getColumnIndex("isdelete")));
        annivDao.setCircleID(anniverCursor.getString(anniverCursor.getColumnIndex("circleID")));
        annivDao.setDataSpareField1(anniverCursor.getString(anniverCursor.getColumnIndex("dataSpareField1")));
        annivDao.setDataSpareField2(anniverCursor.getString(anniverCursor.getColumnIndex("dataSpareField2")));
        annivDao.setDataSpareField3(anniverCursor.getString(anniverCursor.getColumnIndex("dataSpareField3")));
        annivDao.setDataSpareField4(anniverCursor.getString(anniverCursor.getColumnIndex("dataSpareField4")));
        annivDao.setDataSpareField5(anniverCursor.getString(anniverCursor.getColumnIndex("dataSpareField5")));
        return annivDao;
    }
    /**
     * Fills the CommentRecord's public fields directly from one comment row; getTableComments
     * reads the same fields back out for sending.
     */
    public static CommentRecord getcommentdaocursor(Cursor commentCursor){
        CommentRecord comment = new CommentRecord();
        comment.commentFamilyID = commentCursor.getString(commentCursor.getColumnIndex("commentFamilyID"));
        comment.commentContent = commentCursor.getString(commentCursor.getColumnIndex("commentContent"));
        comment.commentSyncDate = commentCursor.getLong(commentCursor.getColumnIndex("commentSyncDate"));
        comment.commentID = commentCursor.getString(commentCursor.getColumnIndex("commentID"));
        comment.commentIndex = commentCursor.getInt(commentCursor.getColumnIndex("commentIndex"));
        comment.memoID = commentCursor.getString(commentCursor.getColumnIndex("memoID"));
        comment.commentUserEmail = commentCursor.getString(commentCursor.getColumnIndex("commentUserEmail"));
        comment.commentIsDeleted = commentCursor.getInt(commentCursor.getColumnIndex("commentIsDeleted"));
        comment.syncstatus = commentCursor.getInt(commentCursor.getColumnIndex("syncstatus"));
        comment.dataSpareField1 = commentCursor.getString(commentCursor.getColumnIndex("dataSpareField1"));
        comment.dataSpareField2 = commentCursor.getString(commentCursor.getColumnIndex("dataSpareField2"));
        comment.dataSpareField3 = commentCursor.getString(commentCursor.getColumnIndex("dataSpareField3"));
        comment.dataSpareField4 = commentCursor.getString(commentCursor.getColumnIndex("dataSpareField4"));
        comment.dataSpareField5 = commentCursor.getString(commentCursor.getColumnIndex("dataSpareField5"));
        return comment;
    }
    /**
     * Maps one subscription row. isExpired is always reset to 0 here rather than read from the
     * table, and the userEmail column becomes memberEmail.
     */
    public static FamilySubscription getsubsinfodaocursor(Cursor subsinfoCursor){
        FamilySubscription subscriptionInfo = new FamilySubscription();
        subscriptionInfo.setIsRenewing(subsinfoCursor.getInt(subsinfoCursor.getColumnIndex("isRenewing")));
        subscriptionInfo.setExpirationDate(subsinfoCursor.getString(subsinfoCursor.getColumnIndex("expirationDate")));
        subscriptionInfo.setSubscribeDate(subsinfoCursor.getString(subsinfoCursor.getColumnIndex("subscribeDate")));
        subscriptionInfo.setSubscriptionId(subsinfoCursor.getString(subsinfoCursor.getColumnIndex("subscriptionid")));
        subscriptionInfo.setMemberEmail(subsinfoCursor.getString(subsinfoCursor.getColumnIndex("userEmail")));
        subscriptionInfo.setIsExpired(0);
        subscriptionInfo.setPurchaseToken(subsinfoCursor.getString(subsinfoCursor.getColumnIndex("purchaseToken")));
        subscriptionInfo.setPlatform(subsinfoCursor.getString(subsinfoCursor.getColumnIndex("platform")));
        subscriptionInfo.setIslifetime(subsinfoCursor.getInt(subsinfoCursor.getColumnIndex("islifetime")));
        return subscriptionInfo;
    }
    /**
     * Maps one recipe row and replaces a null title with an empty string. The lastUpdateTime and
     * createTime columns go into lastupdatetime and createtime.
     */
    public static RecipeDao getrecipedaocursor(Cursor recipeCursor){
        RecipeDao recipe = new RecipeDao();
        String title=recipeCursor.getString(recipeCursor.getColumnIndex("title"));
        if (title==null){
            title="";
        }
        recipe.setTitle(title);
        recipe.setDescription(recipeCursor.getString(recipeCursor.getColumnIndex("description")));
        recipe.setSource(recipeCursor.getString(recipeCursor.getColumnIndex("source")));
        recipe.setImageID(recipeCursor.getString(recipeCursor.getColumnIndex("imageID")));
        recipe.setRecipeID(recipeCursor.getString(recipeCursor.getColumnIndex("recipeID")));

        recipe.setCircleID(recipeCursor.getString(recipeCursor.getColumnIndex("circleID")));
        recipe.setIngredient(recipeCursor.getString(recipeCursor.getColumnIndex("ingredient")));
        recipe.setPreparation(recipeCursor.getString(recipeCursor.getColumnIndex("preparation")));
        recipe.setLastupdatetime(recipeCursor.getLong(recipeCursor.getColumnIndex("lastUpdateTime")));
        recipe.setSyncstatus(recipeCursor.getInt(recipeCursor.getColumnIndex("syncstatus")));
        recipe.setIsDelete(recipeCursor.getInt(recipeCursor.getColumnIndex("isDelete")));

        recipe.setCreatetime(recipeCursor.getLong(recipeCursor.getColumnIndex("createTime")));
        recipe.setImageUrl(recipeCursor.getString(recipeCursor.getColumnIndex("imageUrl")));
        recipe.setIsfavorite(recipeCursor.getInt(recipeCursor.getColumnIndex("isfavorite")));
        recipe.setCreateUserID(recipeCursor.getString(recipeCursor.getColumnIndex("createUserID")));
        recipe.setDataSpareField1(recipeCursor.getString(recipeCursor.getColumnIndex("dataSpareField1")));
        recipe.setDataSpareField2(recipeCursor.getString(recipeCursor.getColumnIndex("dataSpareField2")));
        recipe.setDataSpareField3(recipeCursor.getString(recipeCursor.getColumnIndex("dataSpareField3")));
        recipe.setDataSpareField4(recipeCursor.getString(recipeCursor.getColumnIndex("dataSpareField4")));
        recipe.setDataSpareField5(recipeCursor.getString(recipeCursor.getColumnIndex("dataSpareField5")));
        recipe.setFavoriteuser(recipeCursor.getString(recipeCursor.getColumnIndex("favoriteuser")));
        recipe.setDeleteUser(recipeCursor.getString(recipeCursor.getColumnIndex("deleteUser")));

        return recipe;
    }
    /**
     * Maps one row of the fc_ table into a TripDao. The start and end times stay strings here;
     * changetripdaotoevent later parses them with Long.parseLong. A null title becomes an empty
     * string.
     */
    public static TripDao gettripdaocursor(Cursor tripCursor){
        TripDao trip = new TripDao();

        trip.setFc_famliyId(tripCursor.getString(tripCursor.getColumnIndex("fc_famliyId")));
        trip.setFc_dataId(tripCursor.getString(tripCursor.getColumnIndex("fc_dataId")));
        trip.setFc_hasDelete(tripCursor.getInt(tripCursor.getColumnIndex("fc_hasDelete")));
        trip.setFc_type(tripCursor.getString(tripCursor.getColumnIndex("fc_type")));
        String fc_title=tripCursor.getString(tripCursor.getColumnIndex("fc_title"));
        if (fc_title==null){
            fc_title="";
        }
        trip.setFc_title(fc_title);
        trip.setFc_dataUpdateTime(tripCursor.getLong(tripCursor.getColumnIndex("fc_dataUpdateTime")));
        trip.setFc_createTime(tripCursor.getLong(tripCursor.getColumnIndex("fc_createTime")));

        trip.setFc_startTime(tripCursor.getString(tripCursor.getColumnIndex("fc_startTime")));
        trip.setFc_endTime(tripCursor.getString(tripCursor.getColumnIndex("fc_endTime")));
        trip.setFc_imageId(tripCursor.getString(tripCursor.getColumnIndex("fc_imageId")));
        trip.setFc_parentId(tripCursor.getString(tripCursor.getColumnIndex("fc_parentId")));
        trip.setFc_alertString(tripCursor.getString(tripCursor.getColumnIndex("fc_alertString")));

        trip.setFc_note(tripCursor.getString(tripCursor.getColumnIndex("fc_note")));
        trip.setFc_whichPeople(tripCursor.getString(tripCursor.getColumnIndex("fc_whichPeople")));
        trip.setFc_dataVisible(tripCursor.getInt(tripCursor.getColumnIndex("fc_dataVisible")));
        trip.setFc_whoCreate(tripCursor.getString(tripCursor.getColumnIndex("fc_whoCreate")));
        trip.setFc_amount(tripCursor.getString(tripCursor.getColumnIndex("fc_amount")));

        trip.setFc_otherContent(tripCursor.getString(tripCursor.getColumnIndex("fc_otherContent")));
        trip.setFc_priority(tripCursor.getString(tripCursor.getColumnIndex("fc_priority")));
        trip.setFc_color(tripCursor.getString(tripCursor.getColumnIndex("fc_color")));
        trip.setFc_publicBool(tripCursor.getInt(tripCursor.getColumnIndex("fc_publicBool")));
        trip.setSyncstatus(tripCursor.getInt(tripCursor.getColumnIndex("syncstatus")));

        trip.setFc_dataWhoEdit(tripCursor.getString(tripCursor.getColumnIndex("fc_dataWhoEdit")));
        trip.setFc_publicInteger(tripCursor.getInt(tripCursor.getColumnIndex("fc_publicInteger")));
        trip.setFc_publicString(tripCursor.getString(tripCursor.getColumnIndex("fc_publicString")));

        trip.setIsshowlist(tripCursor.getInt(tripCursor.getColumnIndex("isshowlist")));
        return trip;
    }
    /**
     * Maps one activity row including its _id, so a later local update can target that exact row.
     * The column shareUserIDS feeds shareUserIDs.
     */
    public static ActionDao getactiondaocursor(Cursor actionCursor){
        ActionDao action = new ActionDao();
        action.set_id(actionCursor.getInt(actionCursor.getColumnIndex("_id")));
        action.setCircleID(actionCursor.getString(actionCursor.getColumnIndex("circleID")));
        action.setActionID(actionCursor.getString(actionCursor.getColumnIndex("actionID")));
        action.setEditType(actionCursor.getInt(actionCursor.getColumnIndex("editType")));
        action.setEditItemName(actionCursor.getString(actionCursor.getColumnIndex("editItemName")));
        action.setEditUserID(actionCursor.getString(actionCursor.getColumnIndex("editUserID")));

        action.setEditUserName(actionCursor.getString(actionCursor.getColumnIndex("editUserName")));
        action.setShareUserIDs(actionCursor.getString(actionCursor.getColumnIndex("shareUserIDS")));
        action.setAssignUserIDs(actionCursor.getString(actionCursor.getColumnIndex("assignUserIDs")));
        action.setCurrentListID(actionCursor.getString(actionCursor.getColumnIndex("currentListID")));
        action.setCurrentListName(actionCursor.getString(actionCursor.getColumnIndex("currentListName")));
        action.setSyncstatus(actionCursor.getInt(actionCursor.getColumnIndex("syncstatus")));
        action.setEditDateTime(actionCursor.getLong(actionCursor.getColumnIndex("editDateTime")));
        return action;
    }
    /**
     * Maps one push-token row: device token, user, circle and endpoint ARN.
     */
    public static FamilyToken gettokendaocursor(Cursor tokenCursor){
        FamilyToken token = new FamilyToken();
        token.setDeviceToken(tokenCursor.getString(tokenCursor.getColumnIndex("deviceToken")));
        token.setUserID(tokenCursor.getString(tokenCursor.getColumnIndex("userID")));
        token.setCircleID(tokenCursor.getString(tokenCursor.getColumnIndex("circleID")));
        token.setEndpointArn(tokenCursor.getString(tokenCursor.getColumnIndex("endpointArn")));
        return token;

    }
    /**
     * Maps one note image row: uuid, circle, url, status and sync status.
     */
    public static NoteImageDao getnoteimagedaocursor(Cursor noteimageCursor){
        NoteImageDao noteimage = new NoteImageDao();
        noteimage.setUUID(noteimageCursor.getString(noteimageCursor.getColumnIndex("uuid")));
        noteimage.setCircleID(noteimageCursor.getString(noteimageCursor.getColumnIndex("circleID")));
        noteimage.setUrl(noteimageCursor.getString(noteimageCursor.getColumnIndex("url")));
        noteimage.setStatus(noteimageCursor.getInt(noteimageCursor.getColumnIndex("status")));
        noteimage.setSyncstatus(noteimageCursor.getInt(noteimageCursor.getColumnIndex("syncstatus")));
        return noteimage;
    }
    /**
     * Maps one saved location; the ltname and ltcoor columns become the name and the coordinate.
     */
    public static LocationDao getlocationdaocursor(Cursor locationCursor){
        LocationDao locationDao = new LocationDao();
        locationDao.setLocationname(locationCursor.getString(locationCursor.getColumnIndex("ltname")));
        locationDao.setId(locationCursor.getInt(locationCursor.getColumnIndex("_id")));
        locationDao.setLocationcoor(locationCursor.getString(locationCursor.getColumnIndex("ltcoor")));
        locationDao.setCreatetime(locationCursor.getLong(locationCursor.getColumnIndex("createtime")));
        return locationDao;
    }
    /**
     * Maps one pending email change: old and new address, circle and sync status.
     */
    public static ChangeEmailDao getchangeemaildaocursor(Cursor changeEmailCursor){
        ChangeEmailDao changeEmail = new ChangeEmailDao();
        changeEmail.setOldemail(changeEmailCursor.getString(changeEmailCursor.getColumnIndex("oldemail")));
        changeEmail.setNewemail(changeEmailCursor.getString(changeEmailCursor.getColumnIndex("newemail")));
        changeEmail.setCirlceID(changeEmailCursor.getString(changeEmailCursor.getColumnIndex("circleID")));
        changeEmail.setSyncstatus(changeEmailCursor.getInt(changeEmailCursor.getColumnIndex("syncstatus")));
        return changeEmail;
    }
    /**
     * Maps one calendar visibility row: the calendar id and its visible flag.
     */
    public static CalendarDao getcalendardaocursor(Cursor calendarCursor){
        CalendarDao calendar=new CalendarDao();
        calendar.setCalendarid(calendarCursor.getString(calendarCursor.getColumnIndex("calendarid")));
        calendar.setVisible(calendarCursor.getInt(calendarCursor.getColumnIndex("visible")));
        return calendar;
    }
    /**
     * Collects users from the current cursor position onward and skips any row whose circleName
     * contains the ------UserDelete------ marker; a null circleName counts as not marked. The
     * cursor is closed afterwards, and a null cursor returns an empty list.
     */
    public static ArrayList<UserDao> setuserdao(Cursor userCursor){
        ArrayList<UserDao> userList = new ArrayList<>();
        if (userCursor != null) {
            while (userCursor.moveToNext()) {
                // The null test must come first, so that contains is never called on a null name.
                if(userCursor.getString(userCursor.getColumnIndex("circleName"))==null||!userCursor.getString(userCursor.getColumnIndex("circleName")).contains("------UserDelete------")){
                    UserDao user = getuserdaocursor(userCursor);
                    userList.add(user);
                }

            }
            userCursor.close();
        }
        return userList;
    }
    /**
     * Keeps the events the user may see. A row whose DataSpareField2 is "1" is kept only when its
     * dataUserID equals userEmail; null, empty or any other marker keeps the row. Example with
     * user A: rows marked ("1", A), ("1", B) and ("0", B) yield the first and the third.
     */
    public static ArrayList<EventDao> seteventdao(Cursor eventCursor,String userEmail) {
        ArrayList<EventDao> arrayList = new ArrayList<>();
        if (eventCursor != null) {
            while (eventCursor.moveToNext()) {
                EventDao event = geteventdaocursor(eventCursor);
                if (event.getDataSpareField2()!=null&&!event.getDataSpareField2().equals("")){
                    if (event.getDataSpareField2().equals("1")){
                        if (event.getDataauserID().equals(userEmail)){
                            arrayList.add(event);
                        }
                    }else {
                        arrayList.add(event);
                    }
                }else {
                    arrayList.add(event);
                }

            }
            eventCursor.close();
        }
        return arrayList;
    }

    /**
     * Unfiltered variant: every remaining row becomes an event, then the cursor is closed.
     */
    public static ArrayList<EventDao> seteventdao(Cursor eventCursor) {
        ArrayList<EventDao> arrayList = new ArrayList<>();
        if (eventCursor != null) {
            while (eventCursor.moveToNext()) {
                EventDao event = geteventdaocursor(eventCursor);

                arrayList.add(event);
            }
            eventCursor.close();
        }
        return arrayList;
    }
    /**
     * Stricter filter than seteventdao with an email. A row marked "1" survives only when
     * isprivacy is true and its dataUserID equals userEmail, so with isprivacy false every marked
     * row is dropped. The survivors then pass the endtime rule below.
     */
    public static ArrayList<EventDao> seteventdaoprivacy(Cursor eventCursor,long endtime,String userEmail,boolean isprivacy) {
        ArrayList<EventDao> arrayList = new ArrayList<>();
        if (eventCursor != null) {
            while (eventCursor.moveToNext()) {
                EventDao event = geteventdaocursor(eventCursor);
                boolean isadd=true;
                if (event.getDataSpareField2()!=null){
                    if (event.getDataSpareField2().equals("1")){
                        if (isprivacy&&event.getDataauserID().equals(userEmail)){

                        }else {
                            isadd=false;
                        }
                    }
                }

                if (!isadd){
                    continue;
                }else {
                    // Rows whose repeatEndTime equals endtime are skipped unless they also start
                    // at that same instant. Example with endtime 9000: an event from 5000 to 9000
                    // is dropped, one with start and end both 9000 is kept, and one ending at 9001
                    // is kept.
                    if (event.getRepeatEndTime()==endtime&&event.getRepeatEndTime()!=event.getRepeatStartTime()){
                        continue;
                    }
                    arrayList.add(event);
                }
            }
            eventCursor.close();
        }
        return arrayList;
    }

    /**
     * Same endtime rule as seteventdaoprivacy, without any visibility filtering.
     */
    public static ArrayList<EventDao> seteventdao(Cursor eventCursor,long endtime) {
        ArrayList<EventDao> arrayList = new ArrayList<>();
        if (eventCursor != null) {
            while (eventCursor.moveToNext()) {
                EventDao event = geteventdaocursor(eventCursor);
                if (event.getRepeatEndTime()==endtime&&event.getRepeatEndTime()!=event.getRepeatStartTime()){
                    continue;
                }
                arrayList.add(event);
            }
            eventCursor.close();
        }
        return arrayList;
    }
    /**
     * Reads only the current row. Unlike the list builders, it neither moves nor closes the
     * cursor.
     */
    public static EventDao setonteventdao(Cursor eventCursor) {

        EventDao event = geteventdaocursor(eventCursor);
        return event;
    }

    /**
     * Task counterpart of the event filter, but the owner is taken from DataSpareField1 rather
     * than dataUserID. A row whose DataSpareField2 is "1" is kept only when DataSpareField1 equals
     * userEmail; all other rows are kept.
     */
    public static ArrayList<TaskDao> settaskdao(Cursor taskcursor,String userEmail){
        ArrayList<TaskDao> taskdaos = new ArrayList<>();
        if(taskcursor!=null){
            while (taskcursor.moveToNext()){

                TaskDao task =gettaskdaocursor(taskcursor);
                if (task.getDataSpareField2()!=null&&task.getDataSpareField2().equals("1")){
                    if (task.getDataSpareField1()!=null&&task.getDataSpareField1().equals(userEmail)){
                        taskdaos.add(task);
                    }
                }else {
                    taskdaos.add(task);
                }

            }
            taskcursor.close();
        }
        return taskdaos;
    }
    /**
     * Unfiltered task list; the cursor is closed at the end.
     */
    public static ArrayList<TaskDao> settaskdao(Cursor taskcursor){
        ArrayList<TaskDao> taskdaos = new ArrayList<>();
        if(taskcursor!=null){
            while (taskcursor.moveToNext()){
                TaskDao task =gettaskdaocursor(taskcursor);
                taskdaos.add(task);
            }
            taskcursor.close();
        }
        return taskdaos;
    }
    /**
     * Reads only the current row; the caller positions the cursor and closes it.
     */
    public static TaskDao settask(Cursor taskcursor){

            TaskDao task =gettaskdaocursor(taskcursor);

        return task;
    }

    /**
     * Unfiltered note list, without comment counts; commentnum stays unset on every note.
     */
    public static ArrayList<NoteRecord> setnotedao(Cursor noteCursor){
        ArrayList<NoteRecord> notelists = new ArrayList<>();
        if(noteCursor!=null){
            while (noteCursor.moveToNext()){

                NoteRecord note =getnotedaocursor(noteCursor);
                notelists.add(note);
            }
            noteCursor.close();
        }
        return notelists;
    }
    /**
     * Builds notes for display together with a comment count for each. A note whose
     * DataSpareField2 is "1" is skipped unless its nCreateUserId equals userEmail. Each surviving
     * note triggers one query on the comments table, so n notes cost n extra queries. The caller
     * owns db and must keep it open until this returns. sharemails must not be null, because it is
     * split for every note.
     */
    public static ArrayList<NoteRecord> setnotedaos(Cursor noteCursor,SQLiteDatabase db,String sharemails,String userEmail){
        ArrayList<NoteRecord> notelists = new ArrayList<>();
        if(noteCursor!=null){
            while (noteCursor.moveToNext()){

                NoteRecord note =getnotedaocursor(noteCursor);
                if (note.getDataSpareField2()!=null&&note.getDataSpareField2().equals("1")){
                    if (note.getnCreateUserId()!=null&&note.getnCreateUserId().equals(userEmail)){

                    }else {
                        continue;
                    }
                }
                // Only undeleted comments of this note are read, matched by taking the note's
                // nLocalPK as the memoID.
                Cursor commentcursor = db.query("comments", null, "memoID = ? and commentIsDeleted=0",
                        new String[]{String.valueOf(note.getnLocalPK())}, null, null,null );
                // If the query returns null, the note's commentnum is left unset, and the note is
                // still added.
                if (commentcursor!=null){
                    int commentcount=0;
                    // sharemails is split on commas. A comment counts when its author's email
                    // equals one entry exactly, with no trimming, so "A, B" does not match B
                    // because of the leading space. Example: sharemails "A,B" with comments by A,
                    // C and B gives commentnum 2.
                    String[] shareemail=sharemails.split(",");
                    while (commentcursor.moveToNext()){
                        String commentemail=commentcursor.getString(commentcursor.getColumnIndex("commentUserEmail"));
                        // The break stops a comment from being counted twice when its author
                        // appears more than once in sharemails.
                        for (String s : shareemail) {
                            if (s.equals(commentemail)) {
                                commentcount++;
                                break;
                            }
                        }

                    }
                    // Each comment cursor is closed before the next note is read, so only one
                    // extra cursor is open at a time.
                    commentcursor.close();
                    note.setCommentnum(commentcount);
                }

                notelists.add(note);
            }
            noteCursor.close();
        }
        return notelists;
    }

    /**
     * Same loop pattern as the other list builders: read from the current position to the end,
     * close the cursor, and return an empty list for a null cursor.
     */
    public static ArrayList<ContactsDao> setcontactdao(Cursor contactCursor){
        ArrayList<ContactsDao> contacts = new ArrayList<>();
        if(contactCursor!=null){
            while (contactCursor.moveToNext()){
                ContactsDao contact=getcontactdaocursor(contactCursor);
                contacts.add(contact);
            }
            contactCursor.close();
        }
        return contacts;
    }
    /**
     * Birthday list, unfiltered, using the same close-after-loop pattern.
     */
    public static ArrayList<BirthdayRecord> setbirthdaydao(Cursor birthdayCursor){
        ArrayList<BirthdayRecord> birthdays = new ArrayList<>();
        if(birthdayCursor!=null){
            while (birthdayCursor.moveToNext()){
                BirthdayRecord birthday=getbirthdaydaocursor(birthdayCursor);
                birthdays.add(birthday);
            }
            birthdayCursor.close();
        }
        return birthdays;
    }
    /**
     * Anniversary list. The records come back without showdate, which the caller sets before
     * changeanniverdaytoeventdao places them.
     */
    public static ArrayList<EventRecord> setanniverdao(Cursor anniverdaoCursor){
        ArrayList<EventRecord> anniverDaos = new ArrayList<>();
        if(anniverdaoCursor!=null){
            while (anniverdaoCursor.moveToNext()){
                EventRecord annivDao=getanniverdao(anniverdaoCursor);
                anniverDaos.add(annivDao);
            }
            anniverdaoCursor.close();
        }
        return anniverDaos;
    }
    public static ArrayList<CommentRecord> setcommentsdao(Cursor commentCursor){
        ArrayList<CommentRecord> comments = new ArrayList<>();
        if(commentCursor!=null){
            while (commentCursor.moveToNext()){
                CommentRecord comment=getcommentdaocursor(commentCursor);
                comments.add(comment);
            }
            commentCursor.close();
        }
        return comments;
    }
    /**
     * Subscription list. Each entry has isExpired reset to 0 by getsubsinfodaocursor.
     */
    public static ArrayList<FamilySubscription> setsubsinfodao(Cursor subsinfoCursor){
        ArrayList<FamilySubscription> subscriptionInfos = new ArrayList<>();
        if(subsinfoCursor!=null){
            while (subsinfoCursor.moveToNext()){
                FamilySubscription subscriptionInfo=getsubsinfodaocursor(subsinfoCursor);
                subscriptionInfos.add(subscriptionInfo);
            }
            subsinfoCursor.close();
        }
        return subscriptionInfos;
    }
    public static ArrayList<ActionDao> setactiondao(Cursor actionCursor){
        ArrayList<ActionDao> actions = new ArrayList<>();
        if (actionCursor!=null){
            while (actionCursor.moveToNext()){
                ActionDao action = getactiondaocursor(actionCursor);
                actions.add(action);
            }
            actionCursor.close();
        }
        return actions;
    }
    public static ArrayList<RecipeDao> setrecipedao(Cursor recipeCursor){
        ArrayList<RecipeDao> recipes = new ArrayList<>();
        if (recipeCursor!=null){
            while (recipeCursor.moveToNext()){
                RecipeDao recipe = getrecipedaocursor(recipeCursor);
                recipes.add(recipe);
            }
            recipeCursor.close();
        }
        return recipes;
    }
    public static ArrayList<TripDao> settripdao(Cursor tripCursor){
        ArrayList<TripDao> trips = new ArrayList<>();
        if (tripCursor!=null){
            while (tripCursor.moveToNext()){
                TripDao trip = gettripdaocursor(tripCursor);
                trips.add(trip);
            }
            tripCursor.close();
        }
        return trips;
    }
    public static ArrayList<FamilyToken> settokendao(Cursor tokenCursor){
        ArrayList<FamilyToken> tokens = new ArrayList<>();
        if (tokenCursor!=null){
            while (tokenCursor.moveToNext()){
                FamilyToken token = gettokendaocursor(tokenCursor);
                tokens.add(token);
            }
            tokenCursor.close();
        }
        return tokens;
    }
    public static ArrayList<NoteImageDao> setnoteimagedaos(Cursor imageCursor){
        ArrayList<NoteImageDao> images=new ArrayList<>();
        if (imageCursor!=null){
            while (imageCursor.moveToNext()){
                NoteImageDao image = getnoteimagedaocursor(imageCursor);
                images.add(image);
            }
            imageCursor.close();
        }
        return images;
    }
    /**
     * Returns at most five locations: the counter stops the loop after the fifth row, so the
     * query's ordering decides which five are kept. With eight rows, only rows one to five are
     * read, and the cursor is still closed.
     */
    public static ArrayList<LocationDao> setlocationdaos(Cursor locationCursor){
        ArrayList<LocationDao> locations=new ArrayList<>();
        if (locationCursor!=null){
            int num=0;
            while (locationCursor.moveToNext()){
                LocationDao locationDao = getlocationdaocursor(locationCursor);
                locations.add(locationDao);
                num++;
                if (num>=5){
                    break;
                }
            }
            locationCursor.close();
        }
        return locations;
    }
    public static ArrayList<ChangeEmailDao> setchangeemaildaos(Cursor changeCursor){
        ArrayList<ChangeEmailDao> changeEmailDaos = new ArrayList<>();
        if (changeCursor!=null){
            while (changeCursor.moveToNext()){
                ChangeEmailDao changeEmailDao = getchangeemaildaocursor(changeCursor);
                changeEmailDaos.add(changeEmailDao);
            }
            changeCursor.close();
        }
        return changeEmailDaos;
    }
    public static ArrayList<CalendarDao> setcalendardaos(Cursor calendarCursor){
        ArrayList<CalendarDao> calendars=new ArrayList<>();
        if (calendarCursor!=null){
            while (calendarCursor.moveToNext()){
                CalendarDao calendar = getcalendardaocursor(calendarCursor);
                calendars.add(calendar);
            }
            calendarCursor.close();
        }
        return calendars;
    }

    /**
     * Builds bare EventDao entries holding only originalEventID and the original start and end
     * times of each row. Every other field stays unset. The cursor is closed afterwards.
     */
    public static ArrayList<EventDao> setonlythisevent(Cursor onlythisCursor) {
        ArrayList<EventDao> includeids = new ArrayList<>();
        if (onlythisCursor != null) {
            while (onlythisCursor.moveToNext()) {
                EventDao includeevent = new EventDao();
                includeevent.setOriginalEndTime(onlythisCursor.getLong(onlythisCursor.getColumnIndex("originalEndTime")));
                includeevent.setOriginalStartTime(onlythisCursor.getLong(onlythisCursor.getColumnIndex("originalStartTime")));
                includeevent.setOriginalEventID(onlythisCursor.getString(onlythisCursor.getColumnIndex("originalEventID")));
                includeids.add(includeevent);
            }
            onlythisCursor.close();
        }
        return includeids;
    }

    //转化为数据库项
    public static FamilyAllData geteventtable(EventDao eventdao) {
        // Builds the remote FamilyAllData form of a shared event, with dataType 2. The time fields
        // pass through DateFormateHelper.get15Stringtime, and geteventdao parses them back as
        // decimal seconds multiplied by 1000. getRepeat must not return null, because equals is
        // called on it.
        FamilyAllData eventitem = new FamilyAllData();
        eventitem.setDataContext(eventdao.getContent());
        eventitem.setDataFamilyID(eventdao.geteCircleID());
        eventitem.setDataID(eventdao.getEventID());
        // A hasDeleted of 1 maps to true; any other value maps to false.
        if (eventdao.getHasDeleted()==1){
            eventitem.setDataHasDeleted(true);
        }else {
            eventitem.setDataHasDeleted(false);
        }


        eventitem.setDataUpdateTime(DateFormateHelper.get15Stringtime(eventdao.getLastUpdatateTime()));



        // The local marker "one time event" means no recurrence and is sent as null. Any other
        // rule text is wrapped as "RRULE:" plus the rule plus CRLF. geteventdao undoes both, so
        // "FREQ=DAILY" goes out as "RRULE:FREQ=DAILY\r\n" and comes back as "FREQ=DAILY".
        if (eventdao.getRepeat().equals("one time event")){
            eventitem.setEvRepeat(null);
        }else {
            eventitem.setEvRepeat("RRULE:"+eventdao.getRepeat()+"\r\n");
        }

        eventitem.setEvOriginalEndTime(DateFormateHelper.get15Stringtime(eventdao.getOriginalEndTime()));
        eventitem.setEvOriginalStartTime(DateFormateHelper.get15Stringtime(eventdao.getOriginalStartTime()));
        eventitem.setEvOriginalEventID(eventdao.getOriginalEventID());

        // A repeatIsAllDay of 1 becomes true; any other value becomes false.
        if (eventdao.getRepeatIsAllDay()==1){
            eventitem.setEvRepeatIsAllDay(true);
        }else {
            eventitem.setEvRepeatIsAllDay(false);
        }

        // The repeat start and end become the remote evStartTime and evEndTime, which geteventdao
        // reads back into the same fields.
        eventitem.setEvStartTime(DateFormateHelper.get15Stringtime(eventdao.getRepeatStartTime()));
        eventitem.setEvEndTime(DateFormateHelper.get15Stringtime(eventdao.getRepeatEndTime()));
        eventitem.setDataTitle(eventdao.getTitle());
        eventitem.setEvWhere(eventdao.getWhere());
        eventitem.setDataWhoEdit(eventdao.getWhoEdit());
        eventitem.setEvWhoMembers(eventdao.getWhoMembers());
        eventitem.setEvAlarmsString(eventdao.getAlarmsString());
        eventitem.setEvNotifyMembers(eventdao.getNotifyMembers());
        // local_id is sent as evEkEventID only when it is set and is not the literal text "null".
        // geteventdao sets sharebylocal to 1 when that field comes back non-empty.
        if (eventdao.getLocal_id()!=null&&!eventdao.getLocal_id().equals("null")){
            eventitem.setEvEkEventID(""+eventdao.getLocal_id());
        }

        eventitem.setDataType(2);
        eventitem.setDataUserID(eventdao.getDataauserID());
        // dataWhoEdit was already set from whoEdit above; this later assignment wins, so the
        // remote record says "Android" whatever whoEdit held.
        eventitem.setDataWhoEdit("Android");


        eventitem.setEvShowColor(eventdao.getShowcolor());

        // Null and empty coordinates are not sent, which leaves the remote field unset.
        if (eventdao.getEventCoordinate()!=null&&!eventdao.getEventCoordinate().equals("")){
            eventitem.setEventCoordinate(eventdao.getEventCoordinate());
        }

        // Each spare field is copied only when non-null, so an unset spare field stays unset on
        // the remote object, including the DataSpareField2 marker.
        if (eventdao.getDataSpareField1()!=null){
            eventitem.setDataSpareField1(eventdao.getDataSpareField1());
        }
        if (eventdao.getDataSpareField2()!=null){
            eventitem.setDataSpareField2(eventdao.getDataSpareField2());
        }
        if (eventdao.getDataSpareField3()!=null){
            eventitem.setDataSpareField3(eventdao.getDataSpareField3());
        }
        if (eventdao.getDataSpareField4()!=null){
            eventitem.setDataSpareField4(eventdao.getDataSpareField4());
        }
        if (eventdao.getDataSpareField5()!=null){
            eventitem.setDataSpareField5(eventdao.getDataSpareField5());
        }

        return eventitem;
    }

    /**
     * Converts a remote member into a local UserDao marked with syncstatus 2. Boolean settings
     * arrive as nullable objects. null counts as false (0) for every flag except
     * commentNotificationOn, where null means 1. userID is not set here.
     */
    public static UserDao getUserDao(FamilyMember member) {
        UserDao userDao=new UserDao();
        userDao.setCircleID(member.getMemberFamilyID());
        userDao.setCircleImg(member.getMemberFamilyImg());
        userDao.setCircleName(member.getMemberFamilyName());
        userDao.setDefaultAlert(member.getDefaultAlert());
        userDao.setDefaultAllDayAlert(member.getDefaultAllDayAlert());
        userDao.setDefaultDuration(member.getDefaultDuration());
        userDao.setDefaultPriority(member.getDefaultPriority());
        userDao.setFirstDayofWeek(member.getFirstDayofWeek());
        // A null isShowLocalCal and a false one both store 0; only a present true stores 1. The
        // flags that follow use the same rule.
        if (member.getIsShowLocalCal()!=null&&member.getIsShowLocalCal()){
            userDao.setIsShowLocalCal(1);
        }else {
            userDao.setIsShowLocalCal(0);
        }
        if (member.getEmailNotificationOn()!=null&&member.getEmailNotificationOn()){
            userDao.setEmailnotification(1);
        }else {
            userDao.setEmailnotification(0);
        }
        if (member.getIsChildAccount()!=null&&member.getIsChildAccount()){
            userDao.setIschildaccount(1);
        }else {
            userDao.setIschildaccount(0);
        }
        if (member.isShowWeekNumber()!=null&&member.isShowWeekNumber()){
            userDao.setShowweeknum(1);
        }else {
            userDao.setShowweeknum(0);
        }
        // A null otherUserColors leaves the local value unset instead of storing null.
        if (member.getOtherUserColors()!=null){
            userDao.setOtherusercolors(member.getOtherUserColors());
        }
        if (member.getIsRegister()!=null&&member.getIsRegister()){
            userDao.setRegister(true);
        }else {
            userDao.setRegister(false);
        }
        if (member.getMemberUpdateDate()!=null){
            // memberUpdateDate holds decimal seconds. Multiplying before the cast keeps the
            // fraction, so "12.9" gives 12900 ms.
            userDao.setLastupdatetime((long)(Double.parseDouble(member.getMemberUpdateDate())*1000));
        }
        if (member.getTaskNotification()!=null){
            // taskNotification is cast to long before the multiplication, so the fraction is
            // dropped: "12.9" gives 12000, not 12900.
            userDao.setTaskNotifiation(((long)Double.parseDouble(member.getTaskNotification()))*1000);
        }
        if (member.getTaskNotificationOn()!=null&&member.getTaskNotificationOn()){
            userDao.setTaskNotificationOn(1);
        }else {
            userDao.setTaskNotificationOn(0);
        }
        userDao.setTimePicInterval(member.getTimePicInterval());
        userDao.setUpComingMean(member.getUpComingMean());
        userDao.setUserEmail(member.getMemberEmail());

        userDao.setShowEmail(member.getShowEmail());
        userDao.setUserIcon(member.getMemberIcon());
        userDao.setUserName(member.getMemberName());
        userDao.setUserOeder(member.getMemberOrder());
        userDao.setUserPwd(member.getMemberPwd());
        userDao.setUserNewPwd(member.getMemberNewPwd());
        userDao.setUserownercolor(member.getUserOwnColor());
        if (member.getIsMonthText()!=null&&member.getIsMonthText()){
            userDao.setIsmonthtext(true);
        }else {
            userDao.setIsmonthtext(false);
        }
        userDao.setUserTheme(member.getUserTheme());

        // Unlike the other flags, a missing commentNotificationOn turns comment notifications on
        // (1); only an explicit false stores 0.
        if (member.getCommentNotificationOn()==null){
            userDao.setShownewcomments(1);
        }else {
            if (member.getCommentNotificationOn()){
                userDao.setShownewcomments(1);
            }else {
                userDao.setShownewcomments(0);
            }
        }
        userDao.setJointColor(member.getJointColor());
        userDao.setUserSpareField1(member.getUserSpareField1());
        userDao.setUserSpareField2(member.getUserSpareField2());
        userDao.setUserSpareField3(member.getUserSpareField3());
        userDao.setUserSpareField4(member.getUserSpareField4());

        // The literal text "(null)" in userSpareField5 is stored as an empty string; a real null
        // is kept as null.
        if (member.getUserSpareField5()!=null&&member.getUserSpareField5().equals("(null)")){
            userDao.setUserSpareField5("");
        }else {
            userDao.setUserSpareField5(member.getUserSpareField5());
        }


        userDao.setUserSpareField6(member.getUserSpareField6());
        userDao.setUserSpareField7(member.getUserSpareField7());
        userDao.setUserSpareField8(member.getUserSpareField8());
        userDao.setUserSpareField9(member.getUserSpareField9());
        userDao.setUserSpareField10(member.getUserSpareField10());

        userDao.setUserVersion(member.getUserVersion());



        // syncstatus 2 is set on every record built from remote data here, as in getTaskDao,
        // getNoteDao and the other inbound converters except getActionDao.
        userDao.setSyncstatus(2);

        return userDao;
    }

    /**
     * Outbound form of a comment. commentIsDeleted 1 becomes true and anything else false, and the
     * sync date goes through get15Stringtime, which getCommentsDao reads back as decimal seconds.
     * syncstatus is not sent.
     */
    public static FamilyComments getTableComments(CommentRecord commentsDao) {

        FamilyComments familyComments=new FamilyComments();
        familyComments.setCommentFamilyID(commentsDao.commentFamilyID);
        familyComments.setCommentContent(commentsDao.commentContent);
        familyComments.setCommentID(commentsDao.commentID);
        familyComments.setCommentIndex(commentsDao.commentIndex);
        familyComments.setCommentUserEmail(commentsDao.commentUserEmail);
        if (commentsDao.commentIsDeleted==1){
            familyComments.setCommentIsDeleted(true);
        }else {
            familyComments.setCommentIsDeleted(false);
        }
        familyComments.setCommentSyncDate(DateFormateHelper.get15Stringtime(commentsDao.commentSyncDate));
        familyComments.setMemoID(commentsDao.memoID);

        familyComments.setDataSpareField1(commentsDao.dataSpareField1);
        familyComments.setDataSpareField2(commentsDao.dataSpareField2);
        familyComments.setDataSpareField3(commentsDao.dataSpareField3);
        familyComments.setDataSpareField4(commentsDao.dataSpareField4);
        familyComments.setDataSpareField5(commentsDao.dataSpareField5);

        return familyComments;
    }

    /**
     * Outbound form of a user and the inverse of getUserDao for most fields. Int flags become true
     * only for exactly 1, and userID, syncstatus and lastupdatetime are not sent.
     */
    public static FamilyMember getTableUser(UserDao userDao) {
        FamilyMember familyMember=new FamilyMember();
        familyMember.setMemberFamilyName(userDao.getCircleName());

        // A user whose circleName carries the ------UserDelete------ marker is sent with a newly
        // generated random UUID as family id instead of circleID, so each call yields a different
        // id for the same user.
        if (userDao.getCircleName()!=null&&userDao.getCircleName().contains("------UserDelete------")){
            familyMember.setMemberFamilyID(UUID.randomUUID().toString());
        }else {
            familyMember.setMemberFamilyID(userDao.getCircleID());
        }


        if (userDao.getIschildaccount()==1){
            familyMember.setIsChildAccount(true);
        }else {
            familyMember.setIsChildAccount(false);
        }
        if (userDao.getShowweeknum()==1){
            familyMember.setShowWeekNumber(true);
        }else {
            familyMember.setShowWeekNumber(false);
        }
        if (userDao.getOtherusercolors()!=null){
            familyMember.setOtherUserColors(userDao.getOtherusercolors());
        }
        if (userDao.getShownewcomments()==1){
            familyMember.setCommentNotificationOn(true);
        }else {
            familyMember.setCommentNotificationOn(false);
        }
        if (userDao.getEmailnotification()==1){
            familyMember.setEmailNotificationOn(true);
        }else {
            familyMember.setEmailNotificationOn(false);
        }
        familyMember.setDefaultAlert(userDao.getDefaultAlert());
        familyMember.setDefaultAllDayAlert(userDao.getDefaultAllDayAlert());
        familyMember.setDefaultDuration(userDao.getDefaultDuration());
        familyMember.setDefaultPriority(userDao.getDefaultPriority());
        familyMember.setFirstDayofWeek(userDao.getFirstDayofWeek());
        if (userDao.getIsShowLocalCal()==1){
            familyMember.setIsShowLocalCal(true);
        }else {
            familyMember.setIsShowLocalCal(false);
        }
        familyMember.setIsRegister(userDao.isRegister());
        // taskNotification goes out through get15Stringtime; getUserDao reads it back truncated to
        // whole seconds.
        familyMember.setTaskNotification(DateFormateHelper.get15Stringtime(userDao.getTaskNotifiation()));
        if (userDao.getTaskNotificationOn()==1){
            familyMember.setTaskNotificationOn(true);
        }else {
            familyMember.setTaskNotificationOn(false);
        }

        familyMember.setTimePicInterval(userDao.getTimePicInterval());
        familyMember.setUpComingMean(userDao.getUpComingMean());
        familyMember.setMemberEmail(userDao.getUserEmail());
        familyMember.setShowEmail(userDao.getShowEmail());

        // When userSpareField2 is non-empty, the member icon is sent as an empty string, and a
        // non-empty userSpareField1 likewise blanks the family image. updatedbitem deletes these
        // spare attributes whenever a new icon or image is saved.
        if (userDao.getUserSpareField2()!=null&&!userDao.getUserSpareField2().equals("")){
            familyMember.setMemberIcon("");
        }else {
            familyMember.setMemberIcon(userDao.getUserIcon());
        }
        if (userDao.getUserSpareField1()!=null&&!userDao.getUserSpareField1().equals("")){
            familyMember.setMemberFamilyImg("");
        }else {
            familyMember.setMemberFamilyImg(userDao.getCircleImg());
        }
        familyMember.setMemberName(userDao.getUserName());
        familyMember.setMemberOrder(userDao.getUserOeder());
        familyMember.setMemberPwd(userDao.getUserPwd());
        familyMember.setUserTheme(userDao.getUserTheme());
        familyMember.setUserOwnColor(userDao.getUserownercolor());
        familyMember.setMemberNewPwd(userDao.getUserNewPwd());
        familyMember.setIsMonthText(userDao.isIsmonthtext());
        familyMember.setJointColor(userDao.getJointColor());
        familyMember.setUserSpareField1(userDao.getUserSpareField1());
        familyMember.setUserSpareField2(userDao.getUserSpareField2());
        familyMember.setUserSpareField3(userDao.getUserSpareField3());
        familyMember.setUserSpareField4(userDao.getUserSpareField4());

        // Same one-to-three-character changedate4 rule as copyuserdao, applied on the way out.
        if (userDao.getUserSpareField5()!=null&&userDao.getUserSpareField5().length()<4&&userDao.getUserSpareField5().length()>0){
            familyMember.setUserSpareField5(DateFormateHelper.changedate4(userDao.getUserSpareField5()));
        }else {
            familyMember.setUserSpareField5(userDao.getUserSpareField5());
        }

        familyMember.setUserSpareField6(userDao.getUserSpareField6());
        familyMember.setUserSpareField7(userDao.getUserSpareField7());
        familyMember.setUserSpareField8(userDao.getUserSpareField8());
        familyMember.setUserSpareField9(userDao.getUserSpareField9());
        familyMember.setUserSpareField10(userDao.getUserSpareField10());

        familyMember.setUserVersion(userDao.getUserVersion());
        return familyMember;
    }

    /**
     * Builds the remote form of a task (dataType 0), or of a note (dataType 1) when taskDao is
     * null. noteDao is read only in that case and must then be non-null. Both paths set
     * dataWhoEdit "Android" and copy only non-null spare fields.
     */
    public static FamilyAllData getTableTaskAndNote(TaskDao taskDao,NoteRecord noteDao){
        FamilyAllData familyAllData=new FamilyAllData();
        if (taskDao!=null){
            familyAllData.setTskAssignToUserIDs(taskDao.getTpAssignToEmails());
            familyAllData.setDataFamilyID(taskDao.getTpCircleID());
            familyAllData.setDataContext(taskDao.getTpNote());
            // Lists get no createTime; for other tasks, the local record date is sent as the
            // create time.
            if (!taskDao.isTpIsList()){
                familyAllData.setDataCreateTime(DateFormateHelper.get15Stringtime(taskDao.getTpRecordDate()));
            }
            familyAllData.setTskForeignID(taskDao.getTpLocalFK());
            // The alert flag is sent but the alert time is not; getTaskDao reads an alert time
            // only when one is present.
            familyAllData.setTskHaveAlert(taskDao.isTpAlert());
            familyAllData.setDataHasDeleted(taskDao.isDelete());
            familyAllData.setTskIsList(taskDao.isTpIsList());
            familyAllData.setTskIsProject(taskDao.isTpIsProject());

            familyAllData.setTskIsRepeat(taskDao.isTpRepeat());
            familyAllData.setDataUpdateTime(DateFormateHelper.get15Stringtime(taskDao.getLastUpdateTime()));
            familyAllData.setTskListSortNumber(taskDao.getTpListSortNumber());
            familyAllData.setDataID(taskDao.getTpLocalPK());



            familyAllData.setTskPriorityIndex(taskDao.getTpNewPriority());
            familyAllData.setTskProjectSortType(taskDao.getTpProjectSortType());
            // tpRepeatCycle is sent plus one: a local 0 goes out as 1, and getTaskDao subtracts 1
            // on the way back, so the pair round-trips.
            familyAllData.setTskRepeatCycle(taskDao.getTpRepeatCycle()+1);
            familyAllData.setTskRepeatType(taskDao.getTpRepeatType());
            familyAllData.setTskShowCompleted(taskDao.isTpShowCompleted());
            familyAllData.setTskStatus(taskDao.getTpStatus());

            familyAllData.setDataType(0);
            familyAllData.setDataTitle(taskDao.getTpTitle());
            familyAllData.setDataWhoEdit("Android");

            if (taskDao.getDataSpareField1()!=null){
                familyAllData.setDataSpareField1(taskDao.getDataSpareField1());
            }
            if (taskDao.getDataSpareField2()!=null){
                familyAllData.setDataSpareField2(taskDao.getDataSpareField2());
            }
            if (taskDao.getDataSpareField3()!=null){
                familyAllData.setDataSpareField3(taskDao.getDataSpareField3());
            }
            if (taskDao.getDataSpareField4()!=null){
                familyAllData.setDataSpareField4(taskDao.getDataSpareField4());
            }
            if (taskDao.getDataSpareField5()!=null){
                familyAllData.setDataSpareField5(taskDao.getDataSpareField5());
            }
        }else {
            // Note path: the due-date-like nDate goes to dataDate, nRecordDate to the create time
            // and nLastUpdateTime to the update time, all through get15Stringtime, matching what
            // getNoteDao reads back.
            familyAllData.setDataFamilyID(noteDao.getnCircleID());
            familyAllData.setDataCreateUserID(noteDao.getnCreateUserId());
            familyAllData.setDataID(noteDao.getnLocalPK());
            if (noteDao.getIsDelete()==1){
                familyAllData.setDataHasDeleted(true);
            }else {
                familyAllData.setDataHasDeleted(false);
            }

            familyAllData.setDataDate(DateFormateHelper.get15Stringtime(noteDao.getnDate()));
            familyAllData.setDataUpdateTime(DateFormateHelper.get15Stringtime(noteDao.getnLastUpdateTime()));
            familyAllData.setDataCreateTime(DateFormateHelper.get15Stringtime(noteDao.getnRecordDate()));

            familyAllData.setDataContext(noteDao.getnContentHtml());
            familyAllData.setDataType(1);
            familyAllData.setDataWhoEdit("Android");
            // The note's image id list travels as dataImageIDs, the same remote field recipes use
            // for their image id.
            familyAllData.setDataImageIDs(noteDao.getNoteimageids());

            if (noteDao.getDataSpareField1()!=null){
                familyAllData.setDataSpareField1(noteDao.getDataSpareField1());
            }
            if (noteDao.getDataSpareField2()!=null){
                familyAllData.setDataSpareField2(noteDao.getDataSpareField2());
            }
            if (noteDao.getDataSpareField3()!=null){
                familyAllData.setDataSpareField3(noteDao.getDataSpareField3());
            }
            if (noteDao.getDataSpareField4()!=null){
                familyAllData.setDataSpareField4(noteDao.getDataSpareField4());
            }
            if (noteDao.getDataSpareField5()!=null){
                familyAllData.setDataSpareField5(noteDao.getDataSpareField5());
            }
        }
        return familyAllData;
    }

    /**
     * Inbound comment. A null deleted flag counts as not deleted. A present sync date string of
     * decimal seconds becomes milliseconds, so "3.25" gives 3250. syncstatus is set to 2.
     */
    public static CommentRecord getCommentsDao(FamilyComments familyComments) {
        CommentRecord commentsDao=new CommentRecord();
        if (familyComments.getCommentIsDeleted()==null){
            commentsDao.commentIsDeleted = 0;
        }else {
            if(familyComments.getCommentIsDeleted()){
                commentsDao.commentIsDeleted = 1;
            }else {
                commentsDao.commentIsDeleted = 0;
            }

        }
        commentsDao.commentFamilyID = familyComments.getCommentFamilyID();
        commentsDao.commentIndex = familyComments.getCommentIndex();
        commentsDao.commentUserEmail = familyComments.getCommentUserEmail();
        commentsDao.commentID = familyComments.getCommentID();
        commentsDao.commentContent = familyComments.getCommentContent();

        if (familyComments.getCommentSyncDate()!=null){
            commentsDao.commentSyncDate = (long)(Double.parseDouble(familyComments.getCommentSyncDate())*1000);
        }

        commentsDao.memoID = familyComments.getMemoID();
        commentsDao.syncstatus = 2;

        commentsDao.dataSpareField1 = familyComments.getDataSpareField1();
        commentsDao.dataSpareField2 = familyComments.getDataSpareField2();
        commentsDao.dataSpareField3 = familyComments.getDataSpareField3();
        commentsDao.dataSpareField4 = familyComments.getDataSpareField4();
        commentsDao.dataSpareField5 = familyComments.getDataSpareField5();
        return commentsDao;
    }

    /**
     * Inbound task. dataUpdateTime has no null check and must hold numeric text, because
     * Double.parseDouble throws on null or on non-numeric input. The optional times (alert, due
     * date, create time) are converted only when present and are otherwise left unset.
     */
    public static TaskDao getTaskDao(FamilyAllData familyAllData) {
        TaskDao taskDao=new TaskDao();
        // A missing deleted flag means not deleted. The same null-means-false rule covers
        // haveAlert, isProject and showCompleted.
        if (familyAllData.isDataHasDeleted()==null){
            taskDao.setDelete(false);
        }else {
            taskDao.setDelete(familyAllData.isDataHasDeleted());
        }


        // Decimal seconds become milliseconds before the cast: "12.345" gives 12345.
        taskDao.setLastUpdateTime((long)(Double.parseDouble(familyAllData.getDataUpdateTime())*1000));
        if (familyAllData.getTskAlertTime()!=null){
            taskDao.setTpAlertTime((long)(Double.parseDouble(familyAllData.getTskAlertTime())*1000));
        }
        if (familyAllData.isTskHaveAlert()==null){
            taskDao.setTpAlert(false);
        }else {
            taskDao.setTpAlert(familyAllData.isTskHaveAlert());
        }


        taskDao.setTpAssignToEmails(familyAllData.getTskAssignToUserIDs());

        taskDao.setTpCircleID(familyAllData.getDataFamilyID());
        if (familyAllData.getDataDate()!=null){
            taskDao.setTpDueDate((long)(Double.parseDouble(familyAllData.getDataDate())*1000));
        }


        taskDao.setTpIsList(familyAllData.isTskIsList());
        if (familyAllData.isTskIsProject()==null){
            taskDao.setTpIsProject(false);
        }else {
            taskDao.setTpIsProject(familyAllData.isTskIsProject());
        }


        taskDao.setTpListSortNumber(familyAllData.getTskListSortNumber());
        taskDao.setTpLocalFK(familyAllData.getTskForeignID());
        taskDao.setTpLocalPK(familyAllData.getDataID());
        taskDao.setTpNewPriority(familyAllData.getTskPriorityIndex());
        taskDao.setTpNote(familyAllData.getDataContext());
        taskDao.setTpProjectSortType(familyAllData.getTskProjectSortType());
        if (familyAllData.getDataCreateTime()!=null){
            taskDao.setTpRecordDate((long)(Double.parseDouble(familyAllData.getDataCreateTime())*1000));
        }


        taskDao.setTpRepeat(familyAllData.isTskIsRepeat());
        // Inverse of the +1 in getTableTaskAndNote: a remote cycle of 1 becomes a local 0.
        taskDao.setTpRepeatCycle(familyAllData.getTskRepeatCycle()-1);
        taskDao.setTpRepeatType(familyAllData.getTskRepeatType());
        if (familyAllData.isTskShowCompleted()==null){
            taskDao.setTpShowCompleted(false);
        }else {
            taskDao.setTpShowCompleted(familyAllData.isTskShowCompleted());
        }

        taskDao.setTpStatus(familyAllData.getTskStatus());
        taskDao.setTpTitle(familyAllData.getDataTitle());
        // whoEdit keeps the remote dataWhoEdit, which is "Android" for records written by the
        // outbound converters here.
        taskDao.setWhoEdit(familyAllData.getDataWhoEdit());
        taskDao.setSyncstatus(2);

        if (familyAllData.getDataSpareField1()!=null){
            taskDao.setDataSpareField1(familyAllData.getDataSpareField1());
        }
        if (familyAllData.getDataSpareField2()!=null){
            taskDao.setDataSpareField2(familyAllData.getDataSpareField2());
        }
        if (familyAllData.getDataSpareField3()!=null){
            taskDao.setDataSpareField3(familyAllData.getDataSpareField3());
        }
        if (familyAllData.getDataSpareField4()!=null){
            taskDao.setDataSpareField4(familyAllData.getDataSpareField4());
        }
        if (familyAllData.getDataSpareField5()!=null){
            taskDao.setDataSpareField5(familyAllData.getDataSpareField5());
        }
        return taskDao;
    }

    /**
     * Inbound note. As with tasks, dataUpdateTime is required and the other times are optional. A
     * null deleted flag counts as 0, and syncstatus becomes 2.
     */
    public static NoteRecord getNoteDao(FamilyAllData familyAllData) {
        NoteRecord noteDao=new NoteRecord();
        if (familyAllData.isDataHasDeleted()==null){
            noteDao.setIsDelete(0);
        }else {
            if (familyAllData.isDataHasDeleted()){
                noteDao.setIsDelete(1);
            }else {
                noteDao.setIsDelete(0);
            }

        }
        noteDao.setnCircleID(familyAllData.getDataFamilyID());
        noteDao.setnContentHtml(familyAllData.getDataContext());
        noteDao.setnCreateUserId(familyAllData.getDataCreateUserID());
        if (familyAllData.getDataDate()!=null){
            noteDao.setnDate((long)(Double.parseDouble(familyAllData.getDataDate())*1000));
        }

        noteDao.setnLastUpdateTime((long)(Double.parseDouble(familyAllData.getDataUpdateTime())*1000));
        noteDao.setnLocalPK(familyAllData.getDataID());

        if (familyAllData.getDataCreateTime()!=null){
            noteDao.setnRecordDate((long)(Double.parseDouble(familyAllData.getDataCreateTime())*1000));
        }
        noteDao.setNoteimageids(familyAllData.getDataImageIDs());
        noteDao.setSyncstatus(2);

        if (familyAllData.getDataSpareField1()!=null){
            noteDao.setDataSpareField1(familyAllData.getDataSpareField1());
        }
        if (familyAllData.getDataSpareField2()!=null){
            noteDao.setDataSpareField2(familyAllData.getDataSpareField2());
        }
        if (familyAllData.getDataSpareField3()!=null){
            noteDao.setDataSpareField3(familyAllData.getDataSpareField3());
        }
        if (familyAllData.getDataSpareField4()!=null){
            noteDao.setDataSpareField4(familyAllData.getDataSpareField4());
        }
        if (familyAllData.getDataSpareField5()!=null){
            noteDao.setDataSpareField5(familyAllData.getDataSpareField5());
        }
        return noteDao;
    }

    /**
     * Inbound activity. updateTime must be numeric decimal seconds, and editType must be integer
     * text, because Integer.parseInt throws on anything else: "3" works and "3.0" throws. This
     * inbound converter sets syncstatus 0 rather than 2. actionID stays unset when itemID is null.
     */
    public static ActionDao getActionDao(FamilyActivitys familyActivitys) {
        ActionDao actionDao=new ActionDao();
        actionDao.setAssignUserIDs(familyActivitys.getAssignUserIDs());
        actionDao.setCircleID(familyActivitys.getActivityFamilyID());
        actionDao.setEditDateTime((long)(Double.parseDouble(familyActivitys.getUpdateTime())*1000));
        actionDao.setEditItemName(familyActivitys.getEditItemName());
        actionDao.setEditType(Integer.parseInt(familyActivitys.getEditType()));
        actionDao.setEditUserID(familyActivitys.getEditUserID());
        actionDao.setEditUserName(familyActivitys.getEditUserName());
        actionDao.setShareUserIDs(familyActivitys.getShareUserIDs());
        actionDao.setCurrentListID(familyActivitys.getCurrentListID());
        actionDao.setCurrentListName(familyActivitys.getCurrentListName());

        actionDao.setSyncstatus(0);
        if (familyActivitys.getItemID()!=null){
            actionDao.setActionID(familyActivitys.getItemID());
        }

        return actionDao;
    }

    /**
     * Outbound activity. editType is sent as decimal text, which getActionDao parses back with
     * Integer.parseInt. The list id and name are sent only when non-null.
     */
    public static FamilyActivitys getCircleTableActivity(ActionDao actionDao) {
        FamilyActivitys familyActivitys=new FamilyActivitys();
        familyActivitys.setAssignUserIDs(actionDao.getAssignUserIDs());
        familyActivitys.setActivityFamilyID(actionDao.getCircleID());
        familyActivitys.setUpdateTime(DateFormateHelper.get15Stringtime(actionDao.getEditDateTime()));
        familyActivitys.setEditItemName(actionDao.getEditItemName());
        familyActivitys.setEditType(""+actionDao.getEditType());
        familyActivitys.setEditUserID(actionDao.getEditUserID());
        familyActivitys.setEditUserName(actionDao.getEditUserName());
        familyActivitys.setShareUserIDs(actionDao.getShareUserIDs());
        familyActivitys.setItemID(actionDao.getActionID());
        if (actionDao.getCurrentListID()!=null){
            familyActivitys.setCurrentListID(actionDao.getCurrentListID());
        }
        if (actionDao.getCurrentListName()!=null){
            familyActivitys.setCurrentListName(actionDao.getCurrentListName());
        }
        return familyActivitys;
    }


    /**
     * Inbound recipe with syncstatus 2. The update and create times are converted only when
     * present, and each spare field and deleteUser only when non-null.
     */
    public static RecipeDao getRecipeDao(FamilyAllData familyAllData) {
        RecipeDao recipeDao=new RecipeDao();
        recipeDao.setSyncstatus(2);


        if (familyAllData.getDataUpdateTime()!=null){
            recipeDao.setLastupdatetime((long)(Double.parseDouble(familyAllData.getDataUpdateTime())*1000));
        }
        if (familyAllData.isDataHasDeleted()){
            recipeDao.setIsDelete(1);
        }else {
            recipeDao.setIsDelete(0);
        }

        if (familyAllData.getRecipeDeleteUser()!=null){
            recipeDao.setDeleteUser(familyAllData.getRecipeDeleteUser());
        }
        if (familyAllData.getDataSpareField1()!=null){
            recipeDao.setDataSpareField1(familyAllData.getDataSpareField1());
        }
        if (familyAllData.getDataSpareField2()!=null){
            recipeDao.setDataSpareField2(familyAllData.getDataSpareField2());
        }
        if (familyAllData.getDataSpareField3()!=null){
            recipeDao.setDataSpareField3(familyAllData.getDataSpareField3());
        }
        if (familyAllData.getDataSpareField4()!=null){
            recipeDao.setDataSpareField4(familyAllData.getDataSpareField4());
        }
        if (familyAllData.getDataSpareField5()!=null){
            recipeDao.setDataSpareField5(familyAllData.getDataSpareField5());
        }
        recipeDao.setRecipeID(familyAllData.getDataID());

        if (familyAllData.getDataCreateTime()!=null){
            recipeDao.setCreatetime((long)(Double.parseDouble(familyAllData.getDataCreateTime())*1000));
        }
        recipeDao.setCreateUserID(familyAllData.getDataCreateUserID());
        recipeDao.setCircleID(familyAllData.getDataFamilyID());
        recipeDao.setImageID(familyAllData.getDataImageIDs());
        recipeDao.setDescription(familyAllData.getDataContext());
        recipeDao.setTitle(familyAllData.getDataTitle());
        recipeDao.setImageUrl(familyAllData.getRecipeImageUrl());
        recipeDao.setPreparation(familyAllData.getRecipePreparation());
        recipeDao.setSource(familyAllData.getRecipeSource());
        recipeDao.setIngredient(familyAllData.getRecipeIngredient());
        // The favorite flag becomes 1 or 0, matching the int that getTablerecipe turns back into a
        // boolean.
        if (familyAllData.getRecipeIsfavorite()){
            recipeDao.setIsfavorite(1);
        }else {
            recipeDao.setIsfavorite(0);
        }
        recipeDao.setFavoriteuser(familyAllData.getRecipeFavoriteUser());


        return recipeDao;
    }
    /**
     * Inbound trip or expense item. Booleans become 1 or 0, optional strings are copied only when
     * non-null, the update and create times turn from decimal seconds into milliseconds when
     * present, and syncstatus becomes 2. Start and end stay strings.
     */
    public static TripDao getTripDao(FamilyOtherTable familyOtherTable) {
        TripDao tripDao=new TripDao();
        tripDao.setFc_famliyId(familyOtherTable.getFc_famliyId());
        tripDao.setFc_dataId(familyOtherTable.getFc_dataId());
        tripDao.setFc_hasDelete(familyOtherTable.isFc_hasDelete()?1:0);

        if (familyOtherTable.getFc_type()!=null){
            tripDao.setFc_type(familyOtherTable.getFc_type());
        }
        if (familyOtherTable.getFc_title()!=null){
            tripDao.setFc_title(familyOtherTable.getFc_title());
        }

        if (familyOtherTable.getFc_dataUpdateTime()!=null){
            tripDao.setFc_dataUpdateTime((long)(Double.parseDouble(familyOtherTable.getFc_dataUpdateTime())*1000));
        }

        if (familyOtherTable.getFc_createTime()!=null){
            tripDao.setFc_createTime((long)(Double.parseDouble(familyOtherTable.getFc_createTime())*1000));
        }

        if (familyOtherTable.getFc_startTime()!=null){
            tripDao.setFc_startTime(familyOtherTable.getFc_startTime());
        }
        if (familyOtherTable.getFc_endTime()!=null){
            tripDao.setFc_endTime(familyOtherTable.getFc_endTime());
        }
        if (familyOtherTable.getFc_imageId()!=null){
            tripDao.setFc_imageId(familyOtherTable.getFc_imageId());
        }
        if (familyOtherTable.getFc_parentId()!=null){
            tripDao.setFc_parentId(familyOtherTable.getFc_parentId());
        }
        if (familyOtherTable.getFc_alertString()!=null){
            tripDao.setFc_alertString(familyOtherTable.getFc_alertString());
        }
        if (familyOtherTable.getFc_note()!=null){
            tripDao.setFc_note(familyOtherTable.getFc_note());
        }
        if (familyOtherTable.getFc_whichPeople()!=null){
            tripDao.setFc_whichPeople(familyOtherTable.getFc_whichPeople());
        }
        tripDao.setFc_dataVisible(familyOtherTable.isFc_dataVisible()?1:0);


        if (familyOtherTable.getFc_whoCreate()!=null){
            tripDao.setFc_whoCreate(familyOtherTable.getFc_whoCreate());
        }
        if (familyOtherTable.getFc_amount()!=null){
            tripDao.setFc_amount(familyOtherTable.getFc_amount());
        }
        if (familyOtherTable.getFc_otherContent()!=null){
            tripDao.setFc_otherContent(familyOtherTable.getFc_otherContent());
        }
        if (familyOtherTable.getFc_priority()!=null){
            tripDao.setFc_priority(familyOtherTable.getFc_priority());
        }
        if (familyOtherTable.getFc_color()!=null){
            tripDao.setFc_color(familyOtherTable.getFc_color());
        }
        tripDao.setFc_publicBool(familyOtherTable.isFc_publicBool()?1:0);
        tripDao.setSyncstatus(2);
        if (familyOtherTable.getFc_dataWhoEdit()!=null){
            tripDao.setFc_dataWhoEdit(familyOtherTable.getFc_dataWhoEdit());
        }

        // publicInteger is copied without a null check, unlike the string fields around it.
        tripDao.setFc_publicInteger(familyOtherTable.getFc_publicInteger());
        if (familyOtherTable.getFc_publicString()!=null){
            tripDao.setFc_publicString(familyOtherTable.getFc_publicString());
        }

        return tripDao;
    }

    /**
     * Outbound recipe with dataType 7. isDelete and isfavorite of exactly 1 become true. The spare
     * fields and deleteUser are sent only when non-null, while the favorite user is sent as it is.
     */
    public static FamilyAllData getTablerecipe(RecipeDao recipeDao) {
        FamilyAllData familyAllData=new FamilyAllData();

        familyAllData.setDataFamilyID(recipeDao.getCircleID());

        familyAllData.setDataCreateTime(DateFormateHelper.get15Stringtime(recipeDao.getCreatetime()));
        familyAllData.setDataID(recipeDao.getRecipeID());
        if (recipeDao.getIsDelete()==1){
            familyAllData.setDataHasDeleted(true);
        }else {
            familyAllData.setDataHasDeleted(false);
        }

        familyAllData.setDataContext(recipeDao.getDescription());
        familyAllData.setDataTitle(recipeDao.getTitle());
        familyAllData.setDataUpdateTime(DateFormateHelper.get15Stringtime(recipeDao.getLastupdatetime()));
        familyAllData.setDataCreateUserID(recipeDao.getCreateUserID());
        familyAllData.setDataWhoEdit("Android");

        familyAllData.setDataType(7);



        familyAllData.setRecipeImageUrl(recipeDao.getImageUrl());
        familyAllData.setRecipeIngredient(recipeDao.getIngredient());
        if (recipeDao.getIsfavorite()==1){
            familyAllData.setRecipeIsfavorite(true);
        }else {
            familyAllData.setRecipeIsfavorite(false);
        }
        familyAllData.setRecipePreparation(recipeDao.getPreparation());
        familyAllData.setRecipeSource(recipeDao.getSource());
        // imageID travels in dataImageIDs, which getRecipeDao reads back into imageID.
        familyAllData.setDataImageIDs(recipeDao.getImageID());

        if (recipeDao.getDeleteUser()!=null){
            familyAllData.setRecipeDeleteUser(recipeDao.getDeleteUser());
        }

        if (recipeDao.getDataSpareField1()!=null){
            familyAllData.setDataSpareField1(recipeDao.getDataSpareField1());
        }
        if (recipeDao.getDataSpareField2()!=null){
            familyAllData.setDataSpareField2(recipeDao.getDataSpareField2());
        }
        if (recipeDao.getDataSpareField3()!=null){
            familyAllData.setDataSpareField3(recipeDao.getDataSpareField3());
        }
        if (recipeDao.getDataSpareField4()!=null){
            familyAllData.setDataSpareField4(recipeDao.getDataSpareField4());
        }
        if (recipeDao.getDataSpareField5()!=null){
            familyAllData.setDataSpareField5(recipeDao.getDataSpareField5());
        }
        familyAllData.setRecipeFavoriteUser(recipeDao.getFavoriteuser());




        return familyAllData;
    }

    /**
     * Outbound trip item. It always sends dataUpdateTime, passes the start and end strings through
     * unchanged and stamps dataWhoEdit "Android".
     */
    public static FamilyOtherTable getTablertrip(TripDao tripDao) {
        FamilyOtherTable familyOtherTable=new FamilyOtherTable();
        familyOtherTable.setFc_famliyId(tripDao.getFc_famliyId());

        familyOtherTable.setFc_dataId(tripDao.getFc_dataId());
        if (tripDao.getFc_hasDelete()==1){
            familyOtherTable.setFc_hasDelete(true);
        }else {
            familyOtherTable.setFc_hasDelete(false);
        }

        familyOtherTable.setFc_type(tripDao.getFc_type());
        if (tripDao.getFc_title()!=null){
            familyOtherTable.setFc_title(tripDao.getFc_title());
        }
        familyOtherTable.setFc_dataUpdateTime(DateFormateHelper.get15Stringtime(tripDao.getFc_dataUpdateTime()));
        // A createTime of 0 is left off the remote record instead of being converted.
        if (tripDao.getFc_createTime()!=0){
            familyOtherTable.setFc_createTime(DateFormateHelper.get15Stringtime(tripDao.getFc_createTime()));
        }

        if (tripDao.getFc_endTime()!=null){
            familyOtherTable.setFc_endTime(tripDao.getFc_endTime());
        }
        if (tripDao.getFc_startTime()!=null){
            familyOtherTable.setFc_startTime(tripDao.getFc_startTime());
        }
        if (tripDao.getFc_imageId()!=null){
            familyOtherTable.setFc_imageId(tripDao.getFc_imageId());
        }
        if (tripDao.getFc_parentId()!=null){
            familyOtherTable.setFc_parentId(tripDao.getFc_parentId());
        }
        if (tripDao.getFc_alertString()!=null){
            familyOtherTable.setFc_alertString(tripDao.getFc_alertString());
        }
        if (tripDao.getFc_note()!=null){
            familyOtherTable.setFc_note(tripDao.getFc_note());
        }
        if (tripDao.getFc_whichPeople()!=null){
            familyOtherTable.setFc_whichPeople(tripDao.getFc_whichPeople());
        }
        // The dataVisible and publicBool ints become true only for exactly 1; getTripDao maps them
        // back to 1 or 0.
        if (tripDao.getFc_dataVisible()==1){
            familyOtherTable.setFc_dataVisible(true);
        }else {
            familyOtherTable.setFc_dataVisible(false);
        }
        if (tripDao.getFc_whoCreate()!=null){
            familyOtherTable.setFc_whoCreate(tripDao.getFc_whoCreate());
        }
        if (tripDao.getFc_amount()!=null){
            familyOtherTable.setFc_amount(tripDao.getFc_amount());
        }
        if (tripDao.getFc_otherContent()!=null){
            familyOtherTable.setFc_otherContent(tripDao.getFc_otherContent());
        }
        if (tripDao.getFc_priority()!=null){
            familyOtherTable.setFc_priority(tripDao.getFc_priority());
        }
        if (tripDao.getFc_color()!=null){
            familyOtherTable.setFc_color(tripDao.getFc_color());
        }
        if (tripDao.getFc_publicBool()==1){
            familyOtherTable.setFc_publicBool(true);
        }else {
            familyOtherTable.setFc_publicBool(false);
        }
        familyOtherTable.setFc_publicInteger(tripDao.getFc_publicInteger());
        if (tripDao.getFc_publicString()!=null){
            familyOtherTable.setFc_publicString(tripDao.getFc_publicString());
        }

        familyOtherTable.setFc_dataWhoEdit("Android");

        return familyOtherTable;
    }

    /**
     * Inbound anniversary with syncstatus 2. The note comes from dataContext, notify from
     * evNotifyMembers and alerts from evAlarmsString, the same fields getTableAnniverary writes.
     * repeat is copied raw, without the RRULE stripping that geteventdao applies.
     */
    public static EventRecord getAnniverDao(FamilyAllData familyAllData) {
        EventRecord anniverDao=new EventRecord();
        anniverDao.setSyncstatus(2);

        if (familyAllData.getDataUpdateTime()!=null){
            anniverDao.setLastupdatetime((long)(Double.parseDouble(familyAllData.getDataUpdateTime())*1000));
        }

        if (familyAllData.isDataHasDeleted()){
            anniverDao.setIsdelete(1);
        }else {
            anniverDao.setIsdelete(0);
        }

        if (familyAllData.getDataSpareField1()!=null){
            anniverDao.setDataSpareField1(familyAllData.getDataSpareField1());
        }
        if (familyAllData.getDataSpareField2()!=null){
            anniverDao.setDataSpareField2(familyAllData.getDataSpareField2());
        }
        if (familyAllData.getDataSpareField3()!=null){
            anniverDao.setDataSpareField3(familyAllData.getDataSpareField3());
        }
        if (familyAllData.getDataSpareField4()!=null){
            anniverDao.setDataSpareField4(familyAllData.getDataSpareField4());
        }
        if (familyAllData.getDataSpareField5()!=null){
            anniverDao.setDataSpareField5(familyAllData.getDataSpareField5());
        }
        anniverDao.setCircleID(familyAllData.getDataFamilyID());
        anniverDao.setNote(familyAllData.getDataContext());
        anniverDao.setNotify(familyAllData.getEvNotifyMembers());
        anniverDao.setRepeat(familyAllData.getEvRepeat());
        anniverDao.setTitle(familyAllData.getDataTitle());

        anniverDao.setWhoMembers(familyAllData.getEvWhoMembers());
        anniverDao.setAlerts(familyAllData.getEvAlarmsString());

        // The date and create time are converted only when present; dataID and the creator are
        // copied as they are.
        if (familyAllData.getDataDate()!=null){
            anniverDao.setDate((long)(Double.parseDouble(familyAllData.getDataDate())*1000));
        }
        anniverDao.setDataID(familyAllData.getDataID());


        if (familyAllData.getDataCreateTime()!=null){
            anniverDao.setCreateDate((long)(Double.parseDouble(familyAllData.getDataCreateTime())*1000));
        }


        anniverDao.setCreateUserID(familyAllData.getDataCreateUserID());
        return anniverDao;
    }

    /**
     * Inbound contact or group: dataType 5 marks a group, and any other type marks a person.
     * dataUpdateTime must be present. localID is reset to empty and ischeck to false, the person
     * coordinate comes from the shared eventCoordinate field, and syncstatus becomes 2.
     */
    public static ContactsDao getContactsDao(FamilyAllData familyAllData) {
        ContactsDao contactsDao=new ContactsDao();
        contactsDao.setCircleID(familyAllData.getDataFamilyID());
        contactsDao.setContactID(familyAllData.getDataID());

        if (familyAllData.getDataCreateTime()!=null){
            contactsDao.setCreateDate((long)(Double.parseDouble(familyAllData.getDataCreateTime())*1000));
        }

        contactsDao.setGroupID(familyAllData.getPersonGroupID());
        contactsDao.setGroupName(familyAllData.getGroupName());
        contactsDao.setIscheck(false);
        if (familyAllData.getDataType()==5){
            contactsDao.setIsgroup(1);
        }else {
            contactsDao.setIsgroup(0);
        }
        if (familyAllData.isDataHasDeleted()){
            contactsDao.setIsDelete(1);
        }else {
            contactsDao.setIsDelete(0);
        }



        // The update time has no null check here, unlike the create time above.
        contactsDao.setLastUpdateTime((long)(Double.parseDouble(familyAllData.getDataUpdateTime())*1000));
        contactsDao.setLocalID("");
        contactsDao.setPersomFirstName(familyAllData.getPersonFirstName());
        contactsDao.setPersonAddresses(familyAllData.getPersonAddresses());
        contactsDao.setPersonCompany(familyAllData.getPersonCompany());
        contactsDao.setPersonEmail(familyAllData.getPersonEmails());
        contactsDao.setPersonImageData(familyAllData.getPersonImageData());
        contactsDao.setPersonCoordinate(familyAllData.getEventCoordinate());
        contactsDao.setPersonLastName(familyAllData.getPersonLastName());
        contactsDao.setPersonName(familyAllData.getPersonName());
        contactsDao.setPesonNote(familyAllData.getPersonNote());
        contactsDao.setPersonMiddleName(familyAllData.getPersonMiddleName());
        contactsDao.setPresonPhones(familyAllData.getPersonPhones());
        contactsDao.setGroupsortnumber(familyAllData.getGroupSortNumber());
        contactsDao.setSyncstatus(2);



        if (familyAllData.getDataSpareField1()!=null){
            contactsDao.setDataSpareField1(familyAllData.getDataSpareField1());
        }
        if (familyAllData.getDataSpareField2()!=null){
            contactsDao.setDataSpareField2(familyAllData.getDataSpareField2());
        }
        if (familyAllData.getDataSpareField3()!=null){
            contactsDao.setDataSpareField3(familyAllData.getDataSpareField3());
        }
        if (familyAllData.getDataSpareField4()!=null){
            contactsDao.setDataSpareField4(familyAllData.getDataSpareField4());
        }
        if (familyAllData.getDataSpareField5()!=null){
            contactsDao.setDataSpareField5(familyAllData.getDataSpareField5());
        }
        return contactsDao;
    }

    /**
     * Outbound anniversary with dataType 6. repeat is sent raw, whereas events get the RRULE
     * prefix in geteventtable.
     */
    public static FamilyAllData getTableAnniverary(EventRecord annivDao) {
        FamilyAllData familyAllData=new FamilyAllData();
        familyAllData.setDataFamilyID(annivDao.getCircleID());
        familyAllData.setDataCreateTime(DateFormateHelper.get15Stringtime(annivDao.getCreateDate()));
        familyAllData.setDataID(annivDao.getDataID());
        familyAllData.setDataDate(DateFormateHelper.get15Stringtime(annivDao.getDate()));
        if (annivDao.getIsdelete()==1){
            familyAllData.setDataHasDeleted(true);
        }else {
            familyAllData.setDataHasDeleted(false);
        }

        familyAllData.setDataContext(annivDao.getNote());
        familyAllData.setDataTitle(annivDao.getTitle());
        familyAllData.setEvRepeat(annivDao.getRepeat());
        familyAllData.setDataUpdateTime(DateFormateHelper.get15Stringtime(annivDao.getLastupdatetime()));

        familyAllData.setEvWhoMembers(annivDao.getWhoMembers());
        familyAllData.setEvAlarmsString(annivDao.getAlerts());
        familyAllData.setEvNotifyMembers(annivDao.getNotify());
        familyAllData.setDataCreateUserID(annivDao.getCreateUserID());
        familyAllData.setDataWhoEdit("Android");
        familyAllData.setDataType(6);



        if (annivDao.getDataSpareField1()!=null){
            familyAllData.setDataSpareField1(annivDao.getDataSpareField1());
        }
        if (annivDao.getDataSpareField2()!=null){
            familyAllData.setDataSpareField2(annivDao.getDataSpareField2());
        }
        if (annivDao.getDataSpareField3()!=null){
            familyAllData.setDataSpareField3(annivDao.getDataSpareField3());
        }
        if (annivDao.getDataSpareField4()!=null){
            familyAllData.setDataSpareField4(annivDao.getDataSpareField4());
        }
        if (annivDao.getDataSpareField5()!=null){
            familyAllData.setDataSpareField5(annivDao.getDataSpareField5());
        }
        return familyAllData;
    }

    /**
     * Builds the remote form of a birthday (dataType 3) when contactsDao is null, and otherwise of
     * the contact (dataType 5 for a group, 4 for a person). birthdayDao is ignored whenever a
     * contact is given.
     */
    public static FamilyAllData getTableBirthdayAndContact(BirthdayRecord birthdayDao,ContactsDao contactsDao) {
        FamilyAllData familyAllData=new FamilyAllData();


        if (contactsDao==null){
            // withoutyear 1 becomes true; getBirthdayDao treats a missing withoutYear as 0.
            if (birthdayDao.getWithoutyear()==1){
                familyAllData.setWithoutYear(true);
            }else {
                familyAllData.setWithoutYear(false);
            }

            familyAllData.setDataID(birthdayDao.getBirthdayID());
            familyAllData.setDataType(3);
            familyAllData.setDataUpdateTime(DateFormateHelper.get15Stringtime(birthdayDao.getLastUpdateTime()));
            familyAllData.setDataWhoEdit("Android");
            familyAllData.setDataDate(DateFormateHelper.get15Stringtime(birthdayDao.getBirthdayDate()));
            familyAllData.setDataTitle(birthdayDao.getBirthdayName());
            familyAllData.setDataContext(birthdayDao.getBirthdayNote());
            familyAllData.setBirthdayNotify(birthdayDao.getBirthdayNotify());
            familyAllData.setBirthdayAlert(birthdayDao.getAlert());
            familyAllData.setDataFamilyID(birthdayDao.getCircleID());
            familyAllData.setDataCreateTime(DateFormateHelper.get15Stringtime(birthdayDao.getCreateDate()));
            if (birthdayDao.getIsDelete()==1){
                familyAllData.setDataHasDeleted(true);
            }else {
                familyAllData.setDataHasDeleted(false);
            }



            if (birthdayDao.getDataSpareField1()!=null){
                familyAllData.setDataSpareField1(birthdayDao.getDataSpareField1());
            }
            if (birthdayDao.getDataSpareField2()!=null){
                familyAllData.setDataSpareField2(birthdayDao.getDataSpareField2());
            }
            if (birthdayDao.getDataSpareField3()!=null){
                familyAllData.setDataSpareField3(birthdayDao.getDataSpareField3());
            }
            if (birthdayDao.getDataSpareField4()!=null){
                familyAllData.setDataSpareField4(birthdayDao.getDataSpareField4());
            }
            if (birthdayDao.getDataSpareField5()!=null){
                familyAllData.setDataSpareField5(birthdayDao.getDataSpareField5());
            }
        }else {
            familyAllData.setDataFamilyID(contactsDao.getCircleID());
            familyAllData.setDataCreateTime(DateFormateHelper.get15Stringtime(contactsDao.getCreateDate()));

            if (contactsDao.getIsDelete()==1){
                familyAllData.setDataHasDeleted(true);
            }else {
                familyAllData.setDataHasDeleted(false);
            }

            familyAllData.setPersonGroupID(contactsDao.getGroupID());
            familyAllData.setGroupName(contactsDao.getGroupName());
            familyAllData.setGroupSortNumber(contactsDao.getGroupsortnumber());
            familyAllData.setDataID(contactsDao.getContactID());
            if (contactsDao.getIsgroup()==1){
                familyAllData.setDataType(5);

            }else {
                familyAllData.setDataType(4);
            }

            familyAllData.setDataUpdateTime(DateFormateHelper.get15Stringtime(contactsDao.getLastUpdateTime()));

            familyAllData.setPersonAddresses(contactsDao.getPersonAddresses());
            familyAllData.setPersonCompany(contactsDao.getPersonCompany());
            familyAllData.setPersonEmails(contactsDao.getPersonEmail());
            familyAllData.setPersonFirstName(contactsDao.getPersomFirstName());
            familyAllData.setPersonImageData(contactsDao.getPersonImageData());
            // The contact's coordinate travels in the eventCoordinate field, which getContactsDao
            // reads back into personCoordinate.
            familyAllData.setEventCoordinate(contactsDao.getPersonCoordinate());
            familyAllData.setPersonLastName(contactsDao.getPersonLastName());
            familyAllData.setPersonMiddleName(contactsDao.getPersonMiddleName());
            familyAllData.setPersonName(contactsDao.getPersonName());
            familyAllData.setPersonNote(contactsDao.getPesonNote());
            familyAllData.setPersonPhones(contactsDao.getPresonPhones());

            familyAllData.setDataWhoEdit("Android");


            if (contactsDao.getDataSpareField1()!=null){
                familyAllData.setDataSpareField1(contactsDao.getDataSpareField1());
            }
            if (contactsDao.getDataSpareField2()!=null){
                familyAllData.setDataSpareField2(contactsDao.getDataSpareField2());
            }
            if (contactsDao.getDataSpareField3()!=null){
                familyAllData.setDataSpareField3(contactsDao.getDataSpareField3());
            }
            if (contactsDao.getDataSpareField4()!=null){
                familyAllData.setDataSpareField4(contactsDao.getDataSpareField4());
            }
            if (contactsDao.getDataSpareField5()!=null){
                familyAllData.setDataSpareField5(contactsDao.getDataSpareField5());
            }

        }

        return familyAllData;
    }

    /**
     * Inbound birthday. The date, create time and update time are all parsed without null checks,
     * so each must be numeric text of decimal seconds; "2.5" becomes 2500. A missing withoutYear
     * counts as 0, and syncstatus is set to 2.
     */
    public static BirthdayRecord getBirthdayDao(FamilyAllData familyAllData) {
        BirthdayRecord birthdayDao=new BirthdayRecord();
        birthdayDao.setAlert(familyAllData.getBirthdayAlert());
        birthdayDao.setBirthdayDate((long)(Double.parseDouble(familyAllData.getDataDate())*1000));
        birthdayDao.setBirthdayID(familyAllData.getDataID());
        birthdayDao.setBirthdayName(familyAllData.getDataTitle());
        birthdayDao.setBirthdayNote(familyAllData.getDataContext());
        birthdayDao.setBirthdayNotify(familyAllData.getBirthdayNotify());
        birthdayDao.setCircleID(familyAllData.getDataFamilyID());
        birthdayDao.setCreateDate((long)(Double.parseDouble(familyAllData.getDataCreateTime())*1000));
        if (familyAllData.isDataHasDeleted()){
            birthdayDao.setIsDelete(1);
        }else {
            birthdayDao.setIsDelete(0);
        }

        if (familyAllData.getWithoutYear()!=null){
            if (familyAllData.getWithoutYear()){
                birthdayDao.setWithoutyear(1);
            }else {
                birthdayDao.setWithoutyear(0);
            }
        }else {
            birthdayDao.setWithoutyear(0);
        }
        birthdayDao.setLastUpdateTime((long)(Double.parseDouble(familyAllData.getDataUpdateTime())*1000));
        birthdayDao.setSyncstatus(2);


        if (familyAllData.getDataSpareField1()!=null){
            birthdayDao.setDataSpareField1(familyAllData.getDataSpareField1());
        }
        if (familyAllData.getDataSpareField2()!=null){
            birthdayDao.setDataSpareField2(familyAllData.getDataSpareField2());
        }
        if (familyAllData.getDataSpareField3()!=null){
            birthdayDao.setDataSpareField3(familyAllData.getDataSpareField3());
        }
        if (familyAllData.getDataSpareField4()!=null){
            birthdayDao.setDataSpareField4(familyAllData.getDataSpareField4());
        }
        if (familyAllData.getDataSpareField5()!=null){
            birthdayDao.setDataSpareField5(familyAllData.getDataSpareField5());
        }
        return birthdayDao;
    }

    /**
     * Inbound shared event and the inverse of geteventtable. Times become milliseconds,
     * dataUpdateTime is required, the other times are optional, and syncstatus becomes 2.
     */
    public static EventDao geteventdao(FamilyAllData familyAllData) {
        EventDao dao=new EventDao();

        dao.setContent(familyAllData.getDataContext());
        dao.seteCircleID(familyAllData.getDataFamilyID());
        dao.setEventID(familyAllData.getDataID());
        dao.setDataauserID(familyAllData.getDataUserID());
        if (familyAllData.isDataHasDeleted()){
            dao.setHasDeleted(1);
        }else {
            dao.setHasDeleted(0);
        }


        dao.setLastUpdatateTime((long)(Double.parseDouble(familyAllData.getDataUpdateTime())*1000));

        if (familyAllData.getEvOriginalEndTime()!=null){
            dao.setOriginalEndTime((long)(Double.parseDouble(familyAllData.getEvOriginalEndTime())*1000));
        }
        if (familyAllData.getEvOriginalStartTime()!=null){
            dao.setOriginalStartTime((long)(Double.parseDouble(familyAllData.getEvOriginalStartTime())*1000));
        }

        dao.setOriginalEventID(familyAllData.getEvOriginalEventID());


        // A null repeat means a one-time event. Otherwise the first six characters are removed
        // whenever "RRULE:" occurs anywhere in the text, and the rest is cut at the first CRLF.
        // "RRULE:FREQ=WEEKLY\r\n" becomes "FREQ=WEEKLY", while a bare "FREQ=WEEKLY" is kept whole.
        if (familyAllData.getEvRepeat()==null){
            dao.setRepeat("one time event");
        }else {
            String evrepeat=familyAllData.getEvRepeat();
            if (evrepeat.contains("RRULE:")){
                evrepeat=evrepeat.substring(6);
            }
            if (evrepeat.contains("\r\n")){
                evrepeat=evrepeat.substring(0,evrepeat.indexOf("\r\n"));
            }
            dao.setRepeat(evrepeat);
        }

        // isEvRepeatIsAllDay is tested directly, and the result becomes the 1 or 0 that the
        // all-day copy rules compare against.
        if (familyAllData.isEvRepeatIsAllDay()){
            dao.setRepeatIsAllDay(1);
        }else {
            dao.setRepeatIsAllDay(0);
        }
        if (familyAllData.getEvStartTime()!=null){
            dao.setRepeatStartTime((long)(Double.parseDouble(familyAllData.getEvStartTime())*1000));
        }
        if (familyAllData.getEvEndTime()!=null){
            dao.setRepeatEndTime((long)(Double.parseDouble(familyAllData.getEvEndTime())*1000));
        }

        dao.setTitle(familyAllData.getDataTitle());
        dao.setWhere(familyAllData.getEvWhere());
        dao.setWhoEdit(familyAllData.getDataWhoEdit());
        dao.setWhoMembers(familyAllData.getEvWhoMembers());
        dao.setNotifyMembers(familyAllData.getEvNotifyMembers());
        dao.setAlarmsString(familyAllData.getEvAlarmsString());
        // A non-empty evEkEventID sets local_id and sets sharebylocal to 1, pairing with the way
        // geteventtable sends local_id.
        if (familyAllData.getEvEkEventID()!=null&&!familyAllData.getEvEkEventID().equals("")){
            dao.setLocal_id(familyAllData.getEvEkEventID());
            dao.setSharebylocal(1);
        }

        dao.setSyncstatus(2);

        if (familyAllData.getEvShowColor()!=null){
            dao.setShowcolor(familyAllData.getEvShowColor());
        }
        if (familyAllData.getEventCoordinate()!=null){
            dao.setEventCoordinate(familyAllData.getEventCoordinate());
        }

        if (familyAllData.getDataSpareField1()!=null){
            dao.setDataSpareField1(familyAllData.getDataSpareField1());
        }
        if (familyAllData.getDataSpareField2()!=null){
            dao.setDataSpareField2(familyAllData.getDataSpareField2());
        }
        if (familyAllData.getDataSpareField3()!=null){
            dao.setDataSpareField3(familyAllData.getDataSpareField3());
        }
        if (familyAllData.getDataSpareField4()!=null){
            dao.setDataSpareField4(familyAllData.getDataSpareField4());
        }
        if (familyAllData.getDataSpareField5()!=null){
            dao.setDataSpareField5(familyAllData.getDataSpareField5());
        }
        return dao;
    }


    /**
     * Turns anniversaries into all-day display events flagged as both birthday and anniversary.
     * Each is placed at its showdate rather than its stored date, with the end one day later:
     * 24*60*60*1000 is 86,400,000 ms, which fits in an int.
     */
    public static ArrayList<EventDao> changeanniverdaytoeventdao(ArrayList<EventRecord> anniverdaos) {

        ArrayList<EventDao> eventDaos = new ArrayList<>();
        for (int i=0;i<anniverdaos.size();i++){
            EventRecord anniverdao = anniverdaos.get(i);
            EventDao eventDao = new EventDao();
            // Both isbirthday and isanniverary are set, and the birthday fields are filled from
            // the anniversary, so code that reads birthday fields works for these entries too.
            eventDao.setIsbirthday(true);
            eventDao.setRepeatIsAllDay(1);
            eventDao.seteCircleID(anniverdao.getCircleID());
            eventDao.setBegin(anniverdao.getShowdate());
            eventDao.setEnd(anniverdao.getShowdate()+24*60*60*1000);
            eventDao.setEventID(anniverdao.getDataID());
            eventDao.setTitle(anniverdao.getTitle());

            eventDao.setNotifyMembers(anniverdao.getNotify());


            eventDao.setIsanniverary(true);
            eventDao.setBirthdaydate(anniverdao.getShowdate());
            eventDao.setBirthdayrealdate(anniverdao.getShowdate());
            eventDao.setBirthdayID(anniverdao.getDataID());

            eventDao.setBirthdayname(anniverdao.getTitle());
            eventDao.setBirthdaynofify(anniverdao.getNotify());
            eventDaos.add(eventDao);
        }
        return eventDaos;
    }
    /**
     * Turns birthdays into all-day display events from birthdayDate to birthdayDate plus
     * 86,400,000 ms. birthdayrealdate is taken from getBirthrealdate rather than from the
     * placement date, and withoutyear is passed along.
     */
    public static ArrayList<EventDao> changebirthdaydaotoeventdao(ArrayList<BirthdayRecord> birthdayDaos) {
        ArrayList<EventDao> eventDaos = new ArrayList<>();
        for (int i=0;i<birthdayDaos.size();i++){
            BirthdayRecord birthdayDao = birthdayDaos.get(i);
            EventDao eventDao = new EventDao();

            eventDao.setBirthdaydate(birthdayDao.getBirthdayDate());
            eventDao.setBirthdayrealdate(birthdayDao.getBirthrealdate());
            eventDao.setBirthdayID(birthdayDao.getBirthdayID());
            eventDao.setBirthdayname(birthdayDao.getBirthdayName());
            eventDao.setBirthdaynofify(birthdayDao.getBirthdayNotify());

            eventDao.setRepeatIsAllDay(1);
            eventDao.setBegin(birthdayDao.getBirthdayDate());
            eventDao.setEnd(birthdayDao.getBirthdayDate()+24*60*60*1000);
            eventDao.setIsbirthday(true);
            eventDao.setBirthwithoutyear(birthdayDao.getWithoutyear());
            eventDaos.add(eventDao);
        }
        return eventDaos;
    }


    /**
     * Wraps each task as an EventDao flagged istask, using the due date as repeatStartTime for
     * placement, and copies isshopping onto every entry. Unlike the single-task overload, it does
     * not pass isparenttask.
     */
    public static ArrayList<EventDao> changetaskdaotoeventdao(ArrayList<TaskDao> taskDaos,boolean isshopping) {
        ArrayList<EventDao> eventDaos = new ArrayList<>();
        for (int i=0;i<taskDaos.size();i++){
            TaskDao taskDao = taskDaos.get(i);
            EventDao eventDao = new EventDao();

            eventDao.setTaskemails(taskDao.getTpShareEmails());
            eventDao.setTasklocalpk(taskDao.getTpLocalPK());
            eventDao.setTaskpriority(taskDao.getTpNewPriority());
            eventDao.setTaskprojectnum(taskDao.getProjectnum());
            eventDao.setTaskstatus(taskDao.getTpStatus());
            eventDao.setTitle(taskDao.getTpTitle());
            eventDao.setTasklocalfk(taskDao.getTpLocalFK());
            eventDao.setTaskissiopping(isshopping);
            eventDao.setTaskisdue(taskDao.isTpDueDateNo());
            eventDao.setTaskassignemail(taskDao.getTpAssignToEmails());
            eventDao.setTaskparentemail(taskDao.getParentshareemail());
            eventDao.setIstask(true);

            if (taskDao.isTpIsProject()){
                eventDao.setIsproject(true);
            }else {
                eventDao.setIsproject(false);
            }
            if (taskDao.isTpRepeat()){
                eventDao.setIsrepeat(true);
            }else {
                eventDao.setIsrepeat(false);
            }
            eventDao.setRepeatStartTime(taskDao.getTpDueDate());
            eventDao.setDataSpareField3(taskDao.getDataSpareField3());

            eventDaos.add(eventDao);
        }
        return eventDaos;
    }
        /**
         * Single-task version. It also carries isparenttask as taskisparent, which
         * gettasksdaocursor sets on parent rows.
         */
        public static EventDao changetaskdaotoeventdao(TaskDao taskDao,boolean isshopping) {
            EventDao eventDao = new EventDao();

            eventDao.setTaskemails(taskDao.getTpShareEmails());
            eventDao.setTasklocalpk(taskDao.getTpLocalPK());
            eventDao.setTaskpriority(taskDao.getTpNewPriority());
            eventDao.setTaskprojectnum(taskDao.getProjectnum());
            eventDao.setTaskstatus(taskDao.getTpStatus());
            eventDao.setTitle(taskDao.getTpTitle());
            eventDao.setTasklocalfk(taskDao.getTpLocalFK());
            eventDao.setTaskissiopping(isshopping);
            eventDao.setTaskisdue(taskDao.isTpDueDateNo());
            eventDao.setTaskassignemail(taskDao.getTpAssignToEmails());
            eventDao.setTaskparentemail(taskDao.getParentshareemail());
            eventDao.setIstask(true);

            eventDao.setTaskisparent(taskDao.isIsparenttask());
            eventDao.setDataSpareField3(taskDao.getDataSpareField3());
            if (taskDao.isTpIsProject()){
                eventDao.setIsproject(true);
            }else {
                eventDao.setIsproject(false);
            }
            if (taskDao.isTpRepeat()){
                eventDao.setIsrepeat(true);
            }else {
                eventDao.setIsrepeat(false);
            }
            eventDao.setRepeatStartTime(taskDao.getTpDueDate());


        return eventDao;
    }

    /**
     * Copies only the fc_ fields and sets istrip. No start time or begin and end are set, unlike
     * changetripdaotoevent, which builds a placed calendar event.
     */
    public static EventDao changetripdaotoeventdao(TripDao tripDao) {
        EventDao eventDao = new EventDao();
        eventDao.setFc_alertString(tripDao.getFc_alertString());
        eventDao.setFc_amount(tripDao.getFc_amount());
        eventDao.setFc_dataId(tripDao.getFc_dataId());
        eventDao.setFc_createTime(tripDao.getFc_createTime());
        eventDao.setFc_startTime(tripDao.getFc_startTime());
        eventDao.setFc_endTime(tripDao.getFc_endTime());
        eventDao.setFc_parentId(tripDao.getFc_parentId());
        eventDao.setFc_priority(tripDao.getFc_priority());
        eventDao.setFc_imageId(tripDao.getFc_imageId());
        eventDao.setFc_type(tripDao.getFc_type());
        eventDao.setIstrip(true);
        eventDao.setFc_title(tripDao.getFc_title());
        eventDao.setFc_whichPeople(tripDao.getFc_whichPeople());



        return eventDao;
    }

    /**
     * Applies the single-item conversion to each trip in order.
     */
    public static ArrayList<EventDao> changetripdaotoeventdao(ArrayList<TripDao> tripDaos) {
        ArrayList<EventDao> eventDaos = new ArrayList<>();
        for (TripDao tripDao:tripDaos){
            EventDao eventDao = changetripdaotoeventdao(tripDao);
            eventDaos.add(eventDao);
        }
        return eventDaos;
    }
    /**
     * Wraps each note as an EventDao flagged isnote. The HTML content becomes the title, nDate
     * becomes repeatStartTime, and the commentnum from setnotedaos is carried as notecommentnum.
     */
    public static ArrayList<EventDao> changenotedaotoeventdao(ArrayList<NoteRecord> noteDaos) {
        ArrayList<EventDao> eventDaos = new ArrayList<>();
        for (int i=0;i<noteDaos.size();i++){
            NoteRecord noteDao = noteDaos.get(i);
            EventDao eventDao = new EventDao();
            eventDao.setNotecreateuserid(noteDao.getnCreateUserId());
            eventDao.setNoteshareemail(noteDao.getnShareUsers());
            eventDao.setNotepk(noteDao.getnLocalPK());
            eventDao.setNoteimageids(noteDao.getNoteimageids());
            eventDao.setTitle(noteDao.getnContentHtml());
            eventDao.setNotecommentnum(noteDao.getCommentnum());
            eventDao.setIsnote(true);

            eventDao.setDataSpareField1(noteDao.getDataSpareField1());
            eventDao.setDataSpareField2(noteDao.getDataSpareField2());


            eventDao.setRepeatStartTime(noteDao.getnDate());
            eventDaos.add(eventDao);
        }
        return eventDaos;
    }

    /**
     * Builds a one-time all-day event from a trip item for the calendar. The start and end strings
     * must be integer text, because Long.parseLong throws otherwise.
     */
    public static EventDao changetripdaotoevent(TripDao tripDao, Context mContext){

        EventDao eventDao=new EventDao();
        eventDao.seteCircleID(tripDao.getFc_famliyId());
        eventDao.setEventID(tripDao.getFc_dataId());
        eventDao.setRepeatIsAllDay(1);
        eventDao.setRepeat("one time event");
        eventDao.setRepeatStartTime(Long.parseLong(tripDao.getFc_startTime()));
        eventDao.setRepeatEndTime(Long.parseLong(tripDao.getFc_endTime()));
        eventDao.setAlarmsString(tripDao.getFc_alertString());
        eventDao.setNotifyMembers(tripDao.getFc_whoCreate());
        eventDao.setWhoMembers(tripDao.getFc_whichPeople());
        eventDao.setTitle(tripDao.getFc_title());
        eventDao.setIsevent(true);
        eventDao.setIstrip(true);
        eventDao.setDataauserID(tripDao.getFc_publicString());
        // A trip with dataVisible 0 gets DataSpareField2 "1". That is the marker the event list
        // filters compare against dataUserID, which here comes from fc_publicString.
        if (tripDao.getFc_dataVisible()==0){
            eventDao.setDataSpareField2("1");
        }

        // end is the end time plus 1000 ms: an end of 5000 gives end 6000, while repeatEndTime
        // stays 5000.
        eventDao.setEnd(Long.parseLong(tripDao.getFc_endTime())+1000);
        eventDao.setBegin(Long.parseLong(tripDao.getFc_startTime()));
        // whichcolor comes from the current theme, looked up through the supplied context.
        eventDao.setWhichcolor(ThemeHelper.getThemeColor(mContext));
        return eventDao;
    }

    /**
     * Builds ContentValues for updating one user column locally. lastUpdateDate is always set,
     * plus the single column named by item, filled from user. An item that is not listed yields
     * only lastUpdateDate. The item text doubles as the column name, so callers must pass exact
     * names such as "userOwnColor".
     */
    public static ContentValues getvaluse(String item,UserDao user){
        ContentValues values=new ContentValues();
        values.put("lastUpdateDate",user.getLastupdatetime());
        switch (item){
            case "circleName":
                values.put(item,user.getCircleName());
                break;
            case "circleImg":
                values.put(item,user.getCircleImg());
                break;
            case "userEmail":
                values.put(item,user.getUserEmail());
                break;
            case "showEmail":
                values.put(item,user.getShowEmail());
                break;
            case "userIcon":
                values.put(item,user.getUserIcon());
                break;
            case "userName":
                values.put(item,user.getUserName());
                break;
            case "userPwd":
                values.put(item,user.getUserPwd());
                break;
            case "userOrder":
                values.put(item,user.getUserOeder());
                break;
            case "userTheme":
                values.put(item,user.getUserTheme());
                break;
            case "isRegister":
                // isRegister and isMonthText are put as Boolean values rather than as 1 or 0 ints.
                values.put(item,user.isRegister());
                break;
            case  "firstDayofWeek":
                values.put(item,user.getFirstDayofWeek());
                break;
            case "defaultDuration":
                values.put(item,user.getDefaultDuration());
                break;
            case "isShowLocalCal":
                values.put(item,user.getIsShowLocalCal());
                break;
            case "defaultAlert":
                values.put(item,user.getDefaultAlert());
                break;
            case "defaultAllDayAlert":
                values.put(item,user.getDefaultAllDayAlert());
                break;
            case "isMonthText":
                values.put(item,user.isIsmonthtext());
                break;
            case "userOwnColor":
                values.put(item,user.getUserownercolor());
                break;
            case "otherusercolors":
                values.put(item,user.getOtherusercolors());
                break;
            case "showweeknum":
                values.put(item,user.getShowweeknum());
                break;
            case "emailNotification":
                values.put(item,user.getEmailnotification());
                break;
            case "shownewcomments":
                values.put(item,user.getShownewcomments());
                break;
            case "jointColor":
                values.put(item,user.getJointColor());
                break;
        }

        return values;

    }

    //更新数据库表各项
    public static void updatedbitem(UpdateItemRequest updateItemRequest, String item, UserDao user,long updatetime){
        // Adds to a DynamoDB UpdateItemRequest the change for one user setting named by item,
        // always stamping memberUpdateDate from updatetime first. Local names map to remote
        // attribute names, for example circleName to memberFamilyName and shownewcomments to
        // commentNotificationOn. An unknown item adds only the timestamp. The request is changed
        // in place, and sending it is left to the caller.
        updateItemRequest.addAttributeUpdatesEntry("memberUpdateDate",new AttributeValueUpdate()
                .withValue(new AttributeValue().withS(DateFormateHelper.get15Stringtime(updatetime))));
        switch (item){
            case "circleName":
                updateItemRequest.addAttributeUpdatesEntry("memberFamilyName",new AttributeValueUpdate()
                        .withValue(new AttributeValue().withS(user.getCircleName())));
                break;
            case "circleImg":

                // Saving a family image always deletes userSpareField1, then either sets
                // memberFamilyImg or, for a null or empty image, deletes that attribute.
                // getTableUser blanks the image while userSpareField1 is non-empty.
                updateItemRequest.addAttributeUpdatesEntry("userSpareField1", new AttributeValueUpdate().withAction("DELETE"));
                if (user.getCircleImg()!=null&&!user.getCircleImg().equals("")){
                    updateItemRequest.addAttributeUpdatesEntry("memberFamilyImg",new AttributeValueUpdate()
                            .withValue(new AttributeValue().withS(user.getCircleImg())));
                }else {
                    updateItemRequest.addAttributeUpdatesEntry("memberFamilyImg", new AttributeValueUpdate().withAction("DELETE"));
                }

                break;
            case "userEmail":
                updateItemRequest.addAttributeUpdatesEntry("memberEmail",new AttributeValueUpdate()
                        .withValue(new AttributeValue().withS(user.getUserEmail())));
                break;
            case "showEmail":
                updateItemRequest.addAttributeUpdatesEntry("showEmail",new AttributeValueUpdate()
                        .withValue(new AttributeValue().withS(user.getShowEmail())));
                break;
            case "userIcon":
                // Icon counterpart: userSpareField2 is always deleted, and memberIcon is set, or
                // deleted when the icon is null or empty.
                updateItemRequest.addAttributeUpdatesEntry("userSpareField2", new AttributeValueUpdate().withAction("DELETE"));
                if (user.getUserIcon()!=null&&!user.getUserIcon().equals("")){
                    updateItemRequest.addAttributeUpdatesEntry("memberIcon",new AttributeValueUpdate()
                            .withValue(new AttributeValue().withS(user.getUserIcon())));
                }else {
                    updateItemRequest.addAttributeUpdatesEntry("memberIcon", new AttributeValueUpdate().withAction("DELETE"));
                }

                break;
            case "userName":
                updateItemRequest.addAttributeUpdatesEntry("memberName",new AttributeValueUpdate()
                        .withValue(new AttributeValue().withS(user.getUserName())));
                break;
            case "userPwd":
                updateItemRequest.addAttributeUpdatesEntry("memberPwd",new AttributeValueUpdate()
                        .withValue(new AttributeValue().withS(user.getUserPwd())));
                break;
            case "userOrder":
                // Numeric settings go out as DynamoDB N values built from their decimal text, so a
                // userOrder of 3 becomes N "3".
                updateItemRequest.addAttributeUpdatesEntry("memberOrder",new AttributeValueUpdate()
                        .withValue(new AttributeValue().withN(user.getUserOeder()+"")));
                break;
            case "userTheme":
                updateItemRequest.addAttributeUpdatesEntry("userTheme",new AttributeValueUpdate()
                        .withValue(new AttributeValue().withN(user.getUserTheme()+"")));
                break;
            case "isRegister":
                // Boolean settings are sent as N "1" or N "0" rather than as a DynamoDB boolean,
                // matching the numeric form of the other flags.
                if (user.isRegister()){
                    updateItemRequest.addAttributeUpdatesEntry("isRegister",new AttributeValueUpdate()
                            .withValue(new AttributeValue().withN("1")));
                }else {
                    updateItemRequest.addAttributeUpdatesEntry("isRegister", new AttributeValueUpdate()
                            .withValue(new AttributeValue().withN("0")));
                }
                break;
            case  "firstDayofWeek":
                updateItemRequest.addAttributeUpdatesEntry("firstDayofWeek", new AttributeValueUpdate()
                        .withValue(new AttributeValue().withN(user.getFirstDayofWeek()+"")));
                break;
            case "defaultDuration":
                updateItemRequest.addAttributeUpdatesEntry("defaultDuration", new AttributeValueUpdate()
                        .withValue(new AttributeValue().withN(user.getDefaultDuration()+"")));
                break;
            case "isShowLocalCal":
                updateItemRequest.addAttributeUpdatesEntry("isShowLocalCal", new AttributeValueUpdate()
                        .withValue(new AttributeValue().withN(user.getIsShowLocalCal()+"")));
                break;
            case "defaultAlert":
                updateItemRequest.addAttributeUpdatesEntry("defaultAlert", new AttributeValueUpdate()
                        .withValue(new AttributeValue().withN(user.getDefaultAlert()+"")));
                break;
            case "defaultAllDayAlert":
                updateItemRequest.addAttributeUpdatesEntry("defaultAllDayAlert", new AttributeValueUpdate()
                        .withValue(new AttributeValue().withN(user.getDefaultAllDayAlert()+"")));
                break;
            case "isMonthText":
                if (user.isIsmonthtext()){
                    updateItemRequest.addAttributeUpdatesEntry("isMonthText", new AttributeValueUpdate()
                            .withValue(new AttributeValue().withN("1")));
                }else {
                    updateItemRequest.addAttributeUpdatesEntry("isMonthText", new AttributeValueUpdate()
                            .withValue(new AttributeValue().withN("0")));
                }
                break;
            case "userOwnColor":
                updateItemRequest.addAttributeUpdatesEntry("userOwnColor", new AttributeValueUpdate()
                        .withValue(new AttributeValue().withN(user.getUserownercolor()+"")));
                break;
            case "otherusercolors":
                // otherusercolors is sent as a string attribute named otherUserColors.
                updateItemRequest.addAttributeUpdatesEntry("otherUserColors",
                        new AttributeValueUpdate().withValue(new AttributeValue().withS(user.getOtherusercolors())));
                break;
            case "showweeknum":
                updateItemRequest.addAttributeUpdatesEntry("showWeekNumber",
                        new AttributeValueUpdate().withValue(new AttributeValue().withN(user.getShowweeknum()+"")));
                break;
            case "emailNotification":
                updateItemRequest.addAttributeUpdatesEntry("emailNotificationOn",
                        new AttributeValueUpdate().withValue(new AttributeValue().withN(user.getEmailnotification()+"")));
                break;
            case "shownewcomments":
                updateItemRequest.addAttributeUpdatesEntry("commentNotificationOn",new AttributeValueUpdate()
                        .withValue(new AttributeValue().withN(user.getShownewcomments()+"")));
                break;
            case "jointColor":
                updateItemRequest.addAttributeUpdatesEntry("jointColor", new AttributeValueUpdate()
                        .withValue(new AttributeValue().withN(""+user.getJointColor())));
                break;
        }

    }

    /**
     * Maps a main-menu module id to its localized label from the string resources. An unrecognised
     * id returns null, so trunMainViewDao can produce entries without a name. dataId must not be
     * null, because equals is called on it. main_arrange has a label here but no entry in
     * getDefaultMainViewDao.
     */
    public static String getMainViewName(String dataId, Context mContext){
        if (dataId.equals("main_today")){
            return mContext.getResources().getString(R.string.main_today);
        }else if (dataId.equals("main_calendar")){
            return mContext.getResources().getString(R.string.maincalendar);
        }else if (dataId.equals("main_shopping")){
            return mContext.getResources().getString(R.string.main_shopping);
        }else if (dataId.equals("main_task")){
            return mContext.getResources().getString(R.string.main_task);
        }else if (dataId.equals("main_note")){
            return mContext.getResources().getString(R.string.main_note);
        }else if (dataId.equals("main_recipe")){
            return mContext.getResources().getString(R.string.mainrecipe);
        }else if (dataId.equals("main_contacts")){
            return mContext.getResources().getString(R.string.main_contacts);
        }else if (dataId.equals("main_trip")){
            return mContext.getResources().getString(R.string.maintrip_expenses);
        }else if (dataId.equals("main_birthday")){
            return mContext.getResources().getString(R.string.main_birthday);
        }else if (dataId.equals("main_anniversaries")){
            return mContext.getResources().getString(R.string.main_anniversaries);
        }else if (dataId.equals("main_arrange")){
            return mContext.getResources().getString(R.string.arrange_modules);
        }else if (dataId.equals("main_export")){
            return mContext.getResources().getString(R.string.mainexport);
        }else {
            return null;
        }
    }

    /**
     * Builds the default module layout: eleven modules, all visible, with sort values 0 to 10 in
     * list order from today to export. Names are not filled in here; trunMainViewDao adds them
     * when the layout is read back from JSON.
     */
    public static ArrayList<MainViewDao> getDefaultMainViewDao(){
        ArrayList<MainViewDao> daos = new ArrayList<>();
        MainViewDao today = new MainViewDao();
        today.setDataId("main_today");
        today.setVisible(1);
        today.setSort(0);
        daos.add(today);

        MainViewDao calendar = new MainViewDao();
        calendar.setDataId("main_calendar");
        calendar.setVisible(1);
        calendar.setSort(1);
        daos.add(calendar);


        MainViewDao shopping = new MainViewDao();
        shopping.setDataId("main_shopping");
        shopping.setVisible(1);
        shopping.setSort(2);
        daos.add(shopping);


        MainViewDao task = new MainViewDao();
        task.setDataId("main_task");
        task.setVisible(1);
        task.setSort(3);
        daos.add(task);

        MainViewDao note = new MainViewDao();
        note.setDataId("main_note");
        note.setVisible(1);
        note.setSort(4);
        daos.add(note);


        MainViewDao recipe = new MainViewDao();
        recipe.setDataId("main_recipe");
        recipe.setVisible(1);
        recipe.setSort(5);
        daos.add(recipe);


        MainViewDao trip = new MainViewDao();
        trip.setDataId("main_trip");
        trip.setVisible(1);
        trip.setSort(6);
        daos.add(trip);

        MainViewDao contacts = new MainViewDao();
        contacts.setDataId("main_contacts");
        contacts.setVisible(1);
        contacts.setSort(7);
        daos.add(contacts);


        MainViewDao birthday = new MainViewDao();
        birthday.setDataId("main_birthday");
        birthday.setVisible(1);
        birthday.setSort(8);
        daos.add(birthday);


        MainViewDao anniversaries = new MainViewDao();
        anniversaries.setDataId("main_anniversaries");
        anniversaries.setVisible(1);
        anniversaries.setSort(9);
        daos.add(anniversaries);


        MainViewDao export = new MainViewDao();
        export.setDataId("main_export");
        export.setVisible(1);
        export.setSort(10);
        daos.add(export);

        return daos;
    }


    /**
     * Parses a stored layout, a JSON array of objects with sort, visible and dataId, into
     * MainViewDao entries with localized names. A visible of -1 keeps every entry; any other value
     * keeps only entries whose visible equals it, so 1 returns just the shown modules. Null or
     * blank json gives an empty list.
     */
    public static ArrayList<MainViewDao> trunMainViewDao(Context mContext,String json,int visible){
        ArrayList<MainViewDao> daos = new ArrayList<>();
        if (json==null|| json.trim().length()<=0){

        }else {
            // Any parse or field error is swallowed: the method returns whatever entries were
            // added before the failure, unsorted if the failure came before the sort.
            try {
                JSONArray array = JSON.parseArray(json);
                for (Object o:array){
                    // Each element is turned back into text and parsed again as a JSONObject
                    // before its fields are read.
                    JSONObject object = JSONObject.parseObject(o.toString());
                    MainViewDao dao = new MainViewDao();
                    dao.setSort(object.getInteger("sort"));
                    dao.setVisible(object.getInteger("visible"));
                    dao.setDataId(object.getString("dataId"));
                    dao.setName(getMainViewName(dao.getDataId(),mContext));
                    // -1 acts as a wildcard and bypasses the visibility test.
                    if (visible==-1){
                        daos.add(dao);
                    }else {
                        if (visible==dao.getVisible()){
                            daos.add(dao);
                        }
                    }

                }
                // Sorted ascending by sort. Collections.sort is stable, so entries with equal sort
                // values keep their JSON order.
                Collections.sort(daos, new Comparator<MainViewDao>() {
                    // The explicit comparison returns -1, 0 or 1; unlike subtracting the two sort
                    // values, it cannot overflow for extreme ints.
                    @Override
                    public int compare(MainViewDao mainViewDao, MainViewDao t1) {
                        if (mainViewDao.getSort()==t1.getSort()){
                            return 0;
                        }else {
                            return mainViewDao.getSort()>t1.getSort()?1:-1;
                        }

                    }
                });
            }catch (Exception e){

            }

        }
        return daos;
    }

    /**
     * Serializes the modules back into the JSON array that trunMainViewDao reads, writing only
     * sort, visible and dataId. The localized name is not stored and is rebuilt on load.
     */
    public static String trunMainViewJson(ArrayList<MainViewDao> daos){
        JSONArray array = new JSONArray();
        for (MainViewDao dao:daos){
            JSONObject object = new JSONObject();
            object.put("sort",dao.getSort());
            object.put("visible",dao.getVisible());
            object.put("dataId",dao.getDataId());
            array.add(object);
        }
        return array.toJSONString();
    }
}
