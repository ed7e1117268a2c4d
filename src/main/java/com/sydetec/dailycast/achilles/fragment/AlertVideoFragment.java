/*
 * Shows one video, passed in the arguments under "video", as an alert card with a title, cover,
 * duration and a notification switch, and records analytics events for what the user does with it.
 * onViewCreated reads the video, logs a show event, marks the alert as shown and fills the views;
 * without a video, nothing is filled and the views keep their layout defaults. The click handler
 * toggles a settings panel, plays the video inline over the cover, or finishes the hosting
 * activity. Player start, completion and errors are also reported as events tagged with the video.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.achilles.image.view.ReSizeDailyCastImageView;
import com.sydetec.dailycast.achilles.cache.AppPrefs;
import com.sydetec.dailycast.achilles.listener.CommentActionCallback;
import com.sydetec.dailycast.achilles.listener.PlaybackEventAdapter;
import com.sydetec.dailycast.achilles.util.FormatUtils;
import com.sydetec.dailycast.achilles.view.PlayerClient;
import com.sydetec.dailycast.achilles.view.PlayerFactory;
import com.sydetec.dailycast.achilles.view.v3.SlideSwitch;
import com.sydetec.dailycast.statistics.Statistics;

public class AlertVideoFragment extends Fragment implements CommentActionCallback.PlayErrorListener {
    @Bind(R.id.logo) ImageView logo;
    @Bind(R.id.btn_settings) ImageView btnSettings;
    @Bind(R.id.cover_view) ReSizeDailyCastImageView coverView;
    @Bind(R.id.title_view) TextView titleView;
    @Bind(R.id.btn_play) ImageView btnPlay;
    @Bind(R.id.duration_view) TextView durationView;
    @Bind(R.id.cover_layout) FrameLayout coverLayout;
    @Bind(R.id.btn_dismiss) TextView btnDismiss;
    @Bind(R.id.btn_more) LinearLayout btnMore;
    @Bind(R.id.switch_view) SlideSwitch switchView;
    @Bind(R.id.layout_switch) LinearLayout layoutSwitch;
    /**
     * Set once in onViewCreated; every click and playback callback reads video.id directly, so
     * each relies on a video having been supplied.
     */
    private Video video;
    /**
     * Null until play is clicked and the factory returns a player; the settings click pauses it
     * only when it is set.
     */
    private PlayerClient player;

    public static AlertVideoFragment newInstance(Bundle bundle) {
        AlertVideoFragment fragment = new AlertVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_alert_video, container, false);
        // Binding right after inflating fills the @Bind fields before onViewCreated runs, and
        // bindVideoInfo writes to them.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // newInstance sets the arguments; a bundle without this key gives null, which skips
        // tracking, the shown mark and view binding.
        video = (Video) getArguments().getSerializable("video");
        if (video != null) {
            Statistics.trackVideoEvent("alert_video", "show", video.id, video);
            AppPrefs.markShown();
            bindVideoInfo();
        }
    }

    private void bindVideoInfo() {
        // An empty or null title leaves the text from the layout.
        if (!TextUtils.isEmpty(video.title)) {
            titleView.setText(video.title);
        }
        // Without a thumbnail the cover view is left as laid out.
        if (video != null && video.thumbnail != null) {
            ImageManager.displayImageNoDefault(coverView, video.thumbnail.getStandard());
        }
        // The duration is always written, even when no title or thumbnail was present.
        durationView.setText(FormatUtils.formatDuration(video.duration));

        // The switch always starts on without reading the stored preference; only a slide by the
        // user writes the preference.
        switchView.setState(true);
        switchView.setSlideListener(new SlideSwitch.SlideListener() {
            @Override public void onSlideOn() {
                AppPrefs.setNativeNotificationOpen(true);
            }

            @Override public void onSlideOff() {
                AppPrefs.setNativeNotificationOpen(false);
            }
        });
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is gone.
        ButterKnife.unbind(this);
    }

    @OnClick({ R.id.btn_settings, R.id.btn_play, R.id.btn_dismiss, R.id.btn_more })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_settings:
                // The panel's visibility is the toggle state: opening the panel pauses any player
                // and swaps the icon to the back drawable, and pressing again restores the
                // settings icon and hides the panel.
                if (layoutSwitch.getVisibility() == View.GONE) {
                    Statistics.trackSimpleEvent("alert_video", "click", "settings");
                    if (player != null) {
                        player.onPlayerPaused();
                    }
                    btnSettings.setImageResource(R.drawable.ic_play_desk_back);
                    layoutSwitch.setVisibility(View.VISIBLE);
                } else {
                    btnSettings.setImageResource(R.drawable.ic_play_desk_settings);
                    layoutSwitch.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_play:
                Statistics.trackVideoEvent("alert_video", "play_click", video.id, video);
                // Each play click creates another player and adds it to the cover frame; the field
                // keeps only the latest one.
                player = PlayerFactory.createPlayerForMode(this, 3);
                if (player != null) {
                    coverLayout.addView(player);
                    // Bringing the player to the front draws it above the cover image and play
                    // button inside the same frame.
                    player.bringToFront();
                    player.setPlaybackEventListener(playbackListener);
                    player.setVideo(video);
                } else {
                    Statistics.trackVideoEvent("alert_video", "play_switch_detail", video.id, video);
                    IntentRouter.startIntent(getContext(), IntentRouter.homeVideoIntent(video));
                }
                break;
            case R.id.btn_dismiss:
                Statistics.trackVideoEvent("alert_video", "dismiss", video.id, video);
                // Dismiss only tracks and closes the host activity; "more" also opens the home
                // list before closing.
                getActivity().finish();
                break;
            case R.id.btn_more:
                Statistics.trackVideoEvent("alert_video", "watch_more", video.id, video);
                IntentRouter.startIntent(getContext(), IntentRouter.moreHomeIntent());
                getActivity().finish();
                break;
        }
    }

    /**
     * Reports only start and completion; the other playback callbacks are not overridden here.
     */
    private CommentActionCallback.PlaybackEventListener playbackListener = new PlaybackEventAdapter() {
        @Override public void onPlayStarted() {
            Statistics.trackVideoEvent("alert_video", "play_start", video.id, video);
        }

        @Override public void onCompletion() {
            Statistics.trackVideoEvent("alert_video", "play_end", video.id, video);
        }
    };

    /**
     * Always returns true after logging and shows nothing to the user.
     */
    @Override public boolean onPlayError(int errorCode) {
        Statistics.trackVideoEvent("alert_video", "play_error", video.id, video);
        return true;
    }
}
