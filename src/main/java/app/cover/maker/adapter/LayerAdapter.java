/*
 * Turns the editor's layers into panel rows. A row shows either a thumbnail or text, is
 * highlighted when selected and is dimmed when its view is locked. Taps report the adapter
 * position to listener, and setSelectedPosition moves the highlight by rebinding every row.
 */
package app.cover.maker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cover.maker.model.LayerItem;
import app.cover.maker.ui.view.ImageStickerView;
import app.cover.maker.ui.view.TextStickerView;

import party.invitation.maker.cover.R;

import java.util.List;

/**
 * Rows of the layers panel: a text layer shows its text, an image layer its thumbnail. The
 * selected row is highlighted and a locked layer is dimmed.
 */
public class LayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnLayerClickListener {
        void onLayerClick(int position);
    }

    public List<LayerItem> items;
    public OnLayerClickListener listener;
    public LinearLayoutManager layoutManager;
    /**
     * -1 matches no row, so nothing is highlighted until a selection is set.
     */
    public int selectedPosition = -1;

    public LayerAdapter(List<LayerItem> items) {
        this.items = items;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layer, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LayerItem item = items.get(position);
        ImageView thumbnail = holder.itemView.findViewById(R.id.imgLayer);
        TextView text = holder.itemView.findViewById(R.id.txtLayer);
        thumbnail.setImageBitmap(item.thumbnail);
        // A layer with a thumbnail shows only the image, and one without shows only its text, so
        // the two views never show together.
        thumbnail.setVisibility(item.thumbnail == null ? View.GONE : View.VISIBLE);
        text.setText(item.text);
        text.setVisibility(item.thumbnail == null ? View.VISIBLE : View.GONE);
        // Each sticker type has its own lock getter; a view of any other type counts as unlocked.
        boolean locked = item.view instanceof TextStickerView ? ((TextStickerView) item.view).isLocked()
                : item.view instanceof ImageStickerView && ((ImageStickerView) item.view).getLock();
        // Locked layers are drawn at half opacity.
        holder.itemView.setAlpha(locked ? 0.5F : 1.0F);
        holder.itemView.setSelected(position == selectedPosition);
        // The position is read when the tap happens, so it follows the rows after the list
        // changes.
        holder.itemView.setOnClickListener(view -> listener.onLayerClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
