/*
 * Binds emptyView and the add button mAddFAB of MinePeopleFragment after the base list bindings,
 * casting the fab_add view to the field's FloatingActionButton type. Both views are required, so a
 * layout without either id fails at bind time, and unbind nulls both fields after the parent's
 * unbind.
 */
package com.sydetec.dailycast.achilles.fragment.following;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class MinePeopleFragment$$ViewBinder<T extends com.sydetec.dailycast.achilles.fragment.following.MinePeopleFragment> extends com.sydetec.dailycast.achilles.fragment.BaseListFragment$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        target.emptyView = finder.findRequiredView(source, R.id.common_empty, "field 'emptyView'");
        target.mAddFAB = finder.castView(finder.findRequiredView(source, R.id.fab_add, "field 'mAddFAB'"), R.id.fab_add, "field 'mAddFAB'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.emptyView = null;
        target.mAddFAB = null;
    }
}
