/*
 * Pages through entries under a fixed entry id given at construction, using the generic paged
 * request builder and EntryMapper for conversion.
 */
package com.sydetec.dailycast.achilles.loaders;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.Entry;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.mapper.EntryMapper;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class EntryLoader extends PagedLoader<Entry> {
	/**
	 * Set once in the constructor and sent with every page request; a null id is passed through
	 * unchanged.
	 */
	private String entryId = null;

	public EntryLoader(String entryId) {
		this.entryId = entryId;
	}

	@Override
	protected Request<ListResponse<Entry>> createRequest(Object param, String pageToken, int pageSize,
	                                                     Response.Listener<ListResponse<Entry>> listener,
	                                                     Response.ErrorListener errorListener) {
		// The anonymous TypeToken subclass keeps the ListResponse<Entry> generic type at runtime
		// so the response can be parsed into Entry items.
		return DailyCastAPI.buildPagedRequest(param, entryId, pageToken, pageSize, listener, errorListener,
				new TypeToken<ListResponse<Entry>>() {
				});
	}

	@Override
	protected Converter<Entry, ? extends BaseModel> createAdapter() {
		return new EntryMapper();
	}
}
