/*
 * Updates the menu's two arrows on every scroll change of a horizontal scroller, using the width
 * of its content.
 */
package app.cover.maker.ui.edit;

import android.view.View;
import android.view.ViewGroup;

import com.zaldavex.maker.ui.edit.EditActivity;

/**
 * Shows the left arrow while the menu can scroll back and the right one while it can scroll on.
 */
public class MenuScrollListener implements View.OnScrollChangeListener {
    public final EditActivity activity;

    public MenuScrollListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The content is the scroller's first child: a 1500px child in a 1000px view gives
        // maxScroll 500, so at scrollX 500 only the left arrow shows and at 0 only the right.
        int maxScroll = ((ViewGroup) view).getChildAt(0).getWidth() - view.getWidth();
        activity.scrollLeftImage.setVisibility(scrollX > 0 ? View.VISIBLE : View.INVISIBLE);
        activity.scrollRightImage.setVisibility(scrollX < maxScroll ? View.VISIBLE : View.INVISIBLE);
    }
}
