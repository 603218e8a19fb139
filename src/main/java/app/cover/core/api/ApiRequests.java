package app.cover.core.api;

import java.util.List;

import app.cover.core.model.HomeData;
import app.cover.core.model.TopicItem;
import k.d_2;
import net.api.CoverService;
import shared.util.common.tools.ImageUtils;

public class ApiRequests {
    /**
     * Loads a catalogue (HomeData with groups) from a link relative to BASE_URL or absolute.
     */
    public static void loadHome(String link, d_2<HomeData> callback) {
        ImageUtils.getRetrofit().a(CoverService.class).loadHome(link).a(callback);
    }

    /**
     * Loads a template list. The argument order is the reverse of loadHome's, as the callers use it.
     */
    public static void loadTopic(d_2<List<TopicItem>> callback, String link) {
        ImageUtils.getRetrofit().a(CoverService.class).loadTopic(link).a(callback);
    }
}
