/*
 * Builds the feed from three kinds of rows: video cards (type 0), ads (type 2) and a top-stick
 * header card (type 3), each with its binders attached once at creation. Card taps go to an
 * optional FeedActionListener when one is set; otherwise the video plays directly with autoplay
 * on. The header card's delete button reports action type 3 to the listener, and its cover
 * dispatches the model's own action. removeItem changes only the backing list and leaves change
 * notification to the caller.
 */
package com.sydetec.dailycast.achilles.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.action.ActionDispatchAction;
import com.sydetec.dailycast.achilles.action.VideoPlayAction;
import com.sydetec.dailycast.achilles.binder.AdBinder;
import com.sydetec.dailycast.achilles.binder.FeedVideoCardBinder;
import com.sydetec.dailycast.achilles.binder.MoreActionBinder;
import com.sydetec.dailycast.achilles.binder.PlayButtonBinder;
import com.sydetec.dailycast.achilles.binder.ViewCountBinder;
import com.sydetec.dailycast.achilles.card.FeedVideoCardView;
import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.achilles.image.binder.CoverBinder;
import com.sydetec.dailycast.achilles.view.FeedBottomSheetDialog;
import com.sydetec.dailycast.achilles.view.v3.AdViewContainer;
import com.sydetec.dailycast.achilles.view.v3.TopStickHeaderCardView;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.binder.ClickableBinder;
import com.sydetec.dailycast.mvc.binder.common.DurationBinder;
import com.sydetec.dailycast.mvc.binder.common.SubscriptImageBinder;
import com.sydetec.dailycast.mvc.binder.common.TitleBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends BaseListAdapter {

    /**
     * Read on each tap, and also when the whole-card binder builds its action, so setting it after
     * rows are bound does not change which action those rows already hold.
     */
    private FeedActionListener listener;

    public void setListener(FeedActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BinderViewHolder holder;
        switch (viewType) {
            case 0: {
                // Held final so the click actions can pass the whole card to the listener or the
                // play action, whichever child view was tapped.
                final View cardView = FeedVideoCardView.newInstance(parent);
                holder = new BinderViewHolder(cardView)
                        .addBinder(new CoverBinder())
                        .addBinder(new TitleBinder())
                        .addBinder(new FeedVideoCardBinder())
                        .addBinder(new MoreActionBinder() {
                            @Override
                            public List<FeedBottomSheetDialog.SheetItem> createMenuItems(View cardView, BaseModel model) {
                                // The menu entries come from getCardActions: share, add to
                                // magazine and favorite, in that order.
                                return getCardActions(cardView, model);
                            }

                            @Override
                            public void onModelClick(BaseModel model) {
                                Statistics.trackSimpleEvent("more", "click", "feed");
                            }
                        })
                        .addBinder(new DurationBinder())
                        .addBinder(new ViewCountBinder())
                        .addBinder(new PlayButtonBinder() {
                            @Override
                            public Object extract(BaseModel model) {
                                return createAction(model);
                            }

                            @Override
                            public ViewAction createAction(final BaseModel model) {
                                // For the top area, the listener is checked on each tap. With a
                                // listener it gets onCardClick with detail=true; without one, the
                                // video plays with autoplay on.
                                return new ViewAction() {
                                    @Override
                                    public void perform(View view) {
                                        if (listener != null) {
                                            listener.onCardClick(model, cardView, true);
                                        } else {
                                            VideoPlayAction action = new VideoPlayAction(model);
                                            action.setAutoPlay(true);
                                            action.perform(cardView);
                                        }
                                    }
                                };
                            }

                            @Override
                            public void onModelClick(BaseModel model) {
                                // A model with a subscript counts as a feed choice video. Each tap
                                // logs two events, and both carry the same label chosen here.
                                if (model.subscript == null) {
                                    Statistics.trackVideoEvent("feed", "click", "feed video", model.video);
                                    Statistics.trackVideoEvent("video", "play_click", "feed video", model.video);
                                } else {
                                    Statistics.trackVideoEvent("video", "play_click", "feed choice video", model.video);
                                    Statistics.trackVideoEvent("feed", "click", "feed choice video", model.video);
                                }
                            }

                            @Override
                            public int getViewId() {
                                return R.id.card_top_layout;
                            }
                        })
                        .addBinder(new PlayButtonBinder() { // play video
                            @Override
                            public Object extract(BaseModel model) {
                                return createAction(model);
                            }

                            @Override
                            public ViewAction createAction(final BaseModel model) {
                                // Unlike the top-area binder, this one checks the listener when
                                // the action is made. With a listener, a tap calls onCardClick
                                // with detail=false. With none, the base binder's action is used;
                                // it is cast to VideoPlayAction, so it must be that type here, and
                                // autoplay is turned on. The inner null check covers a listener
                                // cleared after the action was built.
                                if (listener != null) {
                                    return new ViewAction() {
                                        @Override
                                        public void perform(View view) {
                                            if (listener != null) {
                                                listener.onCardClick(model, cardView, false);
                                            } else {
                                                VideoPlayAction action = new VideoPlayAction(model);
                                                action.setAutoPlay(true);
                                                action.perform(cardView);
                                            }
                                        }
                                    };
                                } else {
                                    VideoPlayAction action = (VideoPlayAction) super.createAction(model);
                                    action.setAutoPlay(true);
                                    return action;
                                }
                            }

                            @Override
                            public void onModelClick(BaseModel model) {
                                if (model.subscript == null) {
                                    Statistics.trackVideoEvent("feed", "click", "feed video", model.video);
                                    Statistics.trackVideoEvent("video", "play_click", "feed video", model.video);
                                } else {
                                    Statistics.trackVideoEvent("video", "play_click", "feed choice video", model.video);
                                    Statistics.trackVideoEvent("feed", "click", "feed choice video", model.video);
                                }
                            }

                            @Override
                            public int getViewId() {
                                return R.id.feed_video_card;
                            }
                        });
                break;
            }
            case 2: {
                Log.d("FeedAdapter", "onCreateViewHolder, create ad type");
                // Ads use the big-cover layout and a single ad binder.
                holder = new BinderViewHolder(AdViewContainer.inflateBigCover(parent))
                        .addBinder(new AdBinder());
                break;
            }
            case 3: {
                // Kept final so the delete action can pass the header card view to the listener.
                final TopStickHeaderCardView headerCard = TopStickHeaderCardView.newInstance(parent);

                holder = new BinderViewHolder(headerCard)
                        .addBinder(new CoverBinder() {
                            @Override
                            public void bind(View itemView, BaseModel model, int position) {
                                // The background is only set when coverColor is non-empty and
                                // Color.parseColor can read it.
                                if (itemView instanceof ImageView) {
                                    if (!TextUtils.isEmpty(model.coverColor)) {
                                        try {
                                            ((ImageView) itemView).setBackgroundColor(Color.parseColor(model.coverColor));
                                        } catch (IllegalArgumentException e) {
                                            // left as it was
                                        }
                                    }
                                    // The cover image loads whether or not the colour could be
                                    // applied.
                                    ImageManager.displayImageWithoutFallback((ImageView) itemView, getCover(model));
                                }
                            }
                        })
                        .addBinder(new SubscriptImageBinder())
                        .addBinder(new TitleBinder() {
                            @Override
                            public void bind(View itemView, BaseModel model, int position) {
                                if (itemView instanceof TextView) {
                                    TextView textView = (TextView) itemView;
                                    CharSequence title = getTitle(model);
                                    // An empty title clears whatever text the recycled view
                                    // already shows.
                                    if (!TextUtils.isEmpty(title)) {
                                        textView.setText(title);
                                    } else {
                                        textView.setText("");
                                    }
                                }
                            }
                        })
                        .addBinder(new ClickableBinder() {
                            @Override
                            public int getViewId() {
                                return R.id.card_delete;
                            }

                            @Override
                            public Object extract(BaseModel model) {
                                return createClickAction(model);
                            }

                            public ViewAction createClickAction(final BaseModel model) {
                                return new ViewAction() {
                                    @Override
                                    public void perform(View view) {
                                        // Nothing happens without a listener; with one, it gets
                                        // action type 3 together with the header card and the
                                        // model.
                                        if (listener != null) {
                                            listener.onCardAction(3, headerCard, model);
                                        }
                                    }
                                };
                            }

                            @Override
                            public void onModelClick(BaseModel model) {
                                Statistics.trackSimpleEvent("feed", "click", "delete_top_stick");
                            }
                        })
                        .addBinder(new ClickableBinder() {
                            @Override
                            public int getViewId() {
                                return R.id.cover_layout;
                            }

                            @Override
                            public Object extract(BaseModel model) {
                                return createClickAction(model);
                            }

                            public ViewAction createClickAction(final BaseModel model) {
                                // A cover tap hands the model to ActionDispatchAction instead of
                                // playing a video, and the logged event carries the model's event.
                                return new ActionDispatchAction(model);
                            }

                            @Override
                            public void onModelClick(BaseModel model) {
                                Statistics.trackEventEvent("feed", "click", "top stick", model.event);
                            }
                        });
                // setTopStick binds a new model through these same binders.
                headerCard.setDataController(holder);
                break;
            }
            default:
                throw new RuntimeException("viewType not supported");
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Ad models get their position written here, as a side effect of being asked for the view
        // type; other models keep whatever position they already had.
        if (getItem(position).type == 2) {
            getItem(position).position = position;
        }

        return getItem(position).type;
    }

    public void removeItem(int position) {
        // Positions out of range are ignored, and no notify call is made here, so
        // FeedDividerDecoration.removeAt notifies its own wrapper after calling this.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseModel model = getItem(position);
        ((BinderViewHolder) holder).bindModel(model, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // These overrides only pass through to the base class.
        super.onViewRecycled(holder);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    private List<FeedBottomSheetDialog.SheetItem> getCardActions(View view, BaseModel model) {
        // A new list is built on each call, so the menu can change the items without affecting
        // other cards.
        List<FeedBottomSheetDialog.SheetItem> items = new ArrayList<>();
        items.add(MoreActionBinder.createShareItem(view, model));
        items.add(MoreActionBinder.createAddToMagazineItem(view, model));
        items.add(MoreActionBinder.createFavoriteItem(view, model));

        return items;
    }

    /**
     * Type 3 is sent by the header's delete button. In onCardClick, detail is true for the card's
     * top area and false for the rest of the card.
     */
    public interface FeedActionListener {
        void onCardAction(int actionType, View view, BaseModel model);

        void onCardClick(BaseModel model, View view, boolean detail);
    }
}
