/*
 * Shows a wrap-content popup built from an inflated layout. When it opens through showAsDropDown,
 * a full-screen translucent mask view is placed in its own window beneath it. The mask is added
 * through the WindowManager on the anchor's window token just before the popup is shown. It is
 * removed by dismiss or by the back key on the mask, and maskView holds the one current mask
 * between those calls. Subclasses change the content and size by overriding the three init
 * methods, which the constructor calls.
 */
package com.obrevio.melleria.dialog;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.obrevio.melleria.R;

public class MyPopWindow extends PopupWindow {
    protected Context context;
    private View maskView;
    private WindowManager windowManager;
    /**
     * The overridable init methods run inside this constructor, so a subclass override runs before
     * that subclass's own field initializers and constructor body; only context and windowManager,
     * set first, are ready by then.
     */
    public MyPopWindow(Context context) {
        super(context);
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        setContentView(initContentView());
        setHeight(initHeight());
        setWidth(initWidth());
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
    }

    protected View initContentView() {
        //在这里处理布局
        View view = LayoutInflater.from(context).inflate(R.layout.showlongpopup, null, false);

        return view;
    }

    protected int initHeight() {

        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int initWidth() {

        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The mask is added before the popup so the popup, added later on the same token, sits
        // above the dimmed layer. A popup already showing keeps its one mask, as the superclass
        // ignores the second show.
        if (isShowing()) {
            return;
        }
        addMask(anchor.getWindowToken());
        super.showAsDropDown(anchor);
    }

    /**
     * Builds a MATCH_PARENT application-panel window whose token ties it to the anchor's window,
     * so the anchor has to be attached to a window when this runs.
     */
    private void addMask(IBinder token) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        params.token = token;
        maskView = new View(context);
        maskView.setBackgroundColor(0x7F000000);
        maskView.setFitsSystemWindows(false);
        // Back on the mask removes the mask and consumes the key; every other key returns false
        // and passes on.
        maskView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    removeMask();
                    return true;
                }
                return false;
            }
        });
        windowManager.addView(maskView, params);
    }

    /**
     * The null check lets dismiss and the back key both call this: a second call finds maskView
     * null and skips the window removal.
     */
    private void removeMask() {
        if (maskView != null) {
            windowManager.removeViewImmediate(maskView);
            maskView = null;
        }
    }

    /**
     * The mask lives in its own window, so the superclass dismiss would leave it on screen; it is
     * taken down here first.
     */
    @Override
    public void dismiss() {
        removeMask();
        super.dismiss();
    }
}
