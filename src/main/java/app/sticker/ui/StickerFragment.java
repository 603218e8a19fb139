/*
 * Sticker picker inside EditActivity. onCreateView shows a loading dialog. When online, it
 * requests the catalogue through StickerListCallback, which sets groups and then calls
 * refreshGroupNames, setupGroupList, setupDetailsList and dismissLoading in that order. When
 * offline, it takes group names from local folders and runs the same setup itself. loadStickers
 * rebuilds the stickers list for one group: files already on disk first, then catalogue items not
 * yet saved. Tapping a sticker either starts a download handled by StickerDownloadCallback or
 * calls applySticker, which gives the bitmap to the activity.
 */
package app.sticker.ui;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zaldavex.maker.ui.edit.EditActivity;
import com.google.android.material.snackbar.Snackbar;

import app.cover.core.adapter.GroupAdapter;
import app.cover.core.adapter.StickerAdapter;
import app.cover.core.api.ApiRequests;
import app.cover.core.base.BaseFragment;
import app.cover.core.config.AppConstants;
import app.cover.core.model.StickerGroup;
import app.cover.core.model.StickerItem;
import net.api.CoverService;

import party.invitation.maker.cover.R;

import shared.util.common.tools.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StickerFragment extends BaseFragment {
    /**
     * loadStickers may swap this list for a new object, so the adapter must be pointed at it again
     * after each reload.
     */
    public List<StickerItem> stickers = new ArrayList<>();
    public GroupAdapter groupAdapter;
    public StickerAdapter stickerAdapter;
    public RecyclerView detailsRecycler;
    public RecyclerView groupRecycler;
    public LottieAnimationView emptyAnimation;
    public TextView noDataText;
    public LottieAnimationView loadingAnimation;
    public AlertDialog loadingDialog;
    /**
     * This list stays empty offline. loadStickers reads it only while networkAvailable is true.
     */
    public List<StickerGroup> groups;
    /**
     * Online, this list is index-aligned with groups. Offline, it holds the local folder names.
     */
    public List<String> groupNames;
    /**
     * This decides whether loadStickers adds catalogue items after the local files.
     */
    public boolean networkAvailable = true;
    /**
     * Passed unchanged to addOrReplaceImage with every picked sticker.
     */
    public int requestCode = 124;
    public View rootView;

    /**
     * Names are copied in order, so a position in the group list maps to the same index in groups.
     * When online, loadStickers(0) needs at least one group.
     */
    public final void refreshGroupNames() {
        groupNames = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            groupNames.add(groups.get(i).name);
        }
        loadStickers(0);
    }

    public final void setupDetailsList() {
        stickerAdapter = new StickerAdapter(stickers);
        // This value and the GridLayoutManager's span of 4 describe the same grid and should
        // change together.
        stickerAdapter.spanCount = 4;
        stickerAdapter.clickListener = (position) -> {
            StickerItem item = stickers.get(position);
            if (!item.downloaded) {
                // The flag is set and the row refreshed before the request, so the row can redraw
                // in its downloading state.
                item.downloading = true;
                stickerAdapter.notifyItemRangeChanged(position, 1, null);
                // Local-only items have an empty remotePath, but they are built with downloaded
                // true, so they never reach this branch.
                String url = AppConstants.STICKER_URL + item.remotePath;
                ImageUtils.getRetrofit().create(CoverService.class)
                        .downloadFile(url)
                        .enqueue(new StickerDownloadCallback(StickerFragment.this, item, position));
            } else {
                applySticker(item);
            }
        };
        detailsRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4, LinearLayoutManager.VERTICAL, false));
        detailsRecycler.setAdapter(stickerAdapter);
    }

    public final void setupGroupList() {
        groupAdapter = new GroupAdapter(groupNames);
        groupAdapter.iconLoader = (position, imageView) -> {
            try {
                // The icon is the first item's thumbnail. A group with no items throws here, and
                // the catch leaves that icon unset.
                Glide.with(this).load(AppConstants.STICKER_URL + groups.get(position).items.get(0).thumbPath).apply(new RequestOptions().override(200, 200)).into(imageView);
            } catch (Exception ex) {
            }
        };

        groupAdapter.clickListener = (position) -> {
            groupAdapter.setSelectedPosition(position);
            // Reload first, then repoint the adapter, because loadStickers can replace the
            // stickers list object.
            loadStickers(position);
            stickerAdapter.items = stickers;
            stickerAdapter.notifyDataSetChanged();
        };

        groupRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        groupRecycler.setAdapter(groupAdapter);
    }

    public final void applySticker(StickerItem item) {
        Bitmap mBitmap = null;
        // The path matches the folder the download callback saves to. If reading fails, mBitmap
        // stays null and null is passed on.
        try (FileInputStream in = new FileInputStream("/data/data/party.invitation.maker.cover/file/sticker/" + item.groupName + "/" + item.fileName)) {
            mBitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        EditActivity activity = (EditActivity) getActivity();
        if (activity != null) {
            activity.addOrReplaceImage(mBitmap, requestCode);
        }
        // This runs after the bitmap is handed over. Through the override below, it also resets
        // the activity's sticker tab.
        refreshEditor();
    }

    public final void loadStickers(int groupPosition) {
        stickers.clear();
        // With no group names, stickers stays as the cleared list.
        if (groupNames.size() > 0) {
            String groupName = groupNames.get(groupPosition);
            List<StickerItem> localStickers = new ArrayList<>();
            File file = new File("/data/data/party.invitation.maker.cover/file/sticker/" + groupName);
            // A missing folder gives an empty local list.
            if (file.exists()) {
                String[] arr = file.list();
                for (int i = 0; i < arr.length; i++) {
                    // Local files become items marked downloaded, with an empty thumbnail and
                    // remote path.
                    StickerItem s = new StickerItem("", true, groupName, arr[i], "");
                    localStickers.add(s);
                }
            }
            stickers = localStickers;
        }
        if (networkAvailable) {
            // groupPosition indexes groups directly. That is valid online because groupNames was
            // built from groups in order.
            for (int i = 0; i < groups.get(groupPosition).items.size(); i++) {
                String path = groups.get(groupPosition).items.get(i).path;
                int j;
                char a;
                String name = "";

                // file name is the part of the path after the last '/'
                for (j = path.length() - 1; j >= 0; j--) {
                    // Characters are gathered from the end backwards and then reversed. For
                    // example, "a/b/star.png" collects "gnp.rats", which becomes "star.png". A
                    // path without '/' is used whole.
                    a = path.charAt(j);
                    if (a != '/') {
                        name += a;
                    } else {
                        break;
                    }
                }
                name = new StringBuilder(name).reverse().toString();
                StickerItem sticker = new StickerItem(groups.get(groupPosition).items.get(i).thumbPath, false, groups.get(groupPosition).name, name, groups.get(groupPosition).items.get(i).path);
                String path2 = "/data/data/party.invitation.maker.cover/file/sticker/" + sticker.groupName + "/" + sticker.fileName;
                File f = new File(path2);
                // Items already on disk were listed from the folder above, so they are skipped
                // here to avoid showing them twice.
                sticker.downloaded = f.exists();
                if (!sticker.downloaded) {
                    stickers.add(sticker);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating against a throwaway RelativeLayout gives the view RelativeLayout params
        // without attaching it.
        View view = inflater.inflate(R.layout.sticker_fragment, new RelativeLayout(getContext()), false);
        detailsRecycler = view.findViewById(R.id.reDetailsSticker);
        groupRecycler = view.findViewById(R.id.reGroupSticker);
        // rootView anchors the Snackbars shown here and in StickerListCallback.
        rootView = ((EditActivity) getActivity()).getRootView();
        emptyAnimation = view.findViewById(R.id.animation_view);
        emptyAnimation.setAnimation("em.json");
        noDataText = view.findViewById(R.id.txt_save_nodata);

        groups = new ArrayList<>();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        View layoutView = getLayoutInflater().inflate(R.layout.layout_dialog_loading, null);
        dialogBuilder.setView(layoutView);
        loadingAnimation = layoutView.findViewById(R.id.animation_view);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.setAnimation("loading.json");
        loadingAnimation.playAnimation();
        loadingDialog = dialogBuilder.create();
        dialogBuilder.setCancelable(false);
        // The dialog kept is the one created after setCancelable(false), so the user cannot
        // dismiss it while loading.
        loadingDialog = dialogBuilder.create();
        loadingDialog.show();
        loadingAnimation.playAnimation();
        // Removing the window background leaves only the loading layout visible.
        loadingDialog.getWindow().setBackgroundDrawable(null);

        if (getContext() != null) {
            if (ImageUtils.isNetworkAvailable(getContext())) {
                networkAvailable = true;
                // networkAvailable is set before the request because the callback's loadStickers
                // reads it.
                ApiRequests.loadHome(AppConstants.STICKER_LINK, new StickerListCallback(this));
            } else {
                networkAvailable = false;
                groupNames = ImageUtils.listFolders("/data/data/party.invitation.maker.cover/file/sticker");
                if (groupNames.isEmpty()) {
                    emptyAnimation.playAnimation();
                    emptyAnimation.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.VISIBLE);
                } else {
                    emptyAnimation.cancelAnimation();
                    emptyAnimation.setVisibility(View.GONE);
                    noDataText.setVisibility(View.GONE);
                }
                // networkAvailable is false here, so only disk files load and the empty groups
                // list is never indexed.
                loadStickers(0);
                // The group list is built before the sticker grid, the same order
                // StickerListCallback uses.
                setupGroupList();
                groupAdapter.setSelectedPosition(0);
                setupDetailsList();
                dismissLoading();
                // The duration is given in milliseconds, so 2000 shows the message for two
                // seconds.
                Snackbar.make(rootView, getResources().getString(R.string.error_no_network), 2000).show();
            }
        }
        return view;
    }

    @Override
    public void refreshEditor() {
        // The base refresh runs first, then the activity resets its sticker tab.
        super.refreshEditor();

        EditActivity activity = (EditActivity) getActivity();
        if (activity != null) {
            activity.resetStickerTab();
        }
    }

    /**
     * Both the online and offline paths call this once setup is done.
     */
    public void dismissLoading() {
        loadingDialog.cancel();
        loadingAnimation.cancelAnimation();
    }
}
