/*
 * Binds RateUsView's message text, message container and two buttons by id. Clicks on both buttons
 * go to the view's single onClick method, which tells them apart by id. unbind clears the four
 * field references, but the click listeners stay on the views.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jiandaola.dailycast.R;

public class RateUsView$$ViewBinder<T extends RateUsView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent, and castView converts
    // the view to the field's type.
    view = finder.findRequiredView(source, R.id.message_view, "field 'messageView'");
    target.messageView = finder.castView(view, R.id.message_view, "field 'messageView'");
    view = finder.findRequiredView(source, R.id.message_container, "field 'messageContainer'");
    target.messageContainer = finder.castView(view, R.id.message_container, "field 'messageContainer'");
    view = finder.findRequiredView(source, R.id.negative_button, "field 'negativeButton' and method 'onClick'");
    target.negativeButton = finder.castView(view, R.id.negative_button, "field 'negativeButton'");
    // A debounced listener drops a rapid repeat click. This matters here because two taps on the
    // same button walk through both steps of the prompt.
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

  @Override public void unbind(T target) {
    target.messageView = null;
    target.messageContainer = null;
    target.negativeButton = null;
    target.positiveButton = null;
  }
}
