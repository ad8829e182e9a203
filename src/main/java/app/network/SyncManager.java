/*
 * Pulls changed records for one family circle from a remote service and merges them into the local
 * FamilyDataStore. syncTableData posts a query for a single table since a sync time and parses the
 * JSON answer with fastjson. For each table kind it compares the server rows with a snapshot of
 * local rows loaded once per call, then inserts, updates or deletes through the store or its raw
 * SQLiteDatabase. Changes set MyApplication.needrefresh, and calendar data also triggers
 * broadcasts to widget providers. checkSubscription writes the service's answer about one purchase
 * into the FamilySubscription it is given, and downloadFile streams a URL's body into a local
 * file.
 */
package app.network;

import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.ui.ViewFinder;
import app.util.MonthNames;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.ActionRecord;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.CommentRecord;
import com.obrevio.melleria.dao.Contact;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.FamilyActivitys;
import com.obrevio.melleria.dao.FamilyAllData;
import com.obrevio.melleria.dao.FamilyComments;
import com.obrevio.melleria.dao.FamilySubscription;
import com.obrevio.melleria.dao.FamilyToken;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.SettingItem;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.widget.ProvideEvents;
import com.obrevio.melleria.widget.ProvideList;
import com.obrevio.melleria.widget.ProvideMonth;
import com.obrevio.melleria.widget.ProvideShopping;
import com.obrevio.melleria.widget.ProvideToday;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Instances carry the context used for broadcasts and error reports and the store that receives
 * merged rows; only syncTableData reads these fields, while the two static methods use neither.
 */
public final class SyncManager {
    public Context context;
    /**
     * Used both through its query, insert and update methods and through its db field for direct
     * deletes by table name.
     */
    public FamilyDataStore database;

    /**
     * Leaves context and database null, so an instance built this way can only reach the static
     * methods without a null dereference in syncTableData.
     */
    public SyncManager() {

    }

    /**
     * syncTableData needs both values set here: context for sendBroadcast and reportError,
     * database for every lookup and write.
     */
    public SyncManager(Context context, FamilyDataStore database) {
        this.context = context;
        this.database = database;
    }

