/*
 * Clears the highlight of the pressed GestureView when its long-press popup closes, except in the
 * new UI; other views are left as they are.
 */
package app.tasks;

import android.view.View;
import android.widget.PopupWindow;

import app.calendar.view.GestureView;
import com.obrevio.melleria.activity.MyApplication;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final View owner;

    public PopupDismissListener(View v) {
        owner = v;
    }

    @Override
    public final void onDismiss() {

        if (owner instanceof GestureView && !MyApplication.newUI){
            GestureView t = (GestureView)owner;
            t.setbackcolor(false);
        }
    }
}
