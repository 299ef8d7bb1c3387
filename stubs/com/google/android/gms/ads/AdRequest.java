// Stand-in for the ad network, used only to build and test on the JVM. It shows no ads.
package com.google.android.gms.ads;

/** An ad request. It carries nothing. */
public final class AdRequest {

    private AdRequest() {
    }

    /**
     * Lacks the real builder's setters.
     */
    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
