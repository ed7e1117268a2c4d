/*
 * Maps a topic to a BaseModel, formats its view count for display and converts its videos into
 * child models. When the topic has a user, it also copies that user's avatar and name onto the
 * model.
 */
package com.sydetec.dailycast.achilles.mapper;

import com.sydetec.dailycast.achilles.http.model.Topic;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.util.FormatUtils;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.ArrayList;

public class TopicMapper implements Converter<Topic, BaseModel> {

    @Override
    public BaseModel convert(Topic topic) {
        BaseModel model = new BaseModel();
        model.id = topic.id;
        model.title = topic.title;
        model.subtitle = topic.subtitle;
        model.description = topic.description;
        model.cover = topic.cover;
        model.topic = topic;
        model.publishedAt = topic.publishTime;
        // Uses the same FormatUtils.formatViewCountLong formatter that VideoMapper applies, so
        // topic and video view counts are displayed alike.
        model.viewCount = FormatUtils.formatViewCountLong(topic.viewCount);
        model.videoCount = topic.videoCount;
        model.user = topic.user;

        BaseModel childModel;
        // childModels stays null for a topic with no videos. ExploreCardMapper and
        // SearchCardMapper nest topic models, so a topic child there can carry its own video
        // children.
        if (topic.videos != null && topic.videos.size() > 0) {
            model.childModels = new ArrayList<>();
            VideoMapper videoMapper = new VideoMapper();
            for (Video video : topic.videos) {
                childModel = videoMapper.convert(video);
                model.childModels.add(childModel);
            }
        }
        // The guard is needed because a topic may have no user; without it, reading avatar and
        // name would throw a NullPointerException.
        if (topic.user != null) {
            model.authorAvatar = topic.user.avatar;
            model.name = topic.user.name;
        }
        return model;
    }
}
