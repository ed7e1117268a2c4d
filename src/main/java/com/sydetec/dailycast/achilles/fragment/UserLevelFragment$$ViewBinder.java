/*
 * Attaches UserLevelFragment's six views to its fields. bind finds each required id in source,
 * casts it to the field's type and stores it. Only the privilege help icon and the privilege title
 * get a debounced listener, which forwards to target.onClick. unbind nulls the same six fields. A
 * missing id or a wrong view type makes bind throw, so it needs the fragment's inflated layout.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.view.v3.AdViewContainer;
import com.sydetec.dailycast.achilles.view.v3.UserLevelView;

public class UserLevelFragment$$ViewBinder<T extends UserLevelFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted text is used only in the exception message when a lookup or cast fails.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.level_view, "field 'levelView'");
    target.levelView = finder.castView(view, R.id.level_view, "field 'levelView'");
    view = finder.findRequiredView(source, R.id.help_view_privilege, "field 'helpViewPrivilege' and method 'onClick'");
    target.helpViewPrivilege = finder.castView(view, R.id.help_view_privilege, "field 'helpViewPrivilege'");
    // Both listeners call the same onClick, which tells the two views apart by id and opens the
    // same page for both.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.privilege_title, "field 'privilegeTitle' and method 'onClick'");
    target.privilegeTitle = finder.castView(view, R.id.privilege_title, "field 'privilegeTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.recycler_privilege, "field 'recyclerPrivilege'");
    target.recyclerPrivilege = finder.castView(view, R.id.recycler_privilege, "field 'recyclerPrivilege'");
    view = finder.findRequiredView(source, R.id.recycler_share, "field 'recyclerShare'");
    target.recyclerShare = finder.castView(view, R.id.recycler_share, "field 'recyclerShare'");
    view = finder.findRequiredView(source, R.id.ad_view, "field 'adViewContainer'");
    target.adViewContainer = finder.castView(view, R.id.ad_view, "field 'adViewContainer'");
  }

  /**
   * Clears only the field references; the listeners stay set on the views.
   */
  @Override
  public void unbind(T target) {
    target.levelView = null;
    target.helpViewPrivilege = null;
    target.privilegeTitle = null;
    target.recyclerPrivilege = null;
    target.recyclerShare = null;
    target.adViewContainer = null;
  }
}
