package com.obrevio.melleria.activity;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

public final class NoteDetailsPreDrawListener
implements ViewTreeObserver.OnPreDrawListener
{
  public final LinearLayout layout;
  public final NoteDetials noteDetails;
  
  public NoteDetailsPreDrawListener(NoteDetials paramNoteDetials, LinearLayout paramLinearLayout)
  {
    noteDetails = paramNoteDetials;
    layout = paramLinearLayout;
  }
  
  /**
   * Runs on the first pre-draw, once sizes are measured, and then removes itself.
   */
  public final boolean onPreDraw()
  {
    LinearLayout localLinearLayout = layout;
    noteDetails.screenWidth = localLinearLayout.getMeasuredWidth();
    noteDetails.height = localLinearLayout.getMeasuredHeight();
    // Three images share the row width minus 48dp of margins. Example: width 1080 with 48dp =
    // 144px gives (1080 - 144) / 3 = 312 per image.
    noteDetails.imagewidth = ((noteDetails.screenWidth - NoteDetials.dip2px(noteDetails, 48.0F)) / 3);
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(noteDetails.imagewidth, noteDetails.imagewidth);
    localLayoutParams.setMargins(0, NoteDetials.dip2px(noteDetails, 10.0F), 0, 0);
    noteDetails.iv1_card.setLayoutParams(localLayoutParams);
    // The first image has no left margin. The second and third share one params object with an 8dp
    // left margin.
    localLayoutParams = new LinearLayout.LayoutParams(noteDetails.imagewidth, noteDetails.imagewidth);
    localLayoutParams.setMargins(NoteDetials.dip2px(noteDetails, 8.0F), NoteDetials.dip2px(noteDetails, 10.0F), 0, 0);
    noteDetails.iv2_card.setLayoutParams(localLayoutParams);
    noteDetails.iv3_card.setLayoutParams(localLayoutParams);
    // Content height is the layout height minus 212dp of fixed space minus the image row.
    noteDetails.textheight = (noteDetails.height - NoteDetials.dip2px(noteDetails, 212.0F) - noteDetails.imagewidth);
    // without images the image row height goes to the content
    if ((noteDetails.imageids == null) || (noteDetails.imageids.equals(""))) {
      noteDetails.textheight += noteDetails.imagewidth;
    }
    // Returning true lets this frame draw.
    localLinearLayout.getViewTreeObserver().removeOnPreDrawListener(this);
    return true;
  }
}
