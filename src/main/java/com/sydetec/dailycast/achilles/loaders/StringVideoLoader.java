/*
 * Paged loader that fetches following-update videos for one key and converts them with
 * VideoMapper.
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

public class StringVideoLoader extends PagedLoader<Video> {

    /**
     * Package-private and not final, so code in the same package can change the key between page
     * requests.
     */
    String key;

    public StringVideoLoader(String key) {
        this.key = key;
    }

    @Override
    protected Request<ListResponse<Video>> createRequest(Object requestTag, String pageToken, int pageSize, Response.Listener<ListResponse<Video>> listener, Response.ErrorListener errorListener) {
        // Page token, page size and listeners pass straight through to the API builder.
        return DailyCastAPI.buildFollowingUpdateRequest(requestTag, key, pageToken, pageSize, listener, errorListener);
    }

    @Override
    protected Converter<Video, ? extends BaseModel> createAdapter() {
        return new VideoMapper();
    }
}
