package com.obrevio.melleria.aws.db;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDB;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;
import com.amazonaws.services.dynamodbv2.model.Condition;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;
import com.amazonaws.services.dynamodbv2.model.QueryResult;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.AnnivDao;
import com.obrevio.melleria.dao.BirthdayDao;
import com.obrevio.melleria.dao.CommentsDao;
import com.obrevio.melleria.dao.ContactsDao;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.FamilyAllData;
import com.obrevio.melleria.dao.FamilyComments;
import com.obrevio.melleria.dao.FamilyOtherTable;
import com.obrevio.melleria.dao.NoteDao;
import com.obrevio.melleria.dao.RecipeDao;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.TripDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.db.DaoHelper;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.httprequest.MyRequest;
import com.obrevio.melleria.widget.ProvideEvents;
import com.obrevio.melleria.widget.ProvideList;
import com.obrevio.melleria.widget.ProvideMonth;
import com.obrevio.melleria.widget.ProvideShopping;
import com.obrevio.melleria.widget.ProvideToday;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Applies a family's remote changes to the local store in db. Each per-type merge method looks up
 * the matching cached row by ID, then deletes, updates or inserts it.
 */
public class DbManager {
    private CircleDBHelper db;
    private ArrayList<NoteDao> notelist;
    private ArrayList<EventDao> eventList;
    private ArrayList<TaskDao> tasklist;
    private ArrayList<BirthdayDao> birthdaylist;
    private ArrayList<RecipeDao> recipelist;
    private ArrayList<TripDao> triplist;
    private ArrayList<AnnivDao> annivDaos;
    private ArrayList<ContactsDao> contactlist;

    private ArrayList<CommentsDao> commentsDaoslist;
    private ArrayList<CommentsDao> memocommentslists;

    private SPHelper spHelper;
    private AmazonClientManager clientManager;

    /**
     * Variant of downloadcircledata that asks MyRequest before each step and only downloads a
     * stream it reports as changed. If a stream is not downloaded, its stored timestamp still
     * moves forward so the next query starts from now.
     */
    public void testdownloadcircledata(final Context context, String familyid, String userid, DynamoDBMapper mapper, AmazonDynamoDB dynamoDB, boolean iswidgetRefresh, boolean isforce){
        // Timestamps are stored per family under the keys familyid+"action", "alldata" and
        // "comments". A missing key reads as "0".
        SharedPreferences sharepfre = context.getSharedPreferences(context.getPackageName()+"_preferences", context.MODE_PRIVATE);

        String lastactiontime = sharepfre.getString(familyid +"action", "0");
        String lastalldatatime = sharepfre.getString(familyid + "alldata", "0");
        String lastcommentstime = sharepfre.getString(familyid + "comments","0");
        SharedPreferences.Editor editor =sharepfre.edit();
        boolean updatedatabase6 = sharepfre.getBoolean("dbversion6first",false);
        long nowtime = DateFormateHelper.getnetworktimereal();
        Log.v("mtest",lastactiontime+"actiontime"+lastalldatatime);
        // A nowtime of 0 skips the whole sync, so no stored timestamp changes.
        if(nowtime!=0){
            MyRequest myRequest = new MyRequest(context,db);
            boolean istoken = myRequest.downloadalldata("token",familyid,"0",userid,nowtime,editor);
            if(istoken){
                downloadtokendata(context,familyid,  mapper,  dynamoDB);
            }

            // On first sync there is no activity timestamp, so activity is fetched only from the
            // current time onward, not from the beginning.
            if(lastactiontime.equals("0")){
                lastactiontime = DateFormateHelper.get15Stringtime(nowtime);
            }
            boolean isaction = myRequest.downloadalldata("activity",familyid,lastactiontime,userid,nowtime,editor);
            if(isaction){
                downloadactiondata(context,familyid,userid,mapper,dynamoDB,lastactiontime,nowtime,editor);
            }else {
                // Unlike the alldata and comments keys, this one is stored without the five-minute
                // step back.
                editor.putString(familyid +"action",DateFormateHelper.get15Stringtime(nowtime));
                editor.commit();
            }
            // The "dbversion6first" key is not scoped by familyid, so this one-time pass runs for
            // the first family synced only. The flag is set even if updatenoteimageids caught an
            // exception.
            if(!updatedatabase6){
                updatenoteimageids(context,familyid,mapper,dynamoDB,iswidgetRefresh);
                editor.putBoolean("dbversion6first",true);
                editor.commit();
            }

            boolean isalldata = myRequest.downloadalldata("alldata",familyid,lastalldatatime,userid,nowtime,editor);
            Log.v("mtest","responce alldata "+isalldata);
            if(isalldata){
                downloadalldata(context,familyid, mapper,dynamoDB,lastalldatatime,nowtime,editor,iswidgetRefresh,true,null);
            }else {
                // Steps back five minutes (5*60*1000 = 300000 ms) so the next query overlaps the
                // end of this one.
                editor.putString(familyid+"alldata",DateFormateHelper.get15Stringtime(nowtime-5*60*1000));
                editor.commit();
            }

            boolean iscomment = myRequest.downloadalldata("comment",familyid,lastcommentstime,userid,nowtime,editor);
            if(iscomment){
                downloadcommentsdata(context,familyid,userid, mapper,dynamoDB,lastcommentstime,nowtime,editor);
            }else {
                editor.putString(familyid + "comments", DateFormateHelper.get15Stringtime(nowtime - 5 * 60 * 1000));
                editor.commit();
            }

        }

    }


