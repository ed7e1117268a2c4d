/*
 * Pages through videos via buildFavoriteVideosRequest for a video id, converting each Video with
 * VideoMapper while PagedLoader keeps the token and loading state.
 */
package com.sydetec.dailycast.achilles.loaders;

import com.android.volley.Request;
import com.android.volley.Response;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.mapper.VideoMapper;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class VideoListLoader extends PagedLoader<Video> {
	/**
	 * Public and unset by default, so it is null unless assigned before load; it is read each time
	 * a page request is built.
	 */
	public String videoId;

	@Override
	protected Request<ListResponse<Video>> createRequest(Object param, String pageToken, int pageSize,
	                                                     Response.Listener<ListResponse<Video>> listener,
	                                                     Response.ErrorListener errorListener) {
		return DailyCastAPI.buildFavoriteVideosRequest(param, videoId, pageToken, pageSize, listener, errorListener);
	}

	@Override
	protected Converter<Video, ? extends BaseModel> createAdapter() {
		return new VideoMapper();
	}
}
