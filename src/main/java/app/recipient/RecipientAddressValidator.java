package app.recipient;

import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.widget.AutoCompleteTextView;

import app.ui.StringUtils;

import java.util.regex.Pattern;

@Deprecated
public final class RecipientAddressValidator implements AutoCompleteTextView.Validator {
    public boolean requireValid = false;

    public static final Pattern emailPattern = Pattern.compile("[^\\s@]+@([^\\s@\\.]+\\.)+[a-zA-Z][a-zA-Z][a-zA-Z]*");

    /**
     * Keeps printable ASCII from '!' to '~' except the listed specials. "j o(x)" becomes "jox".
     */
    public static String stripInvalidChars(String s) {
        StringBuilder sb = new StringBuilder();
        int length = s.length();
        for (int i = 0; i < length; i++) {
            char c = s.charAt(i);
            if (c > ' ' && c <= '~' && c != '(' && c != ')' && c != '<' && c != '>' && c != '@' && c != ',' && c != ';' && c != ':' && c != '\\' && c != '\"' && c != '[' && c != ']') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override // android.widget.AutoCompleteTextView.Validator
    public final CharSequence fixText(CharSequence charSequence) {
        boolean z2;
        // Blank or whitespace-only input gives an empty string.
        if (TextUtils.getTrimmedLength(charSequence) == 0) {
            return "";
        }
        Rfc822Token[] tokenize = Rfc822Tokenizer.tokenize(charSequence);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tokenize.length; i++) {
            String address = tokenize[i].getAddress();
            // With requireValid set, tokens that fail isValid are left out entirely.
            if (!this.requireValid || isValid(address)) {
                // 64 is '@'. Tokens without it are appended as tokenized.
                int indexOf = address.indexOf(64);
                if (indexOf >= 0) {
                    String stripInvalidChars = stripInvalidChars(address.substring(0, indexOf));
                    if (TextUtils.isEmpty(stripInvalidChars)) {
                        // tokens with nothing usable before the '@' are dropped
                        continue;
                    } else {
                        String stripInvalidChars2 = stripInvalidChars(address.substring(indexOf + 1));
                        if (stripInvalidChars2.length() == 0) {
                            z2 = true;
                        } else {
                            z2 = false;
                        }
                        // If nothing usable remains after the '@', the token keeps its original
                        // address.
                        if (!z2) {
                            tokenize[i].setAddress(StringUtils.builderOf(stripInvalidChars, "@").append(!z2 ? stripInvalidChars2 : null).toString());
                        }
                    }
                }
                sb.append(tokenize[i].toString());
                if (i + 1 < tokenize.length) {
                    sb.append(", ");
                }
            }
        }
        return sb;
    }

    @Override // android.widget.AutoCompleteTextView.Validator
    public final boolean isValid(CharSequence charSequence) {
        Rfc822Token[] tokenize = Rfc822Tokenizer.tokenize(charSequence);
        // Exactly one token is allowed, so a list of several addresses is invalid.
        return tokenize.length == 1 && emailPattern.matcher(tokenize[0].getAddress()).matches();
    }
}
