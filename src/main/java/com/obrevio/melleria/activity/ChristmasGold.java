/*
 * Shows an upgrade screen that offers three plans, each backed by a regular and a discounted
 * Google Play product, and records the purchase locally once billing confirms it. onCreate applies
 * the theme, wires the views, picks the visible promotional panel from stored sale flags and
 * creates BillingHelper2 with this activity as its listener. Its onConnected callback queries the
 * six product ids, and onPurchasesQueried fills priceMap by product index. Once all six are known
 * it posts message 11010, so PurchaseHandler writes prices and saving percentages on the main
 * thread. Plan taps set selectedPlan and repaint; onPurchaseAcknowledged posts message 0, whose
 * handler writes the subscription row, logs analytics, sets a result and finishes.
 */
package com.obrevio.melleria.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.FamilySubscription;
import com.obrevio.melleria.dao.FileInfo;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.BillingHelper2;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.view.MyShadoContainer;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import adapter.UpgradeAdapter;
import adapter.ViewTextHelper;
import app.data.callback.BillingAwsLogger;
import app.melleria.store.FamilyDataStore;
import app.sync.ServerOperation;
import app.sync.SyncManager;
import util.StringHelper;

public class ChristmasGold extends BaseAppCompatActivity implements View.OnClickListener, BillingHelper2.PurchaseListener {

    /**
     * Opened near the end of onCreate under the package's default preferences file name, and read
     * there for the user and circle ids.
     */
    public SharedPreferences prefs;
    public BillingHelper2 billingHelper;
    /**
     * Source of the sale flags, page counters and limited-deal time that onCreate reads and that
     * the purchase handler resets after a purchase.
     */
    public AppPreferences prefsHelper;
    public BillingAwsLogger statsHelper;
    public FamilyDataStore dataManager;
    /**
     * First member of the current circle whose isRegister() is true. It stays null when no member
     * qualifies, and then the purchase-completed message does nothing at all.
     */
    public UserSettings registeredMember;
    /**
     * Member looked up by userId in the current circle; the subscription path uses its email and
     * the success text uses its name.
     */
    public UserSettings currentUser;
    public String userId;
    public String circleId;
    /**
     * Set to true by the constructor and final, so every check of it in this class sees true.
     */
    public final boolean isTrialMode;
    // Regular products at indices 0-2, discounted counterparts at 3-5.
    public final ArrayList<String> productIds = new ArrayList<>();
    /**
     * Read from the issaleiap preference. It selects the sale layout in onCreate, and in the
     * upgrade tap it selects the discounted product index.
     */
    public boolean isSaleIap;
    public boolean isChristmasSale;
    public boolean isNewYear;
    /**
     * Whether a limited deal is active at open time; it picks the cohort analytics events and the
     * discounted product on upgrade.
     */
    public boolean isLimitedOffer;
    /**
     * Keyed by the product's index in productIds. Each FileInfo carries the formatted price in
     * uuid, the price in micros in timestamp and any free-trial period in filePath.
     */
    public final HashMap<Integer, FileInfo> priceMap = new HashMap<>();
    /**
     * Saving badges on the three buy buttons, for plans 1, 2 and 3 in that order.
     */
    public TextView saveText1;
    public TextView saveText2;
    public TextView saveText3;
    /**
     * Struck-through regular prices shown beside the discounted ones on the buy buttons, one per
     * plan.
     */
    public TextView moneyOldPrice1;
    public TextView moneyOldPrice2;
    public TextView moneyOldPrice3;
    /**
     * Single tip line under the buttons. It is rewritten for the selected plan and hidden when
     * plan 2 is chosen.
     */
    public TextView tipText1;
    public String subMonthlyText;
    public String subAnnuallyText;

    /**
     * Feature tips and their labels from string arrays, handed together to UpgradeAdapter for the
     * feature grid.
     */
    public String[] tips;
    public String[] labels;
    public LinearLayout moneyLin1;
    public LinearLayout moneyLin2;
    public LinearLayout moneyLin3;
    /**
     * Current prices on the three buy buttons; plan 2 shows index 1 or 4 and plan 3 shows index 2
     * or 5.
     */
    public TextView moneyPrice1;
    public TextView moneyPrice2;
    public TextView moneyPrice3;
    public NestedScrollView scrollView;
    public int screenWidth;
    public RecyclerView goldList;
    public Typeface boldFont;
    public Typeface mediumFont;
    public Typeface italicFont;
    public String upgradeSuccessText;
    public String savePercentText;
    public String savePercentTemplate;
    public RelativeLayout monthBuyLayout;
    public RelativeLayout yearBuyLayout;
    public RelativeLayout lifetimeBuyLayout;
    public TextView lifetimeTabText;
    public TextView tab1Text;
    public TextView tab3Text;
    public TextView chrisText;
    public String discountTip1;
    public String discountTip3;
    public String subTip1Text;
    public String subTip2Text;
    public String subTip3Text;
    public RelativeLayout monthPlanLayout;
    public RelativeLayout yearPlanLayout;
    public RelativeLayout backLayout;
    public RelativeLayout lifetimePlanLayout;
    public RelativeLayout upgradeLayout;
    public TextView build1Text;
    public TextView build2Text;
    public TextView build3Text;
    /**
     * Theme accent read from circlethemecolor; it fills the upgrade button and the wide header
     * banner.
     */
    public int themeColor;
    /**
     * Ripple tint of the upgrade button, chosen by whichtheme. If whichtheme matches no case it
     * stays 0, which is a fully transparent color.
     */
    public int darkThemeColor;
    /**
     * White used for the chosen plan's texts, while alphaTextColor is the faded white used on the
     * black theme.
     */
    public int selectedTextColor;
    public int alphaTextColor;
    public ScaleAnimation pulseAnimation;
    public TextView monthPriceText;
    public TextView monthOldPriceText;
    public TextView monthTipText;
    public TextView yearFreeText;
    public TextView yearTipText;
    public TextView lifetimePriceText;
    public TextView lifetimeOldPriceText;
    public TextView lifetimeTipText;
    public TextView termsText;
    public TextView monthSaveText;
    public TextView yearPriceText;
    public TextView yearOldPriceText;
    public TextView yearSaveText;
    public TextView lifetimeSaveText;
    public int backgroundColor;
    public LinearLayout normalBuyLayout;
    public RelativeLayout topLayout;
    public TextView limitedTimeText;
    public LinearLayout limitedLayout;
    public LinearLayout normalLayout;
    public LinearLayout saleLayout;
    public LinearLayout christmasLayout;
    public TextView saleOffText;
    public TextView upToOffText;
    public MyShadoContainer shadowContainer;
    public RelativeLayout save1Layout;
    public RelativeLayout saveLayout2;
    public RelativeLayout saveLayout3;
    public RelativeLayout newYearLayout;
    public TextView newYearSaveText;
    /**
     * The intent's from extra. It picks the entry analytics event and, after a purchase, the
     * result code or the follow-up screen.
     */
    public int fromSource;
    /**
     * themeColor at 0.65 alpha, the default color for texts of plans that are not selected.
     */
    public int dimTextColor;
    public FirebaseAnalytics analytics;
    /**
     * Holds 1, 2 or 3. Plan n buys regular index n - 1 or discounted index n + 2, and
     * refreshPlanViews ties 1 to the month views, 2 to the lifetime views and 3 to the year views;
     * it starts on 3.
     */
    public int selectedPlan = 3;

    /**
     * Set only in onCreate when no sale is running but a limited-deal time was stored, and used
     * later to pick purchase event names.
     */
    public boolean isAfterLimited = false;
    /**
     * Filled by onPurchaseAcknowledged before it posts message 0, then copied into the
     * FamilySubscription row by the handler.
     */
    public String purchaseToken;
    public String subscriptionId;
    public long purchaseTime;
    /**
     * Collects every matched SkuDetails. Its size reaching productIds.size(), which is six,
     * signals that all prices are in, and the upgrade tap waits for the same condition.
     */
    public final ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();

    /**
     * Set in onPurchaseAcknowledged: true for the listed one-time product ids, false for
     * everything else, and it picks the lifetime or subscription branch in message 0.
     */
    public boolean isIapSale;

    /**
     * Kept so onDestroy can cancel the countdown's task after the screen is gone.
     */
    public LimitedCountdownTimer countdownTask;
    /**
     * Compared against the stored limited-deal time when message 1 is handled.
     */
    public long countdownStart;
    /**
     * Set only when the upgrade tap finds product details and hands them to billing; the completed
     * purchase then personalizes the success text.
     */
    public boolean pendingUpgrade = false;


    /**
     * Switched to UTC in onCreate; the handler formats purchaseTime with it, passing a long that
     * format(Object) reads as epoch milliseconds.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Created in the constructor, which runs on the main thread, so this Handler binds to the main
     * Looper and billing callbacks reach the views only through it.
     */
    public final PurchaseHandler purchaseHandler;

    public ChristmasGold() {
        isTrialMode = true;
        purchaseHandler = new PurchaseHandler();
    }

