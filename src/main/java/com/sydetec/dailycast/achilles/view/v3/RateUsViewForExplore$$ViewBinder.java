/*
 * Binds the explore card's message text, container and two buttons by id, and sends clicks on both
 * buttons to its onClick, which branches on the clicked view's id. Each required lookup fails with
 * the quoted field description when the id is missing from the layout.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jiandaola.dailycast.R;

public class RateUsViewForExplore$$ViewBinder<T extends RateUsViewForExplore> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_view, "field 'messageView'");
    target.messageView = finder.castView(view, R.id.message_view, "field 'messageView'");
    view = finder.findRequiredView(source, R.id.message_container, "field 'messageContainer'");
    target.messageContainer = finder.castView(view, R.id.message_container, "field 'messageContainer'");
    view = finder.findRequiredView(source, R.id.negative_button, "field 'negativeButton' and method 'onClick'");
    target.negativeButton = finder.castView(view, R.id.negative_button, "field 'negativeButton'");
    // Debounced so that a quick repeat click is dropped instead of advancing the two-step prompt
    // twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.positive_button, "field 'positiveButton' and method 'onClick'");
    target.positiveButton = finder.castView(view, R.id.positive_button, "field 'positiveButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
  }

  /**
   * Only the field references are cleared; the listeners set in bind remain attached to the
   * buttons.
   */
  @Override public void unbind(T target) {
    target.messageView = null;
    target.messageContainer = null;
    target.negativeButton = null;
    target.positiveButton = null;
  }
}
