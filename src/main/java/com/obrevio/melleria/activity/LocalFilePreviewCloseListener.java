/*
 * Click listener holding one LocalFilePreviewActivity; a click on any view it is attached to
 * finishes that activity and closes the preview.
 */
package com.obrevio.melleria.activity;

import android.view.View;

public final class LocalFilePreviewCloseListener implements View.OnClickListener {
    public final LocalFilePreviewActivity activity;

    public LocalFilePreviewCloseListener(LocalFilePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
