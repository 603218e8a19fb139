// Stand-in for androidx.recyclerview.widget.ItemTouchHelper: a long press drags a row and its callback moves it as the finger crosses rows.
package androidx.recyclerview.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Only long-press dragging works here. Swipes never reach onSwiped, the list does not scroll at
 * its edges, and a dropped row snaps back through clearView, with no recover animation as in
 * androidx.
 */
public class ItemTouchHelper extends RecyclerView.ItemDecoration implements RecyclerView.OnChildAttachStateChangeListener {
    public static final int UP = 1, DOWN = 2, LEFT = 4, RIGHT = 8;
    public RecyclerView mRecyclerView;
    public final Callback mCallback;
    public List<RecoverAnimation> mRecoverAnimations = new ArrayList<>();
    public View mOverdrawChild;
    public int mOverdrawChildPosition = -1;
    public ItemTouchHelperGestureListener mItemTouchHelperGestureListener;
    public GestureDetectorCompat mGestureDetector;
    public float mSwipeEscapeVelocity;
    public float mMaxSwipeVelocity;
    public int mSlop;
    /** The row being dragged, the finger's offset inside it, and the row it was last moved over. */
    RecyclerView.ViewHolder dragged;
    float grabX, grabY, fingerX, fingerY;
    View lastTarget;
    final View.OnLayoutChangeListener relaid = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> follow();

    public final RecyclerView.OnItemTouchListener mOnItemTouchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (mGestureDetector != null) mGestureDetector.onTouchEvent(e);
            return dragged != null && handle(e);
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (mGestureDetector != null) mGestureDetector.onTouchEvent(e);
            if (dragged != null) handle(e);
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            if (disallowIntercept) endDrag();
        }
    };

    /**
     * Nothing here sets mRecyclerView or mGestureDetector, or registers the touch and attach
     * listeners. The caller must do all of that, where androidx does it in attachToRecyclerView.
     */
    public ItemTouchHelper(Callback callback) {
        mCallback = callback;
    }

    /** This stand-in tracks no velocity; it ends a drag in progress, as destroying the helper's callbacks does. */
    public void releaseVelocityTracker() {
        endDrag();
    }

    /** Ends a drag in progress and lets the callback clear the row. */
    void endDrag() {
        RecyclerView.ViewHolder holder = dragged;
        dragged = null;
        lastTarget = null;
        if (holder == null) return;
        holder.itemView.removeOnLayoutChangeListener(relaid);
        if (mRecyclerView != null) mCallback.clearView(mRecyclerView, holder);
    }

    boolean handle(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            endDrag();
        } else if (action == MotionEvent.ACTION_MOVE) {
            View v = dragged.itemView;
            fingerX = e.getX();
            fingerY = e.getY();
            // The row is looked for with the dragged one back in its slot, so it never hides the row beneath.
            v.setTranslationX(0);
            v.setTranslationY(0);
            View under = mRecyclerView.findChildViewUnder(fingerX, fingerY);
            View target = under == v ? null : under;
            follow();
            // Until the list is laid out again the row just passed still sits under the finger.
            if (target != null && target != lastTarget && mCallback.onMove(mRecyclerView, dragged, mRecyclerView.getChildViewHolder(target))) lastTarget = target;
            else if (target == null) lastTarget = null;
        }
        return true;
    }

    /** Keeps the dragged row under the finger, also after the list lays it out in a new slot. */
    void follow() {
        if (dragged == null) return;
        View v = dragged.itemView;
        int flags = mCallback.getMovementFlags(mRecyclerView, dragged) >> 16 & 0xff;
        float[] at = offsetOf(v);
        if ((flags & (LEFT | RIGHT)) != 0) v.setTranslationX(fingerX - grabX - at[0]);
        if ((flags & (UP | DOWN)) != 0) v.setTranslationY(fingerY - grabY - at[1]);
    }

    /** Where the row is laid out in the list, scrolling counted and translation not. */
    float[] offsetOf(View v) {
        float[] at = mRecyclerView.offsetOf(v);
        return new float[]{at[0] - v.getTranslationX(), at[1] - v.getTranslationY()};
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        if (dragged != null && dragged.itemView == view) endDrag();
    }

    /** Watches for the long press that starts a drag. */
    public class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {
        public boolean mShouldReactToLongPress = true;

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // The callback is never asked isLongPressDragEnabled or told onSelectedChanged, as it
            // is in androidx; only mShouldReactToLongPress gates the drag.
            if (!mShouldReactToLongPress || dragged != null || mRecyclerView == null) return;
            View v = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
            RecyclerView.ViewHolder holder = v == null ? null : mRecyclerView.getChildViewHolder(v);
            if (holder == null || (mCallback.getMovementFlags(mRecyclerView, holder) >> 16 & 0xff) == 0) return;
            float[] at = offsetOf(v);
            grabX = e.getX() - at[0];
            grabY = e.getY() - at[1];
            dragged = holder;
            v.addOnLayoutChangeListener(relaid);
            mRecyclerView.getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /** A row that is settling back after a drop. */
    public static class RecoverAnimation {
        public RecyclerView.ViewHolder mViewHolder;
    }

    /** ItemTouchHelper.Callback: says which rows move and moves them. */
    public abstract static class Callback {
        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return (swipeFlags | dragFlags) | swipeFlags << 8 | dragFlags << 16;
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setTranslationX(0);
            viewHolder.itemView.setTranslationY(0);
        }
    }
}