    /**
     * Runs every sync step without asking MyRequest first. The order is token, activity, one-time
     * note image pass, all data, comments, recipes, trips.
     */
    public void downloadcircledata(final Context context, String familyid, String userid, DynamoDBMapper mapper, AmazonDynamoDB dynamoDB, boolean iswidgetRefresh, boolean isforce){
        SharedPreferences sharepfre = context.getSharedPreferences(context.getPackageName()+"_preferences", context.MODE_PRIVATE);

        String lastactiontime = sharepfre.getString(familyid +"action", "0");
        String lastalldatatime = sharepfre.getString(familyid + "alldata", "0");
        String lastcommentstime = sharepfre.getString(familyid + "comments","0");
        String lasttriptime = sharepfre.getString(familyid+"trips","0");
        SharedPreferences.Editor editor =sharepfre.edit();
        boolean updatedatabase6 = sharepfre.getBoolean("dbversion6first",false);
        long nowtime = DateFormateHelper.getnetworktimereal();
        Log.v("mtest",lastactiontime+"actiontime"+lastalldatatime);
        if(nowtime!=0){
            downloadtokendata(context,familyid,  mapper,  dynamoDB);

            downloadactiondata(context, familyid, userid, mapper, dynamoDB, lastactiontime, nowtime, editor);

            if(!updatedatabase6){
                updatenoteimageids(context,familyid,mapper,dynamoDB,iswidgetRefresh);
                editor.putBoolean("dbversion6first",true);
                editor.commit();
            }
            // Commits any edits already queued on the shared editor before the long downloads
            // start.
            editor.commit();

            downloadalldata(context, familyid, mapper, dynamoDB, lastalldatatime, nowtime, editor, iswidgetRefresh, true, null);

            downloadcommentsdata(context, familyid, userid, mapper, dynamoDB, lastcommentstime, nowtime, editor);

            // The recipe download runs until spHelper reports it synced. It covers every distinct
            // circle ID among the local users, not just familyid.
            if (!spHelper.isSyncrecipe()) {
                ArrayList<UserDao> userDaos = db.getallusers();
                ArrayList<String> circleids = new ArrayList<>();
                for (int i = 0; i < userDaos.size(); i++) {
                    if(!circleids.contains(userDaos.get(i).getCircleID()))
                        circleids.add(userDaos.get(i).getCircleID());
                }
                downloadrecipe(circleids, mapper, dynamoDB, "0", iswidgetRefresh);
            }

            downloadTrip(familyid, mapper, dynamoDB, nowtime, editor, lasttriptime, true);
        }


    }

