/*
 * Shows template previews loaded with Glide from previewUrl plus each TopicItem's path. A tap
 * opens EditActivity with the template's path and normalized link, started for a result with
 * request code 141 on the activity that hosts the list.
 */
package app.cover.core.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldavex.maker.ui.edit.EditActivity;

import app.cover.core.config.AppConstants;
import app.cover.core.model.TopicItem;

import party.invitation.maker.cover.R;

import shared.util.common.tools.ImageUtils;

import java.util.List;

/**
 * Template previews; a tap opens the template in the editor (its 141 result closes the list).
 */
public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<TopicItem> topics;

    public TopicAdapter(List<TopicItem> topics) {
        this.topics = topics;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView image = holder.itemView.findViewById(R.id.imgTopic);
        Glide.with(image.getContext()).load(ImageUtils.normalizeLink(AppConstants.previewUrl + topics.get(position).path)).into(image);
        holder.itemView.setOnClickListener(view -> {
            // The topic is read by the row's position at tap time, so it follows rows that have
            // moved since binding.
            TopicItem topic = topics.get(holder.getAdapterPosition());
            Intent intent = new Intent(view.getContext(), EditActivity.class);
            intent.putExtra("file", topic.path);
            intent.putExtra("link", ImageUtils.normalizeLink(topic.link));
            ((Activity) view.getContext()).startActivityForResult(intent, 141);
        });
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }
}
