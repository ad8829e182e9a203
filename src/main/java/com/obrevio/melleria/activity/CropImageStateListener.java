package com.obrevio.melleria.activity;

import android.util.Log;

import com.steelkiwi.cropiwa.CropIwaView;

/**
 * A failed load or crop is logged and the screen closes without a result.
 */
public final class CropImageStateListener implements CropIwaView.ErrorListener {
    public final CropImageActivity activity;

    public CropImageStateListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        Log.e("mtest", "crop failed", e);
        activity.finish();
    }

}
