/*
 * Returns an empty FrameLayout and lets AdManager2 decide what fills it through the BannerCallback
 * methods. A created banner view is added and loaded. When no ad is available, a WebView showing
 * the "link" argument is added instead.
 */
package ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.ads.AdConfig;
import app.ads.AdManager2;
import app.ads.BannerCallback;
import app.ads.kit.util.KeyResolver;
import shared.util.common.tools.ImageUtils;

/**
 * The home slides' web page (HomeActivity's webFragment): a native ad of the extra unit, else a
 * banner; when no ad can be had, the web page at "link".
 */
public class NativeAdFragment extends Fragment implements BannerCallback {
    /**
     * Kept in a field so that the callbacks, which arrive after onCreateView, can add their view.
     */
    public FrameLayout adContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adContainer = new FrameLayout(getContext());
        // The extra unit is passed through KeyResolver before use.
        AdManager2.loadAdOrPlaceholder(getContext(), KeyResolver.getInstance().resolve(getContext(), AdConfig.getInstance().extraUnit), this);
        return adContainer;
    }

    @Override
    public void onAdUnavailable() {
        WebView webView = new WebView(getContext());
        adContainer.addView(webView);
        // A relative link is resolved against BASE_URL.
        webView.loadUrl(ImageUtils.normalizeLink(mArguments.getString("link")));
    }

    @Override
    public void onBannerCreated(AdView adView) {
        adContainer.addView(adView);
        // The view is attached before it loads, using a default AdRequest.
        adView.loadAd(new AdRequest.Builder().build());
    }
}
