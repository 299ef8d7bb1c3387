// Stand-in for the ad network, used only to build and test on the JVM. It shows no ads.
package com.google.android.gms.ads;

/** Load events of an {@link AdLoader}; callers override only what they need. */
public abstract class AdListener {

    /**
     * Never called by this stub.
     */
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
