// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: orientation, reverse and start side of a RecyclerView's list.
package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Lays out nothing itself; RecyclerView reads these fields in relayout. The context argument is
 * ignored.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this(orientation, reverseLayout);
    }

    public LinearLayoutManager(int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }

    public void setStackFromEnd(boolean stackFromEnd) {
        this.stackFromEnd = stackFromEnd;
        if (recyclerView != null) recyclerView.relayout();
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        if (recyclerView != null) recyclerView.scrollToPosition(position, offset);
    }
}
