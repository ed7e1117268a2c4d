/*
 * Attaches each of AlertVideoFragment's eleven annotated views to its field by id and checks its
 * type through the finder. Clicks on four of them (settings, play, dismiss and more) go to the
 * fragment's single onClick, which tells them apart by view id. Each lookup fails at bind time if
 * the id is missing from the layout or the view has another type. unbind nulls every field again,
 * so the fragment keeps no view references after its view is destroyed; the click listeners set in
 * bind stay on the views.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.image.view.ReSizeDailyCastImageView;
import com.sydetec.dailycast.achilles.view.v3.SlideSwitch;

public class AlertVideoFragment$$ViewBinder<T extends com.sydetec.dailycast.achilles.fragment.AlertVideoFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // The same local is reused for every lookup, so each setOnClickListener call must come
        // straight after the lookup of the view it belongs to.
        View view;
        view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
        target.logo = (ImageView) finder.castView(view, R.id.logo, "field 'logo'");
        // The description names both the field and the click method, so a failed lookup reports
        // every binding that needs this view.
        view = finder.findRequiredView(source, R.id.btn_settings, "field 'btnSettings' and method 'onClick'");
        target.btnSettings = (ImageView) finder.castView(view, R.id.btn_settings, "field 'btnSettings'");
        // DebouncingOnClickListener ignores clicks that arrive before the main thread has
        // re-enabled clicks after the previous one, across all debounced views.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.cover_view, "field 'coverView'");
        target.coverView = (ReSizeDailyCastImageView) finder.castView(view, R.id.cover_view, "field 'coverView'");
        view = finder.findRequiredView(source, R.id.title_view, "field 'titleView'");
        target.titleView = (TextView) finder.castView(view, R.id.title_view, "field 'titleView'");
        // The listener passes the clicked view to onClick, whose btn_play branch creates the
        // player.
        view = finder.findRequiredView(source, R.id.btn_play, "field 'btnPlay' and method 'onClick'");
        target.btnPlay = (ImageView) finder.castView(view, R.id.btn_play, "field 'btnPlay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.duration_view, "field 'durationView'");
        target.durationView = (TextView) finder.castView(view, R.id.duration_view, "field 'durationView'");
        view = finder.findRequiredView(source, R.id.cover_layout, "field 'coverLayout'");
        target.coverLayout = (FrameLayout) finder.castView(view, R.id.cover_layout, "field 'coverLayout'");
        view = finder.findRequiredView(source, R.id.btn_dismiss, "field 'btnDismiss' and method 'onClick'");
        target.btnDismiss = (TextView) finder.castView(view, R.id.btn_dismiss, "field 'btnDismiss'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'onClick'");
        target.btnMore = (LinearLayout) finder.castView(view, R.id.btn_more, "field 'btnMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // switchView and layoutSwitch get no listener here: the fragment sets the slide listener
        // itself and shows or hides layoutSwitch from the settings click.
        view = finder.findRequiredView(source, R.id.switch_view, "field 'switchView'");
        target.switchView = (SlideSwitch) finder.castView(view, R.id.switch_view, "field 'switchView'");
        view = finder.findRequiredView(source, R.id.layout_switch, "field 'layoutSwitch'");
        target.layoutSwitch = (LinearLayout) finder.castView(view, R.id.layout_switch, "field 'layoutSwitch'");
    }

    /**
     * Clears the fields in the same order they were bound.
     */
    @Override public void unbind(T target) {

        target.logo = null;
        target.btnSettings = null;
        target.coverView = null;
        target.titleView = null;
        target.btnPlay = null;
        target.durationView = null;
        target.coverLayout = null;
        target.btnDismiss = null;
        target.btnMore = null;
        target.switchView = null;
        target.layoutSwitch = null;
    }
}
