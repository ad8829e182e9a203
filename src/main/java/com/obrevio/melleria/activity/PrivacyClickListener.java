/*
 * A ClickableSpan set in CircleGold's text; a tap sends a VIEW intent for the policy page, so a
 * browser can show it.
 */
package com.obrevio.melleria.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable text span in CircleGold that opens the privacy policy in the browser.
 */
public final class PrivacyClickListener extends ClickableSpan {
    public final CircleGold activity;

    public PrivacyClickListener(CircleGold activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View textView) {
        // Any failure, such as no app handling the VIEW intent, is swallowed, so the tap does
        // nothing.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://privacy.example/privacy-policy"));
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
