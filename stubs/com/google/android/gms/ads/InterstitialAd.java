// Stand-in for play-services-ads' InterstitialAd that is never loaded (a() = isLoaded, b() = show).
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(AdListener adListener) {
    }

    public void a(AdRequest request) {
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
