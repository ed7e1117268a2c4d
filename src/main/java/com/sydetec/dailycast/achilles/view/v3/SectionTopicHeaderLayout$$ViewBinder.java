/*
 * Binds SectionTopicHeaderLayout's text field to the view with the content id, failing with the
 * quoted description if the layout lacks it, and clears the reference on unbind.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.view.View;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class SectionTopicHeaderLayout$$ViewBinder<T extends SectionTopicHeaderLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
  }

  @Override public void unbind(T target) {
    target.mContent = null;
  }
}
