/*
 * Handles messages posted back to the trial purchase screen, working directly on the
 * TrialWorksActivity fields it shares. Message 0 follows a confirmed purchase: it upgrades the
 * registered user to Gold, records a FamilySubscription, logs the event and starts order
 * verification, optionally sets up a one-day reminder, raises the app-wide pro flags, starts a
 * circle sync thread and finishes the screen with result 9. Message 11010 fills the trial offer
 * text from the first loaded price.
 */
package com.obrevio.melleria.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.FamilySubscription;
import com.obrevio.melleria.dao.FileInfo;
import com.obrevio.melleria.helper.UserBehaviorLogger;
import com.obrevio.melleria.notification.TrialWorksService;
import com.obrevio.orderverify.OrderVerify;
import com.obrevio.orderverify.event.UserBehaviorManager;

public final class TrialWorksMessageHandler implements Handler.Callback {

    public final TrialWorksActivity activity;

    public TrialWorksMessageHandler(TrialWorksActivity trialWorksActivity) {
        this.activity = trialWorksActivity;
    }

    @Override
    public final boolean handleMessage(@NonNull Message message) {
        switch (message.what) {
            // Purchase confirmed: upgrade the circle and record the subscription
            case 0:

                // Without a registered user there is nothing to upgrade, so the message is left
                // unhandled.
                if (activity.registeredUser == null) {
                    return false;
                }

                activity.settings.setNewEventTimes(0);
                activity.settings.setPopTimes(0);
                // When the current user is not registered, a registered user still carrying the
                // never-bought expiry "2000-01-01 00:00:00" gets "2001-01-01 00:00:00" and
                // syncstatus 1 before being saved.
                if (!activity.currentUser.isRegister()) {
                    if (activity.registeredUser.getUserSpareField3() != null && activity.registeredUser.getUserSpareField3().equals("2000-01-01 00:00:00")) {
                        activity.registeredUser.setUserSpareField3("2001-01-01 00:00:00");
                        activity.registeredUser.setSyncstatus(1);
                        activity.database.updateUser(activity.registeredUser, true);
                    }
                }
                activity.database.updateUserGold(1, activity.registeredUser);

                FamilySubscription familySubscription = new FamilySubscription();
                familySubscription.setPurchaseToken(activity.purchaseToken);
                familySubscription.setSubscriptionId(activity.subscriptionId);
                familySubscription.setMemberEmail(activity.currentUser.getUserEmail());
                familySubscription.setIsExpired(0);
                // The same formatted purchase time is stored again as the buy time when the
                // reminder is chosen.
                familySubscription.setSubscribeDate(activity.dateFormat.format(activity.purchaseTime));
                familySubscription.setPlatform("Android");
                activity.database.insertSubscription(familySubscription, activity.currentUser);

                UserBehaviorLogger trkNew1 = new UserBehaviorLogger(activity);
                // Failures in event logging and order verification are swallowed, so neither can
                // stop the upgrade that follows.
                try {
                    UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_newsub"
                            , trkNew1.userId, null, trkNew1);
                }catch (Exception ignored){}


                try {
                    OrderVerify.getInstance(activity).verifySUBS(UserBehaviorLogger.resolveUserId(activity), new VerifyCallback(this));
                }catch (Exception ignored){

                }

                // Only with the remind box checked: the buy time and a remind time of now plus
                // oneDayMillis are committed as two separate edits, then TrialWorksService is
                // started.
                if (activity.views.remind.isChecked()) {
                    SharedPreferences.Editor buyTimeEditor = activity.settings.prefs.edit();
                    buyTimeEditor.putString("trialworksactivitybuytime", activity.dateFormat.format(activity.purchaseTime));
                    buyTimeEditor.commit();
                    SharedPreferences.Editor remindEditor = activity.settings.prefs.edit();
                    remindEditor.putLong("trialworks_remind", System.currentTimeMillis() + activity.oneDayMillis);
                    remindEditor.commit();
                    Intent intent = new Intent(activity, TrialWorksService.class);
                    activity.startService(intent);
                }
                MyApplication.ispro = true;
                MyApplication.isIAB = true;
                // The "XXXX" placeholder in the upgrade message takes the current user's name.
                activity.upgradeMessage = activity.upgradeMessage.replace("XXXX", activity.currentUser.getUserName());
                new Thread(new TrialCircleSyncTask(activity)).start();
                // The starting activity receives result code 9.
                activity.setResult(9);
                activity.finish();
                break;
            // Prices loaded: show the trial text
            case 11010:
                // Entry 0 of priceMap carries the billing period in filePath and the price text in
                // uuid.
                FileInfo priceFinfo = activity.priceMap.get(0);
                if (priceFinfo != null) {
                    String size = priceFinfo.filePath;
                    if (size != null && !size.equals("")) {
                        // Period in days defaults to "7" and stays so for "P1W"; a period
                        // containing "D" takes the single character at index 1, so "P3D" gives
                        // "3", while "P1M" keeps "7".
                        String period = "7";
                        if (size.equals("P1W")) {
                            period = "7";
                        } else {
                            if (size.contains("D")){
                                period = size.substring(1,2);
                            }
                        }
                        // In the string resource, "XX" takes the period, "NN" the price and "xx"
                        // the localized word for week.
                        String real = activity.getResources().getString(R.string.free_year_3day).replace("XX", period).
                                replace("NN", priceFinfo.uuid).replace("xx", activity.getResources().getString(R.string.week));
                        activity.views.freeYear3day.setText(real);
                    }
                }
                break;
        }
        // Every message returns false, including the two handled ones.
        return false;
    }
}
