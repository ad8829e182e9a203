/*
 * Focus listener for the circle event screen that hands the screen and its own permission callback
 * to the permission helper whenever the view gains focus.
 */
package com.obrevio.melleria.activity;

import android.view.View;

import com.obrevio.melleria.helper.PermissionHelper;

// On gaining focus, run the helper's check with request code 2.
public final class CircleEventFocusListener implements View.OnFocusChangeListener {
    public final CircleEvent event;

    public CircleEventFocusListener(CircleEvent event) {
        this.event = event;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing, so the check runs again each time focus returns.
        if (hasFocus) {
            PermissionHelper.checkAndRequestPermission(event,
                    2, event.permissionCallback);
        }
    }
}
