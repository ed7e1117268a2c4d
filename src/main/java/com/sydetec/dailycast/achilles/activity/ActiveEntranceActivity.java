package com.sydetec.dailycast.achilles.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.fragment.ActiveEntranceFragment;

public class ActiveEntranceActivity extends ToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // data stays null when there is no intent or it carries no extras, and the fragment then
        // gets null.
        Intent intent = getIntent();
        Bundle data = null;

        if (intent != null) {
            data = intent.getExtras();
        }

        if (data != null) {
            final String title = data.getString("title");

            // Keeps the default title unless a non-empty one was passed in.
            if (!TextUtils.isEmpty(title)) {
                this.setTitle(title);
            }
        }

        ActiveEntranceFragment entry = ActiveEntranceFragment.newInstance(data);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, entry, "active_entrance")
                .commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
