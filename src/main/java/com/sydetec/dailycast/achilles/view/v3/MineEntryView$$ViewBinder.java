/*
 * Looks up the five views of a MineEntryView by id: the icon, name, new label, dot and switch.
 * Every lookup is required, so a missing id makes bind fail. newLabel and dotView are kept as
 * plain Views, while the other three are cast to their field types. unbind clears all five
 * references.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class MineEntryView$$ViewBinder<T extends MineEntryView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_view, "field 'iconView'");
    target.iconView = finder.castView(view, R.id.icon_view, "field 'iconView'");
    view = finder.findRequiredView(source, R.id.name_view, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.name_view, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.new_label, "field 'newLabel'");
    target.newLabel = view;
    view = finder.findRequiredView(source, R.id.view_dot, "field 'dotView'");
    target.dotView = view;
    view = finder.findRequiredView(source, R.id.switch_view, "field 'slideSwitch'");
    target.slideSwitch = finder.castView(view, R.id.switch_view, "field 'slideSwitch'");
  }

  @Override public void unbind(T target) {
    target.iconView = null;
    target.nameView = null;
    target.newLabel = null;
    target.dotView = null;
    target.slideSwitch = null;
  }
}
