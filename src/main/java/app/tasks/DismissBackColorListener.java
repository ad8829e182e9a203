/*
 * Restores a GestureView's normal background when a PopupWindow closes: the listener holds the
 * anchor passed in and, on dismiss, calls setbackcolor(false) only if that anchor is a
 * GestureView.
 */
package app.tasks;

import android.view.View;
import android.widget.PopupWindow;

import app.calendar.view.GestureView;

/**
 * PopupWindow关闭时恢复GestureView背景色
 */
public final class DismissBackColorListener implements PopupWindow.OnDismissListener {

    public final View anchorView;

    /**
     * @param anchorView 锚点View
     */
    public DismissBackColorListener(View anchorView) {
        this.anchorView = anchorView;
    }

    @Override
    public void onDismiss() {
        // 如果anchorView是GestureView，恢复背景色
        if (anchorView instanceof GestureView) {
            ((GestureView) anchorView).setbackcolor(false);
        }
    }
}
