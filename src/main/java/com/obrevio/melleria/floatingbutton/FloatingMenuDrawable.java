/*
 * Main button of a FloatingActionsMenu: takes its plus and background colours from the menu, and
 * wraps its background in a rotating drawable that the menu's expand and collapse animations turn.
 */
package com.obrevio.melleria.floatingbutton;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.OvershootInterpolator;

public final class FloatingMenuDrawable extends FloatingActionButton {
    public final FloatingActionsMenu menu;
    public FloatingMenuDrawable( FloatingActionsMenu menu, Context context){
        super(context);
        this.menu = menu;
    }


    @Override
    public final void updateBackground() {
        FloatingActionsMenu menu = this.menu;
        // The menu's colours replace the inherited fields before the inherited update runs.
        plusColor = menu.addButtonPlusColor;
        colorNormal = menu.addButtonColorNormal;
        colorPressed = menu.addButtonColorPressed;
        super.updateBackground();
    }

    @Override
    public final Drawable getbackDrawable() {
        // Each call makes a new RotatingDrawable, stores it on the menu and adds two more
        // animators to the menu's sets.
        FloatingActionsMenu.RotatingDrawable rotatingDrawable = new FloatingActionsMenu.RotatingDrawable(super.getbackDrawable());
        FloatingActionsMenu menu = this.menu;
        menu.rotatingDrawable = rotatingDrawable;

        // Both animators run between 0 and 135 degrees; the overshoot interpolator carries the
        // turn past its end value before settling.
        Animator collapseAnimator = ObjectAnimator.ofFloat(rotatingDrawable, "rotation", 135.0F, 0.0F );
        Animator expandAnimator = ObjectAnimator.ofFloat(rotatingDrawable, "rotation", 0.0f, 135.0f);

        OvershootInterpolator interpolator =  new OvershootInterpolator();
        collapseAnimator.setInterpolator( interpolator);
        expandAnimator.setInterpolator( interpolator);
        menu.expandAnimation.play(expandAnimator);
        menu.collapseAnimation.play(collapseAnimator);
        return rotatingDrawable;
    }
}
