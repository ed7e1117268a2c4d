/*
 * Builds the rows of the explore list from models whose type field picks the layout: 1 for an ad,
 * 2 for a section card with a tappable header, and 3 for the rate-us card. Each holder gets its
 * binders once, when it is created, and then binds whatever model sits at the position. A row's
 * behaviour therefore depends only on the binders attached for its type.
 */
package com.sydetec.dailycast.achilles.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.binder.AdBinder;
import com.sydetec.dailycast.achilles.binder.ExploreSectionBinder;
import com.sydetec.dailycast.achilles.binder.SectionHeaderBinder;
import com.sydetec.dailycast.achilles.view.v3.AdViewContainer;
import com.sydetec.dailycast.achilles.view.v3.RateUsViewForExplore;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

public class ExploreAdapter extends BaseListAdapter {

    /**
     * Handed to each rate-us view as it is created, so set it before those holders are made;
     * changing it later does not reach views that already exist.
     */
    private RateUsViewForExplore.ExploreDismissListener dismissListener;

    public void setDismissListener(RateUsViewForExplore.ExploreDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BinderViewHolder holder;
        // Any type other than 1, 2 or 3 throws, so every model given to this adapter needs one of
        // those type values.
        switch (viewType) {
            case 1:
                holder = new BinderViewHolder(AdViewContainer.inflateBigCoverPadding(parent))
                        .addBinder(new AdBinder());
                break;
            case 2: {
                holder = new BinderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_explore_card_section, parent, false))
                        .addBinder(new ExploreSectionBinder())
                        .addBinder(new SectionHeaderBinder() {
                            @Override
                            public void onModelClick(BaseModel model) {
                                Statistics.trackSimpleEvent("explore", "click", "section_header");
                            }
                        });
                break;
            }
            case 3: {
                RateUsViewForExplore exploreView = RateUsViewForExplore.inflate(parent);
                // The listener is copied into the view here; a null listener is passed through
                // unchanged.
                exploreView.setOnDismissListener(dismissListener);
                holder = new BinderViewHolder(exploreView);
                break;
            }
            default:
                throw new RuntimeException("viewType not supported type=" + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseModel model = getItem(position);
        ((BinderViewHolder) holder).bindModel(model, position);
    }

    @Override
    public int getItemViewType(int position) {
        // The model's own type is used as the view type with no mapping, so it must match the
        // cases in onCreateViewHolder.
        return getItem(position).type;
    }
}
