/*
 * Holds the style of one editor text and draws it. TextView does the text layout and fill; this
 * class adds an optional background bitmap, a text opacity layer, a coloured outline and a shadow.
 * Shadow values are merged into one shadow layer by applyShadow, and font flags into one typeface
 * by applyStyle. Each call rebuilds the whole shadow or typeface from all stored values, so
 * changing one part keeps the others. Getters return the stored values for saving and for the
 * editor's bars.
 */
package app.cover.maker.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.Gravity;
import android.widget.TextView;

import app.cover.maker.model.TextTemplate;

/**
 * One text of the editor and its style. Opacities are on 0..255, except that setOpacityShaDow
 * takes a percentage. The style string holds u, b and i for underline, bold and italic.
 */
public class AutoResizeTextView extends TextView {
    public boolean hidden;
    public TextTemplate currentTemplate;
    private long idDefault;
    private Typeface font;
    private boolean bold;
    private boolean italic;
    private String colorString;
    private String align = "";
    private float rotate;
    /**
     * Applied as the alpha of a layer in onDraw; 255 draws the text unchanged.
     */
    private int opacityText = 255;
    private float blurShadow;
    /**
     * Kept on 0..255 even though its setter takes a percentage.
     */
    private float opacityShadow = 255.0F;
    private float widthShadow;
    private int colorShadow;
    private float sizeStroke;
    /**
     * Scales the outline colour's alpha. It starts at 0, so the outline stays transparent until an
     * opacity is set.
     */
    private int opacityBorder;
    private int colorStroke;
    /**
     * Alpha for backgroundBitmap only, not for the text.
     */
    private int alphaBackground = 255;
    private Bitmap backgroundBitmap;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public AutoResizeTextView(Context context, Typeface font) {
        super(context);
        setFont(font);
    }

    public void setDefaultTextTemplate(TextTemplate template) {
        currentTemplate = template;
    }

    public TextTemplate getDefaultTextTemplate() {
        return currentTemplate;
    }

    public void setIdDefault(long id) {
        idDefault = id;
    }

    public long getIdTextTempalte() {
        return idDefault;
    }

    public void setOpacityText(int opacity) {
        opacityText = opacity;
        invalidate();
    }

    public int getOpacityText() {
        return opacityText;
    }

    public void setBlurShadow(float blur) {
        blurShadow = blur;
        applyShadow();
    }

    public float getBlurShadow() {
        return blurShadow;
    }

    public float getBlurShadowValues() {
        return getBlurShadow();
    }

    public void setOpacityShaDow(int percent) {
        // Example: 50 percent gives 127.5, kept as a float so nothing is rounded until
        // applyShadow.
        opacityShadow = percent * 255.0F / 100.0F;
        applyShadow();
    }

    public float getOpacityShadow() {
        return opacityShadow;
    }

    public void setWidthShadow(float width) {
        widthShadow = width;
        applyShadow();
    }

    public float getWidthShadow() {
        return widthShadow;
    }

    public void setColorShadow(int color) {
        colorShadow = color;
        applyShadow();
    }

    public int getColorShadow() {
        return colorShadow;
    }

    // Blur 0 or colour "none" (0) shows no shadow.
    private void applyShadow() {
        // The shadow is offset by widthShadow both right and down. Its colour's alpha is scaled by
        // opacityShadow / 255; for example, alpha 255 at opacityShadow 127.5 gives 127 after the
        // int cast.
        setShadowLayer(blurShadow, widthShadow, widthShadow, Color.argb((int) (Color.alpha(colorShadow) * opacityShadow / 255),
                Color.red(colorShadow), Color.green(colorShadow), Color.blue(colorShadow)));
    }

    // The border seek bar's percentage of 0..50 pixels.
    public void setSizeStroke(int percent) {
        // Example: 40 percent gives 20 pixels. Dividing by 100.0F keeps an odd percentage such as
        // 5 at 2.5 instead of 2.
        sizeStroke = percent * 50 / 100.0F;
        invalidate();
    }

    /**
     * Takes a width in pixels as it is, with no percentage mapping.
     */
    public void setSizeStrokeNoRange(int size) {
        sizeStroke = size;
        invalidate();
    }

    public float getSizeStroke() {
        return sizeStroke;
    }

    public void setOpacityBorder(int opacity) {
        opacityBorder = opacity;
        invalidate();
    }

    public int getOpacityBorder() {
        return opacityBorder;
    }

    public int getOpacityStoke() {
        return opacityBorder;
    }

    public void setColorStroke(int color) {
        colorStroke = color;
        invalidate();
    }

