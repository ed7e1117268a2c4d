/*
 * Binds the emptyView field of MineFollowingVideoListFragment on top of the base list bindings and
 * clears it again. bind runs the parent binding first and fails if the layout has no common_empty
 * view; unbind nulls the field after the parent's unbind.
 */
package com.sydetec.dailycast.achilles.fragment.following;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class MineFollowingVideoListFragment$$ViewBinder<T extends com.sydetec.dailycast.achilles.fragment.following.MineFollowingVideoListFragment> extends com.sydetec.dailycast.achilles.fragment.BaseListFragment$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        target.emptyView = finder.findRequiredView(source, R.id.common_empty, "field 'emptyView'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.emptyView = null;
    }
}
