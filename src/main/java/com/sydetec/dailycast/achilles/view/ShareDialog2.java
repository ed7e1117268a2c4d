/*
 * Bottom sheet that offers share targets for one subject: a video, topic, magazine, user, or the
 * app itself. A mode number records which subject to share, and each setter stores its subject and
 * switches the mode, so the last setter called decides. A click on any of the four buttons maps
 * the mode to the matching ShareUtils call with that button's share source. The dialog is then
 * dismissed.
 */
package com.sydetec.dailycast.achilles.view;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.achilles.http.model.Topic;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.share.ShareUtils;
import com.sydetec.dailycast.achilles.share.ShareUtils.ShareSource;

/**
 * 用于分享的对话框
 */
public class ShareDialog2 extends BottomSheetDialog implements View.OnClickListener {
    private Context context;

    private View shareMoreButton;
    private View shareFacebookButton;
    private View shareMessengerButton;
    private View shareTwitterButton;

    private Video video;
    private Topic topic;
    private Magazine magazine;
    private User user;

    /**
     * Modes are 1 video, 2 topic, 3 magazine, 4 user and 5 app share; the default is video.
     */
    private int shareMode = 1;

    /**
     * This constructor sets no video, so unless a setter or useSystemChooser is called, clicks
     * share nothing and only close the sheet.
     */
    public ShareDialog2(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ShareDialog2(Context context, Video video) {
        super(context);
        this.video = video;
        this.shareMode = 1;
        this.context = context;
        initViews();
    }

    /**
     * Mode 5 shares the app itself and casts the context to Activity, so the dialog must be built
     * from an Activity for this mode.
     */
    public void useSystemChooser() {
        shareMode = 5;
    }

    /**
     * Setting a user switches to mode 4 even if a video was passed to the constructor; that video
     * stays stored but is no longer used.
     */
    public void setUser(User user) {
        this.user = user;
        this.shareMode = 4;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
        this.shareMode = 2;
    }

    public void setMagazine(Magazine magazine) {
        this.magazine = magazine;
        this.shareMode = 3;
    }

    /**
     * The constructors run this, so all four buttons are wired before the dialog can be shown.
     */
    private void initViews() {
        setContentView(R.layout.fragment_social_share);

        shareMoreButton = findViewById(R.id.share_more_button);
        shareMoreButton.setOnClickListener(this);

        shareTwitterButton = findViewById(R.id.share_twitter_button);
        shareTwitterButton.setOnClickListener(this);

        shareMessengerButton = findViewById(R.id.share_messenger_button);
        shareMessengerButton.setOnClickListener(this);

        shareFacebookButton = findViewById(R.id.share_facebook_button);
        shareFacebookButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Buttons are told apart by identity, and each branch repeats the same mode switch with a
        // different share source.
        if (v == shareMoreButton) {
            switch (shareMode) {
                case 1:
                    // If the chosen mode's subject is missing, nothing is shared and the dialog
                    // still closes.
                    if (video != null) {
                        ShareUtils.shareVideo(context, video, ShareSource.MORE);
                    }
                    break;
                case 2:
                    if (topic != null) {
                        ShareUtils.shareTopic(context, topic, ShareSource.MORE);
                    }
                    break;

                case 3:
                    if (magazine != null) {
                        ShareUtils.shareMagazine(context, magazine, ShareSource.MORE);
                    }
                    break;
                case 4:
                    if (user != null) {
                        ShareUtils.shareUser(context, user, ShareSource.MORE);
                    }
                    break;

                case 5:
                    // App sharing passes the clicked view as well as the activity.
                    ShareUtils.shareApp(v, (Activity) context, ShareSource.MORE);
                    break;

                default:
            }
        } else if (v == shareTwitterButton) {
            // Same dispatch as the more button, tagged with the Twitter source.
            switch (shareMode) {
                case 1:
                    if (video != null) {
                        ShareUtils.shareVideo(context, video, ShareSource.TWITTER);
                    }
                    break;
                case 2:
                    if (topic != null) {
                        ShareUtils.shareTopic(context, topic, ShareSource.TWITTER);
                    }
                    break;
                case 3:
                    if (magazine != null) {
                        ShareUtils.shareMagazine(context, magazine, ShareSource.TWITTER);
                    }
                    break;
                case 4:
                    if (user != null) {
                        ShareUtils.shareUser(context, user, ShareSource.TWITTER);
                    }
                    break;

                case 5:
                    ShareUtils.shareApp(v, (Activity) context, ShareSource.TWITTER);
                    break;

                default:
            }

        } else if (v == shareFacebookButton) {
            // Same dispatch again, tagged with the Facebook source.
            switch (shareMode) {
                case 1:
                    if (video != null) {
                        ShareUtils.shareVideo(context, video, ShareSource.FACEBOOK);
                    }
                    break;
                case 2:
                    if (topic != null) {
                        ShareUtils.shareTopic(context, topic, ShareSource.FACEBOOK);
                    }
                    break;

                case 3:
                    if (magazine != null) {
                        ShareUtils.shareMagazine(context, magazine, ShareSource.FACEBOOK);
                    }
                    break;

                case 4:
                    if (user != null) {
                        ShareUtils.shareUser(context, user, ShareSource.FACEBOOK);
                    }
                    break;
                case 5:
                    ShareUtils.shareApp(v, (Activity) context, ShareSource.FACEBOOK);
                    break;
                default:
            }
        } else if (v == shareMessengerButton) {
            // Same dispatch again, tagged with the Messenger source.
            switch (shareMode) {
                case 1:
                    if (video != null) {
                        ShareUtils.shareVideo(context, video, ShareSource.MESSENGER);
                    }
                    break;
                case 2:
                    if (topic != null) {
                        ShareUtils.shareTopic(context, topic, ShareSource.MESSENGER);
                    }
                    break;
                case 3:
                    if (magazine != null) {
                        ShareUtils.shareMagazine(context, magazine, ShareSource.MESSENGER);
                    }
                    break;
                case 4:
                    if (user != null) {
                        ShareUtils.shareUser(context, user, ShareSource.MESSENGER);
                    }
                    break;
                case 5:
                    ShareUtils.shareApp(v, (Activity) context, ShareSource.MESSENGER);
                    break;
                default:
            }
        }

        // Every click on a registered button ends by closing the sheet, whether or not anything
        // was shared.
        dismiss();
    }
}
