/*
 * Behaves exactly as a RelativeLayout: neither constructor adds state or drawing, and each only
 * passes its arguments on.
 */
package com.obrevio.melleria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout of the main screen (activity_main, newmainactivity).
 */
public class MyAllRelativeLayout extends RelativeLayout {
    public MyAllRelativeLayout(Context context) {
        super(context);
    }

    /**
     * Inflation from XML calls this one.
     */
    public MyAllRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
