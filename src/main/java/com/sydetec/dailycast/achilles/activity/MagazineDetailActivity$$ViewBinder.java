/*
 * Binds MagazineDetailActivity's view fields to views looked up by id in the given source, and
 * attaches its click handlers. bind finds each required view and casts it into the matching field.
 * For the back, nav, favorite and share views it installs a DebouncingOnClickListener, which drops
 * rapid repeat clicks. Back calls the no-argument onClick, and the other three call onClick(View)
 * with the clicked view. unbind nulls all seven fields so the activity stops holding the views.
 */
package com.sydetec.dailycast.achilles.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jiandaola.dailycast.R;

public class MagazineDetailActivity$$ViewBinder<T extends MagazineDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is absent, so every id bound here must exist in the
    // source's view hierarchy, including the layout set by the activity.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // Back goes to the no-argument overload, which only finishes the screen, so this handler
    // passes no view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.back_image, "field 'backImage'");
    target.backImage = finder.castView(view, R.id.back_image, "field 'backImage'");
    view = finder.findRequiredView(source, R.id.btn_nav, "field 'btnNav' and method 'onClick'");
    target.btnNav = finder.castView(view, R.id.btn_nav, "field 'btnNav'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.favorite_button, "field 'favoriteButton' and method 'onClick'");
    target.favoriteButton = finder.castView(view, R.id.favorite_button, "field 'favoriteButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.share_button, "field 'shareButton' and method 'onClick'");
    target.shareButton = finder.castView(view, R.id.share_button, "field 'shareButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.page_view, "field 'pageView'");
    target.pageView = finder.castView(view, R.id.page_view, "field 'pageView'");
  }

  /**
   * Only the fields are cleared; the click listeners installed in bind stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.viewpager = null;
    target.btnBack = null;
    target.backImage = null;
    target.btnNav = null;
    target.favoriteButton = null;
    target.shareButton = null;
    target.pageView = null;
  }
}
