/*
 * Holds the permission sets that the home buttons request and routes a permission result to the
 * matching HomeActivity action. The request code chooses the action. For a slide, the template to
 * open is parked in pendingRequest before asking and is run once, when the grant arrives.
 */
package app.cover.core.ui.home;

import android.Manifest;
import android.content.pm.PackageManager;

import com.zaldavex.maker.ui.home.HomeActivity;

/**
 * The permissions each home button asks for, and what it does once they are granted.
 */
public class PermissionHelper {
    // The editor saves images and takes photos; the saved images are read from external storage
    public static final String[] EDIT_PERMISSION = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * These three names share the same array object as EDIT_PERMISSION.
     */
    public static final String[] CREATE_PERMISSION = EDIT_PERMISSION;
    public static final String[] MADE_PERMISSION = EDIT_PERMISSION;
    public static final String[] MY_EDIT_PERMISSION = EDIT_PERMISSION;
    /**
     * The same as EDIT_PERMISSION but without CAMERA.
     */
    public static final String[] MY_SAVE_PERMISSION = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /** The slide that asked for EDIT_PERMISSION (request code 2). */
    public static PendingRequest pendingRequest;

    /**
     * Carries out the request once every permission asked for is granted: 0 Create, 1 My edits,
     * 2 a slide's template, 3 Templates, 4 My saves.
     */
    public static void onRequestPermissionsResult(HomeActivity activity, int requestCode, int[] grantResults) {
        // Android gives empty results when the permission request was interrupted, so nothing is
        // done.
        if (grantResults.length == 0) {
            return;
        }
        // A single denial cancels the action; for example, storage granted but camera denied does
        // nothing.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        switch (requestCode) {
            case 0:
                activity.showRatioFragment();
                break;
            case 1:
                activity.openSavedEdits();
                break;
            case 2:
                if (pendingRequest != null) {
                    pendingRequest.run();
                    // Cleared so that a later grant for code 2 does not open the same template
                    // again.
                    pendingRequest = null;
                }
                break;
            case 3:
                activity.openTemplates();
                break;
            case 4:
                activity.openSavedTemplates();
                break;
        }
    }

    /**
     * Captures the activity and the template's file and link, so the edit screen can be opened
     * after the permission dialog.
     */
    public static class PendingRequest {
        public final HomeActivity activity;
        public final String file;
        public final String link;

        public PendingRequest(HomeActivity activity, String file, String link) {
            this.activity = activity;
            this.file = file;
            this.link = link;
        }

        public void run() {
            activity.startEditActivity(file, link);
        }
    }
}
