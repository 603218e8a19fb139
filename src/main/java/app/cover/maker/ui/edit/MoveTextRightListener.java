/*
 * Binds a move button to the selected text, one PADDING step right (dx 1, dy 0) per press.
 */
package app.cover.maker.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

/**
 * Moves the selected text right.
 */
public class MoveTextRightListener extends MoveLayerListener {
    public MoveTextRightListener(EditActivity activity) {
        super(activity, true, 1, 0);
    }
}
