// Stand-in for androidx.fragment.app.FragmentActivity: an Activity with a fragment manager.
package androidx.fragment.app;

import android.app.Activity;

/**
 * Extends Activity directly, not ComponentActivity as in androidx.
 */
public class FragmentActivity extends Activity {
    public final FragmentManagerImpl mFragments = new FragmentManagerImpl(this);

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }
}
