// Stand-in for androidx.recyclerview.R.dimen: the two ItemTouchHelper dimens, declared in the app's res/values/dimens.xml.
package c.s;

import party.invitation.maker.cover.R;

public final class a_2 {
    public static final int item_touch_helper_swipe_escape_velocity = R.dimen.item_touch_helper_swipe_escape_velocity;
    public static final int item_touch_helper_swipe_escape_max_velocity = R.dimen.item_touch_helper_swipe_escape_max_velocity;
}
