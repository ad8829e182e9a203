/*
 * Pre-draw listener that sizes the memo's three photo slots from the layout's measured size, then
 * removes itself.
 */
package com.obrevio.melleria.activity;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class NewMemoPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final NewMemo memo;
    public final RelativeLayout layout;

    public NewMemoPreDrawListener(NewMemo memo, RelativeLayout layout) {
        this.memo = memo;
        this.layout = layout;
    }

    @Override
    public boolean onPreDraw() {
        memo.screenWidth = layout.getMeasuredWidth();
        memo.screenHeight = layout.getMeasuredHeight();
        // Three square thumbnails share the width left after 97dp; e.g. 1080px wide with 97dp at
        // 291px gives (1080 − 291) / 3 = 263px, the remainder dropped.
        memo.thumbSize = (memo.screenWidth - NewMemo.dpToPx(memo, 97.0F)) / 3;
        // The photo box gets the height left after 254dp and one thumbnail row.
        memo.photoBoxHeight = memo.screenHeight - NewMemo.dpToPx(memo, 254.0F) - memo.thumbSize;
        LinearLayout.LayoutParams shape_layoutparams = new LinearLayout.LayoutParams(memo.thumbSize, memo.thumbSize);
        shape_layoutparams.setMargins(0, NewMemo.dpToPx(memo, 5.0F), 0, 0);
        memo.photoRow1.setLayoutParams(shape_layoutparams);
        LinearLayout.LayoutParams shape_layoutparams2 = new LinearLayout.LayoutParams(memo.thumbSize, memo.thumbSize);
        shape_layoutparams2.setMargins(NewMemo.dpToPx(memo, 30.0F), NewMemo.dpToPx(memo, 5.0F), 0, 0);
        memo.photoRow2.setLayoutParams(shape_layoutparams2);
        memo.photoRow3.setLayoutParams(shape_layoutparams2);
        // Unregistered on the first pass so sizing runs once; returning true lets that frame draw.
        layout.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
