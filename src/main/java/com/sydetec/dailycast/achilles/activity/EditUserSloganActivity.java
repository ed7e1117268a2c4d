package com.sydetec.dailycast.achilles.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.fragment.EditUserSloganFragment;
import com.sydetec.dailycast.achilles.view.v3.DailyCastDialog;

public class EditUserSloganActivity extends ToolbarActivity {
    private EditUserSloganFragment editFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            editFragment = (EditUserSloganFragment) getSupportFragmentManager()
                    .findFragmentByTag("edit_user_slogan");
        }

        if (editFragment == null) {
            editFragment = EditUserSloganFragment.newInstance(getIntent().getExtras());

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, editFragment, "edit_user_slogan")
                    .commit();
        }
    }

    @Override
    public void finish() {
        if(!editFragment.isSloganChanged()) {
            super.finish();
        } else {
            // show dialog
            final DailyCastDialog dialog = new DailyCastDialog(this);
            dialog.setMessageText(getResources().getString(R.string.edit_profile_change_not_applied));
            dialog.setNegativeText("CANCEL").setPositiveText("LEAVE")
                    .setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel only closes the dialog, and the activity stays open.
                            dialog.dismiss();
                        }
                    })
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Calls super.finish directly, because this.finish would see the
                            // change again and reopen the dialog.
                            EditUserSloganActivity.super.finish();
                        }
                    })
                    .show();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_done:
                // Saving is left to the fragment. Returning true consumes the menu event.
                editFragment.saveSlogan();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
