// Stand-in for androidx.fragment.app.FragmentActivity: an Activity with a fragment manager.
package androidx.fragment.app;

import android.app.Activity;

import c.m.a.h_2;
import c.m.a.i_2;

public class FragmentActivity extends Activity {
    public final i_2 mFragments = new i_2(this);

    /** getSupportFragmentManager. */
    public h_2 g() {
        return mFragments;
    }
}
