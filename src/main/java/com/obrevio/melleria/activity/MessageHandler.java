/*
 * Runs the UI and persistence work that CircleGoldNewNew posts through its handler, reading and
 * writing the activity's public fields directly. Message 11010 renders the plan prices and the
 * summary for the selected SKU, 11011 redraws the summary after a plan tap, and 0 records a
 * completed purchase. The success path writes the gold status and a FamilySubscription through
 * dataManager, logs analytics and attribution events, starts order verification, syncs on a
 * background thread, sets the result from fromSource and finishes the activity. It touches views,
 * so it has to run on the thread that owns them.
 */
package com.obrevio.melleria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerLib;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.FamilySubscription;
import com.obrevio.melleria.helper.UserBehaviorLogger;
import com.obrevio.orderverify.OrderVerify;

import java.util.HashMap;

public final class MessageHandler implements Handler.Callback {
    /**
     * The activity whose fields every message reads; RevenueVerifyCallback also reaches the
     * activity through this field.
     */
    public final CircleGoldNewNew activity;

    public MessageHandler(CircleGoldNewNew activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        String summaryAfterTrial;
        switch (msg.what) {
            case 11010:
                // Seven days is shown when the trial period gives no day count.
                String trialDaysStr = "7";
                // Without an entry for the selected SKU the summary is left as it is, but the
                // price labels below are still updated.
                if (activity.skuInfoMap.get(activity.selectedSkuId) != null) {


                    // A non-empty trial period switches to the trial wording: P1W counts as 7
                    // days, and a period containing D uses the character after P, so P3D gives 3.
                    if ((activity.skuInfoMap.get(activity.selectedSkuId).filePath) != null && !(activity.skuInfoMap.get(activity.selectedSkuId).filePath).equals("")) {
                        String trialDuration = activity.skuInfoMap.get(activity.selectedSkuId).filePath;
                        if (trialDuration.equals("P1W")) {
                            trialDaysStr = "7";
                        } else {
                            if (trialDuration.contains("D")) {
                                trialDaysStr = trialDuration.substring(1, 2);
                            }
                        }
                        // price_summary1month gets the day count in XX and the display price in
                        // NN, for example 3 and $39.99 for the built-in year entry.
                        summaryAfterTrial = activity.getResources().getString(R.string.price_summary1month).replace("XX", trialDaysStr).replace("NN", activity.skuInfoMap.get(activity.selectedSkuId).uuid);
                        activity.viewHolder.freeYear3day.setText(activity.getResources().getString(R.string.buy_year));
                        activity.viewHolder.freeYear3dayTip.setText(activity.getResources().getString(R.string.cancelanytime));
                        activity.viewHolder.priceSummary.setText(summaryAfterTrial);
                        activity.viewHolder.teSaveLayout.setVisibility(View.VISIBLE);
                        activity.viewHolder.teSave.setText((activity.getResources().getString(R.string.dayfree)).replace("XX", trialDaysStr));

                    } else {
                        // No trial: the free-days badge is hidden and the plain plan wording shows
                        // the price.
                        activity.viewHolder.teSaveLayout.setVisibility(View.GONE);
                        activity.viewHolder.freeYear3day.setText(activity.getResources().getString(R.string.startplan));
                        activity.viewHolder.freeYear3dayTip.setText(activity.getResources().getString(R.string.cancelanytime));
                        activity.viewHolder.priceSummary.setText((activity.getResources().getString(R.string.price_summaryweek)).replace("NN", activity.skuInfoMap.get(activity.selectedSkuId).uuid));
                    }
                }
                // Each card's price label is filled only when its SKU has an entry; week and year
                // use their templates, while the lifetime card shows the price text alone.
                if (activity.skuInfoMap.get("fc_ars_1w_t5") != null) {
                    activity.viewHolder.weekPrice.setText(activity.weekPriceTemplate.replace("NN", activity.skuInfoMap.get("fc_ars_1w_t5").uuid));
                }
                if (activity.skuInfoMap.get("fc_ars_1y_t40_notrial") != null) {
                    activity.viewHolder.yearPrice.setText(activity.yearPriceTemplate.replace("NN", activity.skuInfoMap.get("fc_ars_1y_t40_notrial").uuid));
                }
                if (activity.skuInfoMap.get("fc_mp_lt_t60") != null) {
                    activity.viewHolder.lifetimePrice.setText(activity.skuInfoMap.get("fc_mp_lt_t60").uuid);
                }
                break;

            case 11011:
                String summary;

                // Same trial parsing as message 11010; an empty summary means the selected SKU has
                // no trial period.
                String fre = "7";
                if (activity.skuInfoMap.get(activity.selectedSkuId) != null) {
                    if ((activity.skuInfoMap.get(activity.selectedSkuId).filePath) != null && !(activity.skuInfoMap.get(activity.selectedSkuId).filePath).equals("")) {
                        String trialDuration = activity.skuInfoMap.get(activity.selectedSkuId).filePath;
                        if (trialDuration.equals("P1W")) {
                            fre = "7";
                        } else {
                            if (trialDuration.contains("D")) {
                                fre = trialDuration.substring(1, 2);
                            }
                        }
                        summary = activity.getResources().getString(R.string.price_summary1month).replace("XX", fre).replace("NN", activity.skuInfoMap.get(activity.selectedSkuId).uuid);

                    } else {
                        summary = "";
                    }
                    // Only the week plan uses the trial summary; the lifetime plan shows one-time
                    // wording and every other plan the yearly wording, each with the display price
                    // in NN.
                    if (activity.selectedPlan == 1) {
                        if (TextUtils.isEmpty(summary)) {
                            activity.viewHolder.teSaveLayout.setVisibility(View.GONE);
                            activity.viewHolder.freeYear3day.setText(activity.getResources().getString(R.string.startplan));
                            activity.viewHolder.freeYear3dayTip.setText(activity.getResources().getString(R.string.cancelanytime));
                            activity.viewHolder.priceSummary.setText((activity.getResources().getString(R.string.price_summaryweek)).replace("NN", activity.skuInfoMap.get(activity.selectedSkuId).uuid));
                        } else {
                            activity.viewHolder.teSaveLayout.setVisibility(View.VISIBLE);
                            activity.viewHolder.teSave.setText((activity.getResources().getString(R.string.dayfree)).replace("XX", fre));
                            activity.viewHolder.freeYear3day.setText(activity.getResources().getString(R.string.buy_year));
                            activity.viewHolder.freeYear3dayTip.setText(activity.getResources().getString(R.string.cancelanytime));
                            activity.viewHolder.priceSummary.setText(summary);
                        }

                    } else if (activity.selectedPlan == 3) {//only buy
                        activity.viewHolder.freeYear3day.setText(activity.getResources().getString(R.string.buy_once));
                        activity.viewHolder.freeYear3dayTip.setText(activity.getResources().getString(R.string.buy_once_summary));
                        activity.viewHolder.priceSummary.setText((activity.getResources().getString(R.string.price_summary3)).replace("NN", activity.skuInfoMap.get(activity.selectedSkuId).uuid));
                    } else {
                        activity.viewHolder.freeYear3day.setText(activity.getResources().getString(R.string.startplan));
                        activity.viewHolder.freeYear3dayTip.setText(activity.getResources().getString(R.string.cancelanytime));
                        activity.viewHolder.priceSummary.setText((activity.getResources().getString(R.string.price_summaryyear)).replace("NN", activity.skuInfoMap.get(activity.selectedSkuId).uuid));
                    }
                }
                break;

            case 0:


                Log.e("Tag", "999999====" + activity.circleUser + " " + activity.lifetimePurchase);
                // Without a registered circle user nothing is saved and the screen stays open.
                if (activity.circleUser != null) {
                    // Both purchase kinds reset these two counters in appSettings.
                    activity.appSettings.setNewEventTimes(0);
                    activity.appSettings.setPopTimes(0);
                    // Lifetime: spare field 3 is cleared, the user is marked for sync and stored,
                    // gold is set, and a lifetime record is inserted with the circle user's email.
                    if (activity.lifetimePurchase) {
                        activity.circleUser.setUserSpareField3("");
                        activity.circleUser.setSyncstatus(1);
                        activity.dataManager.updateUser(activity.circleUser, true);
                        activity.dataManager.updateUserGold(1, activity.circleUser);
                        FamilySubscription maxFamilySubscription = new FamilySubscription();
                        maxFamilySubscription.setPurchaseToken(activity.purchaseToken);
                        maxFamilySubscription.setSubscriptionId(activity.subscriptionId);
                        maxFamilySubscription.setMemberEmail(activity.circleUser.getUserEmail());
                        maxFamilySubscription.setIsExpired(0);
                        // purchaseTime is a millisecond timestamp from the purchase, formatted
                        // here in UTC by dateFormat.
                        maxFamilySubscription.setSubscribeDate(activity.dateFormat.format(activity.purchaseTime));
                        maxFamilySubscription.setPlatform("Android");
                        maxFamilySubscription.setIslifetime(1);
                        maxFamilySubscription.setExpirationDate(activity.circleUser.getCircleID());
                        activity.dataManager.insertSubscription(maxFamilySubscription, activity.currentUser);
                        CircleGoldNewNew.logUpgradeEvent(activity, "3");

                        // Verification and the attribution event are best effort; any exception is
                        // swallowed so the upgrade still completes.
                        try {
                            OrderVerify.getInstance(activity).verifySUBS(UserBehaviorLogger.resolveUserId(activity), new EmptyVerifyCallback());
                            if (activity.subscriptionId != null) {
                                // The attribution revenue is a fixed USD amount chosen by SKU, not
                                // the store price.
                                if (activity.subscriptionId.equals("fc_lt_t70")) {
                                    HashMap<String, Object> eventValue = new HashMap<String, Object>();
                                    eventValue.put(AFInAppEventParameterName.REVENUE, 69.99);
                                    eventValue.put(AFInAppEventParameterName.CURRENCY, "USD");
                                    AppsFlyerLib.getInstance().logEvent(activity, "success_lifetime3", eventValue);
                                } else {
                                    HashMap<String, Object> eventValue = new HashMap<String, Object>();
                                    eventValue.put(AFInAppEventParameterName.REVENUE, 79.99);
                                    eventValue.put(AFInAppEventParameterName.CURRENCY, "USD");
                                    AppsFlyerLib.getInstance().logEvent(activity, "success_lifetime1", eventValue);
                                }
                            }

                        } catch (Exception e) {

                        }
                        // Lifetime analytics use the same buckets as the open events, so entry
                        // type 3 with getComeAppTimes of 4 logs POP_Lifetime4.
                        Bundle bundle = new Bundle();
                        if (activity.entryType != -1) {
                            if (activity.entryType == 1) {
                                bundle.putString("newkey", "Owner_Lifetime");
                                activity.analytics.logEvent("IAP_1stOpen", bundle);
                            } else if (activity.entryType == 2) {
                                bundle.putString("newkey", "Login_Lifetime");
                                activity.analytics.logEvent("IAP_1stOpen", bundle);
                            } else if (activity.entryType == 3) {
                                int comeAppTimes = activity.appSettings.getComeAppTimes();
                                if (comeAppTimes > 10) {
                                    bundle.putString("newkey", "POP_Lifetime10+");
                                } else {
                                    bundle.putString("newkey", "POP_" + "Lifetime" + comeAppTimes);
                                }
                                activity.analytics.logEvent("IAP_Sale", bundle);


                            }
                        } else {
                            int firProcessTimes = activity.appSettings.getFirProcessTimes();
                            if (firProcessTimes > 10) {
                                bundle.putString("newkey", "Lifetime10+");
                            } else {
                                bundle.putString("newkey", "Lifetime" + firProcessTimes);
                            }
                            activity.analytics.logEvent("IAP_OrgPrice", bundle);
                        }
                    } else {
                        // When an unregistered current user buys a subscription, the circle user's
                        // spare field 3 moves from one fixed timestamp string to another and the
                        // user is marked for sync.
                        if (!activity.currentUser.isRegister() && activity.circleUser.getUserSpareField3() != null && activity.circleUser.getUserSpareField3().equals("2000-01-01 00:00:00")) {
                            activity.circleUser.setUserSpareField3("2001-01-01 00:00:00");
                            activity.circleUser.setSyncstatus(1);
                            activity.dataManager.updateUser(activity.circleUser, true);
                        }


                        // The subscription record uses the current user's email, whereas the
                        // lifetime record uses the circle user's; both are inserted with
                        // currentUser.
                        activity.dataManager.updateUserGold(1, activity.circleUser);
                        FamilySubscription maxFamilySubscription = new FamilySubscription();
                        maxFamilySubscription.setPurchaseToken(activity.purchaseToken);
                        maxFamilySubscription.setSubscriptionId(activity.subscriptionId);
                        maxFamilySubscription.setMemberEmail(activity.currentUser.getUserEmail());
                        maxFamilySubscription.setIsExpired(0);
                        maxFamilySubscription.setSubscribeDate(activity.dateFormat.format(activity.purchaseTime));
                        maxFamilySubscription.setPlatform("Android");
                        activity.dataManager.insertSubscription(maxFamilySubscription, activity.currentUser);

                        // Maps the SKU to the success tag: year SKUs give 2, month SKUs 1 and the
                        // week SKU 4; any other SKU logs no success event.
                        if (activity.subscriptionId.equals("fc_ars_1y_t40") || activity.subscriptionId.equals("fc_ars_1y_20220531") || activity.subscriptionId.equals("fc_ars_1y_t40_notrial")) {
                            CircleGoldNewNew.logUpgradeEvent(activity, "2");
                        } else if (activity.subscriptionId.equals("fc_ars_1m_t3") || activity.subscriptionId.equals("fc_ars_1m_t5")) {
                            CircleGoldNewNew.logUpgradeEvent(activity, "1");
                        } else if (activity.subscriptionId.equals("fc_ars_1w_t5")) {
                            CircleGoldNewNew.logUpgradeEvent(activity, "4");
                        }

                        try {

                            // RevenueVerifyCallback logs the attribution revenue once the verifier
                            // answers.
                            OrderVerify.getInstance(activity).verifySUBS(UserBehaviorLogger.resolveUserId(activity), new RevenueVerifyCallback(this));
                        } catch (Exception e) {

                        }
                        // Plan 1 is reported as Month and every other plan as Year, bucketed like
                        // the open events, so a pop-up entry with 12 visits logs POP_Month10+.
                        Bundle bundle = new Bundle();
                        if (activity.entryType != -1) {
                            if (activity.entryType == 1) {
                                if (activity.selectedPlan == 1) {
                                    bundle.putString("newkey", "Owner_Month");
                                } else {
                                    bundle.putString("newkey", "Owner_Year");
                                }
                                activity.analytics.logEvent("IAP_1stOpen", bundle);
                            } else if (activity.entryType == 2) {
                                if (activity.selectedPlan == 1) {
                                    bundle.putString("newkey", "Login_Month");
                                } else {
                                    bundle.putString("newkey", "Login_Year");
                                }
                                activity.analytics.logEvent("IAP_1stOpen", bundle);
                            } else if (activity.entryType == 3) {
                                int comeAppTimes = activity.appSettings.getComeAppTimes();
                                if (activity.selectedPlan == 1) {
                                    if (comeAppTimes > 10) {
                                        bundle.putString("newkey", "POP_Month10+");
                                    } else {
                                        bundle.putString("newkey", "POP_" + "Month" + comeAppTimes);
                                    }
                                } else {
                                    if (comeAppTimes > 10) {
                                        bundle.putString("newkey", "POP_Year10+");
                                    } else {
                                        bundle.putString("newkey", "POP_" + "Year" + comeAppTimes);
                                    }
                                }
                                activity.analytics.logEvent("IAP_Sale", bundle);


                            }
                        } else {
                            int firProcessTimes = activity.appSettings.getFirProcessTimes();
                            if (activity.selectedPlan == 1) {
                                if (firProcessTimes > 10) {
                                    bundle.putString("newkey", "Month10+");
                                } else {
                                    bundle.putString("newkey", "Month" + firProcessTimes);
                                }
                            } else {
                                if (firProcessTimes > 10) {
                                    bundle.putString("newkey", "Year10+");
                                } else {
                                    bundle.putString("newkey", "Year" + firProcessTimes);
                                }
                            }

                            activity.analytics.logEvent("IAP_OrgPrice", bundle);
                        }
                    }

                    // Static upgrade flags in MyApplication are set for both purchase kinds.
                    MyApplication.ispro = true;
                    MyApplication.isIAB = true;
                    // currentUser has to be non-null here, because its name replaces XXXX.
                    activity.upgradeSuccessText = activity.upgradeSuccessText.replace("XXXX", activity.currentUser.getUserName());

                    // The sync runs on a new thread so the handler returns without waiting for it.
                    new Thread(new CircleGoldSyncTask2(activity)).start();

                    // Result codes by fromSource: 1 gives 14, 2 gives 11, 3 gives 12, 4 gives 13,
                    // and other values 9; 5 opens the export settings screen instead and sets no
                    // result.
                    if (activity.fromSource == 1) {
                        activity.setResult(14);
                    } else if (activity.fromSource == 2) {
                        activity.setResult(11);
                    } else if (activity.fromSource == 3) {
                        activity.setResult(12);
                    } else if (activity.fromSource == 4) {
                        activity.setResult(13);
                    } else if (activity.fromSource == 5) {
                        Intent intent = new Intent();
                        intent.setClass(activity, ExportSetActivity.class);
                        activity.startActivity(intent);
                    } else {
                        activity.setResult(9);
                    }
                    // Closes the screen for both purchase kinds whenever a circle user exists.
                    activity.finish();
                }
                break;

        }
        return false;
    }
}
