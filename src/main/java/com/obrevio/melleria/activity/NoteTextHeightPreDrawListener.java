/*
 * Runs once before NoteDetials' note text is drawn, to choose between showing the text in full and
 * clipping it behind a show-more bar. If the stored textheight exceeds the measured height and
 * showmore is off, the bar is hidden and the text fills its parent. Otherwise the height is cut to
 * whole lines and the bar is shown. The listener then removes itself and lets the draw continue.
 */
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
        Log.v("mtest", "textheight333" + detials.note_content.getMeasuredHeight() + "  " + detials.note_content.getMeasuredWidth());
        final int textheight = detials.note_content.getMeasuredHeight();
        // The first branch reuses whatever marbottom already holds as the bottom margin.
        if ((detials.textheight > textheight) && !detials.showmore) {
            detials.showmore_rl.setVisibility(View.GONE);
            detials.showmore = false;
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            lp.setMargins(0, NoteDetials.dip2px(detials, 5.0F), 0, detials.marbottom);
            detials.note_content.setLayoutParams(lp);
        } else {
            detials.showmore = true;
            detials.showmore_tv.setText(R.string.Memo_FullText);
            int hangnum = detials.note_content.getLineHeight();
            // Integer division rounds textheight down to a whole number of lines, and the
            // remainder becomes the bottom margin. For example, textheight 250 with line height 48
            // gives collheight 240 and marbottom 10.
            detials.collheight = detials.textheight / hangnum * hangnum;
            detials.marbottom = detials.textheight - detials.collheight;
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, detials.collheight);
            lp.setMargins(0, NoteDetials.dip2px(detials, 5.0F), 0, detials.marbottom);
            detials.note_content.setLayoutParams(lp);

            detials.showmore_rl.setVisibility(View.VISIBLE);
        }

        detials.note_content.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }

}
