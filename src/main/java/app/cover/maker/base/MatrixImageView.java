/*
 * Turns touch gestures into changes of one shared canvas matrix. A one-finger move translates the
 * matrix by the finger's step. A two-finger move scales it about the fingers' midpoint by the
 * ratio of their new spacing to their old. The last point and spacing are kept between events, so
 * each move is relative to the event before it. After every change the whole window is redrawn.
 */
package app.cover.maker.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.cover.maker.common.ImageUtils;

/**
 * A view of a bitmap through a canvas matrix that one finger pans and two fingers zoom, never
 * below getMinScale(). Subclasses keep and draw the bitmap.
 */
public abstract class MatrixImageView extends View {
    /**
     * Built once by the subclass's createCanvasMatrix and then changed in place, so callers
     * holding getCanvasMatrix() see each pan and zoom without fetching it again.
     */
    private final Matrix canvasMatrix;
    private float lastX;
    private float lastY;
    private float lastSpacing;

    public MatrixImageView(Context context, Bitmap bitmap) {
        super(context);
        canvasMatrix = createCanvasMatrix();
    }

    public abstract Matrix createCanvasMatrix();

    public abstract float getMinScale();

    public Matrix getCanvasMatrix() {
        return canvasMatrix;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Matrix matrix = getCanvasMatrix();
        float x = event.getX();
        float y = event.getY();
        // Distance between the first two pointers, or 0 with one finger; a 0 here and in
        // lastSpacing is what marks a pan step.
        float spacing = event.getPointerCount() > 1 ? (float) Math.hypot(event.getX(1) - x, event.getY(1) - y) : 0.0F;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // When the second finger has just landed, lastSpacing is still 0 and spacing is
                // above 0, so neither branch runs; that event only records the spacing and the
                // next one scales.
                if (spacing > 0 && lastSpacing > 0) {
                    // The second bound keeps the resulting scale at or above getMinScale(): at
                    // scale 2 with minimum 1, pinching from spacing 200 to 50 gives max(0.25, 0.5)
                    // = 0.5, landing exactly on 1.
                    float factor = Math.max(spacing / lastSpacing, getMinScale() / ImageUtils.getScale(matrix));
                    matrix.postScale(factor, factor, (x + event.getX(1)) / 2, (y + event.getY(1)) / 2);
                } else if (spacing == 0) {
                    matrix.postTranslate(x - lastX, y - lastY);
                }
                // Layers drawn through this matrix follow it.
                invalidateAll(getRootView());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on panning.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                // On this event the lifted finger is still reported, so reading index 0 when it is
                // the one leaving would make the next pan jump.
                x = event.getX(stays);
                y = event.getY(stays);
                // Zero makes the next move a pan instead of a scale measured against the distance
                // to a finger that is gone.
                spacing = 0.0F;
                break;
        }
        // Stored after every event, including ACTION_DOWN, so the first move is measured from the
        // touch point.
        lastX = x;
        lastY = y;
        lastSpacing = spacing;
        return true;
    }

    /**
     * Invalidates the view and, recursively, every descendant of a ViewGroup.
     */
    private static void invalidateAll(View view) {
        view.invalidate();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                invalidateAll(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
