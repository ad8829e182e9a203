/*
 * A TextView that, after drawing its text, paints a filled circle at its top-left corner and a
 * horizontal line from the circle's right edge to a given x, both at the circle's center height.
 * In the new UI the color is the theme's dark color; otherwise it is a fixed blue.
 */
package app.calendar.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.ThemeHelper;

final public class CircleLineTextView extends TextView {

    public final Paint paint;
    public final float lineEndX;
    public final float radius;
    public final float strokeWidth;

    public final int fillColor;

    public CircleLineTextView(FragmentActivity mThis,float cricleX,float pxRadius,float pxWidth){
        super(mThis);
        paint = new Paint();
        lineEndX = cricleX;
        radius = pxRadius;
        strokeWidth = pxWidth;
        fillColor = ThemeHelper.getThemeDarkColor(mThis);
    }

    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        // The text is drawn first, so the circle and the line paint over it.
        super.onDraw(canvas);
        if (MyApplication.newUI) {
            paint.setColor(fillColor);
        } else {
            paint.setColor(Color.rgb(0, 108, 255));
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        canvas.drawCircle(radius, radius, radius, paint);

        // The line reuses the circle's paint, so it shares its color; the stroke width is given in
        // pixels.
        paint.setStrokeWidth(strokeWidth);

        canvas.drawLine(2 * radius, radius, lineEndX, radius, paint); // 绘制直线
    }
}
