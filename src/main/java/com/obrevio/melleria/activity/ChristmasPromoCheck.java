/*
 * Runs the seasonal promotion check. run() takes the current time on the calling thread, then
 * posts the real check to the UI thread. That check compares the time against three fixed instants
 * built in the default time zone and against the supplied calendar, updates promo flags through
 * settingsHelper, and may open ChristmasGold.
 */
package com.obrevio.melleria.activity;

import android.content.Intent;

import java.util.GregorianCalendar;

public final class ChristmasPromoCheck implements Runnable {
    public final MainActivity mainActivity;
    public final GregorianCalendar calendar;
    
    public ChristmasPromoCheck(MainActivity mainActivity, GregorianCalendar calendar) {
        this.mainActivity = mainActivity;
        this.calendar = calendar;
    }
    
    @Override
    public final void run() {
        // This is captured before posting, so the UI-thread check uses the time at which run() was
        // called, not when the posted task executes.
        final long currentTime = System.currentTimeMillis();
        
        Runnable promoRunnable = new Runnable() {
            @Override
            public final void run() {
                boolean inPromoWindow = false;
                
                // These are the window's start at midnight, the last second of its final day, and
                // the midnight that follows.
                GregorianCalendar s = new GregorianCalendar();
                s.set(2022, 11, 20, 0, 0, 0);
                long christmastimestart = s.getTimeInMillis();
                GregorianCalendar e = new GregorianCalendar();
                e.set(2022, 11, 26, 23, 59, 59);
                long christmastime = e.getTimeInMillis();
                GregorianCalendar es = new GregorianCalendar();
                es.set(2022, 11, 27, 0, 0, 0);
                long christmastimeend = es.getTimeInMillis();
                // The supplied calendar marks the end of the second phase; once the current time
                // passes it, the promo state is cleared.
                long currentTimeInMillis = calendar.getTimeInMillis();
                
                // For launchType 0 only the promo state is reset here: no flags are set and no
                // screen opens.
                if (mainActivity.launchType == 0 && christmastimestart <= currentTime && christmastime >= currentTime) {
                    mainActivity.settingsHelper.resetPromoState();
                }
                
                if (mainActivity.launchType != 0) {
                    // Once "nevershow" is true, all three branches are skipped, so inPromoWindow
                    // stays false and nothing opens.
                    if (!mainActivity.settingsHelper.prefs.getBoolean("nevershow", false)) {
                        if (christmastimestart <= currentTime && christmastime >= currentTime) {
                            mainActivity.settingsHelper.setIsChristmas(true);
                            mainActivity.settingsHelper.resetPromoState();
                            inPromoWindow = true;
                        } else if (christmastimeend <= currentTime && currentTimeInMillis >= currentTime) {
                            mainActivity.settingsHelper.setIsNewYear(true);
                            mainActivity.settingsHelper.setIsChristmas(true);
                            inPromoWindow = true;
                        } else if (currentTime > currentTimeInMillis) {
                            mainActivity.settingsHelper.setIsFestivals(false);
                            mainActivity.settingsHelper.setComeIapTimes(0);
                            ActivityUtils.saveBoolean(mainActivity.settingsHelper.prefs, "nevershow", true);
                            mainActivity.settingsHelper.setIsChristmas(false);
                            mainActivity.settingsHelper.setIsNewYear(false);
                        }
                    }
                    
                    // Only the first two branches set inPromoWindow, and the screen opens only
                    // when MyApplication.isIAB is false.
                    if (inPromoWindow && !MyApplication.isIAB) {
                        Intent intent = new Intent(mainActivity, ChristmasGold.class);
                        mainActivity.startActivity(intent);
                    }
                }
            }
        };
        
        mainActivity.runOnUiThread(promoRunnable);
    }
}
