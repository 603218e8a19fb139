/*
 * Bridges the Retrofit call for a template to the bitmap download step. The response body is
 * parsed with Gson into a TemplateData and passed to ImageDownloader.execute, which runs in the
 * background. A network error, an empty body and unparseable JSON all go through onFailure. In
 * every such case the loading indicator is hidden and the editor closes.
 */
package app.cover.maker.network;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zaldavex.maker.ui.edit.EditActivity;

import app.cover.maker.model.TemplateData;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads the downloaded template and hands it to the downloader, which fetches its bitmaps. A
 * failed or unreadable download ends the loading, tells the user and closes the editor.
 */
public class DownloadResponseCallback implements Callback<ResponseBody> {
    public final ImageDownloader downloader;
    public final EditActivity activity;

    public DownloadResponseCallback(ImageDownloader downloader, EditActivity activity) {
        this.downloader = downloader;
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        TemplateData template = null;
        // Retrofit gives a null body for an unsuccessful response, which is then treated like
        // unreadable JSON.
        if (response.body() != null) {
            try (Reader reader = new InputStreamReader(response.body().byteStream())) {
                template = new Gson().fromJson(reader, TemplateData.class);
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
            }
        }
        if (template == null) {
            // Gson returns null for an empty stream, so an empty body also ends here instead of
            // reaching the downloader.
            onFailure(call, new IOException("Template not readable"));
            return;
        }
        // An AsyncTask runs only once; calling execute again on the same downloader throws
        // IllegalStateException.
        downloader.execute(template);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        t.printStackTrace();
        activity.hideLoading();
        Toast.makeText(activity, "Error! Can't load this template", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
