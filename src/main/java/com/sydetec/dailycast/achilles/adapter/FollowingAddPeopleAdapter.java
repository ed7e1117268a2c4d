/*
 * Builds the rows of a people list, where each row shows a user, a strip of that user's magazines,
 * a follow control, a name, avatars and a level badge. onCreateViewHolder inflates one row layout
 * and chains binders onto a BinderViewHolder, and onBindViewHolder hands the item at each position
 * to that holder. Three binders are subclassed only to record statistics events tagged "all people
 * list" when their view is clicked. MagazineContainerDelegate fills the magazine strip and opens a
 * magazine's detail page when one is tapped.
 */
package com.sydetec.dailycast.achilles.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.achilles.binder.FollowedUserButtonBinder;
import com.sydetec.dailycast.achilles.binder.LevelBadgeBinder;
import com.sydetec.dailycast.achilles.binder.UserAvatarBinder;
import com.sydetec.dailycast.achilles.binder.UserFollowedBinder;
import com.sydetec.dailycast.achilles.image.binder.AvatarBinder;
import com.sydetec.dailycast.achilles.manager.favorite.UserFollowManager;
import com.sydetec.dailycast.achilles.view.v3.MagazineContainer;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.binder.common.AuthorNameBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

public class FollowingAddPeopleAdapter extends BaseListAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout, since viewType is not read. The binders are attached
        // once per created holder and reused each time the holder is rebound.
        return new BinderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_following_add_people, parent, false))
                .addBinder(new MagazineContainerDelegate())
                .addBinder(new AvatarBinder(true))
                .addBinder(new UserFollowedBinder())
                .addBinder(new FollowedUserButtonBinder() {
                    @Override
                    public void onModelClick(BaseModel model) {
                        if (model.user != null) {
                            if (UserFollowManager.isFollowing(model.user.id)) {
                                Statistics.trackUserEvent("following", "unfollow", "all people list", model.user);
                                Statistics.trackUserEvent("user", "unfollow", "all people list", model.user);
                            } else {
                                Statistics.trackUserEvent("following", "follow", "all people list", model.user);
                                Statistics.trackUserEvent("user", "follow", "all people list", model.user);
                            }
                        }
                    }
                })
                .addBinder(new AuthorNameBinder())
                .addBinder(new com.sydetec.dailycast.mvc.binder.common.AvatarBinder() {
                    @Override
                    public void onModelClick(BaseModel model) {
                        Statistics.trackUserEvent("user", "click", "all people list", model.user);
                    }
                }).addBinder(new UserAvatarBinder() {
                    @Override
                    public void onModelClick(BaseModel model) {
                        Statistics.trackUserEvent("user", "click", "all people list", model.user);
                    }
                }).addBinder(new LevelBadgeBinder());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BinderViewHolder) holder).bindModel(getItem(position), position);
    }

    /**
     * Fills the row's magazine container. extract returns null because bind reads model.magazines
     * directly from the model it is given.
     */
    class MagazineContainerDelegate implements ViewBinder {
        @Override
        public int getViewId() {
            return R.id.magazine_container;
        }

        @Override
        public Object extract(BaseModel model) {
            return null;
        }

        @Override
        public void bind(View view, BaseModel model, int position) {
            MagazineContainer container = (MagazineContainer) view;
            container.setData(model.magazines);
            // A new listener is set on every bind, so a tap always routes through the listener
            // from the most recent bind.
            container.setOnItemClickListener(new MagazineContainer.OnItemClickListener() {
                @Override
                public void onItemClick(View view, BaseModel model) {
                    // Here model is the tapped magazine item, not the row's model, so that one
                    // magazine opens.
                    IntentRouter.startMagazineDetail(view.getContext(), model.magazine);
                }
            });
        }
    }
}
