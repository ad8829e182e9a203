/*
 * Builds a PushSender for the current user's circle with the activity's database, sets the upgrade
 * message as its alert text, and sends the family digest.
 */
package com.obrevio.melleria.activity;

import push.PushSender;

public final class TrialCircleSyncTask implements Runnable {
    public final TrialWorksActivity activity;
    
    public TrialCircleSyncTask(TrialWorksActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        PushSender pushSender = new PushSender(activity, activity.currentUser.getCircleID(), activity.database);
        pushSender.alertText = activity.upgradeMessage;
        pushSender.sendFamilyDigest();
    }
}
