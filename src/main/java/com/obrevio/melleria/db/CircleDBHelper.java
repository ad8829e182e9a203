package com.obrevio.melleria.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrevio.melleria.dao.AllNotesDao;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.ContactsDao;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.FamilyComments;
import com.obrevio.melleria.dao.CommentRecord;
import com.obrevio.melleria.dao.EventDaoMapper;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.FamilySubscription;
import com.obrevio.melleria.dao.FamilyToken;
import com.obrevio.melleria.dao.NoteContainer;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.RecipeDao;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.TripDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.helper.ColorUtil;

import app.melleria.store.CircleDatabaseHelper;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The older screens' access to circle.db, returning the older records (UserDao, EventDao,
 * TripDao) mapped by DaoHelper. It opens the same database as FamilyDataStore
 * (CircleDatabaseHelper) and reads the same tables and columns; the event, birthday and
 * anniversary ranges come from FamilyDataStore, which expands repeats.
 */
public class CircleDBHelper {

    public final Context context;
    public final SQLiteDatabase db;
    private final FamilyDataStore store;

    /** Trips are shown to everyone unless hidden (fc_dataVisible 0) by another user. */
    private static final String TRIP_VISIBLE = "(fc_dataVisible = 1 or fc_publicString is null or fc_publicString = ?)";

    public CircleDBHelper(Context context) {
        this.context = context;
        this.db = CircleDatabaseHelper.getInstance(context).getWritableDatabase();
        this.store = new FamilyDataStore(context);
    }

    /**
     * The connection is the app-wide one that FamilyDataStore also holds, so it stays open here;
     * the screens call this when they are done with the helper.
     */
    public void disponse() {
    }

    /** The member with this ID (email); null when there is none. */
    public UserDao getuserbyuserID(String userID) {
        ArrayList<UserDao> users = DaoHelper.setuserdao(db.query("user", null, "userEmail = ?", new String[]{userID}, null, null, "_id"));
        return users.isEmpty() ? null : users.get(0);
    }

    /** The circle's members in their display order. */
    public ArrayList<UserDao> getuserbycircleid(String circleID) {
        return DaoHelper.setuserdao(db.query("user", null, "circleID = ?", new String[]{circleID}, null, null, "userOrder, _id"));
    }

    /**
     * The circle's members, each with the color the viewing user sees (setedshowcolor): the
     * viewer's own choice from othercolors (JSON of user ID to color index), else the member's
     * colorForCurUser when it is not -1, else the member's own color. The viewer keeps their own.
     */
    public ArrayList<UserDao> getuserbycircleidandsetcolor(String circleID, String othercolors, String userID) {
        ArrayList<UserDao> users = getuserbycircleid(circleID);
        JSONObject colors = null;
        if (othercolors != null && !othercolors.equals("")) {
            try {
                colors = JSON.parseObject(othercolors);
            } catch (Exception e) {
                colors = null;
            }
        }
        for (UserDao u : users) {
            boolean self = u.getUserID() != null && u.getUserID().equals(userID);
            if (!self && colors != null && colors.containsKey(u.getUserID())) {
                u.setSetedshowcolor(Integer.parseInt(colors.getString(u.getUserID())));
            } else if (!self && u.getColorForCurUser() != -1) {
                u.setSetedshowcolor(u.getColorForCurUser());
            } else {
                u.setSetedshowcolor(u.getUserownercolor());
            }
        }
        return users;
    }

    /** The newest undeleted record of this type and ID that the user may see; null when none. */
    public TripDao gettripbyid(String dataId, int type, String userID) {
        ArrayList<TripDao> trips = DaoHelper.settripdao(db.query("trip", null,
                "fc_dataId = ? and fc_type = ? and fc_hasDelete = 0 and " + TRIP_VISIBLE,
                new String[]{dataId, String.valueOf(type), userID}, null, null, "fc_dataUpdateTime desc"));
        return trips.isEmpty() ? null : trips.get(0);
    }

    /**
     * Adds to events, as calendar events, the circle's trips the user may see that overlap
     * start..end and include one of the shown members (space-separated IDs; all when empty).
     * withtime changes nothing (every caller passes true).
     */
    public void addTripToEvents(long start, long end, ArrayList<EventDao> events, String circleID, String userID,
                                boolean withtime, String showuserids) {
        ArrayList<TripDao> trips = DaoHelper.settripdao(db.query("trip", null,
                "fc_famliyId = ? and fc_type = '0' and fc_hasDelete = 0 and " + TRIP_VISIBLE,
                new String[]{circleID, userID}, null, null, "cast(fc_startTime as real)"));
        for (TripDao t : trips) {
            t.setFc_startTime("" + ColorUtil.parseSecondsToMillis(t.getFc_startTime()));
            t.setFc_endTime("" + ColorUtil.parseSecondsToMillis(t.getFc_endTime()));
            if (Long.parseLong(t.getFc_startTime()) > end || Long.parseLong(t.getFc_endTime()) < start) {
                continue;
            }
            boolean shown = showuserids == null || showuserids.trim().equals("");
            if (!shown && t.getFc_whichPeople() != null) {
                for (String id : t.getFc_whichPeople().split(" ")) {
                    if (!id.trim().equals("") && (" " + showuserids + " ").contains(" " + id.trim() + " ")) {
                        shown = true;
                        break;
                    }
                }
            }
            if (shown) {
                events.add(DaoHelper.changetripdaotoevent(t, context));
            }
        }
    }

