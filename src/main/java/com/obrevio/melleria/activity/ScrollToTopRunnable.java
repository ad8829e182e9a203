package com.obrevio.melleria.activity;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

import com.obrevio.melleria.R;

/**
 * 在 UI 线程中创建 ValueAnimator 执行平滑滚动动画。
 *
 * 功能：
 *   查找 toplin 控件的实际高度，如果 toplin 高度 > ScrollView 可视区域高度，
 *   创建 ValueAnimator 将 ScrollView 平滑滚动到底部。
 *   时长根据设备类型区分（平板 1500ms / 手机 1000ms）。
 *
 * 执行流程：
 *   1. 找到 toplin 控件
 *   2. 计算滚动距离：toplin 高度 - ScrollView 可视高度
 *   3. 创建 ValueAnimator（0f → 滚动距离）
 *   4. 设置动画时长和 ScrollAnimationUpdateListener
 *   5. 启动动画
 *
 * @see ScrollDelayRunnable
 * @see ScrollAnimationUpdateListener
 */
public final class ScrollToTopRunnable implements Runnable {

    /** ScrollDelayRunnable 引用 */
    public final ScrollDelayRunnable delayRunnable;

    public ScrollToTopRunnable(ScrollDelayRunnable delayRunnable) {
        this.delayRunnable = delayRunnable;
    }

    @Override
    public void run() {
        LinearLayout toplin = delayRunnable.listener.circle.findViewById(R.id.toplin);
        // Heights are only valid after layout, which the pre-draw trigger and delay provide.
        int linheight = toplin.getHeight();
        int scrollViewHeight = delayRunnable.listener.circle.binding.scrollview.getHeight();

        // Animates only when content is taller than the view. Example: 1800 vs 1200 scrolls from 0
        // to 600, starting at 0 rather than the current position.
        if (linheight - scrollViewHeight > 0) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, linheight - scrollViewHeight);
            // Tablets get a longer duration over the same distance.
            if (MyApplication.ispad) {
                animator.setDuration(1500);
            } else {
                animator.setDuration(1000);
            }
            animator.addUpdateListener(new ScrollAnimationUpdateListener(this));
            animator.start();
        }
    }
}
