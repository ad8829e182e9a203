/*
 * Coordinates account, circle and subscription synchronization between the local data store,
 * shared preferences and remote calls for the app's screens. Callers fill SyncManager's public
 * fields (login data, current user, pending records, subscription state, UI callbacks) and then
 * start a SyncTask with one ServerOperation. doInBackground checks connectivity, builds a
 * FamilySync and runs the matching remote call, recording the outcome in a SyncState.
 * onPostExecute then runs on the main thread and, per operation and result code, dismisses
 * dialogs, shows messages, rewrites the circleID, userID and hassingin preference keys, starts
 * activities, notifies widgets or chains another SyncTask. Tasks read the manager's fields when
 * doInBackground runs, not when they are queued, so those fields must hold the right values until
 * the task has started.
 */
package app.sync;

import app.ui.ViewFinder;
import util.PasswordEncoder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import app.data.callback.BillingAwsLogger;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.AddMemberActivity;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.RemoveChangePasword;
import com.obrevio.melleria.activity.SetUserName;
import com.obrevio.melleria.activity.ShareinfoActivity;
import com.obrevio.melleria.activity.Welcoming;
import com.obrevio.melleria.dao.ActionRecord;
import com.obrevio.melleria.dao.CalendarSettings;
import com.obrevio.melleria.dao.CommentRecord;
import com.obrevio.melleria.dao.FamilyAllData;
import com.obrevio.melleria.dao.FamilyMember;
import com.obrevio.melleria.dao.FamilyOtherTable;
import com.obrevio.melleria.dao.FamilySubscription;
import com.obrevio.melleria.dao.FamilyToken;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.CalendarIcsExporter;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.melleria.widget.ProvideEvents;
import com.obrevio.melleria.widget.ProvideList;
import com.obrevio.melleria.widget.ProvideMonth;
import com.obrevio.melleria.widget.ProvideShopping;
import com.obrevio.melleria.widget.ProvideToday;
import com.quatetro.phplogin.login.CHttpManager;

import listeners.ColorSelectionListener;
import listeners.MessageCallback;
import listeners.OnSyncListener;

import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;

import util.EmailFormat;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Mutable state holder and task launcher. Several callbacks build a fresh SyncManager to run a
 * follow-up operation, so any field that follow-up needs must be copied onto the new instance by
 * hand; nothing is shared between instances except the context, callback and data store passed to
 * the constructor.
 */
public final class SyncManager {
    /**
     * Target of every toast, dialog, broadcast and startActivity call. Several result paths also
     * cast it to Activity and finish it, so operations that end in navigation must be started with
     * an Activity context.
     */
    public final Context context;
    public final AppPreferences appPreferences;
    /**
     * Set together with the password and dialog by setLoginInfo. Later steps can overwrite email:
     * FIND_USER takes it from the result, and a registering QUERY_USER replaces it with the user's
     * display email.
     */
    public String email;
    /**
     * Compared by exact string equality with the stored user's password in performSignIn;
     * REMOVEMEMBER_CHANGEPASSWORD overwrites it with a hash of getRawPassword, and
     * REMOVEMEMBER_UPDATE copies the stored password back into it.
     */
    public String getUserPassword;
    /**
     * Circle id used by most operations. performSignIn and FIND_USER copy it from the current
     * user, createDefaultUser writes it into the new user, and INSERT_EVENT compares record ids
     * against it plus the _update suffix.
     */
    public String circleId;
    /**
     * Written as the new user's child-account value. A value of 1 enables the icon path in
     * createDefaultUser and the hand-built insert in saveUserToDb, while 0 makes a successful
     * member add start syncCircleAsync.
     */
    public int accountType;
    public String getUserName;
    /**
     * True when QUERY_USER creates a registered account rather than adding a member to a circle.
     * It selects the branch in createDefaultUser and in QUERY_USER's result handling, and is ORed
     * with isSignedIn for CREATE_TOKEN.
     */
    public boolean getRegistered;
    /**
     * Progress dialog that most result branches dismiss. It may be null; some branches skip
     * dismissal while a RemoveChangePasword or AddMemberActivity context is finishing, so a dialog
     * whose window is going away is not touched.
     */
    public Dialog getProgressDialog;
    /**
     * One-shot navigation flags. performSignIn sets at most one of them, and whichever is set is
     * cleared the moment it routes to SetUserName or ShareinfoActivity, in performSignIn itself or
     * after RESET_PASSWORD.
     */
    public boolean clearNeedShareInfo;
    public boolean clearNeedSetName;
    /**
     * Record uploaded by the INSERT_EVENT, INSERT_ANNIVERARY, INSERT_RECIPE,
     * INSERT_BIRTHDAYANDCONTACT and INSERT_TASKORNOTE operations; its data id selects between
     * update and insert for events.
     */
    public FamilyAllData allData;
    /**
     * Chooses between the two halves of performSignIn, the result handling after FIND_USER and
     * DOWNLOAD_USER, and feeds the token registration flag.
     */
    public boolean isSignedIn;
    public String getNewEmail;
    public String getOldEmail;
    /**
     * Forwarded to syncData during GET_CIRCLE_DATA; performSignIn sets it to false just before
     * requesting circle data.
     */
    public boolean circleDataPending;
    public String getImageName;
    /**
     * Inputs for DELETE_USERIMAGE_INDB, passed unchanged with getImageName and getUserImageId to
     * updateMemberImage.
     */
    public int deleteMode;
    public String getUserImageId;
    /**
     * Subscription request in progress. Its type number decides which link call runs in
     * GET_SUBSCRIBE_LINK and which checkbox, switch or handler message is updated when a
     * subscription task ends; its progress dialog is dismissed there.
     */
    public CalendarSettings getSubscribeInfo;
    /**
     * Link handed from one subscription step to the next; type 6 reuses the value already held
     * here instead of requesting a new one.
     */
    public String getSubscribeLink;
    public FamilyMember getMember;
    public String teamId;
    /**
     * Old password sent with CHANGE_PASSWORD; the raw password in the next field is hashed during
     * the REMOVEMEMBER_CHANGEPASSWORD result handling.
     */
    public String getOldPassword;
    public String getRawPassword;
    /**
     * Receives the version text after GETVERSION or CHECK_VERSION, and only when the result
     * reports itself visible.
     */
    public StringCallback listener;
    /**
     * Told through onUserDownloaded when DOWNLOAD_USER ends with network and any code other than
     * 1.
     */
    public OnSyncListener getMessageHandler;
    public FamilyOtherTable getPendingOtherTable;
    /**
     * Batch uploaded by INSERT_TRIP when batchTrips is set; otherwise only getPendingOtherTable is
     * sent, with a fresh empty list.
     */
    public ArrayList<FamilyOtherTable> pendingOtherTables;
    public FamilySubscription getSubscription;
    public int getOwnerColor;
    /**
     * Note whose comments SYNC_MEMO_COMMENTS fetches, by its local key and last comment sync time.
     */
    public NoteRecord commentSync;
    public CommentRecord commentsTable;
    public ActionRecord getImageDao;
    /**
     * Second user handed to mergeRegistration together with currentUser for CHANGE_OWNER.
     */
    public UserSettings getPendingUser;
    /**
     * Makes UPDATE_USER rebuild calendar subscriptions and send currentUser along with the member
     * record, and makes that task's result handler lower the global email-change flag.
     */
    public boolean emailChanged;
    /**
     * Together with a fixed record id, switches INSERT_TASKORNOTE to the shared upload mode.
     */
    public boolean sharedTodoSync;
    public boolean batchTrips;
    public boolean fullSync;
    /**
     * Name handed to syncCircleAsync after a member is added with accountType 0; it defaults to an
     * empty string rather than null.
     */
    public String pendingName = "";
    public UserSettings getPendingUserInfo;
    /**
     * Handler-style callback that receives Message objects with what codes 2, 3 or 4 after
     * subscription tasks. It is copied into each follow-up manager so the whole chain reports back
     * to the same screen.
     */
    public MessageCallback getUiCallback;
    /**
     * Refreshed after most successful operations; every use checks it for null first, so screens
     * that do not care may leave it unset.
     */
    public ColorSelectionListener getProgressCallback;
    /**
     * Icon path used only for accountType 1: createDefaultUser copies it to the user when
     * non-empty, and saveUserToDb takes the hand-built insert when it is non-null.
     */
    public String getUserIconPath;

    /**
     * Starts false in the constructor. While false, a successful CHANGE_EMAIL also rewrites the
     * stored circleID and userID and chains UPDATE_SUBSCRIPTIONEMAIL; the flag is also passed to
     * changeMemberEmail.
     */
    public boolean ready;

    /**
     * The user record most operations read or build. createDefaultUser replaces it, FIND_USER and
     * REMOVEMEMBER_CHANGEPASSWORD overwrite it from the result, and many operations dereference it
     * directly, so it must be set before those operations run.
     */
    public UserSettings currentUser;
    /**
     * Only tasks started through runSyncTask or runSyncTaskOnPool are stored here, so cancelSync
     * cannot reach the follow-up tasks created directly with new SyncTask().
     */
    public SyncTask currentTask;
    public final BillingAwsLogger dataCallback;
    public final FamilyDataStore database;
    /**
     * Second-precision timestamp format; the constructor moves it to the preference time zone, so
     * the same instant formats differently depending on the user's zone setting.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Output buffers filled in place. DOWOLOADALLDATAMONGO passes ensureDataLoaded, getTokenList
     * and getOtherMemberList to syncAll, and CHANGEREALMMEMBER fills getMemberListAll; being
     * final, callers read the same instances after the task.
     */
    public final ArrayList<FamilyAllData> ensureDataLoaded = new ArrayList<>();
    public final ArrayList<FamilyMember> getMemberListAll = new ArrayList<>();
    public final ArrayList<FamilyToken> getTokenList = new ArrayList<>();
    public final ArrayList<FamilyOtherTable> getOtherMemberList = new ArrayList<>();
    /**
     * Users whose password CHANGE_PASSWORD updates; it has no default and must be assigned before
     * that operation.
     */
    public ArrayList<UserSettings> circleUserList;

    /**
     * Starts no task: it binds the context, preference singleton, callback and data store, aligns
     * dateFormat with the preference time zone and leaves ready false. Every other field starts at
     * its Java default.
     */
    public SyncManager(Context context, BillingAwsLogger dataCallback, FamilyDataStore database) {
        new ArrayList<>();
        this.context = context;
        this.appPreferences = AppPreferences.getInstance(context);
        this.dataCallback = dataCallback;
        this.database = database;
        dateFormat.setTimeZone(appPreferences.getTimeZone());
        this.ready = false;
    }

    /**
     * Inserts one list-type task titled Shared To-Do for the circle. Its local primary key is the
     * circle id itself, it is marked with sync status 1, shows completed items, sorts first at 0
     * and is shared with the current email. currentUser must be set because its name is passed to
     * insertTaskList.
     */
    public void createSharedTodoList(String circleId) {
        TaskDao task = new TaskDao();
        task.setDelete(false);
        task.setIsshowlist(1);
        task.setLastUpdateTime(System.currentTimeMillis());
        task.setTpIsList(true);
        task.setTpCircleID(circleId);
        task.setTpTitle("Shared To-Do");
        task.setWhoEdit("Android");
        task.setTpRecordDate(System.currentTimeMillis());
        task.setTpLocalPK(circleId);
        task.setTpShowCompleted(true);
        task.setTpListSortNumber(0);
        task.setSyncstatus(1);
        task.setTpShareEmails(email);
        database.insertTaskList(task, true, email, currentUser.getUserName(), false);
    }

