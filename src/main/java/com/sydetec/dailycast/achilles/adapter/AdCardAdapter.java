/*
 * Turns a list of BaseModel items into RecyclerView rows of three kinds, chosen by each model's
 * type field: a big-cover ad, a small-cover app card and a divider. getItemViewType passes the
 * model's type to onCreateViewHolder, which builds a BinderViewHolder with a fixed set of binders.
 * onBindViewHolder then stamps the position on the model and hands the model to that holder.
 * Tapping the small card opens the app's market page if it has one, and its action URL otherwise.
 */
package com.sydetec.dailycast.achilles.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.binder.AdBinder;
import com.sydetec.dailycast.achilles.binder.IconBinder;
import com.sydetec.dailycast.achilles.util.AppRater;
import com.sydetec.dailycast.achilles.view.v3.AdViewContainer;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.binder.ClickableBinder;
import com.sydetec.dailycast.mvc.binder.TextBinder;
import com.sydetec.dailycast.mvc.binder.common.DescriptionBinder;
import com.sydetec.dailycast.mvc.binder.common.TitleBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

public class AdCardAdapter extends BaseListAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            // Type 1 is an ad in the padded big-cover container, filled by AdBinder.
            case 1:
                vh = new BinderViewHolder(AdViewContainer.inflateBigCoverPadding(parent))
                        .addBinder(new AdBinder());

                break;
            case 2:
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_card_ad_dailycast_small_cover, parent, false);
                // Type 2 is a small app card. The stock binders fill title, icon and description,
                // and the two anonymous binders below fill the action button label and make the
                // whole card clickable.
                vh = new BinderViewHolder(v)
                        .addBinder(new TitleBinder())
                        .addBinder(new IconBinder())
                        .addBinder(new DescriptionBinder())
                        .addBinder(new TextBinder() {
                            @Override
                            public Object extract(BaseModel model) {
                                return getText(model);
                            }

                            @Override
                            public int getViewId() {
                                return R.id.action_button;
                            }

                            // The label comes unchanged from model.actionText.
                            public CharSequence getText(BaseModel model) {
                                return model.actionText;
                            }
                        })
                        .addBinder(new ClickableBinder() {
                            @Override
                            public Object extract(BaseModel model) {
                                return createAction(model);
                            }

                            @Override
                            public void onModelClick(BaseModel model) {
                                // Only the click is logged here, under the model's title;
                                // navigation is done by the ViewAction from createAction.
                                Statistics.trackSimpleEvent("popular_app", "click", model.title);
                            }

                            @Override
                            public int getViewId() {
                                return R.id.card_view;
                            }

                            public ViewAction createAction(final BaseModel model) {
                                return new ViewAction() {
                                    @Override
                                    public void perform(View view) {
                                        // TextUtils.isEmpty is true for null as well as "". So a
                                        // model with marketUrl null and actionUrl set goes to
                                        // openUrl. The context comes from the parent captured when
                                        // the holder was built.
                                        if (!TextUtils.isEmpty(model.marketUrl)) {
                                            AppRater.openMarketUrl(parent.getContext(), model.marketUrl);
                                        } else {
                                            AppRater.openUrl(parent.getContext(), model.actionUrl);
                                        }
                                    }
                                };
                            }
                        });
                break;
            // Type 3 is a divider row with no binders.
            case 3:
                vh = new BinderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.divider_with_height, parent, false));
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseModel item = getItem(position);
        // The model's own position field is overwritten on every bind, so it holds the adapter
        // position where the model was last bound.
        item.position = position;
        ((BinderViewHolder) holder).bindModel(item, position);
    }

    @Override
    public int getItemViewType(int position) {
        // The model type is used as the view type, so it must match a case in onCreateViewHolder:
        // 1, 2 or 3.
        return getItem(position).type;
    }
}
