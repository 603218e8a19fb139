package app.sticker.ui;

import android.graphics.BitmapFactory;
import android.widget.Toast;

import app.cover.core.model.StickerItem;

import h.h0;

import k.b_2;
import k.d0;
import k.d_2;

import shared.util.common.tools.ImageUtils;

import java.io.File;
import java.io.IOException;

public class StickerDownloadCallback implements d_2<h0> {
    public final StickerItem sticker;
    public final int position;
    public final StickerFragment fragment;

    public StickerDownloadCallback(StickerFragment fragment, StickerItem sticker, int position) {
        this.fragment = fragment;
        this.sticker = sticker;
        this.position = position;
    }

    @Override
    public void a(b_2<h0> call, d0<h0> response) {
        String baseDir = "/data/data/party.invitation.maker.cover/file/sticker";
        String groupDir = baseDir + "/" + sticker.groupName;
        // An error status has no body and takes the failure path.
        if (!response.a()) {
            a(call, new IOException("Sticker not downloaded"));
            return;
        }
        // Group and file names come from catalogue data. The bitmap is written only when the group
        // directory lies below the sticker base and the file lies below the group directory;
        // otherwise the failure path runs.
        if (!isInside(baseDir, groupDir, sticker.fileName)) {
            a(call, new IOException("Invalid sticker path"));
            return;
        }
        ImageUtils.saveBitmap(BitmapFactory.decodeStream(response.b.i()),
                groupDir, sticker.fileName);
        response.b.close();
        // The flags change only after the save. The failure path clears downloading but leaves
        // downloaded false, so a later tap retries the download.
        sticker.downloading = false;
        sticker.downloaded = true;
        fragment.stickerAdapter.refreshItem(position);
        fragment.applySticker(sticker);
    }

    @Override
    public void a(b_2<h0> call, Throwable t) {
        sticker.downloading = false;
        fragment.stickerAdapter.refreshItem(position);
        Toast.makeText(fragment.n(), "Error! Try another sticker", Toast.LENGTH_SHORT).show();
    }

    /**
     * Canonical paths resolve ".." and symlinks. The appended separator stops a sibling such as
     * "sticker2" from matching the "sticker" prefix. Any IOException counts as outside.
     */
    private static boolean isInside(String baseDir, String dir, String fileName) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            File groupDir = new File(dir).getCanonicalFile();
            String target = new File(groupDir, fileName).getCanonicalPath();
            return groupDir.getPath().startsWith(base + File.separator)
                    && target.startsWith(groupDir.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
