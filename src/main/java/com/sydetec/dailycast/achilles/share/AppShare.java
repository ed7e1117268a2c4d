/*
 * Starts a share of the app itself: perform reads a title, a description and a store link from
 * string resources through the clicked view, passes them to ShareIntents.createAppShareIntent and
 * starts the resulting intent from the view's context.
 */
package com.sydetec.dailycast.achilles.share;

import android.content.ActivityNotFoundException;
import android.view.View;
import android.widget.Toast;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.mvc.action.ViewAction;

public class AppShare implements ViewAction {

    public AppShare() {
    }

    @Override
    public void perform(View view) {
        try {
            String title = view.getResources().getString(R.string.share_app_title);
            String message = view.getResources().getString(R.string.share_app_describe);
            String url = view.getResources().getString(R.string.uri_of_google_play);
            view.getContext().startActivity(ShareIntents.createAppShareIntent(title, message, url));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // When no activity can handle the intent, the exception is caught and a long toast is
            // shown through the application context rather than the view's context.
            Toast.makeText(DailyCastApplication.getAppContext(), R.string.toast_no_share_app, Toast.LENGTH_LONG).show();
        }
    }
}
