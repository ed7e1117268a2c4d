/*
 * Attaches SettingsFragment's views to its fields and to its click handling. bind looks up each
 * required view by id in source, casts it to the field's type and stores it on target. Every view
 * except the alert video row, the sign-out divider and the api switch layout also gets a debounced
 * listener that forwards to target.onClick. unbind nulls the same twelve fields. bind must run on
 * the inflated layout, because a missing id makes findRequiredView throw, and unbind only undoes
 * what bind set.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.view.v3.MineEntryView;

public class SettingsFragment$$ViewBinder<T extends SettingsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view is reused for every lookup. The quoted description only feeds the exception
   * message thrown when an id is missing or has the wrong type, so it names both the field and the
   * method that depend on that view.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_profile_entry, "field 'editEntryView' and method 'onClick'");
    target.editEntryView = finder.castView(view, R.id.edit_profile_entry, "field 'editEntryView'");
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap runs onClick once. Every such listener calls the same
    // target.onClick, which tells the rows apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.sign_out_entry, "field 'signOutEntryView' and method 'onClick'");
    target.signOutEntryView = finder.castView(view, R.id.sign_out_entry, "field 'signOutEntryView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.notification_entry, "field 'notificationEntryView' and method 'onClick'");
    target.notificationEntryView = finder.castView(view, R.id.notification_entry, "field 'notificationEntryView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The alert video row gets no click listener; it reacts only through the switch listener that
    // SettingsFragment attaches in initView.
    view = finder.findRequiredView(source, R.id.alert_video_entry, "field 'alertVideoEntryView'");
    target.alertVideoEntryView = finder.castView(view, R.id.alert_video_entry, "field 'alertVideoEntryView'");
    view = finder.findRequiredView(source, R.id.ad_entry, "field 'adEntryView' and method 'onClick'");
    target.adEntryView = finder.castView(view, R.id.ad_entry, "field 'adEntryView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.purchase_entry, "field 'purchaseEntryView' and method 'onClick'");
    target.purchaseEntryView = finder.castView(view, R.id.purchase_entry, "field 'purchaseEntryView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.feedback_entry, "field 'feedBackEntryView' and method 'onClick'");
    target.feedBackEntryView = finder.castView(view, R.id.feedback_entry, "field 'feedBackEntryView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.about_entry, "field 'aboutEntryView' and method 'onClick'");
    target.aboutEntryView = finder.castView(view, R.id.about_entry, "field 'aboutEntryView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The field's type is plain View, so the found view is stored without castView; the same holds
    // for apiSwitchLayout below.
    view = finder.findRequiredView(source, R.id.sign_out_divider, "field 'signOutDivider'");
    target.signOutDivider = view;
    view = finder.findRequiredView(source, R.id.api_switch, "field 'apiSwitch' and method 'onClick'");
    target.apiSwitch = finder.castView(view, R.id.api_switch, "field 'apiSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.clear_cache, "field 'clearCache' and method 'onClick'");
    target.clearCache = finder.castView(view, R.id.clear_cache, "field 'clearCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.api_switch_layout, "field 'apiSwitchLayout'");
    target.apiSwitchLayout = view;
  }

  /**
   * Clears only the field references, so the fragment no longer holds views of a destroyed layout;
   * the click listeners stay set on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.editEntryView = null;
    target.signOutEntryView = null;
    target.notificationEntryView = null;
    target.alertVideoEntryView = null;
    target.adEntryView = null;
    target.purchaseEntryView = null;
    target.feedBackEntryView = null;
    target.aboutEntryView = null;
    target.signOutDivider = null;
    target.apiSwitch = null;
    target.clearCache = null;
    target.apiSwitchLayout = null;
  }
}
