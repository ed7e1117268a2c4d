/*
 * Paged loader that lists topics newest first by creation time, with no filter key, and converts
 * them with TopicMapper.
 */
package com.sydetec.dailycast.achilles.loaders;

import com.android.volley.Request;
import com.android.volley.Response;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.SortType;
import com.sydetec.dailycast.achilles.http.model.Topic;
import com.sydetec.dailycast.achilles.mapper.TopicMapper;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class TopicLoader2 extends PagedLoader<Topic> {

    @Override
    protected Request<ListResponse<Topic>> createRequest(Object requestTag, String pageToken, int pageSize, Response.Listener<ListResponse<Topic>> listener, Response.ErrorListener errorListener) {
        // Only the token and page size vary between pages; the sort order is fixed to
        // CREATE_TIME_DESC.
        return DailyCastAPI.buildTopicsRequest(requestTag, pageToken, pageSize, SortType.CREATE_TIME_DESC, listener, errorListener);
    }

    @Override
    protected Converter<Topic, ? extends BaseModel> createAdapter() {
        // Returns a new TopicMapper on each call.
        return new TopicMapper();
    }
}
