// Stand-in for CropIwa's com.steelkiwi.cropiwa.CropIwaView (library not served): shows the image from a
// Uri fitted into the view with a crop area over it that the user drags into place; crop() cuts that
// area out of the full-size image, scales it to the save config's size and writes it to its Uri.
package com.steelkiwi.cropiwa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.steelkiwi.cropiwa.config.CropIwaOverlayConfig;
import com.steelkiwi.cropiwa.config.CropIwaSaveConfig;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Does less than CropIwa. The image cannot be zoomed or panned, and the crop area cannot be
 * resized: a drag only moves it, clamped inside the fitted image. The image is decoded whole on
 * the calling thread in setImageUri. The grid and dynamic-crop settings are ignored. With no
 * aspect ratio set, the minimum width and height give only the area's shape. For example, 100 by
 * 50 makes a 2:1 area of 80% of the fitted image's width, or 80% of its height when that is
 * smaller.
 */
public class CropIwaView extends View {

    public interface CropSaveCompleteListener {
        void onCroppedRegionSaved(Uri bitmapUri);
    }

    public interface ErrorListener {
        void onError(Throwable e);
    }

    private final CropIwaOverlayConfig overlayConfig = new CropIwaOverlayConfig(new Runnable() {
        @Override
        public void run() {
            layoutCropArea();
            invalidate();
        }
    });
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private Bitmap bitmap;
    private Uri imageUri;
    private float lastX;
    private float lastY;
    private CropSaveCompleteListener saveListener;
    private ErrorListener errorListener;

    public CropIwaView(Context context) {
        super(context);
    }

    public CropIwaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropIwaOverlayConfig configureOverlay() {
        return overlayConfig;
    }

    public void setCropSaveCompleteListener(CropSaveCompleteListener listener) {
        saveListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public void setImageUri(Uri uri) {
        imageUri = uri;
        bitmap = null;
        try {
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError(e);
            }
        }
        layoutCropArea();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutCropArea();
    }

    /** Fits the image into the view and centres the largest crop area of the chosen shape in it. */
    private void layoutCropArea() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        AspectRatio ratio = overlayConfig.getAspectRatio();
        float ratioW = ratio != null ? ratio.width : Math.max(1, overlayConfig.getMinWidth());
        float ratioH = ratio != null ? ratio.height : Math.max(1, overlayConfig.getMinHeight());
        float cropW = w * 0.8f;
        float cropH = cropW * ratioH / ratioW;
        if (cropH > h * 0.8f) {
            cropH = h * 0.8f;
            cropW = cropH * ratioW / ratioH;
        }
        cropRect.set(imageRect.centerX() - cropW / 2, imageRect.centerY() - cropH / 2,
                imageRect.centerX() + cropW / 2, imageRect.centerY() + cropH / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, getWidth(), cropRect.top, paint);
        canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, paint);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
        if (overlayConfig.getCropShape() != null) {
            overlayConfig.getCropShape().draw(canvas, cropRect, paint);
        } else {
            canvas.drawRect(cropRect, paint);
        }
    }

    /** Dragging moves the crop area, which stays inside the image. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = event.getX() - lastX;
            float dy = event.getY() - lastY;
            dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
            dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
            cropRect.offset(dx, dy);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    /** Crops the chosen area off the main thread and reports the saved Uri, or the error, on it. */
    public void crop(final CropIwaSaveConfig saveConfig) {
        final Bitmap source = bitmap;
        final RectF image = new RectF(imageRect);
        final RectF crop = new RectF(cropRect);
        final Context context = getContext().getApplicationContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (source == null) {
                        throw new IllegalStateException("No image to crop from " + imageUri);
                    }
                    float scale = source.getWidth() / image.width();
                    Rect area = new Rect(
                            Math.max(0, Math.round((crop.left - image.left) * scale)),
                            Math.max(0, Math.round((crop.top - image.top) * scale)),
                            Math.min(source.getWidth(), Math.round((crop.right - image.left) * scale)),
                            Math.min(source.getHeight(), Math.round((crop.bottom - image.top) * scale)));
                    Bitmap cropped = Bitmap.createBitmap(source, area.left, area.top, area.width(), area.height());
                    int width = saveConfig.getWidth() > 0 ? saveConfig.getWidth() : cropped.getWidth();
                    int height = saveConfig.getHeight() > 0 ? saveConfig.getHeight() : cropped.getHeight();
                    Bitmap result = Bitmap.createScaledBitmap(cropped, width, height, true);
                    OutputStream out = context.getContentResolver().openOutputStream(saveConfig.getDstUri());
                    try {
                        result.compress(saveConfig.getCompressFormat(), saveConfig.getQuality(), out);
                    } finally {
                        out.close();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (saveListener != null) {
                                saveListener.onCroppedRegionSaved(saveConfig.getDstUri());
                            }
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (errorListener != null) {
                                errorListener.onError(e);
                            }
                        }
                    });
                }
            }
        }).start();
    }
}
