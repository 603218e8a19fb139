package com.zaldavex.maker.ui.savedTemplate;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldavex.maker.ui.share.SaveAndShareActivity;

import app.adapter.QuanoRexAdapter;
import app.cover.core.base.BaseActivity;
import app.cover.core.model.SavedItem;

import party.invitation.maker.cover.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * My saves: the images the editor saved under Cover maker/Saved; a tap opens the share screen.
 */
public class SavedActivity extends BaseActivity {
    public List<SavedItem> savedItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved);
        findViewById(R.id.btnBack).setOnClickListener(view -> finish());
        File folder = new File(Environment.getExternalStorageDirectory(), "Cover maker" + File.separator + "Saved");
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".png"));
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                savedItems.add(new SavedItem(file.getName(), file.getPath()));
            }
        }
        QuanoRexAdapter adapter = new QuanoRexAdapter(savedItems,
                (position, imageView) -> imageView.setImageBitmap(BitmapFactory.decodeFile(savedItems.get(position).path)));
        adapter.clickListener = position -> {
            Intent intent = new Intent(this, SaveAndShareActivity.class);
            intent.putExtra("path", savedItems.get(position).path);
            startActivityForResult(intent, 141);
        };
        RecyclerView recycler = findViewById(R.id.reSaved);
        recycler.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        recycler.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share screen's Home (141): back to the home screen.
        if (resultCode == 141) {
            finish();
        }
    }
}
