/*
 * Shows colour strings as selectable swatches, where "none" is white with a cross. Taps report the
 * adapter position to listener, and setSelectedPosition moves the highlight.
 */
package app.cover.maker.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import party.invitation.maker.cover.R;

import java.util.List;
import java.util.function.IntConsumer;

/**
 * Colour swatches; "none" is a white swatch marked with a cross.
 */
public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<String> colors;
    public IntConsumer listener;
    /**
     * -1 matches no swatch, so none is highlighted at first.
     */
    public int selectedPosition = -1;

    public ColorAdapter(List<String> colors) {
        this.colors = colors;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String color = colors.get(position);
        TextView swatch = holder.itemView.findViewById(R.id.viewColor);
        boolean none = color.equals("none");
        // Other entries must be strings that Color.parseColor accepts, such as "#FF0000"; anything
        // else throws IllegalArgumentException while binding.
        swatch.setBackgroundColor(none ? Color.WHITE : Color.parseColor(color));
        swatch.setText(none ? "\u2715" : "");
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(view -> listener.accept(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }
}
