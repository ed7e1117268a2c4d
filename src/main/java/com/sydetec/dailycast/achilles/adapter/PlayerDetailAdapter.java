/*
 * Feeds the player detail screen through a StickyHeaderAdapter. Its rows are the video's detail
 * block, related videos, the comment entry bar, comments, an ad and suggestions, and type-5 models
 * become the sticky action bar. setItems2 and addItems2 wrap BaseModel lists into Item objects,
 * and ensureItems unwraps them again in order. Each holder is a BinderViewHolder whose binders are
 * fixed when it is created, and binding just hands the model to it. The header and rows of types 2
 * and 3 read callbacks from the CommentListeners field while being created, so setListener has to
 * run before any of them is built.
 */
package com.sydetec.dailycast.achilles.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.action.VideoPlayAction;
import com.sydetec.dailycast.achilles.binder.AddCommentBinder;
import com.sydetec.dailycast.achilles.binder.AdBinder;
import com.sydetec.dailycast.achilles.binder.CommentBinder;
import com.sydetec.dailycast.achilles.binder.CommentButtonBinder;
import com.sydetec.dailycast.achilles.binder.CommentsBinder;
import com.sydetec.dailycast.achilles.binder.FavoriteBinder;
import com.sydetec.dailycast.achilles.binder.FavoriteViewBinder;
import com.sydetec.dailycast.achilles.binder.ItemActionButtonBinder;
import com.sydetec.dailycast.achilles.binder.OverflowMenuBinder;
import com.sydetec.dailycast.achilles.binder.PlayButtonBinder;
import com.sydetec.dailycast.achilles.binder.TagsBinder;
import com.sydetec.dailycast.achilles.binder.UserFollowedBinder;
import com.sydetec.dailycast.achilles.binder.VideoActionBinder;
import com.sydetec.dailycast.achilles.binder.VideoPlayDetailBinder;
import com.sydetec.dailycast.achilles.binder.VideoTitleBinder;
import com.sydetec.dailycast.achilles.binder.ViewCountBinder;
import com.sydetec.dailycast.achilles.image.binder.CoverBinder;
import com.sydetec.dailycast.achilles.sticky.Item;
import com.sydetec.dailycast.achilles.sticky.StickyHeaderAdapter;
import com.sydetec.dailycast.achilles.view.BaseModelItem;
import com.sydetec.dailycast.achilles.view.ModelItem;
import com.sydetec.dailycast.achilles.view.v3.AdViewContainer;
import com.sydetec.dailycast.achilles.view.v3.PlayerDetailLayout;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.binder.TextBinder;
import com.sydetec.dailycast.mvc.binder.common.DurationBinder;
import com.sydetec.dailycast.mvc.binder.common.TitleBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

import java.util.ArrayList;
import java.util.List;

public class PlayerDetailAdapter extends StickyHeaderAdapter {
    /**
     * Passed to CommentBinder for the comment entry row.
     */
    private Context context;
    /**
     * Source of the comment callbacks. It is read when headers and comment rows are created, and
     * again on every comment button tap.
     */
    private PlayerDetailLayout.CommentListeners listener;

    public PlayerDetailAdapter(Context c) {
        this.context = c;
    }

    public void setListener(PlayerDetailLayout.CommentListeners listener) {
        this.listener = listener;
    }

