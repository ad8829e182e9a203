/*
 * Callback setwhichemail pairs an email String with an int named which.
 */
package com.obrevio.melleria.impletems;

public interface SetColorBack {
    void setwhichemail(String email, int which);
}
