/*
 * Passes false and offsets 0 and -1 to MoveLayerListener; negative y is upward on screen.
 */
package app.cover.maker.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

/**
 * Moves the selected image up.
 */
public class MoveImageUpListener extends MoveLayerListener {
    public MoveImageUpListener(EditActivity activity) {
        super(activity, false, 0, -1);
    }
}
