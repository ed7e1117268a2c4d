/*
 * Pages through videos for a video id set through setVideoId, so one loader can be pointed at
 * another id between loads; VideoMapper converts each item.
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

public class VideoPagedLoader extends PagedLoader<Video> {

    /**
     * Defaults to an empty string rather than null.
     */
    private String videoId = "";

    /**
     * The new id is used from the next createRequest on; the page token is not reset here, so call
     * clearPageToken to start the new id from its first page.
     */
    public void setVideoId(String id){
        videoId = id;
    }

    @Override
    protected Request<ListResponse<Video>> createRequest(Object param, String pageToken, int pageSize,
                                                         Response.Listener<ListResponse<Video>> listener,
                                                         Response.ErrorListener errorListener) {
        return DailyCastAPI.buildPagedRequest(param, videoId, pageToken, pageSize, listener, errorListener,
                new TypeToken<ListResponse<Video>>() {
                });
    }

    @Override
    protected Converter<Video, ? extends BaseModel> createAdapter() {
        return new VideoMapper();
    }
}
