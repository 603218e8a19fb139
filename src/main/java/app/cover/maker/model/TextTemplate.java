/*
 * Holds a text layer's settings from a template or saved layout. Spacing, line spacing, alignment,
 * opacity, lock and hide are kept as strings. Shadow, stroke and background values are numbers,
 * and the setters only assign. A deserialized copy keeps every field but backgroundBitmap, which
 * readObject decodes again from backgroundText/<id>.dat.
 */
package app.cover.maker.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * A text layer of a template or saved layout. Shadow opacity is on 0..255. The background bitmap
 * is not serialized.
 */
public class TextTemplate implements Serializable {
    public String id;
    public String text;
    public float size;
    public String color;
    public String fontName;
    public String style;
    public String spacing;
    public String lineSpacing;
    public String align;
    /**
     * Starts as an empty string, not null, when nothing sets it.
     */
    public String rotate = "";
    public String opacity;
    public float blurShadow;
    public int opacityShadow;
    public float widthShadow;
    public int colorShadow;
    public int sizeStroke;
    public int opacityBorder;
    public int colorStroke;
    public int alphaBackground;
    public String hide;
    public String lock;
    public FloatRect rect;
    public String matrix;
    public String savedMatrix;
    public transient Bitmap backgroundBitmap;

    /**
     * Sets only these ten fields. The shadow, stroke, opacity, lock, hide and matrix fields keep
     * Java defaults (0 or null) until assigned.
     */
    public TextTemplate(String id, String text, float size, String color, String fontName, FloatRect rect, String style,
            String spacing, String lineSpacing, String align) {
        this.id = id;
        this.text = text;
        this.size = size;
        this.color = color;
        this.fontName = fontName;
        this.rect = rect;
        this.style = style;
        this.spacing = spacing;
        this.lineSpacing = lineSpacing;
        this.align = align;
    }

    public void setOpacity(String opacity) {
        this.opacity = opacity;
    }

    public void setBlurShadow(float blurShadow) {
        this.blurShadow = blurShadow;
    }

    public void setOpacityShadow(int opacityShadow) {
        this.opacityShadow = opacityShadow;
    }

    public void setColorShadow(int colorShadow) {
        this.colorShadow = colorShadow;
    }

    public void setAlphaBackground(int alphaBackground) {
        this.alphaBackground = alphaBackground;
    }

    public void setBackgroundBitmap(Bitmap backgroundBitmap) {
        this.backgroundBitmap = backgroundBitmap;
    }
}
