/*
 * Lists tag categories, where each row shows a flow of tags and an exchange control that asks the
 * server for a different set of tags for that category. onBindViewHolder records each row's
 * position on its model, so that exchange callbacks can refresh the right row later.
 * exchangingPositions is shared by the click action, the network callbacks and bind. A position is
 * added when a request starts and removed when it succeeds or fails, and bind restarts the spinner
 * for any position still in the set. A non-empty response replaces the model's childModels before
 * the row is redrawn.
 */
package com.sydetec.dailycast.achilles.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.Tag;
import com.sydetec.dailycast.achilles.image.binder.CoverBinder;
import com.sydetec.dailycast.achilles.mapper.TagMapper;
import com.sydetec.dailycast.achilles.view.v3.TagAddView;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.binder.common.TitleBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FollowingAddTagsAdapter extends BaseListAdapter {
    /**
     * Holds the positions stored on models whose exchange request is still in flight. bind shows a
     * spinner for these, and each callback removes its position again.
     */
    private Set<Integer> exchangingPositions = new HashSet<>();
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BinderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_following_add_tags, parent, false))
                .addBinder(new TagListDelegate())
                .addBinder(new CoverBinder())
                .addBinder(new TitleBinder())
                .addBinder(new ExchangeDelegate());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseModel model = getItem(position);
        // Storing the position on the model lets the exchange callbacks call notifyItemChanged for
        // this row and lets bind look the row up in exchangingPositions.
        model.position = position;
        ((BinderViewHolder)holder).bindModel(model, position);
    }

    /**
     * Fills the row's TagFlowLayout with one inflated tag view per child model. A new TagAdapter
     * is set on every bind, so the layout always reflects the current childModels, including a
     * list just replaced by an exchange.
     */
    class TagListDelegate implements ViewBinder {
        @Override
        public int getViewId() {
            return R.id.tag_layout;
        }

        @Override
        public Object extract(BaseModel model) {
            return null;
        }

        @Override
        public void bind(final View view, BaseModel model, int position) {
            TagFlowLayout tagFlowLayout = (TagFlowLayout) view;
            tagFlowLayout.setAdapter(new TagAdapter<BaseModel>(model.childModels){
                @Override
                public View getView(FlowLayout parent, int position, BaseModel item) {
                    // Each tag view is inflated with the row view's context and given the tag
                    // carried by its child model.
                    View tag = LayoutInflater.from(view.getContext()).inflate(R.layout.grid_item_black_tag_view, parent, false);
                    TagAddView tagAddView = (TagAddView) tag.findViewById(R.id.tag_view);
                    tagAddView.setSUTag(item.tag);
                    return tag;
                }
            });
        }
    }

    /**
     * Drives the exchange control. The control is shown only for models flagged isExchange, bind
     * restores the spinner state for in-flight requests, and the click is wired to a request for
     * new tags.
     */
    class ExchangeDelegate implements ViewBinder {
        @Override
        public Object extract(BaseModel model) {
            return createExchangeAction(model);
        }

        @Override
        public int getViewId() {
            return R.id.exchange_view;
        }

        /**
         * Each call builds a new action that captures the model, so the callbacks update that
         * model and its stored position even after the row's view has been reused.
         */
        public ViewAction createExchangeAction(final BaseModel model) {
            return new ViewAction() {
                @Override
                public void perform(View view) {
                    Statistics.trackSimpleEvent("following", "exchange", model.id);
                    final View progressView = view.findViewById(R.id.exchange_progress);
                    // The spinner starts before the request is sent, and the returned animation
                    // object is what both callbacks cancel.
                    final Animation animation = startSpinAnimation(progressView);
                    exchangingPositions.add(model.position);
                    DailyCastAPI.loadCategoryExchangeTags(this, model.id, new Response.Listener<ListResponse<Tag>>() {
                        @Override
                        public void onResponse(ListResponse<Tag> tagListResponse) {
                            exchangingPositions.remove(model.position);
                            animation.cancel();
                            // A null response, null items or an empty list keeps the old tags. For
                            // example, a response with three tags becomes three converted child
                            // models. The row is refreshed below in every case, so the spinner
                            // state updates.
                            if(tagListResponse != null && tagListResponse.items != null && tagListResponse.items.size() != 0) {
                                List<BaseModel> models = new ArrayList<>();
                                TagMapper tagMapper = new TagMapper();
                                for (Tag t : tagListResponse.items) {
                                    models.add(tagMapper.convert(t));
                                }
                                model.childModels = models;
                            }
                            // The position has already been removed from the set, so the rebind
                            // clears the spinner animation on this row.
                            FollowingAddTagsAdapter.this.notifyItemChanged(model.position);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            exchangingPositions.remove(model.position);
                            animation.cancel();
                            // The error path clears the same state as success, so a failed
                            // exchange stops spinning and keeps the current tags.
                            FollowingAddTagsAdapter.this.notifyItemChanged(model.position);
                            volleyError.printStackTrace();
                        }
                    });
                }
            };
        }

        @Override
        public void bind(View view, BaseModel model, int position) {
            if(model.isExchange) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }

            View progressView = view.findViewById(R.id.exchange_progress);
            // A rebind during a request starts a new spinner, because the earlier animation object
            // is not kept. Otherwise any leftover animation is cleared, such as one on a reused
            // view.
            if(exchangingPositions.contains(model.position)) {
                startSpinAnimation(progressView);
            } else {
                progressView.clearAnimation();
            }
            final ViewAction action = createExchangeAction(model);
            if (action == null) {
                view.setOnClickListener(null);
            } else {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        action.perform(view);
                    }
                });
            }
        }

    }

    /**
     * Rotates the view one full turn every 600 ms around its own centre, repeating without end
     * until the animation is cancelled or cleared. The linear interpolator keeps the speed even.
     */
    private Animation startSpinAnimation(View view) {
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animation.setDuration(600);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
        return animation;
    }
}
