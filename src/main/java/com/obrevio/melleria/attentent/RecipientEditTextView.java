package com.obrevio.melleria.attentent;

import android.content.Context;
import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

import app.recipient.RecipientChipSpan;
import app.recipient.RecipientEntry;

/**
 * The invitee field of the event editor: addresses separated by the Rfc822 tokenizer, each one
 * shown as a chip (RecipientChipSpan). The field does not fold its chips when it loses focus,
 * which is what setOnFocusListShrinkRecipients(false), the editor's setting, asks for.
 */
public class RecipientEditTextView extends MultiAutoCompleteTextView {
    private boolean shrinkOnFocusLost = true;

    /** Gives tasks that run later (SpanReplacementTask) the field whose chips they replace. */
    public static class RecipientEditTextHolder {
        public final RecipientEditTextView view;

        public RecipientEditTextHolder(RecipientEditTextView view) {
            this.view = view;
        }
    }

    public RecipientEditTextView(Context context) {
        super(context);
    }

    public RecipientEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFocusListShrinkRecipients(boolean shrink) {
        shrinkOnFocusLost = shrink;
    }

    /** The chip's pop-up was answered: the cursor leaves the chip for the end of the text. */
    public void onChipItemSelected(RecipientChipSpan chip) {
        setSelection(getText().length());
    }

    /** "Name <address>, " for an entry with a name, or "address, " when there is none. */
    public String createAddressText(RecipientEntry entry) {
        String displayName = entry.displayName;
        String address = entry.address;
        if (TextUtils.isEmpty(displayName) || TextUtils.equals(displayName, address)) {
            displayName = null;
        }
        String text = address != null ? new Rfc822Token(displayName, address, null).toString() : displayName;
        return text + ", ";
    }
}
