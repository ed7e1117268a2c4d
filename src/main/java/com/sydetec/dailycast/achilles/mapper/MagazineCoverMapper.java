/*
 * Copies a magazine cover's id, color and level into a BaseModel, stores its image in the cover
 * field and keeps the original cover object on the model.
 */
package com.sydetec.dailycast.achilles.mapper;

import com.sydetec.dailycast.achilles.http.model.MagazineCover;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class MagazineCoverMapper implements Converter<MagazineCover, BaseModel> {

    @Override
    public BaseModel convert(MagazineCover magazineCover) {
        BaseModel model = new BaseModel();
        model.id = magazineCover.id;
        model.color = magazineCover.color;
        model.level = magazineCover.level;
        model.cover = magazineCover.image;
        model.magazineCover = magazineCover;
        return model;
    }
}
