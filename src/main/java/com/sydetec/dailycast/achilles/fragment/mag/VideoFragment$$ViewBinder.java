/*
 * Wires VideoFragment's view fields and its click handler. bind finds each required view by id in
 * the source, casts it into the matching field, and gives five of the ids a debouncing listener
 * that forwards to target.onClick. unbind nulls the fields again. A layout that lacks any of these
 * ids makes bind fail at that lookup.
 */
package com.sydetec.dailycast.achilles.fragment.mag;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jiandaola.dailycast.R;

public class VideoFragment$$ViewBinder<T extends VideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in the error raised when the id is absent or the cast
    // fails.
    view = finder.findRequiredView(source, R.id.cover_view, "field 'coverView'");
    target.coverView = finder.castView(view, R.id.cover_view, "field 'coverView'");
    view = finder.findRequiredView(source, R.id.staff_pick, "field 'staffPick'");
    target.staffPick = finder.castView(view, R.id.staff_pick, "field 'staffPick'");
    view = finder.findRequiredView(source, R.id.duration_view, "field 'durationView'");
    target.durationView = finder.castView(view, R.id.duration_view, "field 'durationView'");
    view = finder.findRequiredView(source, R.id.title_view, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title_view, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.source_icon_view, "field 'sourceIconView'");
    target.sourceIconView = finder.castView(view, R.id.source_icon_view, "field 'sourceIconView'");
    view = finder.findRequiredView(source, R.id.view_count_view, "field 'viewCountView'");
    target.viewCountView = finder.castView(view, R.id.view_count_view, "field 'viewCountView'");
    view = finder.findRequiredView(source, R.id.magazine_add, "field 'magazineAdd' and method 'onClick'");
    target.magazineAdd = finder.castView(view, R.id.magazine_add, "field 'magazineAdd'");
    // The debouncing listener drops repeat clicks until the next frame, so a double tap does not
    // open two dialogs or start two plays.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.comment_view, "field 'commentView' and method 'onClick'");
    target.commentView = finder.castView(view, R.id.comment_view, "field 'commentView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.share_view, "field 'shareView' and method 'onClick'");
    target.shareView = finder.castView(view, R.id.share_view, "field 'shareView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.tag_flow_layout, "field 'tagFlowLayout'");
    target.tagFlowLayout = finder.castView(view, R.id.tag_flow_layout, "field 'tagFlowLayout'");
    view = finder.findRequiredView(source, R.id.btn_play, "field 'btnPlay' and method 'onClick'");
    target.btnPlay = finder.castView(view, R.id.btn_play, "field 'btnPlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.top_layout, "field 'topLayout'");
    target.topLayout = finder.castView(view, R.id.top_layout, "field 'topLayout'");
    // favorite_view has no field, only the click binding, so unbind below has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.favorite_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay on the views. This lets the
   * fragment release its view tree after onDestroyView.
   */
  @Override public void unbind(T target) {
    target.coverView = null;
    target.staffPick = null;
    target.durationView = null;
    target.titleView = null;
    target.sourceIconView = null;
    target.viewCountView = null;
    target.magazineAdd = null;
    target.commentView = null;
    target.shareView = null;
    target.rootView = null;
    target.tagFlowLayout = null;
    target.btnPlay = null;
    target.topLayout = null;
  }
}
