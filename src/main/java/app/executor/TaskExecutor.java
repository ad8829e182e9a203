/*
 * Holds two routes for work. mainExecutor posts each Runnable to a Handler on the main looper, so
 * it runs on the UI thread in post order, and executeSerial passes work to a SerialExecutor built
 * over the given ExecutorService.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import app.concurrent.SerialExecutor;

public final class TaskExecutor implements TaskRunner {

    public final Handler mainHandler;
    public final Executor mainExecutor;
    public final SerialExecutor serialExecutor;

    public TaskExecutor(@NonNull ExecutorService executorService) {
        mainHandler = new Handler(Looper.getMainLooper());
        mainExecutor = new Executor() {
            @Override
            public void execute(@NonNull Runnable runnable) {
                mainHandler.post(runnable);
            }
        };
        serialExecutor = new SerialExecutor(executorService);
    }

    public void executeSerial(Runnable runnable) {
        serialExecutor.execute(runnable);
    }

}
