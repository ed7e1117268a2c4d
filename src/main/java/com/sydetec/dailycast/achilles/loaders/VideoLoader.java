/*
 * Pages through videos under a video id given at construction, using the generic paged request
 * builder and VideoMapper.
 */
package com.sydetec.dailycast.achilles.loaders;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.mapper.VideoMapper;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class VideoLoader extends PagedLoader<Video> {
	/**
	 * Assigned once by the constructor; every page request sends it, null included.
	 */
	private String videoId = null;

	public VideoLoader(String videoId) {
		this.videoId = videoId;
	}

	@Override
	protected Request<ListResponse<Video>> createRequest(Object param, String pageToken, int pageSize,
	                                                     Response.Listener<ListResponse<Video>> listener,
	                                                     Response.ErrorListener errorListener) {
		// The anonymous TypeToken subclass keeps the ListResponse<Video> type at runtime so the
		// builder can parse the page into Video items; param, token and size come from
		// PagedLoader.
		return DailyCastAPI.buildPagedRequest(param, videoId, pageToken, pageSize, listener, errorListener,
				new TypeToken<ListResponse<Video>>() {
				});
	}

	@Override
	protected Converter<Video, ? extends BaseModel> createAdapter() {
		return new VideoMapper();
	}
}
