/*
 * Carries an image layer's source path, its lock and hide flags as strings, its rect and a matrix
 * string. bitmap is transient, so it is null after deserializing until it is decoded or downloaded
 * again.
 */
package app.cover.maker.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * An image layer of a template or saved layout. The bitmap is not serialized.
 */
public class ImageTemplate implements Serializable {
    /**
     * Not set by the constructor; readObject fills it from idImage and names the sticker file
     * after it.
     */
    public long id;
    public String path;
    public String lock;
    public String hide;
    public FloatRect rect;
    public String matrix;
    public transient Bitmap bitmap;

    public ImageTemplate(String path, String lock, FloatRect rect) {
        this.path = path;
        this.lock = lock;
        this.rect = rect;
    }

    public String getLockValue() {
        return lock;
    }

    public String getPath() {
        return path;
    }
}
