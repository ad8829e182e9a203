/*
 * Runnable that calls a Callable on whatever thread runs it, then posts a ResultMessage built from
 * the callback and the result to the given Handler.
 */
package app.ui;

import android.os.Handler;

import androidx.annotation.NonNull;

import app.concurrent.ResultCallback;

import java.util.concurrent.Callable;

public final class CallableResultPoster<T> implements Runnable {
    @NonNull
    public final Callable<T> task;
    @NonNull
    public final ResultCallback<T> callback;
    @NonNull
    public final Handler handler;

    public CallableResultPoster(
            @NonNull Handler handler,
            @NonNull CallableTask task,
            @NonNull ResultReceiver callback
    ) {
        this.task = (Callable<T>) task;
        this.callback = (ResultCallback<T>) callback;
        this.handler = handler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        T result = null;
        try {
            // If the task throws, the exception is dropped and the result stays null, so a message
            // is posted in every case.
            result = task.call();
        } catch (Exception ignored) {
        }
        ResultMessage message = new ResultMessage(callback, result);
        handler.post(message);
    }
}
