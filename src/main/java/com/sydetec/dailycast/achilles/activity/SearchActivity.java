package com.sydetec.dailycast.achilles.activity;

import android.os.Bundle;

import com.sydetec.dailycast.achilles.fragment.SearchFragment;

/**
 * Hosts SearchFragment, which brings its own search bar and back button.
 */
public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SearchFragment(), "search")
                .commit();
    }
}
