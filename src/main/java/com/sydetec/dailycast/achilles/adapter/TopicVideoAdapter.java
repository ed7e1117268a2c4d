/*
 * Lists the videos of a topic, each row a list_item_favorite_video layout with cover, title,
 * duration, view count, tags, overflow menu, play button and favorite binders. Clicks on the title
 * and on the play button each send the same pair of statistics events, a play_click and a topic
 * video_click, both labelled topic detail. getItemViewType exposes the model type, though
 * onCreateViewHolder builds the same row for every type.
 */
package com.sydetec.dailycast.achilles.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.binder.FavoriteBinder;
import com.sydetec.dailycast.achilles.binder.OverflowMenuBinder;
import com.sydetec.dailycast.achilles.binder.PlayButtonBinder;
import com.sydetec.dailycast.achilles.binder.TagsBinder;
import com.sydetec.dailycast.achilles.binder.VideoTitleBinder;
import com.sydetec.dailycast.achilles.binder.ViewCountBinder;
import com.sydetec.dailycast.achilles.image.binder.CoverBinder;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.binder.common.DurationBinder;
import com.sydetec.dailycast.mvc.binder.common.TitleBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

public class TopicVideoAdapter extends BaseListAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every model type gets an identical holder.
        return new BinderViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_favorite_video, parent, false))
                .addBinder(new CoverBinder())
                .addBinder(new TitleBinder())
                .addBinder(new VideoTitleBinder() {
                    @Override
                    public void onModelClick(BaseModel model) {
                        // Logs two events per click; the play button below logs the same pair.
                        Statistics.trackVideoEvent("video", "play_click", "topic detail", model.video);
                        Statistics.trackVideoEvent("topic", "video_click", "topic detail", model.video);
                    }
                })
                .addBinder(new DurationBinder())
                .addBinder(new ViewCountBinder())
                .addBinder(new TagsBinder())
                .addBinder(new OverflowMenuBinder() {
                    @Override
                    public void onModelClick(BaseModel model) {
                        // Overflow clicks log a simple event with no video attached.
                        Statistics.trackSimpleEvent("more", "click", "topic detail");
                    }
                })
                .addBinder(new PlayButtonBinder() {
                    @Override
                    public void onModelClick(BaseModel model) {
                        Statistics.trackVideoEvent("video", "play_click", "topic detail", model.video);
                        Statistics.trackVideoEvent("topic", "video_click", "topic detail", model.video);
                    }

                    @Override
                    public int getViewId() {
                        // The play button binder listens on card_detail.
                        return R.id.card_detail;
                    }
                })
                .addBinder(new FavoriteBinder() {
                    @Override
                    public void onModelClick(BaseModel model) {
                        // No event is sent without a video. Otherwise favorited true logs
                        // unfavorite and false logs favorite, using the flag as it is when
                        // onModelClick runs.
                        if (model.video != null) {
                            if (model.video.favorited) {
                                Statistics.trackVideoEvent("video", "unfavorite", "topic detail",
                                        model.video);
                            } else {
                                Statistics.trackVideoEvent("video", "favorite", "topic detail",
                                        model.video);
                            }
                        }
                    }
                });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BinderViewHolder) holder).bindModel(getItem(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning model.type makes RecyclerView keep a separate recycling pool per type, even
        // though all rows share one layout and binder chain.
        BaseModel model = getItem(position);
        return model.type;
    }
}
