package com.obrevio.melleria.activity;

import android.animation.ValueAnimator;

import androidx.core.widget.NestedScrollView;

/**
 * ValueAnimator 滚动动画更新监听器 — 将动画当前值作为 ScrollView 的目标 Y 偏移。
 *
 * 数据流向：
 *   ValueAnimator 每帧调用 onAnimationUpdate
 *   → 读取当前动画值
 *   → 计算目标 Y 偏移量（与当前 ScrollView Y 偏移量之差）
 *   → scrollView.smoothScrollBy(dx, dy) 触发滚动
 *
 * @see ScrollDelayRunnable
 * @see ScrollToTopRunnable
 */
public final class ScrollAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    /** ScrollToTopRunnable 引用，用于访问 circle.binding.scrollView 视图 */
    public final ScrollToTopRunnable runnable;

    public ScrollAnimationUpdateListener(ScrollToTopRunnable runnable) {
        this.runnable = runnable;
    }

    /**
     * 动画更新回调 — 每帧计算 ScrollView 的滚动偏移增量。
     *
     * @param animation ValueAnimator 实例，getAnimatedValue() 返回当前 float 值
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator is built with ofFloat, so the value is a Float.
        float animotion = (float) animation.getAnimatedValue();
        NestedScrollView scrollView = runnable
                .delayRunnable.listener.circle.binding.scrollview;

        // dx pulls the horizontal offset back to 0; dy is the step from the current scroll to the
        // animated target. Example: target 250.7, scrollY 200 gives dy 50 after truncation.
        int dx = (0 - scrollView
                .getScrollX());
        int dy = (int) (animotion - scrollView
                .getScrollY());
        scrollView.smoothScrollBy(dx, dy);
    }
}
