package com.sydetec.dailycast.achilles.activity;

import android.os.Bundle;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.fragment.EditProfileFragment;

public class EditProfileActivity extends ToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title is a fixed string, not a string resource.
        setTitle("Edit Profile");

        // The intent's extras go straight to the fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, EditProfileFragment.newInstance(getIntent().getExtras()), "edit_profile")
                .commit();
    }
}
