// Stand-in for androidx.viewpager.widget.PagerAdapter: counts the pages and makes each page's view.
package androidx.viewpager.widget;

import android.view.ViewGroup;

/**
 * Lacks destroyItem and isViewFromObject, which androidx declares.
 */
public abstract class PagerAdapter {
    public abstract int getCount();

    /** Adds the page's view to the container and returns that view. */
    public abstract Object instantiateItem(ViewGroup container, int position);
}
