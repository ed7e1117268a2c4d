/*
 * Pages through users for a user id via buildFollowedUsersRequest, converting every User in a
 * response with UserMapper.
 */
package com.sydetec.dailycast.achilles.loaders;

import com.android.volley.Request;
import com.android.volley.Response;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.mapper.UserMapper;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class UserLoader extends PagedLoader<User> {
	/**
	 * Public and unset by default; it is read when each page request is built, so a change takes
	 * effect on the next load, and clearPageToken restarts from the first page.
	 */
	public String userId;

	@Override
	protected Request<ListResponse<User>> createRequest(Object param, String pageToken, int pageSize,
	                                                    Response.Listener<ListResponse<User>> listener,
	                                                    Response.ErrorListener errorListener) {
		return DailyCastAPI.buildFollowedUsersRequest(param, userId, pageToken, pageSize, listener, errorListener);
	}

	@Override
	protected Converter<User, ? extends BaseModel> createAdapter() {
		return new UserMapper();
	}
}
