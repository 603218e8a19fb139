/*
 * Retrofit callback for the template list that writes the list, its adapter and the grid into the
 * fragment's public fields. The fragment's recycler, loading animation and dialog must therefore
 * exist before the call is enqueued. Every outcome ends in dismissLoading.
 */
package app.topic.ui;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.snackbar.Snackbar;

import app.cover.core.adapter.TopicAdapter;
import app.cover.core.model.TopicItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import party.invitation.maker.cover.R;

import java.util.List;

/**
 * Receives the template list: success shows it in a grid of the fragment's span; failure tells
 * the user. Both end the loading dialog.
 */
public class TopicCallback implements Callback<List<TopicItem>> {
    public final TopicFragment fragment;

    public TopicCallback(TopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<List<TopicItem>> call, Response<List<TopicItem>> response) {
        // An HTTP error status takes the failure path with a null Throwable, which onFailure never
        // reads.
        if (!response.isSuccessful()) {
            onFailure(call, null);
            return;
        }
        fragment.topics = response.body();
        fragment.topicAdapter = new TopicAdapter(fragment.topics);
        // The number of columns comes from the fragment's spanCount.
        fragment.topicRecycler.setLayoutManager(new GridLayoutManager(fragment.getContext(), fragment.spanCount, GridLayoutManager.VERTICAL, false));
        fragment.topicRecycler.setAdapter(fragment.topicAdapter);
        dismissLoading();
    }

    @Override
    public void onFailure(Call<List<TopicItem>> call, Throwable t) {
        dismissLoading();
        // 2000 is the Snackbar's length in milliseconds.
        Snackbar.make(fragment.topicRecycler, fragment.getResources().getString(R.string.error_load_topic), 2000).show();
    }

    public void dismissLoading() {
        // Both the animation and the dialog are ended, on success and on failure alike.
        fragment.loadingAnimation.cancelAnimation();
        fragment.loadingDialog.dismiss();
    }
}
