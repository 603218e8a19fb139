package app.cover.core.base;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's screens: an activity that hosts fragments (getSupportFragmentManager() is its fragment manager).
 */
public class BaseActivity extends FragmentActivity {
}
