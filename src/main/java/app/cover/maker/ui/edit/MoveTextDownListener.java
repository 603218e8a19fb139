/*
 * Binds a move button to the selected text, one PADDING step down (dx 0, dy 1) per press.
 */
package app.cover.maker.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

/**
 * Moves the selected text down.
 */
public class MoveTextDownListener extends MoveLayerListener {
    public MoveTextDownListener(EditActivity activity) {
        super(activity, true, 0, 1);
    }
}
