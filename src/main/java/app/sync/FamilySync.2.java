package app.sync;

import app.ui.StringUtils2;
import app.ui.ViewFinder;

import app.util.MonthNames;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.Log;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.network.ApiClient;
import app.network.UserSpareField3Comparators;
import app.data.callback.BillingAwsLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.CircleUser;
import com.obrevio.melleria.dao.CommentRecord;
import com.obrevio.melleria.dao.FamilyMember;
import com.obrevio.melleria.dao.FamilyToken;
import com.obrevio.melleria.dao.Recipe;
import com.obrevio.melleria.dao.SettingItem;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.PurchaseChecker;
import com.google.android.gms.measurement.internal.a_2;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

/**
 * Holds the lists loaded from the local store and runs sign-in sync, the app version check and the
 * full data pull.
 */
public final class FamilySync {
    /**
     * Orders members by the raw text of spare field 3. For "yyyy-MM-dd HH:mm:ss" values this text
     * order matches date order. A null field in the first argument throws.
     */
    public static final Comparator<CircleUser> spareField3Comparator = new Comparator<CircleUser>() {
        @Override
        public int compare(CircleUser first, CircleUser second) {
            return first.getUserSpareField3().compareTo(second.getUserSpareField3());
        }
    };

    public final FamilyDataStore localDatabase;
    public final AppPreferences settings;
    public final BillingAwsLogger clientProvider;

    public ArrayList<CircleUser> users;
    public ArrayList<FamilyToken> tokens;
    public ArrayList<BirthdayRecord> birthdays;
    public ArrayList<CommentRecord> circles;
    public ArrayList<Recipe> calendarRecords;