    /**
     * Merges one remote record into the local tasks and returns ischange OR'd with whether this
     * record changed anything. Callers can therefore thread one flag through a batch.
     */
    private boolean downloadtask(FamilyAllData familyAllData,boolean ischange){
        boolean needchange = ischange;
        TaskDao taskDao1 = null;
        for(int i=0;i<tasklist.size();i++){
            // A matched row is removed from tasklist, so a second record with the same ID in the
            // same pass is treated as new.
            if(tasklist.get(i).getTpLocalPK().equals(familyAllData.getDataID())){
                taskDao1 = tasklist.get(i);
                tasklist.remove(i);
                break;
            }
        }
        if(taskDao1!=null){
            // A null deleted flag counts as not deleted.
            if(familyAllData.isDataHasDeleted()!=null&&familyAllData.isDataHasDeleted()){
                // This one fixed data ID is never deleted through deletetask; it goes to
                // updatedeleteshoppinglist instead.
                if(familyAllData.getDataID().equals("BB6AE91B-9B8D-4AA3-A916-D9B5E69A4E3C")){
                    db.updatedeleteshoppinglist(familyAllData);
                }else{
                    db.deletetask(familyAllData.getDataID(),familyAllData.getDataFamilyID());
                }
            }else {
                TaskDao taskDao = DaoHelper.getTaskDao(familyAllData);
                // Remote wins only when strictly newer. Equal timestamps keep the local row.
                if(taskDao.getLastUpdateTime()>taskDao1.getLastUpdateTime()){
                    db.updatetask(taskDao.getTpLocalPK(),taskDao,false,null,null,null,null);
                    needchange =true;
                }
            }

        }else {
            // A deleted record with no local copy is ignored.
            if(familyAllData.isDataHasDeleted()!=null&&familyAllData.isDataHasDeleted()){

            }else{
                TaskDao taskDao = DaoHelper.getTaskDao(familyAllData);
                db.inserttask(taskDao,false,null,null,null);
                needchange =true;
            }

        }
        return  needchange;
    }

    /**
     * Same lookup-and-merge rule as the other download methods, keyed by comment ID and compared
     * on the comment sync date. Every local change sets MyApplication.needrefresh.
     */
    private void downloadcomments(FamilyComments familyComments, String familyid,String userid,boolean ischange){
        CommentsDao commentsDao1 = null;
        for(int i=0;i<commentsDaoslist.size();i++){
            if(commentsDaoslist.get(i).getCommentID().equals(familyComments.getCommentID())){
                commentsDao1 = commentsDaoslist.get(i);
                commentsDaoslist.remove(i);
                break;
            }
        }
        if(commentsDao1!=null){
            if(familyComments.getCommentIsDeleted()!=null&&familyComments.getCommentIsDeleted()){
                db.deletecomment(familyComments.getCommentID());
                MyApplication.needrefresh = true;
            }else {
                CommentsDao commentsDao = DaoHelper.getCommentsDao(familyComments);
                if(commentsDao.getCommentSyncDate()>commentsDao1.getCommentSyncDate()){
                    db.updatecomments(commentsDao,false);
                    MyApplication.needrefresh = true;
                }
            }

        }else {
            if(familyComments.getCommentIsDeleted()!=null&&familyComments.getCommentIsDeleted()){

            }else {
                CommentsDao commentsDao = DaoHelper.getCommentsDao(familyComments);
                // A new comment in a pass with ischange false gets sync status 3. This applies
                // only when the user created the memo or has commented on it.
                if(!ischange){
                    if(commentcontainsme( commentsDao.getMemoID(), familyid,  userid)){
                        commentsDao.setSyncstatus(3);
                    }

                }
                db.insertcomments(commentsDao,false,null);
                MyApplication.needrefresh = true;
            }
        }
    }
    /**
     * True when userid created the memo or appears as the user email on any of its comments. Only
     * the first note returned for memoid is checked. An unknown memo gives false.
     */
    private boolean commentcontainsme(String memoid,String familyid,String userid){
        boolean iscontain = false;
        ArrayList<NoteDao> noteDaos = db.getnotebylocalpk(familyid,memoid);
        if(noteDaos!=null&&noteDaos.size()>0){
            if(noteDaos.get(0).getnCreateUserId().equals(userid)) return true;
            ArrayList<CommentsDao> commentsDaos = db.getthismemocomments(familyid,memoid);
            if(commentsDaos!=null&&commentsDaos.size()>0){
                for(int i=0;i<commentsDaos.size();i++){
                    // userid is compared against the comment's user email field.
                    if(commentsDaos.get(i).getCommentUserEmail().equals(userid)){
                        iscontain = true;
                        break;
                    }
                }
            }
        }
        Log.v("mtest","comment"+iscontain);
        return iscontain;
    }

