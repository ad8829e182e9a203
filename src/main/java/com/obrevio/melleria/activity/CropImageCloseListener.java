/*
 * Closes the crop screen by finishing its CropImageActivity when the view is clicked; no result is
 * set here.
 */
package com.obrevio.melleria.activity;

import android.view.View;

public final class CropImageCloseListener implements View.OnClickListener {
    public final CropImageActivity activity;

    public CropImageCloseListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
