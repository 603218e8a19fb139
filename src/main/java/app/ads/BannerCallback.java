/*
 * Receives a created banner view, or notice that no ad can be shown.
 */
package app.ads;

import com.google.android.gms.ads.AdView;

public interface BannerCallback {
    void onAdUnavailable();

    void onBannerCreated(AdView adView);
}
