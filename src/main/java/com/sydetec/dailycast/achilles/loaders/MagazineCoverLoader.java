/*
 * Pages through magazine covers, passing param, page token and page size to the request builder
 * and converting each MagazineCover with MagazineCoverMapper.
 */
package com.sydetec.dailycast.achilles.loaders;

import com.android.volley.Request;
import com.android.volley.Response;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.MagazineCover;
import com.sydetec.dailycast.achilles.mapper.MagazineCoverMapper;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class MagazineCoverLoader extends PagedLoader<MagazineCover> {

	/**
	 * Needs no setup; all paging state lives in PagedLoader and is set through its setters.
	 */
	public MagazineCoverLoader() {

	}

	@Override
	protected Request<ListResponse<MagazineCover>> createRequest(Object param, String pageToken, int pageSize,
	                                                             Response.Listener<ListResponse<MagazineCover>> listener,
	                                                             Response.ErrorListener errorListener) {
		// The first call sends a null token because PagedLoader starts without one; later calls
		// send the nextPageToken saved from the last response.
		return DailyCastAPI.buildMagazineCoversRequest(param, pageToken, pageSize, listener, errorListener);
	}

	@Override
	protected Converter<MagazineCover, ? extends BaseModel> createAdapter() {
		return new MagazineCoverMapper();
	}
}
