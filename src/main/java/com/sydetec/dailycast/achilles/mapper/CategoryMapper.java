/*
 * Turns a category into a BaseModel whose child models are its tags, each converted by TagMapper,
 * so a category carries a two-level tree of tags and their videos.
 */
package com.sydetec.dailycast.achilles.mapper;

import com.sydetec.dailycast.achilles.http.model.Category;
import com.sydetec.dailycast.achilles.http.model.Tag;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.ArrayList;

public class CategoryMapper implements Converter<Category, BaseModel> {

    @Override
    public BaseModel convert(Category category) {
        BaseModel model = new BaseModel();
        // The category code, not a separate id field, becomes the model id.
        model.id = category.code;
        model.title = category.name;
        model.cover = category.cover;
        model.category = category;
        model.isExchange = category.isExchange;
        // childModels is always a non-null list here, and it is empty when the category has no
        // tags, so callers can iterate without a null check.
        model.childModels = new ArrayList<>();
        if (category.tags != null && category.tags.size() > 0) {
            TagMapper tagMapper = new TagMapper();
            for (Tag tag : category.tags) {
                model.childModels.add(tagMapper.convert(tag));
            }
        }
        return model;
    }

}
