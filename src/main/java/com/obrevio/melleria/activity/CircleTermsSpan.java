/*
 * Clickable text span for CircleGoldNew; tapping its text starts the TermsUs screen through an
 * explicit intent built from the activity as context.
 */
package com.obrevio.melleria.activity;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

public final class CircleTermsSpan extends ClickableSpan {
    public final CircleGoldNew activity;

    public CircleTermsSpan(CircleGoldNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent=new Intent();
        intent.setClass(activity, TermsUs.class);
        activity.startActivity(intent);
    }
}
