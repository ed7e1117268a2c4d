/*
 * Shows a magazine list and, when the list belongs to the user, lets them delete selected
 * magazines. The delete menu item is shown only when the fragment's count listener reports a
 * nonzero count. Tapping it starts an action mode and puts the fragment into edit mode. The
 * adapter's selection listener records the selection and updates the action mode's title and icon.
 * Confirming the dialog sends only each magazine's identifying fields to the update endpoint. On
 * success edit mode ends, the action mode finishes and the list reloads.
 */
package com.sydetec.dailycast.achilles.activity;

import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.adapter.MagazineGridAdapter;
import com.sydetec.dailycast.achilles.fragment.MagazineFragment;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.achilles.view.v3.DeleteDialog;
import com.sydetec.dailycast.statistics.Statistics;

import java.util.ArrayList;
import java.util.List;

public class MagazineActivity extends ToolbarActivity {

    /**
     * Kept so the count listener can reach the delete item; it stays null until
     * onCreateOptionsMenu runs, which the listener checks.
     */
    private Menu optionsMenu;
    private MagazineFragment magazineFragment;
    /**
     * Taken from the "isMine" extra and defaulting to true when absent; it decides whether the
     * count listener is installed.
     */
    private boolean isMine = true;
    private List<Magazine> magazines;
    private ActionMode actionMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Read before super.onCreate, so the field already holds the intent's value when the
        // superclass runs.
        isMine = getIntent().getBooleanExtra("isMine", true);
        super.onCreate(savedInstanceState);

        magazineFragment = MagazineFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, magazineFragment, "magazine").commit();
        magazineFragment.getAdapter().setSelectionListener(new MagazineGridAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(List<Magazine> magazines) {
                MagazineActivity.this.magazines = magazines;
                // Updates only while the action mode is open. For example, two selected magazines
                // give the title "2" and a white icon; none give an empty title and a gray icon.
                if (actionMode != null) {
                    if (magazines.size() == 0) {
                        actionMode.setTitle("");
                    } else {
                        actionMode.setTitle("" + magazines.size());
                    }

                    if (magazines.size() > 0) {
                        actionMode.getMenu().findItem(R.id.action_done).setIcon(R.mipmap.ic_delete_white);
                    } else {
                        actionMode.getMenu().findItem(R.id.action_done).setIcon(R.mipmap.ic_delete_gray);
                    }
                }
            }
        });
        // Without this listener, as for another user's magazines, the delete item stays hidden
        // because onCreateOptionsMenu hides it and nothing else shows it.
        if (isMine) {
            magazineFragment.setCountListener(new MagazineFragment.MagazineCountListener() {
                @Override
                public void onCountChanged(int magazineCount) {
                    if (optionsMenu != null) {
                        optionsMenu.findItem(R.id.menu_delete).setVisible(magazineCount != 0);
                    }
                }
            });
        }

        setTitle(R.string.magazine_title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_magazine, menu);
        optionsMenu = menu;
        // Starts hidden until the count listener reports a nonzero count.
        optionsMenu.findItem(R.id.menu_delete).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_delete:

                // Starts selection; the action mode's title, icon and delete dialog are driven by
                // the selection listener set in onCreate.
                startSupportActionMode(actionModeCallback);
                magazineFragment.setEditMode(true);

                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        // Called when the action mode is created
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_action_mode_magazine, menu);

            return true;
        }

        // Called each time the action mode is shown; may be called again if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

            // The mode is stored here rather than in onCreateActionMode and the title is cleared.
            // Returning false tells the framework the menu was not changed.
            actionMode = mode;
            mode.setTitle("");
            return false;
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            if (item.getItemId() == R.id.action_done) {
                showDeleteDialog();
                return true;
            }

            return false;

        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            actionMode = null;
            // Leaving the action mode always turns off edit mode on the fragment, whether it ends
            // by a successful delete or by the user closing it.
            magazineFragment.setEditMode(false);
        }

    };

    private void showDeleteDialog() {
        // No dialog is shown without a selection.
        if (magazines == null || magazines.size() == 0) {
            return;
        }
        final DeleteDialog dialog = new DeleteDialog(this);

        // Totals the videos and favorites across all selected magazines to choose the warning
        // text.
        int videoCount = 0;
        int favoriteCount = 0;
        for (Magazine magazine : magazines) {
            videoCount += magazine.videoCount;
            favoriteCount += magazine.favoriteCount;
        }

        boolean single = magazines.size() == 1;
        String messageText = getResources().getString(single ? R.string.dialog_delete_message_single : R.string.dialog_delete_message_muti);
        // The message depends on the totals, and favorites take precedence over videos. Two
        // magazines with 5 favorites and 3 videos give the multi message, then " 5 " and the multi
        // favorite text, with no video count. With 0 favorites and 3 videos they give the multi
        // message, the multi video text and " 3 videos". With both at zero only the base message
        // is shown.
        if (videoCount == 0 && favoriteCount == 0) {
            dialog.setMessageText(messageText);
        } else if (favoriteCount != 0) {
            messageText += " " + favoriteCount + " " + getResources().getString(single ? R.string.dialog_delete_message_favorite_single : R.string.dialog_delete_message_favorite_muti);
            dialog.setMessageText(messageText);
        } else {
            messageText += getResources().getString(single ? R.string.dialog_delete_message_video_single : R.string.dialog_delete_message_video_muti) + " " + videoCount + " videos";
            dialog.setMessageText(messageText);
        }
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming starts the delete request and closes the dialog; the request's
                // outcome arrives later through the listeners in deleteMagazines.
                deleteMagazines();
                dialog.dismiss();
            }
        }).show();
    }

    private void deleteMagazines() {
        Statistics.trackSimpleEvent("magazine", "delete", magazines.size() + "");

        // Only the identifying fields are sent for deletion
        List<Magazine> deleteMagazines = new ArrayList<>();
        for (Magazine magazine : magazines) {
            Magazine copy = new Magazine();
            copy.id = magazine.id;
            copy.indexId = magazine.indexId;
            deleteMagazines.add(copy);
        }

        // On success edit mode is turned off and the action mode is finished before the list is
        // reloaded. On failure only a toast appears, and the selection and action mode remain.
        DailyCastAPI.updateMagazineList(this, deleteMagazines, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                magazineFragment.setEditMode(false);
                if (actionMode != null) {
                    actionMode.finish();
                }
                magazineFragment.refreshData();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MagazineActivity.this, "delete failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
