package com.obrevio.melleria.activity;

import java.util.ArrayList;

import adapter.MonthDayAdapter;

/**
 * 月视图日期点击监听器 — 月份选择器中每个日期的点击响应。
 *
 * 功能：
 *   - 用户在月份选择网格中点击某一天：
 *     1. 如果该日期不在当前选中列表中：添加入选
 *     2. 如果已在列表中：移除（至少保留一天）
 *     3. 刷新 MonthDayAdapter 更新日期高亮
 *     4. 重新计算重复摘要
 *
 * @see MonthDayAdapter.DayClickListener
 * @see CustomRepeatActivity#updateRepeatSummary()
 */
public final class CustomRepeatSelectListener implements MonthDayAdapter.DayClickListener {

    /** CustomRepeatActivity 引用，用于读写 selectedMonthDays 和刷新 UI */
    public final CustomRepeatActivity activity;

    /** 日期整数列表，用于将 position 映射为日期数字 */
    public final ArrayList dayList;

    /**
     * 创建日期点击监听器。
     *
     * @param activity CustomRepeatActivity 实例
     * @param dayList  月份选择网格的日期数字列表
     */
    public CustomRepeatSelectListener(CustomRepeatActivity activity, ArrayList dayList) {
        this.activity = activity;
        this.dayList = dayList;
    }

    /**
     * 日期点击回调。
     *
     * @param position 网格中被点击的位置索引
     */
    @Override
    public void onDayClick(int position) {
        // dayList is raw, so an element that is not an Integer throws ClassCastException here.
        int day = (Integer) dayList.get(position);
        boolean isSelected = false;
        for (int i = 0; i < activity.selectedMonthDays.size(); i++) {
            // Comparing with the int day unboxes each element, so values are compared rather than
            // Integer identities.
            if (activity.selectedMonthDays.get(i) == day) {
                isSelected = true;
                break;
            }
        }

        if (isSelected) {
            if (activity.selectedMonthDays.size() != 1) { // 至少保留一天
                // The boxed Integer from dayList is passed, so remove(Object) deletes by value;
                // passing the int day would delete by index.
                activity.selectedMonthDays.remove(dayList.get(position));
            }
        } else {
            activity.selectedMonthDays.add(day);
        }

        // The adapter shares the same list object as the activity.
        activity.monthAdapter.selectedDays = activity.selectedMonthDays;
        activity.monthAdapter.notifyDataSetChanged();
        activity.updateRepeatSummary();
    }
}
