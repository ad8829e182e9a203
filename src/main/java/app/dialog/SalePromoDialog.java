/*
 * Shows a themed sale popup for the second of two product IDs and handles its purchase through
 * BillingHelper2 and the Play Billing types it returns. The constructor creates the helper and
 * defers the product query until onConnected; onPurchasesQueried then fills priceList and
 * skuDetails, and message 11010 on PromoHandler writes the price, struck-through old price and
 * savings percent into the views that showDialog created. A buy tap hands the matching SkuDetails
 * to the helper. onPurchasesUpdated acknowledges purchases, and onPurchaseAcknowledged stores
 * token, product and time before posting message 0, which records the subscription locally, logs
 * analytics and closes the dialog. showDialog must run before any 11010 or 0 message is handled,
 * because both read or write its views and dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerLib;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import listeners.ColorSelectionListener;
import com.obrevio.melleria.dao.FamilySubscription;
import com.obrevio.melleria.dao.FileInfo;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.BillingHelper2;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.UserBehaviorLogger;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.orderverify.OrderVerify;
import com.obrevio.orderverify.TaskCallback;
import com.obrevio.orderverify.VerifyResponse;
import com.google.android.gms.measurement.internal.Snippets;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.data.callback.BillingAwsLogger;
import app.melleria.store.FamilyDataStore;
import app.sync.ServerOperation;
import app.sync.SyncManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SalePromoDialog implements View.OnClickListener, BillingHelper2.PurchaseListener {
    public final Activity activity;
    private AlertDialog dialog;
    /**
     * Formats purchaseTime, a millisecond epoch long, into the subscribe date string stored with
     * the subscription record.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final String userId;
    private final String circleId;
    private LinearLayout moneyLayout;
    private CardView buyCard;
    private CardView lifetimeCard;
    private TextView moneyTv;
    private TextView oldMoneyTv;
    private TextView saleOffTv;
    private TextView titleTv;
    private TextView summaryTv;
    private CardView mainCard;
    private ImageView decorImage;
    private TextView lifetimeTitle;
    /**
     * Localized savings template; the handler replaces the literal "50" in it with the computed
     * whole-number percent.
     */
    private final String savePercentFormat;
    public final FamilyDataStore dao;
    /**
     * Set by onPurchaseAcknowledged and read later by message 0 on the handler, so these three
     * fields carry one purchase across threads.
     */
    private String purchaseToken;
    private long purchaseTime;
    public String successMessage;
    private String subscriptionId;
    private final PromoHandler handler;
    public final UserSettings currentUser;
    /**
     * First member of the circle whose isRegister() is true, or null when there is none; message 0
     * does nothing while this is null.
     */
    private final UserSettings registeredUser;
    private final BillingAwsLogger localStore;
    private final BillingHelper2 billingHelper;
    /**
     * Holds exactly two IDs; their positions 0 and 1 are the keys used in priceList, where 0 is
     * the old price and 1 the offer price.
     */
    private final ArrayList<String> productIds = new ArrayList<>();
    private final Typeface boldTypeface;
    private final Typeface italicTypeface;
    /**
     * Keyed by product index: uuid holds the display price string, timestamp the price in micros,
     * and filePath the free trial period when one exists.
     */
    private HashMap<Integer, FileInfo> priceList = new HashMap<>();
    private final ArrayList<SkuDetails> skuDetails = new ArrayList<>();
    /**
     * billingReady flips in onConnected; pendingQuery remembers that the constructor wanted a
     * query before the connection was up.
     */
    private boolean billingReady = false;
    private boolean pendingQuery = false;
    private final AppPreferences settings;
    private final int promoType;

    /**
     * promoType selects the theme in showDialog: 0 and 1 each have their own colors and texts, and
     * any other value gets the third theme.
     */
    public SalePromoDialog(Activity activity, int promoType) {
        this.activity = activity;
        settings = AppPreferences.getInstance(activity);
        this.promoType = promoType;
        successMessage = activity.getResources().getString(R.string.upgradesuccesspush);
        FirebaseAnalytics.getInstance(activity);
        handler = new PromoHandler(this);


        productIds.add("fc_mp_lt_t60");
        productIds.add("fc_lt_t70");

        localStore = new BillingAwsLogger(activity);

        dao = new FamilyDataStore(activity);
        // The helper receives this as its PurchaseListener, so the onConnected, onPurchasesQueried
        // and purchase callbacks below all come through it.
        billingHelper = new BillingHelper2(activity, this);
        // billingReady is still false here because onConnected cannot have run yet, so the query
        // is queued and onConnected sends it.
        if (billingReady) {
            billingHelper.notifyPurchases("subs", productIds);
            billingHelper.notifyPurchases("inapp", productIds);
        } else {
            pendingQuery = true;
        }


        // Counts how many times the popup has been built; the incremented value is written back to
        // AppPreferences a few lines below.
        int iapCount = settings.getIapCount() + 1;
        Bundle iapBundle = new Bundle();
        iapBundle.putString("iappage_count", "" + iapCount);
        // packageName + "_preferences" is the file Android uses for default shared preferences;
        // missing user and circle IDs fall back to empty strings.
        SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        settings.setIapCount(iapCount);

        userId = sharedPreferences.getString("userID", "");
        circleId = sharedPreferences.getString("circleID", "");

        currentUser = dao.findUserInCurrentCircle(userId);

        ArrayList<UserSettings> circleMembers = dao.getUsersInCircle(circleId);
        UserSettings registered = null;
        // Stops at the first registered member; if several are registered, only the earliest in
        // the returned list is used.
        for (int i = 0; i < circleMembers.size(); i++) {
            if (circleMembers.get(i).isRegister()) {
                registered = circleMembers.get(i);
                break;
            }
        }
        registeredUser = registered;

        savePercentFormat = activity.getResources().getString(R.string.savepercent);

        boldTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Bold.ttf");

        italicTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-MediumItalic.ttf");
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A response code of 0 is BillingResponseCode.OK; other codes and a null list are ignored,
        // so nothing is acknowledged on failure or cancel.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                if (billingHelper != null) {
                    billingHelper.acknowledgePurchase(purchase, "");
                }
            }
        }

    }


    @Override
    public void onError(String s) {

    }


    /**
     * Runs the product query deferred by the constructor exactly once, then clears pendingQuery so
     * a reconnect does not send it again.
     */
    @Override
    public void onConnected() {
        billingReady = true;
        if (pendingQuery) {
            if (billingHelper != null) {
                billingHelper.notifyPurchases("subs", productIds);
                billingHelper.notifyPurchases("inapp", productIds);
            }
            pendingQuery = false;
        }

    }

    /**
     * Matches each returned SkuDetails against productIds by SKU and stores it under that
     * product's index. For example, details for the second ID land in priceList key 1. When both
     * products have arrived, the map is copied into MyApplication.price_list for later reuse and
     * message 11010 is posted so the price views update on the handler's thread.
     */
    @Override
    public void onPurchasesQueried(ArrayList<SkuDetails> list) {
        for (SkuDetails pd : list) {
            for (int i = 0; i < productIds.size(); i++) {
                if (productIds.get(i).equals(pd.getSku())) {
                    FileInfo info = new FileInfo();
                    info.uuid = pd.getPrice();
                    info.timestamp = pd.getPriceAmountMicros();
                    if (pd.getFreeTrialPeriod() != null) {
                        info.filePath = pd.getFreeTrialPeriod();
                    }
                    priceList.put(i, info);
                    skuDetails.add(pd);
                }
            }
        }

        if (skuDetails.size() == productIds.size()) {
            MyApplication.price_list = (HashMap<Integer, FileInfo>) priceList.clone();
            Message message = new Message();
            message.what = 11010;
            handler.sendMessage(message);
        }

    }
    /**
     * Clears the on-hold flag, then captures the token, the first product of the order and the
     * purchase time for message 0. getSkus() must not be empty, since element 0 is read without a
     * check.
     */
    @Override
    public void onPurchaseAcknowledged(Purchase purchase) {
        settings.setOnHold(false);

        purchaseToken = purchase.getPurchaseToken();

        List<String> order_products = purchase.getSkus();
        subscriptionId = order_products.get(0);

        purchaseTime = purchase.getPurchaseTime();
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);
    }

    /**
     * Builds and shows the popup, sizes it, applies the theme for promoType, fills prices, and
     * starts a purchase-state sync. The dialog is shown only while the activity is not finishing,
     * but the window setup after it still runs.
     */
    public void showDialog() {
        View layout = activity.getLayoutInflater().inflate(R.layout.festivaldialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(layout);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        if (!activity.isFinishing()) {
            dialog.show();
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();

        // Tablets get a fixed 352 dp width; phones get 80% of the display width, for example 1080
        // px gives 864 px.
        if (MyApplication.ispad) {
            layoutParams.width = ColorUtil.dpToPx(activity, 352);
        } else {
            layoutParams.width = (int) (width * 0.8);
        }
        dialog.getWindow().setAttributes(layoutParams);

        saleOffTv = (TextView) layout.findViewById(R.id.saleoff_tv);
        LinearLayout allRl = (LinearLayout) layout.findViewById(R.id.all_rl);
        titleTv = (TextView) layout.findViewById(R.id.title);
        summaryTv = (TextView) layout.findViewById(R.id.summary);
        moneyTv = (TextView) layout.findViewById(R.id.money_tv1);
        oldMoneyTv = (TextView) layout.findViewById(R.id.oldmoney_tv1);
        buyCard = (CardView) layout.findViewById(R.id.buy);
        lifetimeCard = (CardView) layout.findViewById(R.id.lifttime_card);
        moneyLayout = (LinearLayout) layout.findViewById(R.id.li_money);


        ImageView cancel_iv = (ImageView) layout.findViewById(R.id.cancel_iv);
        mainCard = (CardView) layout.findViewById(R.id.card_mian);
        decorImage = (ImageView) layout.findViewById(R.id.chahua);
        lifetimeTitle = (TextView) layout.findViewById(R.id.lifetime_title);

        mainCard.getLayoutParams();
        
        

        // Only the close icon and the buy card are wired to onClick; lifetimeCard has no click
        // listener.
        cancel_iv.setOnClickListener(this);
        buyCard.setOnClickListener(this);

        titleTv.setTypeface(boldTypeface);
        moneyTv.setTypeface(boldTypeface);

        saleOffTv.setTypeface(italicTypeface);

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);


        // The 16 dp radius is repeated eight times below because setCornerRadii takes an x and y
        // radius for each of the four corners.
        int mRadius = ColorUtil.dpToPx(activity, 16);
        int mStoke1 = ColorUtil.dpToPx(activity, 2);

        if (promoType == 0) {
            ActivityUtils.setTextFromResource(activity, R.string.blackfriday_pupo_title, titleTv);
            ActivityUtils.setTextFromResource(activity, R.string.blackfriday_pupo_summary, summaryTv);
            titleTv.setTextColor(ContextCompat.getColor(activity, R.color.white));
            summaryTv.setTextColor(ContextCompat.getColor(activity, R.color.white));

            saleOffTv.setTextColor(ContextCompat.getColor(activity, R.color.br_left_time_save));

            moneyTv.setTextColor(ContextCompat.getColor(activity, R.color.white));

            oldMoneyTv.setTextColor(ContextCompat.getColor(activity, R.color.br_left_time_old_money));

            lifetimeTitle.setTextColor(ContextCompat.getColor(activity, R.color.white));

            gd.setCornerRadii(new float[]{mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius});
            gd.setStroke(mStoke1, ContextCompat.getColor(activity, R.color.br_left_time_red));
            gd.setColor(ContextCompat.getColor(activity, R.color.br_left_time_red1));
            moneyLayout.setBackground(gd);

            lifetimeCard.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.br_left_time));
            buyCard.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.br_left_time_red));

            mainCard.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.br_left_time_black));

            decorImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.qq));
        } else if (promoType == 1) {
            ActivityUtils.setTextFromResource(activity, R.string.chris_pupo_title, titleTv);
            ActivityUtils.setTextFromResource(activity, R.string.chris_pupo_summary, summaryTv);

            titleTv.setTextColor(ContextCompat.getColor(activity, R.color.br_chris_black));
            summaryTv.setTextColor(ContextCompat.getColor(activity, R.color.br_chris_black));

            saleOffTv.setTextColor(ContextCompat.getColor(activity, R.color.br_chris_save));

            moneyTv.setTextColor(ContextCompat.getColor(activity, R.color.br_chris_black));

            oldMoneyTv.setTextColor(ContextCompat.getColor(activity, R.color.br_chris_old_money));

            lifetimeTitle.setTextColor(ContextCompat.getColor(activity, R.color.br_chris_black));

            gd.setCornerRadii(new float[]{mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius});
            gd.setStroke(mStoke1, ContextCompat.getColor(activity, R.color.br_chris_green));
            gd.setColor(ContextCompat.getColor(activity, R.color.br_chris_green1));
            moneyLayout.setBackground(gd);

            lifetimeCard.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.br_chris_black1));
            buyCard.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.br_left_time_red));

            mainCard.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.white));

            decorImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.x));

            // The Christmas and third themes add a 10 dp top margin above the summary; the cast
            // assumes the summary sits inside a LinearLayout.
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) summaryTv.getLayoutParams();

            lp1.topMargin = ColorUtil.dpToPx(activity, 10);
        } else {
            ActivityUtils.setTextFromResource(activity, R.string.newyear_pupo_title, titleTv);
            ActivityUtils.setTextFromResource(activity, R.string.newyear_pupo_summary, summaryTv);
            titleTv.setTextColor(ContextCompat.getColor(activity, R.color.white));
            summaryTv.setTextColor(ContextCompat.getColor(activity, R.color.white));

            saleOffTv.setTextColor(ContextCompat.getColor(activity, R.color.br_newyear_save));

            moneyTv.setTextColor(ContextCompat.getColor(activity, R.color.white));

            oldMoneyTv.setTextColor(ContextCompat.getColor(activity, R.color.br_left_time_old_money));

            lifetimeTitle.setTextColor(ContextCompat.getColor(activity, R.color.white));


            gd.setCornerRadii(new float[]{mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius});
            gd.setStroke(mStoke1, ContextCompat.getColor(activity, R.color.br_newyear_purple1));
            gd.setColor(ContextCompat.getColor(activity, R.color.br_newyear_purple2));
            moneyLayout.setBackground(gd);

            lifetimeCard.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.br_newyear_purple));
            buyCard.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.br_newyear_save));

            mainCard.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.br_newyear));

            decorImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.fan));

            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) summaryTv.getLayoutParams();

            lp1.topMargin = ColorUtil.dpToPx(activity, 10);

        }


        // Replaces any queried prices with fixed entries at keys 0 and 1 and posts 11010 at once,
        // so the price views are filled without waiting for billing.
        priceList.clear();

        FileInfo info1 = new FileInfo();
        info1.timestamp = 799900L;
        info1.uuid = "$79.99";
        priceList.put(0, info1);

        FileInfo info2 = new FileInfo();

        info2.uuid = "$69.99";
        info2.timestamp = 699900L;
        priceList.put(1, info2);

        Message message = new Message();
        message.what = 11010;
        handler.sendMessage(message);


        if (priceList == null || priceList.size() == 0) {
            if (MyApplication.price_list != null && MyApplication.price_list.size() > 0) {
                priceList.clear();
                priceList = (HashMap<Integer, FileInfo>) MyApplication.price_list.clone();
                Message message2 = new Message();
                message2.what = 11010;
                handler.sendMessage(message2);
            }
        }


        // Fetches the purchase state from the server on a pool thread; the refresh callback closes
        // the popup when MyApplication.isIAB shows the user has already bought.
        SyncManager syncTask = new SyncManager(activity, localStore, dao);
        syncTask.email = userId;
        syncTask.circleId = circleId;
        syncTask.getProgressCallback = new ColorSelectionListener() {
            @Override
            public void refresh() {
                if (MyApplication.isIAB) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                }
            }
        };
        syncTask.runSyncTaskOnPool(ServerOperation.GET_PURCHASE_STATE);

    }


    @Override
    public void onClick(View v) {
        // The cancel branch also disconnects billing, so no further callbacks from the helper
        // reach this instance after the popup is closed.
        int i = v.getId();
        BillingHelper2 manager = billingHelper;
        if (i == R.id.cancel_iv) {
            if (manager != null) manager.disconnect();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (activity != null) {
                // Phones have their orientation lock released on close; tablets keep whatever
                // orientation was requested.
                if (!MyApplication.ispad) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }

        } else if (v.getId() == R.id.buy) {
            // Buying waits until both products have been queried, so a tap before billing has
            // answered is ignored without feedback.
            if (manager == null || skuDetails.size() != productIds.size()) return;
            // Only the product at index 1, the offer price, can be bought here; the product at
            // index 0 is shown only as the old price.
            String sku = productIds.get(1);
            SkuDetails target = null;
            for (int i1 = 0; i1 < skuDetails.size(); i1++) {
                if (skuDetails.get(i1).getSku().equals(sku)) {
                    target = skuDetails.get(i1);
                    break;
                }
            }
            if (target != null) {
                manager.notifySkuDetails(target);
            }

        }
    }


    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * dialog, so both messages run there and may touch the views.
     */
    private final class PromoHandler extends Handler {
        private final SalePromoDialog owner;

        PromoHandler(SalePromoDialog owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Runs after an acknowledged purchase and only for a registered member: resets
                // popup counters, marks the user for sync, stores a FamilySubscription with
                // islifetime 1, starts server verification, logs a fixed 69.99 USD revenue event,
                // sets the global pro flags and starts a background group sync.
                case 0:
                    if (owner.registeredUser != null) {
                        owner.settings.setNewEventTimes(0);
                        owner.settings.setPopTimes(0);
                        owner.registeredUser.setUserSpareField3("");
                        owner.registeredUser.setSyncstatus(1);
                        owner.dao.updateUser(owner.registeredUser, true);
                        owner.dao.updateUserGold(1,owner.registeredUser);

                        FamilySubscription subscription = new FamilySubscription();
                        subscription.setPurchaseToken(owner.purchaseToken);
                        subscription.setSubscriptionId(owner.subscriptionId);
                        subscription.setMemberEmail(owner.registeredUser.getUserEmail());
                        subscription.setIsExpired(0);
                        subscription.setSubscribeDate(owner.dateFormat.format(owner.purchaseTime));
                        subscription.setPlatform("Android");
                        subscription.setIslifetime(1);
                        subscription.setExpirationDate(owner.registeredUser.getCircleID());

                        owner.dao.insertSubscription(subscription, owner.currentUser);
                        // Verification failures are swallowed so the local subscription record and
                        // the UI update below still take effect.
                        try {
                            OrderVerify.getInstance(owner.activity).verifySUBS(UserBehaviorLogger.resolveUserId(owner.activity), new VerifyCallback(owner.handler));
                        } catch (Exception e) {
                        }
                        HashMap<String, Object> eventValue = new HashMap<>();
                        eventValue.put(AFInAppEventParameterName.REVENUE, 69.99);
                        eventValue.put(AFInAppEventParameterName.CURRENCY, "USD");
                        AppsFlyerLib.getInstance().logEvent(owner.activity, "success_lifetime3", eventValue);
                        Bundle paramBundle = new Bundle();
                        MyApplication.ispro = true;
                        MyApplication.isIAB = true;
                        // Puts the current user's name into the success message in place of its
                        // XXXX placeholder; currentUser must not be null here.
                        owner.successMessage = owner.successMessage.replace("XXXX", owner.currentUser.getUserName());
                        Thread syncThread = new Thread(new GroupSyncRunnable(owner));
                        syncThread.start();

                        if (owner.dialog != null && owner.dialog.isShowing()) {
                            owner.dialog.dismiss();
                        }
                        if (owner.activity != null) {
                            // The activity is cast by device type, to CalneVoActivity on tablets
                            // and to MainActivity on phones, so the popup must be opened from the
                            // matching activity.
                            if (MyApplication.ispad) {
                                ((CalneVoActivity) owner.activity).refresh();
                            } else {
                                ((MainActivity) owner.activity).refreshData();
                            }
                        }

                    }
                    break;
                // Shows key 1 as the price and key 0 struck through, then derives the savings from
                // the micros. With 799900 and 699900: 1 - 699900/799900 ≈ 0.1250, floor(12.50) =
                // 12.0, "12.0" cut to "12", and the "50" in the template becomes "12". Key 0 must
                // be present whenever key 1 is.
                case 11010:
                    if (owner.priceList.get(1) != null) {
                        owner.moneyTv.setText(owner.priceList.get(1).uuid);

                        String oldRetailPrice = owner.priceList.get(0).uuid;
                        SpannableString oldRetailSpannable = new SpannableString(oldRetailPrice);
                        //设置删除线
                        StrikethroughSpan oldRetailSpan = new StrikethroughSpan();
                        oldRetailSpannable.setSpan(oldRetailSpan, 0, oldRetailPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        owner.oldMoneyTv.setText(oldRetailSpannable);


                        double retailPrice = 1 - (double) owner.priceList.get(1).timestamp / owner.priceList.get(0).timestamp;
                        double toPayPrice = Math.floor(retailPrice * 100.0);
                        String toPayPrice1 = toPayPrice + "";
                        String percent = owner.savePercentFormat.replace("50", toPayPrice1.substring(0, 2));
                        owner.saleOffTv.setText(percent);
                    }
                    break;
            }

        }

        /**
         * Receives the result of the server check started in message 0; only onSuccess acts, and
         * errors and single results are ignored.
         */
        private final class VerifyCallback implements TaskCallback {
            private final PromoHandler promoHandler;

            VerifyCallback(PromoHandler promoHandler) {
                this.promoHandler = promoHandler;
            }

            @Override
            public void onSuccess(List<VerifyResponse> responses) {
                if (responses != null && responses.size() > 0) {
                    long expirationDate = responses.get(0).getExpiryTime();
                    // Logs a second revenue event of 19.99 USD when UserBehaviorLogger reports
                    // that the first response's expiry time and the stored purchase time fall
                    // outside its three-day window.
                    if (!UserBehaviorLogger.isWithinThreeDayWindow(expirationDate, promoHandler.owner.purchaseTime)) {
                        HashMap<String, Object> eventValue = new HashMap<>();
                        eventValue.put(AFInAppEventParameterName.REVENUE, 19.99);
                        eventValue.put(AFInAppEventParameterName.CURRENCY, "USD");
                        AppsFlyerLib.getInstance().logEvent(promoHandler.owner.activity, "success_year4", eventValue);
                    }
                }
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onResult(VerifyResponse response) {
            }
        }
    }
}
