/*
 * On a tap, onClick builds a VIEW intent for a fixed web address and starts it through the
 * activity given at construction.
 */
package com.obrevio.melleria.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable text span in ChristmasGold that opens the privacy policy in the browser.
 */
public final class TermsSpan extends ClickableSpan {
    public final ChristmasGold christmasGold;

    public TermsSpan(ChristmasGold activity) {
        christmasGold = activity;
    }

    @Override
    public void onClick(View textView) {
        // Any exception from building or starting the intent is swallowed, so a tap with no app
        // able to show the page simply does nothing.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://privacy.example/privacy-policy"));
            christmasGold.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
