/*
 * Serializable search history entry holding the history string and its creation time.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;

public class SearchHistory implements Serializable {
    private static final long serialVersionUID = -335683392953153169L;
    public String history;
    /**
     * create time
     */
    public long createTime;
}