    /**
     * Writes currentUser to local storage, first removing any row found for the same email in the
     * current circle so the email is not stored twice. accountType 1 with an icon path takes a
     * hand-built insert into the user table and may save the icon image; every other user goes
     * through insertUser.
     */
    public void saveUserToDb() {
        UserSettings user = currentUser;
        String currentEmail = user.getUserEmail();

        // Remove an existing record for this email first.
        if (database.findUserInCurrentCircle(currentEmail) != null) {
            database.removeUser(currentEmail);
        }

        // An empty but non-null icon path still takes this branch; the icon actually stored is the
        // one createDefaultUser placed on the user.
        if (accountType == 1 && getUserIconPath != null) {
            // Prepare ContentValues for insertion.

            ContentValues cv = new ContentValues();
            cv.put("circleID", user.getCircleID());
            cv.put("userEmail", user.getUserEmail());
            cv.put("userIcon", user.getUserIcon());
            cv.put("userName", user.getUserName());
            cv.put("userPwd", user.getUserPwd());
            cv.put("userTheme", user.getUserTheme());
            cv.put("isShowLocalCal", user.getIsShowLocalCal());
            cv.put("firstDayofWeek", user.getFirstDayofWeek());
            cv.put("defaultDuration", user.getDefaultDuration());
            cv.put("defaultAllDayAlert", user.getDefaultAllDayAlert());
            cv.put("defaultAlert", user.getDefaultAlert());
            cv.put("defaultPriority", user.getDefaultPriority());
            cv.put("taskNotification", user.getTaskNotifiation());
            cv.put("timePicInterval", user.getTimePicInterval());
            cv.put("upComingmean", user.getUpComingMean());
            cv.put("taskNotificationOn", user.getTaskNotificationOn());
            cv.put("userOrder", user.getUserOeder());
            cv.put("isRegister", user.isRegister());
            cv.put("circleImg", user.getCircleImg());
            cv.put("circleName", user.getCircleName());
            cv.put("showEmail", user.getShowEmail());
            // Sync status is forced to 1 on the object before it is copied, so both the new row
            // and currentUser afterwards carry 1.
            user.setSyncstatus(1);
            cv.put("syncmongo", user.getSyncmongo());
            cv.put("syncstatus", user.getSyncstatus());
            cv.put("userVersion", user.getUserVersion());
            cv.put("lastUpdateDate", user.getLastupdatetime());
            cv.put("userNewPwd", user.getUserNewPwd());
            cv.put("isMonthText", user.isIsmonthtext());
            cv.put("userOwnColor", user.getUserownercolor());
            // showcompleted and hourformat are written as fixed values, 1 and -1, rather than read
            // from the user.
            cv.put("showcompleted", 1);
            cv.put("hourformat", -1);
            cv.put("ischildaccount", user.getIschildaccount());
            cv.put("showweeknum", user.getShowweeknum());
            cv.put("otherusercolors", user.getOtherusercolors());
            cv.put("emailNotification", user.getEmailnotification());
            cv.put("colorForCurUser", user.getColorForCurUser());
            cv.put("shownewcomments", user.getShownewcomments());
            cv.put("showendtime", user.getShoweventendtime());
            cv.put("whichlanguage", user.getWhichlanguage());
            cv.put("jointColor", user.getJointColor());
            cv.put("userSpareField1", user.getUserSpareField1());
            cv.put("userSpareField2", user.getUserSpareField2());
            cv.put("userSpareField3", user.getUserSpareField3());
            cv.put("userSpareField4", user.getUserSpareField4());
            cv.put("userSpareField5", user.getUserSpareField5());
            cv.put("userSpareField6", user.getUserSpareField6());
            cv.put("userSpareField7", user.getUserSpareField7());
            cv.put("userSpareField8", user.getUserSpareField8());
            cv.put("userSpareField9", user.getUserSpareField9());
            cv.put("userSpareField10", user.getUserSpareField10());
            cv.put("iconsyncstatus", user.getIconsync());
            cv.put("backgroundsyncstatus", user.getBacksync());
            cv.put("iconneedupdate", user.getIconupdate());
            cv.put("isshowalert", user.getIsshowalert());
            cv.put("backgroundneedupdate", user.getBackupdate());
            // Uses the raw table name user and the column names spelled above, so a schema change
            // must be mirrored in this list as well as in insertUser.
            database.database.insert("user", null, cv);

            // The image is saved only for a non-empty icon value and is keyed by the user's email.
            if (user.getUserIcon() != null && !user.getUserIcon().equals("")) {
                ViewFinder.saveImage(2, database.context, user.getUserIcon(), user.getUserEmail());
            }
        } else {
            database.insertUser(currentUser);
        }
    }

