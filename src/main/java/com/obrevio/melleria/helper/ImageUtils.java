/*
 * Converts, crops, compresses, stores and displays bitmaps for the app. Images move in two forms:
 * Base64 text, which the circle helpers decode into round avatar bitmaps and encodeBase64Thumbnail
 * produces under a KB cap, and JPEG files in the app's image folder keyed by uuid. downloadImage
 * and saveThumbnail write those files after lowering JPEG quality step by step toward a size
 * target, then report them through ViewFinder.onImageSaved, with downloadImage also sending a
 * "downloadok" broadcast; loadScaledImage and saveToGallery read them back. Many methods turn I/O
 * and decode failures into null, false or a quiet return instead of throwing.
 */
package com.obrevio.melleria.helper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Display;

import app.ui.StringUtils;
import app.ui.ViewFinder;

import com.obrevio.melleria.activity.NewMemo;
import com.obrevio.melleria.activity.StartActivity;
import com.obrevio.melleria.activity.ThemedActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

/**
 * Static bitmap helpers. Saved images live under the app's external files dir in
 * /MelleRia/IMAGESFOLDER, one file per uuid, and thumbnails take an extra "_s" suffix.
 */
public final class ImageUtils {

    // Rotation, bitmap helpers

    public static Bitmap rotateBitmap(Bitmap original, int degrees) {
        // Null in gives null out. The matrix rotates about the origin and createBitmap fits the
        // turned pixels into their bounding box, so a 400x300 bitmap turned 90 degrees comes back
        // 300x400; filtering smooths angles that are not multiples of 90.
        if (original == null) return null;
        int w, h;
        if (degrees == 90 || degrees == -90) {
            w = original.getHeight();
            h = original.getWidth();
        } else {
            w = original.getWidth();
            h = original.getHeight();
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);

        Bitmap newBitmap = Bitmap.createBitmap(original, 0, 0,
                original.getWidth(), original.getHeight(), matrix, true);

        return newBitmap;
    }

    /**
     * Scales both axes by the same ratio, so 0.5 turns 400x300 into 200x150; the input must not be
     * null.
     */
    public static Bitmap scaleBitmap(Bitmap original, float ratio) {
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        return Bitmap.createBitmap(original, 0, 0, original.getWidth(),
                original.getHeight(), matrix, true);
    }

    /**
     * Crops to a square whose side is the shorter edge and masks it to a circle; null in gives
     * null out. A landscape 400x300 source uses columns 50 to 350 (centred), while a portrait
     * 300x400 source uses its top 300 rows, since only srcx is offset.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int r;
            int srcx;
            int dstw, dsth;
            if (width <= height) {
                r = width / 2;
                srcx = 0;
                dstw = width;
                dsth = width;
            } else {
                r = height / 2;
                srcx = (width - height) / 2;
                dstw = height;
                dsth = height;
            }
            int w = dstw;
            int h = dsth;
            Bitmap circleBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(circleBitmap);
            final int color = 0xff424242;
            final Paint paint = new Paint();
            Rect dstf = new Rect(srcx, 0, width - srcx, dsth);
            Rect dst = new Rect(0, 0, dstw, dsth);
            RectF rectF = new RectF(dst);

            paint.setAntiAlias(true);
            // The canvas starts fully transparent, a disc is drawn in opaque grey (a round rect
            // whose corner radius is half the side), and SRC_IN then keeps source pixels only
            // where the disc is, so the corners stay transparent and the grey itself never shows.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, r, r, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, dstf, dst, paint);
            return circleBitmap;

        } else {
            return null;
        }
    }

    /**
     * Any exception, including bad Base64 or a null string, is swallowed and gives null;
     * BitmapFactory also returns null for bytes that are not an image.
     */
    public static Bitmap decodeBase64Bitmap(String base64) {
        Bitmap bmp = null;

        try {
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
        }
        return bmp;
    }

