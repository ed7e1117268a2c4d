/*
 * Connects EmptyFragment's hintTextView to the hint_text_view view on bind, failing if that view
 * is missing or is not a TextView, and clears the field on unbind.
 */
package com.sydetec.dailycast.achilles.fragment.mag;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class EmptyFragment$$ViewBinder<T extends EmptyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hint_text_view, "field 'hintTextView'");
    target.hintTextView = finder.castView(view, R.id.hint_text_view, "field 'hintTextView'");
  }

  @Override public void unbind(T target) {
    target.hintTextView = null;
  }
}