    /**
     * Builds the screen in one pass: theme, window flags and content view, then preferences,
     * colors, views and backgrounds, then panel visibility, analytics, the terms text, the feature
     * grid and a purchase-state sync. The theme must be set before setContentView because views
     * take their styling when they are inflated.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before any content is added, so this stays ahead of
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // whichtheme values 0 to 3 pick the blue, orange, green or purple style, in the black
        // variant when backtheme is set. Any other value calls no setTheme and keeps the declared
        // theme; tablets get the dialog-when-large styles, and phones are locked to portrait.
        if(MyApplication.backtheme){
            if(MyApplication.ispad){
                switch (MyApplication.whichtheme) {
                    case 0:
                        this.setTheme(R.style.BlackCirclebluethemedialogwhenlarge);
                        break;
                    case 1:
                        this.setTheme(R.style.BlackCircleorangethemedialogwhenlarge);
                        break;
                    case 2:
                        this.setTheme(R.style.BlackCirclegreenthemedialogwhenlarge);
                        break;
                    case 3:
                        this.setTheme(R.style.BlackCirclepurplethemedialogwhenlarge);
                        break;
                }
            }else{
                switch (MyApplication.whichtheme) {
                    case 0:
                        this.setTheme(R.style.BlackCirclebluetheme);
                        break;
                    case 1:
                        this.setTheme(R.style.BlackCircleorangetheme);
                        break;
                    case 2:
                        this.setTheme(R.style.BlackCirclegreentheme);
                        break;
                    case 3:
                        this.setTheme(R.style.BlackCirclepurpletheme);
                        break;
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        }else{
            if(MyApplication.ispad){
                switch (MyApplication.whichtheme) {
                    case 0:
                        this.setTheme(R.style.Circlebluethemedialogwhenlarge);
                        break;
                    case 1:
                        this.setTheme(R.style.Circleorangethemedialogwhenlarge);
                        break;
                    case 2:
                        this.setTheme(R.style.Circlegreenthemedialogwhenlarge);
                        break;
                    case 3:
                        this.setTheme(R.style.Circlepurplethemedialogwhenlarge);
                        break;
                }
            }else{
                switch (MyApplication.whichtheme) {
                    case 0:
                        this.setTheme(R.style.Circlebluetheme);
                        break;
                    case 1:
                        this.setTheme(R.style.Circleorangetheme);
                        break;
                    case 2:
                        this.setTheme(R.style.Circlegreentheme);
                        break;
                    case 3:
                        this.setTheme(R.style.Circlepurpletheme);
                        break;
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        }


        // Set before any purchase can be handled, so subscribe dates are written in UTC.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.getWindowManager().getDefaultDisplay().getWidth();
        Window window = this.getWindow();
        // Clearing the translucent flags and asking the window to draw system bar backgrounds lets
        // setStatusBarColor take effect. LAYOUT_FULLSCREEN with LAYOUT_STABLE then lays the
        // content out under the transparent status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.oldcirclegold1);

        prefsHelper = AppPreferences.getInstance(this);
        // Snapshot of the sale state at open time; most later code reads these fields, though some
        // checks ask prefsHelper again.
        isSaleIap = prefsHelper.prefs.getBoolean("issaleiap", false);
        isChristmasSale = prefsHelper.isChristmas();
        isNewYear = prefsHelper.prefs.getBoolean("isnewyear", false);
        isLimitedOffer = prefsHelper.isLimitedDeal();
        statsHelper = new BillingAwsLogger(this);
        dataManager = new FamilyDataStore(this);

        // Loaded once here and reused for every label that sets a typeface.
        boldFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        mediumFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        italicFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-MediumItalic.ttf");

        // The insertion order is the index scheme every other method relies on, with plan n at n -
        // 1 and n + 2. Reordering these lines changes which product each plan shows and sells.
        productIds.add("fc_ars_3m_t10");
        productIds.add("fc_mp_lt_t60");
        productIds.add("fc_ars_1y_t40");
        productIds.add("fc_ars_1m_t5");
        productIds.add("fc_lt_limited");
        productIds.add("fc_ars_1y_t15");


        int color1 = this.getResources().getColor(R.color.white);
        this.getResources().getDrawable(2131231468).setColorFilter(color1, PorterDuff.Mode.SRC_IN);
        // Works off the main thread and stores the server clock minus the device clock under
        // timeminutes. For example, a server time of 1,000,500 against a local 1,000,000 stores
        // 500; commit() writes synchronously, which only blocks this worker.
        new Thread(() -> {
            long serverTime = DateTimeUtils.getServerTime();
            AppPreferences helper = ChristmasGold.this.prefsHelper;
            long offset = serverTime - System.currentTimeMillis();
            SharedPreferences.Editor editor = helper.prefs.edit();
            editor.putLong("timeminutes", offset);
            editor.commit();
        }).start();

        // obtainStyledAttributes returns values in the order of attrs, so index 0 is
        // circlethemecolor, with blue_theme used when the theme lacks it. The TypedArray is
        // recycled once read.
        int[] attrs = {R.attr.circlethemecolor, R.attr.circlealphathemecolor};
        TypedArray typedArray = getTheme().obtainStyledAttributes(attrs);
        themeColor = typedArray.getColor(0, this.getResources().getColor(R.color.blue_theme));
        dimTextColor = ColorUtil.withAlpha(0.65f, themeColor);
        typedArray.recycle();

        tips = getResources().getStringArray(R.array.upgrade_inv_tips);
        labels = getResources().getStringArray(R.array.upgrade_inv_labels);
        upgradeSuccessText = this.getResources().getString(R.string.upgradesuccesspush);
        this.getResources().getString(R.string.howmuch);
        this.getResources().getString(R.string.buyquarter);
        this.getResources().getString(R.string.buymonth);
        savePercentText = this.getResources().getString(R.string.savepercent);
        this.getResources().getString(R.string.mainmonth);
        this.getResources().getString(R.string.buyYear);
        this.getResources().getString(R.string.months);

        // Price templates whose XXXXX the regular-price branch of message 11010 replaces with the
        // formatted price.
        discountTip1 = this.getResources().getString(R.string.subscriptiontip1);
        this.getResources().getString(R.string.subscriptiontip2);
        discountTip3 = this.getResources().getString(R.string.subscriptiontip3);
        this.getResources().getString(R.string.subscriptiontip4);
        savePercentTemplate = this.getResources().getString(R.string.savepercent);
        // Templates filled later: XXXXX takes a price, XX a trial-day count, and xx the monthly or
        // annual wording held in subMonthlyText and subAnnuallyText.
        subMonthlyText = this.getResources().getString(R.string.submonthly);
        subAnnuallyText = this.getResources().getString(R.string.subannually);
        subTip1Text = this.getResources().getString(R.string.subtip1);
        subTip2Text = this.getResources().getString(R.string.subtip2);
        subTip3Text = this.getResources().getString(R.string.subtip3);
        selectedTextColor = this.getResources().getColor(R.color.white);
        alphaTextColor = this.getResources().getColor(R.color.alphawhite);
        // The page background and the ripple tint follow the black or light theme; the ripple tint
        // also follows the theme color index.
        if (MyApplication.backtheme) {
            backgroundColor = this.getResources().getColor(R.color.blackthemechristmas);
            this.getResources().getColor(R.color.blackthemetextcolor);
            this.getResources().getColor(R.color.goldgraytext);
            this.getResources().getColor(R.color.goldstrokeblack);
            switch (MyApplication.whichtheme) {
                case 0:
                    darkThemeColor = this.getResources().getColor(R.color.goldaplhadarkblue);
                    break;
                case 1:
                    darkThemeColor = this.getResources().getColor(R.color.goldaplhadarkorange);
                    break;
                case 2:
                    darkThemeColor = this.getResources().getColor(R.color.goldaplhadarkgreen);
                    break;
                case 3:
                    darkThemeColor = this.getResources().getColor(R.color.goldaplhadarkpurple);
                    break;
            }

        } else {
            backgroundColor = this.getResources().getColor(R.color.white);
            Color.rgb(17, 17, 17);
            Color.rgb(186, 186, 186);
            this.getResources().getColor(R.color.goldstrokewhite);
            switch (MyApplication.whichtheme) {
                case 0:
                    darkThemeColor = this.getResources().getColor(R.color.goldaplhablue);
                    break;
                case 1:
                    darkThemeColor = this.getResources().getColor(R.color.goldaplhaorange);
                    break;
                case 2:
                    darkThemeColor = this.getResources().getColor(R.color.goldaplhagreen);
                    break;
                case 3:
                    darkThemeColor = this.getResources().getColor(R.color.goldaplhapurple);
                    break;
            }

        }
        // Passing this as the listener makes onConnected, onPurchasesQueried, onPurchasesUpdated,
        // onPurchaseAcknowledged and onError the callbacks of this helper.
        billingHelper = new BillingHelper2(this, this);

        // Counts visits to the page: the incremented count is logged as a string and then saved,
        // and a completed purchase logs the count again before resetting it to zero.
        int plus = prefsHelper.getIapCount();
        plus++;
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("iappage_count", plus + "");
        analytics.logEvent("X_IAPPage_Count", bundle);
        prefsHelper.setIapCount(plus);

        this.getResources().getDrawable(R.drawable.saveoff).setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
        this.getResources().getDrawable(R.drawable.saleoff).setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);

        chrisText = (TextView) findViewById(R.id.chris_tv);
        upToOffText = (TextView) findViewById(R.id.uptooff);
        monthPlanLayout = (RelativeLayout) findViewById(R.id.special_month_rl);
        monthPriceText = (TextView) findViewById(R.id.special_month_tv);
        monthOldPriceText = (TextView) findViewById(R.id.special_monthold_tv);
        monthTipText = (TextView) findViewById(R.id.special_monthtip_tv);
        monthSaveText = (TextView) findViewById(R.id.special_monthsave_tv);
        yearTipText = (TextView) findViewById(R.id.special_year_tip);
        lifetimeTipText = (TextView) findViewById(R.id.special_lifetip_tv);
        yearFreeText = (TextView) findViewById(R.id.special_year_free_tv);
        saleOffText = (TextView) findViewById(R.id.chrissaleoff_tv);

        lifetimePlanLayout = (RelativeLayout) findViewById(R.id.special_lifetime_rl);
        yearPlanLayout = (RelativeLayout) findViewById(R.id.special_year_rl);
        yearPriceText = (TextView) findViewById(R.id.special_year_tv);
        yearOldPriceText = (TextView) findViewById(R.id.special_oldyear_tv);
        yearSaveText = (TextView) findViewById(R.id.special_yearsave_tv);
        lifetimePriceText = (TextView) findViewById(R.id.special_life_tv);
        lifetimeOldPriceText = (TextView) findViewById(R.id.special_lifeold_tv);
        lifetimeSaveText = (TextView) findViewById(R.id.special_lifesave_tv);
        shadowContainer = (MyShadoContainer) findViewById(R.id.myshadow);

        limitedLayout = (LinearLayout) findViewById(R.id.limited_lin);
        christmasLayout = (LinearLayout) findViewById(R.id.christmas_lin);
        limitedTimeText = (TextView) findViewById(R.id.limited_time_tv);
        moneyLin1 = (LinearLayout) findViewById(R.id.money_lin1);
        moneyLin2 = (LinearLayout) findViewById(R.id.money_lin2);
        moneyLin3 = (LinearLayout) findViewById(R.id.money_lin3);
        normalLayout = (LinearLayout) findViewById(R.id.normal_lin);
        topLayout = (RelativeLayout) findViewById(R.id.top_rl);
        saleLayout = (LinearLayout) findViewById(R.id.sale_lin);
        upgradeLayout = (RelativeLayout) findViewById(R.id.upgrade_rl);
        normalBuyLayout = (LinearLayout) findViewById(R.id.normal_buy_lin);
        LinearLayout specialBuyLayout = (LinearLayout) findViewById(R.id.specialbuy_lin);
        saveText1 = (TextView) findViewById(R.id.save_tv1);
        saveText2 = (TextView) findViewById(R.id.save_tv2);
        saveText3 = (TextView) findViewById(R.id.save_tv3);
        save1Layout = (RelativeLayout) findViewById(R.id.save1_rl);
        saveLayout2 = (RelativeLayout) findViewById(R.id.save2_rl);
        saveLayout3 = (RelativeLayout) findViewById(R.id.save3_rl);
        tipText1 = (TextView) findViewById(R.id.tip_tv1);
        TextView tipText2 = (TextView) findViewById(R.id.tip_tv2);
        newYearLayout = (RelativeLayout) findViewById(R.id.newyear_rl);
        newYearSaveText = (TextView) findViewById(R.id.newyear_save_tv);
        // The upgrade button shares onClick with the plan views and is told apart there by view
        // id.
        upgradeLayout.setOnClickListener(this);
        ImageView gold_back = (ImageView) findViewById(R.id.goldback_iv);
        if (MyApplication.backtheme) {
            gold_back.setImageResource(2131231092);
        } else {
            gold_back.setImageResource(2131231075);
        }
        limitedTimeText.setTypeface(mediumFont);
        ViewTextHelper.setTextColorRes(this, R.color.limitedcolor, limitedTimeText);
        upToOffText.setTypeface(mediumFont);
        upToOffText.setTextColor(this.getResources().getColor(R.color.limitedcolor));

        monthBuyLayout = (RelativeLayout) findViewById(R.id.buy_lin1);
        yearBuyLayout = (RelativeLayout) findViewById(R.id.buy_lin2);
        lifetimeBuyLayout = (RelativeLayout) findViewById(R.id.buy_lin3);

        // Called before the remaining views are looked up. Its listener only runs at the first
        // pre-draw, and by then onCreate has assigned every field it reads.
        adjustLayoutForTheme();

        backLayout = (RelativeLayout) findViewById(R.id.back_rl);
        termsText = (TextView) findViewById(R.id.terms_tv);
        scrollView = (NestedScrollView) findViewById(R.id.srcollview);
        goldList = (RecyclerView) findViewById(R.id.gold_lv);
        moneyPrice1 = (TextView) findViewById(R.id.money_tv1);
        moneyPrice2 = (TextView) findViewById(R.id.money_tv2);
        moneyPrice3 = (TextView) findViewById(R.id.money_tv3);
        moneyOldPrice1 = (TextView) findViewById(R.id.money_tv1old);
        moneyOldPrice2 = (TextView) findViewById(R.id.money_tv2old);
        moneyOldPrice3 = (TextView) findViewById(R.id.money_tv3old);


        moneyPrice1.setTypeface(boldFont);
        moneyPrice2.setTypeface(boldFont);
        moneyPrice3.setTypeface(boldFont);
        tab1Text = (TextView) findViewById(R.id.tab1_tv);
        lifetimeTabText = (TextView) findViewById(R.id.lifetime_tv);
        tab3Text = (TextView) findViewById(R.id.tab3_tv);
        tab1Text.setTypeface(mediumFont);
        tab3Text.setTypeface(mediumFont);
        lifetimeTabText.setTypeface(mediumFont);


        build1Text = (TextView) findViewById(R.id.build1);
        build2Text = (TextView) findViewById(R.id.build2);
        build3Text = (TextView) findViewById(R.id.build3);


        // All six plan views and the back button route to onClick, which tells them apart by id.
        monthBuyLayout.setOnClickListener(this);
        yearBuyLayout.setOnClickListener(this);
        lifetimeBuyLayout.setOnClickListener(this);
        monthPlanLayout.setOnClickListener(this);
        yearPlanLayout.setOnClickListener(this);
        lifetimePlanLayout.setOnClickListener(this);

        backLayout.setOnClickListener(this);
        // Scrolls by minus the current offsets, which brings the scroll view back to its top-left
        // corner.
        scrollView.smoothScrollBy(0 - scrollView.getScrollX(), 0 - scrollView.getScrollY());
        int btnHeight = DateTimeUtils.dpToPx(this, 50);
        int strokeWidth = DateTimeUtils.dpToPx(this, 1);

        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable1.setStroke(strokeWidth, themeColor);
        gradientDrawable1.setColor(themeColor);
        float cornerRadius = btnHeight / 1.0f;


        // Every state maps to the same theme-colored drawable, so the upgrade button looks the
        // same pressed or not; the empty state set added last is the catch-all.
        StateListDrawable back2 = StringHelper.createStateDrawable(gradientDrawable1, new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});

        back2.addState(new int[]{android.R.attr.state_focused}, gradientDrawable1);
        back2.addState(new int[]{android.R.attr.state_selected}, gradientDrawable1);
        back2.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected}, gradientDrawable1);
        back2.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_selected}, gradientDrawable1);
        back2.addState(new int[]{}, gradientDrawable1);
        upgradeLayout.setBackgroundDrawable(back2);

        // On tablets the upgrade button is 36dp high with 120dp side margins instead of the
        // layout's own size.
        if (MyApplication.ispad) {
            LinearLayout.LayoutParams layoutParamsX = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DateTimeUtils.dpToPx(this, 36));
            layoutParamsX.setMargins(DateTimeUtils.dpToPx(this, 120), DateTimeUtils.dpToPx(this, 21), DateTimeUtils.dpToPx(this, 120), DateTimeUtils.dpToPx(this, 4));
            upgradeLayout.setLayoutParams(layoutParamsX);
        }
        // Replaces the state-list background set just above; back2 remains as the ripple's
        // content, and with a null mask the ripple is bounded by that content.
        RippleDrawable rippleDrawable = new RippleDrawable(
                ColorStateList.valueOf(darkThemeColor), // 点击时的颜色
                back2, // 正常状态的背景
                null
        );

        upgradeLayout.setBackground(rippleDrawable);


        pulseAnimation = new ScaleAnimation(
                1f, 1.1f,  // 水平方向缩放比例
                1f, 1.06f,  // 竖直方向缩放比例
                Animation.RELATIVE_TO_SELF, 0.5f, // 缩放中心点的X轴位置
                Animation.RELATIVE_TO_SELF, 0.5f  // 缩放中心点的Y轴位置
        );
        // A repeat count of 0 means a single run, and fillAfter keeps the enlarged size once it
        // ends.
        pulseAnimation.setRepeatMode(Animation.RESTART);
        pulseAnimation.setRepeatCount(0);
        pulseAnimation.setDuration(500); // 设置动画的时长，单位毫秒
        pulseAnimation.setFillAfter(true);

        DateTimeUtils.dpToPx(this, 5);

        // Buy buttons use 5dp corners and plan cards 10dp. Each view gets its own
        // StateListDrawable because a drawable's state follows the last view that set it, so one
        // shared instance would highlight every card together.
        int radius1 = DateTimeUtils.dpToPx(this, 5);
        StateListDrawable monthBtnBack = createButtonBackground(radius1);
        StateListDrawable yearBtnBack = createButtonBackground(radius1);
        StateListDrawable lifeBtnBack = createButtonBackground(radius1);
        monthBuyLayout.setBackgroundDrawable(monthBtnBack);
        yearBuyLayout.setBackgroundDrawable(yearBtnBack);
        lifetimeBuyLayout.setBackgroundDrawable(lifeBtnBack);

        int radius2 = DateTimeUtils.dpToPx(this, 10);

        StateListDrawable month2BtnBack = createButtonBackground(radius2);
        StateListDrawable year2BtnBack = createButtonBackground(radius2);
        StateListDrawable life2BtnBack = createButtonBackground(radius2);


        lifetimePlanLayout.setBackgroundDrawable(year2BtnBack);
        yearPlanLayout.setBackgroundDrawable(life2BtnBack);
        monthPlanLayout.setBackgroundDrawable(month2BtnBack);


        // The feature grid gets a 20dp rounded fill in backgroundColor; its 1px stroke uses the
        // same color and does not show.
        int listRadius = DateTimeUtils.dpToPx(this, 20);

        ColorUtil.withAlpha(0.8f, themeColor);
        // 创建一个 GradientDrawable 对象
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(1, backgroundColor);
        gradientDrawable.setColor(backgroundColor);

        // 设置四个角的圆角半径（以像素为单位）  
        float[] radii = {listRadius, listRadius, listRadius, listRadius, listRadius, listRadius, listRadius, listRadius};
        gradientDrawable.setCornerRadii(radii);

        goldList.setBackground(gradientDrawable);


        // 创建一个 GradientDrawable 对象
        GradientDrawable cardBackground1 = new GradientDrawable();
        cardBackground1.setShape(GradientDrawable.RECTANGLE);
        cardBackground1.setStroke(strokeWidth, themeColor);
        cardBackground1.setColor(themeColor);

        float[] radii1 = {0, 0, 0, 0, listRadius, listRadius, listRadius, listRadius};
        cardBackground1.setCornerRadii(radii1);

        chrisText.setTypeface(italicFont);
        // Registers ScrollOnPreDraw on the scroll view's tree observer with this activity.
        ViewTreeObserver viewTreeObserver = scrollView.getViewTreeObserver();
        ScrollOnPreDraw onPreDraw = new ScrollOnPreDraw(this);
        viewTreeObserver.addOnPreDrawListener(onPreDraw);

        // Sale mode shows the struck-through old prices and the sale panel, pushes the three tab
        // labels 15dp down with 2dp side margins, pads each price block 12dp from the top and
        // hides the third saving badge. Otherwise old prices are gone and that badge shows.
        if (isSaleIap) {
            moneyOldPrice1.setVisibility(View.VISIBLE);
            moneyOldPrice2.setVisibility(View.VISIBLE);
            moneyOldPrice3.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);
            saleLayout.setVisibility(View.VISIBLE);
            int lifeTopMargin = DateTimeUtils.dpToPx(this, 15);
            int buyTabLeftMargin = DateTimeUtils.dpToPx(this, 2);
            int moneyTopPadding = DateTimeUtils.dpToPx(this, 12);

            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params1.setMargins(buyTabLeftMargin, lifeTopMargin, buyTabLeftMargin, 0);
            tab1Text.setLayoutParams(params1);

            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params2.setMargins(buyTabLeftMargin, lifeTopMargin, buyTabLeftMargin, 0);
            lifetimeTabText.setLayoutParams(params2);

            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params3.setMargins(buyTabLeftMargin, lifeTopMargin, buyTabLeftMargin, 0);
            tab3Text.setLayoutParams(params3);
            moneyLin1.setPadding(0, moneyTopPadding, 0, 0);
            moneyLin2.setPadding(0, moneyTopPadding, 0, 0);
            moneyLin3.setPadding(0, moneyTopPadding, 0, 0);
            saveLayout3.setVisibility(View.GONE);
        } else {
            moneyOldPrice1.setVisibility(View.GONE);
            moneyOldPrice2.setVisibility(View.GONE);
            moneyOldPrice3.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
            saleLayout.setVisibility(View.GONE);
            saveLayout3.setVisibility(View.VISIBLE);
        }

        // Runs after the isSaleIap block, so whenever it applies its visibility wins. The first
        // old price keeps its space but is hidden, the other two show, and save1Layout ends
        // INVISIBLE because that is its last assignment.
        boolean isTrial = isTrialMode;
        if (isChristmasSale || isLimitedOffer || isTrial) {


            moneyOldPrice1.setVisibility(View.INVISIBLE);
            moneyOldPrice2.setVisibility(View.VISIBLE);
            moneyOldPrice3.setVisibility(View.VISIBLE);
            save1Layout.setVisibility(View.VISIBLE);
            saveLayout2.setVisibility(View.VISIBLE);
            save1Layout.setVisibility(View.INVISIBLE);

        } else {

            save1Layout.setVisibility(View.GONE);
            saveLayout2.setVisibility(View.GONE);
            moneyOldPrice1.setVisibility(View.GONE);
            moneyOldPrice2.setVisibility(View.GONE);
            moneyOldPrice3.setVisibility(View.GONE);
        }
        // Pop times is raised from 0 to 1 on the first visit, and the new-event count is cleared
        // on every visit.
        if (prefsHelper.getPopTimes() == 0) {
            prefsHelper.setPopTimes(1);
        }
        prefsHelper.setNewEventTimes(0);
        // Exactly one cohort event is logged, in priority order: Christmas, an active limited
        // deal, after a deal (a nonzero stored deal time), then before any deal.
        if (isChristmasSale) {
            analytics.logEvent("S_People_Chrismas", null);
        } else if (isLimitedOffer) {
            analytics.logEvent("S_Limited_People", null);
        } else if (prefsHelper.getLimitedDealTime() != 0) {
            isAfterLimited = true;
            analytics.logEvent("S_AfterLimited_People", null);
        } else {
            analytics.logEvent("S_Before_People", null);
        }


        // Picks one promotional panel: Christmas, swapped for the new-year panel when isNewYear is
        // set; then an active limited deal, which also starts GoldStartTimer on a worker thread;
        // then the trial sale panel; then sale or normal by isSaleIap.
        if (prefsHelper.isChristmas()) {
            normalLayout.setVisibility(View.GONE);
            saleLayout.setVisibility(View.GONE);
            limitedLayout.setVisibility(View.GONE);
            christmasLayout.setVisibility(View.VISIBLE);
            newYearLayout.setVisibility(View.GONE);
            if (isNewYear) {
                christmasLayout.setVisibility(View.GONE);
                newYearLayout.setVisibility(View.VISIBLE);
            }
        } else if (prefsHelper.isLimitedDeal()) {
            normalLayout.setVisibility(View.GONE);
            saleLayout.setVisibility(View.GONE);
            limitedLayout.setVisibility(View.VISIBLE);
            christmasLayout.setVisibility(View.GONE);

            Thread consumeThread = new Thread(new GoldStartTimer(this));
            consumeThread.start();
        } else {
            if (isTrial) {
                normalLayout.setVisibility(View.GONE);
                saleLayout.setVisibility(View.VISIBLE);
                limitedLayout.setVisibility(View.GONE);
                christmasLayout.setVisibility(View.GONE);
            } else {
                christmasLayout.setVisibility(View.GONE);
                limitedLayout.setVisibility(View.GONE);
                if (isSaleIap) {
                    normalLayout.setVisibility(View.GONE);
                    saleLayout.setVisibility(View.VISIBLE);
                } else {
                    normalLayout.setVisibility(View.VISIBLE);
                    saleLayout.setVisibility(View.GONE);
                }
            }
        }


        // Opens the package's default-named preferences file, which holds the userID and circleID
        // read further down.
        prefs = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
        new Thread(new GoldDelayedMessageTask(this)).start();
        // Runs while priceMap is still empty, so the tip shows its template with the price
        // placeholder removed until prices arrive.
        refreshPlanViews();
        Intent productFrom = getIntent();

        // Values without a case log nothing here, and after a purchase they fall through to result
        // code 9.
        fromSource = productFrom.getIntExtra("from", 0);
        switch (fromSource) {
            case 1:
                analytics.logEvent("S_Textmonth_Tap", null);
                break;
            case 2:
                analytics.logEvent("S_Contacts_Tap", null);
                break;
            case 3:
                analytics.logEvent("S_Birthdays_Tap", null);
                break;
            case 4:
                analytics.logEvent("S_Anniversaries_Tap", null);
                break;
            case 5:
                analytics.logEvent("S_Export_Tap", null);
                break;
            case 10:
                analytics.logEvent("S_Set_Tap", null);
                break;
            case 11:
                analytics.logEvent("S_Email_Tap", null);
                break;
            case 12:
                analytics.logEvent("S_Popup_five", null);
                break;
            case 13:
                analytics.logEvent("S_Popup_ten", null);
                break;
            case 14:
                analytics.logEvent("S_Subitem_Tap", null);
                break;
            case 15:
                analytics.logEvent("S_Subtask_Tap", null);
                break;
        }
        // Missing ids read as empty strings and are passed on unchanged to the data store and the
        // sync manager.
        userId = prefs.getString("userID", "");
        circleId = prefs.getString("circleID", "");
        currentUser = dataManager.findUserInCurrentCircle(userId);

        // Keeps the first registered member of the circle and stops there, so later registered
        // members are never considered.
        ArrayList<UserSettings> members = dataManager.getUsersInCircle(circleId);
        for (int i = 0; i < members.size(); i++) {
            UserSettings item = members.get(i);
            if (item.isRegister()) {
                registeredMember = item;
                break;
            }
        }

        String label1 = this.getResources().getString(R.string.termsofusandroidlifetime);
        String privacyText = this.getResources().getString(R.string.privacypolicy);
        String termsText2Str = this.getResources().getString(R.string.termsofus);

        int termStart1 = 0;
        int termEnd1 = 0;
        int termStart2 = 0;
        int termEnd2 = 0;

        // Finds both link phrases inside the combined label. A phrase that is absent leaves its
        // start and end at 0, so its spans cover an empty range and nothing there is underlined or
        // clickable.
        if (label1.contains(privacyText)) {
            termStart1 = label1.indexOf(privacyText);
            termEnd1 = termStart1 + privacyText.length();
        }
        if (label1.contains(termsText2Str)) {
            termStart2 = label1.indexOf(termsText2Str);
            termEnd2 = termStart2 + termsText2Str.length();
        }
        SpannableString span = new SpannableString(label1);
        UnderlineSpan uSpan1 = new UnderlineSpan();
        UnderlineSpan uSpan2 = new UnderlineSpan();
        span.setSpan(uSpan1, termStart1, termEnd1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(uSpan2, termStart2, termEnd2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Each click span covers the same range as its underline, so the underlined phrase is the
        // tap target.
        TermsSpan termsClick1 = new TermsSpan(this);
        TermsSpan2 termsClick2 = new TermsSpan2(this);
        span.setSpan(termsClick1, termStart1, termEnd1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(termsClick2, termStart2, termEnd2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setText(span);
        // LinkMovementMethod is what routes taps inside the text to any ClickableSpan among the
        // spans set on it.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());


        UpgradeAdapter upgradeAdapter = new UpgradeAdapter(this, labels, tips);

        goldList.setAdapter(upgradeAdapter);
        // The grid has 4 columns on tablets and 3 on phones; tablets also move the new-year panel
        // 224dp down and pin the back button 13dp by 10dp from the corner.
        if (MyApplication.ispad) {
            GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 4);
            goldList.setLayoutManager(linearLayoutManager);

            RelativeLayout.LayoutParams newyearLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            newyearLayoutParams.setMargins(DateTimeUtils.dpToPx(this, 24), DateTimeUtils.dpToPx(this, 224), DateTimeUtils.dpToPx(this, 24), DateTimeUtils.dpToPx(this, 0));
            newYearLayout.setLayoutParams(newyearLayoutParams);
            RelativeLayout.LayoutParams backLayoutparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            backLayoutparams.setMargins(DateTimeUtils.dpToPx(this, 13), DateTimeUtils.dpToPx(this, 10), 0, 0);
            backLayout.setLayoutParams(backLayoutparams);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            goldList.setLayoutManager(gridLayoutManager);
        }

        // The grid sits inside the NestedScrollView, so its own nested scrolling is off and the
        // outer view scrolls the page. Making it unfocusable keeps it from taking focus, which
        // would scroll the page to it.
        goldList.setNestedScrollingEnabled(false);
        goldList.setHasFixedSize(true);
        goldList.setFocusable(false);
        // Asks the server for the purchase state. The progress callback finishes this screen when
        // MyApplication.isIAB is true, the flag this class sets after a purchase.
        SyncManager manager = new SyncManager(this, statsHelper, dataManager);
        manager.email = userId;
        manager.circleId = circleId;
        manager.getProgressCallback = () -> {

            if (MyApplication.isIAB) {
                finish();
            }

        };
        manager.runSyncTaskOnPool(ServerOperation.GET_PURCHASE_STATE);


    }

    /**
     * Builds a two-look button background with corner radius i pixels. The default look fills and
     * strokes in golditem (golditemback on the black theme), so its 2dp stroke blends in; pressed,
     * focused or selected states draw a golditemselect stroke. StateListDrawable uses the first
     * state set that matches, so the empty set must stay last as the fallback.
     */
    public final StateListDrawable createButtonBackground(int i) {
        int color = getResources().getColor(R.color.golditem);
        if (MyApplication.backtheme) {
            color = getResources().getColor(R.color.golditemback);
        }
        int select = getResources().getColor(R.color.golditemselect);
        int strokeWidth = DateTimeUtils.dpToPx(this, 2);


        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(strokeWidth, color);
        gradientDrawable.setColor(color);
        float cornerRadius = i / 1.0f;
        gradientDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});

        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable2.setStroke(strokeWidth, select);
        gradientDrawable2.setColor(color);
        StateListDrawable back2 = StringHelper.createStateDrawable(gradientDrawable2, new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});

        back2.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, gradientDrawable2);
        back2.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, gradientDrawable2);
        back2.addState(new int[]{android.R.attr.state_focused}, gradientDrawable2);
        back2.addState(new int[]{android.R.attr.state_selected}, gradientDrawable2);
        back2.addState(new int[]{}, gradientDrawable);
        return back2;
    }

    /**
     * Matches each returned product against productIds by exact id and stores its price under that
     * index. skuDetailsList keeps growing across calls, so when results arrive in several calls
     * the refresh fires on the one that brings the total to six; view updates for prices then go
     * through message 11010.
     */
    @Override
    public final void onPurchasesQueried(ArrayList<SkuDetails> designatedSkuDetails) {
        for (SkuDetails skuDetails : designatedSkuDetails) {
            for (int i = 0; i < productIds.size(); i++) {
                if (productIds.get(i).equals(skuDetails.getSku())) {

                    FileInfo info = new FileInfo();
                    info.uuid = skuDetails.getPrice();
                    info.timestamp = skuDetails.getPriceAmountMicros();
                    // The billing library reports the trial as an ISO 8601 period such as P3D;
                    // filePath stays unset for products without one.
                    if (skuDetails.getFreeTrialPeriod() != null) {
                        info.filePath = skuDetails.getFreeTrialPeriod();
                    }
                    priceMap.put(i, info);
                    skuDetailsList.add(skuDetails);
                    Log.v("mtest", "pricess" + info.uuid + "  " + skuDetails.getSku());
                }

            }
        }
        Log.v("mtest", "aaaaaa pricess" + skuDetailsList.size() + "  " + productIds.size());
        if (skuDetailsList.size() == productIds.size()) {
            updateSavePercent();
            Message message = new Message();
            message.what = 11010;
            purchaseHandler.sendMessage(message);
        }
    }

    /**
     * Response code 0 is the billing library's OK code. Each purchase is passed to
     * acknowledgePurchase with the user id, while a null list or any other code does nothing.
     */
    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {

                if (this.billingHelper != null) {
                    this.billingHelper.acknowledgePurchase(purchase, userId);
                }
            }
        }
    }

    // what: 0 = purchase completed, 1 = start the limited-deal countdown, 11010 = prices loaded
    final class PurchaseHandler extends Handler {
        @Override
        public void handleMessage(final Message msg) {
            // Purchase completed: the whole block is skipped when onCreate found no registered
            // member.
            if (msg.what == 0) {
                if (registeredMember != null) {


                    // Clears the prompt counters and logs how many page visits led to this
                    // purchase before resetting that count.
                    prefsHelper.setNewEventTimes(0);
                    prefsHelper.setPopTimes(0);
                    int ioptimes = prefsHelper.getIapCount();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("purchased_iappage", ioptimes + "");
                    analytics.logEvent("X_Purchased_IAPPage", bundle1);
                    prefsHelper.setIapCount(0);
                    if (fromSource == 12) {
                        analytics.logEvent("S_Popup_Purchase_Success_five", null);
                    } else if (fromSource == 13) {
                        analytics.logEvent("S_Popup_Purchase_Success_ten", null);
                    }
                    // One-time purchase: updates the registered member, raises gold, inserts a
                    // subscription row flagged islifetime 1 with the member's email, and logs the
                    // purchase and success events for the current cohort.
                    if (isIapSale) {
                        registeredMember.setUserSpareField3("");
                        registeredMember.setSyncstatus(1);
                        dataManager.updateUser(registeredMember, true);
                        dataManager.updateUserGold(1, registeredMember);
                        FamilySubscription subscription = new FamilySubscription();
                        subscription.setPurchaseToken(purchaseToken);
                        subscription.setSubscriptionId(subscriptionId);
                        subscription.setMemberEmail(registeredMember.getUserEmail());
                        subscription.setIsExpired(0);
                        subscription.setSubscribeDate(dateFormat.format(purchaseTime));
                        subscription.setPlatform("Android");
                        subscription.setIslifetime(1);
                        subscription.setExpirationDate(registeredMember.getCircleID());
                        dataManager.insertSubscription(subscription, currentUser);
                        if (isChristmasSale) {
                            analytics.logEvent("S_Purchase_Chrismas", null);
                            analytics.logEvent("S_Purchase_Chrismas_Success", null);
                        } else if (isLimitedOffer) {
                            analytics.logEvent("S_Limited_Purchase", null);
                            analytics.logEvent("S_Limited_Purchase_Success", null);
                        } else if (isAfterLimited) {
                            analytics.logEvent("S_Purchase_AfterLimited_Lifetime", null);
                            analytics.logEvent("S_AfterLimited_Purchase_Success", null);
                        } else {
                            analytics.logEvent("S_Purchase_BeforLimited_Lifetime", null);
                            analytics.logEvent("S_Purchase_BeforLimited_Success", null);
                        }
                    } else {
                        // Subscription path: when the current user is not registered and the
                        // registered member's spare field equals the exact marker string tested
                        // below, it is swapped for the second marker and flagged syncstatus 1. The
                        // row then carries the current user's email.
                        if (!currentUser.isRegister()) {
                            if (registeredMember.getUserSpareField3() != null && registeredMember.getUserSpareField3().equals("2000-01-01 00:00:00")) {
                                registeredMember.setUserSpareField3("2001-01-01 00:00:00");
                                registeredMember.setSyncstatus(1);
                                dataManager.updateUser(registeredMember, true);
                            }
                        }
                        dataManager.updateUserGold(1, registeredMember);
                        FamilySubscription subscription = new FamilySubscription();
                        subscription.setPurchaseToken(purchaseToken);
                        subscription.setSubscriptionId(subscriptionId);
                        subscription.setMemberEmail(currentUser.getUserEmail());
                        subscription.setIsExpired(0);
                        subscription.setSubscribeDate(dateFormat.format(purchaseTime));
                        subscription.setPlatform("Android");
                        dataManager.insertSubscription(subscription, currentUser);
                        // Plan 1 picks the monthly event names for the after and before cohorts;
                        // any other plan takes the yearly names.
                        if (selectedPlan == 1) {
                            if (isChristmasSale) {
                                analytics.logEvent("S_Purchase_Chrismas_Yearly", null);
                            } else if (isLimitedOffer) {
                                analytics.logEvent("S_Limited_Purchase_Yearly", null);
                            } else if (isAfterLimited) {
                                analytics.logEvent("S_Purchase_AfterLimited_Monthly", null);
                            } else {
                                analytics.logEvent("S_Purchase_BeforLimited_Monthly", null);
                            }
                        } else {
                            if (isChristmasSale) {
                                analytics.logEvent("S_Purchase_Chrismas_Yearly", null);
                            } else if (isLimitedOffer) {
                                analytics.logEvent("S_Limited_Purchase_Yearly", null);
                            } else if (isAfterLimited) {
                                analytics.logEvent("S_Purchase_AfterLimited_Yearly", null);
                            } else {
                                analytics.logEvent("S_Purchase_BeforLimited_Yearly", null);
                            }
                        }
                        // A success event for the same cohort follows the plan-specific event.
                        if (isChristmasSale) {
                            analytics.logEvent("S_Purchase_Chrismas_Success", null);
                        } else if (isLimitedOffer) {
                            analytics.logEvent("S_Limited_Purchase_Success", null);
                        } else if (isAfterLimited) {
                            analytics.logEvent("S_AfterLimited_Purchase_Success", null);
                        } else {
                            analytics.logEvent("S_Purchase_BeforLimited_Success", null);
                        }
                    }

                    // These static flags stay true for the rest of the process; isIAB is the one
                    // the sync callback in onCreate checks.
                    MyApplication.ispro = true;
                    MyApplication.isIAB = true;
                    // Only a purchase launched from this screen's upgrade button puts the current
                    // user's name into XXXX of the success text and starts UserNameUpdater.
                    if (pendingUpgrade) {
                        upgradeSuccessText = upgradeSuccessText.replace("XXXX", currentUser.getUserName());
                        Thread modifyUserName = new Thread(new UserNameUpdater(ChristmasGold.this));
                        modifyUserName.start();
                    }
                    // Maps the entry point to a result for the caller: 1 gives 14, 2 gives 11, 3
                    // gives 12, 4 gives 13, and anything else but 5 gives 9. Entry 5 instead opens
                    // ExportSetActivity and sets no result, and the screen finishes in every case.
                    if (fromSource == 1) {
                        ChristmasGold.this.setResult(14);
                    } else if (fromSource == 2) {
                        ChristmasGold.this.setResult(11);
                    } else if (fromSource == 3) {
                        ChristmasGold.this.setResult(12);
                    } else if (fromSource == 4) {
                        ChristmasGold.this.setResult(13);
                    } else if (fromSource == 5) {
                        Intent intent = new Intent();
                        intent.setClass(ChristmasGold.this, ExportSetActivity.class);
                        startActivity(intent);
                    } else {
                        ChristmasGold.this.setResult(9);
                    }
                    ChristmasGold.this.finish();

                }
            } else if (msg.what == 1) {
                // Once countdownStart is past the stored deal time the deal is reset. Otherwise
                // the remaining span is timed and the task runs at a fixed rate from now: a deal
                // time of 1,000,000 and a countdownStart of 400,000 give 600,000.
                if (countdownStart > prefsHelper.getLimitedDealTime()) {
                    prefsHelper.resetLimitedDeal();
                } else {
                    long totalTime = prefsHelper.getLimitedDealTime() - countdownStart;
                    LimitedCountdownTimer timer = new LimitedCountdownTimer(ChristmasGold.this, totalTime);
                    countdownTask = timer;
                    timer.scheduleAtFixedRate(timer.task, 0L, timer.tickInterval);

                }

            } else if (msg.what == 11010) {
                // Price refresh. The regular branch fills the three button prices from indices 0
                // to 2. Otherwise each discounted index with a price is shown beside its
                // struck-through regular price with a floored saving, and the largest saving
                // becomes the up-to figure.
                Log.v("mtest", "aaaaaa pricess" + isChristmasSale + "  ");
                if (!isChristmasSale && !prefsHelper.isLimitedDeal() && !isTrialMode) {
                    if (priceMap.get(0) != null) {
                        moneyPrice1.setText(priceMap.get(0).uuid);
                        // Filling the template replaces its XXXXX, so a later 11010 message finds
                        // no placeholder left and keeps the first price.
                        discountTip3 = discountTip3.replace("XXXXX", priceMap.get(0).uuid);
                        if (selectedPlan == 1) {
                            tipText1.setText(discountTip3);
                        }
                    }
                    if (priceMap.get(1) != null) {
                        moneyPrice2.setText(priceMap.get(1).uuid);
                    }
                    if (priceMap.get(2) != null) {
                        moneyPrice3.setText(priceMap.get(2).uuid);
                        discountTip1 = discountTip1.replace("XXXXX", priceMap.get(2).uuid);
                        if (selectedPlan == 3) {
                            tipText1.setText(discountTip1);
                        }
                        if (priceMap.get(0) != null) {
                            // Compares the yearly price with twelve times the index-0 price. With
                            // 48,000,000 and 10,000,000 micros, 1 - 48/12/10 = 0.6 gives 60.0, and
                            // its first two characters replace 50 in the template.
                            String savepercent = "" + Math.floor((1.0 - priceMap.get(2).timestamp / 12.0 / priceMap.get(0).timestamp) * 100.0);
                            saveText3.setText(savePercentText.replace("50", savepercent.substring(0, 2)));
                        }
                    }
                } else {
                    // Each saving stays 0 when its discounted product has no price, so it cannot
                    // win the up-to comparison below.
                    double lifetimeScale = 0.0;
                    String defaultDays = "7";
                    double monthScale;
                    if (priceMap.get(3) != null) {
                        SpannableString string = new SpannableString(priceMap.get(0).uuid);
                        StrikethroughSpan delSpan = new StrikethroughSpan();
                        string.setSpan(delSpan, 0, priceMap.get(0).uuid.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        moneyOldPrice1.setText(string);
                        monthPriceText.setText(priceMap.get(3).uuid);
                        moneyPrice1.setText(priceMap.get(3).uuid);
                        String oldPrice = priceMap.get(0).uuid;
                        SpannableString string1 = new SpannableString(oldPrice);
                        StrikethroughSpan delSpan1 = new StrikethroughSpan();
                        string1.setSpan(delSpan1, 0, oldPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        monthOldPriceText.setText(string1);
                        // Saving of discounted month over regular month: 2,990,000 against
                        // 4,990,000 micros gives 1 - 0.599 = 0.4008, floored to 40.0 and shown as
                        // 40.
                        monthScale = Math.floor((1.0 - (double) priceMap.get(3).timestamp / priceMap.get(0).timestamp) * 100.0);
                        String savepercent = "" + monthScale;
                        monthSaveText.setText(savePercentText.replace("50", savepercent.substring(0, 2)));

                        String period = priceMap.get(3).filePath;
                        String tip;
                        if (period != null && !period.equals("")) {
                            String timeP;
                            // P1W and periods without a D count as 7 days; otherwise the single
                            // character after P is the day count, so P3D gives 3.
                            if (period.equals("P1W") || !period.contains("D")) {
                                timeP = "7";
                            } else {
                                timeP = period.substring(1, 2);
                            }
                            build1Text.setText(getResources().getString(R.string.daysfree).replace("XX", timeP));
                            tip = subTip1Text.replace("XXXXX", priceMap.get(3).uuid).replace("XX", timeP);
                        } else {
                            tip = subTip3Text.replace("XXXXX", priceMap.get(3).uuid);
                        }
                        yearSaveText.setText(savePercentText.replace("50", savepercent.substring(0, 2)));
                        // The tip line is only replaced when plan 1 is the one on screen, so a
                        // refresh never shows another plan's tip.
                        if (selectedPlan == 1) {
                            String monthlyTip = tip.replace("xx", subMonthlyText);
                            tipText1.setText(StringHelper.join(monthlyTip, " ").append(subTip2Text.replace("xx", subMonthlyText)).toString());
                        }
                        saveText1.setText(savePercentText.replace("50", savepercent.substring(0, 2)));
                    } else {
                        monthScale = 0.0;
                    }
                    double yearScale;
                    if (priceMap.get(5) != null) {
                        SpannableString string = new SpannableString(priceMap.get(2).uuid);
                        StrikethroughSpan delSpan = new StrikethroughSpan();
                        string.setSpan(delSpan, 0, priceMap.get(2).uuid.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        moneyOldPrice3.setText(string);
                        yearPriceText.setText(priceMap.get(5).uuid);
                        moneyPrice3.setText(priceMap.get(5).uuid);
                        String oldPrice = priceMap.get(2).uuid;
                        SpannableString string1 = new SpannableString(oldPrice);
                        StrikethroughSpan delSpan1 = new StrikethroughSpan();
                        string1.setSpan(delSpan1, 0, oldPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        yearOldPriceText.setText(string1);
                        yearScale = Math.floor((1.0 - (double) priceMap.get(5).timestamp / priceMap.get(2).timestamp) * 100.0);
                        String savepercent = "" + yearScale;
                        String period = priceMap.get(5).filePath;
                        String tip;
                        if (period != null && !period.equals("")) {
                            // Same trial rule as the month block, written as a conditional, with
                            // defaultDays as the 7-day fallback.
                            String timeP = !period.equals("P1W") && period.contains("D") ? period.substring(1, 2) : defaultDays;
                            build3Text.setText(getResources().getString(R.string.daysfree).replace("XX", timeP));
                            tip = subTip1Text.replace("XXXXX", priceMap.get(5).uuid).replace("XX", timeP);
                        } else {
                            tip = subTip3Text.replace("XXXXX", priceMap.get(5).uuid);
                        }

                        yearSaveText.setText(savePercentText.replace("50", savepercent.substring(0, 2)));
                        // As with the month block, the annual tip only replaces the text when plan
                        // 3 is selected.
                        if (selectedPlan == 3) {
                            String yearlyTip = tip.replace("xx", subAnnuallyText);
                            tipText1.setText(StringHelper.join(yearlyTip, " ").append(subTip2Text.replace("xx", subAnnuallyText)).toString());
                        }
                        saveText3.setText(savePercentText.replace("50", savepercent.substring(0, 2)));

                    } else {
                        yearScale = 0.0;
                    }
                    // The lifetime product sets prices and savings only; no tip is built because
                    // plan 2 hides the tip line.
                    if (priceMap.get(4) != null) {
                        SpannableString string = new SpannableString(priceMap.get(1).uuid);
                        StrikethroughSpan delSpan = new StrikethroughSpan();
                        string.setSpan(delSpan, 0, priceMap.get(1).uuid.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        moneyOldPrice2.setText(string);
                        lifetimePriceText.setText(priceMap.get(4).uuid);
                        moneyPrice2.setText(priceMap.get(4).uuid);
                        String oldPrice = priceMap.get(1).uuid;
                        SpannableString string1 = new SpannableString(oldPrice);
                        StrikethroughSpan delSpan1 = new StrikethroughSpan();
                        string1.setSpan(delSpan1, 0, oldPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        lifetimeOldPriceText.setText(string1);
                        lifetimeScale = Math.floor((1.0 - (double) priceMap.get(4).timestamp / priceMap.get(1).timestamp) * 100.0);
                        String savepercent = "" + lifetimeScale;
                        lifetimeSaveText.setText(savePercentText.replace("50", savepercent.substring(0, 2)));

                        saveText2.setText(savePercentText.replace("50", savepercent.substring(0, 2)));
                    }
                    // Takes the largest of the year, lifetime and month savings: with 40, 55 and
                    // 30 the banner reads 55.
                    if (yearScale < lifetimeScale) {
                        yearScale = lifetimeScale;
                    }
                    double upTo = yearScale < monthScale ? monthScale : yearScale;
                    upToOffText.setText(getResources().getString(R.string.uptooff).replace("XX", ("" + upTo).substring(0, 2)));
                }

            }
        }
    }

    public final void refreshPriceMetrics() {
        if (!isSaleIap) {
            return;
        }
        int primarySlot = 0;
        int secondarySlot = 0;
        switch (selectedPlan) {
            case 1:
                primarySlot = 3;
                secondarySlot = 0;
                break;
            case 2:
                primarySlot = 4;
                secondarySlot = 1;
                break;
            case 3:
                primarySlot = 5;
                secondarySlot = 2;
                break;
        }
        double priceA = priceMap.containsKey(primarySlot) ? priceMap.get(primarySlot).timestamp : 0.0;
        double priceB = priceMap.containsKey(secondarySlot) ? priceMap.get(secondarySlot).timestamp : 0.0;
    }

    /**
     * Reads the discounted and regular micros for selectedPlan (plan 1 uses 3 and 0, plan 2 uses 4
     * and 1, plan 3 uses 5 and 2) and writes the floored saving into the sale-off and new-year
     * labels. A missing or zero price, or a saving under 10 percent, leaves the old text;
     * 3,490,000 against 4,990,000 gives 30.
     */
    public final void updateSavePercent() {
        int primarySlot = 0;
        int secondarySlot = 0;
        switch (selectedPlan) {
            case 1:
                primarySlot = 3;
                secondarySlot = 0;
                break;
            case 2:
                primarySlot = 4;
                secondarySlot = 1;
                break;
            case 3:
                primarySlot = 5;
                secondarySlot = 2;
                break;
        }
        double priceA = priceMap.containsKey(primarySlot) ? priceMap.get(primarySlot).timestamp : 0.0;
        double priceB = priceMap.containsKey(secondarySlot) ? priceMap.get(secondarySlot).timestamp : 0.0;
        if (priceA != 0 && priceB != 0) {
            double savingsRatio = 1 - priceA / priceB;
            if (savingsRatio >= 0.1) {
                String percentVal = "" + Math.floor(savingsRatio * 100);
                saleOffText.setText(savePercentTemplate.replace("50", percentVal.substring(0, 2)));
                newYearSaveText.setText(savePercentTemplate.replace("50", percentVal.substring(0, 2)));

            }
        }

    }

    @Override
    public final void onPurchaseAcknowledged(Purchase purchase) {

        // Stores the token, first product id and purchase time for the handler. The three listed
        // one-time ids set isIapSale, and any other id counts as a subscription whose token and id
        // are also saved to preferences. The database and view work happens when message 0 is
        // handled on the main thread.
        prefsHelper.setOnHold(false);
        purchaseToken = purchase.getPurchaseToken();
        subscriptionId = purchase.getSkus().get(0);
        purchaseTime = purchase.getPurchaseTime();
        if (purchase.getSkus().get(0).equals("fc_mp_lt_t60") || purchase.getSkus().get(0).equals("fc_lt_discount_t36")
                || purchase.getSkus().get(0).equals("fc_lt_limited")) {
            isIapSale = true;
        } else {
            prefsHelper.setPurchaseToken(purchaseToken);
            prefsHelper.setSubscriptionId(subscriptionId);
            isIapSale = false;
        }
        Message message = new Message();
        message.what = 0;
        purchaseHandler.sendMessage(message);
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Runs only when the activity handles the change itself. Re-running adjustLayoutForTheme
        // adds a fresh one-shot pre-draw listener, so sizes follow the new width.
        adjustLayoutForTheme();
    }

    @Override
    public final void onPause() {

        super.onPause();

    }

    @Override
    public final void onResume() {
        super.onResume();

    }


    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Cancelling the countdown's task stops it from ticking after the screen is gone, and the
        // billing connection is released afterwards.
        if (countdownTask != null) {
            countdownTask.task.cancel();
        }
        if (billingHelper != null) {
            billingHelper.disconnect();
        }
    }

    @Override
    public final void onError(String error) {

    }

    @Override
    public final void onConnected() {
        // Queries the same six ids both as subscriptions and as one-time products, so products of
        // either type in the list can be found and priced.
        if (billingHelper != null) {
            billingHelper.notifyPurchases("subs", productIds);
        }
        if (billingHelper != null) {
            billingHelper.notifyPurchases("inapp", productIds);
        }

    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back always finishes the screen and returns true to consume the key; other keys go to
        // the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View view) {

        // Plan taps set selectedPlan before repainting, because refreshPlanViews and
        // updateSavePercent both read it. The buy-button taps also call refreshPriceMetrics.
        switch (view.getId()) {
            case R.id.back_rl:
                this.finish();
                break;

            case R.id.buy_lin1:
                selectedPlan = 1;

                refreshPlanViews();
                updateSavePercent();

                refreshPriceMetrics();

                break;
            case R.id.buy_lin2:
                selectedPlan = 2;

                refreshPlanViews();
                updateSavePercent();
                refreshPriceMetrics();

                break;
            case R.id.buy_lin3:
                selectedPlan = 3;

                refreshPlanViews();
                updateSavePercent();


                refreshPriceMetrics();

                break;
            case R.id.special_year_rl:
                selectedPlan = 3;

                refreshPlanViews();
                updateSavePercent();


                break;
            case R.id.special_month_rl:
                selectedPlan = 1;

                refreshPlanViews();
                updateSavePercent();

                break;
            case R.id.special_lifetime_rl:
                selectedPlan = 2;

                refreshPlanViews();
                updateSavePercent();
                break;
            case R.id.upgrade_rl:

                // The upgrade tap does nothing until all six product details have been collected.
                if (billingHelper != null && skuDetailsList.size() == productIds.size()) {
                    String sku;
                    // Christmas, limited, trial and sale modes buy the discounted index
                    // selectedPlan + 2, and plain mode buys the regular index selectedPlan - 1;
                    // for plan 3 these are 5 and 2.
                    if (isChristmasSale) {
                        sku = productIds.get(selectedPlan + 2);
                    } else if (isLimitedOffer || isTrialMode) {

                        sku = productIds.get(selectedPlan + 2);
                    } else if (isSaleIap) {
                        sku = productIds.get(selectedPlan + 2);
                    } else {
                        sku = productIds.get(selectedPlan - 1);
                    }
                    // Looks the chosen id up among the loaded details. When none matches, no
                    // purchase starts and pendingUpgrade stays unchanged, but the tap event is
                    // still logged.
                    SkuDetails details = null;
                    for (int i = 0; i < skuDetailsList.size(); i++) {
                        if (skuDetailsList.get(i).getSku().equals(sku)) {
                            details = skuDetailsList.get(i);
                            break;
                        }
                    }
                    if (details != null) {
                        pendingUpgrade = true;
                        billingHelper.notifySkuDetails(details);
                    }
                    if (isChristmasSale) {
                        analytics.logEvent("S_Upgrade_Chrismas_Tap", null);
                    } else if (isLimitedOffer) {
                        analytics.logEvent("S_Limited_Upgrade_Tap", null);
                    } else if (isAfterLimited) {
                        analytics.logEvent("S_Upgrade_Tap_After", null);
                    } else {
                        analytics.logEvent("S_Before_Upgrade_Tap", null);
                    }
                }
                break;

        }
    }

    /**
     * Repaints the plan views for selectedPlan in layers: reset every text to unselected colors,
     * highlight the chosen plan and its selection state, rebuild the tip, then apply the final
     * theme colors and per-language sizes. Later layers overwrite earlier ones on the same view,
     * so the block order matters.
     */
    public final void refreshPlanViews() {
        ColorUtil.withAlpha(0.4f, themeColor);
        tab1Text.setTextColor(dimTextColor);
        lifetimeTabText.setTextColor(dimTextColor);
        tab3Text.setTextColor(dimTextColor);
        build1Text.setTextColor(dimTextColor);
        build2Text.setTextColor(dimTextColor);
        build3Text.setTextColor(dimTextColor);
        moneyPrice1.setTextColor(dimTextColor);
        moneyPrice2.setTextColor(dimTextColor);
        moneyPrice3.setTextColor(dimTextColor);
        moneyOldPrice1.setTextColor(dimTextColor);
        moneyOldPrice2.setTextColor(dimTextColor);
        moneyOldPrice3.setTextColor(dimTextColor);
        // The black theme resets everything to faded white; the light theme uses dimTextColor and
        // then color resources for the tabs, captions and old prices.
        if (MyApplication.backtheme) {
            yearOldPriceText.setTextColor(alphaTextColor);
            yearTipText.setTextColor(alphaTextColor);
            yearPriceText.setTextColor(alphaTextColor);
            yearFreeText.setTextColor(alphaTextColor);
            lifetimeTipText.setTextColor(alphaTextColor);
            lifetimePriceText.setTextColor(alphaTextColor);
            lifetimeOldPriceText.setTextColor(alphaTextColor);
            monthPriceText.setTextColor(alphaTextColor);
            monthTipText.setTextColor(alphaTextColor);
            monthOldPriceText.setTextColor(alphaTextColor);
            tab1Text.setTextColor(alphaTextColor);
            lifetimeTabText.setTextColor(alphaTextColor);
            tab3Text.setTextColor(alphaTextColor);
            build1Text.setTextColor(alphaTextColor);
            build2Text.setTextColor(alphaTextColor);
            build3Text.setTextColor(alphaTextColor);
            moneyPrice1.setTextColor(alphaTextColor);
            moneyPrice2.setTextColor(alphaTextColor);
            moneyPrice3.setTextColor(alphaTextColor);
            moneyOldPrice1.setTextColor(alphaTextColor);
            moneyOldPrice2.setTextColor(alphaTextColor);
            moneyOldPrice3.setTextColor(alphaTextColor);
        } else {
            yearOldPriceText.setTextColor(dimTextColor);
            yearTipText.setTextColor(dimTextColor);
            yearPriceText.setTextColor(dimTextColor);
            yearFreeText.setTextColor(dimTextColor);
            lifetimeTipText.setTextColor(dimTextColor);
            lifetimePriceText.setTextColor(dimTextColor);
            lifetimeOldPriceText.setTextColor(dimTextColor);
            monthPriceText.setTextColor(dimTextColor);
            monthTipText.setTextColor(dimTextColor);
            monthOldPriceText.setTextColor(dimTextColor);
            tab1Text.setTextColor(dimTextColor);
            lifetimeTabText.setTextColor(dimTextColor);
            tab3Text.setTextColor(dimTextColor);
            build1Text.setTextColor(dimTextColor);
            build2Text.setTextColor(dimTextColor);
            build3Text.setTextColor(dimTextColor);
            moneyPrice1.setTextColor(dimTextColor);
            moneyPrice2.setTextColor(dimTextColor);
            moneyPrice3.setTextColor(dimTextColor);
            moneyOldPrice1.setTextColor(dimTextColor);
            moneyOldPrice2.setTextColor(dimTextColor);
            moneyOldPrice3.setTextColor(dimTextColor);

            ViewTextHelper.setTextColorRes(this, R.color.iapwhiteblackcolor, tab1Text);
            ViewTextHelper.setTextColorRes(this, R.color.iapwhiteblackcolor, tab3Text);
            ViewTextHelper.setTextColorRes(this, R.color.iapwhiteblackcolor, lifetimeTabText);

            ViewTextHelper.setTextColorRes(this, R.color.iapwhitegraycolor, build1Text);
            ViewTextHelper.setTextColorRes(this, R.color.iapwhitegraycolor, build2Text);
            ViewTextHelper.setTextColorRes(this, R.color.iapwhitegraycolor, build3Text);
            ViewTextHelper.setTextColorRes(this, R.color.iapwhitegraycolor1, moneyOldPrice1);
            ViewTextHelper.setTextColorRes(this, R.color.iapwhitegraycolor1, moneyOldPrice2);
            ViewTextHelper.setTextColorRes(this, R.color.iapwhitegraycolor1, moneyOldPrice3);
        }
        // During the Christmas sale the sale-off label shows, or the new-year panel instead when
        // isNewYear is set; plan 1 then hides both below.
        if (isChristmasSale) {
            saleOffText.setVisibility(View.VISIBLE);
            newYearLayout.setVisibility(View.GONE);
            if (isNewYear) {
                saleOffText.setVisibility(View.GONE);
                newYearLayout.setVisibility(View.VISIBLE);
            }
        }
        if (selectedPlan == 1) {
            newYearLayout.setVisibility(View.INVISIBLE);
            saleOffText.setVisibility(View.INVISIBLE);

            // The buy buttons and plan cards carry the selection through setSelected, which
            // switches createButtonBackground's stroke to the select color.
            monthBuyLayout.setSelected(true);
            yearBuyLayout.setSelected(false);
            lifetimeBuyLayout.setSelected(false);

            monthPlanLayout.setSelected(true);
            yearPlanLayout.setSelected(false);
            lifetimePlanLayout.setSelected(false);
            monthPriceText.setTextColor(selectedTextColor);
            monthTipText.setTextColor(selectedTextColor);
            monthOldPriceText.setTextColor(alphaTextColor);
            moneyOldPrice1.setTextColor(alphaTextColor);
        } else if (selectedPlan == 2) {

            // Plan 2 may swap the Christmas panel for the new-year panel when isNewYear is set.
            newYearLayout.setVisibility(View.GONE);
            if (isNewYear) {
                christmasLayout.setVisibility(View.GONE);
                newYearLayout.setVisibility(View.VISIBLE);
            }
            monthBuyLayout.setSelected(false);
            yearBuyLayout.setSelected(true);
            lifetimeBuyLayout.setSelected(false);

            monthPlanLayout.setSelected(false);
            yearPlanLayout.setSelected(false);
            lifetimePlanLayout.setSelected(true);
            lifetimePriceText.setTextColor(selectedTextColor);
            lifetimeOldPriceText.setTextColor(alphaTextColor);
            lifetimeTipText.setTextColor(selectedTextColor);
            moneyOldPrice2.setTextColor(alphaTextColor);

        } else if (selectedPlan == 3) {
            monthBuyLayout.setSelected(false);
            yearBuyLayout.setSelected(false);
            lifetimeBuyLayout.setSelected(true);

            monthPlanLayout.setSelected(false);
            yearPlanLayout.setSelected(true);
            lifetimePlanLayout.setSelected(false);
            yearFreeText.setTextColor(selectedTextColor);
            yearPriceText.setTextColor(selectedTextColor);
            yearOldPriceText.setTextColor(alphaTextColor);
            yearTipText.setTextColor(selectedTextColor);
            moneyOldPrice3.setTextColor(alphaTextColor);
        }
        if (selectedPlan == 1) {
            tab1Text.setTextColor(selectedTextColor);
            build1Text.setTextColor(selectedTextColor);
            moneyPrice1.setTextColor(selectedTextColor);

            // With no prices yet the price placeholder is dropped, with a leading space when one
            // precedes it, so a template 'A XXXXX b' becomes 'A b'. Once prices exist, the
            // discounted month price at index 3 is used, plus the trial-day count when the product
            // has a trial.
            tipText1.setVisibility(View.VISIBLE);
            String tTip1 = "";
            if (priceMap.size() == 0) {
                if (subTip3Text.contains(" XXXXX")) {
                    tTip1 = subTip3Text.replace(" XXXXX", "");
                } else if (subTip3Text.contains("XXXXX")) {
                    tTip1 = subTip3Text.replace("XXXXX", "");
                } else {
                    tTip1 = subTip3Text;
                }
            } else {
                // Index 3 is only read once priceMap holds more than three entries; until then
                // tTip1 keeps its empty start.
                if (priceMap.size() > 3) {
                    if (priceMap.get(3) != null) {
                        String timeP = "";
                        if (priceMap.get(3).filePath == null || priceMap.get(3).filePath.equals("")) {
                            tTip1 = subTip3Text.replace("XXXXX", priceMap.get(3).uuid);
                        } else {
                            if (priceMap.get(3).filePath.equals("P1W")) {
                                timeP = "7";
                            } else {
                                if (priceMap.get(3).filePath.contains("D")) {
                                    timeP = priceMap.get(3).filePath.substring(1, 2);
                                } else {
                                    timeP = "7";
                                }
                            }
                            tTip1 = subTip1Text.replace("XXXXX", priceMap.get(3).uuid);
                            tTip1 = tTip1.replace("XX", timeP);
                        }
                    }
                }

            }

            // xx takes the monthly wording in both the tip and the second sentence before the two
            // are joined.
            tTip1 = tTip1.replace("xx", subMonthlyText);
            StringBuilder builder = StringHelper.join(tTip1, " ");
            builder.append(subTip2Text.replace("xx", subMonthlyText));

            tipText1.setText(builder.toString());
        } else if (selectedPlan == 2) {
            lifetimeTabText.setTextColor(selectedTextColor);
            build2Text.setTextColor(selectedTextColor);
            moneyPrice2.setTextColor(selectedTextColor);
            // Plan 2 has no tip line, so it is hidden rather than emptied.
            tipText1.setVisibility(View.GONE);
        } else if (selectedPlan == 3) {
            tab3Text.setTextColor(selectedTextColor);
            build3Text.setTextColor(selectedTextColor);
            moneyPrice3.setTextColor(selectedTextColor);
            tipText1.setVisibility(View.VISIBLE);
            String tTip1 = "";
            if (priceMap.size() == 0) {
                if (subTip3Text.contains(" XXXXX")) {
                    tTip1 = subTip3Text.replace(" XXXXX", "");
                } else if (subTip3Text.contains("XXXXX")) {
                    tTip1 = subTip3Text.replace("XXXXX", "");
                } else {
                    tTip1 = subTip3Text;
                }
            } else {
                // Requiring more than five entries means index 5 is only read once every product
                // is priced.
                if (priceMap.size() > 5) {
                    if (priceMap.get(5) != null) {
                        String timeP = "";
                        if (priceMap.get(5).filePath == null || priceMap.get(5).filePath.equals("")) {
                            tTip1 = subTip3Text.replace("XXXXX", priceMap.get(5).uuid);
                        } else {
                            if (priceMap.get(5).filePath.equals("P1W")) {
                                timeP = "7";
                            } else {
                                if (priceMap.get(5).filePath.contains("D")) {
                                    timeP = priceMap.get(5).filePath.substring(1, 2);
                                } else {
                                    timeP = "7";
                                }
                            }
                            tTip1 = subTip1Text.replace("XXXXX", priceMap.get(5).uuid);
                            tTip1 = tTip1.replace("XX", timeP);
                        }
                    }
                }

            }
            // Same assembly as plan 1, with the annual wording for xx.
            tTip1 = tTip1.replace("xx", subAnnuallyText);
            StringBuilder builder = StringHelper.join(tTip1, " ");
            builder.append(subTip2Text.replace("xx", subAnnuallyText));

            tipText1.setText(builder.toString());
        }
        // Runs last, so these colors override both the reset and the per-plan highlight for the
        // tab, caption, old-price and price texts. The chosen plan is still marked by the selected
        // backgrounds.
        if (MyApplication.backtheme) {
            ViewTextHelper.setTextColorRes(this, R.color.white, tab1Text);
            ViewTextHelper.setTextColorRes(this, R.color.white, tab3Text);
            ViewTextHelper.setTextColorRes(this, R.color.white, lifetimeTabText);
            build1Text.setTextColor(alphaTextColor);
            build2Text.setTextColor(alphaTextColor);
            build3Text.setTextColor(alphaTextColor);
            moneyOldPrice1.setTextColor(alphaTextColor);
            moneyOldPrice2.setTextColor(alphaTextColor);
            moneyOldPrice3.setTextColor(alphaTextColor);
            ViewTextHelper.setTextColorRes(this, R.color.golditemselect1, moneyPrice1);
            ViewTextHelper.setTextColorRes(this, R.color.golditemselect1, moneyPrice2);
            ViewTextHelper.setTextColorRes(this, R.color.golditemselect1, moneyPrice3);
        } else {
            ViewTextHelper.setTextColorRes(this, R.color.iapwhiteblackcolor, tab1Text);
            ViewTextHelper.setTextColorRes(this, R.color.iapwhiteblackcolor, tab3Text);
            ViewTextHelper.setTextColorRes(this, R.color.iapwhiteblackcolor, lifetimeTabText);
            ViewTextHelper.setTextColorRes(this, R.color.iapwhitegraycolor, build1Text);
            ViewTextHelper.setTextColorRes(this, R.color.iapwhitegraycolor, build2Text);
            ViewTextHelper.setTextColorRes(this, R.color.iapwhitegraycolor, build3Text);
            ViewTextHelper.setTextColorRes(this, R.color.iapwhitegraycolor1, moneyOldPrice1);
            ViewTextHelper.setTextColorRes(this, R.color.iapwhitegraycolor1, moneyOldPrice2);
            ViewTextHelper.setTextColorRes(this, R.color.iapwhitegraycolor1, moneyOldPrice3);
            ViewTextHelper.setTextColorRes(this, R.color.golditemselect, moneyPrice1);
            ViewTextHelper.setTextColorRes(this, R.color.golditemselect, moneyPrice2);
            ViewTextHelper.setTextColorRes(this, R.color.golditemselect, moneyPrice3);
        }
        // Shrinks the per-plan captions to 9sp and the lifetime tab to 16 or 18sp for the listed
        // languages; setTextSize(float) takes sp. Other languages keep the layout's sizes.
        String language = Locale.getDefault().getLanguage().toLowerCase();
        switch (language) {
            case "de":
                build1Text.setTextSize(9f);
                build2Text.setTextSize(9f);
                build3Text.setTextSize(9f);
                lifetimeTabText.setTextSize(18f);
                break;
            case "es":
                build1Text.setTextSize(9f);
                build2Text.setTextSize(9f);
                build3Text.setTextSize(9f);
                break;
            case "fi":
                build1Text.setTextSize(9f);
                build2Text.setTextSize(9f);
                build3Text.setTextSize(9f);
                lifetimeTabText.setTextSize(18f);
                break;
            case "fr":
                build1Text.setTextSize(9f);
                build2Text.setTextSize(9f);
                build3Text.setTextSize(9f);
                break;
            case "it":
                lifetimeTabText.setTextSize(16f);
                break;
            case "ja":
                lifetimeTabText.setTextSize(18f);
                break;
            case "pt":
                build1Text.setTextSize(9f);
                build2Text.setTextSize(9f);
                build3Text.setTextSize(9f);
                break;
            case "zh":
                lifetimeTabText.setTextSize(18f);
                break;
            default:
                break;
        }
    }

    /**
     * Sizes the header once the root has been measured. A pre-draw listener reads the root's
     * width, applies the Christmas header or the wide theme banner, resizes the tablet buy row,
     * then removes itself, so each call sizes once.
     */
    public final void adjustLayoutForTheme() {
        // The root is found through the decor view; on the black theme it takes the Christmas
        // background color.
        RelativeLayout rootLayout = (RelativeLayout) getWindow().getDecorView().findViewById(R.id.root_lin);
        if (MyApplication.backtheme) {
            rootLayout.setBackgroundColor(this.getResources().getColor(R.color.blackthemechristmas));
        }

        rootLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Measured width is only valid at pre-draw, which is why the sizing waits for this
                // callback instead of running in onCreate.
                screenWidth = rootLayout.getMeasuredWidth();
                int themeWidth = screenWidth;
                ImageView leftIv = (ImageView) findViewById(R.id.left_iv);
                ImageView rightIv = (ImageView) findViewById(R.id.right_iv);
                ImageView limitedIv = (ImageView) findViewById(R.id.limited_iv);
                // The banner is one and a half screens wide: 1080 gives 1620, a bottom corner
                // radius of 540 and an inset of (1620 - 1080) / 2 = 270. That inset pulls the side
                // images and panels back inside the visible width.
                int halfScreenWidth = themeWidth * 3 / 2;
                // The Christmas header picks its drawable by tablet and theme, and the new-year
                // drawable replaces it when isNewYear is set.
                if (isChristmasSale) {
                    if (MyApplication.ispad) {
                        if (MyApplication.backtheme) {
                            topLayout.setBackground(getResources().getDrawable(R.drawable.christopbackblacklarge));
                        } else {
                            topLayout.setBackground(getResources().getDrawable(R.drawable.christopbacklarge));
                        }
                    } else {
                        if (MyApplication.backtheme) {
                            topLayout.setBackground(getResources().getDrawable(R.drawable.christopbackblack));
                        } else {
                            topLayout.setBackground(getResources().getDrawable(R.drawable.christopback));
                        }
                    }
                    if (isNewYear) {
                        if (MyApplication.ispad) {
                            if (MyApplication.backtheme) {
                                topLayout.setBackground(getResources().getDrawable(R.drawable.newyeartopbacklargeblack));
                            } else {
                                topLayout.setBackground(getResources().getDrawable(R.drawable.newyeartopbacklarge));
                            }
                        } else {
                            if (MyApplication.backtheme) {
                                topLayout.setBackground(getResources().getDrawable(R.drawable.newyeartopbackblack));
                            } else {
                                topLayout.setBackground(getResources().getDrawable(R.drawable.newyeartopback));
                            }
                        }
                    }
                    // The festive header hides the side and limited images and spans the full
                    // width with no margins.
                    leftIv.setVisibility(View.GONE);
                    rightIv.setVisibility(View.GONE);
                    limitedIv.setVisibility(View.GONE);
                    LinearLayout.LayoutParams topparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    topparams.setMargins(0, 0, 0, 0);
                    shadowContainer.setLayoutParams(topparams);
                    // Clear the container's shadow so the festive background shows through
                    shadowContainer.shadowSize = 0.0F;
                    shadowContainer.shadowOffset = 0.0F;
                    shadowContainer.shadowPaint = new Paint();
                    shadowContainer.shadowPaint.setStyle(Paint.Style.FILL);
                    shadowContainer.shadowPaint.setAntiAlias(true);
                    int transparent = Color.argb(0, 0, 0, 0);
                    shadowContainer.shadowPaint.setColor(transparent);
                    shadowContainer.shadowPaint.setShadowLayer(0.0F, 0.0F, 0.0F, transparent);
                    // Asks the container to redraw with the transparent paint.
                    shadowContainer.postInvalidate();
                } else {
                    // Outside Christmas the limited image shows only while a limited deal is
                    // active.
                    if (prefsHelper.isLimitedDeal()) {

                        limitedIv.setVisibility(View.VISIBLE);
                    } else {
                        limitedIv.setVisibility(View.GONE);
                    }
                    Log.v("mtest", "asaqq" + DateTimeUtils.dpToPx(ChristmasGold.this, 600) + "   " + themeWidth);

                    // Centered horizontally so the oversized banner overhangs both screen edges
                    // equally.
                    LinearLayout.LayoutParams buyparams = new LinearLayout.LayoutParams(halfScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

                    buyparams.gravity = Gravity.CENTER_HORIZONTAL;
                    topLayout.setLayoutParams(buyparams);
                    int radius9 = halfScreenWidth / 3;
                    int strokeWidth = DateTimeUtils.dpToPx(ChristmasGold.this, 1);

                    GradientDrawable gradientDrawable2 = new GradientDrawable();
                    gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable2.setStroke(strokeWidth, themeColor);
                    gradientDrawable2.setColor(themeColor);
                    gradientDrawable2.setCornerRadii(new float[]{0, 0, 0, 0, radius9, radius9, radius9, radius9});
                    topLayout.setBackground(gradientDrawable2);

                    RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    leftParams.setMargins((halfScreenWidth - themeWidth) / 2, 0, 0, 0);
                    leftIv.setLayoutParams(leftParams);
                    RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    rightParams.setMargins(0, 0, (halfScreenWidth - themeWidth) / 2, 0);
                    rightIv.setLayoutParams(rightParams);

                    RelativeLayout.LayoutParams limitedParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    limitedParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    limitedParams.setMargins(0, 0, (halfScreenWidth - themeWidth) / 2, 0);
                    limitedIv.setLayoutParams(limitedParams);

                    RelativeLayout.LayoutParams normalParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    normalParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                    normalParams.setMargins((halfScreenWidth - themeWidth) / 2, 0, (halfScreenWidth - themeWidth) / 2, 0);
                    normalLayout.setLayoutParams(normalParams);

                    RelativeLayout.LayoutParams limitedParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    limitedParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    limitedParams1.setMargins((halfScreenWidth - themeWidth) / 2, 0, (halfScreenWidth - themeWidth) / 2, 0);
                    limitedLayout.setLayoutParams(limitedParams1);

                    RelativeLayout.LayoutParams saleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    saleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    saleParams.setMargins((halfScreenWidth - themeWidth) / 2, 0, (halfScreenWidth - themeWidth) / 2, 0);
                    saleLayout.setLayoutParams(limitedParams1);

                }
                Log.v("mtest", "tassaa" + screenWidth + "  " + rootLayout.getMeasuredHeight()+"  "+DateTimeUtils.dpToPx(ChristmasGold.this, 10));
                // On tablets the buy row is screen width minus 50dp by 156dp with an 8dp top
                // margin, and screenWidth keeps the reduced value.
                if (MyApplication.ispad) {
                    screenWidth = screenWidth - DateTimeUtils.dpToPx(ChristmasGold.this, 50);
                    int height1 = DateTimeUtils.dpToPx(ChristmasGold.this, 156);
                    LinearLayout.LayoutParams buyparams = new LinearLayout.LayoutParams(screenWidth, height1);
                    buyparams.setMargins(0, DateTimeUtils.dpToPx(ChristmasGold.this, 8), 0, 0);
                    buyparams.gravity = Gravity.CENTER_HORIZONTAL;
                    normalBuyLayout.setLayoutParams(buyparams);

                }
                // Removing itself keeps the sizing from repeating on every frame; returning true
                // lets this frame draw.
                rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });


    }
}
