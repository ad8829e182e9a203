/*
 * Five no-argument hooks for check, uncheck, delete, hide and status change.
 */
package com.obrevio.melleria.impletems;

public interface LargeTaskImplement {
    void checkaction();

    void uncheckaction();

    void deleteaction();

    void hideaction();

    void statuschange();
}
