package com.sydetec.dailycast.achilles.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.fragment.SectionFragment;

/**
 * Hosts SectionFragment under a collapsing toolbar; the fragment fills in toolbar_layout's title
 * and section_icon once the section arrives.
 */
public class SectionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, SectionFragment.newInstance(getIntent().getExtras()), "section")
                .commit();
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
