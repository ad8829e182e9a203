/*
 * Shows the upgrade screen: three plan rows with prices, a buy button and a paging view that turns
 * every two seconds, and drives the store purchase for the chosen plan. onCreate builds the view
 * binding, queues the billing queries, fills priceMap with default prices and posts message 11010
 * so ResultHandler paints them. onPurchasesQueried later overwrites priceMap with store prices and
 * posts 11010 again. The buy button passes the SkuDetails matching selectedPlan to the billing
 * helper, and onPurchaseAcknowledged stores the purchase fields before posting message 0. Most
 * steps also log analytics keyed by the intent extras.
 */
package com.obrevio.melleria.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.FileInfo;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.BillingHelper2;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.UserBehaviorLogger;
import com.obrevio.orderverify.event.UserBehaviorManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;

import adapter.BuyPagerAdapter;
import adapter.ColorNumberAdapter;
import app.ui.binding.ActivityBinding;
import app.melleria.store.FamilyDataStore;
import app.ui.ViewFinder;

public class CircleGoldNew extends BaseAppCompatActivity implements BillingHelper2.PurchaseListener,View.OnClickListener{
    /**
     * Views found in onCreate. Every other method reaches the layout through it, so it must be set
     * before any listener or handler message runs.
     */
    public ActivityBinding binding;
    public AppPreferences settings;
    public FamilyDataStore dataManager;
    public SharedPreferences prefs;
    /**
     * Value of the "from" extra, 0 when absent. After a purchase, ResultHandler turns it into the
     * result code set before finishing.
     */
    public int fromSource;
    /**
     * Value of the "type" extra, -1 when absent. It picks which analytics event and key the open,
     * cancel and purchase paths log.
     */
    public int entryType;
    /**
     * The user found by the stored userID in the current circle. Its email goes into subscription
     * records and its name into the success text.
     */
    public UserSettings user;
    /**
     * First user of the stored circle whose isRegister() is true, or null. When it is null,
     * ResultHandler ignores an acknowledged purchase.
     */
    public UserSettings registeredUser;
    /**
     * Set from the first product id of the last acknowledged purchase, together with purchaseToken
     * and purchaseTime, before message 0 is posted. ResultHandler and SubscriptionVerifyCallback
     * read them afterwards.
     */
    public String subscriptionId;
    public String purchaseToken;
    /**
     * True when that product id is one of the three listed in onPurchaseAcknowledged. It chooses
     * the lifetime branch of ResultHandler.
     */
    public boolean isLifetime;
    public long purchaseTime;
    /**
     * Filled once in onCreate. onClick and onPurchasesQueried compare sizes against it, so its
     * length of six is the number of store details needed before buying is possible.
     */
    public final ArrayList<String> skuIds= new ArrayList<>();
    public FirebaseAnalytics analytics;
    public String upgradeSuccessText;
    public BillingHelper2 billingHelper2;
    /**
     * Maps an index into skuIds to price data. uuid holds the display price text, timestamp the
     * amount used for savings ratios, and filePath the free trial period or null.
     */
    public HashMap<Integer, FileInfo> priceMap = new HashMap<>();
    /**
     * Value of the "clickbuytype" extra, 0 when absent. Values 1 to 13 choose the event names
     * logged on open and on success.
     */
    public int clickBuyType;
    /**
     * Created during construction on the main thread, so its messages run on the main looper,
     * where views may be changed.
     */
    public final ResultHandler messageHandler = new ResultHandler(this);
    /**
     * Both are replaced on every resume, then cancelled and cleared on pause. A cancelled Timer or
     * TimerTask cannot be scheduled again, so fresh ones are needed each time.
     */
    public Timer rotateTimer;
    public RotateTask rotateTask;
    public String monthlyLabel;
    public String annualLabel;
    public String tipText1;
    public String tipText2;
    public String tipText3;
    public String monthPriceText;
    public String yearPriceText;
    public String savePercentText;
    /**
     * Store details gathered across both queries, appended in arrival order. The buy button does
     * nothing until this list holds as many entries as skuIds.
     */
    public final ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
    /**
     * Set to UTC in onCreate. ResultHandler formats purchaseTime with it, which works because
     * DateFormat.format accepts a Number as milliseconds since the epoch.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public BuyPagerAdapter pagerAdapter;
    /**
     * When true, the discounted entries at indexes 3 to 5 are shown and bought instead of those at
     * 0 to 2.
     */
    public boolean isNewDeal = false;
    /**
     * 1, 2 or 3 for the month, year and life rows. refreshPlanText, the product index chosen in
     * onClick and the Month or Year analytics key all follow it.
     */
    public int selectedPlan = 1;
    public static final int NONE_TYPE = 0;
    /**
     * billingReady becomes true in onConnected. needsBillingQuery records that onCreate could not
     * query yet, so onConnected runs the two queries once and then clears it.
     */
    public boolean billingReady = false;
    public boolean needsBillingQuery = false;
    public int stateFlag=1;

