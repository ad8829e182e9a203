/*
 * Shows a single-line text label inside a card. The constructor only creates the text view.
 * setTagText sets the text and then attaches the view, centred at its content size, with 8dp side
 * margins and 4dp top and bottom margins converted to pixels. The size and colour setters pass
 * straight through to the text view.
 */
package com.obrevio.melleria.floatingbutton;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public class FloatingActionTagView extends CardView {
  private TextView mTextView;

  public FloatingActionTagView(Context context) {
    super(context);
    mTextView = new TextView(context);
    mTextView.setSingleLine(true);

  }

  protected void setTextSize(float textsize) {
    mTextView.setTextSize(textsize);
  }

  protected void setTextColor(int textcolor) {
    mTextView.setTextColor(textcolor);
  }

  protected void setTagText(String tag) {
    mTextView.setText(tag);
    positionView();
  }

  private void positionView() {
    FrameLayout.LayoutParams layoutParams =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);

    // Each margin goes through convertDp, so it scales with screen density: at density 2.0, 8dp
    // becomes 16 px and 4dp becomes 8 px.
    int paddingLeft = convertDp(8);
    int paddingTop = convertDp(4);
    int paddingRight = convertDp(8);
    int paddingBottom = convertDp(4);

    layoutParams.setMargins(paddingLeft, paddingTop, paddingRight, paddingBottom);

    addView(mTextView, layoutParams);
  }

  private int convertDp(int value) {
    // applyDimension returns a float and the cast drops the fraction, so 4dp at density 1.33 gives
    // 5.32, which becomes 5 px.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
            getResources().getDisplayMetrics());
  }
}
