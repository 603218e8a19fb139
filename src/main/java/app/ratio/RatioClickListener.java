/*
 * Routes a tap on a size entry to one of RatioFragment's static handlers, passing the fragment
 * they act on.
 */
package app.ratio;

import app.model.RatioItem;

/**
 * A tap on a size: the 0 x 0 entry asks for a custom size, any other opens the background picker
 * with its size.
 */
public class RatioClickListener {
    public final RatioFragment fragment;

    public RatioClickListener(RatioFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(RatioItem item) {
        // Both sides must be 0, so an entry such as 0 x 5 is still passed on as a size.
        if (item.width == 0 && item.height == 0) {
            RatioFragment.showCustomRatioDialog(fragment);
        } else {
            RatioFragment.select(fragment, item.width, item.height);
        }
    }
}