    /**
     * Same as downloadcomments but against memocommentslists, with no status-3 marking.
     */
    private void downloadmemocomments(FamilyComments familyComments){
        CommentsDao commentsDao1 = null;
        for(int i=0;i<memocommentslists.size();i++){
            if(memocommentslists.get(i).getCommentID().equals(familyComments.getCommentID())){
                commentsDao1 = memocommentslists.get(i);
                memocommentslists.remove(i);
                break;
            }
        }
        if(commentsDao1!=null){
            if(familyComments.getCommentIsDeleted()!=null&&familyComments.getCommentIsDeleted()){
                db.deletecomment(familyComments.getCommentID());
                MyApplication.needrefresh = true;
            }else {
                CommentsDao commentsDao = DaoHelper.getCommentsDao(familyComments);
                if(commentsDao.getCommentSyncDate()>commentsDao1.getCommentSyncDate()){
                    db.updatecomments(commentsDao,false);
                    MyApplication.needrefresh = true;
                }
            }

        }else {
            if(familyComments.getCommentIsDeleted()!=null&&familyComments.getCommentIsDeleted()){

            }else {
                CommentsDao commentsDao = DaoHelper.getCommentsDao(familyComments);
                MyApplication.needrefresh = true;
                db.insertcomments(commentsDao,false,null);
            }
        }

    }

    /**
     * Note merge keyed by nLocalPK. It updates only when the remote nLastUpdateTime is strictly
     * greater and returns the OR'd change flag.
     */
    private boolean downloadnote(FamilyAllData familyAllData,boolean ischange) {
        boolean needchange = ischange;
        NoteDao noteDao1 = null;
        for (int i = 0; i < notelist.size(); i++) {
            if (notelist.get(i).getnLocalPK().equals(familyAllData.getDataID())) {
                noteDao1 = notelist.get(i);
                notelist.remove(i);
                break;
            }
        }
        if (noteDao1 != null) {
            if (familyAllData.isDataHasDeleted() != null && familyAllData.isDataHasDeleted()) {
                db.deletenote(familyAllData.getDataID());
            } else {
                NoteDao noteDao = DaoHelper.getNoteDao(familyAllData);
                if (noteDao.getnLastUpdateTime() > noteDao1.getnLastUpdateTime()) {
                    db.updatenote(noteDao.getnLocalPK(),noteDao, false,null,null,null);
                    needchange = true;
                }
            }

        } else {
            if (familyAllData.isDataHasDeleted() != null && familyAllData.isDataHasDeleted()) {

            } else {
                NoteDao noteDao = DaoHelper.getNoteDao(familyAllData);
                db.insertnote(noteDao, false,null);
                needchange = true;
            }

        }
        return needchange;
    }


    /**
     * Like downloadnote but overwrites a matched note without comparing update times. Used by the
     * one-time image ID pass, where remote rows must replace local ones.
     */
    private boolean downloadupdatenote(FamilyAllData familyAllData,boolean ischange) {
        boolean needchange = ischange;
        NoteDao noteDao1 = null;
        for (int i = 0; i < notelist.size(); i++) {
            if (notelist.get(i).getnLocalPK().equals(familyAllData.getDataID())) {
                noteDao1 = notelist.get(i);
                notelist.remove(i);
                break;
            }
        }
        if (noteDao1 != null) {
            if (familyAllData.isDataHasDeleted() != null && familyAllData.isDataHasDeleted()) {
                db.deletenote(familyAllData.getDataID());
            } else {
                NoteDao noteDao = DaoHelper.getNoteDao(familyAllData);
                db.updatenote(noteDao.getnLocalPK(),noteDao, false,null,null,null);
                needchange = true;
            }
        } else {
            if (familyAllData.isDataHasDeleted() != null && familyAllData.isDataHasDeleted()) {

            } else {
                NoteDao noteDao = DaoHelper.getNoteDao(familyAllData);
                db.insertnote(noteDao, false,null);
                needchange = true;
            }

        }
        return needchange;
    }

    /**
     * Events have no delete branch here. A deleted event is converted and stored like any other,
     * with a null deleted flag first set to false.
     */
    private boolean downloadevent(FamilyAllData familyAllData,boolean ischange) {
        boolean needchange = ischange;
        EventDao eventDao1 = null;
        for (int i = 0; i < eventList.size(); i++) {
            if (eventList.get(i).getEventID().equals(familyAllData.getDataID())) {
                eventDao1 = eventList.get(i);
                eventList.remove(i);
                break;
            }
        }
        if (eventDao1 != null) {
            if (familyAllData.isDataHasDeleted() == null) {
                familyAllData.setDataHasDeleted(false);

            }
            EventDao eventDao = DaoHelper.geteventdao(familyAllData);
            if (eventDao.getLastUpdatateTime() > eventDao1.getLastUpdatateTime()) {
                db.updateevent(eventDao, false, null, null, null);
                needchange = true;
            }
        } else {
            if (familyAllData.isDataHasDeleted() == null) {
                familyAllData.setDataHasDeleted(false);
            }
            EventDao eventDao = DaoHelper.geteventdao(familyAllData);
            db.insertevent(eventDao, false, familyAllData.getDataUserID(), null);
            needchange = true;
        }
        return needchange;
    }

