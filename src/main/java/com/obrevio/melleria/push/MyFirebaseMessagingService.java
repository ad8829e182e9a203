/*
 * Receives Firebase Cloud Messaging callbacks: a new token is only passed to the superclass, and
 * an incoming message's data entry under aaa is logged without showing any notification.
 */
package com.obrevio.melleria.push;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public final void onNewToken(@NonNull String token) {
        super.onNewToken(token);

    }

    @Override
    public final void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        String payload = remoteMessage.getData().get("aaa");
        Log.v("mtest", "aaaa  reciver " + payload);
    }
}
