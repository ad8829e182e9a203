/*
 * Decides on a background thread whether the app should treat the user as having an active
 * purchase, from a network time and the expiry dates stored in UserSettings records.
 * checkPurchases sets static flags on MyApplication, reads a saved "buyhasinsert" preference, and
 * in the lapsed cases posts message 1 to a Handler. That handler tells the billing helper to
 * report errors for both the "subs" and "inapp" product types. The constructor wires a
 * BillingHelper2 to a BillingCallback holding this object and fills the product ID list. It also
 * keeps a counter map and a progress callback for that callback's side to use.
 */
package com.obrevio.melleria.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.UserSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import app.melleria.store.FamilyDataStore;

public final class PurchaseChecker {
    public SharedPreferences prefs;
    /**
     * Expiry strings are parsed as UTC; the constructor sets the zone. This instance is used only
     * from the single checking thread.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public final UserSettings userRecord;
    public final Activity activity;

    public final UserSettings currentUser;
    /**
     * Counters keyed by integer codes, read as progress input by ProgressReporter through the
     * billing listener's state.
     */
    public final HashMap<Integer, Long> purchaseCounts = new HashMap<>();
    public ArrayList<UserSettings> purchases = new ArrayList<>();
    public long lastCheckTime;
    public final BillingHelper2 billingManager;
    public boolean buyHasInsert;

    public final Handler messageHandler;

    public final FamilyDataStore billingStore;
    public final AppPreferences billingHelper;

    public final ArrayList<String> productIds;

    public boolean checkingSubs;
    public boolean checkingInapp;
    public boolean restoring;
    public boolean initialized;


    public final ProgressCallback progressCallback;

    public interface ProgressCallback {
        void onProgress(double progress);
    }

    public PurchaseChecker(Activity activity, ArrayList<UserSettings> purchasesList,UserSettings currentUser, UserSettings userRecord, FamilyDataStore dataStore, ProgressCallback callback) {
        checkingSubs = false;
        checkingInapp = false;
        restoring = false;
        initialized = false;
        purchases = new ArrayList<>();
        productIds = new ArrayList<>();


        // Built with no Looper argument, the handler binds to the Looper of the constructing
        // thread, so the constructor must run on a thread that has one, such as the main thread.
        // Messages sent from the checking thread are then handled there.
        messageHandler = new Handler() {
            public void handleMessage(Message message) {
                if (message.what == 1) {
                    if (PurchaseChecker.this.billingManager != null) {

                        PurchaseChecker.this.billingManager.notifyError("subs");
                        PurchaseChecker.this.billingManager.notifyError("inapp");
                    }

                }
            }
        };
        this.activity = activity;
        this.userRecord = userRecord;
        this.currentUser = currentUser;

        this.purchases=purchasesList;
        this.billingStore= dataStore;
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        this.billingHelper = AppPreferences.getInstance(activity);
        this.billingManager = new BillingHelper2(activity, new BillingCallback(this));

        productIds.add("fc_mp_lt_t60");
        productIds.add("fc_lt_limited");
        productIds.add("fc_ars_1y_t40");
        productIds.add("fc_ars_1y_20220531");
        productIds.add("fc_ars_1m_t5");
        productIds.add("fc_ars_1m_t3");
        productIds.add("fc_ars_1y_t15_7dfree");
        productIds.add("fc_ars_1y_t15");
        productIds.add("fc_lt_t70");
        productIds.add("fc_ars_3m_t10");
        productIds.add("fc_ars_1y_t24");
        productIds.add("fc_ars_1y_20220531");
        productIds.add("fc_ars_1y_t34");

        this.progressCallback = callback;


    }


    // getUserSpareField3 holds the subscription expiry date in UTC
    public static boolean isNotExpired(UserSettings userRecord, long catchTime) {
        // Returns true when the record has no expiry string at all. It returns false for the two
        // fixed sentinel dates, for an unparsable string, and for a parsed expiry that is not
        // later than catchTime; only a later expiry gives true.
        boolean thisIsSub = false;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        if (userRecord.getUserSpareField3() == null || userRecord.getUserSpareField3().equals("")) {

            thisIsSub = true;
        } else if (userRecord.getUserSpareField3().equals("2000-01-01 00:00:00") || userRecord.getUserSpareField3().equals("2001-01-01 00:00:00")) {

            if (userRecord.getUserSpareField3().equals("2001-01-01 00:00:00")) {

            } else {

            }
        } else {

            String subDate = userRecord.getUserSpareField3();
            Date now = new Date();
            try {
                Date result = dateFormat.parse(subDate);
                if (result.getTime() > catchTime) {

                    thisIsSub = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();

            }
        }

        return thisIsSub;
    }


    /**
     * Each call starts a new thread, so overlapping calls can update the MyApplication flags in
     * any order.
     */
    public final void checkPurchases() {
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                long curr = CalendarUtil.getNetworkTime();
                lastCheckTime = curr;
                // A network time of 0 is treated as failure: nothing is changed and no message is
                // sent.
                if (curr != 0L) {
                    MyApplication.havebuyuser = false;
                    MyApplication.havebuyed = false;

                    boolean userWillLapse = false;

                    // An empty expiry on the current user sets the flag at once and skips the
                    // scan. The second sentinel date marks MyApplication.havebuyed instead.
                    if (currentUser.getUserSpareField3() == null || currentUser.getUserSpareField3().equals("")) {
                        userWillLapse = true;
                    } else if (currentUser.getUserSpareField3().equals("2001-01-01 00:00:00")) {
                        MyApplication.havebuyed = true;
                    }

                    // The scan stops at the first purchase whose real expiry date is later than
                    // the network time. For example, expiry "2030-01-01 00:00:00" against a
                    // current time sets the flag and breaks. Sentinel dates and empty strings are
                    // skipped, and any real date, expired or not, sets havebuyuser.
                    if (!userWillLapse) {
                        for (int i = 0; i < purchases.size(); i++) {
                            String expDate = purchases.get(i).getUserSpareField3();
                            if (expDate != null && !expDate.equals("")) {
                                if (expDate.equals("2000-01-01 00:00:00")) {

                                } else if (expDate.equals("2001-01-01 00:00:00")) {

                                } else {
                                    MyApplication.havebuyuser = true;

                                    boolean thisIsSub = false;
                                    Date now = new Date();
                                    try {
                                        Date result = dateFormat.parse(expDate);
                                        if (result.getTime() > curr) {

                                            thisIsSub = true;
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();

                                    }

                                    if (thisIsSub) {
                                        userWillLapse = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    prefs = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
                    buyHasInsert = prefs.getBoolean("buyhasinsert", false);
                                // With the saved "buyhasinsert" flag, a set userWillLapse sets
                                // isIAB; otherwise isIAB is cleared unless the user is pro, and
                                // message 1 is posted. Without the saved flag, only the unset case
                                // posts message 1.
                                if (buyHasInsert) {
                                    if (userWillLapse) {
                                        MyApplication.isIAB = true;
                                    } else {
                                        if (!MyApplication.ispro) {
                                            MyApplication.isIAB = false;
                                        }

                                        Message message = new Message();
                                        message.what = 1;
                                        message.obj = userWillLapse;
                                       messageHandler.sendMessage(message);
                                    }
                                } else {
                                    if (userWillLapse) {

                                    } else {
                                        Message message = new Message();
                                        message.what = 1;
                                        message.obj = userWillLapse;
                                        messageHandler.sendMessage(message);
                                    }
                                }
                }
            }
        });

        thread.start();
    }
}
