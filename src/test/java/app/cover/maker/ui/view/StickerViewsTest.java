/*
 * Checks the sticker and canvas widgets under Robolectric: text style toggles, image sticker touch
 * handling with lock and hide, matrix strings that save and restore a placement, a repeating
 * long-press button and the canvas pinch-zoom floor. Touches are built by event and drag and fed
 * straight to dispatchTouchEvent, so each view's own touch code decides the outcome. Matrices are
 * compared by their parsed values within a small tolerance. The image helper installs a select
 * listener that bumps the shared selected counter, which the lock test reads, and places the
 * sticker from its template through a canvas matrix the caller chooses.
 */
package app.cover.maker.ui.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.zaldavex.maker.widget.ButtonLongPress;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cover.maker.base.MatrixImageView;
import app.cover.maker.common.ImageUtils;
import app.cover.maker.model.FloatRect;
import app.cover.maker.model.ImageTemplate;

@RunWith(RobolectricTestRunner.class)
public class StickerViewsTest {
    /**
     * Application context from Robolectric; every view here is built on it outside any activity,
     * except the long-press button.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same 40 by 20 bitmap is both the sticker image and the template's bitmap, so the reset
     * test can check that this exact object comes back.
     */
    private final Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
    /**
     * Counts onSelect calls from the listener set in image; JUnit builds a new instance for each
     * test, so it starts at zero in each.
     */
    private int selected;

    // Pointers given as x, y pairs.
    private static MotionEvent event(int action, float... xy) {
        // A trailing odd value is dropped because n rounds down; pointer ids run from 0 to n-1 in
        // the order the pairs are given.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Times are 0, with no meta or button state, precision 1 and no device, edge flags, source
        // or flags, so only the action and the pointers vary.
        return MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        // The whole move arrives as one ACTION_MOVE, so the view sees the full delta in a single
        // step before the up at the end point.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x0, y0));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x1, y1));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x1, y1));
    }

    private static void assertSameMatrix(String expected, String actual) {
        // Both strings are parsed and all nine values compared within 1e-3, so rounding in the
        // string form does not fail a placement that is really equal.
        float[] a = new float[9];
        float[] b = new float[9];
        ImageUtils.getMatrix(expected).getValues(a);
        ImageUtils.getMatrix(actual).getValues(b);
        assertArrayEquals(a, b, 1e-3F);
    }

    // The canvas shows background pixels at half size; the image's template sits at 100,100-180,140.
    private ImageStickerView image(Matrix canvas) {
        // The rect is 80 by 40; through a 0.5 canvas scale it lands at 50,50-90,70 on screen, and
        // its centre 70,60 is where the lock test starts its drags.
        ImageTemplate template = new ImageTemplate("img1.png", "false", new FloatRect(100, 100, 180, 140));
        // The reset test relies on this bitmap being on the template, since reset must hand it
        // back.
        template.bitmap = bitmap;
        ImageStickerView view = new ImageStickerView(context, bitmap);
        view.setImageTemplateDefault(template);
        view.setEditModeListener(new ImageStickerView.EditModeListener() {
            public void onSelect(ImageStickerView v) {
                selected++;
            }

            public void onRemove(ImageStickerView v) {
            }
        });
        // Placement comes after the listener is set, so any selection during later touches reaches
        // the counter.
        view.initFromRect(template.rect, canvas);
        return view;
    }

