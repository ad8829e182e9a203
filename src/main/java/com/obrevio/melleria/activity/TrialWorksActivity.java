/*
 * Runs the weekly trial offer screen: onCreate styles and sizes the window, binds the layout,
 * records state in preferences, starts the billing product query and posts message 11010 so prices
 * can be shown. The billing callbacks fill productIds, productDetails and priceMap. These lists
 * share indexes: priceMap key i holds the price for productIds.get(i). A tap on buy launches the
 * billing flow only once details for every requested product have arrived. Acknowledged purchases
 * store the token, product and time in fields, then post message 0 to the handler. isActive stops
 * that posting once the screen is closing or destroyed.
 */
package com.obrevio.melleria.activity;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.FileInfo;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.BillingManager;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.QueryProductDetailsTask;
import com.obrevio.melleria.helper.UserBehaviorLogger;
import com.obrevio.orderverify.event.UserBehaviorManager;

import app.ui.binding.TrialWorksViews;
import app.melleria.store.FamilyDataStore;
import app.ui.ViewFinder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * Offer screen for the weekly trial subscription. It sizes itself as a dialog on tablets, loads
 * the product from billing and, once a purchase is acknowledged, hands off to TrialWorksMessageHandler
 * through the handler.
 */
public class TrialWorksActivity extends LanguageChangeActivity
        implements BillingManager.BillingListener, View.OnClickListener {
    public TrialWorksViews views;
    public UserSettings currentUser;
    public UserSettings registeredUser;
    public String userId;
    public FamilyDataStore database;
    public AppPreferences settings;
    public String upgradeMessage;

    public String purchaseToken;
    public String subscriptionId;
    public long purchaseTime;
    /**
     * Milliseconds in a day: 1000 × 60 × 60 × 24 = 86,400,000.
     */
    public final long oneDayMillis = 1000 * 60 * 60 * 24;
    public boolean isActive = true;
    /**
     * Set to UTC in onCreate, so anything it formats is in UTC rather than device local time.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Message 0 means a purchase was acknowledged and 11010 means prices are ready to show; both
     * are handled in TrialWorksMessageHandler.
     */
    public final Handler handler = new Handler(new TrialWorksMessageHandler(this));



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; otherwise Android throws, so it
        // stays ahead of the layout inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Phones are locked to portrait with a full-screen theme, while tablets get a dialog-style
        // theme and are sized explicitly below.
        if (!MyApplication.ispad) {
            setTheme(R.style.mainCirclebluetheme);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setTheme(R.style.BlackCirclebluethemedialogwhenlarge);
        }
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Light status bar icons plus a layout-fullscreen flag let the content draw under the
        // transparent status bar set two lines down.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getWidth();
        int height = display.getHeight();
        WindowManager.LayoutParams params = window.getAttributes();
        // On tablets the window is 414dp wide and a share of the display height: 80% in landscape
        // (orientation 2), 70% otherwise. For example, a 2000px-tall display gives 1600px in
        // landscape and 1400px in portrait.
        if (MyApplication.ispad) {
            params.width = DateTimeUtils.dpToPx(this, 414.0F);
            if (getResources().getConfiguration().orientation == 2) {
                params.height = (int) ((height) * 0.8);
            } else {
                params.height = (int) ((height) * 0.7);
            }
        }
        window.setAttributes(params);
        // Keeps a touch outside the dialog-sized window on tablets from closing the offer, so the
        // only way out is the back control or the back key.
        setFinishOnTouchOutside(false);
        settings = AppPreferences.getInstance(this);
        settings.setWhichTheme(0);
        // Stores today's local midnight, with hour, minute, second and millisecond cleared, under
        // "trialworkstime". commit() writes synchronously, so the value is saved before the rest
        // of onCreate runs.
        Calendar c = new GregorianCalendar();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        SharedPreferences.Editor timeEditor = settings.prefs.edit();
        timeEditor.putLong("trialworkstime", c.getTimeInMillis());
        timeEditor.commit();
        MyApplication.whichtheme = 0;
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        upgradeMessage = getResources().getString(R.string.upgradesuccesspush);
        // whichtheme was just set to 0, so the Circlebluetheme branch is the one taken here.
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
        // Views are looked up one by one instead of through a generated binding, so each required
        // ID is checked by hand before any field is used.
        View rootView = getLayoutInflater().inflate(R.layout.activity_trialworks, null, false);
        RelativeLayout backRl = (RelativeLayout) ViewFinder.findChildViewById(R.id.back_rl, rootView);
        CardView buy = (CardView) ViewFinder.findChildViewById(R.id.buy, rootView);
        TextView dateTe = (TextView) ViewFinder.findChildViewById(R.id.date_te, rootView);
        TextView freeYear3day = (TextView) ViewFinder.findChildViewById(R.id.free_year_3day, rootView);
        CheckBox remind = (CheckBox) ViewFinder.findChildViewById(R.id.remind, rootView);
        // First required view missing from the layout, checked in layout order; 0 when all are present
        int missingId = 0;
        if (backRl == null) {
            missingId = R.id.back_rl;
        } else if (buy == null) {
            missingId = R.id.buy;
        } else if (ViewFinder.findChildViewById(R.id.chahua, rootView) == null) {
            missingId = R.id.chahua;
        } else if (dateTe == null) {
            missingId = R.id.date_te;
        } else if (ViewFinder.findChildViewById(R.id.day1_tv, rootView) == null) {
            missingId = R.id.day1_tv;
        } else if (ViewFinder.findChildViewById(R.id.day1_tv1, rootView) == null) {
            missingId = R.id.day1_tv1;
        } else if (ViewFinder.findChildViewById(R.id.day2_tv, rootView) == null) {
            missingId = R.id.day2_tv;
        } else if (ViewFinder.findChildViewById(R.id.day2_tv1, rootView) == null) {
            missingId = R.id.day2_tv1;
        } else if (ViewFinder.findChildViewById(R.id.day3_tv, rootView) == null) {
            missingId = R.id.day3_tv;
        } else if (ViewFinder.findChildViewById(R.id.day_li1, rootView) == null) {
            missingId = R.id.day_li1;
        } else if (ViewFinder.findChildViewById(R.id.day_li2, rootView) == null) {
            missingId = R.id.day_li2;
        } else if (freeYear3day == null) {
            missingId = R.id.free_year_3day;
        } else if (ViewFinder.findChildViewById(R.id.iv_day1, rootView) == null) {
            missingId = R.id.iv_day1;
        } else if (ViewFinder.findChildViewById(R.id.iv_day2, rootView) == null) {
            missingId = R.id.iv_day2;
        } else if (ViewFinder.findChildViewById(R.id.iv_day3, rootView) == null) {
            missingId = R.id.iv_day3;
        } else if (ViewFinder.findChildViewById(R.id.line, rootView) == null) {
            missingId = R.id.line;
        } else if (remind == null) {
            missingId = R.id.remind;
        } else if (ViewFinder.findChildViewById(R.id.srcollview, rootView) == null) {
            missingId = R.id.srcollview;
        }
        // Fails fast with the resource name of the first missing view, which is easier to trace
        // than a later NullPointerException from a click listener.
        if (missingId != 0) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(missingId)));
        }
        RelativeLayout root = (RelativeLayout) rootView;
        views = new TrialWorksViews(root, backRl, buy, dateTe, freeYear3day, remind);
        setContentView(root);

        database = new FamilyDataStore(this);
        // The order of this list sets the priceMap keys and the product that onClick buys; the buy
        // path uses index 0.
        productIds.add("fc_ars_1w_t5");

        billingHelper = new BillingManager(this, this);
        // queryDone becomes true only in onBillingFailed. If that callback has already run, the
        // product query starts now; otherwise pendingQuery asks onBillingFailed to start it once.
        if (queryDone) {
            if (billingHelper.billingClient != null) {
                billingHelper.runWhenReady(new QueryProductDetailsTask(billingHelper, productIds));
            }
        } else {
            pendingQuery = true;
        }

        SharedPreferences mSharedPreferences = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        userId = mSharedPreferences.getString("userID", "");
        mSharedPreferences.getString("circleID", "");
        currentUser = database.findUserInCurrentCircle(userId);
        currentUser.getOtherusercolors();
        SharedPreferences.Editor editor = settings.prefs.edit();
        // Marks in preferences that the trial screen has been shown; commit() writes it before the
        // event log below.
        editor.putBoolean("trialworks", true);
        editor.commit();
        UserBehaviorLogger trk = new UserBehaviorLogger(TrialWorksActivity.this);
        try {
            // Analytics failures are swallowed so logging can never stop the screen from opening.
            UserBehaviorManager.getInstance().logEventRealTimeWithName("enter_newsub"
                    ,trk.userId,null,trk);
        }catch (Exception ignored){}
        views.buy.setOnClickListener(this);
        views.backRl.setOnClickListener(this);
        SharedPreferences mSharedPreferences1 = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        String userid = mSharedPreferences1.getString("userID", "");
        String circleid = mSharedPreferences1.getString("circleID", "");
        // Looks up the current user again by the stored userID, now together with the circle ID
        // that the registered-user search below needs.
        currentUser = database.findUserInCurrentCircle(userid);
        ArrayList<UserSettings> userSettingsArrayList = database.getUsersInCircle(circleid);
        // Picks the first registered member of the circle; registeredUser stays null if nobody in
        // the circle is registered or the circle is empty.
        for (int i = 0; i < userSettingsArrayList.size(); i++) {
            if (userSettingsArrayList.get(i).isRegister()) {
                registeredUser = userSettingsArrayList.get(i);
                break;
            }
        }
        // onCreate already runs on the UI thread, so runOnUiThread executes this updater at once,
        // before the rest of onCreate continues.
        runOnUiThread(new TrialDaysTextUpdater(this));
        // Seeds key 0 with fixed price values so the 11010 message has an entry to display before
        // billing details arrive; onPurchaseHistoryLoaded later overwrites the matching keys.
        priceMap.clear();
        FileInfo fileInfo = new FileInfo();
        fileInfo.uuid = "$3.99";
        fileInfo.timestamp = 3990000L;
        fileInfo.filePath = "P3D";
        priceMap.put(0, fileInfo);
        Message msg1 = new Message();
        msg1.what = 11010;
        handler.sendMessage(msg1);

        if (priceMap == null || priceMap.size() == 0) {
            if (MyApplication.price_list != null && MyApplication.price_list.size() > 0) {
                priceMap.clear();
                priceMap = (HashMap<Integer, FileInfo>) MyApplication.price_list.clone();
                Message msg2 = new Message();
                msg2.what = 11010;
                handler.sendMessage(msg2);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing isActive means a purchase acknowledgement that arrives after destruction posts
        // nothing to the handler.
        isActive = false;
        if (billingHelper != null) {
            billingHelper.disconnect();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Applies onCreate's tablet sizing again against the current display height, so the dialog
        // switches between 80% and 70% when the device rotates.
        super.onConfigurationChanged(newConfig);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getWidth();
        int height = display.getHeight();
        if (MyApplication.ispad) {
            params.width = DateTimeUtils.dpToPx(this, 414.0F);
            if (getResources().getConfiguration().orientation == 2) {
                params.height = (int) ((height) * 0.8);
            } else {
                params.height = (int) ((height) * 0.7);
            }
        }
        window.setAttributes(params);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buy) {
            if (billingHelper != null) {
                // Buying waits until details for every requested product are loaded. Before that,
                // a tap only logs the event below.
                if (productDetails.size() == productIds.size()) {
                    String skuId = productIds.get(0);
                    ProductDetails product = null;
                    String price = "";
                    for (int index = 0; index < productDetails.size(); index++) {
                        if (productDetails.get(index).getProductId().equals(skuId)) {
                            product = productDetails.get(index);
                            // Uses the price entry at the same index as the matching product,
                            // preferring fileType and falling back to fileName when fileType is
                            // empty.
                            price = TextUtils.isEmpty(priceMap.get(index).fileType) ? priceMap.get(index).fileName : priceMap.get(index).fileType;
                            break;
                        }
                    }
                    if (product != null) {
                        BillingManager manager = billingHelper;
                        ProductDetails finalProduct = product;
                        String finalPrice = price;
                        if (manager.billingClient != null) {
                            // runWhenReady defers the launch until the billing connection is
                            // usable. The lambda captures final copies because product and price
                            // are reassigned in the loop.
                            manager.runWhenReady(() -> manager.launchYourBillingFlow(finalProduct, finalPrice));
                        }
                    }
                }
            }

            UserBehaviorLogger trk = new UserBehaviorLogger(TrialWorksActivity.this);
            try {
                UserBehaviorManager.getInstance().logEventRealTimeWithName("tap_newsub_start"
                        , trk.userId, null, trk);
            }catch (Exception ignored){}
        }else if (v.getId() == R.id.back_rl){
            // The event is logged after onBackPressed, which sets result 31 and disconnects
            // billing; the logger is built from this activity even though it is finishing.
            onBackPressed();
            UserBehaviorLogger trk = new UserBehaviorLogger(TrialWorksActivity.this);
            try {
                UserBehaviorManager.getInstance().logEventRealTimeWithName("tap_newsub_cancel"
                        , trk.userId, null, trk);
            }catch (Exception ignored){}
        }
    }

    public final ArrayList<String> productIds = new ArrayList<>();
    public final ArrayList<ProductDetails> productDetails = new ArrayList<>();
    public BillingManager billingHelper;
    public HashMap<Integer, FileInfo> priceMap = new HashMap<>();
    /**
     * queryDone and pendingQuery form a handshake between onCreate and onBillingFailed. Whichever
     * side runs second starts the single product-details query.
     */
    public boolean queryDone = false;
    public boolean pendingQuery = false;

    @Override
    public final void onProductsLoaded(ArrayList products) {

    }

    @Override
    public final void onBillingFailed() {
      // Despite the name, this marks billing as ready for queries, and it runs the query deferred
      // by onCreate. pendingQuery is cleared so a later call does not query again.
      queryDone = true;
      if (pendingQuery) {
        if (billingHelper != null && billingHelper.billingClient != null) {
          billingHelper.runWhenReady(new QueryProductDetailsTask(billingHelper, productIds));
        }
        pendingQuery = false;
      }
    }

    // Purchase
    @Override
    public final void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
      // Only an OK response with a non-null list is handled, and only purchases in the PURCHASED
      // state; pending or failed ones are ignored.
      if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
        for (Purchase purchase : purchases) {
          BillingManager manager = billingHelper;
          if (manager != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Unacknowledged purchases are acknowledged through the manager, with retryCount
            // incremented for each attempt. Purchases that are already acknowledged go straight to
            // the manager's listener.
            if (!purchase.isAcknowledged()) {
              if (manager.billingClient != null) {
                manager.retryCount++;
                manager.runWhenReady(() -> manager.acknowledgePurchase(purchase, ""));
              }
            } else {
              BillingManager.BillingListener listener = manager.listener;
              if (listener != null) {
                listener.onPurchaseAcknowledged(purchase);
              }
            }
          }
        }
      }
    }

    @Override
    public final void onPurchaseHistoryLoaded(ArrayList<ProductDetails> products) {
      Iterator<ProductDetails> iterator = products.iterator();
      while (iterator.hasNext()) {
        ProductDetails productDetail = iterator.next();
          // Each loaded product is matched against every requested ID, and its price entity is
          // stored under that ID's index. Products that were not requested are skipped.
          for (int index = 0; index < productIds.size(); index++) {
              if (productIds.get(index).equals(productDetail.getProductId())) {
                  FileInfo info = BillingManager.toSubscriptionEntity(productDetail);
                  priceMap.put(index, info);
                  productDetails.add(productDetail);
              }
          }
      }
      // Once every requested product has matched, the prices are cached app-wide in
      // MyApplication.price_list and message 11010 is posted to refresh the shown prices.
      if (productDetails.size() == productIds.size()) {
        MyApplication.price_list = (HashMap<Integer, FileInfo>) priceMap.clone();
        Message msg = new Message();
        msg.what = 11010;
        handler.sendMessage(msg);
      }
    }

    @Override
    public final void onPurchaseAcknowledged(Purchase purchase) {
        // The purchase fields are set before message 0 is sent, so TrialWorksMessageHandler reads
        // the token, the first product ID and the purchase time from this activity.
        if (isActive) {
            settings.setOnHold(false);
            purchaseToken = purchase.getPurchaseToken();
            subscriptionId = purchase.getProducts().get(0);
            purchaseTime = purchase.getPurchaseTime();
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessage(msg);
        }
    }

    @Override
    public final void onBackPressed() {
        // Result 31 marks a cancel. A completed purchase sets 9 in TrialWorksMessageHandler.
        setResult(31);
        // Disconnects billing and clears isActive before finishing, so later purchase callbacks do
        // not post to the handler.
        isActive = false;
        if (billingHelper != null) {
            billingHelper.disconnect();
        }
        super.onBackPressed();
    }

}
