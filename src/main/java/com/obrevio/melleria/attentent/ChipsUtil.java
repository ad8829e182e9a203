/*
 * Reports that the chips UI is supported by always returning true.
 */
package com.obrevio.melleria.attentent;

public class ChipsUtil {

    public static boolean supportsChipsUi() {
        return true;
    }

}
