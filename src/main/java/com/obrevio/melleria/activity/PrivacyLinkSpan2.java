package com.obrevio.melleria.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable text span that opens the privacy policy page in a browser from PermissionActivity.
 */
public final class PrivacyLinkSpan2 extends ClickableSpan {
    public final PermissionActivity activity;

    public PrivacyLinkSpan2(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // With no app to handle the VIEW intent the tap does nothing.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://www.iubenda.com/privacy-policy/PRIVACY_POLICY_ID"));
            activity.startActivity(intent);
        } catch (Exception e) {

        }
    }
}
