/*
 * One home slide: an image path and the link of the template it opens.
 */
package app.cover.core.model;

public class HomeSlide {
    public String path;
    public String link;
}
