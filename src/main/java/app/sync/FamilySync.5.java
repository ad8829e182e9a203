package app.sync;

import app.data.callback.BillingAwsLogger;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.network.SyncManager;
import app.ui.ViewFinder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.ActionRecord;
import com.obrevio.melleria.dao.CircleUser;
import com.obrevio.melleria.dao.CommentRecord;
import com.obrevio.melleria.dao.FamilyMember;
import com.obrevio.melleria.dao.FamilyNoteRecord;
import com.obrevio.melleria.dao.FamilySubscription;
import com.obrevio.melleria.dao.FamilyToken;
import com.obrevio.melleria.dao.FamilyRecord;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.PurchaseChecker;
import com.obrevio.melleria.helper.UserNameCache;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

public final class FamilySync {

    public final Context context;
    public final FamilyDataStore localDatabase;
    public final AppPreferences settings;
    public final BillingAwsLogger clientProvider;

    public UserNameCache helper;

    public ArrayList<ActionRecord> actionRecords;
    public ArrayList<CircleUser> users;
    public ArrayList<FamilyToken> tokens;
    public ArrayList<CommentRecord> commentRecords;
    public ArrayList<FamilyNoteRecord> notes;
    public ArrayList<FamilyRecord> familyRecords;

    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static final Comparator<CircleUser> spareField3Comparator = new Comparator<CircleUser>() {
        @Override
        public final int compare(CircleUser event1, CircleUser event2) {
            return event1.getUserSpareField3().compareTo(event2.getUserSpareField3());
        }
    };

