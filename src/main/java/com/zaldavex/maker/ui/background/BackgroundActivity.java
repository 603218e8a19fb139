/*
 * Lets the user pick a plain colour or a catalogue image as the background, downloading images on
 * demand into FOLDER. The "from" extra decides how the choice leaves: 145 sends it back to the
 * calling editor as a result, while any other value starts EditActivity itself with the size w x h
 * under request 112. Catalogue items are built in onResponse and downloaded through
 * BackgroundLoadCallback. applyBackground writes the picked image to tmp.jpg before finishWith
 * hands it over. The editor's 141 result is passed up so that the chain of screens closes.
 */
package com.zaldavex.maker.ui.background;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldavex.maker.ui.edit.EditActivity;

import app.background.BackgroundLoadCallback;
import app.cover.core.adapter.StickerAdapter;
import app.cover.core.api.ApiRequests;
import app.cover.core.base.BaseActivity;
import app.cover.core.config.AppConstants;
import app.cover.core.model.HomeData;
import app.cover.core.model.StickerGroup;
import app.cover.core.model.StickerItem;
import app.cover.maker.adapter.ColorAdapter;
import net.api.CoverService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import party.invitation.maker.cover.R;

import shared.util.common.tools.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Background picker: the colours of R.array.color and the server's background catalogue. Opened by
 * the editor (from 145) it returns the choice; opened by the size picker (from 112) it starts the
 * editor with it and passes the editor's 141 result on.
 */
public class BackgroundActivity extends BaseActivity implements Callback<HomeData> {
    /**
     * Downloads are stored below this folder as group name / file name.
     */
    public static final String FOLDER = "/data/data/party.invitation.maker.cover/file/background/";
    public List<String> colors = new ArrayList<>();
    public List<StickerItem> backgrounds = new ArrayList<>();
    public ColorAdapter colorAdapter;
    public StickerAdapter backgroundAdapter;
    /** While paused, a finished download is only marked downloaded (BackgroundLoadCallback). */
    public boolean isPaused;
    /**
     * 145 when opened by the editor; any other value is treated as the size picker.
     */
    public int from;
    /**
     * The picked size, used only when from is not 145.
     */
    public int w;
    public int h;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        Bundle extras = getIntent().getExtras();
        from = extras.getInt("from");
        w = extras.getInt("w");
        h = extras.getInt("h");
        findViewById(R.id.btnBack).setOnClickListener(view -> finish());

        colors.addAll(Arrays.asList(getResources().getStringArray(R.array.color)));
        colorAdapter = new ColorAdapter(colors);
        // Each entry of R.array.color must be a colour string that Color.parseColor accepts, such
        // as "#ff0000"; a tap applies that colour at once.
        colorAdapter.listener = position -> applyColor(Color.parseColor(colors.get(position)));
        RecyclerView colorRecycler = findViewById(R.id.rvColor);
        colorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        colorRecycler.setAdapter(colorAdapter);

