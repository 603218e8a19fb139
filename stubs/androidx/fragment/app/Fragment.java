// Stand-in for androidx.fragment.app.Fragment: a panel whose view onCreateView makes and its manager shows.
package androidx.fragment.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    public Bundle mArguments;
    public FragmentActivity mActivity;
    public ViewGroup mContainer;
    public View mView;
    public String mTag;
    public boolean mAdded;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public Context getContext() {
        return mActivity;
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    /**
     * When no activity is attached this throws NullPointerException, where androidx throws
     * IllegalStateException.
     */
    public Resources getResources() {
        return mActivity.getResources();
    }

    public LayoutInflater getLayoutInflater() {
        return mActivity.getLayoutInflater();
    }

    public boolean isAdded() {
        return mAdded;
    }
}
