/*
 * Paged loader that searches by keyword for video-type search cards and converts them with
 * SearchCardMapper.
 */
package com.sydetec.dailycast.achilles.loaders;

import com.android.volley.Request;
import com.android.volley.Response;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.SearchCard;
import com.sydetec.dailycast.achilles.mapper.SearchCardMapper;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class SearchCardLoader extends PagedLoader<SearchCard> {

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Read each time a request is built, so setKeyword takes effect from the next page request.
     */
    private String keyword;

    @Override
    protected Request<ListResponse<SearchCard>> createRequest(Object requestTag, String pageToken, int pageSize, Response.Listener<ListResponse<SearchCard>> listener, Response.ErrorListener errorListener) {
        // Page size is fixed at 15 whatever pageSize is passed, and the result type is always
        // VIDEO.
        return DailyCastAPI.buildSearchRequest(requestTag, keyword, SearchCard.SearchResultType.VIDEO.name(), pageToken, 15, listener, errorListener);
    }

    /**
     * Returns a new SearchCardMapper on each call.
     */
    @Override
    protected Converter<SearchCard, ? extends BaseModel> createAdapter() {
        return new SearchCardMapper();
    }
}
