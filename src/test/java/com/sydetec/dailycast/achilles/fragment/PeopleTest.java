package com.sydetec.dailycast.achilles.fragment;

import static com.sydetec.dailycast.TestSupport.await;
import static com.sydetec.dailycast.TestSupport.failOnError;
import static com.sydetec.dailycast.TestSupport.ids;
import static com.sydetec.dailycast.TestSupport.serverLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.android.volley.Response;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.ShadowDrawableInflater;
import com.sydetec.dailycast.TestSupport;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.activity.EditUserNameActivity;
import com.sydetec.dailycast.achilles.activity.MinePeopleActivity;
import com.sydetec.dailycast.achilles.activity.ProfileActivity;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.SortType;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.lifecycle.TaskExecutor;
import com.sydetec.dailycast.achilles.manager.favorite.UserFollowManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Profile, follow and unfollow, my people and the name editor against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawableInflater.class)
public class PeopleTest {
    private User me;

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.startApiServer();
    }

    @Before
    public void signIn() throws Exception {
        TaskExecutor.getInstance().start();
        me = serverLogin("people-me");
        AccountManager.login(me);
    }

    @Test
    public void followFromTheProfileThenUnfollow() throws Exception {
        final User other = serverLogin("people-other");
        // The deep link carries only the id; the profile fills in from the server.
        final ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("dailycast://people/" + other.id))).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() { return other.name.equals(profile.user.name); }
        });

        profile.findViewById(R.id.btn_follow).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception { return followingIds().contains(other.id); }
        });
        MinePeopleActivity minePeople = Robolectric.buildActivity(MinePeopleActivity.class).setup().get();
        final BaseListFragment list = (BaseListFragment) minePeople.getSupportFragmentManager()
                .findFragmentByTag("following_user");
        await(new Callable<Boolean>() {
            public Boolean call() { return ids(list.adapter.getItems()).contains(other.id); }
        });

        profile.findViewById(R.id.btn_follow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception { return !followingIds().contains(other.id); }
        });
        assertFalse(UserFollowManager.isFollowing(other.id));
    }

    @Test
    public void nameEditReachesTheServer() throws Exception {
        EditUserNameActivity activity = Robolectric.buildActivity(EditUserNameActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_username)).setText("New Name");
        shadowOf(activity).clickMenuItem(R.id.action_done);
        await(new Callable<Boolean>() {
            public Boolean call() { return "New Name".equals(AccountManager.getUser().name); }
        });

        assertTrue(activity.isFinishing());
        assertEquals("New Name", serverUser(me.id).name);
    }

    private static User serverUser(String id) throws Exception {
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
