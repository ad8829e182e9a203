package com.obrevio.melleria.aws.db;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDB;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;
import com.amazonaws.services.dynamodbv2.model.Condition;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;
import com.amazonaws.services.dynamodbv2.model.QueryResult;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.ActionDao;
import com.obrevio.melleria.dao.AnnivDao;
import com.obrevio.melleria.dao.ChangeEmailDao;
import com.obrevio.melleria.dao.ContactsDao;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.FamilyActivitys;
import com.obrevio.melleria.dao.FamilyAllData;
import com.obrevio.melleria.dao.FamilyComments;
import com.obrevio.melleria.dao.FamilyMember;
import com.obrevio.melleria.dao.FamilyOtherTable;
import com.obrevio.melleria.dao.FamilySubscription;
import com.obrevio.melleria.dao.NeedChangeEmaiInfoDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.db.DaoHelper;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.s3helper.TransferController;
import com.obrevio.melleria.widget.ProvideEvents;
import com.obrevio.melleria.widget.ProvideList;
import com.obrevio.melleria.widget.ProvideMonth;
import com.obrevio.melleria.widget.ProvideShopping;
import com.obrevio.melleria.widget.ProvideToday;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Syncs one circle's data between the local CircleDBHelper store and the DynamoDB tables. Each
 * download reads only records newer than a stored string timestamp, pages through the results, and
 * hands each record to a per-type handler. When a pass finishes without an exception it writes a
 * new timestamp. Upload methods push rows that the local store reports as pending.
 */
public class DbManager {
    private ArrayList<ActionDao> actionlist;
    private CircleDBHelper db;
    private AmazonClientManager clientManager;
    private SPHelper spHelper;

