/*
 * An AdListener that calls the callback's onComplete when the ad is closed.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;

/**
 * Completes the waiting flow once a shown interstitial is closed. Load failures are not reported:
 * AdManager2 has already completed the flow when it requests a new ad.
 */
public class InterstitialListener extends AdListener {
    /**
     * May be null; the listener then does nothing on close.
     */
    public final InterstitialCallback callback;

    public InterstitialListener(InterstitialCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdClosed() {
        if (callback != null) {
            callback.onComplete();
        }
    }
}
