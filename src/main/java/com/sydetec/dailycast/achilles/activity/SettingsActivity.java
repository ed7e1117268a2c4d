package com.sydetec.dailycast.achilles.activity;

import android.os.Bundle;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.fragment.SettingsFragment;

/**
 * Hosts SettingsFragment under the shared toolbar.
 */
public class SettingsActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.nav_settings);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, SettingsFragment.newInstance(getIntent().getExtras()), "settings")
                .commit();
    }
}
