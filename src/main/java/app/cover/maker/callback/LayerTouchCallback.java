/*
 * Lets rows of the layers panel be dragged vertically, with swiping turned off. Each step of a
 * drag is applied to the editor at once: the two layers swap in EditActivity, the selected index
 * follows if it was one of them, and the adapter is told of the move.
 */
package app.cover.maker.callback;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldavex.maker.ui.edit.EditActivity;

import app.cover.maker.adapter.LayerAdapter;

/**
 * Rows of the layers panel are dragged up and down; each move swaps the two layers in the editor
 * and the selection stays with its layer.
 */
public class LayerTouchCallback extends ItemTouchHelper.Callback {
    public final LayerAdapter adapter;

    public LayerTouchCallback(LayerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Swipe flags are 0, so ItemTouchHelper never swipes a row and onSwiped stays empty.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        EditActivity activity = (EditActivity) recyclerView.getContext();
        activity.swapLayers(from, to);
        // A selected layer moves with its row: selected 2 with from 2 and to 3 becomes 3, and
        // selected 3 becomes 2; any other selection is left alone.
        if (activity.selectedIndex == from || activity.selectedIndex == to) {
            activity.selectedIndex = activity.selectedIndex == from ? to : from;
            adapter.selectedPosition = activity.selectedIndex;
        }
        adapter.notifyItemMoved(from, to);
        // Returning true tells ItemTouchHelper the move happened, so the drag continues from the
        // new position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {}
}
