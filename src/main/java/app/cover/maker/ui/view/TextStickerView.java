/*
 * Implements a text layer on top of StickerView. Its size and drawing come from an
 * AutoResizeTextView that is measured and laid out again on every use. Placement changes go into
 * matrix; initFromRect, setScale and setRotate also copy it into matrixRoot so refresh() can
 * restore it. Style setters forward to the text view and invalidate this layer, which draws the
 * text itself. setAutoResizeTextView and setCalloutListener must be called before the layer is
 * drawn or touched.
 */
package app.cover.maker.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.cover.maker.common.ImageUtils;
import app.cover.maker.model.FloatRect;

/**
 * A text layer: draws its AutoResizeTextView at its matrix, which is in background pixels under
 * the canvas matrix (canvasRoot). matrixRoot is the placement that refresh() goes back to.
 */
public class TextStickerView extends StickerView {
    private AutoResizeTextView autoResizeTextView;
    private CalloutListener calloutListener;
    private final Matrix matrixRoot = new Matrix();
    private String fontName;
    private String idText;
    private int index;

    public interface CalloutListener {
        // A touch selects the text.
        void onSelect(TextStickerView view);

        // Its remove handle is pressed.
        void onRemove(TextStickerView view);
    }

    // scale: the layer's scale on screen, which the frame's line width makes up for.
    public TextStickerView(Context context, float scale) {
        super(context);
        // Example: with scale 0.5 the frame width doubles in background pixels and shows at its
        // original width on screen.
        frameWidth /= scale;
    }

    @Override
    float contentWidth() {
        layoutText();
        return autoResizeTextView.getWidth();
    }

    @Override
    float contentHeight() {
        layoutText();
        return autoResizeTextView.getHeight();
    }

    // The text keeps its own size, on one line per paragraph.
    private void layoutText() {
        // measure(0, 0) passes UNSPECIFIED for both sides, so the view takes the size its text
        // needs.
        autoResizeTextView.measure(0, 0);
        autoResizeTextView.layout(0, 0, autoResizeTextView.getMeasuredWidth(), autoResizeTextView.getMeasuredHeight());
    }

    @Override
    void drawContent(Canvas canvas) {
        layoutText();
        // Draws in content coordinates from 0, 0, because StickerView has already applied matrix.
        autoResizeTextView.draw(canvas);
    }

    @Override
    void onSelect() {
        calloutListener.onSelect(this);
    }

    @Override
    void onRemove() {
        calloutListener.onRemove(this);
    }

    public void setCalloutListener(CalloutListener listener) {
        calloutListener = listener;
    }

    // Adds the text view, when it has no parent yet, and this layer over the whole layout.
    public void attachTo(RelativeLayout layout) {
        // addView fails for a view that already has a parent, so this check allows attachTo to be
        // called again.
        if (autoResizeTextView.getParent() == null) {
            layout.addView(autoResizeTextView);
        }
        // Filling the layout lets this view receive touches anywhere; StickerView's hit test
        // decides whether it keeps them.
        layout.addView(this, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public AutoResizeTextView getAutoResizeTextView() {
        return autoResizeTextView;
    }

    public void setAutoResizeTextView(AutoResizeTextView view) {
        autoResizeTextView = view;
        invalidate();
    }

    @Override
    public void initFromRect(FloatRect rect, Matrix rootMatrix) {
        super.initFromRect(rect, rootMatrix);
        // Saves the fitted placement so refresh() returns here.
        matrixRoot.set(matrix);
    }

    public void refresh() {
        matrix.set(matrixRoot);
        invalidate();
    }

    public void setCanvasMatrix(Matrix m) {
        // Copies the values of m, so later changes to m do not move the layer.
        matrix.set(m);
        invalidate();
    }

    public void setMatrixRoot(Matrix m) {
        matrixRoot.set(m);
    }

    public void setCanvasRoot(Matrix m) {
        // Unlike setCanvasMatrix, this keeps m itself.
        root = m;
        invalidate();
    }

    public String getMatrixString() {
        // Unlike ImageStickerView, the string is in background pixels, without root.
        return ImageUtils.matrixToString(matrix);
    }

    // Scales about the text's centre, from where it is now.
    public void setScale(float scale) {
        // preScale works in content coordinates about the text's own centre, so the centre stays
        // put. Example: a 200 by 50 text scaled by 2 about 100, 25.
        matrix.preScale(scale, scale, contentWidth() / 2, contentHeight() / 2);
        // matrixRoot follows, so refresh() keeps the new scale.
        matrixRoot.set(matrix);
        invalidate();
    }

    public void setRotate(float degrees) {
        // Like setScale, it turns about the content centre, and the result becomes the point
        // refresh() returns to.
        matrix.preRotate(degrees, contentWidth() / 2, contentHeight() / 2);
        matrixRoot.set(matrix);
        invalidate();
    }

    public void setControlSize(float width, float height) {
        controlWidth = width;
        controlHeight = height;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setId(String id) {
        idText = id;
    }

    public void setFontName(String name) {
        fontName = name;
    }

    public String getFontName() {
        return fontName;
    }

    public String getText() {
        return autoResizeTextView.getText().toString();
    }

    public void setText(String text) {
        autoResizeTextView.setText(text);
        invalidate();
    }

    public int getOpacity() {
        return autoResizeTextView.getOpacityText();
    }

    public void setOpacity(int opacity) {
        autoResizeTextView.setOpacityText(opacity);
        invalidate();
    }

    public void refreshBackground() {
        invalidate();
    }

    // "l", "c" or "r".
    public void setAlignment(String align) {
        autoResizeTextView.setAlign(align);
        invalidate();
    }

    public void toggleBold() {
        autoResizeTextView.setBold(!autoResizeTextView.isBold());
        invalidate();
    }

    public void toggleItalic() {
        autoResizeTextView.setItatic(!autoResizeTextView.isItalic());
        invalidate();
    }

    public void toggleUnderline() {
        autoResizeTextView.applyUnderline();
        invalidate();
    }

    // Upper case to lower case and back; the text itself changes, so it is saved that way.
    public void toggleCase() {
        String text = getText();
        // Example: Hello becomes HELLO and HELLO becomes hello. Text with no letters goes through
        // toUpperCase unchanged.
        setText(autoResizeTextView.isUpperCase() ? text.toLowerCase() : text.toUpperCase());
    }
}
