/*
 * Request for calls where only success matters: any non-empty response body is ignored and
 * delivered as the string Success.
 */
package com.sydetec.dailycast.achilles.http.request;

import com.android.volley.Response;

import java.util.Map;

public class SuccessRequest extends DailyCastRequest {

    public SuccessRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    Object parseResponse(int statusCode, byte[] body, Map headers) {
        return parseBody(statusCode, body, headers);
    }

    /**
     * Ignores the status code, body and headers and always returns the same text.
     */
    String parseBody(int statusCode, byte[] body, Map<String, String> headers) {
        return "Success";
    }

}
