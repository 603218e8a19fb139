package app.topic.ui;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.snackbar.Snackbar;

import app.cover.core.adapter.TopicAdapter;
import app.cover.core.model.TopicItem;

import k.b_2;
import k.d0;
import k.d_2;

import party.invitation.maker.cover.R;

import java.util.List;

/**
 * Receives the template list: success shows it in a grid of the fragment's span; failure tells
 * the user. Both end the loading dialog.
 */
public class TopicCallback implements d_2<List<TopicItem>> {
    public final TopicFragment fragment;

    public TopicCallback(TopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(b_2<List<TopicItem>> call, d0<List<TopicItem>> response) {
        if (!response.a()) {
            a(call, (Throwable) null);
            return;
        }
        fragment.topics = response.b;
        fragment.topicAdapter = new TopicAdapter(fragment.topics);
        fragment.topicRecycler.setLayoutManager(new GridLayoutManager(fragment.n(), fragment.spanCount, GridLayoutManager.VERTICAL, false));
        fragment.topicRecycler.setAdapter(fragment.topicAdapter);
        dismissLoading();
    }

    @Override
    public void a(b_2<List<TopicItem>> call, Throwable t) {
        dismissLoading();
        Snackbar.a(fragment.topicRecycler, fragment.C().getString(R.string.error_load_topic), 2000).h();
    }

    public void dismissLoading() {
        fragment.loadingAnimation.h();
        fragment.loadingDialog.dismiss();
    }
}
