/*
 * Photo callback pair: setphoto hands over a Bitmap, and deletephoto takes nothing.
 */
package com.obrevio.melleria.impletems;

import android.graphics.Bitmap;

public interface ChoosePhoto {
    void setphoto(Bitmap bitmap);

    void deletephoto();
}
