package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;

public class OperationData implements Serializable{

    private static final long serialVersionUID = -1837838665442503091L;

    public String bucket;       // In which bucket.
    public boolean isFeedPlay;  // Whether played in the feed.
}
