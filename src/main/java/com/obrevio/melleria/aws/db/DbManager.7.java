package com.obrevio.melleria.aws.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import com.obrevio.melleria.dao.FamilyMember;
import com.obrevio.melleria.dao.FamilySubscription;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.db.DaoHelper;
import com.obrevio.melleria.helper.BitmapHelper;
import com.obrevio.melleria.helper.GoldHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.httprequest.MyRequest;
import com.obrevio.melleria.s3helper.TransferController;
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

    private AmazonClientManager clientManager;
    private ArrayList<UserDao> userslist;
    private CircleDBHelper db;
    private SPHelper spHelper;




    /**
     * Compares spare3 as plain strings, which is chronological for the fixed-width "yyyy-MM-dd
     * HH:mm:ss" values. A null spare3 would throw, so it is used only on bigger, which excludes
     * null and empty values.
     */
    static Comparator<UserDao> comparator = new Comparator<UserDao>() {
        @Override
        public int compare(UserDao lhs, UserDao rhs) {
            return lhs.getUserSpareField3().compareTo(rhs.getUserSpareField3());
        }
    };

    /**
     * Merges one circle's cloud members into the local db. Cloud members update or insert local
     * users, and local users missing from the cloud are deleted. Owners are normalised, gold state
     * is recomputed against currenttime (epoch ms) and image keys are queued for download. A null
     * circleID does nothing, and any failure sets inserttype 1 on taskResult.
     */
    public void downloaduserdata(Context context, String circleID, String userID, DynamoDBMapper mapper,DbManagerTaskResult taskResult, AmazonDynamoDB dynamoDB,boolean allow,long currenttime,boolean isIfJoin) {
        if (circleID == null) return;
        try {
            Condition rangeKeyCondition = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(circleID));
            // Must run before userslist is read below.
            getallcircleuser(circleID);
            ArrayList<UserDao> bigger = new ArrayList<>();
            ArrayList<String> getkeylist = new ArrayList<>();
            ArrayList<FamilyMember> ownerlist = new ArrayList<FamilyMember>();
            ArrayList<FamilyMember> cloudlist = new ArrayList<FamilyMember>();
            Map<String, AttributeValue> lastEvaluatedKey = null;
            // A null start key reads the first page. The loop stops when a query returns no
            // LastEvaluatedKey, so cloudlist holds every member of the circle, not just the first
            // page.
            do {
                QueryRequest queryrequest = new QueryRequest();
                queryrequest.setExclusiveStartKey(lastEvaluatedKey);
                queryrequest.setTableName("FamilyMember");
                queryrequest.setIndexName("GetFamilyUsers");
                queryrequest.addKeyConditionsEntry("memberFamilyID", rangeKeyCondition);
                QueryResult queryResult = dynamoDB.query(queryrequest);
                lastEvaluatedKey = queryResult.getLastEvaluatedKey();
                List<FamilyMember> memberList = mapper.marshallIntoObjects(FamilyMember.class, queryResult.getItems());
                cloudlist.addAll(memberList);
            }while (lastEvaluatedKey != null);

            // Email of the first registered local user, if there is one.
            boolean flag=false;
            String rUserEmail="";
            for (int i=0;i<userslist.size();i++){
                if(userslist.get(i).isRegister()){
                    rUserEmail=userslist.get(i).getUserEmail();
                    flag=true;
                    break;
                }
            }
            // rmiss is set when the first registered cloud member has another email than the local
            // one. It then forces cloud data over local rows even when they have unsynced changes.
            // With no registered user on either side it stays false.
            boolean rmiss=false;
            if(flag){
                for (int i=0;i<cloudlist.size();i++){
                    if(cloudlist.get(i).getIsRegister()){
                        if(!rUserEmail.equals(cloudlist.get(i).getMemberEmail())){
                            rmiss=true;
                        }
                        break;
                    }
                }
            }
            int rNum=0;
            for (int i = 0; i < cloudlist.size(); i++) {
                FamilyMember familyMember = cloudlist.get(i);
                if (familyMember.getIsRegister())rNum++;
                // A null child flag counts as an owner.
                if(familyMember.getIsChildAccount()==null||!familyMember.getIsChildAccount()){
                    ownerlist.add(familyMember);
                }
                UserDao daousers = DaoHelper.getUserDao(familyMember);
                // Only real spare3 values feed the gold check below; empty values and the two
                // fixed timestamps are skipped.
                if (daousers.getUserSpareField3() != null && !daousers.getUserSpareField3().equals("")) {
                    if(!(daousers.getUserSpareField3().equals("2000-01-01 00:00:00") || daousers.getUserSpareField3().equals("2001-01-01 00:00:00"))){
                        bigger.add(daousers);
                    }
                }
                boolean m_isRegister = daousers.isRegister();
                // With several registered members, the last one in cloud order is the one kept.
                if (m_isRegister&&allow) {
                    taskResult.setUserDao(daousers);
                }
                UserDao laterdao = null;
                // The matched local user is removed, so after the loop userslist holds only users
                // absent from the cloud, and those are deleted at the end.
                for(int j = 0; j < userslist.size(); j++) {
                    String n_user = userslist.get(j).getUserEmail();
                    String c_user = daousers.getUserEmail();

                    if (n_user.equals(c_user)) {
                        laterdao = userslist.get(j);
                        userslist.remove(j);
                        break;
                    }
                }
                if (laterdao != null) {
                    // For rows carrying the UserDelete marker, cloud data is applied only when
                    // syncstatus is 0; rmiss does not override this branch.
                    if(laterdao.getCircleName()!=null&&laterdao.getCircleName().contains("------UserDelete------")){
                        if(laterdao.getSyncstatus()==0){
                            if (daousers.getUserSpareField2() != null && !daousers.getUserSpareField2().equals("")) {
                                String s=daousers.getUserSpareField2();
                                // A pending local icon change (iconupdate 1) always blocks the
                                // download. allkeys is shared across calls and members, and the
                                // key is added before queueing, so each key is queued at most
                                // once.
                                if((!daousers.getUserSpareField2().equals(laterdao.getUserSpareField2())||laterdao.getIconsync()!=1)&&laterdao.getIconupdate()!=1){//后台本地没有上次同步的key,或者key不相同则同步icon
                                    if (!MyApplication.allkeys.contains(s)){
                                        MyApplication.allkeys.add(s);
                                        getkeylist.add(s+"icon");
                                    }
                                }
                            }else if(daousers.getUserIcon()!=null&&!daousers.getUserIcon().equals("")){
                                // With no key but an inline icon, the icon is uploaded once per
                                // email.
                                String u=daousers.getUserEmail();
                                if (!MyApplication.allkeys.contains(u)){
                                    MyApplication.allkeys.add(u);
                                    // Integer division: re-encoding starts at 16384 chars, since
                                    // 16383/1024 is 15.
                                    if (daousers.getUserIcon().length()/1024>15){
                                        Bitmap bitmap = BitmapHelper.stringtobitmap(daousers.getUserIcon());
                                        String tempicon = BitmapHelper.bitmaptostring(bitmap, false);
                                        daousers.setUserIcon(tempicon);
                                        if (bitmap!=null){
                                            // The bitmap is no longer needed once the string is
                                            // rebuilt.
                                            bitmap.recycle();
                                        }
                                    }
                                    // Type 2 uploads the user icon under the user's email.
                                    TransferController.uploadactions(context,2,daousers.getUserIcon(),daousers.getUserEmail());
                                }
                            }
                            if (daousers.getUserSpareField1() != null && !daousers.getUserSpareField1().equals("")) {
                                String s=daousers.getUserSpareField1();
                                if((!daousers.getUserSpareField1().equals(laterdao.getUserSpareField1())||laterdao.getBacksync()!=1)&&laterdao.getBackupdate()!=1){//后台本地没有上次同步的key,或者key不相同则同步backimg
                                    if (!MyApplication.allkeys.contains(s)){
                                        MyApplication.allkeys.add(s);
                                        getkeylist.add(s+"back");
                                    }
                                }
                            }else if(daousers.getCircleImg()!=null&&!daousers.getCircleImg().equals("")){
                                // Deduplicated by circleID, so a circle image shared by several
                                // members is uploaded once.
                                String u=daousers.getCircleID();
                                if (!MyApplication.allkeys.contains(u)){
                                    MyApplication.allkeys.add(u);
                                    // Threshold is 103424 chars (101 × 1024).
                                    if (daousers.getCircleImg().length()/1024>100){
                                        Bitmap bitmap = BitmapHelper.stringtobitmap(daousers.getCircleImg());
                                        String tempicon = BitmapHelper.bitmaptostring(bitmap, true);
                                        daousers.setCircleImg(tempicon);
                                        if (bitmap!=null){
                                            bitmap.recycle();
                                        }
                                    }
                                    // Type 1 uploads the circle image.
                                    TransferController.uploadactions(context,1,daousers.getCircleImg(),daousers.getUserEmail());
                                }
                            }
                            db.updateuser(daousers,false);
                        }
                    }else if (laterdao.getSyncstatus() == 0 || rmiss) {//如果本地user的同步标志位没有同步，则过滤掉本地的更新数据
                        Log.v("mtest","update user"+ daousers.getUserEmail());
                        if (daousers.getUserSpareField2() != null && !daousers.getUserSpareField2().equals("")) {
                            String s=daousers.getUserSpareField2();
                            if((!daousers.getUserSpareField2().equals(laterdao.getUserSpareField2())||laterdao.getIconsync()!=1)&&laterdao.getIconupdate()!=1){//后台本地没有上次同步的key,或者key不相同则同步icon
                                if (!MyApplication.allkeys.contains(s)){
                                    MyApplication.allkeys.add(s);
                                    getkeylist.add(s+"icon");
                                }
                            }
                        }else if(daousers.getUserIcon()!=null&&!daousers.getUserIcon().equals("")){
                            String u=daousers.getUserEmail();
                            if (!MyApplication.allkeys.contains(u)){
                                MyApplication.allkeys.add(u);
                                if (daousers.getUserIcon().length()/1024>15){
                                    Bitmap bitmap = BitmapHelper.stringtobitmap(daousers.getUserIcon());
                                    String tempicon = BitmapHelper.bitmaptostring(bitmap, false);
                                    daousers.setUserIcon(tempicon);
                                    if (bitmap!=null){
                                        bitmap.recycle();
                                    }
                                }
                                TransferController.uploadactions(context,2,daousers.getUserIcon(),daousers.getUserEmail());
                            }
                        }
                        if (daousers.getUserSpareField1() != null && !daousers.getUserSpareField1().equals("")) {
                            String s=daousers.getUserSpareField1();
                            if((!daousers.getUserSpareField1().equals(laterdao.getUserSpareField1())||laterdao.getBacksync()!=1)&&laterdao.getBackupdate()!=1){//后台本地没有上次同步的key,或者key不相同则同步backimg
                                if (!MyApplication.allkeys.contains(s)){
                                    MyApplication.allkeys.add(s);
                                    getkeylist.add(s+"back");
                                }
                            }
                        }else if(daousers.getCircleImg()!=null&&!daousers.getCircleImg().equals("")){
                            String u=daousers.getCircleID();
                            if (!MyApplication.allkeys.contains(u)){
                                MyApplication.allkeys.add(u);
                                if (daousers.getCircleImg().length()/1024>100){
                                    Bitmap bitmap = BitmapHelper.stringtobitmap(daousers.getCircleImg());
                                    String tempicon = BitmapHelper.bitmaptostring(bitmap, true);
                                    daousers.setCircleImg(tempicon);
                                    if (bitmap!=null){
                                        bitmap.recycle();
                                    }
                                }
                                TransferController.uploadactions(context,1,daousers.getCircleImg(),daousers.getUserEmail());
                            }
                        }
                        db.updateuser(daousers,false);
                    }

                } else {
                    daousers.setColorForCurUser(daousers.getUserownercolor());
                    db.insertuser( daousers,true);
                    // A new row has no local sync state to compare, so keys are queued whenever
                    // allkeys lacks them.
                    if (daousers.getUserSpareField2() != null && !daousers.getUserSpareField2().equals("")) {
                        String s=daousers.getUserSpareField2();
                        if (!MyApplication.allkeys.contains(s)){
                            MyApplication.allkeys.add(s);
                            getkeylist.add(s+"icon");
                        }
                    }else if(daousers.getUserIcon()!=null&&!daousers.getUserIcon().equals("")){
                        String u=daousers.getUserEmail();
                        if (!MyApplication.allkeys.contains(u)){
                            MyApplication.allkeys.add(u);
                            if (daousers.getUserIcon().length()/1024>15){
                                Bitmap bitmap = BitmapHelper.stringtobitmap(daousers.getUserIcon());
                                String tempicon = BitmapHelper.bitmaptostring(bitmap, false);
                                daousers.setUserIcon(tempicon);
                                if (bitmap!=null){
                                    bitmap.recycle();
                                }
                            }
                            TransferController.uploadactions(context,2,daousers.getUserIcon(),daousers.getUserEmail());
                        }
                    }
                    if (daousers.getUserSpareField1() != null && !daousers.getUserSpareField1().equals("")) {
                        String s=daousers.getUserSpareField1();
                        if (!MyApplication.allkeys.contains(s)){
                            MyApplication.allkeys.add(s);
                            getkeylist.add(s+"back");
                        }
                    }else if(daousers.getCircleImg()!=null&&!daousers.getCircleImg().equals("")){
                        String u=daousers.getCircleID();
                        if (!MyApplication.allkeys.contains(u)){
                            MyApplication.allkeys.add(u);
                            if (daousers.getCircleImg().length()/1024>100){
                                Bitmap bitmap = BitmapHelper.stringtobitmap(daousers.getCircleImg());
                                String tempicon = BitmapHelper.bitmaptostring(bitmap, true);
                                daousers.setCircleImg(tempicon);
                                if (bitmap!=null){
                                    bitmap.recycle();
                                }
                            }
                            TransferController.uploadactions(context,1,daousers.getCircleImg(),daousers.getUserEmail());
                        }
                    }
                    Log.v("mtest","insert user"+ daousers.getUserEmail()+"   "+daousers.getCircleID());
                }
            }
            // Runs once per set of checkowner, which is cleared below.
            if (MyApplication.checkowner){
                if(ownerlist.size()>0){
                    // With no registered member, the first owner by comparatororder is promoted
                    // both locally and in the cloud.
                    if (rNum==0) {//空的，hold住owner
                        Collections.sort(ownerlist,comparatororder);
                        db.updateuserownerinfo(ownerlist.get(0).getMemberEmail(),0);
                        ownerlist.get(0).setIsRegister(true);
                        taskResult.setUserDao(DaoHelper.getUserDao(ownerlist.get(0)));
                        String pFname="";
                        // Takes the first non-null family name among owners; the result can still
                        // be empty.
                        if(ownerlist.get(0).getMemberFamilyName()==null||ownerlist.get(0).getMemberFamilyName().equals("")){//没设置FName则设置一下
                            for (int i = 0; i < ownerlist.size(); i++) {
                                if(ownerlist.get(i).getMemberFamilyName()!=null){
                                    pFname=ownerlist.get(i).getMemberFamilyName();
                                    break;
                                }
                            }
                            ownerlist.get(0).setMemberFamilyName(pFname);
                        }
                        mapper.save(ownerlist.get(0));
                        // Setting rNum to 1 keeps the block after this one from promoting again.
                        rNum=1;
                    }else if(rNum==1){//只有一个owner,hold住owner
                        //do nothing
                    }else {//有多个owner,去掉多余的
                        Collections.sort(ownerlist,comparatororder);
                        boolean spareflage=false;
                        // rNum counts child members too, but only owners are demoted here.
                        for (int i = 0; i < ownerlist.size(); i++) {//判断同步的users表中是否有spare1的值
                            if(ownerlist.get(i).getUserSpareField1()!=null){
                                spareflage=true;
                                break;
                            }
                        }

                        int n=0;
                        for (int i = 0; i < ownerlist.size(); i++) {
                            // If any owner has spare1, every registered owner with null or empty
                            // spare1 is demoted and saved. Otherwise the first registered owner in
                            // sorted order stays and the rest are demoted.
                            if(spareflage){
                                String actipass =ownerlist.get(i).getUserSpareField1();
                                if (ownerlist.get(i).getIsRegister()&&(actipass==null||actipass.equals(""))){
                                    ownerlist.get(i).setIsRegister(false);
                                    mapper.save(ownerlist.get(i));
                                }

                            }else {
                                if (ownerlist.get(i).getIsRegister()){
                                    n++;
                                    if (n==1){
                                        continue;
                                    }
                                    ownerlist.get(i).setIsRegister(false);
                                    mapper.save(ownerlist.get(i));
                                }

                            }
                        }
                    }
                }
                MyApplication.checkowner=false;
            }

            // Same promotion for runs where checkowner was off. When the block above ran, rNum is
            // no longer 0 here.
            if ((rNum == 0)&&(ownerlist.size() > 0)) {//空的，hold住owner
                Collections.sort(ownerlist,comparatororder);
                taskResult.setUserDao(DaoHelper.getUserDao(ownerlist.get(0)));
                db.updateuserownerinfo(ownerlist.get(0).getMemberEmail(),0);
                ownerlist.get(0).setIsRegister(true);
                String pFname="";
                if(ownerlist.get(0).getMemberFamilyName()==null||ownerlist.get(0).getMemberFamilyName().equals("")){//没设置FName则设置一下
                    for (int i = 0; i < ownerlist.size(); i++) {
                        if(ownerlist.get(i).getMemberFamilyName()!=null){
                            pFname=ownerlist.get(i).getMemberFamilyName();
                            break;
                        }
                    }
                    ownerlist.get(0).setMemberFamilyName(pFname);
                }
                mapper.save(ownerlist.get(0));
            }

            UserDao myfamily = taskResult.getUserDao();
            boolean getstaticisgold=false;
            if (myfamily != null &&  myfamily.isRegister()){
                getstaticisgold = GoldHelper.getstaticisgold(myfamily,currenttime);
            }
            UserDao buyuser = null;
            int isgold = 0;
            // isgold is 1 when ispro is set or GoldHelper reports gold. Without a registered user
            // isgold stays 0 and isIAB keeps its old value.
            if(myfamily != null &&  myfamily.isRegister()) {
                buyuser = db.getuserbyhaveuserID(myfamily.getUserEmail());
                if(MyApplication.ispro){
                    isgold = 1;
                    MyApplication.isIAB=true;
                }else {
                    if (!getstaticisgold){
                        isgold = 0;
                        MyApplication.isIAB=false;
                    }else {
                        isgold=1;
                        MyApplication.isIAB=true;
                    }
                }
            }
            boolean isExit =false;
            //本地记录的buyuser的gold值
            int isgold2_1 = 0;
            // Corrects a stale local gold flag only when gold is on.
            if(isgold==1&&(buyuser!=null)){
                isgold2_1 = buyuser.getIsgold();
                if (isgold2_1!=isgold){
                    db.updateusergoldinfo(buyuser, isgold);
                }
            }

            boolean qIsgold=false;
            MyApplication.havebuyuser=false;
            // Not gold on its own, so check whether any member holds a purchase whose spare3 time
            // lies after currenttime. havebuyuser becomes true whenever some member has a spare3
            // value.
            if (isgold==0) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                if (bigger.size()>0){
                    Collections.sort(bigger, comparator);
                    // Ascending sort, so the last element holds the latest spare3.
                    UserDao daoq = bigger.get(bigger.size() - 1);
                    MyApplication.havebuyuser=true;
                    String starttime=daoq.getUserSpareField3();
                    Date nowdate=new Date();
                    try {
                        // Parsed as UTC. A parse failure leaves qIsgold false.
                        long startmillis = (dateFormat.parse(starttime)).getTime();
                        if(startmillis>currenttime){
                            qIsgold=true;
                            MyApplication.isIAB=true;
                            String packagename=context.getPackageName();
                            SharedPreferences preferences=context.getSharedPreferences(packagename+"_preferences",Context.MODE_PRIVATE);
                            // "<package>_preferences" is the default shared preferences file.
                            // buyuseremail is read back in the deletion loop.
                            preferences.edit().putString("buyuseremail",daoq.getUserEmail()).commit();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // userID is compared against an email here.
                    if (daoq.getUserEmail().equals(userID)){
                        isExit=true;
                    }
                }
                if (buyuser != null) {
                    isgold2_1 = buyuser.getIsgold();
                    // Work below runs only when the stored gold flag changes.
                    if (isgold2_1!=(qIsgold?1:0)){
                        boolean isholdper=false;
                        boolean showre=false;
                        // The server is asked only when gold looks expired, the current user is
                        // the buyer and a purchase token is stored.
                        if (!qIsgold&&isExit){
                            //过期时检查订阅是否暂停或处于hold状态
                            if(spHelper.getPurchaseToken()!=null&&!spHelper.getPurchaseToken().equals("")){
                                //如果subid不为空的情况下才需要联网
                                FamilySubscription sub=  new FamilySubscription();
                                sub.setPurchaseToken(spHelper.getPurchaseToken());
                                sub.setSubscriptionId(spHelper.getSubscriptionID());
                                sub.setPlatform("Android");
                                MyRequest mr=new MyRequest();
                                int relt = mr.getexpiretime(sub);//results = 1代表成功
                                if (relt==1){
                                    Date date=new Date();
                                    try {
                                        long exptime = (dateFormat.parse(sub.getExpirationDate())).getTime();
                                        // Still expired: a set autoResume value means paused, and
                                        // paymentState 0 means on hold. Each case clears the
                                        // stored token, so later runs skip the server check.
                                        if (exptime<=currenttime){
                                            qIsgold=false;
                                            if (sub.getAutoResumeTimeMillis()!=null&&!sub.getAutoResumeTimeMillis().equals("")){
                                                showre=true;
                                            }
                                            if(sub.getPaymentState()==0){
                                                isholdper=true;
                                            }
                                        }else {
                                            // The server reports a later expiry, so gold is kept.
                                            qIsgold=true;
                                        }

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            if (showre){
                                MyApplication.showrenewonpause=true;
                                spHelper.setPurchaseToken("");
                            }
                            if(isholdper){
                                MyApplication.showrenewonhold=true;
                                spHelper.setPurchaseToken("");
                            }
                            if (!qIsgold){
                                MyApplication.showrenew=true;
                            }
                        }
                        db.updateusergoldinfo(buyuser, qIsgold?1:0);
                        // Losing gold also turns off email notification for the current user.
                        if (!qIsgold){
                            UserDao userdao=db.getuserbyuserID(userID);
                            if (userdao!=null){
                                if (userdao.getEmailnotification()==1){
                                    userdao.setEmailnotification(0);
                                    db.updateusernomoral(userdao);
                                }
                            }
                        }
                    }
                }
                // From here isgold reflects purchased gold as well.
                isgold = qIsgold?1:0;

            }

            if (getkeylist.size()>0){
                TransferController.downloadicons(context,getkeylist);
            }

            // The join flow returns before local-only users are deleted.
            if(isIfJoin){
                return;
            }


            for (int i = 0; i < userslist.size(); i++) {
                // isgold2_1 can be 1 here only from the stored flag read at 413, meaning gold was
                // lost in this run. If the departing user is the saved buyer, their name goes to
                // quitbuyusername and the generic renew prompt is suppressed.
                if (isgold==0&&isgold2_1==1) {
                    SharedPreferences preferences=context.getSharedPreferences(context.getPackageName()+"_preferences",Context.MODE_PRIVATE);
                    String quitbuyuseremail=preferences.getString("buyuseremail","");
                    if (quitbuyuseremail.equals(userslist.get(i).getUserEmail())){
                        preferences.edit().putString("buyuseremail","").commit();
                        MyApplication.quitbuyusername=userslist.get(i).getUserName();//正常情况下普通用户购买第三方gold的名字
                        MyApplication.showrenew=false;
                    }
                }
                db.deleteuser(userslist.get(i).getUserEmail());
                Log.v("mtest","download  user delete"+ userslist.get(i).getUserID());
            }

        } catch (AmazonServiceException ex) {
            // Auth errors wipe credentials. Writes already made to db or the cloud before a
            // failure are not undone.
            clientManager.wipeCredentialsOnAuthError(ex);
            taskResult.setInserttype(1);
        }catch (Exception e){
            taskResult.setInserttype(1);
        }
    }

}
