package app.sticker.ui;

import com.google.android.material.snackbar.Snackbar;

import app.cover.core.model.HomeData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import party.invitation.maker.cover.R;

import java.io.IOException;

/**
 * Receives the sticker catalogue. Success fills the fragment and selects the first group; failure,
 * or an error status, only notifies, closes the loader and returns to the editor.
 */
public class StickerListCallback implements Callback<HomeData> {
    public final StickerFragment fragment;

    public StickerListCallback(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<HomeData> call, Response<HomeData> response) {
        // An error status has no body and takes the failure path.
        if (!response.isSuccessful()) {
            onFailure(call, new IOException("Sticker list not loaded"));
            return;
        }
        fragment.groups = response.body().groups;
        // groups must be set first: refreshGroupNames reads it and loads group 0's stickers, which
        // setupDetailsList then wraps.
        fragment.refreshGroupNames();
        fragment.setupGroupList();
        // groupAdapter exists only after setupGroupList.
        fragment.groupAdapter.setSelectedPosition(0);
        fragment.setupDetailsList();
        fragment.dismissLoading();
    }

    @Override
    public void onFailure(Call<HomeData> call, Throwable t) {
        Snackbar.make(fragment.rootView, fragment.getResources().getString(R.string.lable_error), 2000).show();
        fragment.dismissLoading();
        fragment.refreshEditor();
    }
}
