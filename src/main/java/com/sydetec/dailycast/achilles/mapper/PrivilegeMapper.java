/*
 * Copies a privilege's id, exp, name, type, ownership flag and cover into a new BaseModel. The
 * privilege's type goes into privilegeType, not into the model's type field.
 */
package com.sydetec.dailycast.achilles.mapper;

import com.sydetec.dailycast.achilles.http.model.Privilege;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class PrivilegeMapper implements Converter<Privilege, BaseModel> {

    @Override
    public BaseModel convert(Privilege privilege) {
        BaseModel model = new BaseModel();
        model.id = privilege.id;
        model.exp = privilege.exp;
        model.name = privilege.name;
        model.privilegeType = privilege.type;
        model.isOwned = privilege.isOwned;
        model.cover = privilege.cover;
        return model;
    }
}
