/*
 * Connects PlayerDetailLayout's annotated view fields to views looked up by id in the given
 * source, and wires the retry button to target.retry(). bind resolves each id with
 * findRequiredView, which fails when the view is absent, and uses castView wherever the field type
 * is narrower than View. unbind clears the same ten fields so the layout no longer holds those
 * views.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jiandaola.dailycast.R;

public class PlayerDetailLayout$$ViewBinder<T extends PlayerDetailLayout> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted descriptions only appear in the failure message when an id is missing or a cast
   * fails. For PlayerDetailLayout the source is the layout itself, since it calls
   * ButterKnife.bind(this).
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.background_view, "field 'backgroundView'");
    target.backgroundView = view;
    view = finder.findRequiredView(source, R.id.player_top_layout, "field 'topLayout'");
    target.topLayout = finder.castView(view, R.id.player_top_layout, "field 'topLayout'");
    view = finder.findRequiredView(source, R.id.video_view_container, "field 'videoViewContainer'");
    target.videoViewContainer = finder.castView(view, R.id.video_view_container, "field 'videoViewContainer'");
    view = finder.findRequiredView(source, R.id.video_action_layout, "field 'videoActionLayout'");
    target.videoActionLayout = view;
    view = finder.findRequiredView(source, R.id.video_close_button, "field 'btnCloseVideo'");
    target.btnCloseVideo = view;
    view = finder.findRequiredView(source, R.id.player_bottom_layout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.player_bottom_layout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.player_detail_layout_root, "field 'mPlayerDetailRootLayout'");
    target.mPlayerDetailRootLayout = finder.castView(view, R.id.player_detail_layout_root, "field 'mPlayerDetailRootLayout'");
    view = finder.findRequiredView(source, R.id.video_play_detail_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.video_play_detail_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.loading_error_view, "field 'mLoadingErrorView'");
    target.mLoadingErrorView = view;
    view = finder.findRequiredView(source, R.id.video_source_icon, "field 'mVideoSourceIcon'");
    target.mVideoSourceIcon = finder.castView(view, R.id.video_source_icon, "field 'mVideoSourceIcon'");
    // The retry button gets a click listener but no field, so unbind has nothing to clear for it.
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap reaches retry once.
    view = finder.findRequiredView(source, R.id.retry_button, "method 'retry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.retry();
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listener stays on the retry button and keeps its
   * reference to target.
   */
  @Override public void unbind(T target) {
    target.backgroundView = null;
    target.topLayout = null;
    target.videoViewContainer = null;
    target.videoActionLayout = null;
    target.btnCloseVideo = null;
    target.bottomLayout = null;
    target.mPlayerDetailRootLayout = null;
    target.mRecyclerView = null;
    target.mLoadingErrorView = null;
    target.mVideoSourceIcon = null;
  }
}
