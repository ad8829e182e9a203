// Stand-in for Firebase Cloud Messaging's client, com.google.firebase.messaging.FirebaseMessaging
// (firebase-messaging): the served client gets a push token only from Google's push service, which no
// machine here can reach. Only what the app calls: getInstance() and getToken(). The token belongs to
// this install: made once at random and kept in the app's no-backup files (where the served client keeps
// its installation id), so every start of one install gets the same token and another install another.
package com.google.firebase.messaging;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    /** The served client finds the app through FirebaseApp; without Firebase options, the running application. */
    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            try {
                Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                instance = new FirebaseMessaging(app);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no running application", e);
            }
        }
        return instance;
    }

    /** A task that completes with this install's token, or fails when it can be neither read nor kept. */
    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        try {
            source.setResult(installToken());
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }

    private synchronized String installToken() throws Exception {
        File file = new File(context.getNoBackupFilesDir(), "fcm_token");
        if (file.isFile()) {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        }
        String token = UUID.randomUUID().toString().replace("-", "") + ":" + UUID.randomUUID();
        Files.write(file.toPath(), token.getBytes(StandardCharsets.UTF_8));
        return token;
    }
}
