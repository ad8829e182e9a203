/*
 * Draws a round button whose circle background and plus icon are built in code from colour fields
 * rather than taken from image resources. Both constructors read the theme colour from ThemeHelper
 * and derive a darker pressed shade from it. updateBackground then turns colorNormal, colorPressed
 * and plusColor into a pressed/normal StateListDrawable background and a fresh plus icon from
 * getbackDrawable.
 */
package com.obrevio.melleria.floatingbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.obrevio.melleria.helper.ThemeHelper;

/**
 * A round action button: a circle in colorNormal (colorPressed while pressed) with a plus sign in
 * plusColor. updateBackground builds both from the current colours; a button created in code
 * calls it once its colours are set, an inflated one builds them at once.
 */
public class FloatingActionButton extends ImageButton {
    /**
     * These colours are read only inside updateBackground, so a change made after it has run shows
     * only once it is called again.
     */
    public int colorNormal;
    public int colorPressed;
    public int plusColor = Color.WHITE;

    public FloatingActionButton(Context context) {
        super(context);
        initColors(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
        updateBackground();
    }

    private void initColors(Context context) {
        colorNormal = ThemeHelper.getThemeColor(context);
        float[] hsv = new float[3];
        Color.colorToHSV(colorNormal, hsv);
        // Scales the HSV value down by 20%, so a value of 1.0 becomes 0.8 while hue and saturation
        // stay the same.
        hsv[2] *= 0.8f;
        // Passing the original alpha keeps a translucent theme colour equally translucent in its
        // pressed shade.
        colorPressed = Color.HSVToColor(Color.alpha(colorNormal), hsv);
        // CENTER draws the plus icon at its 14dp intrinsic size in the middle of the button
        // instead of stretching it.
        setScaleType(ScaleType.CENTER);
    }

    public void updateBackground() {
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, and the empty state set
        // matches every state, so the pressed entry must be added before it.
        background.addState(new int[]{android.R.attr.state_pressed}, circle(colorPressed));
        background.addState(new int[]{}, circle(colorNormal));
        setBackground(background);
        // The icon is rebuilt here so that a new plusColor takes effect.
        setImageDrawable(getbackDrawable());
    }

    private static Drawable circle(int color) {
        // OvalShape fills its whole bounds, so the result is a circle only when the button is
        // square.
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(color);
        return drawable;
    }

    /** The plus sign, 14dp square with 2dp strokes. */
    public Drawable getbackDrawable() {
        final float density = getResources().getDisplayMetrics().density;
        ShapeDrawable plus = new ShapeDrawable(new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                // These calls resolve to Shape's own width and height, which are the bounds the
                // drawable is resized to, not the button's size.
                float w = getWidth();
                float h = getHeight();
                // The bars extend one density unit (1dp) on each side of the centre line, which
                // makes each stroke 2dp thick.
                float half = density;
                canvas.drawRect(0, h / 2 - half, w, h / 2 + half, paint);
                canvas.drawRect(w / 2 - half, 0, w / 2 + half, h, paint);
            }
        });
        // The added 0.5 rounds to the nearest pixel, so at density 3 the size is 42.5, which
        // truncates to 42 px.
        int size = (int) (14 * density + 0.5f);
        plus.setIntrinsicWidth(size);
        plus.setIntrinsicHeight(size);
        plus.getPaint().setColor(plusColor);
        return plus;
    }
}
