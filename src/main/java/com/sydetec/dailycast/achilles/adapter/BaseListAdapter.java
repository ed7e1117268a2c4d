package com.sydetec.dailycast.achilles.adapter;

import android.support.v7.widget.RecyclerView;

import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter backed by a list of BaseModel items.
 *
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setItems or addItems runs. The adapter keeps the caller's list itself, so outside
     * changes to that list show here.
     */
    protected List<BaseModel> items;

    /**
     * Set list items.
     * @param items a list of BaseModel objects.
     */
    public void setItems(List<BaseModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Add a list of items.
     * @param items a list of BaseModel objects.
     */
    public void addItems(List<BaseModel> items) {
        // The first addItems call on an empty adapter creates the backing list.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        // A null argument adds nothing and triggers no notify.
        if (items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Get item by position.
     * @param position index of every item.
     * @return corresponding BaseModel object.
     */
    public BaseModel getItem(int position) {
        // Throws if items is null or position is out of range.
        return items.get(position);
    }

    /**
     * Get all list items.
     * @return a list of BaseModel objects.
     */
    public List<BaseModel> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        // A null item list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the hash of the model's id, so two different ids can yield the same item id.
        return items == null ? 0 : items.get(position).id.hashCode();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
