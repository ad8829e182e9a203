// Stand-in for AdMob's com.google.android.gms.ads.LoadAdError.
package com.google.android.gms.ads;

public final class LoadAdError {
}