    public void setBordorColor(int color) {
        setColorStroke(color);
    }

    public int getColorStroke() {
        return colorStroke;
    }

    public void setAlphaBackground(int alpha) {
        alphaBackground = alpha;
        invalidate();
    }

    public int getAlphaBackground() {
        return alphaBackground;
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        backgroundBitmap = bitmap;
        invalidate();
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    public void setColor(int color) {
        setTextColor(color);
        // Keeps a copy of the colour as text with all eight hex digits, alpha included; for
        // example, opaque red 0xFFFF0000 gives #FFFF0000.
        colorString = String.format("#%08X", color);
    }

    /**
     * Stores the string only; the drawn colour does not change.
     */
    public void setColorString(String color) {
        colorString = color;
    }

    public String getColorPaint() {
        return colorString;
    }

    public Float getSize() {
        return getTextSize();
    }

    public void setFont(Typeface typeface) {
        font = typeface;
        applyStyle();
    }

    public void setBold(boolean b) {
        bold = b;
        applyStyle();
    }

    public void setItatic(boolean i) {
        italic = i;
        applyStyle();
    }

    private void applyStyle() {
        // Bold and italic combine: with both set, the style is BOLD | ITALIC.
        setTypeface(font, (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0));
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    // Switches the underline on or off.
    public void applyUnderline() {
        // XOR flips only the underline bit and keeps the other paint flags.
        setPaintFlags(getPaintFlags() ^ Paint.UNDERLINE_TEXT_FLAG);
    }

    public boolean isUnderline() {
        return (getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0;
    }

    public boolean isUpperCase() {
        String text = getText().toString();
        // The second test rules out text with no letters that change case. ABC counts as upper
        // case; 123, the empty string and AbC do not.
        return text.equals(text.toUpperCase()) && !text.equals(text.toLowerCase());
    }

    public String getStyleString() {
        // Example: underlined and italic gives ui. The letters always come in the order u, b, i.
        return (isUnderline() ? "u" : "") + (bold ? "b" : "") + (italic ? "i" : "");
    }

    public void setSpacing(float spacing) {
        setLetterSpacing(spacing);
    }

    public float getSpace() {
        return getLetterSpacing();
    }

    public void setLine(float line) {
        // line is the extra space in pixels added between lines, with the multiplier left at 1;
        // getLine reads this extra back.
        setLineSpacing(line, 1.0F);
    }

    public float getLine() {
        return getLineSpacingExtra();
    }

    // "l", "c" or "r".
    public void setAlign(String align) {
        this.align = align;
        // Anything other than c or r, including the empty default, aligns left.
        setGravity(align.equals("c") ? Gravity.CENTER_HORIZONTAL : align.equals("r") ? Gravity.RIGHT : Gravity.LEFT);
    }

    public String getAlignPain() {
        return align;
    }

    public void setRotate(float rotate) {
        // Only stored; this view does not draw itself rotated.
        this.rotate = rotate;
    }

    public float getRotate() {
        return rotate;
    }

    // The background bitmap fills the view; the border is the text's outline drawn under it.
    @Override
    protected void onDraw(Canvas canvas) {
        if (backgroundBitmap != null) {
            bitmapPaint.setAlpha(alphaBackground);
            // Drawn before saveLayerAlpha, so text opacity does not fade the background. The
            // bitmap is stretched to the view's full size regardless of its aspect ratio.
            canvas.drawBitmap(backgroundBitmap, null, new Rect(0, 0, getWidth(), getHeight()), bitmapPaint);
        }
        // One layer holds both the outline and the fill, so at lower opacity they fade together
        // instead of the outline showing through the fill.
        int save = canvas.saveLayerAlpha(0.0F, 0.0F, getWidth(), getHeight(), opacityText);
        // getLayout is null before the text has been laid out, and the outline is skipped then.
        if (sizeStroke > 0 && getLayout() != null) {
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(sizeStroke);
            paint.setColor(Color.argb(Color.alpha(colorStroke) * opacityBorder / 255, Color.red(colorStroke),
                    Color.green(colorStroke), Color.blue(colorStroke)));
            canvas.save();
            // Shifts by the padding as TextView does for its own text, so the outline lines up
            // with the fill.
            canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());
            getLayout().draw(canvas);
            canvas.restore();
            // The shared paint goes back to FILL so that super.onDraw fills the glyphs over the
            // outline, covering the outline's inner half.
            paint.setStyle(Paint.Style.FILL);
        }
        super.onDraw(canvas);
        // Restoring the layer composites outline and text at opacityText.
        canvas.restoreToCount(save);
    }
}
