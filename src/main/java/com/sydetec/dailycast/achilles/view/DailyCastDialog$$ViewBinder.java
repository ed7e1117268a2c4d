/*
 * Looks up the dialog's five views by id and assigns them to its fields, and unbind clears those
 * fields again. bind runs from ButterKnife.bind(this) in the dialog constructor, after the content
 * view is set.
 */
package com.sydetec.dailycast.achilles.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class DailyCastDialog$$ViewBinder<T extends DailyCastDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from the layout, naming the field in the message.
   * castView converts each view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_view, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title_view, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.message_view, "field 'messageView'");
    target.messageView = finder.castView(view, R.id.message_view, "field 'messageView'");
    view = finder.findRequiredView(source, R.id.custom_view_container, "field 'customViewContainer'");
    target.customViewContainer = finder.castView(view, R.id.custom_view_container, "field 'customViewContainer'");
    view = finder.findRequiredView(source, R.id.positive_button, "field 'positiveButton'");
    target.positiveButton = finder.castView(view, R.id.positive_button, "field 'positiveButton'");
    view = finder.findRequiredView(source, R.id.negative_button, "field 'negativeButton'");
    target.negativeButton = finder.castView(view, R.id.negative_button, "field 'negativeButton'");
  }

  /**
   * Nulls every bound field so the dialog no longer references its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.messageView = null;
    target.customViewContainer = null;
    target.positiveButton = null;
    target.negativeButton = null;
  }
}
