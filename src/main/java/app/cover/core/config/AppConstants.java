/*
 * Static URLs, catalogue links and key names shared across the app. Some are fixed, and others are
 * set at runtime from the server config.
 */
package app.cover.core.config;

public class AppConstants {
    /** Base of the one Retrofit client; the start and the tests point it at the content server. */
    public static String BASE_URL = "http://localhost:8089/";
    /** Base of the sticker images named in the sticker catalogue. */
    public static String STICKER_URL = "https://content.example/stickers/";
    /**
     * Relative links, resolved against BASE_URL when passed to ApiRequests.loadHome.
     */
    public static final String STICKER_LINK = "stickers/list.json";
    public static final String BACKGROUND_LINK = "backgrounds/list.json";

    // Set from the server config by HomeActivity
    public static String dataUrl;
    /**
     * Prefix joined with a TopicItem's path by TopicAdapter to form a preview URL.
     */
    public static String previewUrl;
    public static String resourceUrl;
    public static String webLink;

    // The editor's asset folder of text backgrounds, and the saved layout's key for a text's shadow opacity
    public static final String PATH_BACKGROUND_STORE = "background_store";
    public static final String TEXT_OPACITY_SHADOW = "opacityShadow";
}
