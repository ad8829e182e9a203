package com.obrevio.melleria.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Pull-to-refresh header (layout loadheadview). Its visible height follows the pull; state is 0
 * for normal (idle). A finished refresh first slides the header back to height 0
 * (ArrowHeaderResetRunnable), and 500 ms later returns it to state 0 (ArrowHeaderIdleRunnable).
 */
public class ArrowRefreshHeader extends LinearLayout {
    public int state;

    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setState(int state) {
        this.state = state;
    }

    /** Slides the header's visible height to height px over 300 ms. */
    public void setHeaderState(int height) {
        final ViewGroup.LayoutParams lp = getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(getHeight(), height);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.height = (Integer) animation.getAnimatedValue();
                setLayoutParams(lp);
            }
        });
        animator.start();
    }
}
