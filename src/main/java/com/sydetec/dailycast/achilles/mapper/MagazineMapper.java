/*
 * Flattens a magazine into a BaseModel with its counters and timestamps copied, and keeps its
 * user, its cover object and the magazine itself on the model.
 */
package com.sydetec.dailycast.achilles.mapper;

import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class MagazineMapper implements Converter<Magazine, BaseModel> {

    @Override
    public BaseModel convert(Magazine magazine) {
        BaseModel model = new BaseModel();
        model.id = magazine.id;
        model.indexId = magazine.indexId;
        model.user = magazine.user;
        model.title = magazine.title;
        model.description = magazine.description;
        model.magazineCover = magazine.cover;
        // View and favorite counts are turned into strings with String.valueOf, so a count of 1500
        // becomes "1500". VideoMapper, by contrast, formats view counts through FormatUtils. Share
        // and video counts are copied unchanged.
        model.viewCount = String.valueOf(magazine.viewCount);
        model.favoriteCount = String.valueOf(magazine.favoriteCount);
        model.favorited = magazine.favorited;
        model.isPrivate = magazine.isPrivate;
        model.createAt = magazine.createAt;
        model.updateAt = magazine.updateAt;
        model.shareCount = magazine.shareCount;
        model.videoCount = magazine.videoCount;
        model.magazine = magazine;
        return model;
    }
}
