/*
 * Shares a video as plain text: share adds from=d to the video's share URL, uses the title as
 * subject and "title, space, link" as body, and starts the intent from
 * ShareIntents.createTextShareIntent.
 */
package com.sydetec.dailycast.achilles.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.mvc.action.ViewAction;

public class VideoShare implements ViewAction {

    private final Video video;

    public VideoShare(Video video) {
        this.video = video;
    }

    @Override
    public void perform(View view) {
        share(view.getContext());
    }

    public void share(Context context) {
        try {
            String subject = video.title;
            String linkUrl = Uri.parse(DailyCastAPI.getVideoShareUrl(video.id)).buildUpon()
                    .appendQueryParameter("from", "d").build().toString();
            // A title "Clip" yields the body "Clip " followed by the link, so the title appears
            // both as subject and in the body.
            StringBuilder text = new StringBuilder().append(video.title).append(" ").append(linkUrl);
            context.startActivity(ShareIntents.createTextShareIntent(subject, text.toString()));
        } catch (ActivityNotFoundException e) {
            // Only a missing handler activity is caught here; video must be non-null, since its
            // fields are read inside the try.
            e.printStackTrace();
            Toast.makeText(context, R.string.toast_no_share_app, Toast.LENGTH_SHORT).show();
        }

    }
}
