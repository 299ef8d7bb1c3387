// Stand-in for the ad network, used only to build and test on the JVM. It shows no ads.
package com.google.android.gms.ads;

/** Describes a failed load. The stand-in never fails, so nothing creates one. */
public class LoadAdError extends AdError {
}
