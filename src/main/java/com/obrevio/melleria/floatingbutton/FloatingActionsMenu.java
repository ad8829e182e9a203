/*
 * Arranges the inflated child buttons in an end-aligned vertical column and appends a generated
 * add button below them once inflation finishes. The expanded flag records the state: each tap on
 * the add button flips it, shows or hides every other child, and starts the matching AnimatorSet
 * after cancelling the opposite one. RotatingDrawable wraps an icon so that an animator can spin
 * it around its centre. The add-button colours are derived from the theme colour when the view is
 * constructed.
 */
package com.obrevio.melleria.floatingbutton;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.obrevio.melleria.helper.ThemeHelper;

/**
 * A column of action buttons above an add button. Tapping the add button shows or hides the
 * buttons above it and turns its plus sign into an x and back (FloatingMenuDrawable adds those
 * rotations to expandAnimation and collapseAnimation).
 */
public class FloatingActionsMenu extends LinearLayout {
    public int addButtonColorNormal;
    public int addButtonColorPressed;
    public int addButtonPlusColor = Color.WHITE;
    /**
     * Nothing in this class assigns this field, so it holds whatever other code puts in it.
     */
    public RotatingDrawable rotatingDrawable;
    public final AnimatorSet expandAnimation = new AnimatorSet().setDuration(300);
    public final AnimatorSet collapseAnimation = new AnimatorSet().setDuration(300);
    private FloatingMenuDrawable addButton;
    private boolean expanded;

    /** The add button's icon, turned by the "rotation" property in degrees. */
    public static class RotatingDrawable extends LayerDrawable {
        private float rotation;

        public RotatingDrawable(Drawable drawable) {
            super(new Drawable[]{drawable});
        }

        public float getRotation() {
            return rotation;
        }

        public void setRotation(float rotation) {
            this.rotation = rotation;
            // Without invalidateSelf, an animated rotation change would not be redrawn until
            // something else invalidated the view.
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            // The save/restore pair confines the rotation to this drawable, so later drawing on
            // the same canvas is not turned.
            canvas.save();
            canvas.rotate(rotation, getBounds().centerX(), getBounds().centerY());
            super.draw(canvas);
            canvas.restore();
        }
    }

    public FloatingActionsMenu(Context context) {
        this(context, null);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
        addButtonColorNormal = ThemeHelper.getThemeColor(context);
        float[] hsv = new float[3];
        Color.colorToHSV(addButtonColorNormal, hsv);
        hsv[2] *= 0.8f;
        // Unlike FloatingActionButton, this overload produces a fully opaque pressed colour,
        // dropping any alpha in the theme colour.
        addButtonColorPressed = Color.HSVToColor(hsv);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs after the XML children have been added, so the add button is
        // appended after them and sits at the bottom of the column.
        addButton = new FloatingMenuDrawable(this, getContext());
        addButton.updateBackground();
        // Standard 56dp button size, rounded to the nearest pixel, so density 2 gives 112.5, which
        // truncates to 112 px.
        int size = (int) (56 * getResources().getDisplayMetrics().density + 0.5f);
        addView(addButton, new LayoutParams(size, size));
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        // The menu starts collapsed, which matches expanded starting as false.
        setButtonsVisible(false);
    }

    private void toggle() {
        expanded = !expanded;
        setButtonsVisible(expanded);
        if (expanded) {
            // Cancelling the opposite set first stops a half-finished collapse from fighting the
            // expand when the button is tapped quickly.
            collapseAnimation.cancel();
            expandAnimation.start();
        } else {
            expandAnimation.cancel();
            collapseAnimation.start();
        }
    }

    /**
     * Every child except the add button is affected; GONE also frees the column's space, so the
     * menu shrinks to just the add button when collapsed.
     */
    private void setButtonsVisible(boolean visible) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != addButton) {
                child.setVisibility(visible ? VISIBLE : GONE);
            }
        }
    }
}
