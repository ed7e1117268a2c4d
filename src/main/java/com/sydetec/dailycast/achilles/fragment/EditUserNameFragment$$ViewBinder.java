/*
 * Looks up the input layout and the name text field in the inflated view and stores both on the
 * fragment; both ids are required, and unbind nulls the two fields again.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class EditUserNameFragment$$ViewBinder<T extends com.sydetec.dailycast.achilles.fragment.EditUserNameFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The TextInputLayout is kept separately because the fragment shows its validation error there
    // rather than on the EditText.
    view = finder.findRequiredView(source, R.id.text_input, "field 'mTextInputLayout'");
    target.mTextInputLayout = (TextInputLayout) finder.castView(view, R.id.text_input, "field 'mTextInputLayout'");
    view = finder.findRequiredView(source, R.id.edit_username, "field 'mEditUserNameView'");
    target.mEditUserNameView = (EditText) finder.castView(view, R.id.edit_username, "field 'mEditUserNameView'");
  }

  @Override
  public void unbind(T target) {
    target.mTextInputLayout = null;
    target.mEditUserNameView = null;
  }
}
