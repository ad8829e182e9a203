package com.obrevio.melleria.helper;

import java.util.GregorianCalendar;

/** String-builder and calendar-copy snippets used by the date formatters and the export renderer. */
public final class StringUtil {

    /** A builder holding n then text. */
    public static StringBuilder builderOfInt(int n, String text) {
        return new StringBuilder().append(n).append(text);
    }

    public static StringBuilder intBuilder(int n, String text) {
        return builderOfInt(n, text);
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static StringBuilder labelStringBuilder(String label, String value, String sep) {
        return new StringBuilder().append(label).append(value).append(sep);
    }

    public static StringBuilder labelIntBuilder(String label, int value, String sep) {
        return new StringBuilder().append(label).append(value).append(sep);
    }

    public static StringBuilder labelTwoIntsBuilder(String label, int a, String sep, int b, String sep2) {
        return new StringBuilder().append(label).append(a).append(sep).append(b).append(sep2);
    }

    /** Copies field fromField of src into field toField of dst, then returns src's field getField. */
    public static int copyFieldThenGet(GregorianCalendar src, int fromField, GregorianCalendar dst, int toField, int getField) {
        dst.set(toField, src.get(fromField));
        return src.get(getField);
    }

    /** Same as copyFieldThenGet: moves dst to src's year and returns src's month for the caller to set. */
    public static int monthDelta(GregorianCalendar src, int fromField, GregorianCalendar dst, int toField, int getField) {
        return copyFieldThenGet(src, fromField, dst, toField, getField);
    }
}
