/*
 * Static helpers for networking and files: one shared Retrofit client, a connectivity check, link
 * resolution against AppConstants.BASE_URL, PNG saving and folder listing.
 */
package shared.util.common.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.cover.core.config.AppConstants;
import okhttp3.HttpUrl;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ImageUtils {
    private static Retrofit retrofit;
    /**
     * The base URL the cached client was built with.
     */
    private static String retrofitBase;

    public static boolean isEmpty(String s) {
        return s == null || s.equals("");
    }

    /**
     * The one client, built on AppConstants.BASE_URL; built again when BASE_URL has changed. Its
     * callbacks run on the main looper and its JSON is read with Gson.
     */
    public static synchronized Retrofit getRetrofit() {
        // Compared by value, so a changed BASE_URL rebuilds the client for every later call.
        if (retrofit == null || !AppConstants.BASE_URL.equals(retrofitBase)) {
            retrofitBase = AppConstants.BASE_URL;
            // Retrofit rejects a base URL whose path doesn't end in "/".
            retrofit = new Retrofit.Builder().baseUrl(retrofitBase)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * An absolute URL is returned unchanged; a relative one is resolved against BASE_URL.
     */
    public static String normalizeLink(String link) {
        // HttpUrl.parse returns null for anything that isn't an absolute http or https URL, so
        // only relative links go on to be resolved; null and "" come back unchanged.
        if (isEmpty(link) || HttpUrl.parse(link) != null) {
            return link;
        }
        // Resolved the way a browser would: with BASE_URL ending in api/, "bg/list.json" becomes
        // api/bg/list.json on the same host, while "/bg/list.json" starts again at the host's
        // root.
        return HttpUrl.get(AppConstants.BASE_URL).resolve(link).toString();
    }

    /**
     * Writes the bitmap as a PNG to dir/name, creating dir.
     */
    public static void saveBitmap(Bitmap bitmap, String dir, String name) {
        File folder = new File(dir);
        // The result is ignored; if the folder can't be made, opening the file below fails and is
        // only logged.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Names of the folders directly in path, sorted; empty when there are none.
     */
    public static List<String> listFolders(String path) {
        List<String> names = new ArrayList<>();
        // listFiles returns null when path is not a readable folder, which gives an empty list.
        File[] files = new File(path).listFiles(File::isDirectory);
        if (files != null) {
            for (File f : files) {
                names.add(f.getName());
            }
        }
        // Sorts in natural String order, so "b", "a10", "a2" become "a10", "a2", "b".
        names.sort(null);
        return names;
    }
}
