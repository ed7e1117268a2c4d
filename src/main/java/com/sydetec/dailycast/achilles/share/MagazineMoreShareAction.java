/*
 * Shares a magazine as plain text through the system share flow. The magazine title is the
 * subject, and the body is the title followed by the share URL. A short toast is shown if no app
 * can take it.
 */
package com.sydetec.dailycast.achilles.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.mvc.action.ViewAction;

public class MagazineMoreShareAction implements ViewAction {
    private final Magazine magazine;

    public MagazineMoreShareAction(final Magazine magazine) {
        this.magazine = magazine;
    }

    @Override
    public void perform(View view) {
        shareText(view.getContext());
    }

    /**
     * The magazine must be non-null, since its fields are read unchecked. With title T and share
     * URL U, the body is "T U?from=d".
     */
    public void shareText(Context context) {
        try {
            String title = magazine.title;

            String shareUrl = Uri.parse(DailyCastAPI.getMagazineShareUrl(magazine.indexId, magazine.id)).buildUpon()
                    .appendQueryParameter("from", "d")
                    .build().toString();

            Intent shareIntent = ShareIntents.createTextShareIntent(
                    title,
                    magazine.title + " " + shareUrl);
            context.startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.toast_no_share_app, Toast.LENGTH_SHORT).show();
        }
    }
}
