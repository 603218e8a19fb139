/*
 * Binds a move button to the selected text, one PADDING step up (dx 0, dy -1) per press.
 */
package app.cover.maker.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

/**
 * Moves the selected text up.
 */
public class MoveTextUpListener extends MoveLayerListener {
    public MoveTextUpListener(EditActivity activity) {
        super(activity, true, 0, -1);
    }
}
