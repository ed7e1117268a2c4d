/*
 * Wraps the YouTube player support fragment. A listener set before the activity is created starts
 * player initialization in onActivityCreated; if no listener is set by then, this code skips
 * initialization.
 */
package com.sydetec.dailycast.achilles.player;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

public class YouTubeVideoFragment extends YouTubePlayerSupportFragment {
    private YouTubePlayer.OnInitializedListener listener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (listener != null) {
            initialize("YOUR_YOUTUBE_API_KEY", listener);
        }
    }

    public static YouTubeVideoFragment newInstance() {
        return new YouTubeVideoFragment();
    }

    /**
     * Takes effect only if called before onActivityCreated runs; a later call just stores the
     * listener.
     */
    public void setListener(YouTubePlayer.OnInitializedListener listener) {
        this.listener = listener;
    }
}