    public final void syncMembers(
            final String syncTeamId,
            final ArrayList<FamilyMember> users1,
            final boolean dirty,
            final OperationResult callback,
            final String strEmail,
            final DynamoDBMapper mapper,
            long currentMillis,
            boolean skipRemoval
    ) {
        boolean settingsChanged = false;
        try {
            this.loadUsers(syncTeamId);
            ArrayList<CircleUser> tempusers2 = new ArrayList<>();
            ArrayList<String> allurl = new ArrayList<>();
            ArrayList<FamilyMember> familyMermbers = new ArrayList<>();
            int regCount = 0;
            boolean findReged = false;
            String reged = "";

            for (int i = 0; i < this.users.size(); i++) {
                if (this.users.get(i).isRegister()) {
                    reged = this.users.get(i).getUserEmail();
                    findReged = true;
                    break;
                }
            }

            // The registered member differs between the local and the downloaded data
            boolean findNew = false;
            if (findReged) {
                for (int i = 0; i < users1.size(); i++) {
                    if (users1.get(i).getIsRegister()) {
                        if (reged.equals(users1.get(i).getMemberEmail())) {
                            findNew = false;
                        } else {
                            findNew = true;
                        }
                        break;
                    }
                }
            }

            for (FamilyMember currentUser : users1) {
                CircleUser oldUser = null;
                CircleUser user;

                if (currentUser.getIsRegister()) {
                    regCount++;
                }

                if (currentUser.getIsChildAccount() == null || currentUser.getIsChildAccount() == false) {
                    familyMermbers.add(currentUser);
                }

                user = DataMapper.memberToCircle(currentUser);
                if (user.getUserSpareField3() != null && !user.getUserSpareField3().equals("")
                        && !user.getUserSpareField3().equals("2000-01-01 00:00:00") && !user.getUserSpareField3().equals("2001-01-01 00:00:00")) {
                    tempusers2.add(user);
                }

                if (user.isRegister() && dirty) {
                    callback.setUser(user);
                }

                for (int j = 0; j < this.users.size(); j++) {
                    if (this.users.get(j).getUserEmail().equals(user.getUserEmail())) {
                        oldUser = this.users.get(j);
                        this.users.remove(j);
                        break;
                    }
                }

                if (oldUser != null) {
                    if (oldUser.getCircleName() != null && oldUser.getCircleName().contains("------UserDelete------")) {
                        if (oldUser.getSyncstatus() == 0) {
                            if (user.getUserSpareField2() != null && !user.getUserSpareField2().equals("")) {
                                if ((!user.getUserSpareField2().equals(oldUser.getUserSpareField2()) || oldUser.getIconsync() != 1) && oldUser.getIconupdate() != 1) {
                                    String key = user.getUserSpareField2();
                                    if (!MyApplication.allkeys.contains(key)) {
                                        MyApplication.allkeys.add(key);
                                        allurl.add(key + "icon");
                                    }
                                }
                            } else if (user.getUserIcon() != null && !user.getUserIcon().equals("")) {
                                String email = user.getUserEmail();
                                if (!MyApplication.allkeys.contains(email)) {
                                    MyApplication.allkeys.add(email);
                                    if (user.getUserIcon().length() / 1024 > 15) {
                                        Bitmap bitmap = ImageUtils.decodeBase64Bitmap(user.getUserIcon());
                                        String newbitmap = ImageUtils.encodeBase64Thumbnail(bitmap, false);
                                        user.setUserIcon(newbitmap);
                                        if (bitmap != null) {
                                            bitmap.recycle();
                                        }
                                    }
                                    ViewFinder.saveImage(2, context, user.getUserIcon(), user.getUserEmail());
                                }
                            }

                            if (user.getUserSpareField1() != null && !user.getUserSpareField1().equals("")) {
                                if (!user.getUserSpareField1().equals(oldUser.getUserSpareField1()) || oldUser.getBacksync() != 1) {
                                    if (oldUser.getBackupdate() != 1) {
                                        String key = user.getUserSpareField1();
                                        if (!MyApplication.allkeys.contains(key)) {
                                            MyApplication.allkeys.add(key);
                                            allurl.add(key + "back");
                                        }
                                    }
                                }
                            } else if (user.getCircleImg() != null && !user.getCircleImg().equals("")) {
                                String circleId = user.getCircleID();
                                if (!MyApplication.allkeys.contains(circleId)) {
                                    MyApplication.allkeys.add(circleId);
                                    if (user.getCircleImg().length() / 1024 > 100) {
                                        Bitmap bitmap = ImageUtils.decodeBase64Bitmap(user.getCircleImg());
                                        String newbitmap = ImageUtils.encodeBase64Thumbnail(bitmap, true);
                                        user.setCircleImg(newbitmap);
                                        if (bitmap != null) {
                                            bitmap.recycle();
                                        }
                                    }
                                    ViewFinder.saveImage(1, context, user.getCircleImg(), user.getUserEmail());
                                }
                            }

                            if (user.getUserEmail() != null && oldUser.getUserEmail() != null &&
                                    !user.getUserEmail().equals(oldUser.getUserEmail())) {
                                settingsChanged = true;
                            }

                            this.localDatabase.updateUser(user, false);
                        }
                    } else {
                        if (oldUser.getSyncstatus() == 0 || findNew) {
                            Log.v("mtest", "update user" + user.getUserEmail());

                            if (user.getUserSpareField2() != null && !user.getUserSpareField2().equals("")) {
                                if ((!user.getUserSpareField2().equals(oldUser.getUserSpareField2()) || oldUser.getIconsync() != 1) && oldUser.getIconupdate() != 1) {
                                    String key = user.getUserSpareField2();
                                    if (!MyApplication.allkeys.contains(key)) {
                                        MyApplication.allkeys.add(key);
                                        allurl.add(key + "icon");
                                    }
                                }
                            } else if (user.getUserIcon() != null && !user.getUserIcon().equals("")) {
                                String email = user.getUserEmail();
                                if (!MyApplication.allkeys.contains(email)) {
                                    MyApplication.allkeys.add(email);
                                    if (user.getUserIcon().length() / 1024 > 15) {
                                        Bitmap bitmap = ImageUtils.decodeBase64Bitmap(user.getUserIcon());
                                        String newbitmap = ImageUtils.encodeBase64Thumbnail(bitmap, false);
                                        user.setUserIcon(newbitmap);
                                        if (bitmap != null) {
                                            bitmap.recycle();
                                        }
                                    }
                                    ViewFinder.saveImage(2, context, user.getUserIcon(), user.getUserEmail());
                                }
                            }

                            if (user.getUserSpareField1() != null && !user.getUserSpareField1().equals("")) {
                                if (!user.getUserSpareField1().equals(oldUser.getUserSpareField1()) || oldUser.getBacksync() != 1) {
                                    if (oldUser.getBackupdate() != 1) {
                                        String key = user.getUserSpareField1();
                                        if (!MyApplication.allkeys.contains(key)) {
                                            MyApplication.allkeys.add(key);
                                            allurl.add(key + "back");
                                        }
                                    }
                                }
                            } else if (user.getCircleImg() != null && !user.getCircleImg().equals("")) {
                                String circleId = user.getCircleID();
                                if (!MyApplication.allkeys.contains(circleId)) {
                                    MyApplication.allkeys.add(circleId);

                                    if (user.getCircleImg().length() / 1024 > 100) {
                                        Bitmap bitmap = ImageUtils.decodeBase64Bitmap(user.getCircleImg());
                                        String newbitmap = ImageUtils.encodeBase64Thumbnail(bitmap, true);
                                        user.setCircleImg(newbitmap);
                                        if (bitmap != null) {
                                            bitmap.recycle();
                                        }
                                    }
                                    ViewFinder.saveImage(1, context, user.getCircleImg(), user.getUserEmail());
                                }
                            }

                            if (user.getUserEmail() != null && oldUser.getUserEmail() != null &&
                                    !user.getUserEmail().equals(oldUser.getUserEmail())) {
                                settingsChanged = true;
                            }

                            this.localDatabase.updateUser(user, false);
                        }
                    }
                } else {
                    user.setColorForCurUser(user.getUserownercolor());
                    settingsChanged = true;
                    this.localDatabase.insertUser(user);
                    if (user.getUserSpareField2() != null && !user.getUserSpareField2().equals("")) {
                        String key = user.getUserSpareField2();
                        if (!MyApplication.allkeys.contains(key)) {
                            MyApplication.allkeys.add(key);
                            allurl.add(key + "icon");
                        }
                    } else if (user.getUserIcon() != null && !user.getUserIcon().equals("")) {
                        String email = user.getUserEmail();
                        if (!MyApplication.allkeys.contains(email)) {
                            MyApplication.allkeys.add(email);
                            if (user.getUserIcon().length() / 1024 > 15) {
                                Bitmap bitmap = ImageUtils.decodeBase64Bitmap(user.getUserIcon());
                                String newbitmap = ImageUtils.encodeBase64Thumbnail(bitmap, false);
                                user.setUserIcon(newbitmap);
                                if (bitmap != null) {
                                    bitmap.recycle();
                                }
                            }
                            ViewFinder.saveImage(2, context, user.getUserIcon(), user.getUserEmail());
                        }
                    }

                    if (user.getUserSpareField1() != null && !user.getUserSpareField1().equals("")) {
                        String key = user.getUserSpareField1();
                        if (!MyApplication.allkeys.contains(key)) {
                            MyApplication.allkeys.add(key);
                            allurl.add(key + "back");
                        }
                    } else if (user.getCircleImg() != null && !user.getCircleImg().equals("")) {
                        String circleId = user.getCircleID();
                        if (!MyApplication.allkeys.contains(circleId)) {
                            MyApplication.allkeys.add(circleId);
                            if (user.getCircleImg().length() / 1024 > 100) {
                                Bitmap bitmap = ImageUtils.decodeBase64Bitmap(user.getCircleImg());
                                String newbitmap = ImageUtils.encodeBase64Thumbnail(bitmap, true);
                                user.setCircleImg(newbitmap);
                                if (bitmap != null) {
                                    bitmap.recycle();
                                }
                            }
                            ViewFinder.saveImage(1, context, user.getCircleImg(), user.getUserEmail());
                        }
                    }

                    boolean isSelectChange = false;
                    android.content.SharedPreferences iap_prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", android.content.Context.MODE_PRIVATE);
                    SharedPreferences.Editor iap_prefsEdit = iap_prefs.edit();
                    String apkwrite = iap_prefs.getString("calendarshowemail", "");
                    if (!apkwrite.contains(user.getUserEmail())) {
                        apkwrite = apkwrite + " " + user.getUserEmail();
                        isSelectChange = true;
                    }

                    if (isSelectChange) {
                        iap_prefsEdit.putString("calendarshowemail", apkwrite);
                        iap_prefsEdit.commit();
                    }
                }
            }

            if (MyApplication.checkowner) {
                Comparator<FamilyMember> comparator = memberOrderComparator;
                if (familyMermbers.size() > 0) {
                    if (regCount == 0) {
                        Collections.sort(familyMermbers, comparator);
                        this.localDatabase.markUserRegistered(familyMermbers.get(0).getMemberEmail());
                        familyMermbers.get(0).setIsRegister(Boolean.TRUE);
                        callback.setUser(DataMapper.memberToCircle(familyMermbers.get(0)));
                        String name = familyMermbers.get(0).getMemberFamilyName();
                        if (name == null || name.equals("")) {
                            for (int i = 0; i < familyMermbers.size(); i++) {
                                String tempname = "";
                                if (familyMermbers.get(i).getMemberFamilyName() != null) {
                                    tempname = familyMermbers.get(i).getMemberFamilyName();
                                    familyMermbers.get(0).setMemberFamilyName(tempname);
                                    break;
                                } else {
                                    familyMermbers.get(0).setMemberFamilyName(tempname);
                                }
                            }
                        }
                        mapper.save(familyMermbers.get(0));
                        regCount = 1;
                    } else if (regCount != 1) {
                        // More than one owner: keep only one registered member
                        Collections.sort(familyMermbers, comparator);
                        boolean adminCheck = false;
                        for (int i = 0; i < familyMermbers.size(); i++) {
                            if (familyMermbers.get(i).getUserSpareField1() != null) {
                                adminCheck = true;
                                break;
                            }
                        }
                        int idx = 0;
                        for (int i = 0; i < familyMermbers.size(); i++) {
                            if (adminCheck) {
                                String admin = familyMermbers.get(i).getUserSpareField1();
                                if (familyMermbers.get(i).getIsRegister() && (admin == null || admin.equals(""))) {
                                    familyMermbers.get(i).setIsRegister(Boolean.FALSE);
                                    if (callback.isUploadPending()) {
                                        localDatabase.markUserSynced(currentMillis, familyMermbers.get(i).getMemberEmail());
                                    } else {
                                        mapper.save(familyMermbers.get(i));
                                        this.localDatabase.markUserSynced(currentMillis, familyMermbers.get(i).getMemberEmail());
                                    }
                                }
                            } else {
                                if (familyMermbers.get(i).getIsRegister()) {
                                    idx++;
                                    if (idx != 1) {
                                        familyMermbers.get(i).setIsRegister(Boolean.FALSE);
                                        if (callback.isUploadPending()) {
                                            Log.e("Tag", "333333");
                                            localDatabase.markUserSynced(currentMillis, familyMermbers.get(i).getMemberEmail());
                                        } else {
                                            mapper.save(familyMermbers.get(i));
                                            localDatabase.markUserSynced(currentMillis, familyMermbers.get(i).getMemberEmail());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                MyApplication.checkowner = false;
            }

            if (regCount == 0 && familyMermbers.size() > 0) {
                Comparator<FamilyMember> comparator = memberOrderComparator;
                Collections.sort(familyMermbers, comparator);
                callback.setUser(DataMapper.memberToCircle(familyMermbers.get(0)));
                this.localDatabase.markUserRegistered(familyMermbers.get(0).getMemberEmail());
                familyMermbers.get(0).setIsRegister(Boolean.TRUE);
                String name = familyMermbers.get(0).getMemberFamilyName();
                if (name == null || name.equals("")) {
                    for (int i = 0; i < familyMermbers.size(); i++) {
                        String tempname = "";
                        if (familyMermbers.get(i).getMemberFamilyName() != null) {
                            tempname = familyMermbers.get(i).getMemberFamilyName();
                            familyMermbers.get(0).setMemberFamilyName(tempname);
                            break;
                        } else {
                            familyMermbers.get(0).setMemberFamilyName(tempname);
                        }
                    }
                }
                mapper.save(familyMermbers.get(0));
            }

            CircleUser currentRegisteredUser = callback.getUser();
            CircleUser localUser = null;
            int currentIsGold;
            boolean ishaveiab;

            if (currentRegisteredUser != null && currentRegisteredUser.isRegister()) {
                boolean notExpired = PurchaseChecker.isNotExpired(currentRegisteredUser, currentMillis);
                localUser = this.localDatabase.queryUser(currentRegisteredUser.getUserEmail());
                if (MyApplication.ispro) {
                    MyApplication.isIAB = true;
                    ishaveiab = true;
                } else if (!notExpired) {
                    MyApplication.isIAB = false;
                    ishaveiab = false;
                } else {
                    MyApplication.isIAB = true;
                    ishaveiab = true;
                }

                if (ishaveiab && localUser != null) {
                    currentIsGold = localUser.getIsgold();
                    if (currentIsGold != 1) {
                        this.localDatabase.updateUserGold(1, localUser);
                    }
                } else {
                    currentIsGold = 0;
                }
            } else {
                ishaveiab = false;
                currentIsGold = 0;
            }

            MyApplication.havebuyuser = false;

            if (!ishaveiab) {
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                simpleDateFormat2.setTimeZone(TimeZone.getTimeZone("UTC"));
                boolean showrenew = false;
                // The member with the latest purchase date decides whether the circle is still paid
                if (tempusers2.size() > 0) {
                    Collections.sort(tempusers2, spareField3Comparator);
                    CircleUser maxUser = tempusers2.get(tempusers2.size() - 1);
                    MyApplication.havebuyuser = true;
                    String purchaseDateStr = maxUser.getUserSpareField3();
                    new Date();
                    try {
                        long purchaseDate = simpleDateFormat2.parse(purchaseDateStr).getTime();
                        if (purchaseDate > currentMillis) {
                            ishaveiab = true;
                            MyApplication.isIAB = true;
                            android.content.SharedPreferences iap_prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", android.content.Context.MODE_PRIVATE);
                            SharedPreferences.Editor iap_prefsEdit = iap_prefs.edit();
                            iap_prefsEdit.putString("buyuseremail", maxUser.getUserEmail()).commit();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    if (maxUser.getUserEmail().equals(strEmail)) {
                        showrenew = true;
                    }
                }

                if (localUser != null) {
                    currentIsGold = localUser.getIsgold();
                    if (currentIsGold != (ishaveiab ? 1 : 0)) {
                        if (!ishaveiab && showrenew) {
                            String currentPurchaseToken = this.settings.preferences.getString("purchaseToken", "");
                            boolean onpause = false;
                            boolean onhold = false;
                            if (currentPurchaseToken != null && !settings.preferences.getString("purchaseToken", "").equals("")) {
                                FamilySubscription subscriptionParam = new FamilySubscription();

                                subscriptionParam.setPurchaseToken(settings.preferences.getString("purchaseToken", ""));
                                subscriptionParam.setSubscriptionId(settings.preferences.getString("subscriptionID", ""));
                                subscriptionParam.setPlatform("Android");

                                int paynum = SyncManager.checkSubscription(subscriptionParam);
                                if (paynum == 1) {
                                    new Date();
                                    try {
                                        long expirationDate = simpleDateFormat2.parse(subscriptionParam.getExpirationDate()).getTime();
                                        if (expirationDate > currentMillis) {
                                            ishaveiab = true;
                                        } else {
                                            if (subscriptionParam.getAutoResumeTimeMillis() != null && !subscriptionParam.getAutoResumeTimeMillis().equals("")) {
                                                onpause = true;
                                            }
                                            if (subscriptionParam.getPaymentState() == 0) {
                                                onhold = true;
                                            }
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            if (ishaveiab == false) {
                                if (onpause) {
                                    MyApplication.showrenewonpause = true;
                                    settings.setPurchaseToken("");
                                }
                                if (onhold) {
                                    MyApplication.showrenewonhold = true;
                                    settings.setPurchaseToken("");
                                }
                                MyApplication.showrenew = true;
                            }
                        }

                        this.localDatabase.updateUserGold(ishaveiab ? 1 : 0, localUser);
                        if (!ishaveiab) {
                            CircleUser notifyUser = this.localDatabase.findUserByEmail(strEmail);
                            if (notifyUser != null && notifyUser.getEmailnotification() == 1) {
                                notifyUser.setEmailnotification(0);
                                this.localDatabase.saveUser(notifyUser);
                            }
                        }
                    }
                }
            }

            if (allurl.size() > 0) {
                ViewFinder.downloadImages(this.context, allurl);
            }

            // Local users left over were not in the downloaded list
            if (!skipRemoval) {
                for (int i = 0; i < this.users.size(); i++) {
                    if (ishaveiab == false) {
                        if (currentIsGold == 1) {

                            android.content.SharedPreferences iap_prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", android.content.Context.MODE_PRIVATE);
                            String buyemail = iap_prefs.getString("buyuseremail", "");
                            if (buyemail.equals(users.get(i).getUserEmail())) {
                                SharedPreferences.Editor iap_prefsEdit = iap_prefs.edit();
                                iap_prefsEdit.putString("buyuseremail", "").commit();
                                MyApplication.quitbuyusername = this.users.get(i).getUserName();
                                MyApplication.showrenew = false;
                            }
                        }
                    }
                    this.localDatabase.removeUser(this.users.get(i).getUserEmail());
                    settingsChanged = true;
                    Log.v("mtest", "download  user delete" + this.users.get(i).getUserID());
                }
            }
        } catch (Exception e) {
            callback.setResultCode(1);
        }

        if (settingsChanged) {
            try {
                if (helper != null) {
                    helper.refreshUserNames(syncTeamId);
                }
            } catch (Exception ignored) {
            }
        }

    }


}
