/*
 * A single no-argument refresh hook that implementers respond to.
 */
package com.obrevio.melleria.impletems;

public interface LongClickInterface {
    void refresh();
}
