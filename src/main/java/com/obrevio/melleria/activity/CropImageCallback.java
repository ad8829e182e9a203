package com.obrevio.melleria.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.steelkiwi.cropiwa.CropIwaView;

/**
 * Hands the saved crop back to the caller (request 102) as the result data, and closes the screen.
 */
public final class CropImageCallback implements CropIwaView.CropSaveCompleteListener {
    public final CropImageActivity activity;

    public CropImageCallback(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCroppedRegionSaved(Uri bitmapUri) {
        activity.setResult(Activity.RESULT_OK, new Intent().setData(bitmapUri));
        activity.finish();
    }

}
