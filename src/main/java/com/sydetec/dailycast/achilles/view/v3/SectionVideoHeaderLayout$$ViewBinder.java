/*
 * Copies the header's user_layout view into SectionVideoHeaderLayout.mUserLayout when bound,
 * failing if the view is missing, and sets that field back to null on unbind.
 */
package com.sydetec.dailycast.achilles.view.v3;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class SectionVideoHeaderLayout$$ViewBinder<T extends SectionVideoHeaderLayout> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
      target.mUserLayout = finder.castView(finder.findRequiredView(source, R.id.user_layout, "field 'mUserLayout'"), R.id.user_layout, "field 'mUserLayout'");
    }

    @Override public void unbind(T target) {
      target.mUserLayout = null;
    }
}
