/*
 * Shows privilege entries as grid cells of one layout, each filled by a cover, a border and a
 * title binder. Every position gets the same holder setup.
 */
package com.sydetec.dailycast.achilles.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.binder.BorderBinder;
import com.sydetec.dailycast.achilles.binder.TitleBinder;
import com.sydetec.dailycast.achilles.image.binder.CoverBinder;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;

public class PrivilegeAdapter extends BaseListAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BinderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_privilege, parent, false))
                .addBinder(new CoverBinder())
                .addBinder(new BorderBinder())
                .addBinder(new TitleBinder());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BinderViewHolder vh = (BinderViewHolder) holder;
        // The model at the given position is handed to the holder; this adapter does not write its
        // position field.
        vh.bindModel(getItem(position), position);
    }
}