    /**
     * Same square-to-circle crop as toCircleBitmap on Base64 data, then scaled by ratio; with
     * ratio 0.5 a 400x300 photo ends as a 150x150 circle. Null when the data does not decode.
     */
    public static Bitmap toCircleScaledBitmap(String photo, float ratio) {
        Bitmap bitmap = decodeBase64Bitmap(photo);
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int r;
            int srcx;
            int dstw, dsth;
            if (width <= height) {
                r = width / 2;
                srcx = 0;
                dstw = width;
                dsth = width;
            } else {
                r = height / 2;
                srcx = (width - height) / 2;
                dstw = height;
                dsth = height;
            }
            int w = dstw;
            int h = dsth;
            Bitmap circleBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(circleBitmap);
            final int color = 0xff424242;
            final Paint paint = new Paint();
            Rect dstf = new Rect(srcx, 0, width - srcx, dsth);
            Rect dst = new Rect(0, 0, dstw, dsth);
            RectF rectF = new RectF(dst);

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, r, r, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, dstf, dst, paint);
            return scaleBitmap(circleBitmap, ratio);

        } else {
            return null;
        }
    }

    /**
     * The circular crop of toCircleBitmap, scaled to size x size pixels. Null when the data does
     * not decode.
     */
    public static Bitmap toCircleSizedBitmap(String photo, float size) {
        Bitmap circleBitmap = toCircleBitmap(decodeBase64Bitmap(photo));
        if (circleBitmap == null) {
            return null;
        }
        // The size is truncated to whole pixels, so 48.9 gives a 48x48 bitmap.
        return Bitmap.createScaledBitmap(circleBitmap, (int) size, (int) size, true);
    }

    /**
     * The file's bytes as Base64 text, the form user images are stored in. Null when the file
     * cannot be read.
     */
    public static String encodeFileBase64(String path) {
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(path);
            ByteArrayOutputStream outByteStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Reads in 1 KB chunks until read returns -1 and encodes the whole file at once, so
            // memory grows with file size; Base64.DEFAULT inserts line breaks into the text.
            while (-1 != (len = stream.read(buffer))) {
                outByteStream.write(buffer, 0, len);
            }
            stream.close();
            return Base64.encodeToString(outByteStream.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(stream);
        }
    }

    /**
     * Same circle crop as toCircleBitmap on Base64 input; when ishalf is true the circle is shrunk
     * by half, so a 300x300 result becomes 150x150.
     */
    public static Bitmap toCircleBitmapFromBase64(String photo, boolean ishalf) {
        Bitmap circleBitmap;
        Bitmap bitmap = decodeBase64Bitmap(photo);
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int r;
            int srcx;
            int dstw, dsth;
            if (width <= height) {
                r = width / 2;
                srcx = 0;
                dstw = width;
                dsth = width;
            } else {
                r = height / 2;
                srcx = (width - height) / 2;
                dstw = height;
                dsth = height;
            }
            int w = dstw;
            int h = dsth;
            circleBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(circleBitmap);
            final int color = 0xff424242;
            final Paint paint = new Paint();
            Rect dstf = new Rect(srcx, 0, width - srcx, dsth);
            Rect dst = new Rect(0, 0, dstw, dsth);
            RectF rectF = new RectF(dst);

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, r, r, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, dstf, dst, paint);

            if (ishalf) {
                Matrix matrix = new Matrix();
                matrix.postScale(0.5f, 0.5f);

                return Bitmap.createBitmap(circleBitmap, 0, 0,
                        circleBitmap.getWidth(), circleBitmap.getHeight(), matrix, true);
            }
            return circleBitmap;

        } else {
            return null;
        }
    }

    /**
     * 在圆形头像外面添加边框
     */
    public static Bitmap addCircleBorder(Bitmap bitmap, int color) {
        // The output is 4 px wider and taller, the source sits 2 px in from the top-left, and a 2
        // px stroke circles the centre. For w 100 the canvas is 104 wide, the centre 52 and the
        // radius (w + 2) / 2 = 51, so the stroke spans 50 to 52 from the centre and reaches the
        // canvas edge. Only the width sets the radius, so the input is expected to be square.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap bb = Bitmap.createBitmap(w + 4, h + 4, bitmap.getConfig());
        Canvas canvas = new Canvas(bb);
        canvas.drawBitmap(bitmap, 2, 2, null);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawCircle(w / 2 + 2, h / 2 + 2, (w + 2) / 2, paint);
        return bb;
    }

    /**
     * Produces JPEG Base64 under a size cap: 30 KB when islist is true, 3 KB otherwise. Returns
     * null on any exception, including a null bitmap.
     */
    public static String encodeBase64Thumbnail(Bitmap bitmap, boolean islist) {
        String base64 = null;

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] bytes = baos.toByteArray();
            int i_size;
            if (islist) {
                i_size = 30;
            } else {
                i_size = 3;
            }
            int l_bytes;

            l_bytes = 100;

            while (baos.toByteArray().length / 1024 > i_size) { // 循环判断压缩后图片是否大于i_size kb,大于继续压缩
                baos.reset();// 重置baos即让下一次的写入覆盖之前的内容
                // Quality passes run 100, 100, 90, 80 and on down to 20; once l_bytes falls to 10
                // a last pass at 20 ends the loop, so quality alone never goes below 20.
                if (l_bytes < 20) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
                    break;
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, l_bytes, baos);// 将压缩后的图片保存到baos中
                    l_bytes -= 10;// 图片质量每次减少
                    continue;

                }
            }

            bytes = baos.toByteArray();
            // If quality 20 is still too large, the bitmap is scaled by the square root of limit
            // over size so its area shrinks in proportion. Sizes are whole KB with integer
            // division: 12 KB against 3 KB gives nb 4 and a scale of 0.5, while 5 KB gives nb 1
            // and a scale of 1, leaving the image only recompressed at 20.
            if (bytes.length / 1024 > i_size) {
                double nb = bytes.length / 1024 / i_size;
                double ra = 1 / nb;
                double rb = Math.sqrt(ra);
                bitmap = scaleBitmap(bitmap, (float) rb);
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
            }
            bytes = baos.toByteArray();
            base64 = Base64.encodeToString(bytes, Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return base64;
    }

    /**
     * Draws the drawable at its intrinsic size into a new bitmap, which needs a positive intrinsic
     * width and height. Opaque drawables get RGB_565, which has no alpha and uses 2 bytes per
     * pixel instead of 4.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap
                .createBitmap(width, height,
                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns the saved image for uuid turned upright per its EXIF tag and scaled for the screen,
     * or null when the file is missing or anything fails. A missing file triggers
     * ViewFinder.downloadImages for that uuid and null is returned at once. The context must be an
     * Activity because the display size is read from its window manager.
     */
    public static Bitmap loadScaledImage(Context context, String uuid) {
        Bitmap bitmap = null;
        try {
            String photoPath = context.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/" + uuid;
            if (new File(photoPath).exists()) {
                Bitmap image = BitmapFactory.decodeFile(photoPath);
                int rotation = getExifRotation(photoPath);
                if (rotation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(rotation);
                    image = Bitmap.createBitmap(image, 0, 0, image.getWidth(),
                            image.getHeight(), matrix, true);
                }

                Activity activity = (Activity) context;
                Display display = activity.getWindowManager().getDefaultDisplay();

                // The image size is passed through CalendarUtil.dpToPx before comparing with the
                // display, and the larger integer overflow factor picks the shrink. A converted
                // 2400x1000 image on a 1080x1920 display gives sclw 2 and sclh 0, so scale is 1/2
                // times dpToPxFloat(1); a 1500-wide image gives a factor of 1 and is not shrunk.
                int imgwidth = image.getWidth();
                int imgheight = image.getHeight();
                imgwidth = CalendarUtil.dpToPx(activity, imgwidth);
                imgheight = CalendarUtil.dpToPx(activity, imgheight);
                int width = display.getWidth();
                int height = display.getHeight();
                if (imgwidth > width || imgheight > height) {
                    int sclw = imgwidth / width;
                    int sclh = imgheight / height;
                    if (sclw > sclh) {
                        sclh = sclw;
                    }
                    float scale = (float) 1.0 / sclh * CalendarUtil.dpToPxFloat(activity, (float) 1);
                    bitmap = scaleBitmap(image, scale);
                } else {
                    float scale = CalendarUtil.dpToPxFloat(activity, (float) 1);
                    bitmap = scaleBitmap(image, scale);
                }
            } else {
                ViewFinder.downloadImages(context, new String[]{uuid});
            }
        } catch (Exception ex) {
            Log.v("mtest", "eee" + ex.toString());
        }

        return bitmap;
    }

    /**
     * Builds a 288x288 centre-cropped square from uuid, which here is a file path or a content URI
     * string. The first decode only reads bounds; inSampleSize is the shorter side over 288, so a
     * 3000x2000 photo decodes with 6, and sides under 288 give 0, which BitmapFactory treats as 1.
     * Content URIs are decoded without these options, at full size. Null if decoding, cropping or
     * scaling fails.
     */
    public static Bitmap loadSquareThumbnail(Context context, String uuid) {
        int inSampleSize = 1;
        Bitmap image;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(uuid, options);
        int height = options.outHeight;
        int width = options.outWidth;
        inSampleSize = (height > width ? width : height) / 288;

        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;

        if (ColorUtil.isContentUri(uuid)) {
            try {
                InputStream is = context.getContentResolver().openInputStream(Uri.parse(uuid));
                try {
                    image = BitmapFactory.decodeStream(is);
                } finally {
                    closeQuietly(is);
                }
            } catch (Exception ex) {
                image = null;
            }
        } else {
            image = BitmapFactory.decodeFile(uuid, options);
        }
        if (image == null) {
            return null;
        }
        int imgwidth = image.getWidth();
        int imgheight = image.getHeight();
        int newheight = 288;
        int newwidth = 288;
        // Work is skipped only when the decode is already exactly 288x288. The centre crop takes
        // the shorter side: 1000x1500 gives wh 1000 and starty 250, then the square is scaled to
        // 288.
        if (imgwidth != imgheight || imgwidth != newwidth) {
            Bitmap newbmp;
            int wh = 0;
            int startx = 0;
            int starty = 0;
            if (imgwidth <= imgheight) {
                wh = imgwidth;
                starty = (imgheight - wh) / 2;
            } else {
                wh = imgheight;
                startx = (imgwidth - wh) / 2;
            }
            try {
                image = Bitmap.createBitmap(image, startx, starty, wh, wh);
                newbmp = Bitmap.createScaledBitmap(image, newwidth, newheight, true);
            } catch (Exception e) {
                newbmp = null;
            }
            image = newbmp;
        }
        return image;
    }

    /**
     * Maps the EXIF orientation to 90, 180 or 270 degrees for rotateBitmap; normal, mirrored or
     * missing orientations and unreadable files all give 0.
     */
    public static int getExifRotation(String path) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Copies input to output through 2 KB buffers and closes both streams afterwards, even on
     * failure, so callers must not reuse them; close errors are ignored while read and write
     * errors propagate.
     */
    public static void copyStream(InputStream input, FileOutputStream output)
            throws IOException {
        int bufferSize = 2048;

        byte[] buffer = new byte[bufferSize];
        BufferedInputStream in = new BufferedInputStream(input, bufferSize);
        BufferedOutputStream out = new BufferedOutputStream(output, bufferSize);

        try {
            int len = 0;
            while (true) {
                len = in.read(buffer, 0, bufferSize);
                if (len == -1) {
                    break;
                }
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            try {
                out.close();
            } catch (IOException ignored) {
            }

            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Decodes the image at attachmenturl (a content URI or a file path), turns it upright,
     * recompresses it as JPEG toward 100 KB and writes it as uuid in the image folder, replacing
     * any earlier file. On success it broadcasts "downloadok" with the uuid and calls
     * ViewFinder.onImageSaved; if the source cannot be decoded it returns quietly with no
     * broadcast.
     */
    public static void downloadImage(int isphoto, ThemedActivity activity, String uuid, String attachmenturl) {
        {
            // content URIs keep the passed value as rotation
            int rotation = isphoto;
            try {
                File savePlace = new File(activity.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER");
                if (!savePlace.exists()) {
                    savePlace.mkdirs();
                }
                File imageFile = new File(activity.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/" + uuid);
                FileOutputStream out;
                Bitmap originalImage;
                Log.v("mtest", "aaaaaaatt" + attachmenturl);

                if (ColorUtil.isContentUri(attachmenturl)) {
                    try {
                        InputStream is = activity.getContentResolver().openInputStream(Uri.parse(attachmenturl));
                        try {
                            originalImage = BitmapFactory.decodeStream(is);
                        } finally {
                            closeQuietly(is);
                        }
                    } catch (Exception ex) {
                        originalImage = null;
                        Log.v("mtest", "aaaaaaatt22" + ex.toString());
                    }
                } else {
                    // File paths ignore isphoto and take the rotation from EXIF.
                    rotation = getExifRotation(attachmenturl);
                    FileInputStream fis = new FileInputStream(new File(attachmenturl));
                    try {
                        originalImage = BitmapFactory.decodeStream(fis);
                    } finally {
                        closeQuietly(fis);
                    }
                }

                // rotateBitmap passes null through, so this one check covers a failed decode from
                // either source.
                originalImage = rotateBitmap(originalImage, rotation);
                if (originalImage == null) {
                    return;
                }
                int quality;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                originalImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                // The starting quality depends on the full-quality size: over 3072 KB gives 9,
                // over 2048 gives 29, over 1024 gives 49, otherwise 100.
                if (baos.toByteArray().length / 1024 > 3072) {
                    quality = 9;
                } else if (baos.toByteArray().length / 1024 > 2048) {
                    quality = 29;
                } else if (baos.toByteArray().length / 1024 > 1024) {
                    quality = 49;
                } else {
                    quality = 100;
                }

                while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
                    baos.reset();// 重置baos即让下一次的写入覆盖之前的内容
                    // From 100 the passes run 100, 80, 60, 40, then quality 20 triggers a final
                    // pass at 30; from 49 they run 49 then 30; starting at 29 or 9 goes straight
                    // to 30, so quality never ends below 30.
                    if (quality < 30) {
                        originalImage.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                        break;
                    } else {
                        originalImage.compress(Bitmap.CompressFormat.JPEG, quality, baos);// 将压缩后的图片保存到baos中
                        quality -= 20;// 图片质量每次减少
                        continue;

                    }
                }

                // Still over 100 KB at quality 30, the image is scaled by the square root of 100
                // KB over its size in whole KB: 450 KB gives nb 4 and a scale of 0.5, while 101 to
                // 199 KB gives nb 1 and is only recompressed.
                if (baos.toByteArray().length / 1024 > 100) {
                    double nb = baos.toByteArray().length / 1024 / 100;
                    double ra = 1 / nb;
                    double rb = Math.sqrt(ra);
                    Bitmap scaledImage = scaleBitmap(originalImage, (float) rb);
                    baos.reset();
                    scaledImage.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                }

                out = new FileOutputStream(imageFile);
                try {
                    out.write(baos.toByteArray());
                    out.flush();
                } finally {
                    out.close();
                }
                // Recycled only after the bytes are written, since the scaling step above reads
                // from this bitmap.
                originalImage.recycle();

                // The broadcast goes out only after the file is written and closed, so receivers
                // can read it straight away.
                Intent intent = new Intent();// 创建需要发送的Intent
                intent.setAction("downloadok");// 设置intent的Action属性
                intent.putExtra("uuid", uuid);// 设置intent属性
                activity.sendBroadcast(intent);
                ViewFinder.onImageSaved(activity, imageFile.getPath());
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes image as the small thumbnail file, aiming at 10 KB by quality alone: passes run 100,
     * 85, 70, 55, 40, 25, 10, then one at 20 ends the loop. There is no rescaling step, so a large
     * image can stay above 10 KB.
     */
    public static void saveThumbnail(NewMemo activity, Bitmap image, String imguuid) {
        {
            try {
                File savePlace = new File(activity.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER");
                if (!savePlace.exists()) {
                    savePlace.mkdirs();
                }
                File imageFile = new File(activity.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/" + imguuid + "_s");
                if (!imageFile.exists()) {
                    imageFile.createNewFile();
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                int options = 100;
                while (baos.toByteArray().length / 1024 > 10) { // 循环判断如果压缩后图片是否大于10kb,大于继续压缩
                    baos.reset();// 重置baos即让下一次的写入覆盖之前的内容
                    if (options < 10) {
                        image.compress(Bitmap.CompressFormat.JPEG, 20, baos);
                        break;
                    } else {
                        image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 将压缩后的图片保存到baos中
                        options -= 15;// 图片质量每次减少
                        continue;

                    }
                }

                FileOutputStream out = new FileOutputStream(imageFile);
                try {
                    out.write(baos.toByteArray());
                    out.flush();
                } finally {
                    out.close();
                }

                ViewFinder.onImageSaved(activity, imageFile.getPath());

            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the saved uuid file into the shared MediaStore images collection under a timestamp
     * name and returns true on success. The SS field prints milliseconds with at least two digits,
     * so 7 ms gives 07 and 123 ms gives 123.
     */
    public static boolean saveToGallery(Context context, String uuid) {
        File photoFile = new File(context.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/" + uuid);
        Timestamp stamp = new Timestamp(System.currentTimeMillis());
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMddHHmmssSS");
        String displayName = dateformat.format(stamp);
        displayName = StringUtils.concat(displayName, ".jpg");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        OutputStream outStream = null;
        InputStream in = null;
        try {
            outStream = context.getContentResolver().openOutputStream(uri);

            in = new FileInputStream(photoFile);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                outStream.write(buf, 0, len);
            }

            in.close();
            outStream.close();
            return true;
        } catch (Exception e) {
            // On any failure the streams are closed and the inserted row is deleted, so no empty
            // gallery entry is left, and false is returned.
            e.printStackTrace();
            closeQuietly(in);
            closeQuietly(outStream);
            if (uri != null) {
                context.getContentResolver().delete(uri, null, null);
            }
        }
        return false;
    }

    /**
     * Decodes assets/images/name and returns it as Base64 under the 3 KB cap of
     * encodeBase64Thumbnail; a missing or undecodable asset leaves bmp null, and the encoder then
     * returns null.
     */
    public static String loadAssetAsBase64(Context ctx, String name) {
		AssetManager assetManager = ctx.getResources().getAssets();
		InputStream is = null;
		Bitmap bmp = null;
		try {
			is = assetManager.open("images/".concat(name));
			bmp = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return encodeBase64Thumbnail(bmp, false);
	}

    /**
     * Null-tolerant close that ignores I/O errors, used in finally blocks and catch paths.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Deletes the fixed circleicon.jpg and circlecover.jpg files from the image folder if present;
     * other files are left alone.
     */
    public static void deleteCircleImages(StartActivity activity) {
        File circleicon = new File(activity.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/circleicon.jpg");
        if (circleicon.exists()) {
            circleicon.delete();
        }
        File circlecover = new File(activity.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/circlecover.jpg");
        if (circlecover.exists()) {
            circlecover.delete();
        }

    }

    /**
     * ImageLoader.displayImage with the picture turned by orientation degrees (from EXIF or the
     * media store) before it is cached in memory and shown; 0 shows it as decoded.
     */
    public static void displayImage(String uri, ImageAware imageAware, DisplayImageOptions options,
            ImageLoadingListener listener, ImageLoadingProgressListener progressListener, final int orientation) {
        if (orientation != 0) {
            // The builder copies the caller's options into a new object, so the passed instance is
            // not altered and can be shared between rotated and unrotated calls.
            options = new DisplayImageOptions.Builder().cloneFrom(options).preProcessor(new BitmapProcessor() {
                @Override
                public Bitmap process(Bitmap bitmap) {
                    return rotateBitmap(bitmap, orientation);
                }
            }).build();
        }
        ImageLoader.getInstance().displayImage(uri, imageAware, options, listener, progressListener);
    }
}
