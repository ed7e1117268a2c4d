/*
 * Shares a user profile as plain text: share adds from=d to the user's share URL, uses the name as
 * subject and "name, space, link" as body, and starts the intent from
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
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.mvc.action.ViewAction;

public class UserShare implements ViewAction {

    private final User user;

    public UserShare(User user) {
        this.user = user;
    }

    @Override
    public void perform(View view) {
        share(view.getContext());
    }

    public void share(Context context) {
        try {
            String subject = user.name;
            String linkUrl = Uri
                    .parse(DailyCastAPI.getUserShareUrl(user.id))
                    .buildUpon()
                    .appendQueryParameter("from", "d")
                    .build().toString();
            // For a user named "Ann" the body reads "Ann " followed by the link, so the name
            // appears in both subject and body.
            StringBuilder text = new StringBuilder().append(user.name).append(" ").append(linkUrl);
            context.startActivity(ShareIntents.createTextShareIntent(subject, text.toString()));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.toast_no_share_app, Toast.LENGTH_SHORT).show();
        }
    }
}
