/*
 * Lists the tags the user follows, each row showing the tag title and a "new" badge. The badge
 * follows the model's updated flag through NewBadgeBinder. Tapping the tag container opens the tag
 * detail screen, clears that flag and asks for just that row to be rebound, so the badge hides.
 * Row indexes are written into each model in onBindViewHolder for that refresh, and each tap also
 * logs a tag event.
 */
package com.sydetec.dailycast.achilles.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.binder.TopicTitleBinder;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.binder.ClickableBinder;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.statistics.Statistics;

public class FollowingTagAdapter extends BaseListAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row gets the same layout and binders, since the view type i is not used.
        return new BinderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_following_tags,
                viewGroup, false)).addBinder(new TopicTitleBinder()).addBinder(new NewBadgeBinder()).addBinder(new ClickableBinder() {
            @Override
            public Object extract(BaseModel model) {
                return createClickListener(model);
            }

            @Override
            public void onModelClick(BaseModel model) {
                Statistics.trackTagEvent("tag", "click", "follow tag list", model.tag);
            }

            @Override
            public int getViewId() {
                return R.id.tag_container;
            }

            public ViewAction createClickListener(final BaseModel baseModel) {
                return new ViewAction() {
                    @Override
                    public void perform(View view) {
                        IntentRouter.startTagDetail(view.getContext(), baseModel.tag);
                        // Clear the "new" mark once the tag has been opened
                        baseModel.updated = false;
                        // position was set in onBindViewHolder. Rebinding runs NewBadgeBinder
                        // again, which now sets new_view to GONE because updated is false.
                        notifyItemChanged(baseModel.position);
                    }
                };
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BaseModel model = getItem(i);
        model.position = i;
        ((BinderViewHolder) viewHolder).bindModel(model, i);
    }

    /**
     * This binder drives only visibility, so extract has nothing to supply and returns null.
     */
    class NewBadgeBinder implements ViewBinder {
        @Override
        public int getViewId() {
            return R.id.new_view;
        }

        @Override
        public Object extract(BaseModel model) {
            return null;
        }

        @Override
        public void bind(View view, BaseModel model, int position) {
            view.setVisibility(model.updated ? View.VISIBLE : View.GONE);
        }
    }
}
