/*
 * Maps a video to a BaseModel, formats its view count and duration for display, takes the standard
 * thumbnail as cover, and fills the author id, name and avatar first from the author and then from
 * the collector. TagMapper, TopicMapper, UserMapper, SearchCardMapper, FeedCardMapper and
 * ExploreCardMapper all delegate here, so any change shows up in their models too.
 */
package com.sydetec.dailycast.achilles.mapper;

import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.util.FormatUtils;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class VideoMapper implements Converter<Video, BaseModel> {

    @Override
    public BaseModel convert(Video video) {
        BaseModel model = new BaseModel();
        model.id = video.id;
        model.indexId = video.indexId;
        model.title = video.title;
        model.description = video.description;
        model.viewCount = FormatUtils.formatViewCountLong(video.viewCount);
        // The model's duration is whatever FormatUtils.formatDuration returns, not the raw value
        // from the video.
        model.duration = FormatUtils.formatDuration(video.duration);
        model.bucket = video.bucket;
        model.video = video;
        model.tags = video.tags;
        model.hot = video.hot;
        model.subscript = video.subscript;
        model.publishedAt = video.publishedAt;
        model.coverColor = video.coverColor;
        model.sectionTime = video.sectionTime;

        // Without a thumbnail, the cover stays unset.
        if (video.thumbnail != null) {
            model.cover = video.thumbnail.getStandard();
        }
        if (video.author != null) {
            model.author = video.author;
            model.authorId = video.author.id;
            // The author's title, not a name field, becomes authorName, and its avatar is taken at
            // the small size.
            model.authorName = video.author.title;
            if (video.author.avatar != null) {
                model.authorAvatar = video.author.avatar.getSmall();
            }
        }
        // A collector's info overrides the author's for the displayed author fields.
        if (video.collector != null) {
            // When both are present, model.author keeps the author object while authorId and
            // authorName end up as the collector's. A collector without an avatar leaves the
            // author's small avatar in place.
            model.collector = video.collector;
            model.authorId = video.collector.id;
            model.authorName = video.collector.name;
            if (video.collector.avatar != null) {
                // The collector's avatar is used as it is, while the author's avatar goes through
                // getSmall().
                model.authorAvatar = video.collector.avatar;
            }
        }
        return model;
    }
}
