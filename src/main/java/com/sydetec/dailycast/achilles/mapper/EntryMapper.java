/*
 * Copies an entry's id, title, color, cover, icon, action and description into a new BaseModel.
 */
package com.sydetec.dailycast.achilles.mapper;

import com.sydetec.dailycast.achilles.http.model.Entry;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class EntryMapper implements Converter<Entry, BaseModel> {

    @Override
    public BaseModel convert(Entry entry) {
        BaseModel model = new BaseModel();
        model.id = entry.id;
        model.title = entry.title;
        model.color = entry.color;
        model.cover = entry.cover;
        model.icon = entry.icon;
        model.action = entry.action;
        // The entry's updated flag is exposed on the model as isShowNew.
        model.isShowNew = entry.updated;
        model.description = entry.description;
        return model;
    }
}
