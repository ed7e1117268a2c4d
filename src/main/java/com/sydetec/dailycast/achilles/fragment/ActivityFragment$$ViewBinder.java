/*
 * Binds ActivityFragment's error view after the parent binder has attached the retry handler, and
 * clears it on unbind; the lookup fails if the id is missing or the view has another type.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.view.v3.CommonLoadingErrorView;

public class ActivityFragment$$ViewBinder<T extends com.sydetec.dailycast.achilles.fragment.ActivityFragment>
        extends com.sydetec.dailycast.achilles.fragment.BaseListFragment$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Calling the parent first keeps the retry-button listener from BaseListFragment's binder
        // in place.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.error_view, "field 'errorView'");
        target.errorView = (CommonLoadingErrorView) finder.castView(view, R.id.error_view, "field 'errorView'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.errorView = null;
    }
}
