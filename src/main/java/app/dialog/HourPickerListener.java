/*
 * Turns a moved hour picker value into a 0 to 23 hour stored on the notification dialog, then
 * refreshes the dialog's time label from that hour and its current minute. In 12-hour mode the
 * conversion also depends on the dialog's amSelected flag.
 */
package app.dialog;

import android.widget.NumberPicker;

import com.obrevio.melleria.helper.DateTimeUtils;

/**
 * 小时选择器数值变化监听器
 * 
 * 功能说明：
 * 1. 处理小时选择器的数值变化
 * 2. 支持24小时制和12小时制
 * 3. 更新时间显示
 */
public final class HourPickerListener implements NumberPicker.OnValueChangeListener {
    /** 引用CustomNotificationDialog */
    public final CustomNotificationDialog dialogthis;

    /**
     * 构造函数
     * @param dialog CustomNotificationDialog引用
     */
    public HourPickerListener(CustomNotificationDialog dialog) {
        this.dialogthis = dialog;
    }

    /**
     * 数值变化事件处理
     * @param picker 数字选择器
     * @param oldVal 旧值
     * @param newVal 新值
     */
    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (dialogthis.is24Hour) {
            // 24小时制直接使用选择器值
            dialogthis.hour = newVal;
        } else {
            // 12小时制需要转换
            if (newVal == 11) {
                // 处理上午12点和下午12点
                if (dialogthis.amSelected) {
                    // Picker value 11 is the twelve o'clock slot: it becomes hour 0 in the morning
                    // and hour 12 in the afternoon.
                    dialogthis.hour = 0;
                } else {
                    dialogthis.hour = 12;
                }
            } else {
                // 处理其他时间
                if (dialogthis.amSelected) {
                    // Any other value n is read as hour n+1 in the morning, so value 2 gives hour
                    // 3.
                    dialogthis.hour = newVal + 1;
                } else {
                    // In the afternoon the same value is read as n+13, so value 2 gives hour 15.
                    dialogthis.hour = newVal + 13;
                }
            }
        }
        // 更新时间显示
        String result = DateTimeUtils.formatHourMinute(dialogthis.hour, dialogthis.minute);
        dialogthis.timeText.setText(result);
    }
}
