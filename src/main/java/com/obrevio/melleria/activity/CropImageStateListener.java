package com.obrevio.melleria.activity;

import com.steelkiwi.cropiwa.CropIwaView;

/**
 * Only keeps a reference to the crop activity; it adds no methods.
 */
public final class CropImageStateListener implements CropIwaView.d {
    public final CropImageActivity activity;

    public CropImageStateListener(CropImageActivity activity) {
        this.activity = activity;
    }

}
