/*
 * Binds VideoControllerView's views from a layout source and clears them again. bind looks up each
 * id through the Finder and stores the cast view in the matching field, and unbind nulls the same
 * seven fields. Every view is required except the fullscreen button, which is looked up as
 * optional. Its click listener, which calls toggleFullscreen, is attached only when that button is
 * found.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jiandaola.dailycast.R;

public class VideoControllerView$$ViewBinder<T extends VideoControllerView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.bottom_layout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.play_button, "field 'playButton'");
    target.playButton = finder.castView(view, R.id.play_button, "field 'playButton'");
    view = finder.findRequiredView(source, R.id.current_time_view, "field 'currentTimeView'");
    target.currentTimeView = finder.castView(view, R.id.current_time_view, "field 'currentTimeView'");
    view = finder.findRequiredView(source, R.id.total_time_view, "field 'totalTimeView'");
    target.totalTimeView = finder.castView(view, R.id.total_time_view, "field 'totalTimeView'");
    // The fullscreen button is optional, so a layout may leave it out; VideoControllerView checks
    // fullScreenButton for null before using it.
    view = finder.findOptionalView(source, R.id.fullscreen_button, null);
    target.fullScreenButton = finder.castView(view, R.id.fullscreen_button, "field 'fullScreenButton'");
    if (view != null) {
      // DebouncingOnClickListener drops clicks that come too close together, so a quick double tap
      // does not toggle the orientation twice.
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.toggleFullscreen();
          }
        });
    }
    view = finder.findRequiredView(source, R.id.seek_bar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.seek_bar, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
  }

  /**
   * Nulls every field that bind set; the click listener stays on the fullscreen button view
   * itself.
   */
  @Override public void unbind(T target) {
    target.bottomLayout = null;
    target.playButton = null;
    target.currentTimeView = null;
    target.totalTimeView = null;
    target.fullScreenButton = null;
    target.seekBar = null;
    target.loadingView = null;
  }
}
