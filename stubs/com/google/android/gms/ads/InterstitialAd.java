// Stand-in for play-services-ads' InterstitialAd that is never loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false here, unlike the library once loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
