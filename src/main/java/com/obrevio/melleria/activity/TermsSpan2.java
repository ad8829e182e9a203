/*
 * A clickable text span that opens the TermsUs activity when the spanned text is tapped. It uses
 * an explicit intent started from the ChristmasGold activity it was created with.
 */
package com.obrevio.melleria.activity;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

public final class TermsSpan2 extends ClickableSpan {
    public final ChristmasGold christmasGold;

    public TermsSpan2(ChristmasGold activity) {
        christmasGold = activity;
    }

    @Override
    public void onClick(View textView) {
        Intent intent = new Intent();
        intent.setClass(christmasGold, TermsUs.class);
        christmasGold.startActivity(intent);
    }
}
