/*
 * Shows a premium-upgrade screen with an auto-scrolling intro pager, three selectable plans (week,
 * year, lifetime) and an upgrade button that starts a Google Play Billing flow. onCreate fills
 * skuInfoMap with built-in prices and posts a message so MessageHandler renders them. The billing
 * callbacks later replace those entries with store data and trigger a re-render once all six
 * products have arrived. Plan taps set selectedPlan and selectedSkuId, which both the upgrade
 * click and MessageHandler read. A completed purchase goes from onPurchasesUpdated through
 * acknowledgement to onPurchaseAcknowledged, which stores the token and SKU and posts message 0 so
 * MessageHandler records the upgrade and closes the screen.
 */
package com.obrevio.melleria.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import adapter.TaskPagerAdapter;
import app.ui.binding.GoldViewHolder;
import app.ui2.IntroFragment;
import app.melleria.store.FamilyDataStore;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.FileInfo;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.BillingManager;
import com.obrevio.melleria.helper.UserBehaviorLogger;
import com.obrevio.melleria.view.PageNumberPoint1;
import com.obrevio.orderverify.event.UserBehaviorManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

//new Gold activity
public class CircleGoldNewNew extends BaseAppCompatActivity implements BillingManager.BillingListener, View.OnClickListener {
    /**
     * Self reference used as the Context for colors, loggers and intents; it is assigned first
     * thing in onCreate.
     */
    public CircleGoldNewNew context;
    /**
     * Local data access for users, gold status and subscription records; MessageHandler writes
     * through it after a purchase.
     */
    public FamilyDataStore dataManager;
    /**
     * Owns the billing client; close, back and destroy all disconnect it.
     */
    public BillingManager billingHelper;
    public SharedPreferences preferences;
    /**
     * Value of the "from" intent extra, 0 when absent; MessageHandler maps it to the result code
     * set on success, and 5 opens the export screen instead.
     */
    public int fromSource = 0;
    /**
     * Read from the "type" extra with -1 when absent; -1 selects the IAP_OrgPrice analytics events
     * and 3 the IAP_Sale events.
     */
    public int entryType;//1:owner 2:login 3:pop up
    /**
     * Value of the "clickbuytype" extra; 1 to 13 each pick an event name that is logged on open
     * and, with a _success suffix, by logUpgradeEvent after a purchase, while other values log
     * nothing.
     */
    public int clickBuyType = 0;
    public UserSettings currentUser;
    /**
     * First registered user found in the current circle, or null; the success path in
     * MessageHandler does nothing while it is null.
     */
    public UserSettings circleUser;
    /**
     * Loaded from resources in onCreate; on success its XXXX marker is replaced with the current
     * user's name.
     */
    public String upgradeSuccessText;

    public ViewPager2 viewPager;
    public TaskPagerAdapter pagerAdapter;
    public PageNumberPoint1 pageIndicator;
    public ArrayList fragments;
    public GoldViewHolder viewHolder;
    /**
     * Price text templates whose NN marker MessageHandler replaces with the display price of the
     * week and year SKUs.
     */
    public String weekPriceTemplate, yearPriceTemplate;
    /**
     * SKU of the highlighted plan, set by selectPlan; it keys skuInfoMap lookups and decides which
     * purchase branch the upgrade click takes.
     */
    public String selectedSkuId;
    /**
     * Maps each SKU to a FileInfo whose uuid holds the display price, timestamp the price in
     * micros and filePath a trial period such as P3D; onCreate fills it with built-in values and
     * the billing callbacks overwrite them.
     */
    public final HashMap<String, FileInfo> skuInfoMap = new HashMap<>();
    /**
     * Order matters: the upgrade click reads index selectedPlan - 1, so the week SKU must stay at
     * index 0 and the no-trial year SKU at index 1.
     */
    public final ArrayList<String> subscriptionSkuIds = new ArrayList<>();
    public final ArrayList<String> inAppSkuIds = new ArrayList<>();
    public FirebaseAnalytics analytics;
    /**
     * purchaseToken, subscriptionId, purchaseTime and lifetimePurchase describe the last
     * acknowledged purchase; onPurchaseAcknowledged copies them here for MessageHandler to store.
     */
    public String purchaseToken;
    public String subscriptionId;
    public long purchaseTime;
    public boolean lifetimePurchase;
    /**
     * App settings wrapper; its prefs also hold the isclosegold flag and the circle_gold_smooth
     * key checked in onCreate.
     */
    public AppPreferences appSettings;
    public ValueAnimator pulseAnimator;
    public ValueAnimator fadeAnimator;
    /**
     * Formats purchaseTime for the stored subscription record; onCreate sets its zone to UTC.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Store details for the subscription SKUs, appended in onPurchaseHistoryLoaded; the upgrade
     * click waits until it holds one entry per subscription SKU.
     */
    public final ArrayList<com.android.billingclient.api.ProductDetails> subscriptionPurchases = new ArrayList<>();
    /**
     * Store details for the in-app SKUs, appended in onProductsLoaded and searched by the lifetime
     * purchase branch.
     */
    public final ArrayList<SkuDetails> inAppDetails = new ArrayList<>();
    public int selectedPlan = 1; // 1: week, 2: year, 3: lifetime
    /**
     * billingReady and pendingQuery defer the product queries: flushPendingQueries only sets
     * pendingQuery until onBillingFailed sets billingReady and replays it.
     */
    public boolean billingReady = false;
    public boolean pendingQuery = false;
    /**
     * Cleared when the screen closes so that onPurchaseAcknowledged ignores acknowledgements that
     * arrive late.
     */
    public boolean active = true;

