/*
 * Fetches categories and converts each one with CategoryMapper, while PagedLoader sends the
 * request and delivers the converted list.
 */
package com.sydetec.dailycast.achilles.loaders;

import com.android.volley.Request;
import com.android.volley.Response;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.Category;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.mapper.CategoryMapper;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class CategoryLoader extends PagedLoader<Category> {
	@Override
	protected Request<ListResponse<Category>> createRequest(Object param, String pageToken, int pageSize,
	                                                        Response.Listener<ListResponse<Category>> listener,
	                                                        Response.ErrorListener errorListener) {
		// Only param and the listeners reach the request, so the page token and page size are
		// dropped; hasNext still follows whatever nextPageToken the response carries.
		return DailyCastAPI.buildCategoriesRequest(param, listener, errorListener);
	}

	@Override
	protected Converter<Category, ? extends BaseModel> createAdapter() {
		return new CategoryMapper();
	}
}
