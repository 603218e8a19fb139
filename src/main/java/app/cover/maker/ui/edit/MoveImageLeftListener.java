/*
 * Passes false and offsets -1 and 0 to MoveLayerListener; negative x is leftward.
 */
package app.cover.maker.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

/**
 * Moves the selected image left.
 */
public class MoveImageLeftListener extends MoveLayerListener {
    public MoveImageLeftListener(EditActivity activity) {
        super(activity, false, -1, 0);
    }
}
