/*
 * Callback receiving an isdel value and a position for a single choice.
 */
package com.obrevio.melleria.impletems;

public interface OnChooseSingle {
    void setChooseSingle(int isdel,int position);
}
