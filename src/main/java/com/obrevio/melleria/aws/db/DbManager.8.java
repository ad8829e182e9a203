package com.obrevio.melleria.aws.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import com.obrevio.melleria.dao.ActionDao;
import com.obrevio.melleria.dao.AnnivDao;
import com.obrevio.melleria.dao.BirthdayDao;
import com.obrevio.melleria.dao.CommentsDao;
import com.obrevio.melleria.dao.ContactsDao;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.FamilyMember;
import com.obrevio.melleria.dao.FamilyToken;
import com.obrevio.melleria.dao.NoteDao;
import com.obrevio.melleria.dao.RecipeDao;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.TripDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.db.DaoHelper;
import com.obrevio.melleria.push.AwsPushHelper;
import com.obrevio.melleria.push.Platform;
import com.obrevio.melleria.s3helper.TransferController;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pulls rows for one circle from DynamoDB and reconciles them with the local CircleDBHelper
 * tables.
 */
public class DbManager {

    private AmazonClientManager clientManager;
    private CircleDBHelper db;
    private ArrayList<ActionDao> actionlist;
    private ArrayList<UserDao> userslist;
    private ArrayList<EventDao> eventList;
    private ArrayList<TripDao> triplist;
    private ArrayList<RecipeDao> recipelist;
    private ArrayList<TaskDao> tasklist;
    private ArrayList<ContactsDao> contactlist;
    private ArrayList<CommentsDao> commentsDaoslist;
    private ArrayList<FamilyToken> tokenslist;
    private ArrayList<BirthdayDao> birthdaylist;
    private ArrayList<AnnivDao> annivDaos;
    private ArrayList<NoteDao> notelist;
    private ArrayList<CommentsDao> memocommentslists;

