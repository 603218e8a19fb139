package app.cover.maker.ui.edit;

import android.view.View;

import com.zaldavex.maker.ui.edit.EditActivity;

import app.cover.maker.ui.view.TextStickerView;

/**
 * Moves the selected text right by PADDING (4dp on screen, in background pixels) each time the
 * button fires.
 */
public class MoveTextRightListener implements View.OnClickListener {
    public final EditActivity activity;

    public MoveTextRightListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View button) {
        TextStickerView view = activity.selectedTextView;
        if (view != null) {
            view.getCanvasMatrix().postTranslate(activity.PADDING, 0.0F);
            view.invalidate();
        }
    }
}
