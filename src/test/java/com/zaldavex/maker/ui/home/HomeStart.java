/*
 * Shared start-up steps for the home screen tests, plus a runnable printout of what the screen
 * shows. serve() starts ContentServer once, keeps its address in a static field and points
 * AppConstants at it. home() then builds the activity and uses await() to pump the main looper
 * until the asynchronous config load has ended either way. serve() must run before home() so the
 * app's requests reach the server.
 */
package com.zaldavex.maker.ui.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.cover.core.config.AppConstants;
import server.ContentServer;

/**
 * The start: `mvn -q test -Dtest=HomeStart` serves stubs/server/data on a free loopback port, runs
 * the home screen against it in Robolectric and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStart {
    /**
     * Static, so a server started by one test is reused by later ones in the same JVM; null means
     * it has not started yet.
     */
    static String base;

    /** Starts the content server once and points the app at it; returns its address. */
    public static String serve() throws IOException {
        if (base == null) {
            // Port 0 lets ContentServer choose a free port, and the number it returns forms the
            // address.
            base = "http://127.0.0.1:" + ContentServer.start(0) + "/";
        }
        // Set on every call, not only the first, because tests overwrite BASE_URL.
        AppConstants.BASE_URL = base;
        AppConstants.STICKER_URL = base + "stickers/";
        return base;
    }

    /** Runs the main looper until done holds, 10 s at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms each; sleeping between idles gives the server and loader
        // threads time to post their results onto the looper.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the calling test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    /** The home screen, once its config has loaded or failed to. */
    public static HomeActivity home() throws InterruptedException {
        // setup() takes the activity through create, start and resume, which starts the config
        // load.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> home.pagerAdapter != null || home.dataLoadFailed);
        return home;
    }

    @Test
    public void start() throws Exception {
        System.out.println("Content server: " + serve());
        HomeActivity home = home();
        // A null adapter here means dataLoadFailed is what ended the wait.
        if (home.pagerAdapter == null) {
            System.out.println("The config did not load");
            return;
        }
        System.out.println("Pages (" + home.fragments.size() + ", dots " + home.dotsIndicator.getChildCount()
                + ", showing page " + (home.viewPager.getCurrentItem() + 1) + "):");
        for (Fragment page : home.fragments) {
            System.out.println("  " + page.getClass().getSimpleName() + " " + page.mArguments);
        }
        StringBuilder buttons = new StringBuilder("Buttons:");
        for (View button : new View[]{home.btnCreate, home.btnMade, home.btnMyEdit, home.btnMySave, home.btnMyRate, home.btnApp}) {
            buttons.append(' ').append(button.getContentDescription());
        }
        System.out.println(buttons);
        System.out.println("Templates: " + home.link + " (type " + home.type + ", span " + home.span + "); rate: " + home.appUrl);
    }
}
