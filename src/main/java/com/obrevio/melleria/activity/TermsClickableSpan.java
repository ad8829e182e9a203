/*
 * Opens the TermsUs activity when the linked text in CircleGold is tapped. It starts the screen
 * with an explicit Intent from the CircleGold context.
 */
package com.obrevio.melleria.activity;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

public final class TermsClickableSpan extends ClickableSpan {

    public final CircleGold activity;

    public TermsClickableSpan(final CircleGold activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View widget) {
        final Intent intent = new Intent();
        final Context context = activity;
        intent.setClass(context, TermsUs.class);
        context.startActivity(intent);
    }
}
