/*
 * Gives read and write methods over the writable circle.db for members, subscriptions, tasks and
 * lists, events, notes, birthdays, anniversaries, contacts, comments, recipes, device tokens, the
 * activity feed, e-mail changes and trip records. Most tables have one private ContentValues
 * builder that serves both insert and full update, so a new column must be added there to reach
 * both paths. Most synced writes also add an activity-feed row through addAction. That method
 * resolves the list name for task entries. The range readers expand repeating events, birthdays
 * and anniversaries into one copy per occurrence, with the RRULE walk in occurrences, and merge in
 * device-calendar instances through CalendarProvider. Many public methods are aliases that forward
 * to one implementation.
 */
package app.melleria.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrevio.melleria.dao.ActionRecord;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.CalendarAccount;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.CommentRecord;
import com.obrevio.melleria.dao.Contact;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.FamilyAllData;
import com.obrevio.melleria.dao.FamilyDataBundle;
import com.obrevio.melleria.dao.FamilySubscription;
import com.obrevio.melleria.dao.FamilyToken;
import com.obrevio.melleria.dao.ImageAttachment;
import com.obrevio.melleria.dao.NoteContainer;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.Recipe;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.TextCountPair;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;

import com.obrevio.melleria.helper.ColorUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Local data access over circle.db (CircleDatabaseHelper). Rows are mapped to the dao records by
 * DataMapper. Every write made with needSync true stores syncstatus 1, which is what FamilySync
 * uploads ("syncstatus = 1 and circleID = ?"); rows written from server data (needSync false)
 * are stored with syncstatus 0. Deletes are soft (isDelete / hasDeleted = 1) so they sync too.
 * A user's ID is their email (DataMapper.cursorToCircle reads userID from userEmail).
 */
public class FamilyDataStore {

    /**
     * Used for device-calendar queries, for turning trips into calendar items and for the shared
     * preferences cleared on sign-out.
     */
    public final Context context;
    /** The open circle.db; callers run their own queries on it under either name. */
    public final SQLiteDatabase database;
    public final SQLiteDatabase db;

    /**
     * The database comes from CircleDatabaseHelper's shared instance at construction, and every
     * method below runs on it.
     */
    public FamilyDataStore(Context context) {
        this.context = context;
        this.database = CircleDatabaseHelper.getInstance(context).getWritableDatabase();
        this.db = database;
    }

    /**
     * Maps the needSync flag to the stored syncstatus. 1 queues the row for upload; 0 marks it as
     * already matching the server.
     */
    private static int syncOf(boolean needSync) {
        return needSync ? 1 : 0;
    }

    /**
     * Selects every column (null projection) with no grouping. The returned cursor is the
     * caller's, which hands it to a DataMapper reader.
     */
    private Cursor query(String table, String where, String[] args, String orderBy) {
        return database.query(table, null, where, args, null, null, orderBy);
    }

