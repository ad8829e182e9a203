/*
 * Runs a three-page limited-time subscription offer dialog and the billing flow behind it. The
 * constructor loads the current and registered users and creates the billing helper, which defers
 * SKU queries until onConnected. onPurchasesQueried fills priceMap by skuList index and, once
 * every SKU is found, posts code 11010 so PurchaseHandler draws prices. refreshPlanPage lays out
 * the page at pageIndex and starts a countdown, and the handler redraws pages as pageIndex
 * advances from 0 to 2 before the offer expires. A buy click launches the SKU at pageIndex, and
 * acknowledged purchases are passed to the handler as code 0.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.FileInfo;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.BillingHelper2;
import com.obrevio.melleria.helper.CountdownTimer;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.google.android.gms.measurement.internal.Snippets;
import app.melleria.store.FamilyDataStore;
import app.ui.binding.LimitedOfferDialogBinding;
import listeners.DataChangeListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;

public final class SubscriptionPresenter implements View.OnClickListener, BillingHelper2.PurchaseListener {
    /**
     * The activity cast. The constructor throws ClassCastException if the activity does not
     * implement DataChangeListener.
     */
    public final DataChangeListener listener;
    public final AppPreferences settings;
    public final Activity activity;
    public final Typeface typeface;
    public final int activeTextColor;
    public final int highlightTextColor;
    public final int inactiveTextColor;
    /**
     * Despite its name, this holds a color resource value, used as the text color of old prices on
     * page 1.
     */
    public final int pageInterval;
    public final FamilyDataStore database;
    public final BillingHelper2 billingManager;
    public final UserSettings currentUser;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public final PurchaseHandler handler;
    /**
     * Order matters: index i is both the page index and the priceMap key for that plan.
     */
    public final ArrayList<String> skuList;
    /**
     * Key is the skuList index. uuid holds the formatted price, url the ISO currency code,
     * timestamp the price in micros, and filePath the free-trial period.
     */
    public HashMap<Integer, FileInfo> priceMap= new HashMap<>();
    /**
     * The first registered member of the circle, or null when there is none.
     */
    public UserSettings registeredUser;
    /**
     * Together with the next three fields, set in onPurchaseAcknowledged before code 0 is posted.
     */
    public String successMessage;
    public String subscriptionId;
    public long purchaseTime;
    public String purchaseToken;
    /**
     * Accumulates SkuDetails across the subs and inapp query callbacks. Buying works only once its
     * size equals skuList's.
     */
    public final ArrayList<SkuDetails> skuDetailsList;
    public final String zeroTime;
    public AlertDialog dialog;
    /**
     * The page shown, from 0 to 2. The countdown's onFinish advances it, and the buy button and
     * handler read it.
     */
    public int pageIndex;
    public boolean billingReady;
    public boolean pendingQuery;
    /**
     * Must be assigned by the dialog before refreshPlanPage runs or the handler gets codes 10 to
     * 13 or 11010.
     */
    public LimitedOfferDialogBinding binding;

    @SuppressLint("StringFormatMatches")
    public SubscriptionPresenter(FragmentActivity activity) {
        pageIndex = 0;
        skuDetailsList = new ArrayList<>();
        skuList = new ArrayList<>();
        zeroTime = "00:00:00";
        billingReady = false;
        pendingQuery = false;
        handler = new PurchaseHandler(this);
        this.activity = activity;
        listener = (DataChangeListener) activity;
        settings = AppPreferences.getInstance(activity);
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Bold.ttf");
        activeTextColor = ContextCompat.getColor(activity, R.color.textcolorblack1);
        highlightTextColor = ContextCompat.getColor(activity, R.color.textcolorblack2);
        inactiveTextColor = ContextCompat.getColor(activity, R.color.textcolorblack3);
        pageInterval = ContextCompat.getColor(activity, R.color.textcolorblack4);
        successMessage = activity.getResources().getString(R.string.upgradesuccesspush);
        skuList.add("fc_ars_1y_t24");
        skuList.add("fc_ars_1y_20220531");
        skuList.add("fc_ars_1y_t34");
        skuList.add("fc_ars_1y_t40");
        new HashMap<>();
        database = new FamilyDataStore(activity);
        billingManager = new BillingHelper2(activity, this);

        // billingReady is still false here, so the queries are deferred: pendingQuery makes
        // onConnected issue them once the client connects.
        if (billingReady) {
            billingManager.notifyPurchases("subs", skuList);
            billingManager.notifyPurchases("inapp", skuList);
        } else {
            pendingQuery = true;
        }

        // Counts how many times the offer has opened and saves the new total back to settings.
        int pageCount = settings.getIapCount();
        pageCount++;
        Bundle bundle = new Bundle();
        bundle.putString("iappage_count", pageCount + "");

        // User and circle ids come from the package's _preferences file. Both default to an empty
        // string when missing.
        SharedPreferences preferences = Snippets.getSharedPreferences(activity.getPackageName(), "_preferences", activity, 0);
        settings.setIapCount(pageCount);
        String userId = preferences.getString("userID", "");
        String circleId = preferences.getString("circleID", "");

        currentUser = database.findUserInCurrentCircle(userId);
        ArrayList<UserSettings> users = database.getUsersInCircle(circleId);

        // The first registered user in list order wins.
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).isRegister()) {
                registeredUser = users.get(i);
                break;
            }
        }
    }

    /**
     * Derives a monthly price from a yearly plan by dividing its micro amount by 12. For timestamp
     * 19990000, price is "19.99" and month is "1.67" (19.99 / 12 ≈ 1.6658). When the store text
     * "$19.99" contains "19.99", the number is swapped in place to give "$1.67", keeping the
     * store's symbol and layout. Otherwise the symbol comes from the currency code in url, falling
     * back to "$" when Currency rejects it.
     */
    public static String buildMonthlyPriceText(SubscriptionPresenter presenter, FileInfo fileInfo) {
        DecimalFormat df = new DecimalFormat("0.00");
        String price = df.format((Double.parseDouble(fileInfo.timestamp / 1000000.0f + "")));
        String monthprice = df.format((Double.parseDouble(fileInfo.timestamp / 1000000.0f / 12.0f + "")));
        String monthlypricetext;
        if (fileInfo.uuid.contains(price)) {
            monthlypricetext = fileInfo.uuid.replace(price, monthprice);
        } else {
            String monthsymbol;
            try {
                monthsymbol = Currency.getInstance(fileInfo.url).getSymbol();
            } catch (Exception e) {
                e.printStackTrace();
                monthsymbol = "$";
            }
            monthlypricetext = monthsymbol + "" + monthprice;
        }

        return monthlypricetext;
    }

    /**
     * Response code 0 means OK. Each purchase is acknowledged, and the helper reports success
     * through onPurchaseAcknowledged.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {

        if (result.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                if (billingManager != null) {
                    billingManager.acknowledgePurchase(purchase, "");
                }
            }
        }
    }

    /**
     * Each returned SKU is stored under its skuList index. This runs for both subs and inapp
     * queries, so results add up across calls.
     */
    @Override
    public void onPurchasesQueried(ArrayList<SkuDetails> skuDetailsList) {
        for (SkuDetails skuDetails : skuDetailsList) {
            for (int i = 0; i < skuList.size(); i++) {
                if (skuList.get(i).equals(skuDetails.getSku())) {
                    FileInfo fileInfo = new FileInfo();
                    fileInfo.uuid = skuDetails.getPrice();
                    fileInfo.url = skuDetails.getPriceCurrencyCode();
                    fileInfo.timestamp = skuDetails.getPriceAmountMicros();
                    if (skuDetails.getFreeTrialPeriod() != null) {
                        fileInfo.filePath = skuDetails.getFreeTrialPeriod();
                    }
                    priceMap.put(i, fileInfo);
                    this.skuDetailsList.add(skuDetails);
                }
            }
        }
        // Prices are published only when the accumulated detail count reaches skuList's size, four
        // of four. A copy goes to MyApplication.price_list for reuse.
        if (this.skuDetailsList.size() == skuList.size()) {
            MyApplication.price_list = (HashMap<Integer, FileInfo>)priceMap.clone();

            Message msg = new Message();
            msg.what = 11010;
            handler.sendMessage(msg);

        }
    }

    /**
     * Issues the queries the constructor deferred, at most once, because pendingQuery is cleared
     * afterwards.
     */
    @Override
    public void onConnected() {
        billingReady = true;
        if (pendingQuery) {
            BillingHelper2 helper2 = billingManager;
            if (helper2 != null) {
                helper2.notifyPurchases("subs", skuList);
                helper2.notifyPurchases("inapp", skuList);
            }
            pendingQuery = false;
        }
    }

    /**
     * Only the first SKU of the purchase is kept. The fields must be set before posting code 0,
     * because the handler reads them.
     */
    @Override
    public void onPurchaseAcknowledged(Purchase purchase) {
        settings.setOnHold(false);

        purchaseToken = purchase.getPurchaseToken();
        subscriptionId = purchase.getSkus().get(0);
        purchaseTime = purchase.getPurchaseTime();
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    @Override
    public void onError(String error) {

    }

    /**
     * Refills priceMap with four fixed USD plans keyed 0 to 3 in skuList order, posts 11010, and
     * lays out the views for pageIndex. It then starts a countdown of timeUnit ms. The handler
     * calls this again at the end of pages 0 and 1, and each call starts a new timer.
     */
    @SuppressLint("SetTextI18n")
    public void refreshPlanPage(long timeUnit) {
        priceMap.clear();
            FileInfo fileInfo = new FileInfo();
            fileInfo.uuid = "$19.99";
            fileInfo.timestamp = 19990000;
            fileInfo.filePath = "P3D";
            fileInfo.url = "USD";
            priceMap.put(0, fileInfo);
            FileInfo fileInfo1 = new FileInfo();
            fileInfo1.uuid = "$26.99";
            fileInfo1.timestamp = 26990000;
            fileInfo1.filePath = "P3D";
            fileInfo1.url = "USD";
            priceMap.put(1, fileInfo1);
            FileInfo fileInfo2 = new FileInfo();
            fileInfo2.uuid = "$33.99";
            fileInfo2.timestamp = 33990000;
            fileInfo2.filePath = "P3D";
            fileInfo2.url = "USD";
            priceMap.put(2, fileInfo2);
            FileInfo fileInfo3 = new FileInfo();
            fileInfo3.uuid = "$39.99";
            fileInfo3.timestamp = 39990000;
            fileInfo3.filePath = "P3D";
            fileInfo3.url = "USD";
            priceMap.put(3, fileInfo3);


        // The message is queued, not run inline. When called on the handler's thread, prices are
        // drawn after this method returns.
        Message msg = new Message();
        msg.what = 11010;
        handler.sendMessage(msg);

        if (priceMap == null || priceMap.size() == 0) {
            if (MyApplication.price_list != null && MyApplication.price_list.size() > 0) {
                priceMap.clear();
                priceMap = (HashMap<Integer, FileInfo>) MyApplication.price_list.clone();
                Message msg1 = new Message();
                msg1.what = 11010;
                handler.sendMessage(msg1);
            }
        }
        
        int selectedPage = pageIndex;
        int selectedTextColor = highlightTextColor;
        int activeTextColor = this.activeTextColor;
        Activity activity = this.activity;
        int inactiveTextColor = this.inactiveTextColor;
        // Page 0 shows all three plans with their labels. Top margins are converted from dp, and
        // the first plan is highlighted.
        if (selectedPage == 0) {
            binding.firstPageView.setVisibility(View.VISIBLE);
            binding.secondPageView.setVisibility(View.GONE);
            binding.thirdPageView.setVisibility(View.GONE);

            binding.firstDoneView.setVisibility(View.GONE);
            binding.secondDoneView.setVisibility(View.GONE);
            binding.thirdDoneView.setVisibility(View.GONE);

            binding.firstOldPriceText.setVisibility(View.GONE);
            binding.secondOldPriceText.setVisibility(View.GONE);
            binding.thirdOldPriceView.setVisibility(View.GONE);

            binding.firstPriceLayout.setVisibility(View.VISIBLE);
            binding.secondPriceLayout.setVisibility(View.VISIBLE);
            binding.thirdPriceLayout.setVisibility(View.VISIBLE);
            binding.firstLabelText.setVisibility(View.VISIBLE);
            binding.secondLabelText.setVisibility(View.VISIBLE);
            binding.thirdLabelText.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) binding.firstLabelText.getLayoutParams()).topMargin = DateTimeUtils.dpToPx(activity,32.0F);
            ((RelativeLayout.LayoutParams) binding.secondLabelText.getLayoutParams()).topMargin = DateTimeUtils.dpToPx(activity,40.0F);
            ((RelativeLayout.LayoutParams) binding.thirdLabelText.getLayoutParams()).topMargin = DateTimeUtils.dpToPx(activity,44.0F);
            ((RelativeLayout.LayoutParams) binding.firstPriceLayout.getLayoutParams()).topMargin = DateTimeUtils.dpToPx(activity,26.0F);
            ((RelativeLayout.LayoutParams) binding.secondPriceLayout.getLayoutParams()).topMargin = DateTimeUtils.dpToPx(activity,34.0F);
            ((RelativeLayout.LayoutParams) binding.thirdPriceLayout.getLayoutParams()).topMargin = DateTimeUtils.dpToPx(activity,40.0F);

            binding.firstLabelText.setTextColor(activeTextColor);
            binding.secondLabelText.setTextColor(inactiveTextColor);
            binding.thirdLabelText.setTextColor(inactiveTextColor);

            binding.firstYearPriceText.setTextColor(activeTextColor);
            binding.secondYearPriceText.setTextColor(inactiveTextColor);
            binding.thirdYearPriceText.setTextColor(inactiveTextColor);

            binding.firstMonthPriceText.setTextColor(selectedTextColor);
            binding.secondMonthPriceText.setTextColor(inactiveTextColor);
            binding.thirdMonthPriceText.setTextColor(inactiveTextColor);

            ActivityUtils.setTextFromResource(activity, R.string.current_price, binding.firstLabelText);
            ActivityUtils.setTextFromResource(activity, R.string.next_price, binding.secondLabelText);
            ActivityUtils.setTextFromResource(activity, R.string.last_price, binding.thirdLabelText);
        } else if (selectedPage == 1) {
            binding.firstPageView.setVisibility(View.GONE);
            binding.secondPageView.setVisibility(View.VISIBLE);
            binding.thirdPageView.setVisibility(View.GONE);

            binding.firstDoneView.setVisibility(View.VISIBLE);
            binding.secondDoneView.setVisibility(View.GONE);
            binding.thirdDoneView.setVisibility(View.GONE);

            binding.firstOldPriceText.setVisibility(View.VISIBLE);
            binding.secondOldPriceText.setVisibility(View.GONE);
            binding.thirdOldPriceView.setVisibility(View.VISIBLE);

            binding.firstPriceLayout.setVisibility(View.GONE);
            binding.secondPriceLayout.setVisibility(View.VISIBLE);
            binding.thirdPriceLayout.setVisibility(View.GONE);

            binding.firstLabelText.setVisibility(View.GONE);
            binding.secondLabelText.setVisibility(View.VISIBLE);
            binding.thirdLabelText.setVisibility(View.GONE);


            binding.firstLabelText.setTextColor(inactiveTextColor);
            binding.secondLabelText.setTextColor(activeTextColor);
            binding.thirdLabelText.setTextColor(inactiveTextColor);

            binding.firstYearPriceText.setTextColor(inactiveTextColor);
            binding.secondYearPriceText.setTextColor(activeTextColor);
            binding.thirdYearPriceText.setTextColor(inactiveTextColor);

            binding.firstMonthPriceText.setTextColor(inactiveTextColor);
            binding.secondMonthPriceText.setTextColor(selectedTextColor);
            binding.thirdMonthPriceText.setTextColor(inactiveTextColor);

            binding.firstOldPriceText.setTextColor(pageInterval);
            binding.secondOldPriceText.setTextColor(pageInterval);

            binding.firstLabelText.setText("");
            ActivityUtils.setTextFromResource(activity, R.string.current_price, binding.secondLabelText);
            binding.thirdLabelText.setText("");

        } else if (selectedPage == 2) {
            binding.firstPageView.setVisibility(View.GONE);
            binding.secondPageView.setVisibility(View.GONE);
            binding.thirdPageView.setVisibility(View.VISIBLE);

            binding.firstDoneView.setVisibility(View.VISIBLE);
            binding.secondDoneView.setVisibility(View.VISIBLE);
            binding.thirdDoneView.setVisibility(View.GONE);

            binding.firstOldPriceText.setVisibility(View.VISIBLE);
            binding.secondOldPriceText.setVisibility(View.VISIBLE);
            binding.thirdOldPriceView.setVisibility(View.GONE);

            binding.firstPriceLayout.setVisibility(View.GONE);
            binding.secondPriceLayout.setVisibility(View.GONE);
            binding.thirdPriceLayout.setVisibility(View.VISIBLE);

            binding.firstLabelText.setVisibility(View.GONE);
            binding.secondLabelText.setVisibility(View.GONE);
            binding.thirdLabelText.setVisibility(View.VISIBLE);

            binding.firstLabelText.setTextColor(inactiveTextColor);
            binding.secondLabelText.setTextColor(inactiveTextColor);
            binding.thirdLabelText.setTextColor(activeTextColor);

            binding.firstYearPriceText.setTextColor(inactiveTextColor);
            binding.secondYearPriceText.setTextColor(inactiveTextColor);
            binding.thirdYearPriceText.setTextColor(activeTextColor);

            binding.firstMonthPriceText.setTextColor(inactiveTextColor);
            binding.secondMonthPriceText.setTextColor(inactiveTextColor);
            binding.thirdMonthPriceText.setTextColor(selectedTextColor);

            binding.firstLabelText.setText("");
            binding.secondLabelText.setText("");
            ActivityUtils.setTextFromResource(activity, R.string.current_price, binding.thirdLabelText);
        }

        binding.pageIndicator.setCurrentPage(pageIndex);

        // Ticks are dropped once the activity is destroyed or finishing. Otherwise each tick posts
        // code 10 with the page and remaining time.
        CountdownTimer countDownTimer = new CountdownTimer(timeUnit) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                Message msg = new Message();
                msg.what = 10;
                Bundle bundle = new Bundle();
                bundle.putInt("current", pageIndex);
                bundle.putLong("time", millisUntilFinished);
                msg.setData(bundle);
                handler.sendMessage(msg);

            }

            @Override
            public void onFinish() {

                // pageIndex is advanced before posting, so the handler's refreshPlanPage draws the
                // next page. After page 2, the offer is marked ended and code 13 is posted.
                if (pageIndex == 0) {
                    pageIndex = 1;
                    Message msg = new Message();
                    msg.what = 11;
                    Bundle bundle = new Bundle();
                    bundle.putInt("current", pageIndex);
                    msg.setData(bundle);
                    handler.sendMessage(msg);

                } else if (pageIndex == 1) {
                    pageIndex = 2;
                    Message msg = new Message();
                    msg.what = 12;
                    Bundle bundle = new Bundle();
                    bundle.putInt("current", pageIndex);
                    msg.setData(bundle);
                    handler.sendMessage(msg);

                } else {
                    settings.setLimitedTimeOfferEnd(true);
                    handler.sendEmptyMessage(13);
                }

            }
        };
        // Delay 0, so the first tick fires at once, then repeats every tickInterval.
        countDownTimer.scheduleAtFixedRate(countDownTimer.task, 0, countDownTimer.tickInterval);
    }

    /**
     * Buy acts only after all SKU details have loaded, and launches the SKU at pageIndex. Since
     * pageIndex stays between 0 and 2, the fourth SKU is never bought here. Cancel notifies the
     * listener, disconnects billing, then dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        int selectedId = v.getId();
        BillingHelper2 helper2 = billingManager;
        if (selectedId == R.id.buy) {
            if (helper2 != null) {
                if (skuDetailsList.size() == skuList.size()) {
                    String sku = skuList.get(pageIndex);
                    SkuDetails skuDetails = null;
                    for (int i = 0; i < skuDetailsList.size(); i++) {
                        if (skuDetailsList.get(i).getSku().equals(sku)) {
                            skuDetails = skuDetailsList.get(i);
                            break;
                        }
                    }

                    if (skuDetails != null) {
                        helper2.notifySkuDetails(skuDetails);
                    }
                }
            }
        } else if (selectedId == R.id.cancel_rl) {
            if (listener != null) {
                listener.onDialogClosed();
            }

            if (helper2 != null) {
                helper2.disconnect();
            }

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
