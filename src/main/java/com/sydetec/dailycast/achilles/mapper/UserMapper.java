/*
 * Maps a user to a BaseModel with its counters turned into strings. Unlike other mappers, it puts
 * nested magazines and videos into the model's separate magazines and videos lists rather than
 * childModels. Each nested item is converted by a MagazineMapper or VideoMapper created inside the
 * call.
 */
package com.sydetec.dailycast.achilles.mapper;

import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.ArrayList;

public class UserMapper implements Converter<User, BaseModel> {

    @Override
    public BaseModel convert(User user) {
        BaseModel model = new BaseModel();
        model.id = user.id;
        // The user's name and avatar go into the author fields, the same fields VideoMapper fills
        // from a video's author or collector.
        model.authorName = user.name;
        model.authorAvatar = user.avatar;
        model.description = user.slogan;
        model.level = user.level;
        model.followed = user.followed;
        model.magazineCount = String.valueOf(user.magazineCount);
        model.favoriteCount = String.valueOf(user.favoriteCount);
        // The follower count is stored under followedCount. All four counts go through
        // String.valueOf, so 42 becomes "42".
        model.followedCount = String.valueOf(user.followerCount);
        model.followingCount = String.valueOf(user.followingCount);
        model.updated = user.updated;
        model.updateCount = user.updateCount;
        model.background = user.background;
        model.gender = user.gender;
        // The user's isNameHighlight flag is stored as isTitleHighlight.
        model.isTitleHighlight = user.isNameHighlight;
        model.user = user;

        // Each nested list stays null when the user has no such items, so callers must check for
        // null before iterating.
        if (user.magazines != null && user.magazines.size() > 0) {
            model.magazines = new ArrayList<>();
            MagazineMapper magazineMapper = new MagazineMapper();
            for (Magazine magazine : user.magazines) {
                model.magazines.add(magazineMapper.convert(magazine));
            }
        }
        if (user.videos != null && user.videos.size() > 0) {
            model.videos = new ArrayList<>();
            VideoMapper videoMapper = new VideoMapper();
            for (Video video : user.videos) {
                model.videos.add(videoMapper.convert(video));
            }
        }
        return model;
    }
}
