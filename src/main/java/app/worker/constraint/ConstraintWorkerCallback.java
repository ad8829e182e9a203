/*
 * Settles a ConstraintTrackingWorker's pending result when run. If the worker's c flag is true, it
 * passes a new ListenableWorker.a_2.b_2 to d.h; otherwise it passes the stored future to d.j.
 */
package app.worker.constraint;

import androidx.work.ListenableWorker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.common.util.concurrent.ListenableFuture;

public final class ConstraintWorkerCallback implements Runnable {
    public final ConstraintTrackingWorker worker;
    public final ListenableFuture future;

    public ConstraintWorkerCallback(ConstraintTrackingWorker worker, ListenableFuture future) {
        this.worker = worker;
        this.future = future;
    }

    // 持锁后根据标志位完成结果
    @Override
    public final void run() {
        // Reading c and handing off to d happen in one synchronized block, so no other code
        // locking on b can change c between the check and the call.
        synchronized (this.worker.b) {
            if (this.worker.c) {
                // 标志位已设置：直接设置一个新的结果对象
                ConstraintTrackingWorker trackingWorker = this.worker;
                ListenableWorker.a_2.b_2 result = new ListenableWorker.a_2.b_2();
                trackingWorker.d.h(result);
            } else {
                // 否则将传入的 future 转交过去
                this.worker.d.j(future);
            }
        }
    }
}
