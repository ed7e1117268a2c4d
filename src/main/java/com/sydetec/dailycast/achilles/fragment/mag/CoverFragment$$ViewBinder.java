/*
 * Connects CoverFragment's annotated view fields to the views of its inflated layout and sends
 * clicks on five of those views to its onClick. bind looks up each id with findRequiredView, casts
 * the view to the field's type with castView and stores it on the target. unbind sets the same
 * nineteen fields back to null. bind must run before the fragment reads any field, and after
 * unbind fragment code that touches a view sees null.
 */
package com.sydetec.dailycast.achilles.fragment.mag;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.image.view.DailyCastImageView;
import com.sydetec.dailycast.achilles.view.v3.SlideUpButton;

/**
 * The binder is generic over T, so it also serves subclasses of CoverFragment. The fields it
 * writes are package-private, which is why it has to live in the fragment's package.
 */
public class CoverFragment$$ViewBinder<T extends CoverFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: a missing id or a view of another type stops binding with an error
   * that quotes the description string, and the fields after it stay unset. The local view is
   * reused for each lookup, and a click listener is attached to the view just found, right after
   * its field is set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_image, "field 'backImage'");
    target.backImage = finder.castView(view, R.id.back_image, "field 'backImage'");
    view = finder.findRequiredView(source, R.id.title_text_view, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title_text_view, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.description_view, "field 'descriptionView'");
    target.descriptionView = finder.castView(view, R.id.description_view, "field 'descriptionView'");
    // The description names both the field and onClick because this view is both stored and
    // clickable.
    view = finder.findRequiredView(source, R.id.avatar_view, "field 'avatarView' and method 'onClick'");
    target.avatarView = finder.castView(view, R.id.avatar_view, "field 'avatarView'");
    // DebouncingOnClickListener drops further clicks until the main thread's next pass, so a quick
    // double tap calls onClick only once. doClick passes the clicked view on, which lets onClick
    // switch on its id.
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
    view = finder.findRequiredView(source, R.id.video_count_view, "field 'videoCountView'");
    target.videoCountView = finder.castView(view, R.id.video_count_view, "field 'videoCountView'");
    view = finder.findRequiredView(source, R.id.video_view, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.video_view, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.view_count_view, "field 'viewCountView'");
    target.viewCountView = finder.castView(view, R.id.view_count_view, "field 'viewCountView'");
    view = finder.findRequiredView(source, R.id.view_view, "field 'viewView'");
    target.viewView = finder.castView(view, R.id.view_view, "field 'viewView'");
    view = finder.findRequiredView(source, R.id.favorite_count_view, "field 'favoriteCountView'");
    target.favoriteCountView = finder.castView(view, R.id.favorite_count_view, "field 'favoriteCountView'");
    view = finder.findRequiredView(source, R.id.favorite_view, "field 'favoriteView'");
    target.favoriteView = finder.castView(view, R.id.favorite_view, "field 'favoriteView'");
    view = finder.findRequiredView(source, R.id.slide_button, "field 'slideButton'");
    target.slideButton = finder.castView(view, R.id.slide_button, "field 'slideButton'");
    view = finder.findRequiredView(source, R.id.favorite_count, "field 'favoriteCount'");
    target.favoriteCount = finder.castView(view, R.id.favorite_count, "field 'favoriteCount'");
    // These views are forwarded the same way as the avatar, and onClick tells them apart by id.
    view = finder.findRequiredView(source, R.id.layout_favorite, "field 'layoutFavorite' and method 'onClick'");
    target.layoutFavorite = finder.castView(view, R.id.layout_favorite, "field 'layoutFavorite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_share, "field 'layoutShare' and method 'onClick'");
    target.layoutShare = finder.castView(view, R.id.layout_share, "field 'layoutShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_edit, "field 'layoutEdit' and method 'onClick'");
    target.layoutEdit = finder.castView(view, R.id.layout_edit, "field 'layoutEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_bottom, "field 'layoutBottom'");
    target.layoutBottom = finder.castView(view, R.id.layout_bottom, "field 'layoutBottom'");
    view = finder.findRequiredView(source, R.id.root_detail, "field 'rootDetail'");
    target.rootDetail = finder.castView(view, R.id.root_detail, "field 'rootDetail'");
    // The id loading_view fills the field progressBar; the description names the field, not the
    // id.
    view = finder.findRequiredView(source, R.id.loading_view, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.loading_view, "field 'progressBar'");
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay on the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.backImage = null;
    target.titleTextView = null;
    target.descriptionView = null;
    target.avatarView = null;
    target.channelNameView = null;
    target.videoCountView = null;
    target.videoView = null;
    target.viewCountView = null;
    target.viewView = null;
    target.favoriteCountView = null;
    target.favoriteView = null;
    target.slideButton = null;
    target.favoriteCount = null;
    target.layoutFavorite = null;
    target.layoutShare = null;
    target.layoutEdit = null;
    target.layoutBottom = null;
    target.rootDetail = null;
    target.progressBar = null;
  }
}
