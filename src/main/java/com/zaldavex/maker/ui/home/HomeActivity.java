/*
 * Runs the app's home screen: on creation it fetches a remote config through Retrofit, copies its
 * values into this activity's fields and into shared static holders (AppConstants, AdConfig),
 * starts ad loading, then builds a ViewPager of preview slides plus two extra pages that
 * auto-scrolls until it reaches the page at homeIndex. Buttons open the ratio picker fragment, the
 * template list, the saved screens, a rating link and a share intent; each permission-gated action
 * asks for permission first and leaves the result to PermissionHelper. openTemplates depends on a
 * successful loadHomeData, since it forwards type, span and link from the config, and it fetches
 * again after a recorded failure. A second back press within 1.5 s leaves the app unless the ratio
 * fragment is attached.
 */
package com.zaldavex.maker.ui.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.zaldavex.maker.ui.StyleTemplateActivity;
import com.zaldavex.maker.ui.edit.EditActivity;
import com.zaldavex.maker.ui.quanoRex.QuanoRexActivity;
import com.zaldavex.maker.ui.savedTemplate.SavedActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.internal.zzas;
import com.google.android.material.snackbar.Snackbar;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import pub.devrel.easypermissions.EasyPermissions;

import app.ads.AdConfig;
import app.ads.AdManager;
import app.ads.AdManager2;
import app.ads.kit.util.KeyResolver;
import app.cover.core.adapter.HomePagerAdapter;
import net.api.CoverService;
import app.cover.core.base.BaseActivity;
import app.cover.core.config.AppConstants;
import app.cover.core.model.HomeData;
import app.cover.core.model.HomeSlide;
import ui.fragment.AdsFragment;
import ui.fragment.NativeAdFragment;
import ui.fragment.PreviewFragment;
import app.cover.core.ui.home.PageChangeListener;
import app.cover.core.ui.home.PermissionHelper;
import app.ratio.RatioFragment;
import party.invitation.maker.cover.R;
import shared.util.common.tools.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends BaseActivity {
    public View rootView;
    public ViewPager viewPager;
    public DotsIndicator dotsIndicator;
    public HomePagerAdapter pagerAdapter;
    public List<Fragment> fragments;
    /**
     * Stays 0 until a successful config response sets it; openTemplates treats 0 as meaning the
     * data has not arrived.
     */
    public int type = 0;
    public int span;
    public String link;
    public String appUrl;
    public RatioFragment ratioFragment;
    /**
     * Number of server slides; once the recommend and web pages are inserted the pager holds
     * pageCount + 2 pages, which is the wrap bound in autoScrollRunnable.
     */
    public int pageCount;
    /**
     * Next page autoScrollRunnable will show; it stops advancing once it equals homeIndex.
     */
    public int currentPage = 0;
    public boolean autoScroll = true;

    public AlertDialog loadingDialog;
    public LottieAnimationView loadingView;
    /**
     * Each run shows currentPage and, while autoScroll holds, queues itself again after 2 s, or 10
     * s on the home page. For example, with pageCount 4 and homeIndex 2 it shows pages 0, 1 and 2;
     * at page 2 currentPage is not advanced and a 200 ms task clears autoScroll, so the 10 s
     * repost shows page 2 once more and queues nothing further.
     */
    public Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Past the last index, pageCount + 1, the loop goes back to the first page.
            if (currentPage >= pageCount + 2) {
                currentPage = 0;
            }
            viewPager.setCurrentItem(currentPage);
            if (autoScroll) {
                viewPager.postDelayed(this, currentPage == homeIndex ? 10000 : 2000);
            }
            if (currentPage == homeIndex) {
                viewPager.postDelayed(() -> {
                    autoScroll = false;
                }, 200);
            } else {
                currentPage++;
            }
        }
    };

    public ImageButton btnCreate;
    public ImageButton btnMade;
    public ImageButton btnMyEdit;
    public ImageButton btnMySave;
    public ImageButton btnMyRate;
    public ImageButton btnApp;
    /**
     * -1 until the config arrives; it is both the list position of the recommend page and the page
     * where auto-scrolling stops.
     */
    public int homeIndex = -1;
    public AdsFragment recommendFragment;
    public NativeAdFragment webFragment;
    /**
     * Time of the first press of a pending back-press pair, or 0 when none is pending.
     */
    public long lastBackTime = 0;

    /**
     * Set by either failure path and never cleared on success; openTemplates reads it to decide
     * whether to fetch again.
     */
    public boolean dataLoadFailed = false;

    // Fallback values read when the server config leaves a field empty
    static {
        zzas.c_4 = "oOQWOrUmH2lFtj8FI5Ev785BMNz+6tAjC7rpVXxLs2VmJcHvJRUePTYX7OYstaLL";
        zzas.d = "oOQWOrUmH2lFtj8FI5Ev7zHDzC3HiF1w5VvSr3JICOhf5KdT26vM/LSPH+zO0a0U";
        zzas.b = "oOQWOrUmH2lFtj8FI5Ev73vNi+rA/kMQPLkw0AulDhWsqfTVDlHqjJRnOmbuRZo2";
        zzas.e_4 = "oOQWOrUmH2lFtj8FI5Ev7y9kl6JH0bfzfX5qRXrRcEF9+giqC2vvrlo2/NB2W37O";
    }

    /**
     * Wraps each slide's path and link in a PreviewFragment, then inserts recommendFragment and
     * webFragment, so both must already exist. List.add needs 0 <= homeIndex <= images.size() and,
     * for the second insert, at least two slides, or it throws IndexOutOfBoundsException. Example:
     * slides A, B, C with homeIndex 1 give A, R, B, C and then A, R, B, W, C.
     */
    public final void initPages(List<HomeSlide> images) {
        fragments = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            PreviewFragment previewFragment = new PreviewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("path", images.get(i).path);
            bundle.putString("link", images.get(i).link);
            previewFragment.setArguments(bundle);
            fragments.add(previewFragment);
        }

        fragments.add(homeIndex, recommendFragment);
        // Because this insert comes second, a homeIndex of 3 or more moves the recommend page to
        // homeIndex + 1.
        fragments.add(3, webFragment);

        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(pagerAdapter);
        dotsIndicator.setViewPager(viewPager);
        // The auto-scroll loop first starts here, after the adapter exists; onResume restarts it
        // only when pagerAdapter is non-null.
        viewPager.postDelayed(autoScrollRunnable, 2000);

        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * Opens the editor at once when the edit permissions are held; otherwise the file and link are
     * parked in PermissionHelper.pendingRequest under request code 2, so the permission callback
     * can carry on with them.
     */
    public void requestEdit(String file, String link) {
        if (EasyPermissions.hasPermissions(this, PermissionHelper.EDIT_PERMISSION)) {
            startEditActivity(file, link);
        } else {
            PermissionHelper.pendingRequest = new PermissionHelper.PendingRequest(this, file, link);
            ActivityCompat.requestPermissions(this, PermissionHelper.EDIT_PERMISSION, 2);
        }
    }

    @Override
    public void onBackPressed() {
        // While ratioFragment.isAdded() holds, the back press goes to ratioFragment.refreshEditor() instead of the
        // exit timer.
        if (ratioFragment != null && ratioFragment.isAdded()) {
            ratioFragment.refreshEditor();
        } else {
            // Example: presses at 1000 ms and 2200 ms differ by 1200 and exit; presses at 1000 ms
            // and 3000 ms differ by 2000, so the timer is reset and the recursive call treats the
            // second press as a new first press, showing the toast again.
            long time = System.currentTimeMillis();
            if (lastBackTime == 0) {
                lastBackTime = time;
                Toast.makeText(this, "Click again to back", Toast.LENGTH_SHORT).show();
            } else {
                long differ = time - lastBackTime;
                if (differ < 1500) {
                    ExitHelper.exit();
                } else {
                    lastBackTime = 0;
                    onBackPressed();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        rootView = findViewById(R.id.rootActivity);
        btnCreate = findViewById(R.id.btnCreate);
        btnMade = findViewById(R.id.btnMade);
        btnMyEdit = findViewById(R.id.btnMyEdit);
        btnMySave = findViewById(R.id.btnMySave);
        btnMyRate = findViewById(R.id.btnMyRate);
        btnApp = findViewById(R.id.btnApp);

        viewPager = findViewById(R.id.viewpager);
        dotsIndicator = findViewById(R.id.dots_indicator);

        // The dialog only hosts the Lottie animation loaded from the loading.json asset;
        // showLoading and hideLoading drive it.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.layout_dialog_loading, null);
        dialogBuilder.setView(view);
        loadingView = view.findViewById(R.id.animation_view);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setAnimation("loading.json");
        loadingView.playAnimation();
        loadingDialog = dialogBuilder.create();
        dialogBuilder.setCancelable(false);
        // This second create() is the one that carries setCancelable(false), and it replaces the
        // dialog kept in loadingDialog.
        loadingDialog = dialogBuilder.create();
        setClickListeners();
        // The fetch is asynchronous, so onCreate returns before the pager has any pages.
        loadHomeData();
        // A ratioFragment exists from the start so onBackPressed and onActivityResult can call
        // isAdded() on it; showRatioFragment may replace it with a tagged instance.
        ratioFragment = new RatioFragment();
        ratioFragment.setArguments(new Bundle());
    }

    public final void loadHomeData() {
        Callback<HomeData> callback = new Callback<HomeData>() {
            @Override
            public void onResponse(Call<HomeData> call, Response<HomeData> response) {
                // Retrofit on Android delivers this callback on the main thread, so fields, views
                // and fragments are set here directly.
                if (response.isSuccessful()) {
                    HomeData data = response.body();
                    type = data.type;
                    link = data.link;
                    appUrl = data.appUrl;
                    span = data.span;
                    homeIndex = data.index;
                    // These URLs go into static fields, where other screens read them through
                    // AppConstants.
                    AppConstants.dataUrl = data.dataUrl;
                    AppConstants.previewUrl = data.previewUrl;
                    AppConstants.resourceUrl = data.resourceUrl;
                    AppConstants.webLink = data.webLink;

                    String managerUnit = data.managerUnit;
                    AdConfig adConfig = AdConfig.getInstance();
                    adConfig.mainUnit = data.mainUnit;
                    adConfig.interstitialUnit = data.interstitialUnit;
                    adConfig.managerUnit = managerUnit;
                    adConfig.extraUnit = data.extraUnit;

                    // The manager ad unit is resolved and loaded only when the config supplies
                    // one.
                    if (!ImageUtils.isEmpty(managerUnit)) {
                        AdManager adManager = AdManager.getInstance(getApplicationContext());
                        adManager.unitId = managerUnit != null && !managerUnit.equals("") ? KeyResolver.getInstance().resolve(HomeActivity.this, adConfig.managerUnit) : KeyResolver.getInstance().resolve(HomeActivity.this, zzas.e_4);
                        AdManager.getInstance(getApplicationContext()).load();
                    }

                    AdConfig interstitialConfig = AdConfig.getInstance();
                    // An empty interstitial unit in the config falls back to resolving zzas.d; the
                    // ad is built and loaded only when AdManager2.isEmptyId rejects the resolved
                    // id as empty.
                    String interstitialUnit = interstitialConfig.interstitialUnit != null && !interstitialConfig.interstitialUnit.equals("")
                            ? KeyResolver.getInstance().resolve(HomeActivity.this, interstitialConfig.interstitialUnit)
                            : KeyResolver.getInstance().resolve(HomeActivity.this, zzas.d);
                    if (!AdManager2.isEmptyId(interstitialUnit)) {
                        AdManager2.interstitialAd = new InterstitialAd(HomeActivity.this);
                        AdManager2.interstitialAd.setAdUnitId(interstitialUnit);
                        AdManager2.interstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    // Both extra pages are created here because initPages inserts them into the
                    // page list.
                    recommendFragment = new AdsFragment();
                    NativeAdFragment nativeAdFragment = new NativeAdFragment();
                    Bundle webArgs = new Bundle();
                    webArgs.putString("link", AppConstants.webLink);
                    nativeAdFragment.setArguments(webArgs);
                    webFragment = nativeAdFragment;
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", data.index);
                    recommendFragment.setArguments(bundle);
                    // pageCount is set before initPages starts the auto-scroll loop, which reads
                    // it as the wrap bound.
                    pageCount = data.slides.size();
                    initPages(data.slides);
                } else {
                    dataLoadFailed = true;
                }
            }

            @Override
            public void onFailure(Call<HomeData> call, Throwable t) {
                // This failure path and an error status set the flag, and openTemplates() reloads
                // only when it is set.
                dataLoadFailed = true;
            }



        };
        // Each call builds a fresh service and enqueues one config request; openTemplates may call
        // this again after a failure.
        ImageUtils.getRetrofit()
                .create(CoverService.class)
                .fetchConfig()
                .enqueue(callback);
    }

    /**
     * Looks up a fragment already added under the tag "ratioFragment" so a repeated tap reuses it;
     * otherwise it makes a new one with an empty argument bundle. The replace then places it in
     * R.id.container.
     */
    public void showRatioFragment() {
        ratioFragment = (RatioFragment) getSupportFragmentManager().findFragmentByTag("ratioFragment");
        if (ratioFragment == null) {
            ratioFragment = new RatioFragment();
            ratioFragment.setArguments(new Bundle());
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, ratioFragment, "ratioFragment");
        fragmentTransaction.commit();
    }

    /**
     * Each permission-gated button checks its own permission set and, when one is missing, asks
     * with its own request code (create 0, my edit 1, made 3, my save 4), which reaches
     * PermissionHelper through onRequestPermissionsResult.
     */
    public void setClickListeners() {
        btnCreate.setOnClickListener(view -> {
            if (EasyPermissions.hasPermissions(this, PermissionHelper.CREATE_PERMISSION)) {
                showRatioFragment();
            } else {
                ActivityCompat.requestPermissions(this, PermissionHelper.CREATE_PERMISSION, 0);
            }
        });

        btnMade.setOnClickListener(view -> {
            if (EasyPermissions.hasPermissions(this, PermissionHelper.MADE_PERMISSION)) {
                openTemplates();
            } else {
                ActivityCompat.requestPermissions(this, PermissionHelper.MADE_PERMISSION, 3);
            }
        });

        btnMyEdit.setOnClickListener(view -> {
            if (EasyPermissions.hasPermissions(this, PermissionHelper.MY_EDIT_PERMISSION)) {
                openSavedEdits();
            } else {
                ActivityCompat.requestPermissions(this, PermissionHelper.MY_EDIT_PERMISSION, 1);
            }

        });

        btnMySave.setOnClickListener(view -> {
            if (EasyPermissions.hasPermissions(this, PermissionHelper.MY_SAVE_PERMISSION)) {
                openSavedTemplates();
            } else {
                ActivityCompat.requestPermissions(this, PermissionHelper.MY_SAVE_PERMISSION, 4);
            }

        });

        btnMyRate.setOnClickListener(view -> {
            // Does nothing until the config has supplied a non-empty appUrl.
            if (!ImageUtils.isEmpty(appUrl)) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(ImageUtils.normalizeLink(appUrl))));
            }
        });

        btnApp.setOnClickListener(view -> {
            Intent intent=new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // Shares a store link built from this app's package name as plain text.
            intent.putExtra(Intent.EXTRA_TEXT, new StringBuilder("https://play.google.com/store/apps/details?id=").append(getPackageName()).toString());
            intent.setType("text/plain");
            startActivity(intent);
        });
    }

    /**
     * Checks the network first, then whether the config has arrived. With no data it shows a wait
     * message and fetches again only when a failure has been recorded.
     */
    public void openTemplates() {
        if (!ImageUtils.isNetworkAvailable(this)) {
            Snackbar.make(rootView, getResources().getString(R.string.error_no_network), 2000).show();
            return;
        }

        showLoading();
        //Makes sure there is data
        if (type == 0) {
            Snackbar.make(rootView, getResources().getString(R.string.wait_for_data), 2000).show();
            hideLoading();
            //Retry
            if (dataLoadFailed) {
                loadHomeData();
            }
            return;
        }
        Intent intent = new Intent(HomeActivity.this, StyleTemplateActivity.class);
        // type, span and link from the config reach StyleTemplateActivity as extras.
        intent.putExtra("type", type);
        intent.putExtra("span", span);
        intent.putExtra("link", link);
        startActivity(intent);
        hideLoading();
    }

    public void openSavedEdits() {
        startActivity(new Intent(HomeActivity.this, QuanoRexActivity.class));
    }

    public void openSavedTemplates() {
        startActivity(new Intent(HomeActivity.this, SavedActivity.class));
    }

    public void startEditActivity(String file, String link) {
        Intent intent = new Intent(HomeActivity.this, EditActivity.class);
        intent.putExtra("file", file);
        intent.putExtra("link", ImageUtils.normalizeLink(link));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request codes from requestEdit and setClickListeners are handed on together with the
        // grant results.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 141 refreshes the editor, and only while ratioFragment is attached.
        if (resultCode == 141) {
            if (ratioFragment != null && ratioFragment.isAdded()) {
                ratioFragment.refreshEditor();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        autoScroll = true;
        // The runnable stopped queuing itself while paused, so it is queued again once pages exist.
        if (pagerAdapter != null) {
            // Removing first keeps a single copy of the runnable queued when an earlier post is
            // still pending.
            viewPager.removeCallbacks(autoScrollRunnable);
            viewPager.postDelayed(autoScrollRunnable, 2000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag stops the runnable from queuing itself again; a post already queued
        // still runs once.
        autoScroll = false;
    }

    public void showLoading() {
        loadingDialog.show();
        loadingView.playAnimation();
        // The window background is cleared after show(), so the animation view is drawn without
        // the dialog's default background.
        loadingDialog.getWindow().setBackgroundDrawable(null);
    }

    public void hideLoading() {
        // cancel() dismisses the dialog; the animation is stopped separately because showLoading
        // restarts it on every call.
        loadingDialog.cancel();
        loadingView.cancelAnimation();
    }
}
