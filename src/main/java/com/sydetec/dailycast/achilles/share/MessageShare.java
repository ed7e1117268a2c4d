/*
 * Sends a fixed text through the intent from ShareIntents.createMessageShareIntent, started from
 * the clicked view's context; perform only forwards that context to share.
 */
package com.sydetec.dailycast.achilles.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.mvc.action.ViewAction;

public class MessageShare implements ViewAction {

    private final String text;

    public MessageShare(String text) {
        this.text = text;
    }

    @Override
    public void perform(View view) {
        share(view.getContext());
    }

    public void share(Context context) {
        try {
            context.startActivity(ShareIntents.createMessageShareIntent(text));
        } catch (ActivityNotFoundException e) {
            // A missing handler activity is caught and reported with a short toast instead of
            // propagating.
            e.printStackTrace();
            Toast.makeText(context, R.string.toast_no_share_app, Toast.LENGTH_SHORT).show();
        }
    }
}
