/*
 * Maps a tapped row position to the view at that index in layerItems, selects it in the editor,
 * then highlights that row.
 */
package app.cover.maker.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

import app.cover.maker.adapter.LayerAdapter;

/**
 * A tap on a row of the layers panel selects that layer.
 */
public class LayerClickListener implements LayerAdapter.OnLayerClickListener {
    public final EditActivity activity;

    public LayerClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayerClick(int position) {
        activity.selectView(activity.layerItems.get(position).view);
        // Set after selectView so the tapped row ends up highlighted, whatever selectView did to
        // the adapter.
        activity.layerAdapter.setSelectedPosition(position);
    }
}
