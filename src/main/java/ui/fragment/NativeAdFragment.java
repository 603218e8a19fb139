package ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.ads.AdConfig;
import app.ads.AdManager2;
import app.ads.BannerCallback;
import app.ads.kit.util.KeyResolver;
import shared.util.common.tools.ImageUtils;

/**
 * The home slides' native-ad page: a native ad of the extra unit, else a banner; while neither
 * can be had, the web page at "link".
 */
public class NativeAdFragment extends Fragment implements BannerCallback {
    public FrameLayout adContainer;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adContainer = new FrameLayout(n());
        String extraUnit = AdConfig.getInstance().extraUnit;
        AdManager2.loadAdOrPlaceholder(n(), AdManager2.isEmptyId(extraUnit) ? extraUnit : KeyResolver.getInstance().resolve(n(), extraUnit), this);
        return adContainer;
    }

    @Override
    public void onAdUnavailable() {
        adContainer.removeAllViews();
        WebView webView = new WebView(n());
        adContainer.addView(webView);
        webView.loadUrl(ImageUtils.normalizeLink(g.getString("link")));
    }

    @Override
    public void onBannerCreated(AdView adView) {
        adView.setAdListener(new AdListener() {
            @Override
            public void a(int errorCode) {
                onAdUnavailable();
            }
        });
        adContainer.addView(adView);
        adView.a(new AdRequest.Builder().a());
    }
}
