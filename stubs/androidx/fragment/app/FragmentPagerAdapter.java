// Stand-in for androidx.fragment.app.FragmentPagerAdapter: each page is the view of a fragment added through the manager.
package androidx.fragment.app;

import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    public final FragmentManagerImpl mFragmentManager;

    public FragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = (FragmentManagerImpl) fm;
    }

    public abstract Fragment getItem(int position);

    /**
     * Adds getItem's fragment untagged on every call, whereas androidx first looks for an existing
     * fragment under a generated tag and reuses it.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        mFragmentManager.add(container, fragment, null);
        return fragment.mView;
    }
}
