/*
 * Backs the home ViewPager with a fixed list of fragments, with list order as page order.
 */
package app.cover.core.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The home screen's pages: the slides and the two extra pages, in the order given.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {
    /**
     * FragmentPagerAdapter asks getItem for a page only when it has no fragment for it yet, so
     * later changes to this list may not show.
     */
    public final List<Fragment> fragments;

    public HomePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
