// Stand-in for androidx.viewpager.widget.ViewPager: shows one page of its adapter at a time, turned by a swipe or setCurrentItem.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps every page it has made and hides all but the current one. androidx destroys pages beyond
 * the offscreen limit and scrolls pages with the finger, where here a swipe only turns the page
 * when the finger lifts.
 */
public class ViewPager extends FrameLayout {
    /**
     * Has only onPageSelected, while androidx's listener also has onPageScrolled and
     * onPageScrollStateChanged.
     */
    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    public PagerAdapter mAdapter;
    public int mCurItem;
    public OnPageChangeListener mListener;
    public final List<OnPageChangeListener> mListeners = new ArrayList<>();
    public final Map<Integer, View> mPages = new HashMap<>();
    public float mDownX;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        removeAllViews();
        mPages.clear();
        mAdapter = adapter;
        mCurItem = 0;
        showPage();
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item) {
        int last = mAdapter == null ? 0 : mAdapter.getCount() - 1;
        item = Math.max(0, Math.min(item, last));
        if (item == mCurItem) {
            return;
        }
        mCurItem = item;
        showPage();
        if (mListener != null) {
            mListener.onPageSelected(item);
        }
        for (OnPageChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onPageSelected(item);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    private void showPage() {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        if (!mPages.containsKey(mCurItem)) {
            mPages.put(mCurItem, (View) mAdapter.instantiateItem(this, mCurItem));
        }
        for (Map.Entry<Integer, View> page : mPages.entrySet()) {
            if (page.getValue() != null) {
                page.getValue().setVisibility(page.getKey() == mCurItem ? VISIBLE : GONE);
            }
        }
    }

    /** A horizontal swipe over a quarter of the width turns to the next or previous page. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
        }
        float dx = event.getX() - mDownX;
        if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 4f) {
            event.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(event);
            setCurrentItem(mCurItem + (dx < 0 ? 1 : -1));
            return true;
        }
        super.dispatchTouchEvent(event);
        return true;
    }
}