    /**
     * Signs in through the HTTP API when the "useurlapi" preference is true (default
     * MyApplication.istest). Otherwise it uses DynamoDB, which is also the fallback on resultcode
     * -1 or a failed request. addTail picks the request path and also turns off stale-user removal
     * and the circle ID check.
     */
    public final void syncSignIn(Context context, String email, OperationResult outputParams, long nowMillis, boolean addTail) {
        boolean isGroup = false;
        boolean jsonStr=StringUtils2.getPrefs(context.getPackageName(), "_preferences", context, Context.MODE_PRIVATE)
                .getBoolean("useurlapi", MyApplication.istest);
        if (jsonStr) {
            FamilyMember familyMember=null;
            ApiClient apiClient=new ApiClient();
            Log.v("mtest","jsonstr responce  start");

            String url="https://sync.example/userservlet";

            SettingItem  mitocItem;

            // The request body is the same on both paths; only the transport differs.
            if(addTail) {
                String value="method="+"signin"+"&useremail="+email;
                mitocItem=apiClient.signIn(value);
            }else {

                String value="method="+"signin"+"&useremail="+email;
                mitocItem=ApiClient.postJson(url,value);
            }

            String jsonstr=mitocItem.key;

            if (mitocItem.enabled){
                JSONObject jobj= JSON.parseObject(jsonstr);
                // The cast unboxes the value directly. A missing resultcode, or one that is not an
                // integer, throws here.
                int resultcode=(Integer) jobj.get("resultcode");
                // A resultcode of -1 skips the switch and falls back to the DynamoDB lookup with
                // resultCode set to 1.
                if(resultcode!=-1){
                    switch (resultcode){
                        case 3:
                            // Local data is deleted under the lower-cased email. success is left
                            // as it was.
                            localDatabase.deleteUserData(email.toLowerCase());
                            outputParams.user=null;
                            break;
                        case 2:
                            outputParams.success = true;
                            String memberInfo=jobj.getString("userinfo");

                            ArrayList<FamilyMember> familyMembers=(ArrayList<FamilyMember>)MonthNames.parseList(FamilyMember.class,memberInfo);
                            // userinfo must hold at least one member, and only the first one is
                            // used.
                            familyMember=familyMembers.get(0);
                            outputParams.user= DataMapper.memberToCircle(familyMember);

                            break;
                        case 1:
                            outputParams.success=false;
                            outputParams.user=null;
                            break;
                        case 0:
                            // success stays false even when outputParams.user is filled in below
                            // from the registered member.
                            outputParams.success = false;
                            SharedPreferences prefs = StringUtils2.getPrefs(context.getPackageName(), "_preferences", context, Context.MODE_PRIVATE);
                            String ownCircleId = prefs.getString("circleID", "");
                            String infoJson=jobj.getString("userinfo");
                            ArrayList<FamilyMember> list = ( ArrayList<FamilyMember>) MonthNames.parseList(FamilyMember.class,infoJson);
                            // list must hold at least one member. This read is outside the try
                            // below, so an empty userinfo throws out of the method.
                            String circleida = list.get(0).getMemberFamilyID();
                            boolean finded = false;

                            // allUserlist holds the local rows for the server's circle. The loop
                            // below removes each row it matches, so after it only local users
                            // missing from the server list remain, and those are deleted near the
                            // end when addTail is false.
                            ArrayList<CircleUser> allUserlist=localDatabase.getUsers(circleida);

                            try {
                                // set when the registered owner on the server differs from the local one
                                boolean delemail=false;
                                String curowneremail="";
                                ArrayList<CircleUser> paiduser=new ArrayList<CircleUser>();
                                ArrayList<String> icondeletekeys=new ArrayList<String>();

                                for (int i = 0; i < allUserlist.size(); i++) {
                                    if (allUserlist.get(i).isRegister()){
                                        finded=true;
                                        curowneremail=allUserlist.get(i).getUserEmail();
                                        break;
                                    }
                                }
                                // delemail is set when the first registered user in the server
                                // list has a different email from the locally registered one. It
                                // then forces every matched non-deleted user to be rewritten, even
                                // when that row's sync status is not 0.
                                if(finded){
                                    for(int j=0;j<list.size();j++){
                                        if(list.get(j).getIsRegister()){
                                            if(!curowneremail.equals(list.get(j).getMemberEmail())){
                                                delemail=true;
                                            }
                                            break;
                                        }

                                    }

                                }


                                for (int i = 0; i < list.size(); i++) {
                                    CircleUser user=DataMapper.memberToCircle(list.get(i));
                                    // A member counts as paid only when spare field 3 is non-empty
                                    // and is neither of the two fixed timestamps listed.
                                    if(user.getUserSpareField3()!=null&&!user.getUserSpareField3().equals("")&&(!user.getUserSpareField3().equals("2000-01-01 00:00:00")&&!user.getUserSpareField3().equals("2001-01-01 00:00:00"))){
                                        paiduser.add(user);
                                    }
                                    // The email is matched both as given and in lower case.
                                    // outputParams.email takes the server's spelling. The server's
                                    // theme replaces the current one and is persisted when they
                                    // differ.
                                    if (user.getUserEmail().equals(email)||user.getUserEmail().equals(email.toLowerCase())) {
                                        outputParams.email = user.getUserEmail();
                                        if (MyApplication.whichtheme!=user.getUserTheme()) {
                                            MyApplication.changetheme=true;
                                            MyApplication.whichtheme=user.getUserTheme();
                                            settings.setWhichTheme(user.getUserTheme());
                                        }
                                    }

                                    // If the server list holds several registered members, the
                                    // last one wins.
                                    if (user.isRegister()) {
                                        outputParams.user = user;
                                    }

                                    CircleUser theUser=null;
                                    // Users are matched by exact email. The matched row is
                                    // removed, so each local row pairs with at most one server
                                    // member. The break right after remove() also keeps the index
                                    // from skipping an element.
                                    for (int j = 0; j < allUserlist.size(); j++) {
                                        if (allUserlist.get(j).getUserEmail().equals(user.getUserEmail())) {

                                            theUser=allUserlist.get(j);
                                            allUserlist.remove(j);
                                            break;
                                        }
                                    }


                                    if(theUser!=null) {
                                        // Rows whose circle name carries the delete marker are
                                        // refreshed only when their sync status is 0. Unlike the
                                        // other branch, delemail does not apply here.
                                        if(theUser.getCircleName()!=null&&theUser.getCircleName().contains("------UserDelete------")){

                                            if(theUser.getSyncstatus()==0) {
                                                if(user.getUserSpareField2()!=null&&!user.getUserSpareField2().equals("")){

                                                    // The server icon key is queued for clearing when it
                                                    // differs from the local key or the local icon sync
                                                    // flag is not 1. It is not queued while the local
                                                    // row has a pending icon update (iconupdate == 1).
                                                    if ((!user.getUserSpareField2().equals(theUser.getUserSpareField2()) || theUser.getIconsync() != 1) && theUser.getIconupdate() != 1) {
                                                        String iconkey = user.getUserSpareField2();
                                                        // MyApplication.allkeys removes duplicates across
                                                        // users and across calls. A key already in it is
                                                        // skipped completely: no cache clearing, no
                                                        // thumbnail and no image save.
                                                        if (!MyApplication.allkeys.contains(iconkey)) {
                                                            MyApplication.allkeys.add(iconkey);
                                                            icondeletekeys.add(iconkey + "icon");
                                                        }

                                                    }
                                                }else{
                                                    if(user.getUserIcon()!=null&&!user.getUserIcon().equals("")){
                                                        String iconkey = user.getUserEmail();
                                                        if (!MyApplication.allkeys.contains(iconkey)) {
                                                            MyApplication.allkeys.add(iconkey);
                                                            // This is integer division on the Base64 character
                                                            // count, not on decoded bytes. 16383 characters
                                                            // gives 15 and is kept as is, while 16384 characters
                                                            // gives 16 and is shrunk to a thumbnail.
                                                            if(user.getUserIcon().length()/1024>15) {

                                                                Bitmap thumgbitmp = ImageUtils.decodeBase64Bitmap(user.getUserIcon());
                                                                user.setUserIcon(ImageUtils.encodeBase64Thumbnail(thumgbitmp,false));
                                                                if (thumgbitmp != null) {
                                                                    // The thumbnail is already encoded at this point, so
                                                                    // the decoded bitmap can be recycled to free its
                                                                    // pixel memory. decodeBase64Bitmap may return null,
                                                                    // hence the check.
                                                                    thumgbitmp.recycle();
                                                                }
                                                            }
                                                            ViewFinder.saveImage(2, context, user.getUserIcon(),user.getUserEmail());
                                                        }

                                                    }
                                                }
                                                if(user.getUserSpareField1()!=null&&!user.getUserSpareField1().equals("")){
                                                    if ((!user.getUserSpareField1().equals(theUser.getUserSpareField1()) || theUser.getBacksync() != 1) && theUser.getBackupdate() != 1) {
                                                        String iconkey = user.getUserSpareField1();
                                                        if (!MyApplication.allkeys.contains(iconkey)) {
                                                            MyApplication.allkeys.add(iconkey);
                                                            icondeletekeys.add(iconkey + "back");
                                                        }

                                                    }
                                                }else{
                                                    if(user.getCircleImg()!=null&&!user.getCircleImg().equals("")){
                                                        String iconkey = user.getCircleID();
                                                        if (!MyApplication.allkeys.contains(iconkey)) {
                                                            MyApplication.allkeys.add(iconkey);
                                                            // Circle images use a larger limit. Strings of
                                                            // 103424 characters or more (101 * 1024) are shrunk,
                                                            // and anything up to 103423 is kept.
                                                            if(user.getCircleImg().length()/1024>100) {

                                                                Bitmap thumgbitmp = ImageUtils.decodeBase64Bitmap(user.getCircleImg());
                                                                user.setCircleImg(ImageUtils.encodeBase64Thumbnail(thumgbitmp,true));
                                                                if (thumgbitmp != null) {
                                                                    thumgbitmp.recycle();
                                                                }
                                                            }
                                                            ViewFinder.saveImage(1, context, user.getCircleImg(),user.getUserEmail());
                                                        }

                                                    }
                                                }
                                                // The update runs after the images are handled, so a
                                                // shrunk icon or circle image set on user is
                                                // included.
                                                localDatabase.updateUser(user,false);
                                            }


                                        }else{
                                            if(theUser.getSyncstatus()==0||delemail){
                                                Log.v("mtest","update user"+user.getUserEmail());


                                                if(user.getUserSpareField2()!=null&&!user.getUserSpareField2().equals("")){

                                                    if ((!user.getUserSpareField2().equals(theUser.getUserSpareField2()) || theUser.getIconsync() != 1) && theUser.getIconupdate() != 1) {
                                                        String iconkey = user.getUserSpareField2();
                                                        if (!MyApplication.allkeys.contains(iconkey)) {
                                                            MyApplication.allkeys.add(iconkey);
                                                            icondeletekeys.add(iconkey + "icon");
                                                        }

                                                    }
                                                }else{
                                                    if(user.getUserIcon()!=null&&!user.getUserIcon().equals("")){
                                                        String iconkey = user.getUserEmail();
                                                        if (!MyApplication.allkeys.contains(iconkey)) {
                                                            MyApplication.allkeys.add(iconkey);
                                                            if(user.getUserIcon().length()/1024>15) {

                                                                Bitmap thumgbitmp = ImageUtils.decodeBase64Bitmap(user.getUserIcon());
                                                                user.setUserIcon(ImageUtils.encodeBase64Thumbnail(thumgbitmp,false));
                                                                if (thumgbitmp != null) {
                                                                    thumgbitmp.recycle();
                                                                }
                                                            }
                                                            ViewFinder.saveImage(2, context, user.getUserIcon(),user.getUserEmail());
                                                        }

                                                    }
                                                }
                                                if(user.getUserSpareField1()!=null&&!user.getUserSpareField1().equals("")){
                                                    if ((!user.getUserSpareField1().equals(theUser.getUserSpareField1()) || theUser.getBacksync() != 1) && theUser.getBackupdate() != 1) {
                                                        String iconkey = user.getUserSpareField1();
                                                        if (!MyApplication.allkeys.contains(iconkey)) {
                                                            MyApplication.allkeys.add(iconkey);
                                                            icondeletekeys.add(iconkey + "back");
                                                        }

                                                    }
                                                }else{
                                                    if(user.getCircleImg()!=null&&!user.getCircleImg().equals("")){
                                                        String iconkey = user.getCircleID();
                                                        if (!MyApplication.allkeys.contains(iconkey)) {
                                                            MyApplication.allkeys.add(iconkey);
                                                            if(user.getCircleImg().length()/1024>100) {

                                                                Bitmap thumgbitmp = ImageUtils.decodeBase64Bitmap(user.getCircleImg());
                                                                user.setCircleImg(ImageUtils.encodeBase64Thumbnail(thumgbitmp,true));
                                                                if (thumgbitmp != null) {
                                                                    thumgbitmp.recycle();
                                                                }
                                                            }
                                                            ViewFinder.saveImage(1, context, user.getCircleImg(),user.getUserEmail());
                                                        }

                                                    }
                                                }
                                                localDatabase.updateUser(user, false);
                                            }
                                        }
                                    }else{

                                        // New members take their colour from the owner colour
                                        // before they are inserted.
                                        user.setColorForCurUser(user.getUserownercolor());
                                        localDatabase.insertUser(user);
                                            // A user not known locally has no local keys to
                                            // compare with, so any non-empty server key is queued
                                            // for clearing.
                                            if(user.getUserSpareField2()!=null&&!user.getUserSpareField2().equals("")){

                                                String iconkey = user.getUserSpareField2();
                                                if (!MyApplication.allkeys.contains(iconkey)) {
                                                    MyApplication.allkeys.add(iconkey);
                                                    icondeletekeys.add(iconkey + "icon");
                                                }

                                            }else{
                                                if(user.getUserIcon()!=null&&!user.getUserIcon().equals("")){
                                                    String iconkey = user.getUserEmail();
                                                    if (!MyApplication.allkeys.contains(iconkey)) {
                                                        MyApplication.allkeys.add(iconkey);
                                                        if(user.getUserIcon().length()/1024>15) {

                                                            Bitmap thumgbitmp = ImageUtils.decodeBase64Bitmap(user.getUserIcon());
                                                            user.setUserIcon(ImageUtils.encodeBase64Thumbnail(thumgbitmp,false));
                                                            if (thumgbitmp != null) {
                                                                thumgbitmp.recycle();
                                                            }
                                                        }
                                                        ViewFinder.saveImage(2, context, user.getUserIcon(),user.getUserEmail());
                                                    }

                                                }
                                            }
                                            if(user.getUserSpareField1()!=null&&!user.getUserSpareField1().equals("")){
                                                String iconkey = user.getUserSpareField1();
                                                if (!MyApplication.allkeys.contains(iconkey)) {
                                                    MyApplication.allkeys.add(iconkey);
                                                    icondeletekeys.add(iconkey + "back");
                                                }

                                            }else{
                                                if(user.getCircleImg()!=null&&!user.getCircleImg().equals("")){
                                                    String iconkey = user.getCircleID();
                                                    if (!MyApplication.allkeys.contains(iconkey)) {
                                                        MyApplication.allkeys.add(iconkey);
                                                        if(user.getCircleImg().length()/1024>100) {

                                                            Bitmap thumgbitmp = ImageUtils.decodeBase64Bitmap(user.getCircleImg());
                                                            user.setCircleImg(ImageUtils.encodeBase64Thumbnail(thumgbitmp,true));
                                                            if (thumgbitmp != null) {
                                                                thumgbitmp.recycle();
                                                            }
                                                        }
                                                        ViewFinder.saveImage(1, context, user.getCircleImg(),user.getUserEmail());
                                                    }

                                                }
                                            }


                                        Log.v("mtest","insert user"+user.getUserEmail()+"   "+user.getCircleID());

                                    }


                                }
                                boolean goldcheck=false;
                                int usergetgold=0;
                                int userbuygold=0;
                                CircleUser buyuser=null;

                                    // Gold status depends only on the registered user.
                                    // MyApplication.ispro forces it on; otherwise PurchaseChecker
                                    // decides against nowMillis. The stored gold flag is only
                                    // raised here, never cleared. Clearing happens in the fallback
                                    // below.
                                    if(outputParams.user!=null&&outputParams.user.isRegister()) {

                                        boolean ispaid=PurchaseChecker.isNotExpired(outputParams.user, nowMillis);


                                        buyuser=localDatabase.findUserByEmail(outputParams.user.getUserEmail());
                                        if(MyApplication.ispro){
                                            goldcheck=true;
                                            userbuygold=1;
                                            MyApplication.isIAB=true;
                                        }else if(!ispaid){
                                            MyApplication.isIAB=false;
                                            goldcheck=false;
                                        }else{
                                            MyApplication.isIAB=true;
                                            userbuygold=1;
                                            goldcheck=true;

                                        }
                                        if(goldcheck&&buyuser!=null){
                                            usergetgold=buyuser.getIsgold();
                                            if(usergetgold!=userbuygold){
                                                localDatabase.updateUserGold(userbuygold,buyuser);
                                            }

                                        }
                                    }
                                // Cleared before the fallback below, which sets it again only when
                                // a paid member exists.
                                MyApplication.havebuyuser=false;

                                boolean hadrenewrequest=false;
                                // Fallback when the registered user is not gold, or there is no
                                // registered user: the member with the latest spare field 3
                                // decides. The ascending sort puts that member last. The text is
                                // parsed as UTC, so "2030-05-01 12:00:00" means 12:00 UTC, and it
                                // gives gold only if it is later than nowMillis.
                                if(!goldcheck) {
                                    String fomate1 = "yyyy-MM-dd HH:mm:ss";

                                    SimpleDateFormat sdf1 = new SimpleDateFormat(fomate1);
                                    sdf1.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    if (paiduser.size() > 0) {
                                        Collections.sort(paiduser, UserSpareField3Comparators.userSpareField3Comparator);
                                        CircleUser theBuyUser=paiduser.get(paiduser.size()-1);
                                        MyApplication.havebuyuser=true;
                                        String laybuy = paiduser.get(paiduser.size() - 1).getUserSpareField3();
                                        Date nowDate = new Date();

                                        try {

                                            long myTime1 = (sdf1.parse(laybuy).getTime());


                                            if (myTime1 > nowMillis) {
                                                goldcheck = true;
                                                MyApplication.isIAB = true;
                                                String packageName = context.getPackageName();
                                                SharedPreferences config = context.getSharedPreferences(packageName
                                                        + "_preferences", context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = config.edit();
                                                editor.putString("buyuseremail",theBuyUser.getUserEmail());
                                                editor.commit();

                                            }
                                        } catch (ParseException e) {
                                            // If the date does not parse, goldcheck stays false
                                            // and buyuseremail is left unchanged.
                                            e.printStackTrace();
                                        }

                                        // This is set whenever the latest paid member is the
                                        // signing-in email, whether or not that payment has
                                        // expired.
                                        if(theBuyUser.getUserEmail().equals(email)){
                                            hadrenewrequest=true;
                                        }
                                    }
                                    // buyuser is only found in the registered-user branch above,
                                    // so the stored gold flag is only changed when a registered
                                    // user exists locally.
                                    if (buyuser != null) {
                                        usergetgold = buyuser.getIsgold();
                                        if (usergetgold != (goldcheck ? 1 : 0)) {


                                            localDatabase.updateUserGold(goldcheck ? 1 : 0, buyuser);

                                            // When gold is lost, email notification is switched
                                            // off on the signing-in user's row in the current
                                            // circle.
                                            if(!goldcheck){
                                                CircleUser buycircleuser=localDatabase.findUserInCurrentCircle(email);
                                                if(buycircleuser!=null&&buycircleuser.getEmailnotification()==1){
                                                    buycircleuser.setEmailnotification(0);
                                                    localDatabase.saveUser(buycircleuser);
                                                }
                                            }

                                            if(!goldcheck&&hadrenewrequest){
                                                MyApplication.showrenew=true;
                                            }

                                        }
                                    }
                                }



                                // Cached image keys are cleared once, after every member has been
                                // processed.
                                if (icondeletekeys.size() > 0) {
                                    ViewFinder.clearImageKeys(context,icondeletekeys);
                                }
                                if(!addTail) {
                                    for (int i = 0; i < allUserlist.size(); i++) {
                                        // usergetgold holds the stored flag read before any
                                        // update. So !goldcheck && usergetgold == 1 means the
                                        // circle just lost gold. If the removed member is the
                                        // recorded buyer, the record is cleared and their name is
                                        // kept in quitbuyusername.
                                        if (!goldcheck&&usergetgold==1) {
                                            SharedPreferences theprefs = context.getSharedPreferences(context.getPackageName()
                                                    + "_preferences", context.MODE_PRIVATE);
                                            String buyemail = theprefs.getString("buyuseremail", "");
                                            if (buyemail.equals(allUserlist.get(i).getUserEmail())) {
                                                SharedPreferences.Editor editor = theprefs.edit();
                                                editor.putString("buyuseremail", "");
                                                editor.commit();
                                                MyApplication.quitbuyusername = allUserlist.get(i).getUserName();
                                                MyApplication.showrenew = false;
                                            }

                                        }

                                        localDatabase.removeUser(allUserlist.get(i).getUserEmail());

                                        Log.v("mtest", "download  user delete" + allUserlist.get(i).getUserID());

                                    }
                                }

                            } catch (Exception e) {

                            }

                            // The circle ID of the first server member is compared with the stored
                            // "circleID" preference. If nothing is stored, the default "" differs
                            // from any non-empty ID and the user is cleared.
                            if(!addTail){
                                if(!ownCircleId.equals(list.get(0).getMemberFamilyID())){
                                    outputParams.user = null;
                                }
                            }


                            break;

                    }
                }else {
                    outputParams.resultCode=1;
                    isGroup=true;
                }
            }else {
                String errorMessage=mitocItem.errorMessage;
                if(errorMessage!=null&&!errorMessage.equals("")){
                    // The error is reported only when there is a message. The DynamoDB fallback
                    // runs either way.
                    ViewFinder.reportError(0, context, mitocItem.errorMessage, email);
                }
                isGroup=true;
            }
        }else{
            isGroup = true;
        }

        if (isGroup) {
            // A new mapper is built on every call from the client supplied by clientProvider.
            AmazonDynamoDBClient dbClient = clientProvider.getDynamoDbClient();
            DynamoDBMapper mapper = new DynamoDBMapper(dbClient);
            loadMemberByEmail(context, email, mapper, outputParams, dbClient, nowMillis, addTail);
        }
    }


    /**
     * Replaces users with the circle's local rows and logs each row's icon and background sync
     * flags.
     */
    public final void loadAllUsers(String familyId) {
        users = localDatabase.getUsers(familyId);
        for (int i = 0; i < users.size(); i++) {
            Log.v("mtest","download alluser    "+users.get(i).getUserEmail()+"    "+users.get(i).getIconsync()+"   "+users.get(i).getBacksync());
        }
    }


    public final void loadRecipes(String familyId) {
        SQLiteDatabase db = localDatabase.database;
        String whereClause = "circleID = ?";
        // Recipes of one circle, newest createTime first.
        Cursor cursor = db.query("recipe", null,
                whereClause, new String[]{familyId}, null, null, "createTime desc");
        calendarRecords = DataMapper.cursorToRecipes(cursor);

    }



    public final void loadComments(String orderId) {
        SQLiteDatabase db = localDatabase.database;
        // Only comments not marked deleted. With no ORDER BY, SQLite does not guarantee any row
        // order.
        String argValue = "memoID = ? and commentIsDeleted=0";
        Cursor cursor = db.query("comments", null,
                argValue, new String[]{orderId}, null, null, null);
        circles = DataMapper.cursorToCommentList(cursor);

    }


    /**
     * Sets visible only when the server version is newer than the installed versionName. The check
     * is skipped when the server version equals the "showversion" preference. latestVersion is set
     * in every case.
     */
    public final void checkAppVersion(Context context, OperationResult operationResult) {



        boolean hasupdatecontent=false;
        String url="https://sync.example/appversion";
        String value="platform="+"Android";
        SettingItem mitocItem=ApiClient.postJson(url,value);
        String jsonstr=mitocItem.key;


        String version1=null;
        if (mitocItem.enabled){
            JSONObject jsonObject = JSON.parseObject(jsonstr);
            Object version= jsonObject.get("version");
            if (version!=null){
                // The server's version must be a JSON string, otherwise the cast throws.
                version1 = (String) version;
            }
        }
        if(version1!=null&&!version1.equals("")&&!version1.equals(settings.prefs.getString("showversion",""))) {
            PackageManager pkgManager = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = pkgManager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String versionName=packageInfo.versionName;
            String[] goalSplit=version1.split("\\.");
            String[] localSplit=versionName.split("\\.");
            if(goalSplit.length>0&&localSplit.length>0){
                // Parts are compared numerically, so 3.1.10 is newer than 3.1.9 (10 - 9 > 0). With
                // 3.2.0 against 3.1.9, the major parts are equal and the minor part decides (2 - 1
                // > 0). A part that is not a number, such as "0-beta", throws
                // NumberFormatException.
                int subversion=Integer.parseInt(goalSplit[0])-Integer.parseInt(localSplit[0]);
                if(subversion>0){
                    hasupdatecontent=true;
                }else{
                    // An older server version leaves hasupdatecontent false.
                    if(subversion<0){

                    }else{
                        if(goalSplit.length>0&&localSplit.length>0) {
                            int subversion1 = Integer.parseInt(goalSplit[1]) - Integer.parseInt(localSplit[1]);

                            if (subversion1 > 0) {
                                hasupdatecontent = true;
                            } else {
                                if (subversion1 < 0) {

                                } else {
                                    if(goalSplit.length>1&&localSplit.length>1){
                                        int subversion2=Integer.parseInt(goalSplit[2])-Integer.parseInt(localSplit[2]);

                                        if(subversion2>0){
                                            hasupdatecontent=true;
                                        }
                                    }

                                }

                            }
                        }
                    }

                }

            }
        }


        operationResult.visible=hasupdatecontent;
        operationResult.latestVersion=version1;


    }



    public final void syncData(Context context, String email, long currentTime) {
        AmazonDynamoDBClient dbClient = clientProvider.getDynamoDbClient();
        DynamoDBMapper mapper = new DynamoDBMapper(dbClient);
        SharedPreferences preferences = StringUtils2.getPrefs(context.getPackageName(), "_preferences", context, Context.MODE_PRIVATE);

        // The sync tag is stored per email under email + "alldata". If none has been stored yet,
        // "0" is passed on.
        String thetag=preferences.getString(email+"alldata", "0");

        pullAllData(email, mapper, dbClient, thetag, currentTime, preferences.edit(), true, null);
    }

}
