/*
 * Pages through topics below a topic id given at construction, using the generic paged request
 * builder and TopicMapper.
 */
package com.sydetec.dailycast.achilles.loaders;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.Topic;
import com.sydetec.dailycast.achilles.mapper.TopicMapper;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class TopicLoader extends PagedLoader<Topic> {
	/**
	 * Set only in the constructor and sent unchanged, even when null, with each page request.
	 */
	private String topicId = null;

	public TopicLoader(String topicId) {
		this.topicId = topicId;
	}

	@Override
	protected Request<ListResponse<Topic>> createRequest(Object param, String pageToken, int pageSize,
	                                                     Response.Listener<ListResponse<Topic>> listener,
	                                                     Response.ErrorListener errorListener) {
		// The anonymous TypeToken captures ListResponse<Topic> so the response is parsed into
		// Topic items rather than untyped objects.
		return DailyCastAPI.buildPagedRequest(param, topicId, pageToken, pageSize, listener, errorListener,
				new TypeToken<ListResponse<Topic>>() {
				});
	}

	@Override
	protected Converter<Topic, ? extends BaseModel> createAdapter() {
		return new TopicMapper();
	}
}
