/*
 * Base for the paged loaders: a subclass supplies the request for one page and a converter from
 * response items to BaseModel, and load sends the request and routes the result to a Listener. A
 * network response advances the stored page token, converts items while dropping nulls and ends in
 * deliverPage; a cached response is converted alike and goes to onItems without touching paging
 * state. load sets the loading flag and deliverPage or deliverError clears it, so a second load in
 * between is ignored; clearPageToken restarts from the first page.
 */
package com.sydetec.dailycast.achilles.loaders;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.achilles.http.CachedRequestQueue;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.request.DailyCastRequest;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public abstract class PagedLoader<T> {
	/**
	 * Null before the first page; after each network response it holds that response's
	 * nextPageToken, which the next load sends.
	 */
	private String pageToken;

	private Object param;
	private boolean loading = false;
	/**
	 * Fixed at 10 with no setter; subclasses may leave it out when building the request.
	 */
	private int pageSize = 10;

	protected abstract Request<ListResponse<T>> createRequest(Object param,
	                                                          String pageToken, int pageSize,
	                                                          Response.Listener<ListResponse<T>> listener,
	                                                          Response.ErrorListener errorListener);

	protected abstract Converter<T, ? extends BaseModel> createAdapter();

	public void setParam(Object param) {
		this.param = param;
	}

	public void setPageToken(String pageToken) {
		this.pageToken = pageToken;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public void clearPageToken() {
		this.pageToken = null;
	}

	public Object getParam() {
		return this.param;
	}

	public int getPageSize() {
		return pageSize;
	}

	public String getPageToken() {
		return pageToken;
	}

	// When set, the next request is sent through the API client instead of the shared queue.
	private boolean priorityRequest = false;

	public interface Listener<T> {
		void onItems(List<BaseModel> items);

		void onPage(String lastPageToken, boolean hasNext, List<BaseModel> items,
		            ListResponse<T> response);

		void onError(String pageToken, VolleyError error);
	}

	public void load(final Listener<T> listener) {
		if (isLoading()) {
			return;
		}
		setLoading(true);
		CachedRequestQueue.CacheCallback<ListResponse<T>> callback
				= new CachedRequestQueue.CacheCallback<ListResponse<T>>() {
			@Override
			public void onNetwork(ListResponse<T> response) {
				deliverPageResponse(response);
			}

			@Override
			public void onCached(ListResponse<T> response) {
				deliverItems(response);
			}

			public void deliverPageResponse(ListResponse<T> response) {
				// A null response is delivered with a null token and no items and leaves the
				// stored token unchanged, so hasNext is false and the next load asks for the same
				// page.
				if (response == null) {
					deliverPage(listener, null, null, response);
					return;
				}

				// The old token is kept to tell the listener which page this is, while the field
				// is advanced for the next load.
				String pageToken = PagedLoader.this.pageToken;
				PagedLoader.this.pageToken = response.nextPageToken;
				// An empty page still advances the token and is delivered with null items.
				if (response.items == null || response.items.size() == 0) {
					deliverPage(listener, pageToken, null, response);
					return;
				}

				List<BaseModel> items = new ArrayList<>();
				// A new converter is created for each response; items converting to null are
				// skipped, so the list can be shorter than response.items.
				Converter<T, ? extends BaseModel> adapter = createAdapter();
				for (T obj : response.items) {
					BaseModel item = adapter.convert(obj);
					if (item == null) { continue; }
					items.add(item);
				}

				deliverPage(listener, pageToken, items, response);
			}

			// Cached data only shows items: no token change, no hasNext, and the loading flag
			// stays set for the network response to clear.
			public void deliverItems(ListResponse<T> response) {
				if (response.items == null || response.items.size() == 0) {
					return;
				}
				List<BaseModel> items = new ArrayList<>();
				Converter<T, ? extends BaseModel> adapter = createAdapter();
				for (T obj : response.items) {
					BaseModel item = adapter.convert(obj);
					if (item == null) { continue; }
					items.add(item);
				}
				deliver(listener, items);
			}
		};

		Request<ListResponse<T>> request = createRequest(param, pageToken, pageSize, callback,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The field is read when the error arrives, not when the request was
						// built.
						deliverError(listener, pageToken, error);
					}
				});
		if (priorityRequest) {
			priorityRequest = false;
			DailyCastApplication.getApiClient().sendRequest((DailyCastRequest) request);
		} else {
			DailyCastApplication.getRequestQueue().add(request);
		}
	}

	private void deliver(Listener<T> l, List<BaseModel> items) {
		l.onItems(items);
	}

	public void deliverPage(Listener<T> l, String lastPageToken, List<BaseModel> items,
	                        ListResponse<T> response) {
		setLoading(false);
		boolean hasNext = false;
		// Example: a null or empty nextPageToken gives hasNext false and any other value gives
		// true; the items passed to the listener may be null.
		if (response != null && !TextUtils.isEmpty(response.nextPageToken)) {
			hasNext = true;
		}
		l.onPage(lastPageToken, hasNext, items, response);
	}

	public void deliverError(Listener<T> l, String pageToken, VolleyError error) {
		setLoading(false);
		l.onError(pageToken, error);
	}

}
