/*
 * Passes false and offsets 0 and 1 to MoveLayerListener; positive y is downward on screen.
 */
package app.cover.maker.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

/**
 * Moves the selected image down.
 */
public class MoveImageDownListener extends MoveLayerListener {
    public MoveImageDownListener(EditActivity activity) {
        super(activity, false, 0, 1);
    }
}
