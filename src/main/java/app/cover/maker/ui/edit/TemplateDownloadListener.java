/*
 * Receives the result of a template download and either hands the template and its background to
 * the editor or gives up on the editor.
 */
package app.cover.maker.ui.edit;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.zaldavex.maker.ui.edit.EditActivity;

import app.cover.maker.model.TemplateData;
import app.cover.maker.network.ImageDownloader;

/**
 * Opens the downloaded template in the editor. Without a background the editor cannot start, so
 * the loading ends, the user is told and the editor closes.
 */
public class TemplateDownloadListener implements ImageDownloader.OnDownloadListener {
    public final EditActivity activity;

    public TemplateDownloadListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloaded(TemplateData template, Bitmap background) {
        // A null background means the download failed. The loading indicator is hidden first, and
        // the return keeps the fields below from being filled with the failed result.
        if (background == null) {
            activity.hideLoading();
            Toast.makeText(activity, "Error! Can't load this template", Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }
        // All three fields are set before initEditTemplate is called, so whichever of them it
        // reads belongs to this template.
        activity.baseBitmap = background;
        activity.templateData = template;
        activity.backgroundPath = template.background;
        activity.initEditTemplate();
    }
}
