/*
 * Tests the profile, following, people lists, name editing, the level page and the avatar upload
 * against the test API server. Before each test a fresh user is logged in on the server and in
 * AccountManager. Screens are driven with Robolectric and the test waits for Volley replies.
 * Results are then checked on the server itself through serverUser and followingIds, which each
 * issue a request and wait for its reply.
 */
package com.sydetec.dailycast.achilles.fragment;

import static com.sydetec.dailycast.TestSupport.await;
import static com.sydetec.dailycast.TestSupport.failOnError;
import static com.sydetec.dailycast.TestSupport.ids;
import static com.sydetec.dailycast.TestSupport.layout;
import static com.sydetec.dailycast.TestSupport.serverLogin;
import static com.sydetec.dailycast.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.widget.EditText;

import com.android.volley.Response;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.ShadowDrawableInflater;
import com.sydetec.dailycast.TestSupport;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.activity.EditProfileActivity;
import com.sydetec.dailycast.achilles.activity.EditUserNameActivity;
import com.sydetec.dailycast.achilles.activity.FollowingAddActivity;
import com.sydetec.dailycast.achilles.activity.MinePeopleActivity;
import com.sydetec.dailycast.achilles.activity.ProfileActivity;
import com.sydetec.dailycast.achilles.activity.UserLevelActivity;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.SortType;
import com.sydetec.dailycast.achilles.http.model.Tag;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.lifecycle.TaskExecutor;
import com.sydetec.dailycast.achilles.manager.favorite.TagFollowManager;
import com.sydetec.dailycast.achilles.manager.favorite.UserFollowManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Profile, follow and unfollow, my people, find people, the name editor, the level page and the
 * avatar against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawableInflater.class)
