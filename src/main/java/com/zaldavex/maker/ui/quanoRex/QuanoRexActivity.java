/*
 * Lists saved layouts in a two-column grid and reopens a tapped one in the editor. loadItems fills
 * savedItems, previewLoader draws each cell and open builds the intent for a tap. SavedActivity
 * overrides these three to reuse the screen for finished images. The list reloads when the editor
 * returns RESULT_OK, and the screen closes on 141.
 */
package com.zaldavex.maker.ui.quanoRex;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldavex.maker.ui.edit.EditActivity;

import org.json.JSONObject;

import app.adapter.QuanoRexAdapter;
import app.cover.core.base.BaseActivity;
import app.cover.core.model.SavedItem;
import app.quanorex.QuanoRexThumbLoader;

import party.invitation.maker.cover.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * My edits: the layouts the editor saved, each shown by its preview; a tap reopens it in the editor.
 */
public class QuanoRexActivity extends BaseActivity {
    public static final String FOLDER = "/data/data/party.invitation.maker.cover/file/edited/edit/";
    public List<SavedItem> savedItems = new ArrayList<>();
    public QuanoRexAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved);
        findViewById(R.id.btnBack).setOnClickListener(view -> finish());
        // The list is filled before the adapter is built on it.
        loadItems();
        adapter = new QuanoRexAdapter(savedItems, previewLoader());
        // Request code 141 is used for the tap, but onActivityResult looks only at the result
        // code.
        adapter.clickListener = position -> startActivityForResult(open(savedItems.get(position).path), 141);
        RecyclerView recycler = findViewById(R.id.reSaved);
        recycler.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        recycler.setAdapter(adapter);
    }

    public QuanoRexAdapter.PreviewLoader previewLoader() {
        return new QuanoRexThumbLoader(this);
    }

    /** What a tap on the item at path opens: the layout, back in the editor. */
    public Intent open(String path) {
        return new Intent(this, EditActivity.class).putExtra("file", "json_save").putExtra("path", path);
    }

    /**
     * Reads the saved layouts; an item's name is the layout's "idLayout", which names its preview.
     */
    public void loadItems() {
        // Cleared first so that a reload replaces the list instead of appending to it.
        savedItems.clear();
        // listFiles returns null when the folder is missing or unreadable, and the list then stays
        // empty.
        File[] files = new File(FOLDER).listFiles((dir, name) -> name.endsWith(".txt"));
        if (files == null) {
            return;
        }
        // Sorted by path name, so edit_10.txt comes before edit_2.txt.
        Arrays.sort(files);
        for (File file : files) {
            try {
                JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath())));
                // A file that isn't JSON or lacks "idLayout" is only logged and skipped.
                savedItems.add(new SavedItem(json.getString("idLayout"), file.getPath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor returns RESULT_OK once it has saved the layout again, and passes on the
        // share screen's Home (141).
        if (resultCode == RESULT_OK) {
            // Reloads and redraws the list so it shows the layout just saved.
            loadItems();
            adapter.notifyDataSetChanged();
        } else if (resultCode == 141) {
            finish();
        }
    }
}
