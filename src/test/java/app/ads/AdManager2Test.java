/*
 * Robolectric tests of AdManager2's static entry points: interstitial completion, banner done and
 * failed callbacks, and the placeholder path. AdManager2 and AdConfig keep static state, so
 * tearDown resets the interstitial, the main unit and zzas.c_4 after every test.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.internal.zzas;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManager2Test {
    /**
     * The Robolectric application, shared by every view and ad made here.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    // HomeActivity's static block sets the banner fallback for every later test in this JVM.
    private final String bannerFallback = zzas.c_4;
    /**
     * Count the onBannerDone and onBannerFailed calls; JUnit makes a fresh instance for each test,
     * so both start at 0.
     */
    private int done;
    private int failed;

    @After
    public void tearDown() {
        AdManager2.interstitialAd = null;
        AdConfig.getInstance().mainUnit = null;
        zzas.c_4 = bannerFallback;
    }

    @Test
    public void showInterstitialCompletesOnceWhenNoAdIsShown() {
        // A one-slot array lets the lambda change the count.
        int[] count = {0};
        // With no interstitial, the completion runs before the call returns.
        AdManager2.showInterstitial(context, () -> count[0]++);
        assertEquals(1, count[0]);

        // An interstitial that never loaded still completes exactly once; the looper is idled so
        // that a completion posted to the main thread is counted too.
        AdManager2.interstitialAd = new InterstitialAd(context);
        AdManager2.showInterstitial(context, () -> count[0]++);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, count[0]);

        // A null completion must not throw.
        AdManager2.showInterstitial(context, null);
    }

    @Test
    public void showBannerWithCallbackIsDoneAtOnceForProOrEmptyId() {
        FrameLayout container = new FrameLayout(context);
        AdCallback callback = callback();
        // The true flag, an empty id and a null id each finish at once without adding a view.
        AdManager2.showBannerWithCallback(context, container, 1, "unit", callback, true);
        AdManager2.showBannerWithCallback(context, container, 1, "", callback, false);
        AdManager2.showBannerWithCallback(context, container, 2, null, callback, false);
        assertEquals(3, done);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void failedBannerHidesContainerAndReportsFailure() {
        FrameLayout container = new FrameLayout(context);
        AdManager2.showBannerWithCallback(context, container, 1, "unit", callback(), false);
        // The banner view is added before its load result is known.
        assertEquals(1, container.getChildCount());
        // Running the queued work lets the load fail, after which the container is hidden and only
        // onBannerFailed is called.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(1, failed);
        assertEquals(0, done);
    }

    @Test
    public void loadAdOrPlaceholderWithNoIdsReportsUnavailable() {
        boolean[] unavailable = {false};
        boolean[] created = {false};
        // With no fallback id and a null unit, there is nothing to load.
        zzas.c_4 = null;
        AdManager2.loadAdOrPlaceholder(context, null, new BannerCallback() {
            @Override
            public void onAdUnavailable() {
                unavailable[0] = true;
            }

            @Override
            public void onBannerCreated(com.google.android.gms.ads.AdView adView) {
                created[0] = true;
            }
        });
        // Unavailability is reported at once, without idling the looper.
        assertTrue(unavailable[0]);
        assertFalse(created[0]);
    }

    /**
     * Each callback counts into the test's fields.
     */
    private AdCallback callback() {
        return new AdCallback() {
            @Override
            public void onBannerDone() {
                done++;
            }

            @Override
            public void onBannerFailed() {
                failed++;
            }
        };
    }
}