    /**
     * Syncs the server's member list for a circle into the local user table. Users are matched by
     * email; new ones are inserted, matched ones updated, and the rest deleted.
     */
    public void downloaduserdata(Context context,String circleid, DynamoDBMapper mapper,
                 AmazonDynamoDB ddb) {

        try {
		    // The condition is built once and reused for every page of the query.
		    AttributeValue attributeValue = new AttributeValue().withS(circleid);
		    Condition condition = new Condition()
		            .withComparisonOperator(ComparisonOperator.EQ)
		            .withAttributeValueList(attributeValue);
			// Fills userslist with this circle's local users. The loop below removes entries from
			// it, so this must run before paging starts.
			getallcircleuser(circleid);

            ArrayList<String> keys=new ArrayList<>();

            Map<String, AttributeValue> lastEvaluatedKey = null;
            Log.v("mtest","userr   " + circleid+ "   "+ userslist.size());
			// Query results come in pages. lastEvaluatedKey is null for the first request and
			// after the last page, which ends the loop.
			do {
                QueryRequest queryRequest = new QueryRequest();
                queryRequest.setExclusiveStartKey(lastEvaluatedKey);
                queryRequest.setTableName("FamilyMember");
                queryRequest.setIndexName("GetFamilyUsers");
                queryRequest.addKeyConditionsEntry("memberFamilyID", condition);
                QueryResult result = ddb.query(queryRequest);
                lastEvaluatedKey = result.getLastEvaluatedKey();
                List<FamilyMember> familylist= mapper.marshallIntoObjects(FamilyMember.class, result
                        .getItems());

				for(FamilyMember familyMember:familylist){
                    UserDao userDao=DaoHelper.getUserDao(familyMember);
                    // match against the locally stored users; whatever is left afterwards gets deleted
                    UserDao olduser=null;
                    for(int i=0;i<userslist.size();i++){

                        if(userslist.get(i).getUserEmail().equals(userDao.getUserEmail())){
                            olduser=userslist.get(i);
                            // Removing the match marks this user as still present on the server.
                            // Users marked with the delete text are removed too, so they are never
                            // deleted below.
                            userslist.remove(i);
                            break;

                        }
                    }

                    // This user is not known locally. It is inserted with its owner colour as the
                    // current colour, and its images are queued.
                    if(olduser==null){
                        userDao.setColorForCurUser(userDao.getUserownercolor());
                        db.insertuser(userDao,true);

                        if(userDao.getUserSpareField2() != null && !userDao.getUserSpareField2().equals("")){
                            String circlename = userDao.getUserSpareField2();

                            // MyApplication.allkeys is shared across calls, so a name or email
                            // queued once is not queued or uploaded again while it stays in that
                            // list.
                            if(!MyApplication.allkeys.contains(circlename)) {
                                MyApplication.allkeys.add(circlename);
                                // The suffix tells downloadicons which image the name is for:
                                // "icon" here, "back" for the circle background.
                                keys.add(circlename+"icon");
                            }

                        }else {
                            if (userDao.getUserIcon() != null && !userDao.getUserIcon().equals("")) {
                                String usericonkey = userDao.getUserEmail();

                                if (!MyApplication.allkeys.contains(usericonkey)) {
                                    MyApplication.allkeys.add(usericonkey);
                                    // No icon name is set but an icon is, so this takes the
                                    // uploadactions path keyed by the user's email instead of
                                    // downloading.
                                    TransferController.uploadactions(context,2, userDao.getUserIcon(), userDao.getUserEmail());
                                }
                            }

                        }
                        // The background image follows the same rule: a named image is downloaded,
                        // otherwise the circle image is uploaded, keyed by the circle ID.
                        if (userDao.getUserSpareField1() != null && !userDao.getUserSpareField1().equals("")) {
                            String circleimgname = userDao.getUserSpareField1();

                            if(!MyApplication.allkeys.contains(circleimgname)) {
                                MyApplication.allkeys.add(circleimgname);
                                keys.add(circleimgname+"back");
                            }
                        }else {
                            if (userDao.getCircleImg() != null && !userDao.getCircleImg().equals("")) {
                                String usericonkey = userDao.getCircleID();
                                if (!MyApplication.allkeys.contains(usericonkey)) {
                                    MyApplication.allkeys.add(usericonkey);
                                    TransferController.uploadactions(context,1, userDao.getCircleImg(), userDao.getUserEmail());
                                }
                            }
                        }
                        Log.v("mtest","insert userwwwwwww"+userDao.getUserEmail());
                    }else {
                        // Users whose circle name holds the delete marker are still refreshed when
                        // syncstatus is 0, and they are kept locally.
                        if(olduser.getCircleName()!=null && olduser.getCircleName().contains("------UserDelete------")){
                            // Only rows with syncstatus 0 are overwritten from the server; any
                            // other status keeps the local values untouched.
                            if(olduser.getSyncstatus()==0){

                                if(userDao.getUserSpareField2() != null && !userDao.getUserSpareField2().equals("")){
                                    // The icon is downloaded again only when its name changed or
                                    // the local iconsync flag is not 1.
                                    if(!userDao.getUserSpareField2().equals(olduser.getUserSpareField2()) || olduser.getIconsync()!=1) {
                                        Log.v("mtest", "    download  fffuck  888 " + olduser.getUserSpareField2() + "   " + userDao.getUserSpareField2() + "   " + olduser.getIconsync());
                                        String circlename = userDao.getUserSpareField2();

                                        if(!MyApplication.allkeys.contains(circlename)) {
                                            MyApplication.allkeys.add(circlename);
                                            keys.add(circlename+"icon");
                                        }
                                    }
                                }else {
                                    if (userDao.getUserIcon() != null && !userDao.getUserIcon().equals("")) {
                                        String usericonkey = userDao.getUserEmail();

                                        if (!MyApplication.allkeys.contains(usericonkey)) {
                                            MyApplication.allkeys.add(usericonkey);
                                            TransferController.uploadactions(context,2, userDao.getUserIcon(), userDao.getUserEmail());
                                        }
                                    }

                                }
                                if (userDao.getUserSpareField1() != null && !userDao.getUserSpareField1().equals("")) {
                                    if(!userDao.getUserSpareField1().equals(olduser.getUserSpareField1()) || olduser.getBacksync()!=1) {
                                        Log.v("mtest", "    download  fffuck  55 " + olduser.getUserSpareField1() + "   " + userDao.getUserSpareField1() + "   " + olduser.getBacksync());
                                        String circleimgname = userDao.getUserSpareField1();

                                        if(!MyApplication.allkeys.contains(circleimgname)) {
                                            MyApplication.allkeys.add(circleimgname);
                                            keys.add(circleimgname+"back");
                                        }
                                    }
                                }else {
                                    if (userDao.getCircleImg() != null && !userDao.getCircleImg().equals("")) {
                                        String usericonkey = userDao.getCircleID();
                                        if (!MyApplication.allkeys.contains(usericonkey)) {
                                            MyApplication.allkeys.add(usericonkey);
                                            TransferController.uploadactions(context,1, userDao.getCircleImg(), userDao.getUserEmail());
                                        }
                                    }
                                }

                                // Passes false, the same as the plain update path below.
                                db.updateuser(userDao,false);

                            }
                            continue;
                        }else {
                            if(olduser.getSyncstatus()==0){
                                if(userDao.getUserSpareField2() != null && !userDao.getUserSpareField2().equals("")){
                                    if(!userDao.getUserSpareField2().equals(olduser.getUserSpareField2()) || olduser.getIconsync()!=1) {
                                        Log.v("mtest", "    download  fffuck  7777 " + olduser.getUserSpareField2() + "   " + userDao.getUserSpareField2() + "   " + olduser.getIconsync());
                                        String circlename = userDao.getUserSpareField2();

                                        if(!MyApplication.allkeys.contains(circlename)) {
                                            MyApplication.allkeys.add(circlename);
                                            keys.add(circlename+"icon");
                                        }
                                    }
                                }else {
                                    if (userDao.getUserIcon() != null && !userDao.getUserIcon().equals("")) {
                                        String usericonkey = userDao.getUserEmail();

                                        if (!MyApplication.allkeys.contains(usericonkey)) {
                                            MyApplication.allkeys.add(usericonkey);
                                            TransferController.uploadactions(context,2, userDao.getUserIcon(), userDao.getUserEmail());
                                        }
                                    }

                                }

                                if (userDao.getUserSpareField1() != null && !userDao.getUserSpareField1().equals("")) {
                                    if(!userDao.getUserSpareField1().equals(olduser.getUserSpareField1()) || olduser.getBacksync()!=1) {
                                        Log.v("mtest", "    download  fffuck  66 " + olduser.getUserSpareField1() + "   " + userDao.getUserSpareField1() + "   " + olduser.getBacksync());
                                        String circleimgname = userDao.getUserSpareField1();

                                        if(!MyApplication.allkeys.contains(circleimgname)) {
                                            MyApplication.allkeys.add(circleimgname);
                                            keys.add(circleimgname+"back");
                                        }
                                    }
                                }else {
                                    if (userDao.getCircleImg() != null && !userDao.getCircleImg().equals("")) {
                                        String usericonkey = userDao.getCircleID();
                                        if (!MyApplication.allkeys.contains(usericonkey)) {
                                            MyApplication.allkeys.add(usericonkey);
                                            TransferController.uploadactions(context,1, userDao.getCircleImg(), userDao.getUserEmail());
                                        }
                                    }
                                }

                                db.updateuser(userDao,false);
                                Log.v("mtest","update userwwwww"+userDao.getUserEmail());
                            }
                        }



                    }
				}


			}while (lastEvaluatedKey != null);

			// All icon and background names from every page are downloaded in one batch.
			if(keys.size()>0){
			    TransferController.downloadicons(context,keys);
            }

            // Local users still in the list were not matched by email on any page, so they are
            // deleted here. This runs only after every page has been read; an exception before
            // this point skips both the icon download and every deletion.
            for(int i=0;i<userslist.size();i++){
			    db.deleteuser(userslist.get(i).getUserEmail());
            }

        } catch (AmazonServiceException ex) {
            // Service errors are passed to the client manager. Any other exception is dropped, so
            // callers cannot tell a partial sync from a full one.
            clientManager.wipeCredentialsOnAuthError(ex);
        } catch (Exception ex) {

        }
	
	}

