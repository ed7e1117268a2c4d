/*
 * Looks up each required child view of an ExploreSectionView by resource id and stores it, cast to
 * the field's type, in the matching package-visible field; unbind sets the same eight fields back
 * to null. bind has to run before the target reads any of these fields. The quoted field name is
 * the description ButterKnife reports when a required view is missing or has the wrong type.
 */
package com.sydetec.dailycast.achilles.view;

import android.view.View;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class ExploreSectionView$$ViewBinder<T extends com.sydetec.dailycast.achilles.view.ExploreSectionView> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the view hierarchy searched; each id is found first and then cast, so a missing view
   * fails before the cast is tried.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_view, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title_view, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.section_count, "field 'mSectionCount'");
    target.mSectionCount = finder.castView(view, R.id.section_count, "field 'mSectionCount'");
    view = finder.findRequiredView(source, R.id.section_more, "field 'mSectionMore'");
    target.mSectionMore = finder.castView(view, R.id.section_more, "field 'mSectionMore'");
    view = finder.findRequiredView(source, R.id.section_count_icon, "field 'mSectionCountIcon'");
    target.mSectionCountIcon = finder.castView(view, R.id.section_count_icon, "field 'mSectionCountIcon'");
    // The explore_more_icon id fills mSectionMoreIcon, matching the @Bind on that field in
    // ExploreSectionView.
    view = finder.findRequiredView(source, R.id.explore_more_icon, "field 'mSectionMoreIcon'");
    target.mSectionMoreIcon = finder.castView(view, R.id.explore_more_icon, "field 'mSectionMoreIcon'");
    view = finder.findRequiredView(source, R.id.explore_section_content_view, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.explore_section_content_view, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.more_expand, "field 'mMoreExpand'");
    target.mMoreExpand = finder.castView(view, R.id.more_expand, "field 'mMoreExpand'");
    view = finder.findRequiredView(source, R.id.section_icon, "field 'mSectionIcon'");
    target.mSectionIcon = finder.castView(view, R.id.section_icon, "field 'mSectionIcon'");
  }

  /**
   * Clears exactly the fields bind set, so the target stops holding its child views.
   */
  @Override public void unbind(T target) {
    target.mTitleView = null;
    target.mSectionCount = null;
    target.mSectionMore = null;
    target.mSectionCountIcon = null;
    target.mSectionMoreIcon = null;
    target.mContentView = null;
    target.mMoreExpand = null;
    target.mSectionIcon = null;
  }
}
