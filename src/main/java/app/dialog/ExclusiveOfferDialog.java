/*
 * Shows a discount offer for a yearly subscription and carries a purchase through the billing
 * helper. The constructor queries two SKUs; onPurchasesQueried fills priceMap and posts a
 * price-refresh message, and OfferHandler uses it to fill the text views that showExclusiveDialog
 * creates. Tapping buy passes the offer SKU's details to the helper. onPurchasesUpdated
 * acknowledges purchases, and onPurchaseAcknowledged posts message 0 so the handler records the
 * subscription, marks the app pro, starts a circle push and closes the dialog. Tapping back saves
 * a timestamp on a new thread and posts message 1, which disconnects billing and closes.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerLib;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.BaseActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.FamilySubscription;
import com.obrevio.melleria.dao.FileInfo;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.BillingHelper2;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.UserBehaviorLogger;
import com.obrevio.orderverify.OrderVerify;
import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;
import com.obrevio.orderverify.event.UserBehaviorManager;
import app.melleria.store.FamilyDataStore;
import listeners.DataChangeListener;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;

public final class ExclusiveOfferDialog implements View.OnClickListener, BillingHelper2.PurchaseListener {
    public final Activity activity;
    public final AppPreferences prefsHelper;
    /**
     * Null until showExclusiveDialog runs; each handler branch checks it before dismissing.
     */
    public AlertDialog dialog;
    public final Typeface boldTypeface;
    /**
     * This view and the other three price views are assigned only in showExclusiveDialog, and the
     * price-refresh branch writes to them without null checks, so that method must run before the
     * message is handled.
     */
    public TextView newMoneyText;
    public final FamilyDataStore familyDao;
    /**
     * currentUser matches the stored userID; circleUser is the first registered user of the stored
     * circle and stays null when the circle has none.
     */
    public UserSettings currentUser;
    public UserSettings circleUser;
    public final ArrayList<String> skuIds = new ArrayList<>();
    /**
     * These three are set in onPurchaseAcknowledged before message 0 is posted, and read by the
     * handler and VerifyCallback.
     */
    public String subscriptionId;
    public String purchaseToken;
    public long purchaseTime;
    /**
     * Used only in message 0, where it formats purchaseTime (epoch milliseconds) as the
     * subscription date.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Keys are indexes into skuIds (0 regular price, 1 offer price); FileInfo fields are reused:
     * uuid holds the store's formatted price, url the currency code, timestamp the price in
     * micros, filePath the trial period.
     */
    public HashMap<Integer, FileInfo> priceMap = new HashMap<>();
    public final Typeface italicTypeface;
    /**
     * Its XXXX is replaced with the user's name in message 0, just before CircleSyncTask reads it.
     */
    public String upgradeMessage;
    public TextView saveText;
    /**
     * Resource text whose literal 50 is later swapped for the computed saving percentage.
     */
    public String saveFormat ;
    public TextView oldMoneyText;
    public TextView moneyText;
    public final DataChangeListener offerListener;
    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates this dialog, even when posted from billing callbacks or worker threads.
     */
    public final OfferHandler handler;
    public final BillingHelper2 billingHelper;
    /**
     * Grows with each matching SKU across query callbacks; buying is allowed only when its size
     * equals that of skuIds.
     */
    public final ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
    /**
     * billingReady is set by onConnected; pendingSubscribe marks a query that the constructor
     * could not start yet.
     */
    public boolean billingReady = false;
    public boolean pendingSubscribe = false;

    public ExclusiveOfferDialog(BaseActivity activity, DataChangeListener offerListener) {
        handler = new OfferHandler(this);
        this.activity = activity;
        this.offerListener = offerListener;
        prefsHelper = AppPreferences.getInstance(activity);

        saveFormat = activity.getResources().getString(R.string.savepercent);
        upgradeMessage = activity.getResources().getString(R.string.upgradesuccesspush);

        // Order matters: index 0 is the regular-price SKU and index 1 the offer SKU that the buy
        // tap purchases; priceMap keys follow these indexes.
        skuIds.add("fc_ars_1y_t40_notrial");
        skuIds.add("fc_ars_1y_t24");
        familyDao = new FamilyDataStore(activity);
        billingHelper = new BillingHelper2(activity, this);
        // Queries both subscription and one-time products when connected; otherwise onConnected
        // runs the same two queries once the connection is reported.
        if (billingReady) {
            billingHelper.notifyPurchases("subs", skuIds);
            billingHelper.notifyPurchases("inapp", skuIds);
        } else {
            pendingSubscribe = true;
        }

        // Counts each construction of the offer page and stores the new count.
        int iapCount = prefsHelper.getIapCount();
        iapCount = iapCount + 1;
        Bundle param = new Bundle();
        param.putString("iappage_count", "" + iapCount);
        // The default shared preferences file is named after the package with _preferences
        // appended; missing ids fall back to an empty string.
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        prefsHelper.setIapCount(iapCount);
        String userID = prefs.getString("userID", "");
        String circleID = prefs.getString("circleID", "");
        currentUser = familyDao.findUserInCurrentCircle(userID);
        ArrayList<UserSettings> userSettingsArrayList = familyDao.getUsersInCircle(circleID);
        // Picks the first registered user; if none is registered, circleUser stays null and
        // message 0 records nothing.
        for (int i = 0; i < userSettingsArrayList.size(); i++) {
            if (userSettingsArrayList.get(i).isRegister()) {
                circleUser = userSettingsArrayList.get(i);
                break;
            }
        }

        saveFormat = activity.getResources().getString(R.string.savepercent);
        boldTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Bold.ttf");
        italicTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-MediumItalic.ttf");


    }

    @Override
    public void onPurchasesQueried(ArrayList<SkuDetails> skuDetailsList) {
        // Each returned SKU is matched by position in skuIds, so its price lands under key 0 or 1;
        // SKUs not in skuIds are ignored.
        for (SkuDetails skuDetails : skuDetailsList) {
            for (int i = 0; i < skuIds.size(); i++) {
                if (skuIds.get(i).equals(skuDetails.getSku())) {
                    FileInfo fileInfo = new FileInfo();
                    fileInfo.uuid = skuDetails.getPrice();
                    fileInfo.url = skuDetails.getPriceCurrencyCode();
                    fileInfo.timestamp =  skuDetails.getPriceAmountMicros();
                    // The trial period is copied only when the store reports one.
                    if (skuDetails.getFreeTrialPeriod() != null) {
                        fileInfo.filePath = skuDetails.getFreeTrialPeriod();
                    }
                    priceMap.put(i, fileInfo);
                    this.skuDetailsList.add(skuDetails);
                }
            }
        }
        // Both subs and inapp queries report here and the list only grows, so the copy and refresh
        // run only on the callback where its size reaches exactly two.
        if (this.skuDetailsList.size() == skuIds.size()) {
            // showExclusiveDialog reads this global copy when priceMap is empty.
            MyApplication.price_list = (HashMap<Integer, FileInfo>) priceMap.clone();
            Message message = new Message();
            message.what = 11010;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onConnected() {
        billingReady = true;
        // Runs the query the constructor deferred, at most once, since the flag is then cleared.
        if (pendingSubscribe) {
            if (billingHelper != null) {
                billingHelper.notifyPurchases("subs", skuIds);
                billingHelper.notifyPurchases("inapp", skuIds);
            }
            pendingSubscribe = false;
        }
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onPurchaseAcknowledged(Purchase purchase) {
        // Clears the on-hold flag and keeps token, first SKU and time for message 0; the work
        // itself is posted to the handler's looper.
        prefsHelper.setOnHold(false);
        purchaseToken = purchase.getPurchaseToken();
        subscriptionId = purchase.getSkus().get(0);
        purchaseTime = purchase.getPurchaseTime();
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);
    }

    public final class OfferHandler extends Handler {
        public final ExclusiveOfferDialog owner;

        public OfferHandler(ExclusiveOfferDialog owner) {
            super();
            this.owner = owner;

        }


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                {
                    // With no registered circle user this branch records nothing.
                    if (circleUser != null){
                        prefsHelper.setNewEventTimes(0);
                        prefsHelper.setPopTimes(0);
                        // Only for an unregistered current user whose circle user's spare field 3
                        // holds exactly the first fixed string; it is overwritten with the second
                        // and marked for sync with status 1.
                        if (!currentUser.isRegister() && circleUser.getUserSpareField3() != null && circleUser.getUserSpareField3().equals("2000-01-01 00:00:00")) {
                            circleUser.setUserSpareField3("2001-01-01 00:00:00");
                            circleUser.setSyncstatus(1);
                            familyDao.updateUser(circleUser, true);
                        }
                        familyDao.updateUserGold(1, circleUser);

                        // Built from the fields stored in onPurchaseAcknowledged; isExpired 0 and
                        // platform Android are fixed values.
                        FamilySubscription subscription = new FamilySubscription();
                        subscription.setPurchaseToken(purchaseToken);
                        subscription.setSubscriptionId(subscriptionId);
                        subscription.setMemberEmail(currentUser.getUserEmail());
                        subscription.setIsExpired(0);
                        // DateFormat.format(Object) accepts the boxed long as epoch milliseconds.
                        subscription.setSubscribeDate(dateFormat.format(purchaseTime));
                        subscription.setPlatform("Android");
                        familyDao.insertSubscription(subscription, currentUser);

                        UserBehaviorLogger logger = new UserBehaviorLogger(activity);

                        // Logging errors are swallowed so they cannot stop the purchase handling
                        // that follows.
                        try {
                            UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_detain", logger.userId, null, logger);
                        } catch (Exception e) {

                        }


                        try {
                            // Failures to start verification are ignored; its result only decides
                            // the revenue event in VerifyCallback.
                            OrderVerify.getInstance(activity).verifySUBS(UserBehaviorLogger.resolveUserId(activity), new VerifyCallback(this));
                        } catch (Exception e) {

                        }

                        MyApplication.ispro = true;
                        MyApplication.isIAB = true;

                        // Must precede the thread start because CircleSyncTask reads
                        // upgradeMessage; the replaced string is stored back, so XXXX is gone
                        // after the first purchase.
                        upgradeMessage = upgradeMessage.replace("XXXX", currentUser.getUserName());
                        Thread thread6 = new Thread(new CircleSyncTask(owner));
                        thread6.start();
                        if (offerListener != null) {
                            offerListener.onPurchaseCompleted();
                        }
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    break;
                }
                case 1: {
                    // Back path: billing is disconnected before the listener hears the offer was
                    // closed, then the dialog is dismissed.
                    if (billingHelper != null) {
                        billingHelper.disconnect();
                    }
                    if (offerListener != null) {
                        offerListener.onOfferClosed();
                    }

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                }

                case 11010: {
                    // Both entries must exist: key 1 is the offer price and key 0 the regular
                    // price.
                    if (priceMap != null && priceMap.get(0) != null && priceMap.get(1) != null) {
                        // percentage saved by the offer price against the regular price
                        String save2 = "" + Math.floor((1.0 - (double) priceMap.get(1).timestamp / priceMap.get(0).timestamp) * 100.0);
                        // Monthly amounts from formatPrice, for example $19.99 a year becomes
                        // $1.67.
                        String newMoney = formatPrice(owner, priceMap.get(1));
                        String oldMoney = formatPrice(owner, priceMap.get(0));
                        newMoneyText.setText(activity.getResources().getString(R.string.now)
                                + " " + newMoney + "/" + activity.getResources().getString(R.string.buym));
                        // The strike-through flag marks the regular price as replaced.
                        oldMoneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        oldMoneyText.getPaint().setAntiAlias(true);
                        oldMoneyText.setText(oldMoney + "/" + activity.getResources().getString(R.string.buym));
                        // The yearly total uses the offer's store price string as is, substituting
                        // NN and xx in the resource text.
                        moneyText.setText(activity.getResources().getString(R.string.total_year).replace("NN", priceMap.get(1).uuid).replace("xx", activity.getResources().getString(R.string.buyyear)));
                        // save2 is a double string: for 39990000 against 19990000 micros, 1 -
                        // 0.49987 = 0.50012, times 100 and floored gives 50.0, whose first two
                        // characters 50 go into saveFormat.
                        saveText.setText(saveFormat.replace("50",save2.substring(0, 2)));

                    }
                    break;
                }

            }

        }

        public final class VerifyCallback implements TaskCallback
        {
            public final ExclusiveOfferDialog.OfferHandler offerHandler;

            @Override
            public void onError(String msg)
            {
            }

            @Override
            public void onResult(VerifyResponse resp)
            {
            }

            @Override
            public void onSuccess(List<VerifyResponse> body)
            {
                // Only the first response is used; when isWithinThreeDayWindow is false for its
                // expiry and purchaseTime, a fixed 19.99 USD revenue is logged as success_year4.
                if (body != null && body.size() > 0 )
                {
                    long expiry = body.get(0).getExpiryTime();
                    boolean isThreeDay = UserBehaviorLogger.isWithinThreeDayWindow(expiry, offerHandler.owner.purchaseTime);
                    if(!isThreeDay) {
                        HashMap<String, Object> params = new HashMap<String, Object>();
                        params.put(AFInAppEventParameterName.REVENUE, 19.99);
                        params.put(AFInAppEventParameterName.CURRENCY,  "USD");
                        AppsFlyerLib.getInstance().logEvent(activity, "success_year4", params);
                    }
                }
            }

            public VerifyCallback(final ExclusiveOfferDialog.OfferHandler offerHandler)
            {
                this.offerHandler = offerHandler;
            }
        }


    }

    // Turns the yearly price into the matching monthly amount
    public static String formatPrice(ExclusiveOfferDialog that, FileInfo price) {
        String formattedPrice = null;
        NumberFormat decimalFormat = new DecimalFormat("0.00");
        // Micros are divided as a float, printed and reparsed, then formatted to two decimals;
        // DecimalFormat uses the default locale, so a comma-decimal locale yields 19,99.
        String firstPrice = decimalFormat.format(Double.parseDouble(price.timestamp/1000000f+""));
        String secondPrice = decimalFormat.format(Double.parseDouble(price.timestamp/1000000f/12+""));
        // When the store text contains the yearly figure, only that number is swapped: 19990000 /
        // 1000000 / 12 = 1.6658, formatted 1.67, so $19.99 becomes $1.67.
        if (price.uuid.contains(firstPrice)) {
            formattedPrice = price.uuid.replace(firstPrice, secondPrice);
        } else {
            String localePrice;
            StringBuilder stringBuilder = new StringBuilder();
            String currency = price.url;
            try {
                // Otherwise the currency code's symbol is prefixed; a null or unknown code throws,
                // and the dollar sign is used instead.
                Currency userCurrency = Currency.getInstance(currency);
                String fmtSymbol = userCurrency.getSymbol();
                localePrice = fmtSymbol;
            } catch (Exception e) {
                e.printStackTrace();
                localePrice ="$";
            }
            stringBuilder.append(localePrice).append("").append(secondPrice);
            formattedPrice =  stringBuilder.toString();
        }

        return  formattedPrice;
    }


    /**
     * Builds and shows the offer dialog, wires its views, then fills priceMap and posts the price
     * refresh; it has to run before that message is handled because the text views are assigned
     * here.
     */
    public void showExclusiveDialog() {


        LayoutInflater factory = activity.getLayoutInflater();
        final View textEntryView = factory.inflate(
                R.layout.exclusivegiftdialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(textEntryView);
        dialog = builder.create();
        // Neither an outside touch nor back closes it; the dismiss calls in messages 0 and 1 are
        // the ways it closes.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // show() is skipped for a finishing activity, yet the window setup below still runs.
        if (!activity.isFinishing()) {
            dialog.show();
        }

        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        if (MyApplication.ispad) {
            // The width is 332 dp, converted to pixels by DateTimeUtils.dpToPx.
            lp.width = DateTimeUtils.dpToPx(activity, 332);
        } else {

            lp.width = DateTimeUtils.dpToPx(activity, 332);
        }
        dialog.getWindow().setAttributes(lp);


        TextView topTitle = (TextView) textEntryView
                .findViewById(R.id.exclusive_te);
        saveText = (TextView) textEntryView
                .findViewById(R.id.save1);
        newMoneyText = (TextView) textEntryView
                .findViewById(R.id.new_money_month);
        oldMoneyText = (TextView) textEntryView
                .findViewById(R.id.old_money_month);
        moneyText = (TextView) textEntryView
                .findViewById(R.id.money_text);

        ((RelativeLayout) textEntryView.findViewById(R.id.back_rl)).setOnClickListener(this);
        ((LinearLayout) textEntryView.findViewById(R.id.buy_li)).setOnClickListener(this);

        String flag = "exclusive_gift";
        SharedPreferences mPreferences = prefsHelper.prefs;
        // Sets the exclusive_gift flag to true in the helper's preferences.
        ActivityUtils.saveBoolean(mPreferences, flag, true);

        topTitle.setTypeface(boldTypeface);
        saveText.setTypeface(italicTypeface);

        UserBehaviorLogger logger = new UserBehaviorLogger(activity);

        try {
            UserBehaviorManager.getInstance().logEventRealTimeWithName("enter_detain", logger.userId, null, logger);
        } catch (Exception e) {

        }

        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        String userID = prefs.getString("userID", "");
        String circleID = prefs.getString("circleID", "");
        // The user lookups from the constructor are repeated so message 0 works with current
        // values.
        currentUser = familyDao.findUserInCurrentCircle(userID);
        ArrayList<UserSettings> userSettingsArrayList = familyDao.getUsersInCircle(circleID);
        for (int i = 0; i < userSettingsArrayList.size(); i++) {
            if (userSettingsArrayList.get(i).isRegister()) {
                circleUser = userSettingsArrayList.get(i);
                break;
            }
        }
        // Seeds priceMap with fixed USD entries (39990000 and 19990000 micros) and posts the
        // refresh; a later onPurchasesQueried puts store prices under the same keys and posts the
        // refresh again.
        priceMap.clear();
        FileInfo fileInfo1 = new FileInfo();
        fileInfo1.uuid = "$39.99";
        fileInfo1.timestamp = 39990000L;
        fileInfo1.filePath = "P3D";
        fileInfo1.url = "USD";
        priceMap.put(0, fileInfo1);
        FileInfo fileInfo2 = new FileInfo();
        fileInfo2.uuid = "$19.99";
        fileInfo2.url = "USD";
        fileInfo2.timestamp = 19990000L;
        fileInfo2.filePath = "P3D";
        priceMap.put(1, fileInfo2);
        Message message = new Message();
        message.what = 11010;
        handler.sendMessage(message);
        if (priceMap == null
                || priceMap.size() == 0) {
            if (MyApplication.price_list != null
                    && MyApplication.price_list.size() > 0) {
                priceMap.clear();
                priceMap = (HashMap<Integer, FileInfo>) MyApplication.price_list.clone();
                message = new Message();
                message.what = 11010;
                handler.sendMessage(message);
            }
        }



    }

    @Override
    public void onClick(View e) {
        switch (e.getId()) {
            case R.id.back_rl: {
                // commit() writes synchronously, so the timestamp is saved on a new thread, and
                // the close work is posted to the handler as message 1 instead of running there.
                Thread thread6 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        long time = DateTimeUtils.getCurrentTime();
                        SharedPreferences.Editor editor = prefsHelper.prefs.edit();
                        editor.putLong("limited_time_offer", time);
                        editor.commit();
                        handler.sendEmptyMessage(1);
                    }
                });
                thread6.start();
                UserBehaviorLogger logger = new UserBehaviorLogger(activity);
                try {
                    UserBehaviorManager.getInstance().logEventRealTimeWithName("tap_detain_cancel", logger.userId, null, logger);
                } catch (Exception ex) {

                }
                break;
            }
            case R.id.buy_li: {
                if (billingHelper != null) {
                    // Buying needs details for every SKU id; until they arrive, the tap only logs.
                    if (skuDetailsList.size() == skuIds.size()) {
                        // Index 1 is the offer SKU, whose price is shown as the new price.
                        String skuId = skuIds.get(1);
                        SkuDetails skuDetail = null;
                        for (int i = 0; i < skuDetailsList.size(); i++) {
                            if (skuDetailsList.get(i).getSku().equals(skuId)) {
                                skuDetail = skuDetailsList.get(i);
                                break;
                            }
                        }
                        if (skuDetail != null) {
                            // Hands the matched details to the billing helper; nothing is sent
                            // when no detail matches.
                            billingHelper.notifySkuDetails(skuDetail);
                        }
                    }
                }
                UserBehaviorLogger logger = new UserBehaviorLogger(activity);
                try {
                        UserBehaviorManager.getInstance().logEventRealTimeWithName("tap_detain_continue", logger.userId, null, logger);
                    } catch (Exception ex) {

                }

            }
        }
    }



    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Response code 0 is the billing library's OK code; each returned purchase is passed to
        // acknowledgePurchase with an empty second argument.
        if (billingResult.getResponseCode() == 0
                && purchases != null) {
            for (Purchase purchase : purchases) {
                if (billingHelper != null ) {
                    billingHelper.acknowledgePurchase(purchase, "");
                }
            }
        }
    }
}