    /**
     * Created while the activity is constructed, so messages run on that thread's looper;
     * callbacks post messages instead of touching views directly.
     */
    public final android.os.Handler handler = new android.os.Handler(new MessageHandler(this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = CircleGoldNewNew.this;

        // Inflated without a parent and bound before setContentView so viewHolder can be used for
        // the rest of onCreate.
        View rootView = getLayoutInflater().inflate(R.layout.new_gold_circle_acivtiy, null, false);

        viewHolder = GoldViewHolder.bind(rootView);

        // requestWindowFeature has to run before setContentView, which follows below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Phones get a portrait-locked theme; when MyApplication.ispad is set only the
        // dialog-style theme is applied and orientation is left free.
        if (!MyApplication.ispad) {
            setTheme(R.style.mainCirclebluetheme);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setTheme(R.style.BlackCirclebluethemedialogwhenlarge);
        }
        Window window = getWindow();
        // Clearing translucency, drawing the bar backgrounds and making the status bar transparent
        // gives an edge-to-edge layout with dark status icons.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(Color.TRANSPARENT);
        setContentView(viewHolder.rootView);
        appSettings = AppPreferences.getInstance(context);
        // Four subscription and two in-app SKUs, six in total; the product callbacks compare their
        // loaded counts against these two lists.
        subscriptionSkuIds.add("fc_ars_1w_t5"); // week
        subscriptionSkuIds.add("fc_ars_1y_t40_notrial"); // year
        inAppSkuIds.add("fc_mp_lt_t60"); // lifetime
        subscriptionSkuIds.add("fc_ars_1m_t3"); // month
        subscriptionSkuIds.add("fc_ars_1y_20220531"); // year
        inAppSkuIds.add("fc_lt_discount_t36"); // discounted lifetime

        // The activity is passed as the listener; the flush right after it only sets pendingQuery
        // because billingReady is still false.
        billingHelper = new BillingManager(this, CircleGoldNewNew.this);
        flushPendingQueries();
        dataManager = new FamilyDataStore(this);
        // Purchase times are formatted in UTC whatever the device zone is.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // The app's default shared preferences file supplies the user and circle ids read below.
        preferences = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // Missing extras default to 0 for from, -1 for type and 0 for clickbuytype.
        fromSource = getIntent().getIntExtra("from", 0);
        entryType = getIntent().getIntExtra("type", -1);
        clickBuyType = getIntent().getIntExtra("clickbuytype", 0);
        // Each clickBuyType from 1 to 13 logs one named event; any exception from the logger is
        // swallowed so it cannot stop the screen from opening.
        if (clickBuyType == 1) {
            UserBehaviorLogger userBehaviorLogger = new UserBehaviorLogger(context);
            try {
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_textmonth", userBehaviorLogger.userId, null, userBehaviorLogger);
            } catch (Exception e) {

            }
        } else if (clickBuyType == 2) {
            UserBehaviorLogger userBehaviorLogger = new UserBehaviorLogger(context);
            try {
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_contacts", userBehaviorLogger.userId, null, userBehaviorLogger);
            } catch (Exception e) {

            }
        } else if (clickBuyType == 3) {
            UserBehaviorLogger userBehaviorLogger = new UserBehaviorLogger(context);
            try {
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_birthdays", userBehaviorLogger.userId, null, userBehaviorLogger);
            } catch (Exception e) {

            }
        } else if (clickBuyType == 4) {
            UserBehaviorLogger userBehaviorLogger = new UserBehaviorLogger(context);
            try {
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_anniversaries", userBehaviorLogger.userId, null, userBehaviorLogger);
            } catch (Exception e) {

            }
        } else if (clickBuyType == 5) {
            UserBehaviorLogger userBehaviorLogger = new UserBehaviorLogger(context);
            try {
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_exportschedule", userBehaviorLogger.userId, null, userBehaviorLogger);
            } catch (Exception e) {

            }
        } else if (clickBuyType == 6) {
            UserBehaviorLogger userBehaviorLogger = new UserBehaviorLogger(context);
            try {
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_recipes", userBehaviorLogger.userId, null, userBehaviorLogger);
            } catch (Exception e) {

            }
        } else if (clickBuyType == 7) {
            UserBehaviorLogger userBehaviorLogger = new UserBehaviorLogger(context);
            try {
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_tripexpenses", userBehaviorLogger.userId, null, userBehaviorLogger);
            } catch (Exception e) {

            }
        } else if (clickBuyType == 8) {
            UserBehaviorLogger userBehaviorLogger = new UserBehaviorLogger(context);
            try {
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_newtask", userBehaviorLogger.userId, null, userBehaviorLogger);
            } catch (Exception e) {

            }
        } else if (clickBuyType == 9) {
            UserBehaviorLogger userBehaviorLogger = new UserBehaviorLogger(context);
            try {
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_newitem", userBehaviorLogger.userId, null, userBehaviorLogger);
            } catch (Exception e) {

            }
        } else if (clickBuyType == 10) {
            UserBehaviorLogger userBehaviorLogger = new UserBehaviorLogger(context);
            try {
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_general", userBehaviorLogger.userId, null, userBehaviorLogger);
            } catch (Exception e) {

            }
        } else if (clickBuyType == 11) {
            UserBehaviorLogger userBehaviorLogger = new UserBehaviorLogger(context);
            try {
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_auto", userBehaviorLogger.userId, null, userBehaviorLogger);
            } catch (Exception e) {

            }
        } else if (clickBuyType == 12) {
            UserBehaviorLogger userBehaviorLogger = new UserBehaviorLogger(context);
            try {
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_famcalgold", userBehaviorLogger.userId, null, userBehaviorLogger);
            } catch (Exception e) {

            }
        } else if (clickBuyType == 13) {
            UserBehaviorLogger userBehaviorLogger = new UserBehaviorLogger(context);
            try {
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_renew", userBehaviorLogger.userId, null, userBehaviorLogger);
            } catch (Exception e) {

            }
        }
        analytics = FirebaseAnalytics.getInstance(this);

        // The first-process counter rises only for a plain open: entryType not 1, 2 or 3 while
        // getProcessTimes returns 1.
        if (entryType != 3) {
            if (appSettings.getProcessTimes() == 1) {
                if (entryType != 1 && entryType != 2) {
                    appSettings.setFirProcessTimes(appSettings.getFirProcessTimes() + 1);
                }
            }
        }

        getResources().getString(R.string.gold_m);
        yearPriceTemplate = getResources().getString(R.string.gold_y);
        weekPriceTemplate = getResources().getString(R.string.gold_w);

        getResources().getString(R.string.savepercent);

        viewPager = findViewById(R.id.view_pager);
        pageIndicator = findViewById(R.id.myPoint);

        // Six intro pages, indexes 0 to 5, that the pager and the indicator dots cycle through.
        fragments = new ArrayList<>();
        fragments.add(0, IntroFragment.newInstance(0));
        fragments.add(1, IntroFragment.newInstance(1));
        fragments.add(2, IntroFragment.newInstance(2));
        fragments.add(3, IntroFragment.newInstance(3));
        fragments.add(4, IntroFragment.newInstance(4));
        fragments.add(5, IntroFragment.newInstance(5));
        pagerAdapter = new TaskPagerAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
        pageIndicator.initPoints(viewPager, pagerAdapter);
        viewPager.setAdapter(pagerAdapter);
        // First page switch after 4 seconds, then every 5 seconds; the timer thread hands each
        // switch to the UI thread through pageTimerTask.
        timer.schedule(pageTimerTask, 4000, 5000);
        viewHolder.li1.setOnClickListener(this);
        viewHolder.li2.setOnClickListener(this);
        viewHolder.li3.setOnClickListener(this);
        viewHolder.backRl.setOnClickListener(this);
        viewHolder.upgradeRl.setOnClickListener(this);
        viewHolder.click1.setOnClickListener(this);
        viewHolder.click2.setOnClickListener(this);


        // Week is the default plan; selectPlan sets the highlight and SKU, and selectedPlan is set
        // alongside it because selectPlan leaves that field alone.
        selectPlan(1);
        selectedSkuId = "fc_ars_1w_t5";
        selectedPlan = 1;
        // The touch and pre-draw listeners receive the activity so they can act on its fields.
        viewHolder.scrollview.setOnTouchListener(new CircleGoldTouchListener(this));
        if (!appSettings.prefs.contains("circle_gold_smooth")) {
            //不存在key
            viewHolder.scrollview.getViewTreeObserver().addOnPreDrawListener(new TimeSetListener(this));
        }
        String userId = preferences.getString("userID", "");
        String circleId = preferences.getString("circleID", "");

        // currentUser comes from the stored user id; the success path in MessageHandler reads its
        // name and email and needs it non-null.
        currentUser = dataManager.findUserInCurrentCircle(userId);
        ArrayList<UserSettings> userSettableInCircle = dataManager.getUsersInCircle(circleId);
        // Picks the first registered user in list order; circleUser stays null when no user in the
        // circle is registered.
        for (int i = 0; i < userSettableInCircle.size(); i++) {
            if (userSettableInCircle.get(i).isRegister()) {
                circleUser = userSettableInCircle.get(i);
                break;
            }
        }
        upgradeSuccessText = getResources().getString(R.string.upgradesuccesspush);
        Bundle bundle = new Bundle();
        // Owner and login entries log IAP_1stOpen, pop-up entries log IAP_Sale bucketed by
        // getComeAppTimes, and entries without a type log IAP_OrgPrice bucketed by
        // getFirProcessTimes; counts above 10 share one bucket, so 4 gives Enter4 and 12 gives
        // Enter10+.
        if (entryType != -1) {
            if (entryType == 1) {
                bundle.putString("newkey", "Owner");
                analytics.logEvent("IAP_1stOpen", bundle);
            } else if (entryType == 2) {
                bundle.putString("newkey", "Login");
                analytics.logEvent("IAP_1stOpen", bundle);
            } else if (entryType == 3) {
                int comeAppTimes = appSettings.getComeAppTimes();
                if (comeAppTimes > 10) {
                    bundle.putString("newkey", "POP_Enter10+");
                } else {
                    bundle.putString("newkey", "POP_" + "Enter" + comeAppTimes);
                }
                analytics.logEvent("IAP_Sale", bundle);
            }
        } else {
            int firProcessTimes = appSettings.getFirProcessTimes();
            if (firProcessTimes > 10) {
                bundle.putString("newkey", "Enter10+");
            } else {
                bundle.putString("newkey", "Enter" + firProcessTimes);
            }
            analytics.logEvent("IAP_OrgPrice", bundle);
        }
        // Built-in prices let the plan cards show text before the store answers; timestamp repeats
        // the price in micros, so $3.99 becomes 3990000, as onProductsLoaded stores it.
        skuInfoMap.clear();
        {
            FileInfo trialWeek4 = new FileInfo();
            trialWeek4.uuid = "$3.99";
            trialWeek4.timestamp = 3990000;
            skuInfoMap.put("fc_ars_1w_t5", trialWeek4);
        }
        {
            FileInfo trialYear4 = new FileInfo();
            trialYear4.uuid = "$39.99";
            trialYear4.timestamp = 39990000;
            // The year entries carry a P3D trial period, which MessageHandler turns into a 3-day
            // free-trial text; week and lifetime entries have no filePath and show the plain
            // wording.
            trialYear4.filePath = "P3D";
            skuInfoMap.put("fc_ars_1y_t40_notrial", trialYear4);
        }
        {
            FileInfo lifetimeprice = new FileInfo();
            lifetimeprice.timestamp = 79990000;
            lifetimeprice.uuid = "$79.99";
            skuInfoMap.put("fc_mp_lt_t60", lifetimeprice);
        }
        {
            FileInfo monthFile = new FileInfo();
            monthFile.uuid = "$3.49";
            monthFile.timestamp = 3490000;
            skuInfoMap.put("fc_ars_1m_t3", monthFile);
        }

        {
            FileInfo trialYear5 = new FileInfo();
            trialYear5.uuid = "$19.99";
            trialYear5.timestamp = 19990000;
            trialYear5.filePath = "P3D";
            skuInfoMap.put("fc_ars_1y_20220531", trialYear5);

        }
        {
            FileInfo lifetimepricespecial = new FileInfo();
            lifetimepricespecial.timestamp = 59990000;
            lifetimepricespecial.uuid = "$59.99";
            skuInfoMap.put("fc_lt_discount_t36", lifetimepricespecial);
        }
        // Renders the prices above and the summary of the default week plan before any store data
        // arrives.
        Message message = new Message();
        message.what = 11010;
        handler.sendMessage(message);
    }

    @Override
    public void onClick(View v) {
        Message message = new Message();
        int id = v.getId();
        if (id == R.id.back_rl) {
            // active is cleared before disconnecting so an acknowledgement arriving during
            // shutdown is ignored.
            active = false;
            if (billingHelper != null) {
                billingHelper.disconnect();
            }
            // Result 31 is the same code that onBackPressed returns to the caller.
            setResult(31);
            SharedPreferences.Editor editor = appSettings.prefs.edit();
            editor.putBoolean("isclosegold", true);
            // commit writes synchronously, so the isclosegold flag is on disk before finish runs.
            editor.commit();
            Bundle bundle = new Bundle();
            if (entryType == 1) {
                bundle.putString("newkey", "Owner_Cancel");
                analytics.logEvent("IAP_1stOpen", bundle);
            } else if (entryType == 2) {
                bundle.putString("newkey", "Login_Cancel");
                analytics.logEvent("IAP_1stOpen", bundle);
            }
            finish();
        } else if (id == R.id.li1) {
            // Each card sets selectedPlan itself before selectPlan updates selectedSkuId; the
            // queued 11011 message then redraws the summary with both values in place.
            selectedPlan = 1;
            selectPlan(1);
            message.what = 11011;
            handler.sendMessage(message);

        } else if (id == R.id.li2) {
            selectedPlan = 2;
            selectPlan(2);
            message.what = 11011;
            handler.sendMessage(message);

        } else if (id == R.id.li3) {
            selectedPlan = 3;
            selectPlan(3);
            message.what = 11011;
            handler.sendMessage(message);

        } else if (id == R.id.upgrade_rl) {
            // Nothing happens until every subscription SKU has store details; that check also
            // guards the lifetime branch below.
            if (billingHelper != null) {
                if (subscriptionPurchases.size() == subscriptionSkuIds.size()) {
                    if (subscriptionSkuIds.contains(selectedSkuId)) {
                        // Plan number maps to a list index, so plan 2 gives index 1, the no-trial
                        // year SKU; plan 3 never gets here because the lifetime SKU is not in the
                        // subscription list.
                        int position = selectedPlan - 1;
                        String key = subscriptionSkuIds.get(position);
                        com.android.billingclient.api.ProductDetails purchase = null;
                        for (int i = 0; i < subscriptionPurchases.size(); i++) {
                            if (subscriptionPurchases.get(i).getProductId().equals(key)) {
                                purchase = subscriptionPurchases.get(i);
                                break;
                            }
                        }
                        if (purchase != null) {
                            // The billing period passed to the flow is fileType when the selected
                            // entry has one, otherwise fileName, both set by toSubscriptionEntity;
                            // for plans 1 and 2 selectedSkuId and key are the same SKU.
                            String billingPeriod = TextUtils.isEmpty(skuInfoMap.get(selectedSkuId).fileType) ? skuInfoMap.get(key).fileName : skuInfoMap.get(key).fileType;
                            String finalBillingPeriod = billingPeriod;
                            com.android.billingclient.api.ProductDetails finalPurchase = purchase;
                            if (billingHelper.billingClient != null) {
                                billingHelper.runWhenReady(() -> billingHelper.launchYourBillingFlow(finalPurchase, finalBillingPeriod));
                            }
                        }

                    }
                    // A lifetime purchase looks up the matching in-app SkuDetails and launches the
                    // one-time flow; if the store did not return that SKU, the click does nothing.
                    if (inAppSkuIds.contains(selectedSkuId)) {
                        SkuDetails skuDetails = null;
                        for (int i = 0; i < inAppDetails.size(); i++) {
                            if (inAppDetails.get(i).getSku().equals(selectedSkuId)) {
                                skuDetails = inAppDetails.get(i);
                                break;
                            }
                        }
                        if (skuDetails != null) {
                            SkuDetails finalSkuDetails = skuDetails;
                            if (billingHelper.billingClient != null) {
                                billingHelper.runWhenReady(() -> billingHelper.launchYourBillingFlow(finalSkuDetails));
                            }

                        }
                    }
                }
            }
        } else if (id == R.id.click1) {
            // Opening the privacy page is wrapped because the device may have no app that handles
            // the view intent.
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://privacy.example/policy");
                intent.setData(content_url);
                startActivity(intent);
            } catch (Exception e) {
            }

        } else if (id == R.id.click2) {
            //TermsUs
            Intent intent = new Intent();
            // The terms screen opens inside the app as an activity, unlike the privacy page.
            intent.setClass(context, TermsUs.class);
            startActivity(intent);
        }
    }

