/*
 * Checks and repairs comma-separated recipient text for an AutoCompleteTextView. isValid accepts
 * text that tokenizes to exactly one address matching a simple email pattern. fixText tokenizes
 * the text, optionally drops tokens that fail isValid, strips disallowed characters from each side
 * of the '@', drops tokens with an empty local part and joins the rest with ", ".
 */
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
     * Keeps printable ASCII from '!' to '~' except ( ) < > @ , ; : \ " [ ]; for example "jo hn<x>"
     * becomes "johnx".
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
        boolean domainEmpty;
        if (TextUtils.getTrimmedLength(charSequence) == 0) {
            return "";
        }
        Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(charSequence);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tokens.length; i++) {
            String address = tokens[i].getAddress();
            // When requireValid is false every token is kept; when it is true, any token that
            // fails isValid is skipped completely.
            if (!this.requireValid || isValid(address)) {
                // 64 is the character code of '@'. Only the first '@' splits the address, so any
                // later '@' falls into the domain part and is stripped there.
                int atIndex = address.indexOf(64);
                if (atIndex >= 0) {
                    String localPart = stripInvalidChars(address.substring(0, atIndex));
                    if (TextUtils.isEmpty(localPart)) {
                        // tokens with nothing usable before the '@' are dropped
                        continue;
                    } else {
                        String domainPart = stripInvalidChars(address.substring(atIndex + 1));
                        if (domainPart.length() == 0) {
                            domainEmpty = true;
                        } else {
                            domainEmpty = false;
                        }
                        // If the domain is empty the token keeps its original address, so "bob@"
                        // comes out unchanged.
                        if (!domainEmpty) {
                            tokens[i].setAddress(StringUtils.builderOf(localPart, "@").append(!domainEmpty ? domainPart : null).toString());
                        }
                    }
                }
                sb.append(tokens[i].toString());
                if (i + 1 < tokens.length) {
                    sb.append(", ");
                }
            }
        }
        return sb;
    }

    @Override // android.widget.AutoCompleteTextView.Validator
    public final boolean isValid(CharSequence charSequence) {
        Rfc822Token[] tokenize = Rfc822Tokenizer.tokenize(charSequence);
        return tokenize.length == 1 && emailPattern.matcher(tokenize[0].getAddress()).matches();
    }
}
