package com.sydetec.dailycast.achilles.activity;

import android.os.Bundle;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.fragment.ActivityFragment;

public class ActivityActivity extends ToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.activity_title);

        // The intent's extras go straight to the fragment, and the fixed title is set before the
        // fragment is added.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, ActivityFragment.newInstance(getIntent().getExtras()), "activity")
                .commit();
    }
}
