package com.sydetec.dailycast.achilles.activity;

import android.os.Bundle;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.fragment.TrendingFragment;

/**
 * Hosts a single TrendingFragment in the toolbar layout's content frame, tagged "trending_list".
 */
public class TrendingListActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TrendingFragment channelPageFragment = new TrendingFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, channelPageFragment, "trending_list")
                .commit();
    }
}
