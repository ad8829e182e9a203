package com.obrevio.melleria.activity;

import push.PushSender;

public final class ChristmasLoadRunnable implements Runnable {
    public final ChristmasActivity activity;
    public ChristmasLoadRunnable(ChristmasActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        // Sends pushContent to the current circle; pushListener must be set before send() is
        // called.
        PushSender sender = new PushSender(activity, activity.userInfo.getCircleID(), activity.pushContent);
        sender.listener = activity.pushListener;
        sender.send();
    }
}
