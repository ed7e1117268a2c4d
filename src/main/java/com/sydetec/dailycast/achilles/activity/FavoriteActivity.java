/*
 * Shows the user's favorited videos and magazines in two tabs and lets them remove a selection
 * from either tab. Tapping the delete menu item starts an action mode and puts the current tab's
 * fragment into edit mode. It also locks paging and hides the tabs, so the tab cannot change while
 * selecting. Selection listeners on each fragment's adapter keep the chosen items in fields and
 * update the action mode's title and icon. Confirming the dialog sends an unfavorite request; on
 * success the action mode finishes and the fragment reloads. Count listeners and the page listener
 * decide whether the delete item is visible for the tab being shown.
 */
package com.sydetec.dailycast.achilles.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.adapter.FavoriteVideoAdapter;
import com.sydetec.dailycast.achilles.adapter.FragmentTabAdapter;
import com.sydetec.dailycast.achilles.adapter.MagazineGridAdapter;
import com.sydetec.dailycast.achilles.fragment.FavoriteMagazineFragment;
import com.sydetec.dailycast.achilles.fragment.FavoriteVideoFragment;
import com.sydetec.dailycast.achilles.fragment.MagazineFragment;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.achilles.manager.favorite.FavoriteVideoManager;
import com.sydetec.dailycast.achilles.view.v3.DeleteDialog;
import com.sydetec.dailycast.achilles.view.v3.NonSwipeableViewPager;
import com.sydetec.dailycast.statistics.Statistics;

import java.util.List;

public class FavoriteActivity extends BaseActivity {

    Toolbar toolbar;
    TabLayout tabLayout;
    NonSwipeableViewPager viewPager;
    private FavoriteMagazineFragment magazineFragment;
    private FavoriteVideoFragment videoFragment;
    /**
     * Magazines currently selected in the magazine tab, replaced wholesale on every selection
     * change; read by the delete dialog and the remove request.
     */
    private List<Magazine> magazines;
    /**
     * Ids of videos currently selected in the video tab; also passed to the local favorite store
     * after a successful removal.
     */
    private List<String> selectedVideoIds;
    /**
     * Assigned in onCreateOptionsMenu; the count and page listeners toggle its visibility.
     */
    private MenuItem deleteMenuItem;
    /**
     * Non-null only while the action mode is shown: set in onPrepareActionMode and cleared in
     * onDestroyActionMode. The selection listeners only touch the title and icon while it is set.
     */
    private ActionMode actionMode;
    /**
     * Last count reported by each fragment's count listener, cached so a tab switch can decide the
     * delete item's visibility without asking the fragment.
     */
    private int selectedMagazineCount;
    private int selectedVideoCount;
    /**
     * Index of the selected page: 0 is the video tab and 1 the magazine tab, matching the order
     * fragments are added in setupPager.
     */
    private int currentTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (NonSwipeableViewPager) findViewById(R.id.view_pager);

        toolbar.setTitle(R.string.favorite_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The adapter must be on the pager before setupWithViewPager, because the tab layout
        // builds its tabs from the adapter's pages and titles.
        setupPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupPager(ViewPager viewPager) {
        magazineFragment = FavoriteMagazineFragment.newInstance(getIntent().getExtras());
        videoFragment = FavoriteVideoFragment.newInstance(getIntent().getExtras());

        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());

        // Adding order fixes the page indices, so video is page 0 and magazine is page 1. Every
        // currentTab check in this class depends on that order.
        adapter.addFragment(videoFragment, getResources().getString(R.string.favorite_video));
        adapter.addFragment(magazineFragment, getResources().getString(R.string.favorite_magazine));

        viewPager.setAdapter(adapter);

        magazineFragment.getAdapter().setSelectionListener(new MagazineGridAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(List<Magazine> magazines) {
                FavoriteActivity.this.magazines = magazines;
                if (actionMode != null) {
                    // The title shows the selection size, including "0" when everything is
                    // deselected. The icon turns white for a non-empty selection and gray for an
                    // empty one.
                    actionMode.setTitle("" + magazines.size());

                    if (magazines.size() > 0) {
                        actionMode.getMenu().findItem(R.id.action_done).setIcon(R.mipmap.ic_delete_white);
                    } else {
                        actionMode.getMenu().findItem(R.id.action_done).setIcon(R.mipmap.ic_delete_gray);
                    }
                }
            }
        });

