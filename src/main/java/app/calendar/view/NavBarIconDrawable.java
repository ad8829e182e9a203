/*
 * Draws a navigation bar icon tinted to one color, with a small red dot near its top right, in a
 * 24 dp square. The constructor loads the icon bitmap once, picking one of two drawable resources
 * by name depending on whether the new UI is active. draw tints the icon with SRC_IN so only its
 * opaque pixels take the color, then switches the paint's filter to red for the dot.
 */
package app.calendar.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.obrevio.melleria.activity.MyApplication;

final public class NavBarIconDrawable extends Drawable {

    public final Paint paint;
    public final Bitmap icon;
    public final int color;
    public final Context context;

    public NavBarIconDrawable(Context context,int color){
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        this.color = color;
        Rect rect = new Rect();
        if(MyApplication.newUI){
            ApplicationInfo appInfo1 = context.getApplicationInfo();
            // The resource is looked up by name in the app's own package.
            int resId = context.getResources().getIdentifier("icon_navbar_activity", "drawable", appInfo1.packageName);
            icon = BitmapFactory.decodeResource(context.getResources(), resId);
        }else {
            ApplicationInfo appInfo1 = context.getApplicationInfo();
            int resId = context.getResources().getIdentifier("title_action", "drawable", appInfo1.packageName);
            icon = BitmapFactory.decodeResource(context.getResources(), resId);
        }
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        // SRC_IN with a solid color replaces the color of every opaque pixel while keeping its
        // alpha, turning the icon into a one-color silhouette.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        // Drawn at the origin at its decoded size.
        canvas.drawBitmap(icon, 0, 0, paint);
        paint.setColorFilter(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN));
        // dotSize is passed as the radius, so the dot is 6 dp across and centered at (16 dp, 6
        // dp).
        int dotSize = dpToPx(context, 3);
        int centerX = dpToPx(context, 16);
        int centerY = dpToPx(context, 6);
        // The red SRC_IN filter turns the circle red whatever color the paint holds.
        canvas.drawCircle(centerX, centerY, dotSize, paint);
    }

    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final int getIntrinsicWidth() {
        return dpToPx(context, 24);
    }

    @Override
    public final int getIntrinsicHeight() {
        return dpToPx(context, 24);
    }

    /**
     * Rounds to the nearest pixel: 3 dp at density 2.75 is 8.25 + 0.5, truncated to 8.
     */
    public static int dpToPx(Context context,float dp){
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
