/*
 * Receives select and remove events from image layers and passes them to EditActivity's selectView
 * and remove dialog. It also shows or hides the layer options and keeps the panel's highlighted
 * row in step with selectedIndex.
 */
package app.cover.maker.ui.edit;

import android.view.View;

import com.zaldavex.maker.ui.edit.EditActivity;

import app.cover.maker.ui.view.ImageStickerView;

/**
 * Selects a touched image layer and asks before removing one. A selected image gets the layer
 * options, its row in the layers panel and, unless locked, the image footer.
 */
public class ImageEditModeHandler implements ImageStickerView.EditModeListener {
    public final EditActivity activity;

    public ImageEditModeHandler(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(ImageStickerView view) {
        activity.selectView(view);
    }

    @Override
    public void onRemove(ImageStickerView view) {
        EditActivity.showRemoveDialogOf(activity, view);
    }

    public void showOptions(boolean show) {
        // INVISIBLE rather than GONE keeps the views' space in the layout, so hiding them does not
        // shift their neighbours.
        activity.optionLayer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        activity.optionLayerButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        // -1 clears the highlight when the options are hidden; when shown, the row of
        // selectedIndex is highlighted.
        activity.layerAdapter.setSelectedPosition(show ? activity.selectedIndex : -1);
        if (show) {
            activity.updateLockIcons();
        } else {
            EditActivity.hideImageFooterOf(activity);
        }
    }

    // The selection stays where it is: its layer and row are drawn again.
    public void refreshSelection(ImageStickerView view) {
        view.invalidate();
        // selectedIndex must already point at this view's row, since it is not looked up here.
        activity.layerAdapter.setSelectedPosition(activity.selectedIndex);
    }
}
