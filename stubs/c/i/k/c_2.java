// Stand-in for androidx.core.view.GestureDetectorCompat: wraps android.view.GestureDetector.
package c.i.k;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class c_2 {
    public final GestureDetector detector;

    public c_2(Context context, GestureDetector.OnGestureListener listener) {
        detector = new GestureDetector(context, listener);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
