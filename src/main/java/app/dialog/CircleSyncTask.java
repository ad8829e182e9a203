/*
 * Sends the owner's upgradeMessage as a family digest to the current user's circle;
 * ExclusiveOfferDialog runs it on a new thread after a purchase.
 */
package app.dialog;

import push.PushSender;

public final class CircleSyncTask implements Runnable {
    public final ExclusiveOfferDialog owner;

    public CircleSyncTask(ExclusiveOfferDialog context) {
        owner = context;
    }

    @Override
    public void run() {
        PushSender pushSender = new PushSender(owner.activity, owner.currentUser.getCircleID(), owner.familyDao);
        pushSender.alertText = owner.upgradeMessage;
        pushSender.sendFamilyDigest();
    }
}
