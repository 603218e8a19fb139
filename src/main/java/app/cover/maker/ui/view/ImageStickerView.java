/*
 * Implements an image layer on top of StickerView: it supplies the bitmap's size and drawing, and
 * routes touch selection and removal to an EditModeListener. Opacity and hue live in the one Paint
 * used for drawing. setMatrixRoot and getMatrixString convert between the layer's background-pixel
 * matrix and its placement on screen. setStickerBitap swaps the bitmap while keeping its place.
 */
package app.cover.maker.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import app.cover.maker.common.ImageUtils;
import app.cover.maker.model.FloatRect;
import app.cover.maker.model.ImageTemplate;

/**
 * An image layer: draws originalBitmap, with its opacity and hue, at its matrix (background
 * pixels) under the matrix root (the canvas matrix). Its matrix string is the screen matrix.
 */
public class ImageStickerView extends StickerView {
    public Bitmap originalBitmap;
    private ImageTemplate imageTemplate;
    private EditModeListener editModeListener;
    private String path = "";
    private long idTemplate;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public interface EditModeListener {
        // A touch selects the image.
        void onSelect(ImageStickerView view);

        // Its remove handle is pressed.
        void onRemove(ImageStickerView view);
    }

    public ImageStickerView(Context context, Bitmap bitmap) {
        super(context);
        originalBitmap = bitmap;
    }

    @Override
    float contentWidth() {
        return originalBitmap.getWidth();
    }

    @Override
    float contentHeight() {
        return originalBitmap.getHeight();
    }

    @Override
    void drawContent(Canvas canvas) {
        canvas.drawBitmap(originalBitmap, 0.0F, 0.0F, paint);
    }

    @Override
    void onSelect() {
        // The listener has to be set before the first touch that reaches this call.
        editModeListener.onSelect(this);
    }

    @Override
    void onRemove() {
        editModeListener.onRemove(this);
    }

    public void setEditModeListener(EditModeListener listener) {
        editModeListener = listener;
    }

    @Override
    public void initFromRect(FloatRect rect, Matrix rootMatrix) {
        super.initFromRect(rect, rootMatrix);
        fitControls();
    }

    // Keeps the place on screen and draws under m from now on.
    public void setMatrixRoot(Matrix m) {
        Matrix inverse = new Matrix();
        m.invert(inverse);
        // After both concatenations, matrix becomes inverse · root · matrix. Drawing it under m
        // then gives m · inverse · root · matrix, which equals the old root · matrix on screen.
        matrix.postConcat(root);
        matrix.postConcat(inverse);
        root = m;
        fitControls();
        invalidate();
    }

    // Handles and frame keep their size on screen.
    private void fitControls() {
        float scale = ImageUtils.getScale(root);
        // Example: a root that halves the background gives scale 0.5, so a 24dp handle becomes 48
        // background pixels, which root draws at 24dp again.
        controlWidth = controlHeight = ImageUtils.dpToPx(getContext(), 24.0F) / scale;
        frameWidth = ImageUtils.dpToPx(getContext(), 2.0F) / scale;
    }

    public String getMatrixString() {
        Matrix screen = new Matrix(matrix);
        // postConcat applies root after matrix, giving a content-to-screen matrix rather than
        // content-to-background.
        screen.postConcat(root);
        return ImageUtils.matrixToString(screen);
    }

    public boolean getLock() {
        return locked;
    }

    public void setImageTemplateDefault(ImageTemplate template) {
        imageTemplate = template;
    }

    public ImageTemplate getImageTemplate() {
        return imageTemplate;
    }

    // Back to the template's bitmap, full opacity and no hue; the caller fits it to the rect again.
    public void reset() {
        // When the template has no bitmap, the current bitmap stays.
        if (imageTemplate.bitmap != null) {
            originalBitmap = imageTemplate.bitmap;
        }
        // Clears what setOpacity and setHue left on the shared paint.
        paint.setAlpha(255);
        paint.setColorFilter(null);
        invalidate();
    }

    // Replaces the image, centred in the place of the old one.
    public void setStickerBitap(Bitmap bitmap) {
        // The new bitmap is fitted, centred and with its aspect ratio kept, into the old bitmap's
        // rectangle. This has to run before originalBitmap is replaced, because contentWidth and
        // contentHeight still read the old bitmap. Example: an old 100 by 50 bitmap and a new 200
        // by 200 one give scale 0.25 and a 25 pixel shift to the right.
        Matrix fit = new Matrix();
        fit.setRectToRect(new RectF(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0.0F, 0.0F, contentWidth(), contentHeight()), Matrix.ScaleToFit.CENTER);
        matrix.preConcat(fit);
        originalBitmap = bitmap;
        invalidate();
    }

    public Bitmap getStickerBitmap() {
        return originalBitmap;
    }

    // 0..255.
    public void setOpacity(int opacity) {
        // Paint alpha sets the opacity of the whole image.
        paint.setAlpha(opacity);
        invalidate();
    }

    // Turns the hues by degrees, keeping the luminance.
    public void setHue(float degrees) {
        // Each call replaces the previous filter, so hue turns do not add up. At 0 degrees, cos 1
        // and sin 0 make the matrix the identity.
        float cos = (float) Math.cos(Math.toRadians(degrees));
        float sin = (float) Math.sin(Math.toRadians(degrees));
        float r = 0.213F;
        float g = 0.715F;
        float b = 0.072F;
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                r + cos * (1 - r) - sin * r, g - cos * g - sin * g, b - cos * b + sin * (1 - b), 0, 0,
                r - cos * r + sin * 0.143F, g + cos * (1 - g) + sin * 0.140F, b - cos * b - sin * 0.283F, 0, 0,
                r - cos * r - sin * (1 - r), g - cos * g + sin * g, b + cos * (1 - b) + sin * b, 0, 0,
                0, 0, 0, 1, 0})));
        invalidate();
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPathBitmap() {
        return path;
    }

    public void setIdTemplate(long id) {
        idTemplate = id;
    }

    public long getIdTemplate() {
        return idTemplate;
    }
}
