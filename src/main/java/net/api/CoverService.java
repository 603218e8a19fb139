package net.api;

import java.util.List;

import app.cover.core.model.HomeData;
import app.cover.core.model.TopicItem;
import h.h0;
import k.b_2;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface CoverService {
    @GET("config.json")
    b_2<HomeData> fetchConfig();

    @GET
    b_2<h0> downloadFile(@Url String url);

    @GET
    b_2<HomeData> loadHome(@Url String url);

    @GET
    b_2<List<TopicItem>> loadTopic(@Url String url);
}
