/*
 * Receives the result of a Play services Task that yields a device token. On success it starts a
 * TokenRegistrationTask with that token on a new thread. Its fields carry the FamilySync, context,
 * preferences, circle id and user id, which the registration task reads back from this listener.
 */
package app.sync;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TokenFetchListener implements OnCompleteListener<String> {
    public final FamilySync familySync;
    public final Context context;
    public final SharedPreferences preferences;
    public final String circleId;
    public final String userId;

    public TokenFetchListener(FamilySync familySync, Context context, SharedPreferences preferences, String circleId, String userId) {
        this.familySync = familySync;
        this.context = context;
        this.preferences = preferences;
        this.circleId = circleId;
        this.userId = userId;
    }


    @Override
    public final void onComplete(@NonNull Task<String> task) {
        // A failed task is dropped silently: no registration happens and nothing is logged.
        if (!task.isSuccessful()) {
            return;
        }

        String tokenResult = task.getResult();
        java.lang.Runnable tokenRefresh = new TokenRegistrationTask(this, tokenResult);
        java.lang.Thread tokenThread = new Thread(tokenRefresh);
        tokenThread.start();
    }
}
