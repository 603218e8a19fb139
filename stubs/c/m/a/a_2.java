// Stand-in for androidx.fragment.app.BackStackRecord: a transaction whose commit runs its operations at once.
package c.m.a;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class a_2 extends q {
    public final i_2 manager;
    public final List<Runnable> ops = new ArrayList<>();

    public a_2(i_2 manager) {
        this.manager = manager;
    }

    @Override
    public q b(int containerViewId, Fragment fragment, String tag) {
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
    public q remove(Fragment fragment) {
        ops.add(() -> manager.remove(fragment));
        return this;
    }

    @Override
    public int a() {
        for (Runnable op : ops) {
            op.run();
        }
        ops.clear();
        return -1;
    }
}
