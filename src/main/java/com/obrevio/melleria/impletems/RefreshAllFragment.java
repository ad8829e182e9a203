/*
 * Callback asking the implementer to refresh everything it shows.
 */
package com.obrevio.melleria.impletems;

public interface RefreshAllFragment {
    void refreshall();
}
