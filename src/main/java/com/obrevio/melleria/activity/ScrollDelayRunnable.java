package com.obrevio.melleria.activity;

/**
 * 滚动延迟 Runnable — 在后台线程中 Sleep 300ms 后在 UI 主线程执行平滑滚动。
 *
 * 执行顺序：
 *   CircleGoldPreDrawListener.onPreDraw()
 *   → new Thread(new ScrollDelayRunnable(this)).start()
 *   → ScrollDelayRunnable sleep 300ms
 *   → runOnUiThread(ScrollToTopRunnable(delayRunnable))
 *   → ScrollToTopRunnable 创建 ValueAnimator 执行平滑滑动
 *
 * @see ScrollToTopRunnable
 */
public final class ScrollDelayRunnable implements Runnable {

    /** CircleGoldPreDrawListener 引用，传递给 ScrollToTopRunnable */
    public final CircleGoldPreDrawListener listener;

    public ScrollDelayRunnable(CircleGoldPreDrawListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // Sleeps on the background thread; views are touched only through runOnUiThread.
            Thread.sleep(300);
            listener.circle.runOnUiThread(new ScrollToTopRunnable(this));
        } catch (Exception e) {
            // 忽略后台线程中的异常
        }
    }
}
