/*
 * Connects MobvistaAdView's four child-view fields to views in its layout, and clears them again.
 * ButterKnife.bind(this) in MobvistaAdView.onFinishInflate finds this binder by the target's class
 * name and calls bind with the view itself as the source.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.jiandaola.dailycast.R;

public class MobvistaAdView$$ViewBinder<T extends MobvistaAdView> implements ViewBinder<T> {
  /**
   * Every id is required: findRequiredView fails if the view is missing, and castView fails if the
   * view is not the field's type. Either error message names the field.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_view, "field 'iconView'");
    target.iconView = finder.castView(view, R.id.icon_view, "field 'iconView'");
    view = finder.findRequiredView(source, R.id.title_view, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title_view, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.description_view, "field 'descriptionView'");
    target.descriptionView = finder.castView(view, R.id.description_view, "field 'descriptionView'");
    view = finder.findRequiredView(source, R.id.action_button, "field 'actionButton'");
    target.actionButton = finder.castView(view, R.id.action_button, "field 'actionButton'");
  }

  /**
   * Nulls all four fields, after which the MobvistaAdView setters would act on null views.
   */
  @Override public void unbind(T target) {
    target.iconView = null;
    target.titleView = null;
    target.descriptionView = null;
    target.actionButton = null;
  }
}
