/*
 * An AdListener that turns a native ad's load failure into onAdUnavailable on the given callback.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;

/**
 * Reports a failed native ad load as unavailable.
 */
public class NativeAdEventListener extends AdListener {
    /**
     * May be null, in which case failures are ignored.
     */
    public final BannerCallback callback;

    public NativeAdEventListener(BannerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (callback != null) {
            callback.onAdUnavailable();
        }
    }
}
