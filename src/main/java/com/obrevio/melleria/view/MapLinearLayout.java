/*
 * A LinearLayout that logs each stage of touch handling under the tag "mtest" and then defers to
 * the standard behavior, so no dispatch outcome changes.
 */
package com.obrevio.melleria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MapLinearLayout extends LinearLayout {
    public MapLinearLayout(Context context) {
        super(context);
    }

    public MapLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.v("mtest", "dispatchTouchEvent");
        return super.dispatchTouchEvent(ev);

    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.v("mtest", "onTouchEvent");
        return super.onTouchEvent(event);
    }

    /**
     * For each event Android calls dispatchTouchEvent first, then this interception check, and
     * onTouchEvent only when no child consumes the event, so the log shows that order.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.v("mtest", "onInterceptTouchEvent");
        return super.onInterceptTouchEvent(ev);
    }
}
