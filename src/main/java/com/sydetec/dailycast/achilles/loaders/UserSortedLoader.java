/*
 * Pages through users for a user id given at construction, asking for a fixed
 * creation-time-descending order and converting each result with UserMapper.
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

public class UserSortedLoader extends PagedLoader<User> {
	/**
	 * Set only by the constructor; every page request uses the same id.
	 */
	private String userId;

	public UserSortedLoader(String userId) {
		this.userId = userId;
	}

	@Override
	protected Request<ListResponse<User>> createRequest(Object param, String pageToken, int pageSize,
	                                                    Response.Listener<ListResponse<User>> listener,
	                                                    Response.ErrorListener errorListener) {
		// The boolean argument is always false and the sort always SortType.CREATE_TIME_DESC; only
		// param, page token and page size vary between requests.
		return DailyCastAPI.buildFollowingUsersRequest(param, userId, pageToken, pageSize, false,
				SortType.CREATE_TIME_DESC, listener, errorListener);
	}

	@Override
	protected Converter<User, ? extends BaseModel> createAdapter() {
		return new UserMapper();
	}
}
