/*
 * Writes the selected page index into the HomeActivity's currentPage.
 */
package app.cover.core.ui.home;

import androidx.viewpager.widget.ViewPager;

import com.zaldavex.maker.ui.home.HomeActivity;

/**
 * Keeps the home slides' auto-scroll on the page shown, so that it goes on from a page turned by hand.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final HomeActivity activity;

    public PageChangeListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The auto-scroll reads currentPage, so it moves on from the page the user turned to
        // rather than from where it left off.
        activity.currentPage = position;
    }
}
