/*
 * Opens the system share flow for the app itself with the title, description and store URI from
 * resources. If no activity can handle it, a short toast is shown.
 */
package com.sydetec.dailycast.achilles.share;

import android.content.ActivityNotFoundException;
import android.view.View;
import android.widget.Toast;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.mvc.action.ViewAction;

public class AppShareAction implements ViewAction {
    @Override
    public void perform(View view) {
        try {
            String title = view.getResources().getString(R.string.share_app_title);
            String describe = view.getResources().getString(R.string.share_app_describe);
            String uri = view.getResources().getString(R.string.uri_of_google_play);
            view.getContext().startActivity(ShareIntents.createAppShareIntent(title, describe, uri));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(view.getContext(), R.string.toast_no_share_app, Toast.LENGTH_SHORT).show();
        }
    }
}
