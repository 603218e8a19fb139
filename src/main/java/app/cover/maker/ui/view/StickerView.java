/*
 * Base view for layers that can be dragged, scaled and rotated. Subclasses provide the content's
 * size, how to draw it and what selecting or removing does. This class keeps the
 * content-to-background matrix and the background-to-screen root, draws the content, frame and
 * handles, and turns touches into changes of matrix. Touches are mapped back through root so all
 * geometry is in background pixels. The mode set by the first finger decides whether later moves
 * drag or scale and rotate.
 */
package app.cover.maker.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.cover.maker.common.ImageUtils;
import app.cover.maker.model.FloatRect;

/**
 * What text and image stickers share. matrix maps the content to background pixels and root maps
 * background pixels to the screen. While active the sticker shows a frame, a remove handle at the
 * top left and a scale-and-rotate handle at the bottom right. Unless locked, one finger drags it
 * and two fingers or the handle scale and rotate it.
 */
public abstract class StickerView extends View {
    public boolean isActive;
    public float controlWidth;
    public float controlHeight;
    Matrix matrix = new Matrix();
    Matrix root = new Matrix();
    boolean locked;
    boolean hidden;
    boolean controls = true;
    float frameWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 0 none, 1 drag, 2 handle, 3 two fingers
    private int mode;
    /**
     * The previous vector from vector(), against which each move is measured.
     */
    private float[] last;

    StickerView(Context context) {
        super(context);
        // Sizes start in pixels; subclasses may divide them by a scale so they keep their size on
        // screen.
        controlWidth = controlHeight = ImageUtils.dpToPx(context, 24.0F);
        frameWidth = ImageUtils.dpToPx(context, 2.0F);
    }

    abstract float contentWidth();

    abstract float contentHeight();

    abstract void drawContent(Canvas canvas);

    abstract void onSelect();

    abstract void onRemove();

    public void setViewSelected(boolean selected) {
        isActive = selected;
        invalidate();
    }

    public void hideControls() {
        controls = false;
    }

    public void showControls() {
        controls = true;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHide(boolean hide) {
        hidden = hide;
        invalidate();
    }

    public void setLock(boolean lock) {
        locked = lock;
    }

    // The content's matrix in background pixels.
    public Matrix getCanvasMatrix() {
        return matrix;
    }

    // Fits the content into rect (background pixels), shown through rootMatrix.
    public void initFromRect(FloatRect rect, Matrix rootMatrix) {
        // root is kept by reference, so later changes to the passed matrix move the layer on
        // screen.
        root = rootMatrix;
        // CENTER keeps the content's aspect ratio. Example: content 200 by 100 in a 100 by 100
        // rect is scaled by 0.5 and placed 25 pixels down.
        matrix.setRectToRect(new RectF(0.0F, 0.0F, contentWidth(), contentHeight()),
                new RectF(rect.left, rect.top, rect.right, rect.bottom), Matrix.ScaleToFit.CENTER);
        invalidate();
    }

    float[] corners() {
        // Corners go top left, top right, bottom right, bottom left as x, y pairs; indexes 0 and 4
        // are where the remove and scale handles sit.
        float[] c = {0.0F, 0.0F, contentWidth(), 0.0F, contentWidth(), contentHeight(), 0.0F, contentHeight()};
        matrix.mapPoints(c);
        return c;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hidden) {
            return;
        }
        canvas.save();
        // With the controls hidden the sticker is drawn in background pixels, for the flattened image.
        if (controls) {
            canvas.concat(root);
        }
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
        if (controls && isActive) {
            // Frame and handles are drawn after matrix is removed, so their line width and size do
            // not scale with the content.
            float[] c = corners();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(frameWidth);
            paint.setColor(Color.WHITE);
            for (int i = 0; i < 8; i += 2) {
                // (i + 2) % 8 wraps the last corner back to the first to close the frame.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], paint);
            }
            if (!locked) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.RED);
                canvas.drawOval(handle(c, 0), paint);
                paint.setColor(Color.BLUE);
                canvas.drawOval(handle(c, 4), paint);
            }
        }
        canvas.restore();
    }

    private RectF handle(float[] c, int i) {
        // A box controlWidth by controlHeight, centred on corner i.
        return new RectF(c[i] - controlWidth / 2, c[i + 1] - controlHeight / 2, c[i] + controlWidth / 2, c[i + 1] + controlHeight / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A hidden layer lets touches through to what lies below it.
        if (hidden) {
            return false;
        }
        // The fingers in background pixels.
        float[] p = {event.getX(), event.getY(), 0.0F, 0.0F};
        if (event.getPointerCount() > 1) {
            // The second finger is only used in two-finger mode; otherwise p[2] and p[3] stay 0.
            p[2] = event.getX(1);
            p[3] = event.getY(1);
        }
        Matrix inverse = new Matrix();
        root.invert(inverse);
        // Maps both fingers at once from screen to background pixels.
        inverse.mapPoints(p);
        float[] c = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                boolean handles = isActive && !locked;
                // The remove handle wins over everything else and ends the gesture at once with
                // mode 0.
                if (handles && handle(c, 0).contains(p[0], p[1])) {
                    mode = 0;
                    onRemove();
                    return true;
                }
                float[] local = {p[0], p[1]};
                // inverse is reused to map the finger into content coordinates for the hit test.
                matrix.invert(inverse);
                inverse.mapPoints(local);
                // An inactive or locked layer has no handles, so a press can only select it by
                // landing on the content.
                if (handles && handle(c, 4).contains(p[0], p[1])) {
                    mode = 2;
                } else if (local[0] >= 0.0F && local[0] <= contentWidth() && local[1] >= 0.0F && local[1] <= contentHeight()) {
                    mode = 1;
                } else {
                    // A press outside the content returns false, so this layer gets no more events
                    // for the gesture and the touch can reach the layers beneath it.
                    return false;
                }
                // mode is already set here because vector() depends on it.
                last = vector(p, c);
                onSelect();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches a drag or handle gesture to two-finger mode. last is
                // reset so the first move does not jump.
                if (mode != 0) {
                    mode = 3;
                    last = vector(p, c);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A locked layer can still be selected by a press but never moves.
                if (mode == 0 || locked) {
                    break;
                }
                float[] v = vector(p, c);
                if (mode == 1) {
                    matrix.postTranslate(v[0] - last[0], v[1] - last[1]);
                } else if (Math.hypot(last[0], last[1]) > 0) {
                    // The midpoint of the top-left and bottom-right corners is the content's
                    // centre.
                    float cx = (c[0] + c[4]) / 2;
                    float cy = (c[1] + c[5]) / 2;
                    float scale = (float) (Math.hypot(v[0], v[1]) / Math.hypot(last[0], last[1]));
                    matrix.postScale(scale, scale, cx, cy);
                    matrix.postRotate((float) Math.toDegrees(Math.atan2(v[1], v[0]) - Math.atan2(last[1], last[0])), cx, cy);
                }
                last = v;
                invalidate();
                break;
            default:
                // Any finger lifting, or a cancel, ends the gesture. Lifting one of two fingers
                // stops movement until a new press.
                mode = 0;
        }
        return true;
    }

    // Drag: the finger. Handle: the finger from the centre. Two fingers: one from the other.
    private float[] vector(float[] p, float[] c) {
        if (mode == 1) {
            // Drag deltas compare the finger's positions between events.
            return new float[]{p[0], p[1]};
        }
        if (mode == 2) {
            return new float[]{p[0] - (c[0] + c[4]) / 2, p[1] - (c[1] + c[5]) / 2};
        }
        return new float[]{p[2] - p[0], p[3] - p[1]};
    }
}
