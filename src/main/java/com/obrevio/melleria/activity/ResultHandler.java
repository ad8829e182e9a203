/*
 * Applies results for CircleGoldNew on the main thread. Message 0 records an acknowledged
 * purchase, logs it and closes the screen, and message 11010 paints the prices held in priceMap.
 * The handler reads and writes the activity's public fields directly, so the activity must set the
 * purchase fields before posting 0 and fill priceMap before posting 11010. Other message codes are
 * ignored.
 */
package com.obrevio.melleria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerLib;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.FamilySubscription;
import com.obrevio.melleria.helper.UserBehaviorLogger;
import com.obrevio.orderverify.OrderVerify;

import java.util.HashMap;

public final class ResultHandler extends Handler {

    public final CircleGoldNew activity;

    /**
     * Handler() with no Looper binds to the calling thread's looper, which is the main thread here
     * because the activity creates this handler while it is being constructed.
     */
    public ResultHandler(CircleGoldNew circleGoldNew) {
        super();
        this.activity = circleGoldNew;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                // A purchase was acknowledged: store it, report it and close the screen.
                if (activity.registeredUser == null) {
                    return;
                } else {
                    // Both counters are reset to 0 after any recorded purchase.
                    activity.settings.setNewEventTimes(0);
                    activity.settings.setPopTimes(0);
                    // Lifetime branch: clears spare field 3 on the registered user, marks it for
                    // sync with status 1 and saves it. It then calls updateUserGold with 1 and
                    // inserts a subscription record with islifetime 1 and the registered user's
                    // email.
                    if (activity.isLifetime) {
                        activity.registeredUser.setUserSpareField3("");
                        activity.registeredUser.setSyncstatus(1);
                        activity.dataManager.updateUser(activity.registeredUser, true);

                        activity.dataManager.updateUserGold(1, activity.registeredUser);

                        FamilySubscription favAdd1 = new FamilySubscription();
                        favAdd1.setPurchaseToken(activity.purchaseToken);
                        favAdd1.setSubscriptionId(activity.subscriptionId);
                        favAdd1.setMemberEmail(activity.registeredUser.getUserEmail());
                        favAdd1.setIsExpired(0);
                        // purchaseTime is in milliseconds since the epoch and is written as
                        // yyyy-MM-dd HH:mm:ss in UTC.
                        favAdd1.setSubscribeDate(activity.dateFormat.format(activity.purchaseTime));
                        favAdd1.setPlatform("Android");
                        favAdd1.setIslifetime(1);
                        favAdd1.setExpirationDate(activity.registeredUser.getCircleID());

                        activity.dataManager.insertSubscription(favAdd1, activity.user);
                        CircleGoldNew.logSubSuccess(activity,"3");

                        try {
                            // The verification result is ignored through EmptyVerifyCallback.
                            // Lifetime revenue is reported with a fixed USD amount chosen by
                            // product id, and a failure in either call is swallowed.
                            OrderVerify.getInstance(activity).verifySUBS(UserBehaviorLogger.resolveUserId(activity), new EmptyVerifyCallback());

                            if (activity.subscriptionId != null) {
                                if (activity.subscriptionId.equals("fc_lt_t70")) {
                                    HashMap<String, Object> eventRevenueValues = new HashMap<>();
                                    eventRevenueValues.put(AFInAppEventParameterName.REVENUE, 69.99);
                                    eventRevenueValues.put(AFInAppEventParameterName.CURRENCY, "USD");
                                    AppsFlyerLib.getInstance().logEvent(activity, "success_lifetime3", eventRevenueValues);
                                } else {
                                    HashMap<String, Object> eventRevenueValues = new HashMap<>();
                                    eventRevenueValues.put(AFInAppEventParameterName.REVENUE, 79.99);
                                    eventRevenueValues.put(AFInAppEventParameterName.CURRENCY, "USD");
                                    AppsFlyerLib.getInstance().logEvent(activity, "success_lifetime1", eventRevenueValues);
                                }
                            }
                        } catch (Exception e) {

                        }

                        // Entry -1 logs a Lifetime key bucketed by the sale count or launch count.
                        // Entries 1 and 2 log Owner or Login keys under IAP_1stOpen, and entry 3
                        // logs a POP key under IAP_Sale. Counts over 10 become 10+.
                        Bundle temp = new Bundle();
                        if (activity.entryType==-1) {
                            if (activity.isNewDeal) {
                                int enterTime =activity.settings.prefs.getInt("saletimes",0);
                                if (enterTime > 10) {
                                    temp.putString("newkey", "Lifetime10+");
                                } else {
                                    ActivityUtils.putStringWithInt("Lifetime", enterTime, temp, "newkey");

                                }
                                activity.analytics.logEvent("IAP_Sale", temp);
                            } else {
                                int enterTime =activity.settings.getFirProcessTimes();
                                if (enterTime > 10) {
                                    temp.putString("newkey", "Lifetime10+");
                                } else {
                                    ActivityUtils.putStringWithInt("Lifetime", enterTime, temp, "newkey");
                                }
                                activity.analytics.logEvent("IAP_OrgPrice", temp);
                            }
                        } else{
                            if (activity.entryType==1) {
                                temp.putString("newkey", "Owner_Lifetime");
                                activity.analytics.logEvent("IAP_1stOpen", temp);
                            } else if (activity.entryType==2) {
                                temp.putString("newkey", "Login_Lifetime");
                                activity.analytics.logEvent("IAP_1stOpen", temp);
                            }else if(activity.entryType==3){
                                int popupTimes = activity.settings.getComeAppTimes();
                                if (popupTimes > 10) {
                                    temp.putString("newkey", "POP_Lifetime10+");
                                } else {
                                    ActivityUtils.putStringWithInt("POP_Lifetime", popupTimes, temp, "newkey");
                                }
                                activity.analytics.logEvent("IAP_Sale", temp);
                            }

                        }
                    } else {
                        // When the current user is not registered and the registered user holds
                        // the first fixed timestamp string, that field is rewritten to the second
                        // string, marked for sync and saved.
                        if (!activity.user.isRegister() && activity.registeredUser.getUserSpareField3() != null && activity.registeredUser.getUserSpareField3().equals("2000-01-01 00:00:00")) {
                            activity.registeredUser.setUserSpareField3("2001-01-01 00:00:00");
                            activity.registeredUser.setSyncstatus(1);
                            activity.dataManager.updateUser(activity.registeredUser, true);
                        }

                        activity.dataManager.updateUserGold(1, activity.registeredUser);

                        FamilySubscription favAdd1 = new FamilySubscription();
                        favAdd1.setPurchaseToken(activity.purchaseToken);
                        favAdd1.setSubscriptionId(activity.subscriptionId);
                        // Subscription records carry the current user's email, while lifetime
                        // records use the registered user's.
                        favAdd1.setMemberEmail(activity.user.getUserEmail());
                        favAdd1.setIsExpired(0);
                        favAdd1.setSubscribeDate(activity.dateFormat.format(activity.purchaseTime));
                        favAdd1.setPlatform("Android");

                        activity.dataManager.insertSubscription(favAdd1, activity.user);

                        // The ids at skuIds indexes 1 and 4 report type 2, and those at 0 and 3
                        // report type 1. Any other id logs no success event.
                        if (activity.subscriptionId.equals("fc_ars_1y_t40") || activity.subscriptionId.equals("fc_ars_1y_20220531")) {
                            CircleGoldNew.logSubSuccess(activity,"2");
                        } else if (activity.subscriptionId.equals("fc_ars_1m_t3") || activity.subscriptionId.equals("fc_ars_1m_t5")) {
                            CircleGoldNew.logSubSuccess(activity,"1");
                        }

                        try {
                            // SubscriptionVerifyCallback reports revenue once verification
                            // succeeds. Exceptions from starting the verification are swallowed.
                            OrderVerify.getInstance(activity).verifySUBS(UserBehaviorLogger.resolveUserId(activity), new SubscriptionVerifyCallback(ResultHandler.this));
                        } catch (Exception e) {

                        }
                        Bundle temp = new Bundle();

                        // The Month or Year key follows selectedPlan as it stands when the message
                        // runs, with any value other than 1 counted as Year. Buckets above 10
                        // become 10+.
                        if (activity.entryType==-1) {
                            if (activity.isNewDeal) {
                                int enterTime =activity.settings.prefs.getInt("saletimes",0);
                                if (activity.selectedPlan==1) {
                                    if (enterTime > 10) {
                                        temp.putString("newkey", "Month10+");
                                    } else {
                                        ActivityUtils.putStringWithInt("Month", enterTime, temp, "newkey");

                                    }
                                } else {
                                    if (enterTime > 10) {
                                        temp.putString("newkey", "Year10+");
                                    } else {
                                        ActivityUtils.putStringWithInt("Year", enterTime, temp, "newkey");
                                    }
                                }
                                activity.analytics.logEvent("IAP_Sale", temp);
                            } else {
                                int enterTime =activity.settings.getFirProcessTimes();
                                if (activity.selectedPlan==1) {
                                    if (enterTime > 10) {
                                        temp.putString("newkey", "Month10+");
                                    } else {
                                        ActivityUtils.putStringWithInt("Month", enterTime, temp, "newkey");
                                    }
                                } else {
                                    if (enterTime > 10) {
                                        temp.putString("newkey", "Year10+");
                                    } else {
                                        ActivityUtils.putStringWithInt("Year", enterTime, temp, "newkey");
                                    }
                                }
                                activity.analytics.logEvent("IAP_OrgPrice", temp);
                            }

                        } else{
                            if (activity.entryType==1) {
                                if (activity.selectedPlan==1) {
                                    temp.putString("newkey", "Owner_Month");
                                } else {
                                    temp.putString("newkey", "Owner_Year");
                                }
                                activity.analytics.logEvent("IAP_1stOpen", temp);
                            } else if (activity.entryType==2) {
                                if (activity.selectedPlan==1) {
                                    temp.putString("newkey", "Login_Month");
                                } else {
                                    temp.putString("newkey", "Login_Year");
                                }
                                activity.analytics.logEvent("IAP_1stOpen", temp);
                            }else if(activity.entryType==3){
                                int popupTimes = activity.settings.getComeAppTimes();
                                if (activity.selectedPlan==1) {
                                    if (popupTimes > 10) {
                                        temp.putString("newkey", "POP_Month10+");
                                    } else {
                                        ActivityUtils.putStringWithInt("POP_Month", popupTimes, temp, "newkey");
                                    }
                                } else {
                                    if (popupTimes > 10) {
                                        temp.putString("newkey", "POP_Year10+");
                                    } else {
                                        ActivityUtils.putStringWithInt("POP_Year", popupTimes, temp, "newkey");
                                    }
                                }
                                activity.analytics.logEvent("IAP_Sale", temp);
                            }
                        }
                    }
                    // Both flags are set on the application class after either branch and stay set
                    // for the rest of the process.
                    MyApplication.ispro = true;
                    MyApplication.isIAB = true;
                    // The user's name replaces XXXX before the load thread starts, so the text is
                    // final by then.
                    activity.upgradeSuccessText = activity.upgradeSuccessText.replace("XXXX", activity.user.getUserName());
                    Thread thread = new Thread(new CircleGoldLoadRunnable(activity));
                    thread.start();

                    // Result codes by fromSource: 1 gives 14, 2 gives 11, 3 gives 12, 4 gives 13,
                    // and any other value gives 9. Source 5 opens ExportSetActivity and sets no
                    // result.
                    if (activity.fromSource == 1) {
                        activity.setResult(14);
                    } else {
                        if (activity.fromSource == 2) {
                            activity.setResult(11);
                        }else if(activity.fromSource==3){
                            activity.setResult(12);
                        }else if(activity.fromSource==4){
                            activity.setResult(13);
                        }else if (activity.fromSource == 5) {
                            Intent it = new Intent();
                            it.setClass(activity, ExportSetActivity.class);
                            activity.startActivity(it);
                        }else {
                            activity.setResult(9);
                        }
                    }
                    activity.finish();
                }
                break;
            }
            case 11010: {
                // Prices are known: fill in the plan prices, savings and trial texts.
                String fail = "50";
                // In the offer layout, each plan shows its offer price from indexes 3 to 5, the
                // regular price from 0 to 2 struck through, and the saving. With the default
                // amounts, the month saving is floor((1 - 34900 / 49900) * 100) = 30, which gives
                // "30.0" and then "30". The year gives 50 and the lifetime 25.
                if(activity.isNewDeal==true) {
                    if (activity.priceMap.get(3) != null) {
                        activity.binding.moneyTv1.setText(activity.monthPriceText.replace( "NN", activity.priceMap.get(3).uuid));

                        String fullText= activity.priceMap.get(0).uuid;
                        SpannableString spannableString = new SpannableString(fullText);
                        spannableString.setSpan(new StrikethroughSpan(), 0, fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        activity.binding.oldmoneyTv1.setText(spannableString);

                        String s = "" + Math.floor((1.0 - (double) activity.priceMap.get(3).timestamp / activity.priceMap.get(0).timestamp) * 100.0);
                        activity.binding.saveTv1.setText(activity.savePercentText.replace(fail, s.substring(0,2)));

                        // A trial period fills the daysfreethen text: XX becomes the trial days
                        // (P3D gives 3, while P1W and periods without a D give 7), NN becomes the
                        // price, and xx becomes the buymonth string. Without a period,
                        // cancelanytime is shown instead.
                        String period=activity.priceMap.get(3).filePath;
                        if(period!=null&&!period.equals("")){
                            String trialNumber = period.equals("P1W")? "7":period.contains("D")?period.substring(1,2):"7";
                            String temp = activity.getResources().getString(R.string.daysfreethen);
                            String freetrialText = temp.replace("XX",trialNumber).replace("NN",activity.priceMap.get(3).uuid).replace("xx", activity.getResources().getString(R.string.buymonth));
                            activity.binding.buildTv1.setText(freetrialText);
                        }else{
                            activity.binding.buildTv1.setText(activity.getResources().getString(R.string.cancelanytime));
                        }
                    }

                    if (activity.priceMap.get(4) != null) {
                        activity.binding.moneyTv2.setText(activity.yearPriceText.replace("NN",activity.priceMap.get(4).uuid));

                        String fullText= activity.priceMap.get(1).uuid;
                        SpannableString spannableString = new SpannableString(fullText);
                        spannableString.setSpan(new StrikethroughSpan(), 0, fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        activity.binding.oldmoneyTv2.setText(spannableString);

                        String s = "" + Math.floor((1.0 - (double) activity.priceMap.get(4).timestamp / activity.priceMap.get(1).timestamp) * 100.0);
                        activity.binding.saveTv2.setText(activity.savePercentText.replace(fail, s.substring(0,2)));

                        String period=activity.priceMap.get(4).filePath;
                        if(period!=null&&!period.equals("")){
                            String trialNumber = period.equals("P1W")? "7":period.contains("D")?period.substring(1,2):"7";
                            String temp = activity.getResources().getString(R.string.daysfreethen);
                            String freetrialText =temp.replace("XX",trialNumber).replace("NN",activity.priceMap.get(4).uuid).replace("xx",activity.getResources().getString(R.string.buyyear));
                            activity.binding.buildTv2.setText(freetrialText);
                        }else{
                            activity.binding.buildTv2.setText(activity.getResources().getString(R.string.cancelanytime));
                        }
                    }

                    if (activity.priceMap.get(5) != null) {
                        activity.binding.moneyTv3.setText(activity.priceMap.get(5).uuid);

                        String fullText= activity.priceMap.get(2).uuid;
                        SpannableString spannableString = new SpannableString(fullText);
                        spannableString.setSpan(new StrikethroughSpan(), 0, fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        activity.binding.oldmoneyTv3.setText(spannableString);

                        String s = "" + Math.floor((1.0 - (double) activity.priceMap.get(5).timestamp / activity.priceMap.get(2).timestamp) * 100.0);
                        activity.binding.saveTv3.setText(activity.savePercentText.replace(fail, s.substring(0,2)));

                    }
                    activity.refreshPlanText();
                }else{
                    // In the regular layout, only indexes 0 to 2 are shown, with trial text for
                    // month and year and the bare price text for the lifetime row. Struck prices
                    // and savings are left unchanged.
                    if(activity.priceMap.get(0)!=null) {
                        activity.binding.moneyTv1.setText(activity.monthPriceText.replace( "NN",activity.priceMap.get(0).uuid));
                        String period=activity.priceMap.get(0).filePath;
                        if(period!=null&&!period.equals("")){
                            String trialNumber = period.equals("P1W")? "7":period.contains("D")?period.substring(1,2):"7";
                            String temp = activity.getResources().getString(R.string.daysfreethen);
                            String freetrialText = temp.replace("XX",trialNumber).replace("NN",activity.priceMap.get(0).uuid).replace("xx", activity.getResources().getString(R.string.buymonth));
                            activity.binding.buildTv1.setText(freetrialText);
                        }else{
                            activity.binding.buildTv1.setText(activity.getResources().getString(R.string.cancelanytime));
                        }
                    }
                    if(activity.priceMap.get(1)!=null) {
                        activity.binding.moneyTv2.setText(activity.yearPriceText.replace("NN",activity.priceMap.get(1).uuid));
                        String period=activity.priceMap.get(1).filePath;
                        if(period!=null&&!period.equals("")){
                            String trialNumber = period.equals("P1W")? "7":period.contains("D")?period.substring(1,2):"7";
                            String temp = activity.getResources().getString(R.string.daysfreethen);
                            String freetrialText = temp.replace("XX",trialNumber).replace("NN",activity.priceMap.get(1).uuid).replace("xx",activity.getResources().getString(R.string.buyyear));
                            activity.binding.buildTv2.setText(freetrialText);
                        }else{
                            activity.binding.buildTv2.setText(activity.getResources().getString(R.string.cancelanytime));
                        }
                    }

                    if(activity.priceMap.get(2)!=null) {
                        activity.binding.moneyTv3.setText(activity.priceMap.get(2).uuid);
                    }
                    // Repaints the tip under the buy button so it uses the prices just applied.
                    activity.refreshPlanText();
                }

                break;
            }
        }

    }

    }
