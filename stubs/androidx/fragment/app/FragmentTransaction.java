// Stand-in for androidx.fragment.app.FragmentTransaction.
package androidx.fragment.app;

/**
 * Offers only replace, remove and commit.
 */
public abstract class FragmentTransaction {
    public abstract FragmentTransaction replace(int containerViewId, Fragment fragment, String tag);

    public abstract FragmentTransaction remove(Fragment fragment);

    public abstract int commit();
}
