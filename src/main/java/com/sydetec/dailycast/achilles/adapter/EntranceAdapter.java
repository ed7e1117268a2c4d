/*
 * Shows entrance items in a RecyclerView. Each row is an inflated view_entrance_list_item layout
 * filled by an entrance binder, a title binder and a description binder, bound straight from the
 * item list by position.
 */
package com.sydetec.dailycast.achilles.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.binder.EntranceItemBinder;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.binder.common.DescriptionBinder;
import com.sydetec.dailycast.mvc.binder.common.TitleBinder;

/**
 * Entrance list adapter.
 *
 */
public class EntranceAdapter extends BaseListAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BinderViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.view_entrance_list_item, parent, false))
                .addBinder(new EntranceItemBinder())
                .addBinder(new TitleBinder() {
                    @Override
                    public int getViewId() {
                        // Redirects the title binder to entrance_title_view in this layout.
                        return R.id.entrance_title_view;
                    }
                })
                .addBinder(new DescriptionBinder());
    }

    /**
     * There is no position offset and only one view type, so the adapter position equals the list
     * index.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BinderViewHolder) holder).bindModel(getItem(position), position);
    }
}
