/*
 * Shows a one-time lifetime purchase offer, styled by MyApplication.typefestival, and carries a
 * purchase through to a local grant. onCreate binds the views, seeds priceMap with literal prices,
 * opens a BillingHelper2 connection and queries the six skuIds. onConnected and onPurchasesQueried
 * replace the seeded prices with store prices and post message 11010, which redraws the lifetime
 * price, the struck-through old price and the saving. Tapping buy hands the details at skuIds
 * position 5 to BillingHelper2; a successful update is acknowledged, and onPurchaseAcknowledged
 * stores the token, product ID and time in fields before posting message 0. purchaseHandler then
 * updates the user and subscription rows, logs analytics, sets the MyApplication flags, returns
 * result 9 and finishes; priceMap keys, skuDetailsList and the buy index all depend on the order
 * of skuIds.
 */
package com.obrevio.melleria.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.ui.binding.ViewHolder;
import listeners.ColorSelectionListener;
import app.data.callback.BillingAwsLogger;
import app.melleria.store.FamilyDataStore;
import app.sync.ServerOperation;
import app.sync.SyncManager;
import app.ui.ViewFinder;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.appsflyer.AppsFlyerLib;
import com.obrevio.melleria.R;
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
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Serves as the click listener for its four tappable views and as the BillingHelper2 listener, so
 * UI clicks and billing callbacks all land in this one object and share its fields; the flow
 * between them runs through purchaseHandler messages.
 */