    @Override
    public final void onProductsLoaded(ArrayList list) {
        for (int i = 0; i < list.size(); i++) {
            SkuDetails tranSkuDetails = (SkuDetails) list.get(i);
            for (int j = 0; j < inAppSkuIds.size(); j++) {
                if (inAppSkuIds.get(j).equals(tranSkuDetails.getSku())) {
                    FileInfo fileInfo = new FileInfo();
                    fileInfo.uuid = tranSkuDetails.getPrice();
                    fileInfo.timestamp = tranSkuDetails.getPriceAmountMicros();
                    if (tranSkuDetails.getFreeTrialPeriod() != null) {
                        fileInfo.filePath = tranSkuDetails.getFreeTrialPeriod();
                    }

                    skuInfoMap.put(tranSkuDetails.getSku(), fileInfo);
                    inAppDetails.add(tranSkuDetails);
                }
            }
        }
        // The redraw fires only when the combined count equals the six requested SKUs, for example
        // 4 subscriptions plus 2 in-app items, so whichever product callback completes the set
        // triggers it.
        if (subscriptionPurchases.size() + inAppDetails.size() == subscriptionSkuIds.size() + inAppSkuIds.size()) {
            Message message = new Message();
            message.what = 11010;
            handler.sendMessage(message);
        }
    }

