/*
 * Reports when the soft keyboard shows or hides. It watches global layouts of the activity's
 * content view and compares the visible window frame with the physical display height. The
 * constructor registers the instance as a layout listener, and listener must be assigned
 * afterwards for any callback to fire.
 */
package com.obrevio.melleria.helper;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public View contentView;
    public Window window;
    public  boolean keyboardShown = false;
    public KeyboardListener listener;

    public interface KeyboardListener {
        public void onKeyboardChanged(int keyboardHeight, boolean visible);
    }

    public KeyboardVisibilityListener(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        contentView = activity.findViewById(android.R.id.content);
        window = activity.getWindow();
        if (contentView != null && window != null) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public final void onGlobalLayout() {
        if (contentView == null || window == null) {
            return;
        }

        // Skips layout passes that happen before the content view has been measured.
        if (contentView.getHeight() == 0) {
            return;
        }

        Display display = window.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        int displayHeight = size.y;
        Rect rect = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        // Example: a 2400-pixel display whose visible frame ends at 1500 gives 900, which is above
        // the 300-pixel threshold, so the keyboard counts as visible.
        int keyboardHeight = displayHeight - rect.bottom;
        if (listener != null) {
            boolean visible = keyboardHeight > 300;
            // Only a change of state is reported; while listener is null, keyboardShown is not
            // updated either.
            if (keyboardShown != visible) {
                keyboardShown = visible;
                listener.onKeyboardChanged(keyboardHeight, visible);
            }
        }
    }
}
