/*
 * Loads the crown padding in pixels and the crown drawable from the resources of the target's
 * context into RatingScoreView's fields. unbind has nothing to clear, since only resource values
 * are held, not views.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.content.res.Resources;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class RatingScoreView$$ViewBinder<T extends RatingScoreView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.crownPadding = res.getDimensionPixelSize(R.dimen.base_rating_score_padding);
    target.crownDrawable = res.getDrawable(R.drawable.v3_ic_rating_score);
  }

  @Override public void unbind(T target) {
  }
}
