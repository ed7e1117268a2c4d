package com.sydetec.dailycast.achilles.activity;

import android.os.Bundle;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.fragment.ProfileFragment;
import com.sydetec.dailycast.achilles.http.model.User;

/**
 * Hosts ProfileFragment. The fragment keeps the shown user in the public field user.
 */
public class ProfileActivity extends ToolbarActivity {
    public User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // A deep link dailycast://people/<id> carries only the id, so the user is built from it.
        if (bundle == null || bundle.getSerializable("user") == null) {
            user = new User();
            user.id = getIntent().getData().getLastPathSegment();
            bundle = new Bundle();
            bundle.putSerializable("user", user);
            bundle.putString("userId", user.id);
        }

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, ProfileFragment.newInstance(bundle), "user")
                .commit();
    }
}
