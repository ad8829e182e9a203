package com.obrevio.melleria.aws.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDB;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;
import com.amazonaws.services.dynamodbv2.model.Condition;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;
import com.amazonaws.services.dynamodbv2.model.QueryResult;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.ActionDao;
import com.obrevio.melleria.dao.BirthdayDao;
import com.obrevio.melleria.dao.CommentsDao;
import com.obrevio.melleria.dao.FamilyAllData;
import com.obrevio.melleria.dao.FamilyMember;
import com.obrevio.melleria.dao.FamilyToken;
import com.obrevio.melleria.dao.NoteDao;
import com.obrevio.melleria.dao.NoteImageDao;
import com.obrevio.melleria.dao.RecipeDao;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.TripDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.db.DaoHelper;
import com.obrevio.melleria.helper.BitmapHelper;
import com.obrevio.melleria.helper.GoldHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.helper.StringCaseUtil;
import com.obrevio.melleria.s3helper.UploadModel;
import com.obrevio.melleria.s3helper.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class DbManager {

    private CircleDBHelper db;
    private AmazonClientManager clientManager;
    private SPHelper spHelper;

    /**
     * The values are "yyyy-MM-dd HH:mm:ss" strings. For that fixed-width format, string order
     * matches time order. A null value would throw, so callers sort only entries filtered for
     * null.
     */
    static Comparator<UserDao> comparator = new Comparator<UserDao>() {
        @Override
        public int compare(UserDao lhs, UserDao rhs) {
            return (lhs.getUserSpareField3().compareTo(rhs.getUserSpareField3()));

        }
    };
    /**
     * Each upload method sends only the rows the local database marks as needing upload for this
     * circle, one call per row.
     */
    public void uploadbirthdaydata(Context context,String circleid, DynamoDBMapper mapper, long now) {
        ArrayList<BirthdayDao> birthdayDaos= db.getbirthdayneedupload(circleid);
        for(int i=0;i<birthdayDaos.size();i++){
            FamilyAllData tableBirthdayAndContact= DaoHelper.getTableBirthdayAndContact(birthdayDaos.get(i),null);
            insertbirthdayandcontact(context,tableBirthdayAndContact,now);
        }
    }


    public void uploadtokendata(Context context,String circleid) {
        ArrayList<FamilyToken> familyTokens=db.gettokensneedupload(circleid);
        for(int i=0;i<familyTokens.size();i++){

            insertdevicetoken(context,familyTokens.get(i));
        }
    }


    public void uploadtaskdata(Context context,String circleid, DynamoDBMapper mapper, long now) {
        ArrayList<TaskDao> taskDaos=db.gettaskneedupload(circleid);
        Log.v("mtest","uuuplpoadtask   "+taskDaos.size());
        for(int i=0;i<taskDaos.size();i++){

            Log.v("mtest","uuuplpoadtask"+taskDaos.get(i).getTpTitle()+"  "+taskDaos.get(i).getSyncstatus());
            FamilyAllData tableTaskAndNote=DaoHelper.getTableTaskAndNote(taskDaos.get(i),null);
            // The last flag is true only for a task with sync status 3 and this exact local key.
            // Every other task is passed false.
            if(taskDaos.get(i).getSyncstatus()==3&&taskDaos.get(i).getTpLocalPK().equals("BB6AE91B-9B8D-4AA3-A916-D9B5E69A4E3C")){
                insertTaskorNote(context,tableTaskAndNote,db,now,true);
            }else {
                insertTaskorNote(context,tableTaskAndNote,db,now,false);
            }

        }
    }



    //上传NoteImage文件
    public void uploadimagedata(Context context, String mcircleID) {

        // One TransferManager serves every image in this batch.
        TransferManager tm=new TransferManager(Util.getCredProvider(context));

        ArrayList<NoteImageDao> noteImageDaos=db.getnoteimageneedupload(mcircleID);


        Log.v("mtest","aaaaaaa upload"+noteImageDaos.size());
        for(int i=0;i<noteImageDaos.size();i++){
            Log.v("mtest","uploadimage  "+noteImageDaos.get(i).getUUID());

            uploadimagemode(context,noteImageDaos.get(i).getUUID(), noteImageDaos.get(i).getUrl(),tm);
        }

    }


    /**
     * u上传NoteImage文件需要的方法
     */
    public void uploadimagemode(Context context,String fileName, String uri,TransferManager tm) {


         try {

                File file = new File(context.getExternalFilesDir("")+"/MelleRia/IMAGESFOLDER");
                if (!file.exists()) {
                    file.mkdirs();
                }

                File photo = new File(context.getExternalFilesDir("")+"/MelleRia/IMAGESFOLDER/"+ fileName);
                if (!photo.exists()) {
                    // Names containing "_s" become a 288-pixel centre-square image kept near 10
                    // KB. All other names keep the full image, aimed at 100 KB.
                    if (fileName.contains("_s")){
                        // The empty file exists before any encoding. If a later step fails, the
                        // file stays, and the next call takes the exists branch and uploads it as
                        // it is.
                        photo.createNewFile();
                        int mScreenW = 288;
                        int orientation = BitmapHelper.getExifOrientation(uri);
                        Bitmap sourcebitMap =BitmapHelper.centerSquareScaleBitmap1(context, uri, mScreenW);
                        Bitmap bitMap=BitmapHelper.resizescreen(sourcebitMap,orientation);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        int count = 100;
                        // 循环判断如果压缩后图片是否大于10kb,大于继续压缩
                        while (baos.toByteArray().length / 1024 > 10) {
                            baos.reset();// 重置baos即清空baos
                            if(count < 10) {
                                bitMap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
                                break;
                            }
                            bitMap.compress(Bitmap.CompressFormat.JPEG, count, baos);// 这里压缩count%，把压缩后的数据存放到baos中
                            count -= 15;// 每次都减少15

                        }
                        FileOutputStream fos = new FileOutputStream(photo);
                        fos.write(baos.toByteArray());
                        fos.flush();
                        fos.close();
                        bitMap.recycle();

                        UploadModel uploadModel=new UploadModel(context,Uri.parse(photo.getPath()).toString(),tm);
                        uploadModel.upload();
                    }else {
                        photo.createNewFile();

                        int orientation = BitmapHelper.getExifOrientation(uri);
                        Bitmap sourcebitMap = BitmapFactory.decodeStream(new FileInputStream(new File(uri)));
                        Bitmap bitMap=BitmapHelper.resizescreen(sourcebitMap,orientation);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        int count = 100;
                        // Same scheme with a 100 KB limit. Qualities tried are 100, 85, 70, 55 and
                        // 40. When count reaches 25 the last pass uses quality 30 and stops, so
                        // the output can still be over 100 KB.
                        while (baos.toByteArray().length / 1024 > 100) {
                            baos.reset();// 重置baos即清空baos

                            if(count < 30) {
                                bitMap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                                break;
                            }
                            bitMap.compress(Bitmap.CompressFormat.JPEG, count, baos);
                            count -= 15;// 每次都减少15



                        }
                        if(baos.toByteArray().length / 1024>100){
                            // The KB/100 quotient is an integer. At 250 KB it is 2, giving scale
                            // 0.5 and a side factor of about 0.707, which halves the pixel area.
                            // Between 100 and 199 KB the quotient is 1, so the side factor is 1.0
                            // and only the quality 30 encode applies.
                            double scale=1.0d/(baos.toByteArray().length / 1024/100);
                            double sqrtscale=scale;
                            sqrtscale= Math.sqrt(sqrtscale);
                            sqrtscale= (float) sqrtscale;
                            Bitmap smallbitMap= BitmapHelper.small(bitMap,(float) sqrtscale);
                            baos.reset();
                            smallbitMap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                        }
                        FileOutputStream fos = new FileOutputStream(photo);
                        fos.write(baos.toByteArray());
                        fos.flush();
                        fos.close();
                        bitMap.recycle();
                        UploadModel uploadModel=new UploadModel(context,Uri.parse(photo.getPath()).toString(),tm);
                        uploadModel.upload();
                    }

                }else {
                    UploadModel uploadModel=new UploadModel(context,Uri.parse(photo.getPath()).toString(),tm);
                    uploadModel.upload();
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

    }



    public void uploadcommentsdata(Context context,String circleid, long now) {
        ArrayList<CommentsDao> commentsDaos=db.getcommentsneedupload(circleid);
        for(int i=0;i<commentsDaos.size();i++){

            insertcomments(context,commentsDaos.get(i));
        }



    }

    //上传action数据
    public void uploadactiondata(Context context,String circleid, DynamoDBMapper mapper, long now) {
        ArrayList<ActionDao> actionDaos=db.getactionneedupload(circleid);
        for(int i=0;i<actionDaos.size();i++){
            insertaction(context,circleid,actionDaos.get(i));
        }

    }

    public void uploadnotedata(Context context,String circleid, DynamoDBMapper mapper, long now) {
        ArrayList<NoteDao> noteDaos=db.getnoteneedupload(circleid);
        for(int i=0;i<noteDaos.size();i++){
            FamilyAllData tableTaskAndNote=DaoHelper.getTableTaskAndNote(null,noteDaos.get(i));
            insertTaskorNote(context,tableTaskAndNote,db,now,false);
        }
    }

    public void uoloadrecipe(String circleid, long now) {
        ArrayList<RecipeDao> recipeDaos=db.getrecipeneedupload(circleid);
        for(int i=0;i<recipeDaos.size();i++){
            FamilyAllData tableRecipe=DaoHelper.getTablerecipe(recipeDaos.get(i));
            insertrecipe(tableRecipe,now);
        }
    }

    public void uoloadtrip(String circleid, long now) {
        ArrayList<TripDao> tripDaos=db.gettripneedupload(circleid);
        for(int i=0;i<tripDaos.size();i++){
            inserttrip(DaoHelper.getTablertrip(tripDaos.get(i)),now);
        }
    }

    /**
     * 依据mail 下载相关的数据
     */
    public void downloadusercircleid(Context context, String email, DynamoDBMapper mapper, DbManagerTaskResult dbManagerTaskResult, AmazonDynamoDB ddb, long now,boolean isfirstime_after_reist) {
        // This is the default SharedPreferences file name. A missing circleID gives "", which
        // never equals a non-empty family ID.
        SharedPreferences userPrefs1 = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
        String circleId = userPrefs1.getString("circleID", "");
        Log.v("mtest","aaaaa");
        try {
            List<FamilyMember> familymembers;
            // A mixed-case email is first queried exactly as typed. If that finds nothing, control
            // falls through to the lowercase query. An all-lowercase email goes straight to the
            // lowercase query.
            boolean ishighcase= StringCaseUtil.HasHighCase(email);
            if(ishighcase){
                Log.v("mtest","aaaaa11");
                Condition rangeKeyCondition = new Condition()
                        .withComparisonOperator(ComparisonOperator.EQ)
                        .withAttributeValueList(new AttributeValue().withS(email));
                Log.v("mtest","aaaaa222");
                QueryRequest queryRequest = new QueryRequest();
                queryRequest.setTableName("FamilyMember");
                queryRequest.addKeyConditionsEntry("memberEmail",rangeKeyCondition);
                QueryResult queryResult = ddb.query(queryRequest);
                Log.v("mtest","aaaaa3333");
                familymembers=mapper.marshallIntoObjects(FamilyMember.class,queryResult.getItems());
                // This path accepts any non-empty result and uses the first item.
                if(familymembers.size()>0){
                    if(familymembers.get(0).getMemberFamilyName()!=null&&familymembers.get(0).getMemberFamilyName().contains("------UserDelete------")){
                        Log.v("mtest","beiyichu");
                        dbManagerTaskResult.setRemovebycircle(true);
                        UserDao userDao =DaoHelper.getUserDao(familymembers.get(0));
                        dbManagerTaskResult.setUserDao(userDao);
                        downloaduserdata(context,familymembers.get(0).getMemberFamilyID(),email,mapper,dbManagerTaskResult,ddb,false,now,isfirstime_after_reist);
                        // A removed member returns early, so email, theme and checkowner are left
                        // untouched here.
                        return;
                    }else {

                        dbManagerTaskResult.setRemovebycircle(false);
                        if(familymembers.get(0).getMemberName()==null){
                            dbManagerTaskResult.setUsernameisnull(true);
                        }else {
                            dbManagerTaskResult.setUsernameisnull(false);
                        }
                    }
                    downloaduserdata(context,familymembers.get(0).getMemberFamilyID(),email,mapper,dbManagerTaskResult,ddb,true,now,isfirstime_after_reist);
                    //如果数据库没有查到关于userDao的信息
                    if(!isfirstime_after_reist&&!circleId.equals(familymembers.get(0).getMemberFamilyID())){
                        dbManagerTaskResult.setUserDao(null);
                    }
                    dbManagerTaskResult.setUserEmail(familymembers.get(0).getMemberEmail());
                    if(MyApplication.whichtheme!=familymembers.get(0).getUserTheme()){
                        // The theme switches only when the server value differs from both the
                        // running theme and the stored old theme. Both stored values are then
                        // updated together.
                        if(spHelper.getWhichthemeold()!=familymembers.get(0).getUserTheme()){
                            MyApplication.changetheme=true;
                            MyApplication.whichtheme=familymembers.get(0).getUserTheme();
                            spHelper.setWhichtheme(MyApplication.whichtheme);
                            spHelper.setWhichthemeold(MyApplication.whichtheme);
                        }

                    }
                    return;
                }


            }

            //没有查到时按小写邮箱再查
            email=StringCaseUtil.changelowcase(email);
            Log.v("mtest","aaaaa11");
            Condition rangeKeyCondition = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(email));
            Log.v("mtest","aaaaa222");
            QueryRequest queryRequest = new QueryRequest();
            queryRequest.setTableName("FamilyMember");
            queryRequest.addKeyConditionsEntry("memberEmail", rangeKeyCondition);
            QueryResult queryResult = ddb.query(queryRequest);
            Log.v("mtest","aaaaa3333");
            familymembers=mapper.marshallIntoObjects(FamilyMember.class,queryResult.getItems());

            Log.v("mtest","aaaaa4444");
            Log.v("mtest","querylistsize"+familymembers.size());

            // The lowercase path needs exactly one match. Zero or several matches delete the local
            // users with this email and clear the user.
            if(familymembers.size()==1){
                if(familymembers.get(0).getMemberFamilyName()!=null&&familymembers.get(0).getMemberFamilyName().contains("------UserDelete------")){
                    Log.v("mtest","beiyichu");
                    dbManagerTaskResult.setRemovebycircle(true);
                    UserDao userDao =DaoHelper.getUserDao(familymembers.get(0));
                    dbManagerTaskResult.setUserDao(userDao);
                    downloaduserdata(context,familymembers.get(0).getMemberFamilyID(),email,mapper,dbManagerTaskResult,ddb,false,now,isfirstime_after_reist);
                }else {
                    dbManagerTaskResult.setRemovebycircle(false);
                    if(familymembers.get(0).getMemberName()==null){
                        dbManagerTaskResult.setUsernameisnull(true);
                    }else {
                        dbManagerTaskResult.setUsernameisnull(false);
                    }
                    downloaduserdata(context,familymembers.get(0).getMemberFamilyID(),email,mapper,dbManagerTaskResult,ddb,true,now,isfirstime_after_reist);
                    //如果数据库没有查到关于userDao的信息
                    if(!isfirstime_after_reist&&!circleId.equals(familymembers.get(0).getMemberFamilyID())){
                        dbManagerTaskResult.setUserDao(null);
                    }
                    dbManagerTaskResult.setUserEmail(familymembers.get(0).getMemberEmail());
                    if(MyApplication.whichtheme!=familymembers.get(0).getUserTheme()){
                        if(spHelper.getWhichthemeold()!=familymembers.get(0).getUserTheme()){
                            MyApplication.changetheme=true;
                            MyApplication.whichtheme=familymembers.get(0).getUserTheme();
                            spHelper.setWhichtheme(MyApplication.whichtheme);
                            spHelper.setWhichthemeold(MyApplication.whichtheme);
                        }
                    }
                }

            }else {

                db.deleteallthisemailuser(email);
                dbManagerTaskResult.setUserDao(null);
            }

            // Reached only through the lowercase query. The mixed-case path returns before this
            // line.
            MyApplication.checkowner=false;
            return;
        } catch (AmazonServiceException ex) {
            // Service errors wipe credentials and set insert type 1. Any other exception marks the
            // network as not connected.
            clientManager.wipeCredentialsOnAuthError(ex);
            dbManagerTaskResult.setInserttype(1);
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            dbManagerTaskResult.setIsnetworkconnect(false);
            return;
        }
    }

    public void getpurchasestate(Context context, String memberFamilyID, DbManagerTaskResult dbManagerTaskResult, long now) {

        try {
            AmazonDynamoDBClient ddb =  clientManager.ddb();
            DynamoDBMapper mapper = new DynamoDBMapper(ddb);
            Condition hashKeyCondition = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(memberFamilyID));
            ArrayList<FamilyMember> infamilymember=new ArrayList<>();
            ArrayList<UserDao> goldarray=new ArrayList<>();
            Map<String, AttributeValue> mcursor=null;
            // Pages through the GetFamilyUsers index. The first request has a null start key, and
            // the loop stops when no LastEvaluatedKey is returned.
            do {
                QueryRequest queryRequest = new QueryRequest();
                queryRequest.setExclusiveStartKey(mcursor);
                queryRequest.setTableName("FamilyMember");
                queryRequest.setIndexName("GetFamilyUsers");

                queryRequest.addKeyConditionsEntry("memberFamilyID",hashKeyCondition);


                QueryResult queryResult = ddb.query(queryRequest);

                mcursor=queryResult.getLastEvaluatedKey();

                infamilymember.addAll(mapper.marshallIntoObjects(FamilyMember.class,queryResult.getItems()));

            }while (mcursor!=null);


            for(int i=0;i<infamilymember.size();i++){
                UserDao userDao=DaoHelper.getUserDao(infamilymember.get(i));
                // Only members with a real end time count. Null, empty and the two fixed
                // placeholder times are skipped.
                if((userDao.getUserSpareField3()!=null)&&(!userDao.getUserSpareField3().equals(""))&&(!userDao.getUserSpareField3().equals("2000-01-01 00:00:00"))&&(!userDao.getUserSpareField3().equals("2001-01-01 00:00:00"))){
                    goldarray.add(userDao);
                }
                // If several members are registered, the last one in query order is kept.
                if((userDao.isRegister())){
                    dbManagerTaskResult.setUserDao(userDao);
                }
            }
            UserDao userDaobyemail= dbManagerTaskResult.getUserDao();
            boolean isgoldbyserver=false;
            int isgoldbygoogle=0;
            // With no registered member, isgoldbygoogle stays 0 and only the family fallback below
            // can set isIAB.
            if( (userDaobyemail!=null)&&(userDaobyemail.isRegister())){
                isgoldbyserver=GoldHelper.getstaticisgold(userDaobyemail,now);

                UserDao localuserdao=db.getuserbyhaveuserID(userDaobyemail.getUserEmail());
                // The ispro flag overrides the server end time.
                if(MyApplication.ispro){
                    MyApplication.isIAB=true;
                    isgoldbygoogle=1;
                }else {
                    if(!isgoldbyserver){
                        MyApplication.isIAB=false;
                        isgoldbygoogle=0;
                    }else {
                        MyApplication.isIAB=true;
                        isgoldbygoogle=1;
                    }
                }


                // The local gold flag is only raised to 1 here. It is never lowered to 0.
                if((isgoldbygoogle==1)&&(localuserdao!=null)){
                    if(localuserdao.getIsgold()!=isgoldbygoogle){
                        db.updateusergoldinfo(localuserdao,isgoldbygoogle);
                    }


                }
            }
            // Fallback: only the member with the latest end time is checked. If that time is still
            // after now, IAB is enabled and that member's email is saved as "buyuseremail".
            if(isgoldbygoogle==0){
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Stored end times are read as UTC before comparing with now.
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

                if(goldarray.size()>0){
                    Collections.sort(goldarray, comparator);
                    // After the ascending sort, the last entry has the latest end time.
                    UserDao userDao = goldarray.get(goldarray.size()-1);
                    String endTime = userDao.getUserSpareField3();
                    Date date = new Date();
                    Date email_endtime=null;
                    try {
                        email_endtime = sdf.parse(endTime);
                        if(email_endtime.getTime()>now){
                            MyApplication.isIAB=true;
                            SharedPreferences userPrefs1 = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = userPrefs1.edit();
                            editor.putString("buyuseremail",userDao.getUserEmail()).commit();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }

        }catch (AmazonServiceException ex) {
            clientManager.wipeCredentialsOnAuthError(ex);
            dbManagerTaskResult.setInserttype(1);
            return;
        } catch (Exception ex) {
            // Every non-service error also sets insert type 1. Nothing from a partial page loop is
            // applied.
            dbManagerTaskResult.setInserttype(1);
            return;
        }

    }

}
