package com.obrevio.melleria.activity;

import android.view.ViewTreeObserver;

/**
 * CircleGoldNew 布局预绘制监听器 — 触发延迟滚动任务。
 *
 * 功能：
 *   ScrollView 预绘制时，在新线程中启动 ScrollDelayRunnable，
 *   然后移除此监听器避免重复触发。
 *
 * @see ScrollDelayRunnable
 */
public final class CircleGoldPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    /** CircleGoldNew 引用，用于访问 scrollView 视图 */
    public final CircleGoldNew circle;

    public CircleGoldPreDrawListener(CircleGoldNew circle) {
        this.circle = circle;
    }

    @Override
    public boolean onPreDraw() {
        // The delay runs on a separate thread so the UI thread is not blocked.
        new Thread(new ScrollDelayRunnable(this)).start();
        circle.binding.scrollview
                .getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning false cancels this frame's draw; the listener is already removed, so the next
        // frame draws.
        return false;
    }
}