    /**
     * Mirrors the server's token rows for a circle into the local table: new tokens are inserted,
     * changed ones updated and unmatched ones deleted.
     */
    public void downloadtokendata(Context context,String circleid, DynamoDBMapper mapper,
                                  AmazonDynamoDB ddb) {

        try {
            // The local tokens are loaded before paging; the matching loop removes entries from
            // this list.
            getallcirlcetoken(circleid);

            AttributeValue attributeValue = new AttributeValue().withS(circleid);
            Condition condition = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(attributeValue);

            Map<String, AttributeValue> lastEvaluatedKey = null;
            do {
                QueryRequest queryRequest = new QueryRequest();
                queryRequest.setTableName("FamilyToken");
                queryRequest.setIndexName("Get-tokenFamilyID-index");
                queryRequest.setExclusiveStartKey(lastEvaluatedKey);
                queryRequest.addKeyConditionsEntry("circleID", condition);
                QueryResult result = ddb.query(queryRequest);
                lastEvaluatedKey = result.getLastEvaluatedKey();
                List<FamilyToken> list = mapper.marshallIntoObjects(FamilyToken.class, result
                        .getItems());
                if(list.size()>0){
                    for(FamilyToken tokenDao:list){
                        FamilyToken oldtoken=null;
                        // Tokens are matched on the device token alone. The match is removed so
                        // that only unmatched tokens reach the deletion below.
                        for(int i=0;i<tokenslist.size();i++){

                            if(tokenslist.get(i).getDeviceToken().equals(tokenDao.getDeviceToken())){
                                oldtoken=tokenslist.get(i);
                                tokenslist.remove(i);
                                break;

                            }
                        }

                        if(oldtoken==null){
                            db.inserttoken(tokenDao,0);
                        }else {
                            // An update happens only when the user or endpoint changed. Rows with
                            // the same device token and equal fields are not rewritten.
                            if(!oldtoken.getUserID().equals(tokenDao.getUserID()) || !oldtoken.getEndpointArn().equals(tokenDao.getEndpointArn())){
                                db.updatetoken(tokenDao,0);
                            }

                        }


                    }

                    // This deletion runs inside the page loop, against the tokens not yet matched.
                    // When the query returns no items this block is skipped, so local tokens are
                    // left as they are.
                    for(int i=0;i<tokenslist.size();i++){
                        db.deletetoken(tokenslist.get(i));
                    }


                }

            }while (lastEvaluatedKey != null);



        } catch (AmazonServiceException ex) {
            clientManager.wipeCredentialsOnAuthError(ex);
        } catch (Exception ex) {

        }

    }

