/*
 * A plain Gson-style holder whose public fields mirror the server's JSON. Fields that a response
 * lacks keep their defaults: null for objects and 0 for numbers.
 */
package app.cover.core.model;

import java.util.List;

/**
 * Body of both the app config (CoverService.fetchConfig) and the sticker and background catalogues
 * (groups).
 */
public class HomeData {
    public int type;
    public String link;
    public String appUrl;
    public int span;
    public int index;
    public String dataUrl;
    public String previewUrl;
    public String resourceUrl;
    public String webLink;
    public String managerUnit;
    public String mainUnit;
    public String interstitialUnit;
    public String extraUnit;
    /**
     * The home screen's slides, each with an image path and a template link.
     */
    public List<HomeSlide> slides;
    public List<StickerGroup> groups;
}
