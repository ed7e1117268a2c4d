/*
 * Presents a native ad inside a title-less dialog. The constructor sets the layout and binds the
 * view fields. It then copies the ad's cover image URL, title, body and call-to-action into those
 * fields, and registers the ad container with the ad so the library can handle its clicks and
 * impressions. The order matters because the fields stay null until binding runs after
 * setContentView.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.ads.NativeAd;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.achilles.image.view.DailyCastImageView;

public class QuitAdDialog extends Dialog {

    @Bind(R.id.ad_cover)
    DailyCastImageView mAdCover;
    @Bind(R.id.ad_title)
    TextView mAdTitle;
    @Bind(R.id.ad_description)
    TextView mAdDescription;
    @Bind(R.id.ad_action_text)
    TextView mAdActionText;
    @Bind(R.id.exit)
    TextView mExit;
    @Bind(R.id.ad_view)
    View mAdView;
    @Bind(R.id.image_loading_dialog)
    ProgressBar mImageLoadingDialog;

    @Override
    public void show() {
        super.show();
    }

    /**
     * Shows the quit placement's Facebook ad; exit closes the dialog and finishes activity.
     */
    public QuitAdDialog(final Activity activity, NativeAd ad) {
        super(activity);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_quit_ad);
        ButterKnife.bind(this);

        ImageManager.displayWithDefault(mAdCover, ad.getAdCoverImage().getUrl());
        mAdTitle.setText(ad.getAdTitle());
        mAdDescription.setText(ad.getAdBody());
        mAdActionText.setText(ad.getAdCallToAction());
        ad.registerViewForInteraction(mAdView);

        mExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first so the dialog is not left showing on the window of an activity
                // that is finishing.
                dismiss();
                activity.finish();
            }
        });
    }

}
