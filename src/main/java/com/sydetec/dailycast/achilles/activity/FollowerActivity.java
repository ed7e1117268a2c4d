/*
 * Hosts the follower list fragment in the toolbar layout's content frame, passing on the launching
 * intent's extras and setting the follower title.
 */
package com.sydetec.dailycast.achilles.activity;

import android.os.Bundle;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.fragment.FollowerFragment;

public class FollowerActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.follower_title);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, FollowerFragment.newInstance(getIntent().getExtras()), "follower").commit();
    }
}
