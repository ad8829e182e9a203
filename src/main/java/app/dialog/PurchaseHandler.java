/*
 * Turns the presenter's billing and countdown events into data and view changes, one branch per
 * message code. Code 0 follows an acknowledged purchase: it marks the registered user as paid,
 * stores the subscription, logs events, starts server verification and closes the dialog. Codes 10
 * to 13 come from the presenter's countdown: 10 updates a clock, 11 and 12 zero a finished clock
 * and redraw the next page, and 13 ends the offer. Code 11010 fills the price labels for the page
 * shown. The handler keeps no state of its own and reads and writes only SubscriptionPresenter
 * fields.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.FamilySubscription;
import com.obrevio.melleria.dao.FileInfo;
import com.obrevio.melleria.helper.UserBehaviorLogger;
import com.obrevio.orderverify.OrderVerify;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Created by the presenter's constructor with no explicit Looper, so messages run on the thread
 * that built the presenter.
 */
public final class PurchaseHandler extends Handler {
    /**
     * Every case reads this presenter's fields, so they must be set first: the purchase fields
     * before code 0, and binding before codes 10 to 13 and 11010.
     */
    public final SubscriptionPresenter presenter;

    public PurchaseHandler(SubscriptionPresenter presenter) {
        this.presenter = presenter;
    }

    @SuppressLint({"SetTextI18n", "StringFormatMatches"})
    @Override
    public void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:
                // With no registered member in the circle, registeredUser stays null and code 0
                // does nothing, so no upgrade is recorded and the dialog stays open.
                if (presenter.registeredUser != null) {
                    presenter.settings.setNewEventTimes(0);
                    presenter.settings.setPopTimes(0);
                    // The spare field is rewritten and flagged for sync (status 1) only when the
                    // current user is not registered and the registered user's field holds exactly
                    // the first timestamp string.
                    if (!presenter.currentUser.isRegister() &&
                            presenter.registeredUser.getUserSpareField3() != null &&
                            presenter.registeredUser.getUserSpareField3().equals("2000-01-01 00:00:00")) {
                        presenter.registeredUser.setUserSpareField3("2001-01-01 00:00:00");
                        presenter.registeredUser.setSyncstatus(1);
                        presenter.database.updateUser(presenter.registeredUser,true);
                    }
                    presenter.database.updateUserGold(1, presenter.registeredUser);
                    // The row links the store token and SKU to the current user's email. The date
                    // uses the presenter's yyyy-MM-dd HH:mm:ss format in the device's default time
                    // zone.
                    FamilySubscription mSubscription = new FamilySubscription();
                    mSubscription.setPurchaseToken(presenter.purchaseToken);
                    mSubscription.setSubscriptionId(presenter.subscriptionId);
                    mSubscription.setMemberEmail(presenter.currentUser.getUserEmail());
                    mSubscription.setIsExpired(0);
                    mSubscription.setSubscribeDate(presenter.dateFormat.format(presenter.purchaseTime));
                    mSubscription.setPlatform("Android");
                    presenter.database.insertSubscription(mSubscription, presenter.currentUser);
                    // Each of the first three SKUs in skuList logs its own market event code, and
                    // the fourth logs none.
                    if (presenter.subscriptionId.equals("fc_ars_1y_t24")){
                        new UserBehaviorLogger(presenter.activity).logSubMarketEvent("1");
                    }else if (presenter.subscriptionId.equals("fc_ars_1y_20220531")){
                        new UserBehaviorLogger(presenter.activity).logSubMarketEvent("2");
                    }
                    else if (presenter.subscriptionId.equals("fc_ars_1y_t34")){
                        new UserBehaviorLogger(presenter.activity).logSubMarketEvent("3");
                    }

                    // The callback holds this handler so VerifyCallback can read purchaseTime and
                    // subscriptionId. Any exception from starting verification is swallowed, so
                    // the upgrade below still completes.
                    try {
                        OrderVerify.getInstance(presenter.activity).verifySUBS(
                                UserBehaviorLogger.resolveUserId(presenter.activity),
                                new VerifyCallback(PurchaseHandler.this));
                    } catch (Exception ignored) {

                    }

                    // Process-wide paid flags. They are set whether or not verification started.
                    MyApplication.ispro = true;
                    MyApplication.isIAB = true;
                    // Replaces the XXXX marker in the resource text with the user's name. A second
                    // code 0 would find no marker left to replace.
                    presenter.successMessage = presenter.successMessage.replace("XXXX",
                            presenter.currentUser.getUserName());

                    // Circle sync runs on a new thread so it does not block this Handler's thread.
                    new Thread(new CircleSyncRunnable(presenter)).start();

                    // The listener hears onDialogClosed before the dialog is dismissed. Dismiss is
                    // skipped if the dialog is absent or hidden.
                    if (presenter.listener != null) {
                        presenter.listener.onDialogClosed();
                    }
                    if (presenter.dialog != null && presenter.dialog.isShowing()) {
                        presenter.dialog.dismiss();
                    }
                }

