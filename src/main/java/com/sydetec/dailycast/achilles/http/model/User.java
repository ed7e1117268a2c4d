/*
 * Serializable profile of a user, including avatar, background, level, social accounts, counters
 * and nested lists of magazines and videos.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable, Cloneable {

    /**
     * The trailing comments give each constant's ordinal, 0 to 2; the gender field below is a
     * String and does not use this enum.
     */
    public enum UserGender {
        MALE,   // 0
        FEMALE, // 1
        SECRET  // 2
    }

    public String id;

    public String name;

    public boolean isNameHighlight;

    public Image avatar;

    public UserBackground background;

    public List<Magazine> magazines;

    public long magazineCount;

    public String gender;

    public List<Video> videos;

    public long followingCount;

    public long favoriteCount;

    public long followerCount;

    public long updateCount;

    public long newFollowerCount;

    public long coinsCount;

    public String slogan;

    public List<SocialAccount> socialAccounts;

    public UserLevel level;

    public boolean followed;

    public boolean updated;

    public long followingUserCount;

    public long followingTagCount;

    /**
     * Shallow copy through Object.clone: nested objects and the videos and socialAccounts lists
     * are shared with the original, and only the copy's magazines is set to null. Returns null
     * only if clone throws, which the Cloneable declaration prevents.
     */
    public User cloneUser() {
        User user = null;
        try {
            user = (User) super.clone();
            user.magazines = null;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return user;
    }
}