    /** The circle's event with this ID (a notification's action ID), leaving out others' private ones. */
    public ArrayList<EventDao> getnotificationeventbyeventid(String eventID, String circleID, String userID) {
        return DaoHelper.seteventdao(db.query("event", null, "eventID = ? and eCircleID = ? and hasDeleted = 0",
                new String[]{eventID, circleID}, null, null, null), userID);
    }

    /** Takes the list off the Today screen (isshowlist 0 on the list's own row). */
    public void updatelistshoworhide(String listPK, String circleID) {
        ContentValues values = new ContentValues();
        values.put("isshowlist", 0);
        db.update("task", values, "tpLocakPK = ? and tpCircleID = ?", new String[]{listPK, circleID});
    }

    /** Saves a new task the way FamilyDataStore does; every caller passes null as the last argument. */
    public void inserttask(TaskDao task, boolean needSync, String userID, String userName, Object unused) {
        store.insertTask(task, needSync, userID, userName, false);
    }

    /** The task whose local PK is localFK (a subtask's parent); null when there is none. */
    public TaskDao gettaskbylocalfk(String circleID, String localFK) {
        return store.findTaskByLocalPk(circleID, localFK);
    }

    /** The list (parent task) whose local PK is localFK; null when there is none. */
    public TaskDao gettasklistbylocalfk(String circleID, String localFK) {
        return store.findTaskByLocalPk(circleID, localFK);
    }

    /** Marks a project or list deleted together with its items, so the deletion syncs. */
    public void updatedeleteprojectorlist(TaskDao list, String userID, String userName) {
        store.deleteTask(list, userID, userName);
    }

    /** Marks the task deleted so the deletion syncs. */
    public void updatedeletetasks(TaskDao task, String userID, String userName) {
        store.deleteTask(task, userID, userName);
    }

    /** Writes the note the caller has flagged deleted, queued for upload. */
    public void updatedeletenote(NoteRecord note, String userName, String userID) {
        store.updateNote(note.getnLocalPK(), note, true, userName, null, userID);
    }

    /** Sets whether the trip shows in the Today list (isshowlist). */
    public void updatetriplistshoworhide(String tripID, String circleID, int show) {
        store.updateTripShowList(show, tripID, circleID);
    }

    /** The trips (start and end in ms) that overlap from..to. */
    public ArrayList<TripDao> quaryTripToTime(ArrayList<TripDao> trips, GregorianCalendar from, GregorianCalendar to) {
        ArrayList<TripDao> list = new ArrayList<>();
        for (TripDao t : trips) {
            if (Long.parseLong(t.getFc_startTime()) <= to.getTimeInMillis()
                    && Long.parseLong(t.getFc_endTime()) >= from.getTimeInMillis()) {
                list.add(t);
            }
        }
        return list;
    }

    /** The circle's birthdays, by date. */
    public ArrayList<BirthdayRecord> getallBirthdays(String circleID) {
        return DaoHelper.setbirthdaydao(db.query("birthday", null, "circleID = ? and isDelete = 0", new String[]{circleID}, null, null, "birthdayDate"));
    }

    /** The anniversaries of the coming year, as FamilyDataStore lists them for the newer screen. */
    public ArrayList<EventRecord> getshowAnnivers(String circleID, TimeZone timeZone, UserDao user) {
        return new FamilyDataStore(context).listAnniversaryEvents(circleID, timeZone, null);
    }

    /** The circle's contact groups, in their sort order. */
    public ArrayList<ContactsDao> getallgroupcontacts(String circleID) {
        return DaoHelper.setcontactdao(db.query("contact", null, "circleID = ? and isDelete = 0 and isgroup = 1", new String[]{circleID}, null, null, "groupsortnumber"));
    }

    /** The circle's people (not groups), by name. */
    public ArrayList<ContactsDao> getallcontacts(String circleID) {
        return DaoHelper.setcontactdao(db.query("contact", null, "circleID = ? and isDelete = 0 and isgroup = 0", new String[]{circleID}, null, null, "personName"));
    }

    /** The people of one group, by name. */
    public ArrayList<ContactsDao> getallcontactsingroup(String circleID, String groupID) {
        return DaoHelper.setcontactdao(db.query("contact", null, "circleID = ? and isDelete = 0 and isgroup = 0 and groupID = ?", new String[]{circleID, groupID}, null, null, "personName"));
    }

    /** The undeleted contact (or group) with this ID, as a list of at most one. */
    public ArrayList<ContactsDao> getcontactbyid(String circleID, String contactID) {
        return DaoHelper.setcontactdao(db.query("contact", null, "circleID = ? and contactID = ? and isDelete = 0", new String[]{circleID, contactID}, null, null, null));
    }

