/*
 * Renders one bitmap onto a single PDF page in the background and reports the outcome to the print
 * framework's write callback. doInBackground checks the cancellation signal before the work
 * starts, after the grayscale step and again before writing. Between those checks it builds the
 * page, finds the printable content area, then scales and centres the bitmap and writes the PDF to
 * the file descriptor. It returns the caught Throwable, or null on success or cancellation, and
 * onPostExecute maps that result on the main thread to cancelled, finished or failed. The source
 * bitmap belongs to the adapter, so release recycles only a grayscale copy.
 */
package app.print;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.pdf.PrintedPdfDocument;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

public final class PrintBitmapTask extends AsyncTask<Void, Void, Throwable> {
    public final PrintHelper printHelper;
    public final CancellationSignal cancellationSignal;
    public final Bitmap bitmap;
    public final PrintDocumentAdapter.WriteResultCallback writeCallback;
    public final ParcelFileDescriptor fileDescriptor;
    /**
     * Attributes from the adapter's latest layout, which still carry their margins.
     */
    public final PrintAttributes layoutAttributes;
    /**
     * Attributes the page is built from; on Android 6.0 this is a copy with zero margins.
     */
    public final PrintAttributes printAttributes;
    /**
     * 2 picks the larger scale factor (fill and crop), any other value the smaller (fit whole).
     */
    public final int scaleMode;

    public PrintBitmapTask(PrintHelper printHelper, CancellationSignal cancellationSignal, PrintAttributes printAttributes,
            Bitmap bitmap, PrintAttributes layoutAttributes, int scaleMode, ParcelFileDescriptor fileDescriptor,
            PrintDocumentAdapter.WriteResultCallback writeCallback) {
        this.printHelper = printHelper;
        this.cancellationSignal = cancellationSignal;
        this.printAttributes = printAttributes;
        this.bitmap = bitmap;
        this.layoutAttributes = layoutAttributes;
        this.scaleMode = scaleMode;
        this.fileDescriptor = fileDescriptor;
        this.writeCallback = writeCallback;
    }

    @Override
    public final Throwable doInBackground(Void[] unused) {
        try {
            if (cancellationSignal.isCanceled()) {
                return null;
            } else {
                PrintedPdfDocument document = new PrintedPdfDocument(printHelper.context, printAttributes);
                // Returns a new grayscale bitmap in monochrome mode and the source bitmap
                // otherwise; release tells the two apart by reference.
                Bitmap bitmap = PrintHelper.toGrayscale(this.bitmap, printAttributes.getColorMode());
                if (cancellationSignal.isCanceled()) {
                    release(document, bitmap);
                    return null;
                } else {
                    try {
                        PdfDocument.Page page = document.startPage(1);

                        RectF contentRect;
                        // Everywhere but Android 6.0 the page's own content rect is used. On 6.0
                        // the page is margin-free, so a throwaway one-page document built from the
                        // margin-keeping layout attributes supplies the area.
                        if (PrintHelper.sdkNotMarshmallow) {
                            contentRect = new RectF(page.getInfo().getContentRect());
                        } else {
                            // Take the content area from the original layout attributes, which keep their margins
                            PrintedPdfDocument tempDocument = new PrintedPdfDocument(printHelper.context, layoutAttributes);
                            PdfDocument.Page tempPage = tempDocument.startPage(1);
                            contentRect = new RectF(tempPage.getInfo().getContentRect());
                            tempDocument.finishPage(tempPage);
                            tempDocument.close();
                        }

                        int bitmapWidth = bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();
                        Matrix matrix = new Matrix();
                        float scale;
                        // Example: a 500x700 content area and a 1000x1000 bitmap give ratios 0.5
                        // and 0.7. Mode 2 takes 0.7, making the image 700 wide and cropped at the
                        // sides; other modes take 0.5, making it 500x500 with space above and
                        // below.
                        if (scaleMode == 2) {
                            scale = Math.max(contentRect.width() / (float) bitmapWidth, contentRect.height() / (float) bitmapHeight);
                        } else {
                            scale = Math.min(contentRect.width() / (float) bitmapWidth, contentRect.height() / (float) bitmapHeight);
                        }

                        matrix.postScale(scale, scale);
                        // Centres the scaled image. Continuing the example, fill gives translateX
                        // = (500 - 700) / 2 = -100, and fit gives translateY = (700 - 500) / 2 =
                        // 100.
                        float translateX = (contentRect.width() - (float) bitmapWidth * scale) / 2.0F;
                        float translateY = (contentRect.height() - (float) bitmapHeight * scale) / 2.0F;
                        matrix.postTranslate(translateX, translateY);
                        // On 6.0 the offsets are shifted to the content area's corner, and the
                        // canvas is clipped so a filled image cannot spill into the margins.
                        if (!PrintHelper.sdkNotMarshmallow) {
                            matrix.postTranslate(contentRect.left, contentRect.top);
                            page.getCanvas().clipRect(contentRect);
                        }

                        page.getCanvas().drawBitmap(bitmap, matrix, null);
                        document.finishPage(page);
                        // A cancel that arrives after drawing still skips the write.
                        if (cancellationSignal.isCanceled()) {
                            return null;
                        } else {
                            document.writeTo(new FileOutputStream(fileDescriptor.getFileDescriptor()));
                            return null;
                        }
                    } catch (Throwable error) {
                        return error;
                    } finally {
                        release(document, bitmap);
                    }

                }
            }
        } catch (Throwable error) {
            // Catches failures before the inner try, such as creating the document or the
            // grayscale copy.
            return error;
        }
    }

    /**
     * Closes the document and the file descriptor, and recycles the grayscale copy. Only the copy
     * is recycled: the adapter passes the same source bitmap to every write, so it must stay usable.
     */
    private void release(PrintedPdfDocument document, Bitmap bitmap) {
        document.close();
        // A failure to close the descriptor is ignored, so cleanup carries on to the bitmap.
        if (fileDescriptor != null) {
            try {
                fileDescriptor.close();
            } catch (IOException ignored) {
            }
        }

        if (bitmap != this.bitmap) {
            bitmap.recycle();
        }
    }

    @Override
    public final void onPostExecute(Throwable throwable) {
        // Cancellation is checked first, so a cancelled job is reported as cancelled even if the
        // write finished or threw.
        if (cancellationSignal.isCanceled()) {
            writeCallback.onWriteCancelled();
        } else if (throwable == null) {
            writeCallback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } else {
            Log.e("PrintHelper", "Error writing printed content", throwable);
            // The failure message is null, so the error detail appears only in the log.
            writeCallback.onWriteFailed(null);
        }

    }
}
