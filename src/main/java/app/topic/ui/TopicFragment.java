/*
 * Shows a list of topics. onCreateView inflates the list, shows a loading dialog that cannot be
 * cancelled, and reads "link" and "span" from mArguments. It then requests the topic data, passing
 * this fragment to a TopicCallback.
 */
package app.topic.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import app.cover.core.adapter.TopicAdapter;
import app.cover.core.api.ApiRequests;
import app.cover.core.base.BaseFragment;
import app.cover.core.model.TopicItem;

import party.invitation.maker.cover.R;

import java.util.List;

public class TopicFragment extends BaseFragment {
    public List<TopicItem> topics;
    public RecyclerView topicRecycler;
    public TopicAdapter topicAdapter;
    /**
     * This comes from the "span" argument and is 0 when the key is absent, because Bundle.getInt
     * defaults to 0.
     */
    public int spanCount;
    public LottieAnimationView loadingAnimation;
    public Dialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.topic_fragment, container, false);
        topicRecycler = view.findViewById(R.id.reTopic);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        View layoutView = getLayoutInflater().inflate(R.layout.layout_dialog_loading, null);
        dialogBuilder.setView(layoutView);
        loadingAnimation = layoutView.findViewById(R.id.animation_view);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.setAnimation("loading.json");
        loadingAnimation.playAnimation();
        loadingDialog = dialogBuilder.create();
        dialogBuilder.setCancelable(false);
        // The second dialog is created after setCancelable(false), so only this non-cancelable one
        // is shown.
        loadingDialog = dialogBuilder.create();
        loadingDialog.show();
        loadingAnimation.playAnimation();
        loadingDialog.getWindow().setBackgroundDrawable(null);

        // The fragment must be given an arguments bundle, since its values are read without a null
        // check. A missing "link" is passed on as null.
        Bundle args = mArguments;
        String link = args.getString("link");
        spanCount = args.getInt("span");
        // The request starts after the dialog is showing, so the loader is up before any response
        // arrives.
        ApiRequests.loadTopic(new TopicCallback(this), link);
        return view;
    }
}
