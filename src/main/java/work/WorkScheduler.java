package work;

import android.content.Context;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

/**
 * Entry to WorkManager for the reminder, push and widget workers.
 */
public final class WorkScheduler {

    private final WorkManager workManager;

    private WorkScheduler(WorkManager workManager) {
        this.workManager = workManager;
    }

    public static WorkManager getInstance(Context context) {
        return WorkManager.getInstance(context.getApplicationContext());
    }

    public static WorkScheduler forContext(Context context) {
        return new WorkScheduler(getInstance(context));
    }

    /** Queues the request under the unique name; the policy decides what happens to a pending one. */
    public void enqueueUnique(String uniqueName, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        workManager.enqueueUniqueWork(uniqueName, policy, request);
    }
}
