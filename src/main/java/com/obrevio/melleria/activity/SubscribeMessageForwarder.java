/*
 * Wraps a SubscribeMelleriaActivity as a MessageCallback, holding the activity and an index fixed
 * at construction. sendMessage hands each Message directly to the activity's own sendMessage on
 * the calling thread.
 */
package com.obrevio.melleria.activity;

import android.os.Message;

import listeners.MessageCallback;

/**
 * Passes every message to SubscribeMelleriaActivity.sendMessage. Index 0 and all other indices take
 * the same path.
 */
public final class SubscribeMessageForwarder implements MessageCallback {

    public final int index;

    public final SubscribeMelleriaActivity subscribeActivity;

    public SubscribeMessageForwarder(SubscribeMelleriaActivity activity, int idx) {
        index = idx;
        subscribeActivity = activity;
    }

    @Override
    public void sendMessage(Message msg) {
        switch (index) {
            case 0:
                subscribeActivity.sendMessage(msg);
                break;

            default:
                subscribeActivity.sendMessage(msg);
                break;
        }
    }

}
