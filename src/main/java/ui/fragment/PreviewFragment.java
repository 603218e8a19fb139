/*
 * One slide of the home pager: an image loaded by Glide from the "path" argument. A tap asks the
 * hosting HomeActivity to edit the template at "link".
 */
package ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.zaldavex.maker.ui.home.HomeActivity;

import shared.util.common.tools.ImageUtils;

/**
 * A home slide: the preview image at "path"; a tap opens its template ("link") in the editor.
 */
public class PreviewFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String path = mArguments.getString("path");
        String link = mArguments.getString("link");
        ImageView imageView = new ImageView(getContext());
        // A relative path is resolved against BASE_URL first.
        Glide.with(this).load(ImageUtils.normalizeLink(path)).into(imageView);
        // Passes the raw arguments on; the cast requires a HomeActivity as host.
        imageView.setOnClickListener(view -> ((HomeActivity) getActivity()).requestEdit(path, link));
        return imageView;
    }
}