        backgroundAdapter = new StickerAdapter(backgrounds);
        backgroundAdapter.folder = FOLDER;
        // Catalogue paths are relative to the catalogue's folder.
        String link = ImageUtils.normalizeLink(AppConstants.BACKGROUND_LINK);
        // Keeps everything up to and including the last slash, so a catalogue link ending in
        // lists/bg.json gives a base ending in lists/, and each item's remotePath is appended to
        // it.
        backgroundAdapter.baseUrl = link.substring(0, link.lastIndexOf('/') + 1);
        backgroundAdapter.clickListener = position -> {
            StickerItem item = backgrounds.get(position);
            // The downloading flag is set and the row redrawn before the request starts, so the
            // cell can show progress; the callback is given both the item and its row position.
            if (!item.downloaded) {
                item.downloading = true;
                backgroundAdapter.refreshItem(position);
                ImageUtils.getRetrofit().create(CoverService.class)
                        .downloadFile(backgroundAdapter.baseUrl + item.remotePath)
                        .enqueue(new BackgroundLoadCallback(this, item, position));
            } else {
                applyBackground(item);
            }
        };
        RecyclerView backgroundRecycler = findViewById(R.id.rvBackground);
        // Three columns.
        backgroundRecycler.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
        backgroundRecycler.setAdapter(backgroundAdapter);
        // The catalogue comes back to this activity's own onResponse or onFailure.
        ApiRequests.loadHome(AppConstants.BACKGROUND_LINK, this);
    }

    /**
     * The catalogue: one item a background, marked downloaded when its file is on disk.
     */
    @Override
    public void onResponse(Call<HomeData> call, Response<HomeData> response) {
        // An empty body is reported the same way as a network failure.
        if (response.body() == null) {
            onFailure(call, new IOException("No catalogue"));
            return;
        }
        for (StickerGroup group : response.body().groups) {
            for (StickerGroup.Item entry : group.items) {
                // The last path segment, so "summer/sky.jpg" gives "sky.jpg".
                String name = entry.path.substring(entry.path.lastIndexOf('/') + 1);
                // This is the same group/name path that applyBackground reads, so an image
                // downloaded earlier is reused without being fetched again.
                boolean onDisk = new File(FOLDER + group.name + "/" + name).exists();
                backgrounds.add(new StickerItem(entry.thumbPath, onDisk, group.name, name, entry.path));
            }
        }
        backgroundAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Call<HomeData> call, Throwable t) {
        Toast.makeText(this, R.string.error_no_network, Toast.LENGTH_SHORT).show();
    }

    public void applyColor(int color) {
        Intent intent = new Intent();
        // The editor gets "colorBackground", while the editor started from here gets "color".
        intent.putExtra("file", from == 145 ? "colorBackground" : "color");
        intent.putExtra("color", color);
        finishWith(intent);
    }

    /**
     * Hands the downloaded image over as the app file tmp.jpg, from the size picker at the picked size.
     */
    public void applyBackground(StickerItem item) {
        Bitmap bitmap = BitmapFactory.decodeFile(FOLDER + item.groupName + "/" + item.fileName);
        // From the editor the image keeps its own size. Otherwise w = 3, h = 4 gives 1080 x 1440
        // (4 x 1080 / 3), and w = 1200, h = 628 gives exactly 1200 x 628.
        if (from != 145) {
            // The picked size, read as the editor reads w and h: a side under 20 is a ratio at width 1080.
            bitmap = w < 20 ? Bitmap.createScaledBitmap(bitmap, 1080, (int) (h * 1080.0F / w), true)
                    : Bitmap.createScaledBitmap(bitmap, w, h, true);
        }
        // Written as a JPEG at quality 100 into the app's private files, replacing any earlier
        // tmp.jpg.
        try (OutputStream out = openFileOutput("tmp.jpg", MODE_PRIVATE)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // After a write error the activity neither finishes nor starts the editor.
            return;
        }
        // The editor gets the chosen file's name, and the size picker's path gets "custom".
        finishWith(new Intent().putExtra("file", from == 145 ? item.fileName : "custom"));
    }

    public void finishWith(Intent intent) {
        if (from == 145) {
            // The calling editor receives RESULT_OK together with the choice.
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // The same intent is aimed at EditActivity with the size added; this activity stays
            // open so the editor's result comes back here.
            intent.setClass(this, EditActivity.class);
            intent.putExtra("w", w);
            intent.putExtra("h", h);
            startActivityForResult(intent, 112);
        }
    }

    /**
     * A transport failure: no download is running any more.
     */
    public void onLoadFailed() {
        // Clears every item's flag, because the failed item isn't identified here.
        for (StickerItem item : backgrounds) {
            item.downloading = false;
        }
        backgroundAdapter.notifyDataSetChanged();
        Toast.makeText(this, "Error! Try another background", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 141) {
            // Passes Home on to whatever started this activity, then closes.
            setResult(141);
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read by BackgroundLoadCallback when a download ends.
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }
}