public class PeopleTest {
    /**
     * The user logged in for the current test, whose id the server queries use.
     */
    private User me;

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.startApiServer();
    }

    @Before
    public void signIn() throws Exception {
        TaskExecutor.getInstance().start();
        // A fixed login name per test class. The server returns the user, and that user is then
        // logged in locally.
        me = serverLogin("people-me");
        AccountManager.login(me);
    }

    @Test
    public void followFromTheProfileThenUnfollow() throws Exception {
        // A second server user to follow. Its name is what the profile must fill in.
        final User other = serverLogin("people-other");
        // The deep link carries only the id; the profile fills in from the server.
        final ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("dailycast://people/" + other.id))).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() { return other.name.equals(profile.user.name); }
        });

        // Following is confirmed on the server, not only in the button's state.
        profile.findViewById(R.id.btn_follow).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception { return followingIds().contains(other.id); }
        });
        MinePeopleActivity minePeople = Robolectric.buildActivity(MinePeopleActivity.class).setup().get();
        // The my-people screen's list of followed users, found by its fragment tag.
        final BaseListFragment list = (BaseListFragment) minePeople.getSupportFragmentManager()
                .findFragmentByTag("following_user");
        await(new Callable<Boolean>() {
            public Boolean call() { return ids(list.adapter.getItems()).contains(other.id); }
        });
        // The screen is laid out first so the rows bind and the name becomes one of the view
        // texts.
        assertTrue(texts(layout(minePeople.getWindow().getDecorView(), 720, 1280)).contains(other.name));

        // The same button now unfollows, and first asks for confirmation in a dialog.
        profile.findViewById(R.id.btn_follow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception { return !followingIds().contains(other.id); }
        });
        // The local follow state must also be cleared, not only the server's.
        assertFalse(UserFollowManager.isFollowing(other.id));
    }

    @Test
    public void nameEditReachesTheServer() throws Exception {
        EditUserNameActivity activity = Robolectric.buildActivity(EditUserNameActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_username)).setText("New Name");
        shadowOf(activity).clickMenuItem(R.id.action_done);
        // The local account changes first. The server is then read back on its own to confirm the
        // name was stored there.
        await(new Callable<Boolean>() {
            public Boolean call() { return "New Name".equals(AccountManager.getUser().name); }
        });

        assertTrue(activity.isFinishing());
        assertEquals("New Name", serverUser(me.id).name);
    }

    @Test
    public void findPeopleOpensForANewUserAndFollows() throws Exception {
        FollowingAddActivity activity = Robolectric.buildActivity(FollowingAddActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("dailycast://following_add"))).setup().get();
        // the people tab, the pager's second page
        final BaseListFragment list = (BaseListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
        // FragmentPagerAdapter tags a page "android:switcher:<pager id>:<position>", so this is
        // the fragment at position 1. The test waits until its list has loaded users.
        await(new Callable<Boolean>() {
            public Boolean call() { return !ids(list.adapter.getItems()).isEmpty(); }
        });
        // the rows bind as they are laid out
        layout(activity.getWindow().getDecorView(), 720, 1280);
        // findViewById returns the first follow button in the list, so the first suggested user is
        // followed.
        list.getView().findViewById(R.id.followed_button).performClick();

        // Any followed user is enough, since a fresh user starts out following no one.
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception { return !followingIds().isEmpty(); }
        });
    }

    @Test
    public void emptyNameShowsTheError() {
        EditUserNameActivity activity = Robolectric.buildActivity(EditUserNameActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_username)).setText("");
        // With an empty name, the done action shows an error on the input layout and leaves the
        // activity open.
        shadowOf(activity).clickMenuItem(R.id.action_done);

        assertEquals(activity.getString(R.string.toast_format_username_incorrect),
                ((TextInputLayout) activity.findViewById(R.id.text_input)).getError());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void levelPageShowsPrivilegesAndMagazines() throws Exception {
        final UserLevelActivity activity = Robolectric.buildActivity(UserLevelActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("dailycast://user_level"))).setup().get();
        final RecyclerView privileges = (RecyclerView) activity.findViewById(R.id.recycler_privilege);
        final RecyclerView magazines = (RecyclerView) activity.findViewById(R.id.recycler_share);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The adapters are set only once the data arrives, so the null checks come before
                // the counts. The test expects 3 privileges and 5 magazines.
                return privileges.getAdapter() != null && privileges.getAdapter().getItemCount() == 3
                        && magazines.getAdapter() != null && magazines.getAdapter().getItemCount() == 5;
            }
        });
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // The screen's own size is used for the layout, so the heights checked below come from
        // real measuring.
        layout(activity.getWindow().getDecorView(), screen.widthPixels, screen.heightPixels);

        assertTrue(privileges.getHeight() > 0);
        assertTrue(magazines.getHeight() > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command runs
    public void avatarOpensAtTheLevelUseReachesAndUploads() throws Exception {
        // Storage permission is granted up front so the avatar flow gets past its permission
        // check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        activity.findViewById(R.id.edit_profile_avatar).performClick();
        // The first tap is refused with this toast while the user is still at the starting level.
        final String refusal = activity.getString(R.string.toast_edit_avatar_no_privilege, 1);
        await(new Callable<Boolean>() {
            public Boolean call() { return refusal.equals(ShadowToast.getTextOfLatestToast()); }
        });

        // Following two tags through TagFollowManager is what the test relies on to raise the
        // server-side level to 2.
        for (String code : new String[]{"music", "travel"}) {
            Tag tag = new Tag();
            tag.code = code;
            TagFollowManager.follow(tag);
        }
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception { return serverUser(me.id).level.level == 2; }
        });
        activity.findViewById(R.id.edit_profile_avatar).performClick();
        final ShadowActivity shadow = shadowOf(activity);
        await(new Callable<Boolean>() {
            public Boolean call() { return shadow.peekNextStartedActivityForResult() != null; }
        });
        // The picker was given an output Uri. The test writes a 300x300 PNG to that path, as a
        // picker would, and then returns RESULT_OK.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        Uri output = picker.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream out = new FileOutputStream(output.getPath());
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent());

        await(new Callable<Boolean>() {
            // The avatar URL changes to the server's uploaded-image path once the upload has been
            // processed.
            public Boolean call() { return AccountManager.getUser().avatar.url.contains("/images/avatar-"); }
        });
        assertEquals(AccountManager.getUser().avatar.url, serverUser(me.id).avatar.url);
    }

    private static User serverUser(String id) throws Exception {
        // A one-slot array lets the listener hand back the user. The wait ends once a reply has
        // been stored.
        final User[] result = new User[1];
        DailyCastAPI.getUser(null, id, new Response.Listener<User>() {
            @Override
            public void onResponse(User user) {
                result[0] = user;
            }
        }, failOnError());
        await(new Callable<Boolean>() {
            public Boolean call() { return result[0] != null; }
        });
        return result[0];
    }

    /**
     * Reads the users me follows straight from the server, newest first. Only the first 50 are
     * returned.
     */
    private List<String> followingIds() throws Exception {
        final List<String> ids = new ArrayList<>();
        final boolean[] done = new boolean[1];
        DailyCastAPI.loadFollowingUsers(null, me.id, null, 50, false, SortType.CREATE_TIME_DESC,
                new Response.Listener<ListResponse<User>>() {
                    @Override
                    public void onResponse(ListResponse<User> response) {
                        for (User user : response.items) {
                            ids.add(user.id);
                        }
                        done[0] = true;
                    }
                }, failOnError());
        await(new Callable<Boolean>() {
            public Boolean call() { return done[0]; }
        });
        return ids;
    }
}
