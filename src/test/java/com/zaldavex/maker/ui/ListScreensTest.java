/*
 * Drives the list screens reached from the home screen: the template list served over HTTP, the
 * list of saved layouts and the list of saved images. openFromHome starts the local server through
 * HomeStart, grants the edit permission, clicks a home button and builds the screen from the
 * intent that click started, so each test follows the real path from home. Saved layouts and
 * images are written as files under the app's edited folder or the external Saved folder before
 * the screen opens. The tests then wait for previews to load and check the intent a row click
 * starts.
 */
package com.zaldavex.maker.ui;

import static com.zaldavex.maker.ui.home.HomeStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.zaldavex.maker.ui.edit.EditActivity;
import com.zaldavex.maker.ui.home.HomeActivity;
import com.zaldavex.maker.ui.home.HomeStart;
import com.zaldavex.maker.ui.quanoRex.QuanoRexActivity;
import com.zaldavex.maker.ui.savedTemplate.SavedActivity;
import com.zaldavex.maker.ui.share.SaveAndShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.cover.core.config.AppConstants;
import app.cover.core.ui.home.PermissionHelper;
import app.topic.ui.TopicFragment;
import party.invitation.maker.cover.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    /**
     * App-private folder holding saved layouts in edit and their previews in preview, each named
     * by layout id.
     */
    static final File EDITED = new File("/data/data/party.invitation.maker.cover/file/edited");

    /** The screen that the home button opens, built from the intent the home screen starts. */
    static <T extends Activity> T openFromHome(Class<T> screen, int button) throws Exception {
        HomeStart.serve();
        HomeActivity home = HomeStart.home();
        // The permission is granted on the application shadow before the click, so the home
        // screen's check sees it.
        shadowOf(home.getApplication()).grantPermissions(PermissionHelper.EDIT_PERMISSION);
        home.findViewById(button).performClick();
        // The screen is built from the intent the click started, so the extras the home screen put
        // on it reach the list.
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    static TopicFragment topics(StyleTemplateActivity activity) {
        // Looked up by the tag "topicFragment"; the cast passes null through if the activity never
        // added it.
        return (TopicFragment) activity.getSupportFragmentManager().findFragmentByTag("topicFragment");
    }

    @Test
    public void templateListLoadsFromServerAndOpensTemplateInEditor() throws Exception {
        TopicFragment fragment = topics(openFromHome(StyleTemplateActivity.class, R.id.btnMade));
        // The adapter is set only once the catalogue load finishes, so its presence marks the load
        // as done.
        await(() -> fragment.topicAdapter != null);
        // The served catalogue holds two templates, shown two to a row.
        assertEquals(2, fragment.topicAdapter.getItemCount());
        assertEquals(2, fragment.spanCount);
        assertFalse(fragment.loadingDialog.isShowing());
        // The first row's preview; its image loads on its own, so the click waits for it.
        ImageView preview = fragment.topicRecycler.findViewById(R.id.imgTopic);
        await(() -> preview.getDrawable() != null);

        preview.performClick();
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("t1.png", intent.getStringExtra("file"));
        // The link is built from BASE_URL, so it points at the same server the list came from.
        assertEquals(AppConstants.BASE_URL + "templates/t1.json", intent.getStringExtra("link"));
    }

    @Test
    public void templateListTellsUserWhenLoadFails() throws Exception {
        HomeStart.serve();
        // Built directly with span 2 and a link the server lacks, skipping the home screen.
        Intent intent = new Intent().putExtra("span", 2).putExtra("link", "templates/missing.json");
        TopicFragment fragment = topics(Robolectric.buildActivity(StyleTemplateActivity.class, intent).setup().get());
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(fragment.getResources().getString(R.string.error_load_topic), ShadowToast.getTextOfLatestToast());
        assertFalse(fragment.loadingDialog.isShowing());
        // A failed load never creates the adapter.
        assertNull(fragment.topicAdapter);
    }

    @Test
    public void myEditsListsSavedLayoutsWithPreviewsAndReopensOne() throws Exception {
        // The edit folder is emptied first, so the list holds only the two layouts written below.
        clear(new File(EDITED, "edit"));
        for (String id : new String[]{"100", "200"}) {
            File file = new File(EDITED, "edit/edit_" + id + ".txt");
            file.getParentFile().mkdirs();
            // Each layout is a text file holding JSON with its idLayout, and its preview is a PNG
            // under preview named by the same id.
            Files.write(file.toPath(), ("{\"idLayout\":\"" + id + "\"}").getBytes());
            png(new File(EDITED, "preview/" + id));
        }
        try {
            QuanoRexActivity activity = openFromHome(QuanoRexActivity.class, R.id.btnMyEdit);
            // "200" is second, so the first row, clicked below, is layout 100.
            assertEquals("200", activity.savedItems.get(1).name);
            ImageView preview = activity.findViewById(R.id.imgSaved);
            await(() -> preview.getDrawable() != null);

            ((View) preview.getParent()).performClick();
            // The click goes to the row view, the preview's parent.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(EditActivity.class.getName(), intent.getComponent().getClassName());
            // "json_save" together with path tells the editor to load a saved layout from that
            // file.
            assertEquals("json_save", intent.getStringExtra("file"));
            assertEquals(new File(EDITED, "edit/edit_100.txt").getPath(), intent.getStringExtra("path"));
        } finally {
            // Both folders are emptied even when an assertion fails, so later tests start without
            // these layouts.
            clear(new File(EDITED, "edit"));
            clear(new File(EDITED, "preview"));
        }
    }

    @Test
    public void mySavesListsSavedImagesAndOpensOneInShareScreen() throws Exception {
        // Saved images sit in the Cover maker/Saved folder on external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), "Cover maker/Saved");
        png(new File(folder, "cm1.png"));
        png(new File(folder, "cm2.png"));
        SavedActivity activity = openFromHome(SavedActivity.class, R.id.btnMySave);
        // Both PNGs appear as rows.
        assertEquals(2, activity.adapter.getItemCount());
        ImageView preview = activity.findViewById(R.id.imgSaved);
        await(() -> preview.getDrawable() != null);

        ((View) preview.getParent()).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveAndShareActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(new File(folder, "cm1.png").getPath(), intent.getStringExtra("path"));
        // Home in the share screen (141) closes the list too.
        shadowOf(activity).receiveResult(intent, 141, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedListsShowNothingWithoutTheirFolders() {
        clear(new File(EDITED, "edit"));
        // Emptied before delete because File.delete removes only empty folders.
        new File(EDITED, "edit").delete();
        // Both screens are built directly, without the home screen, and show empty lists.
        QuanoRexActivity edits = Robolectric.buildActivity(QuanoRexActivity.class).setup().get();
        assertEquals(0, edits.adapter.getItemCount());
        SavedActivity saves = Robolectric.buildActivity(SavedActivity.class).setup().get();
        assertEquals(0, saves.adapter.getItemCount());
    }

    /**
     * Writes a 20 by 10 PNG, making any missing parent folders first.
     */
    static void png(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void clear(File folder) {
        // Deletes direct children only; a missing folder makes listFiles return null and nothing
        // happens.
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }
}
