/*
 * Startup task that updates promotion flags in the settings. It first starts or expires a
 * limited-time offer for users without a purchase, then tests the current time against three fixed
 * calendar windows. Inside a window it turns festivals on, decides whether to enable the prompt,
 * sets that window's flag and the MyApplication.typefestival code; outside all of them it switches
 * every promotion and festival flag off.
 */
package com.obrevio.melleria.activity;

import android.content.SharedPreferences;

import com.obrevio.melleria.helper.DateTimeUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class StartActivityFestivalTask implements Runnable {
    public final StartActivity activity;

    public StartActivityFestivalTask(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long nowtimemil = DateTimeUtils.getCurrentTimeMillis();
        if (!activity.settingsHelper.isPurchased()) {
            if (activity.settingsHelper.isOfferEligible()){
                if (activity.settingsHelper.isOfferEligible()){
                    // The offer lasts three MyApplication.timeunit spans counted from its recorded
                    // start.
                    long limitoffer = MyApplication.timeunit * 3L;
                    // A stored start of 0 or less means no offer has begun, so now is recorded as
                    // the start and the end flag is left alone this run.
                    if (activity.settingsHelper.getLimitedTimeOffer() <= 0) {
                        SharedPreferences.Editor editor = activity.settingsHelper.prefs.edit();
                        editor.putLong("limited_time_offer", nowtimemil);
                        // commit writes synchronously, so the start is stored before the method
                        // goes on.
                        editor.commit();
                    } else {
                        // Example: with start S the offer is marked ended once now passes S + 3 ×
                        // timeunit; until then nothing is written.
                        if (activity.settingsHelper.getLimitedTimeOffer() + limitoffer < nowtimemil) {
                            activity.settingsHelper.setLimitedTimeOfferEnd(true);
                        }
                    }
                }
            }

        }
        // Calendars use the default time zone and zero-based months; set does not clear
        // milliseconds, so each bound keeps the current time's millisecond part.
        Calendar startnovember = new GregorianCalendar();
        startnovember.set(2023,10,22, 0, 0, 0);
        Calendar endnovember = new GregorianCalendar();
        endnovember.set(2023, 10, 24, 23, 59, 59);
        Calendar startcalchirststart = new GregorianCalendar();
        startcalchirststart.set(2023,11,20, 0, 0, 0);
        Calendar endcalchirststart = new GregorianCalendar();
        endcalchirststart.set(2023, 11, 28, 23, 59, 59);
        Calendar startnewyearcal = new GregorianCalendar();
        startnewyearcal.set(2023,11,29, 0, 0, 0);
        Calendar endnewyearcal = new GregorianCalendar();
        endnewyearcal.set(2024, 0, 5, 23, 59, 59);

        long novemberstartrealmillis = startnovember.getTimeInMillis();
        long novemberendrealmillis = endnovember.getTimeInMillis();
        long christmasstartrealmillis = startcalchirststart.getTimeInMillis();
        long christmasendrealmillis = endcalchirststart.getTimeInMillis();
        long newyearstartrealmillis = startnewyearcal.getTimeInMillis();
        long newyearendrealmillis = endnewyearcal.getTimeInMillis();

        // The windows are tested in order; each condition holds when now is outside that window,
        // both bounds counted as inside, so each else branch handles being within it.
        if (novemberstartrealmillis > nowtimemil||novemberendrealmillis<nowtimemil){
            if (christmasstartrealmillis>nowtimemil||christmasendrealmillis<nowtimemil){
                if (newyearstartrealmillis>nowtimemil||newyearendrealmillis<nowtimemil){
                    // The reset runs only for a positive clock value, so a time of zero or less
                    // from DateTimeUtils leaves every flag as it was.
                    if (nowtimemil > 0) {
                        activity.settingsHelper.setPromotionEnabled(false);
                        activity.settingsHelper.setPromotionType(0);
                        activity.settingsHelper.setPromotionNotified(false);
                        activity.settingsHelper.setPromotionShown(false);
                        activity.settingsHelper.setPromotionBadgeShown(false);
                        ActivityUtils.saveBoolean(activity.settingsHelper.prefs, "isshowbuy", false);
                        activity.settingsHelper.setFestivalPromptEnabled(false);
                        activity.settingsHelper.setIsBFriday(false);
                        activity.settingsHelper.setIsChristmas(false);
                        activity.settingsHelper.setIsNewYear(false);
                    }
                }else {
                    // Third window: festivals go on, and the prompt and new-year flag are enabled
                    // only when prefs lack the is2022christmas key.
                    activity.settingsHelper.setIsFestivals(true);
                    if (activity.settingsHelper.prefs.contains("is2022christmas")) {
                        activity.settingsHelper.setFestivalPromptEnabled(false);
                        activity.settingsHelper.setIsNewYear(false);
                    } else {
                        activity.settingsHelper.setFestivalPromptEnabled(true);
                        activity.settingsHelper.setIsNewYear(true);
                    }
                    // This runs after the key check, so a new user ends with festivals and the
                    // window flag off, while the prompt flag keeps whatever was set above.
                    if (activity.settingsHelper.prefs.getBoolean("isNewUser2023", false)) {
                        activity.settingsHelper.setIsFestivals(false);
                        activity.settingsHelper.setIsNewYear(false);
                    }
                    // The typefestival codes run 2, 1, 0 in window order, so the third window gets
                    // 0.
                    MyApplication.typefestival = 0;
                }
            }else {
                // Second window: the same steps as the third but with setIsChristmas, ending with
                // typefestival 1.
                activity.settingsHelper.setIsFestivals(true);
                if (activity.settingsHelper.prefs.contains("is2022christmas")) {
                    activity.settingsHelper.setFestivalPromptEnabled(false);
                    activity.settingsHelper.setIsChristmas(false);
                } else {
                    activity.settingsHelper.setFestivalPromptEnabled(true);
                    activity.settingsHelper.setIsChristmas(true);
                }
                if (activity.settingsHelper.prefs.getBoolean("isNewUser2023", false)) {
                    activity.settingsHelper.setIsFestivals(false);
                    activity.settingsHelper.setIsChristmas(false);
                }
                MyApplication.typefestival = 1;
            }
        }else {
            // First window: the same steps again with setIsBFriday, ending with typefestival 2.
            activity.settingsHelper.setIsFestivals(true);
            if (activity.settingsHelper.prefs.contains("is2022christmas")) {
                activity.settingsHelper.setFestivalPromptEnabled(false);
                activity.settingsHelper.setIsBFriday(false);
            } else {
                activity.settingsHelper.setFestivalPromptEnabled(true);
                activity.settingsHelper.setIsBFriday(true);
            }
            if (activity.settingsHelper.prefs.getBoolean("isNewUser2023", false)){
                activity.settingsHelper.setIsFestivals(false);
                activity.settingsHelper.setIsBFriday(false);
            }
            MyApplication.typefestival = 2;
        }
    }
}
