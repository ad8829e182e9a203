/*
 * Callback getsorttype receives the sort type as an int.
 */
package com.obrevio.melleria.impletems;

public interface chooseSort {
    void getsorttype(int type);
}
