/*
 * Resets a GestureView anchor's back color with setbackcolor(false) when the popup it is attached
 * to closes; null anchors and anchors of any other view type are ignored.
 */
package app.ui2;

import android.view.View;
import android.widget.PopupWindow;

import app.calendar.view.GestureView;

public final class DismissListener implements PopupWindow.OnDismissListener {
    public final View anchor;

    public DismissListener(View anchor){
        this.anchor=anchor;
    }

    @Override
    public void onDismiss() {
        if (anchor != null&&anchor instanceof GestureView) {
            ((GestureView)anchor).setbackcolor(false);
        }
    }
}
