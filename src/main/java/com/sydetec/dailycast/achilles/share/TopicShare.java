/*
 * Shares a topic as plain text: share adds from=d to the topic's share URL, uses the topic title
 * as subject and "title, space, link" as body, and starts the intent from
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
import com.sydetec.dailycast.achilles.http.model.Topic;
import com.sydetec.dailycast.mvc.action.ViewAction;

public class TopicShare implements ViewAction {

    private final Topic topic;

    public TopicShare(Topic topic) {
        this.topic = topic;
    }

    @Override
    public void perform(View view) {
        share(view.getContext());
    }

    public void share(Context context) {
        try {
            String subject = topic.title;
            String linkUrl = Uri.parse(DailyCastAPI.getTopicShareUrl(topic.id)).buildUpon().
                    appendQueryParameter("from", "d").build().toString();
            // A topic titled "News" gives the body "News " followed by the link, so the title
            // appears in both subject and body.
            StringBuilder text = new StringBuilder().append(topic.title).append(" ").append(linkUrl);
            context.startActivity(ShareIntents.createTextShareIntent(subject, text.toString()));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.toast_no_share_app, Toast.LENGTH_SHORT).show();
        }
    }
}
