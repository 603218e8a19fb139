// Stand-in for androidx.recyclerview.widget.RecyclerView: one view per adapter item in a scrolling LinearLayout.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates and binds a view for every item up front and never recycles any. The views sit in a
 * LinearLayout inside a ScrollView or HorizontalScrollView, whereas androidx creates only the
 * visible views and reuses them.
 */
public class RecyclerView extends FrameLayout {
    public static final int NO_POSITION = -1;
    Adapter<?> adapter;
    LayoutManager layout;
    final List<ViewHolder> holders = new ArrayList<>();
    final List<ItemDecoration> decorations = new ArrayList<>();
    final List<OnItemTouchListener> touchListeners = new ArrayList<>();
    final List<OnChildAttachStateChangeListener> attachListeners = new ArrayList<>();
    OnItemTouchListener activeListener;
    FrameLayout scroller;
    LinearLayout list;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Every item keeps its own view here, so the size and cache hints change nothing.
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setItemViewCacheSize(int size) {
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        layout = layoutManager;
        layoutManager.recyclerView = this;
        scroller = null;
        relayout();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.mObservable.observers.remove(this);
        this.adapter = adapter;
        if (adapter != null) adapter.mObservable.observers.add(this);
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * Decorations are stored but never drawn or asked for item offsets, unlike in androidx.
     */
    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
    }

    public void removeItemDecoration(ItemDecoration decoration) {
        decorations.remove(decoration);
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    public void removeOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.remove(listener);
        if (activeListener == listener) activeListener = null;
    }

    public void addOnChildAttachStateChangeListener(OnChildAttachStateChangeListener listener) {
        attachListeners.add(listener);
    }

    public void removeOnChildAttachStateChangeListener(OnChildAttachStateChangeListener listener) {
        attachListeners.remove(listener);
    }

    /** The item view whose bounds hold the point (in this view's coordinates), or null. */
    public View findChildViewUnder(float x, float y) {
        for (ViewHolder holder : holders) {
            View v = holder.itemView;
            float[] at = offsetOf(v);
            if (x >= at[0] && x < at[0] + v.getWidth() && y >= at[1] && y < at[1] + v.getHeight()) return v;
        }
        return null;
    }

    public ViewHolder getChildViewHolder(View child) {
        // Returns null for a view that is not an item view, where androidx throws
        // IllegalArgumentException.
        for (ViewHolder holder : holders) if (holder.itemView == child) return holder;
        return null;
    }

    /** Where the view is in this list, translation and scrolling counted. */
    public float[] offsetOf(View v) {
        float x = 0, y = 0;
        for (View at = v; at != this && at != null; ) {
            x += at.getX();
            y += at.getY();
            ViewParent parent = at.getParent();
            at = parent instanceof View ? (View) parent : null;
            if (at != null && at != this) {
                x -= at.getScrollX();
                y -= at.getScrollY();
            }
        }
        return new float[]{x, y};
    }

    void attached(View v, boolean attached) {
        for (OnChildAttachStateChangeListener listener : new ArrayList<>(attachListeners)) {
            if (attached) listener.onChildViewAttachedToWindow(v);
            else listener.onChildViewDetachedFromWindow(v);
        }
    }

    ViewHolder create(int position) {
        ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
        holder.viewType = adapter.getItemViewType(position);
        holder.params = holder.itemView.getLayoutParams() != null ? holder.itemView.getLayoutParams() : new LayoutParams(-2, -2);
        bind(holder, position);
        // Attach listeners hear of every created item at creation, even one scrolled out of sight,
        // while androidx reports views as layout attaches and detaches them.
        attached(holder.itemView, true);
        return holder;
    }

    @SuppressWarnings("unchecked")
    void bind(ViewHolder holder, int position) {
        holder.position = position;
        ((Adapter<ViewHolder>) adapter).onBindViewHolder(holder, position);
    }

