/*
 * Builds rows of a ranked video list, each a view_rank_item layout driven by binders for cover,
 * title, favorite state, duration, view count, overflow menu and tags. The list title comes from
 * the constructor's Bundle and is attached to every video statistics event that the click binders
 * send. Clicks on the title text and on the card both log the same play_click event.
 */
package com.sydetec.dailycast.achilles.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.binder.FavoriteBinder;
import com.sydetec.dailycast.achilles.binder.FavoriteViewBinder;
import com.sydetec.dailycast.achilles.binder.OverflowMenuBinder;
import com.sydetec.dailycast.achilles.binder.TagsBinder;
import com.sydetec.dailycast.achilles.binder.VideoCoverBinder;
import com.sydetec.dailycast.achilles.binder.VideoTitleBinder;
import com.sydetec.dailycast.achilles.binder.ViewCountBinder;
import com.sydetec.dailycast.achilles.image.binder.CoverBinder;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.binder.common.DurationBinder;
import com.sydetec.dailycast.mvc.binder.common.TitleBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

public class RankListAdapter extends BaseListAdapter {
    private String title = "rank list";

    public RankListAdapter(Bundle extra) {
        // extra must be non-null. Bundle.getString returns null when the key is absent, and that
        // null replaces the default rank list text.
        title = extra.getString("title");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Copied into a final local so the anonymous binders can capture it; each holder keeps the
        // title that was current when the holder was created.
        final String listTitle = title;
        return new BinderViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_rank_item, parent, false))
                .addBinder(new CoverBinder())
                .addBinder(new TitleBinder())
                .addBinder(new FavoriteViewBinder())
                .addBinder(new DurationBinder())
                .addBinder(new ViewCountBinder())
                .addBinder(new OverflowMenuBinder() {
                    @Override
                    public void onModelClick(BaseModel model) {
                        // Overflow clicks are logged under the fixed label small_video, not the
                        // list title.
                        Statistics.trackSimpleEvent("more", "click", "small_video");
                    }
                })
                .addBinder(new TagsBinder())
                .addBinder(new VideoTitleBinder() {
                    @Override
                    public void onModelClick(BaseModel model) {
                        Statistics.trackVideoEvent("video", "play_click", listTitle,
                                model.video);
                    }
                })
                .addBinder(new VideoCoverBinder() {
                    @Override
                    public int getViewId() {
                        // Attaches the cover binder's click to card_detail.
                        return R.id.card_detail;
                    }

                    @Override
                    public void onModelClick(BaseModel model) {
                        Statistics.trackVideoEvent("video", "play_click", listTitle,
                                model.video);
                    }
                })
                .addBinder(new FavoriteBinder() {
                    @Override
                    public void onModelClick(BaseModel model) {
                        // Logs nothing when the model has no video. Otherwise favorited true logs
                        // unfavorite and false logs favorite, reading the flag as it stands when
                        // onModelClick runs.
                        if (model.video != null) {
                            if (model.video.favorited) {
                                Statistics.trackVideoEvent("video", "unfavorite", listTitle,
                                        model.video);
                            } else {
                                Statistics.trackVideoEvent("video", "favorite", listTitle,
                                        model.video);
                            }
                        }
                    }
                });
    }

    /**
     * Binds the model at the same index; this adapter has a single view type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BinderViewHolder) holder).bindModel(getItem(position), position);
    }
}
