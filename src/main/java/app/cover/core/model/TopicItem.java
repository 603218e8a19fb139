/*
 * A template entry with its preview image path and its template link.
 */
package app.cover.core.model;

/**
 * A template in the template list: path is its preview image, link the template itself.
 */
public class TopicItem {
    public String path;
    public String link;
}
