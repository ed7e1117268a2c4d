/*
 * Drives the player screen end to end under Robolectric: most tests open ExploreActivity, tap a
 * feed card found by its title, and poll the laid-out view tree until the expected views or server
 * state appear. Comments, replies and likes are checked on screen and also by reading them back
 * from the API server through DailyCastAPI, while play reports are read from the server's logged
 * operations. The native and web players are driven by calling the listeners and the JavaScript
 * bridge their views register, and fullscreen by orientation changes pushed through the activity
 * controller. All waiting goes through await, which keeps running the main looper, so every check
 * is written as a condition that can be tried again rather than a single assertion.
 */
package com.sydetec.dailycast.achilles.player;

import static com.sydetec.dailycast.TestSupport.findType;
import static com.sydetec.dailycast.TestSupport.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.JsonObject;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.ShadowDrawableInflater;
import com.sydetec.dailycast.TestSupport;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.activity.ExploreActivity;
import com.sydetec.dailycast.achilles.fragment.PlayerFragment;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.Comment;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.view.FullScreenPlayerDialog;
import com.sydetec.dailycast.achilles.view.NativePlayer;
import com.sydetec.dailycast.achilles.view.WebPlayer;
import com.sydetec.dailycast.achilles.view.v3.CommentItemView;
import com.sydetec.dailycast.achilles.view.v3.VideoControllerView;
import com.sydetec.dailycast.statistics.StatisticsTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

