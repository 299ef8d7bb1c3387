// Stand-in for the ad network, used only to build and test on the JVM. It shows no ads.
package com.google.android.gms.ads.nativead;

/** Options for native ads. It carries nothing. */
public final class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static final class Builder {

        /**
         * Lacks the real builder's option setters.
         */
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
