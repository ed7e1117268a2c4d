/*
 * Shows the videos from followed people and followed tags beneath one header row. Adapter
 * positions are shifted by one against the item list: position 0 is the header and position n
 * shows item n - 1, so three items give a count of 4. getItemViewType picks a layout for each
 * item, using the user video layout when the model has a collector and the tag video layout
 * otherwise. onCreateViewHolder then builds a BinderViewHolder with the matching binder chain for
 * that type. Most clickable binders log a Statistics event, and their actions open a screen
 * through IntentRouter.
 */
package com.sydetec.dailycast.achilles.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.binder.FavoriteBinder;
import com.sydetec.dailycast.achilles.binder.FavoriteViewBinder;
import com.sydetec.dailycast.achilles.binder.OverflowMenuBinder;
import com.sydetec.dailycast.achilles.binder.PublishDateBinder;
import com.sydetec.dailycast.achilles.binder.VideoCoverBinder;
import com.sydetec.dailycast.achilles.binder.VideoTitleBinder;
import com.sydetec.dailycast.achilles.image.binder.AvatarBinder;
import com.sydetec.dailycast.achilles.image.binder.CoverBinder;
import com.sydetec.dailycast.achilles.manager.favorite.FavoriteVideoManager;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.binder.ClickableBinder;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.binder.common.DescriptionBinder;
import com.sydetec.dailycast.mvc.binder.common.TagsScrollBinder;
import com.sydetec.dailycast.mvc.binder.common.TitleBinder;
import com.sydetec.dailycast.mvc.binder.common.AuthorNameBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.statistics.Statistics;

public class FollowingVideoAdapter extends BaseListAdapter {

    // One extra row for the header at position 0
    @Override
    public int getItemCount() {
        // With an empty item list this still returns 1, so the header row always shows.
        return super.getItemCount() + 1;
    }

