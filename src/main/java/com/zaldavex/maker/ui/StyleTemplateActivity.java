/*
 * Hosts TopicFragment in R.id.container. It closes itself when a screen started from the list
 * reports the share screen's Home.
 */
package com.zaldavex.maker.ui;

import android.content.Intent;
import android.os.Bundle;

import app.cover.core.base.BaseActivity;
import app.topic.ui.TopicFragment;

import party.invitation.maker.cover.R;

/**
 * The template list: TopicFragment with the "link" and "span" extras as its arguments.
 */
public class StyleTemplateActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_template);
        findViewById(R.id.btnBack).setOnClickListener(view -> finish());
        TopicFragment fragment = new TopicFragment();
        // The intent's extras, including "link" and "span", become the fragment's arguments
        // unchanged.
        fragment.setArguments(getIntent().getExtras());
        // replace removes any fragment already in the container before adding this one under the
        // tag "topicFragment".
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "topicFragment").commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor passes on the share screen's Home (141): back to the home screen.
        if (resultCode == 141) {
            finish();
        }
    }
}
