package com.sydetec.dailycast.achilles.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_view_welcome, "field 'mVideoView'");
    target.mVideoView = finder.<VideoView>castView(view, R.id.video_view_welcome, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.launch_enter, "field 'mLaunchEnter'");
    target.mLaunchEnter = finder.<TextView>castView(view, R.id.launch_enter, "field 'mLaunchEnter'");
    view = finder.findRequiredView(source, R.id.sign_facebook, "field 'mFacebookSignIn'");
    target.mFacebookSignIn = finder.<TextView>castView(view, R.id.sign_facebook, "field 'mFacebookSignIn'");
    view = finder.findRequiredView(source, R.id.sign_google, "field 'mGoogleSignIn'");
    target.mGoogleSignIn = finder.<TextView>castView(view, R.id.sign_google, "field 'mGoogleSignIn'");
    view = finder.findRequiredView(source, R.id.sign_twitter, "field 'mTwitterSignIn'");
    target.mTwitterSignIn = finder.<TextView>castView(view, R.id.sign_twitter, "field 'mTwitterSignIn'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
    target.mBtnBack = finder.<ImageView>castView(view, R.id.btn_back, "field 'mBtnBack'");
  }

  /**
   * Clears all six references. After unbind the fields are null, so nothing that uses them may
   * run.
   */
  @Override public void unbind(T target) {
    target.mVideoView = null;
    target.mLaunchEnter = null;
    target.mFacebookSignIn = null;
    target.mGoogleSignIn = null;
    target.mTwitterSignIn = null;
    target.mBtnBack = null;
  }
}
