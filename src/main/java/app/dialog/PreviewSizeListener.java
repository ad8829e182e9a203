/*
 * Sizes the offer image and its dialog once the layout has been measured. On the first pre-draw
 * pass it computes a target width from the layout, or from the screen height on a phone in
 * landscape. It then scales the bitmap to that width, makes the window background transparent and
 * sets the window to the same width. Finally it unregisters itself, so it runs only once.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ImageUtils;

public final class PreviewSizeListener implements ViewTreeObserver.OnPreDrawListener {
    public final LimitedOfferDialog owner;
    public final RelativeLayout layout;
    public final Bitmap bitmap;
    public final ImageView imageView;
    public final AlertDialog dialog;

    public PreviewSizeListener(LimitedOfferDialog owner, RelativeLayout layout, Bitmap bitmap, ImageView imageView, AlertDialog dialog) {
        this.owner = owner;
        this.layout = layout;
        this.bitmap = bitmap;
        this.imageView = imageView;
        this.dialog = dialog;
    }

    @Override
    public boolean onPreDraw() {
        Display display = this.owner.activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        int laywidth = this.layout.getWidth();
        // on phones in landscape, size against the screen height instead
        if (width > height && !MyApplication.ispad) {
            laywidth = height;
        }
        // The target is the width less 60 dp. For a 1080 px layout at 3× density that is 1080 −
        // 180 = 900 px, so a 600 px bitmap gets a scale of 1.5.
        float scal = ((float) (laywidth - DateTimeUtils.dpToPx(this.owner.activity, 60))) / ((float) this.bitmap.getWidth());
        // A zero scale, which happens when the width is exactly 60 dp, leaves both the image and
        // the window untouched.
        if (scal != 0.0f) {
            Bitmap scaleBitmap = ImageUtils.scaleBitmap(this.bitmap, scal);
            this.imageView.setImageBitmap(scaleBitmap);
            Dialog dialog1 = this.dialog;
            dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = dialog1.getWindow().getAttributes();
            lp.width = laywidth - DateTimeUtils.dpToPx(this.owner.activity, 60);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog1.getWindow().setAttributes(lp);
        }
        // Removing the listener keeps it from running on later frames, and returning false cancels
        // the current drawing pass.
        this.layout.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
    }
}
