package app.background;

import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.zaldavex.maker.ui.background.BackgroundActivity;

import app.cover.core.model.StickerItem;
import shared.util.common.tools.ImageUtils;

import h.h0;

import k.b_2;
import k.d0;
import k.d_2;

/**
 * Saves a downloaded background image and hands it to the activity.
 */
public class BackgroundLoadCallback implements d_2<h0> {
    /**
     * The activity whose adapter row is refreshed and which receives the background once it is
     * saved.
     */
    public final BackgroundActivity activity;
    public final StickerItem entry;
    public final int index;

    public BackgroundLoadCallback(BackgroundActivity backgroundActivity, StickerItem stickerItem, int i) {
        this.activity = backgroundActivity;
        this.entry = stickerItem;
        this.index = i;
    }

    @Override
    public void a(b_2<h0> call, d0<h0> response) {
        BackgroundActivity backgroundActivity;
        String str;
        // A missing response or a null b field clears the loading flag and refreshes the row, then
        // falls through to the error toast below.
        if (response == null || response.b == null) {
            this.entry.downloading = false;
            this.activity.backgroundAdapter.refreshItem(this.index);
            backgroundActivity = this.activity;
            str = "Error! Try another background";
        } else {
            ImageUtils.saveBitmap(
                BitmapFactory
                    .decodeStream(((h0) response.b).i()),
                "/data/data/party.invitation.maker" +
                    ".cover/file/background/" + this.entry.groupName,
                this.entry.fileName);
            response.b.close();
            this.entry.downloading = false;
            this.entry.downloaded = true;
            this.activity.backgroundAdapter.refreshItem(this.index);
            // While the activity is paused the entry is only marked downloaded and is not applied.
            if (!this.activity.isPaused) {
                this.activity.applyBackground(this.entry);
                return;
            }
            return;
        }
        // Only the failure branch reaches this line, because success always returns first.
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(backgroundActivity, str, 0).show();
    }

    @Override
    public void a(b_2<h0> call, Throwable throwable) {
        // On a transport failure the entry's flags and adapter row are left as they are here.
        this.activity.onLoadFailed();
    }
}
