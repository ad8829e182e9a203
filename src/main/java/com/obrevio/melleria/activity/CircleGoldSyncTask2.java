/*
 * Builds a PushSender for the current user's circle with the activity's data manager, sets its
 * alert text to the upgrade message, and sends the family digest on the calling thread.
 */
package com.obrevio.melleria.activity;

import push.PushSender;

public final class CircleGoldSyncTask2 implements Runnable {
    public final CircleGoldNewNew activity;
    
    public CircleGoldSyncTask2(CircleGoldNewNew activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        PushSender pushSender = new PushSender(activity, activity.currentUser.getCircleID(), activity.dataManager);
        pushSender.alertText = activity.upgradeSuccessText;
        pushSender.sendFamilyDigest();
    }
}