    /**
     * Drops and re-creates every holder, whereas androidx rebinds existing ones and recycles them
     * by view type.
     */
    void rebuild() {
        for (ViewHolder holder : holders) {
            holder.position = NO_POSITION;
            attached(holder.itemView, false);
        }
        holders.clear();
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < count; i++) holders.add(create(i));
        relayout();
    }

    void changed(int start, int count) {
        boolean replaced = false;
        for (int i = start; i < start + count && i < holders.size(); i++) {
            ViewHolder holder = holders.get(i);
            if (holder.viewType == adapter.getItemViewType(i)) {
                bind(holder, i);
            } else {
                holder.position = NO_POSITION;
                attached(holder.itemView, false);
                holders.set(i, create(i));
                replaced = true;
            }
        }
        if (replaced) relayout();
    }

    void moved(int from, int to) {
        if (from < 0 || to < 0 || from >= holders.size() || to >= holders.size()) return;
        holders.add(to, holders.remove(from));
        for (int i = 0; i < holders.size(); i++) holders.get(i).position = i;
        relayout();
    }

    /** Puts the item views into rows or columns as the layout manager says. */
    void relayout() {
        if (layout == null) return;
        boolean vertical = layout.orientation == LinearLayoutManager.VERTICAL;
        if (scroller == null) {
            removeAllViews();
            scroller = vertical ? new ScrollView(getContext()) : new HorizontalScrollView(getContext());
            if (vertical) ((ScrollView) scroller).setFillViewport(true);
            else ((HorizontalScrollView) scroller).setFillViewport(true);
            list = new LinearLayout(getContext());
            list.setOrientation(layout.orientation);
            scroller.addView(list, vertical ? new LayoutParams(-1, -2) : new LayoutParams(-2, -1));
            addView(scroller, new LayoutParams(-1, -1));
        }
        boolean atEnd = layout.reverseLayout ^ layout.stackFromEnd;
        list.setGravity(vertical ? (atEnd ? Gravity.BOTTOM : Gravity.TOP) : (atEnd ? Gravity.RIGHT : Gravity.LEFT));
        for (ViewHolder holder : holders) {
            ViewParent parent = holder.itemView.getParent();
            if (parent != null) ((ViewGroup) parent).removeView(holder.itemView);
        }
        list.removeAllViews();
        int span = Math.max(1, layout.spanCount);
        for (int r = 0; r * span < holders.size(); r++) {
            int row = layout.reverseLayout ? (holders.size() - 1) / span - r : r;
            if (span == 1) {
                list.addView(holders.get(row).itemView, holders.get(row).params);
                continue;
            }
            LinearLayout cells = new LinearLayout(getContext());
            cells.setOrientation(vertical ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            cells.setWeightSum(span);
            for (int i = row * span; i < Math.min(holders.size(), (row + 1) * span); i++) {
                ViewGroup.LayoutParams lp = holders.get(i).params;
                int size = vertical ? lp.height : lp.width;
                cells.addView(holders.get(i).itemView, vertical ? new LinearLayout.LayoutParams(0, size, 1f) : new LinearLayout.LayoutParams(size, 0, 1f));
            }
            list.addView(cells, vertical ? new LinearLayout.LayoutParams(-1, -2) : new LinearLayout.LayoutParams(-2, -1));
        }
    }

    /** Scrolls so that the item at position starts offset pixels from the list's start, once laid out. */
    void scrollToPosition(int position, int offset) {
        post(() -> {
            if (scroller == null || position < 0 || position >= holders.size()) return;
            float[] at = offsetOf(holders.get(position).itemView);
            float[] base = offsetOf(list);
            if (layout.orientation == LinearLayoutManager.VERTICAL) scroller.scrollTo(0, (int) (at[1] - base[1]) - offset);
            else scroller.scrollTo((int) (at[0] - base[0]) - offset, 0);
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) activeListener = null;
        for (OnItemTouchListener listener : new ArrayList<>(touchListeners)) {
            if (listener.onInterceptTouchEvent(this, e)) {
                activeListener = listener;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (activeListener != null) activeListener.onTouchEvent(this, e);
        else if (action != MotionEvent.ACTION_DOWN) onInterceptTouchEvent(e);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) activeListener = null;
        return !touchListeners.isEmpty() || super.onTouchEvent(e);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        for (OnItemTouchListener listener : new ArrayList<>(touchListeners)) listener.onRequestDisallowInterceptTouchEvent(disallow);
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    /**
     * Offers no notices for inserted or removed items; such changes need notifyDataSetChanged,
     * which rebuilds every view.
     */
    public abstract static class Adapter<VH extends ViewHolder> {
        final AdapterDataObservable mObservable = new AdapterDataObservable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            mObservable.notifyChanged();
        }

        public final void notifyItemChanged(int position) {
            mObservable.notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            mObservable.notifyItemRangeChanged(positionStart, itemCount);
        }

        /** Every item is bound again in full, so the payload changes nothing. */
        public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (RecyclerView rv : new ArrayList<>(mObservable.observers)) rv.moved(fromPosition, toPosition);
        }
    }

    /** Tells the lists showing an adapter that its items changed. */
    public static class AdapterDataObservable {
        final List<RecyclerView> observers = new ArrayList<>();

        public void notifyChanged() {
            for (RecyclerView rv : new ArrayList<>(observers)) rv.rebuild();
        }

        public void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (RecyclerView rv : new ArrayList<>(observers)) rv.changed(positionStart, itemCount);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int viewType;
        ViewGroup.LayoutParams params;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;
        int orientation = LinearLayoutManager.VERTICAL;
        int spanCount = 1;
        boolean reverseLayout;
        boolean stackFromEnd;
    }

    public abstract static class ItemDecoration {
    }

    public interface OnChildAttachStateChangeListener {
        void onChildViewAttachedToWindow(View view);

        void onChildViewDetachedFromWindow(View view);
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }
}
