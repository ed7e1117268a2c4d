/*
 * Builds a BaseModel from a banner by copying its id, title, subtitle, cover and action. Unlike
 * several sibling mappers, it keeps no reference to the source banner.
 */
package com.sydetec.dailycast.achilles.mapper;

import com.sydetec.dailycast.achilles.http.model.Banner;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class BannerMapper implements Converter<Banner, BaseModel> {

    @Override
    public BaseModel convert(Banner banner) {
        BaseModel model = new BaseModel();
        model.id = banner.id;
        model.title = banner.title;
        model.subtitle = banner.subtitle;
        model.cover = banner.cover;
        model.action = banner.action;
        return model;
    }
}
