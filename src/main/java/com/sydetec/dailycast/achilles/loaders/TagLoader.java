/*
 * Pages through tags for one tag id fixed at construction, converting each Tag with TagMapper.
 */
package com.sydetec.dailycast.achilles.loaders;

import com.android.volley.Request;
import com.android.volley.Response;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.SortType;
import com.sydetec.dailycast.achilles.http.model.Tag;
import com.sydetec.dailycast.achilles.mapper.TagMapper;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class TagLoader extends PagedLoader<Tag> {
	/**
	 * Filled from the constructor's topicId argument and sent as the id of every page request.
	 */
	private String tagId;

	public TagLoader(String topicId) {
		this.tagId = topicId;
	}

	@Override
	protected Request<ListResponse<Tag>> createRequest(Object param, String pageToken, int pageSize,
	                                                   Response.Listener<ListResponse<Tag>> listener,
	                                                   Response.ErrorListener errorListener) {
		// The boolean argument is always false and the sort is always SortType.CREATE_TIME_DESC,
		// so callers cannot set either; page token and size come from PagedLoader.
		return DailyCastAPI.buildFollowingTagsRequest(param, tagId, pageToken, pageSize, false,
				SortType.CREATE_TIME_DESC, listener, errorListener);
	}

	@Override
	protected Converter<Tag, ? extends BaseModel> createAdapter() {
		return new TagMapper();
	}


}
