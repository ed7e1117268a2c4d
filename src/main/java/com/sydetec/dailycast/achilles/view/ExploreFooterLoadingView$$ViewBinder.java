/*
 * ButterKnife binder for ExploreFooterLoadingView: bind looks up four required views by id in
 * source and assigns them, type-checked by castView, to the target's package-private fields, and
 * unbind sets those fields back to null. findRequiredView fails when an id is missing, and the
 * quoted field name is used in that error message.
 */
package com.sydetec.dailycast.achilles.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class ExploreFooterLoadingView$$ViewBinder<T extends ExploreFooterLoadingView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The ProgressBar cast is checked, so an id of the wrong view type fails here instead of at
    // first use.
    target.loadingView = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'"), R.id.loading_view, "field 'loadingView'");
    target.mLoadingLayout = (View) finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingLayout'");
    target.textView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_view, "field 'textView'"), R.id.text_view, "field 'textView'");
    target.endView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.end_view, "field 'endView'"), R.id.end_view, "field 'endView'");
  }

  @Override
  public void unbind(T target) {
    target.loadingView = null;
    target.mLoadingLayout = null;
    target.textView = null;
    target.endView = null;
  }
}
