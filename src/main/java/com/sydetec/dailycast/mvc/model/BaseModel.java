/*
 * A flat, mutable data holder used across card types. Fields that are not set keep Java defaults
 * (null, zero or false), except hideTitle, which starts true. The binders read from it directly,
 * for example title, description, duration, authorName, user, subscript and childModels. It is
 * Serializable, so serialization succeeds only if each non-null field value is serializable too,
 * and cloneModel gives a shallow copy.
 */
package com.sydetec.dailycast.mvc.model;

import com.sydetec.dailycast.achilles.http.model.Action;
import com.sydetec.dailycast.achilles.http.model.Activity;
import com.sydetec.dailycast.achilles.http.model.Author;
import com.sydetec.dailycast.achilles.http.model.Category;
import com.sydetec.dailycast.achilles.http.model.Event;
import com.sydetec.dailycast.achilles.http.model.Image;
import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.achilles.http.model.MagazineCover;
import com.sydetec.dailycast.achilles.http.model.SearchCard;
import com.sydetec.dailycast.achilles.http.model.Section;
import com.sydetec.dailycast.achilles.http.model.Subscript;
import com.sydetec.dailycast.achilles.http.model.Tag;
import com.sydetec.dailycast.achilles.http.model.Topic;
import com.sydetec.dailycast.achilles.http.model.Transaction;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.http.model.UserBackground;
import com.sydetec.dailycast.achilles.http.model.UserLevel;
import com.sydetec.dailycast.achilles.http.model.Video;

import java.io.Serializable;
import java.util.List;

public class BaseModel implements Serializable, Cloneable {
    public String id;
    /**
     * Integer type code; SubscriptImageBinder switches on it.
     */
    public int type;
    public String bucket;
    public String title;
    /**
     * A stored position, separate from the position argument that binders receive.
     */
    public int position;
    public String indexId;
    public String gender;
    public String description;
    public String duration;
    public String choiceDate;
    public String name;
    public String subtitle;
    public String actionText;
    public long likeCount;
    public long exp;
    public String cardTitle;
    public String coverColor;
    public String actionUrl;
    public boolean liked;
    public boolean followed;
    /**
     * Some counts, such as this one, viewCount, magazineCount and favoriteCount, are strings while
     * others are longs. The string counts must be parsed before they can be added or compared as
     * numbers.
     */
    public String followedCount;
    public String followingCount;
    public long videoCount;
    public String adPid;
    public String adKey;
    public String color;
    public boolean isExchange;
    public boolean isDefault;
    public UserBackground background;
    public long hot;
    public long commentCount;
    public String nextPageToken;
    public Image authorAvatar;
    public boolean isOwned;
    public String magazineCount;
    public boolean isShowNew;
    public long shareCount;
    public boolean showPopupWindow;
    /**
     * Nested models rendered by ChildrenBinder; a null or empty list clears its container.
     */
    public List<BaseModel> childModels;
    public long childCount;
    public Category category;
    public Tag tag;
    public List<Tag> tags;
    public Image cover;
    public long updateCount;
    public Image icon;

    public Transaction transaction;
    public Video video;
    public List<BaseModel> magazines;
    public List<BaseModel> videos;

    public Subscript subscript;
    public long sectionTime;
    public Topic topic;
    public long createAt;
    public long updateAt;
    public long publishedAt;
    public String viewCount;
    public MagazineCover magazineCover;
    public SearchCard searchCard;
    public String authorId;
    public String authorName;
    public String privilegeType;
    public int rank;
    public boolean isTitleHighlight;
    public boolean isOneLevel;
    public boolean updated;
    public String marketUrl;

    public String retryParentCommentId;
    public String retryParentCommentIndexId;
    public boolean highlighted;
    public boolean needUpload;

    public User atUser;

    public UserLevel level;

    public SearchCard.SearchResultType searchResultType;
    public Section section;
    public Section.SectionType sectionType;

    /**
     * A null user leaves the avatar and channel name views unclickable and gives the author name
     * the common color.
     */
    public User user;
    public User collector;

    public Activity activity;
    public Event event;

    public Magazine magazine;

    public Action action;

    public Author author;

    public String favoriteCount;
    public boolean favorited;

    public boolean isPrivate;
    public long expireAt;

    /**
     * Uses Object.clone, so the copy shares lists and nested objects such as childModels, user and
     * video with this model, and changing a shared list changes both. Because the class implements
     * Cloneable, the catch branch is reached only if an override of clone throws, and in that case
     * null is returned.
     */
    public BaseModel cloneModel() {
        BaseModel cloned = null;
        try {
            cloned = (BaseModel) this.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloned;
    }

    /**
     * Starts true, unlike the other flags, which start false.
     */
    public boolean hideTitle = true;
    public boolean hideDividerLine;
}
