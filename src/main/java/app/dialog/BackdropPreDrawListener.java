/*
 * Runs once per registration: at the root's first pre-draw pass it unhooks itself, resizes the
 * bitmap to the root's laid-out width, shows it in image and sets the dialog window to that width
 * with wrap-content height.
 */
package app.dialog;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrevio.melleria.helper.ImageUtils;

/**
 * One-shot listener for the limited-offer dialog: scales the backdrop image to the root's width
 * and narrows the window to match, before the first draw. Same steps as BackgroundScaleListener.
 */
public final class BackdropPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final LimitedOfferDialog owner;
    public final RelativeLayout root;
    public final Bitmap bitmap;
    public final ImageView image;
    public final AlertDialog dialog;

    public BackdropPreDrawListener(LimitedOfferDialog owner, RelativeLayout root, Bitmap bitmap,
            ImageView image, AlertDialog dialog) {
        this.owner = owner;
        this.root = root;
        this.bitmap = bitmap;
        this.image = image;
        this.dialog = dialog;
    }

    @Override
    public boolean onPreDraw() {
        root.getViewTreeObserver().removeOnPreDrawListener(this);
        // Example: a root 720 px wide over a bitmap 1080 px wide gives scale 0.667, so image and
        // window end up about 720 px wide.
        float scale = root.getWidth() / (float) bitmap.getWidth();
        // An unmeasured root has width 0, giving scale 0, and then nothing is resized.
        if (scale != 0f) {
            Bitmap scaled = ImageUtils.scaleBitmap(bitmap, scale);
            image.setImageBitmap(scaled);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = scaled.getWidth();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);
        }
        // False cancels this draw pass; the window change shows on a later one.
        return false;
    }
}
