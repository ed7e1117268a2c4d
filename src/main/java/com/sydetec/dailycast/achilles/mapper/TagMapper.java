/*
 * Maps a tag to a BaseModel, using the tag's code as the model id, and converts the tag's videos
 * with a new VideoMapper into child models that each point back at the parent tag.
 */
package com.sydetec.dailycast.achilles.mapper;

import com.sydetec.dailycast.achilles.http.model.Tag;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.ArrayList;

public class TagMapper implements Converter<Tag, BaseModel> {

    @Override
    public BaseModel convert(Tag tag) {
        BaseModel model = new BaseModel();
        model.id = tag.code;
        model.title = tag.name;
        model.color = tag.color;
        model.cover = tag.cover;
        model.followed = tag.followed;
        model.highlighted = tag.highlighted;
        model.updateCount = tag.updateCount;
        model.videoCount = tag.videoCount;
        model.updated = tag.updated;
        model.tag = tag;

        BaseModel childModel;
        // With no videos, childModels is left null. CategoryMapper, by contrast, always creates a
        // list for its tag children.
        if (tag.videos != null && tag.videos.size() > 0) {
            model.childModels = new ArrayList<>();
            VideoMapper videoMapper = new VideoMapper();
            for (Video video : tag.videos) {
                childModel = videoMapper.convert(video);
                // Setting tag after VideoMapper runs ties each video model to the tag it was
                // listed under, because VideoMapper itself never sets this field.
                childModel.tag = tag;
                model.childModels.add(childModel);
            }
        }
        return model;
    }
}
