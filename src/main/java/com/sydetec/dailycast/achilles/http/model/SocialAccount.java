/*
 * Serializable account link whose source field is a plain string, not the nested Source enum.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;

public class SocialAccount implements Serializable {

    public enum Source {
        YOUTUBE, FACEBOOK, TWITTER
    }

    public String source, accountId, accountName;

}
