/*
 * Copies an activity's id, index id, content, creation time and the activity itself into a new
 * BaseModel, so the source object stays reachable from the model.
 */
package com.sydetec.dailycast.achilles.mapper;

import com.sydetec.dailycast.achilles.http.model.Activity;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class ActivityMapper implements Converter<Activity, BaseModel> {

    @Override
    public BaseModel convert(Activity activity) {
        BaseModel model = new BaseModel();
        model.id = activity.id;
        model.indexId = activity.indexId;
        model.description = activity.content;
        model.createAt = activity.createdAt;
        model.activity = activity;
        return model;
    }
}
