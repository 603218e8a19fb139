// Stand-in for androidx.fragment.app.FragmentPagerAdapter: each page is the view of a fragment added through the manager.
package androidx.fragment.app;

import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import c.m.a.h_2;
import c.m.a.i_2;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    public final i_2 mFragmentManager;

    public FragmentPagerAdapter(h_2 fm) {
        mFragmentManager = (i_2) fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        mFragmentManager.add(container, fragment, null);
        return fragment.mView;
    }
}
