/*
 * Binds a move button to the selected text, one PADDING step left (dx -1, dy 0) per press.
 */
package app.cover.maker.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

/**
 * Moves the selected text left.
 */
public class MoveTextLeftListener extends MoveLayerListener {
    public MoveTextLeftListener(EditActivity activity) {
        super(activity, true, -1, 0);
    }
}
