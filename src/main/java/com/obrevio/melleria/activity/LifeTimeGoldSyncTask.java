/*
 * Sends a family digest push for the LifeTimeGold activity's circle, using the activity's
 * upgradeSuccessMessage as alert text. alertText must be set before sendFamilyDigest is called.
 */
package com.obrevio.melleria.activity;

import push.PushSender;

public final class LifeTimeGoldSyncTask implements Runnable {

    public final LifeTimeGold activity;

    public LifeTimeGoldSyncTask(final LifeTimeGold activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        final PushSender push = new PushSender(activity, activity.currentUser.getCircleID(), activity.dataManager);
        push.alertText = activity.upgradeSuccessMessage;
        push.sendFamilyDigest();
    }

}
