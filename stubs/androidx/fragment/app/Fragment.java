// Stand-in for androidx.fragment.app.Fragment: a panel whose view a(...) makes and its manager shows.
package androidx.fragment.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    /** The arguments. */
    public Bundle g;
    public FragmentActivity mActivity;
    public ViewGroup mContainer;
    public View mView;
    public String mTag;
    public boolean mAdded;

    /** onCreateView. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** getContext. */
    public Context n() {
        return mActivity;
    }

    /** getActivity. */
    public FragmentActivity g() {
        return mActivity;
    }

    /** setArguments. */
    public void j(Bundle args) {
        g = args;
    }

    /** getResources. */
    public Resources C() {
        return mActivity.getResources();
    }

    /** getLayoutInflater. */
    public LayoutInflater v() {
        return mActivity.getLayoutInflater();
    }

    /** isAdded. */
    public boolean Z() {
        return mAdded;
    }
}
