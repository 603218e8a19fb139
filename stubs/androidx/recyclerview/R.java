// Stand-in for androidx.recyclerview's R: the two ItemTouchHelper dimens, declared in the app's res/values/dimens.xml.
package androidx.recyclerview;

public final class R {
    public static final class dimen {
        public static final int item_touch_helper_swipe_escape_velocity = party.invitation.maker.cover.R.dimen.item_touch_helper_swipe_escape_velocity;
        public static final int item_touch_helper_swipe_escape_max_velocity = party.invitation.maker.cover.R.dimen.item_touch_helper_swipe_escape_max_velocity;
    }
}
