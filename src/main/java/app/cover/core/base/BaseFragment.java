/*
 * A Fragment base class whose refreshEditor removes the fragment from its hosting activity.
 */
package app.cover.core.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's panels.
 */
public class BaseFragment extends Fragment {
    /**
     * Closes the panel: the fragment is removed from its activity.
     */
    public void refreshEditor() {
        // A detached fragment has no activity, and the call then does nothing.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // commit schedules the removal rather than running it at once, so the fragment is
            // still attached when this returns.
            activity.getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
