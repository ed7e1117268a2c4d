/*
 * Attaches BaseListFragment's retry method to the retry button, found by id, through a debounced
 * click listener. unbind has nothing to clear because no fields are bound. ActivityFragment's
 * binder calls this bind before its own.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jiandaola.dailycast.R;

public class BaseListFragment$$ViewBinder<T extends com.sydetec.dailycast.achilles.fragment.BaseListFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.retry_button, "method 'retry'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.retry();
            }
        });
    }

    @Override public void unbind(T target) {

    }
}