    // Reports a successful purchase of the given type for the entry point the user came from.
    public static void logSubSuccess(CircleGoldNew activity, String type) {
        // Codes 1 to 13 pick the same event names onCreate logs on opening, each with _success
        // appended and the purchase type attached; any other code logs nothing. ResultHandler
        // passes "3" for lifetime purchases and "1" or "2" for the subscription ids. Logger
        // failures are swallowed so they cannot stop the purchase flow.
        int clickBuyType = activity.clickBuyType;
        if (clickBuyType == 1) {
            UserBehaviorLogger behaviorLogger = new UserBehaviorLogger(activity);
            try {
                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put("type", type);
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_textmonth_success", behaviorLogger.userId, eventMap, behaviorLogger);
            } catch(Exception ignored) {}
        } else if (clickBuyType == 2) {
            UserBehaviorLogger behaviorLogger = new UserBehaviorLogger(activity);
            try {
                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put("type", type);
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_contacts_success", behaviorLogger.userId, eventMap, behaviorLogger);
            } catch(Exception ignored) {}
        } else if (clickBuyType == 3) {
            UserBehaviorLogger behaviorLogger = new UserBehaviorLogger(activity);
            try {
                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put("type", type);
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_birthdays_success", behaviorLogger.userId, eventMap, behaviorLogger);
            } catch(Exception ignored) {}
        } else if (clickBuyType == 4) {
            UserBehaviorLogger behaviorLogger = new UserBehaviorLogger(activity);
            try {
                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put("type", type);
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_anniversaries_success", behaviorLogger.userId, eventMap, behaviorLogger);
            } catch(Exception ignored) {}
        } else if (clickBuyType == 5) {
            UserBehaviorLogger behaviorLogger = new UserBehaviorLogger(activity);
            try {
                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put("type", type);
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_exportschedule_success", behaviorLogger.userId, eventMap, behaviorLogger);
            } catch(Exception ignored) {}
        } else if (clickBuyType == 6) {
            UserBehaviorLogger behaviorLogger = new UserBehaviorLogger(activity);
            try {
                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put("type", type);
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_recipes_success", behaviorLogger.userId, eventMap, behaviorLogger);
            } catch(Exception ignored) {}
        } else if (clickBuyType == 7) {
            UserBehaviorLogger behaviorLogger = new UserBehaviorLogger(activity);
            try {
                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put("type", type);
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_tripexpenses_success", behaviorLogger.userId, eventMap, behaviorLogger);
            } catch(Exception ignored) {}
        } else if (clickBuyType == 8) {
            UserBehaviorLogger behaviorLogger = new UserBehaviorLogger(activity);
            try {
                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put("type", type);
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_newtask_success", behaviorLogger.userId, eventMap, behaviorLogger);
            } catch(Exception ignored) {}
        } else if (clickBuyType == 9) {
            UserBehaviorLogger behaviorLogger = new UserBehaviorLogger(activity);
            try {
                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put("type", type);
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_newitem_success", behaviorLogger.userId, eventMap, behaviorLogger);
            } catch(Exception ignored) {}
        } else if (clickBuyType == 10) {
            UserBehaviorLogger behaviorLogger = new UserBehaviorLogger(activity);
            try {
                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put("type", type);
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_general_success", behaviorLogger.userId, eventMap, behaviorLogger);
            } catch(Exception ignored) {}
        } else if (clickBuyType == 11) {
            UserBehaviorLogger behaviorLogger = new UserBehaviorLogger(activity);
            try {
                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put("type", type);
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_auto_success", behaviorLogger.userId, eventMap, behaviorLogger);
            } catch(Exception ignored) {}
        } else if (clickBuyType == 12) {
            UserBehaviorLogger behaviorLogger = new UserBehaviorLogger(activity);
            try {
                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put("type", type);
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_famcalgold_success", behaviorLogger.userId, eventMap, behaviorLogger);
            } catch(Exception ignored) {}
        } else if (clickBuyType == 13) {
            UserBehaviorLogger behaviorLogger = new UserBehaviorLogger(activity);
            try {
                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put("type", type);
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_renew_success", behaviorLogger.userId, eventMap, behaviorLogger);
            } catch(Exception ignored) {}
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View root = getLayoutInflater().inflate(R.layout.newcirclegold, null, false);
        ActivityBinding viewBinding = null;
        // missingId is updated before each lookup. When a lookup fails and break leaves the block,
        // missingId names the absent view and viewBinding stays null.
        int missingId;
        // Every view of the layout is required; the first missing one is reported below.
        findViews:
        {
            missingId = R.id.back_rl;
            RelativeLayout backRl = (RelativeLayout) ViewFinder.findChildView(R.id.back_rl, root);
            if (backRl == null) break findViews;
            missingId = R.id.build_tv1;
            TextView buildTv1 = (TextView) ViewFinder.findChildView(R.id.build_tv1, root);
            if (buildTv1 == null) break findViews;
            missingId = R.id.build_tv2;
            TextView buildTv2 = (TextView) ViewFinder.findChildView(R.id.build_tv2, root);
            if (buildTv2 == null) break findViews;
            missingId = R.id.build_tv3;
            // build_tv3, tip_tv2 and toplin are only checked for presence; they are not passed to
            // ActivityBinding.
            if ((TextView) ViewFinder.findChildView(R.id.build_tv3, root) == null) break findViews;
            missingId = R.id.buy_tv;
            TextView buyTv = (TextView) ViewFinder.findChildView(R.id.buy_tv, root);
            if (buyTv == null) break findViews;
            missingId = R.id.freetrial_rl;
            RelativeLayout freetrialRl = (RelativeLayout) ViewFinder.findChildView(R.id.freetrial_rl, root);
            if (freetrialRl == null) break findViews;
            missingId = R.id.life_rl;
            RelativeLayout lifeRl = (RelativeLayout) ViewFinder.findChildView(R.id.life_rl, root);
            if (lifeRl == null) break findViews;
            missingId = R.id.money_tv1;
            TextView moneyTv1 = (TextView) ViewFinder.findChildView(R.id.money_tv1, root);
            if (moneyTv1 == null) break findViews;
            missingId = R.id.money_tv2;
            TextView moneyTv2 = (TextView) ViewFinder.findChildView(R.id.money_tv2, root);
            if (moneyTv2 == null) break findViews;
            missingId = R.id.money_tv3;
            TextView moneyTv3 = (TextView) ViewFinder.findChildView(R.id.money_tv3, root);
            if (moneyTv3 == null) break findViews;
            missingId = R.id.month_rl;
            RelativeLayout monthRl = (RelativeLayout) ViewFinder.findChildView(R.id.month_rl, root);
            if (monthRl == null) break findViews;
            missingId = R.id.oldmoney_tv1;
            TextView oldmoneyTv1 = (TextView) ViewFinder.findChildView(R.id.oldmoney_tv1, root);
            if (oldmoneyTv1 == null) break findViews;
            missingId = R.id.oldmoney_tv2;
            TextView oldmoneyTv2 = (TextView) ViewFinder.findChildView(R.id.oldmoney_tv2, root);
            if (oldmoneyTv2 == null) break findViews;
            missingId = R.id.oldmoney_tv3;
            TextView oldmoneyTv3 = (TextView) ViewFinder.findChildView(R.id.oldmoney_tv3, root);
            if (oldmoneyTv3 == null) break findViews;
            missingId = R.id.recyleview;
            RecyclerView recyleview = (RecyclerView) ViewFinder.findChildView(R.id.recyleview, root);
            if (recyleview == null) break findViews;
            // The inflated root itself must be a RelativeLayout, or this cast throws
            // ClassCastException.
            RelativeLayout rootLayout = (RelativeLayout) root;
            missingId = R.id.save_tv1;
            TextView saveTv1 = (TextView) ViewFinder.findChildView(R.id.save_tv1, root);
            if (saveTv1 == null) break findViews;
            missingId = R.id.save_tv2;
            TextView saveTv2 = (TextView) ViewFinder.findChildView(R.id.save_tv2, root);
            if (saveTv2 == null) break findViews;
            missingId = R.id.save_tv3;
            TextView saveTv3 = (TextView) ViewFinder.findChildView(R.id.save_tv3, root);
            if (saveTv3 == null) break findViews;
            missingId = R.id.scrollview;
            NestedScrollView scrollview = (NestedScrollView) ViewFinder.findChildView(R.id.scrollview, root);
            if (scrollview == null) break findViews;
            missingId = R.id.switch_btn;
            Switch switchBtn = (Switch) ViewFinder.findChildView(R.id.switch_btn, root);
            if (switchBtn == null) break findViews;
            missingId = R.id.terms_tv;
            TextView termsTv = (TextView) ViewFinder.findChildView(R.id.terms_tv, root);
            if (termsTv == null) break findViews;
            missingId = R.id.tip_tv1;
            TextView tipTv1 = (TextView) ViewFinder.findChildView(R.id.tip_tv1, root);
            if (tipTv1 == null) break findViews;
            missingId = R.id.tip_tv2;
            if ((TextView) ViewFinder.findChildView(R.id.tip_tv2, root) == null) break findViews;
            missingId = R.id.toplin;
            if ((LinearLayout) ViewFinder.findChildView(R.id.toplin, root) == null) break findViews;
            missingId = R.id.upgrade_rl;
            RelativeLayout upgradeRl = (RelativeLayout) ViewFinder.findChildView(R.id.upgrade_rl, root);
            if (upgradeRl == null) break findViews;
            missingId = R.id.viewpage;
            ViewPager viewpage = (ViewPager) ViewFinder.findChildView(R.id.viewpage, root);
            if (viewpage == null) break findViews;
            missingId = R.id.whichiv1;
            ImageView whichiv1 = (ImageView) ViewFinder.findChildView(R.id.whichiv1, root);
            if (whichiv1 == null) break findViews;
            missingId = R.id.whichiv2;
            ImageView whichiv2 = (ImageView) ViewFinder.findChildView(R.id.whichiv2, root);
            if (whichiv2 == null) break findViews;
            missingId = R.id.whichiv3;
            ImageView whichiv3 = (ImageView) ViewFinder.findChildView(R.id.whichiv3, root);
            if (whichiv3 == null) break findViews;
            missingId = R.id.year_rl;
            RelativeLayout yearRl = (RelativeLayout) ViewFinder.findChildView(R.id.year_rl, root);
            if (yearRl == null) break findViews;
            viewBinding = new ActivityBinding(rootLayout, backRl, buildTv1, buildTv2, buyTv, freetrialRl, lifeRl,
                    moneyTv1, moneyTv2, moneyTv3, monthRl, oldmoneyTv1, oldmoneyTv2, oldmoneyTv3, recyleview,
                    saveTv1, saveTv2, saveTv3, scrollview, switchBtn, termsTv, tipTv1, upgradeRl, viewpage,
                    whichiv1, whichiv2, whichiv3, yearRl);
        }
        // getResourceName gives the full package:type/name form of the id, so the exception
        // message names the layout view.
        if (viewBinding == null) {
            String resourceName = root.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = viewBinding;

        // requestWindowFeature and setTheme only take effect before content is set, which is why
        // both come ahead of setContentView. Phones are also locked to portrait, while tablets get
        // a different theme and keep their orientation free.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(!MyApplication.ispad) {
            setTheme(R.style.mainCirclebluetheme);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else {
            setTheme(R.style.BlackCirclebluethemedialogwhenlarge);
        }
        setContentView(binding.rootView);

        settings= AppPreferences.getInstance(CircleGoldNew.this);
        // Product ids; the price map indexes follow this order.
        skuIds.add("fc_ars_1m_t5");
        skuIds.add("fc_ars_1y_t40");
        skuIds.add("fc_mp_lt_t60");
        skuIds.add("fc_ars_1m_t3");
        skuIds.add("fc_ars_1y_20220531");
        skuIds.add("fc_lt_discount_t36");
        // The activity serves as both context and PurchaseListener, so store results come back
        // through the callbacks further down.
        billingHelper2 = new BillingHelper2(CircleGoldNew.this, this);
        // Query right away if billing is connected, otherwise once onConnected() runs.
        if (billingReady) {
            billingHelper2.notifyPurchases(BillingClient.SkuType.SUBS, skuIds);
            billingHelper2.notifyPurchases(BillingClient.SkuType.INAPP, skuIds);
        } else {
            needsBillingQuery = true;
        }

        dataManager = new FamilyDataStore(this);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // This is the file name PreferenceManager uses for default preferences, so userID and
        // circleID are read from the app's default store.
        prefs= this.getSharedPreferences(getPackageName()+"_preferences", Context.MODE_PRIVATE);

        Intent it = getIntent();
        fromSource = it.getIntExtra("from", NONE_TYPE);
        entryType = it.getIntExtra("type", -1);
        int clicktype=it.getIntExtra("clickbuytype", NONE_TYPE);
        clickBuyType=clicktype;

        // Logs one open event per entry point. Codes outside 1 to 13 log nothing here.
        if(clickBuyType==1){
            UserBehaviorLogger behaviorLogger = new UserBehaviorLogger(CircleGoldNew.this);
            try {
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_textmonth", behaviorLogger.userId, null, behaviorLogger);
            } catch(Exception ignored) {}
        } else if(clickBuyType==2){
            UserBehaviorLogger behaviorLogger = new UserBehaviorLogger(CircleGoldNew.this);
            try {
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_contacts", behaviorLogger.userId, null, behaviorLogger);
            } catch(Exception ignored) {}
        } else if(clickBuyType==3){
            UserBehaviorLogger behaviorLogger = new UserBehaviorLogger(CircleGoldNew.this);
            try {
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_birthdays", behaviorLogger.userId, null, behaviorLogger);
            } catch(Exception ignored) {}
        } else if(clickBuyType==4){
            UserBehaviorLogger behaviorLogger = new UserBehaviorLogger(CircleGoldNew.this);
            try {
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_anniversaries", behaviorLogger.userId, null, behaviorLogger);
            } catch(Exception ignored) {}
        } else if(clickBuyType==5){
            UserBehaviorLogger behaviorLogger = new UserBehaviorLogger(CircleGoldNew.this);
            try {
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_exportschedule", behaviorLogger.userId, null, behaviorLogger);
            } catch(Exception ignored) {}
        } else if(clickBuyType==6){
            UserBehaviorLogger behaviorLogger = new UserBehaviorLogger(CircleGoldNew.this);
            try {
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_recipes", behaviorLogger.userId, null, behaviorLogger);
            } catch(Exception ignored) {}
        } else if(clickBuyType==7){
            UserBehaviorLogger behaviorLogger = new UserBehaviorLogger(CircleGoldNew.this);
            try {
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_tripexpenses", behaviorLogger.userId, null, behaviorLogger);
            } catch(Exception ignored) {}
        } else if(clickBuyType==8){
            UserBehaviorLogger behaviorLogger = new UserBehaviorLogger(CircleGoldNew.this);
            try {
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_newtask", behaviorLogger.userId, null, behaviorLogger);
            } catch(Exception ignored) {}
        } else if(clickBuyType==9){
            UserBehaviorLogger behaviorLogger = new UserBehaviorLogger(CircleGoldNew.this);
            try {
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_newitem", behaviorLogger.userId, null, behaviorLogger);
            } catch(Exception ignored) {}
        } else if(clickBuyType==10){
            UserBehaviorLogger behaviorLogger = new UserBehaviorLogger(CircleGoldNew.this);
            try {
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_general", behaviorLogger.userId, null, behaviorLogger);
            } catch(Exception ignored) {}
        } else if(clickBuyType==11){
            UserBehaviorLogger behaviorLogger = new UserBehaviorLogger(CircleGoldNew.this);
            try {
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_auto", behaviorLogger.userId, null, behaviorLogger);
            } catch(Exception ignored) {}
        } else if(clickBuyType==12){
            UserBehaviorLogger behaviorLogger = new UserBehaviorLogger(CircleGoldNew.this);
            try {
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_famcalgold", behaviorLogger.userId, null, behaviorLogger);
            } catch(Exception ignored) {}
        } else if(clickBuyType==13){
            UserBehaviorLogger behaviorLogger = new UserBehaviorLogger(CircleGoldNew.this);
            try {
                UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_renew", behaviorLogger.userId, null, behaviorLogger);
            } catch(Exception ignored) {}
        }
        analytics = FirebaseAnalytics.getInstance(this);
        // A stored flag, or more than one process launch, would enable the offer, and the launch
        // case also persists the flag through setIsNewDeal. Those writes still happen even though
        // the next statement resets the field.
        if (settings.prefs.getBoolean("isnewdeal", false)) {
            isNewDeal = true;
        } else {
            int processTimes = settings.getProcessTimes();
            if (processTimes > 1) {
                isNewDeal = true;
                settings.setIsNewDeal(true);
            } else {
                isNewDeal = false;
            }
        }
        // The sale offer is always disabled.
        isNewDeal = false;

        // The counter is raised only when getProcessTimes() is 1 and entryType is none of 1, 2 or
        // 3, which includes the default -1. The new value is written under "firprocesstimes" with
        // commit(), which writes synchronously.
        if (entryType != 3 && settings.getProcessTimes() == 1) {
            if (entryType != 1 && entryType != 2) {
                int firstTime = settings.getFirProcessTimes();
                firstTime++;
                settings.prefs.edit().putInt("firprocesstimes", firstTime).commit();
            }
        }
        // These are templates with placeholders. refreshPlanText and ResultHandler later replace
        // XXXXX, XX, NN and xx in them, and the handler replaces the 50 in savePercentText.
        monthPriceText = getResources().getString(R.string.monthprice);
        yearPriceText = getResources().getString(R.string.yearprice);
        monthlyLabel = getResources().getString(R.string.submonthly);
        annualLabel = getResources().getString(R.string.subannually);
        tipText1 = getResources().getString(R.string.subtip1);
        tipText2 = getResources().getString(R.string.subtip2);
        tipText3 = getResources().getString(R.string.subtip3);
        savePercentText = getResources().getString(R.string.savepercent);

        // Each row gets its own drawable instance because a StateListDrawable tracks the state of
        // a single view. The selected state set by refreshPlanText switches the row's outline.
        binding.monthRl.setBackground(createPlanButtonDrawable());
        binding.yearRl.setBackground(createPlanButtonDrawable());
        binding.lifeRl.setBackground(createPlanButtonDrawable());
        binding.monthRl.setOnClickListener(this);
        binding.yearRl.setOnClickListener(this);
        binding.lifeRl.setOnClickListener(this);
        binding.upgradeRl.setOnClickListener(this);
        binding.backRl.setOnClickListener(this);

        if (isNewDeal) {
            binding.whichiv3.setVisibility(View.VISIBLE);
        } else {
            binding.whichiv3.setVisibility(View.GONE);
        }

        // Page changes, switch toggles and the scroll view's pre-draw pass are handled by separate
        // listener classes, each given this activity.
        binding.viewpage.setOnPageChangeListener(new CircleGoldPageListener(this));

        binding.switchBtn.setOnCheckedChangeListener(new CircleGoldCheckedChangeListener(this));

        binding.scrollview.getViewTreeObserver().addOnPreDrawListener(new CircleGoldPreDrawListener(this));

        // Loaded from the app assets; createFromAsset throws if the font file is missing.
        Typeface mediumTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        binding.moneyTv1.setTypeface(mediumTypeface);
        binding.moneyTv2.setTypeface(mediumTypeface);
        binding.moneyTv3.setTypeface(mediumTypeface);
        binding.buyTv.setTypeface(mediumTypeface);

        binding.saveTv1.setTypeface(mediumTypeface);
        binding.saveTv2.setTypeface(mediumTypeface);
        binding.saveTv3.setTypeface(mediumTypeface);

        String userId = prefs.getString("userID", "");
        String circleID = prefs.getString("circleID", "");
        user = dataManager.findUserInCurrentCircle(userId);
        ArrayList<UserSettings> circleUserList = dataManager.getUsersInCircle(circleID);
        // Only the first registered member is taken and later ones are ignored. With no registered
        // member, registeredUser stays null.
        for (int i = 0; i < circleUserList.size(); i++) {
            if (circleUserList.get(i).isRegister()) {
                registeredUser = circleUserList.get(i);
                break;
            }
        }
        // The XXXX in this text is replaced with the user's name after a successful purchase.
        upgradeSuccessText = getResources().getString(R.string.upgradesuccesspush);
        String[] labels = getResources().getStringArray(R.array.upgrade_inv_labels);
        ColorNumberAdapter colorNumberAdapterInv = new ColorNumberAdapter(this, labels);
        binding.recyleview.setAdapter(colorNumberAdapterInv);
        binding.recyleview.setLayoutManager(new LinearLayoutManager(this));

        // The pager starts on page 1 because PageAdvanceRunnable cycles through pages from 1
        // upward and never moves back to page 0.
        pagerAdapter = new BuyPagerAdapter(this, isNewDeal);
        binding.viewpage.setAdapter(pagerAdapter);
        binding.viewpage.setCurrentItem(1);

        // The screen opens on the month plan with the switch off and the year row hidden.
        binding.monthRl.setVisibility(View.VISIBLE);
        binding.yearRl.setVisibility(View.GONE);
        selectedPlan = 1;
        binding.switchBtn.setChecked(false);

        if (isNewDeal) {
            binding.oldmoneyTv1.setVisibility(View.VISIBLE);
            binding.oldmoneyTv2.setVisibility(View.VISIBLE);
            binding.oldmoneyTv3.setVisibility(View.VISIBLE);
        } else {
            binding.oldmoneyTv1.setVisibility(View.GONE);
            binding.oldmoneyTv2.setVisibility(View.GONE);
            binding.oldmoneyTv3.setVisibility(View.GONE);
        }
        
        // Both ranges default to 0, 0 when a phrase is absent from the sentence. Otherwise each
        // range covers the first occurrence of its phrase: a 14-character phrase found at 20 spans
        // 20 to 34. The variables named length hold end offsets.
        String getstring=getResources().getString(R.string.termsofusandroidlifetime);
        String privacypolicy = getResources().getString(R.string.privacypolicy);
        String termsus=getResources().getString(R.string.termsofus);

        int privacypolicyposition=0;
        int privacypolicylength=0;
        if(getstring.contains(privacypolicy)){
            privacypolicyposition=getstring.indexOf(privacypolicy);
            privacypolicylength=privacypolicyposition+privacypolicy.length();
        }
        int termsusposition=0;
        int termsuslength=0;
        if(getstring.contains(termsus)){
            termsusposition=getstring.indexOf(termsus);
            termsuslength=termsusposition+termsus.length();
        }
        SpannableString tipsString = new SpannableString(getstring);
        tipsString.setSpan(new UnderlineSpan(), privacypolicyposition, privacypolicylength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsString.setSpan(new UnderlineSpan(), termsusposition, termsuslength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        // The privacy policy range gets TermsLinkSpan and the terms range gets CircleTermsSpan.
        // Both ranges also get an underline and the bluesel colour.
        TermsLinkSpan termsLinkSpan=new TermsLinkSpan(CircleGoldNew.this);
        CircleTermsSpan circleTermsSpan=new CircleTermsSpan(CircleGoldNew.this);
        tipsString.setSpan(termsLinkSpan, privacypolicyposition, privacypolicylength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsString.setSpan(circleTermsSpan, termsusposition, termsuslength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluesel)), termsusposition, termsuslength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluesel)), privacypolicyposition, privacypolicylength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        binding.termsTv.setText(tipsString);
        // LinkMovementMethod routes taps on the text to the clickable spans; without it the two
        // ranges would only look like links.
        binding.termsTv.setMovementMethod(LinkMovementMethod.getInstance());

        // A 50dp corner radius fully rounds the ends of the buy button as long as the button is no
        // taller than 100dp.
        int selectColor = getResources().getColor(R.color.bluesel);
        int pressColor = getResources().getColor(R.color.goldaplhadarkblue);
        int radiuspx = DateTimeUtils.dpToPx(CircleGoldNew.this, 50);
        int StrokeW= DateTimeUtils.dpToPx(CircleGoldNew.this, 1);

        GradientDrawable shape_fill_normal = new GradientDrawable();
        shape_fill_normal.setShape(GradientDrawable.RECTANGLE);
        shape_fill_normal.setStroke(StrokeW, selectColor);
        shape_fill_normal.setColor(selectColor);
        shape_fill_normal.setCornerRadii(new float[]{radiuspx,radiuspx,radiuspx,radiuspx,radiuspx,radiuspx,radiuspx,radiuspx});

        // Every state maps to the same filled shape, so the button looks identical in all states.
        // Press feedback comes from the ripple added below.
        StateListDrawable drawableButton = new StateListDrawable();
        drawableButton.addState(new int[]{android.R.attr.state_focused}, shape_fill_normal);
        drawableButton.addState(new int[]{android.R.attr.state_selected}, shape_fill_normal);

        drawableButton.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected}, shape_fill_normal);
        drawableButton.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_selected}, shape_fill_normal);
        drawableButton.addState(new int[]{}, shape_fill_normal);
        binding.upgradeRl.setBackgroundDrawable(drawableButton);
        // On tablets the buy button is 40dp tall with 120dp side margins. Its parent must accept
        // LinearLayout.LayoutParams for this to apply.
        if(MyApplication.ispad) {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DateTimeUtils.dpToPx(CircleGoldNew.this, 40));
            linearParams.setMargins(DateTimeUtils.dpToPx(CircleGoldNew.this, 120), DateTimeUtils.dpToPx(CircleGoldNew.this, 21), DateTimeUtils.dpToPx(CircleGoldNew.this, 120), DateTimeUtils.dpToPx(CircleGoldNew.this, 4));
            binding.upgradeRl.setLayoutParams(linearParams);
        }

        // The state list becomes the ripple's content, and the ripple replaces it as the
        // background, so the earlier setBackgroundDrawable call only prepares that content. With a
        // null mask, the ripple is clipped to the content.
        RippleDrawable rippleDrawable = new RippleDrawable(ColorStateList.valueOf(pressColor),
                drawableButton, null);
        binding.upgradeRl.setBackground(rippleDrawable);
        // This runs before any price is loaded, so priceMap is still empty and the tip shows the
        // template with its price placeholder removed.
        refreshPlanText();


        // Records the entry as an analytics event. Entries 1 and 2 log IAP_1stOpen, entry 3 logs
        // IAP_Sale with a bucket of getComeAppTimes(), and -1 logs a bucket of the launch count.
        // Counts above 10 share one 10+ key, and other entry types log nothing.
        Bundle temp = new Bundle();

        if(entryType == 1){
            temp.putString("newkey", "Owner");
            analytics.logEvent("IAP_1stOpen", temp);
        }
        else if(entryType == 2){
            temp.putString("newkey", "Login");
            analytics.logEvent("IAP_1stOpen", temp);
        }
        else if(entryType == 3){
            int popupTimes = settings.getComeAppTimes();
            if (popupTimes > 10) {
                temp.putString("newkey", "POP_Enter10+");
            } else {
                 // For counts up to 10, the key is built by ActivityUtils.putStringWithInt from
                 // the prefix and the count.
                 ActivityUtils.putStringWithInt("POP_Enter", popupTimes, temp, "newkey");
            }
            analytics.logEvent("IAP_Sale", temp);
        }
        else if(entryType == -1) {
            if(isNewDeal){
                int enterTime =settings.prefs.getInt("saletimes", 0);
                if (enterTime > 10) {
                    temp.putString("newkey", "Enter10+");
                } else {
                    ActivityUtils.putStringWithInt("Enter", enterTime, temp, "newkey");
                }
                analytics.logEvent("IAP_Sale", temp);
            }
            else{
                int enterTime = settings.getFirProcessTimes();
                if (enterTime > 10) {
                    temp.putString("newkey", "Enter10+");
                } else {
                    ActivityUtils.putStringWithInt("Enter", enterTime, temp, "newkey");
                }
                analytics.logEvent("IAP_OrgPrice", temp);
            }

        }
        // Longer translations need smaller text and taller plan buttons.
        String language = Locale.getDefault().getLanguage().toUpperCase();
        if (language.equals("DE") || language.equals("IT") || language.equals("PT") || language.equals("ES") || language.equals("FR") || language.equals("FI")) {
            // setTextSize without a unit takes scaled pixels.
            binding.saveTv1.setTextSize(12);
            binding.saveTv2.setTextSize(12);
            binding.saveTv3.setTextSize(12);
            binding.moneyTv1.setTextSize(14);
            binding.moneyTv2.setTextSize(14);
            binding.moneyTv3.setTextSize(14);
            // Plan rows become 56dp tall with 16dp side margins. The trial row is 52dp tall with a
            // -4dp top margin, which pulls it up against the row above.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DateTimeUtils.dpToPx(CircleGoldNew.this, 56));
            linearParams.setMargins(DateTimeUtils.dpToPx(CircleGoldNew.this, 16), 0, DateTimeUtils.dpToPx(CircleGoldNew.this, 16), 0);
            binding.monthRl.setLayoutParams(linearParams);

            linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DateTimeUtils.dpToPx(CircleGoldNew.this, 56));
            linearParams.setMargins(DateTimeUtils.dpToPx(CircleGoldNew.this, 16), 0, DateTimeUtils.dpToPx(CircleGoldNew.this, 16), 0);
            binding.yearRl.setLayoutParams(linearParams);

            linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DateTimeUtils.dpToPx(CircleGoldNew.this, 56));
            linearParams.setMargins(DateTimeUtils.dpToPx(CircleGoldNew.this, 16), DateTimeUtils.dpToPx(CircleGoldNew.this, 4), DateTimeUtils.dpToPx(CircleGoldNew.this, 16), 0);
            binding.lifeRl.setLayoutParams(linearParams);

            linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DateTimeUtils.dpToPx(CircleGoldNew.this, 52));
            linearParams.setMargins(DateTimeUtils.dpToPx(CircleGoldNew.this, 16), -DateTimeUtils.dpToPx(CircleGoldNew.this, 4), DateTimeUtils.dpToPx(CircleGoldNew.this, 16), 0);
            binding.freetrialRl.setLayoutParams(linearParams);
        }
        // Default prices, shown until the store returns the real ones.
        priceMap.clear();
        FileInfo tempInfo = new FileInfo();
        // uuid holds the shown price text, and timestamp holds an amount that is only used in
        // savings ratios. Indexes 1 and 4 also carry the trial period P3D, which refreshPlanText
        // and ResultHandler read as 3 days.
        tempInfo.uuid = "$4.99";
        tempInfo.timestamp = 49900;
        priceMap.put(0, tempInfo);

        tempInfo = new FileInfo();
        tempInfo.uuid = "$39.99";
        tempInfo.timestamp = 399900;
        tempInfo.filePath = "P3D";
        priceMap.put(1, tempInfo);

        tempInfo = new FileInfo();
        tempInfo.timestamp = 799900;
        tempInfo.uuid = "$79.99";
        priceMap.put(2, tempInfo);

        tempInfo = new FileInfo();
        tempInfo.uuid = "$3.49";
        tempInfo.timestamp = 34900;
        priceMap.put(3, tempInfo);

        tempInfo = new FileInfo();
        tempInfo.uuid = "$19.99";
        tempInfo.timestamp = 199900;
        tempInfo.filePath = "P3D";
        priceMap.put(4, tempInfo);

        tempInfo = new FileInfo();
        tempInfo.uuid = "$59.99";
        tempInfo.timestamp = 599900;
        priceMap.put(5, tempInfo);

        // The message is posted rather than handled inline, so the handler paints these defaults
        // only after onCreate returns.
        Message message = new Message();
        message.what = 11010;
        messageHandler.sendMessage(message);
        if (priceMap == null || priceMap.size() == 0) {
            if (MyApplication.price_list != null && MyApplication.price_list.size() > 0) {
                priceMap.clear();
                priceMap = (HashMap<Integer, FileInfo>) MyApplication.price_list.clone();
                message = new Message();
                message.what = 11010;
                messageHandler.sendMessage(message);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Delay and period are both 2000 ms, and Timer(true) runs on a daemon thread. A timer is
        // created only when none exists, and onPause clears it each time.
        rotateTask = new RotateTask(this);
        if (rotateTimer == null) {
            rotateTimer = new Timer(true);
            rotateTimer.schedule(rotateTask, 2 * 1000, 2 * 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling both stops page turning while the screen is not in front.
        if (rotateTimer != null) {
            rotateTimer.cancel();
            rotateTimer = null;
        }
        if (rotateTask != null) {
            rotateTask.cancel();
            rotateTask = null;
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();

        // Only an OK result with a purchase list continues; cancelled or failed purchases end here
        // with nothing shown. Each purchase is acknowledged with an empty second argument.
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (billingHelper2 != null) {
                    billingHelper2.acknowledgePurchase(purchase, "");
                }
            }
        }
    }

    @Override
    public void onPurchaseAcknowledged(Purchase purchase) {
        settings.setOnHold(false);
        // These fields must be set before message 0 is posted, because ResultHandler reads them
        // when it runs. Only the first product id of the purchase is considered.
        purchaseToken = purchase.getPurchaseToken();
        subscriptionId = purchase.getSkus().get(0);
        purchaseTime = purchase.getPurchaseTime();
        // For the three listed ids the purchase counts as lifetime, and the token and id are not
        // saved to settings. Every other id is stored in settings as the current subscription.
        if (purchase.getSkus().get(0).equals("fc_mp_lt_t60") || (purchase.getSkus().get(0).equals("fc_lt_discount_t36")) || purchase.getSkus().get(0).equals("fc_lt_limited")) {
            isLifetime = true;
        } else {
            settings.setPurchaseToken(purchaseToken);
            settings.setSubscriptionId(subscriptionId);
            isLifetime = false;
        }

        // Posting to the handler makes the database writes, analytics and finish run on the main
        // thread, in order, after this callback returns.
        Message message = new Message();
        message.what = 0;
        messageHandler.sendMessage(message);
    }

    @Override
    public void onConnected() {
        billingReady = true;
        if (needsBillingQuery) {
            if (billingHelper2 != null) {
                billingHelper2.notifyPurchases(BillingClient.SkuType.SUBS, skuIds);
                billingHelper2.notifyPurchases(BillingClient.SkuType.INAPP, skuIds);
            }
            needsBillingQuery = false;
        }
    }

    @Override
    public void onPurchasesQueried(ArrayList<SkuDetails> skuDetails) {
        Log.v("mtest", "aaaaaaaaaaaa222");
        // Each detail is matched to its index in skuIds, and ids not in the list are skipped. A
        // missing free trial leaves filePath null, which the text code treats as having no trial.
        for (SkuDetails skuDetail : skuDetails) {
            for (int j = 0; j < skuIds.size(); j++) {
                if (skuIds.get(j).equals(skuDetail.getSku())) {
                    FileInfo temppriceinfo = new FileInfo();
                    temppriceinfo.uuid = skuDetail.getPrice();
                    temppriceinfo.timestamp = skuDetail.getPriceAmountMicros();
                    if(skuDetail.getFreeTrialPeriod()!=null) {
                        temppriceinfo.filePath = skuDetail.getFreeTrialPeriod();
                    }
                    // put replaces the default entry at the same index, so store prices overwrite
                    // the values set in onCreate.
                    priceMap.put(j, temppriceinfo);
                    skuDetailsList.add(skuDetail);
                }
            }
        }

        // The two queries report separately. If the first brings four details, the count is 4 and
        // nothing is refreshed. When the second brings the remaining two, the count reaches 6, the
        // prices are cached in MyApplication.price_list and the screen is repainted.
        if (skuDetailsList.size() == skuIds.size()) {
            MyApplication.price_list = (HashMap<Integer, FileInfo>) priceMap.clone();

            Message message = new Message();
            message.what = 11010;
            messageHandler.sendMessage(message);
        }
    }

    @Override
    public void onError(String error) {
    }

    // Background of a plan button: gray outline, blue outline when selected, focused or pressed.
    public StateListDrawable createPlanButtonDrawable() {
        // The 2dp stroke and 8dp corners are converted to pixels for this display. The fill is the
        // allalpha colour in both states.
        int transparent = getResources().getColor(R.color.allalpha);
        int grayUnselected = getResources().getColor(R.color.grayunsel);
        int blueSelected = getResources().getColor(R.color.bluesel);
        int strokeWidth = DateTimeUtils.dpToPx(CircleGoldNew.this, 2);
        int cornerRadius = DateTimeUtils.dpToPx(CircleGoldNew.this, 8);

        GradientDrawable defaultDrawable = new GradientDrawable();
        defaultDrawable.setShape(GradientDrawable.RECTANGLE);
        defaultDrawable.setStroke(strokeWidth, grayUnselected);
        defaultDrawable.setColor(transparent);
        defaultDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});

        GradientDrawable selectedDrawable = new GradientDrawable();
        selectedDrawable.setShape(GradientDrawable.RECTANGLE);
        selectedDrawable.setStroke(strokeWidth, blueSelected);
        selectedDrawable.setColor(transparent);
        selectedDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        StateListDrawable planDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, so the empty state set must
        // stay last as the default. Pressed, focused or selected rows all show the bluesel
        // outline.
        planDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, selectedDrawable);
        planDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, selectedDrawable);
        planDrawable.addState(new int[]{android.R.attr.state_focused}, selectedDrawable);
        planDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        planDrawable.addState(new int[]{}, defaultDrawable);
        return planDrawable;
    }

    // Marks the selected plan and updates the buy button and the price tip below it.
    public void refreshPlanText() {
        // All three rows are cleared first, so exactly one plan appears selected, or none when
        // selectedPlan is outside 1 to 3.
        binding.monthRl.setSelected(false);
        binding.yearRl.setSelected(false);
        binding.lifeRl.setSelected(false);
        int selectedPlan = this.selectedPlan;
        boolean isNewDeal = this.isNewDeal;
        String planLabel;
        if (selectedPlan != 1) {
            if (selectedPlan != 2) {
                // The lifetime plan shows no tip.
                if (selectedPlan == 3) {
                    binding.buyTv.setText(getResources().getString(R.string.startplan));
                    binding.lifeRl.setSelected(true);
                    binding.tipTv1.setVisibility(View.GONE);
                }
            } else {
                binding.buyTv.setText(getResources().getString(R.string.startmyfreetrial));
                binding.yearRl.setSelected(true);
                binding.tipTv1.setVisibility(View.VISIBLE);
                // Uses index 1, or 4 with the offer. With no prices, the placeholder and its
                // leading space are removed from tipText3. If the entry has a trial period,
                // tipText1 gets the price and trial days; if not, tipText3 gets only the price. A
                // missing entry leaves an empty label.
                int pIndex = isNewDeal ? 4 : 1;
                if (priceMap.size() == 0) {
                    if (tipText3.contains(" XXXXX")) {
                        planLabel = tipText3.replace(" XXXXX", "");
                    } else if (tipText3.contains("XXXXX")) {
                        planLabel = tipText3.replace("XXXXX", "");
                    } else {
                        planLabel = tipText3;
                    }
                } else {
                    if (priceMap.size() > pIndex && priceMap.get(pIndex) != null) {
                        if (priceMap.get(pIndex).filePath == null || priceMap.get(pIndex).filePath.equals("")) {
                            // XXXXX is replaced before XX, because XX would otherwise match inside
                            // XXXXX. Example: the default year entry gives $39.99 and, from P3D,
                            // the digit 3; P1W and periods without a D give 7.
                            planLabel = tipText3.replace("XXXXX", priceMap.get(pIndex).uuid);
                        } else {
                            planLabel = tipText1.replace("XXXXX", priceMap.get(pIndex).uuid).replace("XX", priceMap.get(pIndex).filePath.equals("P1W") ? "7" : priceMap.get(pIndex).filePath.contains("D") ? priceMap.get(pIndex).filePath.substring(1, 2) : "7");
                        }
                    } else {
                        planLabel = "";
                    }
                }
                // xx in both halves becomes the annual label. The second half comes from tipText2
                // and is joined to the first with a space.
                planLabel = planLabel.replace("xx", annualLabel);
                StringBuilder finalstr = new StringBuilder();
                finalstr.append(planLabel).append(" ");
                finalstr.append(tipText2.replace("xx", annualLabel));
                binding.tipTv1.setText(finalstr.toString());
            }
        } else {
            binding.buyTv.setText(getResources().getString(R.string.startplan));
            binding.monthRl.setSelected(true);
            binding.tipTv1.setVisibility(View.VISIBLE);
            // Same steps as the year branch, using index 0, or 3 with the offer, and the monthly
            // label.
            int pIndex = isNewDeal ? 3 : 0;
            if (priceMap.size() == 0) {
                if (tipText3.contains(" XXXXX")) {
                    planLabel = tipText3.replace(" XXXXX", "");
                } else if (tipText3.contains("XXXXX")) {
                    planLabel = tipText3.replace("XXXXX", "");
                } else {
                    planLabel = tipText3;
                }
            } else {
                if (priceMap.size() > pIndex && priceMap.get(pIndex) != null) {
                    if (priceMap.get(pIndex).filePath == null || priceMap.get(pIndex).filePath.equals("")) {
                        planLabel = tipText3.replace("XXXXX", priceMap.get(pIndex).uuid);
                    } else {
                        planLabel = tipText1.replace("XXXXX", priceMap.get(pIndex).uuid).replace("XX", priceMap.get(pIndex).filePath.equals("P1W") ? "7" : priceMap.get(pIndex).filePath.contains("D") ? priceMap.get(pIndex).filePath.substring(1, 2) : "7");
                    }
                } else {
                    planLabel = "";
                }
            }
            planLabel = planLabel.replace("xx", monthlyLabel);
            StringBuilder finalstr = new StringBuilder();
            finalstr.append(planLabel).append(" ");
            finalstr.append(tipText2.replace("xx", monthlyLabel));
            binding.tipTv1.setText(finalstr.toString());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The three plan rows only change selectedPlan and repaint the text; a purchase starts
        // only from the buy button.
        if (id == R.id.back_rl) {
            logCancelAndFinish();
        }else if (id == R.id.month_rl) {
            selectedPlan = 1;
            refreshPlanText();
        } else if (id == R.id.year_rl) {
            selectedPlan = 2;
            refreshPlanText();
        } else if (id == R.id.life_rl) {
            selectedPlan = 3;
            refreshPlanText();
        } else if (id == R.id.upgrade_rl) {
            // Buying waits until all six store details are loaded. The plan maps to a product
            // index: plan 2 gives skuIds index 1, or 4 with the offer, and plan 3 gives index 2,
            // or 5. If no loaded detail matches the chosen id, the tap does nothing.
            if (billingHelper2 != null && skuDetailsList.size() == skuIds.size()) {
                String chosenPlan = isNewDeal ? skuIds.get(selectedPlan + 2) : skuIds.get(selectedPlan - 1);
                SkuDetails purchasedDetail = null;
                for (int j = 0; j < skuDetailsList.size(); j++) {
                    if (skuDetailsList.get(j).getSku().equals(chosenPlan)) {
                        purchasedDetail = skuDetailsList.get(j);
                        break;
                    }
                }
                if (purchasedDetail != null) {
                    billingHelper2.notifySkuDetails(purchasedDetail);
                }
            }
        }
    }

    public void logCancelAndFinish() {
        Bundle temp = new Bundle();
        // Entries 1 and 2 log a cancel event before closing; other entries close without logging.
        if (entryType == 1) {
            temp.putString("newkey", "Owner_Cancel");
            analytics.logEvent("IAP_1stOpen", temp);
            finish();
            return;
        }
        if (entryType == 2) {
            temp.putString("newkey", "Login_Cancel");
            analytics.logEvent("IAP_1stOpen", temp);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the system does not also handle it. The same
        // logging as the back button runs first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            logCancelAndFinish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnects the billing helper created in onCreate.
        if (billingHelper2 != null) {
            billingHelper2.disconnect();
        }
    }
}
