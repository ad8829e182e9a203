/*
 * Supplies a print document adapter for a single photo page and a grayscale conversion that the
 * write task uses. onLayout stores the newest print attributes, and the framework calls onLayout
 * before onWrite. onWrite then passes those attributes twice to a new PrintBitmapTask: unchanged,
 * and through copyAttributes. On Android 6.0 the copy drops all margins, so the task reads the
 * content area from the unchanged attributes and clips to it itself.
 */
package app.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import androidx.annotation.NonNull;

import com.obrevio.melleria.activity.ExportActivity;

import selectedUsers.PrintAttributesHelper;

/**
 * Helper for printing bitmaps.
 */
public final class PrintHelper {
    /**
     * Context the task uses to create its PrintedPdfDocument instances.
     */
    public final Context context;
    // 2 scales the bitmap to fill the page, other values fit it inside
    public int scaleMode = 2;

    /**
     * False only on API 23 (Android 6.0); both classes branch on it for the margin-free page
     * handling.
     */
    public static final boolean sdkNotMarshmallow = Build.VERSION.SDK_INT != Build.VERSION_CODES.M;

    /**
     * Constructor.
     *
     * @param activity Activity used as the printing context.
     */
    public PrintHelper(@NonNull ExportActivity activity) {
        context = activity;
    }

    /**
     * In monochrome mode this draws the bitmap into a new ARGB_8888 bitmap of the same size
     * through a zero-saturation colour filter. In any other mode it returns the input object
     * itself, so callers must compare references before recycling.
     */
    public static Bitmap toGrayscale(Bitmap bitmap, int mode) {
        if (mode == PrintAttributes.COLOR_MODE_MONOCHROME) {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0.0F);
            ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
            paint.setColorFilter(colorMatrixFilter);
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
            // Detaches the canvas so it no longer holds the output bitmap.
            canvas.setBitmap(null);
            return output;
        } else {
            return bitmap;
        }
    }

    public final class BitmapPrintAdapter extends PrintDocumentAdapter {
        public PrintAttributes layoutAttributes;
        /**
         * Passed to each task as its scale mode.
         */
        public final int fitMode;
        public final Bitmap bitmap;
        public final String jobName = "OK";

        public BitmapPrintAdapter(int fitMode, Bitmap bitmap) {
            this.fitMode = fitMode;
            this.bitmap = bitmap;
        }

        @Override
        public final void onLayout(PrintAttributes oldPrintAttributes, PrintAttributes newPrintAttributes, CancellationSignal cancellationSignal, LayoutResultCallback layoutResultCallback, Bundle bundle) {
            this.layoutAttributes = newPrintAttributes;
            // Declares exactly one page of photo content, named by jobName.
            PrintDocumentInfo pdi = (new PrintDocumentInfo.Builder(jobName)).setContentType(PrintDocumentInfo.CONTENT_TYPE_PHOTO).setPageCount(1).build();
            // Equal old and new attributes report the layout as unchanged to the framework.
            boolean changed = !newPrintAttributes.equals(oldPrintAttributes);
            layoutResultCallback.onLayoutFinished(pdi, changed);
        }

        @Override
        public final void onWrite(PageRange[] ranges, ParcelFileDescriptor parcelFileDescriptor, CancellationSignal cancellationSignal, WriteResultCallback writeResultCallback) {
            // Each write gets a fresh task; the task shares the adapter's bitmap and never
            // recycles it.
            PrintBitmapTask printText = new PrintBitmapTask(
                    PrintHelper.this,
                    cancellationSignal,
                    copyAttributes(layoutAttributes),
                    bitmap,
                    layoutAttributes,
                    fitMode,
                    parcelFileDescriptor,
                    writeResultCallback
            );
            printText.execute(new Void[0]);
        }

        @Override
        public final void onFinish() {

        }

        private PrintAttributes copyAttributes(PrintAttributes other) {
            if (sdkNotMarshmallow) {
                return other;
            } else {
                // On Android 6.0 the document is printed without margins; the task clips to the original content area
                PrintAttributes.Builder b = new PrintAttributes.Builder();
                b.setMediaSize(other.getMediaSize()).setResolution(other.getResolution()).setMinMargins(other.getMinMargins());

                // A colour mode of 0 means unset, so only a set value is copied.
                if (other.getColorMode() != 0) {
                    b.setColorMode(other.getColorMode());
                }

                // Setting the duplex mode needs API 23 or later.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (other.getDuplexMode() != 0) {
                        PrintAttributesHelper.setDuplexMode(b, other.getDuplexMode());
                    }
                }

                // Replaces the margins copied above with zero margins, giving the margin-free page
                // the task clips itself.
                b.setMinMargins(new PrintAttributes.Margins(0, 0, 0, 0));
                return b.build();
            }
        }

    }

}
