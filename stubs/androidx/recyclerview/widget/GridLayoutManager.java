// Stand-in for androidx.recyclerview.widget.GridLayoutManager: a LinearLayoutManager that puts spanCount items in each row.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    /**
     * The context is ignored, and no span size lookup is supported.
     */
    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(orientation, reverseLayout);
        this.spanCount = spanCount;
    }
}
