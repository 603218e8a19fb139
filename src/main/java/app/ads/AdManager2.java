/*
 * Creates and shows ads for the app's screens. loadAdOrPlaceholder tries a native ad first and
 * otherwise hands the listener a configured banner view. The banner methods add an AdView to a
 * container and load it. showInterstitial works on the shared static interstitialAd: it shows the
 * ad if it is loaded, and otherwise lets the caller continue at once and requests a new ad. Every
 * path that skips an ad still tells a non-null callback, so the caller's flow goes on.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.internal.zzas;

public class AdManager2 {
    /**
     * This class only reads this ad and reloads it. While it is null, showInterstitial goes
     * straight to onComplete.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Only null and "" count as missing. A whitespace id such as " " counts as present.
     */
    public static boolean isEmptyId(String adId) {
        return adId == null || adId.equals("");
    }

    /**
     * A non-empty native id always wins. The banner id is looked up only when nativeAdId is
     * missing. loadListener may be null on every path.
     */
    public static void loadAdOrPlaceholder(Context context, String nativeAdId, BannerCallback loadListener) {
        if (isEmptyId(nativeAdId)) {
            String bannerId = AdConfig.getInstance().getBannerId(context);
            if (isEmptyId(bannerId)) {
                if (loadListener != null) {
                    loadListener.onAdUnavailable();
                }
            } else {
                // This banner is neither loaded nor added to a view here; the listener receives it
                // as created.
                AdView adView = new AdView(context);
                adView.setAdUnitId(bannerId);
                adView.setAdSize(AdSize.h);
                if (loadListener != null) {
                    loadListener.onBannerCreated(adView);
                }
            }
        } else {
            AdLoader.Builder builder = new AdLoader.Builder(context, nativeAdId);
            builder.forUnifiedNativeAd(new NativeAdHandler(loadListener)).build();
            // Both handlers wrap the same loadListener, so native content and load events reach
            // one callback object.
            builder.withAdListener(new NativeAdEventListener(loadListener)).build().loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * With a null callback no AdListener is set, so a failed load leaves the container visible.
     */
    public static void showBanner(Context context, ViewGroup container, int size, String bannerId) {
        showBannerWithCallback(context, container, size, bannerId, null, false);
    }

    public static void showInterstitial(Context context, InterstitialCallback interstitialCallback) {
        if (zzas.b(context)) {
            InterstitialAd adLoadInterstitialAd = interstitialAd;
            if (adLoadInterstitialAd != null) {
                // The listener is replaced on each call, so only the latest callback gets the ad's
                // events.
                adLoadInterstitialAd.setAdListener(new InterstitialListener(interstitialCallback));
                if (adLoadInterstitialAd.isLoaded()) {
                    adLoadInterstitialAd.show();
                    return;
                }
                // not loaded yet: continue without the ad and request a new one
                if (interstitialCallback != null) {
                    interstitialCallback.onComplete();
                }
                // The callback has already run, so this load only gets the ad ready for a later
                // call.
                adLoadInterstitialAd.loadAd(new AdRequest.Builder().build());
                return;
            } else if (interstitialCallback == null) {
                return;
            }
        } else if (interstitialCallback == null) {
            return;
        }
        // This is reached when zzas.b(context) is false or no ad exists, and the callback is
        // non-null.
        interstitialCallback.onComplete();
    }

    public static void showBannerWithCallback(Context context, ViewGroup container, int size, String bannerId, final AdCallback callback, boolean isPro) {
        // Pro users and a missing id get onBannerDone straight away, the same signal a successful
        // load gives.
        if (isPro || isEmptyId(bannerId)) {
            if (callback != null) {
                callback.onBannerDone();
                return;
            }
            return;
        }
        final AdView adView = new AdView(context);
        adView.setAdUnitId(bannerId);
        // A size of 2 selects AdSize.h, and any other value, such as 0 or 1, selects AdSize.j.
        adView.setAdSize(size == 2 ? AdSize.h : AdSize.j);
        container.addView(adView);
        if (callback != null) {
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // The whole container is hidden, not just the AdView, so no empty slot stays
                    // on screen.
                    container.setVisibility(View.GONE);
                    if (callback != null) {
                        callback.onBannerFailed();
                    }
                }

                @Override
                public void onAdLoaded() {
                    if (callback != null) {
                        callback.onBannerDone();
                    }
                }
            });
        }
        // The load starts after the listener is attached, so its result reaches the callback.
        adView.loadAd(new AdRequest.Builder().build());
    }

}
