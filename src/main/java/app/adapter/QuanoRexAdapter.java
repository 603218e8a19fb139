/*
 * Shows SavedItem rows from the item_saved layout, leaving each row's picture to the PreviewLoader
 * given to the constructor and each tap to clickListener. The adapter only reads items for the row
 * count, and the loader gets only a position, so the loader must index the same list.
 * clickListener is set after construction and must be set before any row is tapped.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import app.cover.core.model.SavedItem;

import party.invitation.maker.cover.R;

import java.util.List;
import java.util.function.IntConsumer;

/**
 * Saved edits or images: each row shows the preview that previewLoader puts in.
 */
public class QuanoRexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fills one row's image; it is called with the adapter position the row was bound at.
     */
    public interface PreviewLoader {
        void loadPreview(int position, RoundedImageView imageView);
    }

    public List<SavedItem> items;
    public PreviewLoader previewLoader;
    public IntConsumer clickListener;

    public QuanoRexAdapter(List<SavedItem> items, PreviewLoader previewLoader) {
        this.items = items;
        this.previewLoader = previewLoader;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saved, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RoundedImageView image = holder.itemView.findViewById(R.id.imgSaved);
        // The loader reads the view's width, which it has once laid out.
        image.post(() -> previewLoader.loadPreview(position, image));
        // The position is read when the tap happens, not when the row was bound, so a row that has
        // moved since binding still reports where it is now.
        holder.itemView.setOnClickListener(view -> clickListener.accept(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
