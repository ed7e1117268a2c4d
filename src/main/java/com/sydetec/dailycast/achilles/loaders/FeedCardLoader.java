/*
 * Loads the home feed with its own load flow: each network response first submits tags picked in
 * the guide, then advances the page token and converts cards with FeedCardMapper, while cached
 * responses are not shown. deliverPage reshapes the first page around locally stored top-stick
 * cards and saves it, and every page bumps the feed counter and resets the clicked flag in
 * AppPrefs, both of which the next request sends.
 */
package com.sydetec.dailycast.achilles.loaders;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.achilles.cache.AppPrefs;
import com.sydetec.dailycast.achilles.http.CachedRequestQueue;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.FeedCard;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.Subscript;
import com.sydetec.dailycast.achilles.mapper.FeedCardMapper;
import com.sydetec.dailycast.achilles.store.FeedDao;
import com.sydetec.dailycast.achilles.util.PreferenceUtils;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class FeedCardLoader extends PagedLoader<FeedCard> {

	@Override
	protected Request<ListResponse<FeedCard>> createRequest(Object param, String pageToken, int pageSize,
	                                                        Response.Listener<ListResponse<FeedCard>> listener,
	                                                        Response.ErrorListener errorListener) {
		// The page size argument is ignored; instead the request carries the stored feed counter,
		// cast to int, and the clicked flag, values that deliverPage updates after each page.
		return DailyCastAPI.buildFeedRequest(param, (int) AppPrefs.getFeedNum(),
				pageToken, AppPrefs.isFeedClicked(), listener, errorListener);
	}

	@Override
	protected Converter<FeedCard, ? extends BaseModel> createAdapter() {
		return new FeedCardMapper();
	}

	@Override
	public void load(final Listener<FeedCard> listener) {
		if(isLoading()) {
			return;
		}

		// The loading flag blocks overlapping loads until deliverPage or deliverError in
		// PagedLoader clears it.
		setLoading(true);
		CachedRequestQueue.CacheCallback<ListResponse<FeedCard>> callback = new CachedRequestQueue.CacheCallback<ListResponse<FeedCard>>() {
			@Override
			public void onNetwork(ListResponse<FeedCard> response) {
				deliverPageResponse(response);
			}

			@Override
			public void onCached(ListResponse<FeedCard> response) {
				deliverItems(response);
			}

			public void deliverItems(ListResponse<FeedCard> response) {}

			public void deliverPageResponse(ListResponse<FeedCard> response) {
				// Submits the tags picked in the guide; they are cleared once accepted.
				List<String> tags = PreferenceUtils.getGuideSelectedTags();
				if (tags != null && tags.size() > 0) {
					// The callback itself is passed as the first argument; because the error
					// listener does nothing, the tags stay stored after a failed submission and
					// are sent again with the next network response.
					DailyCastAPI.submitTagRecommendation(this, tags, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							PreferenceUtils.clearGuideSelectedTags();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {

						}
					});
				}

				String pageToken = getPageToken();
				setPageToken(response.nextPageToken);
				// The token has already moved to nextPageToken, but an empty or null item list
				// returns here without calling deliverPage, so the listener receives no page.
				if (response.items == null || response.items.size() == 0) {
					return;
				}

				List<BaseModel> items = new ArrayList<>();
				// A fresh FeedCardMapper is used directly instead of createAdapter; cards it
				// converts to null are skipped.
				Converter<FeedCard,? extends BaseModel> adapter = new FeedCardMapper();
				BaseModel item;
				for(FeedCard obj : response.items) {
					item = adapter.convert(obj);
					if(item == null) {
						continue;
					}

					items.add(item);
				}

				// pageToken is the token that requested this page, so deliverPage recognizes the
				// first page by it being null or empty.
				deliverPage(listener, pageToken, items, response);
			}
		};

		Request<ListResponse<FeedCard>> request = createRequest(getParam(), getPageToken(), getPageSize(), callback
				, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The token is read when the error arrives rather than when the request was built.
				deliverError(listener, getPageToken(), error);
			}
		});
		// Always goes to the shared request queue; PagedLoader's priority path is not used here.
		DailyCastApplication.getRequestQueue().add(request);
	}

	@Override
	public void deliverPage(Listener<FeedCard> l, String lastPageToken, List<BaseModel> items,
	                        ListResponse<FeedCard> response) {
		// On the first page, pin one stored unexpired top-stick card unless the page already has a type 3 item.
		if (TextUtils.isEmpty(lastPageToken)) {
			FeedDao.clearUntypedFeeds();
			if(!hasSpecialCard(items)) {
				List<FeedCard> cards = FeedDao.queryTopStickFeeds();
				if(cards.size() > 0) {
					Converter<FeedCard, ? extends BaseModel> adapter = new FeedCardMapper();
					BaseModel item;
					for (FeedCard card : cards) {
						// A stored card whose event id already appears among the page's items is
						// skipped, so it is neither pinned twice nor removed when expired.
						if(containsCard(items, card)) {
							continue;
						}
						// expireAt is compared with the current epoch time in milliseconds;
						// expired cards are deleted from storage as they are met and the loop
						// moves on.
						if (System.currentTimeMillis() > card.event.expireAt) {
							FeedDao.removeTopStick(card);
						} else {
							item = adapter.convert(card);
							if(item != null) {
								items.add(0, item);
								// Only the first card that converts to a non-null model is pinned
								// at index 0; cards after it are neither checked for expiry nor
								// removed.
								break;
							}
						}
					}
				}
			} else {
				// When the page already has an item of type 3, all stored top-stick cards are
				// cleared instead of kept for later pages.
				FeedDao.clearTopStick();
			}
			FeedDao.saveFeedCards(response.items);
		}

		// These run for every page, first or not, and feed the counter and clicked flag into the
		// next createRequest.
		AppPrefs.incrementFeedNum();
		AppPrefs.setFeedClicked(false);

		// The list passed on is reorderTopSticky's new list, not items; with a pinned top-stick
		// card at index 0, that card is the one kept and later top-stick items are dropped.
		super.deliverPage(l, lastPageToken, reorderTopSticky(items), response);
	}

	@Override
	public void deliverError(Listener<FeedCard> l, String pageToken, VolleyError error) {
		super.deliverError(l, pageToken, error);
	}

	private boolean containsCard(List<BaseModel> items, FeedCard card) {
		// Null or empty lists, a null card or a card without an event count as not contained.
		if(items == null || items.size() == 0 || card == null || card.event == null) {
			return false;
		}

		for(BaseModel item : items) {
			// TextUtils.equals treats two null ids as equal, so a model without an id matches a
			// card whose event id is also null.
			if(item != null && TextUtils.equals(item.id, card.event.id)) {
				return true;
			}
		}

		return false;
	}

	private boolean hasSpecialCard(List<BaseModel> items) {
		if(items == null || items.isEmpty()) {
			return false;
		}

		for(BaseModel item : items) {
			if(item != null && item.type == 3) {
				return true;
			}
		}

		return false;
	}

	// Moves the first top-stick item to the front and drops any further ones.
	public List<BaseModel> reorderTopSticky(List<BaseModel> items) {
		// Example: for [A, T1, B, T2], where T1 and T2 carry a TOP_STICK subscript, A gives [A],
		// T1 is inserted at 0 giving [T1, A], B gives [T1, A, B] and T2 is dropped; null items are
		// skipped, and a null or empty input yields a new empty list.
		List<BaseModel> retItems = new ArrayList<>();
		if(items == null || items.size() == 0) {
			return retItems;
		}

		boolean hasTopStick = false;
		for(BaseModel item : items) {
			if(item == null) { continue; }
			if(item.event != null && item.event.subscript != null
					&& item.event.subscript.type == Subscript.SubscriptType.TOP_STICK) {
				if(!hasTopStick) {
					hasTopStick = true;

					retItems.add(0, item);
				}
			} else {
				retItems.add(item);
			}
		}

		return retItems;
	}
}
