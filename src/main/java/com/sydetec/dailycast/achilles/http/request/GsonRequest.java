/*
 * Request that decodes the response body into the type captured by a Gson TypeToken, for example a
 * list of videos. It relies on DailyCastRequest for url parameters, body encryption, inflation and
 * decryption, and only turns the final bytes into an object.
 */
package com.sydetec.dailycast.achilles.http.request;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class GsonRequest<T> extends DailyCastRequest<T> {
    private final Gson gson;
    private final TypeToken<T> typeToken;

    /**
     * Uses a plain Gson instance with default settings; the other constructor accepts a configured
     * Gson.
     */
    public GsonRequest(int method, String url, TypeToken<T> typeToken, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        this(method, url, typeToken, listener, errorListener, new Gson());
    }

    public GsonRequest(int method, String url, TypeToken<T> typeToken, Response.Listener<T> listener,
                       Response.ErrorListener errorListener, Gson gson) {
        super(method, url, listener, errorListener);

        this.typeToken = typeToken;
        this.gson = gson;
    }

    @Override
    T parseResponse(int statusCode, byte[] body, Map<String, String> headers) throws ParseError {
        try {
            String json = new String(body,
                    HttpHeaderParser.parseCharset(headers));
            return gson.fromJson(json, typeToken.getType());
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            throw new ParseError(e);
        }
    }
}