    /** The circle's recipes, newest first; with favorite 1 only those the user marked. */
    public ArrayList<RecipeDao> getallrecipeorfavority(String circleID, int favorite, String userID) {
        ArrayList<RecipeDao> list = DaoHelper.setrecipedao(db.query("recipe", null, "circleID = ? and isDelete = 0", new String[]{circleID}, null, null, "lastUpdateTime desc"));
        if (favorite == 1) {
            ArrayList<RecipeDao> fav = new ArrayList<>();
            for (RecipeDao r : list) {
                if (r.getFavoriteuser() != null && (" " + r.getFavoriteuser() + " ").contains(" " + userID + " ")) {
                    fav.add(r);
                }
            }
            return fav;
        }
        return list;
    }

    /** getallrecipeorfavority narrowed to recipes whose title or ingredients contain text (any case). */
    public ArrayList<RecipeDao> getallsearchrecipe(String circleID, String text, int favorite, String userID) {
        ArrayList<RecipeDao> found = new ArrayList<>();
        String key = text == null ? "" : text.toLowerCase(Locale.ROOT);
        for (RecipeDao r : getallrecipeorfavority(circleID, favorite, userID)) {
            if ((r.getTitle() != null && r.getTitle().toLowerCase(Locale.ROOT).contains(key))
                    || (r.getIngredient() != null && r.getIngredient().toLowerCase(Locale.ROOT).contains(key))) {
                found.add(r);
            }
        }
        return found;
    }

    /** The circle's events shown between from and to, one per occurrence (see FamilyDataStore.getEventsInRange). */
    public ArrayList<EventDao> getalleventorquery(String circleID, String userID, long from, long to, String eventID,
                                                  boolean creatorOnly, TimeZone timeZone) {
        return EventDaoMapper.toEventDaos(store.getEventsInRange(circleID, userID, from, to, eventID, creatorOnly, timeZone));
    }

    /**
     * The shown device calendars' occurrences between from and to whose title contains keyword
     * (all when null). The range always applies, so withrange changes nothing.
     */
    public ArrayList<EventDao> getlocaleventlist(long from, long to, String keyword, boolean withrange, String circleID) {
        return EventDaoMapper.toEventDaos(store.loadEventsInRange(keyword, circleID, from, to));
    }

    /** The circle's birthdays between from and to, once per year they fall in. */
    public ArrayList<BirthdayRecord> getbirthdaysbymonth(String circleID, long from, long to, int fromYear, int toYear,
                                                         String birthdayID, boolean unused, TimeZone timeZone) {
        return store.getBirthdays(circleID, from, to, fromYear, toYear, birthdayID, unused, timeZone);
    }

    /** The circle's anniversaries between from and to, once per yearly occurrence; the range does not depend on the user. */
    public ArrayList<EventRecord> getanniverarybymonth(String circleID, long from, long to, String dataID, boolean unused,
                                                       TimeZone timeZone, UserDao user) {
        return store.getAnniversaries(circleID, from, to, dataID, unused, timeZone, null);
    }

    /**
     * getalleventorquery without the private events (dataSpareField2 "1") unless isshowprivate is
     * set, as the export screens filter them.
     */
    public ArrayList<EventDao> getalleventorqueryisshowprivate(String circleID, String userID, long from, long to, String eventID,
                                                               boolean creatorOnly, TimeZone timeZone, boolean isshowprivate) {
        ArrayList<EventDao> events = getalleventorquery(circleID, userID, from, to, eventID, creatorOnly, timeZone);
        return isshowprivate ? events : withoutprivate(events);
    }

    /**
     * addTripToEvents over begin..end for the shown members; hidden trips (dataSpareField2 "1")
     * only when isshowprivate is set. The colors are set later by the caller, so colorOfUserIds
     * plays no part here.
     */
    public void addTripToEventsExport(GregorianCalendar begin, GregorianCalendar end, ArrayList<EventDao> events, String circleID,
                                      String userID, boolean isshowprivate, String colorOfUserIds, String showOfUserIds) {
        ArrayList<EventDao> trips = new ArrayList<>();
        addTripToEvents(begin.getTimeInMillis(), end.getTimeInMillis(), trips, circleID, userID, true, showOfUserIds);
        events.addAll(isshowprivate ? trips : withoutprivate(trips));
    }

    private static ArrayList<EventDao> withoutprivate(ArrayList<EventDao> events) {
        ArrayList<EventDao> shown = new ArrayList<>();
        for (EventDao e : events) {
            if (!"1".equals(e.getDataSpareField2())) {
                shown.add(e);
            }
        }
        return shown;
    }

    /** The recipe with this ID even when deleted (the caller checks isDelete); null when none. */
    public RecipeDao getrecipebyidcheckdelete(String recipeID) {
        ArrayList<RecipeDao> recipes = DaoHelper.setrecipedao(db.query("recipe", null, "recipeID = ?", new String[]{recipeID}, null, null, null));
        return recipes.isEmpty() ? null : recipes.get(0);
    }

    /** Saves a new event as FamilyDataStore.insertEvent does; needSync queues it for upload. */
    public void insertevent(EventDao event, boolean needSync, String userID, String userName) {
        store.insertEvent(EventDaoMapper.toCalendarItem(event), userID, userName, needSync);
    }

