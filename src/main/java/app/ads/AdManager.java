/*
 * Starts loading an interstitial for unitId, using the single shared instance. unitId is set by
 * callers; load does nothing until it is set.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads an ad for the manager unit of the server config.
 */
public class AdManager {
    /**
     * The instance keeps the Context from the first getInstance call; the contexts of later calls
     * are ignored.
     */
    private static AdManager instance;
    public final Context context;
    public String unitId;

    private AdManager(Context context) {
        this.context = context;
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    public void load() {
        // An empty unit means no ad object is created at all.
        if (AdManager2.isEmptyId(unitId)) {
            return;
        }
        // Each call builds a fresh InterstitialAd with unitId and starts loading it with a default
        // AdRequest.
        InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId(unitId);
        ad.loadAd(new AdRequest.Builder().build());
    }
}
