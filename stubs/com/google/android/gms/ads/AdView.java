// Stand-in for play-services-ads' AdView that serves no ad: loadAd reports no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Never throws for an unset unit ID or size, which the library's loadAd does.
     */
    public void loadAd(AdRequest request) {
        new AdLoader(adListener).loadAd(request);
    }
}