    /** Writes an event the caller has marked deleted and queues it for upload. */
    public void updatedelete(EventDao event, String userID, String userName) {
        store.updateEvent2(EventDaoMapper.toCalendarItem(event), userID, userName);
    }

    /** Writes an event whose repeat rule or series times changed and queues it for upload. */
    public void updaterepeat(EventDao event, String userID, String userName) {
        store.updateRepeatEvent(EventDaoMapper.toCalendarItem(event), userID, userName);
    }

    private static ContentValues contactvalues(ContactsDao c) {
        ContentValues v = new ContentValues();
        v.put("contactID", c.getContactID());
        v.put("personAddresses", c.getPersonAddresses());
        v.put("isgroup", c.getIsgroup());
        v.put("circleID", c.getCircleID());
        v.put("personCompany", c.getPersonCompany());
        v.put("createDate", c.getCreateDate());
        v.put("personEmail", c.getPersonEmail());
        v.put("persomFirstName", c.getPersomFirstName());
        v.put("groupID", c.getGroupID());
        v.put("personLastName", c.getPersonLastName());
        v.put("presonMiddleName", c.getPersonMiddleName());
        v.put("personName", c.getPersonName());
        v.put("pesonNote", c.getPesonNote());
        v.put("presonPhones", c.getPresonPhones());
        v.put("isDelete", c.getIsDelete());
        v.put("localID", c.getLocalID());
        v.put("lastUpdateTime", c.getLastUpdateTime());
        v.put("groupName", c.getGroupName());
        v.put("groupsortnumber", c.getGroupsortnumber());
        v.put("syncstatus", c.getSyncstatus());
        v.put("personImageData", c.getPersonImageData());
        v.put("personCoordinate", c.getPersonCoordinate());
        v.put("dataSpareField1", c.getDataSpareField1());
        v.put("dataSpareField2", c.getDataSpareField2());
        v.put("dataSpareField3", c.getDataSpareField3());
        v.put("dataSpareField4", c.getDataSpareField4());
        v.put("dataSpareField5", c.getDataSpareField5());
        return v;
    }

    /** Saves a new contact or group; needSync queues it for upload (syncstatus 1). */
    public void insertcontact(ContactsDao contact, boolean needSync) {
        contact.setSyncstatus(needSync ? 1 : 0);
        db.insert("contact", null, contactvalues(contact));
    }

    /** Rewrites the contact's row; needSync queues it for upload (syncstatus 1). */
    public void updatecontact(ContactsDao contact, boolean needSync) {
        contact.setSyncstatus(needSync ? 1 : 0);
        db.update("contact", contactvalues(contact), "contactID = ?", new String[]{contact.getContactID()});
    }

    /** Writes a contact the caller has marked deleted, with the sync status it set. */
    public void updatedeletecontact(ContactsDao contact) {
        db.update("contact", contactvalues(contact), "contactID = ?", new String[]{contact.getContactID()});
    }

    /** Stores a group's new sort number and queues it for upload. */
    public void updatecontctsortnum(ContactsDao group) {
        ContentValues v = new ContentValues();
        v.put("groupsortnumber", group.getGroupsortnumber());
        v.put("syncstatus", 1);
        db.update("contact", v, "contactID = ?", new String[]{group.getContactID()});
    }

    /** The task (or list) with this local key in the circle, when not deleted. */
    public ArrayList<TaskDao> gettasksbylocalpk(String circleID, String localPK) {
        return store.getTasks(circleID, localPK);
    }

