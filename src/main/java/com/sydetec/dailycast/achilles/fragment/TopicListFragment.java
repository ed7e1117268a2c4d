/*
 * Lists topics and decides which ones show a "new" badge before the page reaches the base class.
 * For a new user, the first three items get the badge, and the third item's publish time becomes
 * the stored cutoff. For anyone else, items published before the stored cutoff lose the badge, and
 * the rest get it unless their topic is subscribed. The new-user flag is cleared after every
 * response, so the new-user branch covers a single page.
 */
package com.sydetec.dailycast.achilles.fragment;

import com.sydetec.dailycast.achilles.adapter.BaseListAdapter;
import com.sydetec.dailycast.achilles.adapter.TopicAdapter;
import com.sydetec.dailycast.achilles.cache.AppPrefs;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.Topic;
import com.sydetec.dailycast.achilles.loaders.PagedLoader;
import com.sydetec.dailycast.achilles.loaders.TopicLoader2;
import com.sydetec.dailycast.achilles.manager.favorite.TopicSubscribeManager;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.List;

public class TopicListFragment extends BaseListFragment<Topic> {
    @Override
    public String getPageName() {
        return "topic_list";
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new TopicAdapter();
    }

    @Override
    protected PagedLoader<Topic> createDataSource() {
        return new TopicLoader2();
    }

    @Override
    protected boolean isRetryEnabled() {
        return false;
    }

    @Override
    protected void onResponseLoaded(String nextPageToken, boolean hasMore, List<BaseModel> result, ListResponse<Topic> response) {
        if (result != null && !result.isEmpty()) {
            for (int i = 0; i < result.size(); i++) {
                BaseModel baseModel = result.get(i);
                // Example for a new user with 5 items: indices 0 to 2 get the badge, index 2
                // stores the cutoff, and the loop stops at index 3, leaving items 3 and 4
                // untouched. With fewer than three items, no cutoff is stored.
                if(AppPrefs.isNewUserForTopic()) {
                    if(i == 2) {
                        AppPrefs.setVeryLastTopicPublishTime(baseModel.publishedAt);
                    }
                    if(i >= 3){
                        break;
                    }
                    baseModel.isShowNew = true;
                    continue;
                }

                // The cutoff is read again for each item. An item published exactly at the cutoff
                // still goes on to the subscription check.
                long veryLastTopicPublishTime = AppPrefs.getVeryLastTopicPublishTime();
                if(baseModel.publishedAt < veryLastTopicPublishTime ){
                    baseModel.isShowNew = false;
                    continue;
                }
                baseModel.isShowNew = !TopicSubscribeManager.isSubscribed(baseModel.topic);
            }
        }

        // Cleared even when the page is null or empty.
        AppPrefs.setNewUserForTopic(false);
        super.onResponseLoaded(nextPageToken, hasMore, result, response);
    }
}
