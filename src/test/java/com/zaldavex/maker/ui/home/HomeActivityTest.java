/*
 * Exercises the home screen in Robolectric against the local content server. Each test builds the
 * activity through HomeStart.home(), which waits until the config has loaded or failed, then
 * drives buttons, pager pages and permission replies and checks the started intents, toasts and
 * dialogs. setUp calls serve() before every test, so BASE_URL points back at the server even after
 * a test has changed it. Permission flows are driven by hand: a click records a request on the
 * shadow activity, and the test answers through onRequestPermissionsResult with that request's
 * code. grant() instead gives the app its permissions up front, so a later click goes ahead
 * without that round trip.
 */
package com.zaldavex.maker.ui.home;

import static com.zaldavex.maker.ui.home.HomeStart.await;
import static com.zaldavex.maker.ui.home.HomeStart.home;
import static com.zaldavex.maker.ui.home.HomeStart.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.zaldavex.maker.ui.background.BackgroundActivity;
import com.zaldavex.maker.ui.edit.EditActivity;
import com.zaldavex.maker.ui.quanoRex.QuanoRexActivity;
import com.zaldavex.maker.ui.savedTemplate.SavedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ads.AdManager;
import app.ads.AdManager2;
import app.cover.core.config.AppConstants;
import app.cover.core.ui.home.PermissionHelper;
import party.invitation.maker.cover.R;
import ui.fragment.AdsFragment;
import ui.fragment.NativeAdFragment;
import ui.fragment.PreviewFragment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Three granted results, used as the reply to requests for three permissions; the save flow
     * builds its own two-entry array.
     */
    static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    /**
     * Server address returned by serve(), reused to build expected links such as base +
     * "templates/t1.json".
     */
    String base;

    @Before
    public void setUp() throws Exception {
        // serve() starts the server only once per JVM but resets BASE_URL and STICKER_URL on every
        // call, which undoes the address changes the templates test makes.
        base = serve();
    }

    void grant(HomeActivity home) {
        // Grants on the application's shadow, so later clicks in the same test open their screen
        // directly instead of recording a permission request, as the create and custom-size tests
        // rely on.
        shadowOf(home.getApplication()).grantPermissions(PermissionHelper.EDIT_PERMISSION);
    }

    /** The views with the given id below v, in layout order. */
    static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        // The instanceof check in the loop condition ends the walk at leaf views after their id
        // check; a parent is added before its children, so rows come out from top to bottom.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /** The picker's size whose text contains text. */
    View size(HomeActivity home, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Any view whose text contains the string matches; get(0) throws if nothing matched, which
        // fails the test.
        home.ratioFragment.ratioList.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void configShowsSlidesWithExtraPagesScrollsToHomeIndexAndHandsOnAdUnits() throws Exception {
        HomeActivity home = home();
        assertEquals(PreviewFragment.class, home.fragments.get(0).getClass());
        assertEquals(AdsFragment.class, home.fragments.get(1).getClass());
        assertEquals(PreviewFragment.class, home.fragments.get(2).getClass());
        assertEquals(NativeAdFragment.class, home.fragments.get(3).getClass());
        assertEquals(4, home.dotsIndicator.getChildCount());
        // After four seconds of virtual main-looper time the pager has moved to index 1, and the
        // 30-second idle below shows it then stays there rather than cycling on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, home.viewPager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(1, home.viewPager.getCurrentItem());
        // The ads page holds an AdView as the first child of its root view.
        assertTrue(((ViewGroup) home.fragments.get(1).mView).getChildAt(0) instanceof AdView);
        // The units reach the ad stand-in as the server gives them
        assertEquals("jPDefb0VEAhgL8O2FoC238qL", AdManager2.interstitialAd.adUnitId);
        assertEquals("kervQ6svKvW/EF9cT4mtjmyf", AdManager.getInstance(home).unitId);
        // No native ad comes, so its page shows the web page
        home.viewPager.setCurrentItem(3);
        // Changing the page also updates the activity's currentPage.
        assertEquals(3, home.currentPage);
        NativeAdFragment page = (NativeAdFragment) home.fragments.get(3);
        // The fallback page is added asynchronously, so await pumps the looper until a WebView is
        // the container's first child.
        await(() -> page.adContainer.getChildAt(0) instanceof WebView);
        assertEquals(base + "web.html", shadowOf((WebView) page.adContainer.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void slideTapAsksForPermissionThenOpensItsTemplate() throws Exception {
        HomeActivity home = home();
        // Clicking the first slide only records a permission request with code 2; the editor waits
        // for the reply.
        home.fragments.get(0).mView.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        shadowOf(home).clearNextStartedActivities();
        // One denied entry among the three is enough to start nothing.
        home.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(home).getNextStartedActivity());
        // With all three granted the editor starts, carrying the slide's preview path as "file"
        // and its template link resolved against the server address as "link".
        home.onRequestPermissionsResult(2, request.requestedPermissions, GRANTED);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("previews/t1.png", intent.getStringExtra("file"));
        assertEquals(base + "templates/t1.json", intent.getStringExtra("link"));
    }

    @Test
    public void createOpensPickerWhoseRowsHoldTheirSizesAndBackOr141ClosesIt() throws Exception {
        HomeActivity home = home();
        home.btnCreate.performClick();
        // Create uses request code 0, and the picker fragment is added only once the grant comes
        // back.
        assertEquals(0, shadowOf(home).getLastRequestedPermission().requestCode);
        home.onRequestPermissionsResult(0, PermissionHelper.CREATE_PERMISSION, GRANTED);
        assertTrue(home.ratioFragment.isAdded());
        // Idling lets the picker's list lay out its rows before they are walked.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> rows = new ArrayList<>();
        collect(home.ratioFragment.ratioList, R.id.llRatios, rows);
        StringBuilder last = new StringBuilder();
        for (View row : rows) {
            // Each row's last child is its label; newlines in it become spaces so the whole list
            // compares as one string below.
            TextView item = (TextView) ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1);
            last.append(item.getText().toString().replace('\n', ' ')).append(';');
        }
        assertEquals("Custom;Group Cover 820 x 428;Post 1080 x 566;Tablet Display 1855 x 423;Profile 200 x 200;"
                + "A4-300dpi 2480 x 3508;Wallpaper Landscape 1654 x 2339;Wallpaper 1280 x 800;Logo 300 x 300;"
                + "Graphic 1280 x 1920;Profile Photo 250 x 250;Profile Image 400 x 400;Profile Image 720 x 540;"
                + "Mode 598 x 800;Profile 400 x 400;Cover 400 x 400;Letter-300dpi 2550 x 3300;", last.toString());

        // The matched view starts BackgroundActivity for result code 141, with from = 112 and the
        // chosen width and height, 851 and 315.
        size(home, "851 x 315").performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(BackgroundActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(141, started.requestCode);
        assertEquals(112, started.intent.getIntExtra("from", 0));
        assertEquals(851, started.intent.getIntExtra("w", 0));
        assertEquals(315, started.intent.getIntExtra("h", 0));

        // Back here closes the picker rather than taking the double-press exit path.
        home.onBackPressed();
        assertFalse(home.ratioFragment.isAdded());
        grant(home);
        home.btnCreate.performClick();
        assertTrue(home.ratioFragment.isAdded());
        // A result for code 141, even with null data, removes the picker once the looper has run.
        shadowOf(home).receiveResult(started.intent, 141, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.ratioFragment.isAdded());
    }

    /** Opens the custom size dialog, enters w and h, and presses Ok. */
    void custom(HomeActivity home, String w, String h) {
        size(home, "Custom").performClick();
        // The custom dialog is the latest AlertDialog shown, and its Ok button is BUTTON_POSITIVE.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edtWidth)).setText(w);
        ((EditText) dialog.findViewById(R.id.edtHeight)).setText(h);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running what the click posted makes the toast or started activity visible right after
        // this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void customSizeOpensUpToMaxSizeAndRefusesLargerZeroOrEmpty() throws Exception {
        HomeActivity home = home();
        grant(home);
        home.btnCreate.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        custom(home, "3000", "1");
        // Reading the started activity removes it from the queue, so the final assertNull proves
        // none of the refused inputs started anything: 3000 passes, 3001 gets its own size
        // message, while 0 and an empty field get error_ratio.
        assertEquals(3000, shadowOf(home).getNextStartedActivityForResult().intent.getIntExtra("w", 0));
        custom(home, "3001", "1");
        assertEquals("Width or height must smaller 3000", ShadowToast.getTextOfLatestToast());
        String error = home.getString(R.string.error_ratio);
        custom(home, "0", "5");
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        custom(home, "", "5");
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }

    @Test
    public void templatesNeedNetworkAndConfigAndReloadAFailedConfig() throws Exception {
        AppConstants.BASE_URL = base + "missing/"; // an error status fails the config as well
        assertTrue(home().dataLoadFailed);
        // Nothing listens on loopback port 1, so this covers a failed connection, as opposed to
        // the error status above.
        AppConstants.BASE_URL = "http://127.0.0.1:1/";
        HomeActivity home = home();
        assertTrue(home.dataLoadFailed);
        // Restoring the address lets the reload started by the Made button succeed.
        AppConstants.BASE_URL = base;
        home.btnMade.performClick();
        assertEquals(3, shadowOf(home).getLastRequestedPermission().requestCode);
        shadowOf(home).clearNextStartedActivities();
        home.onRequestPermissionsResult(3, PermissionHelper.MADE_PERMISSION, GRANTED);
        // Tapping Made after a failed load shows wait_for_data and loads again; type stays 0 until
        // that load sets it.
        assertEquals(home.getString(R.string.wait_for_data), ShadowToast.getTextOfLatestToast());
        await(() -> home.type != 0);

        ConnectivityManager manager = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the same button shows error_no_network and starts nothing,
        // even though permissions are granted.
        shadowOf(manager).setActiveNetworkInfo(null);
        grant(home);
        home.btnMade.performClick();
        assertEquals(home.getString(R.string.error_no_network), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void savedScreensRateAndShareApp() throws Exception {
        HomeActivity home = home();
        home.btnMyEdit.performClick();
        // The request code is read back from the shadow rather than written out.
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode, PermissionHelper.MY_EDIT_PERMISSION, GRANTED);
        assertEquals(QuanoRexActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.btnMySave.performClick();
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode, PermissionHelper.MY_SAVE_PERMISSION, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(SavedActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.btnMyRate.performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate opens the rate page on the content server as an ACTION_VIEW intent.
        assertEquals(base + "rate.html", rate.getDataString());
        home.btnApp.performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share sends a link built from the app's package name as plain EXTRA_TEXT.
        assertEquals("https://play.google.com/store/apps/details?id=party.invitation.maker.cover", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backTwiceWithinOneAndAHalfSecondsExits() throws Exception {
        HomeActivity home = home();
        // The first press only shows the toast.
        home.onBackPressed();
        assertEquals("Click again to back", ShadowToast.getTextOfLatestToast());
        // Moving lastBackTime 1600 ms into the past puts the next press outside the 1.5 s window,
        // so it toasts a second time instead of exiting.
        home.lastBackTime = System.currentTimeMillis() - 1600;
        home.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // This press follows the previous one at once, inside the window, so the process is
        // killed.
        home.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
