/*
 * Copies an ad's identifying, text, link and image fields into a new BaseModel and marks it with a
 * fixed type value.
 */
package com.sydetec.dailycast.achilles.mapper;

import com.sydetec.dailycast.achilles.http.model.DailyCastAd;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class DailyCastAdMapper implements Converter<DailyCastAd, BaseModel>  {

    @Override
    public BaseModel convert(DailyCastAd ad) {
        BaseModel model = new BaseModel();
        model.id = ad.id;
        model.adKey = ad.adKey;
        model.title = ad.title;
        model.description = ad.description;
        model.actionText = ad.actionText;
        model.actionUrl = ad.actionUrl;
        model.marketUrl = ad.marketUrl;
        model.cover = ad.cover;
        model.icon = ad.icon;
        // The type is hard-coded to 2 for every ad and does not depend on any field of the source
        // ad.
        model.type = 2;
        return model;
    }
}
