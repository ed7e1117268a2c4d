/*
 * Looks up the required icon views star_one, star_two and star_three in the given source and
 * stores them in the matching LevelSymbolView fields; unbind clears all three so the target drops
 * its references.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class LevelSymbolView$$ViewBinder<T extends LevelSymbolView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.star_one, "field 'starOne'");
    // castView converts the found View to the field's ImageView type.
    target.starOne = finder.castView(view, R.id.star_one, "field 'starOne'");
    view = finder.findRequiredView(source, R.id.star_two, "field 'starTwo'");
    target.starTwo = finder.castView(view, R.id.star_two, "field 'starTwo'");
    view = finder.findRequiredView(source, R.id.star_three, "field 'starThree'");
    target.starThree = finder.castView(view, R.id.star_three, "field 'starThree'");
  }

  @Override
  public void unbind(T target) {
    target.starOne = null;
    target.starTwo = null;
    target.starThree = null;
  }
}
