/*
 * Runnable that sends a family digest push for the current user's circle, with the activity's
 * upgrade success text set as the alert text before sending.
 */
package com.obrevio.melleria.activity;

import push.PushSender;

public final class CircleGoldLoadRunnable implements Runnable {
    public final CircleGoldNew activity;

    public CircleGoldLoadRunnable(CircleGoldNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PushSender pushSender = new PushSender(activity, activity.user.getCircleID(), activity.dataManager);
        pushSender.alertText = activity.upgradeSuccessText;
        pushSender.sendFamilyDigest();
    }
}
