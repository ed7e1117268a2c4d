/*
 * Finds the required bio text field in the inflated view and stores it on the fragment; unbind
 * sets it back to null.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class EditUserSloganFragment$$ViewBinder<T extends com.sydetec.dailycast.achilles.fragment.EditUserSloganFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Binding fails if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.edit_user_slogan, "field 'userSloganEditText'");
    target.userSloganEditText = (EditText) finder.castView(view, R.id.edit_user_slogan, "field 'userSloganEditText'");
  }

  @Override
  public void unbind(T target) {
    target.userSloganEditText = null;
  }
}
