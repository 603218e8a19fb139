/*
 * Builds its view in code as an empty FrameLayout and returns it at once. AdManager2 then places a
 * banner in it for the banner id AdConfig gives.
 */
package ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.ads.AdConfig;
import app.ads.AdManager2;

/**
 * The home slides' ad page (at "index"): a banner of the main unit.
 */
public class AdsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout adContainer = new FrameLayout(getContext());
        AdManager2.showBanner(getContext(), adContainer, 2, AdConfig.getInstance().getBannerId(getContext()));
        return adContainer;
    }
}
