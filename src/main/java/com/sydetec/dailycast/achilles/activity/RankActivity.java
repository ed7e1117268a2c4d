package com.sydetec.dailycast.achilles.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.fragment.RankListFragment;

/**
 * Hosts RankListFragment for the "rankUrl" extra, titled with the "title" extra.
 */
public class RankActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, RankListFragment.newInstance(getIntent().getExtras()), "rank_list")
                .commit();
    }
}
