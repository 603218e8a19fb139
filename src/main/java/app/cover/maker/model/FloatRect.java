/*
 * A plain holder with no checks, so right may be less than left. Being Serializable lets the
 * TextTemplate and ImageTemplate that carry one be written whole.
 */
package app.cover.maker.model;

import java.io.Serializable;

/**
 * A rectangle in background pixels, kept with the templates that are serialized.
 */
public class FloatRect implements Serializable {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public FloatRect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
