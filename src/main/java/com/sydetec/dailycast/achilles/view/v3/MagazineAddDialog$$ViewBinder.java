/*
 * Looks up the three views of a MagazineAddDialog by id and stores them in its cover, grid and
 * duration fields, then sets the same fields back to null on unbind. Each lookup is required, so a
 * layout without one of these ids makes bind fail rather than leave a field null, and castView
 * converts each view to the field's declared type.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.image.view.DailyCastImageView;

public class MagazineAddDialog$$ViewBinder<T extends MagazineAddDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cover_view, "field 'coverView'");
    target.coverView = finder.castView(view, R.id.cover_view, "field 'coverView'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.duration_view, "field 'durationView'");
    target.durationView = finder.castView(view, R.id.duration_view, "field 'durationView'");
  }

  @Override public void unbind(T target) {
    target.coverView = null;
    target.recyclerView = null;
    target.durationView = null;
  }
}
