/*
 * Looks up the four profile rows in the inflated view and stores each one as an EditProfileView on
 * the target fragment. Every row's click goes to the fragment's single onClick, which tells the
 * rows apart by view id. bind must run before any of those fields are read, and unbind clears them
 * again once the view hierarchy is no longer used.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.view.v3.EditProfileView;

public class EditProfileFragment$$ViewBinder<T extends com.sydetec.dailycast.achilles.fragment.EditProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so a layout lacking
    // any of these rows breaks binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.edit_profile_avatar, "field 'editProfileAvatar' and method 'onClick'");
    target.editProfileAvatar = (EditProfileView) finder.castView(view, R.id.edit_profile_avatar, "field 'editProfileAvatar'");
    // The debouncing listener filters rapid repeat clicks, so a quick double tap reaches onClick
    // once rather than starting two requests or two editors.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edit_profile_name, "field 'editProfileName' and method 'onClick'");
    target.editProfileName = (EditProfileView) finder.castView(view, R.id.edit_profile_name, "field 'editProfileName'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edit_profile_description, "field 'editProfileDescription' and method 'onClick'");
    target.editProfileDescription = (EditProfileView) finder.castView(view, R.id.edit_profile_description, "field 'editProfileDescription'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edit_profile_gender, "field 'editProfileGender' and method 'onClick'");
    target.editProfileGender = (EditProfileView) finder.castView(view, R.id.edit_profile_gender, "field 'editProfileGender'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the four fields are nulled here; the click listeners attached in bind remain on the
    // views.
    target.editProfileAvatar = null;
    target.editProfileName = null;
    target.editProfileDescription = null;
    target.editProfileGender = null;
  }
}
