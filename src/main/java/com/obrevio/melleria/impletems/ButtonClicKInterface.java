/*
 * Click callback whose only method receives a single int named which.
 */
package com.obrevio.melleria.impletems;

public interface ButtonClicKInterface {
    void onclick(int which);
}