    @Override
    public final void onPurchaseHistoryLoaded(ArrayList list) {
        for (int i = 0; i < list.size(); i++) {
            com.android.billingclient.api.ProductDetails tranPurchase = (com.android.billingclient.api.ProductDetails) list.get(i);
            for (int j = 0; j < subscriptionSkuIds.size(); j++) {
                if (subscriptionSkuIds.get(j).equals(tranPurchase.getProductId())) {
                    FileInfo fileInfo = BillingManager.toSubscriptionEntity(tranPurchase);
                    skuInfoMap.put(tranPurchase.getProductId(), fileInfo);
                    subscriptionPurchases.add(tranPurchase);
                }
            }
        }
        // Same completion test as onProductsLoaded, so the prices redraw once both lists are full.
        if (subscriptionPurchases.size() + inAppDetails.size() == subscriptionSkuIds.size() + inAppSkuIds.size()) {
            Message message = new Message();
            message.what = 11010;
            handler.sendMessage(message);
        }
    }

    @Override
    public final void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List<Purchase> purchaseList) {
        // Only an OK billing response (code 0) with a purchase list is processed; cancelled or
        // failed flows leave the screen unchanged.
        if (billingResult.getResponseCode() == 0 && purchaseList != null) {
            for (Purchase purchase : purchaseList) {
                if (billingHelper != null) {

                    int purchaseState = purchase.getPurchaseState();
                    boolean result;
                    // Pending purchases are skipped; every other state goes on to acknowledgement.
                    if (purchaseState != Purchase.PurchaseState.PENDING) {

                        result = true;
                    } else {
                        result = false;
                    }
                    if (result) {
                        boolean valid = purchase.isAcknowledged();
                        // Unacknowledged purchases are acknowledged through the helper, with
                        // retryCount raised first; purchases already acknowledged go straight to
                        // the listener's onPurchaseAcknowledged.
                        if (!valid) {
                            if (billingHelper.billingClient != null) {
                                billingHelper.retryCount++;
                                billingHelper.runWhenReady(() -> billingHelper.acknowledgePurchase(purchase, ""));
                            }

                        } else {
                            if (billingHelper.listener != null) {
                                billingHelper.listener.onPurchaseAcknowledged(purchase);
                            }
                        }
                    }
                }

            }
        }
    }

    @Override
    public final void onPurchaseAcknowledged(Purchase purchase) {
        // Ignored once the screen is closing, so nothing is saved for a purchase finished after
        // close, back or destroy.
        if (!active) return;
        appSettings.setOnHold(false);

        purchaseToken = purchase.getPurchaseToken();
        subscriptionId = purchase.getSkus().get(0);
        purchaseTime = purchase.getPurchaseTime();
        // Three SKUs count as lifetime; any other is treated as a subscription, and only then are
        // the token and id also saved in appSettings.
        if (purchase.getSkus().get(0).equals("fc_mp_lt_t60")
                || purchase.getSkus().get(0).equals("fc_lt_discount_t36")
                || purchase.getSkus().get(0).equals("fc_lt_limited")) {
            lifetimePurchase = true;
        } else {
            appSettings.setPurchaseToken(purchaseToken);
            appSettings.setSubscriptionId(subscriptionId);
            lifetimePurchase = false;
        }
        Message message = new Message();
        // Message 0 runs the success path in MessageHandler on the handler's thread rather than in
        // this callback.
        message.what = 0;
        handler.sendMessage(message);

    }

    @Override
    public final void onBillingFailed() {
        billingReady = true;
        if (pendingQuery) {
            flushPendingQueries();
            pendingQuery = false;
        }
    }

    /**
     * Highlights one plan card and sets selectedSkuId: 1 selects the week SKU, 3 the lifetime SKU
     * and any other value the no-trial year SKU. The chosen card turns white with a visible radio
     * mark and dark text, the others get the blue background, hidden mark and light text;
     * selectedPlan is left to the caller.
     */
    public final void selectPlan(int plan) {

        if (plan == 1) {
            selectedSkuId = "fc_ars_1w_t5";
            viewHolder.li1.setSelected(true);
            viewHolder.card1.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
            viewHolder.radioButton1.setVisibility(View.VISIBLE);
            viewHolder.week.setTextColor(ContextCompat.getColor(context, R.color.textcolorblack1));
            viewHolder.weekPrice.setTextColor(ContextCompat.getColor(context, R.color.textcolorblack1));
            viewHolder.li2.setSelected(false);
            viewHolder.card2.setCardBackgroundColor(ContextCompat.getColor(context, R.color.gold_new_bule));
            viewHolder.radioButton2.setVisibility(View.GONE);
            viewHolder.year.setTextColor(ContextCompat.getColor(context, R.color.gold_new_text1));
            viewHolder.yearPrice.setTextColor(ContextCompat.getColor(context, R.color.gold_new_text1));

            viewHolder.li3.setSelected(false);
            viewHolder.card3.setCardBackgroundColor(ContextCompat.getColor(context, R.color.gold_new_bule));
            viewHolder.radioButton3.setVisibility(View.GONE);
            viewHolder.lifetimePrice.setTextColor(ContextCompat.getColor(context, R.color.gold_new_text1));
            viewHolder.lifetime.setTextColor(ContextCompat.getColor(context, R.color.gold_new_text1));

        } else if (plan == 3) {
            selectedSkuId = "fc_mp_lt_t60";
            viewHolder.li3.setSelected(true);
            viewHolder.card3.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
            viewHolder.radioButton3.setVisibility(View.VISIBLE);
            viewHolder.lifetimePrice.setTextColor(ContextCompat.getColor(context, R.color.textcolorblack1));
            viewHolder.lifetime.setTextColor(ContextCompat.getColor(context, R.color.textcolorblack1));


            viewHolder.li1.setSelected(false);
            viewHolder.card1.setCardBackgroundColor(ContextCompat.getColor(context, R.color.gold_new_bule));
            viewHolder.radioButton1.setVisibility(View.GONE);
            viewHolder.li2.setSelected(false);
            viewHolder.year.setTextColor(ContextCompat.getColor(context, R.color.gold_new_text1));
            viewHolder.yearPrice.setTextColor(ContextCompat.getColor(context, R.color.gold_new_text1));
            viewHolder.card2.setCardBackgroundColor(ContextCompat.getColor(context, R.color.gold_new_bule));
            viewHolder.radioButton2.setVisibility(View.GONE);
            viewHolder.week.setTextColor(ContextCompat.getColor(context, R.color.gold_new_text1));
            viewHolder.weekPrice.setTextColor(ContextCompat.getColor(context, R.color.gold_new_text1));
        } else {
            selectedSkuId = "fc_ars_1y_t40_notrial";
            viewHolder.li1.setSelected(false);
            viewHolder.card1.setCardBackgroundColor(ContextCompat.getColor(context, R.color.gold_new_bule));
            viewHolder.radioButton1.setVisibility(View.GONE);
            viewHolder.week.setTextColor(ContextCompat.getColor(context, R.color.gold_new_text1));
            viewHolder.weekPrice.setTextColor(ContextCompat.getColor(context, R.color.gold_new_text1));

            viewHolder.li2.setSelected(true);
            viewHolder.card2.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
            viewHolder.radioButton2.setVisibility(View.VISIBLE);
            viewHolder.year.setTextColor(ContextCompat.getColor(context, R.color.textcolorblack1));
            viewHolder.yearPrice.setTextColor(ContextCompat.getColor(context, R.color.textcolorblack1));
            viewHolder.li3.setSelected(false);
            viewHolder.card3.setCardBackgroundColor(ContextCompat.getColor(context, R.color.gold_new_bule));
            viewHolder.radioButton3.setVisibility(View.GONE);
            viewHolder.lifetimePrice.setTextColor(ContextCompat.getColor(context, R.color.gold_new_text1));
            viewHolder.lifetime.setTextColor(ContextCompat.getColor(context, R.color.gold_new_text1));
        }

    }


    /**
     * Queries store details for both SKU lists, or only sets pendingQuery while billingReady is
     * false so onBillingFailed can run it later.
     */
    public final void flushPendingQueries() {
        if (!billingReady) {
            pendingQuery = true;
            return;
        }
        if (billingHelper != null) {
            billingHelper.querySubsProductsDetails(subscriptionSkuIds);
            billingHelper.queryInAppProductsDetails(inAppSkuIds);
        }
    }

    @Override
    public final void onBackPressed() {
        setResult(31);
        active = false;
        if (billingHelper != null) {
            billingHelper.disconnect();
        }
        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        active = false;
        // Cancelling the timer stops page switches from being posted to a destroyed activity.
        timer.cancel();
        if (billingHelper != null) {
            billingHelper.disconnect();
        }
    }

    /**
     * Logs the success counterpart of the event chosen in onCreate: the same clickBuyType mapping
     * with a _success suffix and tag passed as the type parameter. MessageHandler passes 3 for
     * lifetime, 2 for year, 1 for month and 4 for week SKUs; other clickBuyType values log nothing
     * and logger errors are swallowed.
     */
    public static void logUpgradeEvent(CircleGoldNewNew activity, String tag) {
        if (activity.clickBuyType == 1) {
            UserBehaviorLogger userBehaviorLogger = new UserBehaviorLogger(activity);
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", tag);
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_textmonth_success", userBehaviorLogger.userId, params, userBehaviorLogger);
            } catch (Exception e) {

            }
        } else if (activity.clickBuyType == 2) {
            UserBehaviorLogger userBehaviorLogger = new UserBehaviorLogger(activity);
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", tag);
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_contacts_success", userBehaviorLogger.userId, params, userBehaviorLogger);
            } catch (Exception e) {

            }
        } else if (activity.clickBuyType == 3) {
            UserBehaviorLogger userBehaviorLogger = new UserBehaviorLogger(activity);
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", tag);
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_birthdays_success", userBehaviorLogger.userId, params, userBehaviorLogger);
            } catch (Exception e) {

            }
        } else if (activity.clickBuyType == 4) {
            UserBehaviorLogger userBehaviorLogger = new UserBehaviorLogger(activity);
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", tag);
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_anniversaries_success", userBehaviorLogger.userId, params, userBehaviorLogger);
            } catch (Exception e) {

            }
        } else if (activity.clickBuyType == 5) {
            UserBehaviorLogger userBehaviorLogger = new UserBehaviorLogger(activity);
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", tag);
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_exportschedule_success", userBehaviorLogger.userId, params, userBehaviorLogger);
            } catch (Exception e) {

            }
        } else if (activity.clickBuyType == 6) {
            UserBehaviorLogger userBehaviorLogger = new UserBehaviorLogger(activity);
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", tag);
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_recipes_success", userBehaviorLogger.userId, params, userBehaviorLogger);
            } catch (Exception e) {

            }
        } else if (activity.clickBuyType == 7) {
            UserBehaviorLogger userBehaviorLogger = new UserBehaviorLogger(activity);
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", tag);
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_tripexpenses_success", userBehaviorLogger.userId, params, userBehaviorLogger);
            } catch (Exception e) {

            }
        } else if (activity.clickBuyType == 8) {
            UserBehaviorLogger userBehaviorLogger = new UserBehaviorLogger(activity);
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", tag);
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_newtask_success", userBehaviorLogger.userId, params, userBehaviorLogger);
            } catch (Exception e) {

            }
        } else if (activity.clickBuyType == 9) {
            UserBehaviorLogger userBehaviorLogger = new UserBehaviorLogger(activity);
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", tag);
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_newitem_success", userBehaviorLogger.userId, params, userBehaviorLogger);
            } catch (Exception e) {

            }
        } else if (activity.clickBuyType == 10) {
            UserBehaviorLogger userBehaviorLogger = new UserBehaviorLogger(activity);
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", tag);
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_general_success", userBehaviorLogger.userId, params, userBehaviorLogger);
            } catch (Exception e) {

            }
        } else if (activity.clickBuyType == 11) {
            UserBehaviorLogger userBehaviorLogger = new UserBehaviorLogger(activity);
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", tag);
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_auto_success", userBehaviorLogger.userId, params, userBehaviorLogger);
            } catch (Exception e) {

            }
        } else if (activity.clickBuyType == 12) {
            UserBehaviorLogger userBehaviorLogger = new UserBehaviorLogger(activity);
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", tag);
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_famcalgold_success", userBehaviorLogger.userId, params, userBehaviorLogger);
            } catch (Exception e) {

            }
        } else if (activity.clickBuyType == 13) {
            UserBehaviorLogger userBehaviorLogger = new UserBehaviorLogger(activity);
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", tag);
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_renew_success", userBehaviorLogger.userId, params, userBehaviorLogger);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Shared by onCreate, which schedules pageTimerTask, and onDestroy, which cancels it.
     */
    public final Timer timer = new Timer();
    public final TimerTask pageTimerTask = new TimerTask() {
        @Override
        public void run() {
            ActivityTaskRunner activityTaskRunner = new ActivityTaskRunner(CircleGoldNewNew.this, 0);
            runOnUiThread(activityTaskRunner);
        }
    };
}
