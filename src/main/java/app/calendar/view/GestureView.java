/*
 * A text view used as a calendar cell that paints a background, an optional outline and a
 * selection bar from colors set through configure, and forwards touches to a callback. Every touch
 * goes to a GestureDetector whose inner listener turns confirmed single taps into onTap and long
 * presses into onLongPress2. setbackcolor reads backColor, isToday and isnoback, so configure (and
 * the flags) must be set before it is called to get the intended fill. Whether a rounded
 * GradientDrawable or a flat color is used depends on the global MyApplication.newUI flag.
 */
package app.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.ColorUtil;

public final class GestureView extends AppCompatTextView {
    /**
     * Stroke color for the outline; onDraw overwrites the paint with backColor when the cell is
     * selected.
     */
    public int color;
    public GestureDetector.OnGestureListener gestureListener;
    public boolean outlined;
    public boolean selected;
    public final Paint paint = new Paint();
    public int backColor;
    public Context context;
    public GradientDrawable gradientDrawable;
    public GestureDetector gestureDetector;
    public boolean isnoback;
    public boolean isToday;
    public GestureCallback listener;

    public interface GestureCallback {
        void onTap(float x);

        void onLongPress2(float x, float y);
    }

    /**
     * Converts dp to pixels as a float; the +0.5 is not truncated here, so density 2 and 1 dp
     * gives 2.5.
     */
    public static float dipToPixels(Context context, float dipValue) {
        return (context.getResources().getDisplayMetrics().density * dipValue) + 0.5f;
    }

    public GestureView(Context context) {
        super(context);
        this.context = context;
        this.gestureListener = getGestureListener();
        // The detector is created once, here, with the listener from getGestureListener; the final
        // true argument makes it ignore multitouch.
        this.gestureDetector = new GestureDetector(getContext(), this.gestureListener, null, true);
        this.gradientDrawable = new GradientDrawable();
        this.gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        int padding = ColorUtil.dpToPx(this.context,4);

        // Eight values are x and y radii for the four corners in order, all 4 dp, giving evenly
        // rounded corners.
        this.gradientDrawable.setCornerRadii(new float[]{(float)padding,(float)padding,(float)padding,(float)padding,
                (float)padding,(float)padding,
                (float)padding,(float)padding});
    }

    public void setisnoback(boolean isnoback) {
        this.isnoback = isnoback;
    }

    public void setisbackcircleline(boolean newline) {
    }

    /**
     * context is only filled when still null, so the constructor's context wins; invalidate makes
     * onDraw repaint with the new values.
     */
    public final void configure(Context context, int color, boolean outlined, int backColor, boolean selected) {
        if (this.context == null) {
            this.context = context;
        }
        this.color = color;
        this.outlined = outlined;
        this.backColor = backColor;
        this.selected = selected;
        invalidate();
    }

    public void setviewListener(GestureCallback listener) {
        this.listener = listener;
    }

    /**
     * isnow picks the full backColor; otherwise isnoback gives a transparent background, and the
     * remaining case uses a translucent backColor.
     */
    public void setbackcolor(boolean isnow) {
        if (isnow) {
            if (MyApplication.newUI) {
                gradientDrawable.setColor(backColor);
                setBackground(gradientDrawable);
            } else {
                setBackgroundColor(backColor);
            }
        } else {
            if (this.isnoback) {
                if (MyApplication.newUI) {
                    // Alpha 0 makes the fill fully transparent while keeping the rounded drawable
                    // as background.
                    gradientDrawable.setColor(Color.argb(0, 0, 0, 0));
                    setBackground(gradientDrawable);
                } else {
                    setBackgroundColor(Color.argb(0, 0, 0, 0));
                }
            } else {
                // The alpha byte of backColor is dropped and RGB reused: 0xFF3366CC gives r 0x33,
                // g 0x66, b 0xCC, later paired with alpha 160, 229 for today or 50.
                int r = (backColor & 0xff0000) >> 16;
                int g = (backColor & 0xff00) >> 8;
                int b = (backColor & 0xff);
                int backcolor = Color.argb(160, r, g, b);
                if (MyApplication.newUI) {
                    int colors;
                    if (isToday) {
                        colors = Color.argb(229, r, g, b);
                    } else {
                        colors = Color.argb(50, r, g, b);
                    }
                    gradientDrawable.setColor(colors);
                    setBackground(gradientDrawable);
                } else {
                    setBackgroundColor(backcolor);
                }
            }
            String copyToolbarTapText = MyApplication.S_Text_CopyToolbar_Tap;
        }
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One dp in pixels divided by ten, e.g. density 3 gives (3+0.5)/10 = 0.35 px, a hairline
        // stroke.
        float strokeWidth = dipToPixels(context, 1.0f) / 10.0f;
        paint.setAntiAlias(true); //去掉锯齿
        paint.setColor(color);
        if (outlined) {
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            if (!MyApplication.newUI) {
                // The outline is only drawn in the old UI, inset by 1 px so the stroke stays
                // inside the view bounds.
                canvas.drawRect(1.0f, 1.0f, getWidth() - 1, getHeight() - 1, paint);
            }
        } else {
            paint.setTypeface(Typeface.DEFAULT_BOLD);//字体加粗
        }
        // A selection bar is painted along the left edge in backColor; with density 2 it ends at
        // 4.5+2.5 = 7 px in the new UI and 4.5+1.25 = 5.75 px in the old one.
        if (selected) {
            paint.setColor(backColor);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            ContextCompat.getDrawable(context, R.drawable.ic_rectangle_select_black_24dp);
            if (MyApplication.newUI) {
                canvas.drawRoundRect(1, 1, dipToPixels(context, 2) + dipToPixels(context, 1), getHeight() - 1, 5, 5, paint);
            } else {
                canvas.drawRect(1.0f, 1.0f, dipToPixels(context, 2) + dipToPixels(context, 1) / 2, getHeight() - 1, paint);
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Returning true claims the whole gesture so later move and up events keep arriving, which
        // the detector needs to recognise taps and long presses.
        this.gestureDetector.onTouchEvent(ev);
        return true;
    }

    /**
     * Bridges detector callbacks to the GestureCallback; without a callback set, gestures are
     * ignored.
     */
    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
        public final void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            if (GestureView.this.listener != null) {
                // Coordinates are relative to this view's top-left corner.
                GestureView.this.listener.onLongPress2(e.getX(), e.getY());
            }
        }

        @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
        public final boolean onSingleTapConfirmed(MotionEvent e) {
            if (GestureView.this.listener == null) {
                return false;
            }
            float x = e.getX();
            e.getY();
            // Only the x position is passed on; the callback gets no y for taps.
            GestureView.this.listener.onTap(x);
            return false;
        }
    }

    public GestureDetector.OnGestureListener getGestureListener() {
        return new GestureListener();
    }
}
