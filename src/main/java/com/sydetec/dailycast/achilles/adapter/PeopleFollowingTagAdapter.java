/*
 * Lists tags with their title, follow state and follow button, plus a tappable container that
 * opens the tag detail screen. Every row uses the same layout and binder chain. The button's
 * binder logs a follow or unfollow event chosen from TagFollowManager's state for the tag code.
 * The container logs a tag click before its action opens the detail. onBindViewHolder writes the
 * row index into the model before binding.
 */
package com.sydetec.dailycast.achilles.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.binder.FollowedTagButtonBinder;
import com.sydetec.dailycast.achilles.binder.TagFollowBinder;
import com.sydetec.dailycast.achilles.binder.TopicTitleBinder;
import com.sydetec.dailycast.achilles.manager.favorite.TagFollowManager;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.binder.ClickableBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.statistics.Statistics;

public class PeopleFollowingTagAdapter extends BaseListAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type i is not used, so every row gets this layout.
        return new BinderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_people_following_tags,
                viewGroup, false)).addBinder(new TopicTitleBinder()).addBinder(new TagFollowBinder()).addBinder(new FollowedTagButtonBinder() {
            @Override
            public void onModelClick(BaseModel model) {
                // Rows without a tag log nothing.
                if (model.tag != null) {
                    // The event follows the state TagFollowManager reports for this code when
                    // onModelClick runs: a tag it reports as followed logs unfollow, and any other
                    // logs follow.
                    if (TagFollowManager.isFollowing(model.tag.code)) {
                        Statistics.trackTagEvent("following", "unfollow", "people following tag list",
                                model.tag);
                    } else {
                        Statistics.trackTagEvent("following", "follow", "people following tag list",
                                model.tag);
                    }
                }
            }
        }).addBinder(new ClickableBinder() {
            @Override
            public Object extract(BaseModel model) {
                return createClickListener(model);
            }

            @Override
            public void onModelClick(BaseModel model) {
                Statistics.trackTagEvent("tag", "click", "people following tag list", model.tag);
            }

            @Override
            public int getViewId() {
                return R.id.tag_container;
            }

            public ViewAction createClickListener(final BaseModel baseModel) {
                return new ViewAction() {
                    @Override
                    public void perform(View view) {
                        // Unlike the followed-tag list, opening a tag here leaves the model's
                        // updated flag and the row untouched.
                        IntentRouter.startTagDetail(view.getContext(), baseModel.tag);
                    }
                };
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BaseModel model = getItem(i);
        // The model carries its row index from here on, as in the other list adapters of this
        // package.
        model.position = i;
        ((BinderViewHolder) viewHolder).bindModel(model, i);
    }
}
