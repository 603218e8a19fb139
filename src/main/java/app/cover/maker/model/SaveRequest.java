/*
 * Holds live editor views and the canvas view rather than copies of their state, so whatever reads
 * it later sees the views as they are at that moment.
 */
package app.cover.maker.model;

import com.zaldavex.maker.ui.edit.EditActivity;

import app.cover.maker.ui.view.ImageStickerView;
import app.cover.maker.ui.view.TextStickerView;

import java.util.List;

/**
 * What SaveLayoutTask writes: the layout's id and name, its layers and the canvas.
 */
public class SaveRequest {
    public String id;
    public String name;
    public List<TextStickerView> textViews;
    public List<ImageStickerView> imageViews;
    public EditActivity.CanvasView canvasView;
}
