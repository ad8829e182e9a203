/*
 * Clickable text span for PermissionActivity; tapping its text starts the TermsUs screen through
 * an explicit intent built from the activity as its context.
 */
package com.obrevio.melleria.activity;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

public final class PermissionTermsSpan extends ClickableSpan {
    public final PermissionActivity activity;

    public PermissionTermsSpan(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent=new Intent();
        intent.setClass(activity, TermsUs.class);
        activity.startActivity(intent);
    }
}
