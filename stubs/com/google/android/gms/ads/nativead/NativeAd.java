// Stand-in for the ad network, used only to build and test on the JVM. It shows no ads.
package com.google.android.gms.ads.nativead;

/** A native ad with no content. AdLoader creates these. */
public final class NativeAd {

    /** Does nothing: there is nothing to release. */
    public void destroy() {
    }

    /** Told when AdLoader has a native ad ready. */
    public interface OnNativeAdLoadedListener {

        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
