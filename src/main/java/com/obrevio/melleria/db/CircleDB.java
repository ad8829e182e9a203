/*
 * Defines and versions the SQLite database circle.db. A fresh install gets every table in its
 * latest layout in one pass, while an existing database is moved forward one schema version at a
 * time. The CREATE_TABLE_* strings record each table's columns at a given step. The rename, insert
 * and drop strings carry out the copy-based rebuilds that onUpgrade chains between those layouts.
 * Callers share one helper through getInstance, and the platform helper calls onCreate or
 * onUpgrade when the database is first opened with a stored version below 21. onCreate also seeds
 * several preference flags, and checkColumn adds any missing trip columns in place.
 */
package com.obrevio.melleria.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CircleDB extends SQLiteOpenHelper {

    /**
     * Read only by onCreate, which needs it to reach the preferences file. When the helper comes
     * from getInstance this is the application context, not the caller's.
     */
    private Context context;
    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully built
     * helper once another thread has stored it.
     */
    private static volatile CircleDB uniqueInstance;

    /**
     * A numeric suffix on a CREATE_TABLE_* string ties it to the onUpgrade step or onCreate call
     * that uses it. Each unsuffixed user layout's 28 columns form the leading prefix of every
     * later user layout. Under SQLite's affinity rules, declared types String and long get NUMERIC
     * affinity, int gets INTEGER and TEXT gets TEXT, so these names are column declarations, not
     * Java types.
     */
    private static final String CREATE_TABLE_USER = "CREATE TABLE user(_id INTEGER primary key autoincrement,circleID String,userEmail String,userIcon String,isMonthText int,userOwnColor int,userName String,lastUpdateDate long,userPwd string,userNewPwd string,userTheme int,isShowLocalCal int,firstDayofWeek int,defaultDuration int,defaultAlert int,defaultAllDayAlert int,defaultPriority int,taskNotification long,timePicInterval int,upComingmean int,circleName String,circleImg String,isRegister int,taskNotificationOn int,syncstatus int,expirationDate long ,userVersion String,userOrder int);";
    /**
     * CREATE_TABLE_TOKEN8 appends syncstatus after these five columns.
     */
    private static final String CREATE_TABLE_TOKEN = "CREATE TABLE token(_id INTEGER primary key autoincrement,deviceToken String,userID String,circleID String,endpointArn String);";
    private static final String CREATE_TABLE_EVENT = "CREATE TABLE event(_id INTEGER primary key autoincrement,eCircleID String,eventID String,title String,ewhere String,whoEdit String,content String,originalStartTime long,originalEndTime long,originalEventID String,repeatIsAllDay int,repeat String,sharebylocal int,repeatStartTime long,repeatEndTime long,hasDeleted int,alarmsString String,syncstatus int,lastUpdateTime long,notifyMembers String,dataUserID String,whoMembers String,GUID String);";
    /**
     * Created in this form at step 5. Step 8 rebuilds it as CREATE_TABLE_COMMENTS9, which has five
     * spare columns.
     */
    private static final String CREATE_TABLE_COMMENTS = "CREATE TABLE comments(_id INTEGER primary key autoincrement,commentFamilyID String,commentContent String,commentSyncDate long,commentID String,commentIndex int,memoID String,commentUserEmail String,commentIsDeleted int,syncstatus int);";
    private static final String CREATE_TABLE_NOTE = "CREATE TABLE note(_id INTEGER primary key autoincrement,nCircleID String,nLocalPK String,nDate long,nContentHtml String,nRecordDate long,nCreateUserId String,nShareUsers String,isDelete int,syncstatus int,nLastUpdateTime long);";
    /**
     * Step 5 rebuilds note with this layout, which adds nlastcommentssynctime and nnoteimageids at
     * the end.
     */
    private static final String CREATE_TABLE_NOTE6 = "CREATE TABLE note(_id INTEGER primary key autoincrement,nCircleID String,nLocalPK String,nDate long,nContentHtml String,nRecordDate long,nCreateUserId String,nShareUsers String,isDelete int,syncstatus int,nLastUpdateTime long,nlastcommentssynctime long,nnoteimageids String);";
    /**
     * Step 8 layout, which appends five dataSpareField columns to CREATE_TABLE_NOTE6.
     */
    private static final String CREATE_TABLE_NOTE9 = "CREATE TABLE note(_id INTEGER primary key autoincrement,nCircleID String,nLocalPK String,nDate long,nContentHtml String,nRecordDate long,nCreateUserId String,nShareUsers String,isDelete int,syncstatus int,nLastUpdateTime long,nlastcommentssynctime long,nnoteimageids String,dataSpareField1 String,dataSpareField2 String,dataSpareField3 String,dataSpareField4 String,dataSpareField5 String);";
    /**
     * Identical column for column to CREATE_TABLE_NOTE9 and used by onCreate, so new and migrated
     * note tables match.
     */
    private static final String CREATE_TABLE_NOTE11 = "CREATE TABLE note(_id INTEGER primary key autoincrement,nCircleID String,nLocalPK String,nDate long,nContentHtml String,nRecordDate long,nCreateUserId String,nShareUsers String,isDelete int,syncstatus int,nLastUpdateTime long,nlastcommentssynctime long,nnoteimageids String,dataSpareField1 String,dataSpareField2 String,dataSpareField3 String,dataSpareField4 String,dataSpareField5 String);";
    /**
     * Used by onCreate. onUpgrade never rebuilds action; it only empties the table at step 12.
     */
    private static final String CREATE_TABLE_ACTION = "CREATE TABLE action(_id INTEGER primary key autoincrement,circleID String,actionID String,editType int,editItemName String,editUserID String,editUserName String,shareUserIDS String,assignUserIDs String,oldListID String,currentListID String,currentListName String,syncstatus int,editDateTime long);";
    /**
     * Same columns as CREATE_TABLE_ACTION.
     */
    private static final String CREATE_TABLE_ACTION11 = "CREATE TABLE action(_id INTEGER primary key autoincrement,circleID String,actionID String,editType int,editItemName String,editUserID String,editUserName String,shareUserIDS String,assignUserIDs String,oldListID String,currentListID String,currentListName String,syncstatus int,editDateTime long);";
    /**
     * Created both by onCreate and by upgrade step 5.
     */
    private static final String CREATE_TABLE_NOTEIMAGES = "CREATE TABLE noteimages(_id INTEGER primary key autoincrement,uuid String,circleID String,url String,status int,syncstatus int);";
    /**
     * Created both by onCreate and by upgrade step 6.
     */
    private static final String CREATE_TABLE_CALENDARS = "CREATE TABLE calendars(_id INTEGER primary key autoincrement,calendarid String,visible int);";
    /**
     * Step 3 layout, which adds showColor after GUID.
     */
    private static final String CREATE_TABLE_EVENT4 = "CREATE TABLE event(_id INTEGER primary key autoincrement,eCircleID String,eventID String,title String,ewhere String,whoEdit String,content String,originalStartTime long,originalEndTime long,originalEventID String,repeatIsAllDay int,repeat String,sharebylocal int,repeatStartTime long,repeatEndTime long,hasDeleted int,alarmsString String,syncstatus int,lastUpdateTime long,notifyMembers String,dataUserID String,whoMembers String,GUID String,showColor String);";
    /**
     * Step 7 layout, which adds eventCoordinate after showColor.
     */
    private static final String CREATE_TABLE_EVENT8 = "CREATE TABLE event(_id INTEGER primary key autoincrement,eCircleID String,eventID String,title String,ewhere String,whoEdit String,content String,originalStartTime long,originalEndTime long,originalEventID String,repeatIsAllDay int,repeat String,sharebylocal int,repeatStartTime long,repeatEndTime long,hasDeleted int,alarmsString String,syncstatus int,lastUpdateTime long,notifyMembers String,dataUserID String,whoMembers String,GUID String,showColor String,eventCoordinate String);";
    /**
     * Step 8 layout, which adds five dataSpareField columns and brings event to 30 columns.
     */
    private static final String CREATE_TABLE_EVENT9 = "CREATE TABLE event(_id INTEGER primary key autoincrement,eCircleID String,eventID String,title String,ewhere String,whoEdit String,content String,originalStartTime long,originalEndTime long,originalEventID String,repeatIsAllDay int,repeat String,sharebylocal int,repeatStartTime long,repeatEndTime long,hasDeleted int,alarmsString String,syncstatus int,lastUpdateTime long,notifyMembers String,dataUserID String,whoMembers String,GUID String,showColor String,eventCoordinate String,dataSpareField1 String,dataSpareField2 String,dataSpareField3 String,dataSpareField4 String,dataSpareField5 String);";
    /**
     * Identical to CREATE_TABLE_EVENT9 and used by onCreate, so both paths end with the same event
     * layout.
     */
    private static final String CREATE_TABLE_EVENT11 = "CREATE TABLE event(_id INTEGER primary key autoincrement,eCircleID String,eventID String,title String,ewhere String,whoEdit String,content String,originalStartTime long,originalEndTime long,originalEventID String,repeatIsAllDay int,repeat String,sharebylocal int,repeatStartTime long,repeatEndTime long,hasDeleted int,alarmsString String,syncstatus int,lastUpdateTime long,notifyMembers String,dataUserID String,whoMembers String,GUID String,showColor String,eventCoordinate String,dataSpareField1 String,dataSpareField2 String,dataSpareField3 String,dataSpareField4 String,dataSpareField5 String);";

    /**
     * Step 1 layout, which adds whichview as the 29th column.
     */
    private static final String CREATE_TABLE_USER2 = "CREATE TABLE user(_id INTEGER primary key autoincrement,circleID String,userEmail String,userIcon String,isMonthText int,userOwnColor int,userName String,lastUpdateDate long,userPwd string,userNewPwd string,userTheme int,isShowLocalCal int,firstDayofWeek int,defaultDuration int,defaultAlert int,defaultAllDayAlert int,defaultPriority int,taskNotification long,timePicInterval int,upComingmean int,circleName String,circleImg String,isRegister int,taskNotificationOn int,syncstatus int,expirationDate long ,userVersion String,userOrder int,whichview int);";
    /**
     * Step 2 layout, which adds showcompleted, hourformat and emailNotification.
     */
    private static final String CREATE_TABLE_USER3 = "CREATE TABLE user(_id INTEGER primary key autoincrement,circleID String,userEmail String,userIcon String,isMonthText int,userOwnColor int,userName String,lastUpdateDate long,userPwd string,userNewPwd string,userTheme int,isShowLocalCal int,firstDayofWeek int,defaultDuration int,defaultAlert int,defaultAllDayAlert int,defaultPriority int,taskNotification long,timePicInterval int,upComingmean int,circleName String,circleImg String,isRegister int,taskNotificationOn int,syncstatus int,expirationDate long ,userVersion String,userOrder int,whichview int,showcompleted int,hourformat int,emailNotification int);";
    /**
     * Step 3 layout, which adds ischildaccount, showweeknum, otherusercolors and colorForCurUser.
     */
    private static final String CREATE_TABLE_USER4 = "CREATE TABLE user(_id INTEGER primary key autoincrement,circleID String,userEmail String,userIcon String,isMonthText int,userOwnColor int,userName String,lastUpdateDate long,userPwd string,userNewPwd string,userTheme int,isShowLocalCal int,firstDayofWeek int,defaultDuration int,defaultAlert int,defaultAllDayAlert int,defaultPriority int,taskNotification long,timePicInterval int,upComingmean int,circleName String,circleImg String,isRegister int,taskNotificationOn int,syncstatus int,expirationDate long ,userVersion String,userOrder int,whichview int,showcompleted int,hourformat int,emailNotification int,ischildaccount int ,showweeknum int,otherusercolors String,colorForCurUser int);";
    /**
     * Step 4 layout, which adds showEmail.
     */
    private static final String CREATE_TABLE_USER5 = "CREATE TABLE user(_id INTEGER primary key autoincrement,circleID String,userEmail String,userIcon String,isMonthText int,userOwnColor int,userName String,lastUpdateDate long,userPwd string,userNewPwd string,userTheme int,isShowLocalCal int,firstDayofWeek int,defaultDuration int,defaultAlert int,defaultAllDayAlert int,defaultPriority int,taskNotification long,timePicInterval int,upComingmean int,circleName String,circleImg String,isRegister int,taskNotificationOn int,syncstatus int,expirationDate long ,userVersion String,userOrder int,whichview int,showcompleted int,hourformat int,emailNotification int,ischildaccount int ,showweeknum int,otherusercolors String,colorForCurUser int,showEmail String);";
    /**
     * Step 5 layout, which adds shownewcomments.
     */
    private static final String CREATE_TABLE_USER6 = "CREATE TABLE user(_id INTEGER primary key autoincrement,circleID String,userEmail String,userIcon String,isMonthText int,userOwnColor int,userName String,lastUpdateDate long,userPwd string,userNewPwd string,userTheme int,isShowLocalCal int,firstDayofWeek int,defaultDuration int,defaultAlert int,defaultAllDayAlert int,defaultPriority int,taskNotification long,timePicInterval int,upComingmean int,circleName String,circleImg String,isRegister int,taskNotificationOn int,syncstatus int,expirationDate long ,userVersion String,userOrder int,whichview int,showcompleted int,hourformat int,emailNotification int,ischildaccount int ,showweeknum int,otherusercolors String,colorForCurUser int,showEmail String,shownewcomments int);";
    /**
     * Step 7 layout, which adds showendtime and changeemailchange.
     */
    private static final String CREATE_TABLE_USER8 = "CREATE TABLE user(_id INTEGER primary key autoincrement,circleID String,userEmail String,userIcon String,isMonthText int,userOwnColor int,userName String,lastUpdateDate long,userPwd string,userNewPwd string,userTheme int,isShowLocalCal int,firstDayofWeek int,defaultDuration int,defaultAlert int,defaultAllDayAlert int,defaultPriority int,taskNotification long,timePicInterval int,upComingmean int,circleName String,circleImg String,isRegister int,taskNotificationOn int,syncstatus int,expirationDate long ,userVersion String,userOrder int,whichview int,showcompleted int,hourformat int,emailNotification int,ischildaccount int ,showweeknum int,otherusercolors String,colorForCurUser int,showEmail String,shownewcomments int,showendtime int,changeemailchange int);";
    /**
     * Step 8 layout, which adds whichlanguage, jointColor and userSpareField1 through
     * userSpareField5, seven columns in all.
     */
    private static final String CREATE_TABLE_USER9 = "CREATE TABLE user(_id INTEGER primary key autoincrement,circleID String,userEmail String,userIcon String,isMonthText int,userOwnColor int,userName String,lastUpdateDate long,userPwd string,userNewPwd string,userTheme int,isShowLocalCal int,firstDayofWeek int,defaultDuration int,defaultAlert int,defaultAllDayAlert int,defaultPriority int,taskNotification long,timePicInterval int,upComingmean int,circleName String,circleImg String,isRegister int,taskNotificationOn int,syncstatus int,expirationDate long ,userVersion String,userOrder int,whichview int,showcompleted int,hourformat int,emailNotification int,ischildaccount int ,showweeknum int,otherusercolors String,colorForCurUser int,showEmail String,shownewcomments int,showendtime int,changeemailchange int,whichlanguage int,jointColor int,userSpareField1 String,userSpareField2 String,userSpareField3 String,userSpareField4 String,userSpareField5 String);";
    /**
     * Step 12 layout, which adds isgold after the CREATE_TABLE_USER11 columns.
     */
    private static final String CREATE_TABLE_USER12 = "CREATE TABLE user(_id INTEGER primary key autoincrement,circleID String,userEmail String,userIcon String,isMonthText int,userOwnColor int,userName String,lastUpdateDate long,userPwd string,userNewPwd string,userTheme int,isShowLocalCal int,firstDayofWeek int,defaultDuration int,defaultAlert int,defaultAllDayAlert int,defaultPriority int,taskNotification long,timePicInterval int,upComingmean int,circleName String,circleImg String,isRegister int,taskNotificationOn int,syncstatus int,expirationDate long ,userVersion String,userOrder int,whichview int,showcompleted int,hourformat int,emailNotification int,ischildaccount int ,showweeknum int,otherusercolors String,colorForCurUser int,showEmail String,shownewcomments int,showendtime int,changeemailchange int,whichlanguage int,jointColor int,userSpareField1 String,userSpareField2 String,userSpareField3 String,userSpareField4 String,userSpareField5 String,iconsyncstatus int,backgroundsyncstatus int,iconneedupdate int,backgroundneedupdate int,isshowalert int,isgold int);";
    /**
     * Step 16 layout, which adds five TEXT spare fields. onCreate also uses it, so it is the user
     * layout both paths reach.
     */
    private static final String CREATE_TABLE_USER17 = "CREATE TABLE user(_id INTEGER primary key autoincrement,circleID String,userEmail String,userIcon String,isMonthText int,userOwnColor int,userName String,lastUpdateDate long,userPwd string,userNewPwd string,userTheme int,isShowLocalCal int,firstDayofWeek int,defaultDuration int,defaultAlert int,defaultAllDayAlert int,defaultPriority int,taskNotification long,timePicInterval int,upComingmean int,circleName String,circleImg String,isRegister int,taskNotificationOn int,syncstatus int,expirationDate long ,userVersion String,userOrder int,whichview int,showcompleted int,hourformat int,emailNotification int,ischildaccount int ,showweeknum int,otherusercolors String,colorForCurUser int,showEmail String,shownewcomments int,showendtime int,changeemailchange int,whichlanguage int,jointColor int,userSpareField1 String,userSpareField2 String,userSpareField3 String,userSpareField4 String,userSpareField5 String,iconsyncstatus int,backgroundsyncstatus int,iconneedupdate int,backgroundneedupdate int,isshowalert int,isgold int,userSpareField6 TEXT,userSpareField7 TEXT,userSpareField8 TEXT,userSpareField9 TEXT,userSpareField10 TEXT);";

    /**
     * Step 7 layout, which adds syncstatus to token.
     */
    private static final String CREATE_TABLE_TOKEN8 = "CREATE TABLE token(_id INTEGER primary key autoincrement,deviceToken String,userID String,circleID String,endpointArn String,syncstatus int);";
    /**
     * Identical to CREATE_TABLE_TOKEN8 and used by onCreate.
     */
    private static final String CREATE_TABLE_TOKEN11 = "CREATE TABLE token(_id INTEGER primary key autoincrement,deviceToken String,userID String,circleID String,endpointArn String,syncstatus int);";
    /**
     * Created both by onCreate and by upgrade step 7.
     */
    private static final String CREATE_TABLE_CHANGEEMAIL = "CREATE TABLE changeemail(_id INTEGER primary key autoincrement,oldemail String,newemail String,circleID String,syncstatus int);";

    private static final String CREATE_TABLE_TASK = "CREATE TABLE task(_id INTEGER primary key autoincrement,tpCircleID String,tpLocakPK String,tpLocalFK String,tpTitle String,tpDueDateNo int,tpDueDate long,tpIsProject int,tpNewPriority int,tpRepeat int,tpRepeatType int,tpRepeatCycle int,tpAlert int,tpAlertTime long,whoEdit String,tpNote String,isDelete int,tpRecordDate long,tpStatus int,tpIsList int,tpListSortNumber int,tpProjectSortType int,tpShowCompleted int,tpShareEmails String,syncstatus int,tpLastUpdateTime long,isshowlist int,tpAssignToEmails String);";
    /**
     * Identical to CREATE_TABLE_TASK9 and used by onCreate.
     */
    private static final String CREATE_TABLE_TASK11 = "CREATE TABLE task(_id INTEGER primary key autoincrement,tpCircleID String,tpLocakPK String,tpLocalFK String,tpTitle String,tpDueDateNo int,tpDueDate long,tpIsProject int,tpNewPriority int,tpRepeat int,tpRepeatType int,tpRepeatCycle int,tpAlert int,tpAlertTime long,whoEdit String,tpNote String,isDelete int,tpRecordDate long,tpStatus int,tpIsList int,tpListSortNumber int,tpProjectSortType int,tpShowCompleted int,tpShareEmails String,syncstatus int,tpLastUpdateTime long,isshowlist int,tpAssignToEmails String,dataSpareField1 String,dataSpareField2 String,dataSpareField3 String,dataSpareField4 String,dataSpareField5 String);";
    /**
     * Step 8 layout, which adds five dataSpareField columns after tpAssignToEmails.
     */
    private static final String CREATE_TABLE_TASK9 = "CREATE TABLE task(_id INTEGER primary key autoincrement,tpCircleID String,tpLocakPK String,tpLocalFK String,tpTitle String,tpDueDateNo int,tpDueDate long,tpIsProject int,tpNewPriority int,tpRepeat int,tpRepeatType int,tpRepeatCycle int,tpAlert int,tpAlertTime long,whoEdit String,tpNote String,isDelete int,tpRecordDate long,tpStatus int,tpIsList int,tpListSortNumber int,tpProjectSortType int,tpShowCompleted int,tpShareEmails String,syncstatus int,tpLastUpdateTime long,isshowlist int,tpAssignToEmails String,dataSpareField1 String,dataSpareField2 String,dataSpareField3 String,dataSpareField4 String,dataSpareField5 String);";

    private static final String CREATE_TABLE_CONTACTS = "CREATE TABLE contact(_id INTEGER primary key autoincrement,contactID String,personAddresses String,isgroup int,circleID String,personCompany String,createDate long,personEmail String,persomFirstName String,groupID String,personLastName String,presonMiddleName String,personName String,pesonNote String,presonPhones String,isDelete int,localID String,lastUpdateTime long,groupName String,groupsortnumber int,syncstatus int,personImageData String);";
    /**
     * Step 8 layout, which adds personCoordinate and five spare fields, six columns in all.
     * onCreate uses it too.
     */
    private static final String CREATE_TABLE_CONTACTS9 = "CREATE TABLE contact(_id INTEGER primary key autoincrement,contactID String,personAddresses String,isgroup int,circleID String,personCompany String,createDate long,personEmail String,persomFirstName String,groupID String,personLastName String,presonMiddleName String,personName String,pesonNote String,presonPhones String,isDelete int,localID String,lastUpdateTime long,groupName String,groupsortnumber int,syncstatus int,personImageData String,personCoordinate String,dataSpareField1 String,dataSpareField2 String,dataSpareField3 String,dataSpareField4 String,dataSpareField5 String);";

    /**
     * Step 9 layout, which adds iconsyncstatus, backgroundsyncstatus, iconneedupdate and
     * backgroundneedupdate.
     */
    private static final String CREATE_TABLE_USER10 = "CREATE TABLE user(_id INTEGER primary key autoincrement,circleID String,userEmail String,userIcon String,isMonthText int,userOwnColor int,userName String,lastUpdateDate long,userPwd string,userNewPwd string,userTheme int,isShowLocalCal int,firstDayofWeek int,defaultDuration int,defaultAlert int,defaultAllDayAlert int,defaultPriority int,taskNotification long,timePicInterval int,upComingmean int,circleName String,circleImg String,isRegister int,taskNotificationOn int,syncstatus int,expirationDate long ,userVersion String,userOrder int,whichview int,showcompleted int,hourformat int,emailNotification int,ischildaccount int ,showweeknum int,otherusercolors String,colorForCurUser int,showEmail String,shownewcomments int,showendtime int,changeemailchange int,whichlanguage int,jointColor int,userSpareField1 String,userSpareField2 String,userSpareField3 String,userSpareField4 String,userSpareField5 String,iconsyncstatus int,backgroundsyncstatus int,iconneedupdate int,backgroundneedupdate int);";
    /**
     * Step 10 layout, which adds isshowalert.
     */
    private static final String CREATE_TABLE_USER11 = "CREATE TABLE user(_id INTEGER primary key autoincrement,circleID String,userEmail String,userIcon String,isMonthText int,userOwnColor int,userName String,lastUpdateDate long,userPwd string,userNewPwd string,userTheme int,isShowLocalCal int,firstDayofWeek int,defaultDuration int,defaultAlert int,defaultAllDayAlert int,defaultPriority int,taskNotification long,timePicInterval int,upComingmean int,circleName String,circleImg String,isRegister int,taskNotificationOn int,syncstatus int,expirationDate long ,userVersion String,userOrder int,whichview int,showcompleted int,hourformat int,emailNotification int,ischildaccount int ,showweeknum int,otherusercolors String,colorForCurUser int,showEmail String,shownewcomments int,showendtime int,changeemailchange int,whichlanguage int,jointColor int,userSpareField1 String,userSpareField2 String,userSpareField3 String,userSpareField4 String,userSpareField5 String,iconsyncstatus int,backgroundsyncstatus int,iconneedupdate int,backgroundneedupdate int,isshowalert int);";

    private static final String CREATE_TABLE_BIRTHDAY = "CREATE TABLE birthday(_id INTEGER primary key autoincrement,circleID String,birthdayID String,alert String,birthdayName String,birthdayNote String,birthdayNotify String,isDelete int,lastUpdateTime long,birthdayDate long,syncstatus int,createDate long);";
    /**
     * Step 6 layout, which adds withoutyear.
     */
    private static final String CREATE_TABLE_BIRTHDAY7 = "CREATE TABLE birthday(_id INTEGER primary key autoincrement,circleID String,birthdayID String,alert String,birthdayName String,birthdayNote String,birthdayNotify String,isDelete int,lastUpdateTime long,birthdayDate long,syncstatus int,createDate long,withoutyear int);";
    /**
     * Step 8 layout, which adds five dataSpareField columns. onCreate uses it too.
     */
    private static final String CREATE_TABLE_BIRTHDAY9 = "CREATE TABLE birthday(_id INTEGER primary key autoincrement,circleID String,birthdayID String,alert String,birthdayName String,birthdayNote String,birthdayNotify String,isDelete int,lastUpdateTime long,birthdayDate long,syncstatus int,createDate long,withoutyear int,dataSpareField1 String,dataSpareField2 String,dataSpareField3 String,dataSpareField4 String,dataSpareField5 String);";
    /**
     * Step 8 layout for comments and the one onCreate uses.
     */
    private static final String CREATE_TABLE_COMMENTS9 = "CREATE TABLE comments(_id INTEGER primary key autoincrement,commentFamilyID String,commentContent String,commentSyncDate long,commentID String,commentIndex int,memoID String,commentUserEmail String,commentIsDeleted int,syncstatus int,dataSpareField1 String,dataSpareField2 String,dataSpareField3 String,dataSpareField4 String,dataSpareField5 String);";

    /**
     * Created at step 11 and by onCreate with its spare fields already present, so no step ever
     * rebuilds it.
     */
    private static final String CREATE_TABLE_ANNIVERSARY = "CREATE TABLE anniversary(_id INTEGER primary key autoincrement,circleID TEXT,alerts Text,createDate long,dataID Text,date long, isdelete int,note text,notify text,repeat Text,title Text,lastupdatetime long,whoMembers Text,createUserID Text,dataSpareField1 text,dataSpareField2 text,dataSpareField3 text,dataSpareField4 text,dataSpareField5 text,syncstatus int);";
    /**
     * Created at step 13 and by onCreate.
     */
    private static final String CREATE_TABLE_LOCATION = "CREATE TABLE location(_id INTEGER primary key autoincrement,ltname String,ltcoor String,createtime long);";

    /**
     * The subsinfo table as step 14 creates it.
     */
    private static final String CREATE_TABLE_PURCHASEINFO = "CREATE TABLE subsinfo(_id INTEGER primary key autoincrement,purchaseToken String,subscriptionid String,userEmail String,circleID String,expirationDate String,subscribeDate String,isRenewing int,syncstatus int);";
    /**
     * Step 15 layout, which adds platform and islifetime. onCreate uses this one directly.
     */
    private static final String CREATE_TABLE_PURCHASEINFO1 = "CREATE TABLE subsinfo(_id INTEGER primary key autoincrement,purchaseToken String,subscriptionid String,userEmail String,circleID String,expirationDate String,subscribeDate String,isRenewing int,syncstatus int,platform String,islifetime int);";
    /**
     * Created at step 17 and by onCreate.
     */
    private static final String CREATE_TABLE_RECIPE = "CREATE TABLE recipe(_id INTEGER primary key autoincrement,circleID String,recipeID TEXT,createUserID TEXT,title TEXT,description TEXT,source TEXT,ingredient TEXT,preparation TEXT,imageID TEXT,imageUrl TEXT,isDelete int,isfavorite int,favoriteuser TEXT,deleteUser TEXT,lastUpdateTime long,syncstatus int,createTime long,dataSpareField1 TEXT,dataSpareField2 TEXT,dataSpareField3 TEXT,dataSpareField4 TEXT,dataSpareField5 TEXT);";

    /**
     * Created at step 18 and by onCreate. It already contains isshowlist and the other* columns
     * that checkColumn looks for, so a trip table made from this string gets no ALTER from
     * checkColumn.
     */
    private static final String CREATE_TABLE_TRIP = "CREATE TABLE trip(_id INTEGER primary key autoincrement,fc_famliyId TEXT,fc_dataId TEXT,fc_hasDelete int,fc_type TEXT,fc_title TEXT,fc_dataUpdateTime long,fc_createTime long,fc_startTime TEXT,fc_endTime TEXT,fc_imageId TEXT,fc_parentId TEXT,fc_alertString TEXT,fc_note TEXT,fc_whichPeople TEXT,fc_dataVisible int,fc_whoCreate TEXT,fc_amount TEXT,fc_otherContent TEXT,fc_priority TEXT,fc_color TEXT,fc_publicBool int,syncstatus int,fc_dataWhoEdit TEXT,fc_publicInteger int,fc_publicString TEXT,isshowlist int,otherInteger1 int,otherInteger2 int,otherInteger3 int,otherText1 TEXT,otherText2 TEXT,otherText3 TEXT,otherText4 TEXT,otherText5 TEXT);";

    private static final String DATABASE_NAME = "circle.db";
    /**
     * The platform helper compares this with the version stored in the file. Raising it sends
     * existing databases through onUpgrade with their old version. The version 20 block does not
     * advance ver, so any block added after it would need that block to increment first.
     */
    private static final int DATABASEVERSION = 21;
    /**
     * Each migration moves the live table aside under a _temp_ name and creates the new layout
     * under the original name. It then copies the rows across and drops the renamed copy, and the
     * same four statements repeat for each table below.
     */
    private String CREATE_TEMP_USER = "alter table user rename to _temp_user";
    /**
     * Used at step 12: every existing user row gets 1 in the new isgold column instead of an empty
     * value.
     */
    private String INSERT_USER11 = "insert into user select *,1 from _temp_user";
    /**
     * SELECT * returns the old columns in their order, and each appended literal fills one added
     * column by position. The count of literals must therefore equal the count of added columns,
     * or SQLite rejects the insert. For example, at step 1 a user table with CREATE_TABLE_USER's
     * 28 columns supplies 28 values, and '' becomes the 29th, whichview. Copying _id along with
     * the rest keeps every row's key.
     */
    private String INSERT_USER1 = "insert into user select *,'' from _temp_user";
    /**
     * Used at step 7 for showendtime and changeemailchange.
     */
    private String INSERT_USER2 = "insert into user select *,'','' from _temp_user";
    /**
     * Used at step 2 for the three columns CREATE_TABLE_USER3 adds.
     */
    private String INSERT_USER3 = "insert into user select *,'','','' from _temp_user";
    /**
     * The last appended value is the old row's own userOwnColor, not a literal. At step 3 the four
     * added columns are ischildaccount, showweeknum and otherusercolors (each ''), then
     * colorForCurUser, which takes the old userOwnColor.
     */
    private String INSERT_USER4 = "insert into user select *,'','','',userOwnColor from _temp_user";
    /**
     * Used at step 8 for seven columns in order: whichlanguage gets '', jointColor gets 4, and
     * userSpareField1 through userSpareField5 get ''. So every migrated user row starts with
     * jointColor 4.
     */
    private String INSERT_USER7 = "insert into user select *,'',4,'','','','','' from _temp_user";
    /**
     * Used at step 16 for userSpareField6 through userSpareField10.
     */
    private String INSERT_USER5 = "insert into user select *,'','','','','' from _temp_user";
    /**
     * Each step runs this only after its insert has succeeded. If the insert throws, the drop is
     * never reached and the renamed table still holds the rows.
     */
    private String DROP_USER = "drop table _temp_user";

    private String CREATE_TEMP_EVENT = "alter table event rename to _temp_event";
    /**
     * Used at step 3 for showColor and again at step 7 for eventCoordinate.
     */
    private String INSERT_EVENT1 = "insert into event select *,'' from _temp_event";
    /**
     * Used at step 8 for the five event spare fields.
     */
    private String INSERT_EVENT5 = "insert into event select *,'','','','','' from _temp_event";
    private String DROP_EVENT = "drop table _temp_event";

    private String CREATE_TEMP_TASK = "alter table task rename to _temp_task";
    /**
     * Used at step 8 for the five task spare fields.
     */
    private String INSERT_TASK5 = "insert into task select *,'','','','','' from _temp_task";
    private String DROP_TASK = "drop table _temp_task";

    private String CREATE_TEMP_NOTE = "alter table note rename to _temp_note";
    /**
     * Used at step 5 for nlastcommentssynctime and nnoteimageids.
     */
    private String INSERT_NOTE2 = "insert into note select *,'','' from _temp_note";
    /**
     * Used at step 8 for the five note spare fields.
     */
    private String INSERT_NOTE5 = "insert into note select *,'','','','','' from _temp_note";
    private String DROP_NOTE = "drop table _temp_note";
    /**
     * Removes every row but keeps the action table and its columns. It runs only at step 12.
     */
    private String DELETEALL_ACTION = "delete from action";

    /**
     * The name differs from the table, but the statement renames birthday itself.
     */
    private String CREATE_TEMP_BIRTHDAT = "alter table birthday rename to _temp_birthday";
    /**
     * Used at step 6 for withoutyear. The missing space before from still parses, because the
     * closing quote ends the literal token.
     */
    private String INSERT_BIRTHDAY1 = "insert into birthday select *,''from _temp_birthday";
    /**
     * Used at step 8 for the five birthday spare fields.
     */
    private String INSERT_BIRTHDAY5 = "insert into birthday select *,'','','','',''from _temp_birthday";

    private String DROP_BIRTHDAY = "drop table _temp_birthday";

    private String CREATE_TEMP_TOKEN = "alter table token rename to _temp_token";
    /**
     * Used at step 7 for the new syncstatus column.
     */
    private String INSERT_TOKEN1 = "insert into token select *,''from _temp_token";
    private String DROP_TOKEN = "drop table _temp_token";

    private String CREATE_TEMP_CONTACT = "alter table contact rename to _temp_contact";
    /**
     * Used at step 8: one '' for personCoordinate and five for the spare fields.
     */
    private String INSERT_CONTACT6 = "insert into contact select *,'','','','','',''from _temp_contact";
    private String DROP_CONTACT = "drop table _temp_contact";

    private String CREATE_TEMP_COMMENTS = "alter table comments rename to _temp_comments";
    /**
     * Used at step 8 for the five comments spare fields.
     */
    private String INSERT_COMMENTS5 = "insert into comments select *,'','','','','' from _temp_comments";
    private String DROP_COMMENTS = "drop table _temp_comments";

    private String CREATE_TEMP_PURCHASEINFO = "alter table subsinfo rename to _temp_subsinfo";
    /**
     * Used at step 15: platform gets '' and islifetime gets 0 for each existing subscription row.
     */
    private String INSERT_PURCHASEINFO1 = "insert into subsinfo select *,'',0 from _temp_subsinfo";
    private String DROP_PURCHASEINFO = "drop table _temp_subsinfo";

    /**
     * Uses double-checked locking. The unlocked check skips the class lock once the helper exists.
     * The second check inside the lock stops two threads that both saw null from each building a
     * helper. Only the application context is passed on, so the shared helper keeps no reference
     * to whichever component called first.
     */
    public static CircleDB getInstance(Context context) {
        if (uniqueInstance == null) {
            synchronized (CircleDB.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new CircleDB(context.getApplicationContext());
                }
            }
        }
        return uniqueInstance;
    }

    /**
     * The platform helper opens the file lazily, on the first getWritableDatabase or
     * getReadableDatabase call, and runs onCreate or onUpgrade then rather than here. A null
     * factory means default cursors. Unlike getInstance, this keeps whatever context it is given,
     * and each direct call makes a separate helper.
     */
    public CircleDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASEVERSION);
        this.context = context;
    }

    /**
     * Builds every table directly in its final layout, so a fresh database needs none of the
     * onUpgrade steps. Each string here must match the layout the last upgrade step leaves for the
     * same table, or fresh and upgraded installs would differ.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // action keeps its first layout because no upgrade step changes its columns.
        db.execSQL(CREATE_TABLE_ACTION);
        // TASK11, EVENT11, NOTE11 and TOKEN11 are identical to the layouts steps 8 and 7 leave,
        // and USER17 matches step 16.
        db.execSQL(CREATE_TABLE_TASK11);
        db.execSQL(CREATE_TABLE_EVENT11);
        db.execSQL(CREATE_TABLE_NOTE11);
        db.execSQL(CREATE_TABLE_USER17);
        db.execSQL(CREATE_TABLE_TOKEN11);
        db.execSQL(CREATE_TABLE_CONTACTS9);
        db.execSQL(CREATE_TABLE_BIRTHDAY9);
        db.execSQL(CREATE_TABLE_COMMENTS9);
        db.execSQL(CREATE_TABLE_NOTEIMAGES);
        db.execSQL(CREATE_TABLE_CALENDARS);
        db.execSQL(CREATE_TABLE_CHANGEEMAIL);

        db.execSQL(CREATE_TABLE_ANNIVERSARY);

        db.execSQL(CREATE_TABLE_LOCATION);

        // Uses PURCHASEINFO1, the layout step 15 produces, not the earlier PURCHASEINFO.
        db.execSQL(CREATE_TABLE_PURCHASEINFO1);

        db.execSQL(CREATE_TABLE_RECIPE);

        // trip already has the columns checkColumn would add.
        db.execSQL(CREATE_TABLE_TRIP);

        // packageName plus _preferences is the file that the platform's default shared preferences
        // use. These flags therefore land where PreferenceManager.getDefaultSharedPreferences
        // reads them.
        String PACKAGE_NAME = context.getPackageName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(PACKAGE_NAME + "_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // These six flags are written only when the database is first created. onUpgrade writes
        // none of them, so an upgraded install keeps whatever values, or absence, it already had.
        editor.putBoolean("dbversion6first", true);
        editor.putBoolean("neednewtoken", false);
        editor.putBoolean("showsaleiap", true);
        editor.putBoolean("syncrecipe", true);
        editor.putBoolean("setremindrestart", true);
        editor.putBoolean("isnewver",true);
        // commit writes synchronously on the thread that first opens the database, and its boolean
        // result is not checked.
        editor.commit();
    }

    /**
     * Each block runs only when ver equals its number and then increments ver, so the blocks
     * cascade. From oldVersion 5, for example, the blocks for 5, 6 and on through 20 all run in
     * order, while 1 to 4 are skipped. This works only because the blocks appear in ascending
     * order. SQLiteOpenHelper wraps the call in one transaction, so a thrown SQLException rolls
     * back every step and the stored version stays at oldVersion.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each step migrates one schema version and falls through to the next
        int ver = oldVersion;
        // Step 1 adds whichview to user.
        if (ver == 1) {
            db.execSQL(CREATE_TEMP_USER);
            db.execSQL(CREATE_TABLE_USER2);
            db.execSQL(INSERT_USER1);
            db.execSQL(DROP_USER);
            ver++;
        }

        // Step 2 adds three display settings to user.
        if (ver == 2) {
            db.execSQL(CREATE_TEMP_USER);
            db.execSQL(CREATE_TABLE_USER3);
            db.execSQL(INSERT_USER3);
            db.execSQL(DROP_USER);
            ver++;
        }

        // Step 3 rebuilds user and then event. The two copies touch separate tables, so each pair
        // of statements stands on its own.
        if (ver == 3) {
            db.execSQL(CREATE_TEMP_USER);
            db.execSQL(CREATE_TABLE_USER4);
            db.execSQL(INSERT_USER4);
            db.execSQL(DROP_USER);

            db.execSQL(CREATE_TEMP_EVENT);
            db.execSQL(CREATE_TABLE_EVENT4);
            db.execSQL(INSERT_EVENT1);
            db.execSQL(DROP_EVENT);
            ver++;
        }

        // Step 4 adds showEmail to user.
        if (ver == 4) {
            db.execSQL(CREATE_TEMP_USER);
            db.execSQL(CREATE_TABLE_USER5);
            db.execSQL(INSERT_USER1);
            db.execSQL(DROP_USER);
            ver++;
        }

        // Step 5 first creates noteimages and the original comments layout, then adds two note
        // columns and shownewcomments to user.
        if (ver == 5) {
            db.execSQL(CREATE_TABLE_NOTEIMAGES);
            db.execSQL(CREATE_TABLE_COMMENTS);
            db.execSQL(CREATE_TEMP_NOTE);
            db.execSQL(CREATE_TABLE_NOTE6);
            db.execSQL(INSERT_NOTE2);
            db.execSQL(DROP_NOTE);
            db.execSQL(CREATE_TEMP_USER);
            db.execSQL(CREATE_TABLE_USER6);
            db.execSQL(INSERT_USER1);
            db.execSQL(DROP_USER);
            ver++;
        }

        // Step 6 adds withoutyear to birthday and creates calendars.
        if (ver == 6) {
            db.execSQL(CREATE_TEMP_BIRTHDAT);
            db.execSQL(CREATE_TABLE_BIRTHDAY7);
            db.execSQL(INSERT_BIRTHDAY1);
            db.execSQL(DROP_BIRTHDAY);
            db.execSQL(CREATE_TABLE_CALENDARS);
            ver++;
        }

        // Step 7 rebuilds user, token and event and creates changeemail. Each rebuild only touches
        // its own table and its _temp_ copy.
        if (ver == 7) {
            db.execSQL(CREATE_TEMP_USER);
            db.execSQL(CREATE_TABLE_USER8);
            db.execSQL(INSERT_USER2);
            db.execSQL(DROP_USER);

            db.execSQL(CREATE_TEMP_TOKEN);
            db.execSQL(CREATE_TABLE_TOKEN8);
            db.execSQL(INSERT_TOKEN1);
            db.execSQL(DROP_TOKEN);

            db.execSQL(CREATE_TABLE_CHANGEEMAIL);
            db.execSQL(CREATE_TEMP_EVENT);
            db.execSQL(CREATE_TABLE_EVENT8);
            db.execSQL(INSERT_EVENT1);
            db.execSQL(DROP_EVENT);

            ver++;
        }

        // Step 8 rebuilds seven tables: contact gains six columns, user seven, and the rest five
        // spare columns each. For example, event arrives with the 25 columns of
        // CREATE_TABLE_EVENT8 and leaves with the 30 of CREATE_TABLE_EVENT9.
        if (ver == 8) {
            db.execSQL(CREATE_TEMP_CONTACT);
            db.execSQL(CREATE_TABLE_CONTACTS9);
            db.execSQL(INSERT_CONTACT6);
            db.execSQL(DROP_CONTACT);

            db.execSQL(CREATE_TEMP_USER);
            db.execSQL(CREATE_TABLE_USER9);
            db.execSQL(INSERT_USER7);
            db.execSQL(DROP_USER);

            db.execSQL(CREATE_TEMP_BIRTHDAT);
            db.execSQL(CREATE_TABLE_BIRTHDAY9);
            db.execSQL(INSERT_BIRTHDAY5);
            db.execSQL(DROP_BIRTHDAY);

            db.execSQL(CREATE_TEMP_EVENT);
            db.execSQL(CREATE_TABLE_EVENT9);
            db.execSQL(INSERT_EVENT5);
            db.execSQL(DROP_EVENT);

            db.execSQL(CREATE_TEMP_TASK);
            db.execSQL(CREATE_TABLE_TASK9);
            db.execSQL(INSERT_TASK5);
            db.execSQL(DROP_TASK);

            db.execSQL(CREATE_TEMP_NOTE);
            db.execSQL(CREATE_TABLE_NOTE9);
            db.execSQL(INSERT_NOTE5);
            db.execSQL(DROP_NOTE);

            db.execSQL(CREATE_TEMP_COMMENTS);
            db.execSQL(CREATE_TABLE_COMMENTS9);
            db.execSQL(INSERT_COMMENTS5);
            db.execSQL(DROP_COMMENTS);

            ver++;
        }

        if (ver == 9) {
            db.execSQL(CREATE_TEMP_USER);
            db.execSQL(CREATE_TABLE_USER10);
            // The four literals match the four flag columns that CREATE_TABLE_USER10 adds.
            db.execSQL("insert into user select *,'','','','' from _temp_user");
            db.execSQL(DROP_USER);
            ver++;
        }

        // Step 10 adds isshowalert to user.
        if (ver == 10) {
            db.execSQL(CREATE_TEMP_USER);
            db.execSQL(CREATE_TABLE_USER11);
            db.execSQL(INSERT_USER1);
            db.execSQL(DROP_USER);
            ver++;
        }

        // Steps 11, 13, 14, 17 and 18 only create new tables, so they move no rows.
        if (ver == 11) {
            db.execSQL(CREATE_TABLE_ANNIVERSARY);
            ver++;
        }

        // Step 12 adds isgold, set to 1 for existing users, and then empties action. The two
        // statements touch different tables.
        if (ver == 12) {
            db.execSQL(CREATE_TEMP_USER);
            db.execSQL(CREATE_TABLE_USER12);
            db.execSQL(INSERT_USER11);
            db.execSQL(DROP_USER);
            db.execSQL(DELETEALL_ACTION);
            ver++;
        }

        if (ver == 13) {
            db.execSQL(CREATE_TABLE_LOCATION);
            ver++;
        }

        if (ver == 14) {
            db.execSQL(CREATE_TABLE_PURCHASEINFO);
            ver++;
        }

        // Step 15 adds platform and islifetime. When step 14 created subsinfo in this same run,
        // the copy moves no rows.
        if (ver == 15) {
            db.execSQL(CREATE_TEMP_PURCHASEINFO);
            db.execSQL(CREATE_TABLE_PURCHASEINFO1);
            db.execSQL(INSERT_PURCHASEINFO1);
            db.execSQL(DROP_PURCHASEINFO);
            ver++;

        }
        // Step 16 adds five TEXT spare fields to user and reaches the layout onCreate builds.
        if (ver == 16) {
            db.execSQL(CREATE_TEMP_USER);
            db.execSQL(CREATE_TABLE_USER17);
            db.execSQL(INSERT_USER5);
            db.execSQL(DROP_USER);
            ver++;
        }

        if (ver == 17) {
            db.execSQL(CREATE_TABLE_RECIPE);
            ver++;
        }
        if (ver == 18) {
            db.execSQL(CREATE_TABLE_TRIP);
            ver++;
        }
        // Step 19 adds any trip columns still missing, without rebuilding the table.
        if (ver == 19) {
            checkColumn(db);
            ver++;

        }
        // Runs checkColumn again without advancing ver. Right after step 19 every column already
        // exists, so no ALTER is issued. A database stored at version 20 gets only this call.
        if (ver == 20) {
            checkColumn(db);

        }
    }

    // Adds any trip columns that are missing from an existing table
    public static void checkColumn(SQLiteDatabase db) {
        // Declared before the try so the close after the catch can still reach it.
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows, but the cursor still carries the table's column names,
            // which is all getColumnIndex needs.
            String sql = "SELECT * FROM trip LIMIT 0";
            cursor = db.rawQuery(sql, null);
            // getColumnIndex returns -1 for a name the result lacks. A null cursor makes every
            // flag false, which would send all nine ALTER statements.
            boolean hasisshowlist = cursor != null &&  cursor.getColumnIndex("isshowlist") != -1;
            boolean hasOtherInteger1 = cursor != null && cursor.getColumnIndex("otherInteger1") != -1;
            boolean hasOtherInteger2 = cursor != null && cursor.getColumnIndex("otherInteger2") != -1;
            boolean hasOtherInteger3 = cursor != null && cursor.getColumnIndex("otherInteger3") != -1;
            boolean hasOtherText1 = cursor != null && cursor.getColumnIndex("otherText1") != -1;
            boolean hasOtherText2 = cursor != null && cursor.getColumnIndex("otherText2") != -1;
            boolean hasOtherText3 = cursor != null && cursor.getColumnIndex("otherText3") != -1;
            boolean hasOtherText4 = cursor != null && cursor.getColumnIndex("otherText4") != -1;
            boolean hasOtherText5 = cursor != null && cursor.getColumnIndex("otherText5") != -1;
            // ALTER TABLE ADD COLUMN appends the column at the end, and existing rows read NULL in
            // it. Present columns are skipped, so a second call adds nothing.
            if(!hasisshowlist){
                db.execSQL("Alter table trip add column isshowlist INTEGER ");
            }
            if(!hasOtherInteger1){
                db.execSQL("Alter table trip add column otherInteger1 INTEGER ");
            }
            if(!hasOtherInteger2){
                db.execSQL("Alter table trip add column otherInteger2 INTEGER ");
            }
            if(!hasOtherInteger3){
                db.execSQL("Alter table trip add column otherInteger3 INTEGER ");
            }
            if(!hasOtherText1){
                db.execSQL("Alter table trip add column otherText1 TEXT ");
            }
            if(!hasOtherText2){
                db.execSQL("Alter table trip add column otherText2 TEXT ");
            }
            if(!hasOtherText3){
                db.execSQL("Alter table trip add column otherText3 TEXT ");
            }
            if(!hasOtherText4){
                db.execSQL("Alter table trip add column otherText4 TEXT ");
            }
            if(!hasOtherText5){
                db.execSQL("Alter table trip add column otherText5 TEXT ");
            }
        }catch (Exception e){
            // Any Exception is printed and swallowed, whether from a missing trip table or a
            // failing ALTER, so onUpgrade carries on. ALTER statements after the failing one are
            // not attempted in this call.
            e.printStackTrace();
        }
        // Sits after the try and catch, so it runs both after success and after a caught
        // Exception.
        if(cursor != null && !cursor.isClosed() ){
            cursor.close();
        }

    }
}
