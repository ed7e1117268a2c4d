/*
 * Shows a list of users with one layout for every row: avatar, name, follow state, a follow button
 * and a level. Tapping a row opens that user's page with a shared-element transition from the
 * avatar. The isMine flag only picks the label the logged events carry, marking either one's own
 * follower list or another person's.
 */
package com.sydetec.dailycast.achilles.adapter;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.achilles.binder.FollowedUserButtonBinder;
import com.sydetec.dailycast.achilles.binder.SelfLevelBinder;
import com.sydetec.dailycast.achilles.binder.UserFollowedBinder;
import com.sydetec.dailycast.achilles.image.binder.AvatarBinder;
import com.sydetec.dailycast.achilles.image.view.DailyCastImageView;
import com.sydetec.dailycast.achilles.manager.favorite.UserFollowManager;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.binder.ClickableBinder;
import com.sydetec.dailycast.mvc.binder.common.AuthorNameBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

public class FollowerAdapter extends BaseListAdapter {

    /**
     * Only changes the statistics label, and it is read on each click.
     */
    private boolean isMine = false;

    public void setMine(boolean mine) {
        this.isMine = mine;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BinderViewHolder holder = new BinderViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_follower, parent, false))
                .addBinder(new ClickableBinder() {
                    @Override
                    public int getViewId() {
                        return R.id.card_view;
                    }

                    @Override
                    public void onModelClick(BaseModel model) {
                        if (isMine) {
                            Statistics.trackUserEvent("follower list", "click", "mine follower list", model.user);
                        } else {
                            Statistics.trackUserEvent("follower list", "click", "people follower list", model.user);
                        }
                    }

                    @Override
                    public Object extract(BaseModel model) {
                        return createClickAction(model);
                    }

                    public ViewAction createClickAction(final BaseModel model) {
                        // A model without a user gets no click action.
                        if (model.user == null) {
                            return null;
                        }
                        return new ViewAction() {
                            @Override
                            public void perform(View view) {
                                // The avatar is found inside the tapped card, and its transition
                                // name is passed along for the shared-element transition.
                                DailyCastImageView avatarView = (DailyCastImageView) view.findViewById(R.id.avatar_view);
                                IntentRouter.startPeopleWithTransition(view.getContext(), avatarView, ViewCompat.getTransitionName(avatarView), model.user);
                            }
                        };
                    }
                })
                .addBinder(new AvatarBinder(true))
                .addBinder(new AuthorNameBinder())
                .addBinder(new UserFollowedBinder())
                .addBinder(new FollowedUserButtonBinder() {
                    @Override
                    public void onModelClick(BaseModel model) {
                        // A model without a user logs nothing. The current follow state picks
                        // follow or unfollow, and each tap logs that action twice, under the
                        // follower list and following categories.
                        if (model.user != null) {
                            if (isMine) {
                                if (UserFollowManager.isFollowing(model.user.id)) {
                                    Statistics.trackUserEvent("follower list", "unfollow", "mine follower list", model.user);
                                    Statistics.trackUserEvent("following", "unfollow", "mine follower list", model.user);
                                } else {
                                    Statistics.trackUserEvent("follower list", "follow", "mine follower list", model.user);
                                    Statistics.trackUserEvent("following", "follow", "mine follower list", model.user);
                                }
                            } else {
                                if (UserFollowManager.isFollowing(model.user.id)) {
                                    Statistics.trackUserEvent("follower list", "unfollow", "people follower list", model.user);
                                    Statistics.trackUserEvent("following", "unfollow", "people follower list", model.user);
                                } else {
                                    Statistics.trackUserEvent("follower list", "follow", "people follower list", model.user);
                                    Statistics.trackUserEvent("following", "follow", "people follower list", model.user);
                                }
                            }
                        }
                    }
                })
                .addBinder(new SelfLevelBinder());

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseModel model = getItem(position);
        // Written before binding so the binders see the row's current position on the model.
        model.position = position;
        ((BinderViewHolder) holder).bindModel(model, position);
    }
}
