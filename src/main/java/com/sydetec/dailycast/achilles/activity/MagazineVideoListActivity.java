package com.sydetec.dailycast.achilles.activity;

import android.os.Bundle;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.fragment.magazine.MagazineVideoListFragment;

/**
 * Hosts the list view of a magazine's videos, a MagazineVideoListFragment built from this
 * activity's intent extras ("videoList", "ad_list").
 */
public class MagazineVideoListActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, MagazineVideoListFragment.newInstance(getIntent().getExtras()), "magazine_video_list")
                .commit();
    }
}
