// Stand-in for AdMob's com.google.android.gms.ads.AdListener: no ad is ever loaded here.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }
}
