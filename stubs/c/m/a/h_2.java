// Stand-in for androidx.fragment.app.FragmentManager.
package c.m.a;

import androidx.fragment.app.Fragment;

public abstract class h_2 {
    /** findFragmentByTag. */
    public abstract Fragment a(String tag);

    /** beginTransaction. */
    public abstract q a();
}
