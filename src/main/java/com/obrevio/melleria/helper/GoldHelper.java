/*
 * Decides whether premium (gold) access is active and reconciles that with Google Play Billing
 * purchases. getpurchasedata fetches network time on a worker thread, and gettime checks the
 * stored expiry fields through getisgold. When those fields do not grant access, gettime posts to
 * the handler so PurchaseHelper queries owned subs and inapp items. PurchaseHelper reports through
 * the listener built in getPurchaseHelperListener: owned purchases are verified with
 * SyncManager.checkSubscription on further threads, and the outcome is written to the database and
 * to the MyApplication flags ispro, isIAB, havebuyuser and havebuyed. The same listener gathers
 * SKU prices and hands a discount percentage to getSaleBack.
 */
package com.obrevio.melleria.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import app.network.SyncManager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.FamilySubscription;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class GoldHelper {
    private Activity context;
    private CircleDBHelper db;
    private SPHelper spHelper;
    private UserDao userDao;
    private boolean istest;
    private PurchaseHelper purchaseHelper;
    private SharedPreferences sp;
    private boolean buyhasinsert;
    private HashMap<String, String> userspecial = new HashMap<>();
    /**
     * Sentinel values of userSpareField3 that getisgold and getstaticisgold never parse as an
     * expiry date; a register user holding freehavebuykey also sets MyApplication.havebuyed.
     */
    public static final String freebuykey = "2000-01-01 00:00:00";
    public static final String freehavebuykey = "2001-01-01 00:00:00";
    private UserDao registeruser;
    private ArrayList<UserDao> userDaos = new ArrayList<>();
    private String currentuserID;
    /**
     * Order matters: onSkuQueryResponse keys price_list by the index in this list, and the sale
     * computation reads the fixed indexes 0 and 8.
     */
    private ArrayList<String> sku_list = new ArrayList<>();
    /**
     * checksubs and checkinapp record that a type has answered, and havesubs and haveinapp record
     * that it held an owned item; onNoPurchase acts only when both types are checked and neither
     * is owned.
     */
    private boolean havesubs = false;
    private boolean haveinapp = false;
    private boolean checksubs = false;
    private boolean checkinapp = false;
    /**
     * Price in micros per sku_list index, filled across the separate inapp and subs answers.
     */
    HashMap<Integer, Long> price_list = new HashMap<>();
    private getSaleBack saleBack;

    /**
     * Parses and formats expiry strings in UTC (both constructors set the zone), so comparisons
     * with network time do not depend on the device zone.
     */
    private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Set by gettime; the subscription branch of onPurchaseSetUsed compares server expiry dates
     * against it.
     */
    private long networktime;

    /**
     * Leaves context, db and purchaseHelper null, so such an instance is only fit for getisgold;
     * gettime and the purchase callbacks need the full constructor.
     */
    public GoldHelper() {
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public GoldHelper(Activity context, ArrayList<UserDao> userDaos, UserDao registeruser, UserDao userDao, CircleDBHelper db,
                      String currentuserID, getSaleBack saleBack) {
        this.context = context;
        this.userDao = userDao;
        this.registeruser =registeruser;
        this.userDaos=userDaos;
        this.db = db;
        this.currentuserID = currentuserID;
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        spHelper=SPHelper.getInstance(context);
        purchaseHelper = new PurchaseHelper(context, getPurchaseHelperListener());
        sku_list.add("fc_mp_lt_t60");
        sku_list.add("fc_lt_limited");
        sku_list.add("fc_ars_1y_20220531");
        sku_list.add("fc_ars_1y_t24");
        sku_list.add("fc_ars_1m_t5");
        sku_list.add("fc_ars_1m_t3");
        sku_list.add("fc_ars_1y_t15_7dfree");
        sku_list.add("fc_ars_1y_t15");
        sku_list.add("fc_lt_t70");
        sku_list.add("fc_ars_3m_t10");
        this.saleBack = saleBack;
    }

    /**
     * Runs gettime on a new thread, so the network time lookup and the evaluation do not block the
     * caller; the purchase queries come back through handler.
     */
    public void getpurchasedata() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                gettime();
            }
        }).start();
    }

    public void gettime(){
        long getnetworktimereal = DateFormateHelper.getnetworktimereal();
        this.networktime=getnetworktimereal;
        // When the time is 0, the whole check is skipped and the MyApplication flags stay as they
        // were.
        if (networktime != 0) {
            boolean getisgold = getisgold(userDaos, registeruser, networktime);
            String packagename = context.getPackageName();
            // Mode 0 is MODE_PRIVATE. sp is assigned only here, and the purchase callbacks write
            // buyhasinsert through it, so they rely on gettime having run first.
            sp = context.getSharedPreferences(packagename + "_preferences", 0);
            buyhasinsert = sp.getBoolean("buyhasinsert", false);
            // Before buyhasinsert is set, a Play query is triggered only when the stored data
            // denies access. Afterwards, a grant sets isIAB directly, while a denial clears isIAB
            // unless ispro is set and then queries Play.
            if (buyhasinsert == false) {
                if (!getisgold) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = getisgold;
                    handler.sendMessage(message);
                }
            } else {
                if (getisgold) {
                    MyApplication.isIAB = true;
                } else {
                    if (!MyApplication.ispro) {
                        MyApplication.isIAB = false;
                    }
                    Message message = new Message();
                    message.what = 1;
                    message.obj = getisgold;
                    handler.sendMessage(message);
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (purchaseHelper != null) {
                    purchaseHelper.getPurchasedItems("subs", "");
                    purchaseHelper.getPurchasedItems("inapp", "");
                }
            }
        }
    };


    /**
     * True only when the isgold column equals 1; 0 or any other value gives false.
     */
    public static boolean getlastisgold(UserDao userDao_local) {
        boolean isgold=false;
        if (userDao_local.getIsgold() == 1) {

            isgold = true;
        } else {
            isgold = false;
        }
        return isgold;
    }

    /**
     * Gold when the register user's userSpareField3 is null or empty. Otherwise the first member
     * whose field is a date later than networktime grants it. For example, with members ['',
     * freebuykey, an expiry one day after networktime], the first two are skipped and the third
     * sets havebuyuser and returns true. A field that fails to parse counts as not gold and the
     * loop continues.
     */
    public boolean getisgold(ArrayList<UserDao> userDaos, UserDao registeruser, long networktime) {

        boolean isgold = false;
        // Both flags are reset on every call, so they reflect only this evaluation.
        MyApplication.havebuyuser = false;
        MyApplication.havebuyed=false;
        if (registeruser.getUserSpareField3() != null && !registeruser.getUserSpareField3().equals("")) {
            isgold = false;
            if(registeruser.getUserSpareField3().equals(freehavebuykey)){
                MyApplication.havebuyed=true;
            }
        } else {
            isgold=true;
        }
        if (isgold==false) {
            for (int i = 0; i < userDaos.size(); i++) {
                String userSpareField3 = userDaos.get(i).getUserSpareField3();
                if (userSpareField3!=null&&!userSpareField3.equals("")) {
                    // Sentinels are skipped and do not mark the member as a buyer.
                    if (userSpareField3.equals(GoldHelper.freebuykey)||userSpareField3.equals(GoldHelper.freehavebuykey)) {
                    } else {
                        MyApplication.havebuyuser = true;
                        Date date = new Date();
                        try {
                            long time = sdf.parse(userSpareField3).getTime();
                            // The comparison is strict: an expiry equal to networktime is not
                            // gold.
                            if (time > networktime) {
                                isgold=true;
                            } else {
                                isgold = false;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                            isgold = false;
                        }
                        // Stops at the first gold member; otherwise the result is that of the last
                        // dated member checked.
                        if (isgold == true) {
                            break;
                        }
                    }
                }
            }
        }
        return isgold;
    }


    /**
     * Single-user form of getisgold. An empty field gives true, a sentinel gives false, and any
     * other value is parsed as a UTC date that must be later than networktime. It builds its own
     * formatter because a static method cannot use sdf, and it sets no MyApplication flags.
     */
    public static boolean getstaticisgold(UserDao userDao_local, long networktime) {
        boolean isgold = false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        if (userDao_local.getUserSpareField3() != null && !userDao_local.getUserSpareField3().equals("")) {
            if (userDao_local.getUserSpareField3().equals(freebuykey)) {
                isgold = false;
            } else if (userDao_local.getUserSpareField3().equals(freehavebuykey)) {
                isgold = false;
            } else {
                String userSpareField3 = userDao_local.getUserSpareField3();
                Date date = new Date();
                try {
                    long time = simpleDateFormat.parse(userSpareField3).getTime();
                    if (time > networktime) {
                        isgold = true;
                    } else {
                        isgold = false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    isgold = false;
                }
            }
        } else {
            isgold = true;
        }
        return isgold;
    }

    public PurchaseHelper.PurchaseHelperListener getPurchaseHelperListener() {
        return new PurchaseHelper.PurchaseHelperListener() {
            @Override
            public void onServiceConnected(int result) {
                // Both queries send the same ten-SKU list, and each answer arrives separately in
                // onSkuQueryResponse.
                if (purchaseHelper != null) {
                    purchaseHelper.getSkuDetails(sku_list, "inapp");
                    purchaseHelper.getSkuDetails(sku_list, "subs");
                }
            }

            @Override
            public void onSkuQueryResponse(List<SkuDetails> skuDetailsList) {
                // Each detail is stored under its SKU's index, so a repeated answer overwrites the
                // earlier price and the map never exceeds sku_list.size() entries.
                for (SkuDetails skuDetails : skuDetailsList) {
                    for (int i = 0; i < sku_list.size(); i++) {
                        String sku = sku_list.get(i);
                        if (sku.equals(skuDetails.getSku())) {
                            price_list.put(i, skuDetails.getPriceAmountMicros());
                        }
                    }
                }
                // Continues only once all ten SKUs have a price, then computes on the UI thread so
                // saleBack is called there.
                if(price_list.size()==sku_list.size()){
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            long priceh1 = 0;
                            long pricemp = 0;
                            long price3m = 0;
                            long pricehalf = 0;
                            long price1yt24 = 0;
                            long price1yt15 = 0;
                            double sale = 0;
                            if (price_list.containsKey(5)) {
                                priceh1 = price_list.get(5);
                            }
                            if (price_list.containsKey(4)) {
                                pricemp = price_list.get(4);
                            }
                            if (priceh1 > 0 && pricemp > 0) {
                            } else {

                            }
                            if (price_list.containsKey(7)) {
                                price3m = price_list.get(7);
                            }
                            if (price_list.containsKey(2)) {
                                pricehalf = price_list.get(2);
                            }
                            if (price3m != 0 && pricehalf != 0) {

                            } else {

                            }
                            if (price_list.containsKey(8)) {
                                price1yt24 = price_list.get(8);
                            }
                            if (price_list.containsKey(0)) {
                                price1yt15 = price_list.get(0);
                            }
                            // price1yt24 actually reads index 8 (fc_lt_t70) and price1yt15 reads
                            // index 0 (fc_mp_lt_t60). For example, 30,000,000 and 60,000,000
                            // micros give sale = 1 - 0.5 = 0.5, which is reported as floor(50.0) =
                            // 50. If either price is 0, sale stays 0.
                            if(price1yt24!=0&&price1yt15!=0){
                                sale=(1- (double) price1yt24 /(double) price1yt15);
                            }
                            if (saleBack != null) {
                                saleBack.saleoff(Math.floor(sale*100));
                            }
                        }
                    });
                }
            }

            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                // Only an OK result is processed; each purchase is passed on to handlePurchase.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (purchases != null) {
                        for (final Purchase purchase : purchases) {
                            if (purchaseHelper != null) {
                                purchaseHelper.handlePurchase(purchase, "");
                            }
                        }
                    }
                }
            }

            @Override
            public void onNoPurchase(String itemType) {
                // Any type other than "inapp" is treated as subs.
                if (itemType.equals("inapp")) {
                    checkinapp = true;
                    haveinapp = false;
                } else {
                    checksubs = true;
                    havesubs = false;
                }
                // Clears the email notification only when both queries found nothing while isIAB
                // still claims access. onPurchaseSetUsed sets the same flags, so an owned item of
                // either type blocks this.
                if (checksubs == true && checkinapp == true && havesubs == false && haveinapp == false
                        && MyApplication.isIAB == true && userDao.getEmailnotification() == 1) {
                    userDao.setEmailnotification(0);
                    db.updateusernomoral(userDao);
                }
                // Recording buyhasinsert switches gettime to its second branch on later runs.
                if (!buyhasinsert) {
                    sp.edit().putBoolean("buyhasinsert", true).commit();
                }
            }

            @Override
            public void onPurchaseSetUsed(final Purchase purchase) {
                // A token that the subscription branch below saved as expired does not raise ispro
                // here; any other token raises it at once, before verification.
                if (!purchase.getPurchaseToken().equals(spHelper.getExpirepurchaseToken())) {
                    MyApplication.ispro = true;
                }

                // Only the first SKU of the purchase decides the branch: these three are handled
                // as lifetime in-app items, and every other SKU as a subscription.
                if (purchase.getSkus().get(0).equals("fc_mp_lt_t60") || purchase.getSkus().get(0).equals("fc_lt_discount_t36") || purchase.getSkus().get(0).equals("fc_lt_limited")) {
                    haveinapp = true;
                    checkinapp = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FamilySubscription familySubscription = new FamilySubscription();
                            familySubscription.setPurchaseToken(purchase.getPurchaseToken());
                            familySubscription.setSubscriptionId(purchase.getSkus().get(0));
                            familySubscription.setMemberEmail(registeruser.getUserEmail());
                            familySubscription.setIslifetime(1);
                            familySubscription.setPlatform("Android");
                            // With result 1, the isExpired value read back from familySubscription
                            // decides. Result 5 grants access without storing anything, and any
                            // other result changes nothing.
                            int getexpiretime = SyncManager.checkSubscription(familySubscription);
                            if (getexpiretime == 1) {
                                if (familySubscription.getIsExpired() == 0) {
                                    MyApplication.ispro = true;
                                    MyApplication.isIAB = true;
                                    // Clearing userSpareField3 makes getisgold treat the register
                                    // user as gold on later checks.
                                    registeruser.setUserSpareField3("");
                                    registeruser.setSyncstatus(1);
                                    db.updateuser(registeruser, true);
                                    db.updateusergoldinfo(registeruser,1);
                                    FamilySubscription familySubscription_local = new FamilySubscription();
                                    familySubscription_local.setPurchaseToken(purchase.getPurchaseToken());
                                    familySubscription_local.setSubscriptionId(purchase.getSkus().get(0));
                                    familySubscription_local.setMemberEmail(registeruser.getUserEmail());
                                    familySubscription_local.setIsExpired(0);
                                    familySubscription_local.setSubscribeDate(sdf.format(purchase.getPurchaseTime()));
                                    familySubscription_local.setPlatform("Android");
                                    familySubscription_local.setIslifetime(1);
                                    familySubscription_local.setExpirationDate(registeruser.getCircleID());
                                    db.insertsubsinfo(familySubscription_local,userDao);
                                    sp.edit().putBoolean("buyhasinsert", true).commit();
                                } else {
                                    MyApplication.isIAB = false;
                                    MyApplication.ispro = false;
                                    // When the server reports the purchase expired, both flags are
                                    // cleared and the purchase goes to setpurchaseconsume.
                                    purchaseHelper.setpurchaseconsume(purchase,"",true);
                                }

                            } else if (getexpiretime == 5) {
                                MyApplication.ispro = true;
                                MyApplication.isIAB = true;
                            }
                        }
                    }).start();
                } else {
                    // Marking the subscription as owned keeps onNoPurchase from clearing the
                    // notification.
                    if (!havesubs) {
                        havesubs = true;
                    }
                    if (!checksubs) {
                        checksubs = true;
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FamilySubscription familySubscription = new FamilySubscription();
                            familySubscription.setPurchaseToken(purchase.getPurchaseToken());
                            familySubscription.setSubscriptionId(purchase.getSkus().get(0));
                            familySubscription.setMemberEmail(userDao.getUserEmail());
                            familySubscription.setPlatform("Android");
                            int getexpiretime = SyncManager.checkSubscription(familySubscription);
                            if (getexpiretime == 1) {
                                Date date = new Date();
                                try {
                                    // The server's expiry string is parsed in UTC and compared
                                    // with networktime from gettime; a parse failure only logs and
                                    // leaves the flags as they are.
                                    long time = sdf.parse(familySubscription.getExpirationDate()).getTime();
                                    if (time > networktime) {
                                        MyApplication.ispro = true;
                                        MyApplication.isIAB = true;
                                        // The member's field now holds the expiry date that
                                        // getisgold compares on later runs.
                                        userDao.setUserSpareField3(familySubscription.getExpirationDate());
                                        userDao.setSyncstatus(1);
                                        db.updateuser(userDao, true);
                                        // When the buyer is not the register user and the register
                                        // user still holds freebuykey, the field moves to
                                        // freehavebuykey, which makes getisgold set havebuyed.
                                        if (!userDao.isRegister()) {
                                            if (registeruser.getUserSpareField3() != null && registeruser.getUserSpareField3().equals(freebuykey)) {
                                                registeruser.setUserSpareField3(freehavebuykey);
                                                registeruser.setSyncstatus(1);
                                                db.updateuser(registeruser, true);
                                            }
                                        }
                                        db.updateusergoldinfo(registeruser,1);
                                        FamilySubscription familySubscription_local = new FamilySubscription();
                                        familySubscription_local.setPurchaseToken(purchase.getPurchaseToken());
                                        familySubscription_local.setSubscriptionId(purchase.getSkus().get(0));
                                        familySubscription_local.setMemberEmail(userDao.getUserEmail());
                                        familySubscription_local.setIsExpired(0);
                                        familySubscription_local.setPlatform("Android");
                                        familySubscription_local.setSubscribeDate(sdf.format(purchase.getPurchaseTime()));
                                        familySubscription_local.setExpirationDate(familySubscription.getExpirationDate());
                                        familySubscription_local.setIsRenewing(familySubscription.getIsRenewing());
                                        db.insertsubsinfo(familySubscription_local,userDao);
                                        sp.edit().putBoolean("buyhasinsert", true).commit();
                                    } else {
                                        // A lapsed subscription that is still renewing keeps the
                                        // current flags. Either way its token is saved, so the
                                        // check at the top of this method stops raising ispro for
                                        // it.
                                        if (familySubscription.getIsRenewing() != 1) {
                                            if (MyApplication.isIAB == true && userDao.getEmailnotification() == 1) {
                                                userDao.setEmailnotification(0);
                                                db.updateusernomoral(userDao);
                                            }
                                            MyApplication.isIAB = false;
                                            MyApplication.ispro = false;
                                        }
                                        spHelper.setExpirepurchaseToken(purchase.getPurchaseToken());
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else if (getexpiretime == 5) {
                                MyApplication.ispro = true;
                                MyApplication.isIAB = true;
                                FamilySubscription familySubscription_local = new FamilySubscription();
                                familySubscription_local.setPurchaseToken(purchase.getPurchaseToken());
                                familySubscription_local.setSubscriptionId(purchase.getSkus().get(0));
                                familySubscription_local.setMemberEmail(userDao.getUserEmail());
                                familySubscription_local.setIsExpired(0);
                                familySubscription_local.setPlatform("Android");
                                familySubscription_local.setSubscribeDate(sdf.format(purchase.getPurchaseTime()));
                                db.insertsubsinfo(familySubscription_local, userDao);
                                sp.edit().putBoolean("buyhasinsert", true).commit();
                            }
                        }
                    }).start();
                }
            }
        };
    }


    /**
     * Receives the floored discount percentage from onSkuQueryResponse; it is 0 when either
     * compared price is missing.
     */
    public interface getSaleBack{
        public void saleoff(double salenumber);
    }

    /**
     * Ends the connection held by purchaseHelper; the default constructor leaves it null, so
     * nothing happens for such an instance.
     */
    public void dispose() {
        if (purchaseHelper != null) {
            purchaseHelper.endConnection();
        }
    }
}
