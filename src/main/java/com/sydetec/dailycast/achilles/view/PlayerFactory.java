/*
 * Chooses and builds a player client for a fragment. createPlayer picks the YouTube player, a
 * native player or a web player from the video's play info, a force-web flag and YouTube
 * availability. createPlayerForMode picks from a numeric play mode instead. Each path attaches the
 * new client to the fragment before returning it.
 */
package com.sydetec.dailycast.achilles.view;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.model.PlayInfo;
import com.sydetec.dailycast.achilles.http.model.Resource;
import com.sydetec.dailycast.achilles.http.model.Video;

public class PlayerFactory {

    /**
     * 使用视频模型创建视频播放器
     */
    public static PlayerClient createPlayer(Fragment fragment, Video video, ViewGroup placeHolder, boolean forceWeb, boolean allowYoutubePlayer) {
        if (fragment == null) {
            throw new IllegalArgumentException("params fragment can not be null");
        }

        if (video == null) {
            throw new IllegalArgumentException("params video can not be null");
        }

        PlayInfo.PlayType playType = video.playInfo.type;

        PlayerClient playerClient = null;

        // Forcing web overrides the video's own play type, and below it also turns off the YouTube
        // path.
        if (forceWeb) {
            playType = PlayInfo.PlayType.WEB_URL;
        }

        boolean youtubePlayerAvailable = false;

        if (allowYoutubePlayer) {
            Resource resource = video.resource;

            /**判断是否有Youtube插件。*/
            boolean initYoutubeSuccess = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(fragment.getContext()) == YouTubeInitializationResult.SUCCESS;
            // The YouTube player is used only if its service reports success and the video's
            // resource is a YouTube resource with a non-empty id.
            youtubePlayerAvailable = initYoutubeSuccess && resource != null && resource.type == Resource.ResourceType.YOUTUBE && !TextUtils.isEmpty(resource.id);
            if (forceWeb) {
                youtubePlayerAvailable = false;
            }
        }

        if (youtubePlayerAvailable) {
            playerClient = new DailyCastYouTubePlayer(fragment.getContext(), R.id.page_youtube_player_container);
            playerClient.attachToFragment(fragment);
        } else {
            // Any play type other than NATIVE, including WEB_URL, gets a web player that uses the
            // placeholder for its full-screen view. For example, forceWeb with a NATIVE video
            // yields a WebPlayer.
            switch (playType) {

                case NATIVE: {
                    playerClient = new NativePlayer(fragment.getContext());
                    playerClient.attachToFragment(fragment);
                    break;
                }

                default: {
                    playerClient = new WebPlayer(fragment.getContext());
                    playerClient.attachToFragment(fragment);
                    ((WebPlayer) playerClient).setFullScreenContainer(placeHolder);
                }
            }
        }
        return playerClient;
    }

    /**
     * 按播放模式创建视频播放器
     */
    public static PlayerClient createPlayerForMode(Fragment fragment, int playMode) {
        if (fragment == null) {
            throw new IllegalArgumentException("params fragment can not be null");
        }

        PlayerClient.checkType(playMode);

        boolean youtubePlayerAvailable = false;

        // Mode 3 needs the YouTube service; without it null is returned, so callers must handle
        // null. Every other mode gets a native player.
        if (playMode == 3) {
            /**判断是否有Youtube插件。*/
            youtubePlayerAvailable = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(fragment.getContext()) == YouTubeInitializationResult.SUCCESS;

            if (!youtubePlayerAvailable) {
                return null;
            }
        }

        PlayerClient playerClient = null;

        if (youtubePlayerAvailable) {
            // This container id differs from the one createPlayer uses, so the two paths host
            // YouTube in different views.
            playerClient = new DailyCastYouTubePlayer(fragment.getContext(), R.id.card_youtube_player_container);
        } else {
            playerClient = new NativePlayer(fragment.getContext());
        }

        playerClient.attachToFragment(fragment);

        return playerClient;
    }
}
