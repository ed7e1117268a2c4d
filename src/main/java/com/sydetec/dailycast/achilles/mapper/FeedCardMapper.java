/*
 * Sends a feed card to EventMapper or VideoMapper according to its type and stamps a type number
 * on the result. A null card, a null type or any other feed type yields null.
 */
package com.sydetec.dailycast.achilles.mapper;

import android.text.TextUtils;

import com.sydetec.dailycast.achilles.http.model.FeedCard;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class FeedCardMapper implements Converter<FeedCard, BaseModel> {

    private final EventMapper eventMapper = new EventMapper();
    private final VideoMapper videoMapper = new VideoMapper();

    @Override
    public BaseModel convert(FeedCard card) {
        BaseModel model = null;
        if (card != null && card.type != null) {
            // Types are compared by their enum names. An EVENT card gets type 3 and a VIDEO card
            // gets type 0.
            if (TextUtils.equals(card.type.name(), FeedCard.FeedType.EVENT.name())) {
                model = eventMapper.convert(card.event);
                model.type = 3;
            } else if (TextUtils.equals(card.type.name(), FeedCard.FeedType.VIDEO.name())) {
                model = videoMapper.convert(card.video);
                model.type = 0;
            }
        }
        return model;
    }
}
