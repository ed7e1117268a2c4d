/*
 * Fills WebFragment's three view fields by resource id from the given source, requiring each view
 * to exist and casting it to the field's type. unbind clears the same three fields so the fragment
 * no longer holds those views.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class WebFragment$$ViewBinder<T extends WebFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is what ButterKnife reports if the required view is missing.
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.web_view_container, "field 'webViewContainer'");
    target.webViewContainer = finder.castView(view, R.id.web_view_container, "field 'webViewContainer'");
    view = finder.findRequiredView(source, R.id.fullscreen_container, "field 'fullscreenContainer'");
    target.fullscreenContainer = finder.castView(view, R.id.fullscreen_container, "field 'fullscreenContainer'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.webViewContainer = null;
    target.fullscreenContainer = null;
  }
}
