/*
 * Serializable ad record: id and text fields, an AdType, icon and cover images, action and market
 * URLs, action text, adKey and isRecommend.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;

public class DailyCastAd implements Serializable {

    public enum AdType {
        APP, WEB, VIDEO;
    }


    public String id, title, description;
    public AdType type;

    public Image icon, cover;

    public String actionUrl;

    public boolean isRecommend;
    public String adKey;
    public String marketUrl;
    public String actionText;
}
