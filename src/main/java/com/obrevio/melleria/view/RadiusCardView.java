package com.obrevio.melleria.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A card whose four corners can be rounded separately, so that the rows of a list can form one
 * card: the first row rounds its top corners and the last row its bottom ones. The background
 * and the children are both clipped to the rounded shape.
 */
public class RadiusCardView extends FrameLayout {
    // top-left, top-right, bottom-right, bottom-left
    private final float[] radii = new float[4];
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RadiusCardView(Context context) {
        this(context, null);
    }

    public RadiusCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setradiu(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        radii[0] = topLeft;
        radii[1] = topRight;
        radii[2] = bottomRight;
        radii[3] = bottomLeft;
        invalidate();
    }

    /** bottom rounds both bottom corners. */
    public void setCornerRadii(float topLeft, float topRight, float bottom) {
        setradiu(topLeft, topRight, bottom, bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, new float[]{radii[0], radii[0], radii[1], radii[1],
                radii[2], radii[2], radii[3], radii[3]}, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }
}