	private void getallactions(String circleid) {
        actionlist=db.getallactions(circleid);
    }

    /**
     * userslist is consumed by downloaduserdata, so it has to be reloaded before each sync.
     */
    private void getallcircleuser(String circleid) {
        userslist=db.getallusers(circleid);
        for(int i=0;i<userslist.size();i++) {
            Log.v("mtest","download alluser    "+userslist.get(i).getUserEmail() +"    "+userslist.get(i).getIconsync()+"   "+userslist.get(i).getBacksync());
        }
    }

    private void getallrecipe(String circleid) {
        recipelist=db.getallrecipe(circleid,0,null);
    }

    private void getalltrip(String circleid) {
        triplist=db.getalltrip(circleid,0,null);
    }
    private void getallevent(String circleid) {
        eventList=db.geteventbycircleid(circleid);
    }
    private void getalltask(String circleid) {
        tasklist=db.gettaskbycircleid(circleid);
    }
    private void getallcontact(String circleid) {
        contactlist=db.getallcontacts(circleid);
    }
    private void getallbirthday(String circleid) {
        birthdaylist=db.getallBirthdays(circleid);
    }
    private void getallcomments(String circleid) {
        commentsDaoslist=db.getallcomments(circleid);
    }

    private void getmemocomments(String circleid) {
        memocommentslists=db.getmemocomments(circleid);
    }

