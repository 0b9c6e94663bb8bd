// Stand-in for the ad network SDK (com.facebook.ads): no ad network is reached and no ad is shown.
package com.facebook.ads;

public class AdSize {
    /**
     * This is the only size in the stub; the SDK also defines others, such as BANNER_HEIGHT_90.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
