package com.obrevio.melleria.activity;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.obrevio.melleria.helper.DateTimeUtils;

/**
 * 本地文件布局预绘制监听器 — 获取布局实际宽度后重新布局网格。
 *
 * <p>在 onPreDraw 回调中读取 measuredWidth：
 *   - 返回 true 允许本次绘制继续进行
 *   - 用完即 removeOnPreDrawListener，避免重复回调
 *
 * <p>数据流向：
 * <pre>
 * LayoutPreDrawListener.onPreDraw()
 *   → activity.screenWidth = measuredWidth
 *   → gridAdapter.itemWidth = (screenWidth - 间距) / 3
 *   → removeOnPreDrawListener()
 * </pre>
 *
 * @see LocalFileDetailActivity
 */
public final class LocalFileLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    /** 持有 Activity 引用，用于访问 gridAdapter 和记录 screenWidth */
    public final LocalFileDetailActivity activity;

    /** 需要获取测量宽度的布局控件 */
    public final RelativeLayout layout;

    /**
     * 创建布局预绘制监听器。
     *
     * @param activity 本地文件详情 Activity 引用
     * @param layout   需要获取测量宽度的布局控件
     */
    public LocalFileLayoutPreDrawListener(LocalFileDetailActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    /**
     * onPreDraw 回调 — 布局完成绘制前触发。
     *
     * <p>流程：
     * <ol>
     *   <li>从布局获取实际测量宽度 measuredWidth</li>
     *   <li>保存到 Activity 的 screenWidth 字段</li>
     *   <li>计算网格每列宽度：itemWidth = (screenWidth - 间距) / 3</li>
     *   <li>通知 GridAdapter 数据变化以重新布局</li>
     *   <li>移除 OnPreDrawListener，避免后续重复回调</li>
     * </ol>
     *
     * @return true 表示绘制继续，不拦截渲染流程
     */
    @Override
    public boolean onPreDraw() {
        // measuredWidth is only valid after layout has run; reading it just before the first draw
        // gives the real width instead of zero.
        activity.screenWidth = layout.getMeasuredWidth();
        // screenWidth is recorded even without an adapter. Example: width 1080px, 40dp at density
        // 3 is 120px, so itemWidth is (1080 - 120) / 3 = 320px.
        if (activity.gridAdapter != null) {
            // 3列网格：itemWidth = (有效宽度 - 间距) / 3
            activity.gridAdapter.itemWidth =
                    (activity.screenWidth - DateTimeUtils.dip2px(
                            activity.gridAdapter.activity, 40.0F))
                            / 3;
            activity.gridAdapter.notifyDataSetChanged();
        }
        // Removing itself makes this a one-shot measurement; left attached, every frame would
        // recompute and notify the adapter.
        layout.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning true lets this frame draw.
        return true;
    }
}
