/*
 * Runs the upgrade screen: three plan tiles, a feature grid and an upgrade button, taking a chosen
 * plan through Google Play Billing into a stored subscription. onCreate picks the theme and the
 * special-deal flag, lists six product ids, binds views and creates BillingHelper2 with this
 * activity as listener. After connecting, the helper's product results are filed by skuIds index
 * and, once all six arrive, message 11010 fills in prices, trial days and savings. Tile taps set
 * selectedPlan and call refreshPlanSelection; the button buys the matching product. An
 * acknowledged purchase posts message 0, which stores the subscription, logs analytics, sets a
 * result and finishes.
 */
package com.obrevio.melleria.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.FamilySubscription;
import com.obrevio.melleria.dao.FileInfo;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.BillingHelper2;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import app.melleria.store.FamilyDataStore;
import adapter.IconAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Activity and billing listener in one. The plan number selectedPlan (1, 2 or 3) and the flag
 * specialDeal together decide which of the six entries in skuIds every price, tip and purchase
 * uses: plan n maps to index n-1 normally and to n+2 under the special deal, so plan 3 maps to
 * index 2 or 5.
 */
public class CircleGold extends BaseAppCompatActivity implements View.OnClickListener, BillingHelper2.PurchaseListener {

    public RelativeLayout backgroundLayout;
    public RecyclerView recyclerView;
    public RelativeLayout coverLayout;
    public ImageView goldIcon;
    public TextView titleText;
    public TextView goldTipText;
    public TextView aboutText;
    public RelativeLayout upgradeButton;
    public RelativeLayout buyLayout1;
    public RelativeLayout buyLayout2;
    public RelativeLayout buyLayout3;
    public TextView tipText1;
    public TextView moneyText1;
    public TextView moneyText2;
    public TextView moneyText3;
    public TextView saveText1;
    public TextView saveText2;
    public TextView saveText3;
    public TextView oldMoneyText1;
    public TextView oldMoneyText2;
    public TextView oldMoneyText3;
    public RelativeLayout saveLayout1;
    public RelativeLayout saveLayout2;
    public RelativeLayout saveLayout3;
    public RelativeLayout backButton;
    public TextView termsText;
    public IconAdapter labelAdapter;
    public FirebaseAnalytics analytics;
    public String subscriptionTip1;
    public String subscriptionTip2;
    public String upgradeSuccessMessage;
    /**
     * Local user for the stored userID; its email goes on recurring subscriptions and its name
     * into upgradeSuccessMessage.
     */
    public UserSettings currentUser;
    public TextView daysFreeText1;
    public TextView daysFreeText3;
    public TextView buildText2;
    public String subscriptionId;
    public TextView tab1Text;
    public TextView lifetimeText;
    public TextView tab3Text;
    public String monthlyLabel;
    public String annualLabel;
    public String freeTrialTemplate;
    public String tipTemplate2;
    public String savePercentTemplate;
    public String tipTemplate3;
    /**
     * Stored visit count read from comeiaptimes; a stored -1 switches the special deal off for
     * good, because the counter is then never advanced.
     */
    public int iapTimes;
    /**
     * The initial true is always replaced in onCreate from the visit counter before any view reads
     * it.
     */
    public boolean specialDeal = true;
    public AppPreferences settings;
    public BillingHelper2 billingHelper;
    /**
     * First circle member whose isRegister() is true. It stays null when there is none, and then
     * message 0 does nothing, so a purchase leaves this screen open.
     */
    public UserSettings registeredMember;
    /**
     * Set together with purchaseToken, subscriptionId and isLifetimePurchase by
     * onPurchaseAcknowledged just before message 0 is sent, and read by the handler when it builds
     * the FamilySubscription.
     */
    public long purchaseTime;
    public FamilyDataStore dataManager;
    public String purchaseToken;
    /**
     * True when the acknowledged product is one of the three lifetime ids; it routes message 0 to
     * the lifetime branch.
     */
    public boolean isLifetimePurchase;
    /**
     * Intent extra "from", 0 when absent. It picks the analytics event names and, after a
     * purchase, the result code or the follow-up screen.
     */
    public int sourceType;
    public SharedPreferences preferences;
    /**
     * Preselected tile. With 3 the third tile is highlighted and its tip shown on first draw; plan
     * 2 hides the tip line.
     */
    public int selectedPlan = 3;
    public Typeface mediumTypeface;
    /**
     * Set to UTC in onCreate. It formats Purchase.getPurchaseTime milliseconds into the subscribe
     * date, so 0 would become 1970-01-01 00:00:00.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Order carries meaning: indices 0-2 back tiles 1-3 at regular price and 3-5 back the same
     * tiles under the special deal. skuPrices keys and the upgrade lookup both use these
     * positions.
     */
    public final ArrayList<String> skuIds = new ArrayList<>();
    /**
     * Keyed by position in skuIds. FileInfo fields are reused here: uuid holds the formatted price
     * text, timestamp the price in micros and filePath the free-trial period string, left unset
     * when the product has none.
     */
    public final HashMap<Integer, FileInfo> skuPrices = new HashMap<>();
    /**
     * Every SkuDetails matched to an id. Its size reaching skuIds.size() is the only signal that
     * all prices are in, both for the 11010 redraw and for enabling the upgrade tap.
     */
    public final ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features can't be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The theme is set before setContentView so the layout inflates with it: backtheme picks
        // the Black variants, ispad the dialog-when-large ones, and whichtheme 0-3 the color. Any
        // other whichtheme value keeps the manifest theme.
        if (MyApplication.backtheme) {
            if (!MyApplication.ispad) {
                switch (MyApplication.whichtheme) {
                    case 0:
                        setTheme(R.style.BlackCirclebluetheme);
                        break;
                    case 1:
                        setTheme(R.style.BlackCircleorangetheme);
                        break;
                    case 2:
                        setTheme(R.style.BlackCirclegreentheme);
                        break;
                    case 3:
                        setTheme(R.style.BlackCirclepurpletheme);
                        break;
                }
                // Phones are locked to portrait; the tablet branches set no orientation.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                switch (MyApplication.whichtheme) {
                    case 0:
                        setTheme(R.style.BlackCirclebluethemedialogwhenlarge);
                        break;
                    case 1:
                        setTheme(R.style.BlackCircleorangethemedialogwhenlarge);
                        break;
                    case 2:
                        setTheme(R.style.BlackCirclegreenthemedialogwhenlarge);
                        break;
                    case 3:
                        setTheme(R.style.BlackCirclepurplethemedialogwhenlarge);
                        break;
                }
            }
        } else {
            if (!MyApplication.ispad) {
                switch (MyApplication.whichtheme) {
                    case 0:
                        setTheme(R.style.Circlebluetheme);
                        break;
                    case 1:
                        setTheme(R.style.Circleorangetheme);
                        break;
                    case 2:
                        setTheme(R.style.Circlegreentheme);
                        break;
                    case 3:
                        setTheme(R.style.Circlepurpletheme);
                        break;
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                switch (MyApplication.whichtheme) {
                    case 0:
                        setTheme(R.style.Circlebluethemedialogwhenlarge);
                        break;
                    case 1:
                        setTheme(R.style.Circleorangethemedialogwhenlarge);
                        break;
                    case 2:
                        setTheme(R.style.Circlegreenthemedialogwhenlarge);
                        break;
                    case 3:
                        setTheme(R.style.Circlepurplethemedialogwhenlarge);
                        break;
                }
            }
        }

        // Purchase times are epoch milliseconds, so formatting in UTC keeps the stored subscribe
        // date the same whatever zone the device is set to.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        getWindowManager().getDefaultDisplay().getWidth();

        Window window = getWindow();
        // Clearing translucency and asking for a fullscreen, stable layout lets the content draw
        // under a transparent status bar. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.circlegold);
        settings = AppPreferences.getInstance(this);
        // Deal rule traced. The first visit reads 0, shows no deal and stores 1. The second reads
        // 1, shows the deal, sets isnewdeal and stores 2. From then on isnewdeal keeps the deal on
        // without reading the count, and a stored -1 never shows it.
        iapTimes = settings.prefs.getInt("comeiaptimes", 0);
        if (settings.prefs.getBoolean("isnewdeal", false)) {
            specialDeal = true;
        } else {
            if (iapTimes != -1) {
                if (iapTimes >= 1) {
                    specialDeal = true;
                    settings.setIsNewDeal(true);
                } else
                    specialDeal = false;
                settings.setComeIapTimes(iapTimes + 1);
            } else {
                specialDeal = false;
            }
        }

        // Products 0-2 are bought when specialDeal is false and 3-5 when it is true. The ids at 1
        // and 4 are among the lifetime ids checked in onPurchaseAcknowledged.
        skuIds.add("fc_ars_1m_t5");
        skuIds.add("fc_mp_lt_t60");
        skuIds.add("fc_ars_1y_t40");
        skuIds.add("fc_ars_1m_t3");
        skuIds.add("fc_lt_discount_t36");
        skuIds.add("fc_ars_1y_20220531");
        // Tints the gold drawable white on the dark theme and with circle_black otherwise. SRC_IN
        // lets only its opaque pixels take the color.
        if (MyApplication.backtheme) {
            int color1 = getResources().getColor(R.color.white);
            Drawable gold = getResources().getDrawable(R.drawable.gold);
            gold.setColorFilter(color1, PorterDuff.Mode.SRC_IN);
        } else {
            int color = getResources().getColor(R.color.circle_black);
            Drawable gold = getResources().getDrawable(R.drawable.gold);
            gold.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }

        // The activity is both context and listener, so connection, product and purchase callbacks
        // all land in the methods below; the helper is disconnected in onDestroy.
        billingHelper = new BillingHelper2(this, this);
        dataManager = new FamilyDataStore(CircleGold.this);


        // This is the file name the default shared preferences use; userID and circleID are read
        // from it.
        preferences = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        Intent intent = getIntent();
        sourceType = intent.getIntExtra("from", 0);
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        // Logs which entry point opened the screen. Sources 0 and 16 have their own event names,
        // the listed limit sources share S_Limit, and any other value logs nothing.
        switch (sourceType) {
            case 0:
                bundle.putString("newkey", "TapCount");
                analytics.logEvent("S_Subscribe_Today", bundle);
                break;
            case 1:
                bundle.putString("newkey", "TapTextmonth");
                analytics.logEvent("S_Limit", bundle);
                break;
            case 2:
                bundle.putString("newkey", "TapContacts");
                analytics.logEvent("S_Limit", bundle);
                break;
            case 3:
                bundle.putString("newkey", "TapBirthdays");
                analytics.logEvent("S_Limit", bundle);
                break;
            case 4:
                bundle.putString("newkey", "TapAnniversaries");
                analytics.logEvent("S_Limit", bundle);
                break;
            case 5:
                bundle.putString("newkey", "TapExport");
                analytics.logEvent("S_Limit", bundle);
                break;
            case 10:
                bundle.putString("newkey", "TapSet");
                analytics.logEvent("S_Limit", bundle);
                break;
            case 11:
                bundle.putString("newkey", "TapSubitem");
                analytics.logEvent("S_Limit", bundle);
                break;
            case 14:
                bundle.putString("newkey", "TapEmail");
                analytics.logEvent("S_Limit", bundle);
                break;
            case 15:
                bundle.putString("newkey", "TapSubtask");
                analytics.logEvent("S_Limit", bundle);
                break;
            case 16:
                bundle.putString("newkey", "PopCount");
                analytics.logEvent("S_Subscribe_Autopop", bundle);
                break;
        }
        String user_id = preferences.getString("userID", "");
        String circleID = preferences.getString("circleID", "");
        currentUser = dataManager.getUser(user_id);
        // Takes the first registered member of the circle. The loop stops at the first match, so
        // later registered members are never picked.
        ArrayList<UserSettings> circleMembers = dataManager.getCircleUsers(circleID);
        for (int i = 0; i < circleMembers.size(); i++) {
            if (circleMembers.get(i).isRegister()) {
                registeredMember = circleMembers.get(i);
                break;
            }
        }


        upgradeSuccessMessage = getResources().getString(R.string.upgradesuccesspush);
        subscriptionTip1 = getResources().getString(R.string.subscriptiontip1);
        subscriptionTip2 = getResources().getString(R.string.subscriptiontip2);

        getResources().getString(R.string.subscriptiontip3);
        getResources().getString(R.string.subscriptiontip4);

        monthlyLabel = getResources().getString(R.string.submonthly);
        annualLabel = getResources().getString(R.string.subannually);
        freeTrialTemplate = getResources().getString(R.string.subtip1);
        tipTemplate2 = getResources().getString(R.string.subtip2);
        tipTemplate3 = getResources().getString(R.string.subtip3);
        savePercentTemplate = getResources().getString(R.string.savepercent);

        // Roboto Medium is loaded from assets and applied to the prices, title, tab labels and
        // about text.
        mediumTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Medium.ttf");
        backgroundLayout = findViewById(R.id.goldback_rl);
        coverLayout = findViewById(R.id.coverall_rl);
        goldIcon = findViewById(R.id.goldicon_iv);
        aboutText = findViewById(R.id.about_tv);
        recyclerView = findViewById(R.id.recyleview);
        upgradeButton = findViewById(R.id.upgrade_rl);
        buyLayout1 = findViewById(R.id.buy_lin1);
        buyLayout2 = findViewById(R.id.buy_lin2);
        buyLayout3 = findViewById(R.id.buy_lin3);
        titleText = findViewById(R.id.title_tv);
        goldTipText = findViewById(R.id.goldtip_tv);
        tipText1 = findViewById(R.id.tip_tv1);
        TextView tipText2 = findViewById(R.id.tip_tv2);
        moneyText1 = findViewById(R.id.money_tv1);
        moneyText2 = findViewById(R.id.money_tv2);
        moneyText3 = findViewById(R.id.money_tv3);
        saveText1 = findViewById(R.id.save_tv1);
        saveText2 = findViewById(R.id.save_tv2);
        saveText3 = findViewById(R.id.save_tv3);
        oldMoneyText1 = findViewById(R.id.money_tv1old);
        oldMoneyText2 = findViewById(R.id.money_tv2old);
        oldMoneyText3 = findViewById(R.id.money_tv3old);
        saveLayout1 = findViewById(R.id.save1_rl);
        saveLayout2 = findViewById(R.id.save2_rl);
        saveLayout3 = findViewById(R.id.save3_rl);
        daysFreeText1 = findViewById(R.id.build1);
        buildText2 = findViewById(R.id.build2);
        daysFreeText3 = findViewById(R.id.build3);
        backButton = findViewById(R.id.back_rl);
        termsText = findViewById(R.id.terms_tv);
        tab1Text = findViewById(R.id.tab1_tv);
        lifetimeText = findViewById(R.id.lifetime_tv);
        tab3Text = findViewById(R.id.tab3_tv);
        // One listener serves all five clickable views; onClick dispatches on the view id.
        backButton.setOnClickListener(this);
        buyLayout1.setOnClickListener(this);
        buyLayout2.setOnClickListener(this);
        buyLayout3.setOnClickListener(this);
        upgradeButton.setOnClickListener(this);

        moneyText1.setTypeface(mediumTypeface);
        moneyText2.setTypeface(mediumTypeface);
        moneyText3.setTypeface(mediumTypeface);
        titleText.setTypeface(mediumTypeface);
        // With the deal, each tile shows a save badge and a struck-through old price, and the
        // title reads specialdeal. Without it those views are removed from layout and prices 1 and
        // 3 are centred.
        if (specialDeal) {
            saveLayout1.setVisibility(View.VISIBLE);
            saveLayout2.setVisibility(View.VISIBLE);
            saveLayout3.setVisibility(View.VISIBLE);
            oldMoneyText1.setVisibility(View.VISIBLE);
            oldMoneyText2.setVisibility(View.VISIBLE);
            oldMoneyText3.setVisibility(View.VISIBLE);
            titleText.setText(getResources().getString(R.string.specialdeal));
        } else {
            saveLayout1.setVisibility(View.GONE);
            saveLayout2.setVisibility(View.GONE);
            saveLayout3.setVisibility(View.GONE);
            oldMoneyText1.setVisibility(View.GONE);
            oldMoneyText2.setVisibility(View.GONE);
            oldMoneyText3.setVisibility(View.GONE);
            moneyText1.setGravity(Gravity.CENTER_HORIZONTAL);
            moneyText3.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        moneyText1.setTextColor(getResources().getColor(R.color.golditemselect));
        moneyText2.setTextColor(getResources().getColor(R.color.golditemselect));
        moneyText3.setTextColor(getResources().getColor(R.color.golditemselect));

        tab1Text.setTextColor(getResources().getColor(R.color.iapwhiteblackcolor));
        tab3Text.setTextColor(getResources().getColor(R.color.iapwhiteblackcolor));
        lifetimeText.setTextColor(getResources().getColor(R.color.iapwhiteblackcolor));
        daysFreeText1.setTextColor(getResources().getColor(R.color.iapwhitegraycolor));
        buildText2.setTextColor(getResources().getColor(R.color.iapwhitegraycolor));
        daysFreeText3.setTextColor(getResources().getColor(R.color.iapwhitegraycolor));
        oldMoneyText1.setTextColor(getResources().getColor(R.color.iapwhitegraycolor1));
        oldMoneyText2.setTextColor(getResources().getColor(R.color.iapwhitegraycolor1));
        oldMoneyText3.setTextColor(getResources().getColor(R.color.iapwhitegraycolor1));

        // Finds the privacy and terms phrases inside the full terms sentence. When a phrase is not
        // found its start and end stay 0, so its spans cover nothing and the text stays plain.
        String value = getResources().getString(R.string.termsofusandroidlifetime);
        String privacyPolicy = getResources().getString(R.string.privacypolicy);
        String termsofUs = getResources().getString(R.string.termsofus);
        int startPolicy = 0;
        int endPolicy = 0;
        int startTerms = 0;
        int endTerms = 0;
        if (value.contains(privacyPolicy)) {
            startPolicy = value.indexOf(privacyPolicy);
            endPolicy = startPolicy + privacyPolicy.length();
        }
        if (value.contains(termsofUs)) {
            startTerms = value.indexOf(termsofUs);
            endTerms = startTerms + termsofUs.length();
        }
        // Each phrase gets an underline, a click span and the blue theme color over the same
        // range.
        SpannableString spnn = new SpannableString(value);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spnn.setSpan(underlineSpan, startPolicy, endPolicy, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spnn.setSpan(new UnderlineSpan(), startTerms, endTerms, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        PrivacyClickListener clickableSpan = new PrivacyClickListener(CircleGold.this);
        TermsClickableSpan clickableSpan1 = new TermsClickableSpan(CircleGold.this);

        spnn.setSpan(clickableSpan, startPolicy, endPolicy, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spnn.setSpan(clickableSpan1, startTerms, endTerms, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan buleSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue_theme));

        spnn.setSpan(buleSpan, startTerms, endTerms, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spnn.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_theme)), startPolicy, endPolicy, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        termsText.setText(spnn);

        // Without LinkMovementMethod the TextView would not pass taps on to the click spans.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        Resources resources = getResources();
        int circlecolor = resources.getColor(R.color.blue_theme);
        int rippleColor = resources.getColor(R.color.goldaplhadarkblue);

        // 按钮的背景圆角半径
        int radius = DateTimeUtils.dpToPx(CircleGold.this,50f);
        int strokeWidth = DateTimeUtils.dpToPx(CircleGold.this,1f);

        // Pill-shaped background with the same blue for stroke and fill, so the 1dp border does
        // not show, and one drawable serves every state.
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE); // 形状
        backgroundDrawable.setStroke(strokeWidth, circlecolor); // 边框
        backgroundDrawable.setColor(circlecolor); // 填充色
        backgroundDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        StateListDrawable backDrawable1 = new StateListDrawable();

        backDrawable1.addState(new int[]{android.R.attr.state_focused}, backgroundDrawable);
        backDrawable1.addState(new int[]{android.R.attr.state_selected}, backgroundDrawable);
        backDrawable1.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected}, backgroundDrawable);
        backDrawable1.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_selected}, backgroundDrawable);
        backDrawable1.addState(new int[]{}, backgroundDrawable);

        // Replaced a few lines below by the ripple, which keeps this state list as its content.
        upgradeButton.setBackgroundDrawable(backDrawable1);


        if (MyApplication.ispad){
            // On tablets the button spans the width minus 120dp side margins and is 36dp high; -1
            // is MATCH_PARENT.
            LinearLayout.LayoutParams layoutParams12=new LinearLayout.LayoutParams(-1,DateTimeUtils.dpToPx(CircleGold.this,36f));
            layoutParams12.setMargins(DateTimeUtils.dpToPx(CircleGold.this,120f),DateTimeUtils.dpToPx(CircleGold.this,21f),DateTimeUtils.dpToPx(CircleGold.this,120f),DateTimeUtils.dpToPx(CircleGold.this,4f));
            upgradeButton.setLayoutParams(layoutParams12);
        }

        // With a null mask the ripple is masked by its content drawable, so the press color stays
        // inside the pill shape.
        RippleDrawable rippleDrawable = new RippleDrawable(ColorStateList.valueOf(rippleColor), backDrawable1, null);
        upgradeButton.setBackground(rippleDrawable);
        // Tablets swap in larger art and place the back button, icon, cover strip and title in
        // code rather than keeping the layout file's positions.
        if (MyApplication.ispad) {
            backgroundLayout.setBackgroundResource(R.drawable.gold_back_iv_large);
            goldIcon.setImageResource(R.drawable.goldicon_large);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParams.setMargins(DateTimeUtils.dpToPx(CircleGold.this,13f), DateTimeUtils.dpToPx(CircleGold.this,10f), 0, 0);
            backButton.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParams1.setMargins(DateTimeUtils.dpToPx(CircleGold.this,0f), DateTimeUtils.dpToPx(CircleGold.this,0f), DateTimeUtils.dpToPx(CircleGold.this,50f), DateTimeUtils.dpToPx(CircleGold.this,0f));
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            goldIcon.setLayoutParams(layoutParams1);


            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                    -1,
                    DateTimeUtils.dpToPx(CircleGold.this,50f)
            );
            // The negative top margin pulls the cover strip 20dp up over the bottom of the gold
            // icon it sits below.
            layoutParams2.setMargins(DateTimeUtils.dpToPx(CircleGold.this,0f), -DateTimeUtils.dpToPx(CircleGold.this,20f), DateTimeUtils.dpToPx(CircleGold.this,0f), DateTimeUtils.dpToPx(CircleGold.this,24f));
            layoutParams2.addRule(RelativeLayout.BELOW, R.id.goldicon_iv);
            coverLayout.setLayoutParams(layoutParams2);

            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Title top margin on tablets is 10dp with extra line spacing when there is no deal,
            // and 30dp with the deal.
            int top1=DateTimeUtils.dpToPx(CircleGold.this,30F);
            if (!specialDeal) {

                top1 = DateTimeUtils.dpToPx(CircleGold.this, 10f);
                titleText.setLineSpacing(DateTimeUtils.dpToPx(CircleGold.this,3f), 1.05F);
            }else {
                top1=DateTimeUtils.dpToPx(CircleGold.this,30F);
            }
            layoutParams3.setMargins(DateTimeUtils.dpToPx(CircleGold.this,64f), top1, DateTimeUtils.dpToPx(CircleGold.this,24f), DateTimeUtils.dpToPx(CircleGold.this,12f));
            titleText.setLayoutParams(layoutParams3);
            goldTipText.setTextSize(14f);

        } else {
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Phones set the title's top margin to 84dp with the deal and 56dp without.
            int top = DateTimeUtils.dpToPx(CircleGold.this,30f);
            if (!specialDeal) {
                top = DateTimeUtils.dpToPx(CircleGold.this, 56f);
            } else {
                top = DateTimeUtils.dpToPx(CircleGold.this, 84f);
            }
            layoutParams3.setMargins(DateTimeUtils.dpToPx(CircleGold.this,24f), top, DateTimeUtils.dpToPx(CircleGold.this,24f), DateTimeUtils.dpToPx(CircleGold.this,12f));
            titleText.setLayoutParams(layoutParams3);
        }

        // Languages here get other text sizes: ja, es, fr and zh shrink the tip to 14sp, ja sets
        // the title to 24sp, and de, es, fr, it and pt set it to 30sp.
        String language = Locale.getDefault().getLanguage().toLowerCase();//手机系统默认语言
        if (language.equals("ja") || language.equals("es") || language.equals("fr") || language.equals("zh")) {
            goldTipText.setTextSize(14f);
        }

        if (language.equals("ja")) {
            titleText.setTextSize(24f);
        } else if (language.equals("de") || language.equals("es") || language.equals("fr") || language.equals("it") || language.equals("pt")) {
            titleText.setTextSize(30f);
        }

        tab1Text.setTypeface(mediumTypeface);
        tab3Text.setTypeface(mediumTypeface);
        lifetimeText.setTypeface(mediumTypeface);
        aboutText.setTypeface(mediumTypeface);

        // Feature labels fill a three-column grid through IconAdapter.
        String[] labels = getResources().getStringArray(R.array.upgrade_inv_labels);
        int rectSize = DateTimeUtils.dpToPx(CircleGold.this,8f);

        // Each tile gets its own drawable instance so each one follows its own view's selected
        // state.
        buyLayout1.setBackground(createPlanBackground(rectSize));
        buyLayout2.setBackground(createPlanBackground(rectSize));
        buyLayout3.setBackground(createPlanBackground(rectSize));

        labelAdapter = new IconAdapter(this, labels);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(labelAdapter);
        // Draws the preselected tile and its tip before any price has arrived, using the template
        // with its price placeholder removed.
        refreshPlanSelection();
    }


    /**
     * Builds a rounded tile background with corner radius r in pixels. The default state has a 2dp
     * stroke in the fill color, so no border shows, and the selected, pressed or focused states
     * swap in a 2dp golditemselect border. refreshPlanSelection drives it through setSelected.
     */
    public final StateListDrawable createPlanBackground(int r) {
        int light_Grey = getResources().getColor(R.color.golditem);
        int cheng = getResources().getColor(R.color.golditemselect);
        int strokeWidth =DateTimeUtils.dpToPx(CircleGold.this,2f);
        // 默认状态
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE); // 形状
        backgroundDrawable.setStroke(strokeWidth, light_Grey); // 边框
        backgroundDrawable.setColor(light_Grey); // 填充色
        backgroundDrawable.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});

        // 选中状态
        GradientDrawable selectorDrawable = new GradientDrawable();
        selectorDrawable.setShape(GradientDrawable.RECTANGLE); // 形状
        selectorDrawable.setStroke(strokeWidth, cheng); // 边框
        selectorDrawable.setColor(light_Grey); // 填充色
        selectorDrawable.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
        StateListDrawable backDrawable = new StateListDrawable();

        backDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                selectorDrawable);
        backDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused},
                selectorDrawable);
        backDrawable.addState(new int[]{android.R.attr.state_focused},
                selectorDrawable);
        backDrawable.addState(new int[]{android.R.attr.state_selected},
                selectorDrawable);
        // StateListDrawable uses the first matching entry, so the empty catch-all must stay last
        // or it would hide the selected look.
        backDrawable.addState(new int[]{}, backgroundDrawable);
        return backDrawable;

    }


    /**
     * Clears all three selections, selects the tile for selectedPlan and rebuilds the tip line
     * under the tiles; plan 2 has no tip. It runs both before and after prices load, so each
     * branch handles an empty skuPrices.
     */
    public final void refreshPlanSelection() {
        buyLayout1.setSelected(false);
        buyLayout2.setSelected(false);
        buyLayout3.setSelected(false);
        switch (selectedPlan) {
            case 1:
                buyLayout1.setSelected(true);
                tipText1.setVisibility(View.VISIBLE);
                // The monthly price comes from index 0, or from 3 under the deal.
                int index = 0;
                if (specialDeal) {
                    index = 3;
                }
                String tip2 = "";
                // No prices yet: the price placeholder is dropped, its leading space first, so no
                // double space is left.
                if (skuPrices.size() == 0) {
                    if (tipTemplate3.contains(" XXXXX")) {
                        tip2 = tipTemplate3.replace(" XXXXX", "");
                    } else if (tipTemplate3.contains("XXXXX")) {
                        tip2 = tipTemplate3.replace("XXXXX", "");
                    } else {
                        tip2 = tipTemplate3;
                    }

                } else {
                    if (skuPrices.size() > index && skuPrices.get(index) != null) {
                        String freeTrial = skuPrices.get(index).filePath;
                        // Trial length: P1W reads as 7 days, a day period uses the single
                        // character after P, so P3D gives 3, and anything else keeps 7.
                        if (freeTrial != null && !freeTrial.equals("")) {
                            String days = "7";
                            if (!freeTrial.equals("P1W")) {
                                if (freeTrial.contains("D")) {
                                    days = freeTrial.substring(1, 2);
                                }
                            }
                            // XXXXX is replaced before XX, because replacing XX first would split
                            // the five-X price placeholder into two day values and a stray X.
                            String tip = freeTrialTemplate.replace("XXXXX", skuPrices.get(index).uuid);
                            tip = tip.replace("XX", days);
                            tip2 = tip;
                        } else {
                            tip2 = tipTemplate3.replace("XXXXX", skuPrices.get(index).uuid);
                        }

                    }
                }
                // Lower-case xx is a separate placeholder for the period label, filled in the tip
                // and in the appended second template.
                tip2 = tip2.replace("xx", monthlyLabel);
                tipText1.setText(tip2 + " " + tipTemplate2.replace("xx", monthlyLabel));
                break;
            case 2:
                buyLayout2.setSelected(true);
                tipText1.setVisibility(View.GONE);
                break;
            case 3:
                buyLayout3.setSelected(true);
                tipText1.setVisibility(View.VISIBLE);
                // The annual price comes from index 2, or from 5 under the deal; the rest mirrors
                // plan 1 with annualLabel.
                int index1 = 2;
                if (specialDeal) {
                    index1 = 5;
                }
                String tip1 = "";
                if (skuPrices.size() == 0) {
                    if (tipTemplate3.contains(" XXXXX")) {
                        tip1 = tipTemplate3.replace(" XXXXX", "");
                    } else if (tipTemplate3.contains("XXXXX")) {
                        tip1 = tipTemplate3.replace("XXXXX", "");
                    } else {
                        tip1 = tipTemplate3;
                    }
                } else {
                    if (skuPrices.size() > index1 && skuPrices.get(index1) != null) {
                        String freeTrial = skuPrices.get(index1).filePath;
                        if (freeTrial != null && !freeTrial.equals("")) {
                            String days = "7";
                            if (!freeTrial.equals("P1W")) {
                                if (freeTrial.contains("D")) {
                                    days = freeTrial.substring(1, 2);
                                }
                            }
                            String tip = freeTrialTemplate.replace("XXXXX", skuPrices.get(index1).uuid);
                            tip = tip.replace("XX", days);
                            tip1 = tip;
                        } else {
                            tip1 = tipTemplate3.replace("XXXXX", skuPrices.get(index1).uuid);
                        }

                    }
                }
                tip1 = tip1.replace("xx", annualLabel);
                tipText1.setText(tip1 + " " + tipTemplate2.replace("xx", annualLabel));
        }
    }


    /**
     * Created on the main thread along with the activity, so billing callbacks that post here have
     * their UI and database work run on that thread. what 11010 redraws prices; what 0 completes a
     * purchase.
     */
    public final Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only once every product id has been matched, so in the deal branch the
                // regular prices at 0-2, used for the struck-through text and the savings, are
                // already in skuPrices.
                case 11010:
                    //修改内购价格显示
                    if (specialDeal) {
                        saveLayout1.setVisibility(View.VISIBLE);
                        if (skuPrices.get(3) != null) {
                            moneyText1.setText(skuPrices.get(3).uuid);
                            // The struck-through old price on tile 1 is the regular monthly price
                            // at index 0.
                            String test = skuPrices.get(0).uuid;
                            SpannableString ss = new SpannableString(test);
                            StrikethroughSpan span1 = new StrikethroughSpan();
                            ss.setSpan(span1, 0, test.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            oldMoneyText1.setText(ss);
                            // Savings as a whole percent: with 2,990,000 and 4,990,000 micros, 1 -
                            // 0.599 = 0.401, times 100 and floored gives 40.0, and its first two
                            // characters, 40, replace the 50 in the template.
                            double savePercent = Math.floor((1 - (skuPrices.get(3).timestamp / (double) skuPrices.get(0).timestamp)) * 100);
                            String save = savePercent + "";
                            String freeTrial = skuPrices.get(3).filePath;
                            String tip;
                            if (freeTrial != null && !freeTrial.equals("")) {
                                String days = "7";
                                if (!freeTrial.equals("P1W")) {
                                    if (freeTrial.contains("D")) {
                                        days = freeTrial.substring(1, 2);
                                    }
                                }
                                // The daysfree label is only rewritten when the product has a
                                // trial.
                                daysFreeText1.setText(getResources().getString(R.string.daysfree)
                                        .replace("XX", days));

                                tip = freeTrialTemplate.replace("XXXXX", skuPrices.get(3).uuid);
                                tip = tip.replace("XX", days);
                            } else {
                                tip = tipTemplate3.replace("XXXXX", skuPrices.get(3).uuid);
                            }
                            // The tip line is only rewritten for the tile that is currently
                            // selected; refreshPlanSelection builds it for the others when they
                            // are tapped.
                            if (selectedPlan == 1) {
                                tip = tip.replace("xx", monthlyLabel);
                                tipText1.setText(tip + " " + tipTemplate2.replace("xx", monthlyLabel));
                            }
                            saveText1.setText(savePercentTemplate.replace("50", save.substring(0, 2)));
                        }

                        if (skuPrices.get(5) != null) {
                            // The annual tile's struck-through price is the regular annual price
                            // at index 2.
                            String test = skuPrices.get(2).uuid;
                            SpannableString ss = new SpannableString(test);
                            StrikethroughSpan span1 = new StrikethroughSpan();
                            ss.setSpan(span1, 0, test.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            oldMoneyText3.setText(ss);


                            moneyText3.setText(skuPrices.get(5).uuid);

                            double savePercent = Math.floor((1 - (skuPrices.get(5).timestamp / (double) skuPrices.get(2).timestamp)) * 100);
                            String save = savePercent + "";
                            String freeTrial = skuPrices.get(5).filePath;
                            // Reloaded from resources before filling, so the price and days go
                            // into fresh placeholders rather than into an earlier fill.
                            subscriptionTip1 = getResources().getString(R.string.subscriptiontip1);
                            subscriptionTip1 = subscriptionTip1.replace("XXXXX", skuPrices.get(5).uuid);
                            String tip;
                            if (freeTrial != null && !freeTrial.equals("")) {
                                String days = "7";
                                if (!freeTrial.equals("P1W")) {
                                    if (freeTrial.contains("D")) {
                                        days = freeTrial.substring(1, 2);
                                    }
                                }


                                daysFreeText3.setText(getResources().getString(R.string.daysfree)
                                        .replace("XX", days));
                                subscriptionTip1 = subscriptionTip1.replace("XX", days);
                                tip = subscriptionTip1 + " " + subscriptionTip2;

                                tip = freeTrialTemplate.replace("XXXXX", skuPrices.get(5).uuid);
                                tip = tip.replace("XX", days);
                            } else {
                                tip = tipTemplate3.replace("XXXXX", skuPrices.get(5).uuid);
                            }

                            if (selectedPlan == 3) {
                                tip = tip.replace("xx", annualLabel);
                                tipText1.setText(tip + " " + tipTemplate2.replace("xx", annualLabel));
                            }
                            saveText3.setText(savePercentTemplate.replace("50", save.substring(0, 2)));
                            oldMoneyText3.setVisibility(View.VISIBLE);
                        }

                        // The lifetime tile has no trial or tip; it gets only its price, the
                        // struck-through regular price from index 1 and the savings.
                        if (skuPrices.get(4) != null) {
                            moneyText2.setText(skuPrices.get(4).uuid);
                            String test = skuPrices.get(1).uuid;
                            SpannableString ss = new SpannableString(test);
                            StrikethroughSpan span1 = new StrikethroughSpan();
                            ss.setSpan(span1, 0, test.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            oldMoneyText2.setText(ss);

                            double savePercent = Math.floor((1 - (skuPrices.get(4).timestamp / (double) skuPrices.get(1).timestamp)) * 100);
                            String save = savePercent + "";
                            saveText2.setText(savePercentTemplate.replace("50", save.substring(0, 2)));
                        }

                    } else {
                        // Regular prices: the save badge on tile 1 is hidden, and tile 2 only
                        // shows its price.
                        saveLayout1.setVisibility(View.GONE);
                        if (skuPrices.get(0) != null) {
                            moneyText1.setText(skuPrices.get(0).uuid);
                            String freeTrial = skuPrices.get(0).filePath;
                            String tip;
                            if (freeTrial != null && !freeTrial.equals("")) {
                                String days = "7";
                                if (!freeTrial.equals("P1W")) {
                                    if (freeTrial.contains("D")) {
                                        days = freeTrial.substring(1, 2);
                                    }
                                }

                                daysFreeText1.setText(getResources().getString(R.string.daysfree)
                                        .replace("XX", days));
                                tip = freeTrialTemplate.replace("XXXXX", skuPrices.get(0).uuid);
                                tip = tip.replace("XX", days);
                            } else {
                                tip = tipTemplate3.replace("XXXXX", skuPrices.get(0).uuid);
                            }

                            if (selectedPlan == 1) {
                                tip = tip.replace("xx", monthlyLabel);
                                tipText1.setText(tip + " " + tipTemplate2.replace("xx", monthlyLabel));
                            }
                        }

                        if (skuPrices.get(1) != null) {
                            moneyText2.setText(skuPrices.get(1).uuid);
                        }
                        if (skuPrices.get(2) != null) {
                            moneyText3.setText(skuPrices.get(2).uuid);
                            String freeTrial = skuPrices.get(2).filePath;
                            subscriptionTip1 = getResources().getString(R.string.subscriptiontip1);
                            subscriptionTip1 = subscriptionTip1.replace("XXXXX", skuPrices.get(2).uuid);
                            String tip;
                            if (freeTrial != null && !freeTrial.equals("")) {
                                String days = "7";
                                if (!freeTrial.equals("P1W")) {
                                    if (freeTrial.contains("D")) {
                                        days = freeTrial.substring(1, 2);
                                    }
                                }


                                daysFreeText3.setText(getResources().getString(R.string.daysfree)
                                        .replace("XX", days));
                                subscriptionTip1 = subscriptionTip1.replace("XX", days);
                                tip = subscriptionTip1 + " " + subscriptionTip2;
                                tip = freeTrialTemplate.replace("XXXXX", skuPrices.get(2).uuid);
                                tip = tip.replace("XX", days);
                            } else {
                                tip = tipTemplate3.replace("XXXXX", skuPrices.get(2).uuid);
                            }

                            if (selectedPlan == 3) {
                                tip = tip.replace("xx", annualLabel);
                                tipText1.setText(tip + " " + tipTemplate2.replace("xx", annualLabel));
                            }
                            // No old price on the annual tile here. Its savings compare the yearly
                            // price with twelve months of the monthly one.
                            oldMoneyText3.setVisibility(View.GONE);
                            if (skuPrices.get(0) != null) {

                                // For example 29,990,000 and 4,990,000 micros: 29.99 / 12 is about
                                // 2.499, divided by 4.99 about 0.501, so 1 minus that, times 100,
                                // floors to 49.0 and the badge shows 49.
                                double savePercent = Math.floor((1 - (skuPrices.get(2).timestamp / 12d / (double) skuPrices.get(0).timestamp)) * 100);

                                String save = savePercent + "";
                                saveText3.setText(savePercentTemplate.replace("50", save.substring(0, 2)));
                            }
                        }
                    }
                    break;
                // Completes an acknowledged purchase; all of it is skipped when the circle has no
                // registered member.
                case 0:
                    if (registeredMember != null) {
                        // Resets two stored counters in AppPreferences once the purchase goes
                        // through.
                        settings.setNewEventTimes(0);
                        settings.setPopTimes(0);
                        // Lifetime: the registered member is updated and marked for sync with
                        // syncstatus 1, the circle gets pro status 1, and a subscription row with
                        // islifetime 1 is stored under that member's email.
                        if (isLifetimePurchase) {
                            registeredMember.setUserSpareField3("");
                            registeredMember.setSyncstatus(1);
                            dataManager.updateUser(registeredMember, true);
                            dataManager.updateCircleProStatus(1, registeredMember);

                            //添加订阅
                            FamilySubscription familySubscription = new FamilySubscription();
                            familySubscription.setPurchaseToken(purchaseToken);
                            familySubscription.setSubscriptionId(subscriptionId);
                            familySubscription.setMemberEmail(registeredMember.getUserEmail());
                            familySubscription.setIsExpired(0);
                            familySubscription.setSubscribeDate(dateFormat.format(purchaseTime));
                            familySubscription.setPlatform("Android");
                            familySubscription.setIslifetime(1);
                            familySubscription.setExpirationDate(registeredMember.getCircleID());
                            dataManager.insertSubscription(familySubscription, currentUser);

                            if (sourceType == 16) {
                                Bundle bundle = new Bundle();
                                bundle.putString("newkey", "PurchaseLifetime");
                                analytics.logEvent("S_Subscribe_Autopop", bundle);
                            } else if (sourceType == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putString("newkey", "PurchaseLifetime");
                                analytics.logEvent("S_Subscribe_Today", bundle);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("newkey", "PurchaseLifetime");
                                analytics.logEvent("S_Limit", bundle);
                            }
                        } else {
                            // Recurring plans: when the local user is not registered and the
                            // registered member's userSpareField3 holds exactly 2000-01-01
                            // 00:00:00, it is moved to 2001-01-01 00:00:00 and queued for sync.
                            // The circle is then marked pro and the subscription stored under the
                            // local user's email.
                            if (!currentUser.isRegister() && registeredMember.getUserSpareField3() != null) {
                                if (registeredMember.getUserSpareField3().equals("2000-01-01 00:00:00")) {
                                    registeredMember.setUserSpareField3("2001-01-01 00:00:00");
                                    registeredMember.setSyncstatus(1);
                                    dataManager.updateUser(registeredMember, true);
                                }
                            }

                            dataManager.updateCircleProStatus(1, registeredMember);

                            //添加订阅
                            FamilySubscription familySubscription = new FamilySubscription();
                            familySubscription.setPurchaseToken(purchaseToken);
                            familySubscription.setSubscriptionId(subscriptionId);
                            familySubscription.setMemberEmail(currentUser.getUserEmail());
                            familySubscription.setIsExpired(0);
                            familySubscription.setSubscribeDate(dateFormat.format(purchaseTime));
                            familySubscription.setPlatform("Android");
                            dataManager.insertSubscription(familySubscription, currentUser);
                            Bundle bundle = new Bundle();
                            // Plan 2 logs nothing in this branch, since only plans 1 and 3 are
                            // matched.
                            if (sourceType == 16) {
                                if (selectedPlan == 1) {
                                    bundle.putString("newkey", "PurchaseMonthly");
                                    analytics.logEvent("S_Subscribe_Autopop", bundle);
                                } else if (selectedPlan == 3) {
                                    bundle.putString("newkey", "PurchaseYearly");
                                    analytics.logEvent("S_Subscribe_Autopop", bundle);
                                }
                            } else if (sourceType == 0) {
                                if (selectedPlan == 1) {
                                    bundle.putString("newkey", "PurchaseMonthly");
                                    analytics.logEvent("S_Subscribe_Today", bundle);
                                } else if (selectedPlan == 3) {
                                    bundle.putString("newkey", "PurchaseYearly");
                                    analytics.logEvent("S_Subscribe_Today", bundle);
                                }
                            } else {
                                if (selectedPlan == 1) {
                                    bundle.putString("newkey", "PurchaseMonthly");
                                    analytics.logEvent("S_Limit", bundle);
                                } else if (selectedPlan == 3) {
                                    bundle.putString("newkey", "PurchaseYearly");
                                    analytics.logEvent("S_Limit", bundle);
                                }
                            }
                        }

                        // A second event follows every purchase: PurchaseAll for sources 16 and 0,
                        // PurchaseSuccess for all others.
                        if (sourceType == 16) {
                            Bundle bundle = new Bundle();
                            bundle.putString("newkey", "PurchaseAll");
                            analytics.logEvent("S_Subscribe_Autopop", bundle);
                        } else if (sourceType == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("newkey", "PurchaseAll");
                            analytics.logEvent("S_Subscribe_Today", bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("newkey", "PurchaseSuccess");
                            analytics.logEvent("S_Limit", bundle);
                        }

                        // App-wide flags are set in memory here, before the sync thread starts.
                        MyApplication.ispro = true;
                        MyApplication.isIAB = true;

                        // Fills the user's name into the success message before CircleGoldSyncTask
                        // is started with this activity; replace returns a new string, so the
                        // field is reassigned.
                        upgradeSuccessMessage = upgradeSuccessMessage.replace("XXXX", currentUser.getUserName());
                        new Thread(new CircleGoldSyncTask(CircleGold.this)).start();

                        // Reports back by source: sources 1-4 return 14, 11, 12 and 13, source 5
                        // opens ExportSetActivity instead of setting a result, and any other
                        // source returns 9. The screen finishes in every case.
                        if (sourceType == 1) {
                            setResult(14);
                        } else if (sourceType == 2) {
                            setResult(11);
                        } else if (sourceType == 3) {
                            setResult(12);
                        } else if (sourceType == 4) {
                            setResult(13);
                        } else if (sourceType == 5) {
                            Intent intent = new Intent();
                            intent.setClass(CircleGold.this, ExportSetActivity.class);
                            startActivity(intent);
                        } else {
                            setResult(9);
                        }
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Disconnects the billing helper so its connection ends along with the activity.
        if (billingHelper != null) {
            billingHelper.disconnect();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                finish();
                break;
            case R.id.buy_lin1:
                selectedPlan = 1;
                refreshPlanSelection();
                break;
            case R.id.buy_lin2:
                selectedPlan = 2;
                refreshPlanSelection();
                break;
            case R.id.buy_lin3:
                selectedPlan = 3;
                refreshPlanSelection();
                break;
            case R.id.upgrade_rl:
                if (billingHelper != null) {
                    // Ignored until the details of every product have arrived, so a tap while
                    // prices are loading does nothing.
                    if (skuDetailsList.size() == skuIds.size()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("newkey", "UpgradeTap");
                        analytics.logEvent("S_Limit", bundle);

                        String id = "";
                        // With the deal, plans 1-3 map to ids 3-5, otherwise to ids 0-2; plan 3
                        // under the deal, for example, buys skuIds index 5.
                        if (specialDeal) {
                            id = skuIds.get(selectedPlan + 2);
                        } else {
                            id = skuIds.get(selectedPlan - 1);
                        }
                        SkuDetails skuDetails = null;
                        for (int i = 0; i < skuDetailsList.size(); i++) {
                            if (skuDetailsList.get(i).getSku().equals(id)) {
                                skuDetails = skuDetailsList.get(i);
                                break;
                            }
                        }
                        // If none of the loaded details match the id, the tap is dropped.
                        if (skuDetails != null) {
                            billingHelper.notifySkuDetails(skuDetails);
                        }
                    }
                }

                break;

        }
    }

    @Override
    public final void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List<Purchase> purchases) {

        // Response code 0 is BillingResponseCode.OK. Cancelled or failed results and a null list
        // are ignored, and each returned purchase goes to the helper for acknowledgement.
        if (billingResult.getResponseCode() == 0 && purchases != null) {

            for (Purchase purchase : purchases) {

                if (billingHelper != null) {
                    billingHelper.acknowledgePurchase(purchase, "");
                }
            }
        }
    }

    @Override
    public final void onPurchaseAcknowledged(Purchase purchase) {
        // Clears the on-hold flag and captures the token, first product id and purchase time for
        // message 0.
        settings.setOnHold(false);
        purchaseToken = purchase.getPurchaseToken();
        subscriptionId = (String) purchase.getSkus().get(0);
        purchaseTime = purchase.getPurchaseTime();
        // The three lifetime ids include fc_lt_limited, which is not in skuIds. Only recurring
        // purchases have their token and id saved to AppPreferences.
        if (purchase.getSkus().get(0).equals("fc_mp_lt_t60") || purchase.getSkus().get(0).equals("fc_lt_discount_t36") || purchase.getSkus().get(0).equals("fc_lt_limited")) {
            isLifetimePurchase = true;

        } else {
            settings.setPurchaseToken(purchaseToken);
            settings.setSubscriptionId(subscriptionId);
            isLifetimePurchase = false;
        }

        // Posting to messageHandler moves the database and UI work onto the main thread, whatever
        // thread this callback runs on.
        Message message = new Message();
        message.what = 0;
        messageHandler.sendMessage(message);
    }

    /**
     * Billing errors leave the screen as it is.
     */
    @Override
    public final void onError(String errorMessage) {

    }

    @Override
    public final void onConnected() {
        // Queries the same six ids both as subscriptions and as in-app products. The matches from
        // each query arrive in onPurchasesQueried and add up across both.
        if (billingHelper != null) {
            billingHelper.notifyPurchases("subs", skuIds);
        }
        if (billingHelper != null) {
            billingHelper.notifyPurchases("inapp", skuIds);
        }
    }

    @Override
    public final void onPurchasesQueried(ArrayList skuDetailsResults) {

        for (Object result : skuDetailsResults) {
            SkuDetails skuDetails = (SkuDetails) result;
            // Matches each result back to its position in skuIds, so the tiles, tips and the
            // upgrade lookup can address prices by index.
            for (int i = 0; i < skuIds.size(); i++) {
                if (skuIds.get(i).equals(skuDetails.getSku())) {
                    FileInfo price = new FileInfo();
                    price.uuid = skuDetails.getPrice();
                    price.timestamp = skuDetails.getPriceAmountMicros();
                    // free trial period, if the product has one
                    if (skuDetails.getFreeTrialPeriod() != null) {
                        price.filePath = skuDetails.getFreeTrialPeriod();
                    }
                    skuPrices.put(i, price);
                    skuDetailsList.add(skuDetails);
                }
            }

        }
        // Prices are redrawn only once all six ids have answered across both queries. If one never
        // answers, the tiles keep their layout text and the upgrade button does nothing.
        if (skuDetailsList.size() == skuIds.size()) {
            Message message = new Message();
            message.what = 11010;
            messageHandler.sendMessage(message);
        }
    }
}
