/*
 * Shows a full-width sheet at the bottom of the screen with four share targets for one URL. Each
 * button builds the matching share helper with the URL and starts it from the dialog's context,
 * and every tap closes the dialog afterwards. shareExtra is public and read when a button is
 * tapped, so callers can set it after construction. Only the Facebook and Messenger shares receive
 * it.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.share.LinkFacebookShare;
import com.sydetec.dailycast.achilles.share.MessageShare;
import com.sydetec.dailycast.achilles.share.UrlTwitterShare;

public class ShareDialog2 extends Dialog implements View.OnClickListener{

    private final View moreButton;
    private final View twitterButton;
    private final View messengerButton;
    private final View facebookButton;
    private String shareContent;

    private Context context;
    public String shareExtra;

    public ShareDialog2(Context context, String url) {
        super(context, R.style.bottomDialog);
        shareContent = url;
        this.context = context;
        setContentView(R.layout.fragment_social_share);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Clearing the decor padding lets the full-width setting reach the screen edges.
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The attributes are written back so the full width and wrap-content height take effect.
        window.setAttributes(lp);

        moreButton = findViewById(R.id.share_more_button);
        moreButton.setOnClickListener(this);
        twitterButton = findViewById(R.id.share_twitter_button);
        twitterButton.setOnClickListener(this);
        messengerButton = findViewById(R.id.share_messenger_button);
        messengerButton.setOnClickListener(this);
        facebookButton = findViewById(R.id.share_facebook_button);
        facebookButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == moreButton){
            new MessageShare(shareContent).share(context);
        }else if(v == twitterButton){
            new UrlTwitterShare(shareContent).share(context);
        }else if(v == facebookButton){
            // Facebook and Messenger use the same helper and differ only by the action string.
            new LinkFacebookShare(shareContent,"action_facebook",shareExtra).share(context);
        }else if(v == messengerButton){
            new LinkFacebookShare(shareContent,"action_messenger",shareExtra).share(context);
        }
        // Runs for any click, so the dialog closes after each share attempt.
        dismiss();
    }
}
