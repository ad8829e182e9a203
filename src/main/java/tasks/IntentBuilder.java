package tasks;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * The back stack a notification opens: intents are collected in order, and getPendingIntent turns
 * them into one PendingIntent through TaskStackBuilder. Intents are read when getPendingIntent is
 * called, so extras and flags set after adding still count.
 */
public final class IntentBuilder {
    private final Context context;
    private final ArrayList<Intent> intents = new ArrayList<>();

    public IntentBuilder(Context context) {
        this.context = context;
    }

    // Starts an empty stack.
    public void clear() {
        intents.clear();
    }

    public void addNextIntent(Intent intent) {
        intents.add(intent);
    }

    public PendingIntent getPendingIntent(int requestCode, int flags) {
        TaskStackBuilder stack = TaskStackBuilder.create(context);
        for (Intent intent : intents) {
            stack.addNextIntent(intent);
        }
        return stack.getPendingIntent(requestCode, flags);
    }
}