/**
 * The player screen against the replacement API server (stubs/java/apiserver, seed
 * stubs/apiserver/seed.json): opened from the feed, its comments, and its play reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawableInflater.class)
public class PlayerTest {

    /**
     * The server runs for the whole class and its data is shared, so the tests that post comments
     * each use a different video to keep their counts apart.
     */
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
                // Each poll lays the window out again, so rows bound since the last poll are
                // measured and placed before their texts are read.
                layout(explore);
                // The fragment may not exist yet on early polls; the instanceof check also turns a
                // null into false.
                Fragment player = explore.getSupportFragmentManager().findFragmentByTag("player");
                return player instanceof PlayerFragment && shownTexts(player.getView()).containsAll(Arrays.asList(
                        "Microscope pond life", "How tides really work", "Night train through the Alps"));
            }
        });
    }

    @Test
    public void postedCommentAndReplyAppearAndALikeIsSentAndUndone() throws Exception {
        // A server-issued login makes the comments posted below belong to this user.
        AccountManager.login(TestSupport.serverLogin("player-test"));
        final ExploreActivity explore = openFromFeed("Choir in a cave");
        // Single-element arrays carry a found view out of the anonymous Callable, whose captured
        // locals must be final.
        final View[] view = new View[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The add-comment entry is matched by id alone, so null accepts any text.
                return (view[0] = find(layout(explore), R.id.add_comment_enter, null)) != null;
            }
        });
        // The click opens the comment dialog; send fills its first EditText and presses its first
        // Button.
        view[0].performClick();
        send(ShadowDialog.getLatestDialog(), "What a sound");
        awaitTexts(explore, "What a sound");
        // The server's copy supplies the comment's id and content, needed later to find its reply
        // and its like count.
        final Comment posted = awaitServerComment("v21", "What a sound");

        // a reply from the comment's menu shows under it
        final CommentItemView item = (CommentItemView) find(layout(explore), R.id.comment_item, "What a sound");
        // Tapping the comment body opens a menu dialog whose Reply item opens a second input
        // dialog.
        item.findViewById(R.id.comment_layout).performClick();
        // find searches the menu dialog's own window, since its items are not in the activity's
        // tree.
        find(layout(ShadowDialog.getLatestDialog().getWindow().getDecorView()), R.id.item_name, "Reply").performClick();
        send(ShadowDialog.getLatestDialog(), "Agreed");
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The reply must show inside the child list of the thread that holds the parent,
                // not merely somewhere on screen.
                View thread = find(layout(explore), R.id.comments_view, "What a sound");
                return find(thread.findViewById(R.id.child_comment_layout), R.id.comment_msg, "Agreed") != null;
            }
        });
        // awaitServerReply returns the parent's first child, so this reply is expected to be the
        // only one.
        assertEquals("Agreed", awaitServerReply("v21", posted).content);

        // like, then unlike
        item.findViewById(R.id.comment_up_img).performClick();
        // The server count is polled until it reaches 1, and after the second tap until it is back
        // to 0.
        awaitLikes("v21", posted.id, 1);
        item.findViewById(R.id.comment_up_img).performClick();
        awaitLikes("v21", posted.id, 0);
    }

    @Test
    public void aReplyToALoadedCommentPostsAndShows() throws Exception {
        // another user's comment, on the server before the video opens
        AccountManager.login(TestSupport.serverLogin("first-commenter"));
        // Posting straight to the server as another user puts the comment there before the screen
        // opens, so it comes in with the loaded comments rather than from this session.
        Comment loaded = serverPost("v24", "Made my day");

        // A second login makes the reply come from a different user than the comment's author.
        AccountManager.login(TestSupport.serverLogin("replier"));
        final ExploreActivity explore = openFromFeed("Puppet news hour");
        final View[] item = new View[1];
        await(new Callable<Boolean>() {
            public Boolean call() { return (item[0] = find(layout(explore), R.id.comment_item, "Made my day")) != null; }
        });
        item[0].findViewById(R.id.comment_layout).performClick();
        find(layout(ShadowDialog.getLatestDialog().getWindow().getDecorView()), R.id.item_name, "Reply").performClick();
        send(ShadowDialog.getLatestDialog(), "Same here");
        await(new Callable<Boolean>() {
            public Boolean call() {
                View thread = find(layout(explore), R.id.comments_view, "Made my day");
                return find(thread.findViewById(R.id.child_comment_layout), R.id.comment_msg, "Same here") != null;
            }
        });
        assertEquals("Same here", awaitServerReply("v24", loaded).content);
    }

    @Test
    public void aCommentBoundAgainWhileItIsPostedIsStoredOnceAndLikesGoToTheTappedComments() throws Exception {
        AccountManager.login(TestSupport.serverLogin("chatty"));
        // Ten earlier comments from one user give the list ten rows, each a separate target for
        // the likes below.
        for (int i = 1; i <= 10; i++) {
            serverPost("v28", "Note " + i);
        }
        AccountManager.login(TestSupport.serverLogin("poster"));
        final ExploreActivity explore = openFromFeed("Origami boats race");
        await(new Callable<Boolean>() {
            public Boolean call() { return find(layout(explore), R.id.comment_item, "Note 1") != null; }
        });
        // a slow network: the new comment's row is bound, then the list is bound afresh (as a page
        // of comments does) before the server hears of it
        RequestQueue network = DailyCastApplication.getRequestQueue();
        // Stopping Volley's queue keeps the new comment's post request waiting, so the rebind
        // below happens while it is still pending.
        network.stop();
        find(layout(explore), R.id.add_comment_enter, null).performClick();
        send(ShadowDialog.getLatestDialog(), "Posted once");
        awaitTexts(explore, "Posted once");
        ((RecyclerView) layout(explore).findViewById(R.id.video_play_detail_recycler_view)).getAdapter().notifyDataSetChanged();
        awaitTexts(explore, "Posted once");
        // Restarting the queue lets the held request go out.
        network.start();
        awaitServerComment("v28", "Posted once");
        // Counting by content across the whole server list catches a second copy that a single
        // lookup would not.
        int copies = 0;
        for (Comment comment : serverComments("v28")) {
            copies += "Posted once".equals(comment.content) ? 1 : 0;
        }
        assertEquals(1, copies);

        // a like on each loaded comment goes to that comment, whichever row posted the new one
        for (int i = 1; i <= 10; i++) {
            // Each Note row is found by its text, so the tap lands on that comment's row wherever
            // it now sits in the list.
            find(layout(explore), R.id.comment_item, "Note " + i).findViewById(R.id.comment_up_img).performClick();
        }
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                for (Comment comment : serverComments("v28")) {
                    // Every Note comment must end with exactly one like and the posted one with
                    // none; a like sent to the wrong row would leave, say, Note 3 at 0 and Note 4
                    // at 2, and the poll keeps failing.
                    if (comment.likeCount != (comment.content.startsWith("Note") ? 1 : 0)) {
                        return false;
                    }
                }
                return true;
            }
        });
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
        // The VideoView's prepared listener is called by hand with a new MediaPlayer, as the
        // platform would once the stream is ready.
        MediaPlayer mediaPlayer = new MediaPlayer();
        shadowOf(videoView).getOnPreparedListener().onPrepared(mediaPlayer);
        // The first-frame info event is raised on that MediaPlayer before the PLAY_START report
        // for v22 is looked for on the server.
        shadowOf(mediaPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        awaitOperation("PLAY_START", "v22", null);

        // Leaving with back must log a CLOSE_REASON of USER_EXIT for the same video.
        explore.onBackPressed();
        awaitOperation("CLOSE_REASON", "v22", "USER_EXIT");
    }

    @Test
    public void youtubeVideoPlaysInTheIframePageThroughItsBridge() throws Exception {
        // Hits are recorded before the video opens, so the play_end hit from the ENDED state below
        // is caught.
        List<Map<String, String>> hits = StatisticsTest.recordGoogleAnalyticsHits();
        final ExploreActivity explore = openFromFeed("Harbour seals at low tide");
        final ShadowWebView[] web = new ShadowWebView[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                View player = findType(layout(explore), WebPlayer.class);
                return player != null && (web[0] = shadowOf((WebView) player.findViewById(R.id.web_view)))
                        .getLastLoadDataWithBaseURL() != null;
            }
        });
        // the page holds every value the view fills in and calls the view's bridge
        String page = web[0].getLastLoadDataWithBaseURL().data;
        // The inline page must hold this video's id string and the base URL it was loaded under.
        assertTrue(page.contains("dcSeals0025") && page.contains(web[0].getLastLoadDataWithBaseURL().baseUrl));
        // A leftover token of capitals and underscores in square brackets would be a template slot
        // the view left unfilled.
        assertFalse(Pattern.compile("\\[[A-Z_]+\\]").matcher(page).find());
        // Each bridge call must appear in the page script, or the page could not report that event
        // back to the view.
        for (String call : new String[]{"Bridge.onReady(", "Bridge.onStateChange(", "Bridge.currentSeconds(", "Bridge.onError("}) {
            assertTrue(call, page.contains(call));
        }

        // the bridge called as the page calls it: ready, playing, a position, the end, an error
        Object bridge = web[0].getJavascriptInterface("Bridge");
        // The player view is needed to read the position the bridge reports.
        WebPlayer player = (WebPlayer) findType(layout(explore), WebPlayer.class);
        // callPage passes every value as a String, as the page's script does, numbers included.
        callPage(bridge, "onReady", "ready");
        callPage(bridge, "onStateChange", "PLAYING");
        // PLAYING from the page is what leads to the PLAY_START operation for v25.
        awaitOperation("PLAY_START", "v25", null);
        callPage(bridge, "currentSeconds", "12.5");
        // Seconds from the page become milliseconds: 12.5 s is 12.5 × 1000 = 12500 ms.
        assertEquals(12500, player.getCurrentPosition());
        callPage(bridge, "onStateChange", "ENDED");
        // ENDED is checked as a play_end analytics hit, not as a server operation.
        StatisticsTest.awaitHit(hits, "video", "play_end");
        // An error code from the page is expected to bring up the retry button.
        callPage(bridge, "onError", "150");
        await(new Callable<Boolean>() {
            public Boolean call() { return find(layout(explore), R.id.retry_button, null) != null; }
        });

        // a web video: the web player loads its page with the app's parameters and an embed bridge
        final ExploreActivity other = openFromFeed("Lighthouse keeper's day");
        // This second screen is polled for a loaded URL rather than loaded data, since this video
        // plays from a page on the server.
        await(new Callable<Boolean>() {
            public Boolean call() {
                View player = findType(layout(other), WebPlayer.class);
                return player != null && (web[0] = shadowOf((WebView) player.findViewById(R.id.web_view)))
                        .getLastLoadedUrl() != null;
            }
        });
        // The URL must be the server's media page for v27, with the video id as its first
        // parameter followed by a vc parameter.
        assertTrue(web[0].getLastLoadedUrl().startsWith("http://127.0.0.1:18089/media/v27.html?video=v27&vc="));
        // This page talks through a bridge named EmbedPlayer, not the inline page's Bridge.
        assertNotNull(web[0].getJavascriptInterface("EmbedPlayer"));
    }

    @Test
    public void fullscreenAndBackPutTheInlinePlayerBackInItsCard() throws Exception {
        // The controller is kept so the test can push configuration changes into the same
        // activity.
        ActivityController<ExploreActivity> controller = Robolectric.buildActivity(ExploreActivity.class).setup();
        final ExploreActivity explore = controller.get();
        final View[] view = new View[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                View card = find(layout(explore), R.id.feed_video_card, "Crossing the salt flats by bike");
                return card != null && (view[0] = card.findViewById(R.id.card_top_layout)) != null;
            }
        });
        // Tapping the card's top area plays the video in the card's own player container, where
        // the NativePlayer is then found.
        view[0].performClick();
        final View cardPlayer = explore.findViewById(R.id.card_player_container);
        NativePlayer player = findPlayer(cardPlayer);

        // The fullscreen button must show FullScreenPlayerDialog and ask the activity for
        // landscape.
        player.findViewById(R.id.fullscreen_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FullScreenPlayerDialog && dialog.isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, explore.getRequestedOrientation());
        // the host turns the screen as asked
        RuntimeEnvironment.setQualifiers("+land");
        // Robolectric does not turn the screen on request, so the test sets the qualifier and
        // sends the configuration change itself.
        controller.configurationChange();

        // Back inside the dialog must ask for portrait again.
        dialog.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, explore.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();

        // The activity must outlive both rotations without being rebuilt, the dialog must be
        // closed, and the very same NativePlayer must be back in the card container.
        assertSame(explore, controller.get());
        assertFalse(dialog.isShowing());
        assertSame(player, findPlayer(cardPlayer));
    }

    @Test
    public void aVideoWithoutADurationPlaysFromAPosition() throws Exception {
        // A plain Activity is enough here, since the controller is built straight from a
        // FrameLayout.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoControllerView controller = VideoControllerView.newInstance(new FrameLayout(activity));
        controller.setVideoView(new VideoView(activity));
        // An empty Video is set, so the controller has no duration to work with.
        controller.setData(new Video());

        // Playing from 5000 ms with no duration gives the position nothing to be a fraction of, so
        // the seek bar is expected to stay at 0.
        controller.playFrom(5000);
        assertEquals(0, ((SeekBar) controller.findViewById(R.id.seek_bar)).getProgress());
    }

    // ---- helpers ----

    /** Calls the bridge the iframe player registers, as its page's script does. */
    private static void callPage(Object bridge, String method, String value) throws Exception {
        // getMethod finds only public methods taking one String, matching how the page hands over
        // every value.
        Method m = bridge.getClass().getMethod(method, String.class);
        // setAccessible lets invoke go through even when the bridge's own class is not public.
        m.setAccessible(true);
        m.invoke(bridge, value);
    }

    private static ExploreActivity openFromFeed(final String title) throws Exception {
        // Each call builds a fresh activity, so earlier screens from the same test stay as they
        // were.
        final ExploreActivity explore = Robolectric.buildActivity(ExploreActivity.class).setup().get();
        final View[] card = new View[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Polls until a shown feed card holds the title; the click happens once, outside
                // the poll.
                return (card[0] = find(layout(explore), R.id.feed_video_card, title)) != null;
            }
        });
        card[0].performClick();
        return explore;
    }

    /** Posts the comment as the signed-in user, straight to the server. */
    private static Comment serverPost(String videoId, String content) throws Exception {
        final Comment[] posted = new Comment[1];
        // failOnError ends the test if the server rejects the post; otherwise await polls until
        // the listener has stored the server's comment.
        DailyCastAPI.postVideoComment(null, videoId, content, new Response.Listener<Comment>() {
            @Override
            public void onResponse(Comment comment) {
                posted[0] = comment;
            }
        }, TestSupport.failOnError());
        await(new Callable<Boolean>() {
            public Boolean call() { return posted[0] != null; }
        });
        return posted[0];
    }

    /** Types the text into the comment dialog and sends it. */
    private static void send(Dialog dialog, String text) {
        // findType takes the first match in the dialog's tree, so the first EditText gets the text
        // and the first Button is pressed.
        View decor = dialog.getWindow().getDecorView();
        ((EditText) findType(decor, EditText.class)).setText(text);
        findType(decor, Button.class).performClick();
    }

    private static List<Comment> serverComments(String videoId) throws Exception {
        final List<List<Comment>> result = new ArrayList<>();
        // One request for the first page of at most 20 comments with no cursor, so comments past
        // the twentieth are not seen; with no error listener a failed load leaves the result empty
        // until await gives up.
        DailyCastAPI.loadVideoComments(null, videoId, null, 20, new Response.Listener<ListResponse<Comment>>() {
            @Override
            public void onResponse(ListResponse<Comment> response) {
                result.add(response.items);
            }
        }, null);
        await(new Callable<Boolean>() {
            public Boolean call() { return !result.isEmpty(); }
        });
        // Only the first response is used.
        return result.get(0);
    }

    private static Comment awaitServerComment(final String videoId, final String content) throws Exception {
        final Comment[] found = new Comment[1];
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Each poll fetches the list afresh; if the content repeats, the last match in the
                // list is the one returned.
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

    private static Comment awaitServerReply(final String videoId, final Comment parent) throws Exception {
        final Comment[] found = new Comment[1];
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Replies come nested in the parent's children, so the parent is fetched again by
                // its content on each poll; this inner call does its own waiting.
                Comment comment = awaitServerComment(videoId, parent.content);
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
                    // The comment is matched by id; while it is missing from the list the poll
                    // keeps failing.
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
                // A null content accepts any content; otherwise type, typeId and content must all
                // match one logged operation.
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
        // A missing key and a JSON null both read as null, so the equals checks above never meet a
        // JsonNull.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static View layout(Activity activity) {
        return layout(activity.getWindow().getDecorView());
    }

    private static View layout(View decor) {
        // Lays out 720 wide and 20000 tall, so long lists have room to bind many rows at once for
        // find to reach.
        return TestSupport.layout(decor, 720, 20000);
    }

    private static NativePlayer findPlayer(View view) {
        return (NativePlayer) findType(view, NativePlayer.class);
    }

    /** The shown view of that id holding the text (any text when null). */
    private static View find(View view, int id, String text) {
        // Hidden views and everything under them are skipped, so a view in a gone section or a
        // closed dialog never matches.
        if (view == null || !view.isShown()) {
            return null;
        }
        // The first match in depth-first order wins; shownTexts of the view itself is checked, so
        // a card matches by any text it holds.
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
                // All expected texts must be shown at once, in any order.
                return shownTexts(layout(activity)).containsAll(Arrays.asList(expected));
            }
        });
    }

    /** Runs the main looper, animations included, until the condition holds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        TestSupport.await(condition, 50, 20);
    }
}

