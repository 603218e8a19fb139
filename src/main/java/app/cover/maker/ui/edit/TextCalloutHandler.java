/*
 * Connects the touch callbacks of text layers to the editor's selection state and panels. onSelect
 * and onRemove come from TextStickerView's touch handling. onTextSelected, showOptions and
 * refreshSelection update the activity's shared selectedTextView, selectedImageView and
 * selectedIndex, and the widgets that depend on them.
 */
package app.cover.maker.ui.edit;

import android.view.View;

import com.zaldavex.maker.ui.edit.EditActivity;

import app.cover.maker.ui.view.TextStickerView;

/**
 * Selects a touched text layer and asks before removing one. A selected text gets the layer
 * options, its row in the layers panel and, unless locked, the text footer; the footer's bars and
 * icons show its values.
 */
public class TextCalloutHandler implements TextStickerView.CalloutListener {
    public final EditActivity activity;

    public TextCalloutHandler(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(TextStickerView view) {
        activity.selectView(view);
    }

    @Override
    public void onRemove(TextStickerView view) {
        EditActivity.showRemoveDialogOf(activity, view);
    }

    public void onTextSelected(TextStickerView view) {
        // Only one layer is selected at a time, so the image selection is cleared before the text
        // becomes the selection.
        activity.selectedImageView = null;
        activity.selectedTextView = view;
        // The return value of deselectAll becomes the index that showOptions and refreshSelection
        // later hand to the layers panel.
        activity.selectedIndex = EditActivity.deselectAll(activity);
        EditActivity.hideEffectPanelOf(activity);
        // The bars are updated after selectedTextView points at the new text, so the
        // TextSeekBarListeners that fire see positions that already match and leave the text
        // unchanged.
        activity.updateSeekBars();
        activity.updateAlignIcons();
        activity.updateStyleIcons();
    }

    public void showOptions(boolean show) {
        activity.optionLayer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        activity.optionLayerButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        // Hiding passes -1 to the adapter instead of selectedIndex.
        activity.layerAdapter.setSelectedPosition(show ? activity.selectedIndex : -1);
        if (show) {
            activity.updateLockIcons();
        } else {
            EditActivity.hideTextFooterOf(activity);
        }
    }

    // The selection stays where it is: its layer and row are drawn again.
    public void refreshSelection(TextStickerView view) {
        view.invalidate();
        activity.layerAdapter.setSelectedPosition(activity.selectedIndex);
    }
}
