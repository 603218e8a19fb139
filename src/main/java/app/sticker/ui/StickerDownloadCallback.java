/*
 * Handles the response to one sticker download started from StickerFragment. On success it decodes
 * the body into a bitmap and saves it under the sticker's group folder. It then marks the item
 * downloaded, refreshes its row and applies the sticker to the editor. An error status, a target
 * path outside the sticker folder, or a network failure all go through onFailure. onFailure clears
 * the downloading flag, refreshes the row and shows a toast.
 */
package app.sticker.ui;

import android.graphics.BitmapFactory;
import android.widget.Toast;

import app.cover.core.model.StickerItem;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import shared.util.common.tools.ImageUtils;

import java.io.File;
import java.io.IOException;

public class StickerDownloadCallback implements Callback<ResponseBody> {
    public final StickerItem sticker;
    /**
     * This is the item's index in the fragment's stickers list when it was tapped, and it picks
     * the row to refresh.
     */
    public final int position;
    public final StickerFragment fragment;

    public StickerDownloadCallback(StickerFragment fragment, StickerItem sticker, int position) {
        this.fragment = fragment;
        this.sticker = sticker;
        this.position = position;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // This must match the folder StickerFragment reads from, or saved stickers would never be
        // listed or applied.
        String baseDir = "/data/data/party.invitation.maker.cover/file/sticker";
        String groupDir = baseDir + "/" + sticker.groupName;
        // An error status has no body and takes the failure path.
        if (!response.isSuccessful()) {
            onFailure(call, new IOException("Sticker not downloaded"));
            return;
        }
        // The check runs before any write, so a group or file name containing ".." cannot place a
        // file outside its group folder.
        if (!isInside(baseDir, groupDir, sticker.fileName)) {
            onFailure(call, new IOException("Invalid sticker path"));
            return;
        }
        ImageUtils.saveBitmap(BitmapFactory.decodeStream(response.body().byteStream()),
                groupDir, sticker.fileName);
        // The body is closed only after decoding has used the stream.
        response.body().close();
        // The flags change before the row refresh, so the adapter redraws the item as downloaded.
        sticker.downloading = false;
        sticker.downloaded = true;
        fragment.stickerAdapter.refreshItem(position);
        fragment.applySticker(sticker);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        sticker.downloading = false;
        fragment.stickerAdapter.refreshItem(position);
        Toast.makeText(fragment.getContext(), "Error! Try another sticker", Toast.LENGTH_SHORT).show();
    }

    /**
     * Canonical paths resolve ".." and links. The group must lie strictly under the base and the
     * file strictly under the group. For example, fileName "../b.png" resolves to base/b.png,
     * which is not under base/a/, so the result is false. Any IOException also yields false.
     */
    private static boolean isInside(String baseDir, String dir, String fileName) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            File groupDir = new File(dir).getCanonicalFile();
            String target = new File(groupDir, fileName).getCanonicalPath();
            // The trailing separator stops near-matches. A group "/x/sticker2" does not pass the
            // prefix "/x/sticker/", and an empty fileName resolves to the group folder itself, so
            // it fails as well.
            return groupDir.getPath().startsWith(base + File.separator)
                    && target.startsWith(groupDir.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