public class LifeTimeGold extends BaseAppCompatActivity implements View.OnClickListener,
        BillingHelper2.PurchaseListener {

    /**
     * Bound once in onCreate, and only after every required child view has been found; all later
     * UI code, including the price redraw in purchaseHandler, reaches the views through it.
     */
    public ViewHolder viewHolder;
    /**
     * First user of the current circle whose isRegister() is true, picked in onCreate. It stays
     * null when the circle has no such user, and then case 0 of purchaseHandler records nothing
     * and the page stays open after a purchase.
     */
    public UserSettings registeredUser;
    /**
     * User whose ID matches the userID preference. Its name fills the upgrade message, and it is
     * the user passed to insertSubscription.
     */
    public UserSettings currentUser;
    public AppPreferences prefsHelper;
    /**
     * Opened under the package name plus "_preferences", which is the file name the default shared
     * preferences use. onCreate reads the userID and circleID keys from it.
     */
    public SharedPreferences prefs;
    public Typeface boldTypeface;
    public Typeface italicTypeface;
    public BillingAwsLogger contextHelper;
    /**
     * onCreate sets this format to UTC before any use, so the subscribe date written in case 0
     * does not depend on the device time zone. purchaseTime is in epoch milliseconds, so a value
     * of 0 would format as 1970-01-01 00:00:00.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Local store for users and subscriptions, created in onCreate; case 0 writes the purchase
     * through it and SyncManager also receives it.
     */
    public FamilyDataStore dataManager;
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * Read from the "type" intent extra, and -1 when the extra is absent. Case 0 of
     * purchaseHandler maps -1, 1, 2 and 3 to analytics events and logs none for other values;
     * onCreate skips the "firprocesstimes" counter for 1, 2 and 3.
     */
    public int launchType;
    /**
     * Six product IDs in a fixed order. The position of an ID is the key of its price in priceMap,
     * and the buy button picks position 5, so reordering or inserting IDs changes both which price
     * is shown and which product is bought.
     */
    public final ArrayList<String> skuIds = new ArrayList<>();
    /**
     * Loaded from resources in onCreate; case 0 replaces its XXXX placeholder with the current
     * user's name.
     */
    public String upgradeSuccessMessage;
    /**
     * Maps a skuIds position to a FileInfo used as a price record: uuid holds the display price,
     * timestamp a numeric amount and filePath a free-trial period. onCreate seeds it with literal
     * values, and onPurchasesQueried overwrites entries with store prices in micros. Only the
     * ratio of two entries is computed from timestamp, so the unit only has to agree between those
     * two entries.
     */
    public HashMap<Integer, FileInfo> priceMap = new HashMap<>();
    /**
     * Store details matched to skuIds, appended in onPurchasesQueried and never cleared. The buy
     * button stays inert until this list holds as many entries as skuIds.
     */
    public final ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
    /**
     * Added to 2 in onClick to select position 5 of skuIds.
     */
    public final int skuOffset = 3;
    /**
     * Save-percentage text whose literal "50" is replaced by the computed percentage in case
     * 11010.
     */
    public String savePercentTemplate;
    public BillingHelper2 billingClient;
    /**
     * Together with pendingQueryRequest, this flag covers either order of events. If onConnected
     * has already run when onCreate checks it, the queries are sent at once; otherwise onCreate
     * sets pendingQueryRequest and onConnected sends them.
     */
    public boolean billingConnected = false;
    /**
     * Cleared by onConnected after it issues the deferred queries, so they are sent only once.
     */
    public boolean pendingQueryRequest = false;


    /**
     * Created with the no-argument constructor during field initialization, so it is bound to the
     * looper of the thread that constructs the activity, normally the main thread. Billing
     * callbacks post here so that database and view work runs on that thread. what 0 handles an
     * acknowledged purchase, and what 11010 redraws the prices.
     */
    public final Handler purchaseHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {

            int i = msg.what;
            switch (i) {
                // Posted by onPurchaseAcknowledged after purchaseToken, subscriptionId and
                // purchaseTime have been set; the subscription record below reads all three.
                case 0:
                    // Without a registered user nothing is recorded, no event is logged and the
                    // activity stays open.
                    if (registeredUser != null) {
                        // Both prompt counters go back to 0 once the purchase is granted.
                        prefsHelper.setNewEventTimes(0);
                        prefsHelper.setPopTimes(0);
                        registeredUser.setUserSpareField3("");
                        registeredUser.setSyncstatus(1);
                        // updateUser runs before updateUserGold, and both run before
                        // insertSubscription. The subscription row carries the registered user's
                        // email, while insertSubscription receives currentUser.
                        dataManager.updateUser(registeredUser, true);
                        dataManager.updateUserGold(1, registeredUser);

                        // Builds the local record for the lifetime product: not expired, platform
                        // Android, lifetime flag 1, token and product ID from the acknowledged
                        // purchase, and purchaseTime formatted in UTC as the subscribe date.
                        FamilySubscription familySubscription = new FamilySubscription();
                        familySubscription.setPurchaseToken(purchaseToken);
                        familySubscription.setSubscriptionId(subscriptionId);
                        familySubscription.setMemberEmail(registeredUser.getUserEmail());
                        familySubscription.setIsExpired(0);
                        familySubscription.setSubscribeDate(dateFormat.format(purchaseTime));
                        familySubscription.setPlatform("Android");
                        familySubscription.setIslifetime(1);
                        familySubscription.setExpirationDate(registeredUser.getCircleID());
                        dataManager.insertSubscription(familySubscription, currentUser);
                        // Starts a server-side verification for the resolved user ID. Its
                        // callbacks take no action, and any exception thrown while starting it is
                        // caught, so the local grant that follows still proceeds.
                        try {
                            OrderVerify instatce = OrderVerify.getInstance(LifeTimeGold.this);
                            String userID = UserBehaviorLogger.resolveUserId(LifeTimeGold.this);
                            instatce.verifySUBS(userID, new TaskCallback() {
                                @Override
                                public void onSuccess(List<VerifyResponse> results) {

                                }

                                @Override
                                public void onError(String error) {

                                }

                                @Override
                                public void onResult(VerifyResponse result) {

                                }
                            });
                        } catch (Exception ignored) {

                        }
                        // The attribution event sends the literal revenue 69.99 in USD, the same
                        // amount as the seeded entry 5 price.
                        Map<String, Object> eventValue = new HashMap<>();
                        eventValue.put("af_revenue", 69.99);
                        eventValue.put("af_currency", "USD");
                        AppsFlyerLib.getInstance().logEvent(LifeTimeGold.this, "success_lifetime3", eventValue);
                        Bundle iapBundle = new Bundle();
                        // The analytics label depends on how the page was opened; launchType
                        // values other than -1, 1, 2 and 3 log no event here.
                        switch (launchType) {
                            case -1: {
                                // The "saletimes" count is bucketed. Counts up to 10 get their own
                                // label, so 3 gives Lifetime3 and 0 gives Lifetime0; 11 or more
                                // share Lifetime10+.
                                int i3 = prefsHelper.prefs.getInt("saletimes", 0);
                                if (i3 > 10) {
                                    iapBundle.putString("newkey", "Lifetime10+");
                                } else {
                                    iapBundle.putString("newkey", "Lifetime" + i3);
                                }

                                firebaseAnalytics.logEvent("IAP_Sale", iapBundle);
                                break;
                            }

                            // Cases 1 and 2 both log the IAP_1stOpen event and differ only in the
                            // label.
                            case 1: {
                                iapBundle.putString("newkey", "Owner_Lifetime");
                                firebaseAnalytics.logEvent("IAP_1stOpen", iapBundle);
                                break;
                            }
                            case 2: {
                                iapBundle.putString("newkey", "Login_Lifetime");
                                firebaseAnalytics.logEvent("IAP_1stOpen", iapBundle);
                                break;
                            }
                            case 3: {
                                // Uses the same bucketing as case -1 but on getComeAppTimes(): 12
                                // gives POP_Lifetime10+ and 7 gives POP_Lifetime7.
                                int popTimes = prefsHelper.getComeAppTimes();
                                if (popTimes > 10) {
                                    iapBundle.putString("newkey", "POP_Lifetime10+");
                                } else {
                                    iapBundle.putString("newkey", "POP_Lifetime" + popTimes);
                                }
                                firebaseAnalytics.logEvent("IAP_Sale", iapBundle);
                                break;
                            }

                        }
                        // These are process-wide flags. isIAB is also what the SyncManager
                        // callback in onCreate checks before finishing this page.
                        MyApplication.ispro = true;
                        MyApplication.isIAB = true;
                        // Fills the XXXX placeholder with currentUser's name, so currentUser must
                        // have been found in onCreate.
                        upgradeSuccessMessage = upgradeSuccessMessage.replace("XXXX", currentUser.getUserName());
                        // Runs LifeTimeGoldSyncTask on a new thread, keeping that work off the
                        // handler's thread.
                        new Thread(new LifeTimeGoldSyncTask(LifeTimeGold.this)).start();
                        // Result code 9 goes back to a caller that started this page for a result,
                        // and the page then closes.
                        setResult(9  );
                        finish();
                    }
                    break;

                // Posted from onCreate with the seeded prices and from onPurchasesQueried once all
                // store details are in. It shows entry 5 as the price, entry 2 struck through as
                // the old price, and the saving between them.
                case 11010:
                    // Nothing is drawn until entry 5 exists.
                    if (priceMap.get(5) != null) {
                        viewHolder.moneyTv1.setText(priceMap.get(5).uuid);
                        String price2 = priceMap.get(2).uuid;
                        SpannableString spannableString = new SpannableString(price2);
                        StrikethroughSpan span1 = new StrikethroughSpan();
                        // The strike-through span covers the whole old price string.
                        spannableString.setSpan(span1, 0, price2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolder.oldmoneyTv1.setText(spannableString);
                        // The saving is floored to a whole number. With the seeded values, 1 -
                        // 699900/799900 = 0.12498; times 100 that is 12.498, which floors to 12.0.
                        double percent = Math.floor((1 - ((double) priceMap.get(5).timestamp / priceMap.get(2).timestamp)) * 100);
                        String percentText = percent + "";
                        // The double prints as "12.0", and its first two characters, "12", replace
                        // the "50" in the template.
                        String percentDigits = percentText.substring(0, 2);
                        viewHolder.saveTv1.setText(savePercentTemplate.replace("50", percentDigits));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sets the theme and window flags before content, then binds the layout and starts three
     * pieces of asynchronous work: a background time-offset fetch, the billing connection with its
     * product queries, and a purchase-state sync that can close the page. It seeds priceMap and
     * posts a price redraw so amounts show before the store answers. super.onCreate runs only at
     * the end of the successful path; a missing view throws before it.
     */
    @SuppressLint("ResourceType")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, and the theme must be set
        // before views are inflated, which is why both come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Phones get the full-screen theme locked to portrait. When MyApplication.ispad is set,
        // the dialog-when-large theme is used and orientation is left free.
        if (!MyApplication.ispad) {
            setTheme(R.style.mainCirclebluetheme);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setTheme(R.style.BlackCirclebluethemedialogwhenlarge);
        }
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        prefs = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
        Window window = getWindow();
        // 清除透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        if (MyApplication.typefestival == 1) {
            View decorView = window.getDecorView();
            //设置图标颜色为黑色
            int visibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(visibility);
        } else {
            View decorView = window.getDecorView();
            //设置图标颜色为白色
            int visibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(visibility);
        }
        // 添加设置显示状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 设置状态栏颜色
        window.setStatusBarColor(Color.TRANSPARENT);
        // On tablets the window is narrowed to 412dp converted to pixels; setAttributes applies
        // the attributes in both cases.
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        if (MyApplication.ispad) {
            layoutParams.width = DateTimeUtils.dip2px(this, 412);

        }
        window.setAttributes(layoutParams);
        // Inflated without a parent; each required child is then looked up one by one.
        View inflate = getLayoutInflater().inflate(R.layout.lifttimegold, null, false);
        // i always holds the ID currently being looked up. When a lookup returns null, the
        // fall-through at the end of the method can name that view in the exception.
        int i = R.id.back_rl;
        // Each lookup nests inside the previous one's null check. Only when every child exists
        // does control reach the return; otherwise it drops out to the throw at the end.
        RelativeLayout back_rl = (RelativeLayout) ViewFinder.findChildViewById(R.id.back_rl, inflate);
        if (back_rl != null) {


            i = R.id.buy;
            CardView buy = (CardView) ViewFinder.findChildViewById(R.id.buy, inflate);
            if (buy != null) {


                i = R.id.buy_tip;
                TextView buyTip = (TextView) ViewFinder.findChildViewById(R.id.buy_tip, inflate);
                if (buyTip != null) {


                    i = R.id.buy_tv;
                    TextView buy_tv = (TextView) ViewFinder.findChildViewById(R.id.buy_tv, inflate);
                    if (buy_tv != null) {


                        i = R.id.chahua;
                        LinearLayout chahua = (LinearLayout) ViewFinder.findChildViewById(R.id.chahua, inflate);
                        if (chahua != null) {


                            i = R.id.click1;
                            TextView click1 = (TextView) ViewFinder.findChildViewById(R.id.click1, inflate);
                            if (click1 != null) {


                                i = R.id.click2;
                                TextView click2 = (TextView) ViewFinder.findChildViewById(R.id.click2, inflate);
                                if (click2 != null) {


                                    i = R.id.li3;
                                    LinearLayout li3 = (LinearLayout) ViewFinder.findChildViewById(R.id.li3, inflate);
                                    if (li3 != null) {


                                        i = R.id.li_money;
                                        LinearLayout li_money = (LinearLayout) ViewFinder.findChildViewById(R.id.li_money, inflate);
                                        if (li_money != null) {


                                            i = R.id.lifetime_title;
                                            TextView lifetime_title = (TextView) ViewFinder.findChildViewById(R.id.lifetime_title, inflate);
                                            if (lifetime_title != null) {


                                                i = R.id.money_tv1;
                                                TextView money_tv1 = (TextView) ViewFinder.findChildViewById(R.id.money_tv1, inflate);
                                                if (money_tv1 != null) {


                                                    i = R.id.oldmoney_tv1;
                                                    TextView oldmoney_tv1 = (TextView) ViewFinder.findChildViewById(R.id.oldmoney_tv1, inflate);
                                                    if (oldmoney_tv1 != null) {


                                                        i = R.id.save_iv;
                                                        ImageView save_iv = (ImageView) ViewFinder.findChildViewById(R.id.save_iv, inflate);
                                                        if (save_iv != null) {


                                                            i = R.id.save_tv1;
                                                            TextView save_tv1 = (TextView) ViewFinder.findChildViewById(R.id.save_tv1, inflate);
                                                            if (save_tv1 != null) {


                                                                i = R.id.srcollview;
                                                                ScrollView srcollview = (ScrollView) ViewFinder.findChildViewById(R.id.srcollview, inflate);
                                                                if (srcollview != null) {


                                                                    i = R.id.summary;
                                                                    TextView summary = (TextView) ViewFinder.findChildViewById(R.id.summary, inflate);
                                                                    if (summary != null) {


                                                                        i = R.id.title;
                                                                        TextView title = (TextView) ViewFinder.findChildViewById(R.id.title, inflate);
                                                                        if (title != null) {
                                                                            // The layout root must be a RelativeLayout for this
                                                                            // cast to succeed.
                                                                            RelativeLayout rootView = (RelativeLayout) inflate;
                                                                            viewHolder = new ViewHolder(rootView, back_rl, buy, buyTip, chahua, click1, click2, li3, li_money, lifetime_title, money_tv1, oldmoney_tv1, save_iv, save_tv1, srcollview, summary, title);
                                                                            setContentView(rootView);
                                                                            prefsHelper = AppPreferences.getInstance(this);
                                                                            upgradeSuccessMessage = getResources().getString(R.string.upgradesuccesspush);

                                                                            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
                                                                            // Order is significant here. Positions 2 and 5 are
                                                                            // the old price and the lifetime price drawn by case
                                                                            // 11010, and position 5 is also the product bought.
                                                                            skuIds.add("fc_ars_1m_t5");
                                                                            skuIds.add("fc_ars_1y_t40");
                                                                            skuIds.add("fc_mp_lt_t60");
                                                                            skuIds.add("fc_ars_1m_t3");
                                                                            skuIds.add("fc_ars_1y_20220531");
                                                                            skuIds.add("fc_lt_t70");

                                                                            boolean isIssaleiap = prefsHelper.prefs.getBoolean("issaleiap", false);
                                                                            boolean isChristmas = prefsHelper.isChristmas();
                                                                            boolean isnewYear = prefsHelper.prefs.getBoolean("isnewyear", false);


                                                                            // Both fonts load from the app's assets;
                                                                            // createFromAsset throws if a file is missing.
                                                                            boldTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Bold.ttf");
                                                                            italicTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-MediumItalic.ttf");
                                                                            contextHelper = new BillingAwsLogger(this);
                                                                            dataManager = new FamilyDataStore(this);
                                                                            // Stores DateTimeUtils.getNetworkTime() minus the
                                                                            // device clock under "timeminutes", on a separate
                                                                            // thread; a network value of 1000 and a device value
                                                                            // of 400 would store 600. commit() blocks until the
                                                                            // write is done, and on this thread that does not
                                                                            // hold up onCreate.
                                                                            Runnable runnable = new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    long lastSaleTime = DateTimeUtils.getNetworkTime();
                                                                                    SharedPreferences.Editor editor = prefsHelper.prefs.edit();
                                                                                    editor.putLong("timeminutes", lastSaleTime - System.currentTimeMillis());
                                                                                    editor.commit();
                                                                                }
                                                                            };
                                                                            (new Thread(runnable)).start();

                                                                            // The activity is passed for both constructor
                                                                            // arguments; readiness is reported back through
                                                                            // onConnected.
                                                                            billingClient = new BillingHelper2(LifeTimeGold.this, this);
                                                                            // Each query is issued for both product types,
                                                                            // "subs" and "inapp", with the same six IDs.
                                                                            if (billingConnected) {
                                                                                billingClient.notifyPurchases("subs", skuIds);
                                                                                billingClient.notifyPurchases("inapp", skuIds);
                                                                            } else {
                                                                                pendingQueryRequest = true;
                                                                            }

                                                                            // Counts visits to the purchase page in
                                                                            // AppPreferences.
                                                                            int iappageCount = prefsHelper.getIapCount();
                                                                            iappageCount = iappageCount + 1;
                                                                            Bundle iappageBundle = new Bundle();
                                                                            iappageBundle.putString("iappage_count", iappageCount + "");
                                                                            prefsHelper.setIapCount(iappageCount);
                                                                            launchType = getIntent().getIntExtra("type", -1);
                                                                            // "firprocesstimes" is bumped only for launchType
                                                                            // values other than 1, 2 and 3, and only while
                                                                            // getProcessTimes() is 1. The default of -1 with
                                                                            // process times of 1 increments it; type 2 never
                                                                            // does.
                                                                            if (launchType != 3 && prefsHelper.getProcessTimes() == 1) {
                                                                                if (launchType != 1 && launchType != 2) {
                                                                                    int fpTimes = prefsHelper.getFirProcessTimes();
                                                                                    fpTimes = fpTimes + 1;
                                                                                    prefsHelper.prefs.edit().putInt("firprocesstimes", fpTimes).commit();
                                                                                }

                                                                            }

                                                                            // The 16dp corner radius and 2dp stroke are
                                                                            // converted to pixels once and shared by the
                                                                            // festival styles below.
                                                                            GradientDrawable gradientDrawable = new GradientDrawable();
                                                                            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                                                                            int cornerR = DateTimeUtils.dip2px(this, 16);
                                                                            int strokeW = DateTimeUtils.dip2px(this, 2);

                                                                            savePercentTemplate = getResources().getString(R.string.savepercent);
                                                                            // Paint flag 8 is Paint.UNDERLINE_TEXT_FLAG.
                                                                            // setFlags replaces all paint flags, so
                                                                            // anti-aliasing is switched back on right after, for
                                                                            // both links.
                                                                            this.viewHolder.click1.getPaint().setFlags(8);
                                                                            this.viewHolder.click1.getPaint().setAntiAlias(true);
                                                                            this.viewHolder.click2.getPaint().setFlags(8);
                                                                            this.viewHolder.click2.getPaint().setAntiAlias(true);

                                                                            // All four tappable views route to onClick, which
                                                                            // dispatches on the view ID.
                                                                            this.viewHolder.click1.setOnClickListener(this);
                                                                            this.viewHolder.click2.setOnClickListener(this);
                                                                            this.viewHolder.buy.setOnClickListener(this);
                                                                            this.viewHolder.backRl.setOnClickListener(this);

                                                                            this.viewHolder.title.setTypeface(boldTypeface);
                                                                            this.viewHolder.moneyTv1.setTypeface(boldTypeface);
                                                                            this.viewHolder.saveTv1.setTypeface(italicTypeface);
                                                                            // typefestival picks one of three styles (2, 1 or
                                                                            // 0). Each sets texts, colors, backgrounds, an
                                                                            // illustration and layout margins. Any other value
                                                                            // keeps the layout's own styling, with only the bold
                                                                            // and italic fonts applied above.
                                                                            if (MyApplication.typefestival == 2) {
                                                                                this.viewHolder.title.setText(getResources().getString(R.string.blackfriday_offer_title));
                                                                                this.viewHolder.summary.setText(getResources().getString(R.string.blackfriday_offe_summary));
                                                                                this.viewHolder.title.setTextColor(ContextCompat.getColor(this, R.color.white));
                                                                                this.viewHolder.summary.setTextColor(ContextCompat.getColor(this, R.color.white));
                                                                                this.viewHolder.saveTv1.setTextColor(ContextCompat.getColor(this, R.color.br_left_time_save));
                                                                                this.viewHolder.moneyTv1.setTextColor(ContextCompat.getColor(this, R.color.white));
                                                                                this.viewHolder.oldmoneyTv1.setTextColor(ContextCompat.getColor(this, R.color.br_left_time_old_money));
                                                                                this.viewHolder.lifetimeTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
                                                                                this.viewHolder.buyTip.setTextColor(ContextCompat.getColor(this, R.color.br_left_time_old_money));
                                                                                this.viewHolder.click1.setTextColor(ContextCompat.getColor(this, R.color.br_left_time_old_money));
                                                                                this.viewHolder.click2.setTextColor(ContextCompat.getColor(this, R.color.br_left_time_old_money));


                                                                                // The eight radii are x/y pairs for the top-left,
                                                                                // top-right, bottom-right and bottom-left corners,
                                                                                // so this rounds all four corners of the price box.
                                                                                gradientDrawable.setCornerRadii(new float[]{cornerR, cornerR, cornerR, cornerR, cornerR, cornerR, cornerR, cornerR});
                                                                                gradientDrawable.setStroke(strokeW, ContextCompat.getColor(this, R.color.br_left_time_red));
                                                                                gradientDrawable.setColor(ContextCompat.getColor(this, R.color.br_left_time_red1));
                                                                                this.viewHolder.liMoney.setBackground(gradientDrawable);
                                                                                this.viewHolder.buy.setCardBackgroundColor(ContextCompat.getColor(this, R.color.br_left_time_red));

                                                                                GradientDrawable gradientDrawable1 = new GradientDrawable();
                                                                                gradientDrawable1.setShape(GradientDrawable.RECTANGLE);

                                                                                // Only the two top corners of the li3 panel are
                                                                                // rounded; the bottom pairs are 0.
                                                                                gradientDrawable1.setCornerRadii(new float[]{cornerR, cornerR, cornerR, cornerR, 0, 0, 0, 0});
                                                                                gradientDrawable1.setColor(ContextCompat.getColor(this, R.color.br_chris_black3));

                                                                                this.viewHolder.li3.setBackground(gradientDrawable1);

                                                                                // localized illustration, chosen by the device language
                                                                                Drawable drawableWr = ContextCompat.getDrawable(this, 2131231535);
                                                                                // The device language picks a localized
                                                                                // illustration. Languages without a case, and any
                                                                                // exception, keep the default loaded just before the
                                                                                // switch.
                                                                                try {
                                                                                    String language = Locale.getDefault().getLanguage();
                                                                                    language = language.toLowerCase();
                                                                                    switch (language) {
                                                                                        case "de":
                                                                                            drawableWr = ContextCompat.getDrawable(this, 2131231534);
                                                                                            break;
                                                                                        case "es":
                                                                                            drawableWr = ContextCompat.getDrawable(this, 2131231536);
                                                                                            break;
                                                                                        case "fi":
                                                                                            drawableWr = ContextCompat.getDrawable(this, 2131231537);
                                                                                            break;
                                                                                        case "fr":
                                                                                            drawableWr = ContextCompat.getDrawable(this, 2131231538);
                                                                                            break;
                                                                                        case "it":
                                                                                            drawableWr = ContextCompat.getDrawable(this, 2131231539);
                                                                                            break;
                                                                                        case "ja":
                                                                                            drawableWr = ContextCompat.getDrawable(this, 2131231540);
                                                                                            break;
                                                                                        case "pt":
                                                                                            drawableWr = ContextCompat.getDrawable(this, 2131231541);
                                                                                            break;
                                                                                        case "zh":
                                                                                            drawableWr = ContextCompat.getDrawable(this, 2131231533);


                                                                                            break;
                                                                                    }

                                                                                } catch (Exception e) {

                                                                                }

                                                                                this.viewHolder.chahua.setBackground(drawableWr);
                                                                                // The cast requires li3 to sit inside a
                                                                                // LinearLayout; the margin is changed on its
                                                                                // existing params object.
                                                                                LinearLayout.LayoutParams buyLp = (LinearLayout.LayoutParams) this.viewHolder.li3.getLayoutParams();
                                                                                buyLp.topMargin = DateTimeUtils.dip2px(this, 315);
                                                                                this.viewHolder.li3.setMinimumHeight(DateTimeUtils.dip2px(this, 555));


                                                                            } else if (MyApplication.typefestival == 1) {
                                                                                // Same structure as the style above, with its own
                                                                                // colors. One illustration is used for every
                                                                                // language, and the price box also gets a 56dp top
                                                                                // margin.
                                                                                this.viewHolder.title.setText(getResources().getString(R.string.chris_offer_title));
                                                                                this.viewHolder.summary.setText(getResources().getString(R.string.chris_offer_summary));
                                                                                this.viewHolder.title.setTextColor(ContextCompat.getColor(this, R.color.white));
                                                                                this.viewHolder.summary.setTextColor(ContextCompat.getColor(this, R.color.white));
                                                                                this.viewHolder.saveTv1.setTextColor(ContextCompat.getColor(this, R.color.br_chris_red));
                                                                                this.viewHolder.moneyTv1.setTextColor(ContextCompat.getColor(this, R.color.white));
                                                                                this.viewHolder.oldmoneyTv1.setTextColor(ContextCompat.getColor(this, R.color.br_left_time_old_money));
                                                                                this.viewHolder.lifetimeTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
                                                                                this.viewHolder.buyTip.setTextColor(ContextCompat.getColor(this, R.color.br_left_time_old_money));
                                                                                this.viewHolder.click1.setTextColor(ContextCompat.getColor(this, R.color.br_left_time_old_money));
                                                                                this.viewHolder.click2.setTextColor(ContextCompat.getColor(this, R.color.br_left_time_old_money));


                                                                                gradientDrawable.setCornerRadii(new float[]{cornerR, cornerR, cornerR, cornerR, cornerR, cornerR, cornerR, cornerR});
                                                                                gradientDrawable.setStroke(strokeW, ContextCompat.getColor(this, R.color.br_chris_green3));
                                                                                gradientDrawable.setColor(ContextCompat.getColor(this, R.color.br_chris_green2));
                                                                                this.viewHolder.liMoney.setBackground(gradientDrawable);
                                                                                this.viewHolder.buy.setCardBackgroundColor(ContextCompat.getColor(this, R.color.br_chris_red));

                                                                                GradientDrawable gradientDrawable1 = new GradientDrawable();
                                                                                gradientDrawable1.setShape(GradientDrawable.RECTANGLE);

                                                                                gradientDrawable1.setCornerRadii(new float[]{cornerR, cornerR, cornerR, cornerR, 0, 0, 0, 0});

                                                                                gradientDrawable1.setColor(ContextCompat.getColor(this, R.color.br_chris_green));
                                                                                this.viewHolder.li3.setBackground(gradientDrawable1);

                                                                                Drawable drawableWr = ContextCompat.getDrawable(this, 2131231542);

                                                                                this.viewHolder.chahua.setBackground(drawableWr);
                                                                                LinearLayout.LayoutParams buyLp = (LinearLayout.LayoutParams) this.viewHolder.li3.getLayoutParams();
                                                                                buyLp.topMargin = DateTimeUtils.dip2px(this, 294);
                                                                                this.viewHolder.li3.setMinimumHeight(DateTimeUtils.dip2px(this, 576));
                                                                                // Requires liMoney's parent to be a FrameLayout.
                                                                                FrameLayout.LayoutParams framelp = (FrameLayout.LayoutParams) this.viewHolder.liMoney.getLayoutParams();
                                                                                framelp.topMargin = DateTimeUtils.dip2px(this, 56);


                                                                            } else if (MyApplication.typefestival == 0) {
                                                                                // This style adds a localized save badge in saveIv
                                                                                // on top of the localized illustration.
                                                                                this.viewHolder.title.setText(getResources().getString(R.string.newyear_offer_title));
                                                                                this.viewHolder.summary.setText(getResources().getString(R.string.newyear_offe_summary));
                                                                                this.viewHolder.title.setTextColor(ContextCompat.getColor(this, R.color.white));
                                                                                this.viewHolder.summary.setTextColor(ContextCompat.getColor(this, R.color.white));
                                                                                this.viewHolder.saveTv1.setTextColor(ContextCompat.getColor(this, R.color.br_newyear_save));
                                                                                this.viewHolder.moneyTv1.setTextColor(ContextCompat.getColor(this, R.color.white));
                                                                                this.viewHolder.oldmoneyTv1.setTextColor(ContextCompat.getColor(this, R.color.br_left_time_old_money));
                                                                                this.viewHolder.lifetimeTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
                                                                                this.viewHolder.buyTip.setTextColor(ContextCompat.getColor(this, R.color.br_left_time_old_money));
                                                                                this.viewHolder.click1.setTextColor(ContextCompat.getColor(this, R.color.br_left_time_old_money));
                                                                                this.viewHolder.click2.setTextColor(ContextCompat.getColor(this, R.color.br_left_time_old_money));


                                                                                gradientDrawable.setCornerRadii(new float[]{cornerR, cornerR, cornerR, cornerR, cornerR, cornerR, cornerR, cornerR});
                                                                                gradientDrawable.setStroke(strokeW, ContextCompat.getColor(this, R.color.br_newyear_purple1));
                                                                                gradientDrawable.setColor(ContextCompat.getColor(this, R.color.br_newyear_purple2));
                                                                                this.viewHolder.liMoney.setBackground(gradientDrawable);
                                                                                this.viewHolder.buy.setCardBackgroundColor(ContextCompat.getColor(this, R.color.br_newyear_save));
                                                                                GradientDrawable gradientDrawable1 = new GradientDrawable();
                                                                                gradientDrawable1.setShape(GradientDrawable.RECTANGLE);

                                                                                gradientDrawable1.setCornerRadii(new float[]{cornerR, cornerR, cornerR, cornerR, 0, 0, 0, 0});

                                                                                gradientDrawable1.setColor(ContextCompat.getColor(this, R.color.br_newyear_purple3));
                                                                                this.viewHolder.li3.setBackground(gradientDrawable1);
                                                                                Drawable drawableWr = ContextCompat.getDrawable(this, 2131231543);
                                                                                try {
                                                                                    String language = Locale.getDefault().getLanguage();
                                                                                    language = language.toLowerCase();
                                                                                    switch (language) {
                                                                                        case "de":
                                                                                            drawableWr = ContextCompat.getDrawable(this, 2131231545);
                                                                                            break;
                                                                                        case "es":
                                                                                            drawableWr = ContextCompat.getDrawable(this, 2131231546);
                                                                                            break;
                                                                                        case "fi":
                                                                                            drawableWr = ContextCompat.getDrawable(this, 2131231547);
                                                                                            break;
                                                                                        case "fr":
                                                                                            drawableWr = ContextCompat.getDrawable(this, 2131231548);
                                                                                            break;
                                                                                        case "it":
                                                                                            drawableWr = ContextCompat.getDrawable(this, 2131231549);
                                                                                            break;
                                                                                        case "ja":
                                                                                            drawableWr = ContextCompat.getDrawable(this, 2131231550);
                                                                                            break;
                                                                                        case "pt":
                                                                                            drawableWr = ContextCompat.getDrawable(this, 2131231551);
                                                                                            break;
                                                                                        case "zh":
                                                                                            drawableWr = ContextCompat.getDrawable(this, 2131231544);


                                                                                            break;
                                                                                    }

                                                                                } catch (Exception e) {

                                                                                }

                                                                                this.viewHolder.chahua.setBackground(drawableWr);
                                                                                // saveIv is made visible only in this style.
                                                                                this.viewHolder.saveIv.setVisibility(View.VISIBLE);
                                                                                Drawable saveIvDrawable = ContextCompat.getDrawable(this, 2131231552);
                                                                                // The badge switch has no "zh" case, so Chinese
                                                                                // falls back to the default badge, unlike the
                                                                                // illustration above.
                                                                                try {
                                                                                    String language = Locale.getDefault().getLanguage();
                                                                                    language = language.toLowerCase();
                                                                                    switch (language) {
                                                                                        case "de":
                                                                                            saveIvDrawable = ContextCompat.getDrawable(this, 2131231553);
                                                                                            break;
                                                                                        case "es":
                                                                                            saveIvDrawable = ContextCompat.getDrawable(this, 2131231554);
                                                                                            break;
                                                                                        case "fi":
                                                                                            saveIvDrawable = ContextCompat.getDrawable(this, 2131231555);
                                                                                            break;
                                                                                        case "fr":
                                                                                            saveIvDrawable = ContextCompat.getDrawable(this, 2131231556);
                                                                                            break;
                                                                                        case "it":
                                                                                            saveIvDrawable = ContextCompat.getDrawable(this, 2131231557);
                                                                                            break;
                                                                                        case "ja":
                                                                                            saveIvDrawable = ContextCompat.getDrawable(this, 2131231558);
                                                                                            break;
                                                                                        case "pt":
                                                                                            saveIvDrawable = ContextCompat.getDrawable(this, 2131231559);
                                                                                            break;

                                                                                    }

                                                                                } catch (Exception e) {

                                                                                }
                                                                                this.viewHolder.saveIv.setImageDrawable(saveIvDrawable);
                                                                                FrameLayout.LayoutParams framelp = (FrameLayout.LayoutParams) this.viewHolder.liMoney.getLayoutParams();
                                                                                framelp.topMargin = DateTimeUtils.dip2px(this, 56);
                                                                                LinearLayout.LayoutParams buyLp = (LinearLayout.LayoutParams) this.viewHolder.li3.getLayoutParams();
                                                                                buyLp.topMargin = DateTimeUtils.dip2px(this, 310);
                                                                                this.viewHolder.li3.setMinimumHeight(DateTimeUtils.dip2px(this, 560));


                                                                            }
                                                                            // Registered on the scroll view's tree observer, so
                                                                            // LifeTimeGoldPreDrawListener runs before frames are
                                                                            // drawn.
                                                                            this.viewHolder.srcollview.getViewTreeObserver().addOnPreDrawListener(new LifeTimeGoldPreDrawListener(this));

                                                                            // Raises the pop counter from 0 to 1 on first view;
                                                                            // any higher value is left as it is.
                                                                            if (prefsHelper.getPopTimes() == 0) {
                                                                                prefsHelper.setPopTimes(1);
                                                                            }
                                                                            prefsHelper.setNewEventTimes(0);
                                                                            // Both keys default to empty strings when absent.
                                                                            String userID = prefs.getString("userID", "");
                                                                            String circleID = prefs.getString("circleID", "");
                                                                            currentUser = dataManager.findUserInCurrentCircle(userID);
                                                                            ArrayList<UserSettings> user_list = dataManager.getUsersInCircle(circleID);
                                                                            // Scans in list order and keeps the first registered
                                                                            // user; an empty list, or one with no registered
                                                                            // user, leaves registeredUser null.
                                                                            for (int i1 = 0; i1 < user_list.size(); i1++) {
                                                                                if (user_list.get(i1).isRegister()) {
                                                                                    registeredUser = user_list.get(i1);
                                                                                    break;
                                                                                }
                                                                            }
                                                                            // Seeded prices let the page show amounts before the
                                                                            // store responds: entry 5 ($69.99) is the lifetime
                                                                            // price shown and entry 2 ($79.99) the
                                                                            // struck-through one. Entries 1 and 4 carry "P3D" in
                                                                            // filePath, the same period format
                                                                            // getFreeTrialPeriod() returns.
                                                                            priceMap.clear();
                                                                            FileInfo fileInfo0 = new FileInfo();
                                                                            fileInfo0.uuid = "$4.99";
                                                                            fileInfo0.timestamp = 49900L;
                                                                            priceMap.put(0, fileInfo0);
                                                                            FileInfo fileInfo = new FileInfo();
                                                                            fileInfo.uuid = "$26.99";
                                                                            fileInfo.timestamp = 269900L;
                                                                            fileInfo.filePath = "P3D";
                                                                            priceMap.put(1, fileInfo);


                                                                            FileInfo fileInfo1 = new FileInfo();
                                                                            fileInfo1.timestamp = 799900L;
                                                                            fileInfo1.uuid = "$79.99";
                                                                            priceMap.put(2, fileInfo1);
                                                                            FileInfo fileInfo10 = new FileInfo();
                                                                            fileInfo10.uuid = "$3.49";
                                                                            fileInfo10.timestamp = 34900;
                                                                            priceMap.put(3, fileInfo10);
                                                                            FileInfo fileInfo2 = new FileInfo();
                                                                            fileInfo2.uuid = "$19.99";
                                                                            fileInfo2.timestamp = 199900;
                                                                            fileInfo2.filePath = "P3D";
                                                                            priceMap.put(4, fileInfo2);
                                                                            FileInfo fileInfo3 = new FileInfo();
                                                                            fileInfo3.uuid = "$69.99";
                                                                            fileInfo3.timestamp = 699900;
                                                                            priceMap.put(5, fileInfo3);
                                                                            // Posting rather than calling the handler directly
                                                                            // delays the redraw until the looper handles it,
                                                                            // after onCreate has returned.
                                                                            Message msg = new Message();
                                                                            msg.what = 11010;
                                                                            purchaseHandler.sendMessage(msg);
                                                                            if (priceMap == null || priceMap.size() == 0) {
                                                                                if (MyApplication.price_list != null && MyApplication.price_list.size() > 0) {
                                                                                    priceMap.clear();
                                                                                    priceMap = (HashMap<Integer, FileInfo>) MyApplication.price_list.clone();
                                                                                    Message msg1 = new Message();
                                                                                    msg1.what = 11010;
                                                                                    purchaseHandler.sendMessage(msg1);
                                                                                }
                                                                            }


                                                                            // Asks the server for the purchase state on a pool
                                                                            // thread. If the callback finds MyApplication.isIAB
                                                                            // set, the page closes.
                                                                            SyncManager syncManager = new SyncManager(LifeTimeGold.this, contextHelper, dataManager);
                                                                            syncManager.email = userID;
                                                                            syncManager.circleId = circleID;
                                                                            syncManager.getProgressCallback = new ColorSelectionListener() {
                                                                                @Override
                                                                                public void refresh() {
                                                                                    if (MyApplication.isIAB) {
                                                                                        LifeTimeGold.this.finish();
                                                                                    }

                                                                                }

                                                                            };
                                                                            syncManager.runSyncTaskOnPool(ServerOperation.GET_PURCHASE_STATE);


                                                                            super.onCreate(savedInstanceState);
                                                                            // The success path ends here; falling past the
                                                                            // nested checks means a view was missing.
                                                                            return;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The resource name of the ID left in i lets the message name the missing view.
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onError(String description) {

    }

    /**
     * For each store result, the matching skuIds position becomes its priceMap key. The seeded
     * entry is overwritten with the store's formatted price, the price in micros and, when
     * present, the free-trial period. Results whose IDs are not in skuIds are ignored.
     */
    @Override
    public void onPurchasesQueried(ArrayList<SkuDetails> skuDetailsList) {
        Iterator<SkuDetails> iterator = skuDetailsList.iterator();
        while (iterator.hasNext()) {
            SkuDetails skuDetails = iterator.next();

            for (int i = 0; i < skuIds.size(); i++) {
                if (skuIds.get(i).equals(skuDetails.getSku())) {
                    FileInfo fileInfo = new FileInfo();
                    fileInfo.uuid = skuDetails.getPrice();
                    fileInfo.timestamp = skuDetails.getPriceAmountMicros();
                    // Without a trial period the new record gets none, so a seeded "P3D" is not
                    // carried over.
                    if (skuDetails.getFreeTrialPeriod() != null) {
                        fileInfo.filePath = skuDetails.getFreeTrialPeriod();
                    }
                    priceMap.put(i, fileInfo);
                    this.skuDetailsList.add(skuDetails);
                }
            }
        }
        // skuDetailsList keeps its entries across calls, so results from separate callbacks add
        // up. Only the call that brings the total to exactly skuIds.size() caches a copy and posts
        // the redraw.
        if (this.skuDetailsList.size() == skuIds.size()) {
            // clone() copies the map but shares its FileInfo objects with
            // MyApplication.price_list.
            MyApplication.price_list = (HashMap<Integer, FileInfo>) priceMap.clone();
            Message msg = new Message();
            msg.what = 11010;
            purchaseHandler.sendMessage(msg);

        }
    }

    /**
     * Marks the client ready. If onCreate found it not ready, this sends the two deferred queries
     * once.
     */
    @Override
    public void onConnected() {
        billingConnected = true;
        if (pendingQueryRequest) {
            if (billingClient != null) {
                billingClient.notifyPurchases("subs", skuIds);
                billingClient.notifyPurchases("inapp", skuIds);
            }
            pendingQueryRequest = false;
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Response code 0 is the billing library's OK code. On any other code, or a null list,
        // nothing is acknowledged.
        if (billingResult.getResponseCode() == 0 && purchases != null) {

            for (Purchase purchase : purchases) {
                if (billingClient != null) {
                    // Each purchase in the update is passed to BillingHelper2 for acknowledgement;
                    // onPurchaseAcknowledged continues the flow when it is called back.
                    billingClient.acknowledgePurchase(purchase, "");
                }
            }

        }
    }

    /**
     * Written by onPurchaseAcknowledged just before message 0 is posted, and read by case 0 of
     * purchaseHandler to build the subscription record.
     */
    public String purchaseToken;
    public String subscriptionId;
    public long purchaseTime;

    /**
     * Copies the purchase token, its first product ID and its purchase time into fields, then
     * posts message 0 so the grant runs on purchaseHandler's thread. Only the first ID from
     * getSkus() is kept.
     */
    @Override
    public void onPurchaseAcknowledged(Purchase purchase) {

        // Clears the on-hold preference before recording the purchase.
        prefsHelper.setOnHold(false);
        purchaseToken = purchase.getPurchaseToken();
        subscriptionId = (String) purchase.getSkus().get(0);
        purchaseTime = purchase.getPurchaseTime();
        Message msg = new Message();
        msg.what = 0;
        purchaseHandler.sendMessage(msg);

    }

    /**
     * Releases the billing connection when the page goes away. billingClient is null only if
     * onCreate stopped before creating it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (billingClient != null) {
            billingClient.disconnect();
        }
    }

    @Override
    public void onClick(View view) {
        // Opens the policy page in whatever app handles ACTION_VIEW. With no such app,
        // startActivity throws ActivityNotFoundException, which is caught.
        if (view.getId() == R.id.click1) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://privacy.example/privacy-policy"));
                startActivity(intent);
            } catch (Exception e) {

            }
        } else if (view.getId() == R.id.click2) {
            // The terms are shown in the app's own TermsUs activity.
            Intent preference = new Intent();
            preference.setClass(this, TermsUs.class);
            startActivity(preference);

        } else if (view.getId() == R.id.back_rl) {
            finish();
        } else if (view.getId() == R.id.buy) {
            // Buying waits until the client exists and store details for all skuIds have arrived;
            // until then taps do nothing.
            if (billingClient == null || skuDetailsList.size() != skuIds.size()) {
                return;
            }
            // 3 + 2 = 5 selects "fc_lt_t70", the same position whose price case 11010 shows in
            // moneyTv1.
            int k = skuOffset + 2;
            String sku = skuIds.get(k);
            SkuDetails matched = null;
            // Looks up the details by ID rather than by position, because skuDetailsList is in
            // arrival order, not skuIds order.
            for (int i = 0; i < skuDetailsList.size(); i++) {
                if (skuDetailsList.get(i).getSku().equals(sku)) {
                    matched = skuDetailsList.get(i);
                    break;
                }
            }
            if (matched != null) {
                // The matched details are handed to BillingHelper2; without a match nothing
                // happens.
                billingClient.notifySkuDetails(matched);
            }

        }
    }
}
