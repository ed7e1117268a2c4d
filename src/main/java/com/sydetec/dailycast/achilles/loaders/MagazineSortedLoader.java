/*
 * Pages through magazines via buildUserMagazinesRequest for a magazine id and a sort order that
 * callers may change, converting each Magazine with MagazineMapper.
 */
package com.sydetec.dailycast.achilles.loaders;

import com.android.volley.Request;
import com.android.volley.Response;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.achilles.http.model.SortType;
import com.sydetec.dailycast.achilles.mapper.MagazineMapper;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class MagazineSortedLoader extends PagedLoader<Magazine> {
	public String magazineId;
	/**
	 * Defaults to descending creation time; both this and magazineId are public and read when each
	 * page request is built, so a change applies from the next load.
	 */
	public SortType sortType = SortType.CREATE_TIME_DESC;
	@Override
	protected Request<ListResponse<Magazine>> createRequest(Object param, String pageToken, int pageSize,
	                                                        Response.Listener<ListResponse<Magazine>> listener,
	                                                        Response.ErrorListener errorListener) {
		return DailyCastAPI.buildUserMagazinesRequest(param, magazineId, pageToken, pageSize, sortType, listener,
				errorListener);
	}

	@Override
	protected Converter<Magazine, ? extends BaseModel> createAdapter() {
		return new MagazineMapper();
	}
}
