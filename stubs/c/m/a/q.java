// Stand-in for androidx.fragment.app.FragmentTransaction.
package c.m.a;

import androidx.fragment.app.Fragment;

public abstract class q {
    /** replace. */
    public abstract q b(int containerViewId, Fragment fragment, String tag);

    public abstract q remove(Fragment fragment);

    /** commit. */
    public abstract int a();
}
