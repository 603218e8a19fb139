// Stand-in for play-services-ads' AdListener: a(int) = onAdFailedToLoad, d() = onAdLoaded.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a(int errorCode) {
    }

    public void d() {
    }

    public void onAdClosed() {
    }
}
