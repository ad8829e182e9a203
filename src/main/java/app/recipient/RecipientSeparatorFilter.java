/*
 * Input filter that turns a typed space into a comma separator when the text before the cursor
 * looks like an email address, meaning it has an '@' with a dot somewhere after it.
 */
package app.recipient;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

public final class RecipientSeparatorFilter implements InputFilter {
    @Override // android.text.InputFilter
    public final CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
        // Only a single typed space is handled. Any other input returns null, which keeps the text
        // as typed.
        if (end - start != 1 || charSequence.charAt(start) != ' ') {
            return null;
        }
        boolean atFoundFirst = false;
        for (int i = dstart; i > 0; i--) {
            char c = dest.charAt(i - 1);
            if (c == ',') {
                return null;
            }
            if (c == '.') {
                atFoundFirst = true;
            } else if (c == '@') {
                if (!atFoundFirst) {
                    return null;
                }
                if (charSequence instanceof Spanned) {
                    // Spanned input keeps its spans by being appended after the comma.
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(",");
                    spannableStringBuilder.append(charSequence);
                    return spannableStringBuilder;
                }
                return ", ";
            }
        }
        return null;
    }
}
