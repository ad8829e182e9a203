package util;

import java.util.Locale;

/**
 * The form an e-mail address is kept in as the user ID: members are stored under the lower-case
 * address, so a typed address is lower-cased before it is saved or compared.
 */
public final class EmailFormat {

    public static String normalize(String email) {
        return email.toLowerCase(Locale.ROOT);
    }
}
