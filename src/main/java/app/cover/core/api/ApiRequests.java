/*
 * Static helpers that start asynchronous Retrofit calls with CoverService through ImageUtils'
 * client. Each call builds a fresh service, and the result goes to the given callback.
 */
package app.cover.core.api;

import java.util.List;

import app.cover.core.model.HomeData;
import app.cover.core.model.TopicItem;
import net.api.CoverService;
import retrofit2.Callback;
import shared.util.common.tools.ImageUtils;

public class ApiRequests {
    /**
     * Loads a catalogue (HomeData with groups) from a link relative to BASE_URL or absolute.
     */
    public static void loadHome(String link, Callback<HomeData> callback) {
        // enqueue returns at once; the response or the failure arrives later through callback.
        ImageUtils.getRetrofit().create(CoverService.class).loadHome(link).enqueue(callback);
    }

    /**
     * Loads a template list. The argument order is the reverse of loadHome's, as the callers use it.
     */
    public static void loadTopic(Callback<List<TopicItem>> callback, String link) {
        ImageUtils.getRetrofit().create(CoverService.class).loadTopic(link).enqueue(callback);
    }
}
