// Stand-in for androidx.fragment.app.FragmentManagerImpl: adds fragments' views to containers of its activity and removes them.
package androidx.fragment.app;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManagerImpl extends FragmentManager {
    public final FragmentActivity activity;
    public final List<Fragment> added = new ArrayList<>();

    public FragmentManagerImpl(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public Fragment findFragmentByTag(String tag) {
        for (Fragment fragment : added) {
            if (tag != null && tag.equals(fragment.mTag)) {
                return fragment;
            }
        }
        return null;
    }

    @Override
    public FragmentTransaction beginTransaction() {
        return new BackStackRecord(this);
    }

    /** Attaches the fragment and puts the view it makes into the container. */
    public void add(ViewGroup container, Fragment fragment, String tag) {
        // A second add of a fragment that is already added is silently ignored, where androidx
        // throws IllegalStateException.
        if (fragment.mAdded) {
            return;
        }
        fragment.mActivity = activity;
        fragment.mTag = tag;
        fragment.mContainer = container;
        fragment.mAdded = true;
        added.add(fragment);
        // Only onCreateView runs, synchronously, while androidx also moves the fragment through
        // its other lifecycle states.
        fragment.mView = fragment.onCreateView(LayoutInflater.from(activity), container, null);
        if (fragment.mView != null && container != null) {
            container.addView(fragment.mView);
        }
    }

    /** Takes the fragment's view out of its container; the fragment is no longer added. */
    public void remove(Fragment fragment) {
        if (fragment.mView != null && fragment.mContainer != null) {
            fragment.mContainer.removeView(fragment.mView);
        }
        fragment.mView = null;
        fragment.mContainer = null;
        fragment.mAdded = false;
        added.remove(fragment);
    }
}
