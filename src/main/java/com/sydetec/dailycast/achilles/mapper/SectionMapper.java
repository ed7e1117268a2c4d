/*
 * Copies a section's fields into a BaseModel. The item count is stored as childCount and the
 * section type as sectionType, which ExploreCardMapper reads to decide which children to attach.
 */
package com.sydetec.dailycast.achilles.mapper;

import android.text.TextUtils;

import com.sydetec.dailycast.achilles.http.model.Section;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class SectionMapper implements Converter<Section, BaseModel> {

    @Override
    public BaseModel convert(Section section) {
        BaseModel model = new BaseModel();
        model.id = section.id;
        model.title = section.title;
        model.subtitle = section.subTitle;
        model.description = section.description;
        model.icon = section.icon;
        model.childCount = section.itemCount;
        model.sectionType = section.type;
        model.user = section.user;
        model.section = section;
        // A leading "#" is added when missing, so "ff0000" becomes "#ff0000" and "#ff0000" is kept
        // as it is. A null or empty color leaves model.color unset.
        if (!TextUtils.isEmpty(section.color)) {
            model.color = section.color.startsWith("#") ? section.color : "#" + section.color;
        }
        return model;
    }
}
