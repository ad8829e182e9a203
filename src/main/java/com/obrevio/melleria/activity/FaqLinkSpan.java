/*
 * Makes a span of text act as a link: a tap starts FaqActivity from the hosting subscription
 * activity with the int extra position set to 11, and nothing else happens.
 */
package com.obrevio.melleria.activity;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public final class FaqLinkSpan extends ClickableSpan {
    public final SubscribeMelleriaActivity activity;
    public FaqLinkSpan(SubscribeMelleriaActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(@NonNull View widget) {
        Intent intent = new Intent();
        intent.putExtra("position", 11);
        intent.setClass(activity, FaqActivity.class);
        activity.startActivity(intent);
    }
}