    /**
     * Unlike the task and note methods, the deleted flag is unboxed directly, so it must be
     * non-null here.
     */
    private void downloadbirthday(FamilyAllData familyAllData) {
        BirthdayDao birthdayDao1 = null;
        for (int i = 0; i < birthdaylist.size(); i++) {
            if (birthdaylist.get(i).getBirthdayID().equals(familyAllData.getDataID())) {
                birthdayDao1 = birthdaylist.get(i);
                birthdaylist.remove(i);
                break;
            }
        }
        if (birthdayDao1 != null) {
            if (familyAllData.isDataHasDeleted()) {
                db.deletebirthday(birthdayDao1.getBirthdayID());
            } else {
                BirthdayDao birthdayDao = DaoHelper.getBirthdayDao(familyAllData);
                if (birthdayDao.getLastUpdateTime() > birthdayDao1.getLastUpdateTime()) {
                    db.updatebirthday(birthdayDao, false, null, null);
                }
            }
        } else {
            if (familyAllData.isDataHasDeleted()) {

            } else {
                BirthdayDao birthdayDao = DaoHelper.getBirthdayDao(familyAllData);
                db.insertbirthday(birthdayDao, false, null, null);
            }
        }
    }

    /**
     * Recipes have no delete handling. Matched rows stay in recipelist, so every record with the
     * same ID compares against the same cached row.
     */
    private void downloadrecipe(FamilyAllData familyAllData) {
        RecipeDao recipeDao1 = null;
        for (int i = 0; i < recipelist.size(); i++) {
            if (recipelist.get(i).getRecipeID().equals(familyAllData.getDataID())) {
                recipeDao1 = recipelist.get(i);
                break;
            }
        }
        if (recipeDao1 != null) {
            RecipeDao recipeDao = DaoHelper.getRecipeDao(familyAllData);
            if (recipeDao.getLastupdatetime() > recipeDao1.getLastupdatetime()) {
                db.updaterecipe(recipeDao, false, null, null);
            }

        } else {
            RecipeDao recipeDao = DaoHelper.getRecipeDao(familyAllData);
            Log.v("mtest","aaaaaaaaaainsert"+recipeDao.getTitle());
            db.insertrecipe(recipeDao, false, null, null);
        }
    }

    /**
     * Trips are matched on fc_dataId and compared on fc_dataUpdateTime. Like recipes, matched rows
     * are not removed and there is no delete branch.
     */
    private void downloadtrip(FamilyOtherTable familyOtherTable) {
        TripDao tripDao1 = null;
        for (int i = 0; i < triplist.size(); i++) {
            if (triplist.get(i).getFc_dataId().equals(familyOtherTable.getFc_dataId())) {
                tripDao1 = triplist.get(i);
                break;
            }
        }
        if (tripDao1 != null) {
            TripDao tripDao = DaoHelper.getTripDao(familyOtherTable);
            if (tripDao.getFc_dataUpdateTime() > tripDao1.getFc_dataUpdateTime()) {
                db.updatetrip(tripDao, false, null, null);
            }
        } else {
            TripDao tripDao = DaoHelper.getTripDao(familyOtherTable);
            db.insertrip(tripDao, false, null, null);
        }
    }

    /**
     * Matched rows stay in annivDaos. The deleted flag is unboxed directly and must be non-null.
     */
    private boolean downloadanniver(FamilyAllData familyAllData,boolean ischange) {
        boolean needchange = ischange;
        AnnivDao annivDao1 = null;
        for (int i = 0; i < annivDaos.size(); i++) {
            if (annivDaos.get(i).getDataID().equals(familyAllData.getDataID())) {
                annivDao1 = annivDaos.get(i);
                break;
            }
        }
        if (annivDao1 != null) {
            if (familyAllData.isDataHasDeleted()) {
                db.deleteanniver(familyAllData.getDataID());
            } else {
                AnnivDao annivDao = DaoHelper.getAnniverDao(familyAllData);
                if (annivDao.getLastupdatetime() > annivDao1.getLastupdatetime()) {
                    db.updateannvi(annivDao, false, null, null);
                    needchange = true;
                }
            }
        } else {
            if (familyAllData.isDataHasDeleted()) {

            } else {
                AnnivDao annivDao = DaoHelper.getAnniverDao(familyAllData);
                db.insertannvi(annivDao, false, null, null);
                needchange = true;
            }
        }
        return  needchange;
    }

