/*
 * A single no-argument syncrefresh hook that returns nothing.
 */
package com.obrevio.melleria.impletems;

public interface SyncInterface {
    void syncrefresh();
}
