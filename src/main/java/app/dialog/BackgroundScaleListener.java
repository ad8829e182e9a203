/*
 * Scales the update dialog's header image to the dialog's measured width, then resizes the dialog
 * window to fit it. It runs once, just before the first draw, when the root view's width is known.
 */
package app.dialog;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import app.ui.binding.UpdateDialogViews;
import com.obrevio.melleria.helper.ImageUtils;

/**
 * Holds the views, the source bitmap and the dialog it resizes.
 */
public final class BackgroundScaleListener implements ViewTreeObserver.OnPreDrawListener {
    public final UpdateDialogViews views;
    public final Bitmap bitmap;
    public final AlertDialog dialog;

    public BackgroundScaleListener(UpdateDialogViews views, Bitmap bitmap, AlertDialog dialog) {
        this.views = views;
        this.bitmap = bitmap;
        this.dialog = dialog;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first so the work runs only once, even though changing the window size causes
        // later layout and draw passes.
        views.root.getViewTreeObserver().removeOnPreDrawListener(this);
        // For example, a 1080px-wide root and a 540px-wide bitmap give a scale of 2.0, so the
        // image is drawn 1080px wide.
        float scale = views.root.getWidth() / (float) bitmap.getWidth();
        // A root that has not been laid out yet has width 0, so the scale is 0 and nothing is
        // resized.
        if(scale != 0f){
            Bitmap bitmap1 = ImageUtils.scaleBitmap(bitmap, scale);
            views.image.setImageBitmap(bitmap1);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // The window width matches the scaled image, and the height follows the content.
            params.width = bitmap1.getWidth();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);
        }

        // False cancels this frame's draw. The listener is already gone, so the next pass draws
        // with the new image and size.
        return false;
    }
}