    /**
     * Contacts follow the task pattern but return no change flag. The deleted flag must be
     * non-null.
     */
    private void downloadcontact(FamilyAllData familyAllData) {
        ContactsDao contactsDao1 = null;
        for (int i = 0; i < contactlist.size(); i++) {
            if (contactlist.get(i).getContactID().equals(familyAllData.getDataID())) {
                contactsDao1 = contactlist.get(i);
                contactlist.remove(i);
                break;
            }
        }
        if (contactsDao1 != null) {
            if (familyAllData.isDataHasDeleted()) {
                db.deletecontact(familyAllData.getDataID());
            } else {
                ContactsDao contactsDao = DaoHelper.getContactsDao(familyAllData);
                if (contactsDao.getLastUpdateTime() > contactsDao1.getLastUpdateTime()) {
                    db.updatecontact(contactsDao, false);
                }
            }
        } else {
            if (familyAllData.isDataHasDeleted()) {

            } else {
                ContactsDao contactsDao = DaoHelper.getContactsDao(familyAllData);
                db.insertcontact(contactsDao, false);
            }
        }
    }

    /**
     * Pages through every FamilyAllData row of the family that has dataImageIDs set, using the
     * dataFamilyID-dataUpdateTime index. Each note row among them overwrites the local note.
     */
    public void updatenoteimageids(Context context, String familyId, DynamoDBMapper mapper, AmazonDynamoDB dynamoDB,
                                   boolean iswidgetRefresh){
        try {
            // Despite its name, this condition is applied to dataFamilyID.
            Condition rangeKeyCondition = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue()
                            .withS(familyId));
            Map<String, AttributeValue> lastKey = null;
            // Runs once before paging, not per page.
            getallnote(familyId);
            do {
                QueryRequest queryRequest=new QueryRequest();
                QueryResult queryResult;
                queryRequest.setTableName("FamilyAllData");
                queryRequest.setIndexName("dataFamilyID-dataUpdateTime");
                queryRequest.addKeyConditionsEntry("dataFamilyID",rangeKeyCondition);
                queryRequest.setExclusiveStartKey(lastKey);
                // The value is a string attribute, so GT "0" is a string comparison.
                queryRequest.addKeyConditionsEntry("dataUpdateTime",new Condition().withComparisonOperator(ComparisonOperator.GT)
                        .withAttributeValueList(new AttributeValue().withS("0")));
                // This filter is applied after the key match. A page can come back empty while
                // lastKey is still set, so the loop continues on lastKey, not on page size.
                queryRequest.addQueryFilterEntry("dataImageIDs",new Condition().withComparisonOperator(ComparisonOperator.NOT_NULL));
                queryResult = dynamoDB.query(queryRequest);
                lastKey=queryResult.getLastEvaluatedKey();
                List<FamilyAllData> queryList = mapper.marshallIntoObjects(FamilyAllData.class,queryResult.getItems());
                if(queryList.size()>0){
                    for(FamilyAllData familyAllData : queryList ){
                        // Only dataType 1 rows are handled; other types with image IDs are
                        // skipped.
                        if (familyAllData.getDataType() == 1) {
                            downloadupdatenote(familyAllData,false);
                        }
                    }
                    if(iswidgetRefresh){
                        // One intent is reused with setClass, so each of the five widget providers
                        // receives "allchange". This happens once per non-empty page.
                        Intent intent_widget = new Intent(context, ProvideMonth.class);
                        intent_widget.setAction("allchange");
                        context.sendBroadcast(intent_widget);
                        intent_widget.setClass(context, ProvideToday.class);
                        context.sendBroadcast(intent_widget);
                        intent_widget.setClass(context, ProvideEvents.class);
                        context.sendBroadcast(intent_widget);
                        intent_widget.setClass(context, ProvideShopping.class);
                        context.sendBroadcast(intent_widget);
                        intent_widget.setClass(context, ProvideList.class);
                        context.sendBroadcast(intent_widget);
                    }
                    MyApplication.needrefresh = true;
                }
            } while (lastKey!=null);
        } catch (AmazonServiceException ex) {
            Log.v("mtest","noteimageidssize"+ex.getMessage());
            // A service error wipes stored credentials through clientManager and ends the pass.
            // Pages already applied stay applied.
            clientManager
                    .wipeCredentialsOnAuthError(ex);
            return ;
        } catch (Exception e){
            // Any other exception is only printed, and pages already applied stay applied.
            e.printStackTrace();
        }
    }
}
