/*
 * Shows the downloadable stickers or backgrounds in a grid. A downloaded item is decoded from its
 * file under folder, while any other item loads its thumbnail from the network with Glide. When an
 * item's downloading flag changes, the owner calls refreshItem so that the row's progress bar
 * follows it.
 */
package app.cover.core.adapter;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.cover.core.config.AppConstants;
import app.cover.core.model.StickerItem;

import party.invitation.maker.cover.R;

import java.util.List;
import java.util.function.IntConsumer;

/**
 * Downloadable items: one on disk (folder/group/file) shows its file, another its thumbnail from
 * baseUrl (the sticker server when null), with a progress bar while it downloads.
 */
public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<StickerItem> items;
    public int spanCount;
    public IntConsumer clickListener;
    public String folder = "/data/data/party.invitation.maker.cover/file/sticker/";
    /**
     * When null, thumbnails load from AppConstants.STICKER_URL.
     */
    public String baseUrl;

    public StickerAdapter(List<StickerItem> items) {
        this.items = items;
    }

    /**
     * Rebinds just this row, which updates its image and progress bar from the item's current
     * flags.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StickerItem item = items.get(position);
        ImageView image = holder.itemView.findViewById(R.id.imgSticker);
        if (item.downloaded) {
            // For example, group "animals" with file "cat.png" reads folder + "animals/cat.png".
            // BitmapFactory returns null for a missing or undecodable file, and the image is then
            // left empty.
            image.setImageBitmap(BitmapFactory.decodeFile(folder + item.groupName + "/" + item.fileName));
        } else {
            // The thumbnail URL is the base followed by thumbPath; the override caps the decoded
            // image at 200 by 200 pixels.
            Glide.with(image.getContext()).load((baseUrl == null ? AppConstants.STICKER_URL : baseUrl) + item.thumbPath)
                    .apply(new RequestOptions().override(200, 200)).into(image);
        }
        // GONE rather than INVISIBLE, so a recycled row that has finished downloading takes up no
        // space for the bar.
        holder.itemView.findViewById(R.id.progressSticker).setVisibility(item.downloading ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(view -> clickListener.accept(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
