/*
 * Presents two tabs for finding things to follow: all tags in page 0 and all people in page 1.
 * Both fragments receive the launching intent's extras. A boolean extra chooses which tab is shown
 * first, and the toolbar's up button closes the screen.
 */
package com.sydetec.dailycast.achilles.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.adapter.FragmentTabAdapter;
import com.sydetec.dailycast.achilles.fragment.AllPeopleFragment;
import com.sydetec.dailycast.achilles.fragment.AllTagsFragment;

public class FollowingAddActivity extends BaseActivity {

    AllTagsFragment tagsFragment;
    AllPeopleFragment peopleFragment;
    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_following_add);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        toolbar.setTitle(R.string.following_add_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The pager's adapter is set in setupPager before setupWithViewPager, so the tab layout
        // can build its tabs from the adapter's titles.
        setupPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupPager(ViewPager viewPager) {
        tagsFragment = AllTagsFragment.newInstance(getIntent().getExtras());
        peopleFragment = AllPeopleFragment.newInstance(getIntent().getExtras());

        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());

        // Adding order sets the page indices: tags is page 0 and people is page 1.
        adapter.addFragment(tagsFragment, getResources().getString(R.string.following_tags_title));
        adapter.addFragment(peopleFragment, getResources().getString(R.string.following_people_title));

        viewPager.setAdapter(adapter);

        // When the "default_people" extra is true the pager opens on the people page; when it is
        // missing or false it stays on page 0, the tags page.
        boolean needSwitch = getIntent().getBooleanExtra("default_people", false);
        if (needSwitch) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home/up button finishes the activity; any other item is left to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
