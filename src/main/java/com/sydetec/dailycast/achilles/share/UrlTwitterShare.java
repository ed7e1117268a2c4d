/*
 * Shares a given link through the intent built by ShareIntents.createTwitterShareIntent, after
 * appending utm_source=twitter_share to the link; perform forwards the view's context to share.
 */
package com.sydetec.dailycast.achilles.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.mvc.action.ViewAction;

public class UrlTwitterShare implements ViewAction {

    private final String url;

    public UrlTwitterShare(String url) {
        this.url = url;
    }

    @Override
    public void perform(View view) {
        share(view.getContext());
    }

    public void share(Context context) {
        try {
            // The parameter joins any existing query with "&", so "a?x=1" becomes
            // "a?x=1&utm_source=twitter_share".
            context.startActivity(ShareIntents.createTwitterShareIntent(Uri.parse(url).buildUpon().
                    appendQueryParameter("utm_source", "twitter_share").build().toString()));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // A missing handler activity shows a short toast.
            Toast.makeText(context, R.string.toast_no_share_app, Toast.LENGTH_SHORT).show();
        }
    }

}
