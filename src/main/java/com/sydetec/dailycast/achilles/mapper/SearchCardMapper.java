/*
 * Converts one search result card into a BaseModel whose children are the card's videos,
 * magazines, topics or users, chosen by the card's result type. Each child is built by one of four
 * mapper fields, created once per SearchCardMapper and reused across calls. Every child gets the
 * card's result type copied onto it, and the last child in the list has hideDividerLine set.
 * childModels stays null when the matching list is null or empty, or when the type matches none of
 * the four branches.
 */
package com.sydetec.dailycast.achilles.mapper;

import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.achilles.http.model.SearchCard;
import com.sydetec.dailycast.achilles.http.model.Topic;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class SearchCardMapper implements Converter<SearchCard, BaseModel> {

    /**
     * None of the four mappers has fields, so one instance of each can serve every card this
     * mapper converts.
     */
    private final VideoMapper videoMapper = new VideoMapper();
    private final MagazineMapper magazineMapper = new MagazineMapper();
    private final TopicMapper topicMapper = new TopicMapper();
    private final UserMapper userMapper = new UserMapper();

    @Override
    public BaseModel convert(SearchCard searchCard) {
        BaseModel model = new BaseModel();
        // The raw card, its type and its paging token are set before any branch runs, so even a
        // card with no results carries them.
        model.searchCard = searchCard;
        model.searchResultType = searchCard.type;
        model.nextPageToken = searchCard.nextPageToken;

        List<Video> videos = searchCard.videos;
        List<Magazine> magazines = searchCard.magazines;
        List<Topic> topics = searchCard.topics;
        List<User> users = searchCard.users;

        BaseModel childModel;
        BaseModel childModel2;
        // One list is allocated on every call, but it is assigned to the model only when the
        // selected source list has items.
        ArrayList<BaseModel> childModels = new ArrayList<>();

        if (SearchCard.SearchResultType.VIDEO == searchCard.type) {
            if (videos != null && videos.size() > 0) {
                for (int i = 0; i < videos.size(); i++) {
                    Video video = videos.get(i);
                    childModel2 = videoMapper.convert(video);

                    // Each child carries the card's type as its own searchResultType.
                    childModel2.searchResultType = searchCard.type;
                    // Only the final element is flagged. For a list of 3 videos, indices 0 and 1
                    // are left untouched and index 2 gets hideDividerLine = true.
                    if (i == videos.size() - 1) {
                        childModel2.hideDividerLine = true;
                    }
                    childModels.add(childModel2);
                }
                model.childModels = childModels;
            }
        } else if (SearchCard.SearchResultType.MAGAZINE == searchCard.type) {
            if (magazines != null && magazines.size() > 0) {
                for (int i = 0; i < magazines.size(); i++) {
                    Magazine magazine = magazines.get(i);
                    childModel = magazineMapper.convert(magazine);

                    childModel.searchResultType = searchCard.type;
                    // Same last-item rule as for videos; a single magazine is both the first and
                    // the last item, so it is flagged.
                    if (i == magazines.size() - 1) {
                        childModel.hideDividerLine = true;
                    }
                    childModels.add(childModel);
                }
                model.childModels = childModels;
            }
        } else if (SearchCard.SearchResultType.TOPIC == searchCard.type) {
            if (topics != null && topics.size() > 0) {
                for (int i = 0; i < topics.size(); i++) {
                    Topic topic = topics.get(i);
                    childModel = topicMapper.convert(topic);

                    childModel.searchResultType = searchCard.type;
                    if (i == topics.size() - 1) {
                        childModel.hideDividerLine = true;
                    }
                    childModels.add(childModel);
                }
                model.childModels = childModels;
            }
        } else if (SearchCard.SearchResultType.USER == searchCard.type) {
            if (users != null && users.size() > 0) {
                for (int i = 0; i < users.size(); i++) {
                    User user = users.get(i);
                    // User children come from UserMapper, which also converts each user's
                    // magazines and videos, so a user result can carry nested lists.
                    childModel = userMapper.convert(user);
                    childModel.searchResultType = searchCard.type;
                    if (i == users.size() - 1) {
                        childModel.hideDividerLine = true;
                    }
                    childModels.add(childModel);
                }
                model.childModels = childModels;
            }
        }
        return model;
    }
}
