/*
 * Loads explore cards and converts them with ExploreCardMapper; when the first page arrives, the
 * locally stored cards are replaced with that page's raw items before the usual PagedLoader
 * delivery.
 */
package com.sydetec.dailycast.achilles.loaders;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.ExploreCard;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.mapper.ExploreCardMapper;
import com.sydetec.dailycast.achilles.store.ExploreCardDao;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.List;

public class ExploreCardLoader extends PagedLoader<ExploreCard> {

	@Override
	protected Request<ListResponse<ExploreCard>> createRequest(Object param, String pageToken, int pageSize,
	                                                           Response.Listener<ListResponse<ExploreCard>> listener,
	                                                           Response.ErrorListener errorListener) {
		// The page size is not part of this request; only param, the page token and the listeners
		// are passed.
		return DailyCastAPI.buildExploreRequest(param, pageToken, listener, errorListener);
	}

	@Override
	protected Converter<ExploreCard, ? extends BaseModel> createAdapter() {
		return new ExploreCardMapper();
	}

	@Override
	public void deliverPage(Listener<ExploreCard> l, String lastPageToken, List<BaseModel> items,
	                        ListResponse<ExploreCard> response) {
		// The first page replaces the stored cards.
		if (TextUtils.isEmpty(lastPageToken)) {
			ExploreCardDao.clearCards();
			// The raw response items are stored rather than the converted models; later pages,
			// whose lastPageToken is non-empty, skip this block and never add to the saved set.
			ExploreCardDao.saveCards(response.items);
		}
		super.deliverPage(l, lastPageToken, items, response);
	}
}
