package com.obrevio.melleria.activity;

import push.PushSender;

public final class ChristmasLoadRunnable implements Runnable {
    public final ChristmasActivity activity;
    public ChristmasLoadRunnable(ChristmasActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        // Sends the family digest for the current circle, with successMessage as the alert.
        PushSender sender = new PushSender(activity, activity.currentUser.getCircleID(), activity.dataManager);
        sender.alertText = activity.successMessage;
        sender.sendFamilyDigest();
    }
}
