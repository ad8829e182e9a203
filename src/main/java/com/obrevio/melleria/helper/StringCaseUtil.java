package com.obrevio.melleria.helper;

import app.util.MonthNames;
import java.util.Locale;

/**
 * Case helpers for e-mail addresses and language codes, which are stored and compared in lower
 * case.
 */
public final class StringCaseUtil {

    public static String changelowcase(String text) {
        return text.toLowerCase(Locale.ROOT);
    }

    /** True when text has an upper-case letter, i.e. differs from its lower-case form. */
    public static boolean HasHighCase(String text) {
        return MonthNames.hasUpperCase(text);
    }
}
