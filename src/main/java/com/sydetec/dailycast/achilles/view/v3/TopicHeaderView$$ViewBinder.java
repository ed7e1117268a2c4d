/*
 * Binds TopicHeaderView's fields by view id, connects its back and share clicks and loads three
 * pixel dimensions from resources. unbind clears only the view references and leaves the dimension
 * values.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jiandaola.dailycast.R;

public class TopicHeaderView$$ViewBinder<T extends TopicHeaderView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is missing from the
        // layout, so every view looked up here must exist.
        view = (View) finder.findRequiredView(source, R.id.back_button, "field 'backButton' and method 'back'");
        target.backButton = view;
        // The debouncing listener ignores a repeat click that arrives before the pending one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.title_view, "field 'titleView'");
        target.titleView = view;
        view = (View) finder.findRequiredView(source, R.id.description_view, "field 'descriptionView'");
        target.descriptionView = view;
        view = (View) finder.findRequiredView(source, R.id.cover_layout, "field 'coverLayout'");
        target.coverLayout = view;
        view = (View) finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
        target.mContentLayout = (ViewGroup) finder.castView(view, R.id.content_layout, "field 'mContentLayout'");
        // The share view is looked up only to attach its click handler; no field keeps it.
        view = (View) finder.findRequiredView(source, R.id.share, "method 'share'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share();
            }
        });
        Resources res = finder.getContext(source).getResources();
        // startHeight is set here, before TopicHeaderView adds the status bar height in
        // onFinishInflate, so binding again would overwrite that addition.
        target.startHeight = res.getDimensionPixelSize(R.dimen.base_action_bar_height);
        target.miniNameY = res.getDimensionPixelSize(R.dimen.channel_name_mini_y);
        target.miniNameXPadding = res.getDimensionPixelSize(R.dimen.channel_name_mini_x_padding);
    }

    @Override
    public void unbind(T target) {
        target.backButton = null;
        target.titleView = null;
        target.descriptionView = null;
        target.coverLayout = null;
        target.mContentLayout = null;
    }
}
