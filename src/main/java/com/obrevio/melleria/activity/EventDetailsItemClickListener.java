package com.obrevio.melleria.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

/**
 * 选择列表项点击监听器 — 记录选中项 index 并启用按钮。
 *
 * 功能：
 *   用户在列表中点击某一项时：
 *   1. 将 saveWhich 更新为被点击的列表项 index
 *   2. 启用按钮
 *
 * @see EventDetails#saveWhich
 */
public final class EventDetailsItemClickListener implements AdapterView.OnItemClickListener {

    /** EventDetails 引用，用于写入 saveWhich 字段 */
    public final EventDetails details;

    /** 按钮控件引用，用于列表项被点击时启用 */
    public final Button button;

    /**
     * 创建列表项点击监听器。
     *
     * @param details 所属的 EventDetails Activity
     * @param button 需要启用的按钮控件
     */
    public EventDetailsItemClickListener(EventDetails details, Button button) {
        this.details = details;
        this.button = button;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The button is enabled only after saveWhich is set, so pressing it always finds a
        // chosen position.
        details.saveWhich = position;
        button.setEnabled(true); // 启用按钮
    }
}