    /**
     * Every sticky header (the type 5 ModelItem) gets the same action-button layout, whatever
     * viewType is.
     */
    @Override
    public RecyclerView.ViewHolder onCreateStickyHeaderViewHolder(ViewGroup parent, int viewType) {
        return new BinderViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_play_sticky_action_button, parent, false))
                .addBinder(new FavoriteBinder() {
                    @Override
                    public void onModelClick(BaseModel model) {
                        // The event name follows the model's favorited flag at the moment this
                        // handler runs. Nothing is logged when model.video is null.
                        if (model.video != null) {
                            if (model.video.favorited) {
                                Statistics.trackVideoEvent("video", "unfavorite", "play", model.video);
                            } else {
                                Statistics.trackVideoEvent("video", "favorite", "play", model.video);
                            }
                        }
                    }
                })
                .addBinder(new ItemActionButtonBinder())
                .addBinder(new FavoriteViewBinder())
                .addBinder(new UserFollowedBinder.AddMagazineBinder("play") {
                    // The withListener call below reads listener.commentActionCallback once, when
                    // the header holder is created, not at tap time. The tap handler itself only
                    // logs add_magazine.
                    @Override
                    public void onModelClick(BaseModel model) {
                        Statistics.trackVideoEvent("video", "add_magazine", "play", model.video);
                    }
                }.withListener(listener.commentActionCallback))
                .addBinder(new VideoActionBinder("play"))
                .addBinder(new CommentButtonBinder() {
                    @Override
                    public Object extract(BaseModel model) {
                        // The value bound to the comment button is the ViewAction from
                        // createAction.
                        return createAction(model);
                    }

                    @Override
                    public void onModelClick(BaseModel model) {
                        Statistics.trackSimpleEvent("play", "comment_click", "play");
                    }

                    public ViewAction createAction(final BaseModel model) {
                        return new ViewAction() {
                            @Override
                            public void perform(View view) {
                                // listener is the adapter field, read at tap time, so a later
                                // setListener changes which callback runs. With no listener or no
                                // addCommentCallback, the action does nothing.
                                if (listener != null && listener.addCommentCallback != null) {
                                    listener.addCommentCallback.onAddComment();
                                }
                            }
                        };
                    }
                });
    }

    /**
     * Item rows: only view types 0, 1, 2, 3, 4 and 6 are built here. Any other type throws.
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder v;
        switch (viewType) {
            // Type 0 is the detail block of the video being played.
            case 0:
                v = new BinderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_video_play_msg, parent, false))
                        .addBinder(new VideoPlayDetailBinder());
                break;
            case 1:
                // Type 1 is a related-video row. itemView is final so that both the title and the
                // play button start playback from the row's root view rather than the tapped
                // child, with a transition.
                final View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_favorite_video, parent, false);
                v = new BinderViewHolder(itemView)
                        .addBinder(new CoverBinder())
                        .addBinder(new TitleBinder())
                        .addBinder(new VideoTitleBinder() {
                            @Override
                            public Object extract(BaseModel model) {
                                return createAction(model);
                            }

                            @Override
                            public ViewAction createAction(final BaseModel model) {
                                return new ViewAction() {
                                    @Override
                                    public void perform(View view) {
                                        // A new VideoPlayAction is built on each tap, for the
                                        // model captured when extract ran.
                                        VideoPlayAction action = new VideoPlayAction(model);
                                        action.setUseTransition(true);
                                        action.perform(itemView);
                                    }
                                };
                            }

                            @Override
                            public void onModelClick(BaseModel model) {
                                // Title taps and play-button taps log the same two events,
                                // labelled play related.
                                Statistics.trackVideoEvent("play", "video", "play related", model.video);
                                Statistics.trackVideoEvent("video", "play_click", "play related", model.video);
                            }
                        })
                        .addBinder(new DurationBinder())
                        .addBinder(new ViewCountBinder())
                        .addBinder(new TagsBinder())
                        .addBinder(new OverflowMenuBinder() {
                            @Override
                            public void onModelClick(BaseModel model) {
                                Statistics.trackSimpleEvent("more", "click", "play related");
                            }
                        })
                        .addBinder(new PlayButtonBinder() {
                            @Override
                            public Object extract(BaseModel model) {
                                return createAction(model);
                            }

                            @Override
                            public ViewAction createAction(final BaseModel model) {
                                return new ViewAction() {
                                    @Override
                                    public void perform(View view) {
                                        VideoPlayAction action = new VideoPlayAction(model);
                                        action.setUseTransition(true);
                                        action.perform(itemView);
                                    }
                                };
                            }

                            @Override
                            public void onModelClick(BaseModel model) {
                                Statistics.trackVideoEvent("play", "video", "play related", model.video);
                                Statistics.trackVideoEvent("video", "play_click", "play related", model.video);
                            }

                            @Override
                            public int getViewId() {
                                return R.id.card_detail;
                            }
                        })
                        .addBinder(new FavoriteBinder() {
                            @Override
                            public void onModelClick(BaseModel model) {
                                // This favorite tracking works like the header's but is labelled
                                // play related.
                                if (model.video != null) {
                                    if (model.video.favorited) {
                                        Statistics.trackVideoEvent("video", "unfavorite", "play related", model.video);
                                    } else {
                                        Statistics.trackVideoEvent("video", "favorite", "play related", model.video);
                                    }
                                }
                            }
                        });
                break;
            // Type 2 is the bar for writing a new comment, showing the comment count and the entry
            // field.
            case 2:
                v = new BinderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_add_public_comment, parent, false))
                        .addBinder(new AddCommentBinder())
                        .addBinder(new TextBinder() {
                            @Override
                            public Object extract(BaseModel model) {
                                return getText(model);
                            }

                            @Override
                            public int getViewId() {
                                return R.id.play_detail_comments_count;
                            }

                            public CharSequence getText(BaseModel model) {
                                // The count is shown as plain digits; for example, commentCount 12
                                // gives "12".
                                return String.valueOf(model.commentCount);
                            }
                        })
                        .addBinder(new CommentBinder(context, listener.commentCallback, false) {
                            // CommentBinder is attached to R.id.add_comment_enter and gets
                            // listener.commentCallback when the holder is created.
                            @Override
                            public int getViewId() {
                                return R.id.add_comment_enter;
                            }
                        });
                break;
            // Type 3 is one comment; its binder gets listener.commentCallback when the holder is
            // created.
            case 3:
                v = new BinderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_play_comment_item, parent, false))
                        .addBinder(new CommentsBinder().setCommentCallback(listener.commentCallback));
                break;
            // Type 4 is an ad in the small-cover container.
            case 4:
                v = new BinderViewHolder(AdViewContainer.inflateSmallCover(parent)).addBinder(new AdBinder());
                break;
            // Type 6 is the suggestions layout, with no binders attached.
            case 6:
                v = new BinderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_suggestions, parent, false));
                break;
            // Any other type, type 5 included, is rejected here.
            default:
                throw new RuntimeException("viewType not supported");
        }
        return v;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
        // The item arrives as Object and is cast to BaseModel; a value of any other class throws
        // ClassCastException.
        bindModelAlt(holder, (BaseModel) item, position);
    }

    @Override
    public void onBindStickyHeaderViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
        // Headers are bound the same way as item rows.
        bindModel(holder, (BaseModel) item, position);
    }

    /**
     * Binds a model to a holder built by this adapter; any other holder class fails the cast.
     */
    public void bindModel(RecyclerView.ViewHolder holder, BaseModel item, int position) {
        ((BinderViewHolder) holder).bindModel(item, position);
    }

    public void bindModelAlt(RecyclerView.ViewHolder holder, BaseModel item, int position) {
        ((BinderViewHolder) holder).bindModel(item, position);
    }

    /**
     * Replaces the whole list. Type-5 models become ModelItem and all others BaseModelItem, in the
     * same order. For example, types [0, 5, 1, 3] give BaseModelItem, ModelItem, BaseModelItem,
     * BaseModelItem.
     */
    public void setItems2(List<BaseModel> items) {
        List<Item<BaseModel>> deliver = new ArrayList<>();
        for (BaseModel model : items) {
            if (model.type == 5) {
                deliver.add(new ModelItem(model));
            } else {
                deliver.add(new BaseModelItem(model));
            }
        }
        setItems(deliver);
    }

    /**
     * Appends models. Every model is wrapped as BaseModelItem whatever its type, so none becomes a
     * ModelItem here.
     */
    public void addItems2(List<BaseModel> items) {
        List<Item<BaseModel>> deliver = new ArrayList<>();
        for (BaseModel model : items) {
            deliver.add(new BaseModelItem(model));
        }
        addItems(deliver);
    }

    /**
     * Inserts one model at the given index, wrapped as a BaseModelItem.
     */
    public void addItem(BaseModel item, int position) {
        addItem(new BaseModelItem(item), position);
    }

    public void getCachedItem(int position) {
        removeItem(position);
    }

    /**
     * Unwraps the current Items into their models in list order, using getModel for BaseModelItem
     * and getValue for ModelItem. Any other Item subclass throws IllegalStateException, so the
     * list may only hold those two wrappers.
     */
    public List<BaseModel> ensureItems() {
        List<Item<BaseModel>> items = getItems();
        List<BaseModel> models = new ArrayList<>();
        for (Item<BaseModel> item : items) {
            BaseModel model;
            if (item instanceof BaseModelItem) {
                model = ((BaseModelItem) item).getModel();
            } else if (item instanceof ModelItem) {
                model = ((ModelItem) item).getValue();
            } else {
                throw new IllegalStateException("error instance");
            }
            models.add(model);
        }
        return models;
    }
}