    /**
     * A text sticker drives the styles, case and alignment of the AutoResizeTextView it wraps.
     */
    @Test
    public void styleTogglesAlignmentAndCase() {
        AutoResizeTextView text = new AutoResizeTextView(context, null);
        text.setText("Party");
        TextStickerView sticker = new TextStickerView(context, 1.0F);
        sticker.setAutoResizeTextView(text);
        assertEquals("", text.getStyleString());
        sticker.toggleBold();
        sticker.toggleItalic();
        sticker.toggleUnderline();
        // The style string lists flags in the fixed order u, b, i, whatever order they were
        // toggled in.
        assertEquals("ubi", text.getStyleString());
        sticker.toggleBold();
        sticker.toggleUnderline();
        // A second toggle of bold and underline clears them and leaves italic alone.
        assertEquals("i", text.getStyleString());
        sticker.toggleCase();
        assertEquals("PARTY", sticker.getText());
        sticker.toggleCase();
        // The second toggle gives all lower case, not the original "Party".
        assertEquals("party", sticker.getText());
        sticker.setAlignment("c");
        assertEquals("c", text.getAlignPain());
        // Only the horizontal part of the gravity is compared, so vertical gravity may be
        // anything.
        assertEquals(Gravity.CENTER_HORIZONTAL, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void lockStopsDragAndHiddenIgnoresTouch() {
        Matrix canvas = new Matrix();
        // Half scale puts the template rect at 50,50-90,70 on screen.
        canvas.setScale(0.5F, 0.5F);
        ImageStickerView view = image(canvas);
        String placed = view.getMatrixString();
        view.setLock(true);
        // While locked, the drag still selects the sticker (counter 1) but leaves its matrix as
        // placed.
        drag(view, 70, 60, 90, 80);
        assertEquals(1, selected);
        assertEquals(placed, view.getMatrixString());
        view.setLock(false);
        drag(view, 70, 60, 90, 80);
        // The finger moved 20,20 on screen, so the expected matrix is the placed one
        // post-translated by that same 20,20.
        Matrix moved = ImageUtils.getMatrix(placed);
        moved.postTranslate(20, 20);
        assertSameMatrix(ImageUtils.matrixToString(moved), view.getMatrixString());
        // After the move the sticker covers 70,70-110,90, so a down at 10,10 misses it and is not
        // handled.
        assertFalse(view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10)));
        view.setHide(true);
        // Hidden, even a down at the moved sticker's centre 90,80 is refused and selects nothing,
        // so the counter stays at 2.
        assertFalse(view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 90, 80)));
        assertEquals(2, selected);
    }

    @Test
    public void matrixStringReadBackAndResetToTemplate() {
        Matrix canvas = new Matrix();
        canvas.setScale(0.5F, 0.5F);
        // The extra 10 shift puts the template rect at 60,50-100,70 on screen, so its bottom-right
        // corner is 100,70.
        canvas.postTranslate(10, 0);
        ImageStickerView view = image(canvas);
        String placed = view.getMatrixString();
        // Turns and grows it by its handle (bottom right, at 100,70 on screen), then drags it.
        view.isActive = true;
        drag(view, 100, 70, 80, 90);
        // The second drag moves the turned and grown sticker by -20,-20.
        drag(view, 80, 60, 60, 40);
        String saved = view.getMatrixString();
        assertNotEquals(placed, saved);
        // As the editor restores a saved image: a rect at its bitmap, the saved matrix, the canvas as root.
        ImageStickerView restored = new ImageStickerView(context, bitmap);
        restored.initFromRect(new FloatRect(0, 0, 40, 20), ImageUtils.getMatrix(saved));
        restored.setMatrixRoot(canvas);
        // Init from the saved matrix, with the canvas set as root afterwards, must give back the
        // saved string unchanged.
        assertSameMatrix(saved, restored.getMatrixString());

        // A 10 by 10 bitmap is swapped in so that reset has something to undo.
        view.setStickerBitap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        view.reset();
        // Reset and a fresh init from the template rect must restore both the template's bitmap
        // and the first placement.
        view.initFromRect(view.getImageTemplate().rect, canvas);
        assertSame(bitmap, view.getStickerBitmap());
        assertSameMatrix(placed, view.getMatrixString());
    }

    @Test
    public void longPressRepeatsWhileHeld() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ButtonLongPress button = new ButtonLongPress(activity, null);
        // The button sits in a set-up activity's content, so it is attached to a window while the
        // main looper is idled.
        activity.setContentView(button);
        int[] clicks = {0};
        button.setClickListener(v -> clicks[0]++);
        button.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1, 1));
        button.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1, 1));
        // A quick down and up followed by a second of looper time gives exactly one click, so
        // nothing repeats after release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, clicks[0]);
        button.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1, 1));
        // Held for 600 ms of looper time it must repeat at least five times; the exact rate is
        // left open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(clicks[0] >= 5);
        button.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1, 1));
        int held = clicks[0];
        // After release, a further second of looper time adds no clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(held, clicks[0]);
    }

    @Test
    public void canvasZoomKeepsItsMinimum() {
        // An identity canvas matrix starts the scale at 1, and a minimum of 0.5 is the floor under
        // test.
        MatrixImageView canvas = new MatrixImageView(context, bitmap) {
            @Override
            public Matrix createCanvasMatrix() {
                return new Matrix();
            }

            @Override
            public float getMinScale() {
                return 0.5F;
            }
        };
        // Pointer index 1 in the action's pointer-index bits marks the second finger going down.
        int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        canvas.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 0));
        canvas.dispatchTouchEvent(event(pointerDown, 0, 0, 100, 0));
        canvas.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 0, 0, 150, 0));
        // Spreading the fingers from 100 to 150 apart gives 150 / 100 = 1.5.
        assertEquals(1.5F, ImageUtils.getScale(canvas.getCanvasMatrix()), 1e-4F);
        // At 10 apart the scale would be 0.1, whether measured against the first 100 or against
        // the last 150 from 1.5, which is below the floor, so it is held at 0.5.
        canvas.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 0, 0, 10, 0));
        assertEquals(0.5F, ImageUtils.getScale(canvas.getCanvasMatrix()), 1e-4F);
    }
}
