package com.obrevio.melleria.activity;

import push.PushSender;

public final class UserNameUpdater implements Runnable {

    public final ChristmasGold activity;

    public UserNameUpdater(final ChristmasGold activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // Pushes the upgrade success message, with the user's name filled in, to the whole circle
        // as a family digest.
        final PushSender push = new PushSender(activity, activity.currentUser.getCircleID(), activity.dataManager);
        push.alertText = activity.upgradeSuccessText;
        push.sendFamilyDigest();
    }

}
