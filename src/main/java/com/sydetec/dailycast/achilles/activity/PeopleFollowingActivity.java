package com.sydetec.dailycast.achilles.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.adapter.FragmentTabAdapter;
import com.sydetec.dailycast.achilles.fragment.following.FollowingTagListFragment;
import com.sydetec.dailycast.achilles.fragment.following.FollowingUserListFragment;

/**
 * People and tags a user follows, as two tabs; the intent's extras ("userId", "isMine") go to both.
 */
public class PeopleFollowingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_following_add);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);

        toolbar.setTitle(R.string.people_following_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        adapter.addFragment(FollowingUserListFragment.newInstance(getIntent().getExtras()),
                getResources().getString(R.string.following_people_title));
        adapter.addFragment(FollowingTagListFragment.newInstance(getIntent().getExtras()),
                getResources().getString(R.string.following_tags_title));
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
