/*
 * Shows the sticker group names with an icon and a selected state, and reports taps by adapter
 * position. iconLoader and clickListener are public fields that must be set before rows are bound
 * and tapped. The owner moves the highlight with setSelectedPosition.
 */
package app.cover.core.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import party.invitation.maker.cover.R;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.IntConsumer;

/**
 * Sticker groups: each row shows the group's name and the icon that iconLoader puts in.
 */
public class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<String> groupNames;
    /**
     * Called with the row position and the row's ImageView on every bind, so it must fill the view
     * again for recycled rows.
     */
    public BiConsumer<Integer, ImageView> iconLoader;
    public IntConsumer clickListener;
    /**
     * -1 matches no row, so no row is selected until setSelectedPosition is called.
     */
    public int selectedPosition = -1;

    public GroupAdapter(List<String> groupNames) {
        this.groupNames = groupNames;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Every row is rebound, which clears the selected state of the row that was highlighted
        // before.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.txtGroup)).setText(groupNames.get(position));
        iconLoader.accept(position, holder.itemView.findViewById(R.id.imgGroup));
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(view -> clickListener.accept(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return groupNames.size();
    }
}
