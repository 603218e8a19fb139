/*
 * Shows the image at the "path" extra and offers Back, Home and Share.
 */
package com.zaldavex.maker.ui.share;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import app.cover.core.base.BaseActivity;
import app.cover.maker.common.ImageUtils;

import party.invitation.maker.cover.R;

import java.io.File;

/**
 * Shows a saved image. Share sends it to another app, Home returns 141 so that the screens
 * before close back to the home screen, Back just returns.
 */
public class SaveAndShareActivity extends BaseActivity {
    public String path;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_share);
        path = getIntent().getStringExtra("path");
        ((ImageView) findViewById(R.id.imgPreview)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.btnBack).setOnClickListener(view -> finish());
        findViewById(R.id.btnHome).setOnClickListener(view -> {
            // 141 is the result code the screens before this one check, each closing in turn.
            setResult(141);
            finish();
        });
        findViewById(R.id.btnShare).setOnClickListener(view -> share());
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        // The image is sent as the Uri from ImageUtils.getUriForFile rather than as a file path.
        intent.putExtra(Intent.EXTRA_STREAM, ImageUtils.getUriForFile(this, new File(path), true));
        // Lets the receiving app read that Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser asks the user to pick an app each time, under the "share" title.
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }
}
