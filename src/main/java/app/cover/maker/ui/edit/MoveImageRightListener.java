/*
 * Passes false and offsets 1 and 0 to MoveLayerListener; positive x is rightward.
 */
package app.cover.maker.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

/**
 * Moves the selected image right.
 */
public class MoveImageRightListener extends MoveLayerListener {
    public MoveImageRightListener(EditActivity activity) {
        super(activity, false, 1, 0);
    }
}
