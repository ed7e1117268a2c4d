/*
 * Connects EndFragment's four view fields to its layout and sends clicks on the avatar and the
 * channel name to the fragment's onClick through debouncing listeners. Each lookup is required, so
 * a missing view or a view of the wrong type stops binding with an error naming the field. unbind
 * sets all four fields to null.
 */
package com.sydetec.dailycast.achilles.fragment.mag;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.image.view.DailyCastImageView;
import com.sydetec.dailycast.achilles.view.v3.MagazineContainer;

public class EndFragment$$ViewBinder<T extends EndFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.magazine_container, "field 'magazineContainer'");
    target.magazineContainer = finder.castView(view, R.id.magazine_container, "field 'magazineContainer'");
    view = finder.findRequiredView(source, R.id.avatar_view, "field 'avatarView' and method 'onClick'");
    target.avatarView = finder.castView(view, R.id.avatar_view, "field 'avatarView'");
    // Both listeners pass the clicked view on, and onClick handles the two ids the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.channel_name_view, "field 'channelNameView' and method 'onClick'");
    target.channelNameView = finder.castView(view, R.id.channel_name_view, "field 'channelNameView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // btnFollow gets no listener here; its visibility is set by the fragment's account listener.
    view = finder.findRequiredView(source, R.id.btn_follow, "field 'btnFollow'");
    target.btnFollow = finder.castView(view, R.id.btn_follow, "field 'btnFollow'");
  }

  @Override public void unbind(T target) {
    target.magazineContainer = null;
    target.avatarView = null;
    target.channelNameView = null;
    target.btnFollow = null;
  }
}
