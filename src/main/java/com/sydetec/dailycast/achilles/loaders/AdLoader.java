/*
 * Pages through ads: each request carries the loader's param, page token and page size, and each
 * DailyCastAd in a response is converted by DailyCastAdMapper before PagedLoader hands the page to
 * its listener.
 */
package com.sydetec.dailycast.achilles.loaders;

import com.android.volley.Request;
import com.android.volley.Response;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.DailyCastAd;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.mapper.DailyCastAdMapper;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class AdLoader extends PagedLoader<DailyCastAd> {
	@Override
	protected Request<ListResponse<DailyCastAd>> createRequest(Object param, String pageToken, int pageSize,
	                                                           Response.Listener<ListResponse<DailyCastAd>> listener,
	                                                           Response.ErrorListener errorListener) {
		// All paging state comes from PagedLoader, which passes the token it stored from the
		// previous response, or null for the first page.
		return DailyCastAPI.buildAdsRequest(param, pageToken, pageSize, listener, errorListener);
	}

	@Override
	protected Converter<DailyCastAd, ? extends BaseModel> createAdapter() {
		return new DailyCastAdMapper();
	}
}
