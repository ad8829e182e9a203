/*
 * Runnable that rewrites recipient chips in the holder's editable text. For each old span that is
 * found, it removes the span and builds trimmed address text for the matching new chip. It then
 * attaches that chip across the whole string and splices the string into the old span's range.
 */
package com.obrevio.melleria.attentent;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;

import java.util.ArrayList;

import app.recipient.RecipientChipSpan;

/**
 * Swaps each old chip span that is still in the text for the new chip at the same list position.
 */
public final class SpanReplacementTask implements Runnable {
  public final RecipientEditTextView.RecipientEditTextHolder owner;
  public final ArrayList<RecipientChipSpan> oldSpans;
  public final ArrayList<RecipientChipSpan> newSpans;

  public SpanReplacementTask(RecipientEditTextView.RecipientEditTextHolder view, ArrayList<RecipientChipSpan> oldSpans,
                             ArrayList<RecipientChipSpan> newSpans) {
    this.owner = view;
    this.oldSpans = oldSpans;
    this.newSpans = newSpans;
  }

  @Override
  public void run() {
    final Editable text = owner.view.getText();
    int count = 0;
    for (RecipientChipSpan oldSpan : oldSpans) {
      final int spanStart = text.getSpanStart(oldSpan);
      // getSpanStart returns -1 when the span is no longer attached to the text, so chips that
      // were already deleted are skipped.
      if (spanStart != -1) {
        final int spanEnd = text.getSpanEnd(oldSpan);
        text.removeSpan(oldSpan);
        final RecipientChipSpan newSpan = newSpans.get(count);
        final SpannableString displayText =
                new SpannableString(owner.view.createAddressText(newSpan.entry).trim());
        displayText.setSpan(newSpan, 0, displayText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.replace(spanStart, spanEnd, displayText);
        newSpan.setText(displayText.toString());
      }
      // count advances even for skipped chips, so old index i always pairs with new index i.
      count++;
    }
    // Empties the caller's list of old spans once every entry has been handled.
    oldSpans.clear();
  }
}