    /**
     * Reads only _id and checks for a first row. The cursor is closed in finally, so returning
     * from inside the try does not leak it.
     */
    private boolean exists(String table, String where, String[] args) {
        Cursor c = database.query(table, new String[]{"_id"}, where, args, null, null, null);
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * Returns null for an empty list, so single-row lookups that find nothing give null instead of
     * throwing.
     */
    private static <T> T first(ArrayList<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    // ----------------------------------------------------------------------------------- users

    private static ContentValues userValues(UserSettings u) {
        // This column map is shared by insertUser, updateUser and updateUserField. Booleans are
        // stored as 1/0, and syncstatus is left out so each caller sets it.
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
        v.put("syncmongo", u.getSyncmongo());
        return v;
    }

    /** The member with this ID (email); null when the user table has no such row. */
    public UserSettings findUserInCurrentCircle(String userId) {
        // Looks up by e-mail alone, across every circle, ordered by _id. If the same e-mail is in
        // several circles, the row with the lowest _id is returned.
        return first(DataMapper.cursorToCircles(query("user", "userEmail = ?", new String[]{userId}, "_id")));
    }

    /**
     * getUser, findUserByEmail and queryUser all forward to findUserInCurrentCircle and differ
     * only in name.
     */
    public UserSettings getUser(String userId) {
        return findUserInCurrentCircle(userId);
    }

    public UserSettings findUserByEmail(String email) {
        return findUserInCurrentCircle(email);
    }

    public UserSettings queryUser(String email) {
        return findUserInCurrentCircle(email);
    }

    /** The circle's members in their display order. */
    public ArrayList<UserSettings> getUsersInCircle(String circleId) {
        // userOrder sorts first and _id breaks ties, so members with the same order keep insertion
        // order.
        return DataMapper.cursorToCircles(query("user", "circleID = ?", new String[]{circleId}, "userOrder, _id"));
    }

    /**
     * getCircleUsers, getUsers, getUsers2 and getCircleMembers are aliases of getUsersInCircle.
     */
    public ArrayList<UserSettings> getCircleUsers(String circleId) {
        return getUsersInCircle(circleId);
    }

    public ArrayList<UserSettings> getUsers(String circleId) {
        return getUsersInCircle(circleId);
    }

    public ArrayList<UserSettings> getUsers2(String circleId) {
        return getUsersInCircle(circleId);
    }

    public ArrayList<UserSettings> getCircleMembers(String circleId) {
        return getUsersInCircle(circleId);
    }

    /**
     * The circle's members, each with the color the viewing user sees (setedshowcolor): the
     * viewer's own override from otherColors (JSON of user ID to color index), else the member's
     * colorForCurUser when it is not -1, else the member's own color. The viewer keeps their own.
     */
    public ArrayList<UserSettings> getUsersWithColors(String circleId, String otherColors, String userId) {
        ArrayList<UserSettings> users = getUsersInCircle(circleId);
        JSONObject overrides = null;
        // A null or empty otherColors leaves overrides null. JSON that fails to parse is dropped
        // the same way, so only the last two rules below apply.
        if (otherColors != null && !otherColors.equals("")) {
            try {
                overrides = JSON.parseObject(otherColors);
            } catch (Exception e) {
                overrides = null;
            }
        }
        // Example with viewer a@x and otherColors {"b@x":"3"}: member b@x gets 3, member c@x with
        // colorForCurUser 5 gets 5, and a@x keeps its own userownercolor.
        for (UserSettings u : users) {
            boolean self = u.getUserID() != null && u.getUserID().equals(userId);
            if (!self && overrides != null && overrides.containsKey(u.getUserID())) {
                // Override values are parsed as integers, so each must be a numeric string.
                u.setSetedshowcolor(Integer.parseInt(overrides.getString(u.getUserID())));
            } else if (!self && u.getColorForCurUser() != -1) {
                u.setSetedshowcolor(u.getColorForCurUser());
            } else {
                u.setSetedshowcolor(u.getUserownercolor());
            }
        }
        return users;
    }

    /**
     * Alias of getUsersWithColors.
     */
    public ArrayList<UserSettings> queryCircleUsers(String circleId, String otherColors, String userId) {
        return getUsersWithColors(circleId, otherColors, userId);
    }

    /**
     * Inserts without checking for an existing row. It stores whatever syncstatus the record
     * already carries, unlike the update paths that set it from needSync.
     */
    public void insertUser(UserSettings user) {
        ContentValues v = userValues(user);
        v.put("syncstatus", user.getSyncstatus());
        database.insert("user", null, v);
    }

    /** Inserts the member, or updates their row when the circle already has it. */
    public void saveUser(UserSettings user) {
        // The key is e-mail plus circle, so the same e-mail in another circle gets its own row.
        if (exists("user", "userEmail = ? and circleID = ?", new String[]{user.getUserEmail(), user.getCircleID()})) {
            // An existing row is updated with needSync false, so it ends at syncstatus 0 and is
            // not uploaded. A new row keeps the record's own syncstatus.
            updateUser(user, false);
        } else {
            insertUser(user);
        }
    }

    public void saveUserFromServer(UserSettings user) {
        // Setting 0 before saveUser makes the insert branch store 0 as well, matching the update
        // branch.
        user.setSyncstatus(0);
        saveUser(user);
    }

    public void updateUser(UserSettings user) {
        // Local edits: the row is written with syncstatus 1 so FamilySync uploads it.
        updateUser(user, true);
    }

    public void updateUser(UserSettings user, boolean needSync) {
        ContentValues v = userValues(user);
        // The record's own syncstatus is changed too, so the caller's object matches the stored
        // row.
        user.setSyncstatus(syncOf(needSync));
        v.put("syncstatus", user.getSyncstatus());
        database.update("user", v, "userEmail = ? and circleID = ?", new String[]{user.getUserEmail(), user.getCircleID()});
    }

    /** Writes one column of the member's row, taking the value from the record. */
    public void updateUserField(UserSettings user, String column) {
        // Builds the full map only to pick out one column's value, so column must be one of
        // userValues' keys. An unknown name reads as null and writes NULL into that column.
        ContentValues all = userValues(user);
        ContentValues v = new ContentValues();
        Object value = all.get(column);
        if (value == null) {
            v.putNull(column);
        } else if (value instanceof Integer) {
            v.put(column, (Integer) value);
        } else if (value instanceof Long) {
            v.put(column, (Long) value);
        } else {
            v.put(column, value.toString());
        }
        v.put("syncstatus", 1);
        // Matches on e-mail only, so the column changes on every circle row of that e-mail, and
        // each of them is queued.
        database.update("user", v, "userEmail = ?", new String[]{user.getUserEmail()});
    }

    public void updateUserGold(int gold, UserSettings user) {
        // Updates both the record and the row but leaves syncstatus alone, so the change is not
        // queued for upload.
        user.setIsgold(gold);
        ContentValues v = new ContentValues();
        v.put("isgold", gold);
        database.update("user", v, "userEmail = ?", new String[]{user.getUserEmail()});
    }

    /**
     * Sets isgold on every member row of the user's circle, not only the user's own. The record is
     * not changed.
     */
    public void updateCircleProStatus(int gold, UserSettings user) {
        ContentValues v = new ContentValues();
        v.put("isgold", gold);
        database.update("user", v, "circleID = ?", new String[]{user.getCircleID()});
    }

    /**
     * Local-only setting: syncstatus is not touched, and every row of the e-mail is updated.
     */
    public void saveShowAlertSetting(UserSettings user) {
        ContentValues v = new ContentValues();
        v.put("isshowalert", user.getIsshowalert());
        database.update("user", v, "userEmail = ?", new String[]{user.getUserEmail()});
    }

    public void saveHourFormat(UserSettings user) {
        ContentValues v = new ContentValues();
        v.put("hourformat", user.getHourformat());
        // Unlike saveShowAlertSetting, this change is queued for upload (syncstatus 1).
        v.put("syncstatus", 1);
        database.update("user", v, "userEmail = ?", new String[]{user.getUserEmail()});
    }

    /**
     * The record and the row both change, and the row is queued.
     */
    public void updateUserSpareField6(UserSettings user, String value) {
        user.setUserSpareField6(value);
        ContentValues v = new ContentValues();
        v.put("userSpareField6", value);
        v.put("syncstatus", 1);
        database.update("user", v, "userEmail = ?", new String[]{user.getUserEmail()});
    }

    /** After an upload: the row is clean and carries the server's update time. */
    public void markUserSynced(long time, String email) {
        // Matches by e-mail only, so every circle row of that e-mail is marked clean at once.
        ContentValues v = new ContentValues();
        v.put("lastUpdateDate", time);
        v.put("syncstatus", 0);
        database.update("user", v, "userEmail = ?", new String[]{email});
    }

    /** After the member's calendar links were saved in the cloud: the same switch JSON, synced. */
    public void updateUserSyncStatus(long time, String email, String subscribeJson) {
        ContentValues v = new ContentValues();
        v.put("lastUpdateDate", time);
        v.put("syncstatus", 0);
        v.put("userSpareField9", subscribeJson);
        database.update("user", v, "userEmail = ?", new String[]{email});
    }

    /**
     * Only the time changes; syncstatus keeps whatever value it had.
     */
    public void updateUserImageTime(Long time, String email) {
        ContentValues v = new ContentValues();
        v.put("lastUpdateDate", time);
        database.update("user", v, "userEmail = ?", new String[]{email});
    }

    public void markUserRegistered(String email) {
        ContentValues v = new ContentValues();
        v.put("isRegister", 1);
        database.update("user", v, "userEmail = ?", new String[]{email});
    }

    public void removeUser(String email) {
        // A hard delete. Member rows are removed outright, and no deleted marker is left for sync.
        database.delete("user", "userEmail = ?", new String[]{email});
    }

    /** Removes the member and the device tokens registered for them. */
    public void deleteUserData(String email) {
        database.delete("user", "userEmail = ?", new String[]{email});
        // Token rows key the member by userID, which holds the same e-mail.
        database.delete("token", "userID = ?", new String[]{email});
    }

    // ---------------------------------------------------------------------------- subscriptions

    public void insertSubscription(FamilySubscription s, UserSettings user) {
        ContentValues v = new ContentValues();
        v.put("purchaseToken", s.getPurchaseToken());
        v.put("subscriptionid", s.getSubscriptionId());
        // The member e-mail falls back to the given user's when the subscription names none. The
        // circle always comes from the user.
        v.put("userEmail", s.getMemberEmail() != null ? s.getMemberEmail() : user.getUserEmail());
        v.put("circleID", user.getCircleID());
        v.put("expirationDate", s.getExpirationDate());
        v.put("subscribeDate", s.getSubscribeDate());
        v.put("isRenewing", s.getIsRenewing());
        // A new subscription is always queued for upload.
        v.put("syncstatus", 1);
        v.put("platform", s.getPlatform());
        v.put("islifetime", s.isIslifetime());
        database.insert("subsinfo", null, v);
    }

    public void updateSubscription(FamilySubscription s) {
        ContentValues v = new ContentValues();
        v.put("expirationDate", s.getExpirationDate());
        v.put("subscribeDate", s.getSubscribeDate());
        v.put("isRenewing", s.getIsRenewing());
        v.put("platform", s.getPlatform());
        v.put("islifetime", s.isIslifetime());
        v.put("syncstatus", 1);
        // Keyed by purchaseToken alone, so every row with that token takes the new values and is
        // queued.
        database.update("subsinfo", v, "purchaseToken = ?", new String[]{s.getPurchaseToken()});
    }

    /**
     * Clears only the upload flag and leaves the subscription data as stored.
     */
    public void resetSubscriptionSync(String purchaseToken) {
        ContentValues v = new ContentValues();
        v.put("syncstatus", 0);
        database.update("subsinfo", v, "purchaseToken = ?", new String[]{purchaseToken});
    }

    // ----------------------------------------------------------------------------------- tasks

    private static ContentValues taskValues(TaskDao t) {
        // Column map for task insert and full update. The key column is written as tpLocakPK, the
        // same name TASK_KEY and every query use. tpDueDate and tpAlertTime are not in this map,
        // so full updates leave them as stored; updateTaskDates writes them.
        ContentValues v = new ContentValues();
        v.put("tpCircleID", t.getTpCircleID());
        v.put("tpLocakPK", t.getTpLocalPK());
        v.put("tpLocalFK", t.getTpLocalFK());
        v.put("tpTitle", t.getTpTitle());
        v.put("tpDueDateNo", t.isTpDueDateNo() ? 1 : 0);
        v.put("tpIsProject", t.isTpIsProject() ? 1 : 0);
        v.put("tpNewPriority", t.getTpNewPriority());
        v.put("tpRepeat", t.isTpRepeat() ? 1 : 0);
        v.put("tpRepeatType", t.getTpRepeatType());
        v.put("tpRepeatCycle", t.getTpRepeatCycle());
        v.put("tpAlert", t.isTpAlert() ? 1 : 0);
        v.put("whoEdit", t.getWhoEdit());
        v.put("tpNote", t.getTpNote());
        v.put("isDelete", t.isDelete() ? 1 : 0);
        v.put("tpRecordDate", t.getTpRecordDate());
        v.put("tpStatus", t.getTpStatus());
        v.put("tpIsList", t.isTpIsList() ? 1 : 0);
        v.put("tpListSortNumber", t.getTpListSortNumber());
        v.put("tpProjectSortType", t.getTpProjectSortType());
        v.put("tpShowCompleted", t.isTpShowCompleted() ? 1 : 0);
        v.put("tpShareEmails", t.getTpShareEmails());
        v.put("tpLastUpdateTime", t.getLastUpdateTime());
        v.put("isshowlist", t.getIsshowlist());
        v.put("tpAssignToEmails", t.getTpAssignToEmails());
        v.put("dataSpareField1", t.getDataSpareField1());
        v.put("dataSpareField2", t.getDataSpareField2());
        v.put("dataSpareField3", t.getDataSpareField3());
        v.put("dataSpareField4", t.getDataSpareField4());
        v.put("dataSpareField5", t.getDataSpareField5());
        return v;
    }

    /**
     * Task rows are keyed by local key plus circle, and every task update and delete below uses
     * this key.
     */
    private static final String TASK_KEY = "tpLocakPK = ? and tpCircleID = ?";

    public void insertTask(TaskDao t, boolean needSync, String userId, String userName, boolean shared) {
        // A missing key gets a random UUID. The UUID is written back to the record so the caller
        // can refer to the new row.
        if (t.getTpLocalPK() == null || t.getTpLocalPK().equals("")) {
            t.setTpLocalPK(UUID.randomUUID().toString());
        }
        t.setSyncstatus(syncOf(needSync));
        ContentValues v = taskValues(t);
        v.put("syncstatus", t.getSyncstatus());
        database.insert("task", null, v);
        if (needSync) {
            // Feed type 7 for a list and 3 for a task. With needSync false (rows from the server)
            // nothing is logged.
            addAction(t.getTpCircleID(), t.getTpLocalPK(), t.isTpIsList() ? 7 : 3, t.getTpTitle(), userId, userName,
                    t.getTpShareEmails(), t.getTpAssignToEmails(), t.getTpLocalFK(), null);
        }
    }

    /**
     * insertTaskAndNotify, insertList and insertTaskList all forward to insertTask.
     */
    public void insertTaskAndNotify(TaskDao t, boolean needSync, String userId, String userName, boolean shared) {
        insertTask(t, needSync, userId, userName, shared);
    }

    public void insertList(TaskDao t, boolean needSync, String userId, String userName, boolean shared) {
        insertTask(t, needSync, userId, userName, shared);
    }

    public void insertTaskList(TaskDao t, boolean needSync, String userId, String userName, boolean shared) {
        insertTask(t, needSync, userId, userName, shared);
    }

    public void updateTask(TaskDao t) {
        t.setSyncstatus(1);
        ContentValues v = taskValues(t);
        v.put("syncstatus", 1);
        // A full rewrite from the record, always queued for upload, with no feed entry.
        database.update("task", v, TASK_KEY, new String[]{t.getTpLocalPK(), t.getTpCircleID()});
    }

    public void updateTask(String oldLocalPk, TaskDao t, boolean needSync, String userId, String userName, String listName, boolean shared) {
        t.setSyncstatus(syncOf(needSync));
        ContentValues v = taskValues(t);
        v.put("syncstatus", t.getSyncstatus());
        // oldLocalPk finds the row when the key itself changes. The row under the old key is
        // rewritten with the record's values, including the new key, since taskValues holds
        // tpLocakPK.
        String pk = oldLocalPk != null ? oldLocalPk : t.getTpLocalPK();
        database.update("task", v, TASK_KEY, new String[]{pk, t.getTpCircleID()});
        // No entry is logged without a user; type 8 for a list, 4 for a task. listName reaches the
        // entry only for lists, because addAction replaces the name for types 3-6.
        if (needSync && userId != null) {
            addAction(t.getTpCircleID(), t.getTpLocalPK(), t.isTpIsList() ? 8 : 4, t.getTpTitle(), userId, userName,
                    t.getTpShareEmails(), t.getTpAssignToEmails(), t.getTpLocalFK(), listName);
        }
    }

    public void updateList(String oldLocalPk, TaskDao t, boolean needSync, String userId, String userName, String listName, boolean shared) {
        // Alias of the full updateTask.
        updateTask(oldLocalPk, t, needSync, userId, userName, listName, shared);
    }

    public void updateTaskWithSharing(TaskDao t, String userId, String userName) {
        // Always synced and logged, with no old key and no list name.
        updateTask(null, t, true, userId, userName, null, true);
    }

    /**
     * Shared tail of the partial updates. It queues the row and writes the record's own
     * tpLastUpdateTime as it stands, unlike the status writes below that use the clock.
     */
    private void updateTaskColumns(TaskDao t, ContentValues v) {
        v.put("syncstatus", 1);
        v.put("tpLastUpdateTime", t.getLastUpdateTime());
        database.update("task", v, TASK_KEY, new String[]{t.getTpLocalPK(), t.getTpCircleID()});
    }

    /**
     * Writes the parent key and the sort position together, since a new parent usually means a new
     * position.
     */
    public void updateTaskLocalLink(TaskDao t) {
        ContentValues v = new ContentValues();
        v.put("tpLocalFK", t.getTpLocalFK());
        v.put("tpListSortNumber", t.getTpListSortNumber());
        updateTaskColumns(t, v);
    }

    public void updateTaskSortNumber(TaskDao t) {
        ContentValues v = new ContentValues();
        v.put("tpListSortNumber", t.getTpListSortNumber());
        updateTaskColumns(t, v);
    }

    public void updateListOrder(TaskDao t) {
        // Alias of updateTaskSortNumber.
        updateTaskSortNumber(t);
    }

    public void updateTaskRecordDate(TaskDao t) {
        ContentValues v = new ContentValues();
        v.put("tpRecordDate", t.getTpRecordDate());
        updateTaskColumns(t, v);
    }

    /**
     * Writes the dates, the alert time and dataSpareField1 together, besides the shared sync
     * columns.
     */
    public void updateTaskDates(TaskDao t) {
        ContentValues v = new ContentValues();
        v.put("tpRecordDate", t.getTpRecordDate());
        v.put("tpDueDate", t.getTpDueDate());
        v.put("tpAlertTime", t.getTpAlertTime());
        v.put("dataSpareField1", t.getDataSpareField1());
        updateTaskColumns(t, v);
    }

    /**
     * The record and the row both take the new status.
     */
    public void setTaskStatus(TaskDao t, int status) {
        t.setTpStatus(status);
        ContentValues v = new ContentValues();
        v.put("tpStatus", status);
        updateTaskColumns(t, v);
    }

    public void updateTaskStatus(TaskDao t, int status) {
        setTaskStatus(t, status);
    }

    /** Sets the status of one task, by its key, and logs who did it. */
    public void updateTaskStatus(String circleId, String localPk, int status, String title, String userId, String userName, String listId) {
        // Forwards with isPrivate true.
        updateTaskStatus(circleId, localPk, status, title, userId, userName, listId, true);
    }

    /** The last flag is the list's privacy, as the callers pass it; the change syncs and is logged either way, as insertTask's is. */
    public void updateTaskStatus(String circleId, String localPk, int status, String title, String userId, String userName, String listId, boolean isPrivate) {
        ContentValues v = new ContentValues();
        v.put("tpStatus", status);
        v.put("tpLastUpdateTime", System.currentTimeMillis());
        v.put("syncstatus", 1);
        database.update("task", v, TASK_KEY, new String[]{localPk, circleId});
        // Status 1 logs type 6 (completed); any other status logs 4 (changed). Example: unchecking
        // a task back to status 0 gives a type 4 entry.
        addAction(circleId, localPk, status == 1 ? 6 : 4, title, userId, userName, null, null, listId, null);
    }

    /**
     * Alias of the full updateTaskStatus.
     */
    public void applyTaskStatus(String circleId, String localPk, int status, String title, String userId, String userName, String listId, boolean isPrivate) {
        updateTaskStatus(circleId, localPk, status, title, userId, userName, listId, isPrivate);
    }

    /** Marks the task deleted (and, for a list, its items) so the deletion syncs; the last flag is the list's privacy, as for updateTaskStatus. */
    public void deleteTask(TaskDao t, String userId, String userName, boolean isPrivate) {
        t.setDelete(true);
        ContentValues v = new ContentValues();
        v.put("isDelete", 1);
        v.put("tpLastUpdateTime", System.currentTimeMillis());
        v.put("syncstatus", 1);
        database.update("task", v, TASK_KEY, new String[]{t.getTpLocalPK(), t.getTpCircleID()});
        // For a list, the same values soft-delete every item whose tpLocalFK is the list's key.
        // Only direct children are reached.
        if (t.isTpIsList()) {
            database.update("task", v, "tpLocalFK = ? and tpCircleID = ?", new String[]{t.getTpLocalPK(), t.getTpCircleID()});
        }
        // Type 9 for a list, 5 for a task. The entry is logged whatever isPrivate is.
        addAction(t.getTpCircleID(), t.getTpLocalPK(), t.isTpIsList() ? 9 : 5, t.getTpTitle(), userId, userName,
                t.getTpShareEmails(), t.getTpAssignToEmails(), t.getTpLocalFK(), null);
    }

    public void deleteTask(TaskDao t, String userId, String userName) {
        // Forwards with isPrivate true.
        deleteTask(t, userId, userName, true);
    }

    /** Deletes the checked (completed) tasks among the given rows; the callers pass every row of a list. */
    public void deleteTasks(ArrayList<TaskDao> tasks, String userId, String userName, boolean isPrivate) {
        // Only rows at status 1 are deleted. Example: a list of five rows with two checked deletes
        // those two and leaves three.
        for (TaskDao t : tasks) {
            if (t.getTpStatus() == 1) {
                deleteTask(t, userId, userName, isPrivate);
            }
        }
    }

    public void deleteTaskOnly(TaskDao t) {
        // Removes the row outright; nothing is queued or logged, so the server is not told.
        database.delete("task", TASK_KEY, new String[]{t.getTpLocalPK(), t.getTpCircleID()});
    }

    private ArrayList<TaskDao> tasks(String where, String[] args) {
        // Ordered by list position, then insertion. Each task's alarm data is parsed after
        // mapping, so every reader built on this gets parsed alarms.
        ArrayList<TaskDao> list = DataMapper.cursorToTasks(query("task", where, args, "tpListSortNumber, _id"));
        for (TaskDao t : list) {
            DataMapper.parseTaskAlarm(t);
        }
        return list;
    }

    /** The task or list with this key. */
    public ArrayList<TaskDao> findTasks(String circleId, String parentPk) {
        // Returns the same rows as getTasks(circleId, localPk); only the argument order differs.
        return tasks("tpCircleID = ? and isDelete = 0 and tpLocakPK = ?", new String[]{circleId, parentPk});
    }

    public ArrayList<TaskDao> getTasks(String circleId, String localPk) {
        return tasks("tpCircleID = ? and tpLocakPK = ? and isDelete = 0", new String[]{circleId, localPk});
    }

    public ArrayList<TaskDao> getTasks(String circleId) {
        // Every undeleted task and list of the circle, with no privacy filter.
        return tasks("tpCircleID = ? and isDelete = 0", new String[]{circleId});
    }

    /** Every local task row of the circle, deleted ones included (the sync matches server rows against them). */
    public ArrayList<TaskDao> queryTasks(String circleId) {
        return tasks("tpCircleID = ?", new String[]{circleId});
    }

    /** Every task and list of the circle, less the private ones (dataSpareField2 "1") of other users. */
    public ArrayList<TaskDao> getAllTasks(String circleId, String userId) {
        // Unlike tasks(), the privacy filter runs in DataMapper with userId; alarms are parsed
        // afterwards as usual.
        ArrayList<TaskDao> list = DataMapper.cursorToTasksFiltered(query("task", "tpCircleID = ? and isDelete = 0",
                new String[]{circleId}, "tpListSortNumber, _id"), userId);
        for (TaskDao t : list) {
            DataMapper.parseTaskAlarm(t);
        }
        return list;
    }

    public TaskDao findTaskByLocalPk(String circleId, String localPk) {
        // Null when the key is unknown or the task is deleted.
        return first(getTasks(circleId, localPk));
    }

    /** The title of the list with this key (a task's tpLocalFK), which the feed's task entries name; null for none. */
    private String listTitle(String circleId, String listId) {
        // A deleted list also gives null, since findTaskByLocalPk skips isDelete rows.
        TaskDao list = listId == null ? null : findTaskByLocalPk(circleId, listId);
        return list == null ? null : list.getTpTitle();
    }

    public ArrayList<TaskDao> findTasksWithParent(String circleId, String parentPk, boolean includeDone, String userId) {
        // The children of parentPk: every undeleted one with includeDone, else only those still at
        // status 0.
        ArrayList<TaskDao> list = includeDone
                ? tasks("tpCircleID = ? and tpLocalFK = ? and isDelete = 0", new String[]{circleId, parentPk})
                : tasks("tpCircleID = ? and tpLocalFK = ? and isDelete = 0 and tpStatus = 0", new String[]{circleId, parentPk});
        return list;
    }

    /** The undeleted task with this key, unless it is another member's private task. */
    public ArrayList<TaskDao> findTasksFiltered(String circleId, String userId, String taskId) {
        return DataMapper.cursorToTasksFiltered(query("task", "tpCircleID = ? and tpLocakPK = ? and isDelete = 0",
                new String[]{circleId, taskId}, "tpListSortNumber, _id"), userId);
    }

    /** The circle's undeleted lists and their tasks; completed tasks only with showCompleted. */
    public ArrayList<TaskDao> getActiveTasks(String circleId, String userId, boolean showCompleted) {
        // Example: with showCompleted false, lists are kept whatever their status, and tasks only
        // at status 0.
        return tasks("tpCircleID = ? and isDelete = 0" + (showCompleted ? "" : " and (tpIsList = 1 or tpStatus = 0)"),
                new String[]{circleId});
    }

    public ArrayList<TaskDao> getPendingTasks(String circleId, String userId) {
        return tasks("tpCircleID = ? and isDelete = 0 and tpIsList = 0 and tpStatus = 0", new String[]{circleId});
    }

    public ArrayList<TaskDao> getFinishedTaskLists(String circleId, String userId) {
        // A finished list is at status 10, whereas a done task is at 1 (see deleteTasks).
        return tasks("tpCircleID = ? and isDelete = 0 and tpIsList = 1 and tpStatus = 10", new String[]{circleId});
    }

    public ArrayList<TaskDao> getUnfinishedTaskLists(String circleId, String userId) {
        return tasks("tpCircleID = ? and isDelete = 0 and tpIsList = 1 and tpStatus = 0", new String[]{circleId});
    }

    /**
     * After upload: stores the given time and clears the upload flag.
     */
    public void updateListSyncTime(long time, String localPk, String circleId) {
        ContentValues v = new ContentValues();
        v.put("tpLastUpdateTime", time);
        v.put("syncstatus", 0);
        database.update("task", v, TASK_KEY, new String[]{localPk, circleId});
    }

    /**
     * Puts a repeating task back to not done with its next occurrence (whenTime and rule in
     * dataSpareField5), after its completed occurrence was saved as a copy.
     */
    public void restoreTask(String circleId, String localPk, String title, String userId, String userName, String listId, String spareField5) {
        ContentValues v = new ContentValues();
        v.put("tpStatus", 0);
        v.put("dataSpareField5", spareField5);
        v.put("tpLastUpdateTime", System.currentTimeMillis());
        v.put("syncstatus", 1);
        database.update("task", v, TASK_KEY, new String[]{localPk, circleId});
        // The restore is logged as a change (type 4), not as a completion.
        addAction(circleId, localPk, 4, title, userId, userName, null, null, listId, null);
    }

    // ---------------------------------------------------------------------------------- events

    private static ContentValues eventValues(CalendarItem e) {
        // Column map for event insert and full update. The record's local_id is stored in GUID,
        // and syncstatus is added by each caller.
        ContentValues v = new ContentValues();
        v.put("eCircleID", e.geteCircleID());
        v.put("eventID", e.getEventID());
        v.put("title", e.getTitle());
        v.put("ewhere", e.getWhere());
        v.put("whoEdit", e.getWhoEdit());
        v.put("content", e.getContent());
        v.put("originalEventID", e.getOriginalEventID());
        v.put("originalStartTime", e.getOriginalStartTime());
        v.put("originalEndTime", e.getOriginalEndTime());
        v.put("repeatIsAllDay", e.getRepeatIsAllDay());
        v.put("repeat", e.getRepeat());
        v.put("repeatStartTime", e.getRepeatStartTime());
        v.put("repeatEndTime", e.getRepeatEndTime());
        v.put("hasDeleted", e.getHasDeleted());
        v.put("lastUpdateTime", e.getLastUpdatateTime());
        v.put("GUID", e.getLocal_id());
        v.put("sharebylocal", e.getSharebylocal());
        v.put("alarmsString", e.getAlarmsString());
        v.put("notifyMembers", e.getNotifyMembers());
        v.put("dataUserID", e.getDataauserID());
        v.put("whoMembers", e.getWhoMembers());
        v.put("showColor", e.getShowcolor());
        v.put("eventCoordinate", e.getEventCoordinate());
        v.put("dataSpareField1", e.getDataSpareField1());
        v.put("dataSpareField2", e.getDataSpareField2());
        v.put("dataSpareField3", e.getDataSpareField3());
        v.put("dataSpareField4", e.getDataSpareField4());
        v.put("dataSpareField5", e.getDataSpareField5());
        return v;
    }

    /**
     * Event rows are keyed by eventID plus circle.
     */
    private static final String EVENT_KEY = "eventID = ? and eCircleID = ?";

    public void insertEvent(CalendarItem e, String userId, String userName, boolean needSync) {
        // A new event without an ID gets a UUID, and one without an owner is given to userId
        // (dataUserID).
        if (e.getEventID() == null || e.getEventID().equals("")) {
            e.setEventID(UUID.randomUUID().toString());
        }
        if (e.getDataauserID() == null || e.getDataauserID().equals("")) {
            e.setDataauserID(userId);
        }
        e.setSyncstatus(syncOf(needSync));
        ContentValues v = eventValues(e);
        v.put("syncstatus", e.getSyncstatus());
        database.insert("event", null, v);
        // Logs type 0 with whoMembers as the share list. With no userName nothing is logged, even
        // when needSync is set.
        if (needSync && userName != null) {
            addAction(e.geteCircleID(), e.getEventID(), 0, e.getTitle(), userId, userName, e.getWhoMembers(), null, null, null);
        }
    }

    public void saveEvent(CalendarItem e, String userId, String userName) {
        // saveEvent always syncs: an existing row is fully rewritten, otherwise a new one is
        // inserted.
        if (exists("event", EVENT_KEY, new String[]{e.getEventID(), e.geteCircleID()})) {
            updateEvent2(e, userId, userName);
        } else {
            insertEvent(e, userId, userName, true);
        }
    }

    /** oldTitle is the title before the edit (the editor passes it); the row is found by the event's ID. */
    public void updateEvent(CalendarItem e, String userId, String userName, String oldTitle, boolean needSync) {
        e.setSyncstatus(syncOf(needSync));
        ContentValues v = eventValues(e);
        v.put("syncstatus", e.getSyncstatus());
        database.update("event", v, EVENT_KEY, new String[]{e.getEventID(), e.geteCircleID()});
        if (needSync && userName != null) {
            // A record already marked hasDeleted 1 logs type 2, so soft deletes of events go
            // through this update. Otherwise the entry is type 1.
            addAction(e.geteCircleID(), e.getEventID(), e.getHasDeleted() == 1 ? 2 : 1, e.getTitle(), userId, userName, e.getWhoMembers(), null, null, null);
        }
    }

    /**
     * updateEvent2 and updateRepeatEvent both do a synced full update with no old title.
     */
    public void updateEvent2(CalendarItem e, String userId, String userName) {
        updateEvent(e, userId, userName, null, true);
    }

    public void updateRepeatEvent(CalendarItem e, String userId, String userName) {
        updateEvent(e, userId, userName, null, true);
    }

    /**
     * Writes only the alarms. syncstatus is left as it is, so the change is not queued for upload.
     */
    public void updateEventAlarm(CalendarItem e, String userId, String userName) {
        ContentValues v = new ContentValues();
        v.put("alarmsString", e.getAlarmsString());
        database.update("event", v, EVENT_KEY, new String[]{e.getEventID(), e.geteCircleID()});
    }

    /**
     * Matches eventID alone, across every circle.
     */
    public void resetEventSync(long time, String eventId) {
        ContentValues v = new ContentValues();
        v.put("lastUpdateTime", time);
        v.put("syncstatus", 0);
        database.update("event", v, "eventID = ?", new String[]{eventId});
    }

    public ArrayList<CalendarItem> getEvents(String circleId) {
        // Undeleted events of the circle ordered by series start. Repeating rows come once each
        // and are not expanded here.
        return DataMapper.cursorToEventList(query("event", "eCircleID = ? and hasDeleted = 0", new String[]{circleId}, "repeatStartTime"));
    }

    /** Every local event row of the circle, deleted ones included (the sync matches server rows against them). */
    public ArrayList<CalendarItem> queryEvents(String circleId) {
        return DataMapper.cursorToEventList(query("event", "eCircleID = ?", new String[]{circleId}, null));
    }

    /**
     * Any row with the ID, deleted or not.
     */
    public ArrayList<CalendarItem> getCalendarItems(String circleId, String eventId) {
        return DataMapper.cursorToEventList(query("event", EVENT_KEY, new String[]{eventId, circleId}, null));
    }

    /** The undeleted event with this ID that the user may see (others' private events are left out). */
    public ArrayList<CalendarItem> getEventsByIds(String eventId, String circleId, String userId) {
        // Goes through DataMapper.filterEvents with the creator check on, as the range reader
        // does.
        return DataMapper.filterEvents(query("event", "eventID = ? and eCircleID = ? and hasDeleted = 0",
                new String[]{eventId, circleId}, null), -1, userId, true);
    }

    /** yyyy-MM-dd of a time in milliseconds, in the device zone. */
    public static String formatDate(long time) {
        // A new formatter is made on each call. Format.format accepts the long as a Number, and
        // Locale.US keeps the digits ASCII whatever the device language.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(time);
    }

    // ----------------------------------------------------------------------------------- notes

    private static ContentValues noteValues(NoteRecord n) {
        // Column map for note rows. syncstatus and the comment sync time are added by the callers.
        ContentValues v = new ContentValues();
        v.put("nCircleID", n.getnCircleID());
        v.put("nLocalPK", n.getnLocalPK());
        v.put("nDate", n.getnDate());
        v.put("nContentHtml", n.getnContentHtml());
        v.put("nRecordDate", n.getnRecordDate());
        v.put("nCreateUserId", n.getnCreateUserId());
        v.put("nShareUsers", n.getnShareUsers());
        v.put("isDelete", n.getIsDelete());
        v.put("nLastUpdateTime", n.getnLastUpdateTime());
        v.put("nnoteimageids", n.getNoteimageids());
        v.put("dataSpareField1", n.getDataSpareField1());
        v.put("dataSpareField2", n.getDataSpareField2());
        v.put("dataSpareField3", n.getDataSpareField3());
        v.put("dataSpareField4", n.getDataSpareField4());
        v.put("dataSpareField5", n.getDataSpareField5());
        return v;
    }

    public void insertNote(NoteRecord n, boolean needSync, String userName) {
        if (n.getnLocalPK() == null || n.getnLocalPK().equals("")) {
            n.setnLocalPK(UUID.randomUUID().toString());
        }
        n.setSyncstatus(syncOf(needSync));
        ContentValues v = noteValues(n);
        v.put("syncstatus", n.getSyncstatus());
        // A new note starts with no comments synced (time 0).
        v.put("nlastcommentssynctime", 0);
        database.insert("note", null, v);
        if (needSync) {
            // The feed entry (type 10) uses the note's HTML as the item name and the note's
            // creator as the editor.
            addAction(n.getnCircleID(), n.getnLocalPK(), 10, n.getnContentHtml(), n.getnCreateUserId(), userName, n.getnShareUsers(), null, null, null);
        }
    }

    public void saveNote(NoteRecord n, String userName, String userId) {
        // Notes are keyed by nLocalPK alone, not by circle.
        if (exists("note", "nLocalPK = ?", new String[]{n.getnLocalPK()})) {
            updateNote(n.getnLocalPK(), n, true, userName, null, userId);
        } else {
            insertNote(n, true, userName);
        }
    }

    public void updateNote(String localPk, NoteRecord n, boolean needSync, String userName, String oldContent, String userId) {
        n.setSyncstatus(syncOf(needSync));
        ContentValues v = noteValues(n);
        v.put("syncstatus", n.getSyncstatus());
        // localPk finds the row, so a changed key is written in place, as for tasks.
        database.update("note", v, "nLocalPK = ?", new String[]{localPk});
        if (needSync) {
            // Type 12 when the record is marked deleted, else 11. The editor is userId, not the
            // creator.
            addAction(n.getnCircleID(), n.getnLocalPK(), n.getIsDelete() == 1 ? 12 : 11, n.getnContentHtml(), userId, userName, n.getnShareUsers(), null, null, null);
        }
    }

    /**
     * A soft delete with no feed entry, unlike deleteTask.
     */
    public void deleteNote(String localPk) {
        ContentValues v = new ContentValues();
        v.put("isDelete", 1);
        v.put("nLastUpdateTime", System.currentTimeMillis());
        v.put("syncstatus", 1);
        database.update("note", v, "nLocalPK = ?", new String[]{localPk});
    }

    public void markNoteUpdated(String localPk, long time) {
        ContentValues v = new ContentValues();
        v.put("nLastUpdateTime", time);
        v.put("syncstatus", 0);
        database.update("note", v, "nLocalPK = ?", new String[]{localPk});
    }

    /**
     * Only the comment sync time changes; the note is not queued.
     */
    public void updateNoteCommentSyncTime(String localPk, long time) {
        ContentValues v = new ContentValues();
        v.put("nlastcommentssynctime", time);
        database.update("note", v, "nLocalPK = ?", new String[]{localPk});
    }

    public ArrayList<NoteRecord> getNotes(String circleId) {
        // Newest nDate first.
        return DataMapper.cursorToNotes(query("note", "nCircleID = ? and isDelete = 0", new String[]{circleId}, "nDate desc"));
    }

    public ArrayList<NoteRecord> getNotes(String circleId, String localPk) {
        return DataMapper.cursorToNotes(query("note", "nCircleID = ? and nLocalPK = ? and isDelete = 0", new String[]{circleId, localPk}, null));
    }

    /**
     * findNotes, getNotesByCircle and getNotesByCircleAndLocal forward to the getNotes overloads.
     */
    public ArrayList<NoteRecord> findNotes(String circleId, String localPk) {
        return getNotes(circleId, localPk);
    }

    public ArrayList<NoteRecord> getNotesByCircle(String circleId) {
        return getNotes(circleId);
    }

    /** Every local note row of the circle, deleted ones included (the sync matches server rows against them). */
    public ArrayList<NoteRecord> queryNotes(String circleId) {
        return DataMapper.cursorToNotes(query("note", "nCircleID = ?", new String[]{circleId}, null));
    }

    public ArrayList<NoteRecord> getNotesByCircleAndLocal(String circleId, String localPk) {
        return getNotes(circleId, localPk);
    }

    /**
     * One page of the notes the user may see (their own, or shared with one of memberEmails),
     * newest first, from index from up to (not including) to. curto is the index the next page
     * starts at.
     */
    public NoteContainer getShowNotes(String circleId, int from, int to, String userId, String memberEmails) {
        Cursor c = query("note", "nCircleID = ? and isDelete = 0", new String[]{circleId}, "nDate desc");
        // The whole visible list is built before paging, and the filtering by memberEmails and
        // userId happens in DataMapper.
        ArrayList<NoteRecord> all = DataMapper.cursorToNotesWithCount(c, database, memberEmails, userId);
        ArrayList<NoteRecord> page = new ArrayList<>();
        // Example: 25 visible notes with from 20 and to 30 give a page of indices 20-24, and curto
        // is 25.
        for (int i = from; i < to && i < all.size(); i++) {
            page.add(all.get(i));
        }
        NoteContainer container = new NoteContainer();
        container.setNoteDaos(page);
        container.setCurto(Math.min(to, all.size()));
        return container;
    }

    /** The user may open the note unless it is another member's private note, as the memo list shows them. */
    public boolean canEditNote(String circleId, String userId, String localPk) {
        NoteRecord n = first(getNotes(circleId, localPk));
        // A missing or deleted note cannot be opened.
        if (n == null) {
            return false;
        }
        // Example: dataSpareField2 "1" created by b@x and viewed by a@x gives false; any other
        // value gives true.
        return !"1".equals(n.getDataSpareField2()) || userId.equals(n.getnCreateUserId());
    }

    // ------------------------------------------------------------------------------- birthdays

    private static ContentValues birthdayValues(BirthdayRecord b) {
        // Column map for birthday rows; syncstatus is added by the callers.
        ContentValues v = new ContentValues();
        v.put("circleID", b.getCircleID());
        v.put("birthdayID", b.getBirthdayID());
        v.put("alert", b.getAlert());
        v.put("birthdayName", b.getBirthdayName());
        v.put("birthdayNote", b.getBirthdayNote());
        v.put("birthdayNotify", b.getBirthdayNotify());
        v.put("isDelete", b.getIsDelete());
        v.put("lastUpdateTime", b.getLastUpdateTime());
        v.put("birthdayDate", b.getBirthdayDate());
        v.put("createDate", b.getCreateDate());
        v.put("withoutyear", b.getWithoutyear());
        v.put("dataSpareField1", b.getDataSpareField1());
        v.put("dataSpareField2", b.getDataSpareField2());
        v.put("dataSpareField3", b.getDataSpareField3());
        v.put("dataSpareField4", b.getDataSpareField4());
        v.put("dataSpareField5", b.getDataSpareField5());
        return v;
    }

    public void insertBirthday(BirthdayRecord b, boolean needSync, String userId, String userName) {
        // A new birthday without an ID gets a UUID.
        if (b.getBirthdayID() == null || b.getBirthdayID().equals("")) {
            b.setBirthdayID(UUID.randomUUID().toString());
        }
        b.setSyncstatus(syncOf(needSync));
        ContentValues v = birthdayValues(b);
        v.put("syncstatus", b.getSyncstatus());
        database.insert("birthday", null, v);
        if (needSync) {
            // Type 13, named by the birthday name, with no share list.
            addAction(b.getCircleID(), b.getBirthdayID(), 13, b.getBirthdayName(), userId, userName, null, null, null, null);
        }
    }

    public void updateBirthday(BirthdayRecord b, boolean needSync, String userId, String userName) {
        b.setSyncstatus(syncOf(needSync));
        ContentValues v = birthdayValues(b);
        v.put("syncstatus", b.getSyncstatus());
        // Keyed by birthdayID alone.
        database.update("birthday", v, "birthdayID = ?", new String[]{b.getBirthdayID()});
        if (needSync) {
            // Type 15 when the record is marked deleted, else 14.
            addAction(b.getCircleID(), b.getBirthdayID(), b.getIsDelete() == 1 ? 15 : 14, b.getBirthdayName(), userId, userName, null, null, null, null);
        }
    }

    public void saveBirthday(BirthdayRecord b, boolean needSync, String userId, String userName) {
        // A null ID goes straight to insert, which assigns one.
        if (b.getBirthdayID() != null && exists("birthday", "birthdayID = ?", new String[]{b.getBirthdayID()})) {
            updateBirthday(b, needSync, userId, userName);
        } else {
            insertBirthday(b, needSync, userId, userName);
        }
    }

    /**
     * The soft delete goes through updateBirthday, so the row syncs and type 15 is logged.
     */
    public void deleteBirthday(BirthdayRecord b, String userName, String userId) {
        b.setIsDelete(1);
        b.setLastUpdateTime(System.currentTimeMillis());
        updateBirthday(b, true, userId, userName);
    }

    public void markBirthdaySynced(long time, String birthdayId) {
        ContentValues v = new ContentValues();
        v.put("lastUpdateTime", time);
        v.put("syncstatus", 0);
        database.update("birthday", v, "birthdayID = ?", new String[]{birthdayId});
    }

    public ArrayList<BirthdayRecord> findBirthdaysByCircle(String circleId) {
        // Ordered by the stored date.
        return DataMapper.cursorToBirthdayList(query("birthday", "circleID = ? and isDelete = 0", new String[]{circleId}, "birthdayDate"));
    }

    public ArrayList<BirthdayRecord> getBirthdays(String circleId) {
        return findBirthdaysByCircle(circleId);
    }

    /** Every local birthday row of the circle, deleted ones included (the sync matches server rows against them). */
    public ArrayList<BirthdayRecord> queryBirthdays(String circleId) {
        return DataMapper.cursorToBirthdayList(query("birthday", "circleID = ?", new String[]{circleId}, null));
    }

    public ArrayList<BirthdayRecord> findBirthdays(String circleId, String birthdayId) {
        return DataMapper.cursorToBirthdayList(query("birthday", "circleID = ? and birthdayID = ? and isDelete = 0", new String[]{circleId, birthdayId}, null));
    }

    // --------------------------------------------------------------------------- anniversaries

    private static ContentValues anniversaryValues(EventRecord e) {
        // Column map for anniversary rows; syncstatus is added by the callers.
        ContentValues v = new ContentValues();
        v.put("circleID", e.getCircleID());
        v.put("alerts", e.getAlerts());
        v.put("createDate", e.getCreateDate());
        v.put("dataID", e.getDataID());
        v.put("date", e.getDate());
        v.put("isdelete", e.getIsdelete());
        v.put("note", e.getNote());
        v.put("notify", e.getNotify());
        v.put("repeat", e.getRepeat());
        v.put("title", e.getTitle());
        v.put("lastupdatetime", e.getLastupdatetime());
        v.put("whoMembers", e.getWhoMembers());
        v.put("createUserID", e.getCreateUserID());
        v.put("dataSpareField1", e.getDataSpareField1());
        v.put("dataSpareField2", e.getDataSpareField2());
        v.put("dataSpareField3", e.getDataSpareField3());
        v.put("dataSpareField4", e.getDataSpareField4());
        v.put("dataSpareField5", e.getDataSpareField5());
        return v;
    }

    public void insertAnniversary(EventRecord e, boolean needSync, String userId, String userName) {
        // A new anniversary without an ID gets a UUID.
        if (e.getDataID() == null || e.getDataID().equals("")) {
            e.setDataID(UUID.randomUUID().toString());
        }
        e.setSyncstatus(syncOf(needSync));
        ContentValues v = anniversaryValues(e);
        v.put("syncstatus", e.getSyncstatus());
        database.insert("anniversary", null, v);
        if (needSync) {
            // Type 16, with whoMembers as the share list.
            addAction(e.getCircleID(), e.getDataID(), 16, e.getTitle(), userId, userName, e.getWhoMembers(), null, null, null);
        }
    }

    public void updateAnniversary(EventRecord e, boolean needSync, String userId, String userName) {
        e.setSyncstatus(syncOf(needSync));
        ContentValues v = anniversaryValues(e);
        v.put("syncstatus", e.getSyncstatus());
        // Keyed by dataID alone.
        database.update("anniversary", v, "dataID = ?", new String[]{e.getDataID()});
        if (needSync) {
            // Type 18 when the record is marked deleted, else 17.
            addAction(e.getCircleID(), e.getDataID(), e.getIsdelete() == 1 ? 18 : 17, e.getTitle(), userId, userName, e.getWhoMembers(), null, null, null);
        }
    }

    public void saveAnniversary(EventRecord e, boolean needSync, String userId, String userName) {
        // A null ID goes straight to insert, which assigns one.
        if (e.getDataID() != null && exists("anniversary", "dataID = ?", new String[]{e.getDataID()})) {
            updateAnniversary(e, needSync, userId, userName);
        } else {
            insertAnniversary(e, needSync, userId, userName);
        }
    }

    /**
     * The soft delete goes through updateAnniversary, so the row syncs and type 18 is logged.
     */
    public void deleteAnniversary(EventRecord e, String userId, String userName) {
        e.setIsdelete(1);
        e.setLastupdatetime(System.currentTimeMillis());
        updateAnniversary(e, true, userId, userName);
    }

    public void markAnniversaryUpdated(long time, String dataId) {
        ContentValues v = new ContentValues();
        v.put("lastupdatetime", time);
        v.put("syncstatus", 0);
        database.update("anniversary", v, "dataID = ?", new String[]{dataId});
    }

    public ArrayList<EventRecord> findAnniversariesByCircle(String circleId) {
        // Ordered by the stored date.
        return DataMapper.cursorToScheduleList(query("anniversary", "circleID = ? and isdelete = 0", new String[]{circleId}, "date"));
    }

    public ArrayList<EventRecord> getAnniversaries(String circleId) {
        return findAnniversariesByCircle(circleId);
    }

    /** Every local anniversary row of the circle, deleted ones included (the sync matches server rows against them). */
    public ArrayList<EventRecord> queryAnniversaries(String circleId) {
        return DataMapper.cursorToScheduleList(query("anniversary", "circleID = ?", new String[]{circleId}, null));
    }

    public EventRecord findAnniversary(String circleId, String dataId) {
        return first(DataMapper.cursorToScheduleList(query("anniversary", "circleID = ? and dataID = ? and isdelete = 0", new String[]{circleId, dataId}, null)));
    }

    /**
     * Forwards to findAnniversary.
     */
    public EventRecord getBirthdayAnniversary(String circleId, String dataId) {
        return findAnniversary(circleId, dataId);
    }

    /**
     * The list form of findAnniversary: empty, or the matching undeleted rows.
     */
    public ArrayList<EventRecord> getBirthdayAnniversaries(String circleId, String dataId) {
        return DataMapper.cursorToScheduleList(query("anniversary", "circleID = ? and dataID = ? and isdelete = 0", new String[]{circleId, dataId}, null));
    }

    // -------------------------------------------------------------------------------- contacts

    private static ContentValues contactValues(Contact c) {
        // Column map for contacts and groups. Field and column names differ in places
        // (personFirstName goes to persomFirstName), so a new column must use the table's name.
        ContentValues v = new ContentValues();
        v.put("contactID", c.contactID);
        v.put("personAddresses", c.personAddresses);
        v.put("isgroup", c.isGroup);
        v.put("circleID", c.circleID);
        v.put("personCompany", c.personCompany);
        v.put("createDate", c.createDate);
        v.put("personEmail", c.personEmail);
        v.put("persomFirstName", c.personFirstName);
        v.put("groupID", c.groupID);
        v.put("personLastName", c.personLastName);
        v.put("presonMiddleName", c.personMiddleName);
        v.put("personName", c.personName);
        v.put("pesonNote", c.personNote);
        v.put("presonPhones", c.personPhones);
        v.put("isDelete", c.isDelete);
        v.put("localID", c.localID);
        v.put("lastUpdateTime", c.lastUpdateTime);
        v.put("groupName", c.groupName);
        v.put("groupsortnumber", c.groupSortNumber);
        v.put("personImageData", c.personImageData);
        v.put("personCoordinate", c.personCoordinate);
        v.put("dataSpareField1", c.dataSpareField1);
        v.put("dataSpareField2", c.dataSpareField2);
        v.put("dataSpareField3", c.dataSpareField3);
        v.put("dataSpareField4", c.dataSpareField4);
        v.put("dataSpareField5", c.dataSpareField5);
        return v;
    }

    public void insertContact(Contact c, boolean needSync) {
        // A new contact without an ID gets a UUID.
        if (c.contactID == null || c.contactID.equals("")) {
            c.contactID = UUID.randomUUID().toString();
        }
        c.syncstatus = syncOf(needSync);
        ContentValues v = contactValues(c);
        v.put("syncstatus", c.syncstatus);
        // Contacts log no feed entry.
        database.insert("contact", null, v);
    }

    public void updateContact(Contact c, boolean needSync) {
        c.syncstatus = syncOf(needSync);
        ContentValues v = contactValues(c);
        v.put("syncstatus", c.syncstatus);
        database.update("contact", v, "contactID = ?", new String[]{c.contactID});
    }

    public void saveContact(Contact c, boolean needSync) {
        // A null ID goes straight to insert, which assigns one.
        if (c.contactID != null && exists("contact", "contactID = ?", new String[]{c.contactID})) {
            updateContact(c, needSync);
        } else {
            insertContact(c, needSync);
        }
    }

    public void saveGroup(Contact group, boolean needSync) {
        // The isgroup flag is forced before saving, so a group record is never stored as a plain
        // contact.
        group.isGroup = 1;
        saveContact(group, needSync);
    }

    public void updateGroup(Contact group) {
        updateContact(group, true);
    }

    /**
     * Writes only the group order and queues it.
     */
    public void updateContactGroupOrder(Contact group) {
        ContentValues v = new ContentValues();
        v.put("groupsortnumber", group.groupSortNumber);
        v.put("syncstatus", 1);
        database.update("contact", v, "contactID = ?", new String[]{group.contactID});
    }

    /**
     * A soft delete through updateContact, so the deletion syncs.
     */
    public void markContactDeleted(Contact c) {
        c.isDelete = 1;
        c.lastUpdateTime = System.currentTimeMillis();
        updateContact(c, true);
    }

    public void markContactSynced(long time, String contactId) {
        ContentValues v = new ContentValues();
        v.put("lastUpdateTime", time);
        v.put("syncstatus", 0);
        database.update("contact", v, "contactID = ?", new String[]{contactId});
    }

    /** The circle's contacts and contact groups (isgroup = 1 marks a group). */
    public ArrayList<Contact> getContacts(String circleId) {
        return DataMapper.cursorToContactList(query("contact", "circleID = ? and isDelete = 0", new String[]{circleId}, "personName"));
    }

    /** Every local contact and group row of the circle, deleted ones included (the sync matches server rows against them). */
    public ArrayList<Contact> queryContacts(String circleId) {
        return DataMapper.cursorToContactList(query("contact", "circleID = ?", new String[]{circleId}, null));
    }

    public ArrayList<Contact> getContactGroups(String circleId) {
        return DataMapper.cursorToContactList(query("contact", "circleID = ? and isDelete = 0 and isgroup = 1", new String[]{circleId}, "groupsortnumber"));
    }

    public ArrayList<Contact> getContactsByGroup(String circleId, String groupId) {
        // The literal "all" lists every non-group contact; any other value filters by groupID.
        if ("all".equals(groupId)) {
            return DataMapper.cursorToContactList(query("contact", "circleID = ? and isDelete = 0 and isgroup = 0", new String[]{circleId}, "personName"));
        }
        return DataMapper.cursorToContactList(query("contact", "circleID = ? and isDelete = 0 and isgroup = 0 and groupID = ?", new String[]{circleId, groupId}, "personName"));
    }

    public ArrayList<Contact> getContactsInGroup(String circleId, String groupId) {
        return getContactsByGroup(circleId, groupId);
    }

    /**
     * One undeleted contact or group by ID.
     */
    public ArrayList<Contact> queryContacts(String circleId, String contactId) {
        return DataMapper.cursorToContactList(query("contact", "circleID = ? and contactID = ? and isDelete = 0", new String[]{circleId, contactId}, null));
    }

    // -------------------------------------------------------------------------------- comments

    private static ContentValues commentValues(CommentRecord c) {
        // Column map for comment rows; syncstatus is added by the callers.
        ContentValues v = new ContentValues();
        v.put("commentFamilyID", c.commentFamilyID);
        v.put("commentContent", c.commentContent);
        v.put("commentSyncDate", c.commentSyncDate);
        v.put("commentID", c.commentID);
        v.put("commentIndex", c.commentIndex);
        v.put("memoID", c.memoID);
        v.put("commentUserEmail", c.commentUserEmail);
        v.put("commentIsDeleted", c.commentIsDeleted);
        v.put("dataSpareField1", c.dataSpareField1);
        v.put("dataSpareField2", c.dataSpareField2);
        v.put("dataSpareField3", c.dataSpareField3);
        v.put("dataSpareField4", c.dataSpareField4);
        v.put("dataSpareField5", c.dataSpareField5);
        return v;
    }

    public void insertComment(CommentRecord c, boolean needSync, String userName) {
        if (c.commentID == null || c.commentID.equals("")) {
            c.commentID = UUID.randomUUID().toString();
        }
        // With needSync false the record keeps its own syncstatus, so stored comments can carry a
        // state such as 3 (new).
        if (needSync) {
            c.syncstatus = syncOf(needSync);
        }
        ContentValues v = commentValues(c);
        v.put("syncstatus", c.syncstatus);
        database.insert("comments", null, v);
    }

    /**
     * A full rewrite, always queued.
     */
    public void updateComment(CommentRecord c) {
        c.syncstatus = 1;
        ContentValues v = commentValues(c);
        v.put("syncstatus", 1);
        database.update("comments", v, "commentID = ?", new String[]{c.commentID});
    }

    /**
     * A soft delete, queued for upload.
     */
    public void deleteComment(String commentId) {
        ContentValues v = new ContentValues();
        v.put("commentIsDeleted", 1);
        v.put("syncstatus", 1);
        database.update("comments", v, "commentID = ?", new String[]{commentId});
    }

    public void markCommentSynced(String commentId) {
        ContentValues v = new ContentValues();
        v.put("syncstatus", 0);
        database.update("comments", v, "commentID = ?", new String[]{commentId});
    }

    /**
     * Sets any status together with the sync date, which orders the comment lists.
     */
    public void updateCommentSyncStatus(int status, long time, String commentId) {
        ContentValues v = new ContentValues();
        v.put("syncstatus", status);
        v.put("commentSyncDate", time);
        database.update("comments", v, "commentID = ?", new String[]{commentId});
    }

    /** The comments of the circle, oldest first, deleted ones included (the sync matches server rows against them). */
    public ArrayList<CommentRecord> getComments(String circleId) {
        return DataMapper.cursorToCommentList(query("comments", "commentFamilyID = ?", new String[]{circleId}, "commentSyncDate"));
    }

    public ArrayList<CommentRecord> getComments(String circleId, String memoId) {
        // Undeleted comments of one memo, oldest first.
        return DataMapper.cursorToCommentList(query("comments", "commentFamilyID = ? and memoID = ? and commentIsDeleted = 0",
                new String[]{circleId, memoId}, "commentSyncDate"));
    }

    public ArrayList<CommentRecord> findComments(String circleId, String memoId) {
        return getComments(circleId, memoId);
    }

    /** The circle's new comments (state 3: written by others on memos the user takes part in), newest first. */
    public ArrayList<CommentRecord> getFamilyComments(String circleId) {
        return DataMapper.cursorToCommentList(query("comments", "commentFamilyID = ? and commentIsDeleted = 0 and syncstatus = 3", new String[]{circleId}, "commentSyncDate desc"));
    }

    // --------------------------------------------------------------------------------- recipes

    private static ContentValues recipeValues(Recipe r) {
        ContentValues v = new ContentValues();
        v.put("circleID", r.circleID);
        v.put("recipeID", r.recipeID);
        v.put("createUserID", r.createUserID);
        v.put("title", r.title);
        v.put("description", r.description);
        v.put("source", r.source);
        v.put("ingredient", r.ingredient);
        v.put("preparation", r.preparation);
        v.put("imageID", r.imageID);
        v.put("imageUrl", r.imageUrl);
        v.put("isDelete", r.isDelete);
        v.put("isfavorite", r.isFavorite);
        v.put("favoriteuser", r.favoriteUser);
        // A null deleteUser is stored as an empty string.
        v.put("deleteUser", r.deleteUser == null ? "" : r.deleteUser);
        v.put("lastUpdateTime", r.lastUpdateTime);
        v.put("createTime", r.createTime);
        v.put("dataSpareField1", r.dataSpareField1);
        v.put("dataSpareField2", r.dataSpareField2);
        v.put("dataSpareField3", r.dataSpareField3);
        v.put("dataSpareField4", r.dataSpareField4);
        v.put("dataSpareField5", r.dataSpareField5);
        return v;
    }

    public void insertRecipe(Recipe r, boolean needSync, String userId, String userName) {
        if (r.recipeID == null || r.recipeID.equals("")) {
            // A new recipe without an ID gets a UUID.
            r.recipeID = UUID.randomUUID().toString();
        }
        r.syncstatus = syncOf(needSync);
        ContentValues v = recipeValues(r);
        v.put("syncstatus", r.syncstatus);
        database.insert("recipe", null, v);
        if (needSync) {
            // Type 19, named by the title.
            addAction(r.circleID, r.recipeID, 19, r.title, userId, userName, null, null, null, null);
        }
    }

    public void updateRecipe(Recipe r, boolean needSync, String userId, String userName) {
        r.syncstatus = syncOf(needSync);
        ContentValues v = recipeValues(r);
        v.put("syncstatus", r.syncstatus);
        // Keyed by recipeID alone.
        database.update("recipe", v, "recipeID = ?", new String[]{r.recipeID});
        if (needSync) {
            // Type 21 when the record is marked deleted, else 20.
            addAction(r.circleID, r.recipeID, r.isDelete == 1 ? 21 : 20, r.title, userId, userName, null, null, null, null);
        }
    }

    /**
     * Writes only the favourite columns and queues them, with no feed entry.
     */
    public void updateRecipeFavorite(Recipe r) {
        ContentValues v = new ContentValues();
        v.put("isfavorite", r.isFavorite);
        v.put("favoriteuser", r.favoriteUser);
        v.put("syncstatus", 1);
        database.update("recipe", v, "recipeID = ?", new String[]{r.recipeID});
    }

    public void updateRecipeTime(long time, String recipeId) {
        ContentValues v = new ContentValues();
        v.put("lastUpdateTime", time);
        v.put("syncstatus", 0);
        database.update("recipe", v, "recipeID = ?", new String[]{recipeId});
    }

    public void deleteRecipe(Recipe r, String userId, String userName) {
        r.isDelete = 1;
        // Records who deleted the recipe before the synced update that logs type 21.
        r.deleteUser = userId;
        r.lastUpdateTime = System.currentTimeMillis();
        updateRecipe(r, true, userId, userName);
    }

    public ArrayList<Recipe> getRecipes(int favoriteOnly, String circleId, String userId) {
        ArrayList<Recipe> list = DataMapper.cursorToRecipes(query("recipe", "circleID = ? and isDelete = 0", new String[]{circleId}, "lastUpdateTime desc"));
        // favoriteUser is a space-separated ID list, and padding both sides with spaces matches
        // whole IDs only. Example: "a@x b@x" contains " b@x " but not " b@ ".
        if (favoriteOnly == 1) {
            ArrayList<Recipe> fav = new ArrayList<>();
            for (Recipe r : list) {
                if (r.favoriteUser != null && (" " + r.favoriteUser + " ").contains(" " + userId + " ")) {
                    fav.add(r);
                }
            }
            return fav;
        }
        return list;
    }

    public ArrayList<Recipe> searchRecipes(int favoriteOnly, String circleId, String text, String userId) {
        ArrayList<Recipe> found = new ArrayList<>();
        // A case-insensitive substring search on title or ingredients. A null or empty text
        // matches every recipe that has a title or ingredients.
        String key = text == null ? "" : text.toLowerCase(Locale.ROOT);
        for (Recipe r : getRecipes(favoriteOnly, circleId, userId)) {
            if ((r.title != null && r.title.toLowerCase(Locale.ROOT).contains(key))
                    || (r.ingredient != null && r.ingredient.toLowerCase(Locale.ROOT).contains(key))) {
                found.add(r);
            }
        }
        return found;
    }

    /**
     * Null when missing or deleted.
     */
    public Recipe getRecipeById(String recipeId) {
        return first(DataMapper.cursorToRecipes(query("recipe", "recipeID = ? and isDelete = 0", new String[]{recipeId}, null)));
    }

    public Recipe getRecipe(String recipeId) {
        return getRecipeById(recipeId);
    }

    /**
     * The most recently updated undeleted recipe, or null.
     */
    public Recipe getLatestRecipe(String circleId) {
        return first(DataMapper.cursorToRecipes(query("recipe", "circleID = ? and isDelete = 0", new String[]{circleId}, "lastUpdateTime desc")));
    }

    // ---------------------------------------------------------------------------------- tokens

    private ContentValues tokenValues(FamilyToken t, int syncstatus) {
        // syncstatus comes from the caller rather than from needSync.
        ContentValues v = new ContentValues();
        v.put("deviceToken", t.getDeviceToken());
        v.put("userID", t.getUserID());
        v.put("circleID", t.getCircleID());
        v.put("endpointArn", t.getEndpointArn());
        v.put("syncstatus", syncstatus);
        return v;
    }

    public void insertToken(FamilyToken t, int syncstatus) {
        database.insert("token", null, tokenValues(t, syncstatus));
    }

    public void updateToken(FamilyToken t, int syncstatus) {
        // Token rows are keyed by deviceToken plus circle.
        database.update("token", tokenValues(t, syncstatus), "deviceToken = ? and circleID = ?", new String[]{t.getDeviceToken(), t.getCircleID()});
    }

    /**
     * Inserts or updates on that key, with the given status.
     */
    public void saveTokenWithSyncStatus(FamilyToken t, int syncstatus) {
        if (exists("token", "deviceToken = ? and circleID = ?", new String[]{t.getDeviceToken(), t.getCircleID()})) {
            updateToken(t, syncstatus);
        } else {
            insertToken(t, syncstatus);
        }
    }

    /**
     * Alias of saveTokenWithSyncStatus.
     */
    public void saveUserTokenWithSync(FamilyToken t, int syncstatus) {
        saveTokenWithSyncStatus(t, syncstatus);
    }

    /**
     * All three values must match.
     */
    public FamilyToken findToken(String deviceToken, String circleId, String endpointArn) {
        return first(DataMapper.cursorToTokens(query("token", "deviceToken = ? and circleID = ? and endpointArn = ?",
                new String[]{deviceToken, circleId, endpointArn}, null)));
    }

    public ArrayList<FamilyToken> getTokensByCircle(String circleId) {
        return DataMapper.cursorToTokens(query("token", "circleID = ?", new String[]{circleId}, null));
    }

    public ArrayList<FamilyToken> getCircleTokens(String circleId) {
        return getTokensByCircle(circleId);
    }

    /**
     * The tokens still queued for upload.
     */
    public ArrayList<FamilyToken> getUnsyncedTokens(String circleId) {
        return DataMapper.cursorToTokens(query("token", "circleID = ? and syncstatus = 1", new String[]{circleId}, null));
    }

    public void markTokenSynced(FamilyToken t) {
        setTokenSync(t, 0);
    }

    public void markTokenPending(FamilyToken t) {
        setTokenSync(t, 1);
    }

    /**
     * Shared by markTokenSynced (0) and markTokenPending (1).
     */
    private void setTokenSync(FamilyToken t, int status) {
        ContentValues v = new ContentValues();
        v.put("syncstatus", status);
        database.update("token", v, "deviceToken = ? and circleID = ?", new String[]{t.getDeviceToken(), t.getCircleID()});
    }

    /**
     * A hard delete; removeToken forwards here.
     */
    public void deleteToken(FamilyToken t) {
        database.delete("token", "deviceToken = ? and circleID = ?", new String[]{t.getDeviceToken(), t.getCircleID()});
    }

    public void removeToken(FamilyToken t) {
        deleteToken(t);
    }

    // --------------------------------------------------------------------------------- actions

    /**
     * Adds an activity-feed entry (syncstatus 1) for a local change. editType tells what was done:
     * 0/1/2 event added/changed/deleted, 3/4/5 task added/changed/deleted, 6 task completed,
     * 7/8/9 list added/changed/deleted, then the same three for memo 10, birthday 13, anniversary 16,
     * recipe 19 and trip 22 (as ActionAdapter shows them).
     */
    private void addAction(String circleId, String itemId, int editType, String itemName, String userId, String userName,
                           String shareUserIds, String assignUserIds, String listId, String listName) {
        // A null userId logs nothing, whatever the caller asked.
        if (userId == null) {
            return;
        }
        ActionRecord a = new ActionRecord();
        a.circleID = circleId;
        a.actionID = itemId;
        a.editType = editType;
        a.editItemName = itemName;
        a.editUserID = userId;
        a.editUserName = userName;
        a.shareUserIDs = shareUserIds;
        a.assignUserIDs = assignUserIds;
        a.currentListID = listId;
        // A task's entry (3-6) names the list its tpLocalFK keys, whatever name the caller has.
        a.currentListName = editType >= 3 && editType <= 6 ? listTitle(circleId, listId) : listName;
        a.syncstatus = 1;
        // Stamped with the device clock at the moment of the change.
        a.editDateTime = System.currentTimeMillis();
        // needSync true makes insertAction store syncstatus 1 whatever the record holds.
        insertAction(a, true);
    }

    /**
     * needSync true forces syncstatus 1; otherwise the record's own status is stored.
     */
    public void insertAction(ActionRecord a, boolean needSync) {
        ContentValues v = new ContentValues();
        v.put("circleID", a.circleID);
        v.put("actionID", a.actionID);
        v.put("editType", a.editType);
        v.put("editItemName", a.editItemName);
        v.put("editUserID", a.editUserID);
        v.put("editUserName", a.editUserName);
        v.put("shareUserIDS", a.shareUserIDs);
        v.put("assignUserIDs", a.assignUserIDs);
        v.put("currentListID", a.currentListID);
        v.put("currentListName", a.currentListName);
        v.put("syncstatus", needSync ? 1 : a.syncstatus);
        v.put("editDateTime", a.editDateTime);
        database.insert("action", null, v);
    }

    /** The circle's activity feed, newest first. */
    public ArrayList<ActionRecord> getActions(String circleId) {
        // Newest first by editDateTime.
        return DataMapper.cursorToActivities(query("action", "circleID = ?", new String[]{circleId}, "editDateTime desc"));
    }

    public ArrayList<ActionRecord> findActionsByCircle(String circleId) {
        return getActions(circleId);
    }

    /**
     * By row _id within the circle.
     */
    public ArrayList<ActionRecord> findActionsByRowId(int rowId, String circleId) {
        return DataMapper.cursorToActivities(query("action", "_id = ? and circleID = ?", new String[]{String.valueOf(rowId), circleId}, null));
    }

    /**
     * Stores syncstatus 0 and the given time on one feed row, found by _id.
     */
    public void markActionPending(int rowId, long time) {
        ContentValues v = new ContentValues();
        v.put("syncstatus", 0);
        v.put("editDateTime", time);
        database.update("action", v, "_id = ?", new String[]{String.valueOf(rowId)});
    }

    /**
     * Whether the feed holds the deletion entry of the item: type is the entry's editType (2 event,
     * 5 task, 9 list, 12 memo, 15 birthday, 18 anniversary, 21 recipe, 24 trip), id its actionID.
     */
    public boolean hasDeleteRecord(int type, String circleId, String id) {
        // True when at least one matching entry exists.
        return exists("action", "circleID = ? and editType = ? and actionID = ?", new String[]{circleId, String.valueOf(type), id});
    }

    // ---------------------------------------------------------------------------- email changes

    /** Records a pending change of a member's email (changeemail); status tells its stage. */
    public void insertEmailChange(int status, String circleId, String oldEmail, String newEmail) {
        // status is stored in the syncstatus column and identifies the stage.
        ContentValues v = new ContentValues();
        v.put("oldemail", oldEmail);
        v.put("newemail", newEmail);
        v.put("circleID", circleId);
        v.put("syncstatus", status);
        database.insert("changeemail", null, v);
    }

    public void deleteChangeEmail(int status, String oldEmail) {
        // Removes the pending change at that stage for oldEmail.
        database.delete("changeemail", "syncstatus = ? and oldemail = ?", new String[]{String.valueOf(status), oldEmail});
    }

    // ------------------------------------------------------------------------ trips / expenses

    public void updateTripSyncTime(long time, String dataId) {
        // Keyed by fc_dataId alone.
        ContentValues v = new ContentValues();
        v.put("fc_dataUpdateTime", time);
        v.put("syncstatus", 0);
        database.update("trip", v, "fc_dataId = ?", new String[]{dataId});
    }

    /**
     * Upsert: when update touches no row, a new row is inserted with the calendar ID.
     */
    public void setCalendarVisibility(int visible, String calendarId) {
        ContentValues v = new ContentValues();
        v.put("visible", visible);
        if (database.update("calendars", v, "calendarid = ?", new String[]{calendarId}) == 0) {
            v.put("calendarid", calendarId);
            database.insert("calendars", null, v);
        }
    }

    // Trip rows hold three kinds of record, told apart by fc_type: "0" a trip, "1" an expense (its
    // fc_parentId is the trip, fc_priority its category) and "2" an expense category. Times are
    // stored as seconds text; a trip with fc_dataVisible 0 is private to the user in
    // fc_publicString, and so are its expenses.

    private static final String TRIP_VISIBLE = "(fc_dataVisible = 1 or fc_publicString is null or fc_publicString = ?)";
    /**
     * Hides an expense whose trip is another member's private trip. Its two placeholders take the
     * circle and the user, in that order.
     */
    private static final String EXPENSE_VISIBLE = "fc_parentId not in (select fc_dataId from trip where fc_type = '0'"
            + " and fc_famliyId = ? and fc_dataVisible = 0 and fc_publicString is not null and fc_publicString != ?)";

    /**
     * Column map for trip, expense and category rows; syncstatus is added by the callers.
     */
    private static ContentValues tripValues(TripRecord t) {
        ContentValues v = new ContentValues();
        v.put("fc_famliyId", t.getFc_famliyId());
        v.put("fc_dataId", t.getFc_dataId());
        v.put("fc_hasDelete", t.getFc_hasDelete());
        v.put("fc_type", t.getFc_type());
        v.put("fc_title", t.getFc_title());
        v.put("fc_dataUpdateTime", t.getFc_dataUpdateTime());
        v.put("fc_createTime", t.getFc_createTime());
        v.put("fc_startTime", t.getFc_startTime());
        v.put("fc_endTime", t.getFc_endTime());
        v.put("fc_imageId", t.getFc_imageId());
        v.put("fc_parentId", t.getFc_parentId());
        v.put("fc_alertString", t.getFc_alertString());
        v.put("fc_note", t.getFc_note());
        v.put("fc_whichPeople", t.getFc_whichPeople());
        v.put("fc_dataVisible", t.getFc_dataVisible());
        v.put("fc_whoCreate", t.getFc_whoCreate());
        v.put("fc_amount", t.getFc_amount());
        v.put("fc_otherContent", t.getFc_otherContent());
        v.put("fc_priority", t.getFc_priority());
        v.put("fc_color", t.getFc_color());
        v.put("fc_publicBool", t.getFc_publicBool());
        v.put("fc_dataWhoEdit", t.getFc_dataWhoEdit());
        v.put("fc_publicInteger", t.getFc_publicInteger());
        v.put("fc_publicString", t.getFc_publicString());
        v.put("isshowlist", t.getIsshowlist());
        return v;
    }

    /** Stores a trip record; needSync false is for rows that came from the server. */
    public void insertFamilyRecord(TripRecord t, boolean needSync, String userId, String userName) {
        t.setSyncstatus(syncOf(needSync));
        ContentValues v = tripValues(t);
        v.put("syncstatus", t.getSyncstatus());
        database.insert("trip", null, v);
        // Only trips (type "0") are logged, as type 22; expenses and categories are stored
        // silently.
        if (needSync && "0".equals(t.getFc_type())) {
            addAction(t.getFc_famliyId(), t.getFc_dataId(), 22, t.getFc_title(), userId, userName, t.getFc_whichPeople(), null, null, null);
        }
    }

    public void updateFamilyRecord(TripRecord t, boolean needSync, String userId, String userName) {
        t.setSyncstatus(syncOf(needSync));
        ContentValues v = tripValues(t);
        v.put("syncstatus", t.getSyncstatus());
        // Keyed by fc_dataId plus circle.
        database.update("trip", v, "fc_dataId = ? and fc_famliyId = ?", new String[]{t.getFc_dataId(), t.getFc_famliyId()});
        if (needSync && "0".equals(t.getFc_type())) {
            // Type 24 when the record is marked deleted, else 23.
            addAction(t.getFc_famliyId(), t.getFc_dataId(), t.getFc_hasDelete() == 1 ? 24 : 23, t.getFc_title(), userId, userName, t.getFc_whichPeople(), null, null, null);
        }
    }

    /** Soft-deletes a trip, expense or category so the deletion syncs. */
    public void deleteTrip(TripRecord t, String userId, String userName) {
        // hasDelete 1 makes the update log type 24 when the record is a trip.
        t.setFc_hasDelete(1);
        t.setFc_dataUpdateTime(System.currentTimeMillis());
        updateFamilyRecord(t, true, userId, userName);
    }

    /** Whether the trip shows in the today list (isshowlist). */
    public void updateTripShowList(int show, String dataId, String circleId) {
        ContentValues v = new ContentValues();
        v.put("isshowlist", show);
        database.update("trip", v, "fc_dataId = ? and fc_famliyId = ?", new String[]{dataId, circleId});
    }

    /** The record of this type and ID, the newest copy first; null when there is none. */
    public TripRecord findLatestTrip(int type, String dataId, String circleId) {
        // fc_hasDelete sorts first, so an undeleted copy wins over deleted ones; among equals the
        // latest update wins.
        return first(DataMapper.cursorToOtherTables(query("trip", "fc_type = ? and fc_dataId = ? and fc_famliyId = ?",
                new String[]{String.valueOf(type), dataId, circleId}, "fc_hasDelete, fc_dataUpdateTime desc")));
    }

    /**
     * The circle's undeleted records of one type (0 trips, 2 categories) that the user may see,
     * whose title contains keyword (all when it is empty). order: 1 by start time, 2 by start
     * time newest first, otherwise in creation order.
     */
    public ArrayList<TripRecord> getTrips(String circleId, int type, int order, String userId, String keyword) {
        // The one placeholder inside TRIP_VISIBLE takes userId, so the args follow the placeholder
        // order: circle, type, user, then keyword.
        String where = "fc_famliyId = ? and fc_type = ? and fc_hasDelete = 0 and " + TRIP_VISIBLE;
        ArrayList<String> args = new ArrayList<>();
        args.add(circleId);
        args.add(String.valueOf(type));
        args.add(userId);
        if (keyword != null && !keyword.equals("")) {
            where += " and fc_title like ?";
            args.add("%" + keyword + "%");
        }
        // Start times are seconds stored as text, so they are cast to real for numeric order; as
        // text, "100" would sort before "99".
        String orderBy = order == 1 ? "cast(fc_startTime as real)"
                : order == 2 ? "cast(fc_startTime as real) desc" : "fc_createTime, _id";
        return DataMapper.cursorToOtherTables(query("trip", where, args.toArray(new String[0]), orderBy));
    }

    /**
     * The undeleted expenses the user may see, of one trip (parentId) or of all trips (null).
     * order 1 sorts by time, anything else newest first.
     */
    public ArrayList<TripRecord> loadTripsSorted(String circleId, String parentId, String userId, int order) {
        // EXPENSE_VISIBLE takes the circle again and then the user, hence circleId twice.
        String where = "fc_famliyId = ? and fc_type = '1' and fc_hasDelete = 0 and " + EXPENSE_VISIBLE;
        ArrayList<String> args = new ArrayList<>();
        args.add(circleId);
        args.add(circleId);
        args.add(userId);
        // With a null parentId no trip filter is added, so the expenses of every visible trip come
        // back.
        if (parentId != null) {
            where += " and fc_parentId = ?";
            args.add(parentId);
        }
        String orderBy = order == 1 ? "cast(fc_startTime as real), fc_createTime"
                : "cast(fc_startTime as real) desc, fc_createTime desc";
        return DataMapper.cursorToOtherTables(query("trip", where, args.toArray(new String[0]), orderBy));
    }

    /**
     * Writes into trip.fc_amount the total of the expenses (each rounded half-up to 2 places),
     * taken from the list given or, when it is null, from all of the trip's expenses.
     */
    public void sumAmounts(TripRecord trip, String circleId, String userId, ArrayList<TripRecord> expenses) {
        if (expenses == null) {
            // With no list given, the trip's expenses are loaded through the same visibility rule
            // as the expense list.
            expenses = loadTripsSorted(circleId, trip.getFc_dataId(), userId, 0);
        }
        BigDecimal total = new BigDecimal("0");
        for (TripRecord e : expenses) {
            if (e.getFc_amount() != null && !e.getFc_amount().equals("")) {
                // Each amount is rounded before adding. Example: 0.005 + 0.005 gives 0.01 + 0.01 =
                // 0.02, where rounding only the sum would give 0.01.
                total = total.add(new BigDecimal(e.getFc_amount()).setScale(2, RoundingMode.HALF_UP));
            }
        }
        // toPlainString avoids exponent form, and an empty list gives "0.00".
        trip.setFc_amount(total.setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    /** The trips (start/end already in milliseconds) that overlap from..to. */
    public static ArrayList<TripRecord> filterByRange(ArrayList<TripRecord> trips, GregorianCalendar from, GregorianCalendar to) {
        ArrayList<TripRecord> list = new ArrayList<>();
        for (TripRecord t : trips) {
            // Inclusive at both ends: a trip ending exactly at from, or starting exactly at to,
            // still counts.
            if (Long.parseLong(t.getFc_startTime()) <= to.getTimeInMillis()
                    && Long.parseLong(t.getFc_endTime()) >= from.getTimeInMillis()) {
                list.add(t);
            }
        }
        return list;
    }

    /**
     * Adds to items the circle's trips the user may see that overlap start..end and include one of
     * the shown members (space-separated IDs; all when empty), as calendar items.
     */
    public void collectEventsInRange(long start, long end, ArrayList<CalendarItem> items, String circleId, String userId, String showUserIds) {
        // Trips only (type 0), by start time, with no keyword.
        for (TripRecord t : getTrips(circleId, 0, 1, userId, "")) {
            // These records are fresh from getTrips, so rewriting their times to milliseconds
            // changes nothing stored; the items built from them carry milliseconds.
            t.setFc_startTime("" + ColorUtil.parseSecondsToMillis(t.getFc_startTime()));
            t.setFc_endTime("" + ColorUtil.parseSecondsToMillis(t.getFc_endTime()));
            if (Long.parseLong(t.getFc_startTime()) > end || Long.parseLong(t.getFc_endTime()) < start) {
                continue;
            }
            // With no member filter every trip shows. Otherwise a trip needs one of its
            // fc_whichPeople IDs among showUserIds. Example: showUserIds "a@x b@x" and whichPeople
            // "c@x b@x" show the trip.
            boolean shown = showUserIds == null || showUserIds.trim().equals("");
            if (!shown && t.getFc_whichPeople() != null) {
                for (String id : t.getFc_whichPeople().split(" ")) {
                    // Padding with spaces matches whole IDs, and blank entries from doubled spaces
                    // are skipped.
                    if (!id.trim().equals("") && (" " + showUserIds + " ").contains(" " + id.trim() + " ")) {
                        shown = true;
                        break;
                    }
                }
            }
            if (shown) {
                items.add(DataMapper.otherToEvent(context, t));
            }
        }
    }

    /** The saved visibility of device calendars: label the calendar ID, count 1 shown or 0. */
    public ArrayList<TextCountPair> getCalendars() {
        ArrayList<TextCountPair> list = new ArrayList<>();
        // Saved rows in insertion order; loadEventsInRange matches them by calendar ID.
        Cursor c = query("calendars", null, null, "_id");
        while (c.moveToNext()) {
            TextCountPair p = new TextCountPair();
            p.label = c.getString(c.getColumnIndex("calendarid"));
            p.count = c.getInt(c.getColumnIndex("visible"));
            list.add(p);
        }
        c.close();
        return list;
    }

    /**
     * The device calendar's event occurrences between from and to whose title contains keyword
     * (all when null), from the calendars shown: a calendar the device marks visible and syncing
     * is shown unless saved hidden here, any other only when saved shown.
     */
    public ArrayList<CalendarItem> loadEventsInRange(String keyword, String circleId, long from, long to) {
        ArrayList<TextCountPair> saved = getCalendars();
        ArrayList<String> hidden = new ArrayList<>();
        for (CalendarAccount a : CalendarProvider.getAccounts(context)) {
            // Example: a calendar the device lists as not visible but saved here with count 1 is
            // shown, and a visible, syncing one saved with 0 is hidden.
            boolean shown = a.getVisible() != null && a.getVisible() == 1 && a.getSync_events() != null && a.getSync_events() == 1;
            for (TextCountPair p : saved) {
                // Compared as strings, since the saved label is text.
                if ((a.get_id() + "").equals(p.label)) {
                    shown = p.count == 1;
                    break;
                }
            }
            if (!shown) {
                hidden.add(a.get_id() + "");
            }
        }
        return CalendarProvider.getInstances(context, keyword, from, to, hidden);
    }

    // ------------------------------------------------------------------------ calendar ranges

    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * The circle's events that show between from and to: one-time events overlapping the range,
     * and one copy per occurrence of repeating events (repeat holds an RRULE such as
     * "FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE;UNTIL=20250101T000000Z"). Hidden events (dataSpareField2
     * "1") are kept only for their creator. Each item's begin/end and repeatStartTime/EndTime are the
     * occurrence's (eventstarttime the series' first start); occurrences deleted or edited on their
     * own are left out. With search set, text is a title keyword (LIKE wildcards escaped with '/',
     * as the search screen sends it); otherwise a non-empty text is an event ID.
     */
    public ArrayList<CalendarItem> getEventsInRange(String circleId, String userId, long from, long to, String text, boolean search, TimeZone zone) {
        // Expands repeating rows (oneTimeOnly false).
        return loadRepeatedEvents(circleId, userId, from, to, text, search, zone, false);
    }

    public ArrayList<CalendarItem> loadRepeatedEvents(String circleId, String userId, long from, long to, String text,
                                                     boolean search, TimeZone zone, boolean oneTimeOnly) {
        // repeatStartTime <= to drops series that start after the range. Series that ended before
        // it still come back and are filtered below.
        String where = "eCircleID = ? and hasDeleted = 0 and repeatStartTime <= ?";
        ArrayList<String> args = new ArrayList<>();
        args.add(circleId);
        args.add(String.valueOf(to));
        if (text != null && !text.equals("")) {
            where += search ? " and title like ? escape '/'" : " and eventID = ?";
            // The args follow the placeholder order: circle, end time, then the keyword or ID.
            args.add(search ? "%" + text + "%" : text);
        }
        // filterEvents applies the hidden-event rule with the creator check on.
        ArrayList<CalendarItem> rows = DataMapper.filterEvents(query("event", where, args.toArray(new String[0]), "repeatStartTime"), -1, userId, true);
        ArrayList<CalendarItem> result = new ArrayList<>();
        for (CalendarItem e : rows) {
            long duration = e.getRepeatEndTime() - e.getRepeatStartTime();
            String rule = e.getRepeat();
            // oneTimeOnly treats every row as one-time, so a repeating row shows once at its
            // stored times.
            if (oneTimeOnly || rule == null || !rule.contains("FREQ=")) {
                // A one-time event overlaps when it ends at or after from; the start bound is
                // already in the SQL.
                if (e.getRepeatEndTime() >= from) {
                    e.setBegin(e.getRepeatStartTime());
                    e.setEnd(e.getRepeatEndTime());
                    result.add(e);
                }
                continue;
            }
            // The window starts at from minus the duration, to catch an occurrence that began
            // before the range but runs into it. Example: a 2-hour event at 23:00 and from at
            // midnight give a window from 21:00, so the 23:00 occurrence is kept. All-day rules
            // are walked in UTC.
            for (long start : occurrences(rule, e.getRepeatStartTime(), from - duration, to, e.getRepeatIsAllDay() == 1 ? TimeZone.getTimeZone("UTC") : zone)) {
                // An occurrence deleted or edited on its own is an event row naming it by
                // originalEventID and originalStartTime.
                if (exists("event", "eCircleID = ? and originalEventID = ? and originalStartTime = ?",
                        new String[]{circleId, e.getEventID(), String.valueOf(start)})) {
                    continue;
                }
                // Each occurrence is a copy, so the row's own record keeps the series times.
                CalendarItem c = DataMapper.copyEventWithLimits(e);
                c.setIsrepeat(true);
                c.setInstancetime(start);
                // The occurrence's own times; eventstarttime keeps the series' first start.
                c.setEventstarttime(e.getRepeatStartTime());
                c.setRepeatStartTime(start);
                c.setRepeatEndTime(start + duration);
                c.setBegin(start);
                c.setEnd(start + duration);
                result.add(c);
            }
        }
        return result;
    }

    /** Start times of a repeat rule that fall in [from, to], the first occurrence being start. */
    static ArrayList<Long> occurrences(String rule, long start, long from, long to, TimeZone zone) {
        // Returns starts in time order, together with any occurrences counted before from.
        ArrayList<Long> list = new ArrayList<>();
        String freq = ruleValue(rule, "FREQ");
        // Defaults: every period, no count limit, no end.
        int interval = 1;
        int count = -1;
        long until = Long.MAX_VALUE;
        try {
            if (ruleValue(rule, "INTERVAL") != null) {
                // An INTERVAL below 1 is raised to 1, so the walk always moves forward.
                interval = Math.max(1, Integer.parseInt(ruleValue(rule, "INTERVAL")));
            }
            if (ruleValue(rule, "COUNT") != null) {
                // COUNT counts occurrences from the series start, including those before from.
                count = Integer.parseInt(ruleValue(rule, "COUNT"));
            }
            String u = ruleValue(rule, "UNTIL");
            if (u != null) {
                // UNTIL is either a date-time (yyyyMMddTHHmmss, the Z stripped) read in UTC, or a
                // bare date that runs to the last millisecond of that UTC day. Example:
                // UNTIL=20250101 ends at 2025-01-01 23:59:59.999 UTC.
                SimpleDateFormat f = new SimpleDateFormat(u.length() > 8 ? "yyyyMMdd'T'HHmmss" : "yyyyMMdd", Locale.US);
                f.setTimeZone(TimeZone.getTimeZone("UTC"));
                until = f.parse(u.replace("Z", "")).getTime() + (u.length() > 8 ? 0 : DAY - 1);
            }
        } catch (Exception e) {
            // Any unreadable number or date gives no occurrences at all.
            return list;
        }
        int field;
        if ("DAILY".equals(freq)) {
            field = Calendar.DAY_OF_MONTH;
        } else if ("WEEKLY".equals(freq)) {
            field = Calendar.WEEK_OF_YEAR;
        } else if ("MONTHLY".equals(freq)) {
            field = Calendar.MONTH;
        } else if ("YEARLY".equals(freq)) {
            field = Calendar.YEAR;
        } else {
            // Any other frequency, such as HOURLY, gives an empty list.
            return list;
        }
        ArrayList<Integer> days = new ArrayList<>();
        String byDay = ruleValue(rule, "BYDAY");
        // BYMONTHDAY=0 stands for no month day, as RepeatUtil reads it.
        String byMonthDay = "0".equals(ruleValue(rule, "BYMONTHDAY")) ? null : ruleValue(rule, "BYMONTHDAY");
        String byMonth = ruleValue(rule, "BYMONTH");
        String setPos = ruleValue(rule, "BYSETPOS");
        String[] names = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};
        // Weekday names map to Calendar's DAY_OF_WEEK (SU=1 ... SA=7). endsWith also accepts
        // prefixed forms such as 2MO, whose number weekly rules ignore.
        if (field == Calendar.WEEK_OF_YEAR && byDay != null) {
            for (String d : byDay.split(",")) {
                for (int i = 0; i < names.length; i++) {
                    if (d.trim().endsWith(names[i])) {
                        days.add(i + 1);
                    }
                }
            }
        }
        // Every period is an offset from the start in the rule's zone, so the local time of day
        // stays fixed across daylight-saving changes.
        GregorianCalendar base = new GregorianCalendar(zone);
        base.setTimeInMillis(start);
        int n = 0;
        // Each step adds a multiple of the interval to the original start, not to the previous
        // period, so month-end starts do not drift: Jan 31 plus 1 month is Feb 28 or 29, and plus
        // 2 months is Mar 31. The walk stops after 100000 periods if nothing else ends it.
        for (int step = 0; step < 100000; step++) {
            GregorianCalendar period = (GregorianCalendar) base.clone();
            period.add(field, step * interval);
            ArrayList<Long> starts = new ArrayList<>();
            // The month path runs only for non-weekly rules with a month day, a month list or a
            // set position. A plain monthly or yearly rule uses the period start itself.
            if (field != Calendar.WEEK_OF_YEAR && (byMonthDay != null || byMonth != null || setPos != null)) {
                // The period's months (BYMONTH of a yearly rule, else its own month) on the rule's
                // days: BYMONTHDAY, the BYSETPOS-th (-1 the last) of the BYDAY days, else the start's.
                for (String m : byMonth != null ? byMonth.split(",") : new String[]{"" + (period.get(Calendar.MONTH) + 1)}) {
                    GregorianCalendar c = (GregorianCalendar) period.clone();
                    // Day 1 is set before the month, so moving from the 31st into a shorter month
                    // does not roll over into the next one.
                    c.set(Calendar.DAY_OF_MONTH, 1);
                    c.set(Calendar.MONTH, Integer.parseInt(m.trim()) - 1);
                    ArrayList<Long> dates = new ArrayList<>();
                    for (int d = 1, last = c.getActualMaximum(Calendar.DAY_OF_MONTH); d <= last; d++) {
                        c.set(Calendar.DAY_OF_MONTH, d);
                        // Example: BYMONTHDAY=1,15 matches day 15, since ",1,15," contains ",15,".
                        // With no day rule, a start on the 31st finds no date in 30-day months, so
                        // those months are skipped.
                        if (setPos != null ? byDay != null && byDay.contains(names[c.get(Calendar.DAY_OF_WEEK) - 1])
                                : byMonthDay != null ? ("," + byMonthDay + ",").contains("," + d + ",") : d == base.get(Calendar.DAY_OF_MONTH)) {
                            dates.add(c.getTimeInMillis());
                        }
                    }
                    if (setPos != null) {
                        int pos = Integer.parseInt(setPos);
                        // Positive positions count from the first match and negative ones from the
                        // end. Example: BYDAY=FR;BYSETPOS=-1 in a month with 4 Fridays picks index
                        // 3, the last Friday; a position past the matches leaves the month empty.
                        int i = pos > 0 ? pos - 1 : dates.size() + pos;
                        dates = i >= 0 && i < dates.size() ? new ArrayList<>(java.util.Collections.singletonList(dates.get(i))) : new ArrayList<Long>();
                    }
                    for (long t : dates) {
                        // Dates before the series start are dropped, since the first period can
                        // hold earlier days.
                        if (t >= start) {
                            starts.add(t);
                        }
                    }
                }
                // A BYMONTH list can give months out of order, and sorting keeps the bound and
                // count checks in time order.
                java.util.Collections.sort(starts);
            } else if (days.isEmpty()) {
                // With no weekday list the period start itself is the occurrence.
                starts.add(period.getTimeInMillis());
            } else {
                for (int d : days) {
                    GregorianCalendar c = (GregorianCalendar) period.clone();
                    // the same week (Sunday first) as this period's start, on weekday d
                    c.add(Calendar.DAY_OF_MONTH, d - c.get(Calendar.DAY_OF_WEEK));
                    // Weekdays earlier in the first week than the start are dropped.
                    if (c.getTimeInMillis() >= start) {
                        starts.add(c.getTimeInMillis());
                    }
                }
                java.util.Collections.sort(starts);
            }
            for (long t : starts) {
                // Occurrences arrive in time order, so the first one past to, UNTIL or COUNT ends
                // the whole walk.
                if (t > to || t > until || (count >= 0 && n >= count)) {
                    return list;
                }
                // n counts every occurrence from the start, so COUNT holds even when the early
                // ones fall before from; only those at or after from are returned. Example:
                // COUNT=5 daily from day 1, with from on day 3, returns days 3-5.
                n++;
                if (t >= from) {
                    list.add(t);
                }
            }
        }
        return list;
    }

    /**
     * Splits on ';' and returns the trimmed text after the first '=' of the part whose key matches
     * exactly, or null. Example: ruleValue("FREQ=WEEKLY;BYDAY=MO,WE", "BYDAY") gives "MO,WE".
     */
    private static String ruleValue(String rule, String key) {
        for (String part : rule.split(";")) {
            int i = part.indexOf('=');
            if (i > 0 && part.substring(0, i).trim().equals(key)) {
                return part.substring(i + 1).trim();
            }
        }
        return null;
    }

    /** The date of the yearly occurrence of an all-day date (UTC) in the given year. */
    private static long inYear(long date, int year) {
        // Feb 29 moved into a non-leap year becomes Mar 1, since the lenient calendar rolls it
        // over.
        GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(date);
        c.set(Calendar.YEAR, year);
        return c.getTimeInMillis();
    }

    /**
     * The circle's birthdays that fall between from and to, once per year they occur in; each
     * copy's birthdayDate is that occurrence and birthrealdate the stored date. With search set,
     * birthdayId is a name keyword (as the search screen sends it); otherwise a non-null one is an ID.
     */
    public ArrayList<BirthdayRecord> getBirthdays(String circleId, long from, long to, int fromYear, int toYear,
                                                  String birthdayId, boolean search, TimeZone zone) {
        // Picks the rows: every undeleted birthday when birthdayId is null, otherwise a name
        // search or a single ID.
        ArrayList<BirthdayRecord> rows = birthdayId == null ? findBirthdaysByCircle(circleId) : !search ? findBirthdays(circleId, birthdayId)
                : DataMapper.cursorToBirthdayList(query("birthday", "circleID = ? and birthdayName like ? escape '/' and isDelete = 0", new String[]{circleId, "%" + birthdayId + "%"}, null));
        ArrayList<BirthdayRecord> result = new ArrayList<>();
        for (BirthdayRecord b : rows) {
            // Each year from fromYear to toYear is tried; callers pass the years the range covers.
            for (int y = fromYear; y <= toYear; y++) {
                long d = inYear(b.getBirthdayDate(), y);
                // d + DAY > from keeps a birthday whose day is already running at from. Example: a
                // range starting at noon still includes that day's midnight date.
                if (d + DAY > from && d <= to) {
                    // Each year that is kept reads the row again from the table, and that record
                    // takes this year's date.
                    BirthdayRecord c = first(findBirthdays(circleId, b.getBirthdayID()));
                    c.setBirthrealdate(b.getBirthdayDate());
                    c.setBirthdayDate(d);
                    result.add(c);
                }
            }
        }
        return result;
    }

    /**
     * The circle's anniversaries shown between from and to, once per yearly occurrence, or, where
     * repeat holds round numbers (AnnualActivity's rule: "Annual" or days such as "25 100"), on
     * each round-number day after the stored date; showdate is the occurrence, times the number of
     * years (or the round number) since the stored date and leftday the days
     * from today (in zone) to the occurrence. With search set,
     * dataId is a title keyword; otherwise a non-null one is an ID.
     */
    public ArrayList<EventRecord> getAnniversaries(String circleId, long from, long to, String dataId, boolean search, TimeZone zone, UserSettings user) {
        // Every undeleted anniversary when dataId is null, otherwise a title search or a single
        // ID.
        ArrayList<EventRecord> rows = dataId == null ? findAnniversariesByCircle(circleId)
                : DataMapper.cursorToScheduleList(query("anniversary", "circleID = ? and " + (search ? "title like ? escape '/'" : "dataID = ?") + " and isdelete = 0",
                new String[]{circleId, search ? "%" + dataId + "%" : dataId}, null));
        ArrayList<EventRecord> result = new ArrayList<>();
        GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(from);
        int fromYear = c.get(Calendar.YEAR);
        c.setTimeInMillis(to);
        // The range's years are read in UTC, to match the stored dates.
        int toYear = c.get(Calendar.YEAR);
        GregorianCalendar origin = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // Days left count from today's date in the app's zone (dates are stored at UTC midnight).
        GregorianCalendar now = new GregorianCalendar(zone);
        // clear() then set(y, m, d) in the UTC calendar gives today's date at UTC midnight, so it
        // compares directly with stored dates.
        c.clear();
        c.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        long today = c.getTimeInMillis();
        for (EventRecord e : rows) {
            origin.setTimeInMillis(e.getDate());
            // A null, empty or "Annual" repeat means yearly; anything else is a space-separated
            // list of day counts.
            boolean annual = e.getRepeat() == null || e.getRepeat().equals("") || e.getRepeat().equals("Annual");
            String[] rounds = annual ? null : e.getRepeat().split(" ");
            int originYear = origin.get(Calendar.YEAR);
            // Yearly occurrences are indexed by their year, round numbers by their place in the rule.
            int first = annual ? Math.max(fromYear, originYear) : 0;
            int last = annual ? toYear : rounds.length - 1;
            for (int i = first; i <= last; i++) {
                // Yearly example: stored 2010-06-01 and year 2025 give times 15 and d 2025-06-01.
                // Round example: "100 1000" with i 0 gives times 100 and d = stored date + 100
                // days.
                int times = annual ? i - originYear : Integer.parseInt(rounds[i]);
                // times * DAY is an int times a long, so it is computed in long and large round
                // numbers do not overflow int.
                long d = annual ? inYear(e.getDate(), i) : e.getDate() + times * DAY;
                if (d + DAY > from && d <= to) {
                    EventRecord copy = DataMapper.copySchedule(e);
                    copy.setShowdate(d);
                    copy.setTimes(times);
                    // Both dates fall on UTC midnights, so the result counts whole days: tomorrow
                    // gives 1 and yesterday -1.
                    copy.setLeftday(Math.floorDiv(d - today, DAY));
                    result.add(copy);
                }
            }
        }
        return result;
    }

    /** The anniversaries of the coming year, from today. */
    public ArrayList<EventRecord> listAnniversaryEvents(String circleId, TimeZone zone, UserSettings user) {
        long now = System.currentTimeMillis();
        return getAnniversaries(circleId, now - DAY, now + 366 * DAY, null, false, zone, user);
    }

    // ------------------------------------------------------------------------------ note images

    /** Records an image attached to a note (noteimages); syncstatus 1 queues its upload. */
    public void insertNoteImage(ImageAttachment image) {
        ContentValues v = new ContentValues();
        v.put("uuid", image.getUUID());
        v.put("circleID", image.getCircleID());
        v.put("url", image.getUrl());
        v.put("status", image.getStatus());
        v.put("syncstatus", 1);
        database.insert("noteimages", null, v);
    }

    /** The circle's birthdays falling on the day that starts at dayStart (Today screen and widget). */
    public ArrayList<BirthdayRecord> getBirthdaysOnDate(String circleId, TimeZone zone, long dayStart) {
        GregorianCalendar c = new GregorianCalendar(zone);
        c.setTimeInMillis(dayStart);
        // The one-day window ends 1 ms before the next day starts, and the year is read in the
        // app's zone.
        return getBirthdays(circleId, dayStart, dayStart + DAY - 1, c.get(Calendar.YEAR), c.get(Calendar.YEAR), null, false, zone);
    }

    /** The circle's notes dated between start and end (Today screen and widget). */
    public ArrayList<NoteRecord> getNotesInRange(String circleId, String userId, GregorianCalendar start, GregorianCalendar end, String memberEmails) {
        // Inclusive bounds, newest first.
        return DataMapper.cursorToNotes(query("note", "nCircleID = ? and isDelete = 0 and nDate >= ? and nDate <= ?",
                new String[]{circleId, String.valueOf(start.getTimeInMillis()), String.valueOf(end.getTimeInMillis())}, "nDate desc"));
    }
    // ------------------------------------------------------------------------------ sync helpers

    /**
     * The fixed shopping list was deleted on the server: its row (and its items) stay in the table
     * marked deleted, with the server's update time, rather than being removed.
     */
    public void markTaskDeleted(FamilyAllData data) {
        ContentValues v = new ContentValues();
        v.put("isDelete", 1);
        v.put("syncstatus", 0);
        // The server's update time is seconds as text, possibly with a fraction, and is stored as
        // milliseconds. Example: "12.5" becomes 12500.
        v.put("tpLastUpdateTime", (long) (Double.parseDouble(data.getDataUpdateTime()) * 1000));
        database.update("task", v, TASK_KEY, new String[]{data.getDataID(), data.getDataFamilyID()});
        // Soft-deletes the list's items too, as deleteTask does.
        database.update("task", v, "tpLocalFK = ? and tpCircleID = ?", new String[]{data.getDataID(), data.getDataFamilyID()});
    }

    /**
     * For a calendar (.ics) export: the circle's event rows, including the rows of deleted
     * occurrences, where hidden events count only when userId created them; with, as asked, the
     * birthdays, anniversaries, tasks and notes as calendar items.
     */
    public ArrayList<CalendarItem> loadEventsForCircle(String circleId, String userId, boolean birthdays, boolean anniversaries,
                                                       boolean tasks, boolean notes) {
        // Not expanded: each repeating row comes once with its rule.
        ArrayList<CalendarItem> list = DataMapper.filterEvents(query("event", "eCircleID = ?", new String[]{circleId}, "repeatStartTime"),
                -1, userId, true);
        if (birthdays) {
            list.addAll(DataMapper.birthdaysToEvents(getBirthdays(circleId)));
        }
        if (anniversaries) {
            list.addAll(DataMapper.scheduleToBirthdayEvents(getAnniversaries(circleId)));
        }
        if (tasks) {
            list.addAll(DataMapper.tasksToEvents(getTasks(circleId), false));
        }
        if (notes) {
            list.addAll(DataMapper.notesToEvents(getNotes(circleId)));
        }
        return list;
    }

    /**
     * A member's email changed: rewrites oldEmail to newEmail in the circle's events, tasks and
     * notes, and returns the changed rows for upload (hasMore when there is any).
     */
    public FamilyDataBundle replaceMemberId(String circleId, String oldEmail, String newEmail) {
        FamilyDataBundle bundle = new FamilyDataBundle();
        bundle.allData = new ArrayList<>();
        // Events: owner, who and notify columns; tasks: share and assign lists; notes: creator and
        // share list.
        for (String id : replaceEmail("event", "eCircleID", new String[]{"dataUserID", "whoMembers", "notifyMembers"}, circleId, oldEmail, newEmail)) {
            // Each changed row is read back by _id and turned into an upload record.
            for (CalendarItem e : DataMapper.cursorToEventList(query("event", "_id = ?", new String[]{id}, null))) {
                bundle.allData.add(DataMapper.eventToData(e));
            }
        }
        for (String id : replaceEmail("task", "tpCircleID", new String[]{"tpShareEmails", "tpAssignToEmails"}, circleId, oldEmail, newEmail)) {
            for (TaskDao t : DataMapper.cursorToTasks(query("task", "_id = ?", new String[]{id}, null))) {
                bundle.allData.add(DataMapper.taskOrNoteToData(t, null));
            }
        }
        for (String id : replaceEmail("note", "nCircleID", new String[]{"nCreateUserId", "nShareUsers"}, circleId, oldEmail, newEmail)) {
            for (NoteRecord n : DataMapper.cursorToNotes(query("note", "_id = ?", new String[]{id}, null))) {
                bundle.allData.add(DataMapper.taskOrNoteToData(null, n));
            }
        }
        bundle.hasMore = bundle.allData.size() > 0;
        return bundle;
    }

    /** Replaces oldEmail by newEmail in the given columns of the circle's rows; the _ids changed. */
    private ArrayList<String> replaceEmail(String table, String circleColumn, String[] columns, String circleId, String oldEmail, String newEmail) {
        ArrayList<String> ids = new ArrayList<>();
        // ?1 and ?2 are numbered parameters, so a single LIKE pattern serves every column with
        // only two bind arguments.
        StringBuilder where = new StringBuilder(circleColumn + " = ?1 and (");
        for (int i = 0; i < columns.length; i++) {
            where.append(i > 0 ? " or " : "").append(columns[i]).append(" like ?2");
        }
        where.append(")");
        // LIKE only preselects rows; the regex below decides what really changes.
        String like = "%" + oldEmail + "%";
        Cursor c = database.rawQuery("select * from " + table + " where " + where,
                new String[]{circleId, like});
        // Only the whole email is replaced, not the end of a longer one.
        Pattern whole = Pattern.compile("(?<![\\w.%+-])" + Pattern.quote(oldEmail) + "(?![\\w.%+-])");
        while (c.moveToNext()) {
            ContentValues v = new ContentValues();
            for (String column : columns) {
                String value = c.getString(c.getColumnIndex(column));
                if (value != null && whole.matcher(value).find()) {
                    // quoteReplacement keeps any $ or \ in the new e-mail literal.
                    v.put(column, whole.matcher(value).replaceAll(Matcher.quoteReplacement(newEmail)));
                }
            }
            // A row whose only match was inside a longer e-mail is neither updated nor reported.
            if (v.size() > 0) {
                String id = c.getString(c.getColumnIndex("_id"));
                database.update(table, v, "_id = ?", new String[]{id});
                ids.add(id);
            }
        }
        c.close();
        return ids;
    }

    /** Signs the device out of its account: clears the circle, the user and the sign-in flag. */
    public void clearAccountPrefs() {
        // Uses the default preferences file name (package name plus _preferences). commit writes
        // synchronously, so the sign-out is stored when this returns.
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString("circleID", "")
                .putString("userID", "")
                .putBoolean("hassingin", false)
                .commit();
    }

    /**
     * Stores a downloaded member image (Base64) on the rows whose key (userId) points at it:
     * type 2 is the member icon (userSpareField2), any other the circle background
     * (userSpareField1). Returns the number of rows updated.
     */
    public int insertUserImagesDown(String encodedImage, String userId, int type) {
        ContentValues v = new ContentValues();
        // Rows are matched on the image key column, not on userEmail, so every row that points at
        // this image receives it.
        if (type == 2) {
            v.put("userIcon", encodedImage);
            v.put("iconsyncstatus", 1);
            return database.update("user", v, "userSpareField2 = ?", new String[]{userId});
        }
        v.put("circleImg", encodedImage);
        v.put("backgroundsyncstatus", 1);
        return database.update("user", v, "userSpareField1 = ?", new String[]{userId});
    }

    /** Logs the completion of a task occurrence (editType 6) in the feed, so members are told. */
    public void queueTaskAlert(TaskDao t, String userId, String userName) {
        // The entry carries the task's own share and assign lists, and its list name comes from
        // tpLocalFK through addAction.
        addAction(t.getTpCircleID(), t.getTpLocalPK(), 6, t.getTpTitle(), userId, userName,
                t.getTpShareEmails(), t.getTpAssignToEmails(), t.getTpLocalFK(), null);
    }
}