    /** The user row's columns from the record, as FamilyDataStore writes them. */
    private static ContentValues uservalues(UserDao u) {
        ContentValues v = new ContentValues();
        v.put("circleID", u.getCircleID());
        v.put("userEmail", u.getUserEmail());
        v.put("userIcon", u.getUserIcon());
        v.put("isMonthText", u.isIsmonthtext() ? 1 : 0);
        v.put("userOwnColor", u.getUserownercolor());
        v.put("userName", u.getUserName());
        v.put("lastUpdateDate", u.getLastupdatetime());
        v.put("userPwd", u.getUserPwd());
        v.put("userNewPwd", u.getUserNewPwd());
        v.put("userTheme", u.getUserTheme());
        v.put("isShowLocalCal", u.getIsShowLocalCal());
        v.put("firstDayofWeek", u.getFirstDayofWeek());
        v.put("defaultDuration", u.getDefaultDuration());
        v.put("defaultAlert", u.getDefaultAlert());
        v.put("defaultAllDayAlert", u.getDefaultAllDayAlert());
        v.put("defaultPriority", u.getDefaultPriority());
        v.put("taskNotification", u.getTaskNotifiation());
        v.put("timePicInterval", u.getTimePicInterval());
        v.put("upComingmean", u.getUpComingMean());
        v.put("circleName", u.getCircleName());
        v.put("circleImg", u.getCircleImg());
        v.put("isRegister", u.isRegister() ? 1 : 0);
        v.put("taskNotificationOn", u.getTaskNotificationOn());
        v.put("expirationDate", u.getExpirationDate());
        v.put("userVersion", u.getUserVersion());
        v.put("userOrder", u.getUserOeder());
        v.put("whichview", u.getWhichview());
        v.put("showcompleted", u.getShowcompleted());
        v.put("hourformat", u.getHourformat());
        v.put("emailNotification", u.getEmailnotification());
        v.put("ischildaccount", u.getIschildaccount());
        v.put("showweeknum", u.getShowweeknum());
        v.put("otherusercolors", u.getOtherusercolors());
        v.put("colorForCurUser", u.getColorForCurUser());
        v.put("showEmail", u.getShowEmail());
        v.put("shownewcomments", u.getShownewcomments());
        v.put("showendtime", u.getShoweventendtime());
        v.put("whichlanguage", u.getWhichlanguage());
        v.put("jointColor", u.getJointColor());
        v.put("userSpareField1", u.getUserSpareField1());
        v.put("userSpareField2", u.getUserSpareField2());
        v.put("userSpareField3", u.getUserSpareField3());
        v.put("userSpareField4", u.getUserSpareField4());
        v.put("userSpareField5", u.getUserSpareField5());
        v.put("userSpareField6", u.getUserSpareField6());
        v.put("userSpareField7", u.getUserSpareField7());
        v.put("userSpareField8", u.getUserSpareField8());
        v.put("userSpareField9", u.getUserSpareField9());
        v.put("userSpareField10", u.getUserSpareField10());
        v.put("iconsyncstatus", u.getIconsync());
        v.put("backgroundsyncstatus", u.getBacksync());
        v.put("iconneedupdate", u.getIconupdate());
        v.put("backgroundneedupdate", u.getBackupdate());
        v.put("isshowalert", u.getIsshowalert());
        v.put("isgold", u.getIsgold());
        return v;
    }

    /** Rewrites the member's whole row and queues it for upload (syncstatus 1). */
    public void updateusernomoral(UserDao user) {
        user.setSyncstatus(1);
        ContentValues v = uservalues(user);
        v.put("syncstatus", 1);
        db.update("user", v, "userEmail = ? and circleID = ?", new String[]{user.getUserEmail(), user.getCircleID()});
    }

    /** Writes one int column of the member's row; sync also queues the row for upload. */
    private void updateusercolumn(UserDao user, String column, int value, boolean sync) {
        ContentValues v = new ContentValues();
        v.put(column, value);
        if (sync) {
            v.put("syncstatus", 1);
        }
        db.update("user", v, "userEmail = ?", new String[]{user.getUserEmail()});
    }

    /** Whether alerts show on this device; stays local, as in FamilyDataStore.saveShowAlertSetting. */
    public void updateusershowalert(UserDao user) {
        updateusercolumn(user, "isshowalert", user.getIsshowalert(), false);
    }

    public void updateuserhourformat(UserDao user) {
        updateusercolumn(user, "hourformat", user.getHourformat(), true);
    }

    public void updateusershowcompleted(UserDao user) {
        updateusercolumn(user, "showcompleted", user.getShowcompleted(), false);
    }

    public void updateuserwhichview(UserDao user) {
        updateusercolumn(user, "whichview", user.getWhichview(), false);
    }

    public void updateusershoweventendtime(UserDao user) {
        updateusercolumn(user, "showendtime", user.getShoweventendtime(), false);
    }

    public void updateuserwhichlanguage(UserDao user) {
        updateusercolumn(user, "whichlanguage", user.getWhichlanguage(), false);
    }

    /** The device tokens of every member of the circle. */
    public ArrayList<FamilyToken> gettokenbycircleid(String circleID) {
        return DaoHelper.settokendao(db.query("token", null, "circleID = ?", new String[]{circleID}, null, null, null));
    }

    /** The device tokens of one member (each of their devices). */
    public ArrayList<FamilyToken> gettokenbyuserid(String userID) {
        return DaoHelper.settokendao(db.query("token", null, "userID = ?", new String[]{userID}, null, null, null));
    }

    /**
     * One page of the notes the user may see, rows from up to (not including) to, newest first;
     * curto is where the next page starts (see FamilyDataStore.getShowNotes).
     */
    public AllNotesDao getallshownotes(String circleID, String userID, int from, int to, String memberEmails) {
        NoteContainer page = store.getShowNotes(circleID, from, to, userID, memberEmails);
        AllNotesDao notes = new AllNotesDao();
        notes.setNoteDaos(page.getNoteDaos());
        notes.setCurto(page.getCurto());
        return notes;
    }

    /**
     * Writes a group the caller has marked deleted; its people are deleted with it and lose
     * their group ID, each queued for upload.
     */
    public void updatedeletegroup(ContactsDao group, String circleID) {
        ArrayList<ContactsDao> members = getallcontactsingroup(circleID, group.getContactID());
        updatedeletecontact(group);
        for (ContactsDao member : members) {
            ContentValues v = new ContentValues();
            v.put("groupID", "");
            v.put("isDelete", 1);
            v.put("syncstatus", 1);
            v.put("lastUpdateTime", System.currentTimeMillis());
            db.update("contact", v, "contactID = ?", new String[]{member.getContactID()});
        }
    }

