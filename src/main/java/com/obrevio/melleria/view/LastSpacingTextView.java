/*
 * A text view that displays its text followed by two spaces, with a horizontal-scale span on the
 * last space, while getText returns the text as it was passed in.
 */
package com.obrevio.melleria.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class LastSpacingTextView extends TextView {

    public LastSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        scaleX = 1.0f;
    }

    public CharSequence mText;
    public final float scaleX;


    /**
     * Returns the stored text, not the spannable given to the superclass, so the two trailing
     * spaces never reach callers.
     */
    @Override
    public CharSequence getText() {
        return mText;
    }


    @Override
    public final void setText(CharSequence text, BufferType type) {
        // null becomes an empty string, which still displays the two spaces.
        mText = text == null ? "" : text;
        if (mText != null) {
            StringBuilder charBuilder = new StringBuilder();
            for (int i = 0; i < mText.length(); i++) {
                String fuck = mText.charAt(i) + "";
                charBuilder.append(fuck);

            }
            charBuilder.append("  ");
            SpannableString spannableString = new SpannableString(charBuilder.toString());
            // The span covers only the final added space (length - 1 to length); a scale of 1.0
            // draws it at normal width.
            spannableString.setSpan(new android.text.style.ScaleXSpan(scaleX),
                    charBuilder.toString().length()-1, charBuilder.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            super.setText(spannableString, BufferType.SPANNABLE);
        }
    }


}
