/*
 * Stores a context and tag, then posts an ActivityTaskRunner for this object to the calling
 * thread's Looper to run after 500 ms; that thread must have a Looper.
 */
package com.obrevio.melleria.helper;

import android.content.Context;
import android.os.Handler;

import com.obrevio.melleria.activity.ActivityTaskRunner;

/**
 * DelayedTask - 处理延迟任务的实现
 */
public final class DelayedTask {
    public final Context context;
    public final String tag;

    public DelayedTask(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    public void scheduleDelayedTask() {
        // 延迟 500ms 执行任务 7
        new Handler().postDelayed(new ActivityTaskRunner(this, 7), 500L);
    }
}
