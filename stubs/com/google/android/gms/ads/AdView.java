// Stand-in for the ad network, used only to build and test on the JVM. It shows no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A banner slot that layouts can inflate. It stays empty. */
public class AdView extends View {

    /**
     * The real view reads its ad size and unit id here.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Does nothing: no banner is fetched or drawn. */
    public void loadAd(AdRequest adRequest) {
    }

    /** Does nothing: there is nothing to release. */
    public void destroy() {
    }
}
