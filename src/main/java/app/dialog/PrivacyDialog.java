/*
 * Shows a two-row public/private picker and reports the tap through PrivacyChoiceListener. The
 * constructor fixes the starting choice and picks the layout from MyApplication.newUI. show()
 * inflates that layout, binds the two rows and colours the label of the current choice. Tapping a
 * row stores 0 or 1 in choice, closes the dialog and calls the listener if one is set.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;

/**
 * 隐私选择弹窗
 */
public final class PrivacyDialog {

    // Activity上下文
    public final Activity activity;

    // 当前选择：0=公开，1=私有
    public int choice;

    // 自定义选择回调监听器
    public interface PrivacyChoiceListener {
        void onChoice(int choice);
    }

    /**
     * May stay null; the click handlers check it. It must be assigned before a row is tapped for
     * the choice to be reported.
     */
    public PrivacyChoiceListener listener;

    // 布局ID
    public final int layoutRes;

    // 控件
    public TextView publicTv, privateTv;
    public RelativeLayout publicRl, privateRl;

    public PrivacyDialog(Activity activity, int choice) {
        this.activity = activity;
        this.choice = choice;

        // 根据新UI选择不同布局
        if (MyApplication.newUI) {
            layoutRes = R.layout.privacydialog_new;
        } else {
            layoutRes = R.layout.privacydialog;
        }
    }

    /**
     * 显示弹窗
     */
    public final void show() {
        // 加载布局
        View view = activity.getLayoutInflater().inflate(layoutRes, null);

        // 创建对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // 绑定控件
        publicTv = view.findViewById(R.id.public_tv);
        privateTv = view.findViewById(R.id.private_tv);
        publicRl = view.findViewById(R.id.public_rl);
        privateRl = view.findViewById(R.id.private_rl);

        // 公开按钮点击事件
        publicRl.setOnClickListener(v -> {
            choice = 0;
            dialog.dismiss();
            if (listener != null) {
                listener.onChoice(choice);
            }
        });

        // 私有按钮点击事件
        privateRl.setOnClickListener(v -> {
            choice = 1;
            dialog.dismiss();
            if (listener != null) {
                listener.onChoice(choice);
            }
        });

        // 高亮选中状态
        if (choice == 0) {
            publicTv.setTextColor(Color.rgb(66, 133, 244));
        } else {
            privateTv.setTextColor(Color.rgb(66, 133, 244));
        }
    }
}
