/*
 * Retrofit endpoints: config.json relative to the client's base URL, and three calls that are
 * given a full or relative URL.
 */
package net.api;

import java.util.List;

import app.cover.core.model.HomeData;
import app.cover.core.model.TopicItem;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface CoverService {
    @GET("config.json")
    Call<HomeData> fetchConfig();

    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    @GET
    Call<HomeData> loadHome(@Url String url);

    @GET
    Call<List<TopicItem>> loadTopic(@Url String url);
}
