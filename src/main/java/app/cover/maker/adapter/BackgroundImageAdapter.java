/*
 * Shows asset images, read from folder + path, as small selectable tiles; "none" is drawn as a
 * cross with no image. Taps go to listener by adapter position. selectedIndex marks the
 * highlighted tile.
 */
package app.cover.maker.adapter;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import party.invitation.maker.cover.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.function.IntConsumer;

/**
 * Images from the assets, each path below folder; "none" is shown as a cross.
 */
public class BackgroundImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<String> paths;
    /**
     * An empty folder means the paths are relative to the assets root; EffectAdapter sets it to
     * "effect/".
     */
    public String folder = "";
    public IntConsumer listener;
    public int previousIndex;
    /**
     * It starts at 0, so the first tile shows as selected until it is changed.
     */
    public int selectedIndex;

    public BackgroundImageAdapter(List<String> paths) {
        this.paths = paths;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String path = paths.get(position);
        ImageView image = holder.itemView.findViewById(R.id.imgItem);
        TextView none = holder.itemView.findViewById(R.id.txtNone);
        boolean isNone = path.equals("none");
        none.setText(isNone ? "\u2715" : "");
        // Cleared first so that a recycled tile never keeps the previous image, which matters for
        // "none" and for a failed decode.
        image.setImageBitmap(null);
        if (!isNone) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Each side is decoded at a quarter of its size, so 1/16 of the pixels: a 1200x800
            // asset becomes 300x200.
            options.inSampleSize = 4;
            // try-with-resources closes the asset stream; on IOException the tile stays empty.
            try (InputStream in = holder.itemView.getContext().getAssets().open(folder + path)) {
                image.setImageBitmap(BitmapFactory.decodeStream(in, null, options));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        holder.itemView.setSelected(position == selectedIndex);
        holder.itemView.setOnClickListener(view -> listener.accept(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
