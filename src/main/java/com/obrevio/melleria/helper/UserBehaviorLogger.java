/*
 * Sends a "sub_market" event with a type value through the shared UserBehaviorManager, tagged with
 * a user id resolved once at construction, and serves as its own do-nothing result callback.
 * isWithinThreeDayWindow is a separate time check.
 */
package com.obrevio.melleria.helper;

import android.app.Activity;
import android.content.Context;

import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.orderverify.IDUtils;
import com.obrevio.orderverify.event.UserBehaviorManager;

import java.util.HashMap;

public final class UserBehaviorLogger implements UserBehaviorManager.CallBack {
    public final String userId;

    public UserBehaviorLogger(Context context) {
        // The id is fixed here; later changes to userSpareField7 do not affect this instance.
        this.userId = resolveUserId(context);
    }

    public static String resolveUserId(Context context) {
        // context must be an Activity, and the device id is computed even when userSpareField7
        // then replaces it.
        String uniqueID = IDUtils.getUniqueID((Activity) context);
        if (MyApplication.userSpareField7 != null) {
            uniqueID = MyApplication.userSpareField7;
        }
        return uniqueID;
    }

    public void logSubMarketEvent(String type) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", type);
            // Exceptions from building or sending the event are swallowed, so the caller gets no
            // error.
            UserBehaviorManager.getInstance().logEventRealTimeWithName("sub_market", userId, map, this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onSuccess(String res) {
    }

    @Override
    public void onFailed(String se) {
    }

    /**
     * Whether the target time is three days from now, within ten minutes either way.
     */
    public static boolean isWithinThreeDayWindow(long timestampSeconds, long nowMillis) {
        long oneDayMillis = 24L * 60L * 60L * 1000L;
        long tenMinutesMillis = 10L * 60L * 1000L;
        long targetMillis = timestampSeconds * 1000L;
        // With nowMillis 0, timestampSeconds 259200 is exactly three days away and returns true;
        // 259800 is exactly ten minutes over and returns false, since both bounds are strict.
        long diff = targetMillis - nowMillis;
        long threeDaysMillis = 3L * oneDayMillis;
        return diff > threeDaysMillis - tenMinutesMillis && diff < threeDaysMillis + tenMinutesMillis;
    }
}
