// Stand-in for the ad network, used only to build and test on the JVM. It shows no ads.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

/** A native ad slot that layouts can inflate. It stays empty. */
public class TemplateView extends FrameLayout {

    /**
     * Unlike the real view, inflates no template and reads no attributes.
     */
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Does nothing: there is nothing to style. */
    public void setStyles(NativeTemplateStyle styles) {
    }

    /** Does nothing: the slot stays empty. */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
