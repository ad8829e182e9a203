/*
 * Hides two help overlays on touch: while one of them is showing, a touch on this layout hides it
 * and is consumed; otherwise touches pass on as usual.
 */
package com.obrevio.melleria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obrevio.melleria.R;

public class MyLinearlayout extends LinearLayout {

    public MyLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }



    /**
     * The first overlay is checked before the second, so one touch hides at most one; returning
     * true keeps the children from getting that touch.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        RelativeLayout how_todo_rl = (RelativeLayout) findViewById(R.id.how_todo_rl);
        RelativeLayout how_daytodo_rl = (RelativeLayout) findViewById(R.id.how_daytodo_rl);

        if (how_todo_rl.isShown()) {
            how_todo_rl.setVisibility(View.GONE);
            return true;
        } else if (how_daytodo_rl.isShown()) {
            how_daytodo_rl.setVisibility(View.GONE);
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

}
