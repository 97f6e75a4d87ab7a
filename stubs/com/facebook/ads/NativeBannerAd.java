// Stand-in for the ad network's SDK (an ad service is not rebuilt): just what MainActivity uses.
// No ad is fetched: loadAd answers on the main thread from the device's connectivity alone.
package com.facebook.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/** A native banner ad; the placement id is not used by this stand-in. */
public class NativeBannerAd implements Ad {

    private final Context context;
    private NativeAdListener listener;

    public NativeBannerAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Answers later on the main thread: an error without a connected network, else loaded. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = connectivityManager.getActiveNetworkInfo();
                if (network == null || !network.isConnected()) {
                    listener.onError(NativeBannerAd.this, new AdError("No network connection"));
                } else {
                    listener.onAdLoaded(NativeBannerAd.this);
                }
            }
        });
    }

    /** No clicks or impressions are tracked by this stand-in. */
    public void registerViewForInteraction(View adView, AdIconView iconView, List<View> clickableViews) {
    }

    public void unregisterView() {
    }

    /**
     * Fixed strings here, even before loading; the SDK's getters return the loaded ad's own
     * fields.
     */
    public String getAdvertiserName() {
        return "Stand-in advertiser";
    }

    public String getAdSocialContext() {
        return "Stand-in ad";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public String getAdCallToAction() {
        return "Learn More";
    }

    /**
     * Always true here; the SDK's answer depends on whether the loaded ad has one.
     */
    public boolean hasCallToAction() {
        return true;
    }
}