    private void getallanniver(String circleid){
        annivDaos=db.getallAnnivers(circleid);
    }

    private void getallnote(String circleid){
        notelist=db.getnotebycircleid(circleid);
    }

    /**
     * Loads the local token rows that downloadtokendata reconciles against.
     */
    private void getallcirlcetoken(String circleid){
        tokenslist=db.gettokensyncbycircleid(circleid);
    }

    /**
     * Registers this device's push token for the user in the circle, both remotely and in the
     * local token table.
     */
    public void createdevicetokenandendpoint(Context context,String userid,String circleid,boolean needinsert){
        try {
            // This is the default preferences file name, so values set through the default
            // preferences are visible here.
            SharedPreferences sp=context.getSharedPreferences(context.getPackageName() + "_preferences",
                    Context.MODE_PRIVATE);
            String devicetoken=sp.getString("newdevicetoken","");
            String endpoint=sp.getString("newendpoint","");

            // A cached token means an endpoint was made earlier. Nothing happens unless needinsert
            // is true.
            if(devicetoken!=null && !devicetoken.equals("")){
                if(needinsert){
                    FamilyToken familyToken=new FamilyToken();
                    familyToken.setCircleID(circleid);
                    familyToken.setUserID(userid);
                    familyToken.setDeviceToken(devicetoken);
                    familyToken.setEndpointArn(endpoint);

                    // The token is inserted remotely first and then mirrored locally. Rows made on
                    // this device are written with 1, while rows from downloadtokendata use 0.
                    insertdevicetoken(context,familyToken);

                    FamilyToken oldtoken=db.gettoken(devicetoken,circleid,endpoint);
                    if(oldtoken==null){
                        db.inserttoken(familyToken,1);
                    }else {

                        // An existing local row for this token and endpoint is kept; only a
                        // different userID is rewritten.
                        if(!oldtoken.getUserID().equals(userid)){
                            oldtoken.setUserID(userid);
                            db.updatetoken(oldtoken,1);
                        }

                    }
                }
            }else {
                // With no cached token, the device token is fetched asynchronously. This branch
                // ignores needinsert and always registers once an endpoint is obtained.
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
// Get the token
                        String token = task.getResult();


                        // The endpoint call and the database writes are moved off the listener's
                        // thread onto a new thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {


                                String enpoint = null;
                                try {
                                    enpoint = new AwsPushHelper(context,token).getendpoint(Platform.GCM, token);

                                    // Preferences are saved only for a non-empty endpoint. If the
                                    // token task fails or no endpoint comes back, nothing is
                                    // cached and the next call tries again.
                                    if(enpoint!= null && !enpoint.equals("")){
                                        SharedPreferences.Editor edit=sp.edit();
                                        edit.putString("newdevicetoken",token);
                                        edit.putString("newendpoint",enpoint);
                                        edit.putBoolean("neednewtoken",false);
                                        // commit writes synchronously, so the cached token and
                                        // endpoint are stored before the token rows are written.
                                        edit.commit();

                                        FamilyToken familyToken=new FamilyToken();
                                        familyToken.setCircleID(circleid);
                                        familyToken.setUserID(userid);
                                        familyToken.setDeviceToken(token);
                                        familyToken.setEndpointArn(enpoint);
                                        insertdevicetoken(context,familyToken);
                                        FamilyToken oldtoken=db.gettoken(token,circleid,enpoint);
                                        if(oldtoken==null){
                                            db.inserttoken(familyToken,1);
                                        }else {

                                            if(!oldtoken.getUserID().equals(userid)){
                                                oldtoken.setUserID(userid);
                                                db.updatetoken(oldtoken,1);

                                            }

                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }).start();



                    }
                });
            }


        }catch (Exception e){
            Log.v("mtest",e.toString()+"error");
            e.printStackTrace();
        }

    }

    /**
     * Returns false for a null context or when there is no active network. Otherwise it returns
     * whether that network is available.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
}
