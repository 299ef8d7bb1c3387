// Stand-in for the ad network, used only to build and test on the JVM. It shows no ads.
package com.google.android.ads.nativetemplates;

/** Styling for a TemplateView. It carries nothing. */
public final class NativeTemplateStyle {

    private NativeTemplateStyle() {
    }

    /**
     * Lacks the real builder's style setters.
     */
    public static final class Builder {

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