    /**
     * Runs a separate paged query for each id in ids. The flag is set only when every id finishes
     * without an exception, so any failure leaves recipes marked as not synced.
     */
    public void downloadrecipe(ArrayList<String> ids,DynamoDBMapper mapper,AmazonDynamoDB db,String downloadtime,boolean isfirst) {
        try {
            Log.v("mtest", "aaaaaaarec11");
            for (int i = 0; i < ids.size(); i++) {
                Condition datafamilyid = new Condition()
                        .withComparisonOperator(ComparisonOperator.EQ)
                        .withAttributeValueList(new AttributeValue().withS(ids.get(i)));


                // This filter matches the type that the loop sends to downloadrecipe. It is a
                // query filter, not a key condition, so it runs after DynamoDB reads a page. A
                // page can come back empty while lastkey is still non-null.
                Condition condition = new Condition()
                        .withComparisonOperator(ComparisonOperator.EQ)
                        .withAttributeValueList(new AttributeValue().withN("7"));
                // Runs once per id, before that id's pages are read.
                getallrecipe(ids.get(i));
                Map<String, AttributeValue> lastkey = null;
                // DynamoDB returns at most one page per call. The loop repeats until
                // getLastEvaluatedKey is null. The first request passes null, which starts from
                // the beginning.
                do {
                    QueryRequest queryRequest = new QueryRequest();
                    queryRequest.setTableName("FamilyAllData");
                    queryRequest.setIndexName("dataFamilyID-dataUpdateTime");
                    queryRequest.addKeyConditionsEntry("dataFamilyID", datafamilyid);
                    queryRequest.addQueryFilterEntry("dataType", condition);
                    queryRequest.setExclusiveStartKey(lastkey);
                    // Timestamps are S attributes, so GT compares them as strings. Every stored
                    // update time and every marker must use the same fixed-width format from
                    // DateFormateHelper, or the time order breaks.
                    queryRequest.addKeyConditionsEntry("dataUpdateTime", new Condition()
                            .withComparisonOperator(ComparisonOperator.GT)
                            .withAttributeValueList(new AttributeValue().withS(downloadtime)));

                    QueryResult queryResult = db.query(queryRequest);
                    lastkey = queryResult.getLastEvaluatedKey();
                    List<FamilyAllData> objlist = mapper.marshallIntoObjects(FamilyAllData.class, queryResult.getItems());

                    if (objlist.size() > 0) {
                        for (Object obj : objlist) {
                            FamilyAllData results = (FamilyAllData) obj;
                            // Repeats the query filter's type check before handing the record to
                            // downloadrecipe.
                            if (results.getDataType() == 7) {
                                MyApplication.needrefresh = true;
                                downloadrecipe(results);
                            }
                        }
                    }
                } while (lastkey != null);
            }
            // Skipped when an exception is caught, because the catch blocks jump past it.
            spHelper.setSyncrecipe(true);
        } catch (AmazonServiceException ex) {
            // Service errors go to the client manager first, so it can clear credentials on an
            // auth failure. The marker is not advanced, so the next run queries from the same time
            // again.
            clientManager.wipeCredentialsOnAuthError(ex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void downloadTrip(String cirlceId,DynamoDBMapper mapper,AmazonDynamoDB db,long currenttimelong,SharedPreferences.Editor editor,String downloadtime,boolean isfirst) {
        try {
            Log.e("mtest","aaaaaaarec11 circleID:"+cirlceId);
            Condition datafamilyid = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(cirlceId));
            getalltrip(cirlceId);
            Map<String, AttributeValue> lastkey = null;
            do {
                QueryRequest queryRequest = new QueryRequest();
                queryRequest.setTableName("FamilyOtherTable");
                queryRequest.setIndexName("fetchNewData-index");
                queryRequest.addKeyConditionsEntry("fc_famliyId", datafamilyid);
                queryRequest.setExclusiveStartKey(lastkey);
                queryRequest.addKeyConditionsEntry("fc_dataUpdateTime", new Condition()
                        .withComparisonOperator(ComparisonOperator.GT)
                        .withAttributeValueList(new AttributeValue().withS(downloadtime)));

                QueryResult queryResult = db.query(queryRequest);
                lastkey = queryResult.getLastEvaluatedKey();
                List<FamilyOtherTable> objlist = mapper.marshallIntoObjects(FamilyOtherTable.class, queryResult.getItems());

                if (objlist.size() > 0) {
                    for (Object obj : objlist) {
                        FamilyOtherTable results = (FamilyOtherTable) obj;

                            // Set for every record returned, with no check on its type.
                            MyApplication.needrefresh = true;
                            downloadtrip(results);

                    }
                }
            } while (lastkey != null);
            // The trips marker is written only on a first sync. Other callers reuse the
            // downloadtime they passed in.
            if(isfirst){
                // Stores a time five minutes (300000 ms) before now, so the next run re-reads that
                // window. For example, currenttimelong 1000000 stores the string for 700000.
                // Records in the overlap reach downloadtrip twice.
                editor.putString(cirlceId + "trips", DateFormateHelper.get15Stringtime(currenttimelong - 5 * 60 * 1000));
                editor.commit();
            }
        } catch (AmazonServiceException ex) {
            clientManager.wipeCredentialsOnAuthError(ex);
            Log.e("mtest","aaaaaaarec11"+ex);
        } catch (Exception e) {
            Log.e("mtest","aaaaaaarec11"+e);
            e.printStackTrace();
        }
    }

    public void downloadalldata(Context context,String cirlceId,DynamoDBMapper mapper,AmazonDynamoDB db,String downloadtime,long currenttimelong,SharedPreferences.Editor editor,boolean isbackground,boolean isfirst,DbManagerTaskResult inserttype) {
        try {
            Condition datafamilyid = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(cirlceId));
            // All these per-type loaders run before the first page is read.
            getallcontact(cirlceId);
            getallbirthday(cirlceId);
            getalltask(cirlceId);
            getallnote(cirlceId);
            getallanniver(cirlceId);
            getallevent(cirlceId);
            getallrecipe(cirlceId);
            Map<String, AttributeValue> lastkey = null;
            // Only tasks, notes, events and anniversaries can set this; birthdays, contacts and
            // recipes never do. Because it carries over between pages, once it is true every later
            // non-empty page broadcasts again.
            boolean isdatachange = false;
            do {
                Log.v("mtest","kaishibirthdatsize  ");
                QueryRequest queryRequest = new QueryRequest();
                queryRequest.setTableName("FamilyAllData");
                queryRequest.setIndexName("dataFamilyID-dataUpdateTime");
                queryRequest.addKeyConditionsEntry("dataFamilyID", datafamilyid);
                queryRequest.setExclusiveStartKey(lastkey);
                queryRequest.addKeyConditionsEntry("dataUpdateTime", new Condition()
                        .withComparisonOperator(ComparisonOperator.GT)
                        .withAttributeValueList(new AttributeValue().withS(downloadtime)));

                Log.v("mtest","kaishibirthdatsize  111  "+downloadtime);
                QueryResult queryResult = db.query(queryRequest);
                lastkey = queryResult.getLastEvaluatedKey();
                List<FamilyAllData> objlist = mapper.marshallIntoObjects(FamilyAllData.class, queryResult.getItems());
                Log.v("mtest","kaishibirthdatsize  222  "+objlist.size());
                if (objlist.size() > 0) {

                    Log.v("mtest", objlist.size()+" kaishi birthdatsize"+downloadtime+" "+lastkey);
                    for (Object obj : objlist) {
                        FamilyAllData results = (FamilyAllData) obj;
                        if (results.getDataType() == 0) {
                            isdatachange = downloadtask(results,isdatachange);
                        } else if (results.getDataType() == 1) {
                            isdatachange = downloadnote(results,isdatachange);
                        } else if (results.getDataType() == 2) {
                            // Events missing either a start time or an end time are dropped
                            // without being stored.
                            if(results.getEvEndTime()!=null&&results.getEvStartTime()!=null){
                                isdatachange = downloadevent(results,isdatachange);
                            }

                        } else if (results.getDataType() == 3) {
                            downloadbirthday(results);
                        } else if (results.getDataType() == 4|| results.getDataType() == 5) {
                            downloadcontact(results);
                        } else if (results.getDataType() == 6) {
                            isdatachange = downloadanniver(results,isdatachange);
                        }else if (results.getDataType() == 7) {
                            downloadrecipe(results);
                        }
                    }
                    // refresh all home screen widgets
                    if(isdatachange||isbackground){
                        Intent intentwidget = new Intent(context,ProvideMonth.class);
                        intentwidget.setAction("allchange");
                        context.sendBroadcast(intentwidget);
                        // The same Intent is reused. setClass changes only the target, so the
                        // "allchange" action goes to all five providers.
                        intentwidget.setClass(context,ProvideToday.class);
                        context.sendBroadcast(intentwidget);
                        intentwidget.setClass(context,ProvideEvents.class);
                        context.sendBroadcast(intentwidget);
                        intentwidget.setClass(context,ProvideShopping.class);
                        context.sendBroadcast(intentwidget);
                        intentwidget.setClass(context,ProvideList.class);
                        context.sendBroadcast(intentwidget);
                        MyApplication.needrefresh = true;
                    }
                }
            } while (lastkey != null);
            // Writes the marker only when isfirst is true. getnotifydata passes false, so its
            // pulls never move the stored alldata time.
            if(isfirst){
                editor.putString(cirlceId + "alldata", DateFormateHelper.get15Stringtime(currenttimelong - 5 * 60 * 1000));
                editor.commit();
            }
            // inserttype is optional. It receives 1 after all pages are read and 0 on any
            // exception.
            if (inserttype!=null){
                inserttype.setInserttype(1);
            }

        } catch (AmazonServiceException ex) {
            Log.v("mtest", "aaaaaabirthdatsize  "  +ex.toString());
            clientManager.wipeCredentialsOnAuthError(ex);
            if (inserttype!=null){
                inserttype.setInserttype(0);
            }
        } catch (Exception e) {
            Log.v("mtest", "aaaaaabirthdatsize  "  +e.toString());
            e.printStackTrace();
            if (inserttype!=null){
                inserttype.setInserttype(0);
            }
        }
    }

    public void syncmemocomments(Context context,String userid,long currenttimelong,long synctime){
        AmazonDynamoDBClient ddb = clientManager.ddb();
        DynamoDBMapper mapper = new DynamoDBMapper(ddb);
        // Converts the millisecond sync time into the same string format that commentSyncDate is
        // compared against.
        String synctimestring= DateFormateHelper.get15Stringtime(synctime);
        downloadmemocommentsdata(context, userid,mapper, ddb,synctimestring,currenttimelong);
    }

    /**
     * The id passed in is used as the memoID key of MemoLastComments-index, and also as the key
     * for the stored last-comment sync time.
     */
    public void downloadmemocommentsdata(Context context, String cirlceId,DynamoDBMapper mapper,AmazonDynamoDB db,String downloadtime,long currenttimelong) {
        try {
            Condition datafamilyid = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(cirlceId));

            getmemocomments(cirlceId);
            Map<String, AttributeValue> lastkey = null;
            do {
                QueryRequest queryRequest = new QueryRequest();
                queryRequest.setTableName("FamilyComments");
                queryRequest.setIndexName("MemoLastComments-index");
                queryRequest.addKeyConditionsEntry("memoID", datafamilyid);
                queryRequest.setExclusiveStartKey(lastkey);
                queryRequest.addKeyConditionsEntry("commentSyncDate", new Condition()
                        .withComparisonOperator(ComparisonOperator.GT)
                        .withAttributeValueList(new AttributeValue().withS(downloadtime)));

                QueryResult queryResult = db.query(queryRequest);
                lastkey = queryResult.getLastEvaluatedKey();
                List<FamilyComments> objlist = mapper.marshallIntoObjects(FamilyComments.class, queryResult.getItems());

                if (objlist.size() > 0) {


                    Log.e("mtest", objlist.size()+"memocommentsize"+downloadtime);
                    for(Object obj:objlist){
                        FamilyComments results = (FamilyComments) obj;
                        downloadmemocomments(results);
                    }

                }
            } while (lastkey != null);
            // Same five-minute overlap as the other markers. It is stored through the local db
            // rather than SharedPreferences, and only after every page succeeds.
            this.db.updatenotelastcommentsynctime(cirlceId,currenttimelong-5*60*1000);
        } catch (AmazonServiceException ex) {
            clientManager.wipeCredentialsOnAuthError(ex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void synccircledata(Context context,String cirlceId,String downloadtime,long currenttimelong,boolean downloadonly,boolean isfirst) {
        AmazonDynamoDBClient ddb = clientManager.ddb();
        DynamoDBMapper mapper = new DynamoDBMapper(ddb);
        // The test path replaces the normal download. Either way, the upload runs after the
        // download.
        if (MyApplication.istest){
            testdownloadcircledata(context, cirlceId, downloadtime, mapper,ddb,isfirst,downloadonly);
        }else{

            downloadcircledata(context, cirlceId, downloadtime, mapper,ddb,isfirst,downloadonly);
        }
        // With downloadonly set, nothing local is pushed.
        if(!downloadonly){
            uploadcircledata(context, cirlceId, mapper,currenttimelong);
        }
    }

    public void getnotifydata(Context context,String cirlceId,long currenttimelong) {
        AmazonDynamoDBClient ddb = clientManager.ddb();
        DynamoDBMapper mapper = new DynamoDBMapper(ddb);
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
        // When no marker is stored, the query compares against "0". downloadcommentsdata treats
        // that same value as a full download.
        String downloadtime = sp.getString(cirlceId + "alldata", "0");
        SharedPreferences.Editor editor = sp.edit();
        Log.v("mtest", "oncre sync    sssssssaaaaaaa");
        // Passes isbackground true so widgets refresh whenever any page has records. isfirst is
        // false, so the marker is left unchanged.
        downloadalldata(context, cirlceId, mapper, ddb, downloadtime, currenttimelong, editor, true, false, null);
    }

    public void refreshdataeveryday(Context context,String cirlceId,DbManagerTaskResult inserttype) {
        try {
            AmazonDynamoDBClient ddb = clientManager.ddb();
            DynamoDBMapper mapper = new DynamoDBMapper(ddb);
            // Reads the same alldata marker that downloadalldata writes when isfirst is true.
            SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
            String downloadtime = sp.getString(cirlceId + "alldata", "0");
            SharedPreferences.Editor editor = sp.edit();
            // Uses network time rather than the device clock for the new marker. Every exception
            // is ignored, so inserttype may be left unset if the failure happens before
            // downloadalldata runs.
            downloadalldata(context, cirlceId, mapper, ddb, downloadtime, DateFormateHelper.getnetworktime(), editor, true, true, inserttype);
        } catch (Exception e) {
        }
    }




    public void downloadcommentsdata(Context context, String cirlceId,String userid,DynamoDBMapper mapper,AmazonDynamoDB db,String downloadtime,long currenttimelong,SharedPreferences.Editor editor) {
        try {
            Condition datafamilyid = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(cirlceId));

            getallcomments(cirlceId);
            Map<String, AttributeValue> lastkey = null;
            do {
                QueryRequest queryRequest = new QueryRequest();
                queryRequest.setTableName("FamilyComments");
                queryRequest.setIndexName("LastComments-index");
                queryRequest.addKeyConditionsEntry("commentFamilyID", datafamilyid);
                queryRequest.setExclusiveStartKey(lastkey);
                queryRequest.addKeyConditionsEntry("commentSyncDate", new Condition()
                        .withComparisonOperator(ComparisonOperator.GT)
                        .withAttributeValueList(new AttributeValue().withS(downloadtime)));

                QueryResult queryResult = db.query(queryRequest);
                lastkey = queryResult.getLastEvaluatedKey();
                List<FamilyComments> objlist = mapper.marshallIntoObjects(FamilyComments.class, queryResult.getItems());

                if (objlist.size() > 0) {

                    boolean isall=false;
                    // "0" means no earlier comment sync. downloadcomments receives isall=true for
                    // every record in that case.
                    if(downloadtime.equals("0")){
                        isall=true;
                    }


                    for(Object obj:objlist){
                        FamilyComments results = (FamilyComments) obj;
                        downloadcomments(results,cirlceId,userid,isall);
                    }

                }
            } while (lastkey != null);
            // Written on every successful run, with the five-minute overlap. An exception skips
            // this, so the same window is fetched again.
            editor.putString(cirlceId+"comments", DateFormateHelper.get15Stringtime(currenttimelong-5*60*1000));
            editor.commit();
        } catch (AmazonServiceException ex) {
            clientManager.wipeCredentialsOnAuthError(ex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void downloadactiondata(Context context, String cirlceId,String userid,DynamoDBMapper mapper,AmazonDynamoDB db,String downloadtime,long currenttimelong,SharedPreferences.Editor editor) {
        try {
            // On a first sync the start is moved to now, so no earlier actions are fetched. Only
            // actions updated after this point are read.
            if(downloadtime.equals("0")){
                downloadtime= DateFormateHelper.get15Stringtime(currenttimelong);

            }
            UserDao currentuser=this.db.getuserbyuserID(userid);
            Condition datafamilyid = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(cirlceId));
            QueryRequest queryRequest = new QueryRequest();
            queryRequest.setTableName("FamilyActivitys");
            // Issues a single query with no paging loop. Only the first page of results is
            // processed.
            queryRequest.setExclusiveStartKey(null);
            queryRequest.addKeyConditionsEntry("activityFamilyID", datafamilyid);

            queryRequest.addKeyConditionsEntry("updateTime", new Condition()
                    .withComparisonOperator(ComparisonOperator.GT)
                    .withAttributeValueList(new AttributeValue().withS(downloadtime)));

            QueryResult queryResult = db.query(queryRequest);

            List<FamilyActivitys> objlist = mapper.marshallIntoObjects(FamilyActivitys.class, queryResult.getItems());

            if (objlist.size() > 0) {
                // Runs only when the query returned items. The matching loop below reads
                // actionlist, so this call must come first.
                getallactions(cirlceId);
                for (Object obj : objlist) {
                    FamilyActivitys results = (FamilyActivitys) obj;
                    ActionDao currentaction=null;
                    for(int i=0;i<actionlist.size();i++){
                        // A match in the local list means the action is already stored, and it is
                        // left unchanged.
                        if(actionlist.get(i).equals(results)){
                            currentaction=actionlist.get(i);
                            break;
                        }
                    }
                    if(currentaction==null){

                        ActionDao actionDao=DaoHelper.getActionDao(results);
                        // unregistered users only see these actions when they are shared with them
                        if(actionDao.getEditType()<=18&&actionDao.getEditType()>=16){
                            if(!currentuser.isRegister()){
                                boolean inside=false;
                                if(actionDao.getShareUserIDs()!=null){
                                    String[] userids = actionDao.getShareUserIDs().split(" ");
                                    for(int i=0;i<userids.length;i++){
                                        if(userids[i].equals(userid)){
                                            inside=true;
                                            break;
                                        }
                                    }
                                }
                                if(!inside){
                                    continue;
                                }
                            }
                        }
                        // Stored only when it was edited by someone else, dated no later than
                        // currenttimelong, and has an edit type of at most 24. Stored actions get
                        // syncstatus 2 and raise the per-circle showaction flag.
                        if(!actionDao.getEditUserID().equals(userid)&&actionDao.getEditDateTime()<=currenttimelong&&actionDao.getEditType()<=24){
                                actionDao.setSyncstatus(2);
                                this.db.insertaction(actionDao,false);
                                editor.putBoolean(cirlceId+"showaction",true);
                                editor.commit();
                        }

                    }
                }
                MyApplication.needrefresh=true;
            }
            // Unlike the other markers, this one has no five-minute overlap; it is set to exactly
            // currenttimelong.
            editor.putString(cirlceId+"action", DateFormateHelper.get15Stringtime(currenttimelong));
            editor.commit();
        } catch (AmazonServiceException ex) {
            clientManager.wipeCredentialsOnAuthError(ex);

        } catch (Exception e) {
        }
    }


    public void uploadsubsinfodata(String userid,DynamoDBMapper mapper) {
        ArrayList<FamilySubscription> results= db.getallneedupdatesubsinfo(userid);
        for(int i=0;i<results.size();i++){
            FamilySubscription subs=results.get(i);
            // Only records with a non-empty expiration date are saved directly. The rest go to
            // insertpurchaseinfo.
            if(subs.getExpirationDate()!=null&&!subs.getExpirationDate().equals("")){
                // The try is inside the loop, so one failed save does not stop the others. The
                // sync status is cleared only after the save succeeds, so a failed record is
                // retried on the next run.
                try{
                    mapper.save(subs);
                    db.updatesubsinfosynstatus(subs.getMemberEmail());
                }catch(Exception e){
                    Log.v("mtest", "tttest111"+e.toString()+subs.getMemberEmail() );
                }

            }else {
                insertpurchaseinfo(subs, null);
            }
        }
    }

    public void uploaduserdata(Context context,String userid,DynamoDBMapper mapper,long currenttimelong) {
        ArrayList<UserDao> results= db.getuserneeduploadtos3(userid);
        for(int i=0;i<results.size();i++){
            // A flag equal to 1 selects each image for upload. The icon and the circle image are
            // queued as separate transfers.
            if(results.get(i).getIconupdate()==1){
                TransferController.uploadactions(context,2,results.get(i).getUserIcon(),results.get(i).getUserEmail());
            }
            if(results.get(i).getBackupdate()==1){
                TransferController.uploadactions(context,1,results.get(i).getCircleImg(),results.get(i).getUserEmail());
            }

        }
        results = db.getuserneedupload(userid);
        for(int i=0;i<results.size();i++){
            insertUser(context,DaoHelper.getTableUser(results.get(i)),currenttimelong,false,true);
        }


        results= db.getuserneeddelete(userid);
        for(int i=0;i<results.size();i++){
            deleteuser(context,DaoHelper.getTableUser(results.get(i)));
        }


        ArrayList<ChangeEmailDao> changeemaillist=db.getuserchangeemailnotchangedata(userid);
        for(int i=0;i<changeemaillist.size();i++){
            ChangeEmailDao changeEmailDao=changeemaillist.get(i);
           // Status 1 rewrites the email locally. The remote rows are uploaded only if that local
           // transaction reports success.
           if(changeEmailDao.getSyncstatus()==1){
                NeedChangeEmaiInfoDao needChangeEmaiInfoDao= db.setchangeemail(changeEmailDao.getCirlceID(),changeEmailDao.getOldemail(),changeEmailDao.getNewemail());
                if(needChangeEmaiInfoDao.isTransactionok()){
                    uploadallneedchangeemailinfodatas(mapper,needChangeEmaiInfoDao);
                }
            }else{
                UserDao tempu= db.getuserbyuserID(changeEmailDao.getOldemail());
                if(tempu!=null){
                    // Resets the old account's image, registration and spare field before saving
                    // it under its old id.
                    tempu.setCircleImg("");
                    tempu.setRegister(false);
                    tempu.setUserSpareField1("");

                    FamilyMember tempfu=DaoHelper.getTableUser(tempu);

                    try{
                        // The remote save comes first. The local update and the deletion of the
                        // change record happen only if it succeeds, so a failure leaves the record
                        // to retry.
                        mapper.save(tempfu);
                        db.updateuser(tempu,false);
                        db.deletechangeemail(tempu.getUserEmail(),2);
                    }catch(AmazonServiceException e){
                        clientManager.wipeCredentialsOnAuthError(e);
                    }catch (Exception e2){

                    }
                }else{
                    // When there is no local user for the old email, the change record is simply
                    // dropped.
                    db.deletechangeemail(changeEmailDao.getOldemail(),2);
                }

            }
        }

    }

    public void uploadeventdata(Context context,String userid,DynamoDBMapper mapper,long currenttimelong) {
        ArrayList<EventDao> results= db.geteventneedupload(userid);
        Log.v("mtest", "uuuplpoadeventtt   " + results.size());
        for(int i=0;i<results.size();i++){
            // Each pending event is converted to its table form and sent through insertEvent one
            // at a time.
            insertEvent(context,DaoHelper.geteventtable(results.get(i)),currenttimelong);
        }
    }


    public void uploadcontactdata(Context context,String userid,DynamoDBMapper mapper,long currenttimelong) {
        ArrayList<ContactsDao> results= db.getcontactneedupload(userid);
        Log.v("mtest", results.size() + "ssssszie");

        for(int i=0;i<results.size();i++){
            // The birthday argument is null, so only the contact fields are filled.
            insertbirthdayandcontact(context,DaoHelper.getTableBirthdayAndContact(null,results.get(i)),currenttimelong);
        }
    }

    public void uploadanniverdata(Context context,String userid,DynamoDBMapper mapper,long currenttimelong) {
        ArrayList<AnnivDao> results= db.getanniverneedupload(userid);

        for(int i=0;i<results.size();i++){
            insertAnniverary(DaoHelper.getTableAnniverary(results.get(i)),currenttimelong);
        }
    }
}
