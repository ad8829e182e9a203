/*
 * Listener with two no-argument hooks, onLoadMore and onRefresh, both returning nothing.
 */
package com.obrevio.melleria.impletems;

public interface AgendaListenerInterface {
    void onLoadMore();

    void onRefresh();
}
