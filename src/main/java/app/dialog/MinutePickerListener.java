package app.dialog;

import android.widget.NumberPicker;

import com.obrevio.melleria.helper.DateTimeUtils;

/**
 * 分钟选择器数值变化监听器
 * 
 * 功能说明：
 * 1. 处理分钟选择器的数值变化
 * 2. 分钟值为选择器值乘以5（以5分钟为间隔）
 * 3. 更新时间显示
 */
public final class MinutePickerListener implements NumberPicker.OnValueChangeListener {
    /** 对话框引用 */
    public final CustomNotificationDialog dialogthis;

    /**
     * 构造函数
     * @param dialog CustomNotificationDialog引用
     */
    public MinutePickerListener(CustomNotificationDialog dialog) {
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
        // 分钟值为选择器值乘以5
        dialogthis.minute = 5 * newVal;
        // 更新时间显示
        String result = DateTimeUtils.formatHourMinute(dialogthis.hour, dialogthis.minute);
        // Minutes move in steps of five, so picker value 7 gives 35. The hour is the one last set
        // by the hour picker.
        dialogthis.timeText.setText(result);
    }
}
