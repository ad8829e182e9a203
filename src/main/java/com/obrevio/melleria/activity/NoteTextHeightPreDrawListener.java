package com.obrevio.melleria.activity;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.obrevio.melleria.R;

public final class NoteTextHeightPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final NoteDetials detials;

    public NoteTextHeightPreDrawListener(final NoteDetials o) {
        this.detials = o;
    }

    @Override
    public boolean onPreDraw() {
        Log.v("mtest", "textheight333" + detials.contentText.getMeasuredHeight() + "  " + detials.contentText.getMeasuredWidth());
        final int textheight = detials.contentText.getMeasuredHeight();
        // Text shorter than the maximum that isn't folded shows in full, and the full-text control
        // is hidden.
        if ((detials.maxTextHeight > textheight) && !detials.isFolded) {
            detials.fullTextLayout.setVisibility(View.GONE);
            detials.isFolded = false;
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            lp.setMargins(0, NoteDetials.dpToPx(detials, 5.0F), 0, detials.bottomMargin);
            detials.contentText.setLayoutParams(lp);
        } else {
            detials.isFolded = true;
            detials.fullTextLabel.setText(R.string.Memo_FullText);
            int hangnum = detials.contentText.getLineHeight();
            // Otherwise the visible height is rounded down to whole lines and the remainder
            // becomes bottom margin. For example, max 500 with line height 48 gives 480 visible
            // and 20 margin.
            detials.visibleTextHeight = detials.maxTextHeight / hangnum * hangnum;
            detials.bottomMargin = detials.maxTextHeight - detials.visibleTextHeight;
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, detials.visibleTextHeight);
            lp.setMargins(0, NoteDetials.dpToPx(detials, 5.0F), 0, detials.bottomMargin);
            detials.contentText.setLayoutParams(lp);

            detials.fullTextLayout.setVisibility(View.VISIBLE);
        }

        // Removed after the first pass so the layout change doesn't re-run it on later frames.
        // Returning true lets this frame draw.
        detials.contentText.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }

}
