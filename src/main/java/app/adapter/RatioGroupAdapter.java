/*
 * Builds the size picker: each row shows a group title and a horizontal strip of buttons for that
 * group's RatioItem sizes, which are read from listener.fragment. A tap on a size goes to
 * listener.onClick. listener, with its fragment, must be set before any row is laid out, because
 * sizesOf reads it when the posted fill runs.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import app.model.RatioItem;
import app.ratio.RatioClickListener;
import app.ratio.RatioFragment;
import party.invitation.maker.cover.R;

/**
 * The size picker: one row a group title, each with the group's sizes.
 */
public class RatioGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Its length is the row count, and index i must match the order of sizesOf's list.
     */
    public final String[] groupTitles;
    public final Context context;
    public RatioClickListener listener;

    public RatioGroupAdapter(String[] groupTitles, Context context) {
        this.groupTitles = groupTitles;
        this.context = context;
    }

    /** The sizes of the row of groupTitles[group]. */
    public List<RatioItem> sizesOf(int group) {
        // The list is built anew on each call, so it holds the fragment's lists as they are at
        // that moment. For example, group 0 gives f.ratios and group 2 gives f.instagramSizes. A
        // group of 17 or more throws IndexOutOfBoundsException.
        RatioFragment f = listener.fragment;
        return Arrays.asList(f.ratios, f.facebookSizes, f.instagramSizes, f.youtubeSizes, f.twitterSizes, f.a4Sizes,
                f.phoneWallpaperSizes, f.desktopWallpaperSizes, f.logoSizes, f.graphicSizes, f.tumblrSizes,
                f.pinterestSizes, f.desktopSizes, f.infographicSizes, f.linkedinSizes, f.twitchSizes, f.letterSizes).get(group);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ratio_group, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.txtGroupTitle)).setText(groupTitles[position]);
        LinearLayout row = holder.itemView.findViewById(R.id.llRatios);
        // The fragment fills the size lists after it sets this adapter, so a row gets its sizes once it is shown
        row.post(() -> {
            // A recycled row still holds the buttons of the group it showed before, so without
            // this the new sizes would be added after the old ones.
            row.removeAllViews();
            for (RatioItem item : sizesOf(position)) {
                TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_ratio, row, false);
                // A width of 0 shows the custom_size string. Otherwise a size with no label reads
                // as a ratio, such as 16:9, and a labelled one as pixels, such as 1080 x 1920,
                // shown under the label on a second line.
                String size = item.width == 0 ? context.getString(R.string.custom_size) : item.label == null ? item.width + ":" + item.height : item.width + " x " + item.height;
                view.setText(item.label == null ? size : item.label + "\n" + size);
                GradientDrawable background = new GradientDrawable();
                // Color.parseColor throws IllegalArgumentException if colorHex cannot be parsed.
                background.setColor(Color.parseColor(item.colorHex));
                if (item.highlighted) {
                    // A 6-pixel yellow border marks a highlighted size.
                    background.setStroke(6, Color.YELLOW);
                }
                view.setBackground(background);
                view.setOnClickListener(v -> listener.onClick(item));
                row.addView(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return groupTitles.length;
    }
}
