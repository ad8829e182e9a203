/*
 * Runs on a new thread that BillingCallback starts for purchases outside the lifetime ids. It
 * builds a FamilySubscription from the purchase and user record, asks
 * SyncManager.checkSubscription for a result, then starts OrderVerify.verifySUBS with a
 * VerifyCallbackImpl that only logs revenue. On result 1 it compares the returned expiration date
 * with lastCheckTime, then either grants pro (updating the user, gold and stored subscription) or
 * revokes it unless renewing, saving the token under "expirepurchaseToken". On result 5 it grants
 * both flags and stores a subscription without an expiry.
 */
package com.obrevio.melleria.helper;

import com.android.billingclient.api.Purchase;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.FamilySubscription;
import com.obrevio.orderverify.OrderVerify;

import app.network.SyncManager;
import app.ui.StringUtils;

import java.text.ParseException;
import java.util.Date;

public final class VerifyPurchaseTask implements Runnable {
    public final BillingCallback billingCallback;
    public final Purchase purchase;

    public VerifyPurchaseTask(BillingCallback billingCallback, Purchase purchase) {
        this.billingCallback = billingCallback;
        this.purchase = purchase;
    }

    @Override
    public void run() {
        PurchaseChecker purchaseChecker = billingCallback.state;
        FamilySubscription familySubscription = new FamilySubscription();
        familySubscription.setPurchaseToken(purchase.getPurchaseToken());
        familySubscription.setSubscriptionId(purchase.getSkus().get(0));
        familySubscription.setMemberEmail(purchaseChecker.userRecord.getUserEmail());
        familySubscription.setPlatform("Android");
        // The server check runs first, and its result alone drives the branches below; the
        // verification call after it feeds only revenue logging.
        int subscriptionRequest = SyncManager.checkSubscription(familySubscription);

        try {
            // Any exception from starting verification is caught, so the grant or revoke steps
            // still run.
            OrderVerify.getInstance(purchaseChecker.activity).verifySUBS(UserBehaviorLogger.resolveUserId(purchaseChecker.activity), new VerifyCallbackImpl(this));
        } catch (Exception e) {
            // verification failures are ignored
        }

        if (subscriptionRequest == 1) {
            Date nowDate = new Date();
            try {
                // A ParseException skips both branches and leaves the flags and stored records
                // unchanged.
                Date expireDate = purchaseChecker.dateFormat.parse(familySubscription.getExpirationDate());  //服务器返回的时间
                if (expireDate.getTime() > purchaseChecker.lastCheckTime) {//如果服务器返回的时间比上次检测时间晚,正常订阅
                    MyApplication.ispro = true;
                    MyApplication.isIAB = true;
                    purchaseChecker.userRecord.setUserSpareField3(familySubscription.getExpirationDate());
                    purchaseChecker.userRecord.setSyncstatus(1);
                    purchaseChecker.billingStore.updateUser(purchaseChecker.userRecord,true);
                    // This applies only to an unregistered userRecord whose currentUser spare
                    // field equals exactly "2000-01-01 00:00:00". That value is replaced with
                    // "2001-01-01 00:00:00", and currentUser is saved separately from userRecord.
                    if (!purchaseChecker.userRecord.isRegister() && purchaseChecker.currentUser.getUserSpareField3() != null && purchaseChecker.currentUser.getUserSpareField3().equals("2000-01-01 00:00:00")) {
                        purchaseChecker.currentUser.setUserSpareField3("2001-01-01 00:00:00");
                        purchaseChecker.currentUser.setSyncstatus(1);
                        purchaseChecker.billingStore.updateUser(purchaseChecker.currentUser,true);
                    }
                    purchaseChecker.billingStore.updateUserGold(1, purchaseChecker.currentUser);
                    //更新数据库订阅信息
                    FamilySubscription mFamilySubscription = new FamilySubscription();
                    mFamilySubscription.setPurchaseToken(purchase.getPurchaseToken());
                    mFamilySubscription.setSubscriptionId(purchase.getSkus().get(0));
                    mFamilySubscription.setMemberEmail(purchaseChecker.userRecord.getUserEmail());
                    mFamilySubscription.setIsExpired(0);
                    mFamilySubscription.setPlatform("Android");
                    mFamilySubscription.setSubscribeDate(purchaseChecker.dateFormat.format(purchase.getPurchaseTime()));
                    mFamilySubscription.setExpirationDate(familySubscription.getExpirationDate());
                    mFamilySubscription.setIsRenewing(familySubscription.getIsRenewing());
                    purchaseChecker.billingStore.insertSubscription(mFamilySubscription,purchaseChecker.userRecord);
                    // commit writes synchronously, here on the background thread.
                    purchaseChecker.prefs.edit().putBoolean("buyhasinsert", true).commit();
                } else {//订阅已经到期
                    // A renewing subscription (isRenewing 1) keeps its flags even when past
                    // lastCheckTime; the token below is saved either way.
                    if (familySubscription.getIsRenewing() != 1) {
                        if (MyApplication.isIAB) {
                            if (purchaseChecker.userRecord.getEmailnotification() == 1) {
                                purchaseChecker.userRecord.setEmailnotification(0);
                                purchaseChecker.billingStore.updateUser(purchaseChecker.userRecord);
                            }

                        }

                        MyApplication.isIAB = false;
                        MyApplication.ispro = false;

                    }

                    AppPreferences appPreferences = purchaseChecker.billingHelper;
                    String purchasetoken = purchase.getPurchaseToken();
                    // BillingCallback.onPurchaseAcknowledged compares against this token, so a
                    // later acknowledgement with the same token no longer sets ispro before its
                    // server check.
                    appPreferences.prefs.edit().putString("expirepurchaseToken", purchasetoken).commit();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }else if (subscriptionRequest == 5){
            MyApplication.ispro = true;
            MyApplication.isIAB = true;
            //直接为这个账户添加信息

            FamilySubscription mFamilySubscription = new FamilySubscription();
            mFamilySubscription.setPurchaseToken(purchase.getPurchaseToken());
            mFamilySubscription.setSubscriptionId(purchase.getSkus().get(0));
            mFamilySubscription.setMemberEmail(purchaseChecker.userRecord.getUserEmail());
            mFamilySubscription.setIsExpired(0);
            mFamilySubscription.setPlatform("Android");
            mFamilySubscription.setSubscribeDate(purchaseChecker.dateFormat.format(purchase.getPurchaseTime()));
            purchaseChecker.billingStore.insertSubscription(mFamilySubscription,purchaseChecker.userRecord);

            StringUtils.putBoolean(purchaseChecker.prefs, "buyhasinsert", true);
        }
    }
}
