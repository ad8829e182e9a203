package com.obrevio.melleria.activity;

import android.view.View;
import android.widget.CompoundButton;

/**
 * 计划选择切换监听器 — 更新计划选中状态和 UI 显示。
 *
 * 功能：
 *   - 选中：隐藏 monthRl，显示 yearRl，selectedPlan 设为 2
 *   - 未选中：显示 monthRl，隐藏 yearRl，selectedPlan 为 2 时改为 1
 *   - 最后刷新计划文本
 *
 * @see CircleGoldNew#selectedPlan
 * @see CircleGoldNew#refreshPlanText()
 */
public final class CircleGoldCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    /** CircleGoldNew 引用，用于读写 selectedPlan 和更新 UI */
    public final CircleGoldNew circle;

    public CircleGoldCheckedChangeListener(CircleGoldNew circle) {
        this.circle = circle;
    }

    /**
     * checkbox 状态变化回调。
     *
     * @param buttonView 被切换的 CheckBox 按钮
     * @param isChecked  是否选中
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 先读取按钮自身状态（与 isChecked 参数表意冗余）
        boolean checked = buttonView.isChecked();
        if (checked) {
            circle.binding.monthRl
                    .setVisibility(View.GONE);
            circle.binding.yearRl
                    .setVisibility(View.VISIBLE);
            // Checking always selects plan 2.
            circle.selectedPlan = 2;
        } else {
            circle.binding.monthRl
                    .setVisibility(View.VISIBLE);
            circle.binding.yearRl
                    .setVisibility(View.GONE);
            // Unchecking falls back to plan 1 only when plan 2 was chosen; any other plan is kept.
            if (circle.selectedPlan == 2) {
                circle.selectedPlan = 1;
            }
        }
        // 刷新计划文本以反映新选中的计划
        circle.refreshPlanText();
    }
}
