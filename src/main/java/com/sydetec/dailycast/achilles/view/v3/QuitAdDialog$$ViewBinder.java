/*
 * Connects each view field of a QuitAdDialog to the matching view in the dialog's content, and
 * clears them again on unbind. Each lookup goes through findRequiredView, so a layout that lacks
 * one of these ids fails at bind time with an error naming the field. castView then converts the
 * found view to the field's declared type.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.view.View;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class QuitAdDialog$$ViewBinder<T extends QuitAdDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ad_cover, "field 'mAdCover'");
    target.mAdCover = finder.castView(view, R.id.ad_cover, "field 'mAdCover'");
    view = finder.findRequiredView(source, R.id.ad_title, "field 'mAdTitle'");
    target.mAdTitle = finder.castView(view, R.id.ad_title, "field 'mAdTitle'");
    view = finder.findRequiredView(source, R.id.ad_description, "field 'mAdDescription'");
    target.mAdDescription = finder.castView(view, R.id.ad_description, "field 'mAdDescription'");
    view = finder.findRequiredView(source, R.id.ad_action_text, "field 'mAdActionText'");
    target.mAdActionText = finder.castView(view, R.id.ad_action_text, "field 'mAdActionText'");
    view = finder.findRequiredView(source, R.id.exit, "field 'mExit'");
    target.mExit = finder.castView(view, R.id.exit, "field 'mExit'");
    // mAdView is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.ad_view, "field 'mAdView'");
    target.mAdView = view;
    view = finder.findRequiredView(source, R.id.image_loading_dialog, "field 'mImageLoadingDialog'");
    target.mImageLoadingDialog = finder.castView(view, R.id.image_loading_dialog, "field 'mImageLoadingDialog'");
  }

  /**
   * Nulls every field so the dialog no longer holds references to its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mAdCover = null;
    target.mAdTitle = null;
    target.mAdDescription = null;
    target.mAdActionText = null;
    target.mExit = null;
    target.mAdView = null;
    target.mImageLoadingDialog = null;
  }
}
