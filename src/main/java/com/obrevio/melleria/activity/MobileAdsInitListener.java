/*
 * Gives the ads SDK's initialization call a completion callback that does nothing, so startup goes
 * on whatever status is reported.
 */
package com.obrevio.melleria.activity;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAdsInitListener implements OnInitializationCompleteListener {

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        // nothing to do once ads are initialized
    }
}
