package app.background;

import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.zaldavex.maker.ui.background.BackgroundActivity;

import app.cover.core.model.StickerItem;
import shared.util.common.tools.ImageUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Saves a downloaded background image and hands it to the activity.
 */
public class BackgroundLoadCallback implements Callback<ResponseBody> {
    /**
     * The activity whose adapter row is refreshed and which receives the background once it is
     * saved.
     */
    public final BackgroundActivity activity;
    public final StickerItem entry;
    public final int index;

    public BackgroundLoadCallback(BackgroundActivity activity, StickerItem entry, int index) {
        this.activity = activity;
        this.entry = entry;
        this.index = index;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        BackgroundActivity backgroundActivity;
        String message;
        // A missing response or a null body clears the loading flag and refreshes the row, then
        // falls through to the error toast below.
        if (response == null || response.body() == null) {
            this.entry.downloading = false;
            this.activity.backgroundAdapter.refreshItem(this.index);
            backgroundActivity = this.activity;
            message = "Error! Try another background";
        } else {
            ImageUtils.saveBitmap(
                BitmapFactory
                    .decodeStream(response.body().byteStream()),
                "/data/data/party.invitation.maker" +
                    ".cover/file/background/" + this.entry.groupName,
                this.entry.fileName);
            response.body().close();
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
        Toast.makeText(backgroundActivity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        // On a transport failure the entry's flags and adapter row are left as they are here.
        this.activity.onLoadFailed();
    }
}
