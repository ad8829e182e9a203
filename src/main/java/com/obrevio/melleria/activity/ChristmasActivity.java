/*
 * Shows an upgrade offer screen: it loads two subscription prices through BillingHelper2, shows
 * the first as the offer with the second struck through next to it and a saving percentage, and
 * starts a purchase of the first SKU when the upgrade button is tapped. onCreate applies one of
 * the theme styles, builds the themed button background, and loads from FamilyDataStore the
 * current user and the circle's first registered user. Billing callbacks arrive in sequence:
 * onConnected queries the SKUs, onPurchasesQueried fills prices and skuDetailsList,
 * onPurchasesUpdated acknowledges purchases, and onPurchaseAcknowledged stores the token, SKU and
 * time. Both price updates and post-purchase work are posted to messageHandler, which either
 * redraws the price line or, when a registered user exists, records the subscription, marks the
 * app as pro and finishes with result 9.
 */
package com.obrevio.melleria.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapter.UpgradeAdapter;
import app.melleria.store.FamilyDataStore;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.FamilySubscription;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.BillingHelper2;
import com.obrevio.melleria.helper.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class ChristmasActivity extends BaseAppCompatActivity implements View.OnClickListener, BillingHelper2.PurchaseListener {
    public RelativeLayout backButton;
    public RelativeLayout upgradeButton;
    public RecyclerView goldRecycler;
    public SharedPreferences prefs;
    public FamilyDataStore dataManager;
    public UserSettings currentUser;
    public String userId;
    public String circleId;
    public BillingHelper2 billingHelper;
    /**
     * Index order matters: index 0 is the SKU that is bought and shown as the offer price, and
     * index 1 only supplies the comparison price; prices uses the same indices.
     */
    public final ArrayList<String> skuIds = new ArrayList<>();

    public String[] tips;
    public String[] labels;

    /**
     * Kept parallel to skuIds; onCreate seeds one "N/A" per SKU so that onPurchasesQueried can
     * overwrite by index.
     */
    public final ArrayList<String> prices = new ArrayList<>();

    /**
     * Unit appended after each price, as in "/Year"; onCreate overwrites it from R.string.buyYear.
     */
    public String period = "Year";
    public String savePercentFormat;
    public TextView howMuchView;
    public TextView saveView;
    /**
     * One shared 14dp size span, applied only to the struck-through comparison price.
     */
    public AbsoluteSizeSpan savingSpan;

    public int themeColor;
    public int themeAlphaColor;
    /**
     * onCreate sets this to UTC, so the subscribe date stored on a subscription is purchaseTime
     * (epoch milliseconds) rendered in UTC.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * These three are filled by onPurchaseAcknowledged just before it posts message 0, which reads
     * them.
     */
    public String purchaseToken;
    public String subscriptionId;
    public long purchaseTime;
    public String successMessage;
    /**
     * First user of the circle whose isRegister() is true, or null if there is none; message 0
     * applies the purchase only when this is set.
     */
    public UserSettings registeredUser;

    public RelativeLayout upgradeAllLayout;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before setContentView, which comes later in this method.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        // The theme must be chosen before setContentView and before the theme colour lookup below.
        // backtheme picks the Black styles, ispad picks the dialogwhenlarge variants and skips the
        // portrait lock, and a whichtheme outside 0 to 3 keeps the current theme.
        if (MyApplication.backtheme) {
            if (!MyApplication.ispad) {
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
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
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
            }
        } else {
            if (!MyApplication.ispad) {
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
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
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
            }
        }
        // Lets the layout draw under a transparent status bar.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        setContentView(R.layout.christmasgold);
        savingSpan = new AbsoluteSizeSpan(DateTimeUtils.dip2px(this, 14));
        dataManager = new FamilyDataStore(ChristmasActivity.this);
        tips = getResources().getStringArray(R.array.upgrade_inv_tips);
        labels = getResources().getStringArray(R.array.upgrade_inv_labels);
        successMessage = getResources().getString(R.string.upgradesuccesspush);
        period = getResources().getString(R.string.buyYear);
        savePercentFormat = getResources().getString(R.string.savepercent);
        // This order sets the indices used throughout: index 0 is purchased, and index 1 is the
        // comparison price.
        skuIds.add("fc_ars_1y_t15");
        skuIds.add("fc_ars_1y_t15_7dfree");
        // Placeholders keep prices the same size as skuIds, so set(i) stays in range.
        prices.add("N/A");
        prices.add("N/A");

        // Read after setTheme so the chosen theme's colours are returned; the blue resources are
        // the fallbacks when an attribute is missing.
        TypedArray typedArray = getTheme().obtainStyledAttributes(new int[]{R.attr.circlethemecolor, R.attr.circlealphathemecolor});
        themeColor = typedArray.getColor(0, getResources().getColor(R.color.blue_theme));
        themeAlphaColor = typedArray.getColor(1, getResources().getColor(R.color.alphablue_theme));
        typedArray.recycle();

        // Billing results come back to this activity through the PurchaseListener methods below.
        billingHelper = new BillingHelper2(this, this);
        goldRecycler = (RecyclerView) findViewById(R.id.gold_lv);
        backButton = (RelativeLayout) findViewById(R.id.back_rl);
        upgradeButton = (RelativeLayout) findViewById(R.id.upgrade_rl);
        upgradeAllLayout = (RelativeLayout)findViewById(R.id.upgrade_rlall);
        howMuchView = (TextView) findViewById(R.id.howmuch_tv);
        saveView = (TextView) findViewById(R.id.save_tv);
        ImageView iv = (ImageView) findViewById(R.id.iv);
        if (MyApplication.backtheme) {
            iv.setImageResource(R.drawable.christmas_younghears_weekstart);
        } else {
            iv.setImageResource(R.drawable.christmas_younghears);
        }
        backButton.setOnClickListener(this);
        upgradeButton.setOnClickListener(this);
        int radius = DateTimeUtils.dip2px(this, 15);
        int borderWidth = DateTimeUtils.dip2px(this, 1);
        GradientDrawable selectcolors = new GradientDrawable();
        selectcolors.setShape(GradientDrawable.RECTANGLE);
        selectcolors.setStroke(borderWidth, themeColor);
        selectcolors.setColor(themeColor);
        selectcolors.setCornerRadii(new float[]{radius, radius, radius, radius,
                radius, radius, radius, radius});
        // Every state maps to the same filled, rounded rectangle, so the button looks the same
        // whether pressed or not; touch feedback comes from the ripple below.
        StateListDrawable clse = new StateListDrawable();
        clse.addState(new int[]{android.R.attr.state_focused}, selectcolors);
        clse.addState(new int[]{android.R.attr.state_selected}, selectcolors);
        clse.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected}, selectcolors);
        clse.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_selected}, selectcolors);
        clse.addState(new int[]{}, selectcolors);
        upgradeButton.setBackgroundDrawable(clse);
        // On tablets the bottom upgrade bar becomes a 60dp-high strip, inset 120dp on each side
        // and 50dp from the bottom.
        if (MyApplication.ispad){
            //适配pad
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DateTimeUtils.dip2px(this, 60));
            params.setMargins(DateTimeUtils.dip2px(this, 120), DateTimeUtils.dip2px(this, 10), DateTimeUtils.dip2px(this, 120), DateTimeUtils.dip2px(this, 50));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            upgradeAllLayout.setLayoutParams(params);

        }
        // Wraps clse in a ripple that uses the translucent theme colour; this replaces the
        // background set above.
        RippleDrawable s = new RippleDrawable(ColorStateList.valueOf(themeAlphaColor), clse, null);
        upgradeButton.setBackground(s);
        // Uses the same file name as the default shared preferences; ids that are missing come
        // back as empty strings.
        prefs = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
        userId = prefs.getString("userID", "");
        circleId = prefs.getString("circleID", "");

        // currentUser supplies the email and the name used when a purchase is recorded in message
        // 0.
        currentUser = dataManager.findUserInCurrentCircle(userId);
        ArrayList<UserSettings> users = dataManager.getUsersInCircle(circleId);
        // Takes the first registered user in list order and stops looking.
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).isRegister()) {
                registeredUser = users.get(i);
                break;
            }
        }
        UpgradeAdapter upgradeAdapter = new UpgradeAdapter(ChristmasActivity.this, labels, tips);
        goldRecycler.setAdapter(upgradeAdapter);
        goldRecycler.setLayoutManager(new NonScrollingLayoutManager2(ChristmasActivity.this));
        goldRecycler.setNestedScrollingEnabled(false);
        goldRecycler.setHasFixedSize(true);
        goldRecycler.setFocusable(false);
    }

    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that
     * constructs the activity; billing callbacks post here so that their work runs on that thread.
     */
    public final Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                // Post-purchase work, posted by onPurchaseAcknowledged; nothing happens when the
                // circle has no registered user.
                case 0:
                    if (registeredUser != null) {
                        // If the current user is unregistered and the registered user's spare
                        // field 3 still holds "2000-01-01 00:00:00", the field is changed to
                        // "2001-01-01 00:00:00" and set to sync status 1 before saving.
                        if (!currentUser.isRegister()) {
                            if (registeredUser.getUserSpareField3().equals("2000-01-01 00:00:00")) {
                                registeredUser.setUserSpareField3("2001-01-01 00:00:00");
                                registeredUser.setSyncstatus(1);
                                dataManager.updateUser(registeredUser, true);
                            }

                        }
                        // The gold update goes to the registered user, while the subscription
                        // record takes its email from the current user.
                        dataManager.updateUserGold(1, registeredUser);
                        FamilySubscription subscription = new FamilySubscription();
                        subscription.setPurchaseToken(purchaseToken);
                        subscription.setSubscriptionId(subscriptionId);
                        subscription.setMemberEmail(currentUser.getUserEmail());
                        subscription.setIsExpired(0);
                        subscription.setSubscribeDate(dateFormat.format(purchaseTime));
                        subscription.setPlatform("Android");
                        dataManager.insertSubscription(subscription, currentUser);
                        MyApplication.ispro = true;
                        MyApplication.isIAB = true;
                        // Fills the "XXXX" placeholder with the current user's name before
                        // ChristmasLoadRunnable starts on a new thread.
                        successMessage = successMessage.replace("XXXX", currentUser.getUserName());
                        new Thread(new ChristmasLoadRunnable(ChristmasActivity.this)).start();
                        // Result code 9 is returned to the caller as the screen closes.
                        setResult(9);
                        finish();
                    }

                    break;
                case 11010:
                    // prices have been fetched: show the offer price with the struck-through regular price
                    if (prices.get(0) != null && !prices.get(0).equals("")) {
                        // howMuchLen marks where the offer text ends, so the spans below cover
                        // only the parenthesised second price. For example, "$9.99/Year" gives 10,
                        // and "($19.99/Year)" from index 10 to the end is shrunk, struck through
                        // and dimmed.
                        String str1 = prices.get(0) + "/" + period;
                        int howMuchLen = str1.length();
                        double price1 = parsePrice(prices.get(0));
                        if (prices.get(1) != null && !prices.get(1).equals("")) {
                            str1 += ("(" + prices.get(1) + "/" + period + ")");
                            double price2 = parsePrice(prices.get(1));
                            SpannableString ss1 = new SpannableString(str1);
                            ss1.setSpan(savingSpan, howMuchLen, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss1.setSpan(new StrikethroughSpan(), howMuchLen, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss1.setSpan(new ForegroundColorSpan(ChristmasActivity.this.getResources().getColor(R.color.alphawhite)),
                                    howMuchLen, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            howMuchView.setText(ss1);
                            // Saving fraction from the two parsed prices: 9.99 and 19.99 give 1 -
                            // 0.4997 = 0.5002, and floor(50.02) = 50.0 becomes "50.0". Its first
                            // two characters, "50", replace the literal "50" in the savepercent
                            // string.
                            double v = 1 - price1 / price2;
                            String str2 = "" + Math.floor(v * 100);
                            saveView.setText(savePercentFormat.replace("50", str2.substring(0, 2)));
                        }
                    }
                    break;

                default:
                    break;

            }
        }
    };

    /**
     * Pulls a number out of a localized price string by keeping only digits and dots, then
     * dropping any dots before the first digit. For example, "Rs. 150" becomes ".150", then "150",
     * giving 150, and "$1,299.00" gives 1299.0. Null or empty input returns 0, as does input with
     * neither digits nor dots, such as "N/A".
     */
    private double parsePrice(String value) {
        if (value == null || "".equals(value)) return 0;
        String number = "";
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) >= '0' && value.charAt(i) <= '9') {
                number = number + value.charAt(i);
            } else if (value.charAt(i) == '.') {
                number = number + value.charAt(i);
            }
        }
        if (!number.equals("")) {
            int len = number.length();
            for (int i = 0; i < number.length(); i++) {
                if (number.charAt(i) >= '0' && number.charAt(i) <= '9') {
                    len = i;
                    break;
                }
            }
            return Double.parseDouble(number.substring(len));
        }
        return 0;
    }

    /**
     * Details received so far, in arrival order; onClick allows a purchase only once this holds as
     * many entries as skuIds.
     */
    public final ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();

    @Override
    public final void onPurchasesQueried(ArrayList<SkuDetails> skuDetailsList) {
        // Each matching SKU's formatted price goes into prices at its skuIds index. One 11010
        // message is posted per detail, so the price line is redrawn as each one arrives.
        for (SkuDetails details : skuDetailsList) {
            for (int i = 0; i < skuIds.size(); i++) {
                if (skuIds.get(i).equals(details.getSku())) {
                    prices.set(i, details.getPrice());
                }
            }
            this.skuDetailsList.add(details);
            Message message = new Message();
            message.what = 11010;
            messageHandler.sendMessage(message);
        }
    }


    @Override
    public final void onConnected() {
        // Queries subscription details for both SKUs once the billing connection is up; the
        // results arrive in onPurchasesQueried.
        billingHelper.notifyPurchases(BillingClient.SkuType.SUBS, skuIds);
    }

    @Override
    public final void onPurchaseAcknowledged(Purchase purchase) {
        purchaseToken = purchase.getPurchaseToken();
        // Only the first SKU of the purchase is recorded.
        subscriptionId = purchase.getSkus().get(0);
        purchaseTime = purchase.getPurchaseTime();
        // The fields above are set before posting, so message 0 sees this purchase's values.
        Message message = new Message();
        message.what = 0;
        messageHandler.sendMessage(message);
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Purchases are acknowledged only on an OK response with a non-null list; each
        // acknowledgement then reaches onPurchaseAcknowledged.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                billingHelper.acknowledgePurchase(purchase, "");
            }
        }
    }

    @Override
    public final void onError(String message) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_rl:
                finish();
                break;
            case R.id.upgrade_rl:
                // Taps are ignored until details for every SKU have arrived.
                if (billingHelper == null || skuDetailsList.size() != skuIds.size()) {
                    return;
                }
                // Buys only the SKU at skuIds index 0; no purchase starts if its details are
                // absent.
                SkuDetails pickedDetails = null;
                for (int i = 0; i < skuDetailsList.size(); i++) {
                    if (skuDetailsList.get(i).getSku().equals(skuIds.get(0))) {
                        pickedDetails = skuDetailsList.get(i);
                        break;
                    }
                }

                if (pickedDetails != null) {
                    billingHelper.notifySkuDetails(pickedDetails);
                }
                break;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the billing connection when the activity is destroyed.
        if (billingHelper != null) {
            billingHelper.disconnect();
        }
    }

}
