/*
 * Turns an arrow button press into a one-step move of the selected text or image layer. Each press
 * shifts that layer's matrix by dx and dy steps of the activity's PADDING and redraws it. With
 * nothing selected, the press does nothing.
 */
package app.cover.maker.ui.edit;

import android.view.View;

import com.zaldavex.maker.ui.edit.EditActivity;

import app.cover.maker.ui.view.StickerView;

/**
 * Moves the selected text (or image) by dx and dy times PADDING (4dp on screen, in background
 * pixels) each time the button fires.
 */
public class MoveLayerListener implements View.OnClickListener {
    public final EditActivity activity;
    public final boolean text;
    public final int dx;
    public final int dy;

    public MoveLayerListener(EditActivity activity, boolean text, int dx, int dy) {
        this.activity = activity;
        this.text = text;
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public void onClick(View button) {
        StickerView view = text ? activity.selectedTextView : activity.selectedImageView;
        if (view != null) {
            // postTranslate adds the step after the layer's scale and rotation, so dx 1 always
            // moves right in background pixels, even for a rotated layer.
            view.getCanvasMatrix().postTranslate(dx * activity.PADDING, dy * activity.PADDING);
            view.invalidate();
        }
    }
}
