/*
 * Shows a list of topics as cards. Each card is a view_card_topic layout bound with a cover
 * binder, a new-label binder and a topic card binder, using the adapter position directly as the
 * list index.
 */
package com.sydetec.dailycast.achilles.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.binder.TopicCardBinder;
import com.sydetec.dailycast.achilles.binder.TopicNewLabelBinder;
import com.sydetec.dailycast.achilles.image.binder.CoverBinder;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

/**
 * The topic adapter.
 *
 */
public class TopicAdapter extends BaseListAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BinderViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.view_card_topic,
                        parent, false))
                .addBinder(new CoverBinder())
                .addBinder(new TopicNewLabelBinder())
                .addBinder(new TopicCardBinder() {
                    @Override
                    public void onModelClick(BaseModel model) {
                        // Each card click logs one topic event, labelled topic list, with the
                        // model's topic.
                        Statistics.trackTopicEvent("topic", "click", "topic list", model.topic);
                    }
                });
    }

    /**
     * Single view type with no offset: position p binds items[p].
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BinderViewHolder)holder).bindModel(getItem(position), position);
    }
}
