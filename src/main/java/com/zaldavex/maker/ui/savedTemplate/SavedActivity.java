/*
 * Reuses the saved-layout screen for finished images through its three hooks. The hooks list PNG
 * files, decode each file as its own preview and open the tapped file on the share screen.
 */
package com.zaldavex.maker.ui.savedTemplate;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.zaldavex.maker.ui.quanoRex.QuanoRexActivity;
import com.zaldavex.maker.ui.share.SaveAndShareActivity;

import app.adapter.QuanoRexAdapter;
import app.cover.core.model.SavedItem;

import java.io.File;
import java.util.Arrays;

/**
 * My saves: My edits' list over the images the editor saved under Cover maker/Saved; a tap opens
 * the share screen.
 */
public class SavedActivity extends QuanoRexActivity {
    @Override
    public void loadItems() {
        // Lists only .png files directly in "Cover maker/Saved" under external storage, sorted by
        // name; each item's name is the file name.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Cover maker/Saved").listFiles((dir, name) -> name.endsWith(".png"));
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                savedItems.add(new SavedItem(file.getName(), file.getPath()));
            }
        }
    }

    @Override
    public QuanoRexAdapter.PreviewLoader previewLoader() {
        // Decodes the full image file for every cell.
        return (position, imageView) -> imageView.setImageBitmap(BitmapFactory.decodeFile(savedItems.get(position).path));
    }

    @Override
    public Intent open(String path) {
        // The share screen's Home result, 141, closes this screen as well through the inherited
        // onActivityResult.
        return new Intent(this, SaveAndShareActivity.class).putExtra("path", path);
    }
}
