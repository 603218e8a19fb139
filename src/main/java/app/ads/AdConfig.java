/*
 * A lazily created, process-wide holder of the ad-unit strings. Callers write its public fields
 * directly, and getBannerId picks the banner unit from them.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.internal.zzas;

import app.ads.kit.util.KeyResolver;

/**
 * Ad units from the server config, set by HomeActivity once it has loaded.
 */
public class AdConfig {
    private static AdConfig instance;
    public String mainUnit;
    public String interstitialUnit;
    public String managerUnit;
    public String extraUnit;

    /**
     * Synchronized, so two threads that call this at once still share one instance.
     */
    public static synchronized AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    /**
     * The banner unit: mainUnit, or the zzas.c_4 fallback while it is empty, through KeyResolver.
     * Empty when neither is set.
     */
    public String getBannerId(Context context) {
        // For example, if mainUnit is empty the zzas.c_4 value is used; if that is empty too, the
        // second check returns "" without calling KeyResolver.
        String unit = AdManager2.isEmptyId(mainUnit) ? zzas.c_4 : mainUnit;
        return AdManager2.isEmptyId(unit) ? "" : KeyResolver.getInstance().resolve(context, unit);
    }
}
