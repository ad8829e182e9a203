/*
 * Creates and upgrades the app's SQLite database, circle.db, at schema version 22, through one
 * shared helper. getInstance builds that helper once from the application context. On first open,
 * SQLiteOpenHelper calls either onCreate for a new file, which builds all seventeen tables at
 * their final shape and seeds preference flags, or onUpgrade for an older one. onUpgrade runs
 * version checks in ascending order, each moving the schema one version forward. Most checks
 * rename a table aside, recreate it wider, copy its rows with default values appended and drop the
 * old copy. The trip table is instead widened by addTripColumns, which adds only missing columns.
 */
package app.melleria.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Extends SQLiteOpenHelper, so the framework picks onCreate or onUpgrade by comparing the version
 * stored in circle.db with the 22 passed to super. The SQL strings below are instance fields
 * shared by the upgrade steps, and each table's rename, copy and drop strings are meant to run
 * together as one group.
 */
public final class CircleDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Read only by onCreate, which needs it to reach SharedPreferences. When the helper comes from
     * getInstance this is the application context, so holding it for the helper's lifetime keeps
     * no shorter-lived component alive.
     */
    public final Context context;

    /**
     * Each table rebuild uses its constants in a fixed order: rename the table to its _temp_ name,
     * create the new table under the freed name, copy the rows with a CLONE constant, then drop
     * the _temp_ table. The rename must come first because CREATE TABLE user would throw while a
     * table called user still exists.
     */
    public final String RENAME_TO_TEMP_USER = "alter table user rename to _temp_user";
    /**
     * Copies every old user row and appends two '' values. The insert is positional: select *
     * yields _temp_user's columns in declared order, so the two literals fill the last two columns
     * of the new table. Only step 7 uses it, where showendtime and changeemailchange start as ''
     * for each existing user.
     */
    public final String CLONE_USER_FROM_TEMP = "insert into user select *,'','' from _temp_user";
    /**
     * Three appended '' values. Only step 2 uses it, where they fill showcompleted, hourformat and
     * emailNotification for every row carried over.
     */
    public final String CLONE_USER_FROM_TEMP_V7 = "insert into user select *,'','','' from _temp_user";
    /**
     * One appended ''. Steps 1, 4, 5 and 10 all use it, because each of them adds exactly one user
     * column: whichview, showEmail, shownewcomments and isshowalert respectively.
     */
    public final String CLONE_USER_FROM_TEMP_V9 = "insert into user select *,'' from _temp_user";
    /**
     * Appends the integer 1 rather than ''. Only step 12 uses it, so every user row present during
     * that upgrade comes out with isgold = 1.
     */
    public final String CLONE_USER_FROM_TEMP_V10 = "insert into user select *,1 from _temp_user";
    /**
     * Appends three empty strings and then the row's own userOwnColor value. At step 3 the fourth
     * new column is colorForCurUser, so each existing user's colorForCurUser starts out equal to
     * their userOwnColor.
     */
    public final String CLONE_USER_FROM_TEMP_V12 = "insert into user select *,'','','',userOwnColor from _temp_user";
    /**
     * Five '' values for the TEXT columns userSpareField6 to userSpareField10 added at step 16,
     * the only step that uses it.
     */
    public final String CLONE_USER_FROM_TEMP_V16 = "insert into user select *,'','','','','' from _temp_user";
    /**
     * Seven values, used only at step 8. In column order, whichlanguage gets '', jointColor gets
     * the integer 4, and userSpareField1 to userSpareField5 get ''. For example, a user row copied
     * through step 8 ends with whichlanguage '', jointColor 4 and five empty spare fields.
     */
    public final String CLONE_USER_FROM_TEMP_V17 = "insert into user select *,'',4,'','','','','' from _temp_user";
    /**
     * Appends 0. Only step 21 uses it, so every carried-over user starts with syncmongo = 0.
     */
    public final String CLONE_USER_FROM_TEMP_V21 = "insert into user select *,0 from _temp_user";
    /**
     * Runs only after the copy has succeeded, so each row exists in user or in _temp_user at every
     * point. It must also run before the next rebuild of user, because RENAME_TO_TEMP_USER throws
     * while a table named _temp_user already exists.
     */
    public final String DROP_TEMP_USER = "drop table _temp_user";

    /**
     * The event rebuild group. Steps 3, 7 and 8 each rename event to _temp_event before recreating
     * it.
     */
    public final String RENAME_TO_TEMP_EVENT = "alter table event rename to _temp_event";
    /**
     * One '' for the single trailing event column: showColor at step 3 and eventCoordinate at step
     * 7. Both steps use this same statement.
     */
    public final String CLONE_EVENT_FROM_TEMP = "insert into event select *,'' from _temp_event";
    /**
     * Five '' values for dataSpareField1 to dataSpareField5, appended when step 8 widens event.
     */
    public final String CLONE_EVENT_FROM_TEMP_V5 = "insert into event select *,'','','','','' from _temp_event";
    public final String DROP_TEMP_EVENT = "drop table _temp_event";

    public final String RENAME_TO_TEMP_TASK = "alter table task rename to _temp_task";
    /**
     * Task is rebuilt only at step 8. The five '' values fill its new dataSpareField1 to
     * dataSpareField5.
     */
    public final String CLONE_TASK_FROM_TEMP = "insert into task select *,'','','','','' from _temp_task";
    public final String DROP_TEMP_TASK = "drop table _temp_task";

    public final String RENAME_TO_TEMP_NOTE = "alter table note rename to _temp_note";
    /**
     * Two '' values for the nlastcommentssynctime and nnoteimageids columns that step 5 places at
     * the end of note.
     */
    public final String CLONE_NOTE_FROM_TEMP = "insert into note select *,'','' from _temp_note";
    /**
     * Five '' values for the spare fields that step 8 appends to note.
     */
    public final String CLONE_NOTE_FROM_TEMP_V12 = "insert into note select *,'','','','','' from _temp_note";
    public final String DROP_TEMP_NOTE = "drop table _temp_note";

    public final String RENAME_TO_TEMP_BIRTHDAY = "alter table birthday rename to _temp_birthday";
    /**
     * One '' for withoutyear, the column that step 6 adds to birthday.
     */
    public final String CLONE_BIRTHDAN_FROM_TEMP = "insert into birthday select *,''from _temp_birthday";
    /**
     * Five '' values for the birthday spare fields added at step 8.
     */
    public final String CLONE_BIRTHDAY_FROM_TEMP_V12 = "insert into birthday select *,'','','','',''from _temp_birthday";
    public final String DROP_TEMP_BIRTHDAY = "drop table _temp_birthday";

    public final String RENAME_TO_TEMP_TOKEN = "alter table token rename to _temp_token";
    /**
     * Used at step 7. The single '' fills syncstatus, the last column of the rebuilt token table.
     */
    public final String CLONE_TOKEN_FROM_TEMP = "insert into token select *,''from _temp_token";
    public final String DROP_TEMP_TOKEN = "drop table _temp_token";

    public final String RENAME_TO_TEMP_CONTACT = "alter table contact rename to _temp_contact";
    /**
     * Six '' values, used at step 8. By position they fill the last six contact columns:
     * personCoordinate and dataSpareField1 to dataSpareField5.
     */
    public final String CLONE_CONTACT_FROM_TEMP = "insert into contact select *,'','','','','',''from _temp_contact";
    public final String DROP_TEMP_CONTACT = "drop table _temp_contact";

    public final String RENAME_TO_TEMP_COMMENTS = "alter table comments rename to _temp_comments";
    /**
     * Five '' values for the comments spare fields added at step 8.
     */
    public final String CLONE_COMMENTS_FROM_TEMP = "insert into comments select *,'','','','','' from _temp_comments";
    public final String DROP_TEMP_COMMENTS = "drop table _temp_comments";

    public final String RENAME_TO_TEMP_CHANGEEMAIL = "alter table changeemail rename to _temp_changeemail";
    /**
     * Used at step 21. The two '' values fill teamID and password, which come after syncstatus.
     */
    public final String CLONE_CHANGEMAIL_FROM_TEMP = "insert into changeemail select *,'','' from _temp_changeemail";
    public final String DROP_TEMP_CHANGEEMAIL = "drop table _temp_changeemail";

    public final String RENAME_TO_TEMP_SUBSINFO = "alter table subsinfo rename to _temp_subsinfo";
    /**
     * Used at step 15. Each subscription row already stored gets platform '' and islifetime 0.
     */
    public final String CLONE_SUBSINFO_FROM_TEMP = "insert into subsinfo select *,'',0 from _temp_subsinfo";
    public final String DROP_TEMP_SUBSINFO = "drop table _temp_subsinfo";

    /**
     * Runs once, at step 12. It removes every row from action but keeps the table itself.
     */
    public final String DELETE_ACTION = "delete from action";

    /**
     * The shared helper published by getInstance. Because the field is volatile, a thread that
     * reads it as non-null also sees the fully constructed helper, which the unlocked first check
     * in getInstance depends on.
     */
    public static volatile CircleDatabaseHelper instance;
    /**
     * Public, so a caller can build a separate helper outside the singleton. getInstance is the
     * path that keeps a single shared one.
     */
    public CircleDatabaseHelper(Context appContext) {
        // Registers the file name circle.db and schema version 22 with SQLiteOpenHelper; the null
        // factory means default cursors are used. Nothing is opened here: the file is opened, and
        // onCreate or onUpgrade run, on the first request for a readable or writable database.
        // Raising 22 needs a matching block at the end of onUpgrade and the same schema change in
        // onCreate.
        super(appContext, "circle.db", null, 22);
        context = appContext;
    }

    /**
     * Uses double-checked locking. The outer null test keeps every call after the first lock-free,
     * and the inner test stops two threads that both saw null from each building a helper. Only
     * the first call's context matters; once instance is set, later context arguments are not
     * used.
     */
    public static CircleDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (CircleDatabaseHelper.class) {
                if (instance == null) {
                    // Takes the application context from whatever context is passed in, so the
                    // long-lived singleton does not hold on to an Activity or another short-lived
                    // component.
                    instance = new CircleDatabaseHelper(context.getApplicationContext());
                }
            }
        }
        // Every caller after the first receives this same helper, whichever context it passed.
        return instance;
    }

    /**
     * Runs only when circle.db has no stored version yet. It builds every table directly at its
     * version-22 shape and never goes through onUpgrade. Each CREATE here must therefore match,
     * column for column and in the same order, the table the upgrade chain ends with, or new and
     * upgraded installs would differ. A column added by a new upgrade step belongs here too.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // onUpgrade never creates, rebuilds or alters action; it only deletes the rows at step 12.
        final String CREATE_TABLE_ACTION = "CREATE TABLE action(" +
                "_id INTEGER primary key autoincrement," +
                "circleID String," +
                "actionID String," +
                "editType int," +
                "editItemName String," +
                "editUserID String," +
                "editUserName String," +
                "shareUserIDS String," +
                "assignUserIDs String," +
                "oldListID String,"+
                "currentListID String,"+
                "currentListName String,"+
                "syncstatus int," +
                "editDateTime long" + ");";

        // Same columns, in the same order, as the task table built at step 8.
        final String CREATE_TABLE_TASK = "CREATE TABLE task(" +
                "_id INTEGER primary key autoincrement," +
                "tpCircleID String," +
                "tpLocakPK String," +
                "tpLocalFK String," +
                "tpTitle String," +
                "tpDueDateNo int," +
                "tpDueDate long," +
                "tpIsProject int," +
                "tpNewPriority int,"+
                "tpRepeat int," +
                "tpRepeatType int," +
                "tpRepeatCycle int," +
                "tpAlert int," +
                "tpAlertTime long," +
                "whoEdit String," +
                "tpNote String," +
                "isDelete int," +
                "tpRecordDate long," +
                "tpStatus int," +
                "tpIsList int,"+
                "tpListSortNumber int,"+
                "tpProjectSortType int,"+
                "tpShowCompleted int,"+
                "tpShareEmails String,"+
                "syncstatus int," +
                "tpLastUpdateTime long," +
                "isshowlist int," +
                "tpAssignToEmails String,"+
                "dataSpareField1 String," +
                "dataSpareField2 String," +
                "dataSpareField3 String," +
                "dataSpareField4 String," +
                "dataSpareField5 String" + ");";

        // Matches the event table built at step 8, which ends with the five spare fields after
        // eventCoordinate.
        final String CREATE_TABLE_EVENT = "CREATE TABLE event(_id INTEGER primary key autoincrement," +
                "eCircleID String," +
                "eventID String," +
                "title String," +
                "ewhere String," +
                "whoEdit String," +
                "content String," +
                "originalStartTime long," +
                "originalEndTime long," +
                "originalEventID String," +
                "repeatIsAllDay int," +
                "repeat String," +
                "sharebylocal int," +
                "repeatStartTime long," +
                "repeatEndTime long," +
                "hasDeleted int," +
                "alarmsString String," +
                "syncstatus int," +
                "lastUpdateTime long," +
                "notifyMembers String," +
                "dataUserID String," +
                "whoMembers String,"+
                "GUID String," +
                "showColor String," +
                "eventCoordinate String," +
                "dataSpareField1 String," +
                "dataSpareField2 String," +
                "dataSpareField3 String," +
                "dataSpareField4 String," +
                "dataSpareField5 String" + ");";

        // Matches the note table from step 8, including nlastcommentssynctime, nnoteimageids and
        // the five spare fields.
        final String CREATE_TABLE_NOTE = "CREATE TABLE note(" +
                "_id INTEGER primary key autoincrement," +
                "nCircleID String," +
                "nLocalPK String," +
                "nDate long," +
                "nContentHtml String," +
                "nRecordDate long," +
                "nCreateUserId String," +
                "nShareUsers String," +
                "isDelete int," +
                "syncstatus int," +
                "nLastUpdateTime long," +
                "nlastcommentssynctime long,"+
                "nnoteimageids String," +
                "dataSpareField1 String," +
                "dataSpareField2 String," +
                "dataSpareField3 String," +
                "dataSpareField4 String," +
                "dataSpareField5 String" + ");";

        // Matches, column for column, the user table built at step 21, ending in syncmongo. A new
        // user column has to go both here and into a new upgrade step, in the same position.
        final String CREATE_TABLE_USER = "CREATE TABLE user(" +
                "_id INTEGER primary key autoincrement," +
                "circleID String," +
                "userEmail String," +
                "userIcon String," +
                "isMonthText int," +
                "userOwnColor int," +
                "userName String," +
                "lastUpdateDate long," +
                "userPwd string," +
                "userNewPwd string," +
                "userTheme int," +
                "isShowLocalCal int," +
                "firstDayofWeek int," +
                "defaultDuration int," +
                "defaultAlert int," +
                "defaultAllDayAlert int," +
                "defaultPriority int," +
                "taskNotification long," +
                "timePicInterval int," +
                "upComingmean int," +
                "circleName String," +
                "circleImg String," +
                "isRegister int," +
                "taskNotificationOn int," +
                "syncstatus int," +
                "expirationDate long ,"+
                "userVersion String,"+
                "userOrder int,"+
                "whichview int,"+
                "showcompleted int,"+
                "hourformat int,"+
                "emailNotification int,"+
                "ischildaccount int ,"+
                "showweeknum int,"+
                "otherusercolors String,"+
                "colorForCurUser int," +
                "showEmail String,"+
                "shownewcomments int,"+
                "showendtime int,"+
                "changeemailchange int,"+
                "whichlanguage int,"+
                "jointColor int,"+
                "userSpareField1 String," +
                "userSpareField2 String," +
                "userSpareField3 String," +
                "userSpareField4 String," +
                "userSpareField5 String," +
                "iconsyncstatus int," +
                "backgroundsyncstatus int," +
                "iconneedupdate int," +
                "backgroundneedupdate int,"+
                "isshowalert int,"+
                "isgold int,"+
                "userSpareField6 TEXT,"+
                "userSpareField7 TEXT,"+
                "userSpareField8 TEXT,"+
                "userSpareField9 TEXT,"+
                "userSpareField10 TEXT,"+
                "syncmongo int" +");";

        // Matches the token table rebuilt at step 7, with syncstatus as its last column.
        final String CREATE_TABLE_TOKEN = "CREATE TABLE token(" +
                "_id INTEGER primary key autoincrement," +
                "deviceToken String," +
                "userID String," +
                "circleID String," +
                "endpointArn String," +
                "syncstatus int" + ");";

        // Matches the contact table rebuilt at step 8.
        final String CREATE_TABLE_CONTACT = "CREATE TABLE contact(" +
                "_id INTEGER primary key autoincrement," +
                "contactID String," +
                "personAddresses String," +
                "isgroup int," +
                "circleID String," +
                "personCompany String," +
                "createDate long," +
                "personEmail String," +
                "persomFirstName String," +
                "groupID String," +
                "personLastName String," +
                "presonMiddleName String," +
                "personName String," +
                "pesonNote String," +
                "presonPhones String," +
                "isDelete int," +
                "localID String," +
                "lastUpdateTime long," +
                "groupName String," +
                "groupsortnumber int," +
                "syncstatus int," +
                "personImageData String," +
                "personCoordinate String," +
                "dataSpareField1 String," +
                "dataSpareField2 String," +
                "dataSpareField3 String," +
                "dataSpareField4 String," +
                "dataSpareField5 String" + ");";

        // Matches the birthday table rebuilt at step 8, with withoutyear followed by five spare
        // fields.
        final String CREATE_TABLE_BIRTHDAY = "CREATE TABLE birthday(" +
                "_id INTEGER primary key autoincrement," +
                "circleID String," +
                "birthdayID String," +
                "alert String," +
                "birthdayName String," +
                "birthdayNote String," +
                "birthdayNotify String," +
                "isDelete int," +
                "lastUpdateTime long," +
                "birthdayDate long," +
                "syncstatus int,"+
                "createDate long,"+
                "withoutyear int,"+
                "dataSpareField1 String," +
                "dataSpareField2 String," +
                "dataSpareField3 String," +
                "dataSpareField4 String," +
                "dataSpareField5 String" + ");";

        // Matches the comments table as widened at step 8.
        final String CREATE_TABLE_COMMENTS = "CREATE TABLE comments(" +
                "_id INTEGER primary key autoincrement," +
                "commentFamilyID String," +
                "commentContent String," +
                "commentSyncDate long," +
                "commentID String," +
                "commentIndex int," +
                "memoID String," +
                "commentUserEmail String," +
                "commentIsDeleted int," +
                "syncstatus int," +
                "dataSpareField1 String," +
                "dataSpareField2 String," +
                "dataSpareField3 String," +
                "dataSpareField4 String," +
                "dataSpareField5 String" + ");";

        // The same definition that step 5 uses to create noteimages.
        final String CREATE_TABLE_NOTEIMAGE = "CREATE TABLE noteimages(" +
                "_id INTEGER primary key autoincrement," +
                "uuid String," +
                "circleID String," +
                "url String," +
                "status int," +
                "syncstatus int" + ");";

        // The same definition that step 6 uses to create calendars.
        final String CREATE_TABLE_CALENDAR = "CREATE TABLE calendars(" +
                "_id INTEGER primary key autoincrement," +
                "calendarid String," +
                "visible int"+");";

        // Includes teamID and password, the two columns that step 21 adds.
        final String CREATE_TABLE_CHANGEEMAIL = "CREATE TABLE changeemail(" +
                "_id INTEGER primary key autoincrement," +
                "oldemail String," +
                "newemail String," +
                "circleID String," +
                "syncstatus int,"+
                "teamID TEXT,"+
                "password TEXT"+ ");";

        // The same definition that step 11 uses.
        final String CREATE_TABLE_ANNIVERSEY = "CREATE TABLE anniversary(" +
                "_id INTEGER primary key autoincrement," +
                "circleID TEXT," +
                "alerts Text," +
                "createDate long," +
                "dataID Text," +
                "date long, " +
                "isdelete int," +
                "note text," +
                "notify text," +
                "repeat Text," +
                "title Text," +
                "lastupdatetime long," +
                "whoMembers Text," +
                "createUserID Text,"+
                "dataSpareField1 text,"+
                "dataSpareField2 text,"+
                "dataSpareField3 text,"+
                "dataSpareField4 text,"+
                "dataSpareField5 text,"+
                "syncstatus int" + ");";

        // The same definition that step 13 uses.
        final String CREATE_TABLE_LOCATION = "CREATE TABLE location(" +
                "_id INTEGER primary key autoincrement," +
                "ltname String," +
                "ltcoor String," +
                "createtime long" + ");";

        // Includes platform and islifetime, matching the step 15 table rather than the narrower
        // one from step 14.
        final String CREATE_TABLE_SUBINFO = "CREATE TABLE subsinfo(" +
                "_id INTEGER primary key autoincrement," +
                "purchaseToken String," +
                "subscriptionid String," +
                "userEmail String," +
                "circleID String," +
                "expirationDate String," +
                "subscribeDate String," +
                "isRenewing int," +
                "syncstatus int,"+
                "platform String,"+
                "islifetime int" +");";

        // The same definition that step 17 uses.
        final String CREATE_TABLE_RECIPE = "CREATE TABLE recipe(" +
                "_id INTEGER primary key autoincrement," +
                "circleID String," +
                "recipeID TEXT," +
                "createUserID TEXT," +
                "title TEXT," +
                "description TEXT," +
                "source TEXT," +
                "ingredient TEXT," +
                "preparation TEXT," +
                "imageID TEXT," +
                "imageUrl TEXT," +
                "isDelete int," +
                "isfavorite int," +
                "favoriteuser TEXT," +
                "deleteUser TEXT," +
                "lastUpdateTime long," +
                "syncstatus int," +
                "createTime long," +
                "dataSpareField1 TEXT," +
                "dataSpareField2 TEXT," +
                "dataSpareField3 TEXT," +
                "dataSpareField4 TEXT," +
                "dataSpareField5 TEXT" + ");";

        // The same definition that step 18 uses. isshowlist and the eight other columns are
        // already present, so a trip table created here has nothing for addTripColumns to add.
        final String CREATE_TABLE_TRIP = "CREATE TABLE trip(" + "_id INTEGER primary key autoincrement," +
                "fc_famliyId TEXT," +
                "fc_dataId TEXT," +
                "fc_hasDelete int," +
                "fc_type TEXT," +
                "fc_title TEXT," +
                "fc_dataUpdateTime long," +
                "fc_createTime long," +
                "fc_startTime TEXT," +
                "fc_endTime TEXT," +
                "fc_imageId TEXT," +
                "fc_parentId TEXT," +
                "fc_alertString TEXT," +
                "fc_note TEXT," +
                "fc_whichPeople TEXT," +
                "fc_dataVisible int," +
                "fc_whoCreate TEXT," +
                "fc_amount TEXT," +
                "fc_otherContent TEXT," +
                "fc_priority TEXT," +
                "fc_color TEXT," +
                "fc_publicBool int," +
                "syncstatus int," +
                "fc_dataWhoEdit TEXT," +
                "fc_publicInteger int," +
                "fc_publicString TEXT," +
                "isshowlist int,"+

                "otherInteger1 int," +
                "otherInteger2 int," +
                "otherInteger3 int," +
                "otherText1 TEXT," +
                "otherText2 TEXT," +
                "otherText3 TEXT," +
                "otherText4 TEXT," +
                "otherText5 TEXT" + ");";

        // None of these statements refers to another table, so the order of creation does not
        // affect success. SQLiteOpenHelper runs onCreate inside a transaction and stores the
        // version only on success, so a failing statement leaves no half-built schema marked as
        // version 22.
        db.execSQL(CREATE_TABLE_ACTION);
        db.execSQL(CREATE_TABLE_TASK);
        db.execSQL(CREATE_TABLE_EVENT);
        db.execSQL(CREATE_TABLE_NOTE);
        db.execSQL(CREATE_TABLE_USER);
        db.execSQL(CREATE_TABLE_TOKEN);
        db.execSQL(CREATE_TABLE_CONTACT);
        db.execSQL(CREATE_TABLE_BIRTHDAY);
        db.execSQL(CREATE_TABLE_COMMENTS);
        db.execSQL(CREATE_TABLE_NOTEIMAGE);
        db.execSQL(CREATE_TABLE_CALENDAR);
        db.execSQL(CREATE_TABLE_CHANGEEMAIL);
        db.execSQL(CREATE_TABLE_ANNIVERSEY);
        db.execSQL(CREATE_TABLE_LOCATION);
        db.execSQL(CREATE_TABLE_SUBINFO);
        db.execSQL(CREATE_TABLE_RECIPE);
        db.execSQL(CREATE_TABLE_TRIP);
        // The name formed from the package name plus "_preferences", in MODE_PRIVATE, is the file
        // that Android's default preferences use, so code reading default preferences sees these
        // values.
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // These six flags are written only here, on a fresh database. An install that reaches
        // version 22 through onUpgrade does not get them from this class.
        editor.putBoolean("dbversion6first", true);
        editor.putBoolean("neednewtoken", false);
        editor.putBoolean("showsaleiap", true);
        editor.putBoolean("syncrecipe", true);
        editor.putBoolean("setremindrestart", true);
        editor.putBoolean("isnewver", true);
        // commit writes synchronously, so the flags are stored before onCreate returns.
        editor.commit();
    }

    /**
     * Each if tests the running oldVersion and ends by incrementing it, so the blocks fire in a
     * cascade. A stored version of 19 runs the blocks for 19, 20 and 21 in turn; version 1 runs
     * all twenty-one. Below, "step N" means the block guarded by oldVersion == N. newVersion is
     * not read. SQLiteOpenHelper runs this method inside one transaction, so an exception from any
     * statement rolls back every step and leaves the stored version unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Step 1 rebuilds user so that whichview becomes its last column.
        if (oldVersion == 1)
        {
            // Moves the current user rows to _temp_user, which frees the name user for the CREATE
            // below; the copy then reads from the renamed table.
            db.execSQL(RENAME_TO_TEMP_USER);
            db.execSQL(
                    "CREATE TABLE user(" +
                            "_id INTEGER primary key autoincrement," +
                            "circleID String," +
                            "userEmail String," +
                            "userIcon String," +
                            "isMonthText int," +
                            "userOwnColor int," +
                            "userName String," +
                            "lastUpdateDate long," +
                            "userPwd string," +
                            "userNewPwd string," +
                            "userTheme int," +
                            "isShowLocalCal int," +
                            "firstDayofWeek int," +
                            "defaultDuration int," +
                            "defaultAlert int," +
                            "defaultAllDayAlert int," +
                            "defaultPriority int," +
                            "taskNotification long," +
                            "timePicInterval int," +
                            "upComingmean int," +
                            "circleName String," +
                            "circleImg String," +
                            "isRegister int," +
                            "taskNotificationOn int," +
                            "syncstatus int," +
                            "expirationDate long ," +
                            "userVersion String," +
                            "userOrder int," +
                            "whichview int" + ");");
            // select * returns _temp_user's columns in declared order, and one '' is appended. The
            // insert is positional, so it works only when the new table is the old columns plus
            // exactly one at the end; otherwise SQLite reports a column-count mismatch and the
            // whole upgrade rolls back. _id values are copied as they are, so existing ids do not
            // change.
            db.execSQL(CLONE_USER_FROM_TEMP_V9);
            // Dropped only after the copy. Leaving it in place would make the rename at step 2
            // throw, because _temp_user would already exist.
            db.execSQL(DROP_TEMP_USER);
            // Advances the local version so that the step 2 check below fires within this same
            // call.
            oldVersion++;
        }
        // Step 2 appends showcompleted, hourformat and emailNotification to user.
        if (oldVersion == 2)
        {
            db.execSQL(RENAME_TO_TEMP_USER);
            db.execSQL(
                    "CREATE TABLE user(" +
                            "_id INTEGER primary key autoincrement," +
                            "circleID String," +
                            "userEmail String," +
                            "userIcon String," +
                            "isMonthText int," +
                            "userOwnColor int," +
                            "userName String," +
                            "lastUpdateDate long," +
                            "userPwd string," +
                            "userNewPwd string," +
                            "userTheme int," +
                            "isShowLocalCal int," +
                            "firstDayofWeek int," +
                            "defaultDuration int," +
                            "defaultAlert int," +
                            "defaultAllDayAlert int," +
                            "defaultPriority int," +
                            "taskNotification long," +
                            "timePicInterval int," +
                            "upComingmean int," +
                            "circleName String," +
                            "circleImg String," +
                            "isRegister int," +
                            "taskNotificationOn int," +
                            "syncstatus int," +
                            "expirationDate long ," +
                            "userVersion String," +
                            "userOrder int," +
                            "whichview int," +
                            "showcompleted int,"+
                            "hourformat int," +
                            "emailNotification int" + ");");
            // Uses the three-value copy, so each carried-over user gets '' in all three new
            // columns.
            db.execSQL(CLONE_USER_FROM_TEMP_V7);
            db.execSQL(DROP_TEMP_USER);
            oldVersion++;
        }
        // Step 3 widens two tables. User gains ischildaccount, showweeknum, otherusercolors and
        // colorForCurUser, and event gains showColor at its end.
        if (oldVersion ==3)
        {
            db.execSQL(RENAME_TO_TEMP_USER);
            db.execSQL(
                    "CREATE TABLE user(" +
                            "_id INTEGER primary key autoincrement," +
                            "circleID String," +
                            "userEmail String," +
                            "userIcon String," +
                            "isMonthText int," +
                            "userOwnColor int," +
                            "userName String," +
                            "lastUpdateDate long," +
                            "userPwd string," +
                            "userNewPwd string," +
                            "userTheme int," +
                            "isShowLocalCal int," +
                            "firstDayofWeek int," +
                            "defaultDuration int," +
                            "defaultAlert int," +
                            "defaultAllDayAlert int," +
                            "defaultPriority int," +
                            "taskNotification long," +
                            "timePicInterval int," +
                            "upComingmean int," +
                            "circleName String," +
                            "circleImg String," +
                            "isRegister int," +
                            "taskNotificationOn int," +
                            "syncstatus int," +
                            "expirationDate long ," +
                            "userVersion String," +
                            "userOrder int," +
                            "whichview int," +
                            "showcompleted int,"+
                            "hourformat int," +
                            "emailNotification int," +
                            "ischildaccount int ,"+
                            "showweeknum int,"+
                            "otherusercolors String,"+
                            "colorForCurUser int" + ");");
            db.execSQL(CLONE_USER_FROM_TEMP_V12);
            db.execSQL(DROP_TEMP_USER);
            // Event goes through the same rename, create, copy and drop sequence, starting only
            // after user's copy has finished and _temp_user is gone.
            db.execSQL(RENAME_TO_TEMP_EVENT);
            db.execSQL(
                    "CREATE TABLE event(" +
                            "_id INTEGER primary key autoincrement," +
                            "eCircleID String," +
                            "eventID String," +
                            "title String," +
                            "ewhere String," +
                            "whoEdit String," +
                            "content String," +
                            "originalStartTime long," +
                            "originalEndTime long," +
                            "originalEventID String," +
                            "repeatIsAllDay int," +
                            "repeat String," +
                            "sharebylocal int," +
                            "repeatStartTime long," +
                            "repeatEndTime long," +
                            "hasDeleted int," +
                            "alarmsString String," +
                            "syncstatus int," +
                            "lastUpdateTime long," +
                            "notifyMembers String," +
                            "dataUserID String," +
                            "whoMembers String,"+
                            "GUID String," +
                            "showColor String" + ");");
            // The single '' becomes showColor for each copied event; every other value, _id
            // included, keeps its position.
            db.execSQL(CLONE_EVENT_FROM_TEMP);
            db.execSQL(DROP_TEMP_EVENT);
            oldVersion++;
        }
        // Step 4 adds a single user column, showEmail, and changes nothing else.
        if(oldVersion == 4)
        {
            db.execSQL(RENAME_TO_TEMP_USER);
            db.execSQL(
                    "CREATE TABLE user(" +
                            "_id INTEGER primary key autoincrement," +
                            "circleID String," +
                            "userEmail String," +
                            "userIcon String," +
                            "isMonthText int," +
                            "userOwnColor int," +
                            "userName String," +
                            "lastUpdateDate long," +
                            "userPwd string," +
                            "userNewPwd string," +
                            "userTheme int," +
                            "isShowLocalCal int," +
                            "firstDayofWeek int," +
                            "defaultDuration int," +
                            "defaultAlert int," +
                            "defaultAllDayAlert int," +
                            "defaultPriority int," +
                            "taskNotification long," +
                            "timePicInterval int," +
                            "upComingmean int," +
                            "circleName String," +
                            "circleImg String," +
                            "isRegister int," +
                            "taskNotificationOn int," +
                            "syncstatus int," +
                            "expirationDate long ," +
                            "userVersion String," +
                            "userOrder int," +
                            "whichview int," +
                            "showcompleted int,"+
                            "hourformat int," +
                            "emailNotification int," +
                            "ischildaccount int ,"+
                            "showweeknum int,"+
                            "otherusercolors String,"+
                            "colorForCurUser int," +
                            "showEmail String" + ");");
            // Reuses the one-value copy, so showEmail starts as '' for each existing user.
            db.execSQL(CLONE_USER_FROM_TEMP_V9);
            db.execSQL(DROP_TEMP_USER);
            oldVersion++;
        }
        // Step 5 creates noteimages and comments from scratch, then widens note by two columns and
        // user by shownewcomments.
        if (oldVersion == 5)
        {

            // A plain CREATE TABLE without IF NOT EXISTS. If noteimages already existed, this
            // statement would throw and the whole upgrade would roll back.
            db.execSQL(
                    "CREATE TABLE noteimages(" +
                            "_id INTEGER primary key autoincrement," +
                            "uuid String," +
                            "circleID String," +
                            "url String," +
                            "status int," +
                            "syncstatus int" + ");");

            // Created here with ten columns. Step 8 later rebuilds it to add five spare fields, so
            // a database at version 5 reaches the final comments shape only after both steps.
            db.execSQL(
                    "CREATE TABLE comments(" +
                            "_id INTEGER primary key autoincrement," +
                            "commentFamilyID String," +
                            "commentContent String," +
                            "commentSyncDate long," +
                            "commentID String," +
                            "commentIndex int," +
                            "memoID String," +
                            "commentUserEmail String," +
                            "commentIsDeleted int," +
                            "syncstatus int" + ");");

            // Note follows the usual four statements, and the new table ends with
            // nlastcommentssynctime and nnoteimageids.
            db.execSQL(RENAME_TO_TEMP_NOTE);
            db.execSQL(
                    "CREATE TABLE note(" +
                            "_id INTEGER primary key autoincrement," +
                            "nCircleID String," +
                            "nLocalPK String," +
                            "nDate long," +
                            "nContentHtml String," +
                            "nRecordDate long," +
                            "nCreateUserId String," +
                            "nShareUsers String," +
                            "isDelete int," +
                            "syncstatus int," +
                            "nLastUpdateTime long," +
                            "nlastcommentssynctime long,"+
                            "nnoteimageids String" + ");");
            // Fills those two trailing columns with '' for each note carried over.
            db.execSQL(CLONE_NOTE_FROM_TEMP);
            db.execSQL(DROP_TEMP_NOTE);

            // User is rebuilt a second time in the same step, after note's temporary table has
            // been dropped.
            db.execSQL(RENAME_TO_TEMP_USER);
            db.execSQL(
                    "CREATE TABLE user(" +
                            "_id INTEGER primary key autoincrement," +
                            "circleID String," +
                            "userEmail String," +
                            "userIcon String," +
                            "isMonthText int," +
                            "userOwnColor int," +
                            "userName String," +
                            "lastUpdateDate long," +
                            "userPwd string," +
                            "userNewPwd string," +
                            "userTheme int," +
                            "isShowLocalCal int," +
                            "firstDayofWeek int," +
                            "defaultDuration int," +
                            "defaultAlert int," +
                            "defaultAllDayAlert int," +
                            "defaultPriority int," +
                            "taskNotification long," +
                            "timePicInterval int," +
                            "upComingmean int," +
                            "circleName String," +
                            "circleImg String," +
                            "isRegister int," +
                            "taskNotificationOn int," +
                            "syncstatus int," +
                            "expirationDate long ," +
                            "userVersion String," +
                            "userOrder int," +
                            "whichview int," +
                            "showcompleted int,"+
                            "hourformat int," +
                            "emailNotification int," +
                            "ischildaccount int ,"+
                            "showweeknum int,"+
                            "otherusercolors String,"+
                            "colorForCurUser int," +
                            "showEmail String,"+
                            "shownewcomments int" + ");");
            // shownewcomments starts as '' for every existing user.
            db.execSQL(CLONE_USER_FROM_TEMP_V9);
            db.execSQL(DROP_TEMP_USER);
            oldVersion++;
        }
        // Step 6 widens birthday by withoutyear and creates calendars, which has no earlier
        // version to copy from.
        if (oldVersion == 6)
        {
            db.execSQL(RENAME_TO_TEMP_BIRTHDAY);
            db.execSQL(
                    "CREATE TABLE birthday(" +
                            "_id INTEGER primary key autoincrement," +
                            "circleID String," +
                            "birthdayID String," +
                            "alert String," +
                            "birthdayName String," +
                            "birthdayNote String," +
                            "birthdayNotify String," +
                            "isDelete int," +
                            "lastUpdateTime long," +
                            "birthdayDate long," +
                            "syncstatus int,"+
                            "createDate long,"+
                            "withoutyear int" + ");");
            // Copies the birthday rows with '' as withoutyear.
            db.execSQL(CLONE_BIRTHDAN_FROM_TEMP);
            db.execSQL(DROP_TEMP_BIRTHDAY);

            // calendars holds only calendarid and visible, with the same definition as in
            // onCreate.
            db.execSQL("CREATE TABLE calendars(" +
                    "_id INTEGER primary key autoincrement," +
                    "calendarid String," +
                    "visible int"+");");
            oldVersion++;
        }
        // Step 7 rebuilds user, token and event and creates changeemail. User gains showendtime
        // and changeemailchange, token ends with syncstatus, and event gains eventCoordinate.
        if (oldVersion == 7)
        {
            db.execSQL(RENAME_TO_TEMP_USER);
            db.execSQL(
                    "CREATE TABLE user(" +
                            "_id INTEGER primary key autoincrement," +
                            "circleID String," +
                            "userEmail String," +
                            "userIcon String," +
                            "isMonthText int," +
                            "userOwnColor int," +
                            "userName String," +
                            "lastUpdateDate long," +
                            "userPwd string," +
                            "userNewPwd string," +
                            "userTheme int," +
                            "isShowLocalCal int," +
                            "firstDayofWeek int," +
                            "defaultDuration int," +
                            "defaultAlert int," +
                            "defaultAllDayAlert int," +
                            "defaultPriority int," +
                            "taskNotification long," +
                            "timePicInterval int," +
                            "upComingmean int," +
                            "circleName String," +
                            "circleImg String," +
                            "isRegister int," +
                            "taskNotificationOn int," +
                            "syncstatus int," +
                            "expirationDate long ," +
                            "userVersion String," +
                            "userOrder int," +
                            "whichview int," +
                            "showcompleted int,"+
                            "hourformat int," +
                            "emailNotification int," +
                            "ischildaccount int ,"+
                            "showweeknum int,"+
                            "otherusercolors String,"+
                            "colorForCurUser int," +
                            "showEmail String,"+
                            "shownewcomments int,"+
                            "showendtime int,"+
                            "changeemailchange int" + ");");
            // Uses the two-value copy, so showendtime and changeemailchange start as '' for each
            // user.
            db.execSQL(CLONE_USER_FROM_TEMP);
            db.execSQL(DROP_TEMP_USER);
            // Token is rebuilt only in this step.
            db.execSQL(RENAME_TO_TEMP_TOKEN);
            db.execSQL(
                    "CREATE TABLE token(" +
                            "_id INTEGER primary key autoincrement," +
                            "deviceToken String," +
                            "userID String," +
                            "circleID String," +
                            "endpointArn String," +
                            "syncstatus int" + ");");
            // Each copied token row gets '' as syncstatus.
            db.execSQL(CLONE_TOKEN_FROM_TEMP);
            db.execSQL(DROP_TEMP_TOKEN);
            // Created with five columns. Step 21 later rebuilds it to add teamID and password.
            db.execSQL("CREATE TABLE changeemail(" +
                    "_id INTEGER primary key autoincrement," +
                    "oldemail String," +
                    "newemail String," +
                    "circleID String," +
                    "syncstatus int" + ");");
            // The second rebuild of event; the new table ends with eventCoordinate after
            // showColor.
            db.execSQL(RENAME_TO_TEMP_EVENT);
            db.execSQL(
                    "CREATE TABLE event(" +
                            "_id INTEGER primary key autoincrement," +
                            "eCircleID String," +
                            "eventID String," +
                            "title String," +
                            "ewhere String," +
                            "whoEdit String," +
                            "content String," +
                            "originalStartTime long," +
                            "originalEndTime long," +
                            "originalEventID String," +
                            "repeatIsAllDay int," +
                            "repeat String," +
                            "sharebylocal int," +
                            "repeatStartTime long," +
                            "repeatEndTime long," +
                            "hasDeleted int," +
                            "alarmsString String," +
                            "syncstatus int," +
                            "lastUpdateTime long," +
                            "notifyMembers String," +
                            "dataUserID String," +
                            "whoMembers String,"+
                            "GUID String," +
                            "showColor String," +
                            "eventCoordinate String" + ");");
            // The same one-value event copy as step 3, now filling eventCoordinate.
            db.execSQL(CLONE_EVENT_FROM_TEMP);
            db.execSQL(DROP_TEMP_EVENT);
            oldVersion++;
        }
        // Step 8 rebuilds seven tables in turn: contact, user, birthday, event, task, note and
        // comments. Each rebuild finishes with its drop before the next rename. All seven share
        // the one transaction, so a failure in any of them also undoes the earlier ones.
        if(oldVersion==8)
        {
            // Contact is rebuilt only here; the new table ends with personCoordinate and five
            // spare fields.
            db.execSQL(RENAME_TO_TEMP_CONTACT);
            db.execSQL(
                    "CREATE TABLE contact(" +
                            "_id INTEGER primary key autoincrement," +
                            "contactID String," +
                            "personAddresses String," +
                            "isgroup int," +
                            "circleID String," +
                            "personCompany String," +
                            "createDate long," +
                            "personEmail String," +
                            "persomFirstName String," +
                            "groupID String," +
                            "personLastName String," +
                            "presonMiddleName String," +
                            "personName String," +
                            "pesonNote String," +
                            "presonPhones String," +
                            "isDelete int," +
                            "localID String," +
                            "lastUpdateTime long," +
                            "groupName String," +
                            "groupsortnumber int," +
                            "syncstatus int," +
                            "personImageData String," +
                            "personCoordinate String," +
                            "dataSpareField1 String," +
                            "dataSpareField2 String," +
                            "dataSpareField3 String," +
                            "dataSpareField4 String," +
                            "dataSpareField5 String" + ");");
            // Six '' values, one for each trailing contact column.
            db.execSQL(CLONE_CONTACT_FROM_TEMP);
            db.execSQL(DROP_TEMP_CONTACT);

            // User gains whichlanguage, jointColor and userSpareField1 to userSpareField5.
            db.execSQL(RENAME_TO_TEMP_USER);
            db.execSQL(
                    "CREATE TABLE user(" +
                            "_id INTEGER primary key autoincrement," +
                            "circleID String," +
                            "userEmail String," +
                            "userIcon String," +
                            "isMonthText int," +
                            "userOwnColor int," +
                            "userName String," +
                            "lastUpdateDate long," +
                            "userPwd string," +
                            "userNewPwd string," +
                            "userTheme int," +
                            "isShowLocalCal int," +
                            "firstDayofWeek int," +
                            "defaultDuration int," +
                            "defaultAlert int," +
                            "defaultAllDayAlert int," +
                            "defaultPriority int," +
                            "taskNotification long," +
                            "timePicInterval int," +
                            "upComingmean int," +
                            "circleName String," +
                            "circleImg String," +
                            "isRegister int," +
                            "taskNotificationOn int," +
                            "syncstatus int," +
                            "expirationDate long ," +
                            "userVersion String," +
                            "userOrder int," +
                            "whichview int," +
                            "showcompleted int,"+
                            "hourformat int," +
                            "emailNotification int," +
                            "ischildaccount int ,"+
                            "showweeknum int,"+
                            "otherusercolors String,"+
                            "colorForCurUser int," +
                            "showEmail String,"+
                            "shownewcomments int,"+
                            "showendtime int,"+
                            "changeemailchange int,"+
                            "whichlanguage int,"+
                            "jointColor int,"+
                            "userSpareField1 String," +
                            "userSpareField2 String," +
                            "userSpareField3 String," +
                            "userSpareField4 String," +
                            "userSpareField5 String" + ");");
            // Worked example: the 40 columns of _temp_user plus the seven appended values make the
            // 47 columns of the new table. Each row ends with whichlanguage '', jointColor 4 and
            // then five ''. jointColor is the only new column given a non-empty default here.
            db.execSQL(CLONE_USER_FROM_TEMP_V17);
            db.execSQL(DROP_TEMP_USER);

            // Birthday gains five spare fields after withoutyear.
            db.execSQL(RENAME_TO_TEMP_BIRTHDAY);
            db.execSQL(
                    "CREATE TABLE birthday(" +
                            "_id INTEGER primary key autoincrement," +
                            "circleID String," +
                            "birthdayID String," +
                            "alert String," +
                            "birthdayName String," +
                            "birthdayNote String," +
                            "birthdayNotify String," +
                            "isDelete int," +
                            "lastUpdateTime long," +
                            "birthdayDate long," +
                            "syncstatus int,"+
                            "createDate long,"+
                            "withoutyear int,"+
                            "dataSpareField1 String," +
                            "dataSpareField2 String," +
                            "dataSpareField3 String," +
                            "dataSpareField4 String," +
                            "dataSpareField5 String" + ");");
            // Five '' values fill those spare fields.
            db.execSQL(CLONE_BIRTHDAY_FROM_TEMP_V12);
            db.execSQL(DROP_TEMP_BIRTHDAY);

            // The third rebuild of event appends five spare fields after eventCoordinate.
            db.execSQL(RENAME_TO_TEMP_EVENT);
            db.execSQL(
                    "CREATE TABLE event(" +
                            "_id INTEGER primary key autoincrement," +
                            "eCircleID String," +
                            "eventID String," +
                            "title String," +
                            "ewhere String," +
                            "whoEdit String," +
                            "content String," +
                            "originalStartTime long," +
                            "originalEndTime long," +
                            "originalEventID String," +
                            "repeatIsAllDay int," +
                            "repeat String," +
                            "sharebylocal int," +
                            "repeatStartTime long," +
                            "repeatEndTime long," +
                            "hasDeleted int," +
                            "alarmsString String," +
                            "syncstatus int," +
                            "lastUpdateTime long," +
                            "notifyMembers String," +
                            "dataUserID String," +
                            "whoMembers String,"+
                            "GUID String," +
                            "showColor String," +
                            "eventCoordinate String," +
                            "dataSpareField1 String," +
                            "dataSpareField2 String," +
                            "dataSpareField3 String," +
                            "dataSpareField4 String," +
                            "dataSpareField5 String" + ");");
            // Uses the five-value event copy, not the one-value copy used at steps 3 and 7.
            db.execSQL(CLONE_EVENT_FROM_TEMP_V5);
            db.execSQL(DROP_TEMP_EVENT);

            // Task is rebuilt only here; five spare fields follow tpAssignToEmails.
            db.execSQL(RENAME_TO_TEMP_TASK);
            db.execSQL(
                    "CREATE TABLE task(" +
                            "_id INTEGER primary key autoincrement," +
                            "tpCircleID String," +
                            "tpLocakPK String," +
                            "tpLocalFK String," +
                            "tpTitle String," +
                            "tpDueDateNo int," +
                            "tpDueDate long," +
                            "tpIsProject int," +
                            "tpNewPriority int,"+
                            "tpRepeat int," +
                            "tpRepeatType int," +
                            "tpRepeatCycle int," +
                            "tpAlert int," +
                            "tpAlertTime long," +
                            "whoEdit String," +
                            "tpNote String," +
                            "isDelete int," +
                            "tpRecordDate long," +
                            "tpStatus int," +
                            "tpIsList int,"+
                            "tpListSortNumber int,"+
                            "tpProjectSortType int,"+
                            "tpShowCompleted int,"+
                            "tpShareEmails String,"+
                            "syncstatus int," +
                            "tpLastUpdateTime long," +
                            "isshowlist int," +
                            "tpAssignToEmails String," +
                            "dataSpareField1 String," +
                            "dataSpareField2 String," +
                            "dataSpareField3 String," +
                            "dataSpareField4 String," +
                            "dataSpareField5 String" + ");");
            // Each task row gets '' in all five spare fields.
            db.execSQL(CLONE_TASK_FROM_TEMP);
            db.execSQL(DROP_TEMP_TASK);

            // The second rebuild of note adds five spare fields after nnoteimageids.
            db.execSQL(RENAME_TO_TEMP_NOTE);
            db.execSQL(
                    "CREATE TABLE note(" +
                            "_id INTEGER primary key autoincrement," +
                            "nCircleID String," +
                            "nLocalPK String," +
                            "nDate long," +
                            "nContentHtml String," +
                            "nRecordDate long," +
                            "nCreateUserId String," +
                            "nShareUsers String," +
                            "isDelete int," +
                            "syncstatus int," +
                            "nLastUpdateTime long," +
                            "nlastcommentssynctime long,"+
                            "nnoteimageids String," +
                            "dataSpareField1 String," +
                            "dataSpareField2 String," +
                            "dataSpareField3 String," +
                            "dataSpareField4 String," +
                            "dataSpareField5 String" + ");");
            // Five '' values for those fields.
            db.execSQL(CLONE_NOTE_FROM_TEMP_V12);
            db.execSQL(DROP_TEMP_NOTE);

            // Comments, created at step 5, now gains five spare fields after syncstatus.
            db.execSQL(RENAME_TO_TEMP_COMMENTS);
            db.execSQL(
                    "CREATE TABLE comments(" +
                            "_id INTEGER primary key autoincrement," +
                            "commentFamilyID String," +
                            "commentContent String," +
                            "commentSyncDate long," +
                            "commentID String," +
                            "commentIndex int," +
                            "memoID String," +
                            "commentUserEmail String," +
                            "commentIsDeleted int," +
                            "syncstatus int," +
                            "dataSpareField1 String," +
                            "dataSpareField2 String," +
                            "dataSpareField3 String," +
                            "dataSpareField4 String," +
                            "dataSpareField5 String" + ");");
            // Five '' values, one for each new comments field.
            db.execSQL(CLONE_COMMENTS_FROM_TEMP);
            db.execSQL(DROP_TEMP_COMMENTS);

            // A single increment after all seven rebuilds, so the whole of step 8 counts as one
            // version.
            oldVersion++;
        }

        // Step 9 widens only user, adding iconsyncstatus, backgroundsyncstatus, iconneedupdate and
        // backgroundneedupdate. Its copy statement is written inline rather than kept as a field.
        if(oldVersion ==9)
        {
            db.execSQL(RENAME_TO_TEMP_USER);
            db.execSQL(
                    "CREATE TABLE user(" +
                            "_id INTEGER primary key autoincrement," +
                            "circleID String," +
                            "userEmail String," +
                            "userIcon String," +
                            "isMonthText int," +
                            "userOwnColor int," +
                            "userName String," +
                            "lastUpdateDate long," +
                            "userPwd string," +
                            "userNewPwd string," +
                            "userTheme int," +
                            "isShowLocalCal int," +
                            "firstDayofWeek int," +
                            "defaultDuration int," +
                            "defaultAlert int," +
                            "defaultAllDayAlert int," +
                            "defaultPriority int," +
                            "taskNotification long," +
                            "timePicInterval int," +
                            "upComingmean int," +
                            "circleName String," +
                            "circleImg String," +
                            "isRegister int," +
                            "taskNotificationOn int," +
                            "syncstatus int," +
                            "expirationDate long ," +
                            "userVersion String," +
                            "userOrder int," +
                            "whichview int," +
                            "showcompleted int,"+
                            "hourformat int," +
                            "emailNotification int," +
                            "ischildaccount int ,"+
                            "showweeknum int,"+
                            "otherusercolors String,"+
                            "colorForCurUser int," +
                            "showEmail String,"+
                            "shownewcomments int,"+
                            "showendtime int,"+
                            "changeemailchange int,"+
                            "whichlanguage int,"+
                            "jointColor int,"+
                            "userSpareField1 String," +
                            "userSpareField2 String," +
                            "userSpareField3 String," +
                            "userSpareField4 String," +
                            "userSpareField5 String," +
                            "iconsyncstatus int," +
                            "backgroundsyncstatus int," +
                            "iconneedupdate int," +
                            "backgroundneedupdate int" + ");");
            // Four empty values are appended, one for each of the four new columns above.
            db.execSQL("insert into user select *,'','','','' from _temp_user");
            // Removes the temporary copy so that step 10 can rename user to _temp_user again.
            db.execSQL(DROP_TEMP_USER);
            oldVersion++;
        }
        // Step 10 appends isshowalert to user.
        if(oldVersion==10)
        {
            db.execSQL(RENAME_TO_TEMP_USER);
            db.execSQL(
                    "CREATE TABLE user(" +
                            "_id INTEGER primary key autoincrement," +
                            "circleID String," +
                            "userEmail String," +
                            "userIcon String," +
                            "isMonthText int," +
                            "userOwnColor int," +
                            "userName String," +
                            "lastUpdateDate long," +
                            "userPwd string," +
                            "userNewPwd string," +
                            "userTheme int," +
                            "isShowLocalCal int," +
                            "firstDayofWeek int," +
                            "defaultDuration int," +
                            "defaultAlert int," +
                            "defaultAllDayAlert int," +
                            "defaultPriority int," +
                            "taskNotification long," +
                            "timePicInterval int," +
                            "upComingmean int," +
                            "circleName String," +
                            "circleImg String," +
                            "isRegister int," +
                            "taskNotificationOn int," +
                            "syncstatus int," +
                            "expirationDate long ," +
                            "userVersion String," +
                            "userOrder int," +
                            "whichview int," +
                            "showcompleted int,"+
                            "hourformat int," +
                            "emailNotification int," +
                            "ischildaccount int ,"+
                            "showweeknum int,"+
                            "otherusercolors String,"+
                            "colorForCurUser int," +
                            "showEmail String,"+
                            "shownewcomments int,"+
                            "showendtime int,"+
                            "changeemailchange int,"+
                            "whichlanguage int,"+
                            "jointColor int,"+
                            "userSpareField1 String," +
                            "userSpareField2 String," +
                            "userSpareField3 String," +
                            "userSpareField4 String," +
                            "userSpareField5 String," +
                            "iconsyncstatus int," +
                            "backgroundsyncstatus int," +
                            "iconneedupdate int," +
                            "backgroundneedupdate int,"+
                            "isshowalert int"+ ");");
            // isshowalert starts as '' for each existing user.
            db.execSQL(CLONE_USER_FROM_TEMP_V9);
            db.execSQL(DROP_TEMP_USER);
            oldVersion++;
        }
        // Step 11 only creates anniversary; there is no earlier table to copy from.
        if (oldVersion == 11)
        {
            db.execSQL(
                    "CREATE TABLE anniversary(" +
                            "_id INTEGER primary key autoincrement," +
                            "circleID TEXT," +
                            "alerts Text," +
                            "createDate long," +
                            "dataID Text," +
                            "date long, " +
                            "isdelete int," +
                            "note text," +
                            "notify text," +
                            "repeat Text," +
                            "title Text," +
                            "lastupdatetime long," +
                            "whoMembers Text," +
                            "createUserID Text,"+
                            "dataSpareField1 text,"+
                            "dataSpareField2 text,"+
                            "dataSpareField3 text,"+
                            "dataSpareField4 text,"+
                            "dataSpareField5 text,"+
                            "syncstatus int" + ");");
            oldVersion++;
        }
        // Step 12 adds isgold to user and empties action.
        if(oldVersion==12)
        {
            db.execSQL(RENAME_TO_TEMP_USER);
            db.execSQL(
                    "CREATE TABLE user(" +
                            "_id INTEGER primary key autoincrement," +
                            "circleID String," +
                            "userEmail String," +
                            "userIcon String," +
                            "isMonthText int," +
                            "userOwnColor int," +
                            "userName String," +
                            "lastUpdateDate long," +
                            "userPwd string," +
                            "userNewPwd string," +
                            "userTheme int," +
                            "isShowLocalCal int," +
                            "firstDayofWeek int," +
                            "defaultDuration int," +
                            "defaultAlert int," +
                            "defaultAllDayAlert int," +
                            "defaultPriority int," +
                            "taskNotification long," +
                            "timePicInterval int," +
                            "upComingmean int," +
                            "circleName String," +
                            "circleImg String," +
                            "isRegister int," +
                            "taskNotificationOn int," +
                            "syncstatus int," +
                            "expirationDate long ," +
                            "userVersion String," +
                            "userOrder int," +
                            "whichview int," +
                            "showcompleted int,"+
                            "hourformat int," +
                            "emailNotification int," +
                            "ischildaccount int ,"+
                            "showweeknum int,"+
                            "otherusercolors String,"+
                            "colorForCurUser int," +
                            "showEmail String,"+
                            "shownewcomments int,"+
                            "showendtime int,"+
                            "changeemailchange int,"+
                            "whichlanguage int,"+
                            "jointColor int,"+
                            "userSpareField1 String," +
                            "userSpareField2 String," +
                            "userSpareField3 String," +
                            "userSpareField4 String," +
                            "userSpareField5 String," +
                            "iconsyncstatus int," +
                            "backgroundsyncstatus int," +
                            "iconneedupdate int," +
                            "backgroundneedupdate int,"+
                            "isshowalert int,"+
                            "isgold int" + ");");
            // Worked example: a user row with 52 old columns gets 1 appended as its 53rd value, so
            // isgold = 1 for every user stored at that moment.
            db.execSQL(CLONE_USER_FROM_TEMP_V10);
            db.execSQL(DROP_TEMP_USER);
            // DELETE without a WHERE clause removes every action row but keeps the table. With
            // AUTOINCREMENT, SQLite keeps the stored sequence value, so later rows get _id values
            // above any that were deleted.
            db.execSQL(DELETE_ACTION);
            oldVersion++;
        }
        // Step 13 creates location; no copy is needed.
        if(oldVersion==13)
        {
            db.execSQL("CREATE TABLE location(" +
                    "_id INTEGER primary key autoincrement," +
                    "ltname String," +
                    "ltcoor String," +
                    "createtime long" + ");");
            oldVersion++;
        }
        // Step 14 creates subsinfo without platform and islifetime; step 15 adds those columns.
        if(oldVersion==14)
        {
            db.execSQL("CREATE TABLE subsinfo(" +
                    "_id INTEGER primary key autoincrement," +
                    "purchaseToken String," +
                    "subscriptionid String," +
                    "userEmail String," +
                    "circleID String," +
                    "expirationDate String," +
                    "subscribeDate String," +
                    "isRenewing int," +
                    "syncstatus int" +");");
            oldVersion++;
        }
        // Step 15 rebuilds the subsinfo table created one step earlier, so any rows stored at
        // version 15 are kept.
        if(oldVersion==15)
        {
            db.execSQL(RENAME_TO_TEMP_SUBSINFO);
            db.execSQL("CREATE TABLE subsinfo(" +
                    "_id INTEGER primary key autoincrement," +
                    "purchaseToken String," +
                    "subscriptionid String," +
                    "userEmail String," +
                    "circleID String," +
                    "expirationDate String," +
                    "subscribeDate String," +
                    "isRenewing int," +
                    "syncstatus int,"+
                    "platform String,"+
                    "islifetime int" +");");
            // Existing subscription rows get platform '' and islifetime 0.
            db.execSQL(CLONE_SUBSINFO_FROM_TEMP);
            db.execSQL(DROP_TEMP_SUBSINFO);
            oldVersion++;
        }
        // Step 16 appends userSpareField6 to userSpareField10 to user.
        if(oldVersion==16)
        {
            db.execSQL(RENAME_TO_TEMP_USER);
            db.execSQL(
                    "CREATE TABLE user(" +
                            "_id INTEGER primary key autoincrement," +
                            "circleID String," +
                            "userEmail String," +
                            "userIcon String," +
                            "isMonthText int," +
                            "userOwnColor int," +
                            "userName String," +
                            "lastUpdateDate long," +
                            "userPwd string," +
                            "userNewPwd string," +
                            "userTheme int," +
                            "isShowLocalCal int," +
                            "firstDayofWeek int," +
                            "defaultDuration int," +
                            "defaultAlert int," +
                            "defaultAllDayAlert int," +
                            "defaultPriority int," +
                            "taskNotification long," +
                            "timePicInterval int," +
                            "upComingmean int," +
                            "circleName String," +
                            "circleImg String," +
                            "isRegister int," +
                            "taskNotificationOn int," +
                            "syncstatus int," +
                            "expirationDate long ," +
                            "userVersion String," +
                            "userOrder int," +
                            "whichview int," +
                            "showcompleted int,"+
                            "hourformat int," +
                            "emailNotification int," +
                            "ischildaccount int ,"+
                            "showweeknum int,"+
                            "otherusercolors String,"+
                            "colorForCurUser int," +
                            "showEmail String,"+
                            "shownewcomments int,"+
                            "showendtime int,"+
                            "changeemailchange int,"+
                            "whichlanguage int,"+
                            "jointColor int,"+
                            "userSpareField1 String," +
                            "userSpareField2 String," +
                            "userSpareField3 String," +
                            "userSpareField4 String," +
                            "userSpareField5 String," +
                            "iconsyncstatus int," +
                            "backgroundsyncstatus int," +
                            "iconneedupdate int," +
                            "backgroundneedupdate int,"+
                            "isshowalert int,"+
                            "isgold int,"+
                            "userSpareField6 TEXT,"+
                            "userSpareField7 TEXT,"+
                            "userSpareField8 TEXT,"+
                            "userSpareField9 TEXT,"+
                            "userSpareField10 TEXT" + ");");
            // Five '' values, one for each new spare field.
            db.execSQL(CLONE_USER_FROM_TEMP_V16);
            db.execSQL(DROP_TEMP_USER);
            oldVersion++;
        }
        // Step 17 creates recipe; there is no copy.
        if (oldVersion==17)
        {
            db.execSQL(
                    "CREATE TABLE recipe(" +
                            "_id INTEGER primary key autoincrement," +
                            "circleID String," +
                            "recipeID TEXT," +
                            "createUserID TEXT," +
                            "title TEXT," +
                            "description TEXT," +
                            "source TEXT," +
                            "ingredient TEXT," +
                            "preparation TEXT," +
                            "imageID TEXT," +
                            "imageUrl TEXT," +
                            "isDelete int," +
                            "isfavorite int," +
                            "favoriteuser TEXT," +
                            "deleteUser TEXT," +
                            "lastUpdateTime long," +
                            "syncstatus int," +
                            "createTime long," +
                            "dataSpareField1 TEXT," +
                            "dataSpareField2 TEXT," +
                            "dataSpareField3 TEXT," +
                            "dataSpareField4 TEXT," +
                            "dataSpareField5 TEXT" + ");");
            oldVersion++;
        }
        // Step 18 creates trip already holding isshowlist and otherInteger1 through otherText5,
        // the columns that addTripColumns checks for.
        if (oldVersion==18)
        {
            db.execSQL("CREATE TABLE trip(" + "_id INTEGER primary key autoincrement," +
                    "fc_famliyId TEXT," +
                    "fc_dataId TEXT," +
                    "fc_hasDelete int," +
                    "fc_type TEXT," +
                    "fc_title TEXT," +
                    "fc_dataUpdateTime long," +
                    "fc_createTime long," +
                    "fc_startTime TEXT," +
                    "fc_endTime TEXT," +
                    "fc_imageId TEXT," +
                    "fc_parentId TEXT," +
                    "fc_alertString TEXT," +
                    "fc_note TEXT," +
                    "fc_whichPeople TEXT," +
                    "fc_dataVisible int," +
                    "fc_whoCreate TEXT," +
                    "fc_amount TEXT," +
                    "fc_otherContent TEXT," +
                    "fc_priority TEXT," +
                    "fc_color TEXT," +
                    "fc_publicBool int," +
                    "syncstatus int," +
                    "fc_dataWhoEdit TEXT," +
                    "fc_publicInteger int," +
                    "fc_publicString TEXT," +
                    "isshowlist int,"+

                    "otherInteger1 int," +
                    "otherInteger2 int," +
                    "otherInteger3 int," +
                    "otherText1 TEXT," +
                    "otherText2 TEXT," +
                    "otherText3 TEXT," +
                    "otherText4 TEXT," +
                    "otherText5 TEXT" + ");");
            oldVersion++;
        }
        // Step 19 patches trip column by column instead of rebuilding it, so existing trip rows
        // are left untouched.
        if (oldVersion==19)
        {
            // Adds only the columns that trip lacks. For a table created by step 18 above, all
            // nine are present and nothing is altered.
            addTripColumns(db);
            oldVersion++;
        }
        // Step 20 runs the same check again. When step 19 has already run in this call, it finds
        // every column present and adds none.
        if (oldVersion==20)
        {
            addTripColumns(db);
            oldVersion++;
        }
        // Step 21, the last step, adds syncmongo to user and teamID and password to changeemail.
        // It does not increment oldVersion, so a new step placed after it would need that
        // increment added here.
        if (oldVersion==21)
        {
            db.execSQL(RENAME_TO_TEMP_USER);
            db.execSQL(
                    "CREATE TABLE user(" +
                            "_id INTEGER primary key autoincrement," +
                            "circleID String," +
                            "userEmail String," +
                            "userIcon String," +
                            "isMonthText int," +
                            "userOwnColor int," +
                            "userName String," +
                            "lastUpdateDate long," +
                            "userPwd string," +
                            "userNewPwd string," +
                            "userTheme int," +
                            "isShowLocalCal int," +
                            "firstDayofWeek int," +
                            "defaultDuration int," +
                            "defaultAlert int," +
                            "defaultAllDayAlert int," +
                            "defaultPriority int," +
                            "taskNotification long," +
                            "timePicInterval int," +
                            "upComingmean int," +
                            "circleName String," +
                            "circleImg String," +
                            "isRegister int," +
                            "taskNotificationOn int," +
                            "syncstatus int," +
                            "expirationDate long ," +
                            "userVersion String," +
                            "userOrder int," +
                            "whichview int," +
                            "showcompleted int,"+
                            "hourformat int," +
                            "emailNotification int," +
                            "ischildaccount int ,"+
                            "showweeknum int,"+
                            "otherusercolors String,"+
                            "colorForCurUser int," +
                            "showEmail String,"+
                            "shownewcomments int,"+
                            "showendtime int,"+
                            "changeemailchange int,"+
                            "whichlanguage int,"+
                            "jointColor int,"+
                            "userSpareField1 String," +
                            "userSpareField2 String," +
                            "userSpareField3 String," +
                            "userSpareField4 String," +
                            "userSpareField5 String," +
                            "iconsyncstatus int," +
                            "backgroundsyncstatus int," +
                            "iconneedupdate int," +
                            "backgroundneedupdate int,"+
                            "isshowalert int,"+
                            "isgold int,"+
                            "userSpareField6 TEXT,"+
                            "userSpareField7 TEXT,"+
                            "userSpareField8 TEXT,"+
                            "userSpareField9 TEXT,"+
                            "userSpareField10 TEXT,"+
                            "syncmongo int" + ");");
            // syncmongo starts at 0 for every existing user.
            db.execSQL(CLONE_USER_FROM_TEMP_V21);
            db.execSQL(DROP_TEMP_USER);
            // Rebuilds the changeemail table created at step 7, using the same rename, create,
            // copy and drop order.
            db.execSQL(RENAME_TO_TEMP_CHANGEEMAIL);
            db.execSQL("CREATE TABLE changeemail(" +
                    "_id INTEGER primary key autoincrement," +
                    "oldemail String," +
                    "newemail String," +
                    "circleID String," +
                    "syncstatus int,"+
                    "teamID TEXT,"+
                    "password TEXT"+ ");");
            // teamID and password start as '' for each row.
            db.execSQL(CLONE_CHANGEMAIL_FROM_TEMP);
            db.execSQL(DROP_TEMP_CHANGEEMAIL);
        }
    }
    /**
     * Static and holds no state. It reads trip's current column list, then runs ALTER TABLE ADD
     * COLUMN for each of the nine expected columns it does not find. Because all checks come
     * first, calling it on a table that already has every column changes nothing, which is why
     * both steps 19 and 20 can call it.
     */
    public static void addTripColumns(SQLiteDatabase db)
    {
        // Declared outside the try so that the close after the catch can reach it.
        Cursor tripCursor = null;
        // Adds any trip columns that the existing table is missing.
        try
        {
            // LIMIT 0 returns no rows, but the cursor still reports the table's full column list,
            // which is all the checks need.
            tripCursor = db.rawQuery("SELECT * FROM trip LIMIT 0", null);
            // getColumnIndex returns -1 for a column that is absent. A null cursor also counts as
            // absent, in which case every column would be added.
            boolean isshowlist = tripCursor != null && tripCursor.getColumnIndex("isshowlist") != -1;
            boolean otherInteger1 = tripCursor != null && tripCursor.getColumnIndex("otherInteger1") != -1;
            boolean otherInteger2 = tripCursor != null && tripCursor.getColumnIndex("otherInteger2") != -1;
            boolean otherInteger3 = tripCursor != null && tripCursor.getColumnIndex("otherInteger3") != -1;
            boolean otherText1 = tripCursor != null && tripCursor.getColumnIndex("otherText1") != -1;
            boolean otherText2 = tripCursor != null && tripCursor.getColumnIndex("otherText2") != -1;
            boolean otherText3 = tripCursor != null && tripCursor.getColumnIndex("otherText3") != -1;
            boolean otherText4 = tripCursor != null && tripCursor.getColumnIndex("otherText4") != -1;
            boolean otherText5 = tripCursor != null && tripCursor.getColumnIndex("otherText5") != -1;

            // Each ALTER appends one column at the end of trip, and existing rows read NULL in it.
            // All nine flags were read before the first ALTER, so they describe the table as it
            // was on entry.
            if (!isshowlist)
            {
                db.execSQL("Alter table trip add column isshowlist INTEGER ");
            }
            if (!otherInteger1)
            {
                db.execSQL("Alter table trip add column otherInteger1 INTEGER ");
            }
            if (!otherInteger2)
            {
                db.execSQL("Alter table trip add column otherInteger2 INTEGER ");
            }
            if (!otherInteger3)
            {
                db.execSQL("Alter table trip add column otherInteger3 INTEGER ");
            }
            if (!otherText1)
            {
                db.execSQL("Alter table trip add column otherText1 TEXT ");
            }
            if (!otherText2)
            {
                db.execSQL("Alter table trip add column otherText2 TEXT ");
            }
            if (!otherText3)
            {
                db.execSQL("Alter table trip add column otherText3 TEXT ");
            }
            if (!otherText4)
            {
                db.execSQL("Alter table trip add column otherText4 TEXT ");
            }
            if (!otherText5)
            {
                db.execSQL("Alter table trip add column otherText5 TEXT ");
            }
        }catch (Exception e)
        {
            // The exception is printed and not rethrown, so onUpgrade carries on with its next
            // step. ALTERs completed before the failure stay in the upgrade transaction.
            e.printStackTrace();
        }
        // Runs after the try body finishes or after a caught exception. If rawQuery itself threw,
        // tripCursor is still null and nothing is closed.
        if (tripCursor != null && !tripCursor.isClosed())
        {
            tripCursor.close();
        }
    }
}
