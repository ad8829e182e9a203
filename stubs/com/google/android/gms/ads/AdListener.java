// Stand-in for AdMob's com.google.android.gms.ads.AdListener: told when an AdView has loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }
}
