package com.sydetec.dailycast.achilles.activity;

import android.os.Bundle;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.fragment.UserLevelFragment;

/**
 * Hosts UserLevelFragment under the toolbar. The title is set before the fragment is added.
 */
public class UserLevelActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.user_level_title);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, UserLevelFragment.newInstance(), "user_level")
                .commit();
    }
}
