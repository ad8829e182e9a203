package com.obrevio.melleria.activity;

import com.steelkiwi.cropiwa.CropIwaView;

/**
 * Only keeps a reference to the crop activity; it adds no methods.
 */
public final class CropImageCallback implements CropIwaView.c_2 {
    public final CropImageActivity activity;

    public CropImageCallback(CropImageActivity activity) {
        this.activity = activity;
    }

}
