package com.obrevio.melleria.activity;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Sizes the three shape views once the layout has been measured.
 */
public final class NewMemoPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final NewMemo memo;
    public final RelativeLayout layout;

    public NewMemoPreDrawListener(NewMemo memo, RelativeLayout layout) {
        this.memo = memo;
        this.layout = layout;
    }

    @Override
    public boolean onPreDraw() {
        memo.layoutWidth = layout.getMeasuredWidth();
        memo.layoutHeight = layout.getMeasuredHeight();
        // Width minus 97dp is split into three equal squares. For example, if 97dp is 291px, a
        // 1080px width gives (1080 − 291) / 3 = 263px.
        memo.shapeSize = (memo.layoutWidth - NewMemo.dip2px(memo, 97.0F)) / 3;
        // Content height is what remains after 254dp and one row of shapes.
        memo.contentHeight = memo.layoutHeight - NewMemo.dip2px(memo, 254.0F) - memo.shapeSize;
        LinearLayout.LayoutParams shape_layoutparams = new LinearLayout.LayoutParams(memo.shapeSize, memo.shapeSize);
        shape_layoutparams.setMargins(0, NewMemo.dip2px(memo, 5.0F), 0, 0);
        memo.firstShape.setLayoutParams(shape_layoutparams);
        LinearLayout.LayoutParams shape_layoutparams2 = new LinearLayout.LayoutParams(memo.shapeSize, memo.shapeSize);
        // The second and third shapes share one params object with a 30dp left margin. The first
        // shape has no left margin.
        shape_layoutparams2.setMargins(NewMemo.dip2px(memo, 30.0F), NewMemo.dip2px(memo, 5.0F), 0, 0);
        memo.secondShape.setLayoutParams(shape_layoutparams2);
        memo.thirdShape.setLayoutParams(shape_layoutparams2);
        // Removed after the first pass so sizes are computed once. Returning true lets this frame
        // draw.
        layout.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
