/*
 * Converts an explore card into a BaseModel by mapping its section with a shared SectionMapper,
 * then attaching the card's topics or videos as child models according to the section's type. Only
 * the SECTION card type produces a model; any other card type falls out of the switch and returns
 * null.
 */
package com.sydetec.dailycast.achilles.mapper;

import com.sydetec.dailycast.achilles.http.model.ExploreCard;
import com.sydetec.dailycast.achilles.http.model.Section;
import com.sydetec.dailycast.achilles.http.model.Topic;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.ArrayList;

public class ExploreCardMapper implements Converter<ExploreCard, BaseModel> {

    private final SectionMapper sectionMapper = new SectionMapper();

    @Override
    public BaseModel convert(ExploreCard card) {
        BaseModel model = null;
        switch (card.type) {
            case SECTION:
                model = sectionMapper.convert(card.section);
                model.type = 2;
                // childModels is created before the type checks, so a section with no topics or
                // videos still returns an empty, non-null list.
                model.childModels = new ArrayList<>();
                model.action = card.action;

                // A section type other than TOPIC or VIDEO keeps the card's action but gets no
                // children.
                if (model.sectionType == Section.SectionType.TOPIC) {
                    if (card.topics == null || card.topics.size() == 0) {
                        // This break leaves the switch, not just the if, so the model is returned
                        // at once with an empty childModels list.
                        break;
                    }
                    TopicMapper topicMapper = new TopicMapper();
                    for (Topic t : card.topics) {
                        model.childModels.add(topicMapper.convert(t));
                    }
                } else if (model.sectionType == Section.SectionType.VIDEO) {
                    if (card.videos == null || card.videos.size() == 0) {
                        // Same early exit as for topics: a video section with a null or empty
                        // video list returns with no children.
                        break;
                    }
                    VideoMapper videoMapper = new VideoMapper();
                    for (Video video : card.videos) {
                        model.childModels.add(videoMapper.convert(video));
                    }
                }
                break;
        }
        return model;
    }
}
