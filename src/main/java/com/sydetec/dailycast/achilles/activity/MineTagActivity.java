package com.sydetec.dailycast.achilles.activity;

import android.os.Bundle;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.fragment.following.MineTagsFragment;

/**
 * Hosts MineTagsFragment: the tags the signed-in user follows.
 */
public class MineTagActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.following_tags_title);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, MineTagsFragment.newInstance(getIntent().getExtras()), "following_tags")
                .commit();
    }
}
