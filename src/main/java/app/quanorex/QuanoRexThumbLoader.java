/*
 * Loads a saved preview image for one list row on a new background thread. The row's position
 * picks a name from the activity's savedItems, and that file is read from the app's edited preview
 * folder. The image is then scaled to the target view's width and handed back to the view.
 */
package app.quanorex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zaldavex.maker.ui.quanoRex.QuanoRexActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import app.adapter.QuanoRexAdapter;

import java.io.FileInputStream;
import java.io.IOException;

public class QuanoRexThumbLoader implements QuanoRexAdapter.PreviewLoader {
    public final QuanoRexActivity activity;

    public QuanoRexThumbLoader(QuanoRexActivity quanoRexActivity) {
        this.activity = quanoRexActivity;
    }

    public void loadPreview(
        final int position,
        final RoundedImageView roundedImageView) {
        new Thread() {

            @Override
            public void run() {
                super.run();
                String fileName = QuanoRexThumbLoader.this.activity.savedItems
                    .get(position).name;
                try (FileInputStream in = new FileInputStream("/data/data/party" +
                        ".invitation.maker.cover" +
                        "/file/edited/preview/" + fileName)) {
                    Bitmap bitmap = BitmapFactory
                        .decodeStream(in);
                    int width = roundedImageView.getWidth();
                    // The height keeps the source proportions; a 1000x1500 file shown in a
                    // 300-pixel-wide view gives 1500*300/1000 = 450, so the result is 300x450.
                    int width2 = bitmap.getWidth();
                    // scale to the view's width, keeping the aspect ratio
                    final Bitmap scaled = Bitmap
                        .createScaledBitmap(bitmap, width,
                            (int) ((float) (bitmap.getHeight() * width) / width2), false);
                    // setImageBitmap must run on the view's UI thread, so post queues it there
                    // instead of calling it from this worker thread.
                    roundedImageView.post(() -> roundedImageView.setImageBitmap(scaled));
                } catch (IOException e) {
                    // A read error is only logged, and the view keeps whatever image it already
                    // had.
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
