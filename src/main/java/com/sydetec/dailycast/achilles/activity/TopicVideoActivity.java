package com.sydetec.dailycast.achilles.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.fragment.TopicVideoFragment;
import com.sydetec.dailycast.achilles.http.model.Topic;
import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.achilles.image.view.DailyCastImageView;
import com.sydetec.dailycast.achilles.view.ShareDialog2;

/**
 * Shows one topic's videos under a collapsing cover image. The topic comes from the intent's URI
 * or a serialized extra, or later from the fragment's load callback.
 */
public class TopicVideoActivity extends BaseActivity implements TopicVideoFragment.OnTopicLoadedListener {

    private DailyCastImageView coverView;

    private Toolbar toolbar;

    private CollapsingToolbarLayout collapsingToolbar;

    public AppBarLayout appBarLayout;

    // arguments
    private String currentTopicId;
    private Topic topic;
    private AppBarLayout.OnOffsetChangedListener offsetListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_video);

        coverView = (DailyCastImageView) findViewById(R.id.cover);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // The id is the last path segment of the intent's data URI. The "topic" extra's id is used
        // only when that segment is empty.
        String id = intent.getData() != null ? intent.getData().getLastPathSegment() : null;
        final Topic theTopic = (Topic) intent.getSerializableExtra("topic");
        // With neither an id nor a topic, whatever is already shown stays.
        if (TextUtils.isEmpty(id) && theTopic == null) {
            return;
        }

        if (TextUtils.isEmpty(id)) {
            id = theTopic.id;
        }

        // if topic shows up already, do nothing
        if (currentTopicId != null && TextUtils.equals(id, currentTopicId)) {
            return;
        }
        currentTopicId = id;

        final TopicVideoFragment fragment = new TopicVideoFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        // Cover and cached topic are set at once only when the intent carried the topic. Otherwise
        // the cached topic is cleared and onTopicLoaded fills them in.
        topic = theTopic;
        if (theTopic != null) {
            args.putSerializable("topic", theTopic);
            appBarLayout.setExpanded(true, true);
            ImageManager.displayImageWithPlaceholder(coverView, theTopic.cover);
        }

        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "topic").commit();

        if (offsetListener != null) {
            appBarLayout.removeOnOffsetChangedListener(offsetListener);
        }
        offsetListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The title shows only when the bar is fully collapsed: the offset's magnitude
                // equals bar height minus the action bar height. With a height of 600 and an
                // action bar of 168, that happens at offset -432.
                if (Math.abs(verticalOffset) == appBarLayout.getHeight() - getSupportActionBar().getHeight()) {
                    collapsingToolbar.setTitle(topic != null ? topic.title : "");
                } else {
                    collapsingToolbar.setTitle("");
                }
                if (fragment != null) {
                    // Refresh is enabled only while the bar is fully expanded, at offset 0.
                    fragment.setRefreshEnabled(verticalOffset == 0);
                }
            }
        };
        appBarLayout.addOnOffsetChangedListener(offsetListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_topic_video, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_share) {
            // Sharing needs a topic. Until one is known, the item falls through to default
            // handling.
            if (topic == null) {
                return super.onOptionsItemSelected(item);
            }

            ShareDialog2 dialog = new ShareDialog2(this);
            dialog.setTopic(topic);
            dialog.show();
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onTopicLoaded(Topic topic) {
        // Only the first non-null topic is kept, so a topic from the intent is never replaced by
        // the loaded one.
        if (topic != null && this.topic == null) {
            this.topic = topic;
            ImageManager.displayImageWithPlaceholder(coverView, topic.cover);
        }
    }
}
