/*
 * Copies a hot search keyword's id, title and default flag into a new BaseModel and sets nothing
 * else.
 */
package com.sydetec.dailycast.achilles.mapper;

import com.sydetec.dailycast.achilles.http.model.HotKeyword;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class HotKeywordMapper implements Converter<HotKeyword, BaseModel> {

    @Override
    public BaseModel convert(HotKeyword keyword) {
        BaseModel model = new BaseModel();
        model.id = keyword.id;
        model.title = keyword.title;
        model.isDefault = keyword.isDefault;
        return model;
    }
}
