/*
 * Fetches a template's images and then its background, one after another on a background thread.
 * Each ImageTemplate's bitmap is set in place, and the background is returned. The template is
 * kept in a field so that onPostExecute, on the main thread, can give both to the listener. The
 * listener must be set before execute.
 */
package app.cover.maker.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import app.cover.core.config.AppConstants;
import app.cover.maker.model.ImageTemplate;
import app.cover.maker.model.TemplateData;
import shared.util.common.tools.ImageUtils;

/**
 * Downloads a template's background and image bitmaps off the main thread. Each image's bitmap is
 * set on its ImageTemplate, and the listener gets the template and its background on the main
 * thread. A bitmap that cannot be fetched is null.
 */
public class ImageDownloader extends AsyncTask<TemplateData, Void, Bitmap> {
    public OnDownloadListener listener;
    public TemplateData template;

    public interface OnDownloadListener {
        void onDownloaded(TemplateData template, Bitmap background);
    }

    @Override
    public Bitmap doInBackground(TemplateData... params) {
        // Only the first argument is used.
        template = params[0];
        if (template.images != null) {
            for (ImageTemplate image : template.images) {
                image.bitmap = download(image.path);
            }
        }
        // Fetched last, after every image.
        return download(template.background);
    }

    @Override
    public void onPostExecute(Bitmap background) {
        listener.onDownloaded(template, background);
    }

    // Template paths are relative to resourceUrl.
    static Bitmap download(String path) {
        // resourceUrl and path are joined and passed through normalizeLink before opening.
        // decodeStream returns null for data that is not an image, just as the catch does for
        // network errors.
        try (InputStream in = new URL(ImageUtils.normalizeLink(AppConstants.resourceUrl + path)).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
