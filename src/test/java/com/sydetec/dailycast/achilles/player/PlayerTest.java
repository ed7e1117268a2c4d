package com.sydetec.dailycast.achilles.player;

import static com.sydetec.dailycast.TestSupport.findType;
import static com.sydetec.dailycast.TestSupport.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.VideoView;

import com.android.volley.Response;
import com.google.gson.JsonObject;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.ShadowDrawableInflater;
import com.sydetec.dailycast.TestSupport;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.activity.ExploreActivity;
import com.sydetec.dailycast.achilles.fragment.PlayerFragment;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.Comment;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.view.FullScreenPlayerDialog;
import com.sydetec.dailycast.achilles.view.NativePlayer;
import com.sydetec.dailycast.achilles.view.v3.CommentItemView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The player screen against the replacement API server (stubs/java/apiserver, seed
 * stubs/apiserver/seed.json): opened from the feed, its comments, and its play reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawableInflater.class)
public class PlayerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.startApiServer();
    }

    @Test
    public void openingAVideoFromTheFeedShowsItsTitleAndRelatedVideos() throws Exception {
        final ExploreActivity explore = openFromFeed("Microscope pond life");

        // the server's related videos of v23 (science, nature): both tags first, then the hottest
        await(new Callable<Boolean>() {
            public Boolean call() {
                layout(explore);
                Fragment player = explore.getSupportFragmentManager().findFragmentByTag("player");
                return player instanceof PlayerFragment && shownTexts(player.getView()).containsAll(Arrays.asList(
                        "Microscope pond life", "How tides really work", "Night train through the Alps"));
            }
        });
    }

    @Test
    public void postedCommentAndReplyAppearAndALikeIsSentAndUndone() throws Exception {
        AccountManager.login(TestSupport.serverLogin("player-test"));
        final ExploreActivity explore = openFromFeed("Choir in a cave");
        final View[] view = new View[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                return (view[0] = find(layout(explore), R.id.add_comment_enter, null)) != null;
            }
        });
        view[0].performClick();
        send(ShadowDialog.getLatestDialog(), "What a sound");
        awaitTexts(explore, "What a sound");
        final Comment posted = awaitServerComment("v21", "What a sound");

        // a reply from the comment's menu shows under it
        final CommentItemView item = (CommentItemView) find(layout(explore), R.id.comment_item, "What a sound");
        item.findViewById(R.id.comment_layout).performClick();
        find(layout(ShadowDialog.getLatestDialog().getWindow().getDecorView()), R.id.item_name, "Reply").performClick();
        send(ShadowDialog.getLatestDialog(), "Agreed");
        await(new Callable<Boolean>() {
            public Boolean call() {
                View thread = find(layout(explore), R.id.comments_view, "What a sound");
                return find(thread.findViewById(R.id.child_comment_layout), R.id.comment_msg, "Agreed") != null;
            }
        });
        assertEquals("Agreed", awaitServerReply(posted).content);

        // like, then unlike
        item.findViewById(R.id.comment_up_img).performClick();
        awaitLikes("v21", posted.id, 1);
        item.findViewById(R.id.comment_up_img).performClick();
        awaitLikes("v21", posted.id, 0);
    }

    @Test
    public void playerReportsStartAndCloseToTheServer() throws Exception {
        final ExploreActivity explore = openFromFeed("Crossing the salt flats by bike");
        final NativePlayer[] player = new NativePlayer[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                return (player[0] = findPlayer(layout(explore))) != null;
            }
        });
        // the device's media player: prepared, then the first frame
        VideoView videoView = player[0].getNativeVideoView();
        MediaPlayer mediaPlayer = new MediaPlayer();
        shadowOf(videoView).getOnPreparedListener().onPrepared(mediaPlayer);
        shadowOf(mediaPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        awaitOperation("PLAY_START", "v22", null);

        explore.onBackPressed();
        awaitOperation("CLOSE_REASON", "v22", "USER_EXIT");
    }

    @Test
    public void fullscreenAndBackPutTheInlinePlayerBackInItsCard() throws Exception {
        ActivityController<ExploreActivity> controller = Robolectric.buildActivity(ExploreActivity.class).setup();
        final ExploreActivity explore = controller.get();
        final View[] view = new View[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                View card = find(layout(explore), R.id.feed_video_card, "Crossing the salt flats by bike");
                return card != null && (view[0] = card.findViewById(R.id.card_top_layout)) != null;
            }
        });
        view[0].performClick();
        final View cardPlayer = explore.findViewById(R.id.card_player_container);
        NativePlayer player = findPlayer(cardPlayer);

        player.findViewById(R.id.fullscreen_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FullScreenPlayerDialog && dialog.isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, explore.getRequestedOrientation());
        // the host turns the screen as asked
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();

        dialog.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, explore.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();

        assertSame(explore, controller.get());
        assertFalse(dialog.isShowing());
        assertSame(player, findPlayer(cardPlayer));
    }

    // ---- helpers ----

    private static ExploreActivity openFromFeed(final String title) throws Exception {
        final ExploreActivity explore = Robolectric.buildActivity(ExploreActivity.class).setup().get();
        final View[] card = new View[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                return (card[0] = find(layout(explore), R.id.feed_video_card, title)) != null;
            }
        });
        card[0].performClick();
        return explore;
    }

    /** Types the text into the comment dialog and sends it. */
    private static void send(Dialog dialog, String text) {
        View decor = dialog.getWindow().getDecorView();
        ((EditText) findType(decor, EditText.class)).setText(text);
        findType(decor, Button.class).performClick();
    }

    private static List<Comment> serverComments(String videoId) throws Exception {
        final List<List<Comment>> result = new ArrayList<>();
        DailyCastAPI.loadVideoComments(null, videoId, null, 10, new Response.Listener<ListResponse<Comment>>() {
            @Override
            public void onResponse(ListResponse<Comment> response) {
                result.add(response.items);
            }
        }, null);
        await(new Callable<Boolean>() {
            public Boolean call() { return !result.isEmpty(); }
        });
        return result.get(0);
    }

    private static Comment awaitServerComment(final String videoId, final String content) throws Exception {
        final Comment[] found = new Comment[1];
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                for (Comment comment : serverComments(videoId)) {
                    if (content.equals(comment.content)) {
                        found[0] = comment;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static Comment awaitServerReply(final Comment parent) throws Exception {
        final Comment[] found = new Comment[1];
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Comment comment = awaitServerComment("v21", parent.content);
                if (comment.children != null && comment.children.items != null && !comment.children.items.isEmpty()) {
                    found[0] = comment.children.items.get(0);
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static void awaitLikes(final String videoId, final String commentId, final long likes) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                for (Comment comment : serverComments(videoId)) {
                    if (comment.id.equals(commentId)) {
                        return comment.likeCount == likes;
                    }
                }
                return false;
            }
        });
    }

    private static void awaitOperation(final String type, final String videoId, final String content) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                for (JsonObject operation : apiserver.ApiServer.operations()) {
                    if (type.equals(text(operation, "type")) && videoId.equals(text(operation, "typeId"))
                            && (content == null || content.equals(text(operation, "content")))) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static View layout(Activity activity) {
        return layout(activity.getWindow().getDecorView());
    }

    private static View layout(View decor) {
        return TestSupport.layout(decor, 720, 20000);
    }

    private static NativePlayer findPlayer(View view) {
        return (NativePlayer) findType(view, NativePlayer.class);
    }

    /** The shown view of that id holding the text (any text when null). */
    private static View find(View view, int id, String text) {
        if (view == null || !view.isShown()) {
            return null;
        }
        if (view.getId() == id && (text == null || shownTexts(view).contains(text))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void awaitTexts(final Activity activity, final String... expected) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shownTexts(layout(activity)).containsAll(Arrays.asList(expected));
            }
        });
    }

    /** Runs the main looper, animations included, until the condition holds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        TestSupport.await(condition, 50, 20);
    }
}