    /** Deletes the birthday and queues it for upload, as FamilyDataStore does. */
    public void updatedeletebirthday(BirthdayRecord birthday, String userName, String userID) {
        new FamilyDataStore(context).deleteBirthday(birthday, userName, userID);
    }

    /** Deletes the anniversary and queues it for upload, as FamilyDataStore does. */
    public void updatedeleteanniver(EventRecord anniversary, String userID, String userName) {
        new FamilyDataStore(context).deleteAnniversary(anniversary, userID, userName);
    }

    /** Marks the recipe deleted by the user and queues it for upload. */
    public void updatedeleterecipe(RecipeDao recipe, String userID, String userName) {
        recipe.setIsDelete(1);
        recipe.setDeleteUser(userID);
        recipe.setSyncstatus(1);
        ContentValues v = new ContentValues();
        v.put("isDelete", 1);
        v.put("deleteUser", userID);
        v.put("lastUpdateTime", recipe.getLastupdatetime());
        v.put("syncstatus", 1);
        db.update("recipe", v, "recipeID = ?", new String[]{recipe.getRecipeID()});
    }
    // ------------------------------------------------------------------ trips (older screens)

    /** Expenses of a trip that belongs to another user and is hidden (fc_dataVisible 0) are left out. */
    private static final String EXPENSE_VISIBLE = "fc_parentId not in (select fc_dataId from trip where fc_type = '0'"
            + " and fc_famliyId = ? and fc_dataVisible = 0 and fc_publicString is not null and fc_publicString != ?)";

    /**
     * The circle's undeleted records of one type (0 trips, 2 categories) that the user may see,
     * whose title contains keyword (all when empty). order: 1 by start time, 2 newest start first,
     * otherwise in creation order.
     */
    public ArrayList<TripDao> getalltripType(String circleID, int type, String userID, String keyword, int order) {
        String where = "fc_famliyId = ? and fc_type = ? and fc_hasDelete = 0 and " + TRIP_VISIBLE;
        ArrayList<String> args = new ArrayList<>();
        args.add(circleID);
        args.add(String.valueOf(type));
        args.add(userID);
        if (keyword != null && !keyword.equals("")) {
            where += " and fc_title like ?";
            args.add("%" + keyword + "%");
        }
        String orderBy = order == 1 ? "cast(fc_startTime as real)"
                : order == 2 ? "cast(fc_startTime as real) desc" : "fc_createTime, _id";
        return DaoHelper.settripdao(db.query("trip", null, where, args.toArray(new String[0]), null, null, orderBy));
    }

    /**
     * The undeleted records of one type (1 expenses) the user may see, of one trip (parentID) or of
     * all trips (null), whose title contains keyword. order 1 sorts by time, anything else newest
     * first.
     */
    public ArrayList<TripDao> getallexpensParentId(String circleID, String parentID, int type, String userID,
                                                   String keyword, int order) {
        String where = "fc_famliyId = ? and fc_type = ? and fc_hasDelete = 0 and " + EXPENSE_VISIBLE;
        ArrayList<String> args = new ArrayList<>();
        args.add(circleID);
        args.add(String.valueOf(type));
        args.add(circleID);
        args.add(userID);
        if (parentID != null) {
            where += " and fc_parentId = ?";
            args.add(parentID);
        }
        if (keyword != null && !keyword.equals("")) {
            where += " and fc_title like ?";
            args.add("%" + keyword + "%");
        }
        String orderBy = order == 1 ? "cast(fc_startTime as real), fc_createTime"
                : "cast(fc_startTime as real) desc, fc_createTime desc";
        return DaoHelper.settripdao(db.query("trip", null, where, args.toArray(new String[0]), null, null, orderBy));
    }

