/*
 * Shows the people the user follows as a list of cards, with one layout for every row. Each row is
 * a BinderViewHolder whose chained binders fill the avatar, name, followed state, level badge and
 * "new" mark from the row's BaseModel. onBindViewHolder stores the row index in the model before
 * binding. The card's click action later reads that index to refresh only its own row, after
 * clearing the model's updated flag. Card clicks also log a user event through Statistics.
 */
package com.sydetec.dailycast.achilles.adapter;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.binder.LevelBadgeBinder;
import com.sydetec.dailycast.achilles.binder.NewViewBinder;
import com.sydetec.dailycast.achilles.binder.UserFollowedBinder;
import com.sydetec.dailycast.achilles.image.binder.AvatarBinder;
import com.sydetec.dailycast.achilles.image.view.DailyCastImageView;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.binder.ClickableBinder;
import com.sydetec.dailycast.mvc.binder.common.AuthorNameBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.statistics.Statistics;

public class FollowingPeopleAdapter extends BaseListAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type argument i is not used, so every row gets this layout and the same binder
        // chain.
        return new BinderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_following_people, viewGroup, false))
                .addBinder(new AvatarBinder(true)).addBinder(new AuthorNameBinder()).addBinder(new UserFollowedBinder()).addBinder(new LevelBadgeBinder())
                .addBinder(new NewViewBinder()).addBinder(new ClickableBinder() {
                    @Override
                    public Object extract(BaseModel model) {
                        return createClickListener(model);
                    }

                    @Override
                    public void onModelClick(BaseModel model) {
                        Statistics.trackUserEvent("user", "click", "follow people list", model.user);
                    }

                    @Override
                    public int getViewId() {
                        return R.id.card_view;
                    }

                    public ViewAction createClickListener(final BaseModel baseModel) {
                        // With no user there is nothing to open, so no action is returned for this
                        // model.
                        if (baseModel.user == null) {
                            return null;
                        }
                        return new ViewAction() {
                            @Override
                            public void perform(View view) {
                                // The clicked view is the card, so the avatar is looked up inside
                                // it and passed with its transition name to animate into the
                                // person screen. The layout must hold a DailyCastImageView under
                                // avatar_view, or the cast fails.
                                DailyCastImageView imageView = (DailyCastImageView) view.findViewById(R.id.avatar_view);

                                IntentRouter.startPeopleWithTransition(view.getContext(), imageView,
                                        ViewCompat.getTransitionName(imageView), baseModel.user);
                                // Clear the "new" mark once the user has been opened
                                baseModel.updated = false;
                                // Uses the index saved at bind time, because the action keeps only
                                // the model and not the holder. The row is then rebound with
                                // updated now false.
                                notifyItemChanged(baseModel.position);
                            }
                        };
                    }
                });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BaseModel model = getItem(i);
        // Saved here so that click actions built for this model can later notify the right row.
        model.position = i;
        ((BinderViewHolder) viewHolder).bindModel(model, i);
    }
}
