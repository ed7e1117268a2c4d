/*
 * Loads a user's activity list page by page, building each request through the shared API helper
 * and turning every returned Activity into a display model with ActivityMapper.
 */
package com.sydetec.dailycast.achilles.loaders;

import com.android.volley.Request;
import com.android.volley.Response;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.Activity;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.mapper.ActivityMapper;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class ActivityLoader extends PagedLoader<Activity> {
	@Override
	protected Request<ListResponse<Activity>> createRequest(Object param, String pageToken, int pageSize,
	                                                        Response.Listener<ListResponse<Activity>> listener,
	                                                        Response.ErrorListener errorListener) {
		// The user id stays null when nobody is logged in, and the request is then built with that
		// null id; AccountManager is read again for every page, so a login between pages changes
		// the id sent.
		String userId = null;
		if(AccountManager.isLoggedIn()) {
			userId = AccountManager.getUser().id;
		}

		return DailyCastAPI.buildUserActivitiesRequest(param, userId, pageToken, pageSize, listener, errorListener);
	}

	@Override
	protected Converter<Activity, ? extends BaseModel> createAdapter() {
		return new ActivityMapper();
	}
}
