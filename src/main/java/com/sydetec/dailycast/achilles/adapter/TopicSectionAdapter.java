/*
 * Lists the topics of one section as cards, with ads mixed in wherever a model's type is 1. Topic
 * cards are filled by cover, description, view count, video count, date and click binders. A card
 * click logs a topic event and a section event named after the value given to setSectionName.
 */
package com.sydetec.dailycast.achilles.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.binder.AdBinder;
import com.sydetec.dailycast.achilles.binder.DateBinder;
import com.sydetec.dailycast.achilles.binder.TopicCardBinder;
import com.sydetec.dailycast.achilles.binder.VideoCountBinder;
import com.sydetec.dailycast.achilles.binder.ViewCountBinder;
import com.sydetec.dailycast.achilles.image.binder.CoverVariantBinder;
import com.sydetec.dailycast.achilles.view.v3.AdViewContainer;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.binder.common.DescriptionBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

public class TopicSectionAdapter extends BaseListAdapter {

    /**
     * The label for section click tracking. It is null until setSectionName is called and is read
     * at click time, so it can still be set after holders exist.
     */
    private String sectionName;

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 gives the section ad container; every other type gets a topic card, with no
        // further check.
        if (viewType == 1) {
            return new BinderViewHolder(AdViewContainer.inflateSectionDetail(parent))
                    .addBinder(new AdBinder());
        }
        return new BinderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_section_topic, parent, false))
                .addBinder(new CoverVariantBinder())
                .addBinder(new DescriptionBinder())
                .addBinder(new ViewCountBinder())
                .addBinder(new VideoCountBinder())
                .addBinder(new DateBinder())
                .addBinder(new TopicCardBinder() {
                    @Override
                    public void onModelClick(BaseModel model) {
                        Statistics.trackTopicEvent("topic", "click", "section_detail", model.topic);
                        Statistics.trackTopicEvent("section", "click", sectionName, model.topic);
                    }
                });

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BinderViewHolder vh = (BinderViewHolder) holder;
        vh.bindModel(getItem(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        // The model's type is returned as is; only type 1 is treated specially.
        return getItem(position).type;
    }
}
