package com.sydetec.dailycast.achilles.activity;

import android.os.Bundle;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.fragment.following.MinePeopleFragment;

/**
 * Hosts MinePeopleFragment: the people the signed-in user follows.
 */
public class MinePeopleActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.following_people_title);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, MinePeopleFragment.newInstance(getIntent().getExtras()), "following_user")
                .commit();
    }
}
