package app.cover.maker.ui.edit;

/**
 * Marks the screen that hosts the editing of text and image layers.
 */
public interface EditModeCallback {
}
