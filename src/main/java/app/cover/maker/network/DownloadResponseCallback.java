package app.cover.maker.network;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zaldavex.maker.ui.edit.EditActivity;

import app.cover.maker.model.TemplateData;

import h.h0;

import k.b_2;
import k.d0;
import k.d_2;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads the downloaded template and hands it to the downloader, which fetches its bitmaps. A
 * failed or unreadable download ends the loading, tells the user and closes the editor.
 */
public class DownloadResponseCallback implements d_2<h0> {
    public final ImageDownloader downloader;
    public final EditActivity activity;

    public DownloadResponseCallback(ImageDownloader downloader, EditActivity activity) {
        this.downloader = downloader;
        this.activity = activity;
    }

    @Override
    public void a(b_2<h0> call, d0<h0> response) {
        TemplateData template = null;
        if (response.b != null) {
            try (Reader reader = new InputStreamReader(response.b.i())) {
                template = new Gson().fromJson(reader, TemplateData.class);
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
            }
        }
        if (template == null) {
            a(call, new IOException("Template not readable"));
            return;
        }
        downloader.execute(template);
    }

    @Override
    public void a(b_2<h0> call, Throwable t) {
        t.printStackTrace();
        activity.hideLoading();
        Toast.makeText(activity, "Error! Can't load this template", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
