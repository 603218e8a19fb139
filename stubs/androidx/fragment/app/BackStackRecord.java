// Stand-in for androidx.fragment.app.BackStackRecord: a transaction whose commit runs its operations at once.
package androidx.fragment.app;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BackStackRecord extends FragmentTransaction {
    public final FragmentManagerImpl manager;
    public final List<Runnable> ops = new ArrayList<>();

    public BackStackRecord(FragmentManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        ops.add(() -> {
            ViewGroup container = manager.activity.findViewById(containerViewId);
            for (Fragment old : new ArrayList<>(manager.added)) {
                if (old != fragment && old.mContainer == container) {
                    manager.remove(old);
                }
            }
            manager.add(container, fragment, tag);
        });
        return this;
    }

    @Override
    public FragmentTransaction remove(Fragment fragment) {
        ops.add(() -> manager.remove(fragment));
        return this;
    }

    /**
     * Runs the queued operations at once, whereas androidx schedules a commit to run later on the
     * main thread.
     */
    @Override
    public int commit() {
        for (Runnable op : ops) {
            op.run();
        }
        ops.clear();
        return -1;
    }
}
