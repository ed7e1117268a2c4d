/*
 * Pages through magazines via buildFavoriteMagazinesRequest for a magazine id, turning each
 * Magazine into a display model with MagazineMapper.
 */
package com.sydetec.dailycast.achilles.loaders;

import com.android.volley.Request;
import com.android.volley.Response;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.achilles.mapper.MagazineMapper;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class MagazineLoader extends PagedLoader<Magazine> {
	/**
	 * Public with no default, so it is null until assigned; it is read each time a page request is
	 * built, so set it before load and clear the page token when it changes.
	 */
	public String magazineId;

	@Override
	protected Request<ListResponse<Magazine>> createRequest(Object param, String pageToken, int pageSize,
	                                                        Response.Listener<ListResponse<Magazine>> listener,
	                                                        Response.ErrorListener errorListener) {
		return DailyCastAPI.buildFavoriteMagazinesRequest(param, magazineId, pageToken, pageSize, listener,
				errorListener);
	}

	@Override
	protected Converter<Magazine, ? extends BaseModel> createAdapter() {
		return new MagazineMapper();
	}
}
