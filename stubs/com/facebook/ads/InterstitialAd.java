// Stand-in for the ad network SDK (com.facebook.ads): no ad network is reached and no ad is shown.
package com.facebook.ads;

import android.content.Context;

// Never loaded, so it is never shown.
public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * The listener is dropped, so none of its callbacks ever run, unlike in the SDK.
     */
    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
