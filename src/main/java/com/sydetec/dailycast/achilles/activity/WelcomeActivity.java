package com.sydetec.dailycast.achilles.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.http.model.SocialAccount;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.util.PreferenceUtils;
import com.sydetec.dailycast.statistics.Statistics;

/**
 * Launch screen with a looping video and social sign-in. In login mode (extra "login_indicator")
 * it only offers sign-in and closes on success or back.
 */
public class WelcomeActivity extends FragmentActivity {
    @Bind(R.id.video_view_welcome)
    VideoView mVideoView;
    @Bind(R.id.launch_enter)
    TextView mLaunchEnter;
    @Bind(R.id.sign_facebook)
    TextView mFacebookSignIn;
    @Bind(R.id.sign_google)
    TextView mGoogleSignIn;
    @Bind(R.id.sign_twitter)
    TextView mTwitterSignIn;

    @Bind(R.id.btn_back)
    ImageView mBtnBack;

    private boolean loginMode = false;

    /**
     * In login mode, a login just closes this screen. Otherwise it opens explore and saves the
     * guide version, as navigateToMain does.
     */
    private AccountManager.AccountListener accountListener = new AccountManager.AccountListener() {
        @Override
        public void onLogin(final User user) {
            if (loginMode) {
                finish();
            } else {
                Intent intent = IntentRouter.buildExploreIntent(WelcomeActivity.this, null);
                startActivity(intent);
                PreferenceUtils.saveWelcomeVideoGuideVersion();
                finish();
            }
        }

        @Override
        public void onLogout() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

        // Removed in onDestroy, so this activity is not kept by the account listeners after it is
        // gone.
        AccountManager.addListener(accountListener);

        mVideoView.setVideoURI(Uri.parse(getVideoUri()));
        // Seeking to 0 and restarting on completion makes the video loop.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(final MediaPlayer mp) {
                mVideoView.seekTo(0);
                mVideoView.start();
            }
        });
        mVideoView.start();

        mLaunchEnter.setOnClickListener(clickListener);
        mFacebookSignIn.setOnClickListener(clickListener);
        mGoogleSignIn.setOnClickListener(clickListener);
        mTwitterSignIn.setOnClickListener(clickListener);
        mBtnBack.setOnClickListener(clickListener);

        // Runs after the click listeners are set. It only changes visibility, so both modes share
        // one click listener.
        readLoginMode();
    }

    private void readLoginMode() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            loginMode = bundle.getBoolean("login_indicator", false);
        }

        // In login mode the back button and Facebook sign-in are shown and the enter shortcut
        // hidden.
        if (loginMode) {
            mBtnBack.setVisibility(View.VISIBLE);
            mFacebookSignIn.setVisibility(View.VISIBLE);
            mLaunchEnter.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Player calls are wrapped so a VideoView that throws does not break the lifecycle
        // callback.
        try {
            mVideoView.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mVideoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountManager.removeListener(accountListener);
        try {
            mVideoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Outside login mode, back leads on to explore instead of just closing.
        if (loginMode) {
            Statistics.trackSimpleEvent("login", "click", "login_back");
            finish();
        } else {
            navigateToMain(true);
        }
    }

    private String getVideoUri() {
        return "android.resource://" + getPackageName() + "/2131165188";
    }

    /**
     * Both entry paths log a "first_click" event with its source, open explore, save the guide
     * version and close this screen.
     */
    private void navigateToMain(boolean fromBackPress) {
        if (fromBackPress) {
            Statistics.trackSimpleEvent("login", "first_click", "login_back");
        } else {
            Statistics.trackSimpleEvent("login", "first_click", "later");
        }
        startActivity(IntentRouter.buildExploreIntent(this, null));
        PreferenceUtils.saveWelcomeVideoGuideVersion();
        finish();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    if (loginMode) {
                        Statistics.trackSimpleEvent("login", "click", "login_back");
                        finish();
                    }
                    break;
                case R.id.launch_enter:
                    navigateToMain(false);
                    break;
                case R.id.sign_facebook:
                    // "first_click" is logged only outside login mode; "click" is always logged.
                    if (!loginMode) {
                        Statistics.trackSimpleEvent("login", "first_click", "facebook");
                    }
                    Statistics.trackSimpleEvent("login", "click", "facebook");
                    IntentRouter.startSocialLogin(v.getContext(), SocialAccount.Source.FACEBOOK);
                    break;
                case R.id.sign_google:
                    if (!loginMode) {
                        Statistics.trackSimpleEvent("login", "first_click", "google");
                    }
                    Statistics.trackSimpleEvent("login", "click", "google");
                    // The Google button starts the YOUTUBE social source.
                    IntentRouter.startSocialLogin(v.getContext(), SocialAccount.Source.YOUTUBE);
                    break;
                case R.id.sign_twitter:
                    if (!loginMode) {
                        Statistics.trackSimpleEvent("login", "first_click", "twitter");
                    }
                    Statistics.trackSimpleEvent("login", "click", "twitter");
                    IntentRouter.startSocialLogin(v.getContext(), SocialAccount.Source.TWITTER);
                    break;
                default:
                    break;
            }
        }
    };
}
