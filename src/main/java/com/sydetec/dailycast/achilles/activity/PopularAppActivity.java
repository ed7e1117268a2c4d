package com.sydetec.dailycast.achilles.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.adapter.FragmentTabAdapter;
import com.sydetec.dailycast.achilles.fragment.PopularAppsAppFragment;
import com.sydetec.dailycast.achilles.fragment.PopularAppsFeaturedFragment;
import com.sydetec.dailycast.achilles.fragment.PopularAppsGameFragment;

/**
 * Popular apps as three tabs: the server's app list, then the featured and game campaigns.
 */
public class PopularAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_following_add);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);

        toolbar.setTitle(R.string.nav_app);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        adapter.addFragment(new PopularAppsAppFragment(), getResources().getString(R.string.popular_app_tab_apps));
        adapter.addFragment(new PopularAppsFeaturedFragment(), getResources().getString(R.string.popular_app_tab_featured));
        adapter.addFragment(new PopularAppsGameFragment(), getResources().getString(R.string.popular_app_tab_games));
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
