/*
 * A Runnable that builds a PushSender for the presenter's current user's circle from its activity
 * and database. It sets the sender's alert text to the presenter's success message and then sends
 * the family digest.
 */
package app.dialog;

import push.PushSender;

public final class CircleSyncRunnable implements Runnable {
    public final SubscriptionPresenter owner;

    public CircleSyncRunnable(SubscriptionPresenter subscriptionPresenter) {
        this.owner = subscriptionPresenter;
    }

    @Override
    public void run() {
        SubscriptionPresenter subscriptionPresenter = this.owner;
        PushSender pushsender =
                new PushSender(subscriptionPresenter.activity, subscriptionPresenter.currentUser.getCircleID(), subscriptionPresenter.database);
        pushsender.alertText = subscriptionPresenter.successMessage;
        pushsender.sendFamilyDigest();
    }
}
