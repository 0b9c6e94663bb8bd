// Stand-in for the ad network SDK (com.facebook.ads): no ad network is reached and no ad is shown.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

// An empty banner of the given height.
public class AdView extends View implements Ad {
    private final int height;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        height = (int) (size.heightDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Empty here, so the view stays blank, while the SDK's loadAd fetches a banner.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
