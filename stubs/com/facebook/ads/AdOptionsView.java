// Stand-in for the ad network's SDK (an ad service is not rebuilt): just what MainActivity uses.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** The ad choices control beside an ad; a plain view here. */
public class AdOptionsView extends View {

    public AdOptionsView(Context context, NativeBannerAd ad, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
