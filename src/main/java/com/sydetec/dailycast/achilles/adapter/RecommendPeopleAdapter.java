/*
 * Lists recommended people as grid cells of one view type. The binders cover the cover frame,
 * cover image, avatar and author name, their click handlers, and two add binders. Binding hands
 * each model to its BinderViewHolder, and a tap on the MagazineUserAddBinder2 view logs three
 * tracking events.
 */
package com.sydetec.dailycast.achilles.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.binder.MagazineAuthorClickBinder;
import com.sydetec.dailycast.achilles.binder.MagazineAuthorNameBinder;
import com.sydetec.dailycast.achilles.binder.MagazineCoverClickBinder;
import com.sydetec.dailycast.achilles.binder.MagazineCoverFrameBinder;
import com.sydetec.dailycast.achilles.binder.MagazineUserAddBinder;
import com.sydetec.dailycast.achilles.binder.MagazineUserAddBinder2;
import com.sydetec.dailycast.achilles.image.binder.AvatarBinder;
import com.sydetec.dailycast.achilles.image.binder.MagazineCoverBinder;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

public class RecommendPeopleAdapter extends BaseListAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BinderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_magazine_add, parent, false))
                .addBinder(new MagazineCoverFrameBinder(false))
                .addBinder(new MagazineCoverBinder())
                .addBinder(new MagazineCoverClickBinder())
                .addBinder(new AvatarBinder())
                .addBinder(new MagazineAuthorNameBinder())
                .addBinder(new MagazineAuthorClickBinder())
                .addBinder(new MagazineUserAddBinder2() {
                    @Override
                    public void onModelClick(BaseModel model) {
                        // All three events carry model.user; the first two use the fixed label
                        // recommend people.
                        Statistics.trackUserEvent("user", "follow", "recommend people", model.user);
                        Statistics.trackUserEvent("following", "follow", "recommend people", model.user);
                        // The label is built from model.position; for example, 4 gives PEOPLE-4.
                        // This adapter's bind does not set that field, so the label carries
                        // whatever value the model already holds.
                        Statistics.trackUserEvent("following", "recommend", "PEOPLE-" + String.valueOf(model.position), model.user);
                    }
                })
                .addBinder(new MagazineUserAddBinder());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BinderViewHolder vh = (BinderViewHolder) holder;
        vh.bindModel(getItem(position), position);
    }
}