                break;
            // A tick carries the remaining milliseconds and the page index. Formatting them as a
            // UTC date with HH:mm:ss shows a duration: 3723000 ms becomes 01:02:03. Values of 24
            // hours or more wrap, because only the hour-of-day is printed.
            case 10:
                Bundle timedata = msg.getData();
                long timeunit = timedata.getLong("time");
                int timepage = timedata.getInt("current", 0);
                DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                String ti = dateFormat.format(new Date(timeunit));
                // A page index outside 0 to 2 updates no clock.
                if (timepage == 0) {
                    presenter.binding.firstCountdownText.setText(ti + "");
                } else if (timepage == 1) {
                    presenter.binding.secondCountdownText.setText(ti + "");
                } else if (timepage == 2) {
                    presenter.binding.thirdCountdownText.setText(ti + "");
                }
                break;
            // onFinish has already moved pageIndex to 1, so refreshPlanPage draws page 1 and
            // starts a new timer from MyApplication.timeunit. The finished first clock is pinned
            // to zero.
            case 11:
                timedata = msg.getData();
                int current = timedata.getInt("current", 0);
                presenter.binding.firstCountdownText.setText(presenter.zeroTime);
                presenter.refreshPlanPage(MyApplication.timeunit);
                presenter.binding.pageIndicator.setCurrentPage(current);

                break;
            // Same step for page 1 ending: pageIndex is already 2 when this runs.
            case 12:
                timedata = msg.getData();
                current = timedata.getInt("current", 0);
                presenter.binding.secondCountdownText.setText(presenter.zeroTime);
                presenter.refreshPlanPage(MyApplication.timeunit);
                presenter.binding.pageIndicator.setCurrentPage(current);

                break;
            // Final expiry: billing disconnects first, the last clock is zeroed, and the dialog is
            // dismissed before the listener hears onOfferExpired.
            case 13:
                if (presenter.billingManager != null) {
                    presenter.billingManager.disconnect();
                }
                presenter.binding.thirdCountdownText.setText(presenter.zeroTime);

