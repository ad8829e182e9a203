/*
 * Callback telling the implementer to refresh after a filter changes.
 */
package com.obrevio.melleria.impletems;

public interface TripFilterInterface {
    void filterRefresh();
}
