/*
 * Serializable result holding a video id and its source value.
 */
package com.sydetec.dailycast.achilles.http.model.facebook;

import java.io.Serializable;

public class FacebookVideoResult implements Serializable {
    public String id;
    public String source;
}