    // 0: header, 1: video collected by a user, 2: video from a followed tag
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            // The item index is position - 1 to skip the header; for example, position 1 reads the
            // first item.
            BaseModel baseModel = getItems().get(position - 1);
            // A collector marks a video saved by a followed user. Without one, the row falls to
            // type 2, the followed-tag layout.
            if (baseModel.collector != null) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Here i is the view type returned by getItemViewType, not a position.
        if (i == 0) {
            // The header row is bound with a null model, so both click binders here build actions
            // that ignore the model they are given.
            return new BinderViewHolder(
                    LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.header_following_video_list, viewGroup, false))
                    .addBinder(new ClickableBinder() {
                        @Override
                        public Object extract(BaseModel model) {
                            return createClickListener(model);
                        }

                        @Override
                        public void onModelClick(BaseModel model) {
                            // Logs the header's tag button tap; the action below opens
                            // IntentRouter.startMineTag.
                            Statistics.trackSimpleEvent("following", "click", "video list tags button");
                        }

                        @Override
                        public int getViewId() {
                            return R.id.btn_tag;
                        }

                        public ViewAction createClickListener(final BaseModel model) {
                            return new ViewAction() {
                                @Override
                                public void perform(View view) {
                                    IntentRouter.startMineTag(view.getContext());
                                }
                            };
                        }
                    }).addBinder(new ClickableBinder() {
                        @Override
                        public Object extract(BaseModel model) {
                            return createClickListener(model);
                        }

                        @Override
                        public void onModelClick(BaseModel model) {
                            // Logs the header's people button tap; the action below opens
                            // IntentRouter.startMinePeople.
                            Statistics.trackSimpleEvent("following", "click", "video list people button");
                        }

                        @Override
                        public int getViewId() {
                            return R.id.btn_people;
                        }

                        public ViewAction createClickListener(final BaseModel model) {
                            return new ViewAction() {
                                @Override
                                public void perform(View view) {
                                    IntentRouter.startMinePeople(view.getContext());
                                }
                            };
                        }
                    });
        } else if (i == 2) {
            // Type 2 row, a video reached through a followed tag. It shows the first tag through
            // TagViewBinder and has no collector block, avatar or author name.
            return new BinderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_mine_follow_tag_video,
                    viewGroup, false)).addBinder(new CoverBinder()).addBinder(new TagsScrollBinder()).addBinder(new VideoTitleBinder() {
                @Override
                public void onModelClick(BaseModel baseModel) {
                    Statistics.trackVideoEvent("video", "play_click", "following video list", baseModel.video);
                }
            }).addBinder(new TitleBinder()).addBinder(new DescriptionBinder()).addBinder(new OverflowMenuBinder() {
                @Override
                public void onModelClick(BaseModel model) {
                    Statistics.trackSimpleEvent("more", "click", "following video list");
                }
            }).addBinder(new VideoCoverBinder() {
                @Override
                public int getViewId() {
                    // Points this binder at card_detail; its click logs the same play_click event
                    // as the title binder.
                    return R.id.card_detail;
                }

                @Override
                public void onModelClick(BaseModel baseModel) {
                    Statistics.trackVideoEvent("video", "play_click", "following video list", baseModel.video);
                }
            }).addBinder(new FavoriteViewBinder()).addBinder(new TagViewBinder()).addBinder(new PublishDateBinder())
                    .addBinder(new FavoriteBinder() {
                        @Override
                        public void onModelClick(BaseModel model) {
                            // No event is logged when the model has no video.
                            if (model.video != null) {
                                // The event is chosen from FavoriteVideoManager's state for this
                                // video id at click time: a video it reports as favorite logs
                                // unfavorite, and any other logs favorite.
                                if (FavoriteVideoManager.isFavorite(model.video.id)) {
                                    Statistics.trackVideoEvent("video", "unfavorite", "following video list", model.video);
                                } else {
                                    Statistics.trackVideoEvent("video", "favorite", "following video list", model.video);
                                }
                            }
                        }
                    });
        } else {
            // Type 1 row, a video collected by a followed user. It adds the collector block,
            // avatar and author name in place of the tag view.
            return new BinderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_mine_follow_user_video,
                    viewGroup, false)).addBinder(new CoverBinder()).addBinder(new TagsScrollBinder()).addBinder(new VideoTitleBinder() {
                @Override
                public void onModelClick(BaseModel baseModel) {
                    Statistics.trackVideoEvent("video", "play_click", "following video list", baseModel.video);
                }
            }).addBinder(new TitleBinder()).addBinder(new DescriptionBinder()).addBinder(new UserLayoutBinder()).addBinder(new OverflowMenuBinder() {
                @Override
                public void onModelClick(BaseModel model) {
                    Statistics.trackSimpleEvent("more", "click", "following video list");
                }
            }).addBinder(new VideoCoverBinder() {
                @Override
                public int getViewId() {
                    return R.id.card_detail;
                }

                @Override
                public void onModelClick(BaseModel baseModel) {
                    Statistics.trackVideoEvent("video", "play_click", "following video list", baseModel.video);
                }
            }).addBinder(new FavoriteViewBinder()).addBinder(new AvatarBinder()).addBinder(new AuthorNameBinder())
                    .addBinder(new PublishDateBinder()).addBinder(new FavoriteBinder() {
                        @Override
                        public void onModelClick(BaseModel model) {
                            if (model.video != null) {
                                // This layout chooses the event from the video's own favorited
                                // field rather than from FavoriteVideoManager.
                                if (model.video.favorited) {
                                    Statistics.trackVideoEvent("video", "unfavorite", "following video list", model.video);
                                } else {
                                    Statistics.trackVideoEvent("video", "favorite", "following video list", model.video);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Here i is the adapter position, so items are read at i - 1, while the header gets a null
        // model.
        if (i == 0) {
            ((BinderViewHolder) viewHolder).bindModel(null, i);
        } else {
            ((BinderViewHolder) viewHolder).bindModel(getItem(i - 1), i);
        }
    }

    /**
     * Makes the collector block open that user's profile and log a user event. It sets the click
     * listener itself in bind, using the action that extract also returns.
     */
    class UserLayoutBinder implements ViewBinder {
        @Override
        public Object extract(BaseModel model) {
            return createClickListener(model);
        }

        @Override
        public int getViewId() {
            return R.id.user_layout;
        }

        public ViewAction createClickListener(final BaseModel model) {
            return new ViewAction() {
                @Override
                public void perform(View view) {
                    // Both the event and the opened profile use collector, the user who saved the
                    // video.
                    Statistics.trackUserEvent("user", "click", "following video list", model.collector);
                    IntentRouter.startPeople(view.getContext(), model.collector);
                }
            };
        }

        @Override
        public void bind(View view, BaseModel model, int position) {
            // A new action and listener are made on each bind, so a recycled row always acts on
            // the model it now shows.
            ViewAction viewAction = createClickListener(model);
            if (viewAction == null) {
                view.setOnClickListener(null);
            } else {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewAction.perform(v);
                    }
                });
            }
        }
    }

    /**
     * Shows and links only the first tag of a video, and is used only in type 2 rows.
     */
    private class TagViewBinder implements ViewBinder {
        @Override
        public Object extract(BaseModel model) {
            return createClickListener(model);
        }

        @Override
        public int getViewId() {
            return R.id.tag_view;
        }

        public ViewAction createClickListener(final BaseModel model) {
            return new ViewAction() {
                @Override
                public void perform(View view) {
                    // Checked again at click time, so a null or empty tag list does nothing
                    // instead of failing on get(0).
                    if (model.tags != null && model.tags.size() > 0) {
                        Statistics.trackTagEvent("tag", "click", "following video list", model.tags.get(0));
                        IntentRouter.startTagDetail(view.getContext(), model.tags.get(0));
                    }
                }
            };
        }

        // Shows the first tag of the video, or hides the view when there is none
        @Override
        public void bind(View view, BaseModel model, int position) {
            if (model.tags == null || model.tags.size() == 0) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                ((TextView) view).setText("# " + model.tags.get(0).name);
                ViewAction viewAction = createClickListener(model);
                if (viewAction == null) {
                    view.setOnClickListener(null);
                } else {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewAction.perform(v);
                        }
                    });
                }
            }
        }
    }
}