        videoFragment.getAdapter().setSelectionListener(new FavoriteVideoAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(List<String> videoIds) {
                selectedVideoIds = videoIds;

                if (actionMode != null) {
                    // An empty selection clears the title rather than showing 0; for example,
                    // three selected videos give the title "3" and a white delete icon.
                    if (videoIds.size() == 0) {
                        actionMode.setTitle("");
                    } else {
                        actionMode.setTitle("" + videoIds.size());
                    }

                    if (videoIds.size() > 0) {
                        actionMode.getMenu().findItem(R.id.action_done).setIcon(R.mipmap.ic_delete_white);
                    } else {
                        actionMode.getMenu().findItem(R.id.action_done).setIcon(R.mipmap.ic_delete_gray);
                    }
                }
            }
        });

        // Each count listener caches its value and only changes the delete item if its own tab is
        // the one showing, so the other tab's count cannot hide or show it.
        magazineFragment.setCountListener(new MagazineFragment.MagazineCountListener() {
            @Override
            public void onCountChanged(int magazineCount) {
                selectedMagazineCount = magazineCount;
                if (currentTab == 1) {
                    deleteMenuItem.setVisible(magazineCount != 0);
                }
            }
        });

        videoFragment.setCountListener(new FavoriteVideoFragment.FavoriteCountListener() {
            @Override
            public void onCountChanged(int videoCount) {
                selectedVideoCount = videoCount;
                if (currentTab == 0) {
                    deleteMenuItem.setVisible(videoCount != 0);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On a tab switch the delete item follows the cached count of the newly shown tab.
                // For example, 0 videos and 4 magazines hide it on page 0 and show it on page 1.
                currentTab = position;
                if (position == 0) {
                    deleteMenuItem.setVisible(selectedVideoCount != 0);
                } else {
                    deleteMenuItem.setVisible(selectedMagazineCount != 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_magazine, menu);
        // Starts hidden; it only appears once a count listener or a page change reports a nonzero
        // count for the shown tab.
        deleteMenuItem = menu.findItem(R.id.menu_delete).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_delete:

                // Disabling paging and hiding the tabs keeps currentTab fixed while the action
                // mode is open. This lets onDestroyActionMode turn off edit mode on the same
                // fragment that was turned on here.
                startSupportActionMode(actionModeCallback);
                viewPager.setPagingEnabled(false);
                tabLayout.setVisibility(View.GONE);
                if (currentTab == 0){
                    videoFragment.setEditMode(true);
                } else {
                    magazineFragment.setEditMode(true);
                }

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

            // The mode is captured here rather than in onCreateActionMode, and the title is reset
            // to empty. Returning false tells the framework the menu was not changed.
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
            // Clearing the field stops the selection listeners from writing to a finished mode;
            // the pager and tabs are restored to their normal state.
            actionMode = null;
            viewPager.setPagingEnabled(true);
            tabLayout.setVisibility(View.VISIBLE);
            if (currentTab == 0){
                videoFragment.setEditMode(false);
            } else {
                magazineFragment.setEditMode(false);
            }
        }

    };

    private void showDeleteDialog() {
        // Nothing is shown when the current tab has no selection, so the dialog never offers to
        // remove zero items.
        if (currentTab == 0) {
            if (selectedVideoIds == null || selectedVideoIds.size() == 0) {
                return;
            }
            final DeleteDialog dialog = new DeleteDialog(this);
            // The plural resource picks its wording from the selection size, so one video and
            // several videos get different messages.
            dialog.setMessageText(getResources().getQuantityString(R.plurals.removeFavoriteVideos, selectedVideoIds.size()));
            dialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }).setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    removeVideos();
                }
            }).show();
        } else {
            if (magazines == null || magazines.size() == 0) {
                return;
            }
            final DeleteDialog dialog = new DeleteDialog(this);
            dialog.setMessageText(getResources().getQuantityString(R.plurals.removeFavoriteMagazines, magazines.size()));
            dialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }).setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    removeMagazines();
                }
            }).show();
        }
    }

    /**
     * Sends the selected magazines to the unfavorite endpoint for the current account. On success,
     * finishing the action mode runs onDestroyActionMode, which leaves edit mode before the
     * magazine list reloads.
     */
    private void removeMagazines() {
        Statistics.trackSimpleEvent("favorite", "remove_magazine", magazines.size() + "");
        DailyCastAPI.unfavoriteMagazines(this, AccountManager.getUser().id, magazines, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (actionMode != null) {
                    actionMode.finish();
                }
                magazineFragment.refreshData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a toast is shown; the action mode and selection stay as they
                // were, so the user can try again.
                Toast.makeText(FavoriteActivity.this, "failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void removeVideos() {
        Statistics.trackSimpleEvent("favorite", "remove_video", selectedVideoIds.size() + "");
        // Success first removes the ids from the local favorite store, then closes the action mode
        // and reloads the video list, so the list reflects the removal.
        DailyCastAPI.unfavoriteVideos(this, AccountManager.getUser().id, selectedVideoIds, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FavoriteVideoManager.removeFavorites(selectedVideoIds);
                if (actionMode != null) {
                    actionMode.finish();
                }
                videoFragment.refreshData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(FavoriteActivity.this, "failed", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
