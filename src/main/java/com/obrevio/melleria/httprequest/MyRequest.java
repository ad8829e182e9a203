/*
 * Client for the app's HTTPS backend: each method builds a form-style query or JSON body, sends it
 * through RestClient, parses the JSON reply with fastjson and branches on its resultcode. Results
 * go back to the caller by changing the passed FamilySubscription or DbManagerTaskResult, and
 * downloaded rows are handed to DealData to be stored through the CircleDBHelper. The boolean
 * methods start from true and switch to false only when a reply is processed, so true is kept on
 * transport failure and on resultcode -1. Non-empty transport error strings from signin, signup
 * and table downloads are uploaded through TransferController.uploadlog with a per-call type
 * number.
 */
package com.obrevio.melleria.httprequest;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrevio.melleria.aws.db.DbManagerTaskResult;
import com.obrevio.melleria.dao.FamilyActivitys;
import com.obrevio.melleria.dao.FamilyAllData;
import com.obrevio.melleria.dao.FamilyComments;
import com.obrevio.melleria.dao.FamilyMember;
import com.obrevio.melleria.dao.FamilySubscription;
import com.obrevio.melleria.dao.FamilyToken;
import com.obrevio.melleria.dao.ResponceDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.db.DaoHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.helper.StringCaseUtil;
import com.obrevio.melleria.s3helper.TransferController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class MyRequest {

    /**
     * Timeout value handed to RestClient for signin with isfastconnection set, for signup and for
     * updatemember; the other calls use RestClient's default overloads.
     */
    private int fastconnectiontime= 3500;
    private CircleDBHelper db;
    private Context context;

    /**
     * Leaves context and db null, so with this form only methods that never read these fields
     * work: getexpiretime, sendhmssns, getversion, signin, updatemember, changeemail and
     * downloadjpg.
     */
    public MyRequest() {

    }

    /**
     * downloadalldata passes both fields to DealData, and signup and downloadalldata pass context
     * to uploadlog, so those two need this constructor.
     */
    public MyRequest(Context context, CircleDBHelper db) {
        this.context = context;
        this.db = db;
    }

    /**
     * Asks the backend for the store's purchase state and writes it into familySubscription.
     * Returns 1 when the reply carried an expirytime, 5 when RestClient reported error code 5, and
     * 0 otherwise, including a successful reply without expirytime.
     */
    public int getexpiretime(FamilySubscription familySubscription) {
        int resultnum = 0;

        RestClient restClient = new RestClient();
        // A lifetime flag of 1 means a one-time in-app product; any other value is queried as a
        // subscription.
        int purchasetype= familySubscription.isIslifetime();
        String purchasetypestr="subs";
        if(purchasetype==1) {
            purchasetypestr = "inapp";
        }
        String platform= familySubscription.getPlatform();
        // Only the exact string "HMS" selects the hms channel; every other platform value is sent
        // as gcm.
        String platformstr="gcm";
        if(platform.equals("HMS")){
            platformstr = "hms";
        }
        ResponceDao rd = restClient.execute("https://famcalandroidsecured.beesoft.io/getpurchase","packageName=com.obrevio.melleria&subscriptionId="+familySubscription.getSubscriptionId()+"&purchasetoken="+familySubscription.getPurchaseToken()+"&purchasetype="+purchasetypestr+"&platform="+platformstr);

        String jsonstr = rd.getResponce();
        boolean issuccess = rd.isIssuccess();
        if (issuccess) {
            JSONObject jsonObject = JSON.parseObject(jsonstr);
            String expirytime =  (String) jsonObject.get("expirytime");
            Log.v("mtest","purchase json"+jsonObject);
            if(expirytime != null) {
                // expirytime is either one of the two markers gold and cancel or epoch
                // milliseconds held as a string.
                if(!expirytime.equals("gold")&&!expirytime.equals("cancel")) {
                    boolean ischargito= (boolean) jsonObject.get("autoRenewing");
                    int autoRenewing=0;
                    if(ischargito)
                        autoRenewing=1;
                    // Formats the millis in UTC, e.g. "0" becomes "1970-01-01 00:00:00"; a
                    // non-numeric value makes Long.parseLong throw NumberFormatException.
                    SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    familySubscription.setExpirationDate(sdf.format(Long.parseLong(expirytime)));
                    familySubscription.setIsRenewing(autoRenewing);
                    String cancelResumeTimeMillisstr= (String) jsonObject.get("autoResumeTimeMillis");
                    // paymentState is optional in the reply; without it the subscription keeps its
                    // previous value.
                    if(jsonObject.containsKey("paymentState")){
                        familySubscription.setPaymentState(jsonObject.getIntValue("paymentState"));
                    }
                    familySubscription.setAutoResumeTimeMillis(cancelResumeTimeMillisstr);
                    resultnum=1;
                }else{
                    // gold marks the purchase as not expired and cancel as expired; neither branch
                    // touches the expiration date or renewal flag.
                    if(expirytime.equals("gold")){
                        resultnum=1;
                        familySubscription.setIsExpired(0);
                    }else {
                        familySubscription.setIsExpired(1);
                        resultnum=1;
                    }
                }
            }
        } else {
            // Code 5 is passed through to the caller; any other transport failure returns 0.
            if(rd.getErrcode()==5){
                resultnum=5;
            }
        }
        return resultnum;
    }
    /**
     * Posts the given body to the HMS notification endpoint and only logs the returned resultcode
     * and requestcode; nothing is returned or stored.
     */
    public void sendhmssns(String contend){
        RestClient restClient = new RestClient();
        ResponceDao rd = restClient.executepost("https://famcalandroidsecured.beesoft.io/HMSSnsServlet",contend);
        String jsonstr = rd.getResponce();
        boolean issuccess = rd.isIssuccess();
        if (issuccess) {
            JSONObject jsonObject = JSON.parseObject(jsonstr);
            int resultnum=(int)jsonObject.get("resultcode");
            String requestcode=(String)jsonObject.get("requestcode");
            Log.v("mtest","Message  "+resultnum+"   "+requestcode);
        }

    }
    /**
     * Returns the server's version string, or null on transport failure or when the reply has no
     * version; the context parameter is not read.
     */
    public String getversion(Context context){
        String version=null;

        RestClient restClient = new RestClient();
        ResponceDao rd = restClient.execute("https://famcalandroidsecured.beesoft.io/appversion","platform=Android");
        String jsonstr = rd.getResponce();
        boolean issuccess = rd.isIssuccess();

        if (issuccess) {
            JSONObject jsonObject = JSON.parseObject(jsonstr);
            Object version_object = jsonObject.get("version");
            if (version_object!=null){
                version=(String)version_object;
            }
        }
        return version;
    }

    /**
     * Looks up the account by email and fills taskResult according to resultcode, using the db and
     * context parameters rather than the fields. Returns true on transport failure or code -1
     * (which sets inserttype 1), false for every other code.
     */
    public boolean signin(Context context,CircleDBHelper db,String userid,long currenttime, boolean issignup, DbManagerTaskResult taskResult, SPHelper spHelper, boolean isfastconnection){
        boolean resultnum = true;
        ResponceDao rd;
        RestClient restClient = new RestClient();
        Log.v("mtest","jsonstr responce  start");
        // The fast path passes fastconnectiontime as the timeout; otherwise RestClient's default
        // applies.
        if(isfastconnection){
            rd = restClient.execute("https://famcalandroidsecured.beesoft.io/userservlet","method=signin&useremail="+encodeParam(userid),fastconnectiontime);
        }else {
            rd = restClient.execute("https://famcalandroidsecured.beesoft.io/userservlet","method=signin&useremail="+encodeParam(userid));
        }
        String jsonstr = rd.getResponce();
        boolean issuccess = rd.isIssuccess();
        String canceerrorstring=null;
        if (issuccess) {
            JSONObject jsonObject = JSON.parseObject(jsonstr);
            int usercode = (int) jsonObject.get("resultcode");
            if(usercode==-1){
                taskResult.setInserttype(1);
                return resultnum;
            }
            // Code 3 deletes every local row for the lowercased email and clears the user from the
            // result.
            if(usercode==3){
                //clear database  back login screen
                db.deleteallthisemailuser(StringCaseUtil.changelowcase(userid));
                taskResult.setUserDao(null);
                resultnum = false;
            }else if(usercode==2) {
                taskResult.setRemovebycircle(true);
                resultnum = false;
                String jsonObjectString = jsonObject.getString("userinfo");
                List<FamilyMember> familyMemberList2 = JsonUtils.stringToListBean(jsonObjectString, FamilyMember.class);
                FamilyMember userDao = familyMemberList2.get(0);
                taskResult.setUserDao(DaoHelper.getUserDao(userDao));
            }else if(usercode==1){
                taskResult.setUserDao(null);
                taskResult.setRemovebycircle(false);
                resultnum = false;
            }else if (usercode == 0) {
                taskResult.setRemovebycircle(false);
                // Read before downloaduserdata runs, so the comparison below sees the circle
                // stored before this sign-in; an absent key yields an empty string.
                String before_circle =  context.getSharedPreferences(context.getPackageName() + "_preferences", 0).getString("circleID","");
                String jsonObjectString = jsonObject.getString("userinfo");
                resultnum = false;
                List<FamilyMember> familyMemberList3 = JsonUtils.stringToListBean(jsonObjectString, FamilyMember.class);
                DealData dealData= new DealData(context, db);
                dealData.downloaduserdata(userid, taskResult,currenttime,issignup, familyMemberList3,familyMemberList3.get(0).getMemberFamilyID(),spHelper);
                // On a plain sign-in into a circle other than the stored one, the user is cleared
                // from the result even though the data was downloaded.
                if(!issignup) {
                    if (!before_circle.equals(familyMemberList3.get(0).getMemberFamilyID())) {
                        taskResult.setUserDao(null);
                    }
                }
            }else {
                resultnum = false;
            }
        }else {
            // Only a non-empty error string is uploaded, as log type 0.
            if(rd.getErrorstring()!=null&&!rd.getErrorstring().equals("")){
                canceerrorstring=rd.getErrorstring();
            }
        }
        if(canceerrorstring!=null)
            TransferController.uploadlog(context,canceerrorstring,userid,0);
        return resultnum;
    }
    /**
     * Registers the member by posting it as JSON with the short timeout. Code 0 sets inserttype 0
     * plus the server's userorder, 1 sets inserttype 1, -1 sets inserttype 2; false is returned
     * only for 0 and 1.
     */
    public boolean signup(DbManagerTaskResult taskResult, FamilyMember user){
        boolean resultnum = true;
        RestClient restClient = new RestClient();
        try {
            ResponceDao rd = restClient.executepostsignup("https://famcalandroidsecured.beesoft.io/userservlet", JsonUtils.writeEntity2Json(user),fastconnectiontime);
            String jsonstr = rd.getResponce();
            boolean issuccess = rd.isIssuccess();
            if (issuccess) {
                JSONObject jsonObject = JSON.parseObject(jsonstr);
                int usercode = (int) jsonObject.get("resultcode");
                if(usercode==-1){
                    taskResult.setInserttype(2);
                    return resultnum;
                }
                if (usercode == 0) {
                    int userorder=(int) jsonObject.get("userorder");
                    resultnum= false;
                    taskResult.setInserttype(0);
                    taskResult.setUserorder(userorder);
                } else if (usercode == 1) {
                    taskResult.setInserttype(1);
                    resultnum= false;
                }
            }else {
                // Error logs go out as type 2 under the member's email, through the context field.
                if(rd.getErrorstring()!=null&&!rd.getErrorstring().equals("")){
                    String canceerrorstring=rd.getErrorstring();
                    TransferController.uploadlog(context,canceerrorstring,user.getMemberEmail(),2);
                }
            }
        }catch (Exception e){
            // Any exception, including a parse failure or a missing resultcode unboxed to int,
            // reports failure by returning true.
            resultnum=true;

        }
        return resultnum;
    }

    /**
     * Posts the member as JSON to update it. Only code 0 returns false and sets inserttype 1; -1
     * sets inserttype 0; any other code or exception returns true without touching taskResult.
     */
    public boolean updatemember(DbManagerTaskResult taskResult, FamilyMember user){
        boolean resultnum = true;
        RestClient restClient = new RestClient();
        try {
            ResponceDao rd = restClient.executepostdata("https://famcalandroidsecured.beesoft.io/userservlet", JsonUtils.writeEntity2Json(user),fastconnectiontime);
            String jsonstr = rd.getResponce();
            boolean issuccess = rd.isIssuccess();

            if (issuccess) {
                JSONObject jsonObject = JSON.parseObject(jsonstr);
                int usercode = (int) jsonObject.get("resultcode");
                if(usercode==-1){
                    taskResult.setInserttype(0);
                    return resultnum;
                }
                if (usercode == 0) {
                    resultnum= false;
                    taskResult.setInserttype(1);
                }
            }
        }catch (Exception e){
            resultnum=true;

        }
        return resultnum;
    }

    /**
     * Both addresses are URL-encoded and the reply is ignored, so the caller never learns whether
     * the change took effect.
     */
    public void changeemail(String oldemail,String newemail){
        RestClient restClient = new RestClient();
        restClient.execute("https://famcalandroidsecured.beesoft.io/userservlet","method=changeemail&oldemail="+encodeParam(oldemail)+"&newemail="+encodeParam(newemail));
    }
    /**
     * Downloads one table's rows for the circle changed since lasttime and passes them to the
     * matching DealData method. Returns false once the reply has code 0, even when datalist is
     * absent or tablename matches no case; true on transport failure, code -1 or any other code.
     */
    public boolean downloadalldata(String tablename,String circleID,String lasttime,String userid,long currenttime,SharedPreferences.Editor editor){
        boolean resultnum=true;
        RestClient restClient = new RestClient();
        ResponceDao rd = restClient.execute("https://famcalandroidsecured.beesoft.io/tableservlet","method=query&table="+tablename+"&circleID="
                    +circleID+"&lastsynctime="+lasttime);
        String canceerrorstring=null;
        String jsonstr = rd.getResponce();
        boolean issuccess = rd.isIssuccess();
        if (issuccess) {
            JSONObject jsonObject = JSON.parseObject(jsonstr);
            int requestreuslt = (int) jsonObject.get("resultcode");
            if(requestreuslt==-1){
                resultnum=true;
                return resultnum;
            }
            if (requestreuslt == 0) {
                String dataString = jsonObject.getString("datalist");
                if(dataString==null){
                    return false;
                }else {
                    // Only alldata, activity, comment and token are stored; any other name skips
                    // storing but still returns false.
                    switch (tablename) {
                        case "alldata":
                            List<FamilyAllData> familyAllDataList = JsonUtils.stringToListBean(dataString, FamilyAllData.class);
                            DealData dealData = new DealData(context, db);
                            dealData.downloadalldata(circleID,familyAllDataList);
                            break;
                        case "activity":
                            List<FamilyActivitys> familyActivitysList = JsonUtils.stringToListBean(dataString, FamilyActivitys.class);
                            DealData dealData2 = new DealData(context, db);
                            dealData2.downloadactiondata(circleID,familyActivitysList,userid,currenttime,editor);
                            break;
                        case "comment":
                            boolean dounloadall;
                            // A lasttime of "0" marks this as a full comment download, which
                            // DealData is told through this flag.
                            dounloadall = lasttime.equals("0");
                            List<FamilyComments> familyCommentsList = JsonUtils.stringToListBean(dataString, FamilyComments.class);
                            DealData dealData3 = new DealData(context, db);
                            dealData3.downloadcommentdata(circleID,familyCommentsList,userid, dounloadall);
                            break;
                        case "token":
                            List<FamilyToken> familyTokenList = JsonUtils.stringToListBean(dataString, FamilyToken.class);
                            DealData dealData4 = new DealData(context, db);
                            dealData4.downloadtokendata(circleID,familyTokenList);
                            break;
                    }
                    return false;
                }
            }
        }else {
            if(rd.getErrorstring()!=null&&!rd.getErrorstring().equals("")){
                canceerrorstring=rd.getErrorstring();
            }
        }
        // Failure logs for table downloads use type 1.
        if(canceerrorstring!=null)
            TransferController.uploadlog(context,canceerrorstring,userid,1);
        return resultnum;

    }
    /**
     * Saves the body at url to filePath; any failure, from the connection or the write, is
     * swallowed with no signal to the caller.
     */
    public void downloadjpg(String url,String filePath){
        try (InputStream inputStream = getHttpInputStream(url)) {
            File file = new File(filePath);
            copyInputStreamToFile(inputStream,file);
        } catch (Exception e) {
        }

    }
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
    /**
     * Opens a GET connection and returns its body stream; an HTTP error status makes
     * getInputStream throw IOException.
     */
    private InputStream getHttpInputStream(String path) throws IOException {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        InputStream is = conn.getInputStream();
        return is;
    }
    /**
     * Copies the stream into file in 1024-byte chunks, writing only the bytes each read returned;
     * an existing file is overwritten. The output stream is closed here, the input stays with the
     * caller.
     */
    private static void copyInputStreamToFile(InputStream inputStream, File file) throws IOException {
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            int read;
            byte[] bytes = new byte[1024];

            while ((read = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, read);
            }
        }
    }
}
