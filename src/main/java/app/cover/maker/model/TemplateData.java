/*
 * Gson fills these fields by their names from the downloaded JSON, and ImageDownloader then sets
 * each image's bitmap.
 */
package app.cover.maker.model;

import java.util.List;

/**
 * A template as the content server serves it: background and image paths are relative to
 * resourceUrl.
 */
public class TemplateData {
    public String name;
    public String background;
    public List<TextTemplate> texts;
    public List<ImageTemplate> images;
}
