package com.sydetec.dailycast;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.SocialAccount;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Test support: the helpers the tests share, for the replacement API server (stubs/java/apiserver),
 * the main looper Robolectric runs paused, and the views on screen.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the replacement API server on the loopback port the manifest's API_BASE_URL names. */
    public static void startApiServer() throws Exception {
        startApiServer(0);
    }

    /** The same, trying again each second, at most retries times, while another test run holds the port. */
    public static void startApiServer(int retries) throws Exception {
        for (int tries = 0; ; tries++) {
            try {
                apiserver.ApiServer.start(18089);
                return;
            } catch (java.net.BindException e) {
                if (tries == retries) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    /** Runs the main looper, where Volley delivers, until the condition holds (10 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        await(condition, 0, 10);
    }

    /**
     * The same, moving the clock on by clockMillis each round (0: not at all) so frames, view posts and
     * animations run as on a device, and sleeping sleepMillis between rounds.
     */
    public static void await(Callable<Boolean> condition, long clockMillis, long sleepMillis) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            if (clockMillis == 0) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(clockMillis, TimeUnit.MILLISECONDS);
            }
            Thread.sleep(sleepMillis);
        }
    }

    /** Signs in at the server with a YouTube token; returns the server's user (not yet logged in here). */
    public static User serverLogin(String token) throws Exception {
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

    public static Response.ErrorListener failOnError() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                fail(String.valueOf(error));
            }
        };
    }

    public static List<String> ids(List<BaseModel> models) {
        List<String> ids = new ArrayList<>();
        if (models != null) {
            for (BaseModel model : models) {
                ids.add(model.id);
            }
        }
        return ids;
    }

    /** Lays the view out at exactly that size; returns it. */
    public static View layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return view;
    }

    /** The texts of the TextViews under the view (none when it is null). */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts, false);
        return texts;
    }

    /** The texts of the shown TextViews under the view. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts, true);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts, boolean shownOnly) {
        if (shownOnly && !view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts, shownOnly);
            }
        }
    }

    /** The first view of the type under the view (depth first), or null. */
    public static View findType(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findType(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
