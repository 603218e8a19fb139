/*
 * A native-ad load listener that answers every loaded ad with onAdUnavailable, so callers fall
 * back as if no ad came.
 */
package app.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * The app has no native ad view, so a loaded native ad is reported as unavailable.
 */
public class NativeAdHandler implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    /**
     * May be null, in which case a loaded ad is ignored.
     */
    public final BannerCallback callback;

    public NativeAdHandler(BannerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        if (callback != null) {
            callback.onAdUnavailable();
        }
    }
}
