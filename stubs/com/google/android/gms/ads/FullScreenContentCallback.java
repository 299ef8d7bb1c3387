// Stand-in for the ad network, used only to build and test on the JVM. It shows no ads.
package com.google.android.gms.ads;

/** Events of a full-screen ad; callers override only what they need. */
public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    /**
     * Never called by these stubs.
     */
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
