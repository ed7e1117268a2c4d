/*
 * Paged loader that lists users in a configurable sort order and converts them with UserMapper.
 */
package com.sydetec.dailycast.achilles.loaders;

import com.android.volley.Request;
import com.android.volley.Response;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.SortType;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.mapper.UserMapper;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class UserListLoader extends PagedLoader<User> {

    /**
     * Public and mutable; it is read whenever a request is built, so a change applies from the
     * next page on.
     */
    public SortType sortType = SortType.UPDATE_TIME_DESC;

    @Override
    protected Request<ListResponse<User>> createRequest(Object requestTag, String pageToken, int pageSize, Response.Listener<ListResponse<User>> listener, Response.ErrorListener errorListener) {
        // A constant 3 is passed after the page size on every request.
        return DailyCastAPI.buildUsersRequest(requestTag, pageToken, pageSize, 3, sortType, listener, errorListener);
    }

    @Override
    protected Converter<User, ? extends BaseModel> createAdapter() {
        // Returns a new UserMapper on each call.
        return new UserMapper();
    }
}