    /**
     * Any exception, from URL parsing, connecting or I/O, is caught and dropped, so the method
     * returns normally either way and the caller gets no result to check; an existing file at
     * fileName is opened for writing and overwritten.
     */
    public static void downloadFile(String urlStr, String fileName) {
        try {

            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            File file = new File(fileName);

            // Try-with-resources closes both streams before the finally block disconnects the
            // connection, and the disconnect also runs when reading or writing throws.
            try (InputStream is = conn.getInputStream();
                 FileOutputStream os = new FileOutputStream(file)) {
                int len = 0;
                byte[] buf = new byte[1024];
                // Copies in chunks of up to 1024 bytes until read returns -1 at end of stream;
                // only the len bytes actually read are written, so a short last chunk adds no
                // stale buffer bytes.
                while ((len = is.read(buf)) != -1) {
                    os.write(buf, 0, len);
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Check the subscription
     *
     * @return 1 if the server returned an expiry time, 5 if the request failed with code 5, otherwise 0
     */
    public static int checkSubscription(FamilySubscription subscription) {
        // Stays 0 when the request succeeded but the body had no expirytime, or when it failed
        // with any type other than 5.
        int status = 0;
        // A lifetime purchase (isIslifetime equal to 1) is queried as "inapp", anything else as
        // "subs"; the platform is "hms" only for the exact value "HMS" and "gcm" for every other
        // value.
        String purchaseType = (subscription.isIslifetime() == 1) ? "inapp" : "subs";
        String platform = (subscription.getPlatform().equals("HMS")) ? "hms" : "gcm";
        // The SettingItem carries the response body in key and the success flag in enabled, and on
        // failure a code in type that is compared with 5 below.
        SettingItem settingItem = ApiClient.postJson("https://famcalandroidsecured.beesoft.io/getpurchase",
                "packageName=com.obrevio.melleria&subscriptionId=" + subscription.getSubscriptionId() +
                        "&purchasetoken=" + subscription.getPurchaseToken() + "&purchasetype=" + purchaseType + "&platform=" + platform);
        String getresult = settingItem.key;
        boolean responseSuccess = settingItem.enabled;
        if (responseSuccess) {
            JSONObject jsonObject = JSON.parseObject(getresult);
            String expirydate = (String) jsonObject.get("expirytime");
            if (expirydate != null) {
                // The two literal answers only set the expiry flag, "gold" clearing it and
                // "cancel" setting it; neither touches the expiration date, renewal or payment
                // fields.
                if (expirydate.equals("gold") || expirydate.equals("cancel")) {
                    if (expirydate.equals("gold")) {
                        subscription.setIsExpired(0);
                    } else {
                        subscription.setIsExpired(1);
                    }

                } else {
                    // Any other expirytime is read as epoch milliseconds, and the response is then
                    // also expected to carry an autoRenewing boolean, stored as 1 for true and 0
                    // for false.
                    boolean aboolean = (boolean) jsonObject.get("autoRenewing");
                    int isRenewing = 0;
                    if (aboolean) {
                        isRenewing = 1;
                    }

                    // Formatting in UTC makes the stored date independent of the device time zone;
                    // for example an expirytime of "0" becomes "1970-01-01 00:00:00".
                    SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    myFmt.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String Expirationdate = myFmt.format(Long.parseLong(expirydate));
                    subscription.setExpirationDate(Expirationdate);
                    subscription.setIsRenewing(isRenewing);
                    // autoResumeTimeMillis is stored even when the key is missing, as null, while
                    // paymentState is only overwritten when the key is present, so an older value
                    // survives an answer without it.
                    String autoResumeTimeMillis = (String) jsonObject.get("autoResumeTimeMillis");
                    if (jsonObject.containsKey("paymentState")) {
                        int paymentState = jsonObject.getIntValue("paymentState");
                        subscription.setPaymentState(paymentState);
                    }
                    subscription.setAutoResumeTimeMillis(autoResumeTimeMillis);
                }
                // Set for all three kinds of expirytime answer, so 1 means the subscription object
                // was updated, not that it is active.
                status = 1;
            }
        } else if (settingItem.type == 5) {
            status = 5;
        }


        return status;
    }

    // Returns false only when the server answered with result code 0; true otherwise.
    public boolean syncTableData(String table, String familyId, String lastSyncTime,
                                 String currentUserId, long trialEndDays,
                                 SharedPreferences.Editor sp_Settings) {
        String getresult = null;
        Boolean responseSuccess = false;
        // Asks for the rows of one table in one circle changed since lastSyncTime; the three
        // values are concatenated into the form body exactly as passed.
        SettingItem settingItem = ApiClient.postJson("https://famcalandroidsecured.beesoft.io/tableservlet",
                "method=query&table=" + table + "&circleID=" + familyId + "&lastsynctime=" + lastSyncTime);
        getresult = settingItem.key;
        responseSuccess = settingItem.enabled;
        if (responseSuccess) {
            JSONObject jsonObject = JSON.parseObject(getresult);
            // Result code -1 ends the call with true and no local changes; codes other than -1 and
            // 0 match no case and reach the final return true.
            int resultcode = (int) jsonObject.get("resultcode");
            switch (resultcode) {
                case -1: {
                    return true;
                }
                case 0: {

                    // A missing datalist returns false, the same result as a fully processed list,
                    // so callers cannot tell the two apart.
                    String datalist = jsonObject.getString("datalist");
                    if (datalist == null) {
                        return false;
                    }

                    // A table name outside the four cases matches nothing and also returns false
                    // without touching the store.
                    switch (table) {
                        case "alldata": {
                            ArrayList<FamilyAllData> alldatalist = (ArrayList<FamilyAllData>) MonthNames.
                                    parseList(FamilyAllData.class, datalist);

                            // An empty list skips loading the local snapshots, so nothing is
                            // queried, written or broadcast.
                            if (alldatalist.size() > 0) {
                                // Local rows are loaded once per batch. A matched server row
                                // removes its local copy from these lists, so a second server row
                                // with the same ID in one batch counts as new. Rows deleted here
                                // are loaded too, so that an older server copy does not come back
                                // over the deletion.
                                ArrayList<CalendarItem> cacheEvents =
                                        database.queryEvents(familyId);
                                ArrayList<Contact> cacheContacts = database.queryContacts(familyId);
                                ArrayList<TaskDao> cacheTasks = database.queryTasks(familyId);
                                ArrayList<BirthdayRecord> cacheBirthdays =
                                        database.queryBirthdays(familyId);
                                ArrayList<EventRecord> cacheAnniversarys =
                                        database.queryAnniversaries(familyId);
                                ArrayList<NoteRecord> cacheNotes = database.queryNotes(familyId);
                                // Set by task and note inserts and newer updates, by event inserts
                                // and newer updates, and by every birthday and anniversary write;
                                // contact writes and task or note deletions leave it unchanged.
                                boolean dataUpdate = false;
                                for (FamilyAllData allData : alldatalist) {

                                    // Raw database handle for the direct db.delete calls below,
                                    // which go to the task, birthday, contact and anniversary
                                    // tables by name instead of through the store's own methods.
                                    SQLiteDatabase db = database.db;

                                    // Merge rule shared by the kinds: a server row replaces the
                                    // local copy only when its last update time is strictly
                                    // greater. Equal times keep the local copy, so a resent
                                    // unchanged row causes no write. A deleted row removes the
                                    // local copy, and a deleted row with no local copy, or with
                                    // one deleted here, is ignored.
                                    if (allData.getDataType() == 0) {
                                        // Data type 0 is mapped as a task and matched on
                                        // tpLocalPK; a local task counts as a match unless it is
                                        // deleted and the server row is deleted too, the same test
                                        // used for notes, birthdays, contacts and anniversaries.
                                        TaskDao shtask = null;
                                        for (int i = 0; i < cacheTasks.size(); i++) {
                                            if (cacheTasks.get(i).getTpLocalPK().equals(allData.getDataID()) && !(cacheTasks.get(i).isDelete() && Boolean.TRUE.equals(allData.isDataHasDeleted()))) {
                                                shtask = cacheTasks.get(i);
                                                cacheTasks.remove(i);
                                                break;
                                            }

                                        }
                                        if (shtask != null) {
                                            if (allData.isDataHasDeleted() != null
                                                    && allData.isDataHasDeleted()) {
                                                // One fixed data ID is flagged deleted through
                                                // markTaskDeleted instead of losing its row; every
                                                // other deleted task row is removed by its key and
                                                // circle ID, using the column name tpLocakPK as it
                                                // stands.
                                                if (allData.getDataID().equals("BB6AE91B-9B8D-4AA3-A916-D9B5E69A4E3C")) {
                                                    database.markTaskDeleted(allData);
                                                } else {
                                                    db.delete("task", "tpLocakPK=? and tpCircleID=?",
                                                            new String[]{allData.getDataID(), allData.getDataFamilyID()});
                                                }
                                            } else {
                                                // The mapped copy replaces the local one only on a
                                                // strictly newer lastUpdateTime; for example a
                                                // server time of 1500 against a local 1400 writes,
                                                // while 1400 against 1500 keeps the local row.
                                                TaskDao task = DataMapper.dataToTask(allData);
                                                if (task.getLastUpdateTime() > shtask.getLastUpdateTime()) {
                                                    database.updateTask(task.getTpLocalPK(),
                                                            task, false, null, null,
                                                            null, false);
                                                    dataUpdate = true;
                                                }
                                            }
                                        } else {
                                            if (allData.isDataHasDeleted() != null
                                                    && allData.isDataHasDeleted()) {

                                            } else {
                                                // An unmatched live task is inserted through
                                                // insertTaskAndNotify, while an unmatched deleted
                                                // one falls into the empty branch above and is
                                                // dropped.
                                                TaskDao task = DataMapper.dataToTask(allData);
                                                database
                                                        .insertTaskAndNotify(task, false,
                                                                null, null,
                                                                false);
                                                dataUpdate = true;
                                            }
                                        }

                                    } else if (allData.getDataType() == 1) {

                                        NoteRecord odnodo = null;

                                        // Data type 1 is mapped as a note and matched on nLocalPK;
                                        // a matched deleted note is removed through deleteNote
                                        // using the server's data ID.
                                        for (int j = 0; j < cacheNotes.size(); j++) {
                                            if (cacheNotes.get(j).getnLocalPK().
                                                    equals(allData.getDataID()) && !(cacheNotes.get(j).getIsDelete() == 1 && Boolean.TRUE.equals(allData.isDataHasDeleted()))) {
                                                odnodo = cacheNotes.get(j);
                                                cacheNotes.remove(j);
                                                break;
                                            }
                                        }
                                        if (odnodo != null) {
                                            if (allData.isDataHasDeleted() != null
                                                    && allData.isDataHasDeleted()) {
                                                database.deleteNote(allData.getDataID());
                                            } else {
                                                NoteRecord noteDao
                                                        = DataMapper.dataToNote(allData);

                                                if (noteDao.getnLastUpdateTime()
                                                        > odnodo.getnLastUpdateTime()) {
                                                    database.updateNote(noteDao.getnLocalPK(),
                                                            noteDao, false, null, null, null);
                                                    dataUpdate = true;
                                                }

                                            }
                                        } else {
                                            if (allData.isDataHasDeleted() != null
                                                    && allData.isDataHasDeleted()) {

                                            } else {
                                                NoteRecord odnd = DataMapper.dataToNote(allData);
                                                database.insertNote(odnd, false, null);
                                                dataUpdate = true;

                                            }
                                        }

                                    } else if (allData.getDataType() == 2) {
                                        // Data type 2 rows are events and are skipped entirely
                                        // unless both start and end time are present; matching
                                        // uses the event ID alone, with no delete-state test.
                                        if (allData.getEvEndTime() != null
                                                && allData.getEvStartTime() != null) {
                                            CalendarItem odo = null;
                                            for (int i = 0; i < cacheEvents.size(); i++) {
                                                if (cacheEvents.get(i).getEventID().equals(allData.getDataID())) {
                                                    odo = cacheEvents.get(i);
                                                    cacheEvents.remove(i);
                                                    break;
                                                }
                                            }
                                            if (odo == null) {
                                                // The deleted flag does not choose a branch for
                                                // events; a null flag is set to false before
                                                // dataToEvent, and the row is then inserted or, when
                                                // newer, updated like any other.
                                                if (allData.isDataHasDeleted() == null) {
                                                    allData.setDataHasDeleted(false);
                                                }
                                                CalendarItem orId = DataMapper.dataToEvent(allData);
                                                database.insertEvent(orId, allData.getDataUserID(),
                                                        null, false);

                                                dataUpdate = true;
                                            } else {
                                                if (allData.isDataHasDeleted() == null) {
                                                    allData.setDataHasDeleted(false);
                                                }
                                                CalendarItem event = DataMapper.dataToEvent(allData);
                                                // Same strict comparison as the other kinds, using
                                                // the event's getLastUpdatateTime on both the mapped
                                                // and the cached copy.
                                                if (event.getLastUpdatateTime() > odo.getLastUpdatateTime()) {
                                                    database.updateEvent(event, null,
                                                            null, null, false);

                                                    dataUpdate = true;
                                                }

                                            }


                                        }
                                    } else if (allData.getDataType() == 3) {

                                        // Data type 3 is mapped as a birthday; a matched deleted
                                        // birthday is removed from the birthday table by the
                                        // cached copy's birthdayID.
                                        BirthdayRecord odbeo = null;
                                        for (int i = 0; i < cacheBirthdays.size(); i++) {
                                            if (cacheBirthdays.get(i).getBirthdayID().equals(allData.getDataID()) && !(cacheBirthdays.get(i).getIsDelete() == 1 && Boolean.TRUE.equals(allData.isDataHasDeleted()))) {
                                                odbeo = cacheBirthdays.get(i);
                                                cacheBirthdays.remove(i);
                                                break;
                                            }
                                        }
                                        if (odbeo != null) {
                                            if (allData.isDataHasDeleted()) {
                                                db.delete("birthday", "birthdayID=?",
                                                        new String[]{odbeo.getBirthdayID()});
                                                dataUpdate = true;
                                            } else {
                                                BirthdayRecord re1n =
                                                        DataMapper.dataToBirthday(allData);
                                                if (re1n.getLastUpdateTime() > odbeo.getLastUpdateTime()) {
                                                    database.updateBirthday(re1n, false, null, null);
                                                    dataUpdate = true;
                                                }

                                            }
                                        } else {
                                            if (!allData.isDataHasDeleted()) {
                                                BirthdayRecord re1 = DataMapper.dataToBirthday(allData);
                                                // Unlike the update path, which compares times, a
                                                // birthday with no live local match is saved
                                                // unconditionally when the server row is not
                                                // deleted.
                                                database.saveBirthday(re1, false, null, null);
                                                dataUpdate = true;
                                            }
                                        }


                                    } else if (allData.getDataType() == 4
                                            || allData.getDataType() == 5) {

                                        // Data types 4 and 5 are both mapped as contacts and
                                        // matched on contactID; both go to the same contact table.
                                        Contact ocon = null;
                                        for (int i = 0; i < cacheContacts.size(); i++) {
                                            if (cacheContacts.get(i).contactID.equals(allData.getDataID()) && !(cacheContacts.get(i).isDelete == 1 && Boolean.TRUE.equals(allData.isDataHasDeleted()))) {
                                                ocon = cacheContacts.get(i);
                                                cacheContacts.remove(i);
                                                break;
                                            }
                                        }
                                        if (ocon != null) {
                                            if (allData.isDataHasDeleted()) {
                                                db.delete("contact", "contactID=?",
                                                        new String[]{allData.getDataID()});
                                            } else {
                                                Contact rec = DataMapper.dataToContact(allData);
                                                // A contact is overwritten only when the server
                                                // lastUpdateTime is strictly greater than the cached
                                                // one.
                                                if (rec.lastUpdateTime > ocon.lastUpdateTime) {
                                                    database.updateContact(rec, false);
                                                }

                                            }
                                        } else {
                                            if (!allData.isDataHasDeleted()) {
                                                Contact rec = DataMapper.dataToContact(allData);
                                                database.insertContact(rec, false);
                                            }
                                        }

                                    } else if (allData.getDataType() == 6) {
                                        // Data type 6 is mapped through dataToSchedule as an
                                        // anniversary and matched on dataID; a matched deleted one
                                        // is removed from the anniversary table by that ID.
                                        EventRecord oanno = null;
                                        for (int i = 0; i < cacheAnniversarys.size(); i++) {
                                            if (cacheAnniversarys.get(i).getDataID().equals(allData.getDataID()) && !(cacheAnniversarys.get(i).getIsdelete() == 1 && Boolean.TRUE.equals(allData.isDataHasDeleted()))) {
                                                oanno = cacheAnniversarys.get(i);
                                                break;
                                            }
                                        }
                                        if (oanno != null) {
                                            if (allData.isDataHasDeleted()) {
                                                db.delete("anniversary", "dataID=?",
                                                        new String[]{allData.getDataID()});
                                                dataUpdate = true;
                                            } else {
                                                EventRecord rec = DataMapper.dataToSchedule(allData);
                                                if (rec.getLastupdatetime() > oanno.getLastupdatetime()) {
                                                    database.updateAnniversary(rec, false, null, null);
                                                    dataUpdate = true;
                                                }
                                            }
                                        } else {
                                            if (!allData.isDataHasDeleted()) {
                                                EventRecord rec = DataMapper.dataToSchedule(allData);
                                                database.saveAnniversary(rec, false, null, null);
                                                dataUpdate = true;
                                            }

                                        }

                                    }

                                }

                                // Only after the whole batch is merged are widgets told, so a
                                // batch of many rows still sends one round of broadcasts.
                                if (dataUpdate) {
                                    // One intent with the action "allchange" is reused: setClass
                                    // re-targets it, keeping the action, so each of the five
                                    // widget providers gets one explicit broadcast in turn.
                                    Intent intent = new Intent(context, ProvideMonth.class);
                                    intent.setAction("allchange");

                                    context.sendBroadcast(intent);

                                    intent.setClass(context, ProvideToday.class);

                                    context.sendBroadcast(intent);

                                    intent.setClass(context, ProvideEvents.class);

                                    context.sendBroadcast(intent);

                                    intent.setClass(context, ProvideShopping.class);

                                    context.sendBroadcast(intent);

                                    intent.setClass(context, ProvideList.class);

                                    context.sendBroadcast(intent);

                                   // Raised only with dataUpdate, so a batch whose rows all
                                   // matched with equal or older times leaves the flag as it was.
                                   MyApplication.needrefresh =true;
                                }
                            }
                        }
                        break;
                        case "activity": {
                            ArrayList<FamilyActivitys> activitylist = (ArrayList<FamilyActivitys>) MonthNames.
                                    parseList(FamilyActivitys.class, datalist);
                            // Nothing in this case reads lastSyncTime; filtering relies on the
                            // match, the share list, the author and editDateTime.
                            if (activitylist.size() > 0) {

                                // Local actions of the circle and the current user's settings are
                                // loaded once per batch; the user record is read only for the
                                // register check below.
                                ArrayList<ActionRecord> actions =
                                        database.findActionsByCircle(familyId);
                                UserSettings currentUser =
                                        database.findUserInCurrentCircle(currentUserId);
                                for (FamilyActivitys familyActivitys : activitylist) {
                                    ActionRecord action = null;
                                    for (int i = 0; i < actions.size(); i++) {
                                        // A match is decided by the local ActionRecord's equals
                                        // given the server object; any match means the activity
                                        // already exists locally and nothing is written for it.
                                        if (actions.get(i).equals(familyActivitys)) {
                                            action = actions.get(i);
                                            break;
                                        }
                                    }
                                    if (action == null) {
                                        ActionRecord tempAction = DataMapper
                                                .activityToModel((familyActivitys));
                                        // For an unregistered user, types 16 to 18 are kept only
                                        // when currentUserId is one of the space-separated
                                        // shareUserIDs. For example, shareUserIDs "a b" keeps the
                                        // activity for user b. A null shareUserIDs drops it.
                                        // Registered users keep all of them.
                                        if (tempAction.editType <= 18 &&
                                                tempAction.editType >= 16) {
                                            if (!currentUser.isRegister()) {
                                                boolean isFind = false;
                                                if (tempAction.shareUserIDs != null) {
                                                    String[] usernames =
                                                            tempAction.shareUserIDs.split(" ");
                                                    for (int j = 0; j < usernames.length; j++) {
                                                        if (usernames[j].equals(currentUserId)) {
                                                            isFind = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                                if (!isFind) {
                                                    continue;
                                                }

                                            }

                                        }
                                        // Activities created by the current user are never
                                        // inserted. Others are dropped when editDateTime is greater
                                        // than trialEndDays, and kept only for action types up to
                                        // 21.
                                        if (!tempAction.editUserID.equals(currentUserId)) {
                                            // editDateTime is compared with trialEndDays as plain
                                            // numbers; only values not above it go on to
                                            // insertion.
                                            if (tempAction.editDateTime > trialEndDays) {
                                                continue;
                                            }
                                            if (tempAction.editType <= 21) {

                                                // Inserted activities get syncstatus 2 and raise the
                                                // familyId + "showaction" flag, which is committed
                                                // after each insert, not once per batch.
                                                tempAction.syncstatus = 2;
                                                database.insertAction(tempAction, false);
                                                sp_Settings.putBoolean(familyId + "showaction", true);
                                                sp_Settings.commit();

                                            }

                                        }
                                    }

                                }
                                // Set whenever the server list was non-empty, even when every
                                // activity was matched or filtered out.
                                MyApplication.needrefresh =true;
                            }
                        }
                        break;

                        case "token": {
                            ArrayList<FamilyToken> tokenlist = (ArrayList<FamilyToken>) MonthNames.
                                    parseList(FamilyToken.class, datalist);
                            if (tokenlist.size() > 0) {
                                // Local tokens are matched to server tokens by device token, and
                                // each match is removed from cacheTokens so that the ones left
                                // afterwards are those the server no longer lists.
                                ArrayList<FamilyToken> cacheTokens =
                                        database.getTokensByCircle(familyId);
                                for (FamilyToken familyToken : tokenlist) {
                                    FamilyToken tok = null;
                                    for (int i = 0; i < cacheTokens.size(); i++) {
                                        if (cacheTokens.get(i).getDeviceToken().equals(familyToken.getDeviceToken())) {
                                            tok = cacheTokens.get(i);
                                            cacheTokens.remove(i);
                                            break;
                                        }
                                    }

                                    // A server token needs both userID and endpointArn to be
                                    // stored; a token missing either changes nothing, but its
                                    // match has already removed the local token from cacheTokens,
                                    // so that local token is not deleted below.
                                    if (familyToken.getUserID() != null &&
                                            familyToken.getEndpointArn() != null) {
                                        if (tok == null) {
                                            database
                                                    .insertToken(familyToken, 0);
                                        } else if (tok != null
                                                && (tok.getEndpointArn() == null ||
                                                tok.getUserID() == null)) {

                                        } else if (tok != null) {
                                            // A fully filled local token is rewritten, with sync
                                            // status 0, only when the user or the endpoint differs
                                            // from the server's.
                                            if (!tok.getUserID().equals(familyToken.getUserID())
                                                    || !tok.getEndpointArn().equals(familyToken.getEndpointArn())) {
                                                database.saveTokenWithSyncStatus(familyToken,
                                                        0);
                                            }
                                        }
                                    }

                                }
                                // Local tokens whose device token appeared in no server row are
                                // deleted; for example local tokens A and B with server rows for A
                                // only delete B. An empty server list skips this step, so nothing
                                // is deleted then.
                                for (int i = 0; i < cacheTokens.size(); i++) {
                                    database.deleteToken(cacheTokens.get(i));
                                }
                            }
                        }

                        break;

                        case "comment": {
                            // A lastSyncTime of "0" marks the first sync of the circle, which
                            // skips the ownership check below.
                            boolean firsttimesync = lastSyncTime.equals("0");
                            ArrayList<FamilyComments> commentlist = (ArrayList<FamilyComments>) MonthNames.
                                    parseList(FamilyComments.class, datalist);
                            if (commentlist.size() > 0) {
                                ArrayList<CommentRecord> commentDaos = database.getComments(familyId);
                                for (FamilyComments comments : commentlist) {
                                    CommentRecord comdao = null;
                                    for (int i = 0; i < commentDaos.size(); i++) {
                                        // Comments are matched on commentID with the same
                                        // both-deleted exclusion as calendar data, and each match
                                        // is taken out of commentDaos.
                                        if (commentDaos.get(i).commentID
                                                .equals(comments.getCommentID()) && !(commentDaos.get(i).commentIsDeleted == 1 && Boolean.TRUE.equals(comments.getCommentIsDeleted()))) {
                                            comdao = commentDaos.get(i);
                                            commentDaos.remove(i);
                                            break;
                                        }

                                    }

                                    if (comdao != null) {
                                        if (comments.getCommentIsDeleted() != null &&
                                                comments.getCommentIsDeleted()) {
                                            database.deleteComment(comments.getCommentID());
                                            MyApplication.needrefresh =true;
                                        } else {
                                            CommentRecord comDao = DataMapper.commentToEntity(comments);
                                            // A matched live comment is overwritten only when its
                                            // commentSyncDate is strictly greater than the stored
                                            // one.
                                            if (comDao.commentSyncDate > comdao.commentSyncDate) {
                                                database.updateComment(comDao);
                                                MyApplication.needrefresh =true;
                                            }
                                        }

                                    } else {
                                        // A null deleted flag counts as live here, so such a
                                        // comment is inserted.
                                        if (comments.getCommentIsDeleted() == null ||
                                                !comments.getCommentIsDeleted()) {
                                            CommentRecord comDao = DataMapper.commentToEntity(comments);
                                            // On later syncs, a new comment gets status 3 when the
                                            // current user created the note whose local key equals
                                            // its memoID, or has already commented on that note.
                                            if (!firsttimesync) {
                                                String commenttable = comDao.memoID;
                                                // Looks up the circle's notes whose local key equals
                                                // the comment's memoID; only the first result is
                                                // checked for its creator.
                                                ArrayList<NoteRecord> notedaos =
                                                        database.getNotesByCircleAndLocal(familyId, commenttable);

                                                boolean isMine = false;
                                                if (notedaos.size() > 0
                                                        && notedaos.get(0).getnCreateUserId().equals(currentUserId)) {
                                                    isMine = true;
                                                } else {
                                                    if (notedaos.size() > 0) {
                                                        // Only when that note exists and has another creator
                                                        // are the stored comments on it scanned, comparing
                                                        // each commentUserEmail with currentUserId; with no
                                                        // note found isMine stays false.
                                                        ArrayList<CommentRecord> comdaos = database
                                                                .findComments(familyId, commenttable);
                                                        if (comdaos.size() > 0) {
                                                            for (int j = 0; j < comdaos.size(); j++) {
                                                                if (comdaos.get(j).commentUserEmail.equals(currentUserId)) {
                                                                    isMine = true;
                                                                    break;
                                                                }
                                                            }

                                                        }
                                                    }


                                                    Log.v("mtest", "comment" + isMine);
                                                }
                                                if (isMine) {
                                                    comDao.syncstatus = 3;
                                                }

                                            }
                                            // On the first sync every new comment keeps the sync
                                            // status set by commentToEntity, since the status 3
                                            // branch is skipped.
                                            database.insertComment(comDao, false, null);
                                            MyApplication.needrefresh =true;
                                        }
                                    }
                                }
                            }

                        }
                        break;

                    }
                    // Every processed table, whether or not any row changed, ends with false.
                    return false;

                }


            }

        } else {
            // A failed request with a non-empty message reports it through ViewFinder.reportError
            // with code 1; with or without a message the method returns true.
            if (settingItem.value != null) {
                if (!settingItem.value.equals("")) {
                    ViewFinder.reportError(1, context, settingItem.value, currentUserId);
                }
            }

            return true;

        }
        return true;
    }
}
