/*
 * Shows search results by mapping each model's searchResultType to a view type: videos to 1,
 * topics to 2, and magazines and users to 3. A video result gets a row with binders for cover,
 * titles, duration, view count, overflow menu, tags, play button and favorite state. Each
 * interaction binder also logs a tracking event labelled search result. Binding hands the model to
 * its BinderViewHolder unchanged.
 */
package com.sydetec.dailycast.achilles.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.binder.FavoriteBinder;
import com.sydetec.dailycast.achilles.binder.FavoriteViewBinder;
import com.sydetec.dailycast.achilles.binder.OverflowMenuBinder;
import com.sydetec.dailycast.achilles.binder.PlayButtonBinder;
import com.sydetec.dailycast.achilles.binder.TagsBinder;
import com.sydetec.dailycast.achilles.binder.VideoTitleBinder;
import com.sydetec.dailycast.achilles.binder.ViewCountBinder;
import com.sydetec.dailycast.achilles.http.model.SearchCard;
import com.sydetec.dailycast.achilles.image.binder.CoverBinder;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.binder.common.DurationBinder;
import com.sydetec.dailycast.mvc.binder.common.TitleBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

public class SearchResultAdapter extends BaseListAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            // Type 1 is a video result row.
            case 1:
                vh = new BinderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_favorite_video, parent, false))
                        .addBinder(new CoverBinder())
                        .addBinder(new TitleBinder())
                        .addBinder(new VideoTitleBinder() {
                            @Override
                            public void onModelClick(BaseModel model) {
                                // Title taps and play-button taps log the same play_click event.
                                Statistics.trackVideoEvent("video", "play_click", "search result", model.video);
                            }
                        })
                        .addBinder(new DurationBinder())
                        .addBinder(new ViewCountBinder())
                        .addBinder(new OverflowMenuBinder() {
                            @Override
                            public void onModelClick(BaseModel model) {
                                Statistics.trackSimpleEvent("more", "click", "search result");
                            }
                        })
                        .addBinder(new TagsBinder())
                        .addBinder(new PlayButtonBinder() {
                            @Override
                            public Object extract(BaseModel model) {
                                // The value bound to the play button is the wrapper ViewAction
                                // from createAction.
                                return createAction(model);
                            }

                            @Override
                            public void onModelClick(BaseModel model) {
                                Statistics.trackVideoEvent("video", "play_click", "search result", model.video);
                            }

                            @Override
                            public int getViewId() {
                                return R.id.card_detail;
                            }

                            @Override
                            public ViewAction createAction(BaseModel model) {
                                // super.createAction runs once per extract, at bind time. The
                                // returned wrapper only forwards perform to that action with the
                                // tapped view, so playback behaves as the base binder defines it.
                                final ViewAction action = super.createAction(model);
                                return new ViewAction() {
                                    @Override
                                    public void perform(View view) {
                                        action.perform(view);
                                    }
                                };
                            }
                        })
                        .addBinder(new FavoriteBinder() {

                            @Override
                            public void onModelClick(BaseModel model) {
                                // The event name follows the favorited flag at the time of the
                                // tap; a model with no video logs nothing.
                                if (model.video != null) {
                                    if (model.video.favorited) {
                                        Statistics.trackVideoEvent("video", "unfavorite", "search result", model.video);
                                    } else {
                                        Statistics.trackVideoEvent("video", "favorite", "search result", model.video);
                                    }
                                }
                            }
                        })
                        .addBinder(new FavoriteViewBinder());
                break;
            default:
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds for holders built by onCreateViewHolder.
        BinderViewHolder vh = (BinderViewHolder) holder;
        BaseModel model = getItem(position);
        vh.bindModel(model, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Any searchResultType other than the four listed, null included, throws
        // IllegalArgumentException, so every model in the list must carry one. For example, USER
        // gives 3, the same as MAGAZINE.
        BaseModel model = getItem(position);
        int type;
        if (SearchCard.SearchResultType.VIDEO == model.searchResultType) {
            type = 1;
        } else if (SearchCard.SearchResultType.TOPIC == model.searchResultType) {
            type = 2;
        } else if (SearchCard.SearchResultType.MAGAZINE == model.searchResultType || SearchCard.SearchResultType.USER == model.searchResultType) {
            type = 3;
        } else {
            throw new IllegalArgumentException("not support type");
        }
        return type;
    }
}
