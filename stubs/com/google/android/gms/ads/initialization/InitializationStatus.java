// Stand-in for the ad network, used only to build and test on the JVM. It shows no ads.
package com.google.android.gms.ads.initialization;

/** Result of MobileAds.initialize. It carries nothing. */
public final class InitializationStatus {
}