                if (presenter.dialog != null && presenter.dialog.isShowing()) {
                    presenter.dialog.dismiss();
                }
                if (presenter.listener != null) {
                    presenter.listener.onOfferExpired();
                }
                break;
            // A null priceMap aborts the update. Each slot is checked before use, so a missing
            // plan leaves its labels as they were. uuid holds the store's formatted price and
            // timestamp its micro amount.
            case 11010:
                if (presenter.priceMap == null){
                    return;
                }
                String price;
                String monthlypricetext;
                if (presenter.pageIndex == 0) {
                    if (presenter.priceMap.get(0) != null) {
                        FileInfo fileInfo = presenter.priceMap.get(0);
                        price = presenter.priceMap.get(0).uuid;
                        monthlypricetext = SubscriptionPresenter.buildMonthlyPriceText(presenter, fileInfo);
                        presenter.binding.firstYearPriceText.setText(price + "/" + presenter.activity.getResources().getString(R.string.buyy));
                        presenter.binding.firstMonthPriceText.setText(monthlypricetext + "/" + presenter.activity.getResources().getString(R.string.buym));
                    }

                    if (presenter.priceMap.get(1) != null) {
                        FileInfo fileInfo = presenter.priceMap.get(1);
                        price = presenter.priceMap.get(1).uuid;
                        monthlypricetext = SubscriptionPresenter.buildMonthlyPriceText(presenter, fileInfo);

                        presenter.binding.secondYearPriceText.setText(price + "/" + presenter.activity.getResources().getString(R.string.buyy));
                        presenter.binding.secondMonthPriceText.setText(monthlypricetext + "/" + presenter.activity.getResources().getString(R.string.buym));
                    }

                    if (presenter.priceMap.get(2) != null) {
                        FileInfo fileInfo = presenter.priceMap.get(2);
                        price = presenter.priceMap.get(2).uuid;
                        monthlypricetext = SubscriptionPresenter.buildMonthlyPriceText(presenter, fileInfo);
                        presenter.binding.thirdYearPriceText.setText(price + "/" + presenter.activity.getResources().getString(R.string.buyy));
                        presenter.binding.thirdMonthPriceText.setText(monthlypricetext + "/" + presenter.activity.getResources().getString(R.string.buym));
                    }


                } else if (presenter.pageIndex == 1) {
                    if (presenter.priceMap.get(0) != null) {
                        price = presenter.priceMap.get(0).uuid;
                        presenter.binding.firstOldPriceText.setText(price + "/" + presenter.activity.getResources().getString(R.string.buyy));
                    }
                    if (presenter.priceMap.get(1) != null) {
                        FileInfo fileInfo = presenter.priceMap.get(1);
                        price = presenter.priceMap.get(1).uuid;
                        monthlypricetext = SubscriptionPresenter.buildMonthlyPriceText(presenter, fileInfo);
                        presenter.binding.secondYearPriceText.setText(price + "/" + presenter.activity.getResources().getString(R.string.buyy));
                        presenter.binding.secondMonthPriceText.setText(monthlypricetext + "/" + presenter.activity.getResources().getString(R.string.buym));

                    }

                    if (presenter.priceMap.get(2) != null) {
                        price = presenter.priceMap.get(2).uuid;


                        presenter.binding.lastYearPriceText.setText(price + "/" + presenter.activity.getResources().getString(R.string.buyy));

                        // Percentage by which the last plan costs more than the second one
                        double onegoldprice = (presenter.priceMap.get(1).timestamp);
                        double fourgoldprice = (presenter.priceMap.get(2).timestamp);
                        // Computed from micro amounts. With the fixed prices from refreshPlanPage,
                        // (33990000 − 26990000) / 26990000 × 100 ≈ 25.9355. substring(0, 2) keeps
                        // the first two characters of that text, "25", so the label reads +25%.
                        String twogoldpricetext = "" + (fourgoldprice - onegoldprice) / onegoldprice * 100;

                        presenter.binding.increasePercentText.setText("+" + twogoldpricetext.substring(0, 2) + "%");

                    }

                } else if (presenter.pageIndex == 2) {
                    if (presenter.priceMap.get(0) != null) {
                        price = presenter.priceMap.get(0).uuid;
                        presenter.binding.firstOldPriceText.setText(price + "/" + presenter.activity.getResources().getString(R.string.buyy));
                    }

                    if (presenter.priceMap.get(1) != null) {
                        price = presenter.priceMap.get(1).uuid;
                        presenter.binding.secondOldPriceText.setText(price + "/" + presenter.activity.getResources().getString(R.string.buyy));
                    }

                    if (presenter.priceMap.get(2) != null) {
                        FileInfo fileInfo = presenter.priceMap.get(2);
                        price = presenter.priceMap.get(2).uuid;
                        monthlypricetext = SubscriptionPresenter.buildMonthlyPriceText(presenter, fileInfo);
                        presenter.binding.thirdYearPriceText.setText(price + "/" + presenter.activity.getResources().getString(R.string.buyy));
                        presenter.binding.thirdMonthPriceText.setText(monthlypricetext + "/" + presenter.activity.getResources().getString(R.string.buym));

                    }
                }
                break;
        }
    }
}
