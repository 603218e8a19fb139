package app.cover.maker.ui.edit;

import android.view.View;

import com.zaldavex.maker.ui.edit.EditActivity;

import app.cover.maker.ui.view.ImageStickerView;

/**
 * Moves the selected image up by PADDING (4dp on screen, in background pixels) each time the
 * button fires.
 */
public class MoveImageUpListener implements View.OnClickListener {
    public final EditActivity activity;

    public MoveImageUpListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View button) {
        ImageStickerView view = activity.selectedImageView;
        if (view != null) {
            view.getCanvasMatrix().postTranslate(0.0F, -activity.PADDING);
            view.invalidate();
        }
    }
}
