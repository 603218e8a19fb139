/*
 * Lists font file names, drawing each name in its own face as loaded by EditActivity.loadFont.
 * selectedIndex highlights a row, and taps report the adapter position to listener.
 */
package app.cover.maker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldavex.maker.ui.edit.EditActivity;

import party.invitation.maker.cover.R;

import java.util.List;
import java.util.function.IntConsumer;

/**
 * Font list: each row shows the font's name in that font, as the editor looks it up.
 */
public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<String> fonts;
    public IntConsumer listener;
    public int previousIndex;
    public int selectedIndex;
    public LinearLayoutManager layoutManager;
    /**
     * Captured when a view holder is created, so it is set before any bind; it must be an
     * EditActivity.
     */
    public Context context;

    public FontAdapter(List<String> fonts) {
        this.fonts = fonts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_font, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String name = fonts.get(position);
        TextView text = holder.itemView.findViewById(R.id.txtFont);
        // The text after the last dot is dropped: "Roboto.ttf" shows "Roboto", "My.Font.otf" shows
        // "My.Font", and a name with no dot shows as is.
        text.setText(name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        // Throws ClassCastException if the list is hosted by any activity other than EditActivity.
        text.setTypeface(((EditActivity) context).loadFont(name));
        holder.itemView.setSelected(position == selectedIndex);
        holder.itemView.setOnClickListener(view -> listener.accept(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }
}