    /**
     * Writes into trip.fc_amount the total of the expenses (each rounded half-up to 2 places),
     * taken from the list given or, when it is null, from all of the trip's expenses.
     */
    public void setTripAmount(TripDao trip, String circleID, String userID, ArrayList<TripDao> expenses) {
        if (expenses == null) {
            expenses = getallexpensParentId(circleID, trip.getFc_dataId(), 1, userID, "", 0);
        }
        BigDecimal total = new BigDecimal("0");
        for (TripDao e : expenses) {
            if (e.getFc_amount() != null && !e.getFc_amount().equals("")) {
                total = total.add(new BigDecimal(e.getFc_amount()).setScale(2, RoundingMode.HALF_UP));
            }
        }
        trip.setFc_amount(total.setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    /** Soft-deletes a trip, expense or category and queues it for upload, so the deletion syncs. */
    public void updatedeletetrip(TripDao trip, String userID, String userName) {
        trip.setFc_hasDelete(1);
        trip.setFc_dataUpdateTime(System.currentTimeMillis());
        trip.setSyncstatus(1);
        ContentValues v = new ContentValues();
        v.put("fc_hasDelete", 1);
        v.put("fc_dataUpdateTime", trip.getFc_dataUpdateTime());
        v.put("syncstatus", 1);
        db.update("trip", v, "fc_dataId = ? and fc_famliyId = ?", new String[]{trip.getFc_dataId(), trip.getFc_famliyId()});
    }

    // ------------------------------------------------------------------ members and subscriptions

    /** Rewrites the member's whole row; needSync queues it for upload (syncstatus 1), else 0. */
    public void updateuser(UserDao user, boolean needSync) {
        user.setSyncstatus(needSync ? 1 : 0);
        ContentValues v = uservalues(user);
        v.put("syncstatus", user.getSyncstatus());
        db.update("user", v, "userEmail = ? and circleID = ?", new String[]{user.getUserEmail(), user.getCircleID()});
    }

    /** Stores the member's gold flag as given. */
    public void updateusergoldinfo(UserDao user, int gold) {
        user.setIsgold(gold);
        ContentValues v = new ContentValues();
        v.put("isgold", gold);
        db.update("user", v, "userEmail = ?", new String[]{user.getUserEmail()});
    }

    /** Stores a subscription row for the member's circle, queued for upload. */
    public void insertsubsinfo(FamilySubscription s, UserDao user) {
        ContentValues v = new ContentValues();
        v.put("purchaseToken", s.getPurchaseToken());
        v.put("subscriptionid", s.getSubscriptionId());
        v.put("userEmail", s.getMemberEmail() != null ? s.getMemberEmail() : user.getUserEmail());
        v.put("circleID", user.getCircleID());
        v.put("expirationDate", s.getExpirationDate());
        v.put("subscribeDate", s.getSubscribeDate());
        v.put("isRenewing", s.getIsRenewing());
        v.put("syncstatus", 1);
        v.put("platform", s.getPlatform());
        v.put("islifetime", s.isIslifetime());
        db.insert("subsinfo", null, v);
    }

    /** The circle's birthdays falling on the day that starts at dayStart, as FamilyDataStore finds them. */
    public ArrayList<BirthdayRecord> gettodaybirthdays(String circleID, TimeZone timeZone, long dayStart) {
        return new FamilyDataStore(context).getBirthdaysOnDate(circleID, timeZone, dayStart);
    }

    /**
     * Sets a task's status and logs who did it, as FamilyDataStore.updateTaskStatus does; the
     * list's share emails are not part of that log.
     */
    public void updatestatus(String circleID, String localPK, int status, String title, String userID, String userName,
                             String shareEmails, String listPK) {
        store.updateTaskStatus(circleID, localPK, status, title, userID, userName, listPK);
    }

    private ArrayList<TaskDao> tasks(String where, String[] args) {
        return DaoHelper.settaskdao(db.query("task", null, where, args, null, null, "tpListSortNumber, _id"));
    }

    /** The circle's shopping lists (lists with status 10). */
    public ArrayList<TaskDao> getshoppinglists(String circleID) {
        return tasks("tpCircleID = ? and isDelete = 0 and tpIsList = 1 and tpStatus = 10", new String[]{circleID});
    }

    /** The circle's task lists (lists with any other status). */
    public ArrayList<TaskDao> gettasklists(String circleID) {
        return tasks("tpCircleID = ? and isDelete = 0 and tpIsList = 1 and tpStatus != 10", new String[]{circleID});
    }

    /** The shopping lists userID may see: other users' private lists (dataSpareField2 "1") are left out. */
    public ArrayList<TaskDao> getshoppinglists(String circleID, String userID) {
        return DataMapper.cursorToTasksFiltered(db.query("task", null, "tpCircleID = ? and isDelete = 0 and tpIsList = 1 and tpStatus = 10",
                new String[]{circleID}, null, null, "tpListSortNumber, _id"), userID);
    }

    /** The task lists userID may see: other users' private lists are left out. */
    public ArrayList<TaskDao> gettasklists(String circleID, String userID) {
        return DataMapper.cursorToTasksFiltered(db.query("task", null, "tpCircleID = ? and isDelete = 0 and tpIsList = 1 and tpStatus != 10",
                new String[]{circleID}, null, null, "tpListSortNumber, _id"), userID);
    }

    /** The shopping lists shown on the Today screen (isshowlist 1). */
    public ArrayList<TaskDao> getshowshoppinglist(String circleID) {
        return tasks("tpCircleID = ? and isDelete = 0 and tpIsList = 1 and tpStatus = 10 and isshowlist = 1", new String[]{circleID});
    }

    /** The task lists shown on the Today screen (isshowlist 1). */
    public ArrayList<TaskDao> getshowtasklist(String circleID) {
        return tasks("tpCircleID = ? and isDelete = 0 and tpIsList = 1 and tpStatus != 10 and isshowlist = 1", new String[]{circleID});
    }

    /**
     * The items of a list, the finished ones only when showcompleted. sorttype, shareemails and
     * the last flag do not narrow the query; the callers sort the items themselves.
     */
    public ArrayList<TaskDao> gettasksbypk(String circleID, String listPK, boolean showcompleted, int sorttype,
                                           String shareemails, boolean flag) {
        return store.findTasksWithParent(circleID, listPK, showcompleted, null);
    }

    /** The circle's unfinished tasks, as FamilyDataStore gives them to the Today screen. */
    public ArrayList<TaskDao> gettodaytask(String circleID, String userID) {
        return store.getPendingTasks(circleID, userID);
    }

    /** The circle's notes dated between start and end. */
    public ArrayList<NoteRecord> gettodaynote(String circleID, String userID, GregorianCalendar start, GregorianCalendar end,
                                              String memberEmails) {
        return store.getNotesInRange(circleID, userID, start, end, memberEmails);
    }

    /** The circle's comments the Today screen announces, as the current Today screen reads them. */
    public ArrayList<FamilyComments> getallshowtodaycomments(String circleID) {
        ArrayList<FamilyComments> comments = new ArrayList<>();
        for (CommentRecord c : store.getFamilyComments(circleID)) {
            comments.add(DataMapper.commentToModel(c));
        }
        return comments;
    }

    /** As getalleventorquery with a user, but with no user every hidden event is left out. */
    public ArrayList<EventDao> getalleventorquery(String circleID, long from, long to, String eventID, boolean creatorOnly,
                                                  TimeZone timeZone) {
        return getalleventorquery(circleID, null, from, to, eventID, creatorOnly, timeZone);
    }

    /** The circle's birthdays falling today in timeZone. */
    public ArrayList<BirthdayRecord> gettodaybirthdays(String circleID, TimeZone timeZone) {
        GregorianCalendar today = new GregorianCalendar(timeZone);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return gettodaybirthdays(circleID, timeZone, today.getTimeInMillis());
    }

    /** Marks the task deleted and queues the deletion for upload, as FamilyDataStore does. */
    public void updatedeletetask(TaskDao task, String userID, String userName) {
        store.deleteTask(task, userID, userName);
    }

    /** Every task and list of the circle, less other users' private ones. */
    public ArrayList<TaskDao> getalltasks(String circleID, String userID) {
        return store.getAllTasks(circleID, userID);
    }

    /** As getalltasks, leaving out completed tasks (status 1) unless showCompleted; lists stay. */
    public ArrayList<TaskDao> getalltasks(String circleID, String userID, boolean showCompleted) {
        ArrayList<TaskDao> list = new ArrayList<>();
        for (TaskDao t : store.getAllTasks(circleID, userID)) {
            if (showCompleted || t.isTpIsList() || t.getTpStatus() != 1) {
                list.add(t);
            }
        }
        return list;
    }

    /** Every subtask of the task parentPK, completed ones included. */
    public ArrayList<TaskDao> gettasksbypk(String circleID, String parentPK) {
        return store.findTasksWithParent(circleID, parentPK, true, null);
    }

    /** The subtasks of the tasks of this list (one level below the list's own tasks). */
    public ArrayList<TaskDao> getsubtasksthislist(String listPK, String circleID) {
        String sql = "select task2.* from task task1 inner join task task2 on task1.tpLocakPK = task2.tpLocalFK"
                + " where task1.tpLocalFK = ? and task1.isDelete = 0 and task2.isDelete = 0 and task1.tpCircleID = ?";
        return DataMapper.cursorToTasks(db.rawQuery(sql, new String[]{listPK, circleID}));
    }

    /** Saves a new task or list as FamilyDataStore does; isprivate is passed on as its last flag. */
    public void inserttaskisprivate(TaskDao task, boolean needSync, String userID, String userName, boolean isprivate) {
        store.insertTask(task, needSync, userID, userName, isprivate);
    }

    /** Rewrites a task or list (oldPK is its stored key) as FamilyDataStore does. */
    public void updatetaskisprivate(String oldPK, TaskDao task, boolean needSync, String userID, String userName,
                                    String listName, boolean isprivate) {
        store.updateTask(oldPK, task, needSync, userID, userName, listName, isprivate);
    }

    /** Saves a list's sort number. */
    public void updatetasksortnum(TaskDao task) {
        store.updateTaskSortNumber(task);
    }

    /** Sets only the task's status. */
    public void updatestatusss(TaskDao task, int status) {
        store.setTaskStatus(task, status);
    }

    /** Sets a task's status and logs who did it; isprivate is passed on as FamilyDataStore's last flag. */
    public void updatestatusisprivate(String circleID, String localPK, int status, String title, String userID,
                                      String userName, String listPK, boolean isprivate) {
        store.updateTaskStatus(circleID, localPK, status, title, userID, userName, listPK, isprivate);
    }

    /** Deletes the task as FamilyDataStore does; isprivate is passed on as its last flag. */
    public void updatedeletetasksisprivate(TaskDao task, String userID, String userName, boolean isprivate) {
        store.deleteTask(task, userID, userName, isprivate);
    }

    /** Deletes the checked tasks among the given rows, as FamilyDataStore.deleteTasks does. */
    public void updatedeletetaskstrans(ArrayList<TaskDao> tasks, String userID, String userName, boolean checkedOnly,
                                       boolean isprivate) {
        store.deleteTasks(tasks, userID, userName, isprivate);
    }

    /** Saves a task moved by hand: its new record date (the creation-time order) and parent. */
    public void updatetaskitemsortbycreatetime(TaskDao task) {
        store.updateTaskRecordDate(task);
        store.updateTaskLocalLink(task);
    }

    /** Saves a task moved under another parent. */
    public void updatetaskmove(TaskDao task) {
        store.updateTaskLocalLink(task);
    }
}
