/*
 * Callback setchooserepeat receives the repeat value as one String.
 */
package com.obrevio.melleria.impletems;

public interface RepeatInertface {
    void setchooserepeat(String repeat);
}
