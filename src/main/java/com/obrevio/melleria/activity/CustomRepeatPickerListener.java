package com.obrevio.melleria.activity;

import android.widget.NumberPicker;

/**
 * 间隔数字选择器值变化监听器 — 根据间隔调整 unitPicker 的显示文字。
 *
 * 功能：
 *   当用户修改间隔数字时：
 *   - 间隔 == 1：显示单数形式文字
 *   - 其他：显示复数形式文字
 *
 * 每次间隔调整后：
 *   1. 更新 unitPicker 的最小/最大值、当前值和显示数组
 *   2. 调用 updateFrequencyText() 刷新频率文字
 *   3. 调用 updateRepeatSummary() 刷新摘要文字
 *
 * @see NumberPicker#setDisplayedValues(String[])
 * @see CustomRepeatActivity#updateFrequencyText()
 */
public final class CustomRepeatPickerListener implements NumberPicker.OnValueChangeListener {

    /** CustomRepeatActivity 引用，用于写入 interval、控制 unitPicker 和刷新 UI */
    public final CustomRepeatActivity activity;

    /**
     * 创建间隔选择监听器。
     *
     * @param activity CustomRepeatActivity 实例
     */
    public CustomRepeatPickerListener(CustomRepeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // interval follows the picker before the labels and texts are refreshed from it.
        activity.interval = newVal;

        // Both branches set the same range and value; only the labels differ. Range 1 to 4 needs
        // at least four entries in each name array.
        if (newVal == 1) {
            // 单数形式
            activity.unitPicker.setMinValue(1);
            activity.unitPicker.setMaxValue(4);
            activity.unitPicker.setValue(activity.repeatType);
            activity.unitPicker.setDisplayedValues(activity.singularUnitNames);
        } else {
            // 复数形式
            activity.unitPicker.setMinValue(1);
            activity.unitPicker.setMaxValue(4);
            activity.unitPicker.setValue(activity.repeatType);
            activity.unitPicker.setDisplayedValues(activity.pluralUnitNames);
        }

        // 更新文字
        activity.updateFrequencyText();
        activity.updateRepeatSummary();
    }
}
