package app.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

/**
 * 选择项点击监听器
 * 
 * 功能说明：
 * 1. 处理选择列表项的点击事件
 * 2. 更新选中的选项索引
 * 3. 启用确认按钮
 */
public final class ChoiceItemClickListener2 implements AdapterView.OnItemClickListener {
    /** EventEditor引用 */
    public final EventDetailsPopup dialogthis;
    /** 确认按钮 */
    public final Button okButton;

    /**
     * 构造函数
     * @param dialogthis EventEditor引用
     * @param okButton 确认按钮
     */
    public ChoiceItemClickListener2(EventDetailsPopup dialogthis, Button okButton) {
        this.dialogthis = dialogthis;
        this.okButton = okButton;
    }

    /**
     * 列表项点击事件处理
     * @param parent 父适配器视图
     * @param view 被点击的视图
     * @param position 点击的位置
     * @param id 项目ID
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row position becomes the save mode that RepeatSaveListener reads. OK is
        // enabled once any row has been picked.
        dialogthis.selectedChoice = position;
        okButton.setEnabled(true);
    }
}
