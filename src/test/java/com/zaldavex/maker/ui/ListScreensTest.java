package com.zaldavex.maker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldavex.maker.ui.edit.EditActivity;
import com.zaldavex.maker.ui.quanoRex.QuanoRexActivity;
import com.zaldavex.maker.ui.savedTemplate.SavedActivity;
import com.zaldavex.maker.ui.share.SaveAndShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.cover.core.config.AppConstants;
import app.topic.ui.TopicCallback;
import app.topic.ui.TopicFragment;
import k.d0;
import party.invitation.maker.cover.R;
import server.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    static final File EDITED = new File("/data/data/party.invitation.maker.cover/file/edited");

    @Test
    public void templateListLoadsFromServerAndOpensTemplateInEditor() throws Exception {
        TopicFragment fragment = openTemplates("templates/list.json");
        waitFor(() -> fragment.topicAdapter != null);
        assertEquals(2, fragment.topicAdapter.getItemCount());
        assertFalse(fragment.loadingDialog.isShowing());

        fragment.topicRecycler.findViewById(R.id.imgTopic).performClick();
        Intent intent = shadowOf(fragment.g()).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("t1.png", intent.getStringExtra("file"));
        assertEquals(AppConstants.BASE_URL + "templates/t1.json", intent.getStringExtra("link"));
    }

    @Test
    public void templateListTellsUserWhenLoadFailsAndShowsNothingWhenEmpty() throws Exception {
        TopicFragment fragment = openTemplates("templates/missing.json");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(fragment.C().getString(R.string.error_load_topic), ShadowToast.getTextOfLatestToast());
        assertFalse(fragment.loadingDialog.isShowing());
        assertEquals(null, fragment.topicAdapter);

        new TopicCallback(fragment).a(null, new d0<>(true, new ArrayList<>()));
        assertEquals(0, fragment.topicAdapter.getItemCount());
    }

    @Test
    public void myEditsListsSavedLayoutsWithPreviewsAndReopensOne() throws Exception {
        clear(new File(EDITED, "edit"));
        List<String> paths = new ArrayList<>();
        for (String id : new String[]{"100", "200"}) {
            File file = new File(EDITED, "edit/edit_" + id + ".txt");
            write(file, ("{\"idLayout\":\"" + id + "\",\"name\":\"custom_" + id + "\"}").getBytes());
            png(new File(EDITED, "preview/" + id));
            paths.add(file.getPath());
        }
        try {
            QuanoRexActivity activity = Robolectric.buildActivity(QuanoRexActivity.class).setup().get();
            assertEquals("200", activity.savedItems.get(1).name);
            ImageView preview = activity.findViewById(R.id.imgSaved);
            waitFor(() -> preview.getDrawable() != null);

            ((View) preview.getParent()).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(EditActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("json_save", intent.getStringExtra("file"));
            assertEquals(paths.get(0), intent.getStringExtra("path"));
        } finally {
            clear(new File(EDITED, "edit"));
            clear(new File(EDITED, "preview"));
        }
    }

    @Test
    public void mySavesListsSavedImagesAndOpensOneInShareScreen() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Cover maker/Saved");
        png(new File(folder, "cm1.png"));
        png(new File(folder, "cm2.png"));
        SavedActivity activity = Robolectric.buildActivity(SavedActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.reSaved);
        assertEquals(2, list.getAdapter().getItemCount());
        ImageView preview = list.findViewById(R.id.imgSaved);
        waitFor(() -> preview.getDrawable() != null);

        ((View) preview.getParent()).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveAndShareActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(new File(folder, "cm1.png").getPath(), intent.getStringExtra("path"));
        // Home in the share screen (141) closes the list too.
        shadowOf(activity).receiveResult(intent, 141, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedListsShowNothingWhenEmpty() {
        clear(new File(EDITED, "edit"));
        QuanoRexActivity edits = Robolectric.buildActivity(QuanoRexActivity.class).setup().get();
        assertEquals(0, edits.adapter.getItemCount());
        SavedActivity saves = Robolectric.buildActivity(SavedActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) saves.findViewById(R.id.reSaved)).getAdapter().getItemCount());
    }

    static TopicFragment openTemplates(String link) throws Exception {
        AppConstants.BASE_URL = "http://127.0.0.1:" + ContentServer.start(0) + "/";
        AppConstants.previewUrl = "previews/";
        Intent intent = new Intent().putExtra("type", 1).putExtra("span", 2).putExtra("link", link);
        StyleTemplateActivity activity = Robolectric.buildActivity(StyleTemplateActivity.class, intent).setup().get();
        TopicFragment fragment = (TopicFragment) activity.g().a("topicFragment");
        assertNotNull(fragment);
        return fragment;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static void png(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void write(File file, byte[] bytes) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    static void clear(File folder) {
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }
}
