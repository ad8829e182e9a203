// Stand-in for AdMob's com.google.android.gms.ads.initialization.InitializationStatus.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
