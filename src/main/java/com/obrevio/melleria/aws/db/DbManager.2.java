package com.obrevio.melleria.aws.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;
import com.amazonaws.services.dynamodbv2.model.Condition;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;
import com.amazonaws.services.dynamodbv2.model.QueryResult;
import com.obrevio.melleria.dao.ActionDao;
import com.obrevio.melleria.dao.CommentsDao;
import com.obrevio.melleria.dao.FamilyActivitys;
import com.obrevio.melleria.dao.FamilyAllData;
import com.obrevio.melleria.dao.FamilyComments;
import com.obrevio.melleria.dao.FamilyMember;
import com.obrevio.melleria.dao.FamilyOtherTable;
import com.obrevio.melleria.dao.FamilyToken;
import com.obrevio.melleria.dao.NeedChangeEmaiInfoDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.db.DaoHelper;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.StringCaseUtil;
import com.obrevio.melleria.push.AwsPushHelper;
import com.obrevio.melleria.push.Platform;
import com.google.firebase.messaging.FirebaseMessaging;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DbManager {
    private AmazonClientManager clientManager;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private CircleDBHelper db;
    public void changeemail(Context mcontext, DbManagerTaskResult result,String newemail, FamilyMember updatemember, String oldemail, UserDao hasinsert) {
        String newemailstr = newemail;
        int checkstate = checkemail(newemail);
        if(checkstate==1){
            result.setInserttype(1);
        }else if(checkstate==-1){
            result.setInserttype(2);
        }else{
            AmazonDynamoDBClient ddb = clientManager.ddb();
            DynamoDBMapper mapper = new DynamoDBMapper(ddb);
            boolean insertsuccess = true;
            try {
                Log.v("mtest", "changeemail hasinsert");
                updatemember.setMemberEmail(StringCaseUtil.changelowcase(newemail));
                updatemember.setShowEmail(newemail);
                updatemember.setUserSpareField4("1");
                mapper.save(updatemember);
                UserDao newuser = new UserDao();
                newuser = DaoHelper.getUserDao(updatemember);
                newemailstr = StringCaseUtil.changelowcase(newemail);
                if(hasinsert.getUserIcon()!=null&&!hasinsert.getUserIcon().equals("")){
                    newuser.setUserIcon(hasinsert.getUserIcon());
                }
                if(hasinsert.getCircleImg()!=null&&!hasinsert.getCircleImg().equals("")){
                    newuser.setCircleImg(hasinsert.getCircleImg());
                }
                db.insertuser(newuser, false);
                db.updatedeleteuser(oldemail);
                db.insertchangeeamil(updatemember.getMemberFamilyID(), oldemail, newemailstr, 1);
            } catch (AmazonServiceException ex) {
                insertsuccess = false;
                Log.v("mtest", "changeemail hasinsertfailed");
                clientManager.wipeCredentialsOnAuthError(ex);
            }catch (Exception e){
                insertsuccess = false;
            }

            if(insertsuccess){
                try {
                    SharedPreferences sharedPreferences = mcontext.getSharedPreferences(mcontext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
                    String deviceToken = sharedPreferences.getString("newdevicetoken", "");
                    String endpoint = sharedPreferences.getString("newendpoint", "");
                    if (deviceToken == null || deviceToken.equals("")){
                        deviceToken = FirebaseMessaging.getInstance().getToken().getResult();
                        AwsPushHelper awsPushHelper = new AwsPushHelper(mcontext, deviceToken);
                        endpoint = awsPushHelper.getendpoint(Platform.GCM, deviceToken);
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putString("newdevicetoken", deviceToken);
                        edit.putString("newendpoint", endpoint);
                        edit.putBoolean("neednewtoken", false);
                        edit.commit();
                    }
                    if(endpoint!=null&&endpoint.equals("")){
                        return;
                    }
                    FamilyToken FamilyToken = new FamilyToken();

                    FamilyToken.setCircleID(updatemember.getMemberFamilyID());
                    FamilyToken.setUserID(newemailstr);
                    FamilyToken.setDeviceToken(deviceToken);
                    FamilyToken.setEndpointArn(endpoint);
                    FamilyToken gettoken = db.gettoken(deviceToken, updatemember.getMemberFamilyID(), endpoint);
                    if (gettoken == null) {
                        db.inserttoken(FamilyToken, 1);
                        Log.v("mtest", "changeemail inserttoken");
                    } else {
                        Log.v("mtest", "changeemail " + newemailstr + "  " + gettoken.getUserID());
                        if (!gettoken.getUserID().equals(newemailstr)) {
                            Log.v("mtest", "changeemail updatetoken");
                            gettoken.setUserID(newemailstr);
                            db.updatetoken(gettoken, 1);
                        }
                    }
                    try{
                        mapper.save(FamilyToken);
                        db.updatetokensyncstatus(FamilyToken);
                    }catch (Exception e){

                    }

                }catch (Exception e){
                    Log.v("mtest", e.toString()+"error");
                    e.printStackTrace();
                }

                FamilyMember deleteme = mapper.load(FamilyMember.class, oldemail);
                try {
                    mapper.delete(deleteme);
                    db.deletecanceluser(oldemail);
                    result.setInserttype(0);
                    Log.v("mtest", "changeemail hasdelete");
                } catch (AmazonServiceException ex) {
                    result.setInserttype(3);
                    Log.v("mtest", "changeemail hasdeletefailed");
                    clientManager.wipeCredentialsOnAuthError(ex);
                }catch (Exception ex){
                    Log.v("mtest", "changeemail hasdeleteerror");
                    result.setInserttype(3);
                }

                NeedChangeEmaiInfoDao setchangeemail = db.setchangeemail(updatemember.getMemberFamilyID(), oldemail, newemailstr);

                uploadallneedchangeemailinfodatas(mapper, setchangeemail);
            }else{
                result.setInserttype(2);
            }
        }


    }

    private void uploadallneedchangeemailinfodatas(DynamoDBMapper mapper, NeedChangeEmaiInfoDao setchangeemail) {
        ArrayList<FamilyAllData> alldatas = setchangeemail.getAllDatas();
        ArrayList<FamilyComments> familyComments = setchangeemail.getFamilyComments();

try{
    if(alldatas!=null&&alldatas.size()>0){
        mapper.batchSave(alldatas);
    }
    if(familyComments!=null&&familyComments.size()>0){
        mapper.batchSave(familyComments);
    }
}catch (Exception e){

}

    }

    public int checkemail(String email){
        try {
            AmazonDynamoDBClient ddb = clientManager.ddb();
            DynamoDBMapper mapper = new DynamoDBMapper(ddb);


            if(StringCaseUtil.HasHighCase(email)){
                Condition rangeKeyCondition = new Condition()
                        .withComparisonOperator(ComparisonOperator.EQ.toString())
                        .withAttributeValueList(new AttributeValue().withS(email));
                QueryRequest queryRequest = new QueryRequest();
                queryRequest.setTableName("FamilyMember");
                queryRequest.addKeyConditionsEntry("memberEmail", rangeKeyCondition);
                QueryResult alldataquery = ddb.query(queryRequest);

                List<FamilyMember> nowusers = mapper.marshallIntoObjects(FamilyMember.class, alldataquery.getItems());
                if(nowusers.size()>0){
                    if(nowusers.get(0).getMemberFamilyName()!=null&&nowusers.get(0).getMemberFamilyName().contains("------UserDelete------")){

                    }else{
                        return 1;
                    }

                }
            }

                email = StringCaseUtil.changelowcase(email);

                Condition rangeKeyCondition = new Condition()
                        .withComparisonOperator(ComparisonOperator.EQ.toString())
                        .withAttributeValueList(new AttributeValue().withS(email));
                QueryRequest queryRequest = new QueryRequest();
                queryRequest.setTableName("FamilyMember");
                queryRequest.addKeyConditionsEntry("memberEmail", rangeKeyCondition);
                QueryResult alldataquery = ddb.query(queryRequest);

            List<FamilyMember> nowusers = mapper.marshallIntoObjects(FamilyMember.class, alldataquery.getItems());
                if(nowusers.size()>0){
                    if(nowusers.get(0).getMemberFamilyName()==null){
                        return 1;
                    }
                    if(nowusers.get(0).getMemberFamilyName().contains("------UserDelete------")){

                    }else{
                        return 1;
                    }

                }

            return 0;
        }catch (Exception ex){
            return -1;
        }
    }


    public void changepassword(Context mcontext, ArrayList<UserDao> allthisemailusers, long now, String oldpass, DbManagerTaskResult result) {
        UserDao useremail = null;
        for (int i=0;i<allthisemailusers.size();i++){
            if(allthisemailusers.get(i).isRegister()){
                useremail = allthisemailusers.get(i);
                break;
            }
        }

        if(useremail==null&&allthisemailusers!=null&&allthisemailusers.size()>0){
            useremail =allthisemailusers.get(0);
        }

        if(useremail==null){
            result.setInserttype(2);
            return;
        }

        AmazonDynamoDBClient ddb = clientManager.ddb();
        DynamoDBMapper mapper = new DynamoDBMapper(ddb);


        //check old pass
        try {
            Condition rangeKeyCondition = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ.toString())
                    .withAttributeValueList(new AttributeValue().withS(useremail.getUserEmail()));

            QueryRequest queryRequest = new QueryRequest();
            queryRequest.setTableName("FamilyMember");
            queryRequest.addKeyConditionsEntry("memberEmail", rangeKeyCondition);
            QueryResult alldataquery = ddb.query(queryRequest);
            List<FamilyMember> nowusers = mapper.marshallIntoObjects(FamilyMember.class, alldataquery.getItems());
            if (nowusers.size() > 0) {
                String memberPwd = nowusers.get(0).getMemberPwd();
                if(memberPwd.equals(oldpass)){

                }else{
                    result.setInserttype(1);
                    return;
                }
            }else{
                result.setInserttype(2);
                return;
            }
        }catch (Exception e){
            result.setInserttype(2);
            return;
        }
        try {
            for (int i=0;i<allthisemailusers.size();i++){
                FamilyMember updateuser = DaoHelper.getTableUser(allthisemailusers.get(i));
                updateuser.setMemberUpdateDate(DateFormateHelper.get15Stringtime(now));
                allthisemailusers.get(i).setLastupdatetime(now);
                mapper.save(updateuser);
                db.updateuser(allthisemailusers.get(i), false);
            }
            result.setInserttype(0);
        } catch (AmazonServiceException ex) {
            result.setInserttype(2);
            clientManager.wipeCredentialsOnAuthError(ex);
        }catch (Exception e){
            result.setInserttype(2);
        }
    }

    public void changemember(Context mcontext, String productMemberEmail, DbManagerTaskResult result) {
        AmazonDynamoDBClient ddb = clientManager.ddb();
        DynamoDBMapper mapper = new DynamoDBMapper(ddb);
        try {
            Condition rangeKeyCondition = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ.toString())
                    .withAttributeValueList(new AttributeValue().withS(productMemberEmail));

            QueryRequest queryRequest = new QueryRequest();
            queryRequest.setTableName("FamilyMember");
            queryRequest.addKeyConditionsEntry("memberEmail", rangeKeyCondition);
            QueryResult alldataquery = ddb.query(queryRequest);
            List<FamilyMember> nowusers = mapper.marshallIntoObjects(FamilyMember.class, alldataquery.getItems());
            if(nowusers.size()==1){
                if(nowusers.get(0).getMemberFamilyName().contains("------UserDelete------")){
                    UserDao waitinguser = DaoHelper.getUserDao(nowusers.get(0));
                    result.setRemovebycircle(true);
                    result.setUserDao(waitinguser);
                }else{
                    result.setRemovebycircle(false);
                }
            }else{
               result.setUserDao(null);
            }
        } catch (AmazonServiceException ex) {
            result.setUserDao(null);
            clientManager.wipeCredentialsOnAuthError(ex);
        }catch (Exception e){
            result.setUserDao(null);
        }
    }

    public void changememberdata(Context mcontext, FamilyMember changemember,long lastupdatetime) {
        AmazonDynamoDBClient ddb = clientManager.ddb();
        DynamoDBMapper mapper = new DynamoDBMapper(ddb);
        changemember.setMemberNewPwd(sdf.format(lastupdatetime));
        mapper.save(changemember);
        UserDao waitinguser = DaoHelper.getUserDao(changemember);
        db.deleteallthisemailuser(waitinguser.getUserEmail());
        db.insertuser(waitinguser, false);
    }


    public void updateusernormal(FamilyMember insertuser, long now, DbManagerTaskResult result) {
        boolean hasupdate = true;
        try {
            AmazonDynamoDBClient ddb = clientManager.ddb();
            DynamoDBMapper mapper = new DynamoDBMapper(ddb);
            Condition rangeKeyCondition = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ.toString())
                    .withAttributeValueList(new AttributeValue().withS(insertuser.getMemberEmail()));

            QueryRequest queryRequest = new QueryRequest();
            queryRequest.setTableName("FamilyMember");
            queryRequest.addKeyConditionsEntry("memberEmail", rangeKeyCondition);
            QueryResult alldataquery = ddb.query(queryRequest);
            List<FamilyMember> nowusers = mapper.marshallIntoObjects(FamilyMember.class, alldataquery.getItems());
            if(nowusers.size()==1){
                if(nowusers.get(0).getMemberFamilyName()!=null&&!nowusers.get(0).getMemberFamilyName().equals("")&&nowusers.get(0).getMemberFamilyName().contains("------UserDelete------")){
                   hasupdate =false;
                }else{

                    FamilyMember needdeleteuser = nowusers.get(0);
                    insertuser.setMemberFamilyName(needdeleteuser.getMemberFamilyName());
                    insertuser.setUserSpareField3(needdeleteuser.getUserSpareField3());
                    insertuser.setIsRegister(needdeleteuser.getIsRegister());
                    insertuser.setUserSpareField1(needdeleteuser.getUserSpareField1());
                    insertuser.setMemberPwd(needdeleteuser.getMemberPwd());


                }

            }
            if (hasupdate) {
                mapper.save(insertuser);
                db.updateusersyncstatus(insertuser.getMemberEmail(), 0, now);
            }
        } catch (AmazonServiceException ex) {
            clientManager.wipeCredentialsOnAuthError(ex);
        }catch (Exception e){
        }
    }

    public void updateuser(Context mcontext, FamilyMember insertuser,boolean isneedinsertuser,boolean isauthprofive,UserDao userinfo,long now, UserDao nowuserinfo, DbManagerTaskResult result) {
        try {
            AmazonDynamoDBClient ddb = clientManager.ddb();
            DynamoDBMapper mapper = new DynamoDBMapper(ddb);
            Condition rangeKeyCondition = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ.toString())
                    .withAttributeValueList(new AttributeValue().withS(insertuser.getMemberEmail()));

            QueryRequest queryRequest = new QueryRequest();
            queryRequest.setTableName("FamilyMember");
            queryRequest.addKeyConditionsEntry("memberEmail", rangeKeyCondition);
            QueryResult alldataquery = ddb.query(queryRequest);
            List<FamilyMember> nowusers = mapper.marshallIntoObjects(FamilyMember.class, alldataquery.getItems());

            boolean hasupdate = true;//default updatetable
            boolean needresetdevicetoken =false;
            boolean needdeletefirst =insertuser.getMemberFamilyName().contains("------UserDelete------");
            if(nowusers.size()==1){
                if(nowusers.get(0).getMemberFamilyName()!=null&&!nowusers.get(0).getMemberFamilyName().equals("")&&nowusers.get(0).getMemberFamilyName().contains("------UserDelete------")){
                    hasupdate = false;
                }else{
                    if(!isauthprofive){
                        FamilyMember needdeleteuser = nowusers.get(0);
                        insertuser.setIsRegister(needdeleteuser.getIsRegister());
                        insertuser.setMemberPwd(needdeleteuser.getMemberPwd());
                    }

                }
                if(needdeletefirst){
                    boolean isregisterold = nowusers.get(0).getIsRegister();
                    if(isregisterold){
                        needresetdevicetoken =true;
                    }
                }

            }
            if(!needresetdevicetoken){
                if(hasupdate){
                    mapper.save(insertuser);
                    if(isauthprofive){
                        userinfo.setCircleID(insertuser.getMemberFamilyID());
                        userinfo.setLastupdatetime(now);
                        db.deleteallthisemailuser(userinfo.getUserEmail());
                        if(isneedinsertuser){
                            db.insertuser(userinfo,false);
                        }
                    }else{
                        db.updateusersyncstatus(insertuser.getMemberEmail(), 0, now);
                    }
                }
                result.setInserttype(0);
            }else{
                //need reset device token
                result.setInserttype(1);
            }

        } catch (AmazonServiceException ex) {
            clientManager.wipeCredentialsOnAuthError(ex);
        }catch (Exception e){
        }
    }


    public void insertcomments(Context context, CommentsDao insertcomment) {
        long currenttimefornetwork = DateFormateHelper.getnetworktimereal();
        if(currenttimefornetwork!=0){
            try{
                AmazonDynamoDBClient ddb = clientManager.ddb();
                FamilyComments tableComments = DaoHelper.getTableComments(insertcomment);
                DynamoDBMapper mapper = new DynamoDBMapper(ddb);
                tableComments.setCommentSyncDate(DateFormateHelper.get15Stringtime(currenttimefornetwork));
                mapper.save(tableComments);
                Log.v("mtest", "uploadimage111");
                db.updatecommentssyncstatus(tableComments.getCommentID(), currenttimefornetwork, 0);

            }catch (AmazonServiceException ex) {
                Log.v("mtest", "uploadimage111");
                db.updatecommentssyncstatus(insertcomment.getCommentID(),currenttimefornetwork, 2);
                clientManager.wipeCredentialsOnAuthError(ex);
            }catch (Exception e){
                Log.v("mtest", "uploadimage2222");
                db.updatecommentssyncstatus(insertcomment.getCommentID(),currenttimefornetwork, 2);
            }
        }
    }

    public void insertaction(Context context, String action_eventid, ActionDao insertaction) {
        try{
            long currenttimefornetwork = DateFormateHelper.getnetworktimereal();
            if(currenttimefornetwork!=0){
                AmazonDynamoDBClient ddb = clientManager.ddb();
                DynamoDBMapper mapper = new DynamoDBMapper(ddb);
                FamilyActivitys action = DaoHelper.getCircleTableActivity(insertaction);
                action.setUpdateTime(DateFormateHelper.get15Stringtime(currenttimefornetwork));
                ArrayList<ActionDao> actionbyid = db.getactionbyid(action_eventid, insertaction.get_id());
                if(actionbyid!=null&&actionbyid.get(0).getSyncstatus()==1){
                    Log.v("mtest", "actioninsert  0 "+action.getActivityFamilyID());
                    mapper.save(action);
                    db.updateactionsyncstatus(insertaction.get_id(),currenttimefornetwork,0);
                }
                Log.v("mtest", "actioninsert  1"+actionbyid.get(0).getSyncstatus());


            }

        }catch (AmazonServiceException ex) {
            clientManager.wipeCredentialsOnAuthError(ex);
            Log.v("mtest", "actioninsert  2");
        }catch (Exception e){

        }

    }



    public void insertAnniverary(FamilyAllData inserdata,long now) {
        try{
            AmazonDynamoDBClient ddb = clientManager.ddb();
            DynamoDBMapper mapper = new DynamoDBMapper(ddb);
            inserdata.setDataUpdateTime(DateFormateHelper.get15Stringtime(now));
            mapper.save(inserdata);
            db.updateanniversyncstatus(inserdata.getDataID(),now,0);
        }catch (AmazonServiceException ex) {
            clientManager.wipeCredentialsOnAuthError(ex);
        }catch (Exception e){

        }
    }


    public void insertrecipe(FamilyAllData inserdata,long now) {
        try{
            AmazonDynamoDBClient ddb = clientManager.ddb();
            DynamoDBMapper mapper = new DynamoDBMapper(ddb);
            inserdata.setDataUpdateTime(DateFormateHelper.get15Stringtime(now));
            mapper.save(inserdata);
            db.updaterecipesyncstatus(inserdata.getDataID(),now,0);
        }catch (AmazonServiceException ex) {
            clientManager.wipeCredentialsOnAuthError(ex);
        }catch (Exception e){

        }
    }


    public void inserttrip(FamilyOtherTable inserdata,long now) {
        try{
            AmazonDynamoDBClient ddb = clientManager.ddb();
            DynamoDBMapper mapper = new DynamoDBMapper(ddb);
            inserdata.setFc_dataUpdateTime(DateFormateHelper.get15Stringtime(now));
            mapper.save(inserdata);
            db.updatetripsyncstatus(inserdata.getFc_dataId(),now,0);
        }catch (AmazonServiceException ex) {
            clientManager.wipeCredentialsOnAuthError(ex);
        }catch (Exception e){

        }
    }

}
