/*
 * Reads the note layout's measured size just before drawing and sizes three square image cards and
 * the text area from it. It then removes itself, so the sizes are computed once.
 */
package com.obrevio.melleria.activity;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

public final class NoteDetailsPreDrawListener
implements ViewTreeObserver.OnPreDrawListener
{
  public final LinearLayout layout;
  public final NoteDetials noteDetails;
  
  public NoteDetailsPreDrawListener(NoteDetials details, LinearLayout rootLayout)
  {
    noteDetails = details;
    layout = rootLayout;
  }
  
  public final boolean onPreDraw()
  {
    LinearLayout measuredLayout = layout;
    noteDetails.screenWidth = measuredLayout.getMeasuredWidth();
    noteDetails.height = measuredLayout.getMeasuredHeight();
    // Each image side is a third of the width left after 48dp. For example, a width of 1080 with
    // dip2px(48) at 144 gives (1080 - 144) / 3 = 312.
    noteDetails.imagewidth = ((noteDetails.screenWidth - NoteDetials.dip2px(noteDetails, 48.0F)) / 3);
    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(noteDetails.imagewidth, noteDetails.imagewidth);
    imageParams.setMargins(0, NoteDetials.dip2px(noteDetails, 10.0F), 0, 0);
    noteDetails.iv1_card.setLayoutParams(imageParams);
    imageParams = new LinearLayout.LayoutParams(noteDetails.imagewidth, noteDetails.imagewidth);
    // The second and third cards share one params object with an extra 8dp left margin; the first
    // card has none.
    imageParams.setMargins(NoteDetials.dip2px(noteDetails, 8.0F), NoteDetials.dip2px(noteDetails, 10.0F), 0, 0);
    noteDetails.iv2_card.setLayoutParams(imageParams);
    noteDetails.iv3_card.setLayoutParams(imageParams);
    // Text height is the height left after 212dp and one image row: 1920 - 636 - 312 = 972 when
    // dip2px(212) is 636. Without image ids the row's 312 is added back.
    noteDetails.textheight = (noteDetails.height - NoteDetials.dip2px(noteDetails, 212.0F) - noteDetails.imagewidth);
    // without images the image row height goes to the content
    if ((noteDetails.imageids == null) || (noteDetails.imageids.equals(""))) {
      noteDetails.textheight += noteDetails.imagewidth;
    }
    measuredLayout.getViewTreeObserver().removeOnPreDrawListener(this);
    return true;
  }
}
