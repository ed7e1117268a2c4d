/*
 * Generic serializable page of items with the token for the next page, plus optional extra result
 * objects.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;
import java.util.List;

public class ListResponse<T> implements Serializable {

    public List<T> items;
    public String nextPageToken;

    // result extras
    public Tag tag;
    public Topic topic;
    public Magazine magazine;
    public Section section;
}
