/*
 * Copies an event's display fields and expiry time into a new BaseModel and keeps the event itself
 * on it; FeedCardMapper calls this for event feed cards.
 */
package com.sydetec.dailycast.achilles.mapper;

import com.sydetec.dailycast.achilles.http.model.Event;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class EventMapper implements Converter<Event, BaseModel> {

    @Override
    public BaseModel convert(Event event) {
        BaseModel model = new BaseModel();
        model.id = event.id;
        model.title = event.title;
        model.subtitle = event.subtitle;
        model.action = event.action;
        model.cover = event.cover;
        model.subscript = event.subscript;
        model.expireAt = event.expireAt;
        model.event = event;

        return model;
    }
}
