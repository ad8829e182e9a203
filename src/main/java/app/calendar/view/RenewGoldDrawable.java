/*
 * Draws the renewgold drawable resource as a bitmap, inset 11 dp from the left and 12 dp from the
 * top of a 48 dp square. The resource is looked up by name in the app's package and decoded again
 * on every draw call. Alpha and color filter settings go to the paint used for that bitmap.
 */
package app.calendar.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

final public class RenewGoldDrawable extends Drawable {

    public final Paint paint;
    public final Context context;

    public RenewGoldDrawable(Activity context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect();
    }

    @Override
    public final void draw(Canvas canvas) {
        ApplicationInfo appInfo1 = context.getApplicationInfo();
        int resId = context.getResources().getIdentifier("renewgold", "drawable", appInfo1.packageName);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        // The offset is fixed and the drawable's bounds are not read, so the bitmap neither moves
        // nor scales with them.
        canvas.drawBitmap(bitmap, dpToPx(context, 11), dpToPx(context, 12), paint);
    }

    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Rounds to the nearest pixel: 12 dp at density 1.5 is 18.5, truncated to 18.
     */
    public static int dpToPx(Context context,float dp){
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    @Override
    public final int getIntrinsicWidth() {
        return dpToPx(context, 48);
    }

    @Override
    public final int getIntrinsicHeight() {
        return dpToPx(context, 48);
    }

}
