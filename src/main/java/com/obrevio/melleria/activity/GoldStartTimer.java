/*
 * Sets ChristmasGold.countdownStart, then sends message 1 to purchaseHandler, so the handler runs
 * after the value is in place.
 */
package com.obrevio.melleria.activity;

import android.os.Message;

import com.obrevio.melleria.helper.DateTimeUtils;

public final class GoldStartTimer implements Runnable {
    public final ChristmasGold activity;
    
    public GoldStartTimer(ChristmasGold activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        ChristmasGold gold = activity;
        // -1 is both the default and the unset marker. Any other stored value is added directly to
        // currentTimeMillis; otherwise DateTimeUtils.nowMillis() is used.
        if (gold.prefsHelper.prefs.getLong("timeminutes", -1L) != -1L) {
            long timeMinutes = gold.prefsHelper.prefs.getLong("timeminutes", -1L);
            gold.countdownStart = System.currentTimeMillis() + timeMinutes;
        } else {
            gold.countdownStart = DateTimeUtils.nowMillis();
        }
        
        Message msg = new Message();
        msg.what = 1;
        gold.purchaseHandler.sendMessage(msg);
    }
}
