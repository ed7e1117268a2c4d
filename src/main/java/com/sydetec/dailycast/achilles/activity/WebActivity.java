package com.sydetec.dailycast.achilles.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.sydetec.dailycast.achilles.fragment.WebFragment;
import com.sydetec.dailycast.achilles.view.toolkit.HorizontalSmoothProgressBar;
import com.sydetec.dailycast.achilles.view.toolkit.SmoothProgressBar;
import com.sydetec.dailycast.achilles.view.v3.ShareDialog2;

/**
 * Shows the "url" extra in a WebFragment, with a progress bar that fades out once loading
 * completes.
 */
public class WebActivity extends ToolbarActivity {

    @Bind(R.id.progress_bar)
    HorizontalSmoothProgressBar mProgressBar;

    private boolean shouldShare = false;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        ButterKnife.bind(this);
        mProgressBar.setProgressListener(new SmoothProgressBar.ProgressListener() {
            @Override
            public void onProgressComplete() {
                // After a 220 ms fade to transparent, the bar is reset to 0 so the next load
                // starts empty.
                ViewPropertyAnimator.animate(mProgressBar).alpha(0.0f).setDuration(220).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mProgressBar.resetProgress(0);
                    }
                });
            }
        });

        loadUrl(getIntent());

        // Sharing is on unless the intent turns it off. It is read here, before the options menu
        // is built from it.
        shouldShare = getIntent().getBooleanExtra("should_share", true);
    }

    public void updateProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    /**
     * Counterpart of the fade-out: restarts the bar at the given progress.
     */
    public void showProgress(int progress) {
        ViewCompat.setAlpha(mProgressBar, 1.0f);
        mProgressBar.resetProgress(progress);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadUrl(intent);
    }

    private void loadUrl(Intent intent) {
        url = intent.getStringExtra("url");
        // An empty or missing url adds no fragment, but the url field is still overwritten, and
        // sharing uses that value.
        if (!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            WebFragment webFragment = new WebFragment();
            webFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_view, webFragment, "fragment_web").commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the web history. The activity closes only when there is no
        // fragment or goBack reports nothing left.
        WebFragment webFragment = (WebFragment) getSupportFragmentManager().findFragmentByTag("fragment_web");
        if (webFragment == null) {
            super.onBackPressed();
        } else if (!webFragment.goBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_share, menu);

        if (!shouldShare) {
            menu.findItem(R.id.action_share).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        if (item.getItemId() == R.id.action_share) {
            ShareDialog2 shareDialog = new ShareDialog2(this, url);
            shareDialog.show();
        }

        // After showing the share dialog, the click still falls through to default handling.
        return super.onOptionsItemSelected(item);
    }
}
