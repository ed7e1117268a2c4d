package com.sydetec.dailycast.achilles.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.ShadowDrawableInflater;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.activity.EditUserNameActivity;
import com.sydetec.dailycast.achilles.activity.MinePeopleActivity;
import com.sydetec.dailycast.achilles.activity.ProfileActivity;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.SocialAccount;
import com.sydetec.dailycast.achilles.http.model.SortType;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.lifecycle.TaskExecutor;
import com.sydetec.dailycast.achilles.manager.favorite.UserFollowManager;
import com.sydetec.dailycast.mvc.model.BaseModel;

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
        apiserver.ApiServer.start(18089);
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

    private static User serverLogin(String token) throws Exception {
        final User[] result = new User[1];
        DailyCastAPI.loginWithSocialAccount(null, token, SocialAccount.Source.YOUTUBE,
                new Response.Listener<User>() {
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

    private static List<String> ids(List<BaseModel> models) {
        List<String> ids = new ArrayList<>();
        if (models != null) {
            for (BaseModel model : models) {
                ids.add(model.id);
            }
        }
        return ids;
    }

    private static Response.ErrorListener failOnError() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                fail(String.valueOf(error));
            }
        };
    }

    /** Runs the main looper, where Volley delivers, until the condition holds (10 s at most). */
    private static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
