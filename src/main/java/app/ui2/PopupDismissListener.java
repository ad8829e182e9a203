/*
 * Resets the anchor view's back color when a popup window closes, but only for a GestureView
 * anchor and only under the legacy UI.
 */
package app.ui2;

import android.view.View;
import android.widget.PopupWindow;

import app.calendar.view.GestureView;
import com.obrevio.melleria.activity.MyApplication;

/** Restores the anchor's background when the popup closes (old UI only). */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final View anchor;

    public PopupDismissListener(View anchor) {
        this.anchor = anchor;
    }

    @Override
    public void onDismiss() {
        // The instanceof test guards the cast below, so other anchor types are ignored.
        if (anchor instanceof GestureView && !MyApplication.newUI) {
            ((GestureView) anchor).setbackcolor(false);
        }
    }
}