    /**
     * Checks once, after a trial purchase time has been recorded, whether the expiry in the
     * current user's third spare field matches purchase time plus three days, and broadcasts
     * subscribefree3day to this package when it does not. The stored purchase time is cleared
     * afterwards on a match, a mismatch, a missing user or any error, so each recorded purchase is
     * checked at most once.
     */
    public void checkTrialSubscription() {
        Context context = this.context;
        AppPreferences preferences = this.appPreferences;
        boolean workTXTBuyTime = false;
        try {
            // True when no purchase time is stored, in which case nothing is checked. If reading
            // throws, for example because the key holds a non-string value, the key is reset to an
            // empty string and the method stops.
            workTXTBuyTime = preferences.prefs.getString("trialworksactivitybuytime", "").equals("");
        } catch (Exception e) {
            SharedPreferences prefs = preferences.prefs;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("trialworksactivitybuytime", "");
            editor.commit();
            return;
        }
        SharedPreferences sharedPreferences = preferences.prefs;
        try {
            if (!workTXTBuyTime) {
                String buyTime = sharedPreferences.getString("trialworksactivitybuytime", "");
                // The signed-in email is read from the package's default-named preference file,
                // the same file sign-in writes userID to, rather than through appPreferences.
                String emailShow =  context.getSharedPreferences(context.getPackageName() + "_preferences",
                        Context.MODE_PRIVATE).getString("userID", "");

                currentUser = database.findUserInCurrentCircle(emailShow);
                String expireTime;
                if (currentUser != null) {
                    if (currentUser.getUserSpareField3() != null) {
                        expireTime = currentUser.getUserSpareField3();
                        // Both times are parsed as UTC with minute precision; DateFormat.parse
                        // reads from the start and ignores trailing text, so a seconds part in the
                        // stored value is dropped.
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        df.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Calendar calendar1 = new GregorianCalendar();
                        calendar1.setTime(df.parse(buyTime));
                        calendar1.add(Calendar.DATE, 3);
                        Calendar calendar2 = new GregorianCalendar();
                        calendar2.setTime(df.parse(expireTime));
                        long expireTimeL = calendar2.getTimeInMillis();

                        // The expiry must lie within three minutes of purchase time plus three days.
                        long triday6 = calendar1.getTimeInMillis() + 3 * 60 * 1000;
                        // A broadcast goes out when the expiry falls outside the open window from
                        // purchase+3d−3min to purchase+3d+3min. For a purchase at T, an expiry at
                        // T+3d+1min is below triday6 and above triday6−6min, so nothing is sent;
                        // T+3d+5min reaches triday6 and is sent, as is exactly T+3d−3min.
                        if (expireTimeL >= triday6 || expireTimeL <= triday6 - 6 * 60 * 1000) {
                            Intent intent = new Intent("subscribefree3day");
                            // setPackage limits delivery to receivers inside this app.
                            intent.setPackage(context.getPackageName());
                            context.sendBroadcast(intent);
                        }
                    }
                }

                // Reached even when the user or the expiry field is missing, so the purchase time
                // is dropped without a check in that case.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("trialworksactivitybuytime", "");
                editor.commit();
            }
        } catch (Exception e) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("trialworksactivitybuytime", "");
            editor.commit();
        }
    }

    /**
     * Runs WelcomeEmailTask for this manager on a new plain thread, outside the AsyncTask
     * executors, so cancelSync does not stop it.
     */
    public void syncInBackground() {
        WelcomeEmailTask task = new WelcomeEmailTask(this);
        Thread thread = new Thread(task); //用Thread生成一个线程
        thread.start();//启动线程。
    }

    /**
     * Runs InvitationEmailTask with the given name on a new plain thread; QUERY_USER calls it with
     * pendingName after adding a member with accountType 0.
     */
    public void syncCircleAsync(String name) {
        InvitationEmailTask task = new InvitationEmailTask(this, name);
        Thread thread = new Thread(task); //用Thread生成一个线程
        thread.start();//启动线程。
    }

    /**
     * Replaces currentUser with a new record built from this manager's email, password, name,
     * circle id, account type and owner color, filling fixed defaults for alerts, duration, theme
     * and display options. QUERY_USER calls it on the worker thread just before joinCircle, so
     * these fields must already be set when that task starts.
     */
    public void createDefaultUser(long time) {
        currentUser = new UserSettings();
        currentUser.setDefaultAlert(1);
        currentUser.setDefaultAllDayAlert(1);
        currentUser.setDefaultDuration(5);
        currentUser.setDefaultPriority(0);
        currentUser.setFirstDayofWeek(0);
        currentUser.setIsShowLocalCal(0);
        currentUser.setIsmonthtext(true);
        currentUser.setEmailnotification(0);

        // The task notification time is today's UTC date at 17:00:00.000; only the time-of-day
        // fields are overwritten, so the date is whatever UTC date it is when this runs.
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar.set(Calendar.HOUR_OF_DAY, 17);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        currentUser.setTaskNotifiation(calendar.getTimeInMillis());
        currentUser.setTaskNotificationOn(1);

        currentUser.setTimePicInterval(1);
        currentUser.setUpComingMean(1);
        currentUser.setUserTheme(0);
        currentUser.setCircleID(circleId);
        currentUser.setShowEmail(email);
        // The stored email is lower-cased with the root locale so matching does not depend on
        // device language, while showEmail keeps the address as typed.
        currentUser.setUserEmail(email.toLowerCase(Locale.ROOT));
        currentUser.setUserName(getUserName);

        currentUser.setUserOeder(0);
        currentUser.setUserPwd(getUserPassword);
        currentUser.setIschildaccount(accountType);
        // Only a child account (accountType 1) with a non-empty path gets an icon; otherwise the
        // icon stays unset.
        if (accountType == 1 && getUserIconPath != null && !getUserIconPath.equals("")) {
            currentUser.setUserIcon(getUserIconPath);

        }
        currentUser.setShowweeknum(1);
        currentUser.setUserownercolor(getOwnerColor);
        currentUser.setColorForCurUser(getOwnerColor);
        currentUser.setShownewcomments(1);
        currentUser.setJointColor(4);
        // The supplied time, network time in QUERY_USER, is formatted with dateFormat in the
        // preference zone and kept in the user's new-password field.
        String timedefaul = dateFormat.format(time);
        currentUser.setUserNewPwd(timedefaul);
        // Spare field 3 gets a fixed placeholder timestamp; checkTrialSubscription later parses
        // this same field as the trial expiry.
        currentUser.setUserSpareField3("2000-01-01 00:00:00");

        // Handle registration status and extra information.
        if (getRegistered) {
            currentUser.setRegister(true);
            // Registered users also get the app version name, prefixed with Android, in spare
            // field 8. Both branches give the user a new random UUID in spare field 7, which later
            // subscription calls pass as their first argument.
            PackageInfo info = null;
            PackageManager packageManager = context.getPackageManager();
            try {
                info = packageManager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            currentUser.setUserSpareField8("Android" + info.versionName);
            currentUser.setUserSpareField7(UUID.randomUUID().toString());
        } else {
            // Members added to a circle get a null circle name, which performSignIn treats like an
            // empty one.
            currentUser.setRegister(false);
            currentUser.setCircleName(null);
            currentUser.setUserSpareField7(UUID.randomUUID().toString());
        }
    }

    /**
     * Cancels the tracked task when registration is not skipped; with skipping on, runSyncTask
     * never started one. cancel(true) interrupts the worker thread, and AsyncTask then runs
     * onCancelled instead of onPostExecute, so no result handling happens.
     */
    public final void cancelSync() {
        if (!appPreferences.isSkipRegister()) {
            AsyncTask currentTask = this.currentTask;
            if (currentTask != null) {
                currentTask.cancel(true);
                Log.v("mtest", "managetaskcancel");
            }
        }
    }

    /**
     * Starts an operation on AsyncTask's default serial executor, so tasks started this way run
     * one after another across the process, and records it for cancelSync. Nothing happens at all
     * when the user skipped registration.
     */
    public final void runSyncTask(ServerOperation operation) {
        Log.v("mtest", "managetaskcancelstart");
        if (!appPreferences.isSkipRegister()) {
            SyncTask task = new SyncTask();
            currentTask = task;
            task.execute(operation);
        }
    }

    /**
     * Same as runSyncTask but on the shared thread pool, so the operation can run beside a long
     * serial task; currentTask points to the latest task from either method.
     */
    public final void runSyncTaskOnPool(ServerOperation operation) {
        Log.v("mtest", "managetaskcancelstart");
        if (!appPreferences.isSkipRegister()) {
            SyncTask task = new SyncTask();
            currentTask = task;
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, operation);
        }
    }

    /**
     * Rebuilds calendar subscriptions for the stored circle, reading circleID and userID from the
     * preference file and the current user's color settings; CANCEL_ACCOUNT and an email-changing
     * UPDATE_USER call it on the worker thread first. Any exception, including a missing map entry
     * during unboxing, is swallowed, so the caller's operation still runs afterwards.
     */
    public final void refreshCalendarData(FamilySync remoteSync) {
        Context context = this.context;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences",
                    Context.MODE_PRIVATE);
            String userId = sharedPreferences.getString("userID", "");
            String circleId = sharedPreferences.getString("circleID", "");
            TimeZone timeZone = appPreferences.getTimeZone();
            ArrayList<UserSettings> circleUsers = database.getUsersWithColors(circleId, currentUser.getOtherusercolors(), userId);
            HashMap settingsMap = FamilySync.buildSettingsMap(currentUser, circleUsers);
            remoteSync.createCalendarSubscriptions(currentUser.getUserSpareField7(), circleId, currentUser, timeZone, settingsMap);
            int myCalendarVal = (Integer) settingsMap.get("my_sw_calendar_val");
            int melleriaCalendarVal = (Integer) settingsMap.get("melleria_sw_calendar_val");
            // Pauses the worker thread two seconds when the first switch value is 1, or when the
            // user is registered and the second value is 1; with values 0 and 1 and an
            // unregistered user there is no pause.
            if (myCalendarVal == 1 || (currentUser.isRegister() && melleriaCalendarVal == 1)) {
                Thread.sleep(2000);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets the link and member read by UPDATE_USER_SUBSCRIBE; GET_SUBSCRIBE_LINK uses it on a
     * fresh manager for type 6.
     */
    public final void setSubscribeInfo(FamilyMember member, String link) {
        getSubscribeLink = link;
        getMember = member;
    }

    /**
     * Sets the subscription request that both subscription operations and their result handlers
     * read.
     */
    public final void setSubscribeState(CalendarSettings settings) {
        getSubscribeInfo = settings;
    }

    public final void setRemoteHandler(MessageCallback handler) {
        getUiCallback = handler;
    }

    /**
     * Must be called before sign-in work: performSignIn compares getUserPassword with the stored
     * password and several result handlers dismiss this dialog.
     */
    public final void setLoginInfo(String email, String password, Dialog dialog) {
        this.email = email;
        getUserPassword = password;
        this.getProgressDialog = dialog;
    }

    /**
     * Completes a FIND_USER result that returned an existing user. When signed in, a matching
     * password registers the device token, stores circleID, userID and hassingin, and routes to
     * name entry, sharing setup or the main screen, finishing the current activity. When not
     * signed in, a match registers the token and fetches circle data, and a mismatch clears the
     * stored login and reopens RemoveChangePasword in a new task.
     */
    public final void performSignIn(SyncState result) {
        if (isSignedIn) {
            if (getUserPassword.equals(currentUser.getUserPwd())) {
                String packageName = context.getPackageName();
                String circleID=currentUser.getCircleID();
                circleId = circleID;
                // This token task is started directly rather than through runSyncTask, so
                // cancelSync does not stop it.
                new SyncTask().execute(ServerOperation.CREATE_TOKEN);
                SharedPreferences prefs = context.getSharedPreferences(packageName + "_preferences",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("hassingin", true);
                editor.putString("circleID", currentUser.getCircleID());
                editor.putString("userID", email);
                Log.e("mtest", "user set userID" + email + "   " + currentUser.getUserEmail() + " " + currentUser.getCircleName());
                editor.commit();

                // A cancelled result takes precedence over an empty or null circle name; both
                // flags are consumed a few steps below, so exactly one screen opens.
                if (result.cancelled) {
                    clearNeedSetName = true;
                } else if (currentUser.getCircleName() == null||currentUser.getCircleName().equals("")) {
                    clearNeedShareInfo = true;
                }
                try {
                    if (getProgressDialog != null ) {
                        // While the password screen is finishing, its dialog is left alone; the
                        // surrounding try hides any exception thrown by dismiss.
                        if (context instanceof RemoveChangePasword) {
                            if (!((RemoveChangePasword) context).isFinishing()) {
                                if (getProgressDialog.isShowing()) {
                                    getProgressDialog.dismiss();
                                }
                            }
                        } else {
                            if (getProgressDialog.isShowing()) {
                                getProgressDialog.dismiss();
                            }
                        }
                    }
                } catch (Exception ignored) { }

                if (clearNeedSetName) {
                    clearNeedSetName  = false;
                    context.startActivity(new Intent(context, SetUserName.class));

                } else if (clearNeedShareInfo) {
                    clearNeedShareInfo = false;
                    context.startActivity(new Intent(context, ShareinfoActivity.class));

                } else {
                    Intent intent = new Intent();
                    // Pads open CalneVoActivity and other devices MainActivity; both receive
                    // issignin=true.
                    if (MyApplication.ispad) {
                        intent.setClass(context, CalneVoActivity.class);
                    } else { intent.setClass(context, MainActivity.class); }
                    intent.putExtra("issignin", true);
                    context.startActivity(intent);
                }
                ((Activity) context).finish();
            } else {
                if (getProgressDialog != null && getProgressDialog.isShowing()) {
                    getProgressDialog.dismiss();
                }
                // A mismatch while signed in only shows a message; the stored login is left
                // untouched.
                Toast.makeText(context, R.string.nosignin, Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.e("TAg", "aaaa======");
            if (getUserPassword.equals(currentUser.getUserPwd())) {
                String circleID = currentUser.getCircleID();
                this.circleId = circleID;
                // The token and circle data tasks can overlap: the token task uses the serial
                // executor while GET_CIRCLE_DATA goes to the thread pool, and circleDataPending is
                // reset before the fetch starts.
                new SyncTask().execute(ServerOperation.CREATE_TOKEN);
                circleDataPending = false;
                new SyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ServerOperation.GET_CIRCLE_DATA);
            } else {
                if (getProgressDialog != null && getProgressDialog.isShowing()) {
                    getProgressDialog.dismiss();
                }
                // Clears the stored login before sending the user back to RemoveChangePasword with
                // passwordchange=true; NEW_TASK together with CLEAR_TASK drops the existing back
                // stack.
                SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("circleID", "");
                editor.putString("userID", "");
                editor.putBoolean("hassingin", false);
                editor.commit();

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("email", email);
                bundle.putBoolean("passwordchange", true);
                intent.putExtras(bundle);
                intent.setClass(context, RemoveChangePasword.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        }
    }


    /**
     * Swaps exact, case-sensitive matches of oldEmail in a space-separated list. The -1 limit
     * keeps empty tokens, so spacing survives: for list 'a@x  b@x', old 'b@x' and new 'c@x' the
     * parts are a@x, an empty token and b@x, and the result is 'a@x  c@x'.
     */
    private static String replaceEmailToken(String list, String oldEmail, String newEmail) {
        String[] parts = list.split(" ", -1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(parts[i].equals(oldEmail) ? newEmail : parts[i]);
        }
        return sb.toString();
    }

    /**
     * Exact token match on single spaces: 'a@x b@x' contains 'b@x' but not 'b@'. Leading or
     * doubled spaces only add empty tokens.
     */
    private static boolean containsEmailToken(String list, String email) {
        for (String part : list.split(" ")) {
            if (part.equals(email)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Delivers the version text from GETVERSION and CHECK_VERSION results to the caller on the
     * main thread.
     */
    public interface StringCallback {
        void onResult(String value);
    }

    /**
     * Runs one ServerOperation per instance: doInBackground does the network work on a worker
     * thread and onPostExecute updates UI and preferences on the main thread. As an inner class it
     * reads and writes the enclosing manager's fields, so the manager's state when the task runs
     * decides the request. An AsyncTask instance can execute only once, which is why every chained
     * step builds a new SyncTask.
     */
    public final class SyncTask extends AsyncTask<ServerOperation, Void, SyncState> {
        @Override
        protected SyncState doInBackground(ServerOperation... params) {
            // A new FamilySync is created for every run, so nothing passes between tasks except
            // through the manager's fields and the data store.
            FamilySync remoteSync = new FamilySync(SyncManager.this.context, dataCallback, database, appPreferences);

            SyncState result = new SyncState();
            Log.e("mtest","aaaaaaa sync ccccc"+params[0]);

            // Only the first parameter is used. The operation is stored on the result because
            // onPostExecute dispatches on result.getOperation(), not on the original parameter.
            result.setOperation(params[0]);
            Context context = SyncManager.this.context;
            boolean can;
            NetworkInfo aNet;
            // Without a context or an active network, the result is marked not pending and no
            // operation runs; many result branches then show the check-internet message.
            if (context != null && (aNet = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo()) != null) {
                can = aNet.isAvailable();
            } else {
                can = false;
            }

            if (can) {
                // Pending marks that the network was reachable; some branches later set it false
                // on failure, and result handlers use it to tell an offline run from a server-side
                // outcome.
                result.setPending(true);
                if (params[0]== ServerOperation.GETVERSION) {
                    try {
                        remoteSync.checkAppVersion(context,result);
                    }catch (Exception e){

                    }
                } else  if (params[0]==ServerOperation.FIND_EVENT){
                    // With the changetorealm preference on, code 3 is reported without asking the
                    // server; an exception from queryUpdateFlag also yields 3.
                    if (SyncManager.this.appPreferences.prefs.getBoolean("changetorealm",false)) {
                        result.setResultCode(3);
                    }else {
                        try {
                            int status = remoteSync.queryUpdateFlag(circleId);
                            result.setResultCode(status);
                        }catch (Exception e){
                            result.setResultCode(3);
                        }
                    }

                }else if (params[0]==ServerOperation.CHECK_VERSION){
                    FamilySync.fetchStoreVersion(result);
                }else if (params[0]==ServerOperation.DOWOLOADALLDATAMONGO){
                    // Fills the manager's final lists in place; onPostExecute then refreshes the
                    // screen and raises the getdataok gate.
                    remoteSync.syncAll(ensureDataLoaded,getTokenList,getOtherMemberList);
                }else if (params[0]==ServerOperation.CHANGEREALMMEMBER){
                    // The member query is stamped with network time, or device time when network
                    // time is unavailable.
                    long timeInMillStart = DateTimeUtils.getNetworkTimeOrNow();
                    remoteSync.queryCircleMembers(getMemberListAll, result, timeInMillStart);

                }else if (params[0]==ServerOperation.DELETE_TOKEN){
                    try {
                        remoteSync.deleteDeviceToken();
                    }catch (Exception e){

                    }

                }else  if (params[0]==ServerOperation.GET_PURCHASE_STATE){
                    long timeInMillis1 = DateTimeUtils.getNetworkTimeOrNow();
                    // Membership state is refreshed for circleId; onPostExecute only refreshes the
                    // screen afterwards.
                    remoteSync.refreshMembership(context, circleId, result,timeInMillis1);

                }else if (params[0]==ServerOperation.CHANGE_OWNER){
                    try {
                        // The outcome code is read in onPostExecute: 0 and 2 show success and
                        // refresh, 1 shows failure.
                        remoteSync.mergeRegistration(result,SyncManager.this.currentUser,getPendingUser);
                    }catch (Exception e){

                    }
                }else if (params[0]==ServerOperation.UPDATE_SUBSCRIPTIONEMAIL){
                    try {
                        // Static call that uses the two email fields; it is also chained after a
                        // successful CHANGE_EMAIL while ready is false.
                        FamilySync.changeEmail(getOldEmail,getNewEmail);
                    }catch (Exception e){

                    }

                }else if (params[0]==ServerOperation.INSERT_SUBSCRIPTION){
                    try {
                        remoteSync.uploadSubscription(getSubscription,currentUser);
                    }catch (Exception e){

                    }

                    // The trial check runs on this worker thread even when the upload throws,
                    // because it sits after the try block.
                    checkTrialSubscription();

                }else if (params[0]==ServerOperation.UPDATE_FAMILYNAME){
                    try {
                        long timeInMillis = DateTimeUtils.getNetworkTimeOrNow();
                        // Saves currentUser; onPostExecute treats code 1 as saved and code 0 as a
                        // naming error.
                        remoteSync.saveMember(SyncManager.this.currentUser,result,timeInMillis);
                    }catch (Exception e){

                    }

                }else if (params[0]==ServerOperation.QUERY_USER){

                    try {
                        long timeInMillis = DateTimeUtils.getNetworkTimeOrNow();
                        // Clears the dirty mark so onPostExecute acts on this result, then builds
                        // a fresh default user stamped with the same time that joinCircle
                        // receives. Any exception marks the result not pending, which ends in the
                        // check-internet message.
                        result.clearDirty();
                        SyncManager.this.createDefaultUser(timeInMillis);
                        remoteSync.joinCircle(SyncManager.this.currentUser, result, getRegistered,timeInMillis,accountType);
                    }catch (Exception e){
                        result.setPending(false);

                    }

                }else if (params[0]==ServerOperation.CHANGE_EMAIL){
                    try{
                        // The global email-change flag is raised before the call and lowered here
                        // only if it throws; after a normal return, onPostExecute lowers it only
                        // for a result that is not pending.
                        MyApplication.ischangeingemail=true;
                        FamilyMember fm=DataMapper.circleToMember(currentUser);
                        remoteSync.changeMemberEmail(context,result,getNewEmail,fm,getOldEmail,SyncManager.this.currentUser,ready);
                    }catch (Exception e){
                        MyApplication.ischangeingemail=false;
                    }

                }else if (params[0] == ServerOperation.SYNC_MEMO_COMMENTS) {

                    try {
                        // Code 1 is set before fetching, so the screen is refreshed even when the
                        // fetch throws; a zero network time skips both the code and the fetch.
                        long timeInMillis = DateTimeUtils.getNetworkTime();
                        if (timeInMillis != 0) {
                            result.setResultCode(1);
                            remoteSync.fetchNoteComments(commentSync.getnLocalPK(),timeInMillis,commentSync.getCommentlastsynctime());
                        }
                    } catch (Exception e) {

                    }

                } else if (params[0] == ServerOperation.INSERT_COMMENTS) {
                    try {
                        // The comment record is uploaded as is; onPostExecute raises needrefresh
                        // and refreshes whether or not this call threw.
                        remoteSync.uploadComment(commentsTable);
                    } catch (Exception e) {
                    }
                }else if (params[0] == ServerOperation.CANCEL_ACCOUNT) {
                    try {
                        MyApplication.ischangeingemail=true;
                        // Calendar subscriptions are rebuilt before the family data is deleted,
                        // and refreshCalendarData swallows its own errors so deletion still runs.
                        // The email-change flag stays raised until onPostExecute lowers it.
                        result.clearDirty();
                        refreshCalendarData(remoteSync);
                        remoteSync.deleteFamilyData(email,  circleId);
                    }catch (Exception e){
                        MyApplication.ischangeingemail=false;
                    }
                }else if (params[0] == ServerOperation.FORGET_PASSWORD_QUERY) {

                    boolean isNetAvailable;
                    NetworkInfo queryNet;
                    // Connectivity is checked a second time here. Only with a network is the dirty
                    // mark cleared and the member status queried, and pending is then set true
                    // even if the query throws; onPostExecute chains FORGET_PASSWORD on code 0.
                    if (context != null && (queryNet = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo()) != null) {
                        isNetAvailable = queryNet.isAvailable();
                    } else {
                        isNetAvailable = false;
                    }
                    if (isNetAvailable) {
                        result.clearDirty();
                        try {
                            remoteSync.checkMemberStatus(result,  email);
                        } catch (Exception e) {

                        }

                        result.setPending(true);
                    } else {
                        result.setPending(false);
                    }
                }else if (params[0] == ServerOperation.FORGET_PASSWORD) {
                    try {
                        // Passes the email to the HTTP login manager with ChangePasswordCallback
                        // for the outcome; onPostExecute only dismisses the dialog and refreshes.
                        CHttpManager.getInstance().sendForgetPwdEmailWith(email, new ChangePasswordCallback());
                    } catch (Exception e) {

                    }
                }else if (params[0] == ServerOperation.REMOVEMEMBER_UPDATE) {

                }else if (params[0] == ServerOperation.CHANGE_PASSWORD) {

                    try {
                        long timeInMillis = DateTimeUtils.getNetworkTimeOrNow();
                        // Sends circleUserList and getOldPassword; onPostExecute reads code 1 as a
                        // wrong old password, 0 as success and stays silent on 2.
                        remoteSync.syncUserPassword(circleUserList, timeInMillis, getOldPassword, result);
                    } catch (Exception e) {

                    }

                } else if (params[0] == ServerOperation.DELETE_USERIMAGE_INDB) {
                    try {
                        long timeInMillis = DateTimeUtils.getNetworkTimeOrNow();
                        remoteSync.updateMemberImage(deleteMode,getImageName,getUserImageId,timeInMillis);
                    }catch (Exception e){

                    }
                }else if (params[0] == ServerOperation.UPDATE_NORMAL_USER) {

                    try {
                        // Loads the stored signed-in user rather than currentUser; an empty userID
                        // skips the upload. The member's update date is network time formatted in
                        // seconds.
                        String packagename=context.getPackageName();
                        SharedPreferences prefs = context.getSharedPreferences((packagename + "_preferences"), Context.MODE_PRIVATE);
                        String emailShow=prefs.getString("userID", "");
                        if (!emailShow.equals("")) {
                            UserSettings dao = database.findUserInCurrentCircle(emailShow);
                            long timeInMillis = DateTimeUtils.getNetworkTimeOrNow();
                            FamilyMember member = DataMapper.circleToMember(dao);
                            member.setMemberUpdateDate(DateTimeUtils.formatMillisAsSeconds(timeInMillis));
                            remoteSync.saveMember(member,timeInMillis);
                        }
                    }catch (Exception e){

                    }
                }else if (params[0] == ServerOperation.CLOSE_MELLERIA_SUBSCRIBE) {
                    // Regenerates the shared ics file and refreshes the existing subscription
                    // link, then hands the new link to a fresh manager running GET_SUBSCRIBE_LINK.
                    // Type 7 selects the first identifier, the calendar_name text and hidden
                    // details; any other type selects the second identifier and name_calendar.
                    long time = DateTimeUtils.getNetworkTimeOrNow();
                    try {
                        FamilyMember member = DataMapper.circleToMember(getSubscribeInfo.getExtraInfo());
                        member.setMemberUpdateDate(DateTimeUtils.formatMillisAsSeconds(time));
                        String type = "";
                        String name = "";
                        if (getSubscribeInfo.getType() == 7) {
                            type = "melleria-family-id";
                            name = context.getResources().getString(R.string.calendar_name);
                            // XXX in the resource text is replaced by the owner's text, or by
                            // nothing when it is null; for a resource reading 'XXX family' and a
                            // value 'Home', the name becomes 'Home family'.
                            name = name.replace("XXX", getSubscribeInfo.noteText == null ? "" : getSubscribeInfo.noteText);
                        } else {
                            type = "my-family-id";
                            name = context.getResources().getString(R.string.name_calendar);
                            name = name.replace("XXX", getSubscribeInfo.nameText == null ? "" : getSubscribeInfo.nameText);
                        }
                        CalendarIcsExporter exporter = new CalendarIcsExporter(context);
                        exporter.configure(type, name, getSubscribeInfo.getTimeZone());
                        exporter.resetCalendarFile();
                        ArrayList<File> fileList = new ArrayList<File>();

                        // The file path is fixed under the app's external files directory; without
                        // that file or a non-empty spare field 7 the result code is -1 and no link
                        // is requested.
                        File file = new File(context.getExternalFilesDir("") + "/MelleRia/SUBFILE/basic.ics");
                        boolean ishidedetail = (getSubscribeInfo.getType() == 7);
                        if (file.exists() && member.getUserSpareField7() != null && !member.getUserSpareField7().equals("")) {
                            fileList.add(file);
                            // Only the link, member, subscription info and UI callback are copied
                            // to the new manager, so the follow-up task runs with a null current
                            // user and default values everywhere else.
                            CHttpManager.getInstance().refreshSubLink(member.getUserSpareField7(), member.getMemberFamilyID(), ishidedetail, fileList, new CHttpManager.CHttpLinkCallback() {
                                @Override
                                public void onSuccess(String link) {
                                    SyncManager syncUserManager=new SyncManager(SyncManager.this.context, dataCallback, database);
                                    syncUserManager.getSubscribeLink = link;
                                    syncUserManager.getMember = member;
                                    syncUserManager.getSubscribeInfo = getSubscribeInfo;
                                    if (getUiCallback != null) {
                                        syncUserManager.getUiCallback = getUiCallback;
                                    }
                                    syncUserManager.runSyncTask(ServerOperation.GET_SUBSCRIBE_LINK);
                                }

                                @Override
                                public void onFailure(String message) {
                                    result.resultCode = -1;
                                }
                            });
                        }else {
                            result.setResultCode(-1);
                        }
                    } catch (Exception e) {
                        result.setResultCode(-1);
                    }
                }else if (params[0]==ServerOperation.GET_SUBSCRIBE_LINK){
                    long time = DateTimeUtils.getNetworkTimeOrNow();
                    try {
                        // Imports the calendars first, then picks the link call by subscription
                        // type: type 5 gives connect=true and createSubLink, type 9 connect=false
                        // and refreshSubLink, type 10 connect=true and refreshSubLink, and type 6
                        // reuses getSubscribeLink with no request. Every path ends in
                        // UPDATE_USER_SUBSCRIBE on a fresh manager.
                        FamilyMember fm = DataMapper.circleToMember(getSubscribeInfo.getExtraInfo());
                        fm.setMemberUpdateDate(DateTimeUtils.formatMillisAsSeconds(time));
                        boolean connect = true;
                        remoteSync.importCalendars(getSubscribeInfo, result);
                        ArrayList<File> fileList = new ArrayList<File>();

                        File file = new File(context.getExternalFilesDir("") + "/MelleRia/SUBFILE/basic.ics");
                        if (file.exists() && fm.getUserSpareField7() != null && !fm.getUserSpareField7().equals("")) {
                            fileList.add(file);
                            int status = getSubscribeInfo.getType();
                            if ((status == 10 || status == 5)) {
                                connect = true;
                            } else {
                                connect = false;
                            }
                            if (status==9||status==10) {
                                CHttpManager.getInstance().refreshSubLink(fm.getUserSpareField7(), fm.getMemberFamilyID(), connect, fileList, new CHttpManager.CHttpLinkCallback() {
                                    @Override
                                    public void onSuccess(String link) {
                                        SyncManager syncUserManager=new SyncManager(SyncManager.this.context, dataCallback, database);
                                        syncUserManager.getSubscribeLink = link;
                                        syncUserManager.getMember = fm;
                                        syncUserManager.getSubscribeInfo = getSubscribeInfo;
                                        if (getUiCallback != null) {
                                            syncUserManager.getUiCallback = getUiCallback;
                                        }
                                        syncUserManager.runSyncTask(ServerOperation.UPDATE_USER_SUBSCRIBE);
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        result.resultCode = -1;
                                    }
                                });
                            }else if (status==6){
                                // Type 6 continues at once with the link already held, configuring
                                // the new manager through its setters instead of direct field
                                // writes.
                                SyncManager syncUserManager=new SyncManager(SyncManager.this.context, dataCallback, database);
                                syncUserManager.setSubscribeInfo(fm,getSubscribeLink);
                                syncUserManager.setSubscribeState(getSubscribeInfo);
                                if (getUiCallback != null) {
                                    syncUserManager.setRemoteHandler(getUiCallback);
                                }
                                syncUserManager.runSyncTask(ServerOperation.UPDATE_USER_SUBSCRIBE);
                            }else {
                                CHttpManager.getInstance().createSubLink(fm.getUserSpareField7(), fm.getMemberFamilyID(), connect, fileList, new CHttpManager.CHttpLinkCallback() {
                                    @Override
                                    public void onSuccess(String link) {
                                        SyncManager syncUserManager=new SyncManager(SyncManager.this.context, dataCallback, database);
                                        syncUserManager.getSubscribeLink = link;
                                        syncUserManager.getMember = fm;
                                        syncUserManager.getSubscribeInfo = getSubscribeInfo;
                                        if (getUiCallback != null) {
                                            syncUserManager.getUiCallback = getUiCallback;
                                        }
                                        syncUserManager.runSyncTask(ServerOperation.UPDATE_USER_SUBSCRIBE);
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        result.resultCode = -1;
                                    }
                                });
                            }
                        }else {
                            result.setResultCode(-1);
                        }
                    } catch (Exception e) {
                        result.setResultCode(-1);
                    }
                }else if (params[0]==ServerOperation.UPDATE_USER_SUBSCRIBE){
                    long time = DateTimeUtils.getNetworkTimeOrNow();
                    try {
                        // Saves the member's calendar settings together with the link;
                        // onPostExecute reads 0 as success, -1 as failure and -2 as a packaging
                        // failure.
                        remoteSync.saveMemberCalendarSettings(getMember,getSubscribeInfo,time,result,getSubscribeLink);
                    }catch (Exception e){
                        result.setResultCode(-1);
                    }
                }else if (params[0]==ServerOperation.UPDATE_USER_ITEM){

                    try {
                        long update=DateTimeUtils.getNetworkTimeOrNow();
                        // Sends currentUser with network or device time; onPostExecute only
                        // dismisses the dialog and refreshes.
                        remoteSync.handleFailure(currentUser,update);
                    }catch (Exception e){

                    }
                } else if (params[0]==ServerOperation.UPDATE_USER){
                    long update=DateTimeUtils.getNetworkTimeOrNow();
                    // The member record is built from currentUser outside the try. With
                    // emailChanged, calendar subscriptions are rebuilt first and currentUser is
                    // sent along; otherwise null is passed in its place.
                    FamilyMember fm=DataMapper.circleToMember(currentUser);
                    fm.setMemberUpdateDate(DateTimeUtils.formatMillisAsSeconds(update));
                    try{
                        if (emailChanged){
                            refreshCalendarData(remoteSync);
                            MyApplication.ischangeingemail=true;
                            remoteSync.syncMemberRecord(fm,false,true,currentUser,update,result);
                        }else {
                            remoteSync.syncMemberRecord(fm,false,false,null,update,result);
                        }
                    }catch (Exception e){
                        MyApplication.ischangeingemail=false;
                    }
                }else if (params[0]==ServerOperation.RESET_PASSWORD){
                    try {
                        long timeInMillis = DateTimeUtils.getNetworkTimeOrNow();
                        // The new password is written into currentUser before conversion so the
                        // uploaded member carries it; onPostExecute then opens the next screen the
                        // way performSignIn does.
                        currentUser.setUserPwd(getUserPassword);
                        FamilyMember member=DataMapper.circleToMember(currentUser);
                        member.setMemberUpdateDate(DateTimeUtils.formatMillisAsSeconds(timeInMillis));
                        remoteSync.syncMemberRecord(member,true,false,currentUser,timeInMillis,result);
                    }catch (Exception e){

                    }
                } else if (params[0] == ServerOperation.INSERT_USER) {

                    try {
                        long timeInMillis = DateTimeUtils.getNetworkTimeOrNow();
                        FamilyMember member = DataMapper.circleToMember(currentUser);
                        member.setMemberUpdateDate(DateTimeUtils.formatMillisAsSeconds(timeInMillis));
                        // A true return maps to code 0 and false to 1; onPostExecute finishes
                        // registration only on 0.
                        if (remoteSync.syncMember(member, timeInMillis,false)) {
                            result.setResultCode(0);
                        } else {
                            result.setResultCode(1);
                        }
                    } catch (Exception e) {

                    }

                } else if (params[0] == ServerOperation.INSERT_BIRTHDAYANDCONTACT) {

                    try {
                        long timeInMillis = DateTimeUtils.getNetworkTime();
                        if (timeInMillis != 0) {
                            // The result object is passed only when a team id is set, so the
                            // callee can report into it only then; otherwise null goes in its
                            // place. The same rule applies to the other upload operations below.
                            remoteSync.uploadDataByType(allData, timeInMillis,teamId!=null? result:null);
                        }
                    } catch (Exception e) {

                    }

                } else if (params[0] == ServerOperation.INSERT_ACTION) {

                    try {
                        long timeInMillis = DateTimeUtils.getNetworkTime();
                        if (timeInMillis != 0) {
                            // The action uploads under its own circle id rather than this
                            // manager's circleId.
                            remoteSync.uploadActivity(getImageDao.circleID,getImageDao);
                        }
                    } catch (Exception e) {

                    }

                } else if (params[0] == ServerOperation.FIND_USER) {

                    // Sign-in lookup. Before it, network time records the server-minus-device
                    // offset and, during promotions, selects a festival type; a zero network time
                    // reports code 1 without contacting the server.
                    synchronized (this) {
                        try {
                            Log.v("mtest","aaaaaaa sync ccccc");
                            long timeInMillis = DateTimeUtils.getNetworkTime();

                            if (timeInMillis != 0) {
                                // Store the offset between server time and device time.
                                long offset = timeInMillis - System.currentTimeMillis();
                                SharedPreferences.Editor editor = SyncManager.this.appPreferences.prefs.edit();
                                editor.putLong("timeminutes", offset);
                                editor.commit();
                            }

                            if (timeInMillis != 0) {
                                // Runs only while the festivals preference is on. The three fixed
                                // windows are tested in order, and the first one containing the
                                // network time sets typefestival to 2, 1 or 0; outside all of them
                                // typefestival is left unchanged. The bounds use the device's
                                // default zone, and set() keeps the current millisecond field.
                                if (SyncManager.this.appPreferences.isFestivals()){

                                    Calendar calendar = new GregorianCalendar();
                                    calendar.set(2023,Calendar.NOVEMBER,22,0,0,0);
                                    Calendar calendar1 = new GregorianCalendar();
                                    calendar1.set(2023,Calendar.NOVEMBER,24,23,59,59);
                                    Calendar calendar2 = new GregorianCalendar();
                                    calendar2.set(2023,Calendar.DECEMBER,20,0,0,0);
                                    Calendar calendar3 = new GregorianCalendar();
                                    calendar3.set(2023,Calendar.DECEMBER,28,23,59,59);
                                    Calendar calendar4 = new GregorianCalendar();
                                    calendar4.set(2023,Calendar.DECEMBER,29,0,0,0);
                                    Calendar calendar5 = new GregorianCalendar();
                                    calendar5.set(2024,Calendar.JANUARY,5,23,59,59);


                                    if (calendar.getTimeInMillis() <= timeInMillis && calendar1.getTimeInMillis() >= timeInMillis){
                                        MyApplication.typefestival = 2;
                                    }else if (calendar2.getTimeInMillis() <= timeInMillis && calendar3.getTimeInMillis() >= timeInMillis){
                                        MyApplication.typefestival = 1;
                                    }else if (calendar4.getTimeInMillis() <= timeInMillis && calendar5.getTimeInMillis() >= timeInMillis){
                                        MyApplication.typefestival = 0;
                                    }

                                    // Once the last window has ended, every promotion flag is
                                    // turned off and the setComeIapTimes count reset, so this
                                    // block stops running on later sign-ins.
                                    if (calendar5.getTimeInMillis() < timeInMillis){
                                        SyncManager.this.appPreferences.setIsChristmas(false);
                                        SyncManager.this.appPreferences.setIsFestivals(false);
                                        appPreferences.setComeIapTimes(0);
                                        SyncManager.this.appPreferences.setIsNewYear(false);
                                        SyncManager.this.appPreferences.setIsBFriday(false);
                                    }
                                }

                                // Clearing the dirty mark and marking pending lets onPostExecute
                                // act on the outcome of syncSignIn.
                                result.clearDirty();
                                result.setPending(true);
                                remoteSync.syncSignIn(context, email, result, timeInMillis, isSignedIn);
                            }else {
                                result.setResultCode(1);
                            }
                        } catch (Exception e) {
                            result.setResultCode(1);
                        }

                    }

                } else if (params[0] == ServerOperation.DOWNLOAD_USER) {

                    try {
                        // Downloads the circle's users; onPostExecute clears the stored login on
                        // code 1 and otherwise notifies getMessageHandler.
                        remoteSync.syncCircleUsers(context,circleId, email, result);
                    } catch (Exception e) {

                    }

                } else if (params[0] == ServerOperation.GET_CIRCLE_DATA) {

                    try {
                        Log.v("mtest", "user getcircledata");
                        // getdataok works as a single-entry gate: it is lowered here and raised
                        // again in onPostExecute, so an overlapping GET_CIRCLE_DATA or
                        // GET_NOTIFY_DATA skips the download. A zero network time or an exception
                        // still reaches onPostExecute, which reopens the gate.
                        if (MyApplication.getdataok) {
                            MyApplication.getdataok = false;
                            long timeInMillis = DateTimeUtils.getNetworkTime();
                            if (timeInMillis != 0) {
                                remoteSync.syncData(context, circleId, email, timeInMillis, circleDataPending,fullSync);
                                // Code 1 is set only after syncData returns, and it is what makes
                                // onPostExecute refresh the screen.
                                result.setResultCode(1);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("mtest", "getalldata error" + e.toString());
                        return result;
                    }
                    // The link flag is cleared only when the shared calendars were rebuilt without error.
                    try {
                        // Runs only after INSERT_EVENT has raised the flag. The organizer becomes
                        // the circle name of the first registered user in the list, or stays empty
                        // when that user has none.
                        if (MyApplication.isupdatesubscribelink) {
                            long timeInMillis = DateTimeUtils.getNetworkTime();
                            String organizer = "";
                            TimeZone timeZone = SyncManager.this.appPreferences.getTimeZone();
                            UserSettings owner = database.findUserInCurrentCircle(email);
                            String name = "";
                            if (owner.getUserName() != null) {
                                name = owner.getUserName();
                            }
                            ArrayList<UserSettings> alluser = database.getUsersWithColors(circleId,owner.getOtherusercolors(),email);
                            for (UserSettings us : alluser) {
                                if (us.isRegister()) {
                                    if (us.getCircleName() != null) {
                                        organizer = us.getCircleName();
                                    }
                                    break;
                                }
                            }
                            HashMap swlevel = FamilySync.buildSettingsMap(owner, alluser);
                            int myCal = (Integer) swlevel.get("my_sw_calendar_val");
                            int melleriaCal = (Integer) swlevel.get("melleria_sw_calendar_val");
                            // Arguments follow the two switches: both on passes false and true,
                            // only the first passes false and false, only the second passes true
                            // and false. With both off no link is created, yet the flag below is
                            // still cleared.
                            if (myCal == 1 && melleriaCal == 1) {
                                remoteSync.createSubscriptionLink(owner.getUserSpareField7(), circleId, false, owner, email, timeZone, swlevel, true, organizer, name, timeInMillis, alluser);
                            } else if (myCal == 1 && melleriaCal == 0) {
                                remoteSync.createSubscriptionLink(owner.getUserSpareField7(), circleId, false, owner, email, timeZone, swlevel, false, organizer, name, timeInMillis, alluser);
                            } else if (myCal == 0 && melleriaCal == 1) {
                                remoteSync.createSubscriptionLink(owner.getUserSpareField7(), circleId, true, owner, email, timeZone, swlevel, false, organizer, name, timeInMillis, alluser);
                            }
                            MyApplication.isupdatesubscribelink=false;
                        }
                    } catch (Exception e) {

                    }

                } else if (params[0] == ServerOperation.GET_NOTIFY_DATA) {

                    try {
                        if (MyApplication.getdataok) {
                            MyApplication.getdataok = false;
                            long timeInMillis = DateTimeUtils.getNetworkTime();
                            if (timeInMillis != 0) {
                                // Uses the shorter syncData overload with no email or sync flags;
                                // the gate handling is the same as for GET_CIRCLE_DATA.
                                remoteSync.syncData(context, circleId, timeInMillis);
                            }
                        }
                    } catch (Exception e) {

                    }

                } else if (params[0] == ServerOperation.INSERT_EVENT) {

                    try {
                        long timeInMillis = DateTimeUtils.getNetworkTime();
                        if (timeInMillis != 0) {
                            // A record whose id equals the circle id plus _update, for example
                            // c1_update in circle c1, is pushed as an update; any other record is
                            // inserted and marks the subscription link for rebuilding on the next
                            // GET_CIRCLE_DATA.
                            if (allData.getDataID().equals(circleId + "_update")) {
                                remoteSync.pushEventData(allData, timeInMillis);
                            } else {
                                remoteSync.insertEventData(allData, timeInMillis,teamId!=null? result:null);
                                MyApplication.isupdatesubscribelink=true;
                            }
                        }
                    } catch (Exception e) {

                    }

                } else if (params[0] == ServerOperation.INSERT_ANNIVERARY) {

                    try {
                        long timeInMillis = DateTimeUtils.getNetworkTime();
                        if (timeInMillis != 0) {
                            remoteSync.uploadAllData(allData, timeInMillis,teamId!=null? result:null);
                        }
                    } catch (Exception e) {

                    }

                } else if (params[0] == ServerOperation.INSERT_RECIPE) {

                    try {
                        long timeInMillis = DateTimeUtils.getNetworkTime();
                        if (timeInMillis != 0) {
                            remoteSync.uploadFamilyData(allData, timeInMillis,teamId!=null? result:null);
                        }
                    } catch (Exception e) {

                    }

                } else if (params[0] == ServerOperation.INSERT_TRIP) {

                    try {
                        long timeInMillis = DateTimeUtils.getNetworkTime();
                        if (timeInMillis != 0) {
                            // Batch mode sends pendingOtherTables with no single record and no
                            // result; single mode sends getPendingOtherTable with a new empty
                            // list.
                            if (batchTrips) {
                                remoteSync.uploadOtherTables(null, pendingOtherTables, timeInMillis, true,null);
                            } else {
                                ArrayList<FamilyOtherTable> otherTableList=new ArrayList<>();
                                remoteSync.uploadOtherTables(getPendingOtherTable, otherTableList, timeInMillis, false,teamId!=null? result:null);
                            }
                        }
                    } catch (Exception e) {

                    }
                } else if (params[0] == ServerOperation.INSERT_TASKORNOTE) {

                    try {
                        long timeInMillis = DateTimeUtils.getNetworkTime();
                        if (timeInMillis == 0) {
                            // Without network time nothing is uploaded and the result goes back
                            // with only its pending mark set.
                            return result;
                        }
                        // The shared flag given to uploadTaskAndNote is true only when
                        // sharedTodoSync is set and the record id equals the fixed identifier in
                        // this test; the team id is copied onto the result in both cases.
                        if (sharedTodoSync&&allData.getDataID().equals("BB6AE91B-9B8D-4AA3-A916-D9B5E69A4E3C")){
                            result.setTeamId(teamId);
                            remoteSync.uploadTaskAndNote(allData,database,timeInMillis,true,teamId!=null? result:null);
                        }else {
                            result.setTeamId(teamId);
                            remoteSync.uploadTaskAndNote(allData,database,timeInMillis,false,teamId!=null? result:null);
                        }
                    } catch (Exception e) {

                    }
                } else if (params[0] == ServerOperation.UPLOAD_TOKEN) {
                    // The token upload gets null and runs outside any try block.
                    remoteSync.uploadToken(null);
                } else if (params[0] == ServerOperation.CREATE_TOKEN) {
                    try {
                        // The last argument is true when the user is signed in or registering.
                        remoteSync.registerDeviceToken(context,email, circleId, isSignedIn || getRegistered);
                    } catch (Exception e) {
                    }
                } else if (params[0] == ServerOperation.REMOVEMEMBER_CHANGEPASSWORD) {

                    try {
                        Log.v("mtest","listsize"+email);
                        // Looks up the email; onPostExecute rebuilds currentUser from the returned
                        // user and chains REMOVEMEMBER_CHANGEDATA.
                        remoteSync.lookupDeletedMember(email,result);
                    } catch (Exception e) {

                    }

                }else if (params[0] == ServerOperation.REMOVEMEMBER_CHANGEDATA){

                    try {
                        long timeInMillis = DateTimeUtils.getNetworkTimeOrNow();
                        // The circle name is cleared on currentUser before conversion; pending
                        // stays true on success and becomes false on any exception.
                        currentUser.setCircleName("");
                        FamilyMember member = DataMapper.circleToMember(currentUser);
                        remoteSync.saveMemberPwd(member,timeInMillis);
                        result.setPending(true);
                    } catch (Exception e) {
                        result.setPending(false);
                    }

                }
            } else {
                // With no network, no operation runs and only the not-pending mark is returned.
                result.setPending(false);
            }

            return result;
        }

        @Override
        protected void onPostExecute(final SyncState result) {

            // Dispatches on the operation stored in the result. Operations with no branch here,
            // such as DELETE_TOKEN or INSERT_EVENT, have no UI effect, and CREATE_TOKEN and
            // INSERT_ACTION have empty branches.
            if (result.getOperation() == ServerOperation.GETVERSION) {
                // Visible results with a listener pass the version text on; otherwise the result
                // is dropped.
                if (result.isVisible() && listener != null) {
                    listener.onResult(result.getVersion());
                }
            } else if (result.getOperation() == ServerOperation.CHECK_VERSION) {
                   if (result.isVisible()&&listener!=null){
                       listener.onResult(result.getVersion());
                   }
            } else if (result.getOperation() == ServerOperation.DOWOLOADALLDATAMONGO
                    || result.getOperation() == ServerOperation.GET_NOTIFY_DATA) {
                if (getProgressCallback!=null){
                    getProgressCallback.refresh();
                }
                // Reopens the download gate lowered by GET_NOTIFY_DATA; DOWOLOADALLDATAMONGO never
                // lowers it but raises it just the same.
                MyApplication.getdataok=true;
            } else  if (result.getOperation() == ServerOperation.GET_PURCHASE_STATE){
                if (getProgressCallback != null) {
                    getProgressCallback.refresh();
                }
            } else if (result.getOperation() == ServerOperation.CHANGE_OWNER){
                if (getProgressDialog!=null){
                    getProgressDialog.dismiss();
                }
                // Codes 0 and 2 both count as success and refresh; code 1 only shows the failure
                // text. The dialog is dismissed first in every case.
                if (result.getResultCode()==0){
                    Toast.makeText(context, R.string.changeownersuccess, Toast.LENGTH_SHORT).show();
                    if (getProgressCallback!=null){
                        getProgressCallback.refresh();
                    }
                }else if (result.getResultCode()==1){
                    Toast.makeText(context, R.string.changeownerfailed, Toast.LENGTH_SHORT).show();
                }else if (result.getResultCode()==2){
                    Toast.makeText(context, R.string.changeownersuccess, Toast.LENGTH_SHORT).show();
                    if (getProgressCallback!=null){
                        getProgressCallback.refresh();
                    }
                }
            } else  if (result.getOperation() == ServerOperation.UPDATE_FAMILYNAME){
                // Not pending here means no network, since doInBackground marks this operation
                // pending whenever it ran.
                if (!result.isPending()) {
                    if (getProgressDialog != null) {
                        getProgressDialog.dismiss();
                    }
                    Toast.makeText(context, R.string.checkinternet, Toast.LENGTH_SHORT).show();
                } else {
                    if (getProgressDialog != null) {
                        getProgressDialog.dismiss();
                    }
                    if (result.getResultCode() == 1) {
                        if (getProgressCallback != null) {
                            getProgressCallback.refresh();
                        }
                    } else if (result.getResultCode() == 0) {
                        Toast.makeText(context, R.string.erroraddaccountname, Toast.LENGTH_SHORT).show();
                    }

                }
            }else  if (result.getOperation() == ServerOperation.GET_CIRCLE_DATA) {
                // The screen is refreshed only when data was downloaded (code 1), but the gate is
                // reopened in every case.
                if (result.getResultCode()==1&&getProgressCallback != null) {
                    getProgressCallback.refresh();
                }
                MyApplication.getdataok=true;
            } else if (result.getOperation() == ServerOperation.INSERT_COMMENTS) {
                if (getProgressCallback != null) {
                    // needrefresh is raised only together with a refresh call, when a callback is
                    // set.
                    MyApplication.needrefresh=true;
                    getProgressCallback.refresh();
                }
            } else if (result.getOperation() == ServerOperation.SYNC_MEMO_COMMENTS) {
                if (result.getResultCode() == 1) {
                    if (getProgressCallback != null) {
                        getProgressCallback.refresh();
                    }
                }
            }  else if (result.getOperation() == ServerOperation.FORGET_PASSWORD) {
                if (getProgressDialog != null) {
                    getProgressDialog.dismiss();
                }
                if (getProgressCallback != null) {
                    getProgressCallback.refresh();
                }
            } else if (result.getOperation() == ServerOperation.FORGET_PASSWORD_QUERY) {

                // A dirty result is ignored; doInBackground clears the mark only when it had a
                // network.
                if (result.isDirty()) {

                    return;
                }
                if (result.isPending()) {
                    // Code 0 starts the reset email in a new task and leaves the dialog for
                    // FORGET_PASSWORD's handler to dismiss; codes 1, 2 and 3 show the noemail,
                    // deletefailed or needownertip alert, but only when the context is a
                    // RemoveChangePasword that is not finishing.
                    if (result.getResultCode() == 0) {

                        new SyncTask().execute(ServerOperation.FORGET_PASSWORD);

                    } else if (result.getResultCode()==1) {
                        if (getProgressDialog != null) {
                            getProgressDialog.dismiss();
                        }
                        if (context instanceof RemoveChangePasword) {
                            if (!((RemoveChangePasword) context).isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage(context.getResources().getString(R.string.noemail)).setNegativeButton(R.string.dialogyes, null);
                                builder.create().show();
                            }
                        }
                    } else if (result.getResultCode() == 2) {
                        if (getProgressDialog != null) {
                            getProgressDialog.dismiss();
                        }
                        if (context instanceof RemoveChangePasword) {
                            if (!((RemoveChangePasword) context).isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage(context.getResources().getString(R.string.deletefailed)).setNegativeButton(R.string.dialogyes, null);
                                builder.create().show();
                            }
                        }
                    } else if (result.getResultCode() == 3) {
                        if (getProgressDialog != null) {
                            getProgressDialog.dismiss();
                        }
                        if (context instanceof RemoveChangePasword) {
                            if (!((RemoveChangePasword) context).isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage(context.getResources().getString(R.string.needownertip)).setNegativeButton(R.string.dialogyes, null);
                                builder.create().show();
                            }
                        }
                    }
                } else {
                    if (getProgressDialog != null) {
                        getProgressDialog.dismiss();
                    }
                    Toast.makeText(context, R.string.checkinternet, Toast.LENGTH_SHORT)
                            .show();
                }
            }else if (result.getOperation() == ServerOperation.CANCEL_ACCOUNT) {

                // As with the forgot-password query, a dirty result returns before the
                // email-change flag is lowered.
                if (result.isDirty()) {

                    return;
                }
                // Pending means the deletion ran with a network; the screen is refreshed before
                // the dialog is dismissed. Offline runs get the check-internet message instead.
                if (result.isPending()) {
                    if (getProgressCallback != null) {
                        getProgressCallback.refresh();
                    }
                    if (getProgressDialog != null) {
                        getProgressDialog.dismiss();
                    }
                } else {
                    if (getProgressDialog != null) {
                        getProgressDialog.dismiss();
                    }

                    Toast.makeText(context, R.string.checkinternet, Toast.LENGTH_SHORT)
                            .show();

                }
                MyApplication.ischangeingemail=false;
            } else if (result.getOperation() == ServerOperation.REMOVEMEMBER_UPDATE) {
                // Only copies the current user's stored password into getUserPassword;
                // doInBackground does no work for this operation.
                getUserPassword = currentUser.getUserPwd();

            } else if (result.getOperation() == ServerOperation.CHANGE_PASSWORD) {

                if (getProgressDialog != null) {
                    getProgressDialog.dismiss();
                }

                // Code 2 is silent; 1 reports a wrong old password and 0 confirms the change and
                // refreshes.
                if (result.getResultCode() != 2) {
                    if (result.getResultCode()==1) {
                        Toast.makeText(context, R.string.oldpasswordiswrong, Toast.LENGTH_SHORT).show();
                    } else if (result.getResultCode()==0) {
                        Toast.makeText(context, R.string.passwordchangesucess, Toast.LENGTH_SHORT).show();
                        if (getProgressCallback != null) {
                            getProgressCallback.refresh();
                        }
                    }
                }

            }else if (result.getOperation() == ServerOperation.INSERT_ACTION) {

            }  else if (result.getOperation() == ServerOperation.UPDATE_USER_ITEM ){
                if (getProgressDialog!=null){
                    getProgressDialog.dismiss();
                }
                if (getProgressCallback != null) {
                    getProgressCallback.refresh();
                }
            }  else if (result.getOperation() == ServerOperation.UPDATE_USER ) {
                // The dialog closes in every case; only code 0 refreshes, and the email-change
                // flag is lowered here when this run changed the email.
                if (getProgressDialog != null) {
                    getProgressDialog.dismiss();
                }
                if (result.getResultCode()==0) {
                    if (getProgressCallback != null) {
                        getProgressCallback.refresh();
                    }
                }
                if (emailChanged){
                    MyApplication.ischangeingemail=false;
                }
            }else if (result.getOperation()==ServerOperation.GET_SUBSCRIBE_LINK){

                // Success is reported by the chained UPDATE_USER_SUBSCRIBE, so this handler acts
                // only on code -1, returning each control to its state before the request. Types 1
                // to 4 set a checkbox to the opposite of the success value, 6 and 7 re-enable and
                // check a switch, and 5 and 8 send message 4 with type 1 or 0. The subscription's
                // progress dialog must be non-null.
                if (getSubscribeInfo!=null&&result.getResultCode()==-1){
                    if (getSubscribeInfo.getProgressDialog().isShowing()){
                        getSubscribeInfo.getProgressDialog().dismiss();
                    }
                    Toast.makeText(context, "error", Toast.LENGTH_SHORT).show();
                    if (getSubscribeInfo.getType()==1){
                        getSubscribeInfo.getPrivateCheckBox().setChecked(false);
                    }else if (getSubscribeInfo.getType()==2){
                        getSubscribeInfo.getCompletedCheckBox().setChecked(false);
                    }else if (getSubscribeInfo.getType()==3){
                        getSubscribeInfo.getPrivateCheckBox().setChecked(true);
                    }else if (getSubscribeInfo.getType()==4){
                        getSubscribeInfo.getCompletedCheckBox().setChecked(true);
                    }else if (getSubscribeInfo.getType()==5) {
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        msg.setData(bundle);
                        msg.what = 4;
                        if (getUiCallback!=null) {
                            getUiCallback.sendMessage(msg);
                        }
                    }else  if (getSubscribeInfo.getType()==6){
                        getSubscribeInfo.getRepeatSwitch().setEnabled(true);
                        getSubscribeInfo.getRepeatSwitch().setChecked(true);
                    }else if (getSubscribeInfo.getType()==7){
                        getSubscribeInfo.getAlertSwitch().setEnabled(true);
                        getSubscribeInfo.getAlertSwitch().setChecked(true);
                    }else if (getSubscribeInfo.getType()==8){
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 0);
                        msg.setData(bundle);
                        msg.what = 4;
                        if (getUiCallback!=null) {
                            getUiCallback.sendMessage(msg);
                        }
                    }
                }
            }else if (result.getOperation()==ServerOperation.UPDATE_USER_SUBSCRIBE){

                if (getSubscribeInfo!=null){
                    if (getSubscribeInfo.getProgressDialog().isShowing()){
                        getSubscribeInfo.getProgressDialog().dismiss();
                    }
                    // On code 0, types 1 and 2 check a box and 3 and 4 uncheck one; 6 and 7 send
                    // message 3 with type 0 or 1; 5, 8, 9 and 10 send message 2 with type 1, 0, 0
                    // or 1 and the url entry filled from result.getTeamId().
                    if (result.getResultCode()==0){
                        if (getSubscribeInfo.getType()==1){
                            getSubscribeInfo.getPrivateCheckBox().setChecked(true);
                        }else if (getSubscribeInfo.getType()==2){
                            getSubscribeInfo.getCompletedCheckBox().setChecked(true);
                        }else if (getSubscribeInfo.getType()==3){
                            getSubscribeInfo.getPrivateCheckBox().setChecked(false);
                        }else if (getSubscribeInfo.getType()==4){
                            getSubscribeInfo.getCompletedCheckBox().setChecked(false);
                        }else if (getSubscribeInfo.getType()==5) {
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 1);
                            bundle.putString("url", result.getTeamId());
                            msg.setData(bundle);
                            msg.what = 2;
                            if (getUiCallback!=null) {
                                getUiCallback.sendMessage(msg);
                            }
                        }else  if (getSubscribeInfo.getType()==6){
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 0);
                            msg.setData(bundle);
                            msg.what = 3;
                            if (getUiCallback!=null) {
                                getUiCallback.sendMessage(msg);
                            }
                        }else if (getSubscribeInfo.getType()==7){
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 1);
                            msg.setData(bundle);
                            msg.what = 3;
                            if (getUiCallback!=null) {
                                getUiCallback.sendMessage(msg);
                            }
                        }else if (getSubscribeInfo.getType()==8){
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 0);
                            bundle.putString("url", result.getTeamId());
                            msg.setData(bundle);
                            msg.what = 2;
                            if (getUiCallback!=null) {
                                getUiCallback.sendMessage(msg);
                            }
                        }else if (getSubscribeInfo.getType()==9) {
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 0);
                            bundle.putString("url", result.getTeamId());
                            msg.setData(bundle);
                            msg.what = 2;
                            if (getUiCallback!=null) {
                                getUiCallback.sendMessage(msg);
                            }
                        }else if (getSubscribeInfo.getType()==10){
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 1);
                            bundle.putString("url", result.getTeamId());
                            msg.setData(bundle);
                            msg.what = 2;
                            if (getUiCallback!=null) {
                                getUiCallback.sendMessage(msg);
                            }
                        }
                    }else if (result.getResultCode()==-1){
                        Toast.makeText(context, "error", Toast.LENGTH_SHORT).show();
                        if (getSubscribeInfo.getType()==1){
                            getSubscribeInfo.getPrivateCheckBox().setChecked(false);
                        }else if (getSubscribeInfo.getType()==2){
                            getSubscribeInfo.getCompletedCheckBox().setChecked(false);
                        }else if (getSubscribeInfo.getType()==3){
                            getSubscribeInfo.getPrivateCheckBox().setChecked(true);
                        }else if (getSubscribeInfo.getType()==4){
                            getSubscribeInfo.getCompletedCheckBox().setChecked(true);
                        }else if (getSubscribeInfo.getType()==5) {
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 1);
                            msg.setData(bundle);
                            msg.what = 4;
                            if (getUiCallback!=null) {
                                getUiCallback.sendMessage(msg);
                            }
                        }else  if (getSubscribeInfo.getType()==6){
                            getSubscribeInfo.getRepeatSwitch().setEnabled(true);
                            getSubscribeInfo.getRepeatSwitch().setChecked(true);
                        }else if (getSubscribeInfo.getType()==7){
                            getSubscribeInfo.getAlertSwitch().setEnabled(true);
                            getSubscribeInfo.getAlertSwitch().setChecked(true);
                        }else if (getSubscribeInfo.getType()==8){
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 0);
                            msg.setData(bundle);
                            msg.what = 4;
                            if (getUiCallback!=null) {
                                getUiCallback.sendMessage(msg);
                            }
                        }
                    }else if (result.getResultCode()==-2){
                        // Code -2 only shows a message; the control and any handler are left as
                        // they are, but the dialog above is already dismissed.
                        Toast.makeText(context, "packaging failure", Toast.LENGTH_SHORT).show();
                    }
                }

            }else if (result.getOperation() == ServerOperation.CHANGE_EMAIL) {

                // Pending means the change ran with a network. Code 0 applies the change locally,
                // 1 reports an existing address, 2 shows a failure alert and 3 updates the stored
                // login without touching the calendar list.
                if (result.isPending()) {
                    Log.v("mtest", "resultok" + result.getResultCode());
                    if (result.getResultCode() == 0) {
                        if (getProgressDialog != null) {
                            getProgressDialog.dismiss();
                        }
                        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        if (!ready) {
                            editor.putString("circleID", currentUser.getCircleID());
                            editor.putString("userID", EmailFormat.normalize(getNewEmail));
                            editor.commit();

                        }
                        // Replaces the old address exactly as held in getOldEmail with the
                        // normalized new one; a list entry differing from getOldEmail in any
                        // character, case included, is kept.
                        editor.putString("calendarshowemail", replaceEmailToken(prefs.getString("calendarshowemail", ""), getOldEmail, EmailFormat.normalize(getNewEmail)));
                        editor.commit();
                        if (getProgressCallback != null) {
                            getProgressCallback.refresh();
                        }

                        // The subscription email is updated only while ready is false, in a new
                        // task that reads getOldEmail and getNewEmail when it runs.
                        if (!ready) {
                            new SyncTask().execute(ServerOperation.UPDATE_SUBSCRIPTIONEMAIL);
                        }
                    } else if (result.getResultCode() == 1) {
                        Toast.makeText(context, R.string.changeemailfailedbecauseexist, Toast.LENGTH_SHORT).show();
                        if (getProgressDialog != null) {
                            getProgressDialog.dismiss();
                        }
                    } else if (result.getResultCode() == 2) {
                        if (getProgressDialog != null) {
                            getProgressDialog.dismiss();
                        }
                        AlertDialog.Builder alertBox = new AlertDialog.Builder(context);
                        alertBox.setTitle(R.string.changeemailfailedtitle).setMessage(R.string.changeemailfailed).setPositiveButton(R.string.dialogok, null);
                        final AlertDialog builder = alertBox.create();
                        builder.show();
                        // The positive button's listener is replaced after show(), so a click is
                        // handled by DismissDialogListener instead of the dialog's own button
                        // handler.
                        builder.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DismissDialogListener(builder));
                    } else if (result.getResultCode() == 3) {
                        if (getProgressDialog != null) {
                            getProgressDialog.dismiss();
                        }
                        {
                            if (!ready) {
                                String packagename = context.getPackageName();
                                SharedPreferences prefs = context.getSharedPreferences(packagename + "_preferences", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("circleID", currentUser.getCircleID());
                                editor.putString("userID", EmailFormat.normalize(getNewEmail));
                                editor.commit();
                            }
                        }
                        if (getProgressCallback != null) {
                            getProgressCallback.refresh();
                        }
                    }
                } else {

                    if (getProgressDialog != null) {
                        getProgressDialog.dismiss();
                    }
                    Toast.makeText(context, R.string.checkinternet, Toast.LENGTH_SHORT).show();
                    MyApplication.ischangeingemail=false;
                }

            }else if (result.getOperation() == ServerOperation.FIND_USER) {

                // A dirty result is ignored; doInBackground clears the mark before calling
                // syncSignIn.
                if (result.isDirty()) {

                    return;
                }
                if (result.isPending()) {
                    // Code 1, set for a zero network time or an exception, only closes the dialog.
                    if (result.getResultCode()==1) {
                        if (getProgressDialog != null ) {
                            getProgressDialog.dismiss();
                        }
                    }else if (result.getUser()!=null){
                        // A successful flag on a returned user leads to clearing the stored login:
                        // signed-in users get a refresh, others are sent to RemoveChangePasword
                        // with the user record in a new task. All five widget providers are then
                        // told to redraw.
                        if (result.isSuccess()) {
                            getPendingUserInfo = result.getUser();
                            if (getProgressDialog != null) {
                                getProgressDialog.dismiss();
                            }
                            String packagename = context.getPackageName();
                            SharedPreferences prefs = context.getSharedPreferences(packagename + "_preferences", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("circleID", "");
                            editor.putString("userID", "");
                            editor.putBoolean("hassingin", false);
                            editor.commit();
                            if (isSignedIn) {
                                if (getProgressCallback != null) {
                                    getProgressCallback.refresh();
                                }

                            } else {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("userdao", result.getUser());
                                intent.putExtras(bundle);
                                intent.setClass(context, RemoveChangePasword.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                context.startActivity(intent);
                                ((Activity) context).finish();

                            }
                            // One Intent is reused: setClass swaps the target component while the
                            // allchange action stays, so each provider receives its own explicit
                            // broadcast.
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
                        } else {
                            // Otherwise the returned user becomes currentUser, its name and circle
                            // id are copied, and email is taken from the result before
                            // performSignIn compares passwords.
                            currentUser = result.getUser();
                            currentUser.getUserEmail();
                            getUserName = currentUser.getUserName();
                            circleId = currentUser.getCircleID();
                            email = result.getEmail();
                            performSignIn(result);
                            Log.v("mtest", email+"user ssue");
                        }
                    }else {
                        // No user came back: signed-in users only see a message, while others lose
                        // the stored login, have widgets redrawn and IAB state reset, and are sent
                        // to the Welcoming screen.
                        if (getProgressDialog != null) {
                            if (context instanceof RemoveChangePasword) {
                                if (!((RemoveChangePasword) context).isFinishing()) {
                                    getProgressDialog.dismiss();
                                }
                            } else {
                                getProgressDialog.dismiss();
                            }
                        }
                        Log.v("mtest", "userbbbbbbbbbb");
                        if (isSignedIn) {
                            Toast.makeText(context, R.string.nosignin, Toast.LENGTH_SHORT).show();
                        } else {
                            String packagename = context.getPackageName();
                            SharedPreferences prefs = context.getSharedPreferences(packagename + "_preferences", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("hassingin", false);
                            editor.putString("circleID", "");
                            editor.putString("userID", "");

                            editor.commit();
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
                            MyApplication.isIAB=false;
                            Intent welcomeIntent =new Intent();
                            welcomeIntent.setClass(context,Welcoming.class);
                            context.startActivity(welcomeIntent);
                        }
                    }
                } else {
                    if (getProgressDialog != null) {
                        getProgressDialog.dismiss();
                    }
                    Toast.makeText(context, R.string.checkinternet, Toast.LENGTH_SHORT)
                            .show();
                }
            }else if (result.getOperation() == ServerOperation.DOWNLOAD_USER) {
                // Offline results are ignored silently for this operation; code 1 clears the
                // stored login exactly as the FIND_USER removal path does.
                if (result.isPending()) {
                    Log.e("Tag","查找结果DOWNLOAD_USER");
                    if (result.getResultCode() == 1) {
                        String packagename = context.getPackageName();
                        SharedPreferences prefs = context.getSharedPreferences(packagename + "_preferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("circleID", "");
                        editor.putString("userID", "");
                        editor.putBoolean("hassingin", false);
                        editor.commit();
                        if (isSignedIn) {
                            if (getProgressCallback != null) {
                                getProgressCallback.refresh();
                            }

                        } else {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("userdao", result.getUser());
                            intent.putExtras(bundle);
                            intent.setClass(context, RemoveChangePasword.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                            ((Activity) context).finish();

                        }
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
                    } else {
                        if (getMessageHandler != null) {
                            getMessageHandler.onUserDownloaded();
                        }
                    }
                }
            } else if (result.getOperation() == ServerOperation.QUERY_USER) {

                if (result.isDirty()) {

                    return;
                }
                // Pending means the account or member was created or rejected by the server; an
                // offline run or a failed join falls through to the check-internet message.
                if (result.isPending()) {
                    SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();

                    if (result.getResultCode() == 0) {

                        // Order matters here: email is replaced by the display email before
                        // createSharedTodoList and saveUserToDb use it, and the preferences
                        // receive its normalized form.
                        if (getRegistered) {
                            String circleID = currentUser.getCircleID();
                            email = currentUser.getShowEmail();
                            MyApplication.whichtheme = 0;
                            createSharedTodoList(circleID);
                            new SyncTask().execute(ServerOperation.CREATE_TOKEN);
                            syncInBackground();
                            saveUserToDb();
                            editor.putBoolean("hassingin", true);
                            editor.putString("circleID", circleID);
                            editor.putString("userID", EmailFormat.normalize(email));

                            editor.commit();

                            if (getProgressDialog != null) {
                                if (context instanceof RemoveChangePasword) {
                                    if (!((RemoveChangePasword) context).isFinishing()) {
                                        getProgressDialog.dismiss();
                                    }
                                } else {
                                    getProgressDialog.dismiss();
                                }
                            }
                            Intent intent = new Intent();
                            intent.setClass(context, ShareinfoActivity.class);
                            context.startActivity(intent);
                            ((Activity) context).finish();

                        } else {
                            if (getProgressDialog != null) {
                                if (context instanceof AddMemberActivity) {
                                    if (!((AddMemberActivity) context).isFinishing()) {
                                        getProgressDialog.dismiss();
                                    }
                                } else {
                                    getProgressDialog.dismiss();
                                }
                            }

                            // The result's retry count becomes the new member's order before
                            // saving; only accountType 0 members trigger syncCircleAsync with
                            // pendingName.
                            currentUser.setUserOeder(result.getRetryCount());
                            saveUserToDb();

                            if (getProgressCallback != null) {
                                getProgressCallback.refresh();
                            }
                            if (accountType==0){
                                syncCircleAsync(pendingName);
                            }
                        }
                        // The email is appended to calendarshowemail unless already listed; the
                        // stored value is trimmed first, so an empty list becomes a single space
                        // plus the email, for example ' n@x'.
                        if (email != null) {
                            String calendarshowemail = prefs.getString("calendarshowemail", "").trim();
                            if (!containsEmailToken(calendarshowemail, EmailFormat.normalize(email))) {
                                editor.putString("calendarshowemail", calendarshowemail + " " + EmailFormat.normalize(email));
                                editor.commit();
                            }
                        }
                    } else if (result.getResultCode() == 1) {    //已注册
                        // Registering shows a short toast for an existing email, while adding a
                        // member shows an alert dialog instead.
                        if (getRegistered) {
                            Toast.makeText(context, R.string.emailexisted, Toast.LENGTH_SHORT).show();
                        }else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(R.string.famcalisexister).setPositiveButton(R.string.dialogok, null);
                            AlertDialog am = builder.create();
                            am.show();
                        }
                        if (getProgressDialog != null) {
                            if (context instanceof AddMemberActivity) {
                                if (!((AddMemberActivity) context).isFinishing()) {
                                    getProgressDialog.dismiss();
                                }

                            } else if (context instanceof RemoveChangePasword) {
                                if (!((RemoveChangePasword) context).isFinishing()) {
                                    getProgressDialog.dismiss();
                                }
                            } else {
                                getProgressDialog.dismiss();
                            }
                        }
                    } else if (result.getResultCode() == 2) {
                        // Code 2 refreshes the screen as well as reporting the error, so the
                        // caller's view reflects whatever state the server left.
                        if (getProgressDialog != null) {
                            if (context instanceof RemoveChangePasword) {
                                if (!((RemoveChangePasword) context).isFinishing()) {
                                    getProgressDialog.dismiss();
                                }
                            } else {
                                getProgressDialog.dismiss();
                            }
                        }
                        if (getProgressCallback != null) {
                            getProgressCallback.refresh();
                        }
                        Toast.makeText(context, R.string.errorcreataccount, Toast.LENGTH_SHORT).show();
                    }
                } else {

                    if (getProgressDialog != null) {
                        getProgressDialog.dismiss();
                    }
                    Toast.makeText(context, R.string.checkinternet, Toast.LENGTH_SHORT)
                            .show();
                }
            } else if (result.getOperation() == ServerOperation.INSERT_USER) {
                // Code 0 completes registration like QUERY_USER's registered path, but without
                // creating the shared to-do list or registering a token.
                if (result.getResultCode() == 0) {
                    SyncManager.this.syncInBackground();

                    SyncManager.this.saveUserToDb();
                    String packagename = context.getPackageName();
                    SharedPreferences prefs = context.getSharedPreferences(packagename + "_preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("hassingin", true);
                    editor.putString("circleID", circleId);
                    editor.putString("userID", EmailFormat.normalize(email));

                    editor.commit();

                    if (getProgressDialog != null) {
                        if (context instanceof RemoveChangePasword) {
                            if (!((RemoveChangePasword) context).isFinishing()) {
                                getProgressDialog.dismiss();
                            }
                        } else {
                            getProgressDialog.dismiss();
                        }
                    }
                    Intent intent = new Intent();
                    intent.setClass(context, ShareinfoActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                } else {
                    if (getProgressDialog != null) {
                        if (context instanceof RemoveChangePasword) {
                            if (!((RemoveChangePasword) context).isFinishing()) {
                                getProgressDialog.dismiss();
                            }
                        } else {
                            getProgressDialog.dismiss();
                        }
                    }
                    if (getProgressCallback != null) {
                        getProgressCallback.refresh();
                    }
                }
            } else if (result.getOperation() == ServerOperation.CREATE_TOKEN) {
            } else if (result.getOperation() == ServerOperation.REMOVEMEMBER_CHANGEPASSWORD) {

                // A missing circle id is replaced by a new random UUID. The raw password is hashed
                // with PasswordEncoder and stored in both getUserPassword and the user, and userID
                // is set to email before REMOVEMEMBER_CHANGEDATA uploads the record.
                currentUser = result.getUser();
                if (currentUser!=null){


                    String  circleID =(currentUser.getCircleID()==null)?UUID.randomUUID().toString():currentUser.getCircleID();
                    currentUser.getUserEmail();
                    getUserPassword = PasswordEncoder.hashPassword(getRawPassword);
                    currentUser.setUserPwd(getUserPassword);
                    currentUser.setRegister(true);
                    currentUser.setUserOeder(0);
                    currentUser.setUserName(getUserName);
                    currentUser.setCircleID(circleID);
                    currentUser.setUserID(email);
                    currentUser.setCircleName("");
                    currentUser.setUserSpareField3("2000-01-01 00:00:00");
                    new SyncTask().execute(ServerOperation.REMOVEMEMBER_CHANGEDATA);
                }else {
                    Toast.makeText(context, R.string.checkinternet, Toast.LENGTH_SHORT).show();
                }

            } else if (result.getOperation() == ServerOperation.REMOVEMEMBER_CHANGEDATA) {
                // Stores the login with userID taken from the user's id, which the previous step
                // set to email, then creates the circle's shared to-do list and starts the welcome
                // email thread.
                if (result.isPending()) {
                    if (getProgressDialog != null) {
                        getProgressDialog.dismiss();
                    }
                    if (getProgressCallback != null) {
                        getProgressCallback.refresh();
                    }
                    String packagename = context.getPackageName();
                    SharedPreferences prefs = context.getSharedPreferences(packagename + "_preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("hassingin", true);
                    editor.putString("circleID", currentUser.getCircleID());
                    editor.putString("userID", currentUser.getUserID());
                    editor.commit();
                    createSharedTodoList(currentUser.getCircleID());
                    currentUser.getUserEmail();
                    syncInBackground();
                } else {
                    if (getProgressDialog != null) {
                        getProgressDialog.dismiss();
                    }
                    Toast.makeText(context, R.string.checkinternet, Toast.LENGTH_SHORT)
                            .show();
                }
            } else if (result.getOperation() == ServerOperation.RESET_PASSWORD) {

                // Opens the same next screen performSignIn would, consuming whichever navigation
                // flag is set; it runs regardless of result code, so the activity finishes even
                // when the reset failed.
                if (getProgressDialog != null) {
                    if (context instanceof RemoveChangePasword) {
                        if (!((RemoveChangePasword) context).isFinishing()) {
                            getProgressDialog.dismiss();
                        }
                    } else {
                        getProgressDialog.dismiss();
                    }
                }
                if (clearNeedSetName) {
                    clearNeedSetName  = false;
                    context.startActivity(new Intent(context, SetUserName.class));

                } else if (clearNeedShareInfo) {
                    clearNeedShareInfo = false;
                    context.startActivity(new Intent(context, ShareinfoActivity.class));

                } else {
                    Intent intent = new Intent();
                    if (MyApplication.ispad) {
                        intent.setClass(context, CalneVoActivity.class);
                    } else { intent.setClass(context, MainActivity.class); }
                    intent.putExtra("issignin", true);
                    context.startActivity(intent);
                }
                ((Activity) context).finish();
            }
        }
    }
}
